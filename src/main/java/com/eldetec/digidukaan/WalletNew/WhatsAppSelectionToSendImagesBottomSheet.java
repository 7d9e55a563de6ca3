/*
 * Lets the user choose between the two WhatsApp apps, then sends the image Uris, the optional text
 * and the target number to the chosen one in a single share intent. Each option's click calls send
 * with that app's package name.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Shown when both WhatsApp and WhatsApp Business are installed: the user picks which one sends
 * the receipt images to the number (with the optional text).
 */
public class WhatsAppSelectionToSendImagesBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set only by the four-argument constructor, and send needs them, so a sheet built with the
     * empty constructor has nothing to send.
     */
    private Context context;
    private ArrayList<Uri> files;
    private String number;
    private String text;

    public WhatsAppSelectionToSendImagesBottomSheet() {
    }

    public WhatsAppSelectionToSendImagesBottomSheet(Context context, ArrayList<Uri> files, String number, String text) {
        this.context = context;
        this.files = files;
        this.number = number;
        this.text = text;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.whatsapp_selection_bottom_sheet, container, false);
        LinearLayout linearWhatsapp = view.findViewById(R.id.linearWhatsapp);
        LinearLayout linearWhatsappBusiness = view.findViewById(R.id.linearWhatsappBusiness);
        linearWhatsapp.setOnClickListener(v -> send("com.whatsapp"));
        linearWhatsappBusiness.setOnClickListener(v -> send("com.whatsapp.w4b"));
        return view;
    }

    private void send(String packageName) {
        // The sheet is dismissed first; the intent is launched from the stored context rather than
        // from the fragment.
        dismiss();
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        // setPackage targets exactly the chosen app, so no chooser appears.
        intent.setPackage(packageName);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        if (text != null && !text.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (number != null && !number.isEmpty()) {
            intent.putExtra("jid", number.replace("+", "") + "@s.whatsapp.net");
        }
        // Lets the receiving app read the content Uris in files.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }
}

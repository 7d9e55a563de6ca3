/*
 * A bottom sheet with two buttons, one for each WhatsApp app package. Tapping one sends the given
 * image file and message text to the given phone number. The file is shared through a FileProvider
 * content URI with read permission granted, and the sheet closes after each attempt. Everything it
 * needs comes from the four-argument constructor.
 */
package com.eldetec.digidukaan.referrals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;

public class WhatsAppSelectionBottomSheet extends BottomSheetDialogFragment {

    /**
     * Kept only in fields, not in the fragment's arguments.
     */
    private Context context;
    private File file;
    private String phone;
    private String message;

    /**
     * Needed so the fragment manager can recreate the sheet; all fields stay null in that case.
     */
    public WhatsAppSelectionBottomSheet() {
    }

    public WhatsAppSelectionBottomSheet(Context context, File file, String phone, String message) {
        this.context = context;
        this.file = file;
        this.phone = phone;
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_layout, container, false);

        ImageButton ibW = view.findViewById(R.id.ib_w);
        ImageButton ibWB = view.findViewById(R.id.ib_w4b);

        ibW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToWhatsApp("com.whatsapp");
                // The sheet closes whether or not the send worked.
                dismiss();
            }
        });

        ibWB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToWhatsApp("com.whatsapp.w4b");
                dismiss();
            }
        });
        return view;
    }

    /**
     * Builds an ACTION_SEND for the chosen package. Any exception is caught, logged and reported
     * to the user, including the one thrown when that app is missing.
     */
    private void sendToWhatsApp(String packageName) {

        try {

            // The authority must match a FileProvider set up for the app; getUriForFile throws
            // IllegalArgumentException if it doesn't, or if the file is outside that provider's
            // paths.
            Uri imageURI = FileProvider
                    .getUriForFile(context, "com.eldetec.digidukaan.fileprovider", file);

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.putExtra("jid", phone + "@s.whatsapp.net");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // The intent is made with ACTION_MAIN, but this call replaces it, so it is sent as
            // ACTION_SEND.
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, imageURI);
            // Without this grant the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setPackage(packageName);
            // The type is always image/jpeg, whatever the file holds.
            intent.setType("image/jpeg");
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // getContext returns null once the fragment is detached; the toast is skipped then.
            Context ctx = getContext();
            if (ctx != null) {
                Toast.makeText(ctx, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }
}

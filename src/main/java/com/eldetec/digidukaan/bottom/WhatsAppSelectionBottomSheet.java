/*
 * Offers two buttons that share the caller's message, plus the file when one was given, with
 * either the standard or the business WhatsApp app, then closes. Both buttons go through
 * sendToWhatsApp and differ only in the package name they target.
 */
package com.eldetec.digidukaan.bottom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.FileProvider;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;

public class WhatsAppSelectionBottomSheet extends BottomSheetDialogFragment {

    private File file;
    private String phone, message;
    private Context context;
    public WhatsAppSelectionBottomSheet() {

    }
    public WhatsAppSelectionBottomSheet(Context context,File file,  String phone, String message) {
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

        ImageButton ibWhatsApp = view.findViewById(R.id.ib_w);
        ImageButton ibWhatsAppB = view.findViewById(R.id.ib_w4b);
        ibWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendToWhatsApp("com.whatsapp");
                dismiss();
            }
        });
        ibWhatsAppB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToWhatsApp("com.whatsapp.w4b");
                dismiss();
            }
        });

        return view;
    }

    /**
     * Builds a send intent aimed only at the given package, with the phone number as a "jid" extra
     * and the message as text. When a file is present, it is exposed as a content URI through the
     * app's FileProvider authority, read access is granted to the receiver and the type is
     * image/jpeg. Without a file the type is text/plain. Any exception, such as the target app not
     * being installed, is only printed, so the tap then does nothing visible.
     */
    private void sendToWhatsApp(String whatsapp){
        try {
            if(this.file!=null){
                Uri uri = FileProvider.getUriForFile(context, "com.eldetec.digidukaan.fileprovider", file);

                // ACTION_SEND set below replaces the action given here, and only the final action
                // counts.
                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                sendIntent.putExtra("jid", phone +"@s.whatsapp.net");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Naming the package sends the intent straight to that app, with no system
                // chooser.
                sendIntent.setPackage(whatsapp);
                sendIntent.setType("image/jpeg");
                startActivity(sendIntent);
            }else {
                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                sendIntent.putExtra("jid", phone +"@s.whatsapp.net");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setPackage(whatsapp);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

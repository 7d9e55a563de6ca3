/*
 * Shows a bottom sheet with two image buttons. Each button tries to open a chat screen in one of
 * two WhatsApp app packages and then closes the sheet. Both buttons go through sendToWhatsApp,
 * which takes only the package name, so the two paths differ in that argument alone.
 */
package com.eldetec.digidukaan.bottom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;

public class whatsappBottomSheetSupport extends BottomSheetDialogFragment {
    private String phone, message;
    private Context context;
    private File file;
    public whatsappBottomSheetSupport() {
    }

    public whatsappBottomSheetSupport(Context context) {
        this.context = context;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_layout, container, false);
        ImageButton w4b = view.findViewById(R.id.ib_w);
        ImageButton we = view.findViewById(R.id.ib_w4b);


        // The ib_w button targets the com.whatsapp package and the ib_w4b button targets
        // com.whatsapp.w4b. In both cases the sheet is dismissed whether or not the launch
        // succeeded.
        w4b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToWhatsApp("com.whatsapp");
                dismiss();
            }
        });
        we.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToWhatsApp("com.whatsapp.w4b");
                dismiss();
            }
        });

        return view;

    }

    private void sendToWhatsApp(String packageName) {
        try {
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.setComponent(new ComponentName(packageName, "com.whatsapp.Conversation"));
            launchIntent.putExtra("jid", "920000000001" + "@s.whatsapp.net"); //phone number without "+" prefix
            startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

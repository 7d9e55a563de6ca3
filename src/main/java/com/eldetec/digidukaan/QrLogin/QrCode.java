package com.eldetec.digidukaan.QrLogin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * The "link a device" screen of the account tab: how to sign in to the web portal with this
 * account's QR code.
 */
public class QrCode extends ParentClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_qr_code);
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

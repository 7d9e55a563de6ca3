package com.eldetec.digidukaan.WalletNew.CNIC_Verification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * The start of the KYC: what the check needs (CNIC both sides, a selfie), then the CNIC step.
 */
public class LiveFeed extends ParentClass {

    /** Read by AddPickupAddress (couriers part), which closes itself on resume while this is set. */
    public static boolean live;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_feed);
        ImageButton btnBack = findViewById(R.id.btnBack);
        Button btnStart = findViewById(R.id.btnStart);
        btnBack.setOnClickListener(v -> finish());
        btnStart.setOnClickListener(v -> {
            startActivity(new Intent(LiveFeed.this, CnicKyc.class));
            finish();
        });
    }
}

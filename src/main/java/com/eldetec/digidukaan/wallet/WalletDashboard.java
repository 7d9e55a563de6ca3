/*
 * Shows the wallet dashboard layout and nothing more; on creation it only inflates
 * activity_wallet_dashboard.
 */
package com.eldetec.digidukaan.wallet;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class WalletDashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_dashboard);
    }
}

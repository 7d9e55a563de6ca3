/*
 * Activity that only inflates activity_utility_home as its content view and sets up no views,
 * listeners or data.
 */
package com.eldetec.digidukaan.WalletNew.UtilityBills;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class UtilityHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utility_home);
    }
}

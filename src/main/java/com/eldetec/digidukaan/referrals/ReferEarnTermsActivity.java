/*
 * Shows the referral terms screen from its layout; neither lifecycle override adds anything beyond
 * the superclass call.
 */
package com.eldetec.digidukaan.referrals;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class ReferEarnTermsActivity extends AppCompatActivity {

    private boolean Minimize = true;
    private boolean Lock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refere_terms);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

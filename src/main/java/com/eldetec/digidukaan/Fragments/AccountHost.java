package com.eldetec.digidukaan.Fragments;

import android.os.Bundle;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * Shows the account settings (the account fragment) as a screen of its own, opened from the manage
 * menu; the fragment's back button calls close().
 */
public class AccountHost extends ParentClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_account_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.accountContainer, new account()).commit();
        }
    }

    public void close() {
        finish();
    }
}

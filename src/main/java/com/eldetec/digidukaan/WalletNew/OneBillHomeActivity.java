/*
 * Wires the three taps of a static menu: back finishes the screen, and each tile starts its
 * activity with a bare Intent that passes no extras and expects no result. loadLanguage is called
 * before the layout is inflated, and its return value is not kept.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Intent;
import android.os.Bundle;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.oneBill.GetAllReq;
import com.eldetec.digidukaan.WalletNew.oneBill.OneBillActivity;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * The 1Bill home: makes a new 1Bill (OneBillActivity) or lists the bills made (GetAllReq).
 */
public class OneBillHomeActivity extends ParentClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_one_bill_home);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.linearCreateBill).setOnClickListener(v -> startActivity(new Intent(this, OneBillActivity.class)));
        findViewById(R.id.linearAllBills).setOnClickListener(v -> startActivity(new Intent(this, GetAllReq.class)));
    }
}

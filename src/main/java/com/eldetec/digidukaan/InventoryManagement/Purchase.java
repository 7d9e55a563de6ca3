/*
 * Shows the purchase screen from its layout; the screen has no logic of its own and is opened from
 * the inventory dashboard.
 */
package com.eldetec.digidukaan.InventoryManagement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class Purchase extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
    }
}

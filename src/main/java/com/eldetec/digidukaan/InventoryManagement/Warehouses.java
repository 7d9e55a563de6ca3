/*
 * Shows the warehouses screen from its layout. This activity sets the content view and adds
 * nothing else.
 */
package com.eldetec.digidukaan.InventoryManagement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class Warehouses extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouses);
    }
}

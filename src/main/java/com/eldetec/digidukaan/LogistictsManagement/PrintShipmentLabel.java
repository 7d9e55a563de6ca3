/*
 * Opens the shipment-label layout; the class adds no logic beyond setting that content view.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class PrintShipmentLabel extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_shipment_label);
    }
}

/*
 * Shows the shipper advice details layout when created and does no other setup, data loading or
 * event handling.
 */
package com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class ShipperAdviceDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipper_advice_details);
    }
}

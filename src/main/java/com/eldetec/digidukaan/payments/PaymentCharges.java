/*
 * Static screen: it inflates the charges layout and wires only the back button.
 */
package com.eldetec.digidukaan.payments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

/**
 * The charges taken on online payments, opened from a payment's details.
 */
public class PaymentCharges extends ParentClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_charges);
        ImageButton back = findViewById(R.id.back);
        // Back just finishes the activity, returning to the screen that opened it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

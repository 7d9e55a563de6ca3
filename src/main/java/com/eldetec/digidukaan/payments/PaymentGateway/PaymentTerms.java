/*
 * Shows the gateway charges, notes and settlement time read from shared preferences as fixed text,
 * and the back button closes the screen.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputLayout;

public class PaymentTerms extends AppCompatActivity {
    TextView tvAPIKEY,tvMerchantKey,settlementTime,tvCharges,tvNotes,paymentTerms,txEmail;
    LinearLayout lrAPI,lrMerchant;
    ImageButton back;
    String notes="",settlementTimeN="",charges="";
    TextInputLayout lrEmail;
    TextView videolink,install,install1,setupGuide;
    RelativeLayout rvEmail;
    EditText emailAddres;
    TextView tv1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_terms);
        settlementTime=findViewById(R.id.tv125);
        tvCharges=findViewById(R.id.tvCharges);
        tvNotes=findViewById(R.id.tvNotes);
        // Each value is read in its own try with the field's "" as the default, so a missing key
        // shows blank text and a failure on one leaves the others shown.
        try {

            charges  = SharedPreferenceClass.getValue("IPGCharges", charges);
            tvCharges.setText(charges);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            notes  = SharedPreferenceClass.getValue("IPGNotes", notes);
            tvNotes.setText(notes);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            settlementTimeN  = SharedPreferenceClass.getValue("IPGTime", settlementTimeN);
            settlementTime.setText(settlementTimeN);
        }catch (Exception e){
            e.printStackTrace();
        }
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

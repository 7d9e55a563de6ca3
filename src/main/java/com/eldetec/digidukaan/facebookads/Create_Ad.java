/*
 * Activity that shows the activity_create_ad layout on creation and defines no other behaviour.
 */
package com.eldetec.digidukaan.facebookads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class Create_Ad extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ad);
    }
}

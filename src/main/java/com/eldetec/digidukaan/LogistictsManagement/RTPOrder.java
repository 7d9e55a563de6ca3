/*
 * Shows the activity_rtporder layout as a screen, with no data binding or click handling of its
 * own.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class RTPOrder extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtporder);
    }
}

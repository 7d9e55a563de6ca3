/*
 * Shows the sub-user detail layout and does nothing more: no data is read and no views are bound.
 */
package com.eldetec.digidukaan.AccessManagement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class SubUserDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_user_detail);
    }
}

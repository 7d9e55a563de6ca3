/*
 * Activity that only shows the activity_password_authenticate layout, with no behavior beyond the
 * default activity lifecycle.
 */
package com.eldetec.digidukaan.Authentications;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class PasswordAuthenticate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_authenticate);
    }
}

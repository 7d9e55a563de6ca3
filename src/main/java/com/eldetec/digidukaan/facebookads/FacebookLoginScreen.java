/*
 * Activity that shows the activity_facebook_login_screen layout on creation. Beyond that it only
 * declares a private EMAIL constant holding "email".
 */
package com.eldetec.digidukaan.facebookads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class FacebookLoginScreen extends AppCompatActivity {
    private static final String EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_login_screen);
    }
}

package com.eldetec.digidukaan.NewLogin;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.NewIntroActivity;

/**
 * The intro that follows a passed OTP: it opens the new merchant's intro (NewIntroActivity) and
 * closes.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, NewIntroActivity.class));
        finish();
    }
}

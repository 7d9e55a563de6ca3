/*
 * Shows the onboarding layout when the activity is created; the activity holds no state and has no
 * other behavior.
 */
package com.eldetec.digidukaan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OnBoardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
    }

    }

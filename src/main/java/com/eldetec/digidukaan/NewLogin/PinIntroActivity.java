/*
 * Full-screen introduction step before PIN creation. It reads the "number" and "otp" extras it was
 * started with and passes both unchanged to NewCreatePinActivity when the next button is tapped.
 */
package com.eldetec.digidukaan.NewLogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.R;

public class PinIntroActivity extends AppCompatActivity {

    RelativeLayout next;

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pin_intro);

        Intent intent = getIntent();
        String number = intent.getStringExtra("number");
        String otp = intent.getStringExtra("otp");

        next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PinIntroActivity.this, NewCreatePinActivity.class);
                i.putExtra("number", number);
                i.putExtra("otp", otp);
                // Finishing after starting the next screen takes this intro off the back stack, so
                // Back from PIN creation does not return here.
                startActivity(i);
                finish();
            }
        });


    }
}

/*
 * Shows the about screen, where one button opens OTPActivity on top of this screen and two text
 * links open the privacy policy and terms of service pages in whatever app handles web links.
 */
package com.eldetec.digidukaan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.Authentications.OTPActivity;

public class aboutActivity extends AppCompatActivity {
    Button Start;
    Button test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Start = findViewById(R.id.start);
        test = findViewById(R.id.start1);
        // OTPActivity is started without finishing this screen, so pressing back there returns
        // here.
        Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(aboutActivity.this, OTPActivity.class);
                startActivity(intent);
            }
        });
        TextView PrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        TextView ThindC= findViewById(R.id.tv_T_and_C);
        PrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("https://shopportal.example/privacy-policy"); // missing 'http://' will cause crashed
                // ACTION_VIEW with an https URI is resolved by an installed browser or link
                // handler; if no app can handle it, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        ThindC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://shopportal.example/terms-of-services"); // missing 'http://' will cause crashed
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
}

/*
 * Each of the four rows opens its own screen as a new activity on top of this one, and the back
 * button finishes this screen to return to whatever opened it. No row finishes Marketing, so back
 * from any opened screen lands here again.
 */
package com.eldetec.digidukaan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.facebookads.AdsHome;

/**
 * Marketing menu screen: ads, promo banners, WhatsApp stories and business cards. Every row's click
 * handler sets Dashboard.Minimize to false before starting its target screen.
 */
public class Marketing extends AppCompatActivity {
    RelativeLayout rvAds, rvPromoBanners, rvWhatsappStories, rvBusinessCards;
    ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing);
        back = findViewById(R.id.back);
        rvAds = findViewById(R.id.rvAds);
        rvPromoBanners = findViewById(R.id.rvPromoBanners);
        rvWhatsappStories = findViewById(R.id.rvWhatsappStories);
        rvBusinessCards = findViewById(R.id.rvBusinessCards);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rvAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dashboard.Minimize is a shared static field, so the value written here is the
                // one Dashboard finds when it next reads it.
                Dashboard.Minimize = false;
                startActivity(new Intent(Marketing.this, AdsHome.class));
            }
        });
        rvPromoBanners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                startActivity(new Intent(Marketing.this, PromoBanners.class));
            }
        });
        rvWhatsappStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                startActivity(new Intent(Marketing.this, WhatsappStories.class));
            }
        });
        rvBusinessCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                // The same screen the home tab's business cards entry opens.
                startActivity(new Intent(Marketing.this, BusinessCads.class));
            }
        });
    }
}

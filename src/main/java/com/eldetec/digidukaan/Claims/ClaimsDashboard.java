package com.eldetec.digidukaan.Claims;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Claims.Fragments.AllComplains;
import com.eldetec.digidukaan.Claims.Fragments.Claims;
import com.eldetec.digidukaan.Claims.Fragments.Complain;
import com.eldetec.digidukaan.Claims.Fragments.ComplainsHolder;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.tabs.TabLayout;

/**
 * Claims and complaints of the business, opened from the account tab. Three tabs: all requests,
 * claims and complaints, each a list fragment with its own status chips, dates and search.
 */
public class ClaimsDashboard extends ParentClass {
    TabLayout tabLayout;
    ViewPager viewPager;
    AllComplains allComplains;
    Claims claims;
    Complain complain;
    ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claims_dashboard);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        back = findViewById(R.id.back);
        // Each fragment is created once per activity creation and passed to the pager adapter,
        // which shows three pages.
        allComplains = new AllComplains();
        claims = new Claims();
        complain = new Complain();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText(R.string.all));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.claims));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.complains));
        // GRAVITY_FILL spreads the three tabs across the full width of the bar.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ComplainsHolder adapter = new ComplainsHolder(ClaimsDashboard.this, getSupportFragmentManager(), 3, allComplains, claims, complain);
        viewPager.setAdapter(adapter);
        // Swipes on the pager move the tab selection through this listener. The tab listener below
        // moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}

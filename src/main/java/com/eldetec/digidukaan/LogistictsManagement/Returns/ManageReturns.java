/*
 * Shows returned orders on two tabs, pending and received, through a ViewPager whose adapter holds
 * the pending and received fragments. The adapter is attached 500 ms after creation, and the main
 * progress bar is hidden at that same moment. Listeners keep tab taps and page swipes in step, and
 * refresh() asks both fragments to reload.
 */
package com.eldetec.digidukaan.LogistictsManagement.Returns;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.LogistictsManagement.Returns.fragments.AllReturnedOrder;
import com.eldetec.digidukaan.LogistictsManagement.Returns.fragments.PenfdingReturns;
import com.eldetec.digidukaan.LogistictsManagement.Returns.fragments.ReceivedReturns;
import com.eldetec.digidukaan.LogistictsManagement.Returns.fragments.TripleFragmentHolder;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.tabs.TabLayout;

public class ManageReturns extends ParentClass {
    TabLayout tabLayout;
    ViewPager viewPager;
    AllReturnedOrder allReturnedOrder;
    PenfdingReturns penfdingReturns;
    ReceivedReturns receivedReturns;

    ImageButton back;
    ProgressBar pbMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_returns);


        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        allReturnedOrder = new AllReturnedOrder();
        penfdingReturns = new PenfdingReturns();
        receivedReturns = new ReceivedReturns();
        pbMain = findViewById(R.id.pbMain);
        back = findViewById(R.id.back1);

        // The back button only finishes this activity, so the user returns to the previous screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Tabs are added in the same order as the fragments handed to the adapter below, because
        // the listeners treat a tab position and a page position as the same index.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.pending));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.received));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        // The count of 2 matches the two tabs, and only the pending and received fragments are
        // passed in.
        final TripleFragmentHolder adapter = new TripleFragmentHolder(ManageReturns.this,getSupportFragmentManager(), 2,penfdingReturns,receivedReturns);


        // This Handler uses the main thread's looper, so the runnable runs on the UI thread. Until
        // it runs, the pager has no adapter and the progress bar stays visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(adapter);
                pbMain.setVisibility(View.GONE);
            }
        }, 500);

        // Swipes move the tab indicator, and the next listener does the reverse by turning a tab
        // tap into a page change.
        viewPager.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Each fragment refresh sits in its own try, so an exception from one is printed and the other
     * still runs.
     */
    public void refresh() {

        try{
            receivedReturns.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            penfdingReturns.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}

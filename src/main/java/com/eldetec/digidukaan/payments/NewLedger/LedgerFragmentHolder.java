/*
 * Shows a single-tab ledger screen whose pager holds an UpFrontFragment, with a progress bar shown
 * until the pager is revealed, a back button, and a button that opens ChequesDashboard. onCreate
 * builds the tab, the SingleFragmentHolder adapter and the listeners that keep tab and page
 * selection in step. Both an upfront and a reserved fragment are created and kept in fields, so
 * code holding this activity can push order lists and empty-list states into them through the
 * public forwarding methods. Those calls need onCreate to have run first, since the fields are
 * null before it.
 */
package com.eldetec.digidukaan.payments.NewLedger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.PaymentsOrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class LedgerFragmentHolder extends ParentClass {
    ViewPager viewPager;
    TabLayout tabLayout;
    UpFrontFragment upFrontFragment;
    ReservedFragment reservedFragment;

    ImageButton back,bankInfo;
    ProgressBar pbMainWait;
    Button btnCheque;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_fragment_holder);

        pbMainWait = findViewById(R.id.pbMainWait);
        bankInfo = findViewById(R.id.bankInfo);
        bankInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Keeps up to two pages on each side of the current one alive instead of destroying them
        // when they are swiped away.
        viewPager.setOffscreenPageLimit(2);



        btnCheque = findViewById(R.id.btnCheque);
        btnCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LedgerFragmentHolder.this, ChequesDashboard.class);
                startActivity(intent);
            }
        });

        // Hidden until the posted runnable below swaps it with the progress bar.
        viewPager.setVisibility(View.GONE);



        upFrontFragment = new UpFrontFragment();
        reservedFragment = new ReservedFragment();



        // Only one tab is added, so getTabCount below is 1 and the adapter's page count is fixed
        // at that value.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.upfront_)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);




        final SingleFragmentHolder fragmentHolder = new SingleFragmentHolder(this, getSupportFragmentManager(), tabLayout.getTabCount(),upFrontFragment);
        viewPager.setAdapter(fragmentHolder);
        // A no-argument Handler posts to this thread's looper, so even with zero delay the
        // runnable runs after onCreate returns, not inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    pbMainWait.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 0);
        // Paging moves the selected tab, and the listener below moves the page when a tab is
        // tapped, so each side follows the other.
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

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
     * Any exception from the fragment is printed and swallowed; the order-list methods below have
     * no such guard, so their exceptions reach the caller.
     */
    public void showNoRvUpFront(int position,boolean show){
        try{
            upFrontFragment.showNoRv(position, show);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void showNoRvReserved(int position,boolean show){
        try{
            reservedFragment.showNoRv(position, show);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void orderlistUpfront(int size, ArrayList<PaymentsOrdersModel> paymentsOrdersModels) {
        upFrontFragment.orderlist(size,paymentsOrdersModels);
    }

    public void orderlistReserved(int size, ArrayList<PaymentsOrdersModel> paymentsOrdersModels) {
        reservedFragment.orderlist(size,paymentsOrdersModels);
    }
}

/*
 * A screen with two tabs, Transactions and Settlements, whose pages are a TransactionsGateway and
 * a SettledGateway fragment shown through a ViewPager. Listeners in both directions keep tab taps
 * and page swipes in step. An info button opens a popup menu that starts the introduction, terms
 * or setup guide screens. Adapters hosted here report filter results through hideNorv and
 * hideNorvSettled. These forward to the fragment instances created in onCreate and print and
 * swallow any exception.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Adapters.CatalogueViewPagerAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.tabs.TabLayout;

public class PaymentGatewayDashboard extends ParentClass {
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageButton back, ibInfo;
    /**
     * Created once in onCreate and handed to the pager adapter; hideNorv calls into this same
     * instance.
     */
    TransactionsGateway transactionsGateway;
    SettledGateway settledGateway;
    EditText searchEd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway_dashboard);


        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        settledGateway = new SettledGateway();
        back = findViewById(R.id.backB);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        transactionsGateway = new TransactionsGateway();

        // Both tabs are added before the pager adapter is built, so getTabCount() passes 2 as the
        // page count.
        tabLayout.addTab(tabLayout.newTab().setText("Transactions"));
        tabLayout.addTab(tabLayout.newTab().setText("Settlements"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        CatalogueViewPagerAdapter adapter = new CatalogueViewPagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount(), transactionsGateway, settledGateway);
        viewPager.setAdapter(adapter);

        // Swipes move the selected tab; the listener below does the reverse, moving to the page
        // when a tab is tapped.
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

        ibInfo = findViewById(R.id.ibInfo);
        ibInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the info button and built anew on each click.
                PopupMenu popup = new PopupMenu(PaymentGatewayDashboard.this, ibInfo);
                popup.inflate(R.menu.ipg_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int itemId = item.getItemId();
                        if (itemId == R.id.info) {
                            Intent intent = new Intent(PaymentGatewayDashboard.this, PaymentGatewayIntroduction.class);
                            // The introduction screen is started with the isSuccess extra set to
                            // true.
                            intent.putExtra("isSuccess", true);
                            startActivity(intent);
                            return true;
                        } else if (itemId == R.id.terms) {
                            Intent intent = new Intent(PaymentGatewayDashboard.this, PaymentTerms.class);
                            startActivity(intent);
                            return true;
                        } else if (itemId == R.id.setup) {
                            Intent intent = new Intent(PaymentGatewayDashboard.this, SetupGuide.class);
                            startActivity(intent);
                            return true;
                        } else {
                            // Unrecognised items return false, so the click is not reported as
                            // handled.
                            return false;
                        }
                    }
                });

                // Show the popup menu
                popup.show();

            }
        });

    }

    /**
     * Called by PaymentGatewayAdapterNew after filtering, with true when rows remain; any
     * exception raised by the fragment call is printed and ignored.
     */
    public void hideNorv(boolean val) {
        try {
            transactionsGateway.hideShowNoRv(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same forwarding for the settlements page, passing the value to settledGateway.hideShowRv.
     */
    public void hideNorvSettled(boolean value) {
        try {
            settledGateway.hideShowRv(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Builds a two-tab screen, ledger and cheques, whose fragments sit in a ViewPager that stays in
 * step with the TabLayout in both directions. The fragments are created here and handed to
 * CatalogueViewPagerAdapter in the same order as the tabs. The search field only shows or hides
 * its clear button as text is typed.
 */
package com.eldetec.digidukaan.payments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Adapters.CatalogueViewPagerAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.fragments.ChecqueFragment;
import com.eldetec.digidukaan.payments.fragments.ledgerFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

public class LedgerDashboard extends AppCompatActivity {
    TabLayout tabLayout;
    ImageButton back;
    ViewPager viewPager;
    ledgerFragment ledgerFragment;
    ChecqueFragment checqueFragment;
    RelativeLayout totalPaymentsRv;
    TextInputEditText edSearch;
    ImageButton cancel;
    boolean isNextMonthDataFound = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_dashboard);

        tabLayout=findViewById(R.id.tabLayout);
        back=findViewById(R.id.back);
        viewPager=findViewById(R.id.viewPager);
        edSearch=findViewById(R.id.edSearch);
        cancel=findViewById(R.id.clear);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box holds text, so deleting the last
                // character hides it again.
                if (s.length()>0){
                    cancel.setVisibility(View.VISIBLE);
                }else {
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Created once here and passed to the adapter; their order must match the tab order added
        // below, ledger first and cheques second.
        ledgerFragment=new ledgerFragment();
        checqueFragment=new ChecqueFragment();

        tabLayout.addTab(tabLayout.newTab().setText(R.string.ledger));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.cheques));

        // The page count comes from getTabCount, so both tabs must be added before this line,
        // giving 2 pages.
        final CatalogueViewPagerAdapter adapter = new CatalogueViewPagerAdapter(LedgerDashboard.this,getSupportFragmentManager(), tabLayout.getTabCount(),ledgerFragment,checqueFragment);
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator, and the tab listener below moves the pager on
        // a tap; together they keep tab and page indexes equal.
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

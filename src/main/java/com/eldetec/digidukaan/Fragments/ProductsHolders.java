/*
 * Activity that shows the catalogue fragment as the only page of a ViewPager, with
 * SingleFragmentHolder as the adapter.
 */
package com.eldetec.digidukaan.Fragments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.payments.NewLedger.SingleFragmentHolder;

public class ProductsHolders extends AppCompatActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_holders);
        viewPager = findViewById(R.id.viewPager);
        // The page count of 1 means the ViewPager has a single page, holding the catalogue
        // instance created here.
        SingleFragmentHolder singleFragmentHolder = new SingleFragmentHolder(this, getSupportFragmentManager(), 1, new catalogue());
        viewPager.setAdapter(singleFragmentHolder);
    }
}

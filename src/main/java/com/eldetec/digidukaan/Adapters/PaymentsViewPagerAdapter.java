/*
 * Serves two caller-built fragments to a ViewPager: page 0 is the orders fragment and page 1 the
 * settlement fragment. The page count is the totalTabs value passed in, not derived from the
 * fragments held.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PaymentsViewPagerAdapter extends FragmentPagerAdapter {
    Fragment FrOrders;
    Fragment FrSettel;

    int totalTabs;
    Context context;

    public PaymentsViewPagerAdapter(Context context, FragmentManager fm, int totalTabs, Fragment FrOrders, Fragment FrSettel) {
        super(fm);
        this.context = context;
        this.FrOrders = FrOrders;
        this.FrSettel = FrSettel;
        this.totalTabs = totalTabs;

    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 yields null, so each page has a fragment only while
        // totalTabs is at most 2.
        switch (position) {
            case 0: {
                return FrOrders;
            }
            case 1: {
                return FrSettel;
            }
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}

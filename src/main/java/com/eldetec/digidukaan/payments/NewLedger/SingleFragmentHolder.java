/*
 * Pager adapter that serves one prebuilt fragment at position 0 and reports the page count it was
 * given.
 */
package com.eldetec.digidukaan.payments.NewLedger;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SingleFragmentHolder extends FragmentPagerAdapter {

    Context context;
    int totalTabs;

    Fragment FrProduct;

    public SingleFragmentHolder(Context context, FragmentManager fm, int totalTabs, Fragment FrProduct) {
        super(fm);
        this.context=context;
        this.FrProduct=FrProduct;
        this.totalTabs=totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return FrProduct;
            default:
                // Any position past 0 yields null, so the count passed in must be 1 or 0 for every
                // page to have a fragment.
                return null;
        }
    }
    @Override
    public int getCount() {
        return totalTabs;
    }
}

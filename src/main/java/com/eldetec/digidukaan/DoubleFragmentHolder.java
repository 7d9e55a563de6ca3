/*
 * Supplies a FragmentPagerAdapter with two fragments built by the caller, returning them for pages
 * 0 and 1, while the page count comes straight from the caller's totalTabs value.
 */
package com.eldetec.digidukaan;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class DoubleFragmentHolder extends FragmentPagerAdapter {
    Fragment FrReseller;
    Fragment FrWholeSeller;
    int totalTabs;
    Context context;
    public DoubleFragmentHolder(Context c, FragmentManager fm, int totalTabs, Fragment Reseller , Fragment WholeSeller) {
        super(fm);
        context = c;
        FrReseller = Reseller;
        FrWholeSeller = WholeSeller;
        this.totalTabs = totalTabs;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // The adapter only maps positions to the stored fragments. Any position other than 0 or 1,
        // which getCount allows when totalTabs exceeds 2, yields null.
        switch (position) {
            case 0:
                return FrReseller;
            case 1:
                return FrWholeSeller;
            default:
                return null;
        }
    }
    // this counts total number of tabs
    @Override
    public int getCount() {
        return totalTabs;
    }
}

/*
 * Supplies a ViewPager with two fragments created elsewhere: FrAll at index 0 and FrLoadSheets at
 * index 1. The page count is whatever totalTabs the caller passes, independent of those two
 * fragments.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class LogisticsViewPagerAdapter extends FragmentPagerAdapter {

    Context context;
    Fragment FrAll,FrLoadSheets;
    int totalTabs;


    public LogisticsViewPagerAdapter(Context c, FragmentManager fm, int totalTabs, Fragment FrAll, Fragment FrLoadSheets) {
        super(fm);
        context = c;
        this.FrLoadSheets = FrLoadSheets;
        this.FrAll = FrAll;
        this.totalTabs = totalTabs;

    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null, so a totalTabs above 2 asks for pages this
        // adapter cannot supply.
        switch (position)
        {
            case 0:
                return FrAll;
            case 1:
                return FrLoadSheets;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}

/*
 * Supplies a ViewPager with tab pages: the pager asks getCount for how many pages exist and
 * getItem for the fragment at each index, both answered from values given to the constructor.
 */
package com.eldetec.digidukaan.LogistictsManagement.Returns.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TripleFragmentHolder extends FragmentPagerAdapter {

    Context context;
    int totalTabs;
    Fragment fragmentOne; Fragment Frtwo; Fragment FrThree;

    /**
     * The first fragment argument is stored as Frtwo and the second as FrThree, which become pages
     * 0 and 1.
     */
    public TripleFragmentHolder(Context c, FragmentManager fm, int totalTabs, Fragment one, Fragment two) {
        super(fm);
        context = c;
        this.Frtwo = one;
        this.FrThree = two;
        this.totalTabs = totalTabs;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 map to a fragment; any other position returns null.
        switch (position) {
            case 0: {
                return Frtwo;
            }
            case 1:
            {
          return FrThree;
     }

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

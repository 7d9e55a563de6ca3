/*
 * Feeds a tabbed pager the three fragments passed to the constructor: the pager asks getCount how
 * many tabs exist, then calls getItem with each position to get its fragment.
 */
package com.eldetec.digidukaan.Claims.Fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ComplainsHolder extends FragmentPagerAdapter {
    Context context;
    int totalTabs;
    Fragment FrOne,Frtwo,FrThree;

    public ComplainsHolder(Context context, FragmentManager fm, int totalTabs,Fragment one, Fragment two, Fragment three) {
        super(fm);
        this.context = context;
        this.FrOne = one;
        this.Frtwo = two;
        this.FrThree = three;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to the first, second and third fragment in constructor order;
        // any other position yields null.
        switch (position) {
            case 0:
                return FrOne;
            case 1:
                return Frtwo;
            case 2:
                return FrThree;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}

/*
 * Supplies five fixed fragments to a pager by position, with the tab count given separately by the
 * caller. Positions 0 to 4 map to the constructor's fragments in order, and getCount returns
 * totalTabs.
 */
package com.eldetec.digidukaan.OrderConfirmation.Fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FiveFragmentHolder extends FragmentPagerAdapter {

    Context context;
    Fragment FrOne,Frtwo,FrThree,FrFour,FrFive;
    /**
     * Read only by getCount, so the caller must keep it in step with the fragments; a value of 3,
     * for example, pages through only FrOne to FrThree.
     */
    int totalTabs;

    public FiveFragmentHolder(Context c, FragmentManager fm, int totalTabs,Fragment frOne,Fragment frtwo,Fragment frThree,Fragment frFour,Fragment frFive) {
        super(fm);
        context = c;
        FrOne=frOne;
        Frtwo=frtwo;
        FrThree=frThree;
        FrFour=frFour;
        FrFive=frFive;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call returns the same stored instance rather than building a new fragment, and any
        // position outside 0 to 4 yields null.
        switch (position) {
            case 0:
                return FrOne;
            case 1:
                return Frtwo;
            case 2:
                return FrThree;
            case 3:
                return FrFour;
            case 4:
                return FrFive;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}

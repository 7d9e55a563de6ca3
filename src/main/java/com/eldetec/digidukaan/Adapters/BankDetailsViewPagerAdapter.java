/*
 * Feeds two caller-supplied fragments to a tabbed pager: position 0 shows the details fragment and
 * position 1 the verifications fragment. The tab count is taken from the caller, and getItem
 * returns null for any other position, so totalTabs above 2 leaves a tab with no fragment.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class BankDetailsViewPagerAdapter extends FragmentPagerAdapter {

    Context context;
    int totalTabs;
    Fragment FrDetails,FrVerifications;

    public BankDetailsViewPagerAdapter(Context c, FragmentManager fm, int totalTabs, Fragment FrDetails, Fragment FrVerifications) {
        super(fm);
        this.context = c;
        this.FrDetails=FrDetails;
        this.FrVerifications=FrVerifications;
        this.totalTabs = totalTabs;


    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return FrDetails;
            case 1:
                return FrVerifications;
            default:
                return null;

        }

    }

    @Override
    public int getCount() {
        return totalTabs;
    }

}

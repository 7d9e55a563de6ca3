/*
 * Pager adapter that serves four prebuilt fragments by tab index: 0 intro, 1 weight, 2 cod and 3
 * avail, with the tab count supplied by the caller.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class bottomSheetViewPagerAdapter extends FragmentPagerAdapter {

    int totalTabs;
    Fragment FrIntro,FrWeight,FrCod,FrAvail;
    Context context;

    public bottomSheetViewPagerAdapter(Context c, FragmentManager fm, int totalTabs, Fragment frIntro, Fragment frWeight, Fragment frCod, Fragment frAvail) {
        super(fm);
        this.context = c;
        this.FrCod = frCod;
        this.FrWeight = frWeight;
        this.FrIntro = frIntro;
        this.FrAvail = frAvail;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 3 returns null, so totalTabs should not exceed 4; for example,
        // totalTabs 5 would ask for position 4 and get null.
        switch (position) {
            case 0:
                return FrIntro;
            case 1:
                return FrWeight;
            case 2:
                return FrCod;
            case 3:
                return FrAvail;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}

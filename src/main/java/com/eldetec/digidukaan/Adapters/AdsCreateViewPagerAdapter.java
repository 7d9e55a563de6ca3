/*
 * Supplies four caller-made Fragment instances to a tabbed pager for creating an ad. Positions 0
 * to 3 map to the type, time, info and invoice fragments, in that order. The tab count comes from
 * the caller, and getItem returns null for any position above 3, so totalTabs should not exceed 4.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class AdsCreateViewPagerAdapter extends FragmentPagerAdapter {

    Context context;
    int totalTabs;

    Fragment FrAdsInfo,AdsProvisional,AdsTime, AdsType;

    /**
     * The last argument, AdsInvoice, is kept in AdsProvisional and shown at position 3.
     */
    public AdsCreateViewPagerAdapter(Context c, FragmentManager fm, int totalTabs, Fragment AdsType,Fragment AdsTime,Fragment FrAdsInfo,Fragment AdsInvoice) {
        super(fm);
        context = c;
        this.FrAdsInfo=FrAdsInfo;
        this.AdsProvisional=AdsInvoice;
        this.AdsTime=AdsTime;
        this.AdsType=AdsType;
        this.totalTabs = totalTabs;


    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return AdsType;
            case 1:
                return AdsTime;
            case 2:
                return FrAdsInfo;
            case 3:
                return AdsProvisional;

            default:
                return null;

        }

    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}

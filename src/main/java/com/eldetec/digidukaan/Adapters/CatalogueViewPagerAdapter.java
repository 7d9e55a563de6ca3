/*
 * Serves two fragments built by the caller to a ViewPager: position 0 gets the product fragment
 * and position 1 the category fragment. getCount reports totalTabs exactly as passed, while
 * getItem returns null for any position other than 0 or 1.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CatalogueViewPagerAdapter extends FragmentPagerAdapter {
    Context context;
    int totalTabs;
    Fragment FrProduct, FrCategory;

    public CatalogueViewPagerAdapter(Context context, FragmentManager fm, int totalTabs, Fragment fragmentProduct, Fragment fragmentAddCategory) {
        super(fm);
        this.context = context;
        FrProduct = fragmentProduct;
        FrCategory = fragmentAddCategory;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // this method for get the current fragment on the selecting position
        switch (position) {
            case 0:
                return FrProduct;
            case 1:
                return FrCategory;
            default:
                // FragmentPagerAdapter calls getItem only for a page that has no fragment attached
                // yet.
                return null;
        }
    }

    @Override
    public int getCount() {

        return totalTabs;
    }
}

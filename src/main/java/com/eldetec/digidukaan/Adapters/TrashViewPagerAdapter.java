/*
 * Backs a tab bar with two parallel lists: the fragment at a position is its page, and the string
 * at the same position is its tab title. The page count comes from the fragments list alone, so
 * titles must be at least as long.
 */
package com.eldetec.digidukaan.Adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of a tab bar: one fragment a tab, titled by the tab names given in the same order.
 */
public class TrashViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<String> titles;
    private final List<Fragment> fragments;

    public TrashViewPagerAdapter(@NonNull FragmentManager fm, int behavior, List<String> titles, List<Fragment> fragments) {
        super(fm, behavior);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The lists are held as given, so a change made to them shows only after the pager is told
        // its data changed.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

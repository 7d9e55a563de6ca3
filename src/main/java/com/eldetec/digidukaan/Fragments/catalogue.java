package com.eldetec.digidukaan.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Adapters.CatalogueViewPagerAdapter;
import com.eldetec.digidukaan.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The catalogue tab: products and categories, one page each under two tabs.
 */
public class catalogue extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalogue, container, false);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        // Tabs first: the adapter takes the tab count.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.products));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.categories));

        CatalogueViewPagerAdapter adapter = new CatalogueViewPagerAdapter(getContext(), getChildFragmentManager(), tabLayout.getTabCount(), new products(), new categories());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }
}

package com.eldetec.digidukaan.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Adapters.CatalogueViewPagerAdapter;
import com.eldetec.digidukaan.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The catalogue tab: products and categories, one page each under two tabs, with one search field
 * that filters the page shown (products.SearchAction, categories.searchCat).
 */
public class catalogue extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    EditText searchEd;
    products productsPage = new products();
    categories categoriesPage = new categories();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalogue, container, false);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        searchEd = view.findViewById(R.id.searchEd);

        // Tabs first: the adapter takes the tab count.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.products));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.categories));

        CatalogueViewPagerAdapter adapter = new CatalogueViewPagerAdapter(getContext(), getChildFragmentManager(), tabLayout.getTabCount(), productsPage, categoriesPage);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The page left gets its full list back; the new page starts unfiltered.
                if (searchEd.length() > 0) {
                    searchEd.setText(null);
                }
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // After a swipe the pager has already moved on, so the page left is cleared here.
                if (searchEd.length() > 0 && viewPager.getCurrentItem() != tab.getPosition()) {
                    if (tab.getPosition() == 0) {
                        productsPage.SearchAction("");
                        productsPage.searchCancelButton();
                    } else {
                        categoriesPage.searchCat("");
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text gives each page its full list back (and the products page its paging).
                if (viewPager.getCurrentItem() == 0) {
                    productsPage.SearchAction(s.toString());
                    if (s.length() == 0) {
                        productsPage.searchCancelButton();
                    }
                } else {
                    categoriesPage.searchCat(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }
}

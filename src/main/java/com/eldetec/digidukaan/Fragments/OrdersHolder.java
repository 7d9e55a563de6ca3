/*
 * Runs the orders screen: a two-tab strip over a ViewPager whose adapter holds a PaidOrders and an
 * OrderConfirmationFr fragment, and a header that switches between a title and a search field.
 * onCreateView applies the stored app language first, then inflates and wires the views. The pager
 * adapter is attached one second later, and the progress bar is hidden at the same moment. Tab
 * taps and pager swipes drive each other through two paired listeners. The searchOpen flag is
 * shared by the search button, the tab listener and onResume, and each tab change, or each resume
 * with search open, runs the button's closing branch.
 */
package com.eldetec.digidukaan.Fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.DoubleFragmentHolder;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.ChooseOrderTypeBottomSheet;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

public class OrdersHolder extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    TabLayout tabLayout;
    ViewPager viewPager;
    products products;
    ProgressBar mainDelay;
    RelativeLayout rvCreateOrder;
    orders orders;
    /**
     * True while the search field is shown. The search button's click handler reads it to pick
     * between opening and closing the field, and flips it.
     */
    boolean searchOpen = false;
    EditText searchEd;
    ImageButton btnSearch;
    PaidOrders paidOrders;
    TextView headingTxt;
    View rootView;
    OrderConfirmationFr confirmationFr;

    /**
     * Standard fragment factory: the two strings go into the arguments Bundle, which the system
     * restores when it recreates the fragment, so onCreate can read them back.
     */
    public static OrdersHolder newInstance(String param1, String param2) {
        OrdersHolder fragment = new OrdersHolder();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, so both
        // params then stay null.
        if (getArguments() != null) {
            this.mParam1 = getArguments().getString(ARG_PARAM1);
            this.mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        // A resume while search is open clicks the button, which takes its closing branch: the
        // title comes back, the query is cleared and the keyboard is hidden.
        if (getActivity() != null && this.searchOpen) {
            this.btnSearch.performClick();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale must be set before inflating, so that string resources in the layout and the
        // tab titles resolve in the chosen language.
        this.loadLanguage();
        this.rootView = inflater.inflate(R.layout.fragment_orders_holder, container, false);
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            // Integer.MIN_VALUE is the bit value of FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the
            // window needs before setStatusBarColor has any effect.
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.parseColor("#d13a15"));
        }
        confirmationFr = new  OrderConfirmationFr();

        mainDelay = rootView.findViewById(R.id.pb11);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        headingTxt = rootView.findViewById(R.id.headingTxt);
        rvCreateOrder = rootView.findViewById(R.id.rvCreateOrder);
        // The bottom sheet is shown through the child fragment manager, so its lifetime is tied to
        // this fragment rather than to the activity.
        rvCreateOrder.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        ChooseOrderTypeBottomSheet bottomSheet;
                        bottomSheet = new ChooseOrderTypeBottomSheet(OrdersHolder.this.getActivity());
                        bottomSheet.show(getChildFragmentManager(), "ChooseOrderTypeBottomSheet");
                    }
                }
        );
        searchEd = rootView.findViewById(R.id.searchEd);
        btnSearch = rootView.findViewById(R.id.btnSearch);
        paidOrders = new PaidOrders();
        orders = new orders();
        this.tabLayout.addTab(this.tabLayout.newTab().setText(R.string.all_));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(getResources().getString(R.string.pending_)));
        // Gravity 0 is TabLayout.GRAVITY_FILL, so the two tabs share the strip's full width.
        this.tabLayout.setTabGravity(0);
        // The adapter gets a page count of 2 and the two page fragments built above. They are
        // created here once per view creation.
        DoubleFragmentHolder adapter = new DoubleFragmentHolder(getActivity(), getChildFragmentManager(), 2, paidOrders, confirmationFr);
        // The adapter is only attached after a 1000 ms delay, so the progress bar (pb11) stays
        // visible until then and the pages are not built during inflation.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        OrdersHolder.this.viewPager.setAdapter(adapter);
                        OrdersHolder.this.mainDelay.setVisibility(View.GONE);
                    }
                }, 1000
        );
        // Together with the tab listener below, this keeps tabs and pages in step both ways:
        // swiping updates the selected tab, and tapping a tab moves the pager.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    public void onTabReselected(TabLayout.Tab tab) {
                    }

                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    public void onTabSelected(TabLayout.Tab tab) {
                        OrdersHolder.this.viewPager.setCurrentItem(tab.getPosition());

                        // Forcing searchOpen to true before the click makes the button take its
                        // closing branch whatever the previous state was, so every tab change
                        // leaves the search closed with an empty query.
                        searchOpen = true;
                        btnSearch.performClick();
                    }
                });
        this.tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    public void onTabReselected(TabLayout.Tab tab) {
                    }

                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    public void onTabSelected(TabLayout.Tab tab) {

                    }
                });

        btnSearch.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Open state: restore the title, clear the text, switch the icon back to
                        // search, hide the field and dismiss the keyboard; the return skips the
                        // opening branch.
                        if (searchOpen) {
                            OrdersHolder.this.viewPager.getCurrentItem();


                            OrdersHolder.this.searchOpen = false;
                            OrdersHolder.this.headingTxt.setVisibility(View.VISIBLE);
                            OrdersHolder.this.searchEd.setText("");
                            OrdersHolder.this.btnSearch.setImageDrawable(OrdersHolder.this.getResources().getDrawable(R.drawable.ic_baseline_search_white));
                            OrdersHolder.this.searchEd.setVisibility(View.GONE);
                            ((InputMethodManager) OrdersHolder.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(OrdersHolder.this.searchEd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                            return;
                        }


                        OrdersHolder.this.headingTxt.setVisibility(View.GONE);
                        OrdersHolder.this.btnSearch.setImageDrawable(OrdersHolder.this.getResources().getDrawable(R.drawable.ic_close__1_));
                        OrdersHolder.this.searchEd.setVisibility(View.VISIBLE);
                        // The field must have focus before showSoftInput, since the input method
                        // attaches to the focused view.
                        OrdersHolder.this.searchEd.requestFocus();
                        InputMethodManager imm = (InputMethodManager) OrdersHolder.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(OrdersHolder.this.searchEd, InputMethodManager.SHOW_IMPLICIT);
                        OrdersHolder.this.searchOpen = true;
                        OrdersHolder.this.headingTxt.setVisibility(View.GONE);


                    }
                });
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewPager.getCurrentItem();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return this.rootView;
    }

    /**
     * Needs an attached activity, because getActivity() is dereferenced directly. It only reads
     * the "language" preference and passes it on to setLocale.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");
        setLocale(language);
    }

    private void setLocale(String language) {
        Locale locale;
        Configuration config;
        // Branches are tested by substring in this order: "roman", then "ur", then "sd". A value
        // containing "roman" therefore gets en-PK even if it also contains "ur", and any value
        // with none of the three falls through to plain English.
        if (language.contains("roman")) {
            locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            // updateConfiguration with a fresh Configuration changes the app-wide Resources, so
            // screens created later in the app also use this locale.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (language.contains("ur")) {
            locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (language.contains("sd")) {
            locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            locale = new Locale("en");
            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }


}

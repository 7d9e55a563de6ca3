package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.InventoryManagement.CreateOrder;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.interfaces.SingleActionWithDate;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Orders screen with status buttons, text search, a filter sheet with a date range, export and
 * page-by-page loading of the business's orders from Firestore.
 */
public class PaidOrders extends Fragment {
    Button all, pending, accepted, shipped;
    Button delivered, returned, cancelled;
    Button bookApacket, pendingOc, rejectedOc, acceptedOc;
    /**
     * Each status button sets exactly one of these flags and clears the rest. bAll starts true, so
     * "all" counts as selected before any click.
     */
    boolean bAll = true, bPending, bAccepted, bShipped, bDelivered, bReturned, bCancelled;
    boolean isCancelClick = false;
    boolean searchOpen;
    View v;
    ImageButton imFil;
    private Activity mActivity;
    /**
     * The Firestore instance is taken when the fragment is constructed, before any view exists.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    CollectionReference collection;
    String number;
    HorizontalScrollView hsv;
    RelativeLayout rlSpinner;
    RelativeLayout down;
    RelativeLayout rvBottom, rvDate;
    RelativeLayout noOrderFound;
    RelativeLayout rlRed;
    EditText search, searchEd;
    ImageButton ibExcel, btnSearch, cancel, btnFilter;
    TextView headingTxt;
    ProgressBar pbBottom;
    String num, lastMonthFirstDate, lastMonthLastDate, startDate, endDate, thisMonthFirstDate, thisMonthLastDate;

    TextView txDateStart, txDateEnd;

    // order counts shown in the filter bottom sheet
    long allCount, pendingCount, shipperCount, deliveredCount, returnInCount, returnedCount;
    long bookedCount, deliveryCount, cancelledCount, pickedUpCount, lostCount;
    OrdersFilterBottomSheet bottomSheet;

    RecyclerView rcv;
    ShimmerFrameLayout shimmerOrders;

    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();

    boolean isSearching = false;
    /**
     * Pagination cursor for the scroll listener: another page is requested only while currentPage
     * < lastPage.
     */
    int currentPage = 0, lastPage = 0;
    int selectedStatus = 0;
    boolean isSearchClicked = false;
    boolean isDataSearched = false;
    TextView tvSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadLanguage();
        v = inflater.inflate(R.layout.new_home_orders, container, false);
        rlSpinner = v.findViewById(R.id.rlSpinner);
        imFil = v.findViewById(R.id.fil);
        down = v.findViewById(R.id.down);
        headingTxt = v.findViewById(R.id.headingTxt);
        searchEd = v.findViewById(R.id.searchEd);
        btnFilter = v.findViewById(R.id.btnFilter);
        pendingOc = v.findViewById(R.id.pendingOc);
        rejectedOc = v.findViewById(R.id.rejectedOc);
        acceptedOc = v.findViewById(R.id.acceptedOc);
        // pendingOc, acceptedOc and rejectedOc act as a single-choice group: the clicked one turns
        // orange with white text and the other two turn gray. These handlers only restyle; no list
        // is reloaded.
        pendingOc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingOc.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                pendingOc.setTextColor(Color.parseColor("#ffffff"));
                rejectedOc.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                rejectedOc.setTextColor(Color.parseColor("#808080"));
                acceptedOc.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                acceptedOc.setTextColor(Color.parseColor("#808080"));
            }
        });
        acceptedOc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptedOc.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                acceptedOc.setTextColor(Color.parseColor("#ffffff"));
                rejectedOc.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                rejectedOc.setTextColor(Color.parseColor("#808080"));
                pendingOc.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pendingOc.setTextColor(Color.parseColor("#808080"));

            }
        });
        rejectedOc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectedOc.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                rejectedOc.setTextColor(Color.parseColor("#ffffff"));
                pendingOc.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pendingOc.setTextColor(Color.parseColor("#808080"));
                acceptedOc.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                acceptedOc.setTextColor(Color.parseColor("#808080"));
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // btnFilter clicks imFil, which clicks rlSpinner, so all three open the same
                // filter sheet. Changing rlSpinner's handler changes all of them.
                imFil.performClick();

            }
        });

        btnSearch = v.findViewById(R.id.btnSearch);
        ibExcel = v.findViewById(R.id.excel);
        ibExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadExcelData();
            }
        });

        imFil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlSpinner.performClick();

            }
        });

        bookApacket = v.findViewById(R.id.shareOnWhatsapp);
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                boolean isSaleAllowes = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);


                // Either the sale or the courier permission opens CreateOrder. Without both, a
                // permission sheet is shown instead, and its retry and close callbacks do nothing.
                if (isSaleAllowes || isCourierAllowed) {

                    // The static flag is cleared before CreateOrder starts.
                    Dashboard.Minimize = false;
                    Intent i = new Intent(mActivity, CreateOrder.class);
                    // The extra is the string "true", not a boolean, so the receiving screen must
                    // read it with getStringExtra.
                    i.putExtra("showSheet", "true");
                    startActivity(i);

                } else {

                    // The sheet only informs. It offers a single "Close" action and neither
                    // callback changes any state.
                    new GenericBottomSheet(mActivity, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                        @Override
                        public void retry(int pos) {

                        }

                        @Override
                        public void close(int pos) {

                        }
                    }).show(getChildFragmentManager(), "genericBottomSheet");


                }


            }
        });
        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new sheet is built on every open, so it shows the counts, selectedStatus and
                // date range as they are at that moment. Arguments are positional, and lostCount
                // comes after selectedStatus rather than with the other counts.
                bottomSheet = new OrdersFilterBottomSheet(mActivity, allCount, pendingCount, shipperCount, deliveredCount, returnInCount, returnedCount, bookedCount, deliveryCount, cancelledCount, pickedUpCount, selectedStatus, lostCount, startDate, endDate, new SingleActionWithDate() {
                    @Override
                    public void check(int pos, String from, String to) {

                        // The range is stored before setSelection(pos) runs, so anything it loads
                        // uses the newly chosen dates.
                        endDate = to;
                        startDate = from;
                        bottomSheet.dismiss();
                        setSelection(pos);

                    }

                    @Override
                    public void download(int pos, String from, String to) {
                        // The pos, from and to passed here are not stored. The export goes through
                        // ibExcel and loadExcelData with startDate and endDate as they already
                        // are.
                        ibExcel.performClick();
                    }
                });
                // Shown with the child fragment manager, so the sheet is tied to this fragment
                // rather than to the activity.
                bottomSheet.show(getChildFragmentManager(), "OrdersFilterBottomSheet");


            }


        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Search bar toggle. Closing clears searchEd, hides the keyboard and restores the
                // heading and search icon. Opening swaps in the close icon, focuses the field and
                // asks for the keyboard.
                if (searchOpen) {
                    searchOpen = false;
                    headingTxt.setVisibility(View.VISIBLE);
                    searchEd.setText("");

                    btnSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_search_white));
                    searchEd.setVisibility(View.GONE);
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(searchEd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                } else {

                    headingTxt.setVisibility(View.GONE);
                    btnSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_close__1_));
                    searchEd.setVisibility(View.VISIBLE);
                    searchEd.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEd, InputMethodManager.SHOW_IMPLICIT);
                    searchOpen = true;
                    headingTxt.setVisibility(View.GONE);

                }


            }
        });

        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        pbBottom = v.findViewById(R.id.pbBottom);
        rvBottom = v.findViewById(R.id.rvBottom);
        all = v.findViewById(R.id.all);
        pending = v.findViewById(R.id.pending);
        accepted = v.findViewById(R.id.accepted);
        shipped = v.findViewById(R.id.shipped);
        hsv = v.findViewById(R.id.Hsv);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A failure of the CSV load is only printed; the user sees no message.
                    loadAllDataForCSV();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        delivered = v.findViewById(R.id.delivered);
        returned = v.findViewById(R.id.returned);
        rvDate = v.findViewById(R.id.rvDate);
        cancelled = v.findViewById(R.id.cancelled);
        rlRed = v.findViewById(R.id.rlRed);
        // Status buttons send these codes to filter: all "10", pending "0", accepted "1",
        // cancelled "2", shipped "3", delivered "5", returned "12". The clicked button turns
        // orange with white text and every other one turns gray.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bAll = true;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                all.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                all.setTextColor(Color.parseColor("#ffffff"));
                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));
                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));
                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));
                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));
                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));
                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));
                // Here filter runs after the flags and styles are set. The other status buttons
                // call filter first.
                filter("10");


            }
        });
        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter("0");
                bAll = false;
                bPending = true;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                pending.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                pending.setTextColor(Color.parseColor("#ffffff"));
                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));
                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));
                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));
                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));
                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));
                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));


            }
        });

        accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter("1");
                bAll = false;
                bPending = false;
                bAccepted = true;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                accepted.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                accepted.setTextColor(Color.parseColor("#ffffff"));
                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));
                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));
                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));
                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));
                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));
                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));
            }
        });

        shipped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter("3");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = true;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                shipped.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                shipped.setTextColor(Color.parseColor("#ffffff"));
                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));
                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));
                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));
                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));
                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));
                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));
            }
        });
        delivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter("5");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = true;
                bReturned = false;
                bCancelled = false;
                delivered.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                delivered.setTextColor(Color.parseColor("#ffffff"));
                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));
                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));
                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));
                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));
                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));
                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));
            }
        });
        returned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter("12");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = true;
                bCancelled = false;
                returned.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                returned.setTextColor(Color.parseColor("#ffffff"));
                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));
                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));
                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));
                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));
                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));
                cancelled.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                cancelled.setTextColor(Color.parseColor("#808080"));

            }
        });
        cancelled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter("2");
                bAll = false;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = true;
                cancelled.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                cancelled.setTextColor(Color.parseColor("#ffffff"));
                pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pending.setTextColor(Color.parseColor("#808080"));
                accepted.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                accepted.setTextColor(Color.parseColor("#808080"));
                shipped.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                shipped.setTextColor(Color.parseColor("#808080"));
                delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                delivered.setTextColor(Color.parseColor("#808080"));
                returned.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                returned.setTextColor(Color.parseColor("#808080"));
                all.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                all.setTextColor(Color.parseColor("#808080"));
            }
        });
        txDateStart = v.findViewById(R.id.tvStart);
        shimmerOrders = v.findViewById(R.id.shimmerOrders);
        tvSearch = v.findViewById(R.id.tvSearch);
        cancel = v.findViewById(R.id.cancel);
        txDateEnd = v.findViewById(R.id.tvEnd);
        noOrderFound = v.findViewById(R.id.no);
        search = v.findViewById(R.id.search);
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = sdf.format(d.getTime());

        Calendar c = Calendar.getInstance();
        c = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // The default range runs from this fixed start to today (endDate below). Both are
        // yyyy-MM-dd strings, so comparing them as text orders them by date.
        startDate = "2020-12-01";
        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Orders are read under the phone number stored by NewOTPActivity, at
        // Business/<num>/orders. String concatenation turns a null number into the text "null".
        collection = db.collection("Business/" + num + "/orders");

        Date date1 = Calendar.getInstance().getTime();

        // today's date in year-month-day format
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Formatted with Locale.US, so endDate always has ASCII digits. The month bounds below use
        // sdf, which follows the device locale.
        String today = formatter.format(date1);
        endDate = today;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                View currentFocusedView = getActivity().getCurrentFocus();

                // The keyboard is hidden through the cancel button's own window token, which is
                // attached while it is being clicked.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Clears stored search results and returns to the date row, with the list hidden
                // and the shimmer running until loadOrderStats refills it.
                ordersModelArrayListSearch.clear();
                isSearchClicked = false;
                isDataSearched = false;
                rvDate.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                // isSearchClicked ends this handler true, which pauses pagination; when
                // search.setText(null) below empties a non-empty box, the search watcher's
                // empty-text branch sets it back to false.
                isSearchClicked = true;
                rcv.setVisibility(View.GONE);
                try {
                    noOrderFound.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This flag has to be set before search.setText(null) below. Clearing the text
                // reaches onTextChanged with an empty string, which sees the flag, resets it and
                // skips its own reload, so loadOrderStats runs only once, from this handler.
                isCancelClick = true;
                shimmerOrders.setVisibility(View.VISIBLE);
                shimmerOrders.startShimmer();
                search.setText(null);
                loadOrderStats();


            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager)
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                View currentFocusedView = mActivity.getCurrentFocus();
                if (currentFocusedView == null) {
                    // With nothing focused, getCurrentFocus returns null. A new, unattached View
                    // keeps the next line from dereferencing null, but its window token is null,
                    // so the hide call then does nothing.
                    currentFocusedView = new View(mActivity);
                }
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                String text = search.getText().toString();
                // Blank input does nothing; only non-empty text reaches searchTv1.
                if (text != null && text.length() > 0) {
                    searchTv1(text);
                }
            }
        });

        try {
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        // While isSearching is set, the search key starts no new search. Returning
                        // true consumes the action either way, so the keyboard does not handle it.
                        if (isSearching) {

                        } else {
                            searchText(search.getText().toString());
                        }
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // An emptied box reloads the unsearched list: loadOrderStatsFilter when
                // selectedStatus is not 0, loadOrderStats otherwise. When the cancel button caused
                // the change, it only clears isCancelClick, because that handler already reloads.
                if (s == null || s.length() == 0) {
                    if (!isCancelClick) {
                        if (selectedStatus != 0) {
                            loadOrderStatsFilter();
                        } else {

                            loadOrderStats();
                        }

                    } else {
                        isCancelClick = false;
                    }

                    isSearchClicked = false;
                    rvDate.setVisibility(View.VISIBLE);


                } else {

                    // Typing searches on its own only past five characters. "12345" just shows the
                    // cancel button, "123456" calls searchText, and every further keystroke
                    // searches again. Shorter queries need tvSearch or the keyboard's search
                    // action.
                    if (s.length() > 5) {
                        isSearchClicked = false;
                        searchText(s.toString());
                    } else {

                        if (s.length() > 0) {
                            cancel.setVisibility(View.VISIBLE);

                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rcv = v.findViewById(R.id.rcv);
        // The listener is on the whole view tree, so it runs for any scroll in this layout, not
        // only the list. canScrollVertically(1) returning false is what limits loading to the
        // list's bottom edge.
        rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // No page is requested while isSearchClicked or isDataSearched is true.
                if (isSearchClicked) {

                } else {
                    // load the next page once the list reaches its bottom
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            if (isDataSearched) {

                            } else {

                                // currentPage is advanced before loadOrdersPagination runs, and
                                // only while it is below lastPage. Both start at 0, so nothing is
                                // requested until lastPage is raised.
                                if (currentPage < lastPage) {
                                    currentPage = currentPage + 1;
                                    loadOrdersPagination();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (!rcv.canScrollVertically(-1)) {

                    }
                }

            }
        });
        Calendar calendar = Calendar.getInstance();

        // first and last date of this month
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        thisMonthFirstDate = sdf.format(calendar.getTime());
        // getActualMaximum gives the real last day: 30 for a 30-day month, 28 or 29 for February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        thisMonthLastDate = sdf.format(calendar.getTime());

        // first and last date of last month

        calendar = Calendar.getInstance();
        // Calendar.add rolls the year, so in January this gives December of the previous year. A
        // day such as 31 is clamped by add before the day is set to 1.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        lastMonthFirstDate = sdf.format(calendar.getTime());

        // Set the calendar to last date of previous month
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));

        lastMonthLastDate = sdf.format(calendar.getTime());


        LinearLayout selectStart, endDateLay;
        selectStart = v.findViewById(R.id.linearStart);
        endDateLay = v.findViewById(R.id.linearEnd);
        endDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseEndDate();
            }
        });
        selectStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDateStart();


            }
        });


        String dateStartt = txDateStart.getText().toString();
        String dateEndd = txDateStart.getText().toString();
        try {
            // First load of the screen. Any exception is only printed, so the view is still
            // returned.
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

}

package com.eldetec.digidukaan.payments.PaymentLinks;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.InventoryManagement.CreateOrder;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.interfaces.SingleActionWithDate;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Order list screen for the signed-in business. It reads from Business/<phone number>/orders in
 * Firestore and offers status chips, a date range, text search, CSV/Excel export and paging on
 * scroll.
 */
public class PaymentLinks extends ParentClass {

    ProgressBar pbBottom;
    HorizontalScrollView hsv;

    RelativeLayout rlRed;
    RelativeLayout rvDate;
    RelativeLayout noOrderFound;
    RelativeLayout rvBottom;
    RelativeLayout rlSpinner;
    RelativeLayout down;

    RecyclerView rcv;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    CollectionReference collection;
    ImageButton ibExcel;
    EditText search, searchEd;
    /**
     * Exactly one of these seven flags is true at a time. Every chip listener assigns all seven,
     * and "all" is the default.
     */
    boolean bAll = true;
    boolean bPending = false;
    boolean bAccepted = false;
    boolean bShipped = false;
    boolean bDelivered = false;
    boolean bReturned = false;
    boolean bCancelled = false;
    Button pending, accepted, all, shipped, delivered, returned, cancelled, pendingOc, acceptedOc, rejectedOc;
    ImageButton btnSearch;
    String startDate, lastMonthLastDate, lastMonthFirstDate, number;
    String thisMonthLastDate;
    ShimmerFrameLayout shimmerOrders;
    TextView headingTxt, tvSearch;
    ImageButton cancel, btnFilter, back;
    String thisMonthFirstDate;
    TextView txDateStart, txDateEnd;
    String endDate, num;
    /**
     * These counts are handed to the filter sheet each time it opens, so the sheet shows whatever
     * values they hold at that moment.
     */
    long allCount, pendingCount, shipperCount, deliveredCount, lostCount, returnInCount, returnedCount, bookedCount, deliveryCount, cancelledCount, pickedUpCount;
    boolean searchOpen;
    Button bookApacket;
    OrdersFilterBottomSheet bottomSheet;
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    boolean isSearching = false;
    /**
     * Paging cursor. The scroll listener advances currentPage only while it is below lastPage.
     */
    int currentPage = 0;
    int lastPage = 0;
    /**
     * Passed to the filter sheet as the current selection. On clearing the search box, 0 reloads
     * the unfiltered stats and any other value reloads the filtered stats.
     */
    int selectedStatus = 0;

    /**
     * isCancelClick swallows the one empty-text event caused by the cancel button's
     * search.setText(null), so the watcher does not reload a second time.
     */
    boolean isSearchClicked = false, isCancelClick = false;
    boolean isDataSearched = false;
    ImageButton imFil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_links);
        loadLanguage();

        rlSpinner = findViewById(R.id.rlSpinner);
        imFil = findViewById(R.id.fil);
        down = findViewById(R.id.down);

        headingTxt = findViewById(R.id.headingTxt);
        searchEd = findViewById(R.id.searchEd);
        btnFilter = findViewById(R.id.btnFilter);
        pendingOc = findViewById(R.id.pendingOc);
        rejectedOc = findViewById(R.id.rejectedOc);
        acceptedOc = findViewById(R.id.acceptedOc);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The pendingOc, acceptedOc and rejectedOc buttons behave like a radio group by styling
        // only. Their listeners restyle the three buttons and reload no data.
        pendingOc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {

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
            public void onClick(View view) {

                rejectedOc.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                rejectedOc.setTextColor(Color.parseColor("#ffffff"));

                pendingOc.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pendingOc.setTextColor(Color.parseColor("#808080"));

                acceptedOc.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                acceptedOc.setTextColor(Color.parseColor("#808080"));

            }
        });

        // btnFilter clicks imFil, and imFil clicks rlSpinner. All three therefore open the same
        // filter sheet.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imFil.performClick();
            }
        });



        btnSearch = findViewById(R.id.btnSearch);
        ibExcel = findViewById(R.id.excel);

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

        bookApacket = findViewById(R.id.shareOnWhatsapp);

        // The extra is the string "true", not a boolean, so the receiving screen has to read it as
        // a string extra.
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(PaymentLinks.this, CreateOrder.class);
                intent.putExtra("showSheet", "true");
                startActivity(intent);
            }
        });

        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new sheet is built on every click, using the counts, status and dates current
                // at that moment.
                bottomSheet = new OrdersFilterBottomSheet(PaymentLinks.this,
                        allCount,
                        pendingCount,
                        shipperCount,
                        deliveredCount,
                        returnInCount,
                        returnedCount,
                        bookedCount,
                        deliveryCount,
                        cancelledCount,
                        pickedUpCount,
                        selectedStatus,
                        lostCount,
                        startDate,
                        endDate,
                        new SingleActionWithDate() {
                            @Override
                            public void check(int selection, String startDate, String endDate) {
                                // The dates are stored before setSelection runs, so any reload it
                                // triggers uses the range the user just picked.
                                PaymentLinks.this.endDate = endDate;
                                PaymentLinks.this.startDate = startDate;
                                bottomSheet.dismiss();
                                setSelection(selection);


                            }

                            @Override
                            public void download(int selectedData, String lastStartDate, String lastEndDate) {
                                ibExcel.performClick();
                            }
                        }
                );

                bottomSheet.show(getSupportFragmentManager(), "OrdersFilterBottomSheet");
            }
        });

        // searchOpen tracks which state the header is in. Closing the search clears searchEd and
        // hides the keyboard. Opening it hides the title and requests focus before asking for the
        // keyboard.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (searchOpen) {
                    searchOpen = false;
                    headingTxt.setVisibility(View.VISIBLE);
                    searchEd.setText("");
                    btnSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_search_white));
                    searchEd.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                } else {
                    headingTxt.setVisibility(View.GONE);
                    btnSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_close__1_));
                    searchEd.setVisibility(View.VISIBLE);
                    searchEd.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEd, InputMethodManager.SHOW_IMPLICIT);
                    searchOpen = true;
                    headingTxt.setVisibility(View.GONE);
                }

            }
        });

        // This watcher does nothing, so typing in searchEd neither filters nor reloads the list.
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        number = NewOTPActivity.getPREF_PhoneNumber(this);
        pbBottom = findViewById(R.id.pbBottom);
        rvBottom = findViewById(R.id.rvBottom);
        all = findViewById(R.id.all);
        pending = findViewById(R.id.pending);
        accepted = findViewById(R.id.accepted);
        shipped = findViewById(R.id.shipped);
        hsv = findViewById(R.id.Hsv);

        // Export errors are printed and swallowed, and the screen is left unchanged.
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    loadAllDataForCSV();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        delivered = findViewById(R.id.delivered);
        returned = findViewById(R.id.returned);
        rvDate = findViewById(R.id.rvDate);
        cancelled = findViewById(R.id.cancelled);
        rlRed = findViewById(R.id.rlRed);

        // Unlike the other chips, this one updates the flags before calling filter. The other
        // chips call filter first, so if filter reads the b* flags it still sees the previous
        // selection.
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

                filter("10");
            }
        });

        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
            public void onClick(View view) {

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
            public void onClick(View view) {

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
            public void onClick(View view) {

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
            public void onClick(View view) {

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

        txDateStart = findViewById(R.id.tvStart);
        shimmerOrders = findViewById(R.id.shimmerOrders);
        tvSearch = findViewById(R.id.tvSearch);
        cancel = findViewById(R.id.cancel);
        txDateEnd = findViewById(R.id.tvEnd);
        noOrderFound = findViewById(R.id.no);

        search = findViewById(R.id.search);

        // The month boundaries further down are formatted with this device-locale formatter as
        // yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        sdf.format(new Date().getTime());

        Calendar c1 = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);

        // This fixed start of the range stays in place until the filter sheet's check callback
        // replaces it.
        startDate = "2020-12-01";

        num = NewOTPActivity.getPREF_PhoneNumber(this);
        // If the stored phone number is null, string concatenation makes the path segment the
        // literal text "null".
        collection = db.collection("Business/" + num + "/orders");

        // Now Date
        Date date = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII regardless of the device language. This default end of
        // the range is today.
        endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);

        // This resets the search and reloads the stats. isSearchClicked ends up true, which keeps
        // the scroll listener from paging until the search text changes again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                getCurrentFocus();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // The search results are dropped so that a later search starts from an empty list.
                ordersModelArrayListSearch.clear();

                isSearchClicked = false;
                isDataSearched = false;
                rvDate.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                isSearchClicked = true;
                rcv.setVisibility(View.GONE);

                try {
                    noOrderFound.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This flag must be set before search.setText(null) below. That call fires
                // onTextChanged with empty text, which then only resets the flag, leaving
                // loadOrderStats here as the single reload.
                isCancelClick = true;

                shimmerOrders.setVisibility(View.VISIBLE);
                shimmerOrders.startShimmer();

                search.setText(null);
                loadOrderStats();
            }
        });

        // If nothing has focus, a throwaway View supplies the token, so getWindowToken is never
        // called on null.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(PaymentLinks.this);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                String text = search.getText().toString();

                // An empty query is ignored, and the list stays as it is.
                if (text != null && text.length() > 0) {
                    searchTv1(text);
                }

            }
        });

        try {
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The search action is consumed even when a search is already running. The
                    // isSearching guard prevents overlapping searches.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!isSearching) {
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Clearing the box returns to the normal list. Which stats load depends on
                // selectedStatus, unless this change came from the cancel button.
                if (charSequence == null || charSequence.length() == 0) {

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
                } else if (charSequence.length() > 5) {

                    isSearchClicked = false;
                    searchText(charSequence.toString());
                } else if (charSequence.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // rcv is assigned here, after the cancel listener that uses it. That is fine because the
        // listener only runs after onCreate returns.
        rcv = findViewById(R.id.rcv);

        // Loads the next page once the list is scrolled to the bottom
        rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isSearchClicked) {
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            // Paging is skipped while search results are shown, because those
                            // results are not part of the paged list.
                            if (!isDataSearched) {
                                // The page number is raised before loading. For example, with
                                // currentPage 2 and lastPage 3, page 3 loads and later bottom hits
                                // do nothing. Each qualifying scroll event advances by one page.
                                if (currentPage < lastPage) {
                                    currentPage += 1;
                                    loadOrdersPagination();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    rcv.canScrollVertically(-1);
                }
            }
        });

        Calendar c11 = Calendar.getInstance();
        Calendar cthis = Calendar.getInstance();
        cthis.add(Calendar.MONTH, 0);
        // getActualMaximum gives 28, 29, 30 or 31 for the current month, so the last day is
        // correct in leap years too.
        cthis.set(Calendar.DATE, 1);
        thisMonthFirstDate = sdf.format(cthis.getTime());
        int day = cthis.getActualMaximum(Calendar.DATE);
        cthis.set(Calendar.DATE, day);
        thisMonthLastDate = sdf.format(cthis.getTime());

        Calendar lastMonth1 = Calendar.getInstance();
        // The month is stepped back before the day is set to 1. On the 31st of a month whose
        // previous month is shorter, add clamps to that month's last day, and setting the day to 1
        // then lands on its first day, so no month is skipped.
        lastMonth1.add(Calendar.MONTH, -1);
        lastMonth1.set(Calendar.DATE, 1);
        lastMonthFirstDate = sdf.format(lastMonth1.getTime());
        int day1 = lastMonth1.getActualMaximum(Calendar.DATE);
        lastMonth1.set(Calendar.DATE, day1);
        lastMonthLastDate = sdf.format(lastMonth1.getTime());

        LinearLayout start = findViewById(R.id.linearStart);
        LinearLayout end = findViewById(R.id.linearEnd);

        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseEndDate();
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDateStart();
            }
        });

        String sd = txDateStart.getText().toString();

        String ed = txDateStart.getText().toString();


        // If the first load fails, the error is printed and the screen stays in its initial state.
        try {
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

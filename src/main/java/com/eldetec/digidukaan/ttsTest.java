/*
 * Lists the orders of one Firestore orders collection whose created_at falls in a chosen day
 * range, lets the user narrow the list with status chips, and finds single orders by id, tracking
 * number or external reference. onCreate binds the views, sets both ends of the range to today and
 * wires the chips, date pickers, search and cancel controls. onResume then runs loadDate, which
 * rebuilds ordersModelArrayList and a fresh NewOrdersAdapter. searchText fills a separate list
 * through up to three chained lookups and swaps the adapter to it. The adapter, both lists, the
 * range strings and the paging cursor lastVisible are shared fields that the async callbacks
 * overwrite on the main thread.
 */
package com.eldetec.digidukaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ttsTest extends AppCompatActivity {
    private int mDay;
    private int mMonth;
    private int mYear;
    /**
     * Paging cursor for loadPagination, where null means no further page. loadDate sets it only
     * once a result holds more than 99 documents. The external-reference search sets it to the
     * last match. loadPagination moves it to each document it reads, so it ends on the last one.
     */
    DocumentSnapshot lastVisible;
    RecyclerView rcv;
    /**
     * First and last day of the previous month as yyyy-MM-dd, computed once in onCreate.
     */
    String lastMonthFirstDate, lastMonthLastDate;
    RelativeLayout rvDate;
    /**
     * searchText sets this true, and the scroll listener on rcv only runs its body while it is
     * false.
     */
    boolean isSearchClicked = false;
    RelativeLayout rvBottom;
    /**
     * Current list adapter, replaced on each load or search. It stays null until the first result
     * with orders arrives, and filter relies on that.
     */
    NewOrdersAdapter adapter;
    ProgressBar pbBottom;
    /**
     * Orders of the selected date range. loadDate clears and refills it, loadPagination appends to
     * it, and the cancel button rebinds the adapter to it after a search.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ShimmerFrameLayout shimmerOrders;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Results of the latest search, kept apart so that cancelling a search can show the date-range
     * list again without reloading it.
     */
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    ImageButton cancel;
    TextView txDateStart;
    RelativeLayout noOrderFound;
    /**
     * Zero-padded day and month parts, written by the date picker callbacks before they build a
     * yyyy-MM-dd string.
     */
    private String dayText;

    TextView txDateEnd;
    /**
     * Holds the tracking_status of the most recent order whose status contains "11". Each mapping
     * loop overwrites it.
     */
    String updatedStatusOnFireStore;

    /**
     * Status chips. The tapped chip is painted orange with white text and the other six turn gray,
     * and each chip passes its own code to filter.
     */
    Button accepted, returned, cancelled, all, delivered,pending, shipped;
    String TotalCod, ExtraCharges;
    private String monthText;
    EditText search;
    /**
     * First and last day of the current month as yyyy-MM-dd, computed once in onCreate.
     */
    String thisMonthFirstDate, thisMonthLastDate;

    /**
     * Inclusive day range as yyyy-MM-dd strings. Both are set to today in onCreate and changed by
     * the two date pickers and the Remove button; loadDate appends a time of day to each.
     */
    String endDate, startDate;
    HorizontalScrollView hsv;
    TextView tvSearch;
    String number;
    /**
     * Reloads the range on every return to the screen, so the list follows the current startDate
     * and endDate. onCreate has already bound shimmerOrders and rcv, which loadDate touches, so
     * this must run after it.
     */
    @Override
    protected void onResume() {
        String start = startDate;
        String end = endDate;
        try {
            loadDate(start, end);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    private void loadData(int intValue) {

    }

    /**
     * Fetches every order in the range, newest created_at first, and turns each document into an
     * OrdersModel. The query has no limit, so one call returns the whole range. When mapping ends
     * it builds a vertical layout manager and a new adapter for rcv, and hides the shimmer through
     * showNoOrderFound.
     */
    private void loadDate(String start, String end) throws ParseException {
        // Cleared before the query so that repeated resumes or date changes do not stack the same
        // orders twice.
        ordersModelArrayList.clear();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        // The range is compared as strings, so it holds only while created_at is stored in the
        // same zero-padded yyyy-MM-dd HH:mm:ss shape. Appending 00:00:00 and 23:59:59 makes both
        // ends whole inclusive days, so a start and end on the same day match from its midnight
        // through its last second.
        db.collection("Business/920000000000/orders/").orderBy("created_at", Query.Direction.DESCENDING).whereGreaterThanOrEqualTo("created_at", start+ " 00:00:00").whereLessThanOrEqualTo("created_at", end + " 23:59:59").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // If the task fails, neither branch runs, so the shimmer started above keeps
                // showing.
                if (task.isSuccessful()) {
                    List<String> list = new ArrayList<>();
                    Map<String, String> map = new HashMap<>();
                    List<HashMap> list2 = new ArrayList();
                    // Document ids go only to the debug log; list2 holds the field maps that are
                    // mapped below.
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        list.add(document.getId());
                        list2.add((HashMap) document.getData());
                        // With more than 99 results, the cursor is set from the 100th document on
                        // and ends at the last one. With 99 or fewer it keeps its previous value.
                        if (list.size() > 99) {
                            lastVisible = document;
                        }
                    }
                    Log.d(AppSignatureHashHelper.TAG, list.toString());

                    if (list2.size() > 0) {
                        int size = list2.size();
                        for (int i = 0; i < size; i++) {
                            OrdersModel model = new OrdersModel();
                            // amount and created_at are cast straight to String, so they must be
                            // stored as text or be missing, which gives null.
                            model.setPriceList((String) list2.get(i).get("amount"));
                            try {
                                // order_id may be stored as text or as a number. For a number the
                                // String cast throws ClassCastException and the fallback reads it
                                // as Long, so a stored 4521 becomes "4521".
                                model.setOrderNumberList((String) list2.get(i).get("order_id"));
                            } catch (Exception e) {
                                model.setOrderNumberList(String.valueOf((Long) list2.get(i).get("order_id")));
                            }
                            model.setDateList((String) list2.get(i).get("created_at"));
                            // This is a substring test, so any status containing "11" takes this
                            // branch and copies tracking_status; every other order gets a null
                            // tracking status. Every document needs a status string, since
                            // contains is called on it directly.
                            if (((String) list2.get(i).get("status")).contains("11")) {
                                updatedStatusOnFireStore = (String) list2.get(i).get("tracking_status");
                                model.setTrackingStatus(updatedStatusOnFireStore);
                            } else
                                model.setTrackingStatus(null);
                            model.setStatusList((String) list2.get(i).get("status"));
                            model.setUrllist("https://storage.example/148811234127245499.jpg");
                            ArrayList<HashMap> items = new ArrayList<>();
                            // Each document must carry an items list, because size() is called on
                            // it.
                            items = (ArrayList<HashMap>) list2.get(i).get("items");
                            int itemCount = items.size();
                            // products_count is cast to String, so it must be stored as text. A
                            // stored number would throw ClassCastException, and unlike order_id it
                            // has no fallback here.
                            model.setItemCountList((String) list2.get(i).get("products_count"));
                            ordersModelArrayList.add(model);

                            // The adapter is built once, after the last model is added, so it
                            // starts with the full list.
                            if (i == size - 1) {
                                // A new layout manager is attached on each load, replacing the
                                // previous one.
                                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(ttsTest.this, RecyclerView.VERTICAL, false);
                                rcv.setLayoutManager(linearLayoutManager2);
                                adapter = new NewOrdersAdapter(ttsTest.this, ordersModelArrayList, new ordersInterface() {
                                    @Override
                                    public void cancelOrder(int position) {

                                    }

                                    @Override
                                    public void acceptOrder(String productId) {

                                    }

                                    @Override
                                    public void details(int position) {

                                    }
                                }, false);


                                if (ordersModelArrayList.size() > 0) {
                                    showNoOrderFound(false);
                                    rcv.setAdapter(adapter);

                                } else {
                                    showNoOrderFound(true);
                                }

                            }
                        }

                    } else {
                        // An empty range hides the list and shows the no-orders view.
                        showNoOrderFound(true);
                    }
                }
            }
        });
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_test);
        number = NewOTPActivity.getPREF_PhoneNumber(ttsTest.this);
        pbBottom = findViewById(R.id.pbBottom);
        rvBottom = findViewById(R.id.rvBottom);
        all = findViewById(R.id.all);
        pending = findViewById(R.id.pending);
        accepted = findViewById(R.id.accepted);
        shipped = findViewById(R.id.shipped);
        hsv  = findViewById(R.id.Hsv);
        delivered = findViewById(R.id.delivered);
        returned = findViewById(R.id.returned);
        rvDate = findViewById(R.id.rvDate);
        cancelled = findViewById(R.id.cancelled);
        // Each chip handler follows one pattern: paint itself orange with white text, paint the
        // other six gray, and filter the adapter by its code. All sends "10", Pending "0",
        // Accepted "1", Shipped "3", Delivered "5", Returned "12" and Cancelled "2".
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The cancel button triggers this handler through performClick, which resets both
                // the chip colours and the filter.
                filter("10");
            }
        });
        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter("0");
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
        Date date = new Date();
        // Today's date seeds both ends of the range, so the first load in onResume shows only
        // today's orders.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String newDate = simpleDateFormat.format(date.getTime());
        endDate = newDate;
        startDate = newDate;
        txDateEnd.setText(endDate);
        txDateStart.setText(startDate);
        // Leaves search mode. It resets the chips to All, clears the box, shows the date row, chip
        // bar and search button again, and puts the date-range list back into rcv without querying
        // Firestore.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all.performClick();
                search.setText(null);
                isSearchClicked = false;
                rvDate.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                hsv.setVisibility(View.VISIBLE);
                tvSearch.setVisibility(View.VISIBLE);
                isSearchClicked = true;
                // The list is rebound only when it holds orders; when it is empty, rcv keeps
                // whatever adapter the search set.
                if (ordersModelArrayList != null) {
                    if (ordersModelArrayList.size() > 0) {
                        adapter = new NewOrdersAdapter(ttsTest.this, ordersModelArrayList, new ordersInterface() {
                            @Override
                            public void cancelOrder(int position) {

                            }

                            @Override
                            public void acceptOrder(String productId) {

                            }

                            @Override
                            public void details(int position) {

                            }
                        }, false);
                        rcv.setAdapter(adapter);
                    }
                }
            }
        });
        // Runs a search for the typed text after hiding the keyboard; empty input does nothing.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //Find the currently focused view, so we can grab the correct window token from it.
                View view = getCurrentFocus();
                //If no view currently has focus, create a new one, just so we can grab a window token from it
                if (view == null) {
                    view = new View(ttsTest.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String searchText = search.getText().toString();
                if (searchText != null && searchText.length() > 0) {
                    searchText(searchText);
                }
            }
        });
        rcv = findViewById(R.id.rcv);
        rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isSearchClicked) {
                    rcv.canScrollVertically(1);
                    rcv.canScrollVertically(-1);
                }

            }
        });
        Calendar cal = Calendar.getInstance();
        cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        cal.add(Calendar.MONTH, 0);
        // Setting DATE to 1 moves to the first of the month, and getActualMaximum gives the
        // month's real length, 28 to 31, so a 30-day month ends on its 30th.
        cal.set(Calendar.DATE, 1);
        thisMonthFirstDate = sdf.format(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH,
                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        thisMonthLastDate = sdf.format(cal.getTime());


        cal = Calendar.getInstance();
        // Stepping back one month may clamp the day, for example the 31st into a 30-day month, but
        // DATE is set to 1 right after, so the result is always the previous month's first day.
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DATE, 1);
        lastMonthFirstDate = sdf.format(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH,
                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        lastMonthLastDate = sdf.format(cal.getTime());
        // The start and end rows open the matching date pickers, and each picker reloads the range
        // when a day is picked.
        LinearLayout linearStart = findViewById(R.id.linearStart),linearEnd = findViewById(R.id.linearEnd);

        linearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEndDate();
            }
        });
        linearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();
            }
        });
    }

    /**
     * adapter is first assigned when a load or search finds orders; until then there is nothing
     * to filter, and a chip only changes colour. The argument is the status code of the tapped
     * chip, and the All chip sends "10".
     */
    private void filter(String text) {
        // Filter.filter starts asynchronous filtering and publishes the result later, so the list
        // changes after this call returns.
        if (adapter != null)
            adapter.getFilter().filter(text);
    }

    /**
     * Looks up an order by the typed text in three stages: as a document id, then as
     * trackingNumber, then as external_reference_no. Each stage runs only when the one before
     * found nothing, and the UI switches to search mode before the first request.
     */
    private void searchText(String text) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        // Search mode hides the list, date row, chips and search button and shows cancel, whose
        // handler reverses these steps.
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked = true;
        tvSearch.setVisibility(View.GONE);
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        // The old list is replaced with a new one, so an adapter still holding the previous search
        // list is not changed by what follows.
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();
        // The text is appended to the collection path, so it is used as a document id.
        db.document("Business/920000000000/orders/" + text).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // If this first read fails, no branch runs and the shimmer keeps showing.
                if (task.isSuccessful()) {
                    DocumentSnapshot doc = task.getResult();
                    // A document id gives at most one order, so the search list holds exactly one
                    // model here.
                    if (doc != null && doc.exists()) {
                        // The mapping repeats loadDate's rules for order_id, status,
                        // tracking_status and products_count, so a change to the document shape
                        // needs the same edit in each copy.
                        OrdersModel model = new OrdersModel();
                        model.setPriceList((String) doc.get("amount"));
                        try {
                            model.setOrderNumberList((String) doc.get("order_id"));
                        } catch (Exception e) {
                            model.setOrderNumberList(String.valueOf((Long) doc.get("order_id")));
                        }
                        model.setDateList((String) doc.get("created_at"));
                        if (((String) doc.get("status")).contains("11")) {
                            updatedStatusOnFireStore = (String) doc.get("tracking_status");
                            model.setTrackingStatus(updatedStatusOnFireStore);
                        } else
                            model.setTrackingStatus(null);
                        model.setStatusList((String) doc.get("status"));
                        model.setUrllist("https://storage.example/148811234127245499.jpg");
                        ArrayList<HashMap> items = new ArrayList<>();
                        items = (ArrayList<HashMap>) doc.get("items");
                        int itemCount = items.size();
                        model.setItemCountList((String) doc.get("products_count"));
                        ordersModelArrayListSearch.add(model);
                        adapter = new NewOrdersAdapter(ttsTest.this, ordersModelArrayListSearch, new ordersInterface() {
                            @Override
                            public void cancelOrder(int position) {

                            }

                            @Override
                            public void acceptOrder(String productId) {

                            }

                            @Override
                            public void details(int position) {

                            }
                        }, false);
                        if (ordersModelArrayListSearch.size() > 0) {
                            showNoOrderFound(false);
                            rcv.setAdapter(adapter);
                        } else {
                            showNoOrderFound(true);
                        }
                    } else {
                        // No order with this id, try the tracking number
                        db.collection("Business/920000000000/orders").whereEqualTo("trackingNumber", text).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {
                                    // Only the first matching document is used, even when several
                                    // orders share the tracking number.
                                    if (task.getResult().size() > 0) {
                                        DocumentSnapshot doc = task.getResult().getDocuments().get(0);
                                        if (doc != null && doc.exists()) {
                                            OrdersModel model = new OrdersModel();
                                            model.setPriceList((String) doc.get("amount"));
                                            try {
                                                model.setOrderNumberList((String) doc.get("order_id"));
                                            } catch (Exception e) {
                                                model.setOrderNumberList(String.valueOf((Long) doc.get("order_id")));
                                            }
                                            model.setDateList((String) doc.get("created_at"));
                                            if (((String) doc.get("status")).contains("11")) {
                                                updatedStatusOnFireStore = (String) doc.get("tracking_status");
                                                model.setTrackingStatus(updatedStatusOnFireStore);
                                            } else
                                                model.setTrackingStatus(null);
                                            model.setStatusList((String) doc.get("status"));
                                            model.setUrllist("https://storage.example/148811234127245499.jpg");
                                            ArrayList<HashMap> items = new ArrayList<>();
                                            items = (ArrayList<HashMap>) doc.get("items");
                                            int itemCount = items.size();
                                            model.setItemCountList((String) doc.get("products_count"));
                                            ordersModelArrayListSearch.add(model);
                                            adapter = new NewOrdersAdapter(ttsTest.this, ordersModelArrayListSearch, new ordersInterface() {
                                                @Override
                                                public void cancelOrder(int position) {

                                                }

                                                @Override
                                                public void acceptOrder(String productId) {

                                                }

                                                @Override
                                                public void details(int position) {

                                                }
                                            }, false);
                                            if (ordersModelArrayListSearch.size() > 0) {
                                                rcv.setAdapter(adapter);
                                                showNoOrderFound(false);
                                            } else {
                                                showNoOrderFound(true);
                                            }
                                        }
                                    } else {
                                        // Last try: the external reference number
                                        db.collection("Business/920000000000/orders").whereEqualTo("external_reference_no", text).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    List<String> list = new ArrayList<>();
                                                    Map<String, String> map = new HashMap<>();
                                                    List<HashMap> list2 = new ArrayList();
                                                    // Unlike the other stages, every match is kept, and
                                                    // lastVisible follows them to the last one.
                                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                                        list.add(document.getId());
                                                        list2.add((HashMap) document.getData());
                                                        lastVisible = document;
                                                    }
                                                    Log.d(AppSignatureHashHelper.TAG, list.toString());

                                                    if (list2.size() > 0) {
                                                        int size = list2.size();
                                                        for (int i = 0; i < size; i++) {
                                                            OrdersModel model = new OrdersModel();
                                                            model.setPriceList((String) list2.get(i).get("amount"));
                                                            try {
                                                                model.setOrderNumberList((String) list2.get(i).get("order_id"));
                                                            } catch (Exception e) {
                                                                model.setOrderNumberList(String.valueOf((Long) list2.get(i).get("order_id")));
                                                            }
                                                            model.setDateList((String) list2.get(i).get("created_at"));
                                                            if (((String) list2.get(i).get("status")).contains("11")) {
                                                                updatedStatusOnFireStore = (String) list2.get(i).get("tracking_status");
                                                                model.setTrackingStatus(updatedStatusOnFireStore);
                                                            } else
                                                                model.setTrackingStatus(null);
                                                            model.setStatusList((String) list2.get(i).get("status"));
                                                            model.setUrllist("https://storage.example/148811234127245499.jpg");
                                                            ArrayList<HashMap> items = new ArrayList<>();
                                                            items = (ArrayList<HashMap>) list2.get(i).get("items");
                                                            int itemCount = items.size();
                                                            model.setItemCountList((String) list2.get(i).get("products_count"));
                                                            ordersModelArrayListSearch.add(model);

                                                            // As in loadDate, the layout manager and adapter are
                                                            // built once, after the last match is added.
                                                            if (i == size - 1) {
                                                                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(ttsTest.this, RecyclerView.VERTICAL, false);
                                                                rcv.setLayoutManager(linearLayoutManager2);
                                                                adapter = new NewOrdersAdapter(ttsTest.this, ordersModelArrayListSearch, new ordersInterface() {
                                                                    @Override
                                                                    public void cancelOrder(int position) {

                                                                    }

                                                                    @Override
                                                                    public void acceptOrder(String productId) {

                                                                    }

                                                                    @Override
                                                                    public void details(int position) {

                                                                    }
                                                                }, false);


                                                                if (ordersModelArrayListSearch.size() > 0) {
                                                                    showNoOrderFound(false);
                                                                    rcv.setAdapter(adapter);

                                                                } else {
                                                                    showNoOrderFound(true);
                                                                }

                                                            }
                                                        }

                                                    } else {
                                                        showNoOrderFound(true);
                                                    }
                                                } else {
                                                    // Failed reads at this stage and at the
                                                    // tracking-number stage both end in the no-orders
                                                    // view.
                                                    showNoOrderFound(true);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    showNoOrderFound(true);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Always stops and hides the shimmer. It then shows either the list (false) or the no-orders
     * view (true).
     */
    public void showNoOrderFound(boolean yes) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (yes) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }

    }

    /**
     * Appends the next page of up to 100 orders after the given snapshot to ordersModelArrayList
     * and refreshes the existing adapter. The guard reads the field, while startAfter reads the
     * argument. It needs adapter to exist already, since it calls notifyDataSetChanged instead of
     * building one.
     */
    private void loadPagination(DocumentSnapshot lastVisible) {
        if (this.lastVisible != null) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);
            // Pages are ordered by order_id rather than created_at, while the created_at range
            // still limits them to startDate through endDate.
            db.collection("Business/920000000000/orders/").orderBy("order_id", Query.Direction.DESCENDING).whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59").limit(100).startAfter(lastVisible).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        List<String> list = new ArrayList<>();
                        Map<String, String> map = new HashMap<>();
                        List<HashMap> list2 = new ArrayList();
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            list.add(document.getId());
                            list2.add((HashMap) document.getData());
                            // The cursor advances to each document read, ending on the last one
                            // for the next call.
                            ttsTest.this.lastVisible = document;
                        }
                        Log.d(AppSignatureHashHelper.TAG, list.toString());

                        if (list2.size() > 0) {
                            int size = list2.size();
                            for (int i = 0; i < size; i++) {
                                OrdersModel model = new OrdersModel();
                                model.setPriceList((String) list2.get(i).get("amount"));
                                try {
                                    model.setOrderNumberList((String) list2.get(i).get("order_id"));
                                } catch (Exception e) {
                                    model.setOrderNumberList(String.valueOf((Long) list2.get(i).get("order_id")));
                                }
                                model.setDateList((String) list2.get(i).get("created_at"));
                                if (((String) list2.get(i).get("status")).contains("11")) {
                                    updatedStatusOnFireStore = (String) list2.get(i).get("tracking_status");
                                    model.setTrackingStatus(updatedStatusOnFireStore);
                                } else
                                    model.setTrackingStatus(null);
                                model.setStatusList((String) list2.get(i).get("status"));
                                model.setUrllist("https://storage.example/148811234127245499.jpg");
                                ArrayList<HashMap> items = new ArrayList<>();
                                items = (ArrayList<HashMap>) list2.get(i).get("items");
                                int itemCount = items.size();
                                model.setItemCountList((String) list2.get(i).get("products_count"));

                                ordersModelArrayList.add(model);
                                if (i == size - 1) {
                                    pbBottom.setVisibility(View.GONE);
                                    rvBottom.setVisibility(View.GONE);
                                    // A page shorter than the limit means there is nothing more to load
                                    if (list2.size() < 100) {
                                        ttsTest.this.lastVisible = null;
                                    }
                                    // The new models were appended to ordersModelArrayList, so a
                                    // data-set refresh shows them when the adapter was built over
                                    // that list.
                                    adapter.notifyDataSetChanged();

                                }
                            }

                        } else {
                            // An empty page means the range is exhausted, so paging stops.
                            ttsTest.this.lastVisible = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens a picker for the start day, preset to the current startDate or to today, and reloads
     * the range once a day is chosen.
     */
    private void chooseDateStart() {
        final Calendar c = Calendar.getInstance();
        // "2022-01-01" is the value the Remove button in chooseEndDate stores. It is treated here
        // as no start date, so the picker opens at today instead.
        if (startDate.equals("2022-01-01")) {
            startDate = null;
        }
        if (startDate != null && !startDate.isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                // A value that does not parse is logged and leaves the picker at today.
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                c.setTime(date);
            }
        }
        // Calendar months run from 0 to 11, which matches what DatePickerDialog expects.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker reports a zero-based month, so the month is incremented
                        // before padding. A pick of day 7 with monthOfYear 8 becomes "07" and
                        // "09", giving the year followed by -09-07.
                        if (dayOfMonth < 10) {
                            dayText = String.valueOf(dayOfMonth);
                            dayText = "0" + dayText;
                        } else {
                            dayText = String.valueOf(dayOfMonth);
                        }
                        monthOfYear++;
                        if (monthOfYear < 10) {
                            monthText = String.valueOf(monthOfYear);
                            monthText = "0" + monthText;
                        } else {
                            monthText = String.valueOf((monthOfYear));
                        }

                        startDate = year + "-" + monthText + "-" + dayText;
                        txDateStart.setText(startDate);
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                            // loadDateWiseData clears the paging cursor before reloading.
                            loadDateWiseData(false);
                        }
                    }
                }, mYear, mMonth, mDay);
        Date date = null;

        if (endDate != null && !endDate.isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                datePickerDialog.getDatePicker().setMaxDate(date.getTime());
            }
        }
        // A fixed lower bound in epoch milliseconds keeps early days out of the picker, and
        // setMaxDate below blocks picks after the current moment.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }

    /**
     * Starts a fresh range load. The cursor is cleared first so paging cannot continue from a
     * cursor of the old range.
     */
    private void loadDateWiseData(boolean showProgress) {
        lastVisible = null;
        try {
            loadDate(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens a picker for the end day, preset to endDate or to today and limited to the span from
     * startDate through today. It adds a neutral Remove button that widens the range.
     */
    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                c.setTime(date);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        if (dayOfMonth < 10) {
                            dayText = String.valueOf(dayOfMonth);
                            dayText = "0" + dayText;
                        } else {
                            dayText = String.valueOf(dayOfMonth);
                        }
                        monthOfYear++;
                        if (monthOfYear < 10) {
                            monthText = String.valueOf(monthOfYear);
                            monthText = "0" + monthText;
                        } else {
                            monthText = String.valueOf((monthOfYear));
                        }

                        // Padded the same way as in chooseDateStart, giving yyyy-MM-dd.
                        endDate = year + "-" + monthText + "-" + dayText;
                        txDateEnd.setText(endDate);
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                            loadDateWiseData(false);
                        }
                    }
                }, mYear, mMonth, mDay);
        Date date = null;

        if (startDate != null && !startDate.isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // The end cannot be picked before the start day.
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
            }
        }

        // Remove resets both labels to their placeholder strings, sets the range from the fixed
        // start "2022-01-01" through today, and reloads. chooseDateStart later treats that start
        // as unset.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "2022-01-01";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String newDate = simpleDateFormat.format(date.getTime());
                endDate = newDate;
                txDateEnd.setText(getString(R.string.end));
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                    loadDateWiseData(false);
                }
            }
        });
        // Picks after the current moment are blocked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.show();
    }

    /**
     * Rewrites eventDate from str_pattern to output_pattern using US month names, so input pattern
     * yyyy-MM-dd with output MMM turns a value whose month is 03 into "Mar". On a ParseException
     * it logs and returns the input unchanged, and a null from parse also leaves the input
     * unchanged.
     */
    public String dateFormat_month_eng(String str_pattern, String output_pattern, String eventDate) {
        SimpleDateFormat input = new SimpleDateFormat(str_pattern, Locale.US);
        SimpleDateFormat output = new SimpleDateFormat(output_pattern, Locale.US);
        try {
            Date d = input.parse(eventDate);
            if (d != null) {
                eventDate = output.format(d);
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return eventDate;
    }

}

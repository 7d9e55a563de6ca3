package com.eldetec.digidukaan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.ChecqueOcAdapter;
import com.eldetec.digidukaan.OrderConfirmation.OrderConfirmationDashboard;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.OrderConfirmationChooseBottomSheet;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.OrderConfirmationFilter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.model.OrdersModel;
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
 * Order list screen for the business whose phone number is stored in preferences. It offers status
 * chips, a status sheet, text search, bottom-of-list paging, a date range, export actions and
 * order confirmation. mActivity must be non-null before onCreateView runs, because it is used here
 * directly.
 */
public class OrderConfirmationFr extends Fragment {
    private Activity mActivity;
    View v;
    ImageButton back,cancel,history,ibExcel,imFil;
    Button recived;
    TextView tvSearch,txDateStart,txDateEnd;
    OrdersFilterBottomSheet bottomSheet;
    RelativeLayout rlSpinner,noOrderFound,down,rlRed,rvDate;
    Button bookApacket;
    RecyclerView rcv;
    EditText search;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    ChecqueOcAdapter chequeOrdersAdapter;
    /**
     * Paging state. currentPage starts at 0 and only advances while it is below lastPage. With
     * lastPage 2, at most two more pages are requested.
     */
    int currentPage  = 0;
    int lastPage = 0;
    boolean isCancelClick = false;
    /**
     * After any chip tap exactly one of these flags is true. bAll starts true to match the initial
     * "all" selection.
     */
    boolean isDataSearched = false,bPending,bAccepted,bAll = true,bShipped,bDelivered,bReturned,bCancelled;
    /**
     * Handed to the filter sheet as the current choice, so it starts as "pending" even though the
     * sheet's own results are "all", "1", "2" or "3".
     */
    String NewSelection = "pending";
    Button delivered,returned,shipped,pending,accepted,all,cancelled;
    String thisMonthFirstDate,thisMonthLastDate,lastMonthFirstDate,lastMonthLastDate;
    boolean isSearchClicked = false;
    String startDate,endDate;
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    HorizontalScrollView hsv;
    ProgressBar pbBottom;
    long allCount,cancelledCount,pendingCount,deliveredCount,returnedCount,shipperCount,bookedCount,returnInCount,deliveryCount,lostCount,pickedUpCount;
    CollectionReference collection;
    RelativeLayout rvBottom;
    ShimmerFrameLayout shimmerOrders;
    String num,number;
    /**
     * Passed to the status sheet so it can mark the current choice.
     */
    int selectedStatus = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_order_confirmation, container, false);
        back = v.findViewById(R.id.back1);
        history = v.findViewById(R.id.history);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,OrderConfirmationDashboard.class);
                startActivity(intent);
            }
        });

        rlSpinner = v.findViewById(R.id.rlSpinner);
        imFil = v.findViewById(R.id.fil);
        recived = v.findViewById(R.id.recived);
        recived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sheet position 0 confirms via requestConfirmation and 1 via SMS. Any other
                // position falls through to the call option.
                new OrderConfirmationChooseBottomSheet(mActivity, new WrongOtpCallBacks() {
                    @Override
                    public void close(int position) {
                    if(position  == 0) {
                        requestConfirmation(num);
                    }else if(position == 1) {
                        requestConfirmationSMS(num);
                    }else {
                        requestConfirmationCall(num);
                    }
                    }

                    @Override
                    public void retry(int a) {

                    }
                }).show(getChildFragmentManager(),"orderConfirmationChooseBottomSheet");
            }
        });
        down = v.findViewById(R.id.down);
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
                // Positions 0 to 3 map to "all", "1", "2" and "3". Any other position leaves
                // NewSelection unchanged but still reloads the stats.
                new OrderConfirmationFilter(mActivity, NewSelection, new WrongOtpCallBacks() {
                    @Override
                    public void close(int position) {
                        if(position  == 0) {
                        NewSelection = "all";
                        }else if(position == 1) {
                            NewSelection = "1";
                        }else if(position == 2){
                            NewSelection = "2";
                        }else if(position ==3){
                            NewSelection = "3";
                        }
                        loadOrderStats();
                    }

                    @Override
                    public void retry(int a) {

                    }
                }).show(getChildFragmentManager(),"orderConfirmationFilter");
            }
        });
        bookApacket = v.findViewById(R.id.shareOnWhatsapp);
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before the packet booking screen is started.
                Dashboard.Minimize = false;
                Intent intent = new Intent(mActivity, generic_book_a_packet.class);
                // The extra is the string "true", not a boolean, so the receiver must read it with
                // getStringExtra.
                intent.putExtra("showSheet","true");

                startActivity(intent);
            }
        });
        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counts are copied into the sheet at tap time. Counts loaded while the sheet
                // is open are not shown in it.
                bottomSheet = new OrdersFilterBottomSheet(mActivity,allCount,pendingCount,
                        shipperCount,deliveredCount,returnInCount,returnedCount,
                        bookedCount,deliveryCount,cancelledCount,pickedUpCount,
                        selectedStatus, lostCount,new singleAction() {
                    @Override
                    public void check(int pos) {
                        // The field holds the sheet created by this tap, so dismiss targets the
                        // visible instance before the selection changes.
                        bottomSheet.dismiss();
                        setSelection(pos);
                    }
                });
                bottomSheet.show(getChildFragmentManager(), "OrdersFilterBottomSheet");
            }
        });
        // Reads the same preference as num below.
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
                    // Only exceptions thrown synchronously by the export call are caught here. A
                    // failure is printed instead of crashing the tap.
                    loadAllDataForCSV();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        delivered = v.findViewById(R.id.delivered);
        returned = v.findViewById(R.id.returned);
        rvDate = v.findViewById(R.id.rvDate);
        cancelled = v.findViewById(R.id.cancelled);
        rlRed = v.findViewById(R.id.rlRed);
        // Each chip handler sets its own flag, paints itself orange with white text, and greys
        // every other chip (#808080). The filter codes are: all "10", pending "0", accepted "1",
        // shipped "3", delivered "5", returned "12", cancelled "2". Adding a chip means updating
        // every handler.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Unlike the other chips, "all" filters after restyling rather than before.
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
            public void onClick(View view) {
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
        txDateStart = v.findViewById(R.id.tvStart);
        shimmerOrders = v.findViewById(R.id.shimmerOrders);
        tvSearch = v.findViewById(R.id.tvSearch);
        cancel = v.findViewById(R.id.cancel);
        txDateEnd = v.findViewById(R.id.tvEnd);
        noOrderFound = v.findViewById(R.id.no);
        search = v.findViewById(R.id.search);
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateString = format.format(date.getTime());

        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The range start is a fixed constant and does not follow the current date.
        startDate = "2020-12-01";

        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Orders are scoped per business as Business/<phone>/orders. If the preference is null,
        // string concatenation puts "null" in the path.
        collection = db.collection("Business/"+num+"/orders");
        Date d = Calendar.getInstance().getTime();
        /* Date object */
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        endDate = dateFormat.format(d);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only after onCreateView has returned, so rcv is already assigned here even
                // though it is looked up later in this method.
                InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                mActivity.getCurrentFocus();
                //hide the keyboard
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                ordersModelArrayListSearch.clear();
                isSearchClicked = false;
                isDataSearched = false;
                rvDate.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                // The handler ends with isSearchClicked true, so bottom-of-list paging stays off
                // until the text watcher clears it on the empty text below.
                isSearchClicked = true;
                rcv.setVisibility(View.GONE);
                try {
                    noOrderFound.setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // This must be set before search.setText(null), because setText fires
                // onTextChanged synchronously and the watcher clears the flag there.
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
                InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                //hide the keyboard
                View v = mActivity.getCurrentFocus();
                // getCurrentFocus can return null, and a detached View avoids a null dereference
                // in that case.
                if (v == null)
                    v = new View(mActivity);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String text = search.getText().toString();
                // An empty query does nothing. The server-side search runs only on a non-empty
                // query.
                if(text!=null && text.length() > 0){
                    searchTv1(text);
                }

            }
        });
        try {
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // The keyboard's search key filters the loaded adapter locally, unlike the
                    // search button, which calls searchTv1. The action is consumed even for empty
                    // text, and other actions pass through.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String text = search.getText().toString();
                        if(text!=null && text.length() > 0){
                            // chequeOrdersAdapter must exist before the user can submit or type,
                            // or this call throws outside any try.
                            chequeOrdersAdapter.getFilter().filter(text);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text restores the full list, re-enables paging and shows the date row
                    // again. Both branches clear the filter; the cancel path also resets
                    // isCancelClick.
                    if (s == null || s.length() == 0) {
                        if(!isCancelClick){
                            chequeOrdersAdapter.getFilter().filter("");
                        }else {
                            chequeOrdersAdapter.getFilter().filter("");
                            isCancelClick = false;
                        }
                        isSearchClicked = false;
                        rvDate.setVisibility(View.VISIBLE);




                    }else {
                        // Six or more characters filter live. One to five characters only reveal
                        // the cancel button. For example, "12345" shows cancel without filtering,
                        // and "123456" filters. Pasting six or more characters at once filters
                        // without ever showing cancel.
                        if(s.length() > 5){
                            isSearchClicked = false;

                            chequeOrdersAdapter.getFilter().filter(s.toString());
                        }else if(s.length() > 0) {
                            cancel.setVisibility(View.VISIBLE);
                        }
                    }
                    // filter your list from your input
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        }catch ( Exception e){
            e.printStackTrace();
        }
        //setup the recycler view
        rcv = v.findViewById(R.id.rcv);
        // Keeps up to 500 off-screen item views bound. This avoids rebinding while scrolling back,
        // at the cost of memory.
        rcv.setItemViewCacheSize(500);
        // A ViewTreeObserver scroll listener fires for any scroll in the window, not only rcv, so
        // the bottom check below is what limits loading to the list end.
        rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isSearchClicked) {

                    // canScrollVertically(1) is false once the list cannot move further down,
                    // meaning the last item is reached.
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            // No paging while search results are shown or once the last page is
                            // reached. The page counter is advanced before the load is requested.
                            if(!isDataSearched && currentPage < lastPage){
                                currentPage ++;
                                loadOrdersPagination();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    rcv.canScrollVertically(-1);
                }
            }
        });
        Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.MONTH, 0);
        calendar2.set(Calendar.DAY_OF_MONTH, 1);
        // First and last day of the current month. getActualMaximum follows the month's real
        // length, e.g. 29 for February in a leap year and 30 for April.
        thisMonthFirstDate = format.format(calendar2.getTime());
        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));
        thisMonthLastDate = format.format(calendar2.getTime());

        Calendar calendar3 = Calendar.getInstance();
        // Stepping back a month before setting day 1 stays correct at month ends. From March 31,
        // add gives the last day of February (clamped), and day 1 then gives February 1.
        calendar3.add(Calendar.MONTH, -1);
        calendar3.set(Calendar.DAY_OF_MONTH, 1);
        lastMonthFirstDate = format.format(calendar3.getTime());
        calendar3.set(Calendar.DAY_OF_MONTH, calendar3.getActualMaximum(Calendar.DAY_OF_MONTH));
        lastMonthLastDate = format.format(calendar3.getTime());
        // Tapping either date block opens the matching picker for the range ends.
        LinearLayout l1 = v.findViewById(R.id.linearStart);
        LinearLayout l2 = v.findViewById(R.id.linearEnd);
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseEndDate();
            }
        });
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chooseDateStart();
            }
        });

        String date1 = txDateStart.getText().toString();
        String date2 = txDateStart.getText().toString();

        return v;
    }
}

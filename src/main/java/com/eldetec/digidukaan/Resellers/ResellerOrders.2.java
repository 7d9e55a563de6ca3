package com.eldetec.digidukaan.Resellers;

import android.content.Context;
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
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ResellerOrders   extends ParentClass {
    ImageButton back;
    TextView headingTxt;
    String name = "Orders";

    String id;

    String number, num;
    String startDate, endDate;
    TextView tvTotal, tvCom,tvSale;
    ProgressBar pbCom, pbTotal, pbSale, pbBottom;
    /**
     * Exactly one of these flags is true at a time. bAll starts true, matching the initially
     * selected "all" button.
     */
    boolean bAll = true, bPending, bAccepted, bShipped, bDelivered, bReturned, bCancelled;
    Button pending, all, accepted, shipped, delivered, returned, cancelled;
    String thisMonthFirstDate, thisMonthLastDate, lastMonthFirstDate, lastMonthLastDate;
    TextView txDateStart, txDateEnd;
    /**
     * One-shot flag, set by the cancel button and consumed by the next empty-text event in the
     * text watcher.
     */
    boolean isCancelClick = false;
    /**
     * Counts shown in the filter sheet. They stay 0 until stats are loaded.
     */
    long allCount, pendingCount, cancelledCount, deliveredCount, returnedCount, returnInCount, bookedCount, pickedUpCount, deliveryCount,shipperCount,lostCount;
    RecyclerView rcv;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    EditText search;
    TextView tvSearch;
    ImageButton cancel;
    CollectionReference collection;
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    /**
     * Pagination state. currentPage is advanced by the scroll listener while it is below lastPage.
     */
    int currentPage = 0;
    int lastPage = 0;
    /**
     * 0 means no status filter. The empty-text branch reloads unfiltered stats in that case and
     * filtered stats otherwise.
     */
    int selectedStatus = 0;
    RelativeLayout noOrderFound, rvBottom, rlRed, down, rvDate, rlSpinner;
    ShimmerFrameLayout shimmerOrders;
    HorizontalScrollView hsv;
    ImageButton ibExcel;

    /**
     * While true, the scroll listener does not load further pages.
     */
    boolean isSearchClicked = false;
    OrdersFilterBottomSheet bottomSheet;

    /**
     * While true, reaching the bottom of the list loads no further pages.
     */
    boolean isDataSearched = false;
    ImageButton imFil;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reseller_orders);
        tvCom=findViewById(R.id.tvCom);
        tvTotal=findViewById(R.id.tvOrders);
        tvSale=findViewById(R.id.tvSale);
        pbCom=findViewById(R.id.pbCom);
        pbTotal=findViewById(R.id.pbOrders);
        pbSale=findViewById(R.id.pbSale);
        loadLanguage();
        rlSpinner=findViewById(R.id.rlSpinner);


        Intent myIntent = getIntent(); // gets the previously created intent
        // Without an "id" extra, id stays null.
        if (myIntent.hasExtra("id")) {
            id = myIntent.getStringExtra("id");
        }

            try {
                // Without a "name" extra, the heading keeps the default "Orders".
                if (myIntent.hasExtra("name")) {
                    name = myIntent.getStringExtra("name");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            imFil=findViewById(R.id.fil);
            headingTxt = findViewById(R.id.headingTxt);
            headingTxt.setText(name);
            back = findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();

                }
            });



            down=findViewById(R.id.down);
            ibExcel=findViewById(R.id.excel);
            ibExcel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadExcelData();
                }
            });
            imFil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The filter icon reuses the spinner's click handler, so both open the same
                    // sheet with the same counts.
                    rlSpinner.performClick();
                }
            });
            rlSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new sheet is built on every click from the counts as they are now. Before
                    // any stats have loaded, every count is still 0, the default for long fields.
                    bottomSheet = new OrdersFilterBottomSheet(ResellerOrders.this,allCount ,
                            pendingCount,
                            shipperCount,
                            deliveredCount,
                            returnInCount ,
                            returnedCount,
                            bookedCount,
                            deliveryCount,
                            cancelledCount,
                            pickedUpCount,selectedStatus,lostCount, new singleAction() {
                        @Override
                        public void check(int p) {
                            // The sheet is dismissed before the selection is applied, so the
                            // callback must keep a reference to the sheet it came from.
                            bottomSheet.dismiss();
                            setSelection(p);
                        }
                    });
                    bottomSheet.show(getSupportFragmentManager(), "OrdersFilterBottomSheet");
                }
            });
            number = NewOTPActivity.getPREF_PhoneNumber(this);
            pbBottom=findViewById(R.id.pbBottom);
            rvBottom = findViewById(R.id.rvBottom);

        all = findViewById(R.id.all);
        pending = findViewById(R.id.pending);
        accepted = findViewById(R.id.accepted);
        shipped = findViewById(R.id.shipped);
        hsv = findViewById(R.id.Hsv);
        // Export failures are only printed, so the screen keeps running.
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    loadAllDataForCSV();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        delivered = findViewById(R.id.delivered);
        returned = findViewById(R.id.returned);
        rvDate= findViewById(R.id.rvDate);
        cancelled = findViewById(R.id.cancelled);
        rlRed = findViewById(R.id.rlRed);
        // Each status button sets exactly one of the b* flags to true, highlights itself and greys
        // the other six. It then passes its own code to filter(): all "10", pending "0", accepted
        // "1", shipped "3", delivered "5", returned "12", cancelled "2".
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
                filter("10");

            }
        });


        // Unlike the "all" button, this handler and the other single-status buttons call filter()
        // before updating the flags and colours.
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

        txDateStart = findViewById(R.id.tvStart);
        shimmerOrders = findViewById(R.id.shimmerOrders);
        tvSearch = findViewById(R.id.tvSearch);
        cancel = findViewById(R.id.cancel);
        txDateEnd = findViewById(R.id.tvEnd);
        noOrderFound = findViewById(R.id.no);
        search = findViewById(R.id.search);

            Date date = new Date();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            formatter.format(date.getTime());

            Calendar nd = Calendar.getInstance();
            nd.add(Calendar.MONTH, 0);
            nd.set(Calendar.DAY_OF_MONTH, 1);
            // The range start is a fixed constant rather than a derived date. Both ends use the
            // yyyy-MM-dd pattern.
            startDate = "2020-12-01";

            num = NewOTPActivity.getPREF_PhoneNumber(this);
            // Orders are read from the orders collection under the business document, keyed by the
            // phone number from NewOTPActivity.getPREF_PhoneNumber. The same value is also stored
            // in number.
            collection = db.collection("Business/"+num+"/orders");
            Date c = Calendar.getInstance().getTime();
            // Locale.US keeps endDate in ASCII digits on any device. The month boundaries below
            // use formatter, which follows the device locale instead.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formattedDate = df.format(c);
            // The default range runs from the fixed start date up to today.
            endDate = formattedDate;


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    // Drops the previous search results before the unsearched list is reloaded.
                    ordersModelArrayListSearch.clear();
                    isSearchClicked = false;
                    isDataSearched =false;
                    rvDate.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    tvSearch.setVisibility(View.VISIBLE);
                    // This overrides the false set a few lines above. Paging stays off while the
                    // list is hidden and reloading, until the text watcher resets the flag.
                    isSearchClicked = true;
                    rcv.setVisibility(View.GONE);
                    try {
                        noOrderFound.setVisibility(View.GONE);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Set before the text is cleared below, so the text watcher's empty-text
                    // branch skips its own reload and only resets this flag. Without it, clearing
                    // would start a second load next to the loadOrderStats call at the end of this
                    // handler.
                    isCancelClick = true;
                    shimmerOrders.setVisibility(View.VISIBLE);
                    shimmerOrders.startShimmer();
                    // Clearing the field can fire onTextChanged with empty text. That branch sees
                    // isCancelClick, consumes it, and sets isSearchClicked back to false, so
                    // paging resumes after the cancel.
                    search.setText(null);

                    loadOrderStats();
                }
            });


                    tvSearch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // getCurrentFocus() can be null here. A newly created view is not
                            // attached to a window, so its token is null and the keyboard is not
                            // hidden in that case.
                            inputMethodManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? new View(ResellerOrders.this).getWindowToken() : getCurrentFocus().getWindowToken(), 0);
                            String mytext = search.getText().toString();
                            // An empty query is ignored, so an empty field never triggers a search
                            // from the button or the keyboard.
                            if (mytext != null && mytext.length() > 0) {
                                searchTv1(mytext);
                            }
                        }
                    });
                    try {
                        // The keyboard's search action is routed through the search button, so
                        // both take the same path and the same empty-query check.
                        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                    tvSearch.performClick();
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
                        public void onTextChanged(CharSequence cs, int start, int before, int count) {
                            // An empty field restores the unsearched list. It reloads with the
                            // status filter when one is selected (selectedStatus != 0), and
                            // without it otherwise. The reload is skipped once when the text was
                            // cleared by the cancel button.
                            if (cs == null || cs.length() == 0) {
                                if (!isCancelClick) {
                                    if (selectedStatus != 0) {
                                        loadOrderStatsFilter();
                                    } else {
                                        loadOrderStats();
                                    }
                                } else {
                                    isCancelClick = false;
                                }
                                //when text length is 0 we need to reset original data
                                isSearchClicked = false;
                                rvDate.setVisibility(View.VISIBLE);
                            } else {
                                // Live search runs only past five characters. For example, "12345"
                                // only shows the cancel button, while "123456" calls searchText.
                                // Each further keystroke past five searches again.
                                if (cs.length() > 5) {

                                    isSearchClicked = false;
                                    searchText(cs.toString());
                                } else if (cs.length() > 0) {
                                    // With one to five characters only the cancel button appears.
                                    // The current list is left as it is.
                                    cancel.setVisibility(View.VISIBLE);
                                }
                            }

                        }


                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });


                    // rcv is first assigned here, after the cancel listener that uses it has been
                    // registered. That works only because click handlers run after onCreate has
                    // returned.
                    rcv = findViewById(R.id.rcv);
                    // This listener is on the view tree, so it fires for any scroll in the window,
                    // not just this list. It loads the next page only when the list cannot scroll
                    // further down, no search is active, and pages remain.
                    rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if (!isSearchClicked) {

                                // load the next page once the list reaches its bottom
                                if (!rcv.canScrollVertically(1)) {

                                    try {
                                        if (!isDataSearched) {
                                            // The page counter is advanced before the load starts.
                                            // With currentPage 0 and lastPage 2, reaching the
                                            // bottom loads page 1, then page 2, then nothing more.
                                            if (currentPage < lastPage) {
                                                currentPage = currentPage + 1;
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

                    // Computes the first and last day of this month and of last month as
                    // yyyy-MM-dd strings. The last day comes from getActualMaximum, so it gives 28
                    // or 29 for February, 30 or 31 elsewhere.
                    Calendar cal1 = Calendar.getInstance();
                    Calendar nd1 = Calendar.getInstance();
                    nd1.add(Calendar.MONTH, 0);
                    nd1.set(Calendar.DAY_OF_MONTH, 1);
                    thisMonthFirstDate = formatter.format(nd1.getTime());
                    cal1.set(Calendar.DATE, cal1.getActualMaximum(Calendar.DATE));
                    thisMonthLastDate = formatter.format(cal1.getTime());
                    Calendar nd2 = Calendar.getInstance();
                    // On the 31st of a month following a 30-day month, subtracting one month
                    // clamps to the 30th. Setting the day to 1 afterwards still yields the correct
                    // first day of last month.
                    nd2.add(Calendar.MONTH, -1);
                    nd2.set(Calendar.DAY_OF_MONTH, 1);
                    lastMonthFirstDate = formatter.format(nd2.getTime());
                    nd2.set(Calendar.DATE, nd2.getActualMaximum(Calendar.DATE));
                    lastMonthLastDate = formatter.format(nd2.getTime());
                    LinearLayout linearStart = findViewById(R.id.linearStart);


                    LinearLayout linearEnd = findViewById(R.id.linearEnd);
                    linearEnd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            chooseEndDate();
                        }
                    });

                    linearStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            chooseDateStart();
                        }
                    });

                    txDateStart.getText().toString();
                    txDateStart.getText().toString();
    }


}

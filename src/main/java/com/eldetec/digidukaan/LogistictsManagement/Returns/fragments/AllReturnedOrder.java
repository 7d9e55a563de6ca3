/*
 * Lists the business's return orders for a date range, fetched page by page from the Retrofit
 * return-orders endpoint, with text search, start and end date pickers and CSV export. onResume
 * empties the search box and, after a short delay, calls loadOrderStats. That method replaces
 * arrayList with the page that currentPage names and records currentPage and lastPage from the
 * reply. Reaching the list bottom advances currentPage, and loadOrdersPagination appends that page
 * to the same list. searchText shows a separate result list and sets isSearchClicked, pausing
 * paging until the box is emptied. Export paths fill newCsvMainOrdersModelList and end in
 * createCsv, which may wait on a storage permission request before previewPdf opens the file.
 */
package com.eldetec.digidukaan.LogistictsManagement.Returns.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.PaidOrders;
import com.eldetec.digidukaan.LogistictsManagement.Returns.ManageReturns;
import com.eldetec.digidukaan.LogistictsManagement.Returns.adapter.ReturnOrdersAdapter;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.CsvOrderResponse;
import com.eldetec.digidukaan.Repository.Models.OrdersReturn;
import com.eldetec.digidukaan.Repository.Models.ReturnOrderResponse;
import com.eldetec.digidukaan.Repository.Models.SearchOrderReturnResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds all screen state in instance fields shared by the click handlers, the scroll listener and
 * the network callbacks, none of which synchronise. Several of those callbacks use mActivity,
 * which is null before onAttach and after onDetach.
 */
public class AllReturnedOrder extends Fragment {
    View v;
    Button all, pending, accepted, shipped, delivered, returned, cancelled;
    /**
     * Status counts handed unchanged to the filter bottom sheet each time it is opened from the
     * spinner.
     */
    long allCount, pendingCount, shipperCount, deliveredCount, returnInCount, returnedCount, deliveryCount, bookedCount, cancelledCount, pickedUpCount, lostCount;
    /**
     * Bottom spinner and strip shown while loadPagination fetches a Firestore page, hidden again
     * after that page's last row is processed.
     */
    private ProgressBar pbBottom;
    private RelativeLayout rvBottom;
    /**
     * Placeholder animation shown while a list, page or search request is pending; a reply that is
     * shown or found empty hides it again.
     */
    private ShimmerFrameLayout shimmerOrders;
    private RecyclerView rcv;
    private RelativeLayout rlSpinner;
    private ImageButton imFil;
    ProgressDialog progressDialog;
    boolean bAll = true, bPending, bAccepted, bShipped, bDelivered, bReturned, bCancelled;
    boolean isPendingCount, isShipperCount, isDeliveredCount, isReturnInCount, isReturnedCount, isBookedCount, isDeliveryCount, isCancelledCount, isAllCount, isPickedUpCount, isLostCount;
    /**
     * Each date picker sets its own flag after a choice and reloads only when the other flag is
     * already set, so picking just one end of the range updates its label without refetching.
     * Neither flag is cleared again anywhere here, the remove buttons included, so after both
     * pickers have been used once every later pick reloads at once.
     */
    boolean isStartSelected, isEndSelected;
    String TotalCod;
    /**
     * Firestore handle; orders are read from a per-business collection built in onCreateView from
     * the stored phone number.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Firestore query over the orders collection, ordered by created_at descending and bounded by
     * the startDate and endDate held when onResume first built it. loadPagination pages through it
     * with a document cursor.
     */
    Query query1;
    /**
     * Rows of the Firestore-based list, appended by loadPagination and cleared by loadDate.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    /**
     * Emptied by the cancel button when search mode ends.
     */
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    private String number;
    private TextView txDateStart, txDateEnd;
    private RelativeLayout rvDate;
    private RelativeLayout noOrderFound;
    NewOrdersAdapter adapter;
    boolean isSentToOrderDetails = false;
    boolean isCancelClick = false;
    /**
     * Server page numbers for the return-orders list. Both start at 0; every non-empty list reply
     * overwrites them with current_page and last_page, and the scroll listener asks for another
     * page only while currentPage is below lastPage. Example: a reply with current_page 2 and
     * last_page 4 lets two more bottom-of-list scrolls fetch pages 3 and 4, after which scrolling
     * loads nothing.
     */
    int currentPage = 0;
    int lastPage = 0;
    // Set while a next-page request is out: scroll events ask for no further page until it answers.
    boolean isPageLoading = false;
    /**
     * Adapter currently bound to the list; replaced by every full load, every page load and every
     * search row.
     */
    ReturnOrdersAdapter chequeOrdersAdapter;
    String lastMonthFirstDate;
    String lastMonthLastDate;
    String thisMonthFirstDate;
    String thisMonthLastDate;
    /**
     * Last filter sheet shown, kept in a field so its own callback can dismiss it.
     */
    OrdersFilterBottomSheet bottomSheet;
    /**
     * Rows shown by ReturnOrdersAdapter for the date-range list. loadOrderStats replaces it with a
     * fresh list and loadOrdersPagination appends to it. The details callback indexes into it by
     * adapter position, so positions match rows only while the bound adapter was built on this
     * same list object.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * ChequeOrderModel copies of the rows fetched by loadAllDataForCSV; the file itself is written
     * from newCsvMainOrdersModelList.
     */
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();
    /**
     * Status filter sent as status_id by the Volley requests and passed to the filter sheet;
     * emptying the search box reloads the list only while it is 0.
     */
    int selectedStatus = 0;
    /**
     * Firestore cursor for loadPagination: the last document of the previous page, or null once no
     * further page exists, in which case loadPagination returns without a request.
     */
    DocumentSnapshot lastVisible;
    CollectionReference collection;
    /**
     * Range bounds as yyyy-MM-dd text sent with every list, search and export request. startDate
     * falls back to a fixed earliest day whenever no start is picked, endDate to today.
     */
    String startDate, endDate;
    private int mYear, mMonth, mDay;
    String num;
    /**
     * Requested together by createCsv under request code 1, the code onRequestPermissionsResult
     * matches.
     */
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    TextView tvSearch;
    ImageButton cancel;
    EditText search;
    /**
     * True while search results are on screen; the scroll listener then requests no pages, so
     * search results are never mixed with paged rows.
     */
    boolean isSearchClicked = false;
    ArrayList<ChequeOrderModel> searchList = new ArrayList<>();
    /**
     * Set by searchTv1 and cleared by both list loads; while true the scroll listener also
     * requests no pages.
     */
    boolean isDataSearched = false;
    Button bookApacket;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Host activity captured in onAttach and cleared in onDetach; network callbacks reach the host
     * through it.
     */
    private Activity mActivity;
    String updatedStatusOnFireStore;
    private ImageButton ibExcel;
    private RelativeLayout down;
    HorizontalScrollView hsv;
    private String paddedMonth;
    private String paddedDay;
    private RelativeLayout rlRed;
    /**
     * Rows written by createCsv. loadExcelData and newExcelDownload clear it before their request,
     * while loadAllDataForCSV clears it only when its first new row arrives.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    /**
     * Marks that createCsv has asked for storage permission and is waiting for the answer. It
     * limits the request to once per export: on the repeat call from onRequestPermissionsResult
     * the permission check is skipped even if permission was refused, the flag is reset and
     * writing is attempted, with any failure caught and the progress dialog dismissed.
     */
    private boolean storagePermissionAsked;

    String ExtraCharges;

    public static PaidOrders newInstance(String param1, String param2) {
        PaidOrders fragment = new PaidOrders();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflates the list screen and wires every control. It sets the default range, fixed earliest
     * start and today as end, but fetches nothing itself; the first load is posted from onResume.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before inflation so the layout's strings resolve against the language stored in
        // preferences.
        loadLanguage();
        v = inflater.inflate(R.layout.fragment_all_returned_order, container, false);
        rlSpinner = v.findViewById(R.id.rlSpinner);
        imFil = v.findViewById(R.id.fil);
        down = v.findViewById(R.id.down);
        ibExcel = v.findViewById(R.id.excel);
        // The spreadsheet button exports through the Retrofit CSV endpoint in loadExcelData.
        ibExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               loadExcelData();
            }
        });
        // The filter icon reuses the spinner's click handler, so both open the same bottom sheet.
        imFil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSpinner.performClick();
            }
        });
        bookApacket = v.findViewById(R.id.shareOnWhatsapp);
        // Opens the packet booking screen with its sheet requested. The static Dashboard.Minimize
        // is cleared before leaving, and showSheet travels as the string true rather than a
        // boolean extra, so the receiver must read it as a string.
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                Intent i = new Intent(mActivity, generic_book_a_packet.class);
                i.putExtra("showSheet", "true");
                startActivity(i);
            }
        });
        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is built on each click from the current counts and selectedStatus.
                // Its callback only dismisses it and ignores the value it receives, so
                // selectedStatus is not changed from here.
                bottomSheet = new OrdersFilterBottomSheet(mActivity, allCount, pendingCount, shipperCount, deliveredCount, returnInCount, returnedCount, bookedCount, deliveryCount, cancelledCount, pickedUpCount, selectedStatus, lostCount, new singleAction() {
                    @Override
                    public void check(int aa) {
                        bottomSheet.dismiss();
                    }
                });
                bottomSheet.show(getChildFragmentManager(),
                        "OrdersFilterBottomSheet");
            }
        });
        // Phone number from stored preferences, used as the business key for Firestore and for the
        // Volley requests.
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        pbBottom = v.findViewById(R.id.pbBottom);
        rvBottom = v.findViewById(R.id.rvBottom);
        all = v.findViewById(R.id.all);
        pending = v.findViewById(R.id.pending);
        accepted = v.findViewById(R.id.accepted);
        shipped = v.findViewById(R.id.shipped);
        hsv = v.findViewById(R.id.Hsv);
        // The download button exports through the Volley request in loadAllDataForCSV; an
        // exception thrown while starting it is printed and swallowed.
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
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
        txDateStart = v.findViewById(R.id.tvStart);
        shimmerOrders = v.findViewById(R.id.shimmerOrders);
        tvSearch = v.findViewById(R.id.tvSearch);
        cancel = v.findViewById(R.id.cancel);
        txDateEnd = v.findViewById(R.id.tvEnd);
        noOrderFound = v.findViewById(R.id.no);
        search = v.findViewById(R.id.search);
        final Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String firstCheck = format.format(date.getTime());
        Calendar cal = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();
        cal1.add(Calendar.MONTH, 0);
        cal1.set(Calendar.DATE, 1);
        // Fixed earliest start used when no start date is picked. chooseDateStart compares against
        // this exact string to treat the start as unset and opens on today instead, so both places
        // must change together.
        startDate = "2020-12-01";
        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Per-business Firestore collection keyed by the stored phone number; it is used only to
        // build query1 in onResume.
        collection = db.collection("Business/" + num + "/orders");
        Date c = Calendar.getInstance().getTime();
        // Formatted with Locale.US so the string matches the yyyy-MM-dd text the pickers build,
        // whatever default locale setLocale has installed.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = df.format(c);
        endDate = formattedDate;
        // Leaves search mode: hides the keyboard, drops search state, shows the date row again and
        // reloads the range list behind the shimmer.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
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
                } catch (Exception es) {
                    es.printStackTrace();
                }
                // Must be set before the text is cleared. setText fires the text watcher
                // synchronously with empty text, and the watcher consumes this flag instead of
                // starting its own loadOrderStats, so the explicit call below runs exactly once.
                // The same watcher pass also sets isSearchClicked back to false, undoing the
                // assignment just above.
                isCancelClick = true;
                shimmerOrders.setVisibility(View.VISIBLE);
                shimmerOrders.startShimmer();
                search.setText(null);
                loadOrderStats();


            }
        });
        // Searches for the box's current text after hiding the keyboard; empty text does nothing.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager)
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                // check if no view has focus:
                View focs = mActivity.getCurrentFocus();
                if (focs == null)
                    focs = new View(mActivity);
                inputManager.hideSoftInputFromWindow(focs.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                String text = search.getText().toString();
                if (text != null) {
                    if (text.length() > 0) {
                        searchText(text);
                    }
                }


            }
        });
        try {
            // The keyboard's search action is routed through the same click handler as the search
            // label; returning true consumes it, and any other action falls through to default
            // handling.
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
        } catch (
                Exception es) {
            es.printStackTrace();
        }

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Three cases by length. Past five characters every change sends a new search; from
            // one to five the cancel button only appears; empty text goes back to the range list.
            // Example: typing an eight-character order id sends searches at the sixth, seventh and
            // eighth characters, each replacing the previous results.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    // search automatically once more than five characters are typed
                    if (s.length() > 5) {
                        isSearchClicked = false;
                        searchText(s.toString());
                    } else {
                        if (s.length() > 0) {
                            cancel.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Empty text caused by the cancel button or by onResume consumes isCancelClick
                    // and skips reloading, because those callers load the list themselves. Empty
                    // text left by the user reloads only when no status filter is set.
                    if (!isCancelClick) {
                        if (selectedStatus == 0) {
                            loadOrderStats();
                        }
                    } else {
                        isCancelClick = false;
                    }
                    isSearchClicked = false;
                    rvDate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rcv = v.findViewById(R.id.rcv);
        // Called on any scroll change in the view tree, not only the list's. At the bottom of the
        // list, outside search mode and outside searchTv1 results, it asks for the next page when
        // one remains and no page request is pending.
        rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isSearchClicked) {
                    // reached the bottom: load the next page if there is one
                    if (!rcv.canScrollVertically(1)) {
                        try {

                            if (!isDataSearched) {
                                if (currentPage < lastPage && !isPageLoading) {
                                    // currentPage is advanced before the request so
                                    // loadOrdersPagination asks for the next page; the reply then
                                    // overwrites it with the server's current_page.
                                    // loadOrdersPagination sets isPageLoading synchronously, so
                                    // scroll events fired while the request is out do not send the
                                    // same page again.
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
        /**
         * Get the current month first and last date.
         */

        Calendar cal3 = Calendar.getInstance();
        // First and last day of this month. Adding zero months leaves the calendar unchanged, DATE
        // 1 moves to the first day, and getActualMaximum gives that month's length, e.g. 30 for a
        // 30-day month, so the last date ends in 30.
        cal3.add(Calendar.MONTH, 0);
        cal3.set(Calendar.DATE, 1);
        thisMonthFirstDate = format.format(cal3.getTime());

        cal3.set(Calendar.DATE, cal3.getActualMaximum(Calendar.DATE));
        thisMonthLastDate = format.format(cal3.getTime());

        /**
         * Get the previous month first and last date.
         */

        Calendar cal4 = Calendar.getInstance();
        // Same for the previous month. Setting DATE to 1 after stepping back makes the result
        // independent of today's day: from the 31st, stepping back clamps to the shorter month's
        // last day, and DATE 1 then lands on that month's first day.
        cal4.add(Calendar.MONTH, -1);
        cal4.set(Calendar.DATE, 1);
        lastMonthFirstDate = format.format(cal4.getTime());

        cal4.set(Calendar.DATE, cal4.getActualMaximum(Calendar.DATE));
        lastMonthLastDate = format.format(cal4.getTime());

        LinearLayout l = v.findViewById(R.id.linearStart);
        LinearLayout l1 = v.findViewById(R.id.linearEnd);
        // Tapping either date block opens the matching picker.
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseEndDate();
            }
        });
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDateStart();
            }
        });
        txDateStart.getText().toString();
        txDateStart.getText().toString();

        return v;
    }

    /**
     * Resets the screen each time the fragment resumes: builds the Firestore query on first use,
     * empties the search box without triggering the watcher's reload, hides the keyboard and posts
     * loadOrderStats, which requests whatever page currentPage holds at that moment.
     */
    @Override
    public void onResume() {
        if (query1 == null) {
            // created_at is stored as text, so the range is a string comparison. That orders
            // correctly because the yyyy-MM-dd HH:mm:ss form has fixed-width fields from year down
            // to second. Padding the bounds with 00:00:00 and 23:59:59 makes both end days
            // inclusive.
            query1 = collection.orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59");
        }
        try {
            // Wraps the clear in isCancelClick so the watcher's empty-text branch does not start a
            // second load; resetting it afterwards clears the flag even if the watcher did not
            // run.
            isCancelClick = true;
            search.setText("");
            isCancelClick = false;
        } catch (Exception es) {
            try {
                es.printStackTrace();
            } catch (Exception esxx) {
                esxx.printStackTrace();
            }
        }
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        } catch (Exception ew) {
            ew.printStackTrace();
        }
        // Deferred by 100 ms through a Handler on the calling thread's looper; an exception inside
        // is printed and swallowed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadOrderStats();
                } catch (Exception esxx) {
                    esxx.printStackTrace();
                }
            }
        }, 100);
        super.onResume();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cached so network callbacks can reach the host after the request returns; onDetach sets
        // it back to null, and callbacks arriving after that see null.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onDestroy() {
        // Cancels requests tagged with this fragment on the shared Volley queue. Of the requests
        // here, loadAllDataForCSV tags its request this way; Retrofit calls and requests on
        // private queues keep running. onDestroy precedes onDetach, so mActivity is still set.
        MyApplication.getRequestQueue(mActivity).cancelAll(this);
        super.onDestroy();
    }

    /**
     * Lets the host reload the screen by re-running onResume, including its super call; any
     * exception is printed and swallowed.
     */
    public void refresh() {
        try {
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the list into its loading state: hides the list and the empty view, clears the
     * Firestore rows, starts the shimmer and rereads the stored phone number.
     */
    private void loadDate(String startDate, String endDate) throws ParseException {
        rcv.setVisibility(View.GONE);
        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
    }

    /**
     * Stops the shimmer and shows either the list (false) or the empty view (true), never both.
     */
    public void showNoOrderFound(boolean show) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (show) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the next 100 Firestore orders after the given cursor and appends them to
     * ordersModelArrayList as OrdersModel rows. The guard reads the field lastVisible while the
     * query uses the parameter of the same name. The field moves to each document read, so it ends
     * on the page's last one. A page under 100 or an empty page sets it to null, so later calls
     * return at once; a failed task changes nothing.
     */
    private void loadPagination(DocumentSnapshot lastVisible, String startDate, String endDate) {
        if (this.lastVisible != null) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);
            // startAfter excludes the cursor document itself, so consecutive pages do not overlap.
            query1.limit(100).startAfter(lastVisible)
            .get()
            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        List<String> list = new ArrayList<>();
                        HashMap<String, Object> sd = new HashMap<>();
                        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            list.add(document.getId());
                            jsonArray.add((HashMap<String, Object>) document.getData());
                            AllReturnedOrder.this.lastVisible = document;
                        }
                        Log.d(AppSignatureHashHelper.TAG, list.toString());
                        if (jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                OrdersModel model = new OrdersModel();
                                model.setPriceList((String) jsonArray.get(i).get("amount"));
                                try {
                                    model.setOrderNumberList((String) jsonArray.get(i).get("order_id"));
                                } catch (Exception e) {
                                    // order_id may be stored as a number; the String cast then
                                    // throws, and the value is read as a Long and turned into
                                    // text.
                                    model.setOrderNumberList(String.valueOf((Long) jsonArray.get(i).get("order_id")));
                                }
                                model.setDateList((String) jsonArray.get(i).get("created_at"));
                                String statusIdddf = (String) jsonArray.get(i).get("status");
                                if (statusIdddf != null) {
                                    // Tracking fields are copied only when the status text
                                    // contains 11 anywhere, so values such as 11 and 110 both
                                    // match; otherwise both tracking fields are set to null.
                                    if (statusIdddf.contains("11")) {
                                        updatedStatusOnFireStore = (String) jsonArray.get(i).get("tracking_status");
                                        model.setTrackingStatus(updatedStatusOnFireStore);
                                        try {
                                            if (jsonArray.get(i).containsKey("courier_status_id")) {
                                                model.setNewTrackingStatus((String) jsonArray.get(i).get("courier_status_id"));
                                            }
                                        } catch (Exception F) {
                                            F.printStackTrace();
                                        }
                                    } else {
                                        model.setTrackingStatus(null);
                                        model.setNewTrackingStatus(null);
                                    }
                                } else {
                                    model.setTrackingStatus(null);
                                    model.setNewTrackingStatus(null);
                                }
                                model.setStatusList((String) jsonArray.get(i).get("status"));
                                model.setUrllist("https://assets-bucket.example/148811234127245499.jpg");
                                ArrayList<HashMap<String, Object>> sdd = (ArrayList<HashMap<String, Object>>) jsonArray.get(i).get("items");
                                sdd.size();
                                model.setItemCountList((String) jsonArray.get(i).get("products_count"));
                                if (jsonArray.contains("external_reference_no")) {
                                    model.setExternalRef((String) jsonArray.get(i).get("external_reference_no"));
                                } else {
                                    model.setExternalRef("N/A");
                                }
                                if (jsonArray.contains("payment_status")) {
                                    if (((String) jsonArray.get(i).get("payment_status")).equals("1")) {
                                        model.setPaymentType(("COD"));
                                    } else {
                                        model.setPaymentType(("Online"));
                                    }
                                } else {
                                    model.setPaymentType("COD");
                                }
                                if (jsonArray.contains("payment_status")) {
                                    if (((String) jsonArray.get(i).get("payment_status")).equals("1")) {
                                        model.setPaymentType(("COD"));
                                    } else {
                                        model.setPaymentType(("Online"));
                                    }
                                } else {
                                    model.setPaymentType("COD");
                                }
                                if (jsonArray.contains("name")) {
                                    model.setCustomerName((String) jsonArray.get(i).get("name"));
                                }
                                if (jsonArray.contains("phone")) {
                                    model.setCustomerPhone((String) jsonArray.get(i).get("phone"));
                                }
                                ordersModelArrayList.add(model);
                                // Work done once per page, after its last row: hide the bottom
                                // spinner, end paging on a short page, refresh the adapter if one
                                // exists. Example: a page of 37 documents is under 100, so the
                                // cursor is cleared and no further page is asked for.
                                if (i == jsonArray.size() - 1) {
                                    pbBottom.setVisibility(View.GONE);
                                    rvBottom.setVisibility(View.GONE);
                                    if (jsonArray.size() < 100) {
                                        AllReturnedOrder.this.lastVisible = null;
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            AllReturnedOrder.this.lastVisible = null;
                        }
                    } else {
                        task.getException().toString().length();
                    }
                }
            });
        }
    }

    /**
     * Opens the picker for the range start. It opens on the current start unless that is still the
     * fixed default, in which case it opens on today; its latest selectable day is the current
     * end.
     */
    private void chooseDateStart() {
        Calendar calendar = Calendar.getInstance();
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                calendar.setTime(date);
            }
        }
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Builds yyyy-MM-dd text from the picker's values. The month arrives
                        // 0-based, so monthOfYear 2 and dayOfMonth 7 become 03 and 07 after adding
                        // one and zero-padding both.
                        if (dayOfMonth < 10) {
                            paddedDay = String.valueOf(dayOfMonth);
                            paddedDay = "0" + paddedDay;
                        } else {
                            paddedDay = String.valueOf(dayOfMonth);
                        }
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            paddedMonth = String.valueOf(month);
                            paddedMonth = "0" + paddedMonth;
                        } else {
                            paddedMonth = String.valueOf(month);
                        }
                        startDate = year + "-" + paddedMonth + "-" + paddedDay;
                        // A new range restarts paging, so the next load asks for the first page.
                        currentPage = 0;
                        lastPage = 0;
                        // The host activity must be a ManageReturns, whose formatter turns the
                        // stored date into the short label; any other host throws
                        // ClassCastException here.
                        txDateStart.setText(((ManageReturns) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        isStartSelected = true;
                        // Reloads only after the end has also been picked at some point, so a
                        // first single choice does not fetch.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                            if (isEndSelected) {
                                loadOrderStats();
                            }
                        }
                    }
                }, mYear, mMonth, mDay);


        // The end date caps the picker so the start cannot come after it; an end that does not
        // parse leaves the cap unset.
        Date maxDate = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                maxDate = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (maxDate != null) {
                datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
            }
        }
        // Remove clears both ends, not only the start. startDate returns to the fixed default,
        // endDate to today, both labels to their prompts and paging to the first page before the
        // list reloads. isStartSelected and isEndSelected stay set, so any later single pick
        // reloads at once.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                String firstCheck = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
                endDate = firstCheck;
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();

            }
        });
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        // Repeats the cap; when maxDate is null the call throws and the exception is printed,
        // leaving the picker without a maximum.
        try {
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
        } catch (Exception ess) {
            ess.printStackTrace();
        }

        datePickerDialog.setMessage(getString(R.string.start));
        // Not cancelable, so the dialog closes only through one of its buttons.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();

    }

    /**
     * Opens the picker for the range end, starting on the current end. Its earliest selectable day
     * is the current start, which is the fixed default when none is picked, and its latest is the
     * current moment.
     */
    private void chooseEndDate() {
        Calendar calendar = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                calendar.setTime(date);
            }
        }
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if (dayOfMonth < 10) {
                            paddedDay = String.valueOf(dayOfMonth);
                            paddedDay = "0" + paddedDay;
                        } else {
                            paddedDay = String.valueOf(dayOfMonth);
                        }
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            paddedMonth = String.valueOf(month);
                            paddedMonth = "0" + paddedMonth;
                        } else {
                            paddedMonth = String.valueOf(month);
                        }
                        // Stored in the same padded form as the start; paging restarts, and the
                        // list reloads only once a start has also been picked.
                        endDate = year + "-" + paddedMonth + "-" + paddedDay;
                        currentPage = 0;
                        lastPage = 0;
                        txDateEnd.setText(((ManageReturns) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndSelected = true;
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0) {
                            if (isStartSelected) {
                                loadOrderStats();
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        // The current start becomes the earliest selectable end, so the range cannot be inverted
        // from this picker.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
            }
        }
        // Same full reset of both ends, labels and paging as the start picker's remove button,
        // followed by a reload.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));

                Date date = new Date();
                String firstCheck = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
                endDate = firstCheck;
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();

    }

    /**
     * Reformats a date string from one pattern to another using US month names. A string that
     * fails to parse is returned unchanged. Example: input pattern yyyy-MM-dd and output dd MMM yy
     * turn a value with month 03 and day 05 into 05 Mar followed by the two-digit year.
     */
    public String dateFormat_month_eng(String input, String output, String date) {
        String outputText;
        SimpleDateFormat inputFormat = new SimpleDateFormat(input, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(output, Locale.US);
        try {
            Date getAbbreviate = inputFormat.parse(date);
            if (getAbbreviate != null) {
                outputText = outputFormat.format(getAbbreviate);
            } else {
                outputText = date;
            }
            return outputText;
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return date;
    }

    /**
     * Loads the range list from scratch: clears and replaces arrayList, shows the shimmer and
     * requests the page in currentPage, which the date pickers reset to 0. On a non-empty reply it
     * records the server's current and last page, maps each OrdersReturn into a ChequeOrderModel
     * and binds a new adapter after the last row. HTTP errors and empty pages show the empty view;
     * a body without data shows it on code 404 and asks the host to refresh the token on 401.
     */
    private void loadOrderStats() {
        isDataSearched = false;
        arrayList.clear();
        try {
            noOrderFound.setVisibility(View.GONE);
        } catch (Exception es) {
            es.printStackTrace();
        }
        // A fresh list object, so the adapter bound after this load never shares rows with one
        // built earlier.
        arrayList = new ArrayList<>();
        try {
            shimmerOrders.setVisibility(View.VISIBLE);
            shimmerOrders.startShimmer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        String number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // A service proxy is created per request from the shared Retrofit client.
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // Sends the stored token, the range, the fixed values 1 and all, then the page number.
        Call<ReturnOrderResponse> apiCall = apiService.getReturnOrders(
                SharedPreferenceClass.getValue("dokaanToken", ""),
                startDate,
                endDate,
                "1",
                "all",
                currentPage
        );

        apiCall.enqueue(new Callback<ReturnOrderResponse>() {
                            @Override
                            public void onResponse(Call<ReturnOrderResponse> call, Response<ReturnOrderResponse> response) {
                                Log.i("API Response", "Response Code: " + response.code());
                                Log.i("API Response", "Response Headers: " + response.headers().toString());

                                try {
                                    // Non-2xx HTTP replies end here with a toast and the empty
                                    // view.
                                    if (!response.isSuccessful()) {
                                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                        shimmerOrders.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);
                                        noOrderFound.setVisibility(View.VISIBLE);
                                        return;
                                    }

                                    ReturnOrderResponse result = response.body();
                                    ApiResponse<ReturnOrderResponse> apiResponse = new ApiResponse<>(result);
                                    ReturnOrderResponse orderResponse = apiResponse.getData();

                                    // Each level of the body is checked before the row list is
                                    // used; anything missing falls through to the code checks
                                    // below, and a null body makes those checks throw into the
                                    // outer catch, which prints it.
                                    if (orderResponse != null && orderResponse.getData() != null && orderResponse.getData().getData() != null) {
                                        if (orderResponse.getData().getData().size() == 0) {
                                            shimmerOrders.setVisibility(View.GONE);
                                            rcv.setVisibility(View.GONE);
                                            noOrderFound.setVisibility(View.VISIBLE);
                                        } else if (orderResponse.getData().getData().size() > 0) {
                                            // Paging state follows the server from here on; these
                                            // two values drive the scroll listener.
                                            currentPage=orderResponse.getData().getCurrent_page();
                                            lastPage=orderResponse.getData().getLast_page();
                                            for (int i = 0; i < orderResponse.getData().getData().size(); i++) {
                                                OrdersReturn order = orderResponse.getData().getData().get(i);
                                                ChequeOrderModel model = null;
                                                try {
                                                    model = new ChequeOrderModel();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // This setter is outside a try, so an exception here
                                                // leaves the loop through the outer catch and no
                                                // adapter is bound for this load.
                                                model.setCheque_no(order.getOrder_id());


                                                try {
                                                    model.setPrice(order.getPrice());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setOther_charges("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                                try {
                                                    model.setCourier_status(order.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Numeric status id stored as text; the courier
                                                    // status text is stored separately above.
                                                    model.setStatus(String.valueOf(order.getStatus_id()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setOrder_no(order.getOrder_id());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setWeight("1");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    model.setPayment_mode(order.getPayment_mode());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // is_return_received 1 marks the return as received;
                                                    // any other value marks it as not received.
                                                    if (order.getIs_return_received() == 1) {
                                                        model.setIsReceived(true);
                                                    } else {
                                                        model.setIsReceived(false);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setOrder_date(order.getCreated_at());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    model.setTracking_no(order.getTracking_no());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Source codes: 0 is the business's own order; 1
                                                    // came from a reseller, with fromReseller and
                                                    // resellerOrder both true plus store name and link;
                                                    // 2 is a reseller order not flagged as from a
                                                    // reseller. Other non-null codes set only the
                                                    // reseller name, and a null code marks the row as
                                                    // not a reseller order.
                                                    String orderSource = order.getOrder_source();
                                                    if (orderSource != null) {
                                                        String storeName = "";
                                                        try {
                                                            model.setResellerName(order.getReseller_name());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (orderSource.equals("0")) {
                                                            model.setResellerOrder(false);
                                                            model.setFromReseller(false);
                                                        } else if (orderSource.equals("1")) {
                                                            try {
                                                                storeName = order.getOther_store_business_name();
                                                            } catch (Exception dd) {
                                                                dd.printStackTrace();
                                                            }
                                                            model.setStoreUrl(order.getOrder_source_name());
                                                            model.setFromReseller(true);
                                                            model.setResellerOrder(true);
                                                            model.setStoreNam(storeName);
                                                        } else if (orderSource.equals("2")) {
                                                            try {
                                                                storeName = order.getOther_store_business_name();
                                                            } catch (Exception dd) {
                                                                dd.printStackTrace();
                                                            }
                                                            model.setFromReseller(false);
                                                            model.setResellerOrder(true);
                                                            model.setStoreNam(storeName);
                                                            model.setStoreUrl(order.getOrder_source_name());

                                                        }
                                                    } else {
                                                        model.setResellerOrder(false);
                                                    }
                                                } catch (Exception dd) {
                                                    dd.printStackTrace();
                                                }


                                                try {
                                                    model.setPending_charges("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setGateway(order.getGateway_id());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                arrayList.add(model);
                                                Log.i("size", String.valueOf(i));
                                                // After the last row a new adapter is built over
                                                // arrayList. Its details callback opens OrderDetail
                                                // with the tapped row's order number; accept and
                                                // cancel do nothing on this screen.
                                                if (i == orderResponse.getData().getData().size() - 1) {
                                                    chequeOrdersAdapter = new ReturnOrdersAdapter(arrayList, mActivity, new ordersInterface() {
                                                        @Override
                                                        public void details(int position) {
                                                            isSentToOrderDetails = true;
                                                            ChequeOrderModel model1 = new ChequeOrderModel();
                                                            String id = arrayList.get(position).getOrder_no();

                                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                                            intent.putExtra("id", id);
                                                            startActivity(intent);
                                                        }

                                                        @Override
                                                        public void acceptOrder(String orderId) {

                                                        }

                                                        @Override
                                                        public void cancelOrder(int position) {

                                                        }
                                                    }, false);
                                                    // A new layout manager and adapter are set on every
                                                    // full load, so the list is shown from its first
                                                    // row.
                                                    rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                                    rcv.setAdapter(chequeOrdersAdapter);
                                                    rcv.setVisibility(View.VISIBLE);
                                                    shimmerOrders.setVisibility(View.GONE);
                                                }


                                            }
                                        }

                                    } else if (orderResponse.getCode() == 404) {
                                        // Server code 404 without a data block is shown as an
                                        // empty range.
                                        shimmerOrders.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);
                                        noOrderFound.setVisibility(View.VISIBLE);
                                    } else if (orderResponse.getCode() == 401) {
                                        // On 401 the host, which must be a ParentClass, is asked
                                        // to refresh the token; the list is not requested again
                                        // here.
                                        try {
                                            ((ParentClass) mActivity).refreshToken(mActivity);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            @Override
                            public void onFailure(Call<ReturnOrderResponse> call, Throwable t) {
                                // Transport failures go to the host's error display; a host that
                                // is not a ParentClass makes the cast throw, and that is caught
                                // and printed.
                                try {
                                    ((ParentClass) mActivity).showError(mActivity, "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
        );
    }
    /**
     * Exports the range through the Retrofit CSV endpoint. A non-cancelable progress dialog stays
     * up until createCsv finishes or an error branch dismisses it. Each OrderCsv in the reply is
     * copied field by field into newCsvMainOrdersModelList, each setter guarded so one bad field
     * leaves the rest intact, and after the last row createCsv writes and opens the file. An empty
     * list or code 404 gives a toast instead.
     */
    private void loadExcelData() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        newCsvMainOrdersModelList.clear();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // Unlike the list loads this sends 0 in place of 1, page 0, and true as its final
        // argument.
        Call<CsvOrderResponse> apiCall = apiService.getReturnOrdersCsv(
                SharedPreferenceClass.getValue("dokaanToken",""),
                startDate,
                endDate,
                "0",
                "all",
                0,
                true
        );

        apiCall.enqueue(new Callback<CsvOrderResponse>() {
                            @Override
                            public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                                Log.i("API Response", "Response Code: " + response.code());
                                Log.i("API Response", "Response Headers: " + response.headers().toString());

                                try {
                                    if (!response.isSuccessful()) {
                                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                        shimmerOrders.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);
                                        noOrderFound.setVisibility(View.VISIBLE);
                                        return;
                                    }

                                    // The body is wrapped in ApiResponse and read back through
                                    // getData before use, the same route the list loads take.
                                    CsvOrderResponse result = response.body();
                                    ApiResponse<CsvOrderResponse> apiResponse = new ApiResponse<>(result);
                                    CsvOrderResponse orderResponse = apiResponse.getData();

                                    if (orderResponse != null && orderResponse.getData() != null&&orderResponse.getData() != null) {
                                        if (orderResponse.getData().size() > 0) {
                                            for (int i = 0; i < orderResponse.getData().size(); i++) {
                                                CsvOrderResponse.OrderCsv order = orderResponse.getData().get(i);
                                                NewCsvMainOrdersModel model = null;
                                                try {
                                                    model = new NewCsvMainOrdersModel();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setCheque_no(order.getOrderId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    model.setShipment_type(order.getShipmentType());


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setPrice(order.getPrice());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setOther_charges(order.getOtherCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                                try {
                                                    model.setCourier_status(order.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setStatus(String.valueOf(order.getStatusId()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setOrder_id(order.getOrderId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setWeight(order.getWeight());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    model.setCreated_at(order.getCreatedAt());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setTracking_no(order.getTrackingNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setPending_charges(order.getPendingCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    model.setOrder_status(order.getOtherCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setDelivery_charges(order.getDeliveryCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {

                                                    model.setReserve_payment(order.getReserve_payment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    model.setReturn_payment(order.getReturnPayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {

                                                    model.setUpfront_payment(order.getUpfrontPayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setExternal_reference_no(order.getExternalReferenceNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // The return flag decides the file's Return Status
                                                // column: 0 writes Pending, any other value writes
                                                // Received.
                                                if (order.isReturned() == 0) {
                                                    model.setIsReturned(false);
                                                } else {
                                                    model.setIsReturned(true);
                                                }
                                                newCsvMainOrdersModelList.add(model);
                                                // createCsv runs once, after the final row is in the
                                                // list, and dismisses the dialog when it finishes
                                                // writing.
                                                if (i == orderResponse.getData().size() - 1) {
                                                    createCsv();
                                                }


                                            }
                                        }else {
                                            Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        }

                                    } else if (orderResponse.getCode() == 404) {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } else if (orderResponse.getCode() == 401) {
                                        // On 401 the token refresh is requested and the dialog
                                        // closed; the export is not retried and has to be started
                                        // again.
                                        try {
                                            ((ParentClass) mActivity).refreshToken(mActivity);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        try {
                                            progressDialog.dismiss();
                                        } catch (Exception ess) {
                                            ess.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                }
                            }


                            @Override
                            public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                                // The dialog is dismissed before the host shows its error, so the
                                // screen does not stay blocked.
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((ParentClass) mActivity).showError(mActivity, "");
                            }
                        }
        );
    }

    /**
     * Fetches the page in currentPage and appends its rows to arrayList. It differs from
     * loadOrderStats in that arrayList is not cleared, isPageLoading is held for the duration of
     * the call, and the new adapter goes in through swapAdapter on the existing layout manager.
     * Row mapping and the 404 and 401 handling are the same.
     */
    private void loadOrdersPagination() {
        isPageLoading = true;
        isDataSearched = false;
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        isLostCount = true;
        String number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        Call<ReturnOrderResponse> apiCall = apiService.getReturnOrders(
                SharedPreferenceClass.getValue("dokaanToken",""),
                startDate,
                endDate,
                "1",
                "all",
                currentPage
        );

        apiCall.enqueue(new Callback<ReturnOrderResponse>() {
                            @Override
                            public void onResponse(Call<ReturnOrderResponse> call, Response<ReturnOrderResponse> response) {
                                // Cleared first thing in both callbacks, before the early error
                                // return, so a failed page does not block later scroll loads.
                                isPageLoading = false;
                                Log.i("API Response", "Response Code: " + response.code());
                                Log.i("API Response", "Response Headers: " + response.headers().toString());

                                try {
                                    if (!response.isSuccessful()) {
                                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                        shimmerOrders.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);
                                        noOrderFound.setVisibility(View.VISIBLE);
                                        return;
                                    }

                                    ReturnOrderResponse result = response.body();
                                    ApiResponse<ReturnOrderResponse> apiResponse = new ApiResponse<>(result);
                                    ReturnOrderResponse orderResponse = apiResponse.getData();

                                    if (orderResponse != null && orderResponse.getData() != null && orderResponse.getData().getData() != null) {
                                        if (orderResponse.getData().getData().size() > 0) {
                                            // Example: the scroll listener requested page 3; a
                                            // reply with current_page 3 and last_page 5 allows two
                                            // more page loads.
                                            currentPage=orderResponse.getData().getCurrent_page();
                                            lastPage=orderResponse.getData().getLast_page();
                                            for (int i = 0; i < orderResponse.getData().getData().size(); i++) {
                                                OrdersReturn order = orderResponse.getData().getData().get(i);
                                                ChequeOrderModel model = null;
                                                try {
                                                    model = new ChequeOrderModel();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                model.setCheque_no(order.getOrder_id());


                                                try {
                                                    model.setPrice(order.getPrice());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setOther_charges("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                                try {
                                                    model.setCourier_status(order.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setStatus(String.valueOf(order.getStatus_id()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setOrder_no(order.getOrder_id());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setWeight("1");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    model.setPayment_mode(order.getPayment_mode());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    if (order.getIs_return_received() == 1) {
                                                        model.setIsReceived(true);
                                                    } else {
                                                        model.setIsReceived(false);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setOrder_date(order.getCreated_at());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    model.setTracking_no(order.getTracking_no());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    String orderSource = order.getOrder_source();
                                                    if (orderSource != null) {
                                                        String storeName = "";
                                                        try {
                                                            model.setResellerName(order.getReseller_name());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (orderSource.equals("0")) {
                                                            model.setResellerOrder(false);
                                                            model.setFromReseller(false);
                                                        } else if (orderSource.equals("1")) {
                                                            try {
                                                                storeName = order.getOther_store_business_name();
                                                            } catch (Exception dd) {
                                                                dd.printStackTrace();
                                                            }
                                                            model.setStoreUrl(order.getOrder_source_name());
                                                            model.setFromReseller(true);
                                                            model.setResellerOrder(true);
                                                            model.setStoreNam(storeName);
                                                        } else if (orderSource.equals("2")) {
                                                            try {
                                                                storeName = order.getOther_store_business_name();
                                                            } catch (Exception dd) {
                                                                dd.printStackTrace();
                                                            }
                                                            model.setFromReseller(false);
                                                            model.setResellerOrder(true);
                                                            model.setStoreNam(storeName);
                                                            model.setStoreUrl(order.getOrder_source_name());

                                                        }
                                                    } else {
                                                        model.setResellerOrder(false);
                                                    }
                                                } catch (Exception dd) {
                                                    dd.printStackTrace();
                                                }


                                                try {
                                                    model.setPending_charges("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    model.setGateway(order.getGateway_id());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                arrayList.add(model);
                                                Log.i("size", String.valueOf(i));
                                                if (i == orderResponse.getData().getData().size() - 1) {
                                                    // A new adapter is built for each page over the
                                                    // same, now longer, arrayList, so positions from
                                                    // earlier pages still map to the right rows in the
                                                    // details callback.
                                                    chequeOrdersAdapter = new ReturnOrdersAdapter(arrayList, mActivity, new ordersInterface() {
                                                        @Override
                                                        public void details(int position) {
                                                            isSentToOrderDetails = true;
                                                            ChequeOrderModel model1 = new ChequeOrderModel();
                                                            String id = arrayList.get(position).getOrder_no();

                                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                                            intent.putExtra("id", id);
                                                            startActivity(intent);
                                                        }

                                                        @Override
                                                        public void acceptOrder(String orderId) {

                                                        }

                                                        @Override
                                                        public void cancelOrder(int position) {

                                                        }
                                                    }, false);
                                                    // The layout manager is created only when none is
                                                    // set, so paging keeps the one the full load
                                                    // installed.
                                                    if (rcv.getLayoutManager() == null) {
                                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                                    }
                                                    // With false, the views currently on screen are not
                                                    // recycled right away when the new adapter goes in.
                                                    rcv.swapAdapter(chequeOrdersAdapter, false);
                                                    rcv.setVisibility(View.VISIBLE);
                                                    shimmerOrders.setVisibility(View.GONE);
                                                }


                                            }
                                        }

                                    } else if (orderResponse.getCode() == 404) {
                                        shimmerOrders.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);
                                        noOrderFound.setVisibility(View.VISIBLE);
                                    } else if (orderResponse.getCode() == 401) {
                                        try {
                                            ((ParentClass) mActivity).refreshToken(mActivity);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            @Override
                            public void onFailure(Call<ReturnOrderResponse> call, Throwable t) {
                                isPageLoading = false;
                                try {
                                    ((ParentClass) mActivity).showError(mActivity, "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
        );
    }

    /**
     * Writes newCsvMainOrdersModelList to AllOrdersList_ plus the day as yyyy-MM-dd, with a .csv
     * ending, in a csv folder under the public Documents directory, then opens it. Without write
     * permission it requests it and returns, and the permission callback calls back in. The name
     * carries only the day, so a second export on the same day replaces the first, since
     * FileWriter truncates. Nothing happens while the fragment is detached.
     */
    private void createCsv() {
        if (mActivity != null) {
            int permissionExternalStorage = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionExternalStorage != PackageManager.PERMISSION_GRANTED && !storagePermissionAsked) {
                //If permission is not granted, we ask for it
                storagePermissionAsked = true;
                requestPermissions(PERMISSIONS_STORAGE, 1);
                return;
            }
            storagePermissionAsked = false;
            // Public Documents directory on external storage; rows go into its csv subfolder.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");

            // have the object build the directory structure, if needed.
            folder.mkdirs();
            try {
                Date c = Calendar.getInstance().getTime();
                // No locale is passed, so the file name uses the default locale that setLocale may
                // have changed.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c);
                String textFile = "AllOrdersList_" + formattedDate + ".csv";
                File csvFileName = new File(folder, textFile);
                try (FileWriter fw = new FileWriter(csvFileName);
                     CSVWriter writer = new CSVWriter(fw)) {
                    // 28 columns; each row below must list its values in the same order, or cells
                    // shift under the wrong headers.
                    String[] headeras = {"#", "Date", "Order", "Reference No", "Tracking Number", "Courier",
                            "Customer Name", "Customer Number", "Destination", "Status", "Mode", "Shipment Type",
                            "Weight", "Amount", "DC", "OC", "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve",
                            "Cheque", "Return", "Cheque", "PC", "Cheque", "Adjustment", "Adjustment Cheque",
                            "Return Status"};
                    writer.writeNext(headeras);
                    for (int i = 0; i < newCsvMainOrdersModelList.size(); i++) {
                        NewCsvMainOrdersModel model = newCsvMainOrdersModelList.get(i);
                        // Example: pending_charges 150 with an empty or null
                        // pending_charges_cheque leaves the PC cell empty, while a cheque number
                        // lets 150 through. Reserve, upfront and the adjustment amount are gated
                        // by their own cheque fields in the same way.
                        String pendingCharges = "", reservePayment = "", reversePayment = "", upfrontPaid = "";
                        // amounts are only exported when the matching cheque is set
                        if (model.getPending_charges_cheque() != null) {
                            if (model.getPending_charges_cheque().length() > 0) {
                                try {
                                    pendingCharges = model.getPending_charges();
                                } catch (Exception es) {
                                    pendingCharges = "";
                                }
                            }
                        }
                        String pendingChargesCheque = model.getPending_charges_cheque();
                        if (model.getSecond_upfront_cheque() != null) {
                            if (model.getSecond_upfront_cheque().length() > 0) {
                                reversePayment = model.getReverse_payment();
                            }
                        }
                        String secondUpfrontCheque = model.getSecond_upfront_cheque();
                        if (model.getUpfront_cheque() != null) {
                            if (model.getUpfront_cheque().length() > 0) {
                                upfrontPaid = model.getUpfront_paid();
                            }
                        }

                        if (model.getReserve_cheque() != null) {
                            if (model.getReserve_cheque().length() > 0) {
                                reservePayment = model.getReserve_payment();
                            }
                        }
                        String isReturned = "Pending";

                        if (model.getIsReturned()) {
                            isReturned = "Received";
                        }
                        // The Courier column takes the gateway value. Adjustment takes the reverse
                        // payment gated by the second upfront cheque, whose number fills
                        // Adjustment Cheque.
                        String[] online = {(i + 1) + "",
                                model.getCreated_at(),
                                model.getOrder_id(),
                                model.getExternal_reference_no(),
                                model.getTracking_no(),
                                model.getGateway(),
                                model.getBuyer_name(),
                                model.getBuyer_number(),
                                model.getDestination(), model.getCourier_status(),
                                model.getPayment_mode(),
                                model.getShipment_type(),
                                model.getWeight(),
                                model.getPrice(),
                                model.getDelivery_charges(),
                                model.getOther_charges(), model.getPayment_terms(), upfrontPaid, model.getUpfront_cheque(),
                                reservePayment, model.getReserve_cheque(), model.getReturn_payment(), model.getReverse_cheque(), pendingCharges, pendingChargesCheque
                                , reversePayment, secondUpfrontCheque, isReturned};
                        writer.writeNext(online);
                        // After the last row the dialog is closed and the writer flushed before
                        // the viewer opens, so the file is complete on disk while the writer is
                        // still open; try-with-resources closes it afterwards.
                        if (i == (newCsvMainOrdersModelList.size() - 1)) {
                            progressDialog.dismiss();
                            writer.flush();

                            previewPdf(mActivity, csvFileName);

                        }
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            } catch (Exception ew) {
                ew.printStackTrace();
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Opens the CSV in another app through the app's FileProvider, granting read and write on the
     * content URI. If any installed activity claims the CSV type, a chooser is shown; otherwise
     * the intent targets one fixed package directly. A missing viewer shows a toast; other errors,
     * such as a file outside the provider's configured paths, show the exception message.
     */
    public void previewPdf(Context context, File file) {
        try {
            Uri apkURI =
                    FileProvider.getUriForFile(mActivity, "com.eldetec.digidukaan.fileprovider", file);
            PackageManager packageManager = mActivity.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");
            // The probe intent has a type but no data, so it checks only that some app declares
            // the CSV type.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

            if (list.size() > 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW).addFlags(
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkURI, "text/comma-separated-values");
                Intent target = Intent.createChooser(intent, "Open Report");

                startActivity(target);
            } else {
                // With no matching app found, the view intent is sent to one fixed package; if
                // that package is absent, startActivity throws ActivityNotFoundException and the
                // toast below explains it.
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setDataAndType(apkURI, "text/comma-separated-values").setPackage("com.microsoft.office.officehubrow");
                startActivity(intent);
            }
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(mActivity, "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Hands the text to the adapter's filter after stopping any fling; does nothing while adapter
     * is null.
     */
    private void filter(String text) {
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(text);
        }
    }

    /**
     * Runs a server-side search and shows its results in place of the range list. Loading state is
     * shown, the date row and the horizontal strip are hidden, and isSearchClicked pauses paging.
     * A 200 code with details maps each OrdersReturn into searchList. Other outcomes show the
     * empty view, except 401, which asks for a token refresh.
     */
    private void searchText(String text) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);

        rvDate.setVisibility(View.GONE);
        // Paging stays off until the search box is emptied, typed past five characters again, or
        // cancelled.
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        searchList.clear();
        searchList = new ArrayList<>();

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // Sends the token, the fixed scope all, and the raw search text.
        Call<SearchOrderReturnResponse> call = apiService.searchReturnOrder(
                SharedPreferenceClass.getValue("dokaanToken", ""), // token
                String.valueOf("all"),
                text    // search text
        );

        call.enqueue(new Callback<SearchOrderReturnResponse>() {
            @Override
            public void onResponse(Call<SearchOrderReturnResponse> call, Response<SearchOrderReturnResponse> response) {
                // Log the response code and headers for debugging
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());


                if (response.isSuccessful()) {
                    SearchOrderReturnResponse result = response.body();
                    @SuppressWarnings("unchecked")
                    ApiResponse<SearchOrderReturnResponse> apiResponse = new ApiResponse<>(result);
                    SearchOrderReturnResponse ordersResponse = apiResponse.getData();
                    if (ordersResponse.getCode() == 200) {
                        if (ordersResponse.getOrderDetails() != null) {
                            if (ordersResponse.getOrderDetails().size() > 0) {
                                for (int i = 0; i < ordersResponse.getOrderDetails().size(); i++) {
                                    OrdersReturn order = ordersResponse.getOrderDetails().get(i);
                                    ChequeOrderModel model = new ChequeOrderModel();
                                    model.setPrice(order.getPrice());
                                    try {
                                        model.setOrder_no(order.getOrder_id());
                                    } catch (Exception es) {
                                        model.setOrder_no("0");
                                    }
                                    model.setOrder_date(order.getCreated_at());
                                    // The courier status text is kept only when the numeric status
                                    // id, read as text, contains 11, e.g. 11 or 112; otherwise it
                                    // is null.
                                    if (String.valueOf(order.getStatus_id()).contains("11")) {
                                        updatedStatusOnFireStore = order.getStatus();
                                        model.setCourier_status(updatedStatusOnFireStore);
                                    } else {
                                        model.setCourier_status(null);
                                    }
                                    model.setGateway(order.getGateway_id());
                                    model.setTracking_no(order.getTracking_no());
                                    model.setStatus(String.valueOf(order.getStatus()));
                                    model.setStoreUrl("https://assets-bucket.example/148811234127245499.jpg");
                                    ArrayList<HashMap<String, Object>> sdd = new ArrayList<>();
                                    sdd.size();
                                    try {
                                        String orderSource = order.getOrder_source();
                                        if (orderSource != null) {
                                            String storeName = "";
                                            try {
                                                model.setResellerName(order.getReseller_name());
                                            } catch (Exception eee) {
                                                eee.printStackTrace();
                                            }
                                            if (orderSource.equals("0")) {
                                                model.setResellerOrder(false);
                                                model.setFromReseller(false);
                                            } else if (orderSource.equals("1")) {
                                                try {
                                                    storeName = order.getOther_store_business_name();
                                                } catch (Exception dd) {
                                                    dd.printStackTrace();
                                                }
                                                model.setStoreUrl(order.getOrder_source_name());
                                                model.setFromReseller(true);
                                                model.setResellerOrder(true);
                                                model.setStoreNam(storeName);
                                            } else if (orderSource.equals("2")) {
                                                try {
                                                    storeName = order.getOther_store_business_name();
                                                } catch (Exception dd) {
                                                    dd.printStackTrace();
                                                }
                                                model.setFromReseller(false);
                                                model.setResellerOrder(true);
                                                model.setStoreNam(storeName);
                                                model.setStoreUrl(order.getOrder_source_name());

                                            }
                                        } else {
                                            model.setResellerOrder(false);
                                        }
                                    } catch (Exception dd) {
                                        dd.printStackTrace();
                                    }
                                    try {
                                        if (order.getIs_return_received() == 1) {
                                            model.setIsReceived(true);
                                        } else {
                                            model.setIsReceived(false);
                                        }
                                    } catch (Exception ew) {
                                        ew.printStackTrace();
                                    }

                                    searchList.add(model);

                                    // The adapter is rebuilt and set after every row, so the one
                                    // left bound covers all results. Here details reports
                                    // visibility, 0 to show the list and 1 to show the empty view,
                                    // while acceptOrder opens OrderDetail with the given id.
                                    chequeOrdersAdapter = new ReturnOrdersAdapter(searchList, mActivity, new ordersInterface() {
                                        @Override
                                        public void details(int position) {
                                            if (position == 0) {
                                                showNoOrderFound(false);
                                            } else if (position == 1) {
                                                showNoOrderFound(true);
                                            }
                                        }

                                        @Override
                                        public void acceptOrder(String orderId) {
                                            try {
                                                String id = String.valueOf(orderId);
                                                isSentToOrderDetails = true;
                                                Intent intent = new Intent(mActivity, OrderDetail.class);
                                                intent.putExtra("id", id);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void cancelOrder(int position) {

                                        }
                                    }, false);
                                    if (searchList.size() > 0) {
                                        showNoOrderFound(false);
                                        rcv.setVisibility(View.VISIBLE);
                                        rcv.setAdapter(chequeOrdersAdapter);
                                    } else {
                                        showNoOrderFound(true);
                                    }
                                }
                            } else {
                                showNoOrderFound(true);
                            }
                        } else {
                            showNoOrderFound(true);
                        }


                    } else if (ordersResponse.getCode() == 401) {
                        try {
                            ((ParentClass) mActivity).refreshToken(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (ordersResponse.getCode() == 404) {
                        showNoOrderFound(true);
                    }
                } else {
                    showNoOrderFound(true);
                }
            }

            @Override
            public void onFailure(Call<SearchOrderReturnResponse> call, Throwable t) {
                // progressDialog may still be null when no export has run, so dismissing it is
                // wrapped before the host shows its error.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });


    }

    /**
     * Searches through the Volley paid-orders endpoint, with status filter, range and text in the
     * query string. isDataSearched stops paging while these results stand. Rows parsed from
     * data.data go into the cleared arrayList; an empty array shows the empty view.
     */
    private void searchTv1(String text) {
        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        // Only the search value passes through Uri.encode; the phone, status and dates go into the
        // query string as they are.
        String URL_MARLI = " https://api-host.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&search_value=" + Uri.encode(text);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_MARLI,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Success is judged by the raw reply text containing 200 anywhere; only
                        // then is it parsed as JSON, and anything else gives a network toast.
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(response);
                                JSONObject jsonObject2 = (JSONObject) jsonObject1.getJSONObject("data");
                                JSONArray jsonArray = (JSONArray) jsonObject2.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                                        ChequeOrderModel model = null;
                                        try {
                                            model = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setCheque_no((String) jsonObject.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setPrice((String) jsonObject.get("price"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOther_charges((String) jsonObject.get("other_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setCourier_status((String) jsonObject.get("courier_status"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setStatus(String.valueOf(jsonObject.get("status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_no((String) jsonObject.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setWeight(jsonObject.getString("weight"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOrder_date((String) jsonObject.get("created_at"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setTracking_no((String) jsonObject.get("tracking_no"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setPending_charges((String) jsonObject.get("pending_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setGateway((String) jsonObject.get("gateway_id"));
                                        } catch (JSONException e) {
                                            try {
                                                model.setGateway(String.valueOf((Integer) jsonObject.get("gateway_id")));
                                            } catch (JSONException esx) {
                                                esx.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }
                                        arrayList.add(model);
                                        jsonArray.length();


                                    }
                                } else {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added to the request.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        // Timeout of 500000 ms with no retries, and the response is not cached; a new request
        // queue is created for each search.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Initialises the preferences helper with the application context, then applies the stored
     * language; the fragment must be attached, since getActivity is used.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        setLocale(SharedPreferenceClass.getValue("language","")); //Change Language
    }

    /**
     * Matching is by substring in this order, so a value containing both roman and ur resolves to
     * en-PK. Each branch also changes the JVM default locale, which the default-locale date
     * formats in this class then use. A stored value matching none of them, including the empty
     * default, selects plain English.
     */
    private void setLocale(String lang) {

        if (lang.contains("roman")) {
            Locale myLocale = new Locale("en", "PK");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        } else if (lang.contains("ur")) {
            Locale myLocale = new Locale("ur", "PK");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale myLocale = new Locale("sd", "PK");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale myLocale = new Locale("en");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Exports through the Volley paid-orders endpoint, with csv=true, the status filter and the
     * range in the query string. Each row of the top-level data array becomes a ChequeOrderModel
     * in csvList and, through toCsvModel, a NewCsvMainOrdersModel for the file; after the last row
     * createCsv writes it. An empty array or a failed request closes the dialog with a toast.
     */
    private void loadAllDataForCSV() {
        csvList.clear();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        String URL_FOR_PAID_CSV = " https://api-host.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&csv=true";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_FOR_PAID_CSV,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Same substring success test as the search request; any other reply
                        // closes the dialog with a network toast.
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(response);
                                JSONArray jsonArray = (JSONArray) jsonObject1.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                                        ChequeOrderModel model = null;
                                        try {
                                            model = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setCheque_no((String) jsonObject.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setShipmentType((String) jsonObject.get("shipment_type"));


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPrice((String) jsonObject.get("price"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOther_charges((String) jsonObject.get("other_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setCourier_status((String) jsonObject.get("courier_status"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setStatus(String.valueOf(jsonObject.get("status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_no((String) jsonObject.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setWeight(jsonObject.getString("weight"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setOrder_date((String) jsonObject.get("created_at"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setTracking_no((String) jsonObject.get("tracking_no"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPending_charges((String) jsonObject.get("pending_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOrder_status((String) jsonObject.get("other_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setDelivery_charges((String) jsonObject.get("delivery_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setReserve_payment((String) jsonObject.get("reserve_payment"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setReturn_adjusted((String) jsonObject.get("return_payment"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setUpfront_payment((String) jsonObject.get("upfront_payment"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setExternal_reference_no((String) jsonObject.get("external_reference_no"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setGateway((String) jsonObject.get("gateway_id"));
                                        } catch (JSONException e) {
                                            try {
                                                model.setGateway(String.valueOf((Integer) jsonObject.get("gateway_id")));
                                            } catch (JSONException esx) {
                                                esx.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }
                                        // The file's row list is emptied when the first new row
                                        // arrives rather than before the request, so a reply with
                                        // no rows leaves earlier rows in place.
                                        if (i == 0) {
                                            newCsvMainOrdersModelList.clear();
                                        }
                                        csvList.add(model);
                                        newCsvMainOrdersModelList.add(toCsvModel(jsonObject));
                                        // createCsv runs once, after the final row has been added
                                        // to both lists.
                                        if (i == jsonArray.length() - 1) {
                                            createCsv();
                                        }

                                    }
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(mActivity, "No Data Found", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Goes on the shared application queue so the tag below lets onDestroy cancel it.
        RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        // This tag is what onDestroy's cancelAll matches; without it the request would outlive the
        // fragment.
        stringRequest.setTag(AllReturnedOrder.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a file row with NewCsvMainOrdersModel.fromPaidOrder, then sets the order id into the
     * cheque field, the status, and the pending, reserve and upfront amounts with optString, which
     * yields an empty string for a missing key. The return flag is forced to false, so every row
     * from this path shows Pending in Return Status.
     */
    private NewCsvMainOrdersModel toCsvModel(JSONObject json) {
        NewCsvMainOrdersModel csvModel = NewCsvMainOrdersModel.fromPaidOrder(json);
        csvModel.setCheque_no(json.optString("order_id"));
        csvModel.setStatus(json.optString("status"));
        csvModel.setPending_charges(json.optString("pending_charges"));
        csvModel.setReserve_payment(json.optString("reserve_payment"));
        csvModel.setUpfront_payment(json.optString("upfront_payment"));
        csvModel.setIsReturned(false);
        return csvModel;
    }

    /**
     * Export that posts its filters as form parameters instead of the query string and fills the
     * file rows straight from the JSON. Values are read with String.valueOf(get(...)), so a JSON
     * null becomes the text null and numbers become their decimal text. A missing key throws
     * JSONException, which is printed and leaves that field unset. After the last row createCsv
     * writes the file; an empty array only closes the dialog.
     */
    private void newExcelDownload() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        String URL_FOR_PAID_CSV = " https://api-host.example/api/orders/get_all_paid_order";
        newCsvMainOrdersModelList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_FOR_PAID_CSV,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(response);
                                JSONArray jsonArray = (JSONArray) jsonObject1.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) jsonArray.getJSONObject(i);
                                        NewCsvMainOrdersModel model = new NewCsvMainOrdersModel();
                                        try {
                                            model.setGateway_id(String.valueOf(jsonObject.get("gateway_id")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPrice(String.valueOf(jsonObject.get("price")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOrder_id(String.valueOf(jsonObject.get("order_id")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setTracking_no(String.valueOf(jsonObject.get("tracking_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setCreated_at(String.valueOf(jsonObject.get("created_at")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setItems(String.valueOf(jsonObject.get("items")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPayment_mode(String.valueOf(jsonObject.get("payment_mode")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setStatus(String.valueOf(jsonObject.get("status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_status(String.valueOf(jsonObject.get("order_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setCourier_status(String.valueOf(jsonObject.get("courier_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setBuyer_name(String.valueOf(jsonObject.get("buyer_name")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setLabel_link(String.valueOf(jsonObject.get("label_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setBuyer_number(String.valueOf(jsonObject.get("buyer_number")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setExternal_reference_no(String.valueOf(jsonObject.get("external_reference_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setFilter_date(String.valueOf(jsonObject.get("filter_date")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // shipment_type is first taken from shipper_advice and
                                            // later overwritten by the shipment_type key when that
                                            // key exists.
                                            model.setShipment_type(String.valueOf(jsonObject.get("shipper_advice")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setShipper_advice_return_confirm(String.valueOf(jsonObject.get("shipper_advice_return_confirm")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setShipper_advice_remarks(String.valueOf(jsonObject.get("shipper_advice_remarks")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setWeight(String.valueOf(jsonObject.get("weight")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setLoad_sheet_link(String.valueOf(jsonObject.get("load_sheet_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setBulk_label_link(String.valueOf(jsonObject.get("bulk_label_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setShipment_type(String.valueOf(jsonObject.get("shipment_type")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setDestination(String.valueOf(jsonObject.get("destination")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setCheque_no(String.valueOf(jsonObject.get("cheque_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setInvoice_number(String.valueOf(jsonObject.get("invoice_number")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setIs_settled(String.valueOf(jsonObject.get("is_settled")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setStatus_date(String.valueOf(jsonObject.get("status_date")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPaid(String.valueOf(jsonObject.get("paid")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            model.setTracking_status(String.valueOf(jsonObject.get("tracking_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setUpfront_payment(String.valueOf(jsonObject.get("upfront_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setReserve_payment(String.valueOf(jsonObject.get("reserve_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setReverse_payment(String.valueOf(jsonObject.get("reverse_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReturn_payment(String.valueOf(jsonObject.get("return_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOther_charges(String.valueOf(jsonObject.get("other_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setDelivery_charges(String.valueOf(jsonObject.get("delivery_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPending_charges(String.valueOf(jsonObject.get("pending_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setUpfront_cheque(String.valueOf(jsonObject.get("upfront_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setUpfront_paid(String.valueOf(jsonObject.get("upfront_paid")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setSecond_upfront_cheque(String.valueOf(jsonObject.get("second_upfront_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setReverse_cheque(String.valueOf(jsonObject.get("reverse_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setReserve_cheque(String.valueOf(jsonObject.get("reserve_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setReserve_payment(String.valueOf(jsonObject.get("reserve_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setPending_charges_cheque(String.valueOf(jsonObject.get("pending_charges_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPayment_terms(String.valueOf(jsonObject.get("payment_terms")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setGateway(String.valueOf(jsonObject.get("gateway")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        newCsvMainOrdersModelList.add(model);
                                        // createCsv runs after the final row; an exception it
                                        // throws is printed and swallowed.
                                        if (i == jsonArray.length() - 1) {
                                            try {
                                                createCsv();
                                            } catch (Exception es) {
                                                es.printStackTrace();
                                            }

                                        }


                                    }
                                } else {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Building the parameters to the request
                Map<String, String> params = new HashMap<String, String>();
                // Form fields: the stored phone number, the range, status 0, csv true and os 3.
                params.put("phone", number);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                params.put("status_id", "0");
                params.put("csv", "true");
                params.put("os", "3");
                return params;
            }
        };

        // A new request queue on the application context, with the same 500000 ms timeout, no
        // retries and no caching as the other Volley exports.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Re-enters createCsv for request code 1 while an export is waiting on permission. The grant
     * results are not read here: createCsv sees storagePermissionAsked set, skips its own check
     * and goes on to write, either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && storagePermissionAsked) {
            createCsv();
        }
    }
}

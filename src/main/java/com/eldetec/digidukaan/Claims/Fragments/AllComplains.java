/*
 * Shows claim requests in a list that can be narrowed by status buttons, an optional start and end
 * date range and a free-text search, and can also load every matching order row for a CSV export.
 * Loading follows the lifecycle: onResume fetches the per-status counts and the claim list, and
 * registers the scroll listener that onPause removes. Each status button, date pick, remove action
 * or search cancel first writes shared fields (selectedStatus, startDate, endDate, currentPage)
 * and then calls loadOrderStats. loadOrderStats reads those fields into a Retrofit request and
 * builds a new ClaimAdapter from the reply. Typing more than five characters runs searchText
 * instead, which puts server search hits in the list and hides the date bar. Every loader shows
 * the shimmer first and ends on either the list or the empty view.
 */
package com.eldetec.digidukaan.Claims.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Claims.AddClaimRequest;
import com.eldetec.digidukaan.Claims.ClaimDetails;
import com.eldetec.digidukaan.Claims.adapter.ClaimAdapter;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.AllPendingOrders;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.Rejected;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.Requests;
import com.eldetec.digidukaan.OrderConfirmation.OrderConfirmationAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.ClaimItem;
import com.eldetec.digidukaan.Repository.Models.ClaimOrderSearchResponse;
import com.eldetec.digidukaan.Repository.Models.ClaimRequestModel;
import com.eldetec.digidukaan.Repository.Models.ClaimResponse;
import com.eldetec.digidukaan.Repository.Models.StatusCountReponse;
import com.eldetec.digidukaan.Repository.Models.StatusData;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Click handlers and network callbacks share the fields below; Retrofit and Volley deliver their
 * replies on the main thread, so the order in which fields are written before a request is sent
 * decides what that request contains.
 */
public class AllComplains extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Button all;
    /**
     * bAll and the b* flags on the field line further down record which status button is
     * highlighted; the button handlers write them, but loadOrderStats reads selectedStatus, not
     * these flags.
     */
    boolean bAll = true;
    /**
     * Set by the cancel button just before it empties the search box; the text watcher sets it
     * back to false when it sees the empty text.
     */
    boolean isCancelClick = false;
    /**
     * While true, the scroll listener will not page; loadOrderStats resets it to false at the
     * start of every load.
     */
    boolean isDataSearched = false;
    /**
     * Month boundary dates as yyyy-MM-dd strings, computed once in onCreateView from the device
     * clock using df.
     */
    String thisMonthFirstDate;
    String thisMonthLastDate;
    String lastMonthFirstDate;
    String lastMonthLastDate;
    RelativeLayout rlRed;
    Button accepted;
    String NewSelection = "requested";
    /**
     * True while a search request is in flight, set by searchText and cleared when its reply
     * arrives; while true, onScrollChanged skips its paging check.
     */
    boolean isSearchClicked = false;
    TextView tvSearch;
    private String mParam1;
    private String mParam2;
    NewOrdersAdapter adapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Firestore handle; onCreateView and setSelection build the path Business/<phone>/orders on it
     * from the stored phone number.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    CollectionReference collection;
    Button returned;
    Button delivered;
    Button cancelled;
    Button shipped;
    Button recived;
    RecyclerView rcv;
    Button pending;
    HorizontalScrollView hsv;
    /**
     * Kept in a field so onResume and onPause remove and add the very same listener instance.
     */
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    ProgressDialog progressDialog;
    Button bookApacket;
    /**
     * Upper bound of the date range as yyyy-MM-dd; starts as today and is put back to today by
     * both remove buttons.
     */
    String endDate;
    String num;
    OrderConfirmationAdapter chequeOrdersAdapter;
    RelativeLayout rlSpinner;
    ShimmerFrameLayout shimmerOrders;
    ProgressBar pbMain;
    ProgressBar pbBottom;
    RelativeLayout rvBottom;
    RelativeLayout noOrderFound;
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    //arraylist for csv
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    boolean isSentToOrderDetails = false;
    ImageButton back;
    ImageButton cancel;
    DocumentSnapshot lastVisible;
    boolean bPending, bAccepted, bShipped, bDelivered, bReturned, bCancelled;
    RelativeLayout rvDate;
    TextView txDateStart, txDateEnd;
    RelativeLayout down;
    RelativeLayout deleteRv;
    OrdersFilterBottomSheet bottomSheet;
    AllPendingOrders allPendingOrders;
    Requests requests;
    Rejected rejected;
    ImageButton ibExcel;
    ImageButton imFil;
    EditText search;
    // CSV generation permissions
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Per-status totals filled by loadOrderCounts from status names such as all, pending and lost;
     * each one is paired with an is* flag below that turns true once the server has reported that
     * name.
     */
    long allCount;
    long pendingCount;
    long bookedCount;
    long pickedUpCount;
    long deliveryCount;
    long shipperCount;
    long returnInCount;
    long deliveredCount;
    long returnedCount;
    long cancelledCount;
    long lostCount;
    /**
     * Page cursor for claimOrderRequests; the scroll listener advances currentPage only while it
     * is below lastPage, and both remove buttons reset both of them to 0.
     */
    int currentPage = 0;
    int lastPage = 0;
    boolean isAllCount;
    boolean isPendingCount;
    boolean isBookedCount;
    boolean isPickedUpCount;
    boolean isDeliveryCount;
    boolean isShipperCount;
    boolean isReturnInCount;
    boolean isDeliveredCount;
    boolean isReturnedCount;
    boolean isCancelledCount;
    boolean isLostCount;
    /**
     * Cleared and replaced with a new list at the start of every loadOrderStats call.
     */
    ArrayList<ClaimResponse> arrayList = new ArrayList<>();
    ArrayList<ClaimResponse> arrayListSearch = new ArrayList<>();
    ArrayList<ClaimResponse> csvList = new ArrayList<>();
    View v;
    /**
     * Backing list of the ClaimAdapter on screen; loadOrderStats clears it in place before each
     * request and fills it from the reply, while searchText swaps in a new list.
     */
    ArrayList<ClaimItem> claimItemArrayList = new ArrayList<>();
    /**
     * The most recent claim-list call; the loadOrderStats callbacks compare their own call with
     * this one and return early once a newer request has replaced it.
     */
    Call<ClaimRequestModel> claimsCall;
    /**
     * Status id sent to the server: -1 from the all button, 0 to 3 from the other status buttons.
     */
    String selectedStatus = "-1";
    // Variables to store the selected date
    private int mYear;
    /**
     * Overwritten by both date pickers before each dialog opens; mMonth is zero-based, as Calendar
     * returns it and DatePickerDialog expects it.
     */
    private int mMonth;
    private int mDay;
    /**
     * Zero-padded day and month text built in onDateSet; for example, day 7 becomes 07 and month
     * index 8 becomes 09.
     */
    private String dayText;
    private String monthText;
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    String updatedStatusOnFireStore;
    String number;
    // boolean for start data and end date selection
    boolean isStartSelected;
    boolean isEndSelected;
    /**
     * Lower bound as yyyy-MM-dd; holds a fixed default text until a start date is picked, and
     * chooseDateStart compares against that exact text.
     */
    String startDate;
    /**
     * Non-null only between onAttach and onDetach; click handlers and network callbacks read it
     * when they run.
     */
    private Activity mActivity;

    public AllComplains() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here so that the listeners and callbacks created later can use the host
        // activity without asking the fragment for it.
        mActivity=getActivity();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity=null;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AllComplains.
     */
    public static AllComplains newInstance(String param1, String param2) {
        AllComplains fragment = new AllComplains();
        Bundle args = new Bundle();
        // The keys written here are the same literal strings that onCreate reads back, so the two
        // must stay in step.
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created through the empty constructor; in that
        // case mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_all_complains, container, false);

        // This button opens the add-claim screen rather than filtering.
        recived = v.findViewById(R.id.recived);

        recived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the user comes back from the add-claim screen, onResume runs again and
                // reloads the list.
                Intent i=new Intent(mActivity, AddClaimRequest.class);
                startActivity(i);
            }
        });

        bookApacket = v.findViewById(R.id.shareOnWhatsapp);
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static Dashboard.Minimize flag is set to false before the booking screen
                // starts.
                Dashboard.Minimize = false;
                Intent i = new Intent(mActivity, generic_book_a_packet.class);
                // showSheet is sent as the string "true", not as a boolean extra, so the receiving
                // screen has to read it as a string.
                i.putExtra("showSheet", "true");
                startActivity(i);
            }
        });

        // The stored phone number; loadDataStatus, loadDate and loadAllDataForCSV read it again
        // when they run.
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);

        pbBottom = v.findViewById(R.id.pbBottom);
        rvBottom = v.findViewById(R.id.rvBottom);
        all = v.findViewById(R.id.all);
        pending = v.findViewById(R.id.pending);
        accepted = v.findViewById(R.id.accepted);
        shipped = v.findViewById(R.id.shipped);
        hsv = v.findViewById(R.id.Hsv);
        delivered = v.findViewById(R.id.delivered);
        returned = v.findViewById(R.id.returned);
        rvDate = v.findViewById(R.id.rvDate);
        cancelled = v.findViewById(R.id.cancelled);
        rlRed = v.findViewById(R.id.rlRed);

        // Each status button follows the same pattern: it sets selectedStatus, sets only its own
        // b* flag, paints itself orange with white text and the other buttons gray, and calls
        // filter, which ends in loadOrderStats.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // -1 asks the server for claims of any status.
                selectedStatus = "-1";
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

                // The argument 10 reaches only the adapter filter; the server request uses
                // selectedStatus, which was set above.
                filter("10");

            }
        });

        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // selectedStatus has to be set before filter runs, because filter calls
                // loadOrderStats, which puts selectedStatus into the request.
                selectedStatus = "0";

                // Running filter before the highlight changes is harmless: the request reads only
                // selectedStatus, and its reply arrives later.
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

                bAll = false;
                // Status 1 is assigned ahead of filter for the same reason as in the pending
                // handler.
                selectedStatus = "1";
                filter("1");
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

                // Status 2 is assigned ahead of filter so the reload asks for it.
                selectedStatus = "2";

                filter("2");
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

        cancelled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Status 3 is the value that loadOrderStats sends to the server for this button.
                selectedStatus = "3";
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


        // initialisation of text views for date
        txDateStart = v.findViewById(R.id.tvStart);
        // shimmerOrders, rcv and noOrderFound are the three list states; each loader shows the
        // shimmer first and, when its reply is handled, leaves either rcv or noOrderFound visible.
        shimmerOrders = v.findViewById(R.id.shimmerOrders);
        tvSearch = v.findViewById(R.id.tvSearch);
        cancel = v.findViewById(R.id.cancel);
        txDateEnd = v.findViewById(R.id.tvEnd);
        noOrderFound = v.findViewById(R.id.no);


        search = v.findViewById(R.id.search);


        Date date = new Date();
        // df is reused further down to format the month boundary dates.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        df.format(date.getTime());
        Calendar calendar = Calendar.getInstance();
        Calendar aCalendar = Calendar.getInstance();
        // keep the current month
        aCalendar.add(Calendar.MONTH, 0);
        // set DATE to 1, so first date of current month
        aCalendar.set(Calendar.DATE, 1);

        // Default start used whenever no start date has been picked; both remove buttons restore
        // this same text.
        startDate = "2020-12-01";


        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Firestore collection path built from the stored phone number.
        collection = db.collection("Business/" + num + "/orders");
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Today in yyyy-MM-dd with Locale.US, so the digits are ASCII whatever the device locale
        // is.
        endDate = dateformat.format(currentDate);


        /** Search view code
         *
         *  tvSearch runs the search for the typed text
         *  cancel will perform clear action
         * */

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden using the window token of the tapped cancel view.
                InputMethodManager inputManager = (InputMethodManager)
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                View view = mActivity.getCurrentFocus();
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Search results are dropped, and the date bar that searchText hid is shown again.
                ordersModelArrayListSearch.clear();
                isSearchClicked = false;
                isDataSearched = false;
                rvDate.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);

                // This ends true only briefly: the setText call below runs the text watcher, which
                // clears it again.
                isSearchClicked = true;
                rcv.setVisibility(View.GONE);
                try {
                    // The empty view is hidden while the shimmer shows.
                    noOrderFound.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks this text change as coming from cancel, just before the box is emptied.
                isCancelClick = true;
                // reload the claims on cancel button click
                shimmerOrders.setVisibility(View.VISIBLE);
                shimmerOrders.startShimmer();
                // setText(null) empties the box and runs onTextChanged at once with empty text,
                // which clears isCancelClick and isSearchClicked and shows the date bar before
                // loadOrderStats starts.
                search.setText(null);
                // Reloads the list with the current status, date range and page.
                loadOrderStats();
            }
        });


        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = mActivity.getCurrentFocus();

                // getCurrentFocus returns null when no view has focus; the new View gives the call
                // below a view to take a window token from.
                if (view == null) {
                    view = new View(mActivity);
                }
                String query = null;

                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                query = search.getText().toString();

                // Empty text is ignored; only non-empty text is handed to searchTv1.
                if (query != null && query.length() > 0) {
                    searchTv1(query);
                }
            }
        });


        /*** Search listener: searches once more than five characters are typed
         * and restores the date bar when the search text is emptied
         **/
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying the box, by hand or through cancel, clears the search flags and brings
                // the date bar back without sending a request.
                if (s == null || s.length() == 0) {
                    if (isCancelClick) {
                        isCancelClick = false;
                    }
                    isSearchClicked = false;
                    rvDate.setVisibility(View.VISIBLE);
                } else {


                    // A search starts at six characters and runs on every change beyond that:
                    // typing ABC1234 sends one request for ABC123 and another for ABC1234.
                    if (s.length() > 5) {
                        isSearchClicked = false;
                        String query = s.toString();
                        searchText(query);
                    } else if (s.length() > 0) {
                        cancel.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // <-- Pagination -->
        //Detect if user scroll to the bottom of the recycler view
        rcv = v.findViewById(R.id.rcv);
        // Registered in onResume and removed in onPause, so it only runs while the fragment is
        // resumed.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Paging is skipped while a search request is in flight.
                if (!isSearchClicked) {
                    //call API when user reaches the end of the list
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            // Pages only when the list came from loadOrderStats and the cursor is
                            // below lastPage; for example, with lastPage 3 and currentPage 1,
                            // reaching the bottom moves currentPage to 2.
                            if (!isDataSearched && currentPage < lastPage) {
                                currentPage++;
                                loadOrdersPagination();
                            }
                        } catch (Exception E) {
                            // Failures while paging are logged, and scrolling carries on.
                            E.printStackTrace();
                        }
                    }
                    //user reach the the very beginning of the list
                    if (!rcv.canScrollVertically(-1)) {

                    }
                }
            }
        };

        // this month first date last date
        Calendar cal1 = Calendar.getInstance();
        Calendar aCalendar1 = Calendar.getInstance();
        // keep the current month
        aCalendar1.add(Calendar.MONTH, 0);
        // set DATE to 1, so first date of current month
        aCalendar1.set(Calendar.DATE, 1);
        // Setting DATE to 1 gives the first day of the month; getActualMaximum then gives 28 to 31
        // as the month requires, so February ends on the 29th in a leap year.
        thisMonthFirstDate = df.format(aCalendar1.getTime());
        //
        aCalendar1.set(Calendar.DATE, aCalendar1.getActualMaximum(Calendar.DATE));
        thisMonthLastDate = df.format(aCalendar1.getTime());


        //last month dates
        Calendar aCalendar2 = Calendar.getInstance();
        // add -1 month to current month
        aCalendar2.add(Calendar.MONTH, -1);
        // set DATE to 1, so first date of previous month
        aCalendar2.set(Calendar.DATE, 1);
        // add(MONTH, -1) crosses year boundaries, so in January these become the first and last
        // days of the previous December.
        lastMonthFirstDate = df.format(aCalendar2.getTime());
        //
        aCalendar2.set(Calendar.DATE, aCalendar2.getActualMaximum(Calendar.DATE));
        lastMonthLastDate = df.format(aCalendar2.getTime());


        /** Date selection layout
         * clicking in a layout will call its date picker function
         * */
        LinearLayout start = v.findViewById(R.id.linearStart);

        LinearLayout end = v.findViewById(R.id.linearEnd);
        // Tapping the end-date area opens the end picker; tapping the start-date area opens the
        // start picker.
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEndDate();
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();
            }
        });
        String startText = txDateStart.getText().toString();
        String tag = txDateStart.getText().toString();


        return v;

    }


    /** Start date selection:
     * opens a date picker at the previously chosen start date,
     * bounded by the chosen end date, and reloads claims once both dates are selected
     */
    private void chooseDateStart() {
        // Opens at today; the block below replaces that with the stored start date once one has
        // been picked.
        Calendar startCalendar = Calendar.getInstance();
        Date endDateMillis = null;
        // the default start date is not shown as a selection: the picker opens at today rather
        // than at the default start
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            // A parse failure leaves date1 null, and the picker stays at today.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date1 = null;

            try {
                date1 = (Date) format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1 != null) {
                startCalendar.setTime(date1);
            }
        }
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes.
        mYear = startCalendar.get(Calendar.YEAR);
        mMonth = startCalendar.get(Calendar.MONTH);
        mDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Padding example: dayOfMonth 5 gives 05, and monthOfYear 8 gives month 9,
                        // padded to 09.
                        if (dayOfMonth < 10) {
                            dayText = String.valueOf(dayOfMonth);
                            dayText = "0" + dayText;
                        } else {
                            dayText = String.valueOf(dayOfMonth);
                        }
                        // checking and setting month (zero based)
                        if (monthOfYear + 1 < 10) {
                            monthText = String.valueOf(monthOfYear + 1);
                            monthText = "0" + monthText;
                        } else {
                            monthText = String.valueOf(monthOfYear + 1);
                        }
                        // Built as yyyy-MM-dd, the same format that the parsers in both pickers
                        // and the API calls use.
                        startDate = year + "-" + monthText + "-" + dayText;
                        // The label text goes through ParentClass.dateFormat_month_eng, so this
                        // cast throws unless the host activity is a ParentClass.
                        txDateStart.setText(((ParentClass) mActivity).dateFormat_month_eng(
                                "yyyy-MM-dd",
                                "dd MMM yy", startDate));

                        isStartSelected = true;
                        // The list reloads only after both pickers have been used once: picking
                        // just a start date leaves the list as it is until an end date is picked
                        // too.
                        if ((startDate != null && startDate.length() > 0) && (endDate != null && endDate.length() > 0)) {
                            if (isEndSelected)
                                loadOrderStats();
                        }

                    }
                }, mYear, mMonth, mDay);

        // Caps the picker at the current end date so the start cannot come after the end.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                endDateMillis = (Date) format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDateMillis != null) {
                dpd.getDatePicker().setMaxDate(endDateMillis.getTime());
            }
        }

        // Remove restores the default range: the default start, today as the end, both label texts
        // and page 0, then reloads at once whatever the selection flags say.
        dpd.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedDate = df.format(date.getTime());
                endDate = formattedDate;
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();

            }
        });

        // earliest selectable date
        dpd.getDatePicker().setMinDate(1167591600000L);
        // If endDate was empty or did not parse, endDateMillis is still null and this call throws;
        // the catch lets the dialog open without a maximum date.
        try {
            dpd.getDatePicker().setMaxDate(endDateMillis.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Setting message
        dpd.setMessage(getString(R.string.start));
        // Not cancelable, so the dialog closes only through its buttons or a date pick.
        dpd.setCancelable(false);

        // show dialog
        dpd.show();
    }


    /**
     * Sends the query to the server search, shows the hits in place of the claim list and hides
     * the date bar while the results are up.
     */
    private void searchText(String query) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        // Blocks the scroll listener's paging until the reply arrives.
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);

        // Both search lists are emptied and then replaced with new instances.
        arrayListSearch.clear();
        arrayListSearch = new ArrayList<>();
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();
        // this part will call search API
        RetrofitClient.getClient().create(ApiService.class).searchClaims(SharedPreferenceClass.getValue("dokaanToken", ""), query).enqueue(new Callback<ClaimOrderSearchResponse>() {
            @Override
            public void onResponse(Call<ClaimOrderSearchResponse> call, retrofit2.Response<ClaimOrderSearchResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // progressDialog is only created by loadAllDataForCSV, so here it may be null
                    // or already gone; the try absorbs that.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared on every reply so that scrolling can page again.
                isSearchClicked = false;
                if (response.isSuccessful()) {
                    // getting data from response body then from wrapper
                    ClaimOrderSearchResponse orderCountsResponseApi = response.body();
                    ApiResponse<ClaimOrderSearchResponse> result = new ApiResponse<>(orderCountsResponseApi);
                    ClaimOrderSearchResponse orderCountsResponseResult = result.getData();


                    // The body has its own code; only 200 with a non-empty data list fills the
                    // list, and every other case shows the empty view.
                    if (orderCountsResponseResult.getCode() == 200) {
                        if (orderCountsResponseResult.getData() != null && orderCountsResponseResult.getData().size()>0) {

                            // Replaced with a new list so the adapter built below owns only these
                            // search hits.
                            claimItemArrayList.clear();
                            claimItemArrayList = new ArrayList<>();
                            claimItemArrayList.addAll(orderCountsResponseResult.getData());
                            if (claimItemArrayList != null && claimItemArrayList.size() > 0) {
                                // set adapter
                                ClaimAdapter adapter = new ClaimAdapter(mActivity, claimItemArrayList, new ClaimAdapter.OnClickRecyclerChild() {
                                    @Override
                                    public void myCallback(CatModel model) {
                                        String catid = model.getCatId();
                                        Intent intent = new Intent(mActivity, ClaimDetails.class);
                                        intent.putExtra("id", catid);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void edit(CatModel model) {

                                    }
                                }, "0");
                                RecyclerView.LayoutManager mLayout = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                                rcv.setLayoutManager(mLayout);
                                rcv.setVisibility(View.VISIBLE);
                                rcv.setAdapter(adapter);

                                shimmerOrders.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.GONE);
                            } else {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }
                    } else {
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Non-2xx HTTP replies show the empty view.
                    showNoOrderFound(true);
                }


            }

            @Override
            public void onFailure(Call<ClaimOrderSearchResponse> call, Throwable t) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A transport failure shows the empty view, and then the host's error display with
                // an empty message.
                showNoOrderFound(true);
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onResume() {
        // getting status counts
        try {
            // Counts are requested first and the list second; both calls are asynchronous, so
            // their replies can arrive in either order.
            loadOrderCounts();

        } catch (Exception e) {
            e.printStackTrace();
        }


        //load without using pager
        try {
            // Reloads on every resume, so returning from the add-claim or claim-detail screens
            // refreshes the list.
            loadOrderStats();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing before adding keeps a single registration across repeated resumes.
        rcv.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        rcv.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        super.onResume();
    }

    @Override
    public void onPause() {
        // Removed here so that scroll events from a paused fragment cannot start a page load.
        rcv.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onPause();
    }

    /**
     * Puts the screen into its loading state: clears the all-orders list, shows the shimmer, hides
     * the list, bottom spinner and empty view, and re-reads the stored phone number.
     */
    private void loadDataStatus(String endDate, String startDate) {

        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
    }

    /**
     * Same loading-state reset as loadDataStatus, but for ordersModelArrayList.
     */
    private void loadDate(String endDateValue, String startDateValue) throws ParseException {
        rcv.setVisibility(View.GONE);
        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();

        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);

    }

    /**
     * Ends a loading state: stops the shimmer, then shows the empty view when given true or the
     * list when given false.
     */
    public void showNoOrderFound(boolean isNotFound) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();

        if (isNotFound) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }
    }

    // filter orders according to status like accepted or pending
    private void filter(String filter) {

        // Stops any fling before the list is reloaded.
        rcv.stopScroll();
        // The adapter filter only runs when adapter is set; the server reload below happens either
        // way.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(filter);
        }
        loadOrderStats();
    }

    /**
     * Fetches per-status totals for the current date range and stores each one by its lowercased
     * name; names it does not know are skipped, and nothing is drawn from here.
     */
    private void loadOrderCounts() {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<StatusCountReponse> call = apiService.getOrderStatusCounts(SharedPreferenceClass.getValue("dokaanToken", ""), startDate, endDate, "0");
        call.enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, retrofit2.Response<StatusCountReponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (response.isSuccessful()) {
                    // getting data from response body then from wrapper
                    StatusCountReponse orderCountsResponseApi = response.body();
                    ApiResponse<StatusCountReponse> result = new ApiResponse<>(orderCountsResponseApi);
                    StatusCountReponse orderCountsResponseResult = result.getData();
                    // A missing data list leaves the counts from earlier replies as they were.
                    if (orderCountsResponseResult.getData() != null) {
                        // store the count of each status by its name
                        for (int i = 0; i < orderCountsResponseResult.getData().size(); i++) {
                            StatusData statusData = orderCountsResponseResult.getData().get(i);
                            // Names are compared after toLowerCase, so All and ALL match too;
                            // multi-word names such as picked up, in transit, shipper advice and
                            // return in transit must arrive with single spaces to match.
                            if (statusData.getName().toLowerCase().equals("all")) {
                                //
                                allCount = statusData.getCount();
                                isAllCount = true;

                            } else if (statusData.getName().toLowerCase().equals("pending")) {

                                pendingCount = statusData.getCount();

                                isPendingCount = true;

                            } else if (statusData.getName().toLowerCase().equals("booked")) {


                                bookedCount = statusData.getCount();
                                isBookedCount = true;

                            } else if (statusData.getName().toLowerCase().equals("picked up")) {

                                pickedUpCount = statusData.getCount();
                                isPickedUpCount = true;


                            } else if (statusData.getName().toLowerCase().equals("in transit")) {


                                deliveryCount = statusData.getCount();
                                isDeliveryCount = true;

                            } else if (statusData.getName().toLowerCase().equals("shipper advice")) {


                                shipperCount = statusData.getCount();
                                isShipperCount = true;

                            } else if (statusData.getName().toLowerCase().equals("return in transit")) {


                                returnInCount = statusData.getCount();
                                isReturnInCount = true;

                            } else if (statusData.getName().toLowerCase().equals("delivered")) {


                                deliveredCount = statusData.getCount();
                                isDeliveredCount = true;

                            } else if (statusData.getName().toLowerCase().equals("returned")) {


                                returnedCount = statusData.getCount();
                                isReturnedCount = true;

                            } else if (statusData.getName().toLowerCase().equals("cancelled")) {


                                cancelledCount = statusData.getCount();
                                isCancelledCount = true;

                            } else if (statusData.getName().toLowerCase().equals("lost")) {

                                lostCount = statusData.getCount();
                                isLostCount = true;
                            }
                        }

                    }

                } else {

                    // mActivity is null if the reply arrives after onDetach; the try keeps that
                    // from escaping the callback.
                    try {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                // The ParentClass cast and showError sit inside the try, so a host that is not a
                // ParentClass only logs the error.
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests one page of claims for selectedStatus between startDate and endDate at currentPage,
     * then builds a new adapter from the reply or shows the empty view.
     */
    private void loadOrderStats() {
        // Marks the list as coming from the plain claim load, so the scroll listener may page it.
        isDataSearched = false;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);

        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();

        rcv.setVisibility(View.GONE);
        // Set to true at the start of every load, before any reply arrives.
        isLostCount = true;


        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        String num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Cleared in place before the call so that the reply's orders are not appended to the
        // previous page's rows.
        claimItemArrayList.clear();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // The page number is whatever currentPage holds right now; both remove buttons set it to 0
        // before calling.
        Call<ClaimRequestModel> call = apiService.claimOrderRequests(token, "0", startDate, endDate, selectedStatus, currentPage);
        // Storing the call before enqueue lets both callbacks recognise replies to requests that a
        // newer one has superseded.
        claimsCall = call;
        call.enqueue(new Callback<ClaimRequestModel>() {
            @Override
            public void onResponse(Call<ClaimRequestModel> call, retrofit2.Response<ClaimRequestModel> response) {
                // Example: tap Pending, then Accepted quickly. If the Pending reply arrives
                // second, its call is no longer claimsCall, so it returns without touching the
                // list.
                if (call != claimsCall) return;
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (response.isSuccessful()) {
                        ApiResponse<ClaimRequestModel> result = new ApiResponse<>(response.body());
                        ClaimRequestModel orderCountsResponseResult = result.getData();


                        // A null body or a null orders list shows the empty view; if getData()
                        // itself returns null, the exception is caught below and the empty view
                        // shows.
                        if (orderCountsResponseResult != null && orderCountsResponseResult.getData().getOrders() != null) {

                            claimItemArrayList.addAll(orderCountsResponseResult.getData().getOrders());
                            if (claimItemArrayList != null && claimItemArrayList.size() > 0) {
                                // set adapter
                                ClaimAdapter adapter = new ClaimAdapter(mActivity, claimItemArrayList, new ClaimAdapter.OnClickRecyclerChild() {
                                    @Override
                                    public void myCallback(CatModel model) {
                                        String catid = model.getCatId();
                                        Intent intent = new Intent(mActivity, ClaimDetails.class);
                                        intent.putExtra("id", catid);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void edit(CatModel model) {

                                    }
                                }, "0");
                                // A new LinearLayoutManager is set with each adapter, so the view
                                // returns to the top after every load.
                                RecyclerView.LayoutManager mLayout = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                                rcv.setLayoutManager(mLayout);
                                rcv.setVisibility(View.VISIBLE);
                                rcv.setAdapter(adapter);

                                shimmerOrders.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.GONE);
                            } else {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                            }

                        } else {
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }

                    }

                    // 404 means no data found
                    else if (response.code() == 404) {
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    } else {
                        // Any status code other than 2xx or 404 shows a toast as well as the empty
                        // view.
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception while reading the body also ends in the empty view, so the
                    // shimmer never stays on.
                    e.printStackTrace();
                    showNoOrderFound(true);
                }


            }

            @Override
            public void onFailure(Call<ClaimRequestModel> call, Throwable t) {
                // Failures of superseded calls are ignored in the same way, so an old timeout
                // cannot blank a newer list.
                if (call != claimsCall) return;
                try {
                    shimmerOrders.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Opens the end-date picker at the stored end date, bounded between the start date and today,
     * and reloads once both ends have been picked.
     */
    private void chooseEndDate() {

        // Starts at today and moves to the stored endDate when it parses.
        Calendar endCalendar = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date1 = null;

            try {
                date1 = (Date) format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1 != null) {
                endCalendar.setTime(date1);
            }
        }
        // The zero-based month from Calendar seeds the dialog directly.
        mYear = endCalendar.get(Calendar.YEAR);
        mMonth = endCalendar.get(Calendar.MONTH);
        mDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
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
                        // checking and setting month
                        if (monthOfYear + 1 < 10) {
                            monthText = String.valueOf(monthOfYear + 1);
                            monthText = "0" + monthText;
                        } else {
                            monthText = String.valueOf(monthOfYear + 1);
                        }

                        // Same padding as the start picker; for example, the 3rd of month index 10
                        // becomes month 11, day 03.
                        endDate = year + "-" + monthText + "-" + dayText;
                        txDateEnd.setText(((ParentClass) mActivity).dateFormat_month_eng(
                                "yyyy-MM-dd",
                                "dd MMM yy", endDate));
                        //  after selection of end date load data from given start
                        isEndSelected = true;
                        // Mirrors the start picker: the list reloads here only if a start date has
                        // also been picked.
                        if ((startDate != null && startDate.length() > 0) && (endDate != null && endDate.length() > 0)) {
                            if (isStartSelected) {
                                loadOrderStats();
                            }
                        }


                    }
                }, mYear, mMonth, mDay);
        // Setting min date to the start date

        if (startDate != null && !startDate.isEmpty()) {
            // The minimum is the start date even while it holds the default, so the end can never
            // come before the start.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date startDateMillis = null;

            try {
                startDateMillis = (Date) format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDateMillis != null) {
                datePickerDialog.getDatePicker().setMinDate(startDateMillis.getTime());
            }
        }


        // Remove clears both ends, not just the end: the default start, today as the end, both
        // labels and page 0, then reloads.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                txDateEnd.setText(getString(R.string.end));
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedDate = df.format(date.getTime());
                endDate = formattedDate;
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();

            }
        });
        // Setting max date as current time
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        // Not cancelable; the dialog closes only through a date pick or its buttons.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * Loads every order matching the selected status and date range with csv=true, turning each
     * JSON row into a ChequeOrderModel while a blocking progress dialog is shown.
     */
    private void loadAllDataForCSV() {
        csvList.clear();
        // setting progress dialog

        progressDialog = new ProgressDialog(mActivity);
        // The dialog cannot be dismissed by the user; the reply handlers dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Phone, status and both range ends go in the query string, even though the request below
        // is a POST.
        String url = " https://shop-api.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&csv=true";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any body that contains the characters 200 anywhere goes on to JSON
                        // parsing; any other body gets the network-error toast.
                        if (response.contains("200")) {
                            JSONObject responseJsonObj = null;
                            JSONArray jsonArray = null;
                            JSONObject json_data;
                            try {
                                responseJsonObj = new JSONObject(response);
                                // getJSONArray throws if data is missing or not an array, and the
                                // outer catch then shows a toast.
                                jsonArray = responseJsonObj.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // iterate to get data from json array
                                        json_data = jsonArray.getJSONObject(i);
                                        ChequeOrderModel ordersModel = null;
                                        try {
                                            // A new model is made for each row of the data array.
                                            ordersModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Each field has its own try, so a missing key throws a
                                        // JSONException that skips only that field; the casts
                                        // expect the values to be strings.
                                        try {
                                            ordersModel.setCheque_no((String) json_data.get("order_id"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setShipmentType( (String) json_data.get("shipment_type"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setPrice( (String) json_data.get("price"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setOther_charges( (String) json_data.get("other_charges"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setCourier_status( (String) json_data.get("courier_status"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            // String.valueOf accepts a status sent either as a
                                            // number or as text.
                                            ordersModel.setStatus(String.valueOf(json_data.get("status")));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setOrder_no( (String) json_data.get("order_id"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            // getString converts numeric weights to text instead
                                            // of casting them.
                                            ordersModel.setWeight( json_data.getString("weight"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setOrder_date( (String) json_data.get("created_at"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        }try {
                                            ordersModel.setTracking_no( (String) json_data.get("tracking_no"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setPending_charges( (String) json_data.get("pending_charges"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setOrder_status( (String) json_data.get("other_charges"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setDelivery_charges( (String) json_data.get("delivery_charges"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setReserve_payment( (String) json_data.get("reserve_payment"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            // The JSON key return_payment is stored as
                                            // Return_adjusted.
                                            ordersModel.setReturn_adjusted( (String) json_data.get("return_payment"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setUpfront_payment( (String) json_data.get("upfront_payment"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        } try {
                                            ordersModel.setExternal_reference_no( (String) json_data.get("external_reference_no"));
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        }
                                        try {
                                            ordersModel.setGateway( (String) json_data.get("gateway_id"));
                                        } catch (JSONException jsonException) {
                                            // gateway id may also come as a number
                                            try {
                                                ordersModel.setGateway(String.valueOf((Integer) json_data.get("gateway_id")));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            jsonException.printStackTrace();

                                        }

                                        try {

                                            newCsvMainOrdersModelList.clear();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    // An empty data array closes the dialog and stops without a
                                    // message.
                                    progressDialog.dismiss();
                                    return;
                                }
                            } catch (Exception e) {
                                // Parse errors close the dialog and show a generic toast.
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
                // Volley errors close the dialog and show the error text; the try covers a null
                // dialog or activity.
                try {
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, "" + error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent; the phone number in the query is the only identifier.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        RequestQueue requestQueue;
        // A new RequestQueue is created for each export.
        requestQueue = Volley.newRequestQueue(mActivity);
        // Timeout of 500000 ms, a little over eight minutes, with 0 retries and a backoff
        // multiplier of 1.0, so a slow export is never sent twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));
        // Caching is off so that each export fetches fresh data.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Responds to an index from outside: shows or hides rlRed by index and reloads the list only
     * for index 0.
     */
    public void setSelection(int customIndex) {

        String num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        CollectionReference collectionReference = db.collection("Business/" + num + "/orders");

        // Clears the stored Firestore document cursor.
        lastVisible = null;

        // Index 2 is turned into 8 before the visibility checks below.
        if (customIndex == 2) {
            customIndex = 8;
        }

        // 0 hides rlRed, 1 and 17 show it, and other indexes leave it as it is.
        if (customIndex == 0) {
            rlRed.setVisibility(View.GONE);
        } else if (customIndex == 1) {
            rlRed.setVisibility(View.VISIBLE);
        } else if (customIndex == 2) {
            rlRed.setVisibility(View.VISIBLE);
        }
        else if (customIndex == 17) {
            rlRed.setVisibility(View.VISIBLE);
        }

        // Only index 0 reloads; for other indexes the list stays as it is.
        if (customIndex == 0) loadOrderStats();


    }

    private void loadOrdersPagination() {
    }

    private void searchTv1(String query) {
    }

    public void refresh() {

    }

}

/*
 * Shows the merchant's claim requests from a backend in a RecyclerView, narrowed by a date range,
 * a status chip and an optional text search. onCreateView wires the chip buttons, the two date
 * pickers and the search box. These only change the shared fields startDate, endDate,
 * selectedStatus and currentPage and then call loadOrderStats, which reads those fields to build
 * its request. onResume fetches both the per-status counts and the list, so the screen reloads
 * whenever it comes back into view. searchCall and statsCall keep only the newest request of each
 * kind, so late replies to older requests are dropped. A separate Volley request in
 * loadAllDataForCSV pulls every matching order into ChequeOrderModel objects behind a blocking
 * progress dialog.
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
import com.android.volley.Request;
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
import retrofit2.Response;

/**
 * The host activity must extend ParentClass, because the date labels and the error dialogs cast
 * mActivity to it; those casts that sit inside try blocks only print the failure when it is not
 * one.
 */
public class Complain extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Firestore orders collection for the business keyed by the stored phone number; onCreateView
     * builds the path from that number.
     */
    CollectionReference collection;
    /**
     * Cursor field that setSelection sets back to null whenever the selected position changes.
     */
    DocumentSnapshot lastVisible;
    String num;
    String number;

    TextView tvSearch;
    EditText search;

    NewOrdersAdapter adapter;

    private String day, month;
    /**
     * One-hot chip flags: the five chip listeners in onCreateView each set their own flag to true
     * and the others to false. bAll starts true to match selectedStatus "-1".
     */
    boolean bAll = true, bPending;
    /**
     * Set by the cancel button and cleared again by the TextWatcher as soon as it sees empty text.
     */
    boolean isCancelClick = false;
    /**
     * While true the scroll listener does not page; loadOrderStats sets it back to false on every
     * reload.
     */
    boolean isDataSearched = false;
    boolean bAccepted, bShipped, bDelivered, bReturned, bCancelled;
    TabLayout tabLayout;
    ViewPager viewPager;
    RelativeLayout down;
    ImageButton back, cancel, imFil, ibExcel;
    RecyclerView rcv;
    /**
     * A picked date triggers a reload only when the other end of the range has also been picked at
     * least once, which is what these two flags record.
     */
    boolean isEndSelected, isStartSelected;
    RelativeLayout rlRed, rlSpinner, rvBottom;
    TextView txDateStart, txDateEnd;
    RelativeLayout deleteRv;
    /**
     * Always kept as yyyy-MM-dd because it is sent in requests as is. The fixed default
     * "2020-12-01" means "no start chosen": chooseDateStart tests for it and both Remove buttons
     * put it back.
     */
    String startDate;
    /**
     * Defaults to today and is also yyyy-MM-dd; both Remove buttons reset it to today.
     */
    String endDate;
    boolean isSentToOrderDetails = false;
    OrderConfirmationAdapter chequeOrdersAdapter;
    ProgressBar pbMain, pbBottom;
    RelativeLayout noOrderFound;
    String NewSelection = "requested";
    /**
     * Firestore handle used only to build the orders collection path from the phone number.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList();

    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    Button all, pending, accepted, shipped, delivered, cancelled, returned, recived;
    Button bookApacket;

    ShimmerFrameLayout shimmerOrders;
    HorizontalScrollView hsv;

    private String mParam1;
    private String mParam2;
    private Activity mActivity;

    /**
     * While true the scroll listener skips paging. searchText sets it for the life of a search
     * request, and its response handler clears it.
     */
    boolean isSearchClicked = false;

    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Page cursor sent with every list request. The scroll listener only advances currentPage
     * while it is below lastPage, and both start at 0 and go back to 0 on Remove, so no paging
     * happens until lastPage is raised.
     */
    int currentPage = 0;
    int lastPage = 0;

    ArrayList<ClaimResponse> arrayList = new ArrayList<>();
    ArrayList<ClaimResponse> arrayListSearch = new ArrayList<>();
    ArrayList<ClaimResponse> csvList = new ArrayList<>();
    /**
     * Backing list handed to each new ClaimAdapter. loadOrderStats clears it and appends to it;
     * searchText swaps in a fresh list holding only the search hits.
     */
    ArrayList<ClaimItem> claimItemArrayList = new ArrayList<>();
    /**
     * Most recent search request. Its callbacks compare their own call against this field and
     * return early when a newer search has replaced it.
     */
    Call<ClaimOrderSearchResponse> searchCall;
    /**
     * Most recent list request, guarded the same way as searchCall, so an older reply cannot
     * append to claimItemArrayList after a newer reload has cleared it.
     */
    Call<ClaimRequestModel> statsCall;
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

    /**
     * Caches the host activity as the Context that listeners and callbacks use; any code that runs
     * after onDetach sees null here, which is why the toasts and error dialogs are wrapped in try
     * blocks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Factory that stores the two strings in the fragment's arguments, which the framework keeps
     * when it recreates the fragment, instead of passing them to a constructor.
     */
    public static Complain newInstance(String param1, String param2) {
        Complain fragment = new Complain();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the two strings back from the arguments; without arguments both stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Root of the inflated layout, kept so the views can be looked up from it.
     */
    View v;

    Requests requests;
    Rejected rejected;
    AllPendingOrders allPendingOrders;
    OrdersFilterBottomSheet bottomSheet;
    /**
     * Only created in loadAllDataForCSV. searchText dismisses it inside a try, so a search that
     * runs before any export just prints the NullPointerException.
     */
    ProgressDialog progressDialog;
    RelativeLayout rvDate;

    /**
     * Inflates the layout, looks up the views, wires the listeners and computes the default range.
     * Several listeners use views such as rcv that are looked up further down; that works because
     * they run only after this method has returned. The first list load does not start here but in
     * onResume, which runs after the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_all_complains, container, false);

        // Opens the screen for filing a new claim; onResume reloads the list when the user comes
        // back.
        recived = v.findViewById(R.id.recived);
        recived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AddClaimRequest.class);
                startActivity(intent);
            }
        });
        // Clears the Dashboard.Minimize flag before starting the packet booking screen and passes
        // showSheet as the string "true", not as a boolean.
        bookApacket = v.findViewById(R.id.shareOnWhatsapp);
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(mActivity, generic_book_a_packet.class);
                intent.putExtra("showSheet", "true");
                startActivity(intent);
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
        delivered = v.findViewById(R.id.delivered);
        returned = v.findViewById(R.id.returned);
        rvDate = v.findViewById(R.id.rvDate);
        cancelled = v.findViewById(R.id.cancelled);
        rlRed = v.findViewById(R.id.rlRed);


        // The five chip listeners map buttons to server status codes: all "-1", pending "0",
        // accepted "1", shipped "2", cancelled "3". delivered and returned are only recolored here
        // and have no listener of their own. The selected chip turns orange with white text and
        // every other chip turns gray with #808080 text.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedStatus has to be set before filter runs, because filter calls
                // loadOrderStats and that sends this field as the status parameter.
                selectedStatus = "-1";
                bAll = true;
                bPending = bAccepted = bShipped = bDelivered = bReturned = bCancelled = false;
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
                // The "10" only reaches the local adapter filter; the server request still uses
                // selectedStatus "-1".
                filter("10");
            }
        });
        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the All chip: the status is stored first so that the reload
                // started by filter picks it up.
                selectedStatus = "0";
                filter("0");
                bAll = false;
                bPending = true;
                bAccepted = bShipped = bDelivered = bReturned = bCancelled = false;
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
                // The status is set before filter so the request carries "1".
                selectedStatus = "1";
                filter("1");
                bPending = false;
                bAccepted = true;
                bShipped = bDelivered = bReturned = bCancelled = false;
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
                // The status is set before filter so the request carries "2".
                selectedStatus = "2";
                filter("2");
                bAll = false;
                bPending = bAccepted = false;
                bShipped = true;
                bDelivered = bReturned = bCancelled = false;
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
                // loadOrderStats reads "3" from selectedStatus; the argument to filter below only
                // goes to the local adapter filter, and only when that adapter exists.
                selectedStatus = "3";
                filter("2");
                bAll = false;
                bPending = bAccepted = bShipped = bDelivered = bReturned = false;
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


        // Default Date
        Date currentTime = new Date();
        // The default-locale formatter is used for the month-boundary strings further down.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        DateFormat dateFormat = sdf;
        String strDate = dateFormat.format(currentTime.getTime());

        Calendar calendarForMonth = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The fixed start serves as the "no start chosen" value, so the list covers everything
        // from then until endDate.
        startDate = "2020-12-01";

        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);

        // The collection path is built from the phone number read just above; with a missing
        // number the path is built from whatever that call returns.
        collection = db.collection("Business/" + num + "/orders");

        final Date dateobj = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII, so the string matches the yyyy-MM-dd pattern that the
        // pickers parse with the same locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        endDate = df.format(dateobj);

        // Cancels a search: hides the keyboard, brings back the date row, shows the shimmer
        // instead of the list and clears the search box, then reloads the list with the current
        // status and range.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                View v = mActivity.getCurrentFocus();
                // Uses the token of the tapped button, so the keyboard is hidden even when no view
                // has focus.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
                isCancelClick = true;
                shimmerOrders.setVisibility(View.VISIBLE);
                shimmerOrders.startShimmer();
                // setText runs the TextWatcher at once with empty text, which sets isCancelClick
                // and isSearchClicked back to false before loadOrderStats starts, so the
                // isSearchClicked value set a few lines up does not last.
                search.setText(null);
                loadOrderStats();
            }
        });
        // Explicit search button: hides the keyboard and passes the trimmed-of-nothing raw text to
        // searchTv1, but only when it is not empty.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                View v = mActivity.getCurrentFocus();
                // With nothing focused, a throwaway View supplies a null window token, so
                // hideSoftInputFromWindow has nothing to act on instead of throwing on a null
                // view.
                if (v == null) {
                    v = new View(mActivity);
                }

                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String enamt = search.getText().toString();
                if (enamt != null && enamt.length() > 0) {
                    searchTv1(enamt);
                }
            }
        });
        // Drives the live search. Empty text restores the date row, one to five characters only
        // reveal the cancel button, and six or more send a request on every change. For example,
        // typing "ABC1234" sends "ABC123" and then "ABC1234", and the guard on searchCall keeps
        // only the second reply.
        search.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence enamt, int i, int i1, int i2) {

                // Reached when the box is emptied by hand or by the cancel button; either way
                // paging is allowed again and the date row comes back.
                if (enamt == null || enamt.length() == 0) {
                    if (isCancelClick) {
                        isCancelClick = false;
                    }
                    isSearchClicked = false;

                    rvDate.setVisibility(View.VISIBLE);

                } else {
                    // search automatically once more than five characters are typed
                    if (enamt.length() > 5) {

                        // Clears the flag before searchText sets it again; searchText then keeps
                        // it set until its reply comes back.
                        isSearchClicked = false;
                        searchText(enamt.toString());

                    } else if (enamt.length() > 0) {
                        // Short text only shows the cancel button and sends no request.
                        cancel.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The list view that both the status reload and the search fill with a fresh ClaimAdapter.
        rcv = v.findViewById(R.id.rcv);
        // Runs on any scroll inside the view tree, not only in rcv. A page is loaded only when no
        // search is running, rcv cannot scroll further down, isDataSearched is false and
        // currentPage is below lastPage. For example, with currentPage 0 and lastPage 3, reaching
        // the bottom moves to page 1 and calls loadOrdersPagination.
        ViewTreeObserver.OnScrollChangedListener onScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isSearchClicked) {
                    // reached the bottom of the list: load the next page
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            if (!isDataSearched) {
                                if (currentPage < lastPage) {
                                    currentPage++;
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
        };


        // Registered on the tree observer rather than on rcv itself, so the listener fires for
        // scrolling anywhere in the fragment's window.
        rcv.getViewTreeObserver()
                .addOnScrollChangedListener(onScrollListener);


        final Calendar c = Calendar.getInstance();

        // Works out the first and last day of the current month and of the previous month as
        // yyyy-MM-dd strings. getActualMaximum gives 28 to 31 depending on the month, so a
        // leap-year February ends on day 29.
        Calendar monthStart = Calendar.getInstance();
        monthStart.add(Calendar.MONTH, 0);
        monthStart.set(Calendar.DAY_OF_MONTH, 1);

        String formattedDate = dateFormat.format(monthStart.getTime());
        thisMonthFirstDate = formattedDate;
        monthStart.set(Calendar.DAY_OF_MONTH, monthStart.getActualMaximum(Calendar.DAY_OF_MONTH));
        formattedDate = dateFormat.format(monthStart.getTime());
        this.thisMonthLastDate = formattedDate;

        Calendar monthStart1 = Calendar.getInstance();
        // Stepping back one month from January lands in December of the year before, since
        // Calendar carries the year along.
        monthStart1.add(Calendar.MONTH, -1);
        monthStart1.set(Calendar.DAY_OF_MONTH, 1);
        formattedDate = dateFormat.format(monthStart1.getTime());
        this.lastMonthFirstDate = formattedDate;

        monthStart1.set(Calendar.DAY_OF_MONTH, monthStart1.getActualMaximum(Calendar.DAY_OF_MONTH));
        formattedDate = dateFormat.format(monthStart1.getTime());
        this.lastMonthLastDate = formattedDate;


        LinearLayout linearStart = v.findViewById(R.id.linearStart);

        LinearLayout linearEnd = v.findViewById(R.id.linearEnd);


        // The two date rows open their pickers; each picker changes startDate or endDate and
        // decides on its own whether to reload.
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


        final String sAllStart = txDateStart.getText().toString();
        final String sAllEnd = txDateStart.getText().toString();

        return v;
    }

    /**
     * Picker seed values shared by both pickers and overwritten each time one of them opens.
     */
    private int mYear, mMonth, mDay;

    /**
     * Opens the start-date picker, seeded with the chosen start or with today. The latest date it
     * allows is endDate, so the start cannot come after the end. Picking a date stores it as
     * yyyy-MM-dd and reloads only if an end date was also picked; Remove resets the whole range.
     */
    private void chooseDateStart() {
        Calendar calendarForMonth = Calendar.getInstance();
        Date date = null;
        // The default start assigned in onCreateView is not treated as a user choice, so the
        // picker opens on today instead of that fixed date.
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            // Parsed with Locale.US to match how the date strings were written; if parsing fails
            // the picker just opens on today.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date datePrev = null;
            try {
                datePrev = simpleDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (datePrev != null) {
                calendarForMonth.setTime(datePrev);
            }
        }


        // Calendar months are zero-based, so mMonth can go to the picker without any change.
        mYear = calendarForMonth.get(Calendar.YEAR);
        mMonth = calendarForMonth.get(Calendar.MONTH);
        mDay = calendarForMonth.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based and the server format needs two digits.
                        // Day 5 of month index 0 becomes day "05" and month "01", which gives a
                        // start of the form yyyy-01-05.
                        if (dayOfMonth < 10) {
                            day = String.valueOf(dayOfMonth);
                            day = "0" + day;
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }
                        int monthOfYear1 = monthOfYear + 1;
                        if (monthOfYear1 < 10) {
                            month = String.valueOf(monthOfYear1);
                            month = "0" + month;
                        } else {
                            month = String.valueOf(monthOfYear1);
                        }

                        // startDate keeps the raw yyyy-MM-dd form for requests, while the label
                        // below shows it as dd MMM yy.
                        startDate = year + "-" + month + "-" + day;

                        txDateStart.setText(((ParentClass) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        isStartSelected = true;


                        // On the first pick only the start is stored; the list reloads once both
                        // ends have been chosen at least once.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected) {
                            loadOrderStats();
                        }

                    }
                }, mYear, mMonth, mDay);

        // Limits the picker to endDate so the user cannot choose a start after the end.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = simpleDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                datePickerDialog.getDatePicker().setMaxDate(date.getTime());
            }
        }

        // Remove puts back the default range (the fixed start and today as the end), restores both
        // placeholder labels, sets the page counters to 0 and reloads. isStartSelected and
        // isEndSelected stay as they were, so a later single pick reloads at once if both ends
        // were picked before.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startDate = "2020-12-01";
                        txDateStart.setText(getString(R.string.start));
                        Date currentTime = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        DateFormat dateFormat = sdf;
                        String strDate = dateFormat.format(currentTime.getTime());
                        endDate = strDate;

                        txDateEnd.setText(getString(R.string.end));
                        currentPage = 0;
                        lastPage = 0;


                        loadOrderStats();
                    }
                });

        // earliest selectable start date
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);

        // date holds the parsed endDate. If endDate was empty or did not parse, date is null, and
        // the NullPointerException is caught and printed, so the picker keeps the upper limit it
        // already has.
        try {
            datePickerDialog.getDatePicker().setMaxDate(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        datePickerDialog.setMessage(getString(R.string.start));
        // The dialog cannot be dismissed by tapping outside; it closes only through its buttons.
        datePickerDialog.setCancelable(false);

        datePickerDialog.show();
    }

    /**
     * Searches claims by free text: it hides the list and date row, shows the shimmer, sends the
     * stored token and the text through searchClaims, and on a 200 reply replaces the list with a
     * new ClaimAdapter holding the hits. Every other reply shows the empty state.
     */
    private void searchText(String searchText) {


        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked = true;

        cancel.setVisibility(View.VISIBLE);
        // Both search lists are emptied and replaced with new instances, so nothing from an
        // earlier search carries over.
        arrayListSearch.clear();
        arrayListSearch = new ArrayList<>();
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        // Each text change past five characters sends its own request. Responses can arrive in any
        // order, and only the response to the latest request sets the list.
        searchCall = service.searchClaims(SharedPreferenceClass.getValue("dokaanToken", ""), searchText);
        // Retrofit hands the callback the same Call object that was enqueued, so the identity
        // checks below can tell whether this reply belongs to the latest search.
        searchCall.enqueue(new Callback<ClaimOrderSearchResponse>() {
            @Override
            public void onResponse(Call<ClaimOrderSearchResponse> call, Response<ClaimOrderSearchResponse> response) {
                if (call != searchCall) {
                    return;
                }
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // Closes a CSV progress dialog if one is showing; when none was ever created,
                    // the failure is caught here.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Lets the scroll listener page again once the search reply has arrived.
                isSearchClicked = false;
                if (response.isSuccessful()) {
                    ClaimOrderSearchResponse claimRequestModel = response.body();
                    ApiResponse<ClaimOrderSearchResponse> certificateApiResponse = new ApiResponse<>(claimRequestModel);
                    ClaimOrderSearchResponse certificates = certificateApiResponse.getData();

                    // A reply counts as a success only when the HTTP status is successful and the
                    // body's own code is also 200.
                    if (certificates.getCode() == 200) {
                        if (certificates.getData() != null && certificates.getData().size() > 0) {

                            // The hits replace the list rather than being added to it, so results
                            // from an earlier load never mix with them.
                            claimItemArrayList.clear();
                            claimItemArrayList = new ArrayList<>();

                            claimItemArrayList.addAll(certificates.getData());


                            if (claimItemArrayList != null && claimItemArrayList.size() > 0) {
                                // A new adapter per reply. Tapping a row opens ClaimDetails with
                                // the row's id as the "id" extra, edit does nothing, and the
                                // adapter gets the string "0" as its last argument.
                                ClaimAdapter adapter = new ClaimAdapter(mActivity, claimItemArrayList, new ClaimAdapter.OnClickRecyclerChild() {
                                    @Override
                                    public void myCallback(CatModel catModel) {
                                        String s = catModel.getCatId();
                                Intent intent = new Intent(mActivity, ClaimDetails.class);
                                intent.putExtra("id", s);
                                startActivity(intent);
                                    }

                                    @Override
                                    public void edit(CatModel catModel) {

                                    }
                                },"0");
                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);

                                rcv.setLayoutManager(layoutManager);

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

                }
            }

            @Override
            public void onFailure(Call<ClaimOrderSearchResponse> call, Throwable t) {
                // Late failures from superseded searches are ignored, just like their successes.
                if (call != searchCall) {
                    return;
                }

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shows the host's error dialog with an empty message; when the host is gone or is
                // not a ParentClass, the failure is only printed.
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the counts and the list every time the fragment resumes, so coming back from
     * AddClaimRequest or ClaimDetails shows fresh data. Each call has its own try, so a failure in
     * the first does not stop the second.
     */
    @Override
    public void onResume() {
        try {
            loadOrderCounts();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            loadOrderStats();

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();

    }

    /**
     * Puts the screen in its loading state (shimmer on, list and bottom spinner hidden, no empty
     * message), clears ordersModelArrayListAll and refreshes the cached phone number. It sends no
     * request.
     */
    private void loadDataStatus(String status, String orderStatus) {
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        ordersModelArrayListAll.clear();


        noOrderFound.setVisibility(View.GONE);


        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
    }

    /**
     * Puts the screen in its loading state, clears ordersModelArrayList and refreshes the cached
     * phone number; it sends no request.
     */
    private void loadDate(String s1, String s2) throws ParseException {
        rcv.setVisibility(View.GONE);
        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
    }

    /**
     * Stops the shimmer and shows either the empty message (true) or the list (false), never both.
     */
    public void showNoOrderFound(boolean b) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (b) {

            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any ongoing fling, sends the given status string to the local adapter filter when that
     * adapter exists, and always reloads from the server. The server request uses selectedStatus,
     * not this argument, so callers must set selectedStatus first.
     */
    private void filter(String status) {
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(status);
        }

        loadOrderStats();


    }

    /**
     * Per-status totals filled by loadOrderCounts. Each is paired with a flag that turns true when
     * the server has reported that status; a status missing from a reply keeps its earlier value.
     */
    long pendingCount, bookedCount, pickedUpCount, deliveryCount, shipperCount, returnInCount, deliveredCount, returnedCount, cancelledCount, lostCount, allCount;
    boolean isAllCount, isPendingCount, isPickedUpCount, isDeliveryCount, isShipperCount, isReturnInCount, isDeliveredCount, isReturnedCount, isCancelledCount, isLostCount, isBookedCount;
    /**
     * Status code sent with every list and export request. "-1" is the All chip and the default.
     */
    String selectedStatus = "-1";
    String updatedStatusOnFireStore;

    /**
     * Requests per-status totals for the current range and matches each entry's name, ignoring
     * case, against fixed labels. Unknown names are skipped. For example, an entry named "In
     * Transit" with count 4 sets deliveryCount to 4 and isDeliveryCount to true.
     */
    private void loadOrderCounts() {
        ApiService service = RetrofitClient.getClient().create(ApiService.class);

        service.getOrderStatusCounts(SharedPreferenceClass.getValue("dokaanToken", ""), startDate, endDate, "0").enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, Response<StatusCountReponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    StatusCountReponse statusCountReponse = response.body();
                    ApiResponse<StatusCountReponse> certificateApiResponse = new ApiResponse<>(statusCountReponse);
                    StatusCountReponse certificates = certificateApiResponse.getData();

                    // A reply without a data list leaves every count and flag untouched.
                    if (certificates.getData() != null) {
                        for (int i = 0; i < certificates.getData().size(); i++) {
                            StatusData statusData = certificates.getData().get(i);

                            // toLowerCase makes the match ignore case, so "ALL" and "All" both set
                            // allCount.
                            if (statusData.getName().toLowerCase().equals("all")) {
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
                    // The toast is inside a try because mActivity is null when the reply arrives
                    // after the fragment has been detached.
                    try {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Main list loader. It sets isDataSearched back to false so paging can resume and shows the
     * shimmer in place of the list. It then requests claims with the token, "2", startDate,
     * endDate, selectedStatus and currentPage, and shows the orders it gets back through a new
     * ClaimAdapter.
     */
    private void loadOrderStats() {
        isDataSearched = false;
        arrayList.clear();

        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        String sPar = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // The list is emptied when the request is sent, not when the reply arrives. Because
        // replies to older requests return early, at most one reply appends to the list emptied
        // here.
        claimItemArrayList.clear();

        ApiService service = RetrofitClient.getClient().create(ApiService.class);

        // Replacing statsCall here turns any earlier list request still in flight into a stale one
        // that its callbacks will ignore.
        statsCall = service.claimOrderRequests(SharedPreferenceClass.getValue("dokaanToken", ""), "2",startDate, endDate, selectedStatus,  currentPage);
        statsCall.enqueue(new Callback<ClaimRequestModel>() {
            @Override
            public void onResponse(Call<ClaimRequestModel> call, Response<ClaimRequestModel> response) {
                if (call != statsCall) {
                    return;
                }
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // All handling sits in one try, so an exception from a missing body or data
                    // object is printed instead of crashing the fragment.
                    if (response.isSuccessful()) {

                        ClaimRequestModel claimRequestModel = response.body();
                        ApiResponse<ClaimRequestModel> certificateApiResponse = new ApiResponse<>(claimRequestModel);
                        ClaimRequestModel certificates = certificateApiResponse.getData();

                        // A null orders list is treated like an empty one: no adapter is built and
                        // the empty message is shown.
                        if (certificates != null && certificates.getData().getOrders() != null) {
                            claimItemArrayList.addAll(certificates.getData().getOrders());

                            if (claimItemArrayList != null && claimItemArrayList.size() > 0) {
                                ClaimAdapter adapter = new ClaimAdapter(mActivity, claimItemArrayList, new ClaimAdapter.OnClickRecyclerChild() {
                                    @Override
                                    public void myCallback(CatModel catModel) {
                                        String s = catModel.getCatId();
                                        Intent intent = new Intent(mActivity, ClaimDetails.class);
                                        intent.putExtra("id", s);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void edit(CatModel catModel) {

                                    }
                                }, "0");
                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);

                                rcv.setLayoutManager(layoutManager);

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
                    } else if (response.code() == 404) {
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ClaimRequestModel> call, Throwable t) {
                // A failure from a superseded request is ignored; the current one shows the empty
                // state, without the error dialog that a failed search shows.
                if (call != statsCall) {
                    return;
                }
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
     * Opens the end-date picker seeded with endDate, which always has a value (today by default).
     * The earliest date it allows is startDate and the latest is now. Picking a date reloads only
     * if a start was also picked; Remove resets the range exactly as the start picker's Remove
     * does.
     */
    private void chooseEndDate() {
        Calendar calendarForMonth = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date datePrev = null;
            try {
                datePrev = simpleDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (datePrev != null) {
                calendarForMonth.setTime(datePrev);
            }
        }


        // Seeds the picker from the parsed endDate, or from today if parsing failed.
        mYear = calendarForMonth.get(Calendar.YEAR);
        mMonth = calendarForMonth.get(Calendar.MONTH);
        mDay = calendarForMonth.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        if (dayOfMonth < 10) {
                            day = String.valueOf(dayOfMonth);
                            day = "0" + day;
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }
                        // The same zero-padding as the start picker, so month index 10 becomes
                        // "11" and day 3 becomes "03".
                        int monthOfYear1 = monthOfYear + 1;
                        if (monthOfYear1 < 10) {
                            month = String.valueOf(monthOfYear1);
                            month = "0" + month;
                        } else {
                            month = String.valueOf(monthOfYear1);
                        }
                        endDate = year + "-" + month + "-" + day;
                        txDateEnd.setText(((ParentClass) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));

                        isEndSelected = true;
                        // The reload waits until a start date has also been picked.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected) {
                            loadOrderStats();
                        }


                    }
                }, mYear, mMonth, mDay);


        // The earliest allowed end is startDate, even when startDate is still the fixed default,
        // so the end can never come before the start.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = simpleDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
            }
        }


        // Restores the default range and the placeholder labels, sets the page counters back to 0
        // and reloads, the same way as the start picker's Remove.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        txDateEnd.setText(getString(R.string.end));
                        startDate = "2020-12-01";

                        txDateStart.setText(getString(R.string.start));
                        Date currentTime = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        DateFormat dateFormat = sdf;
                        String strDate = dateFormat.format(currentTime.getTime());
                        endDate = strDate;

                        txDateEnd.setText(getString(R.string.end));
                        currentPage = 0;
                        lastPage = 0;


                        loadOrderStats();

                    }
                });
        // Days after today cannot be picked as the end.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.setCancelable(false);

        datePickerDialog.show();
    }

    /**
     * Fetches every order that matches the current status and range for the CSV export. It shows a
     * progress dialog that cannot be cancelled, sends one Volley POST with the phone number,
     * status, range and csv=true in the query string, and reads each element of the reply's "data"
     * array into a ChequeOrderModel field by field.
     */
    private void loadAllDataForCSV() {


        csvList.clear();
        StringRequest stringRequest;

        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // The query string carries selectedStatus, startDate and endDate as they are, so the
        // export uses the same filters as the list on screen.
        String url = " https://shop.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&csv=true";
        stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // The check is a plain text search of the whole body for the characters "200", not
                // a parsed status code.
                if (response.contains("200")) {
                    JSONObject jsonObject;
                    JSONArray jsonArray;

                    try {
                        jsonObject = new JSONObject(response);
                        jsonArray = jsonObject.getJSONArray("data");

                        // An empty data array just closes the dialog; the loop below runs only
                        // when there are rows.
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ChequeOrderModel ordersModel = null;
                                try {
                                    ordersModel = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Each field has its own try, so a missing key skips only that
                                // field. A value that is not a string throws ClassCastException
                                // instead, which these catches do not handle; it ends in the outer
                                // catch, which stops the whole parse and shows a toast.
                                try {
                                    String cheque_no = (String) object.get("order_id");
                                    ordersModel.setCheque_no(cheque_no);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String shipmentType = (String) object.get("shipment_type");
                                    ordersModel.setShipmentType(shipmentType);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String price = (String) object.get("price");
                                    ordersModel.setPrice(price);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String other_charges = (String) object.get("other_charges");
                                    ordersModel.setOther_charges(other_charges);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String courier_status = (String) object.get("courier_status");
                                    ordersModel.setCourier_status(courier_status);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // String.valueOf accepts a numeric status as well as a string
                                    // one.
                                    String status = String.valueOf(object.get("status"));
                                    ordersModel.setStatus(status);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String order_id = (String) object.get("order_id");
                                    ordersModel.setOrder_no(order_id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // getString turns a number into text, so a weight sent as a
                                    // number is kept.
                                    String weight = object.getString("weight");
                                    ordersModel.setWeight(weight);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String created_at = (String) object.get("created_at");
                                    ordersModel.setOrder_date(created_at);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String tracking_no = (String) object.get("tracking_no");
                                    ordersModel.setTracking_no(tracking_no);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String pending_charges = (String) object.get("pending_charges");
                                    ordersModel.setPending_charges(pending_charges);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String order_status = (String) object.get("other_charges");
                                    ordersModel.setOrder_status(order_status);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String delivery_charges = (String) object.get("delivery_charges");
                                    ordersModel.setDelivery_charges(delivery_charges);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String reserve_payment = (String) object.get("reserve_payment");
                                    ordersModel.setReserve_payment(reserve_payment);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String return_adjusted = (String) object.get("return_payment");
                                    ordersModel.setReturn_adjusted(return_adjusted);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String upfront_payment = (String) object.get("upfront_payment");
                                    ordersModel.setUpfront_payment(upfront_payment);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String external_reference_no = (String) object.get("external_reference_no");
                                    ordersModel.setExternal_reference_no(external_reference_no);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // gateway_id may come as a string or a number. A number makes the
                                // String cast throw ClassCastException, and the fallback reads it
                                // as an Integer, so 7 is stored as "7".
                                try {
                                    String gateway_id = (String) object.get("gateway_id");
                                    ordersModel.setGateway(gateway_id);
                                } catch (JSONException | ClassCastException e) {
                                    try {
                                        Integer gateway_id = (Integer) object.get("gateway_id");
                                        ordersModel.setGateway(String.valueOf(gateway_id));
                                    } catch (JSONException el) {
                                        el.printStackTrace();
                                    }
                                    e.printStackTrace();
                                }

                                newCsvMainOrdersModelList.clear();
                                if (newCsvMainOrdersModelList.size() == jsonArray.length()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            // Nothing to export: the dialog is closed without a message.
                            progressDialog.dismiss();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // A body without "200" anywhere in it closes the dialog and shows a network
                    // toast.
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows Volley's error text; the try covers a host that is already gone.
                try {
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // The request sends no extra headers; the phone number travels in the query string
            // instead.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        // A new request queue is created for every export.
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        // One attempt with a 500000 ms timeout (about 8.3 minutes) and no retries, so a large
        // export is never sent twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                1.0f));

        // Caching is off, so each export goes to the server again.
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);
    }

    /**
     * Boundaries of the current and the previous month as yyyy-MM-dd strings, set in onCreateView.
     */
    String thisMonthFirstDate, thisMonthLastDate, lastMonthFirstDate, lastMonthLastDate;

    public void refresh() {
    }

    /**
     * Clears the lastVisible cursor, then updates the rlRed banner for a list position. Position 2
     * is changed to 8 first, and 8 matches none of the branches, so for that position rlRed keeps
     * its current visibility. Position 0 hides the banner and is the only one that reloads the
     * list; 1 and 17 show it.
     */
    public void setSelection(int listPosition) {
        String num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        db.collection("Business/" + num + "/orders");
        lastVisible = null;
        if (listPosition == 2) {
            listPosition = 8;
        }


        if (listPosition == 0) {
            rlRed.setVisibility(View.GONE);
        } else if (listPosition == 1
        ) {
            rlRed.setVisibility(View.VISIBLE);

        } else if (listPosition == 2) {
            rlRed.setVisibility(View.VISIBLE);

        } else if (listPosition == 17) {
            rlRed.setVisibility(View.VISIBLE);

        }
        if (listPosition == 0) {
            loadOrderStats();
        }

    }

    private void loadOrdersPagination() {
    }

    private void searchTv1(String toString) {
    }

}

/*
 * Shows a list of claim requests fetched through a Retrofit service for a date range and a status
 * code, with a row of status chips, start and end date pickers and a free-text search box. Each
 * chip sets selectedStatus and then calls filter, which reloads through loadOrderStats. A date
 * pick reloads once both a start and an end have been chosen, and typing more than five characters
 * runs searchText. loadOrderStats and searchText each store their latest Call in a field and
 * ignore responses from older calls, then rebuild a ClaimAdapter over claimItemArrayList and
 * switch between the shimmer placeholder, the list and the empty view. onResume loads status
 * counts and claims and attaches a scroll listener that onPause removes, while loadAllDataForCSV
 * posts a Volley request and reads each row of its data array into a ChequeOrderModel.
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

/**
 * The view state lives in fields shared by the click listeners, the date pickers, the text watcher
 * and the network callbacks, so a change made in one place, such as selectedStatus or startDate,
 * is what the next request built anywhere in the class will send.
 */
public class Claims extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * strings for mParam1 and mParam2 to be restored.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View v;
    RelativeLayout rlRed;
    /**
     * Phone number read from NewOTPActivity preferences; onCreateView and the load helpers read it
     * again before use instead of relying on an earlier value.
     */
    String number;
    private String mParam1;
    private String mParam2;
    RelativeLayout rvDate;
    /**
     * Firestore collection reference built in onCreateView from the path
     * "Business/<phone>/orders", using the phone number stored in num.
     */
    CollectionReference collection;
    HorizontalScrollView hsv;
    /**
     * Created once in onCreateView, attached to the list's ViewTreeObserver in onResume and
     * removed in onPause, so it only pages while the fragment is resumed.
     */
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    RelativeLayout rvBottom;
    RelativeLayout down;
    ProgressBar pbBottom;
    ProgressBar pbMain;
    ImageButton imFil;
    AllPendingOrders allPendingOrders;
    Requests requests;
    ViewPager viewPager;
    Rejected rejected;
    RecyclerView rcv;
    NewOrdersAdapter adapter;
    /**
     * Set when a start date is picked; the end picker reloads only when this is true, and the
     * start picker checks isEndSelected the same way. The Remove buttons leave both flags as they
     * are, so after one full selection any later single pick reloads at once.
     */
    boolean isStartSelected;
    private int mMonth;
    TextView txDateStart, txDateEnd;
    private int mDay;
    Button all, pending, recived, accepted, shipped, cancelled, delivered, returned, bookApacket;
    /**
     * Mirror of which chip is highlighted; each chip handler sets its own flag and clears the
     * other six, and bAll starts true to match the initial selectedStatus of "-1".
     */
    boolean bAll = true, bPending, bAccepted, bShipped, bDelivered, bReturned, bCancelled;
    RelativeLayout deleteRv;
    OrderConfirmationAdapter chequeOrdersAdapter;
    /**
     * Per-status totals filled by loadOrderCounts from the name of each returned entry; each value
     * is overwritten only when its name appears in a response.
     */
    long allCount, pendingCount, bookedCount, pickedUpCount, deliveryCount, shipperCount, returnInCount, deliveredCount, returnedCount, cancelledCount, lostCount;
    /**
     * Each flag turns true when the matching count has been received; loadOrderStats also sets
     * isLostCount on every reload.
     */
    boolean isAllCount, isPendingCount, isBookedCount, isPickedUpCount, isDeliveryCount, isShipperCount, isReturnInCount,
            isDeliveredCount, isReturnedCount, isCancelledCount, isLostCount, isEndSelected;
    private String monthString;
    TabLayout tabLayout;
    ProgressDialog progressDialog;
    private String dayString;
    ImageButton ibExcel, back, cancel;
    private int mYear;
    OrdersFilterBottomSheet bottomSheet;
    RelativeLayout rlSpinner;
    /**
     * startDate and endDate hold yyyy-MM-dd strings and are sent with both the count request and
     * the claim request, and they are also placed in the CSV request's query string.
     */
    String num, startDate, endDate;
    TextView tvSearch;
    /**
     * First and last day of the current month, computed in onCreateView with the default-locale
     * formatter.
     */
    String thisMonthFirstDate, thisMonthLastDate;
    ShimmerFrameLayout shimmerOrders;
    /**
     * First and last day of the previous month, derived in onCreateView from the same Calendar
     * after it was moved to the last day of the current month.
     */
    String lastMonthFirstDate, lastMonthLastDate;
    /**
     * isCancelClick is raised by the cancel button and cleared by the text watcher when the field
     * empties; isDataSearched is cleared by loadOrderStats and must be false for the scroll
     * listener to page.
     */
    boolean isCancelClick = false, isDataSearched = false;
    String NewSelection = "requested";
    RelativeLayout noOrderFound;

    /**
     * While true the scroll listener ignores scrolling; searchText and the cancel button set it,
     * and the search response and the text watcher clear it.
     */
    boolean isSearchClicked = false;
    boolean isSentToOrderDetails = false;
    EditText search;
    /**
     * Status code sent to claimOrderRequests and to the CSV request: "-1" for the All chip, and
     * "0" to "3" for Pending, Accepted, Shipped and Cancelled.
     */
    String selectedStatus = "-1";

    public Claims() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle instead of in fields so that onCreate can read
     * them back after the system recreates the fragment.
     */
    public static Claims newInstance(String param1, String param2) {
        Claims fragment = new Claims();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cached in onAttach and cleared in onDetach; callbacks that arrive after detach see null
     * here, and the toast and showError calls that use it are mostly wrapped in try blocks.
     */
    private Activity mActivity;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor rather than
        // newInstance, so the params stay null in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * For fire store
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Firestore paging cursor; setSelection resets it to null.
     */
    DocumentSnapshot lastVisible;

    /**
     * Inflates the layout, binds the views and wires every listener, sets the initial range from
     * the default start value to today and computes the month boundaries. It issues no request
     * itself; the first load happens in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_all_complains, container, false);
        // The recived button opens AddClaimRequest to file a new claim.
        recived = v.findViewById(R.id.recived);
        recived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AddClaimRequest.class);
                startActivity(intent);
            }
        });
        // The view with id shareOnWhatsapp is bound to bookApacket and opens generic_book_a_packet
        // with the extra "showSheet" set to "true", after clearing the static Dashboard.Minimize
        // flag.
        bookApacket = v.findViewById(R.id.shareOnWhatsapp);
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The All chip sends status "-1" to the server. The "10" passed to filter only reaches the
        // adapter field's filter when that field is non-null; the server request reads
        // selectedStatus.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedStatus = "-1";
                bAll = true;
                bPending = false;
                bAccepted = false;
                bShipped = false;
                bDelivered = false;
                bReturned = false;
                bCancelled = false;
                // The selected chip gets the orange background with white text and every other
                // chip gets the gray background with gray text; each handler repeats this for all
                // seven chips.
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
            public void onClick(View v) {
                // selectedStatus must be assigned before filter, because filter calls
                // loadOrderStats, which reads selectedStatus at once while it builds the call.
                selectedStatus = "0";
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
                bAll = false;
                // Again set before filter so that the reload triggered by filter sends "1".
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
            public void onClick(View v) {
                // Set before filter so that the reload sends "2".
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
            public void onClick(View v) {
                // The reload sends "3" taken from selectedStatus; the "2" passed to filter only
                // reaches the adapter field's filter.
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
        txDateStart = v.findViewById(R.id.tvStart);
        shimmerOrders = v.findViewById(R.id.shimmerOrders);
        tvSearch = v.findViewById(R.id.tvSearch);
        cancel = v.findViewById(R.id.cancel);
        txDateEnd = v.findViewById(R.id.tvEnd);
        noOrderFound = v.findViewById(R.id.no);
        search = v.findViewById(R.id.search);
        Date iDate = new Date();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dbDateNow = sdf.format(iDate.getTime());
        Calendar datte = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        // Initial range: the default start value that the pickers treat as "no start chosen", and
        // today as the end; the Remove buttons restore this same pair.
        startDate = "2020-12-01";
        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // The Firestore path embeds the phone number, so each phone has its own orders collection.
        collection = db
                .collection("Business/" + num + "/orders");
        Date date = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII so that the yyyy-MM-dd parsers in the pickers, which
        // also use Locale.US, can read endDate back.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayDate = dateFormat.format(date);
        endDate = todayDate;
        // Clears the search and goes back to the range listing: it hides the keyboard, empties the
        // search list, shows the date row and the shimmer, clears the text and reloads with the
        // current range and status.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                View view = mActivity.getCurrentFocus();
                // The clicked view's window token is used here; the focused view fetched above is
                // not needed for it.
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ordersModelArrayListSearch.clear();
                isSearchClicked = false;
                isDataSearched = false;
                rvDate.setVisibility(View.VISIBLE);

                cancel.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                // isSearchClicked ends this block as true, but setText(null) below fires the text
                // watcher synchronously, and its empty branch sets it false again and clears
                // isCancelClick before loadOrderStats runs.
                isSearchClicked = true;
                rcv.setVisibility(View.GONE);
                try {
                    noOrderFound.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Raised just before the text is emptied; the watcher's empty branch lowers it
                // again during setText.
                isCancelClick = true;
                shimmerOrders.setVisibility(View.VISIBLE);
                shimmerOrders.startShimmer();
                search.setText(null);
                loadOrderStats();
            }
        });
        // Search label tap: it hides the keyboard and hands non-empty text to searchTv1, while
        // empty text does nothing. Typing already searches by itself once the text passes five
        // characters.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                View view = mActivity.getCurrentFocus();
                // With no focused view, a new detached View stands in so that getWindowToken is
                // called on an object rather than on null.
                if (view == null) {
                    view = new View(mActivity);
                }
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String enterText = search.getText().toString();
                if (enterText != null && enterText.length() > 0) {
                    searchTv1(enterText);
                }
            }
        });
        // Searches as the user types. Any text longer than five characters starts a new searchText
        // call on every change, shorter non-empty text only shows the cancel button, and empty
        // text restores the date row and clears the search flags.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    // Example: six characters such as "ABC123" trigger a search, while five such
                    // as "ABC12" only reveal the cancel button. Each further keystroke past five
                    // starts another request, and the stale-call check in searchText keeps only
                    // the newest result.
                    if (s.length() > 5) {
                        isSearchClicked = false;
                        // Cleared here and set again inside searchText, so the scroll listener
                        // stays quiet while the search is in flight.
                        searchText(s.toString());
                    } else {

                        if (s.length() > 0) {
                            cancel.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (isCancelClick) {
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
        // Pages the claim list. When no search is active and the list cannot scroll further down
        // (it sits at the bottom, or its content fits), it advances currentPage and calls
        // loadOrdersPagination, but only while currentPage is below lastPage and no searched data
        // is shown.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isSearchClicked) {
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            // With both counters at 0, as they start and as the Remove buttons
                            // leave them, the test is false and no page is requested.
                            if (!isDataSearched && currentPage < lastPage) {
                                currentPage = currentPage + 1;
                                loadOrdersPagination();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    rcv.canScrollVertically(-1);
                }
            }
        };
        Calendar aCalendar = Calendar.getInstance();

        // set date to first day of this month
        aCalendar.add(Calendar.MONTH, 0);
        aCalendar.set(Calendar.DATE, 1);
        thisMonthFirstDate = sdf.format(aCalendar.getTime());
        // set date to last day of this month
        aCalendar.set(Calendar.DATE, aCalendar.getActualMaximum(Calendar.DATE));
        thisMonthLastDate = sdf.format(aCalendar.getTime());

        // set date to first day of last month
        aCalendar.add(Calendar.MONTH, -1);
        aCalendar.set(Calendar.DATE, 1);
        lastMonthFirstDate = sdf.format(aCalendar.getTime());
        // set date to last day of last month
        aCalendar.set(Calendar.DATE, aCalendar.getActualMaximum(Calendar.DATE));

        lastMonthLastDate = sdf.format(aCalendar.getTime());
        LinearLayout linearStart = v.findViewById(R.id.linearStart);
        LinearLayout lineearEnd = v.findViewById(R.id.linearEnd);
        // Tapping the end-date area opens the end picker, and the start-date area below opens the
        // start picker.
        lineearEnd.setOnClickListener(new View.OnClickListener() {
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
        String dayNo = txDateStart.getText().toString();
        String day = txDateStart.getText().toString();
        return v;
    }

    /**
     * Opens the start picker on the current start date, or on today when the start still has the
     * default value. Its maximum is the current end date, and Remove restores the default range. A
     * pick stores yyyy-MM-dd in startDate and reloads only if an end date was picked too.
     */
    private void chooseDateStart() {

        final Calendar c = Calendar.getInstance();
        // The default marker is skipped, so the picker opens on today instead of on the default
        // value.
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date startDateNew = null;
            try {
                startDateNew = formatter.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDateNew != null) {
                c.setTime(startDateNew);
            }

        }
        // DatePickerDialog takes a zero-based month, which Calendar.MONTH already provides, so no
        // adjustment is made here.
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Zero padding keeps the yyyy-MM-dd shape: day 7 becomes "07". The month arrives
                // zero-based, so January's 0 becomes "01" and December's 11 becomes "12".
                if (dayOfMonth < 10) {
                    dayString = String.valueOf(dayOfMonth);
                    dayString = "0" + dayString;
                } else {
                    dayString = String.valueOf(dayOfMonth);
                }
                if (monthOfYear + 1 < 10) {
                    monthString = String.valueOf(monthOfYear + 1);
                    monthString = "0" + monthString;
                } else {
                    monthString = String.valueOf(monthOfYear + 1);
                }
                startDate = year + "-" + monthString + "-" + dayString;
                // The host activity must be a ParentClass for this cast. The label shows the date
                // reformatted from yyyy-MM-dd to "dd MMM yy".
                txDateStart.setText(((ParentClass) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;
                // Both dates must be set and the end must have been picked before a reload;
                // otherwise only the label and startDate change.
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected) {
                    loadOrderStats();
                }
            }
        }, mYear, mMonth, mDay);
        Date endDateNew = null;
        // The start picker cannot go past the current end date, so the range cannot be inverted
        // from this side.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                endDateNew = formatter.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDateNew != null) {
                datePickerDialog.getDatePicker().setMaxDate(endDateNew.getTime());
            }

        }


        // Remove resets the start to the default value and the end to today, puts the placeholder
        // texts back on both labels, resets both page counters to 0 and reloads the list.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date iDate = new Date();
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String dbDateNow = sdf.format(iDate.getTime());
                endDate = dbDateNow;
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });

        // Fixed lower bound for the picker, given in epoch milliseconds as setMinDate expects.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        // This repeats the guarded call above. When endDate was empty or unparsable, endDateNew is
        // null, and the resulting exception is caught, leaving the picker without a maximum.
        try {
            datePickerDialog.getDatePicker().setMaxDate(endDateNew.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        datePickerDialog.setMessage(getString(R.string.start));
        // Not cancelable, so the dialog closes only through its buttons and a tap outside cannot
        // dismiss it.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * Called by the scroll listener right after currentPage has been increased.
     */
    private void loadOrdersPagination() {

    }

    /**
     * Runs a server search for the typed text. It shows the shimmer, hides the list and the date
     * row, marks a search as active and resets the search lists. Then it sends searchClaims with
     * the stored token and renders any returned claims through the same ClaimAdapter setup that
     * loadOrderStats uses.
     */
    private void searchText(String s) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);

        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);
        // Each list is cleared and then replaced; clearing first also empties the old list object
        // for anything else still holding it.
        arrayListSearch.clear();
        arrayListSearch = new ArrayList<>();
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();
        ApiService retrofit = RetrofitClient.getClient().create(ApiService.class);
        Call<ClaimOrderSearchResponse> response = retrofit.searchClaims(SharedPreferenceClass.getValue("dokaanToken", ""), s);
        // Stored before enqueue so that the callback can compare its call with the newest one.
        searchCall = response;
        response.enqueue(new Callback<ClaimOrderSearchResponse>() {
            @Override
            public void onResponse(Call<ClaimOrderSearchResponse> call, retrofit2.Response<ClaimOrderSearchResponse> response) {
                // Only the newest search renders. For example, typing "ABC1234" and then
                // "ABC12345" sends two calls; if the first one answers last, it is dropped here
                // instead of overwriting the newer result.
                if (call != searchCall) {
                    return;
                }
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                // progressDialog is created only by loadAllDataForCSV; before that exists, this
                // dismiss throws and the exception is caught.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the flag lets the scroll listener act again once results are in.
                isSearchClicked = false;
                if (response.isSuccessful()) {
                    ClaimOrderSearchResponse body = response.body();
                    ApiResponse<ClaimOrderSearchResponse> apiResponse = new ApiResponse<ClaimOrderSearchResponse>(body);
                    ClaimOrderSearchResponse data = apiResponse.getData();
                    // This is the code inside the response body, checked separately from the HTTP
                    // status that isSuccessful already tested.
                    if (data.getCode() == 200) {
                        if (data.getData() != null && data.getData().size() > 0) {
                            // claimItemArrayList is shared with loadOrderStats, so a search result
                            // replaces whatever the range listing had loaded.
                            claimItemArrayList.clear();
                            claimItemArrayList = new ArrayList<>();
                            claimItemArrayList.addAll(data.getData());
                            if (claimItemArrayList != null && claimItemArrayList.size() > 0) {
                                // A tap on a row opens ClaimDetails with the row's getCatId value
                                // as the "id" extra; edit has no body.
                                ClaimAdapter adapter = new ClaimAdapter(mActivity, claimItemArrayList, new ClaimAdapter.OnClickRecyclerChild() {
                                    @Override
                                    public void myCallback(CatModel s) {
                                        String id = s.getCatId();
                                        Intent intent = new Intent(mActivity, ClaimDetails.class);
                                        intent.putExtra("id", id);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void edit(CatModel cartItem) {

                                    }
                                }, "0");
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                                rcv.setLayoutManager(linearLayoutManager);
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
                            // An empty result, a body code other than 200 and an unsuccessful HTTP
                            // response all end the same way: the empty view with the shimmer
                            // hidden.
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

            @Override
            public void onFailure(Call<ClaimOrderSearchResponse> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the non-empty text when the search label is tapped.
     */
    private void searchTv1(String trim) {
    }

    String updatedStatusOnFireStore;
    /**
     * Latest search call; searchText's callback compares against it to drop superseded responses.
     */
    private Call<ClaimOrderSearchResponse> searchCall;
    /**
     * Latest claim-list call; loadOrderStats's callback compares against it in the same way.
     */
    private Call<ClaimRequestModel> statsCall;

    /**
     * Each load sits in its own try block so that a failure in one still lets the other run and
     * the scroll listener be attached.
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
        // Removing before adding keeps at most one registration of this listener across repeated
        // resumes.
        rcv.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        rcv.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Detaching here stops page loads while the fragment is not in the foreground.
        rcv.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onPause();
    }

    /**
     * Puts the screen into its loading state and empties ordersModelArrayListAll, then re-reads
     * the phone number; both parameters are accepted but not read here.
     */
    private void loadDataStatus(String statusID, String endpoint) {
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
    }

    /**
     * Shows the loading state and empties ordersModelArrayList, then re-reads the phone number.
     */
    private void loadDate(String status_id, String number1) throws ParseException {
        rcv.setVisibility(View.GONE);
        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
    }

    /**
     * Stops the placeholder and shows exactly one of the list and the empty view: true shows the
     * empty view and false shows the list.
     */
    public void showNoOrderFound(boolean showError) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (showError) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }
    }

    /**
     * Stopping the scroll first keeps a running fling from reaching the bottom and firing the page
     * listener during the reload. The adapter field is filtered only when set, and the server
     * reload always runs with the current selectedStatus.
     */
    private void filter(String query) {
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(query);
        }
        loadOrderStats();
    }

    /**
     * Fetches per-status totals for the current range with a fixed "0" argument and stores each
     * one by matching its lower-cased name against eleven known names. Names that match none of
     * them are skipped.
     */
    private void loadOrderCounts() {
        ApiService retrofit = RetrofitClient.getClient().create(ApiService.class);
        Call<StatusCountReponse> response = retrofit.getOrderStatusCounts(SharedPreferenceClass.getValue("dokaanToken", ""), startDate, endDate, "0");
        response.enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, retrofit2.Response<StatusCountReponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    StatusCountReponse body = response.body();
                    ApiResponse<StatusCountReponse> apiResponse = new ApiResponse<StatusCountReponse>(body);
                    StatusCountReponse data = apiResponse.getData();
                    // Entries in the list are matched by name, not by position, so their order in
                    // the response does not matter.
                    if (data.getData() != null) {

                        for (int i = 0; i < data.getData().size(); i++) {
                            StatusData statusCount = data.getData().get(i);
                            if (statusCount.getName().toLowerCase().equals("all")) {
                                allCount = statusCount.getCount();
                                isAllCount = true;
                            } else if (statusCount.getName().toLowerCase().equals("pending")) {
                                pendingCount = statusCount.getCount();
                                isPendingCount = true;
                            } else if (statusCount.getName().toLowerCase().equals("booked")) {
                                bookedCount = statusCount.getCount();
                                isBookedCount = true;
                            } else if (statusCount.getName().toLowerCase().equals("picked up")) {
                                pickedUpCount = statusCount.getCount();
                                isPickedUpCount = true;
                            } else if (statusCount.getName().toLowerCase().equals("in transit")) {
                                deliveryCount = statusCount.getCount();
                                isDeliveryCount = true;
                            } else if (statusCount.getName().toLowerCase().equals("shipper advice")) {
                                shipperCount = statusCount.getCount();
                                isShipperCount = true;
                            } else if (statusCount.getName().toLowerCase().equals("return in transit")) {
                                returnInCount = statusCount.getCount();
                                isReturnInCount = true;
                            } else if (statusCount.getName().toLowerCase().equals("delivered")) {
                                deliveredCount = statusCount.getCount();
                                isDeliveredCount = true;
                            } else if (statusCount.getName().toLowerCase().equals("returned")) {
                                returnedCount = statusCount.getCount();
                                isReturnedCount = true;
                            } else if (statusCount.getName().toLowerCase().equals("cancelled")) {
                                cancelledCount = statusCount.getCount();
                                isCancelledCount = true;
                            } else if (statusCount.getName().toLowerCase().equals("lost")) {
                                lostCount = statusCount.getCount();
                                isLostCount = true;
                            }
                        }
                    }
                } else {
                    // mActivity can be null if the fragment detached before the response; the try
                    // block absorbs that case.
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

    public void refresh() {

    }

    /**
     * Resets the Firestore cursor, then applies the position. Position 0 hides rlRed and reloads,
     * and 1 and 17 show rlRed. Position 2 is first turned into 8, so it matches none of the checks
     * below and changes nothing visible.
     */
    public void setSelection(int position) {
        String number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        db.collection("Business/" + number + "/orders");
        lastVisible = null;
        if (position == 2) {
            position = 8;
        }
        if (position == 0) {
            rlRed.setVisibility(View.GONE);
        } else if (position == 1) {
            rlRed.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            rlRed.setVisibility(View.VISIBLE);
        } else if (position == 17) {
            rlRed.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            loadOrderStats();
        }
    }

    /**
     * Central list loader. It clears isDataSearched so that paging can resume, shows the shimmer
     * and empties claimItemArrayList. It then requests one page for the current range and status,
     * and on success fills the list and attaches a fresh ClaimAdapter, otherwise it shows the
     * empty view.
     */
    private void loadOrderStats() {
        isDataSearched = false;
        // Clear then replace, as with the search lists.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();

        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        String number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Emptied when the request is sent, so the list built in the response holds only that
        // response's orders; superseded responses are dropped before they can add to it.
        claimItemArrayList.clear();
        ApiService retrofit = RetrofitClient.getClient().create(ApiService.class);
        Call<ClaimRequestModel> response = retrofit.claimOrderRequests(SharedPreferenceClass.getValue("dokaanToken", ""),
                "1", startDate, endDate, selectedStatus, currentPage);
        // Assigned before enqueue so that the stale check in onResponse sees this call as the
        // newest.
        statsCall = response;
        response.enqueue(new Callback<ClaimRequestModel>() {

            @Override
            public void onResponse(Call<ClaimRequestModel> call, retrofit2.Response<ClaimRequestModel> response) {
                // Example: tapping Pending and then Accepted quickly sends two calls, and only the
                // Accepted response passes this check and renders.
                if (call != statsCall) {
                    return;
                }
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                // An exception anywhere below is only logged, leaving the views as they were at
                // request time, with the shimmer still showing.
                try {
                    if (response.isSuccessful()) {
                        ClaimRequestModel body = response.body();
                        ClaimRequestModel data = new ApiResponse<ClaimRequestModel>(body).getData();
                        // Each layer of the body is checked for null before the orders are read; a
                        // missing layer shows the empty view.
                        if (data != null && data.getData() != null && data.getData().getOrders() != null) {
                            claimItemArrayList.addAll(data.getData().getOrders());
                            if (claimItemArrayList != null && claimItemArrayList.size() > 0) {

                                ClaimAdapter adapter = new ClaimAdapter(mActivity, claimItemArrayList, new ClaimAdapter.OnClickRecyclerChild() {
                                    @Override
                                    public void myCallback(CatModel s) {
                                        String id = s.getCatId();
                                        Intent intent = new Intent(mActivity, ClaimDetails.class);
                                        intent.putExtra("id", id);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void edit(CatModel cartItem) {

                                    }
                                }, "0");
                                // A new layout manager and adapter are set on every successful
                                // load rather than updating the existing adapter.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                                rcv.setLayoutManager(linearLayoutManager);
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
                        // an unsuccessful response carries no body, so check the HTTP code
                        if (response.code() == 404) {

                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);

                        } else {
                            // Codes other than 404 also toast a generic error before showing the
                            // empty view.
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ClaimRequestModel> call, Throwable t) {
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
     * OrdersModel lists cleared by the cancel button, searchText, loadDataStatus and loadDate.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();


    /**
     * Opens the end picker on the current end date, which is today by default, with a minimum of
     * the current start date and a maximum of now. Remove restores the default range, and a pick
     * reloads only once a start has also been picked.
     */
    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date endDateNew = null;
            try {
                endDateNew = formatter.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (endDateNew != null) {
                c.setTime(endDateNew);
            }
        }
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same zero padding as the start picker: day 3 becomes "03", and a zero-based
                // month of 8 becomes "09".
                if (dayOfMonth < 10) {
                    dayString = String.valueOf(dayOfMonth);
                    dayString = "0" + dayString;
                } else {
                    dayString = String.valueOf(dayOfMonth);
                }
                if (monthOfYear + 1 < 10) {
                    monthString = String.valueOf(monthOfYear + 1);
                    monthString = "0" + monthString;
                } else {
                    monthString = String.valueOf(monthOfYear + 1);
                }
                endDate = year + "-" + monthString + "-" + dayString;
                // Needs the host activity to be a ParentClass; the label shows the date as "dd MMM
                // yy".
                txDateEnd.setText(((ParentClass) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                isEndSelected = true;
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected) {
                    loadOrderStats();
                }
            }
        }, mYear, mMonth, mDay);

        Date startDateNew = null;
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                startDateNew = formatter.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startDateNew != null) {
                // The default start value parses as well, so even with no chosen start the end
                // picker cannot go below it.
                datePickerDialog.getDatePicker().setMinDate(startDateNew.getTime());
            }

        }
        // Same reset as the start picker's Remove: default start, today as the end, placeholder
        // labels, page counters at 0 and a reload.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date iDate = new Date();
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String dbDateNow = sdf.format(iDate.getTime());
                endDate = dbDateNow;
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });
        // The end cannot be later than the current moment.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }


    ArrayList<ClaimResponse> arrayList = new ArrayList<>();
    ArrayList<ClaimResponse> arrayListSearch = new ArrayList<>();
    ArrayList<ClaimResponse> csvList = new ArrayList<>();
    /**
     * Rows shown by the list; filled by loadOrderStats and replaced by searchText, and passed to
     * each new ClaimAdapter.
     */
    ArrayList<ClaimItem> claimItemArrayList = new ArrayList<>();
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    /**
     * currentPage is sent with each claim request as the page. The scroll listener advances it
     * while it is below lastPage, and the Remove buttons reset both to 0.
     */
    int currentPage = 0, lastPage = 0;

    /**
     * Fetches every paid order for the current range and status for export. It shows a modal
     * progress dialog and posts a Volley request, then walks the returned data array, creating a
     * ChequeOrderModel for each row and copying each field in its own try block.
     */
    private void loadAllDataForCSV() {
        csvList.clear();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // The query string carries the phone number, selectedStatus, the start and end dates, a
        // fixed os value and a csv flag; the body is empty because everything travels in the URL.
        String url = " https://shop.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) + "&os=1&status_id="
                + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&csv=true";


        StringRequest objectRequest = new StringRequest(
                Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This is a substring test on the raw text, not a parsed status field. Any
                        // response containing the characters 200 moves on to JSON parsing, and any
                        // other response shows the network error toast.
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getJSONArray throws when "data" is missing or is not an array,
                                // which is handled by the outer catch. An empty array just
                                // dismisses the dialog.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray == null || jsonArray.length() <= 0) {
                                    progressDialog.dismiss();
                                    return;
                                }
                                // Each field is read in its own try block, so a missing key raises
                                // a JSONException that only skips that field and the row
                                // continues.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ChequeOrderModel ordersModel;
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    try {
                                        ordersModel = new ChequeOrderModel();
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                            ordersModel = null;
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;
                                        }
                                    }
                                    try {
                                        // order_id feeds both the cheque number here and the order
                                        // number further down.
                                        ordersModel.setCheque_no((String) jsonObject1.get("order_id"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;

                                        }
                                    }
                                    try {
                                        ordersModel.setShipmentType((String) jsonObject1.get("shipment_type"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;

                                        }
                                    }
                                    try {
                                        // The (String) casts need string JSON values. A numeric
                                        // value raises a ClassCastException, which these
                                        // JSONException handlers do not catch, so it reaches the
                                        // outer catch and ends the parse with the error toast.
                                        ordersModel.setPrice((String) jsonObject1.get("price"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;

                                        }
                                    }
                                    try {
                                        ordersModel.setOther_charges((String) jsonObject1.get("other_charges"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;

                                        }
                                    }
                                    try {
                                        ordersModel.setCourier_status((String) jsonObject1.get("courier_status"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;

                                        }
                                    }
                                    try {
                                        // String.valueOf accepts either a number or a string for
                                        // status, so this field has no cast requirement.
                                        ordersModel.setStatus(String.valueOf(jsonObject1.get("status")));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;

                                        }
                                    }
                                    try {
                                        ordersModel.setOrder_no((String) jsonObject1.get("order_id"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;

                                        }
                                    }
                                    try {
                                        // getString turns a numeric weight into its text form, so
                                        // weight may be a number or a string.
                                        ordersModel.setWeight(jsonObject1.getString("weight"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;
                                        }
                                    }
                                    try {
                                        ordersModel.setOrder_date((String) jsonObject1.get("created_at"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;
                                        }
                                    }
                                    try {
                                        ordersModel.setTracking_no((String) jsonObject1.get("tracking_no"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;

                                        }
                                    }
                                    try {
                                        ordersModel.setPending_charges((String) jsonObject1.get("pending_charges"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;

                                        }
                                    }
                                    try {
                                        // The order status is filled from the other_charges key,
                                        // the same key read for setOther_charges above.
                                        ordersModel.setOrder_status((String) jsonObject1.get("other_charges"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;
                                        }
                                    }
                                    try {
                                        ordersModel.setDelivery_charges((String) jsonObject1.get("delivery_charges"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;

                                        }
                                    }
                                    try {
                                        ordersModel.setReserve_payment((String) jsonObject1.get("reserve_payment"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;
                                        }
                                    }
                                    try {
                                        ordersModel.setReturn_adjusted((String) jsonObject1.get("return_payment"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;
                                        }
                                    }
                                    try {
                                        ordersModel.setUpfront_payment((String) jsonObject1.get("upfront_payment"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;
                                        }
                                    }
                                    try {
                                        ordersModel.setExternal_reference_no((String) jsonObject1.get("external_reference_no"));
                                    } catch (JSONException e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            break;
                                        }
                                    }
                                    try {
                                        // gateway_id is read as a string first; the handler tries
                                        // an Integer read only when the first get raised a
                                        // JSONException.
                                        ordersModel.setGateway((String) jsonObject1.get("gateway_id"));
                                    } catch (JSONException e) {
                                        try {
                                            ordersModel.setGateway(String.valueOf((Integer) jsonObject1.get("gateway_id")));
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                        e.printStackTrace();
                                    }
                                    try {
                                        // newCsvMainOrdersModelList is emptied on every row.
                                        newCsvMainOrdersModelList.clear();
                                        jsonArray.length();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        break;

                                    }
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
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed and the Volley error text is shown, with the try
                        // block covering a null activity after detach.
                        try {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "" + error.toString(), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        // A new RequestQueue is created on each export rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        // The timeout is 500000 ms, about 8.3 minutes, with zero retries, so one attempt may wait
        // that long before the error listener runs.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so that each export asks the server again instead of reusing an earlier
        // response.
        objectRequest.setShouldCache(false);
        requestQueue.add(objectRequest);


    }
}

/*
 * Shows a pageable list of return orders between a start and an end date, lets the user search
 * them by text, and exports them to a CSV file that is then opened in a viewer. The date pickers,
 * the search field and a scroll listener write the shared startDate, endDate, currentPage and
 * lastPage fields, then call loadOrderStats, searchText or loadOrdersPagination, which fetch
 * through a Retrofit service and rebuild the list's adapter. Both export buttons fill
 * newCsvMainOrdersModelList and call createCsv after the last row is in; createCsv may first
 * detour through the storage permission prompt, then hands the file to previewPdf.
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
 * Fragment whose state lives in plain fields shared by view listeners and network callbacks. On
 * Android, Retrofit's enqueue callbacks, Volley responses and the Handler posted from onResume all
 * run on the main thread, so in the shown code these fields are never touched from two threads at
 * once. Callbacks that arrive after onDetach find mActivity null.
 */
@SuppressLint("NotifyDataSetChanged")
public class ReceivedReturns extends Fragment {

    NewOrdersAdapter adapter;
    Button all, pending, accepted, shipped, delivered, returned, cancelled, bookApacket;
    ShimmerFrameLayout shimmerOrders;
    /**
     * Adapter currently attached to rcv. loadOrderStats, loadOrdersPagination and searchText each
     * construct a new ReturnOrdersAdapter over their own list and set it on rcv, so this field
     * refers to the latest one rather than being updated in place.
     */
    ReturnOrdersAdapter chequeOrdersAdapter;
    RecyclerView rcv;
    EditText search;
    TextView tvSearch;
    CollectionReference collection;
    View rootView;
    ProgressBar pbBottom;
    /**
     * rvDate holds the start and end date controls; searchText hides it along with the status
     * strip hsv, and the cancel button and the empty-text branch of the watcher show it again.
     */
    RelativeLayout rvBottom, rvDate, rlSpinner, rlRed, down, noOrderFound;
    ImageButton cancel, imFil, ibExcel;
    String thisMonthFirstDate;
    /**
     * startDate and endDate are yyyy-MM-dd strings sent as the range of the list, paging and
     * export requests. onCreateView seeds startDate with a fixed default and endDate with today;
     * the pickers replace them, and either picker's remove button puts both back to those seeds.
     */
    String startDate;
    String endDate, number;
    String lastMonthFirstDate;
    String lastMonthLastDate;
    String thisMonthLastDate;
    /**
     * Modal dialog shared by the two export paths. loadExcelData and loadAllDataForCSV each create
     * a fresh one; createCsv dismisses it after the last row is written, and the error branches of
     * each export dismiss it when no file will be made. It also stays up while createCsv waits for
     * the storage permission answer.
     */
    ProgressDialog progressDialog;
    /**
     * Rebuilt on each tap of rlSpinner so it receives the counts and selectedStatus current at
     * that moment.
     */
    OrdersFilterBottomSheet bottomSheet;
    long pendingCount, allCount, deliveredCount, deliveryCount, shipperCount, bookedCount,
            cancelledCount, returnInCount, returnedCount, lostCount, pickedUpCount;
    boolean isAllCount, isBookedCount, isCancelledCount, isDeliveredCount, isDeliveryCount, isLostCount,
            isPendingCount, isPickedUpCount, isReturnInCount, isReturnedCount, isShipperCount;
    TextView txDateStart, txDateEnd;
    HorizontalScrollView hsv;
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    /**
     * Marks that createCsv has asked for storage permission and is waiting for the answer;
     * onRequestPermissionsResult only retries the export while it is set, then clears it.
     */
    boolean isStoragePermissionRequested = false;
    /**
     * Set once the user picks a date in each dialog. A picked date reloads the list only after
     * both are set, so choosing just a start date keeps the old range on screen until an end date
     * is picked too.
     */
    boolean isStartSelected, isEndSelected;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    boolean isSentToOrderDetails = false;
    String num, updatedStatusOnFireStore;
    Query query1;
    DocumentSnapshot lastVisible;
    /**
     * Page numbers reported by the server in the last non-empty page reply; scroll paging asks for
     * currentPage + 1 while currentPage < lastPage. Date changes reset both to 0, so the next
     * loadOrderStats sends page 0 and, because 0 < 0 is false, scroll paging stays off until a
     * reply sets them again.
     */
    int currentPage = 0;
    int lastPage = 0;
    // Set while a next-page request is out: scroll events ask for no further page until it answers.
    boolean isPageLoading = false;
    boolean bAccepted, bPending, bShipped, bDelivered, bReturned, bCancelled, bAll = true;
    /**
     * Rows behind the date-range list. Each load assigns a new ArrayList here, and the details
     * callback of the adapter reads this field at click time, so it resolves positions against the
     * list the newest load built.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * Filled by loadAllDataForCSV alongside newCsvMainOrdersModelList; createCsv reads only the
     * latter.
     */
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();
    /**
     * One-shot flag set by the cancel button just before it clears the search text. The watcher
     * sees it on the resulting empty-text event, resets it and skips its own reload, because the
     * cancel handler calls loadOrderStats itself; without the flag that cancel would fetch the
     * list twice.
     */
    boolean isCancelClick = false;
    /**
     * Status filter, 0 unless changed; no code in this class assigns it after initialisation. The
     * watcher reloads on empty text only while it is 0, loadAllDataForCSV sends it as status_id,
     * and the filter sheet is opened with it as the current choice.
     */
    int selectedStatus = 0;
    /**
     * Both storage permissions are requested together by createCsv under request code 1, the code
     * onRequestPermissionsResult matches.
     */
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * True while search results are on screen. The scroll listener checks it first, so reaching
     * the bottom of a result list does not request a date-range page; searchText sets it and the
     * empty-text branch of the watcher clears it.
     */
    boolean isSearchClicked = false;
    /**
     * Rows built from the latest search reply; searchText replaces it with a new list before the
     * request and again when a non-empty reply arrives.
     */
    ArrayList<ChequeOrderModel> searchList = new ArrayList<>();
    /**
     * When true the scroll listener skips paging; loadOrderStats, loadOrdersPagination and the
     * cancel button set it back to false.
     */
    boolean isDataSearched = false;
    /**
     * Rows createCsv writes, one per order. loadExcelData and loadAllDataForCSV clear it before
     * their request and fill it in response order, so the # column numbers rows in the order the
     * server returned them.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    String ExtraCharges, TotalCod;

    private final static String ARG_PARAM1 = "param1";
    private final static String ARG_PARAM2 = "param2";
    private String mParam1, mParam2;
    /**
     * Host activity cached in onAttach and cleared in onDetach. Network callbacks cast it to
     * ParentClass for token refresh and error display, and the date pickers cast it to
     * ManageReturns to format labels, so the fragment expects a host that is both.
     */
    private Activity mActivity;
    /**
     * Date the next picker opens on, taken from the current startDate or endDate, or today when
     * that value is empty or unparsable.
     */
    private int mYear, mMonth, mDay;
    /**
     * Two-digit day and month built in the pickers' onDateSet before being joined into a
     * yyyy-MM-dd string.
     */
    private String paddedDay, paddedMonth;

    public static PaidOrders newInstance(String param1, String param2) {
        PaidOrders fragment = new PaidOrders();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ReceivedReturns() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; with no bundle both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation so that the locale chosen in setLocale is already in the Resources
        // configuration when the layout's strings are resolved.
        loadLanguage();
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_all_returned_order, container, false);
        rlSpinner = rootView.findViewById(R.id.rlSpinner);
        imFil = rootView.findViewById(R.id.fil);
        down = rootView.findViewById(R.id.down);
        ibExcel = rootView.findViewById(R.id.excel);

        // Export through the Retrofit CSV endpoint for returns; the down button starts the
        // Volley-based export instead. Both end in createCsv.
        ibExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadExcelData();
            }
        });
        // The filter icon reuses rlSpinner's click handler, so both open the same filter sheet.
        imFil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlSpinner.performClick();
            }
        });

        bookApacket = rootView.findViewById(R.id.shareOnWhatsapp);

        // Clears Dashboard.Minimize before starting generic_book_a_packet. The showSheet extra is
        // put as the string "true", not a boolean, so the receiving activity has to read it with
        // getStringExtra.
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(mActivity, generic_book_a_packet.class);
                intent.putExtra("showSheet", "true");
                startActivity(intent);
            }
        });
        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet's callback only dismisses it; picking an entry does not change
                // selectedStatus or reload the list here.
                bottomSheet = new OrdersFilterBottomSheet(mActivity, allCount, pendingCount, shipperCount, deliveredCount, returnInCount, returnedCount, bookedCount, deliveryCount, cancelledCount, pickedUpCount, selectedStatus, lostCount,
                        new singleAction() {
                            @Override
                            public void check(int id) {
                                bottomSheet.dismiss();
                            }
                        });
                bottomSheet.show(getChildFragmentManager(), "OrdersFilterBottomSheet");
            }
        });
        // mActivity is already set because onAttach runs before onCreateView in the fragment
        // lifecycle.
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);

        pbBottom = rootView.findViewById(R.id.pbBottom);
        rvBottom = rootView.findViewById(R.id.rvBottom);
        all = rootView.findViewById(R.id.all);
        pending = rootView.findViewById(R.id.pending);
        accepted = rootView.findViewById(R.id.accepted);
        shipped = rootView.findViewById(R.id.shipped);
        hsv = rootView.findViewById(R.id.Hsv);
        // Wrapped in try so a failure while building or queuing the request is logged instead of
        // crashing the click.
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
        delivered = rootView.findViewById(R.id.delivered);
        returned = rootView.findViewById(R.id.returned);
        rvDate = rootView.findViewById(R.id.rvDate);
        cancelled = rootView.findViewById(R.id.cancelled);
        rlRed = rootView.findViewById(R.id.rlRed);
        txDateStart = rootView.findViewById(R.id.tvStart);
        shimmerOrders = rootView.findViewById(R.id.shimmerOrders);
        tvSearch = rootView.findViewById(R.id.tvSearch);
        cancel = rootView.findViewById(R.id.cancel);
        txDateEnd = rootView.findViewById(R.id.tvEnd);
        noOrderFound = rootView.findViewById(R.id.no);
        search = rootView.findViewById(R.id.search);

        /**
         * Date Picker
         * */
        Date date = new Date();
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFmt.format(date.getTime());

        Calendar calStart = Calendar.getInstance();
        Calendar calEnd = Calendar.getInstance();

        calStart.add(Calendar.MONTH, 0);
        calStart.set(Calendar.DATE, 1);

        // Fixed default start. chooseDateStart treats this exact value as no start chosen, and
        // both remove buttons restore it.
        startDate = "2020-12-01";
        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Firestore collection path built from the stored phone number; onResume derives query1
        // from it.
        collection = db.collection("Business/" + num + "/orders");

        /**
         * Date Picker
         * */
        Date todaysDate = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") DateFormat yourDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Today as yyyy-MM-dd with a fixed Locale.US formatter, so the text does not depend on the
        // default locale that loadLanguage replaces.
        endDate = yourDateFormat.format(todaysDate);

        // Leaves search mode and returns to the date-range list. The order matters: isCancelClick
        // is set before search.setText(null), that call fires the watcher synchronously, and the
        // watcher then consumes the flag, skips its own reload and sets isSearchClicked back to
        // false, so scroll paging works again and loadOrderStats below runs exactly once.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the soft keyboard using the cancel button's window token.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                ordersModelArrayListSearch.clear();
                isSearchClicked = false;
                isDataSearched = false;
                // Restores the date controls that searchText hid; the list is hidden and the
                // shimmer shown until loadOrderStats answers.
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
                // Fires the TextWatcher with empty text; see isCancelClick for why that event does
                // not reload on its own.
                search.setText(null);


                // Reloads with the current startDate, endDate and currentPage.
                loadOrderStats();
            }
        });
        // Explicit search. Hides the keyboard, then searches only when the field has text;
        // clearing is left to the watcher's empty-text branch.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view1 = mActivity.getCurrentFocus();
                // hideSoftInputFromWindow needs a view; with nothing focused a throwaway View
                // stands in so the call still has an argument.
                if (view1 == null) {
                    view1 = new View(mActivity);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);

                String searchValue = search.getText().toString();
                // Empty input is ignored here, so tapping search on an empty field does nothing.
                if (searchValue != null && searchValue.length() > 0) {
                    searchText(searchValue);
                }
            }
        });

        try {
            // Routes the keyboard's search action through tvSearch so both entry points share one
            // path; returning true consumes the action so the IME does not handle it again.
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

        // Drives live search. Empty text restores the date list, one to five characters only
        // reveal the cancel button, and six or more start a search on every change.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Empty text, whether typed away, cleared by cancel or set by onResume, hides the
                // cancel button and the empty view and brings back the date bar and status strip.
                if (charSequence == null || charSequence.length() == 0) {
                    cancel.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.GONE);
                    // Reloads only for a clear that did not come from the cancel button and only
                    // with no status filter chosen; a cancel-driven clear just resets the flag
                    // because the cancel handler reloads itself.
                    if (!isCancelClick) {
                        if (selectedStatus == 0) {
                            loadOrderStats();
                        }
                    } else {
                        isCancelClick = false;
                    }
                    // Re-enables scroll paging, which searchText had turned off.
                    isSearchClicked = false;
                    rvDate.setVisibility(View.VISIBLE);
                    hsv.setVisibility(View.VISIBLE);
                } else {
                    // Each change while the text is six characters or longer sends a new
                    // searchText call; typing a ten-character query sends five requests, one per
                    // keystroke from the sixth to the tenth, while pasting it at once sends one.
                    if (charSequence.length() > 5) {
                        isSearchClicked = false;
                        searchText(charSequence.toString());
                    } else {
                        // Below six characters no request is made; the cancel button appears so
                        // the user can clear the partial query.
                        if (charSequence.length() > 0) {
                            cancel.setVisibility(View.VISIBLE);
                        }
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rcv = rootView.findViewById(R.id.rcv);

        // Registered on the view tree while resumed, so it fires for scrolls anywhere in the
        // window, not only this list. canScrollVertically(1) returning false means the list is at
        // its bottom.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isSearchClicked) {
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            if (!isDataSearched) {
                                // Example: if the first reply reported current_page 1 and
                                // last_page 3, reaching the bottom makes currentPage 2 and
                                // requests page 2, the reply stores 2, the next bottom requests 3,
                                // and then 3 < 3 stops paging. isPageLoading keeps repeated scroll
                                // events from sending page 2 twice while the first request is out.
                                if (currentPage < lastPage && !isPageLoading) {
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
        };
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat;
        Calendar cal = Calendar.getInstance();

        Date cdate = new Date();
        SimpleDateFormat dateFmt1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Calendar calStart1 = Calendar.getInstance();
        Calendar calEnd1 = Calendar.getInstance();

        calStart1.add(Calendar.MONTH, 0);
        calStart1.set(Calendar.DATE, 1);
        thisMonthFirstDate = dateFmt1.format(calStart1.getTime());

        calStart1.set(Calendar.DATE, calStart1.getActualMaximum(Calendar.DATE));
        thisMonthLastDate = dateFmt1.format(calStart1.getTime());

        Calendar calStart2 = Calendar.getInstance();

        calStart2.add(Calendar.MONTH, -1);
        calStart2.set(Calendar.DATE, 1);
        lastMonthFirstDate = dateFmt1.format(calStart2.getTime());

        calStart2.set(Calendar.DATE, calStart2.getActualMaximum(Calendar.DATE));
        lastMonthLastDate = dateFmt1.format(calStart2.getTime());

        LinearLayout linearStart = rootView.findViewById(R.id.linearStart);
        LinearLayout linearEnd = rootView.findViewById(R.id.linearEnd);

        // Both date rows open their picker; the pickers update startDate or endDate and reload
        // once both ends have been chosen.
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

        String dateStartNew = txDateStart.getText().toString();
        String dateEndNew = txDateStart.getText().toString();
        return rootView;
    }

    @Override
    public void onResume() {
        // Built only on the first resume, from startDate and endDate as they were then; later date
        // changes do not rebuild it.
        if (query1 == null) {
            query1 = collection.orderBy("created_at", Query.Direction.DESCENDING).whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59");
        }
        // The first load is posted to the main looper 100 ms later rather than run inline; the try
        // keeps an exception in it from escaping the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadOrderStats();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);

        // Clearing the field on each resume ends any search that was on screen when the user left,
        // and the watcher's empty-text branch restores the date bar and status strip.
        search.setText("");

        try {
            search.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides any keyboard left open when the user came back to this screen.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        // Removing before adding keeps exactly one registration across repeated resumes and calls
        // to refresh; adding twice would run the paging check twice per scroll.
        rcv.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        rcv.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        // The base class runs last, after the listener and reload are set up.
        super.onResume();
    }

    @Override
    public void onPause() {
        // Unregistered while paused so window scrolls during that time cannot trigger paging.
        rcv.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels queued Volley requests tagged with this fragment on the shared queue, which is
        // how loadAllDataForCSV tags its export; an export still in flight is dropped with the
        // fragment.
        MyApplication.getRequestQueue(mActivity).cancelAll(this);
        super.onDestroy();
    }

    /**
     * Public entry that reruns onResume's body directly: a delayed reload, a cleared search field
     * and a fresh scroll listener registration. query1 is kept because it is already set.
     */
    public void refresh() {
        try {
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is non-null from onAttach onward, so every later lifecycle method can use
        // mActivity.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; callbacks that run afterwards see null here.
        mActivity = null;
    }

    private void loadDate(String startDate, String endDate) throws ParseException {
        rcv.setVisibility(View.GONE);

        ordersModelArrayList.clear();

        noOrderFound.setVisibility(View.GONE);

        shimmerOrders.setVisibility(View.VISIBLE);

        shimmerOrders.startShimmer();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);

    }

    /**
     * Ends the loading state and shows either the list or the empty view, never both. Passing true
     * hides rcv and shows noOrderFound; false does the reverse.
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

    private void loadPagination(DocumentSnapshot lastVisible2, String startDate, String endDate) {

        if (!(lastVisible == null)) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);
            Query query = query1.limit(100).startAfter(lastVisible2);
            query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> taskPagination) {
                    if (taskPagination.isSuccessful()) {
                        String status;
                        List<String> list = new ArrayList<>();
                        Map<String, Object> data = new HashMap<>();
                        List<HashMap<String, Object>> answers = new ArrayList<>();
                        for (QueryDocumentSnapshot document : taskPagination.getResult()) {
                            list.add(document.getId());
                            answers.add((HashMap<String, Object>) document.getData());
                            lastVisible = document;
                        }
                        Log.d(AppSignatureHashHelper.TAG, list.toString());
                        if (answers.size() > 0) {
                            int ctr = answers.size();
                            for (int i = 0; i < ctr; i++) {
                                OrdersModel ordersModel = new OrdersModel();
                                // order_id,created_at,status,amount,products_count,tracking_status
                                ordersModel.setPriceList((String) answers.get(i).get("amount"));
                                try {
                                    ordersModel.setOrderNumberList((String) answers.get(i).get("order_id"));
                                } catch (Exception e) {
                                    ordersModel.setOrderNumberList(String.valueOf((Long) answers.get(i).get("order_id")));
                                }
                                ordersModel.setDateList((String) answers.get(i).get("created_at"));
                                status = (String) answers.get(i).get("status");
                                if (status != null && status.contains("11")) {
                                    updatedStatusOnFireStore = (String) answers.get(i).get("tracking_status");
                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                    try {
                                        if (answers.get(i).containsKey("courier_status_id")) {
                                            ordersModel.setNewTrackingStatus((String) answers.get(i).get("courier_status_id"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ordersModel.setTrackingStatus(null);
                                    ordersModel.setNewTrackingStatus(null);
                                }

                                ordersModel.setStatusList((String) answers.get(i).get("status"));

                                ordersModel.setUrllist("https://storefront.example/148811234127245499.jpg");
                                List<String> urlsUrlsList = new ArrayList<>();
                                ArrayList<String> products = (ArrayList<String>) answers.get(i).get("items");
                                int length = products.size();

                                ordersModel.setItemCountList((String) answers.get(i).get("products_count"));

                                if (answers.contains("external_reference_no")) {
                                    ordersModel.setExternalRef((String) answers.get(i).get("external_reference_no"));
                                } else {
                                    ordersModel.setExternalRef("N/A");
                                }
                                if (answers.contains("payment_status")) {
                                    String paidStatus = (String) answers.get(i).get("payment_status");
                                    if (paidStatus.equals("1")) {
                                        ordersModel.setPaymentType("COD");
                                    } else {
                                        ordersModel.setPaymentType("Online");
                                    }
                                } else {
                                    ordersModel.setPaymentType("COD");
                                }

                                if (answers.contains("payment_status")) {
                                    String paidStatus = (String) answers.get(i).get("payment_status");
                                    if (paidStatus.equals("1")) {
                                        ordersModel.setPaymentType("COD");
                                    } else {
                                        ordersModel.setPaymentType("Online");
                                    }
                                } else {
                                    ordersModel.setPaymentType("COD");
                                }

                                if (answers.contains("name")) {
                                    ordersModel.setCustomerName((String) answers.get(i).get("name"));
                                }
                                if (answers.contains("phone")) {
                                    ordersModel.setCustomerPhone((String) answers.get(i).get("phone"));
                                }

                                ordersModelArrayList.add(ordersModel);

                                if (i == ctr - 1) {
                                    pbBottom.setVisibility(View.GONE);
                                    rvBottom.setVisibility(View.GONE);
                                    if (answers.size() < 100) {
                                        lastVisible = null;
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            lastVisible = null;
                        }
                    } else {
                        taskPagination.getException().toString().length();
                    }
                }
            });
        }
    }

    /**
     * Opens a date picker for the start of the range. It opens on the current startDate, or today
     * when the start is the default, caps the choice at endDate, and on selection stores a
     * zero-padded yyyy-MM-dd string, updates the label and reloads from page 0 once an end date
     * has also been picked.
     */
    private void chooseDateStart() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        Date maxDate = null;
        // The default start counts as no choice: the field is cleared so the picker below opens on
        // today instead of that date.
        if (startDate != null && startDate.equals("2020-12-01")) {
            startDate = null;
        }
        // A parsable startDate moves the picker to it; an unparsable one leaves the Calendar on
        // today.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat outputFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date outputDate = null;
            try {
                outputDate = outputFmt.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (outputDate != null) {
                c.setTime(outputDate);
            }
        }

        // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects for its
        // initial month.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // The dialog receives monthOfYear zero-based, so one is added before formatting.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // dayOfMonth 7 becomes "07" and monthOfYear 0 becomes "01"; day 15 and monthOfYear
                // 11 stay "15" and "12". That yields the zero-padded yyyy-MM-dd shape used for
                // startDate and endDate elsewhere.
                if (dayOfMonth < 10) {
                    paddedDay = String.valueOf(dayOfMonth);
                    paddedDay = "0" + paddedDay;
                } else {
                    paddedDay = String.valueOf(dayOfMonth);
                }
                if ((monthOfYear + 1) < 10) {
                    paddedMonth = String.valueOf((monthOfYear + 1));
                    paddedMonth = "0" + paddedMonth;
                } else {
                    paddedMonth = String.valueOf((monthOfYear + 1));
                }
                startDate = year + "-" + paddedMonth + "-" + paddedDay;
                // Label shown as "dd MMM yy" through the host's formatter, which is why the host
                // must be a ManageReturns.
                txDateStart.setText(((ManageReturns) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;
                if (startDate != null && startDate.length() > 0) {
                    // Reloads only when the end date was also picked in this fragment; paging
                    // restarts at page 0 for the new range.
                    if (endDate != null && endDate.length() > 0 && isEndSelected) {
                        currentPage = 0;
                        lastPage = 0;
                        loadOrderStats();
                    }
                }
            }
        }, mYear, mMonth, mDay);
        // The start cannot be later than the chosen end.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat outputFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                maxDate = outputFmt.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (maxDate != null) {
                datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
            }
        }

        // Remove resets both ends, not only this one: startDate goes back to the fixed default,
        // endDate to today, both labels to their placeholder strings, paging to 0, and the list
        // reloads at once without waiting for the other picker.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDate = "2020-12-01";
                        txDateStart.setText(getString(R.string.start));

                        Date cdate = new Date();
                        SimpleDateFormat dateFmt1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        endDate = dateFmt1.format(cdate.getTime());
                        txDateEnd.setText(getString(R.string.end));
                        currentPage = 0;
                        lastPage = 0;

                        loadOrderStats();
                    }
                });

        // A fixed lower bound in epoch milliseconds limits how far back the picker scrolls.
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        try {
            // maxDate stays null when no end date could be parsed
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        datePickerDialog.setMessage(getString(R.string.start));
        // Not cancelable, so back or an outside tap cannot close it; only its buttons can.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * Opens a date picker for the end of the range. It opens on the current endDate, allows
     * nothing before startDate or after now, and on selection stores a zero-padded yyyy-MM-dd
     * endDate, updates the label and reloads from page 0 once a start has also been picked.
     */
    private void chooseEndDate() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // A parsable endDate moves the picker to it; otherwise it opens on today.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat outputFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date outputDate = null;
            try {
                outputDate = outputFmt.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (outputDate != null) {
                c.setTime(outputDate);
            }
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (dayOfMonth < 10) {
                    paddedDay = String.valueOf(dayOfMonth);
                    paddedDay = "0" + paddedDay;
                } else {
                    paddedDay = String.valueOf(dayOfMonth);
                }
                if ((monthOfYear + 1) < 10) {
                    paddedMonth = String.valueOf((monthOfYear + 1));
                    paddedMonth = "0" + paddedMonth;
                } else {
                    paddedMonth = String.valueOf((monthOfYear + 1));
                }
                // Same padding as the start picker: dayOfMonth 3 with monthOfYear 8 gives "-09-03"
                // at the end of the string.
                endDate = year + "-" + paddedMonth + "-" + paddedDay;
                txDateEnd.setText(((ManageReturns) mActivity).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                isEndSelected = true;
                // Mirrors the start picker: the reload waits until both ends were picked in this
                // fragment.
                if (startDate != null && startDate.length() > 0) {
                    if (endDate != null && endDate.length() > 0 && isStartSelected) {
                        currentPage = 0;
                        lastPage = 0;
                        loadOrderStats();
                    }
                }
            }
        }, mYear, mMonth, mDay);
        // The end cannot precede startDate; with the default start still in place the lower bound
        // is that default.
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat outputFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date outputDate = null;
            try {
                outputDate = outputFmt.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (outputDate != null) {
                datePickerDialog.getDatePicker().setMinDate(outputDate.getTime());
            }
        }

        // Same reset as the start picker's remove button: both ends return to their seeds and the
        // list reloads immediately.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txDateEnd.setText(getString(R.string.end));

                        startDate = "2020-12-01";
                        txDateStart.setText(getString(R.string.start));

                        Date cdate = new Date();
                        SimpleDateFormat dateFmt1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        endDate = dateFmt1.format(cdate.getTime());
                        txDateEnd.setText(getString(R.string.end));
                        currentPage = 0;
                        lastPage = 0;
                        loadOrderStats();
                    }
                });

        // No end date in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.setCancelable(false);

        datePickerDialog.show();
    }

    /**
     * Re-formats a date string from one pattern to another with Locale.US so month abbreviations
     * are English. For example, a yyyy-MM-dd value whose month is 03 and day is 05 becomes "05
     * Mar" plus the two-digit year when the output is "dd MMM yy".
     */
    public String dateFormat_month_eng(@NonNull final String inFormat, @NonNull final String outFormat, @NonNull final String dateText) {
        final SimpleDateFormat inDate = new SimpleDateFormat(inFormat, Locale.US);
        final SimpleDateFormat outDate = new SimpleDateFormat(outFormat, Locale.US);

        try {
            Date mDate = inDate.parse(dateText);
            // Input that does not parse under inFormat is returned unchanged rather than failing,
            // both here and after the catch below.
            return (mDate != null) ? outDate.format(mDate) : dateText;
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }

        return dateText;
    }

    /**
     * Fetches one page of return orders for startDate to endDate at currentPage and replaces the
     * list with it. While the request is out the shimmer replaces the list; a non-empty reply
     * records the server's page numbers for scroll paging, maps each OrdersReturn to a
     * ChequeOrderModel and, after the last one, attaches a new adapter. Empty data shows the empty
     * view; a missing payload is handled by its code, and HTTP errors or transport failures show a
     * message.
     */
    private void loadOrderStats() {
        String num;
        // A fresh load leaves any search state, so scroll paging is allowed again once the reply
        // sets the page numbers.
        isDataSearched = false;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);

        // The token comes from shared preferences under "dokaanToken"; an empty string is sent
        // when none is stored.
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        Call<ReturnOrderResponse> call = service.getReturnOrders(
                SharedPreferenceClass.getValue("dokaanToken", ""),startDate, endDate, "1", "1", currentPage);
        call.enqueue(new Callback<ReturnOrderResponse>() {
            @Override
            public void onResponse(Call<ReturnOrderResponse> call, Response<ReturnOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (response.isSuccessful()) {
                        ReturnOrderResponse responseBody = response.body();
                        ReturnOrderResponse responseData = new ApiResponse<>(responseBody).getData();
                        try {
                            // The reply nests the page object under data and its rows under data
                            // again; any missing level falls through to the code-based branch
                            // below.
                            if (responseData != null && responseData.getData() != null && responseData.getData().getData() != null) {
                                if (responseData.getData().getData().size() > 0) {
                                    // Stored so the scroll listener can tell whether more pages
                                    // remain.
                                    currentPage = responseData.getData().getCurrent_page();
                                    lastPage = responseData.getData().getLast_page();
                                    arrayList = new ArrayList<>();
                                    for (int i = 0; i < responseData.getData().getData().size(); i++) {
                                        OrdersReturn ordersGet = responseData.getData().getData().get(i);
                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                            chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The order id fills both cheque_no and order_no; the
                                        // details callback opens OrderDetail with order_no.
                                        chequeOrderModel.setCheque_no(ordersGet.getOrder_id());

                                        try {
                                            chequeOrderModel.setPrice(ordersGet.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setCourier_status(ordersGet.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // status_id goes into status as text, while the status
                                            // string goes into courier_status.
                                            chequeOrderModel.setStatus(String.valueOf(ordersGet.getStatus_id()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_no(ordersGet.getOrder_id());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Weight, other charges and pending charges are fixed
                                            // placeholders because the list rows do not carry
                                            // them.
                                            chequeOrderModel.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPayment_mode(ordersGet.getPayment_mode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // is_return_received equal to 1 marks the row
                                            // received; any other value, including 0, marks it not
                                            // received.
                                            if (ordersGet.getIs_return_received()==1){
                                                chequeOrderModel.setIsReceived(true);
                                            }else {
                                                chequeOrderModel.setIsReceived(false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_date(ordersGet.getCreated_at());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setTracking_no(ordersGet.getTracking_no());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // order_source picks the reseller flags: null means
                                            // not a reseller order; "0" means neither flag; "1"
                                            // means from a reseller and a reseller order, with
                                            // store name and source URL; "2" means a reseller
                                            // order not from a reseller, with the same store
                                            // fields. Any other value sets only the reseller name.
                                            String reseller = ordersGet.getOrder_source();
                                            String resellerName = "";
                                            if (reseller == null) {
                                                chequeOrderModel.setResellerOrder(false);
                                            }else {
                                                try {
                                                    chequeOrderModel.setResellerName(ordersGet.getReseller_name());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (reseller.equals("0")) {
                                                    chequeOrderModel.setResellerOrder(false);
                                                    chequeOrderModel.setFromReseller(false);
                                                } else if (reseller.equals("1")) {
                                                    try {
                                                        resellerName = ordersGet.getOther_store_business_name();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    chequeOrderModel.setStoreUrl(ordersGet.getOrder_source_name());
                                                    chequeOrderModel.setFromReseller(true);
                                                    chequeOrderModel.setResellerOrder(true);
                                                    chequeOrderModel.setStoreNam(resellerName);
                                                } else if (reseller.equals("2")) {
                                                    try {
                                                        resellerName = ordersGet.getOther_store_business_name();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    chequeOrderModel.setFromReseller(false);
                                                    chequeOrderModel.setResellerOrder(true);
                                                    chequeOrderModel.setStoreNam(resellerName);
                                                    chequeOrderModel.setStoreUrl(ordersGet.getOrder_source_name());
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPending_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setGateway(ordersGet.getGateway_id());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        arrayList.add(chequeOrderModel);
                                        Log.i("size", String.valueOf(i));
                                        // The adapter is built once, after the last row is added,
                                        // so it starts with the complete page.
                                        if (i == responseData.getData().getData().size() - 1) {
                                            chequeOrdersAdapter = new ReturnOrdersAdapter(arrayList, mActivity, new ordersInterface() {
                                                @Override
                                                public void details(int pos) {
                                                    // Tapping a row opens OrderDetail with that row's
                                                    // order_no as the "id" extra; accept and cancel are
                                                    // no-ops in this list.
                                                    isSentToOrderDetails = true;
                                                    ChequeOrderModel ordersGet = new ChequeOrderModel();
                                                    ordersGet = arrayList.get(pos);
                                                    String orderId = ordersGet.getOrder_no();
                                                    Intent intent = new Intent(mActivity, OrderDetail.class);
                                                    intent.putExtra("id", orderId);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void acceptOrder(String orderId) {
                                                }

                                                @Override
                                                public void cancelOrder(int pos) {
                                                }

                                            }, false);
                                            // A layout manager is set on each load along with the
                                            // new adapter.
                                            rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // A successful reply with an empty page shows the empty view
                                    // and stops the shimmer.
                                    showNoOrderFound(true);
                                }
                            } else {
                                // Without a usable payload the body's own code decides: 404 shows
                                // the empty view, 401 asks the host to renew the token.
                                if (responseData.getCode() == 404) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                } else if (responseData.getCode() == 401) {
                                    try {
                                        // The cast sits inside try, so a host that is not a
                                        // ParentClass only logs the exception.
                                        ParentClass parentClass = (ParentClass) mActivity;
                                        parentClass.refreshToken(mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-2xx HTTP status: a generic toast, and the empty view replaces the
                        // shimmer.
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
            public void onFailure(Call<ReturnOrderResponse> call, Throwable t) {
                try {
                    // Transport failure: the host shows its error UI; the try covers a detached
                    // fragment or a host of another type.
                    ParentClass parentClass = (ParentClass) mActivity;
                    parentClass.showError(mActivity, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Exports return orders through the Retrofit CSV endpoint. A modal progress dialog covers the
     * request; each row is mapped to a NewCsvMainOrdersModel, and createCsv runs once after the
     * last row to write and open the file. Empty or 404 replies end with a "No Data found" toast,
     * 401 renews the token, and HTTP or transport errors end with a message; each of these
     * dismisses the dialog.
     */
    private void loadExcelData() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        // Cleared before the request so the file holds only this export's rows.
        newCsvMainOrdersModelList.clear();
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        // Page 0 and the final true are sent with the same range as the on-screen list.
        Call<CsvOrderResponse> call = service.getReturnOrdersCsv(
                SharedPreferenceClass.getValue("dokaanToken", ""),startDate, endDate, "0", "1",0,true);
        call.enqueue(new Callback<CsvOrderResponse>() {
            @Override
            public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (response.isSuccessful()) {
                        CsvOrderResponse responseBody = response.body();
                        CsvOrderResponse responseData = new ApiResponse<>(responseBody).getData();
                        try {
                            if (responseData != null && responseData.getData() != null && responseData.getData() != null) {
                                if (responseData.getData().size() > 0) {
                                    for (int i = 0; i < responseData.getData().size(); i++) {
                                        CsvOrderResponse.OrderCsv ordersGet = responseData.getData().get(i);
                                        NewCsvMainOrdersModel detailsModel = null;
                                        try {
                                            detailsModel = new NewCsvMainOrdersModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setCheque_no(ordersGet.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setShipment_type(ordersGet.getShipmentType());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setPrice(ordersGet.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setOther_charges(ordersGet.getOtherCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setCourier_status(ordersGet.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setStatus(String.valueOf(ordersGet.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setOrder_id(ordersGet.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setWeight(ordersGet.getWeight());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setCreated_at(ordersGet.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setTracking_no(ordersGet.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setPending_charges(ordersGet.getPendingCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setOrder_status(ordersGet.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setDelivery_charges(ordersGet.getDeliveryCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setReserve_payment(ordersGet.getReserve_payment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setReturn_payment(ordersGet.getReturnPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            detailsModel.setUpfront_payment(ordersGet.getUpfrontPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            detailsModel.setExternal_reference_no(ordersGet.getExternalReferenceNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // isReturned 0 gives a "Pending" Return Status cell in
                                        // createCsv; any other value gives "Received".
                                        if (ordersGet.isReturned()==0) {
                                            detailsModel.setIsReturned(false);
                                        }else {
                                            detailsModel.setIsReturned(true);
                                        }
                                        newCsvMainOrdersModelList.add(detailsModel);
                                        // Writing starts only after the last row is mapped, so
                                        // createCsv sees the full list once.
                                        if (i == responseData.getData().size() - 1) {
                                            createCsv();
                                        }
                                    }
                                } else {
                                    // An empty row list ends the export with a toast and closes
                                    // the dialog without creating a file.
                                    try {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (responseData.getCode() == 404) {
                                    try {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (responseData.getCode() == 401) {
                                    try {
                                        // On 401 the host renews the token; the dialog is
                                        // dismissed separately so a failed cast cannot leave it on
                                        // screen.
                                        ParentClass parentClass = (ParentClass) mActivity;
                                        parentClass.refreshToken(mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-2xx HTTP status ends the export with a generic toast.
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                // Transport failure: the dialog goes first, then the host's error UI.
                progressDialog.dismiss();
                ParentClass parentClass = (ParentClass) mActivity;
                parentClass.showError(mActivity, "");
            }
        });
    }

    /**
     * Fetches page currentPage, already advanced by the scroll listener, and shows that page with
     * a new adapter. It builds a fresh arrayList, so the list then holds this page's rows, and it
     * clears isPageLoading as soon as either callback runs so the next bottom-of-list scroll can
     * ask again. Row mapping and error handling match loadOrderStats.
     */
    private void loadOrdersPagination() {
        // Set before anything else so scroll events that arrive while this request is out cannot
        // start another page.
        isPageLoading = true;
        String num;
        isDataSearched = false;
        // The list is replaced rather than appended to; rows from earlier pages are dropped from
        // arrayList.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);

        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        Call<ReturnOrderResponse> call = service.getReturnOrders(
                SharedPreferenceClass.getValue("dokaanToken", ""),startDate, endDate, "1", "1", currentPage);
        call.enqueue(new Callback<ReturnOrderResponse>() {
            @Override
            public void onResponse(Call<ReturnOrderResponse> call, Response<ReturnOrderResponse> response) {
                // Cleared first in both callbacks, so an error reply or a parsing exception below
                // still lets paging continue.
                isPageLoading = false;
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (response.isSuccessful()) {
                        ReturnOrderResponse responseBody = response.body();
                        ReturnOrderResponse responseData = new ApiResponse<>(responseBody).getData();
                        try {
                            if (responseData != null && responseData.getData() != null && responseData.getData().getData() != null) {
                                if (responseData.getData().getData().size() > 0) {
                                    // The server's numbers replace the locally advanced
                                    // currentPage, keeping the scroll listener's comparison in
                                    // step with the server.
                                    currentPage = responseData.getData().getCurrent_page();
                                    lastPage = responseData.getData().getLast_page();
                                    // Same mapping as loadOrderStats: order id into cheque_no and
                                    // order_no, fixed weight and empty charges, received flag from
                                    // is_return_received, reseller flags from order_source.
                                    for (int i = 0; i < responseData.getData().getData().size(); i++) {
                                        OrdersReturn ordersGet = responseData.getData().getData().get(i);
                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                            chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        chequeOrderModel.setCheque_no(ordersGet.getOrder_id());

                                        try {
                                            chequeOrderModel.setPrice(ordersGet.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setCourier_status(ordersGet.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setStatus(String.valueOf(ordersGet.getStatus_id()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_no(ordersGet.getOrder_id());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPayment_mode(ordersGet.getPayment_mode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (ordersGet.getIs_return_received()==1){
                                                chequeOrderModel.setIsReceived(true);
                                            }else {
                                                chequeOrderModel.setIsReceived(false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_date(ordersGet.getCreated_at());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setTracking_no(ordersGet.getTracking_no());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            String reseller = ordersGet.getOrder_source();
                                            String resellerName = "";
                                            if (reseller == null) {
                                                chequeOrderModel.setResellerOrder(false);
                                            }else {
                                                try {
                                                    chequeOrderModel.setResellerName(ordersGet.getReseller_name());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (reseller.equals("0")) {
                                                    chequeOrderModel.setResellerOrder(false);
                                                    chequeOrderModel.setFromReseller(false);
                                                } else if (reseller.equals("1")) {
                                                    try {
                                                        resellerName = ordersGet.getOther_store_business_name();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    chequeOrderModel.setStoreUrl(ordersGet.getOrder_source_name());
                                                    chequeOrderModel.setFromReseller(true);
                                                    chequeOrderModel.setResellerOrder(true);
                                                    chequeOrderModel.setStoreNam(resellerName);
                                                } else if (reseller.equals("2")) {
                                                    try {
                                                        resellerName = ordersGet.getOther_store_business_name();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    chequeOrderModel.setFromReseller(false);
                                                    chequeOrderModel.setResellerOrder(true);
                                                    chequeOrderModel.setStoreNam(resellerName);
                                                    chequeOrderModel.setStoreUrl(ordersGet.getOrder_source_name());
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPending_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setGateway(ordersGet.getGateway_id());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        arrayList.add(chequeOrderModel);
                                        Log.i("size", String.valueOf(i));
                                        // Adapter built once the page's last row is in; its
                                        // details callback reads the arrayList field at tap time.
                                        if (i == responseData.getData().getData().size() - 1) {
                                            chequeOrdersAdapter = new ReturnOrdersAdapter(arrayList, mActivity, new ordersInterface() {
                                                @Override
                                                public void details(int pos) {
                                                    isSentToOrderDetails = true;
                                                    ChequeOrderModel ordersGet = new ChequeOrderModel();
                                                    ordersGet = arrayList.get(pos);
                                                    String orderId = ordersGet.getOrder_no();
                                                    Intent intent = new Intent(mActivity, OrderDetail.class);
                                                    intent.putExtra("id", orderId);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void acceptOrder(String orderId) {
                                                }

                                                @Override
                                                public void cancelOrder(int pos) {
                                                }

                                            }, false);
                                            rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // Same code handling as loadOrderStats: 404 empty view, 401 token
                                // renewal.
                                if (responseData.getCode() == 404) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                } else if (responseData.getCode() == 401) {
                                    try {
                                        ParentClass parentClass = (ParentClass) mActivity;
                                        parentClass.refreshToken(mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-2xx HTTP status replaces the list with the empty view and a toast.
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
            public void onFailure(Call<ReturnOrderResponse> call, Throwable t) {
                // Cleared on transport failure too, so the next scroll to the bottom retries the
                // same page.
                isPageLoading = false;
                try {
                    ParentClass parentClass = (ParentClass) mActivity;
                    parentClass.showError(mActivity, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes newCsvMainOrdersModelList to a CSV in the public Documents folder and opens it with
     * previewPdf. The file is written, closed and previewed inside the loop when the last row is
     * reached, so the preview opens a flushed, complete file and the dialog is dismissed at the
     * same moment.
     */
    private void createCsv() {
        // A detached fragment writes nothing; the dialog stays as the export left it.
        if (mActivity != null) {
            int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // requestPermissions returns at once, and the user's answer arrives later in
            // onRequestPermissionsResult, which runs createCsv again so the write happens after
            // the answer.
            if (permission != PackageManager.PERMISSION_GRANTED && !isStoragePermissionRequested) {
                // We don't have permission so prompt the user
                isStoragePermissionRequested = true;
                requestPermissions(
                        PERMISSIONS_STORAGE,
                        1
                );
                return;
            }


            //Save the CSV file in the Documents folder of Device
            File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");


            // mkdirs creates the csv folder and any missing parents on first use.
            if (!exportDir.exists())
                exportDir.mkdirs();

            try {
                Calendar c = Calendar.getInstance();
                Date todaysDate = c.getTime();
                // Today's date names the file, so exports on the same day share one name.
                String date = new SimpleDateFormat("yyyy-MM-dd").format(todaysDate);

                String fileName = "AllOrdersList_" + date + ".csv";
                // FileWriter without the append flag truncates an existing file, so a second
                // export on the same day replaces the first.
                File file = new File(exportDir, (fileName));

                FileWriter fileWriter = null;
                try {
                    fileWriter = new FileWriter(file);
                    // CSVWriter wraps the FileWriter; closing it in the loop also closes the
                    // FileWriter, and the finally block closes it again.
                    CSVWriter csvWriter = new CSVWriter(fileWriter);
                    // 28 header cells; the row array below fills them in the same order, with
                    // Courier taking the gateway value, each Cheque cell after Upfront, Reserve,
                    // Return and PC holding that payment's cheque number, and Adjustment taking
                    // the second-upfront values. Adding or moving a column means editing both
                    // arrays together.
                    String[] columns = new String[]{"#", "Date", "Order", "Reference No", "Tracking Number", "Courier", "Customer Name", "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight", "Amount", "DC", "OC", "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve", "Cheque", "Return", "Cheque", "PC", "Cheque", "Adjustment", "Adjustment Cheque", "Return Status"};
                    csvWriter.writeNext(columns);


                    // One row per model, in list order.
                    for (int isDataCsv = 0; isDataCsv < newCsvMainOrdersModelList.size(); isDataCsv++) {
                        NewCsvMainOrdersModel detailsModel = null;
                        detailsModel = newCsvMainOrdersModelList.get(isDataCsv);

                        String pendingChargesCheque, pendingChargesPaid, secondUpfrontCheque, secondUpfrontPaid, upFrontCheque, upfrontReserveCheque, upfrontReservePaid, reservePaid;

                        pendingChargesCheque = "";
                        // A paid amount is written only when its cheque number is present: PC
                        // stays empty unless pending_charges_cheque is non-empty. For example,
                        // pending_charges "150" with an empty cheque gives an empty PC cell.
                        if (detailsModel.getPending_charges_cheque() != null && detailsModel.getPending_charges_cheque().length() > 0) {
                            try {
                                pendingChargesPaid = detailsModel.getPending_charges();
                            } catch (Exception e) {
                                pendingChargesPaid = "";
                            }
                        } else {
                            pendingChargesPaid = "";
                        }

                        // The cheque number itself is written whether or not it is present.
                        pendingChargesCheque = detailsModel.getPending_charges_cheque();
                        secondUpfrontPaid = "";
                        // Adjustment follows the same rule, but its amount comes from the reverse
                        // payment and is gated on the second upfront cheque.
                        if (detailsModel.getSecond_upfront_cheque() != null && detailsModel.getSecond_upfront_cheque().length() > 0) {
                            secondUpfrontPaid = detailsModel.getReverse_payment();
                        }
                        secondUpfrontCheque = detailsModel.getSecond_upfront_cheque();

                        upFrontCheque = detailsModel.getSecond_upfront_cheque();
                        upfrontReservePaid = "";
                        upfrontReserveCheque = "";
                        // Upfront/On Delivery takes upfront_paid only when upfront_cheque is
                        // non-empty; the row reads the cheque cell straight from the model.
                        if (detailsModel.getUpfront_cheque() != null && detailsModel.getUpfront_cheque().length() > 0) {
                            upfrontReservePaid = detailsModel.getUpfront_paid();
                            upfrontReserveCheque = detailsModel.getUpfront_cheque();
                        }
                        reservePaid = "";
                        // Reserve takes reserve_payment only when reserve_cheque is non-empty; for
                        // example, reserve_payment "300" with no cheque gives an empty Reserve
                        // cell.
                        if (detailsModel.getReserve_cheque() != null && detailsModel.getReserve_cheque().length() > 0) {
                            reservePaid = detailsModel.getReserve_payment();
                        }
                        // Return Status is "Received" only when the model's returned flag is true,
                        // otherwise "Pending".
                        String returnStatus = "Pending";
                        if (detailsModel.getIsReturned()) {
                            returnStatus = "Received";
                        }
                        // The # cell counts from 1, so index 0 writes "1". Values go in column for
                        // column with the header above.
                        String[] rows = new String[]{String.valueOf((isDataCsv + 1)), detailsModel.getCreated_at(), detailsModel.getOrder_id(), detailsModel.getExternal_reference_no(), detailsModel.getTracking_no(), detailsModel.getGateway(), detailsModel.getBuyer_name(), detailsModel.getBuyer_number(), detailsModel.getDestination(), detailsModel.getCourier_status(), detailsModel.getPayment_mode(), detailsModel.getShipment_type(), detailsModel.getWeight(), detailsModel.getPrice(), detailsModel.getDelivery_charges(), detailsModel.getOther_charges(), detailsModel.getPayment_terms(), upfrontReservePaid, detailsModel.getUpfront_cheque(), reservePaid, detailsModel.getReserve_cheque(), detailsModel.getReturn_payment(), detailsModel.getReverse_cheque(), pendingChargesPaid, pendingChargesCheque, secondUpfrontPaid, secondUpfrontCheque, returnStatus};
                        csvWriter.writeNext(rows);
                        // The last row finishes the export: dialog dismissed, writer closed, file
                        // handed to the viewer.
                        if (isDataCsv == newCsvMainOrdersModelList.size() - 1) {
                            progressDialog.dismiss();
                            csvWriter.close();
                            previewPdf(mActivity, file);
                        }
                    }
                } catch (IOException e) {
                    // A write failure dismisses the dialog without opening a preview; any partly
                    // written file stays on disk.
                    e.printStackTrace();

                    progressDialog.dismiss();

                } finally {
                    // Closes the underlying writer on every path, including when the loop never
                    // ran because the list was empty.
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }


            } catch (Exception e) {
                // Errors outside the write, such as creating the file, also end the export by
                // dismissing the dialog.
                e.printStackTrace();

                progressDialog.dismiss();

            }
        }

    }

    /**
     * Opens the CSV for viewing through a content URI from the app's FileProvider, granting the
     * receiver read and write access to it. It first asks the PackageManager whether any activity
     * handles ACTION_VIEW for text/comma-separated-values; if one does it shows a chooser,
     * otherwise it targets one fixed package directly. A missing handler surfaces as
     * ActivityNotFoundException and becomes a toast; any other failure shows the exception's
     * message.
     */
    public void previewPdf(Context context, File mainFile) {
        try {
            // The authority must equal the one declared for the FileProvider in the manifest, and
            // the file must lie under its configured paths, or getUriForFile throws and the catch
            // shows that message.
            Uri path = FileProvider.getUriForFile(mActivity, "com.eldetec.digidukaan"
                    + ".fileprovider", mainFile);
            PackageManager packageManager = mActivity.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");
            // The probe intent carries only the MIME type, with no data URI.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                // The grant flags let the chosen app open the content URI, which it could not
                // otherwise read.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "text/comma-separated-values");
                startActivity(Intent.createChooser(intent, "Open Report"));
            } else {
                // No handler found: the intent is sent straight to a fixed package, and if that is
                // not installed startActivity throws ActivityNotFoundException into the toast
                // below.
                startActivity(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .setDataAndType(path,
                                "text/comma-separated-values").setPackage("com.microsoft.office"
                        + ".officehubrow") // detect OFFICE APP
                );
            }
        } catch (Exception e) {
            // Only a missing handler gets the fixed hint; other exceptions show their own message.
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(mActivity, "Download a CSV Viewer to see the generated PDF",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void filter(String text) {
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(text);
        }
    }

    /**
     * Searches return orders by free text and shows the matches in place of the date-range list.
     * It hides the date bar and status strip, shows the cancel button and sets isSearchClicked so
     * scroll paging stops. The reply's code decides the outcome: 200 with rows builds the list,
     * 404 shows the empty view, 401 renews the token.
     */
    private void searchText(String search) {

        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        // The date bar and status strip come back through the cancel button or the watcher's
        // empty-text branch.
        rvDate.setVisibility(View.GONE);
        isSearchClicked = true;

        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        // Cleared first so a slow reply from a previous search does not add to this one's list.
        searchList.clear();
        searchList = new ArrayList<>();
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        // Only the token, a fixed "1" and the text are sent; startDate and endDate do not limit
        // search results.
        Call<SearchOrderReturnResponse> call = service.searchReturnOrder(
                SharedPreferenceClass.getValue(
                        "dokaanToken", ""), "1", search);
        call.enqueue(new Callback<SearchOrderReturnResponse>() {
            @Override
            public void onResponse(Call<SearchOrderReturnResponse> call, Response<SearchOrderReturnResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    SearchOrderReturnResponse responseBody = response.body();
                    SearchOrderReturnResponse responseData = new ApiResponse<>(responseBody).getData();
                    // The code inside the body decides, not the HTTP status, which only gates
                    // entry to this block.
                    if (responseData.getCode() == 200) {
                        if (responseData.getOrderDetails() != null && responseData.getOrderDetails().size() > 0) {
                            searchList = new ArrayList<>();
                            for (int i = 0; i < responseData.getOrderDetails().size(); i++) {
                                // Rows map differently from the date-range list: order id into
                                // order_no only, status text into status, and courier_status set
                                // only as described below.
                                OrdersReturn ordersGet = responseData.getOrderDetails().get(i);

                                ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                chequeOrderModel.setPrice(ordersGet.getPrice());
                                try {
                                    chequeOrderModel.setOrder_no(ordersGet.getOrder_id());
                                } catch (Exception e) {
                                    chequeOrderModel.setOrder_no("0");
                                }
                                chequeOrderModel.setOrder_date(ordersGet.getCreated_at());
                                // courier_status is kept only when the status id's text contains
                                // "11": ids 11, 110 and 211 all qualify, while 1 and 12 leave it
                                // null.
                                if (String.valueOf(ordersGet.getStatus_id()).contains("11")) {
                                    updatedStatusOnFireStore = ordersGet.getStatus();
                                    chequeOrderModel.setCourier_status(updatedStatusOnFireStore);
                                } else {
                                    chequeOrderModel.setCourier_status(null);
                                }
                                chequeOrderModel.setGateway(ordersGet.getGateway_id());
                                chequeOrderModel.setTracking_no(ordersGet.getTracking_no());
                                chequeOrderModel.setStatus(String.valueOf(ordersGet.getStatus()));
                                // Placeholder store URL, replaced below for reseller orders of
                                // source "1" or "2".
                                chequeOrderModel.setStoreUrl("https://storefront.example/148811234127245499.jpg");
                                ArrayList<String> products = new ArrayList<>();
                                products.size();
                                // Every search result is marked received.
                                chequeOrderModel.setIsReceived(true);
                                try {
                                    // Same order_source rules as loadOrderStats: null or "0" not
                                    // from a reseller, "1" from a reseller, "2" a reseller order
                                    // from this store.
                                    String reseller = ordersGet.getOrder_source();
                                    String resellerName = "";
                                    if (reseller == null) {
                                        chequeOrderModel.setResellerOrder(false);
                                    }else {
                                        try {
                                            chequeOrderModel.setResellerName(ordersGet.getReseller_name());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (reseller.equals("0")) {
                                            chequeOrderModel.setResellerOrder(false);
                                            chequeOrderModel.setFromReseller(false);
                                        } else if (reseller.equals("1")) {
                                            try {
                                                resellerName = ordersGet.getOther_store_business_name();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            chequeOrderModel.setStoreUrl(ordersGet.getOrder_source_name());
                                            chequeOrderModel.setFromReseller(true);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(resellerName);
                                        } else if (reseller.equals("2")) {
                                            try {
                                                resellerName = ordersGet.getOther_store_business_name();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            chequeOrderModel.setFromReseller(false);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(resellerName);
                                            chequeOrderModel.setStoreUrl(ordersGet.getOrder_source_name());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                searchList.add(chequeOrderModel);
                                // A new adapter is made and attached after each row; the one from
                                // the last pass holds every row. No layout manager is set here, so
                                // the list uses the one a previous load attached.
                                chequeOrdersAdapter = new ReturnOrdersAdapter(searchList, mActivity, new ordersInterface() {
                                    @Override
                                    public void details(int pos) {
                                        // In search results the details callback toggles
                                        // visibility: position 0 shows the list, position 1 shows
                                        // the empty view.
                                        if (pos == 0) {
                                            showNoOrderFound(false);
                                        } else if (pos == 1) {
                                            showNoOrderFound(true);
                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String id) {
                                        // Opening a result goes through acceptOrder, which
                                        // receives the order id and starts OrderDetail with it as
                                        // "id".
                                        try {
                                            String orderId = String.valueOf(id);
                                            isSentToOrderDetails = true;
                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                            intent.putExtra("id", orderId);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void cancelOrder(int pos) {
                                    }

                                }, false);
                                // searchList already holds the row just added, so the list is
                                // shown.
                                if (searchList.size() > 0) {
                                    showNoOrderFound(false);
                                    rcv.setVisibility(View.VISIBLE);
                                    rcv.setAdapter(chequeOrdersAdapter);
                                } else {
                                    showNoOrderFound(true);
                                }
                            }
                        }
                    } else if (responseData.getCode() == 401) {
                        // 401 hands token renewal to the host; the search is not retried here.
                        try {
                            ParentClass parentClass = (ParentClass) mActivity;
                            parentClass.refreshToken(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (responseData.getCode() == 404) {
                        // No order found
                        showNoOrderFound(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchOrderReturnResponse> call, Throwable t) {
                // progressDialog exists only after an export ran, so its dismissal is guarded.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The host shows its error UI after a transport failure; this cast is outside any
                // try.
                ParentClass parentClass = (ParentClass) mActivity;
                parentClass.showError(mActivity, "");
            }
        });

    }

    private void searchTv1(String search) {

        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        String url3 = " https://shop-api.example/api/orders/get_all_paid_order?phone="
                + NewOTPActivity.getPREF_PhoneNumber
                (mActivity) + "&os=1&status_id=" + selectedStatus
                + "&start_date=" + startDate + "&end_date=" + endDate + "&search_value=" + Uri.encode(search);

        StringRequest stringRequest3 = new StringRequest(Request.Method.POST, url3,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            JSONObject data = null;
                            JSONArray jsonArray = null;
                            try {
                                data = new JSONObject(response);
                                data = data.getJSONObject("data");
                                jsonArray = data.getJSONArray("data");
                                if (jsonArray.length() > 0) {

                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject isData = null;
                                        isData = jsonArray.getJSONObject(j);
                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                            chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setCheque_no((String) isData.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            chequeOrderModel.setPrice((String) isData.get("price"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOther_charges((String) isData.get("other_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setCourier_status((String) isData.get("courier_status"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setStatus(String.valueOf(isData.get("status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_no((String) isData.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setWeight(isData.getString("weight"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_date((String) isData.get("created_at"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setTracking_no((String) isData.get("tracking_no"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPending_charges((String) isData.get("pending_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setGateway((String) isData.get("gateway_id"));
                                        } catch (JSONException e) {
                                            try {
                                                chequeOrderModel.setGateway(String.valueOf((Integer) isData.get("gateway_id")));
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }
                                        arrayList.add(chequeOrderModel);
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);

        stringRequest3.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        stringRequest3.setShouldCache(false);

        // Add StringRequest to the RequestQueue
        requestQueue.add(stringRequest3);
    }

    /**
     * Reads the saved "language" preference, with an empty default, and applies it to this
     * fragment's Resources before inflation.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String value = SharedPreferenceClass.getValue("language", "");
        // An empty or unknown value falls through to plain English in setLocale.
        setLocale(value);
    }

    /**
     * Picks a Locale by substring and writes it both as the JVM default and into the Resources
     * configuration. Checks run in order, so a value containing both "roman" and "ur" gets the
     * en-PK locale because "roman" is tested first; "ur" gives ur-PK, "sd" gives sd-PK, and
     * anything else gives en.
     */
    private void setLocale(String val) {
        // contains, not equals, so a value such as "roman_x" also matches.
        if (val.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            // updateConfiguration with a new Configuration replaces the current one, so only the
            // locale field set here carries over.
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (val.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (val.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            // Fallback for an empty preference or any unmatched value.
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Forwards to the base class, then resumes an export that was waiting for the answer to the
     * storage permission prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The base class runs first; the export retry follows only for request code 1 while a
        // prompt from createCsv is outstanding.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && isStoragePermissionRequested) {
            createCsv();
            // Cleared after the retry, so the retry itself cannot prompt again and the next export
            // starts with a prompt allowed.
            isStoragePermissionRequested = false;
        }
    }

    /**
     * Exports orders through a Volley POST to the paid-orders endpoint with csv=true, then writes
     * them with createCsv. Each JSON row fills a ChequeOrderModel into csvList and a
     * NewCsvMainOrdersModel into newCsvMainOrdersModelList; createCsv runs once after the last
     * row. Empty data, a non-"200" body, a parse failure and a Volley error each dismiss the
     * dialog and show a toast.
     */
    private void loadAllDataForCSV() {

        // Both lists are cleared so a repeated export does not duplicate rows.
        csvList.clear();
        newCsvMainOrdersModelList.clear();
        // Dialog created on mActivity and shown before the request; createCsv or an error branch
        // dismisses it.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);

        // Parameters travel in the query string of a POST with no body: the phone number, os=1,
        // status_id from selectedStatus, the date range and csv, where the boolean concatenates as
        // the text "true". The dates are yyyy-MM-dd and need no encoding.
        String url3 = " https://shop-api.example/api/orders/get_all_paid_order?phone="
                + NewOTPActivity.getPREF_PhoneNumber(
                mActivity) + "&os=1&status_id=" + selectedStatus
                + "&start_date=" + startDate + "&end_date=" + endDate + "&csv=" + true;
        // Volley delivers both listeners on the main thread, so they can touch views and fields
        // directly.
        StringRequest stringRequest3 = new StringRequest(Request.Method.POST, url3,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The success test is a substring check on the raw body; JSON parsing
                        // below then decides, and a body that does not parse reaches the catch
                        // with its generic error.
                        if (response.contains("200")) {
                            JSONArray jsonArray = null;
                            try {
                                // Rows come from the top-level "data" array of the reply.
                                jsonArray = new JSONObject(response).getJSONArray("data");
                                if (jsonArray.length() > 0) {

                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject isData = null;
                                        isData = jsonArray.getJSONObject(j);
                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                            chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Each field is copied with a String cast inside its own
                                        // try: a missing key throws JSONException and skips only
                                        // that field, while a value of another JSON type raises
                                        // ClassCastException, which escapes to the outer catch and
                                        // ends the export with the generic error.
                                        try {
                                            chequeOrderModel.setCheque_no((String) isData.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setShipmentType((String) isData.get("shipment_type"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            chequeOrderModel.setPrice((String) isData.get("price"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOther_charges((String) isData.get("other_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setCourier_status((String) isData.get("courier_status"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setStatus(String.valueOf(isData.get("status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_no((String) isData.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setWeight(isData.getString("weight"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_date((String) isData.get("created_at"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setTracking_no((String) isData.get("tracking_no"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPending_charges((String) isData.get("pending_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_status((String) isData.get("other_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setDelivery_charges((String) isData.get("delivery_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setReserve_payment((String) isData.get("reserve_payment"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setReturn_adjusted((String) isData.get("return_payment"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            chequeOrderModel.setUpfront_payment((String) isData.get("upfront_payment"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            chequeOrderModel.setExternal_reference_no((String) isData.get("external_reference_no"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            chequeOrderModel.setGateway((String) isData.get("gateway_id"));
                                        } catch (JSONException e) {
                                            try {
                                                chequeOrderModel.setGateway(String.valueOf((Integer) isData.get("gateway_id")));
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }

                                        // csvList is collected alongside; the file is built from
                                        // the second model.
                                        csvList.add(chequeOrderModel);
                                        // optString does not throw: a missing key gives an empty
                                        // string and numbers come through as text. Buyer,
                                        // destination, payment-mode, payment-terms and cheque
                                        // fields are not set on this path.
                                        NewCsvMainOrdersModel detailsModel = new NewCsvMainOrdersModel();
                                        detailsModel.setOrder_id(isData.optString("order_id"));
                                        detailsModel.setCreated_at(isData.optString("created_at"));
                                        detailsModel.setExternal_reference_no(isData.optString("external_reference_no"));
                                        detailsModel.setTracking_no(isData.optString("tracking_no"));
                                        detailsModel.setGateway(isData.optString("gateway_id"));
                                        detailsModel.setCourier_status(isData.optString("courier_status"));
                                        detailsModel.setStatus(isData.optString("status"));
                                        detailsModel.setShipment_type(isData.optString("shipment_type"));
                                        detailsModel.setWeight(isData.optString("weight"));
                                        detailsModel.setPrice(isData.optString("price"));
                                        detailsModel.setDelivery_charges(isData.optString("delivery_charges"));
                                        detailsModel.setOther_charges(isData.optString("other_charges"));
                                        detailsModel.setReserve_payment(isData.optString("reserve_payment"));
                                        detailsModel.setReturn_payment(isData.optString("return_payment"));
                                        detailsModel.setUpfront_payment(isData.optString("upfront_payment"));
                                        detailsModel.setPending_charges(isData.optString("pending_charges"));
                                        newCsvMainOrdersModelList.add(detailsModel);

                                        // Writing starts once, after the last row is in both
                                        // lists.
                                        if (j == jsonArray.length() - 1) {
                                            createCsv();
                                        }
                                    }
                                } else {
                                    // An empty data array ends the export with a toast and no
                                    // file.
                                    progressDialog.dismiss();
                                    Toast.makeText(mActivity, "No Data Found", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                // Any parse or cast failure ends the export: dialog dismissed and
                                // a generic toast.
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                            }

                        } else {
                            // A body without "200" is reported as a network error.
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors, including timeouts and non-2xx replies, dismiss the dialog and
                // show the error's text.
                try {
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent; the phone number in the URL is the only
                // identification.
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        // The shared application queue, the same one onDestroy cancels by tag.
        RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);

        // 500000 ms timeout with 0 retries: one attempt that may wait up to 500 seconds, since a
        // retry count of 0 leaves the backoff multiplier unused.
        stringRequest3.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Caching is off so each export fetches current data.
        stringRequest3.setShouldCache(false);

        // Add StringRequest to the RequestQueue
        stringRequest3.setTag(ReceivedReturns.this);
        // The tag set just above is what lets onDestroy's cancelAll(this) drop this request if the
        // fragment goes away first.
        requestQueue.add(stringRequest3);
    }

    private void newExcelDownload() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        newCsvMainOrdersModelList.clear();
        StringRequest request = new StringRequest(Request.Method.POST,
                " https://shop-api.example/api/orders/get_all_paid_order", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("200")) {
                    JSONObject jsonObject = null;
                    try {

                        jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);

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
                                    model.setExternal_reference_no(String.valueOf(jsonObject.get(
                                            "external_reference_no")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setFilter_date(String.valueOf(jsonObject.get("filter_date")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setShipment_type(String.valueOf(jsonObject.get("shipper_advice")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setShipper_advice_return_confirm(
                                            String.valueOf(jsonObject.get("shipper_advice_return_confirm")));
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
                                if (i == jsonArray.length() - 1) {
                                    try {
                                        createCsv();
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                params.put("phone", number);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                params.put("status_id", "0");
                params.put("csv", "true");
                params.put("os", "3");

                //returning parameter
                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());

        request.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        request.setShouldCache(false);
        requestQueue.add(request);
    }
}

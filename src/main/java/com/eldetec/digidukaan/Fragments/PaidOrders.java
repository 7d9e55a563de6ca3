/*
 * Shows a business's orders page by page from a REST filter endpoint, and lets the user narrow
 * them by status and date range, search them by text and export them to a CSV file. onCreateView
 * wires the buttons and text listeners, sets the default range from a fixed start date to today,
 * and ends with refreshData, which asks for the per-status counts shown in the filter sheet and
 * for the first page of all orders. startDate, endDate, selectedStatus, currentPage and lastPage
 * are shared state: loadOrderStats and loadOrderStatsFilter reset the page to 0 and replace
 * arrayList, while the scroll listener appends later pages through loadOrdersPagination until
 * currentPage reaches lastPage. The export paths fill newCsvMainOrdersModelList and call createCsv
 * after the last row, and createCsv writes the file and hands it to previewPdf. setSelection also
 * rebuilds query1, a Firestore query over the business's orders collection that loadDataStatus and
 * loadPagination read.
 */
package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import java.util.ArrayList;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.InventoryManagement.CreateOrder;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.SingleActionWithDate;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.DatePicker;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.FilterOrderResponse;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.Repository.Models.StatusCountReponse;
import com.eldetec.digidukaan.Repository.Models.StatusData;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.eldetec.digidukaan.Repository.Models.CsvOrderResponse;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import com.opencsv.CSVWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import android.content.ActivityNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Repository.Models.SearchOrderResponse;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders screen with status buttons, text search, a filter sheet with a date range, export and
 * page-by-page loading of the business's orders from Firestore.
 *
 * Fragment that lists orders for a chosen date range, with status filter buttons and per-status
 * counts from the API.
 *
 * Fragment that lists orders filtered by status and date range, using ChequeOrdersAdapter for the
 * rows.
 *
 * Fragment that exports the user's orders for the chosen date range. It fetches the order rows,
 * maps each one into a NewCsvMainOrdersModel and calls createCsv once the last row has been added.
 *
 * Lists paid orders and runs two separate searches into the same RecyclerView. searchText uses
 * Retrofit and fills NewOrdersAdapter with OrdersModel rows. searchTv1 uses Volley and fills
 * ChequeOrdersAdapter with ChequeOrderModel rows. The last search to finish decides which adapter
 * rcv shows.
 */
public class PaidOrders extends Fragment {
    /**
     * Keys under which newInstance stores its two strings in the argument Bundle and under which
     * onCreate reads them back. Both methods must use the same keys, or the values come back null
     * after the system recreates the fragment.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the argument Bundle in onCreate. They stay null when the fragment is built with
     * the plain constructor instead of newInstance, because getArguments then returns null.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Host activity, set in onAttach and cleared in onDetach. Network callbacks use it for toasts,
     * intents, preference reads and casts to ParentClass, and many of those uses sit inside
     * try/catch blocks so that a response arriving while the fragment is detached is printed, not
     * thrown.
     */
    private Activity mActivity;

    /**
     * Packs both strings into the argument Bundle before the fragment is attached. The framework
     * keeps that Bundle across recreation, so onCreate can read the values back even after a
     * configuration change.
     */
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
        // A fragment created without newInstance has no argument Bundle, so both fields are left
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * imFil only forwards its click to rlSpinner, which opens the filter sheet. cancel is shown
     * while a text search is active, and its click restores the unfiltered list.
     */
    ImageButton imFil, cancel;
    /**
     * These three buttons only move the orange highlight among themselves; their clicks start no
     * request and change no list.
     */
    Button pendingOc, acceptedOc, rejectedOc;

    /**
     * Root view inflated in onCreateView. Every findViewById in this class runs against it, and
     * the click listeners inside onCreateView hide the name behind their own View parameter.
     */
    View v;
    /**
     * Shared list view. Each load hides it while the shimmer runs and shows it again once its
     * adapter is attached, and the scroll listener on its view tree drives the paging of the full
     * list.
     */
    RecyclerView rcv;
    /**
     * Bottom spinner shown by loadPagination while a Firestore page loads and hidden once the last
     * row of that page is added; loadDataStatus hides it when a fresh load starts.
     */
    ProgressBar pbBottom;
    /**
     * At first only bAll is true; every other status flag defaults to false.
     *
     * Each status button sets exactly one of these flags and clears the rest. bAll starts true, so
     * "all" counts as selected before any click.
     *
     * Status filter flags, read by loadDataStatus in a fixed order.
     *
     * More status filter flags, checked after bAccepted and bPending.
     */
    boolean bAll = true, bPending, bAccepted, bShipped, bReturned, bCancelled, bDelivered;
    /**
     * Set by the cancel button just before it clears the search field. The text watcher fires on
     * that empty text, sees the flag, skips its own reload because cancel has already started
     * loadOrderStats, and resets the flag to false.
     */
    boolean isCancelClick = false;
    /**
     * Footer that holds pbBottom. loadPagination shows it while a Firestore page is loading, and
     * loadOrdersPagination hides it after appending a REST page.
     */
    RelativeLayout rvBottom;
    /**
     * Export button. The filter sheet's download action also clicks it, so both routes run
     * loadExcelData with the current status, dates and page.
     */
    ImageButton ibExcel;

    /**
     * Resolved when the fragment object is constructed, before onCreate runs.
     *
     * The Firestore instance is taken when the fragment is constructed, before any view exists.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Firestore query on the orders collection. onResume builds it once from the default date
     * range while it is still null, setSelection replaces it for each status chosen in the sheet,
     * and loadDataStatus and loadPagination read it.
     */
    Query query1;
    /**
     * Orders collection of the business whose phone number is stored in preferences; onResume
     * builds query1 from it.
     */
    CollectionReference collection;
    /**
     * Rows shown by NewOrdersAdapter after a Firestore load: loadDataStatus replaces its content
     * with ordersModelArrayListAll, and loadPagination appends further pages to it.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    /**
     * Scratch list for loadDataStatus. It is cleared when a load starts and copied into
     * ordersModelArrayList once every document of the result has been mapped.
     */
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    /**
     * Results of searchText. Each search puts a new list object here, and a response only writes
     * rows if the list it captured is still this field.
     */
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    /**
     * Created only by searchText. filter and loadDataStatus check it for null first, so before the
     * first text search the status buttons change nothing through it.
     */
    NewOrdersAdapter adapter;
    /**
     * Firestore cursor: the document after which loadPagination starts its next page. null means
     * there is no further page, and setSelection and loadDateWiseData reset it so a new choice
     * starts from the top.
     */
    DocumentSnapshot lastVisible;
    /**
     * Set to true whenever a row opens OrderDetail; loadDataStatus sets it back to false once a
     * reload has filled the list.
     */
    boolean isSentToOrderDetails = false;
    /**
     * True while a searchText request is out. While it is set, the keyboard's search action starts
     * no new search; a successful HTTP response or a transport failure clears it.
     */
    boolean isSearching = false;
    /**
     * Kept as a field so that the sheet's check callback can dismiss this same sheet after it has
     * stored the chosen dates.
     */
    OrdersFilterBottomSheet bottomSheet;
    /**
     * Both page counters start at zero.
     *
     * Pagination cursor for the scroll listener: another page is requested only while currentPage
     * < lastPage.
     *
     * Both counters are reset to 0 when the start date is removed.
     *
     * Sent as the page number of the filter request, and overwritten from the response only when
     * that page holds orders.
     *
     * Filled from the response's last page whenever a page with orders arrives.
     *
     * Sent as the page argument of both export requests.
     */
    int currentPage = 0, lastPage = 0;
    // Set while a next-page request is out: scroll events ask for no further page until it answers.
    boolean isPageLoading = false;
    /**
     * Current range as yyyy-MM-dd strings. The REST requests send them as they are, and the
     * Firestore queries turn them into created_at bounds. num is the stored phone number used for
     * the collection path.
     */
    String endDate, startDate, num;
    /**
     * Two-digit day and month pieces that both date pickers write before joining them into a
     * yyyy-MM-dd string.
     */
    private String d1, m1;
    /**
     * Year, month and day on which the next date picker opens; mMonth holds Calendar's 0-based
     * month.
     */
    private int mYear, mMonth, mDay;
    /**
     * Computed in onCreateView as yyyy-MM-dd strings, formatted in the default locale.
     */
    String lastMonthFirstDate, lastMonthLastDate, thisMonthFirstDate, thisMonthLastDate;
    /**
     * searchEd is the header field that btnSearch shows and hides, and its watcher does nothing.
     * search is the field whose text changes and keyboard action run the order searches.
     */
    EditText searchEd, search;
    ImageButton btnSearch, btnFilter;

    /**
     * Rows behind ChequeOrdersAdapter. Full loads and searchTv1 first clear the old list and then
     * point this field at a new one before adding rows; loadOrdersPagination appends to it. The
     * row click callbacks read it by position at the moment of the tap, so it must stay the same
     * list the adapter shows.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * Rows parsed by loadAllDataForCSV, cleared at its start. createCsv reads
     * newCsvMainOrdersModelList, not this list.
     */
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();
    /**
     * Selects the query path in loadDataStatus: 0 uses the capped collection query, anything else
     * uses query1.
     *
     * Sent as a string, so a status of 0 becomes "0".
     *
     * 0 means all orders, and the request uses the literal status "all". Any other value is sent
     * as text to the filter endpoint.
     */
    int selectedStatus = 0;
    String TotalCod, ExtraCharges;

    //Dates
    RelativeLayout noOrderFound, rlSpinner, rvDate, down;

    /**
     * Status buttons in the horizontal strip hsv: each click highlights its own button, grays the
     * other six and sets the matching b* flag. bookApacket opens order creation for users with
     * sale or courier permission.
     */
    Button all, pending, accepted, shipped, delivered, returned, cancelled, bookApacket;
    // order counts shown in the filter bottom sheet
    long allCount, pendingCount, bookedCount, shipperCount, deliveryCount, deliveredCount, returnedCount, returnInCount, cancelledCount, lostCount, pickedUpCount;
    /**
     * Set to true by the start and end pickers. A picked date reloads the list only once the other
     * end of the range has been picked as well, and setSelection adds the date bounds to query1
     * only when both are true.
     */
    boolean isStartSelected, isEndSelected;
    /**
     * Holds the tracking status copied from the most recent Firestore document or search result
     * whose status text contains "11".
     */
    String updatedStatusOnFireStore;

    /**
     * Set to true by loadOrderCounts for each status name it finds in the response, next to the
     * matching count field.
     */
    boolean isAllCount, isPendingCount, isBookedCount, isShipperCount, isDeliveryCount, isDeliveredCount, isReturnedCount, isCancelledCount, isLostCount, isPickedUpCount, isReturnInCount;

    /**
     * Passed to requestPermissions in createCsv, with request code 1, when write permission has
     * not been granted.
     */
    String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
    };


    /**
     * setSelection hides this view for status 0 and shows it in each of the other branches it
     * handles.
     */
    RelativeLayout rlRed;
    /**
     * While isSearchClicked is true, the scroll listener loads no page; searchText sets it and the
     * search field's watcher clears it. searchOpen records whether btnSearch has currently shown
     * searchEd.
     */
    boolean isSearchClicked = false, searchOpen;
    /**
     * Button beside the search field; its click runs searchTv1 with the typed text.
     */
    TextView tvSearch;

    /**
     * txDateStart and txDateEnd show the picked dates as dd MMM yy, or the start and end labels
     * again after Remove.
     */
    TextView headingTxt, txDateStart, txDateEnd;
    /**
     * Phone number read from preferences; several loads read it again just before use.
     */
    String number;

    /**
     * Set to true by loadOrderStatsFilter and searchTv1 and back to false by loadOrderStats. While
     * it is true, reaching the bottom of the list asks for no further page, so only the list of
     * all orders grows by scrolling.
     */
    boolean isDataSearched = false;
    /**
     * Loading placeholder. Each load shows and starts it before sending its request, and the
     * responses hide it when they attach rows or show the empty view.
     */
    ShimmerFrameLayout shimmerOrders;

    /**
     * Rows for the CSV file. createCsv writes the whole list, so each export empties it first:
     * loadExcelData and newExcelDownload at their start, and loadAllDataForCSV when it adds its
     * first row.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

    /**
     * Adapter over arrayList. Full loads and searchTv1 build a new one, while loadOrdersPagination
     * only notifies it when one already exists.
     */
    ChequeOrdersAdapter chequeOrdersAdapter;
    /**
     * Blocking dialog shown by the exports and dismissed on their finish, error and empty paths.
     * searchText dismisses it too, inside a try, because it is null until an export has created
     * it.
     */
    ProgressDialog progressDialog;

    /**
     * Horizontal strip that holds the status buttons. searchText hides it, and cancel or an
     * emptied search field show it again.
     */
    HorizontalScrollView hsv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applies the saved language to the resources before the layout is inflated, so the
        // inflated views take their strings in that locale.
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
        // These three buttons form their own choice group: the tapped one gets the orange
        // background and white text, and the other two get the gray background and gray text. No
        // list or request changes.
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
        // Forwards to imFil, which in turn forwards to rlSpinner, so the filter button, the filter
        // icon and the spinner row all open the same bottom sheet.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imFil.performClick();

            }
        });

        btnSearch = v.findViewById(R.id.btnSearch);
        ibExcel = v.findViewById(R.id.excel);
        // Starts the export with the current selectedStatus, dates and currentPage; loadExcelData
        // picks the endpoint.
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


                // Order creation opens when the sale or the courier permission flag is stored as
                // true. With neither, a GenericBottomSheet explains the missing access, and its
                // retry and close callbacks do nothing further.
                if (isSaleAllowes || isCourierAllowed) {

                    Dashboard.Minimize = false;
                    Intent i = new Intent(mActivity, CreateOrder.class);
                    // CreateOrder receives showSheet as the string "true", not as a boolean extra,
                    // so the reading side must use the string form.
                    i.putExtra("showSheet", "true");
                    startActivity(i);

                } else {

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
        // Builds a new sheet on each click from the counts that loadOrderCounts stored most
        // recently; before that response arrives, every count is 0. The sheet also gets
        // selectedStatus and the current dates so that it opens on the current choice.
        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bottomSheet = new OrdersFilterBottomSheet(mActivity, allCount, pendingCount, shipperCount, deliveredCount, returnInCount, returnedCount, bookedCount, deliveryCount, cancelledCount, pickedUpCount, selectedStatus, lostCount, startDate, endDate, new SingleActionWithDate() {
                    @Override
                    public void check(int pos, String from, String to) {

                        // The dates are stored before setSelection runs, because the queries and
                        // REST requests that it starts read startDate and endDate from these
                        // fields.
                        endDate = to;
                        startDate = from;
                        bottomSheet.dismiss();
                        setSelection(pos);

                    }

                    @Override
                    public void download(int pos, String from, String to) {
                        // The sheet's download action reuses the export button, so the export
                        // reads the fields and not the from and to values passed to this callback.
                        ibExcel.performClick();
                    }
                });
                bottomSheet.show(getChildFragmentManager(), "OrdersFilterBottomSheet");


            }


        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Toggles the header search. Closing clears searchEd, shows the heading again and
                // hides the keyboard; opening hides the heading, focuses the field and asks for
                // the keyboard.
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

        // Typing in searchEd starts nothing; the order searches are driven only by the search
        // field below.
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
        // Phone number saved at login, read through NewOTPActivity; the Firestore paths and the
        // Volley URLs are built from it.
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        pbBottom = v.findViewById(R.id.pbBottom);
        rvBottom = v.findViewById(R.id.rvBottom);
        all = v.findViewById(R.id.all);
        pending = v.findViewById(R.id.pending);
        accepted = v.findViewById(R.id.accepted);
        shipped = v.findViewById(R.id.shipped);
        hsv = v.findViewById(R.id.Hsv);
        // Runs the Volley CSV export; any exception it throws is caught here so that the click
        // cannot crash the screen.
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
        delivered = v.findViewById(R.id.delivered);
        returned = v.findViewById(R.id.returned);
        rvDate = v.findViewById(R.id.rvDate);
        cancelled = v.findViewById(R.id.cancelled);
        rlRed = v.findViewById(R.id.rlRed);
        // Selecting all clears the other six flags and passes "10" to filter. loadDataStatus reads
        // the same flags after a reload to apply the choice again.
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
                // filter reaches only a NewOrdersAdapter, which exists after a text search; the
                // list shown through ChequeOrdersAdapter is not narrowed by this call.
                filter("10");


            }
        });
        // The status buttons pass these codes to filter: pending "0", accepted "1", shipped "3",
        // delivered "5", returned "12" and cancelled "2". Unlike the all button, they call filter
        // before setting their flag.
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
        // The default range starts at this fixed date. chooseDateStart treats that value as no
        // start chosen, and both Remove buttons restore it.
        startDate = "2020-12-01";
        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // The path is Business/<phone>/orders; loadDataStatus and setSelection build the same path
        // from the same stored phone number.
        collection = db.collection("Business/" + num + "/orders");

        Date date1 = Calendar.getInstance().getTime();

        // today's date in year-month-day format
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Locale.US keeps the digits in ASCII, as the yyyy-MM-dd strings sent to the API and used
        // in the Firestore bounds need. sdf above uses the default locale, which setLocale may
        // already have changed.
        endDate = formatter.format(date1);
        // Cancel ends a text search: it hides the keyboard, empties the search list, shows the
        // date bar and the status strip again, and reloads all orders behind the shimmer.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                View currentFocusedView = getActivity().getCurrentFocus();

                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                ordersModelArrayListSearch.clear();
                isSearchClicked = false;
                isDataSearched = false;
                rvDate.setVisibility(View.VISIBLE);
                hsv.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                // Left true only until search.setText(null) below triggers the text watcher, which
                // sets it back to false.
                isSearchClicked = true;
                rcv.setVisibility(View.GONE);
                try {
                    noOrderFound.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Must be set before search.setText(null). The watcher that fires on the cleared
                // text sees it, skips its own reload and resets it, so loadOrderStats runs only
                // once for the cancel.
                isCancelClick = true;
                shimmerOrders.setVisibility(View.VISIBLE);
                shimmerOrders.startShimmer();
                search.setText(null);
                loadOrderStats();


            }
        });
        // Runs searchTv1 only for non-empty text. When no view has focus, a temporary View
        // supplies the window token used to hide the keyboard.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager)
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                View currentFocusedView = mActivity.getCurrentFocus();
                if (currentFocusedView == null) {
                    currentFocusedView = new View(mActivity);
                }
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                String text = search.getText().toString();
                if (text != null && text.length() > 0) {
                    searchTv1(text);
                }
            }
        });

        try {
            // The keyboard's search action runs searchText unless one is already running.
            // Returning true consumes the action; any other action returns false and goes on to
            // the default handling.
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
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


                // Worked cases: clearing the field reloads the filtered list when a status is
                // chosen, or the full list for status 0, unless the clear came from cancel; one to
                // five characters only show the cancel button; from the sixth character on, each
                // change runs searchText, so typing "ABC1234" starts two searches, one at "ABC123"
                // and one at the full text.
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

                    // An emptied field ends search mode, so scroll paging, the date bar and the
                    // status strip come back.
                    isSearchClicked = false;
                    rvDate.setVisibility(View.VISIBLE);
                    hsv.setVisibility(View.VISIBLE);


                } else {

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
        // Runs on any scroll change in the view tree, not only on rcv's. canScrollVertically(1)
        // becomes false at the bottom of the list; with currentPage 1 and lastPage 3, this
        // advances to page 2 and calls loadOrdersPagination, and when the counters are equal
        // nothing is requested.
        rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                if (isSearchClicked) {

                } else {
                    // load the next page once the list reaches its bottom
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            // Filtered and searched lists are not extended here; only
                            // loadOrderStats sets isDataSearched back to false.
                            if (isDataSearched) {

                            } else {

                                if (currentPage < lastPage && !isPageLoading) {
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
        // For this month the day is set to 1, and getActualMaximum then gives the last day, for
        // example 30 for a thirty-day month or 29 for February in a leap year.
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        thisMonthFirstDate = sdf.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        thisMonthLastDate = sdf.format(calendar.getTime());

        // first and last date of last month

        calendar = Calendar.getInstance();
        // Moving back a month before setting the day is safe: from the 31st, add(-1) lands on the
        // last day of the shorter previous month, and the day is then set to 1.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        lastMonthFirstDate = sdf.format(calendar.getTime());

        // Set the calendar to last date of previous month
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));

        lastMonthLastDate = sdf.format(calendar.getTime());


        LinearLayout selectStart, endDateLay;
        selectStart = v.findViewById(R.id.linearStart);
        endDateLay = v.findViewById(R.id.linearEnd);
        // The end picker is bounded by the chosen start and by the present moment; the start
        // picker below is bounded by the chosen end.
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
        // The first load runs inside a try, so an exception from it does not stop the view from
        // being returned.
        try {
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Starts two independent requests: the per-status counts for the filter sheet and the first
     * page of all orders. Neither waits for the other, so they may finish in either order.
     */
    private void refreshData() {
        loadOrderCounts();
        loadOrderStats();
    }

    /**
     * query1 is built only once, from the range current at the first resume, and setSelection
     * replaces it later. created_at is compared as a string, so these bounds match only values
     * written in the same yyyy-MM-dd HH:mm:ss form, covering whole days from 00:00:00 on the start
     * to 23:59:59 on the end.
     */
    @Override
    public void onResume() {
        if (query1 == null) {
            query1 = collection
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate+" 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate+" 23:59:59");
        }
        super.onResume();
    }

    /**
     * Loads one Firestore page into ordersModelArrayList. Status 0 queries the collection directly
     * with the date bounds and a limit of 100; other statuses run query1 as setSelection built it.
     * Each document becomes an OrdersModel, and the status chosen with the buttons is then applied
     * again through filter.
     */
    private void loadDataStatus(String startDate, String endDate) {
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();

        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);

        // The queries read the fields, and the values passed in are overwritten here, so callers
        // change the range through startDate and endDate.
        startDate = this.startDate;
        endDate = this.endDate;

        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        // Status 0 is the only case that builds its query here; every other status depends on
        // query1 having been built before.
        if (selectedStatus == 0) {
            final CollectionReference collection = db.collection("Business/" + number + "/orders/");
            collection
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate+" 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate+" 23:59:59")
                    .limit(100L)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> dataList = new ArrayList<>();
                                List<HashMap<String, Object>> mServices = new ArrayList<>();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    dataList.add(document.getId());
                                    HashMap<String, Object> orderData = (HashMap<String, Object>) document.getData();
                                    mServices.add(orderData);
                                    // Only the hundredth document onward becomes the cursor: a
                                    // full page of 100 leaves lastVisible on its last document for
                                    // loadPagination, while a short page, say of 40 documents,
                                    // leaves lastVisible as it was.
                                    if(dataList.size()>99) {
                                        lastVisible = document;
                                    }
                                }
                                Log.d(AppSignatureHashHelper.TAG, dataList.toString());
                                if (mServices.size() > 0) {
                                    int orderCount = mServices.size();
                                    for (int i = 0; i < orderCount; i++) {
                                        OrdersModel ordersModel = new OrdersModel();
                                        ordersModel.setPriceList((String) mServices.get(i).get("amount"));
                                        // order_id may be stored as text or as a number. For a
                                        // Long the String cast throws ClassCastException, and the
                                        // fallback turns, for example, 1234L into "1234".
                                        try {
                                            ordersModel.setOrderNumberList((String) mServices.get(i).get("order_id"));
                                        } catch (Exception e) {
                                            ordersModel.setOrderNumberList(String.valueOf((Long) mServices.get(i).get("order_id")));
                                        }
                                        ordersModel.setDateList((String) mServices.get(i).get("created_at"));

                                        String status = (String) mServices.get(i).get("status");
                                        if (status != null) {
                                            // contains is a substring test, so any status text
                                            // that includes "11" takes this branch, which copies
                                            // tracking_status and, when present,
                                            // courier_status_id; every other status clears both
                                            // tracking values.
                                            if (status.contains("11")) {
                                                updatedStatusOnFireStore = (String) mServices.get(i).get("tracking_status");
                                                ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                try {
                                                    if(mServices.get(i).containsKey("courier_status_id")) {
                                                        ordersModel.setNewTrackingStatus((String) mServices.get(i).get("courier_status_id"));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ordersModel.setTrackingStatus(null);
                                                ordersModel.setNewTrackingStatus(null);
                                            }
                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);
                                        }
                                        ordersModel.setStatusList((String) mServices.get(i).get("status"));
                                        ordersModel.setUrllist("https://cdn.store.example/148811234127245499.jpg");
                                        List<HashMap<String, Object>> productListObject = new ArrayList<>();
                                        productListObject = (ArrayList<HashMap<String, Object>>) mServices.get(i).get("items");
                                        String ss = String.valueOf(productListObject.size());
                                        // The item count shown in the row comes from
                                        // products_count, read as text.
                                        String productCountText = (String) mServices.get(i).get("products_count");
                                        ordersModel.setItemCountList(productCountText);
                                        // Documents without an external reference show "N/A" in
                                        // its place.
                                        if (mServices.get(i).containsKey("external_reference_no")) {
                                            ordersModel.setExternalRef((String)mServices.get(i).get("external_reference_no"));

                                        }
                                        else{
                                            ordersModel.setExternalRef("N/A");

                                        }
                                        // payment_status is compared as text, so both 1 and "1"
                                        // give COD; any other value gives Online, and a missing
                                        // key also gives COD.
                                        if (mServices.get(i).containsKey("payment_status")) {
                                            if ((String.valueOf(mServices.get(i).get("payment_status"))).equals("1"))
                                                ordersModel.setPaymentType("COD");
                                            else
                                                ordersModel.setPaymentType("Online");
                                        } else
                                            ordersModel.setPaymentType("COD");

                                        // Name and phone are set only when their keys exist, so a
                                        // document without them leaves the model's own defaults.
                                        if (mServices.get(i).containsKey("name"))
                                            ordersModel.setCustomerName((String)mServices.get(i).get("name"));

                                        if (mServices.get(i).containsKey("phone"))
                                            ordersModel.setCustomerPhone((String) mServices.get(i).get("phone"));
                                        ordersModelArrayListAll.add(ordersModel);
                                    }

                                    // The displayed list is swapped in one step after every row is
                                    // mapped, and the adapter, when one exists, is told that the
                                    // whole data set changed.
                                    ordersModelArrayList.clear();
                                    ordersModelArrayList.addAll(ordersModelArrayListAll);
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                    isSentToOrderDetails = false;
                                    // Applies the status chosen with the buttons again through the
                                    // adapter filter, using the same codes as the buttons except
                                    // that bReturned maps to "11" here. An empty result shows the
                                    // empty view instead.
                                    if (bAll)
                                        filter("10");
                                    else if (bAccepted)
                                        filter("1");
                                    else if (bPending)
                                        filter("0");
                                    else if (bShipped)
                                        filter("3");
                                    else if (bDelivered)
                                        filter("5");
                                    else if (bReturned)
                                        filter("11");
                                    else if (bCancelled)
                                        filter("2");

                                } else
                                    showNoOrderFound(true);
                            }
                        }
                    });
        } else {
            // Same mapping as the branch above, but the query is query1, whose filters and limit
            // come from setSelection or onResume. When query1 is null nothing is requested and the
            // shimmer keeps running.
            if (query1 != null)
                query1
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {
                                    List<String> dataList = new ArrayList<>();
                                    List<HashMap<String, Object>> mServices = new ArrayList<>();
                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        dataList.add(document.getId());
                                        HashMap<String, Object> orderData = (HashMap<String, Object>) document.getData();
                                        mServices.add(orderData);
                                        if(dataList.size()>99) {
                                            lastVisible = document;
                                        }
                                    }
                                    Log.d(AppSignatureHashHelper.TAG, dataList.toString());
                                    if (mServices.size() > 0) {
                                        int orderCount = mServices.size();
                                        for (int i = 0; i < orderCount; i++) {
                                            OrdersModel ordersModel = new OrdersModel();
                                            ordersModel.setPriceList((String) mServices.get(i).get("amount"));
                                            try {
                                                ordersModel.setOrderNumberList((String) mServices.get(i).get("order_id"));
                                            } catch (Exception e) {
                                                ordersModel.setOrderNumberList(String.valueOf((Long) mServices.get(i).get("order_id")));
                                            }
                                            ordersModel.setDateList((String) mServices.get(i).get("created_at"));

                                            String status = (String) mServices.get(i).get("status");
                                            if (status != null) {
                                                if (status.contains("11")) {
                                                    updatedStatusOnFireStore = (String) mServices.get(i).get("tracking_status");
                                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                    try {
                                                        if(mServices.get(i).containsKey("courier_status_id")) {
                                                            ordersModel.setNewTrackingStatus((String) mServices.get(i).get("courier_status_id"));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    ordersModel.setTrackingStatus(null);
                                                    ordersModel.setNewTrackingStatus(null);
                                                }
                                            } else {
                                                ordersModel.setTrackingStatus(null);
                                                ordersModel.setNewTrackingStatus(null);
                                            }
                                            ordersModel.setStatusList((String) mServices.get(i).get("status"));
                                            ordersModel.setUrllist("https://cdn.store.example/148811234127245499.jpg");
                                            List<HashMap<String, Object>> productListObject = new ArrayList<>();
                                            productListObject = (ArrayList<HashMap<String, Object>>) mServices.get(i).get("items");
                                            String ss = String.valueOf(productListObject.size());
                                            String productCountText = (String) mServices.get(i).get("products_count");
                                            ordersModel.setItemCountList(productCountText);
                                            if (mServices.get(i).containsKey("external_reference_no")) {
                                                ordersModel.setExternalRef((String)mServices.get(i).get("external_reference_no"));

                                            }
                                            else{
                                                ordersModel.setExternalRef("N/A");

                                            }
                                            if (mServices.get(i).containsKey("payment_status")) {
                                                if ((String.valueOf(mServices.get(i).get("payment_status"))).equals("1"))
                                                    ordersModel.setPaymentType("COD");
                                                else
                                                    ordersModel.setPaymentType("Online");
                                            } else
                                                ordersModel.setPaymentType("COD");

                                            if (mServices.get(i).containsKey("payment_status")) {
                                                if ((String.valueOf(mServices.get(i).get("payment_status"))).equals("1"))
                                                    ordersModel.setPaymentType("COD");
                                                else
                                                    ordersModel.setPaymentType("Online");
                                            } else
                                                ordersModel.setPaymentType("COD");
                                            if (mServices.get(i).containsKey("name"))
                                                ordersModel.setCustomerName((String)mServices.get(i).get("name"));

                                            if (mServices.get(i).containsKey("phone"))
                                                ordersModel.setCustomerPhone((String) mServices.get(i).get("phone"));

                                            ordersModelArrayListAll.add(ordersModel);
                                        }

                                        ordersModelArrayList.clear();
                                        ordersModelArrayList.addAll(ordersModelArrayListAll);
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                        isSentToOrderDetails = false;
                                        if (bAll)
                                            filter("10");
                                        else if (bAccepted)
                                            filter("1");
                                        else if (bPending)
                                            filter("0");
                                        else if (bShipped)
                                            filter("3");
                                        else if (bDelivered)
                                            filter("5");
                                        else if (bReturned)
                                            filter("11");
                                        else if (bCancelled)
                                            filter("2");

                                    } else
                                        showNoOrderFound(true);
                                }
                            }
                        });
        }
    }

    // OnAttach:
    @Override
    public void onAttach(Context context) {
        // The activity is taken from getActivity rather than from the context argument; onDetach
        // clears it again.
        super.onAttach(context);
        mActivity = getActivity();

    }

    // OnDetach:
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onDestroy() {
        // Cancels the Volley requests tagged with this fragment, which searchTv1 and
        // loadAllDataForCSV set. mActivity is still available here because onDetach runs after
        // onDestroy.
        MyApplication.getRequestQueue(mActivity).cancelAll(this);
        super.onDestroy();
    }

    /**
     * Starts from NewCsvMainOrdersModel.fromPaidOrder and then overwrites four fields with
     * optString, which returns "" instead of throwing when a key is absent. loadAllDataForCSV
     * feeds each exported row through here.
     */
    private NewCsvMainOrdersModel toCsvModel(JSONObject object) {
        NewCsvMainOrdersModel model = NewCsvMainOrdersModel.fromPaidOrder(object);
        model.setStatus(object.optString("status"));
        model.setPending_charges(object.optString("pending_charges"));
        model.setReserve_payment(object.optString("reserve_payment"));
        model.setUpfront_payment(object.optString("upfront_payment"));
        return model;
    }

    /**
     * Only prepares the screen for a date-range load: the Firestore-backed list is emptied, the
     * empty view hidden and the shimmer started. Neither date argument is read.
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
     * Ends the loading state in both cases: true replaces the list with the empty view, false
     * shows the list. searchText's adapter callback uses it to switch between the two.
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
     * Appends the next Firestore page, up to 100 documents after startAfter, to
     * ordersModelArrayList. It does nothing while lastVisible is null, and a short or empty page
     * clears lastVisible, which ends paging: pages of 100 and then 37 documents take two calls,
     * and the second leaves the cursor null.
     */
    private void loadPagination(DocumentSnapshot startAfter, String startDate, String endDate) {
        if (lastVisible != null) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);

            query1.limit(100L)
                    .startAfter(startAfter)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> dataList = new ArrayList<>();
                                List<HashMap<String, Object>> mServices = new ArrayList<>();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    dataList.add(document.getId());
                                    HashMap<String, Object> orderData = (HashMap<String, Object>) document.getData();
                                    mServices.add(orderData);
                                    // The cursor moves to each document in turn, so after the loop
                                    // it holds the last document of this page.
                                    lastVisible = document;
                                }

                                Log.d(AppSignatureHashHelper.TAG, dataList.toString());
                                if (mServices.size() > 0) {
                                    int orderCount = mServices.size();
                                    for (int i = 0; i < orderCount; i++) {
                                        OrdersModel ordersModel = new OrdersModel();
                                        ordersModel.setPriceList((String) mServices.get(i).get("amount"));
                                        try {
                                            ordersModel.setOrderNumberList((String) mServices.get(i).get("order_id"));
                                        } catch (Exception e) {
                                            ordersModel.setOrderNumberList(String.valueOf((Long) mServices.get(i).get("order_id")));
                                        }
                                        ordersModel.setDateList((String) mServices.get(i).get("created_at"));
                                        String status = (String) mServices.get(i).get("status");
                                        if (status != null) {
                                            if (status.contains("11")) {
                                                updatedStatusOnFireStore = (String) mServices.get(i).get("tracking_status");
                                                ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                try {
                                                    if(mServices.get(i).containsKey("courier_status_id")) {
                                                        ordersModel.setNewTrackingStatus((String) mServices.get(i).get("courier_status_id"));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ordersModel.setTrackingStatus(null);
                                                ordersModel.setNewTrackingStatus(null);
                                            }
                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);
                                        }
                                        ordersModel.setStatusList((String) mServices.get(i).get("status"));
                                        ordersModel.setUrllist("https://cdn.store.example/148811234127245499.jpg");

                                        List<HashMap<String, Object>> productListObject = new ArrayList<>();
                                        productListObject = (ArrayList<HashMap<String, Object>>) mServices.get(i).get("items");
                                        String ss = String.valueOf(productListObject.size());
                                        String productCountText = (String) mServices.get(i).get("products_count");
                                        ordersModel.setItemCountList(productCountText);
                                        if (mServices.get(i).containsKey("external_reference_no")) {
                                            ordersModel.setExternalRef((String)mServices.get(i).get("external_reference_no"));

                                        }
                                        else{
                                            ordersModel.setExternalRef("N/A");

                                        }
                                        if (mServices.get(i).containsKey("payment_status")) {
                                            if ((String.valueOf(mServices.get(i).get("payment_status"))).equals("1"))
                                                ordersModel.setPaymentType("COD");
                                            else
                                                ordersModel.setPaymentType("Online");
                                        } else
                                            ordersModel.setPaymentType("COD");

                                        if (mServices.get(i).containsKey("payment_status")) {
                                            if ((String.valueOf(mServices.get(i).get("payment_status"))).equals("1"))
                                                ordersModel.setPaymentType("COD");
                                            else
                                                ordersModel.setPaymentType("Online");
                                        } else
                                            ordersModel.setPaymentType("COD");
                                        if (mServices.get(i).containsKey("name"))
                                            ordersModel.setCustomerName((String)mServices.get(i).get("name"));

                                        if (mServices.get(i).containsKey("phone"))
                                            ordersModel.setCustomerPhone((String) mServices.get(i).get("phone"));
                                        ordersModelArrayList.add(ordersModel);
                                        // The footer, cursor and adapter updates wait for the last
                                        // row, so the list redraws once per page rather than once
                                        // per row.
                                        if (i == orderCount - 1) {
                                            pbBottom.setVisibility(View.GONE);
                                            rvBottom.setVisibility(View.GONE);
                                            // a short page means there is nothing more to load
                                            if (mServices.size() < 100)
                                                lastVisible = null;
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                } else {
                                    lastVisible = null;
                                }
                            } else {
                                // A failed page only reads the exception; the cursor and the
                                // footer keep their current state.
                                int kk = task.getException().toString().length();
                            }
                        }
                    });
        }
    }

    /**
     * Opens a picker for the start of the range on the current startDate, or on today when only
     * the default start is set. Picking a date stores it, shows it as dd MMM yy, and reloads once
     * an end date has also been picked.
     */
    private void chooseDateStart() {
        Calendar c = Calendar.getInstance();
        String mDateText_to = startDate;

        // The fixed default start counts as no choice, so the picker opens on today rather than on
        // that date.
        if (mDateText_to != null && mDateText_to.equals("2020-12-01")) {
            mDateText_to = null;
        }
        if (mDateText_to != null && !mDateText_to.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;

            try {
                // An unparseable start leaves the calendar on today instead of aborting the
                // dialog.
                date = (Date) format.parse(mDateText_to);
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

        DatePickerDialog datePickerDialogfrom = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                                  int dayOfMonth) {
                // Day and month are padded to two digits: day 7 with month index 2 gives d1 "07"
                // and m1 "03", because DatePicker months are 0-based and 1 is added first.
                if (dayOfMonth < 10) {
                    d1 = String.valueOf(dayOfMonth);
                    d1 = "0" + d1;
                } else {
                    d1 = ((String.valueOf(dayOfMonth)));
                }

                int mn = month + 1;
                if (mn < 10) {
                    m1 = String.valueOf(mn);
                    m1 = "0" + m1;
                } else {
                    m1 = (String.valueOf(mn));
                }
                startDate = (year + "-" + m1 + "-" + d1);
                // ParentClass.dateFormat_month_eng reformats the yyyy-MM-dd value for display; the
                // cast requires the host activity to extend ParentClass.
                txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected)
                    loadOrderStats();
            }
        }, mYear, mMonth, mDay);

        // The chosen end date becomes the picker's maximum, so the start cannot be set after the
        // end.
        String mDateText2 = endDate;
        Date date2 = null;
        if (mDateText2 != null && !mDateText2.isEmpty()) {
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date2 = format2.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date2 != null) {
                datePickerDialogfrom.getDatePicker().setMaxDate(date2.getTime());
            }
        }
        // Remove resets the whole range, not only the start: default start, today's end, both
        // labels and both page counters, followed by a reload of all orders.
        datePickerDialogfrom.setButton(DatePickerDialog.BUTTON_NEUTRAL, (getString(R.string.remove)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date currentTime = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                endDate = df.format(currentTime.getTime());
                txDateEnd.setText( getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });

        datePickerDialogfrom.getDatePicker().setMinDate(1167591600000L);
        try {
            // When endDate is empty, date2 is null, the NullPointerException from this call is
            // caught, and the picker gets no maximum.
            datePickerDialogfrom.getDatePicker().setMaxDate(date2.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog ignores back presses and outside taps, so it closes only through its own
        // buttons.
        datePickerDialogfrom.setMessage(getString(R.string.start));
        datePickerDialogfrom.setCancelable(false);
        datePickerDialogfrom.show();

    }

    /**
     * Resets the Firestore cursor and gives the all button the highlight and the other six the
     * gray style before loadDate prepares the screen; b is not read.
     */
    private void loadDateWiseData(boolean b) {
        lastVisible = null;
        all.setTextColor(Color.parseColor("#ffffff"));
        all.setBackground(getResources().getDrawable(R.drawable.orange_round_button));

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

        try {
            loadDate(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a picker for the end of the range on the current endDate. Its minimum is startDate,
     * which is the fixed default when no start was picked, and its maximum is the present moment.
     */
    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat disPlayformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date dis = null;
            try {
                dis = disPlayformat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dis != null) {
                c.setTime(dis);
            }

        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog dialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        monthOfYear = monthOfYear + 1;

                        if (monthOfYear < 10) {
                            m1 = String.valueOf(monthOfYear);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear);
                        }

                        // Built the same way as the start date: day 9 with month index 10 gives
                        // the ending "-11-09".
                        endDate = (year + "-" + m1 + "-" + d1);

                        txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndSelected = true;
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected)
                            loadOrderStats();
                    }
                }, mYear, mMonth, mDay);
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat disPlayformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date dis = null;
            try {
                dis = disPlayformat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dis != null) {
                dialog.getDatePicker().setMinDate(dis.getTime());
            }

        }
        // Same reset as the start picker's Remove: default start, today's end, both labels, both
        // page counters set to 0, then a reload of all orders.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                //This method returns the time in millis
                long timeMilli = date.getTime();

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                endDate = dateFormat.format(timeMilli);

                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });
        // The present moment is the latest end date the picker allows.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setMessage(getString(R.string.end));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Converts a date string from one pattern to another, parsing and formatting with Locale.US so
     * month names come out in English; converting yyyy-MM-dd to dd MMM yy turns month 03 into
     * "Mar". When parsing fails or returns null, the input comes back unchanged.
     */
    public String dateFormat_month_eng(final String format_input, final String format_output, String datestring) {

        DateFormat parseEnglish = new SimpleDateFormat(format_input, Locale.US);
        DateFormat formatEnglish = new SimpleDateFormat(format_output, Locale.US);
        try {
            Date date = parseEnglish.parse(datestring);
            if (date != null) {
                String date_output = formatEnglish.format(date);
                return date_output;
            } else {
                return datestring;
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return datestring;
    }

    /**
     * Asks the API for per-status order counts over the current range, with the stored token and
     * store "0". Each returned name is matched case-insensitively to a count field and its
     * is*Count flag; unknown names are ignored, and statuses missing from the response keep their
     * previous count.
     */
    private void loadOrderCounts() {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token =SharedPreferenceClass.getValue("dokaanToken","");
        String  store_id = "0";
        Call<StatusCountReponse> call = apiService.getOrderStatusCounts(token, startDate,endDate, store_id);

        // Execute the call asynchronously
        call.enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, Response<StatusCountReponse> response) {
                // Handle the response
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (response.isSuccessful()) {
                    StatusCountReponse response1 = response.body();
                    ApiResponse<StatusCountReponse> apiResponse = new ApiResponse<>(response1);

                    StatusCountReponse data = apiResponse.getData();
                    if(data.getData()!=null) {
                        for (int i = 0; i < data.getData().size(); i++) {
                            StatusData statuData = data.getData().get(i);
                            if (statuData.getName().toLowerCase().equals("all")) {
                                allCount = statuData.getCount();
                                isAllCount = true;
                            } else if (statuData.getName().toLowerCase().equals("pending")) {
                                pendingCount = statuData.getCount();
                                isPendingCount = true;
                            } else if (statuData.getName().toLowerCase().equals("booked")) {
                                bookedCount = statuData.getCount();
                                isBookedCount = true;
                            } else if (statuData.getName().toLowerCase().equals("picked up")) {
                                pickedUpCount = statuData.getCount();
                                isPickedUpCount = true;
                            } else if (statuData.getName().toLowerCase().equals("in transit")) {
                                // Some API names fill differently named fields: "in transit" goes
                                // to deliveryCount and "shipper advice" to shipperCount.
                                deliveryCount = statuData.getCount();
                                isDeliveryCount = true;
                            } else if (statuData.getName().toLowerCase().equals("shipper advice")) {
                                shipperCount = statuData.getCount();
                                isShipperCount = true;
                            } else if (statuData.getName().toLowerCase().equals("return in transit")) {
                                returnInCount = statuData.getCount();
                                isReturnInCount = true;
                            } else if (statuData.getName().toLowerCase().equals("delivered")) {
                                deliveredCount = statuData.getCount();
                                isDeliveredCount = true;
                            } else if (statuData.getName().toLowerCase().equals("returned")) {
                                returnedCount = statuData.getCount();
                                isReturnedCount = true;
                            } else if (statuData.getName().toLowerCase().equals("cancelled")) {
                                cancelledCount = statuData.getCount();
                                isCancelledCount = true;
                            } else if (statuData.getName().toLowerCase().equals("lost")) {
                                lostCount = statuData.getCount();
                                isLostCount = true;
                            }
                        }
                    }

                } else {
                    // A non-success HTTP code only shows a toast, and the counts keep their
                    // previous values.
                    try {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                // Handle failure
                try {
                    ((ParentClass)mActivity).showError(mActivity,"");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the list with a new ChequeOrdersAdapter once rows arrive and clears isDataSearched,
     * so scrolling can add pages again. An empty page, a 404 body or a non-success HTTP code shows
     * the empty view instead.
     */
    private void loadOrderStats() {

        isDataSearched = false;
        // Clearing first empties the list that the current adapter still holds, so the old rows
        // disappear at once; the new rows go into a fresh list object that the next adapter
        // receives.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);

        isLostCount = true;

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token =SharedPreferenceClass.getValue("dokaanToken","");
        String order_status = "all";
        String  store_id = "0";


        NewOTPActivity.getPREF_PhoneNumber(mActivity);

        // Always requests the "all" status for store "0" from the first page, using the token
        // saved in preferences.
        currentPage = 0;
        Call<FilterOrderResponse> call = apiService.filterOrders(token,order_status,startDate,endDate,store_id,currentPage);

        // Execute the call asynchronously
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                // Handle the response
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                try{
                    if (response.isSuccessful()) {
                        FilterOrderResponse response1 = response.body();
                        ApiResponse<FilterOrderResponse> apiResponse = new ApiResponse<>(response1);

                        FilterOrderResponse data = apiResponse.getData();

                        if (data != null && data.getData() != null && data.getData().getOrders() != null) {
                            if(data.getData().getOrders().size()>0) {
                                // The page counters are taken from the response only when it has
                                // orders, and they bound the scroll listener's paging.
                                currentPage = data.getData().getCurrentPage();
                                lastPage = data.getData().getLastPage();
                                // An exception outside the per-field guards stops the whole list
                                for (int k = 0; k < data.getData().getOrders().size(); k++) {
                                    OrderItem orders = data.getData().getOrders().get(k);
                                    // This endpoint's rows carry no weight or charges here, so
                                    // weight is the fixed text "1" and both charge fields are
                                    // empty; the order id fills both cheque_no and order_no.
                                    ChequeOrderModel chequeOrderModel = null;
                                    try{
                                        chequeOrderModel = new ChequeOrderModel();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    chequeOrderModel.setCheque_no(orders.getOrderId());
                                    try{
                                        chequeOrderModel.setPrice(orders.getPrice());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setOther_charges("");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setCourier_status(orders.getStatus());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setStatus(String.valueOf(orders.getStatusId()));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setOrder_no(orders.getOrderId());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setWeight("1");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setPayment_mode(orders.getPaymentMode());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setOrder_date(orders.getCreatedAt());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setTracking_no(orders.getTrackingNo());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    try{
                                        // The order source decides the reseller marks: null is not
                                        // a reseller order; "0" is neither a reseller order nor
                                        // from a reseller; "1" is both, with store name and URL;
                                        // "2" is a reseller order not from a reseller. Any other
                                        // non-null value only sets the reseller name.
                                        String storeType = orders.getOrderSource();
                                        if(storeType==null){
                                            chequeOrderModel.setResellerOrder(false);
                                        }else {
                                            try{
                                                chequeOrderModel.setResellerName(orders.getResellerName());
                                            }catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if(storeType.equals("0")){
                                                chequeOrderModel.setResellerOrder(false);
                                                chequeOrderModel.setFromReseller(false);
                                            }else if(storeType.equals("1")){
                                                String prevResellerName ="";
                                                try{
                                                    prevResellerName = orders.getOtherStoreBusinessName();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                chequeOrderModel.setStoreUrl(orders.getOrderSourceName());
                                                chequeOrderModel.setFromReseller(true);
                                                chequeOrderModel.setResellerOrder(true);
                                                chequeOrderModel.setStoreNam(prevResellerName);
                                            }else  if(storeType.equals("2")){
                                                String prevResellerName ="";
                                                try{
                                                    prevResellerName = orders.getOtherStoreBusinessName();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                chequeOrderModel.setFromReseller(false);
                                                chequeOrderModel.setResellerOrder(true);
                                                chequeOrderModel.setStoreNam(prevResellerName);
                                                chequeOrderModel.setStoreUrl(orders.getOrderSourceName());
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    try{
                                        chequeOrderModel.setPending_charges("");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setGateway(orders.getGatewayId());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        chequeOrderModel.setExternal_reference_no(orders.getExternalReferenceNo());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    arrayList.add(chequeOrderModel);
                                    Log.i("size", String.valueOf(k));
                                    // The adapter is built once, after the last row, and attached
                                    // with a vertical layout manager. The shimmer is hidden only
                                    // at this point, so a page whose mapping throws keeps showing
                                    // it.
                                    if (k == data.getData().getOrders().size() - 1) {
                                        chequeOrdersAdapter = new ChequeOrdersAdapter(false,
                                                arrayList, mActivity, false, new ordersInterface() {
                                            // Opens OrderDetail with the order number of the
                                            // tapped row, read from arrayList at the moment of the
                                            // tap.
                                            @Override
                                            public void details(int pos) {
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel chequeOrderModel1 = new ChequeOrderModel();
                                                chequeOrderModel1 = arrayList.get(pos);

                                                String order_no = chequeOrderModel1.getOrder_no();
                                                Intent intent = new Intent(mActivity, OrderDetail.class);
                                                intent.putExtra("id",order_no);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String pos) {

                                            }

                                            @Override
                                            public void cancelOrder(int pos) {

                                            }
                                        });
                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);
                                    }
                                }
                            }else {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                                return;
                            }
                        }else if (data.getCode() == 404){
                            // A body with code 404 shows the empty view, 401 asks ParentClass to
                            // refresh the token, and other codes return without changing the
                            // screen.
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }else {
                            if (data.getCode() == 401) {
                                try{
                                    ((ParentClass)mActivity).refreshToken(mActivity);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else {
                                return;
                            }
                        }
                    } else {
                        try {
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Transport failures go to ParentClass.showError, inside a try so that a detached
            // fragment does not crash the callback.
            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                // Handle failure
                try {
                    ((ParentClass)mActivity).showError(mActivity,"");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    // Requests the filtered orders and fills the recycler view with them.
    private void loadOrderStatsFilter() {
        // Marks the list as filtered, which stops the scroll listener from asking for further
        // pages of it.
        isDataSearched = true;

        arrayList.clear();

        noOrderFound.setVisibility(View.GONE);

        arrayList = new ArrayList<>();
        // The loading shimmer replaces the list until a response arrives. A page with or without
        // orders, a 404 or a non-success HTTP code hides it again.
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);

        isLostCount = true;

        NewOTPActivity.getPREF_PhoneNumber(mActivity);

        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        // The token falls back to an empty string when none is stored. A new status or range
        // starts again from the first page.
        currentPage = 0;
        // The status text is read here, before the request is queued, which is what lets
        // setSelection change selectedStatus just before and just after this call.
        Call<FilterOrderResponse> call = service.filterOrders(SharedPreferenceClass.getValue("dokaanToken", ""), String.valueOf(selectedStatus), startDate, endDate, "0", currentPage);
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (response.isSuccessful()) {
                        FilterOrderResponse orderResponseBase = new ApiResponse<FilterOrderResponse>(response.body()).getData();
                        if (orderResponseBase != null && orderResponseBase.getData() != null && orderResponseBase.getData().getOrders() != null) {
                            try {
                                // An empty orders list shows the empty state in place of the
                                // shimmer.
                                if (orderResponseBase.getData().getOrders().size() > 0) {
                                    currentPage = orderResponseBase.getData().getCurrentPage();
                                    lastPage = orderResponseBase.getData().getLastPage();

                                    for (int i = 0; i < orderResponseBase.getData().getOrders().size(); i++) {

                                        OrderItem orderItem = orderResponseBase.getData().getOrders().get(i);

                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                            chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        chequeOrderModel.setCheque_no(orderItem.getOrderId());


                                        try {
                                            chequeOrderModel.setPrice(orderItem.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setCourier_status(orderItem.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            chequeOrderModel.setStatus(String.valueOf(orderItem.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            chequeOrderModel.setOrder_no(orderItem.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            chequeOrderModel.setPayment_mode(orderItem.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_date(orderItem.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            chequeOrderModel.setTracking_no(orderItem.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            String orderSource = orderItem.getOrderSource();
                                            if (orderSource == null) {
                                                chequeOrderModel.setResellerOrder(false);
                                            } else {
                                                try {
                                                    chequeOrderModel.setResellerName(orderItem.getResellerName());

                                                } catch (Exception e) {

                                                    e.printStackTrace();
                                                }
                                            }

                                            // Sources "1" and "2" are reseller orders; only "1" is marked as coming from a reseller
                                            if (orderSource != null) {

                                                if (orderSource.equals("0")) {
                                                    chequeOrderModel.setResellerOrder(false);
                                                    chequeOrderModel.setFromReseller(false);
                                                } else if (orderSource.equals("2") || orderSource.equals("1")) {
                                                    String storeName = "";
                                                    try {
                                                        storeName = orderItem.getOtherStoreBusinessName();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    if (orderSource.equals("1")) {

                                                        chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                                        chequeOrderModel.setFromReseller(true);
                                                        chequeOrderModel.setResellerOrder(true);
                                                        chequeOrderModel.setStoreNam(storeName);
                                                    } else {
                                                        chequeOrderModel.setFromReseller(false);
                                                        chequeOrderModel.setResellerOrder(true);
                                                        chequeOrderModel.setStoreNam(storeName);
                                                        chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                                    }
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
                                            chequeOrderModel.setGateway(orderItem.getGatewayId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            chequeOrderModel.setTracking_no(orderItem.getTrackingNo());
                                        } catch (Exception e) {

                                        }

                                        arrayList.add(chequeOrderModel);
                                        Log.i("size", String.valueOf(i));
                                        // After the last row the adapter is built and attached,
                                        // and the shimmer is hidden, in the same way as in
                                        // loadOrderStats.
                                        if (i == orderResponseBase.getData().getOrders().size() - 1) {
                                            chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, mActivity, false, new ordersInterface() {
                                                @Override
                                                public void cancelOrder(int position) {

                                                }


                                                @Override
                                                public void acceptOrder(String chequeModel) {


                                                }


                                                @Override
                                                public void details(int position) {
                                                    isSentToOrderDetails = true;
                                                    new ChequeOrderModel();
                                                    String orderId = arrayList.get(position).getOrder_no();
                                                    Intent intent = new Intent(mActivity, OrderDetail.class);
                                                    intent.putExtra("id", orderId);
                                                    startActivity(intent);
                                                }
                                            });
                                            rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);

                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);

                                        }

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
                            // A body without orders is checked for 404, which shows the empty
                            // view, or 401, which asks for a token refresh; other codes leave the
                            // shimmer running.
                            if (orderResponseBase.getCode() == 404) {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                            } else {
                                if (orderResponseBase.getCode() == 401) {
                                    try {
                                        ((ParentClass) mActivity).refreshToken(mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                        }

                    } else {
                        // A non-success HTTP code shows a toast and replaces the list with the
                        // empty view.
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
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });


    }

    /**
     * Exports the selected orders to CSV through Retrofit. A chosen status uses the filtered
     * export endpoint, status 0 the one for all orders; both send the current dates and
     * currentPage, map each row into newCsvMainOrdersModelList and call createCsv after the last
     * row, while errors and empty results dismiss the dialog.
     */
    private void loadExcelData() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        newCsvMainOrdersModelList.clear();

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");

        if (selectedStatus != 0) {

            String csvStatus = String.valueOf(selectedStatus);

            // status 1 is sent to the API as 0
            if (csvStatus.equals("1")) {
                csvStatus = "0";
            }

            apiService.filterOrdersExcel(token, csvStatus, startDate, endDate, currentPage, "0", "true").enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {

                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    try {
                        // Besides the toast, a failed export also replaces the visible list with
                        // the empty view.
                        if (!response.isSuccessful()) {
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                            return;
                        }
                        CsvOrderResponse body = response.body();
                        CsvOrderResponse data = new ApiResponse<>(body).getData();

                        try {
                            // The filtered export copies fewer fields than the all-orders export
                            // below, so several CSV columns stay unset for these rows.
                            if (data != null && data.getData() != null && data.getData() != null) {
                                if (data.getData().size() > 0) {
                                    for (int i = 0; i < data.getData().size(); i++) {
                                        try {
                                            CsvOrderResponse.OrderCsv orderCsv = data.getData().get(i);
                                            NewCsvMainOrdersModel model = null;
                                            try {
                                                model = new NewCsvMainOrdersModel();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setCheque_no(orderCsv.getOrderId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setShipment_type(orderCsv.getShipmentType());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setPrice(orderCsv.getPrice());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReseller_delivery_payment(orderCsv.getReseller_delivery_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReseller_delivery_cheque(orderCsv.getReseller_delivery_cheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReseller_return_payment(orderCsv.getReseller_return_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReseller_return_cheque(orderCsv.getReseller_return_cheque());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setOther_charges(orderCsv.getOtherCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setCourier_status(orderCsv.getStatus());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setStatus(String.valueOf(orderCsv.getStatusId()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setOrder_id(orderCsv.getOrderId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setWeight(orderCsv.getWeight());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setCreated_at(orderCsv.getCreatedAt());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setTracking_no(orderCsv.getTrackingNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setPending_charges(orderCsv.getPendingCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setOrder_status(orderCsv.getOtherCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setDelivery_charges(orderCsv.getDeliveryCharges());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReserve_payment(orderCsv.getReserve_payment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setReturn_payment(orderCsv.getReturnPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setUpfront_payment(orderCsv.getUpfrontPayment());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                model.setExternal_reference_no(orderCsv.getExternalReferenceNo());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                newCsvMainOrdersModelList.add(model);
                                                // createCsv runs once, after the last row has been
                                                // added; an exception while adding stops the loop
                                                // before that point.
                                                if (i == data.getData().size() - 1) {
                                                    createCsv();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                } else {
                                    // An empty data list only informs the user and closes the
                                    // dialog; no file is written.
                                    try {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                progressDialog.dismiss();
                                // The dialog is dismissed before the code is checked, so any error
                                // body ends the wait; 404 adds a toast and 401 asks for a token
                                // refresh.
                                if (data.getCode() == 404) {
                                    try {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (data.getCode() == 401) {
                                    try {
                                        ((ParentClass) mActivity).refreshToken(mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        } else {
            // Sends status "all" and store "0" like loadOrderStats. Rows here are mapped with the
            // full set of fields, including buyer, destination, cheques and gateway, which
            // createCsv prints in its columns.
            apiService.OrdersExcel(token, "all", startDate, endDate, currentPage, "0", "true").enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {

                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    try {
                        if (!response.isSuccessful()) {
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                            return;
                        }
                        CsvOrderResponse body = response.body();
                        CsvOrderResponse data = new ApiResponse<>(body).getData();

                        try {
                            if (data != null && data.getData() != null && data.getData() != null) {
                                if (data.getData().size() > 0) {
                                    // Each field is copied in its own try, so a missing or failing
                                    // value leaves only that field unset and the row is still
                                    // exported.
                                    for (int i = 0; i < data.getData().size(); i++) {
                                        CsvOrderResponse.OrderCsv orderCsv = data.getData().get(i);
                                        NewCsvMainOrdersModel model = new NewCsvMainOrdersModel();
                                        try {
                                            model.setGateway_id(String.valueOf(orderCsv.getGatewayId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPrice(String.valueOf(orderCsv.getPrice()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOrder_id(orderCsv.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setTracking_no(orderCsv.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setCreated_at(orderCsv.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setItems("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setPayment_mode(orderCsv.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setStatus(String.valueOf(orderCsv.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOrder_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setCourier_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setBuyer_name(orderCsv.getBuyerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setLabel_link("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setBuyer_number(orderCsv.getBuyerNumber());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setExternal_reference_no(orderCsv.getExternalReferenceNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setFilter_date("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setShipment_type(orderCsv.getShipmentType());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setShipper_advice_return_confirm("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setShipper_advice_remarks("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setWeight(orderCsv.getWeight());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setLoad_sheet_link("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setBulk_label_link("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setShipment_type(orderCsv.getShipmentType());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setDestination(orderCsv.getDestination());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // cheque_no takes the upfront cheque here, and
                                            // upfront_cheque gets the same value below; createCsv
                                            // prints upfront_cheque in the upfront cheque column.
                                            model.setCheque_no(orderCsv.getUpfrontCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setInvoice_number("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setIs_settled("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setStatus_date("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // paid and upfront_paid both come from the upfront
                                            // paid amount; createCsv prints upfront_paid only when
                                            // an upfront cheque is present.
                                            model.setPaid(String.valueOf(orderCsv.getUpfrontPaid()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setTracking_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setUpfront_payment(orderCsv.getUpfrontPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReserve_payment(orderCsv.getReserve_payment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReverse_payment(orderCsv.getReversePayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReturn_payment(orderCsv.getReturnPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setOther_charges(orderCsv.getOtherCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setDelivery_charges(orderCsv.getDeliveryCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setPending_charges(orderCsv.getPendingCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setUpfront_cheque(orderCsv.getUpfrontCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setUpfront_paid(String.valueOf(orderCsv.getUpfrontPaid()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setSecond_upfront_cheque(orderCsv.getSecondUpfrontCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReverse_cheque(orderCsv.getReverseCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReserve_cheque(orderCsv.getReserveCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setReserve_payment(orderCsv.getReserve_payment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setPending_charges_cheque(orderCsv.getPendingChargesCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setPayment_terms(orderCsv.getPaymentTerms());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setGateway(orderCsv.getGateway());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            newCsvMainOrdersModelList.add(model);
                                            if (i == data.getData().size() - 1) {
                                                createCsv();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                } else {
                                    try {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                progressDialog.dismiss();
                                if (data.getCode() == 404) {
                                    try {
                                        Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (data.getCode() == 401) {
                                    try {
                                        ((ParentClass) mActivity).refreshToken(mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A transport failure closes the dialog before showing the error.
                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        }
    }

    /**
     * Fetches the page held in currentPage, which the scroll listener has already advanced, with
     * status "all", and appends its rows to arrayList. isPageLoading is set here and cleared at
     * the start of both callbacks, so it spans exactly one request.
     */
    private void loadOrdersPagination() {
        isPageLoading = true;
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<FilterOrderResponse> call = apiService.filterOrders(SharedPreferenceClass.getValue("dokaanToken", ""),
                "all", startDate, endDate, "0", currentPage);

        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                isPageLoading = false;
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (response.isSuccessful()) {
                    FilterOrderResponse data = response.body();
                    ApiResponse<FilterOrderResponse> dataResponse = new ApiResponse<>(data);
                    FilterOrderResponse filterOrderResponse = dataResponse.getData();

                    if (filterOrderResponse != null && filterOrderResponse.getData() != null && filterOrderResponse.getData().getOrders() != null) {
                        if (filterOrderResponse.getData().getOrders().size() > 0) {
                            // The counters come from the response: currentPage 2 with lastPage 3
                            // allows one more request, and once the two are equal the scroll
                            // listener stops asking.
                            currentPage = filterOrderResponse.getData().getCurrentPage();
                            lastPage = filterOrderResponse.getData().getLastPage();
                            for (int i = 0; i < filterOrderResponse.getData().getOrders().size(); i++) {
                                OrderItem orderItem = filterOrderResponse.getData().getOrders().get(i);
                                ChequeOrderModel order = null;
                                try {
                                    order = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                order.setCheque_no(orderItem.getOrderId());
                                try {
                                    order.setPrice(orderItem.getPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setOther_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setCourier_status(orderItem.getStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setStatus(String.valueOf(orderItem.getStatusId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setOrder_no(orderItem.getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setWeight("1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setPayment_mode(orderItem.getPaymentMode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setOrder_date(orderItem.getCreatedAt());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setTracking_no(orderItem.getTrackingNo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setPending_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    order.setGateway(orderItem.getGatewayId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String order_source = orderItem.getOrderSource();
                                    if (order_source != null) {
                                        try {
                                            order.setResellerName(orderItem.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (order_source.equals("0")) {
                                            order.setResellerOrder(false);
                                            order.setFromReseller(false);
                                        } else if (order_source.equals("1")) {
                                            String storeName = "";
                                            try {
                                                storeName = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            order.setStoreUrl(orderItem.getOrderSourceName());
                                            order.setFromReseller(true);
                                            order.setResellerOrder(true);
                                            order.setStoreNam(storeName);
                                        } else if (order_source.equals("2")) {
                                            String storeName = "";
                                            try {
                                                storeName = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            order.setFromReseller(false);
                                            order.setResellerOrder(true);
                                            order.setStoreNam(storeName);
                                            order.setStoreUrl(orderItem.getOrderSourceName());
                                        }
                                    } else {
                                        order.setResellerOrder(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                arrayList.add(order);
                                if (i == filterOrderResponse.getData().getOrders().size() - 1) {
                                    // Reusing the existing adapter keeps the list and its scroll
                                    // position while the new rows appear; a new adapter is built
                                    // here only if no full load created one before.
                                    if (chequeOrdersAdapter != null) {
                                        chequeOrdersAdapter.notifyDataSetChanged();
                                    } else {
                                        chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, mActivity, false, new ordersInterface() {
                                            @Override
                                            public void details(int position) {
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel model = new ChequeOrderModel();
                                                String id = arrayList.get(position).getOrder_no();
                                                Intent i = new Intent(mActivity, OrderDetail.class);
                                                i.putExtra("id", id);
                                                startActivity(i);
                                            }

                                            @Override
                                            public void cancelOrder(int position) {

                                            }

                                            @Override
                                            public void acceptOrder(String image) {

                                            }
                                        });
                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);
                                    }
                                    // Hides the bottom footer once the page has been appended.
                                    rvBottom.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (filterOrderResponse.getCode() == 404) {
                        // A 404 body replaces the list, including pages already loaded, with the
                        // empty view; a 401 asks for a token refresh.
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    } else if (filterOrderResponse.getCode() == 401) {
                        try {
                            ((ParentClass) mActivity).refreshToken(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-success HTTP code shows a toast and the empty view.
                    Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    shimmerOrders.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                isPageLoading = false;
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });
    }

    /**
     * Applies a status chosen in the filter sheet: maps the sheet position n to selectedStatus,
     * rebuilds query1 for the Firestore path, then starts the matching REST load. With both dates
     * picked, each rebuilt query also gets the created_at bounds; otherwise it covers all dates.
     */
    public void setSelection(int n) {
        String phone = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        CollectionReference collectionRef = db.collection("Business/" + phone + "/orders");
        // A new status starts from the first page, so the old Firestore cursor is dropped.
        lastVisible = null;
        selectedStatus = n;
        // Position 2 is turned into 8 in both variables, so the code below handles it as 8.
        if (n == 2) {
            selectedStatus = 8;
            n = 8;
        }
        // Status 0 means all orders: no status condition, 100 documents per page, and the red
        // highlight hidden.
        if (n == 0) {
            rlRed.setVisibility(View.GONE);
            selectedStatus = 0;
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).limit(100);
            }
        } else if (n == 11) {
            selectedStatus = 11;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "11");
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "11");
            }
        } else if (n == 12) {
            rlRed.setVisibility(View.VISIBLE);
            selectedStatus = 12;
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59").
                        whereEqualTo("courier_status_id", "12");
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "12");
            }
        } else if (n == 13) {
            selectedStatus = 13;
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59").
                        whereEqualTo("courier_status_id", "13");
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "13");
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (n == 14) {
            selectedStatus = 14;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "14");
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "14");
            }
        } else if (n == 15) {
            selectedStatus = 15;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "15");
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "15");
            }
        } else if (n == 10) {
            selectedStatus = 4;
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "12").limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("status", "12").limit(100);
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (n == 5) {
            selectedStatus = 5;
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00").whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "5").limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("status", "5").limit(100);
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (n == 1) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("0", "1")).limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereIn("status", Arrays.asList("0", "1")).limit(100);
            }
        } else if (n == 2) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("2", "4", "6")).limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereIn("status", Arrays.asList("2", "4", "6")).limit(100);
            }
        } else if (n == 17) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("courier_status_id", Arrays.asList("16", "17")).limit(100);
            } else {
                query1 = collectionRef.orderBy("created_at", Query.Direction.DESCENDING).whereIn("courier_status_id", Arrays.asList("16", "17")).limit(100);
            }
        }

        // Position 0 reloads all orders. Position 1 goes to the API as "0": selectedStatus is 0
        // while loadOrderStatsFilter reads it and is then set back to 1 for the sheet and the
        // exports. Any other position runs the filtered load with the current selectedStatus; for
        // a position no branch above matched, query1 keeps its previous value.
        if (n == 0) {
            loadOrderStats();
        } else if (n == 1) {
            selectedStatus = 0;
            loadOrderStatsFilter();
            selectedStatus = 1;
        } else {
            loadOrderStatsFilter();
        }
    }

    /**
     * Writes newCsvMainOrdersModelList to a csv folder under the public Documents directory and
     * opens the file. Nothing happens while the fragment is detached; the permission request is
     * asynchronous, so the write below runs in this same call, and a failure there only dismisses
     * the dialog.
     */
    private void createCsv() {
        if (mActivity != null) {
            // Check if we have write permission
            int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        mActivity,
                        PERMISSIONS_STORAGE,
                        1
                );
            }
            File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }

            try {
                Calendar cal = Calendar.getInstance();
                Date d1 = cal.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // One file name per day: a second export on the same day replaces the first file,
                // because FileWriter truncates it.
                String outputFileName = "AllOrdersList_" + sdf.format(d1) + ".csv";
                File file = new File(exportDir, outputFileName);
                try (FileWriter fileWriter = new FileWriter(file)) {
                    CSVWriter csvWriter = new CSVWriter(fileWriter);
                    // 31 header cells, matched position by position by the 31 values of each row
                    // below. "Courier" holds the gateway, the last four columns are the fixed text
                    // "0", and several amount columns are filled only when their cheque is
                    // present.
                    String[] headerRoW = {"#", "Date", "Order", "Reference No", "Tracking Number", "Courier", "Customer Name",
                            "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight",
                            "Amount", "DC", "OC", "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve",
                            "Cheque", "Return", "Cheque", "PC", "Cheque", "Adjustment",
                            "Adjustment Cheque", "Reseller Delivery", "Cheque", "Reseller Return", "Cheque"};
                    csvWriter.writeNext(headerRoW);

                    for (int i = 0; i < newCsvMainOrdersModelList.size(); i++) {
                        NewCsvMainOrdersModel model = newCsvMainOrdersModelList.get(i);
                        String pcValue = "";
                        String pcChequeValue = "";
                        String adjustmentValue = "";
                        String adjustmentChequeValue = "";
                        String resellerDeliveryValue = "";
                        String resellerDeliveryChequeValue = "";
                        String resValue = "";
                        String resChequeValue = "";
                        // An amount appears only next to its cheque: with pending_charges "150"
                        // and no pending charges cheque the PC cell stays empty, and with a cheque
                        // it shows "150". The same rule pairs reverse_payment with the second
                        // upfront cheque, upfront_paid with the upfront cheque and reserve_payment
                        // with the reserve cheque.
                        if (model.getPending_charges_cheque() != null && model.getPending_charges_cheque().length() > 0) {
                            try {
                                pcValue = model.getPending_charges();
                            } catch (Exception e) {
                                pcValue = "";
                            }
                        }
                        pcChequeValue = model.getPending_charges_cheque();

                        if (model.getSecond_upfront_cheque() != null && model.getSecond_upfront_cheque().length() > 0) {
                            adjustmentValue = model.getReverse_payment();
                        } else {
                            adjustmentValue = "";
                        }
                        adjustmentChequeValue = model.getSecond_upfront_cheque();

                        if (model.getUpfront_cheque() != null && model.getUpfront_cheque().length() > 0) {
                            resellerDeliveryValue = model.getUpfront_paid();
                        } else {
                            resellerDeliveryValue = "";
                        }
                        resellerDeliveryChequeValue = model.getUpfront_cheque();

                        if (model.getReserve_cheque() != null && model.getReserve_cheque().length() > 0) {
                            resValue = model.getReserve_payment();
                        } else {
                            resValue = "";
                        }

                        resChequeValue = model.getReserve_cheque();
                        // The row number is i + 1, so the first data row under the header is
                        // numbered 1.
                        String[] ChildRow = {String.valueOf(i + 1), model.getCreated_at(), model.getOrder_id(), model.getExternal_reference_no(), model.getTracking_no(), model.getGateway(), model.getBuyer_name(), model.getBuyer_number(),
                                model.getDestination(), model.getCourier_status(), model.getPayment_mode(), model.getShipment_type(), model.getWeight(), model.getPrice(), model.getDelivery_charges(),
                                model.getOther_charges(), model.getPayment_terms(), resellerDeliveryValue, resellerDeliveryChequeValue, resValue, resChequeValue, model.getReturn_payment(), model.getReverse_cheque(),
                                pcValue, pcChequeValue, adjustmentValue, adjustmentChequeValue, "0", "0", "0", "0"};
                        csvWriter.writeNext(ChildRow);

                        // The writer is closed and the file previewed after the last row. Callers
                        // run this only after adding a row, so the loop reaches this branch.
                        if (i == (newCsvMainOrdersModelList.size() - 1)) {
                            progressDialog.dismiss();
                            // closing writer connection
                            csvWriter.close();
                            previewPdf(mActivity, file);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

        }

    }

    /**
     * Gets a content Uri from the app's FileProvider authority and opens it with read and write
     * grants. When any installed app handles the CSV MIME type a chooser is shown; otherwise one
     * named spreadsheet package is targeted. ActivityNotFoundException shows a hint toast and
     * other errors show their message, which is the only use of context.
     */
    public void previewPdf(final Context context, File pdfFile) {

        try {
            Uri uri = FileProvider.getUriForFile(mActivity, "com.eldetec.digidukaan.fileprovider", pdfFile);
            PackageManager packageManager = mActivity.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "text/comma-separated-values");
                Intent intent1 = Intent.createChooser(intent, "Open Report");
                startActivity(intent1);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "text/comma-separated-values");
                intent = intent.setPackage("com.microsoft.office.officehubrow");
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
     * Stops any running scroll, then passes the code to the NewOrdersAdapter filter; without that
     * adapter only the scroll is stopped.
     */
    private void filter(String text){
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(text);
        }
    }

    /**
     * Searches orders by text through Retrofit with store "0". The search list gets a new object,
     * captured in searchResults, and a response whose list has since been replaced by a newer
     * search returns at once, so only the latest search writes rows.
     */
    private void searchText(final String order_num){
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);

        hsv.setVisibility(View.GONE);

        ordersModelArrayListSearch.clear();

        ordersModelArrayListSearch=new ArrayList<>();
        final ArrayList<OrdersModel> searchResults = ordersModelArrayListSearch;
        isSearching = true;
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<SearchOrderResponse> userCall = apiService.searchOrders(SharedPreferenceClass.getValue("dokaanToken",""), order_num,"0");
        userCall.enqueue(new Callback<SearchOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<SearchOrderResponse> call, @NonNull Response<SearchOrderResponse> response) {
                // For example, text growing from six to seven characters starts two searches; if
                // the first one answers last, its captured list no longer equals the field and its
                // rows are dropped.
                if (searchResults != ordersModelArrayListSearch) {
                    return;
                }
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // Wrapped in a try because progressDialog is null until an export has created
                    // it.
                    progressDialog.dismiss();
                }catch (Exception e){e.printStackTrace();}
                if(response.isSuccessful()){
                    isSearching = false;
                    SearchOrderResponse beanForApi = response.body();
                    ApiResponse<SearchOrderResponse> responseWrapper = new ApiResponse<>(beanForApi);
                    SearchOrderResponse searchOrderResponse = responseWrapper.getData();

                    // Code 200 with data fills rows, 401 asks for a token refresh and 404 shows
                    // the empty view.
                    if(searchOrderResponse.getCode() == 200){
                        if(searchOrderResponse.getData()!=null && searchOrderResponse.getData().size()>0){

                            for(int i =0; i< searchOrderResponse.getData().size();i++){
                                OrderItem orderItem   = searchOrderResponse.getData().get(i);
                                OrdersModel ordersModel = new OrdersModel();
                                ordersModel.setPriceList(orderItem.getPrice());

                                try {
                                    ordersModel.setOrderNumberList(orderItem.getOrderId());
                                }catch (Exception e){
                                    ordersModel.setOrderNumberList("0");
                                }
                                ordersModel.setDateList(orderItem.getCreatedAt());
                                // The status id is turned into text and tested as a substring, so
                                // any id containing "11" copies the status text into the tracking
                                // status.
                                String statusString = String.valueOf(orderItem.getStatusId());
                                if(statusString.contains("11")){
                                    updatedStatusOnFireStore =  orderItem.getStatus();
                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);

                                }else{
                                    ordersModel.setTrackingStatus(null);
                                }
                                ordersModel.setGateway(orderItem.getGatewayId());
                                ordersModel.setTrackingNum(orderItem.getTrackingNo());
                                ordersModel.setStatusList(String.valueOf(orderItem.getStatus()));
                                ordersModel.setUrllist("https://media.store.example/148811234127245499.jpg");
                                ArrayList<Object> urLlists = new ArrayList<>();
                                int productSize = urLlists.size();

                                try {
                                    String orderSourceString = orderItem.getOrderSource();

                                    if(orderSourceString== null){
                                        ordersModel.setResellerOrder(false);

                                    }else{
                                        try {ordersModel.setResellerName(orderItem.getResellerName());
                                        }catch (Exception e){e.printStackTrace();}
                                        if(orderSourceString.equals("0")){

                                            ordersModel.setResellerOrder(false);
                                            ordersModel.setFromReseller(false);

                                        }else if(orderSourceString.equals("1")){
                                            String orderBusinessName="";
                                            try {orderBusinessName = orderItem.getOtherStoreBusinessName();
                                            }catch (Exception e){e.printStackTrace();}
                                            ordersModel.setStoreUrl(orderItem.getOrderSourceName());
                                            ordersModel.setFromReseller(true);
                                            ordersModel.setResellerOrder(true);
                                            ordersModel.setStoreNam(orderBusinessName);
                                        }else if(orderSourceString.equals("2")){
                                            String orderBusinessName="";
                                            try {orderBusinessName = orderItem.getOtherStoreBusinessName();
                                            }catch (Exception e){e.printStackTrace();}
                                            ordersModel.setFromReseller(false);
                                            ordersModel.setResellerOrder(true);
                                            ordersModel.setStoreNam(orderBusinessName);
                                            ordersModel.setStoreUrl(orderItem.getOrderSourceName());

                                        }

                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                                // Search rows show an item count of "1", and the external
                                // reference is joined to "" so that a null becomes the text
                                // "null".
                                ordersModel.setItemCountList("1");
                                try {
                                    ordersModel.setExternalRef(""+orderItem.getExternalReferenceNo());

                                }catch (Exception e){e.printStackTrace();
                                }


                                ordersModelArrayListSearch.add(ordersModel);



                                // The adapter is rebuilt and attached again for each added row;
                                // all of them share ordersModelArrayListSearch, so the last one
                                // shows every result.
                                adapter = new NewOrdersAdapter(mActivity, ordersModelArrayListSearch, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        // The adapter reports visibility through details: position
                                        // 0 shows the list and position 1 the empty view. Opening
                                        // an order comes through acceptOrder with its id.
                                        if(position==0){
                                            showNoOrderFound(false);
                                        }else if(position==1){
                                            showNoOrderFound(true);
                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String orderID) {
                                        try {
                                            String orderId = String.valueOf(orderID);
                                            isSentToOrderDetails  = true;
                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                            intent.putExtra("id", orderId);
                                            startActivity(intent);

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }
                                },false);
                                if(ordersModelArrayListSearch.size()>0){
                                    showNoOrderFound(false);
                                    rcv.setAdapter(adapter);

                                }else{
                                    showNoOrderFound(true);

                                }

                            }
                        }

                    }else if(searchOrderResponse.getCode() == 401){
                        try {
                            ((ParentClass)mActivity).refreshToken(mActivity);
                        }catch (Exception e){e.printStackTrace();}
                    }
                    else if(searchOrderResponse.getCode() == 404){
                        showNoOrderFound(true);
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<SearchOrderResponse> call, @NonNull Throwable t) {
                try {
                    progressDialog.dismiss();
                }catch (Exception e){e.printStackTrace();}
                isSearching = false;
                try {
                    ((ParentClass)mActivity).showError(mActivity,"");
                }catch (Exception e){e.printStackTrace();}
            }
        });
    }

    /**
     * Searches paid orders through Volley, with the phone, selectedStatus, dates and typed value
     * in the query string. A body containing "200" has its data.data array mapped into a fresh
     * arrayList and a new ChequeOrdersAdapter. Because it marks the list as filtered, scrolling
     * loads no more pages for these results.
     */
    private void searchTv1(final String searchValue){
        isDataSearched = true;

        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);

        arrayList = new ArrayList<>();


        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        // Only the search value is URL-encoded; phone, status and dates go into the URL as they
        // are.
        String url = " https://api.store.example/api/orders/get_all_paid_order?phone="+NewOTPActivity.getPREF_PhoneNumber(mActivity)+"&os=1&status_id="+(selectedStatus)+
                "&start_date="+startDate+"&end_date="+endDate
                +"&search_value="+Uri.encode(searchValue);

        StringRequest stringRequest =new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The check is a substring test over the whole body text, so "200" anywhere in it
                // counts; any other body shows a network toast.
                if(response.contains("200")){


                    {
                        JSONObject jsonObject = null;
                        try {

                            jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data");
                            // An empty array shows the empty view and stops.
                            if (jsonArray.length() <= 0) {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                                return;
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject customerDeatailsObject = jsonArray.getJSONObject(i);
                                ChequeOrderModel chequeOrderModel = null;
                                try {
                                    chequeOrderModel = new ChequeOrderModel();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                try {
                                    // Each field is copied in its own try, so a missing key leaves
                                    // only that field unset; a value that is not a String throws
                                    // ClassCastException, which only the catch around the whole
                                    // body handles.
                                    chequeOrderModel.setCheque_no((String) customerDeatailsObject.get("order_id"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setPrice((String) customerDeatailsObject.get("price"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setOther_charges((String) customerDeatailsObject.get("other_charges"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setCourier_status((String) customerDeatailsObject.get("courier_status"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setStatus(String.valueOf(customerDeatailsObject.get("status")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setOrder_no((String) customerDeatailsObject.get("order_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // getString also turns a numeric weight into text, unlike the
                                    // String casts around it.
                                    chequeOrderModel.setWeight(customerDeatailsObject.getString("weight"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setOrder_date((String) customerDeatailsObject.get("created_at"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setTracking_no((String) customerDeatailsObject.get("tracking_no"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setPending_charges((String) customerDeatailsObject.get("pending_charges"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setGateway((String) customerDeatailsObject.get("gateway_id"));
                                } catch (JSONException | ClassCastException e1) {
                                    // gateway_id may also arrive as a number
                                    try {
                                        chequeOrderModel.setGateway(String.valueOf((Integer)customerDeatailsObject.get("gateway_id")));

                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                    e1.printStackTrace();
                                }

                                arrayList.add(chequeOrderModel);
                                if (i == jsonArray.length() - 1) {
                                    // The adapter is built after the last row, with the same row
                                    // tap behaviour as the full list.
                                    chequeOrdersAdapter = new ChequeOrdersAdapter(false,(ArrayList<ChequeOrderModel>) arrayList, mActivity, false, new ordersInterface() {
                                        @Override
                                        public void details(int position) {
                                            isSentToOrderDetails  = true;
                                            String orderId = arrayList.get(position).getOrder_no();
                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                            intent.putExtra("id", orderId);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void acceptOrder(String orderID) {

                                        }

                                        @Override
                                        public void cancelOrder(int position) {

                                        }

                                    });

                                    rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                    rcv.setAdapter(chequeOrdersAdapter);
                                    rcv.setVisibility(View.VISIBLE);
                                    shimmerOrders.setVisibility(View.GONE);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }){
            // No headers are added, so the request carries only its URL parameters.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
        // A timeout of 500000 ms with 0 retries means one attempt that can wait up to 500 seconds
        // before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        // Tagged with this fragment so that onDestroy can cancel it.
        stringRequest.setTag(PaidOrders.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Initializes SharedPreferenceClass with the application context before reading "language"; an
     * empty value falls through to English in setLocale.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");
        setLocale(language);
    }

    /**
     * The checks run in order as substring tests: a value containing "roman" gives en-PK even if
     * it also contains "ur", then "ur" gives ur-PK, "sd" gives sd-PK and anything else en. The JVM
     * default locale changes too, which affects every SimpleDateFormat built with
     * Locale.getDefault afterwards.
     */
    private void setLocale(String lang) {
        if (lang.contains("roman")) {
            Locale locale = new Locale("en" ,"PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale en_locale = new Locale("en");
            Locale.setDefault(en_locale);
            Configuration config = new Configuration();
            config.locale = en_locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * CSV export through Volley, with phone, selectedStatus, dates and csv=true in the URL. Each
     * element of the top-level data array becomes a ChequeOrderModel in csvList and, through
     * toCsvModel, a row in newCsvMainOrdersModelList; createCsv runs after the last element.
     */
    private void loadAllDataForCSV(){
        csvList.clear();

        progressDialog=new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number=NewOTPActivity.getPREF_PhoneNumber(mActivity);
        String url=" https://api.shop.example/api/orders/get_all_paid_order?phone="+NewOTPActivity.getPREF_PhoneNumber(mActivity)+"&os=1&status_id="+
        selectedStatus+"&start_date="+startDate+"&end_date="+endDate+"&csv=true";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Same substring test on the body as in searchTv1.
                if(response.contains("200")) {
                    try{
                        JSONObject main = new JSONObject(response);
                        JSONArray dataObject = main.getJSONArray("data");
                        if(dataObject.length()>0){
                            for(int x = 0;x<dataObject.length();x++){
                                JSONObject object = dataObject.getJSONObject(x);
                                ChequeOrderModel chequeOrderModel = null;
                                try
                                {
                                    chequeOrderModel = new ChequeOrderModel();
                                }
                                catch ( final Exception ex )
                                {
                                    ex.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setCheque_no((String) object.get("order_id"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setShipmentType((String) object.get("shipment_type"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setPrice((String) object.get("price"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setOther_charges((String) object.get("other_charges"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setCourier_status((String) object.get("courier_status"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setStatus(String.valueOf(object.get("status")));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setOrder_no((String) object.get("order_id"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setWeight(object.getString("weight"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setOrder_date((String) object.get("created_at"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setTracking_no((String) object.get("tracking_no"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setPending_charges((String) object.get("pending_charges"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setOrder_status((String) object.get("other_charges"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setDelivery_charges((String) object.get("delivery_charges"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setReserve_payment((String) object.get("reserve_payment"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setReturn_adjusted((String) object.get("return_payment"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setUpfront_payment((String) object.get("upfront_payment"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setExternal_reference_no((String) object.get("external_reference_no"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try{
                                    chequeOrderModel.setGateway((String) object.get("gateway_id"));
                                }catch (JSONException | ClassCastException e){
                                    try{
                                        // A numeric gateway_id arrives as an Integer and is turned
                                        // into text, so 7 becomes "7".
                                        chequeOrderModel.setGateway(String.valueOf((Integer) object.get("gateway_id")));
                                    }catch (JSONException ex){
                                        ex.printStackTrace();
                                    }
                                    e.printStackTrace();
                                }
                                // The export list is cleared when the first row of this response
                                // arrives rather than when the request starts.
                                if (x == 0) {
                                    newCsvMainOrdersModelList.clear();
                                }
                                csvList.add(chequeOrderModel);
                                // createCsv writes the rows built by toCsvModel; the
                                // ChequeOrderModel added to csvList is not part of the file.
                                newCsvMainOrdersModelList.add(toCsvModel(object));
                                if(x==dataObject.length()-1){
                                    createCsv();
                                }


                            }
                        }else{
                            // An empty array ends the export without writing a file.
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "No Data Found", Toast.LENGTH_LONG).show();
                        }

                    }catch (Exception exception){
                        // Any parse error ends the export: the dialog closes and a generic toast
                        // is shown.
                        exception.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                }else{
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }


            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }

        };
        //Creating a request queue
        RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
        // Same single attempt with a 500 second timeout as searchTv1.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        strReq.setTag(PaidOrders.this);
        requestQueue.add(strReq);
    }

    /**
     * Exports through Volley with form parameters from getParams instead of URL parameters, using
     * its own new request queue and no tag, so onDestroy does not cancel it. Each value goes
     * through String.valueOf, so a JSON null becomes the text "null", while a missing key leaves
     * the field unset.
     */
    private void newExcelDownload(){

        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        newCsvMainOrdersModelList.clear();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                " https://api.shop.example/api/orders/get_all_paid_order", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if(response.contains("200")) {
                    try{
                        JSONObject main = new JSONObject(response);
                        JSONArray dataObject = main.getJSONArray("data");
                        if(dataObject.length()>0){
                            for(int x = 0;x<dataObject.length();x++){
                                JSONObject object = dataObject.getJSONObject(x);
                                NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                try{
                                    newCsvMainOrdersModel.setGateway_id(String.valueOf(object.get("gateway_id")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPrice(String.valueOf(object.get("price")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setOrder_id(String.valueOf(object.get("order_id")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setTracking_no(String.valueOf(object.get("tracking_no")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setCreated_at(String.valueOf(object.get("created_at")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setItems(String.valueOf(object.get("items")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPayment_mode(String.valueOf(object.get("payment_mode")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setStatus(String.valueOf(object.get("status")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setOrder_status(String.valueOf(object.get("order_status")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setCourier_status(String.valueOf(object.get("courier_status")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setBuyer_name(String.valueOf(object.get("buyer_name")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setLabel_link(String.valueOf(object.get("label_link")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setBuyer_number(String.valueOf(object.get("buyer_number")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setExternal_reference_no(String.valueOf(object.get("external_reference_no")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setFilter_date(String.valueOf(object.get("filter_date")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setShipment_type(String.valueOf(object.get("shipper_advice")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setShipper_advice_return_confirm(String.valueOf(object.get("shipper_advice_return_confirm")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setShipper_advice_remarks(String.valueOf(object.get("shipper_advice_remarks")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setWeight(String.valueOf(object.get("weight")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setLoad_sheet_link(String.valueOf(object.get("load_sheet_link")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setBulk_label_link(String.valueOf(object.get("bulk_label_link")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setShipment_type(String.valueOf(object.get("shipment_type")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setDestination(String.valueOf(object.get("destination")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setCheque_no(String.valueOf(object.get("cheque_no")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setInvoice_number(String.valueOf(object.get("invoice_number")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setIs_settled(String.valueOf(object.get("is_settled")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setStatus_date(String.valueOf(object.get("status_date")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPaid(String.valueOf(object.get("paid")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setTracking_status(String.valueOf(object.get("tracking_status")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setUpfront_payment(String.valueOf(object.get("upfront_payment")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReserve_payment(String.valueOf(object.get("reserve_payment")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReverse_payment(String.valueOf(object.get("reverse_payment")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReturn_payment(String.valueOf(object.get("return_payment")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setOther_charges(String.valueOf(object.get("other_charges")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setDelivery_charges(String.valueOf(object.get("delivery_charges")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPending_charges(String.valueOf(object.get("pending_charges")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setUpfront_cheque(String.valueOf(object.get("upfront_cheque")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setUpfront_paid(String.valueOf(object.get("upfront_paid")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setSecond_upfront_cheque(String.valueOf(object.get("second_upfront_cheque")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReverse_cheque(String.valueOf(object.get("reverse_cheque")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReserve_cheque(String.valueOf(object.get("reserve_cheque")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setReserve_payment(String.valueOf(object.get("reserve_payment")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPending_charges_cheque(String.valueOf(object.get("pending_charges_cheque")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setPayment_terms(String.valueOf(object.get("payment_terms")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                try{
                                    newCsvMainOrdersModel.setGateway(String.valueOf(object.get("gateway")));
                                }catch (JSONException exception){
                                    exception.printStackTrace();
                                }
                                newCsvMainOrdersModelList.add(newCsvMainOrdersModel);

                                // createCsv is wrapped here, so an exception from it is only
                                // printed.
                                if(x==dataObject.length()-1){
                                    try{
                                        createCsv();
                                    }catch (Exception exception){
                                        exception.printStackTrace();
                                    }
                                }

                            }
                        }else{
                            // An empty array closes the dialog without a toast and writes no file.
                            progressDialog.dismiss();
                        }

                    }catch (Exception exception){
                        progressDialog.dismiss();
                        exception.printStackTrace();
                    }
                }


            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        }) {

            // Sent as the POST body: phone, dates, csv "true", status "0" and os "3", whatever
            // status is selected on screen.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                params.put("status_id", "0");
                params.put("csv", "true");
                params.put("os", "3");

                return params;
            }

        };
        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        // One attempt with a 500 second timeout and no retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        requestQueue.add(strReq);
    }

    /**
     * Only passes the result on to the superclass; createCsv does not wait for the user's answer
     * before writing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void loadData(int page) {
    }
}

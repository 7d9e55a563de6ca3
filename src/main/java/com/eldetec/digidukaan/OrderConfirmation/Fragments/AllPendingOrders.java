/*
 * Shows a business's orders for a date range, loaded from a Retrofit filter endpoint and shown as
 * a shimmer, a list or an empty view. onResume fetches per-status counts for the filter sheet,
 * then the first page, and scrolling to the bottom appends later pages. A sheet choice goes
 * through setSelection, which rebuilds the Firestore query that the Firestore loaders run and
 * reloads the list filtered by status. Six or more typed characters run a Retrofit search, and the
 * search button runs a Volley one. Export paths fill newCsvMainOrdersModelList and call createCsv,
 * which writes a CSV under Documents and opens a viewer.
 */
package com.eldetec.digidukaan.OrderConfirmation.Fragments;

import android.Manifest;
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
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.singleAction;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.DatePicker;
import androidx.annotation.NonNull;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.eldetec.digidukaan.Repository.Models.CsvOrderResponse;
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
import androidx.core.content.FileProvider;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Repository.Models.SearchOrderResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;

/**
 * Fragment listing a business's orders. It offers status buttons, a filter sheet with per-status
 * counts, text search, a date range, scroll paging and export actions.
 *
 * Lists the business's orders from Firestore under "Business/<phone>/orders" within a date range,
 * newest first, in pages of 100, and shows a shimmer, the list or an empty view.
 *
 * Fragment that lists orders within a chosen date range. It keeps paging state from the server,
 * per-status counts and the current filter buttons.
 *
 * Fragment that loads pending orders and exports them. loadExcelData fetches the orders matching
 * the chosen status and date range and copies each one into a NewCsvMainOrdersModel row for
 * createCsv.
 *
 * Lists pending orders. There are two search paths: a Retrofit search shown through
 * NewOrdersAdapter, and a Volley search shown through ChequeOrdersAdapter. Both put a shimmer in
 * place of the list while loading.
 */
public class AllPendingOrders extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings. onCreate reads the same keys
     * back, so renaming one without the other makes the read return null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Becomes true once a start date is picked in chooseDateStart, and the Remove buttons do not
     * set it back to false. A date pick reloads only when this flag and isEndSelected are both
     * true. setSelection adds the created_at bounds to its Firestore queries only under the same
     * condition.
     */
    boolean isStartSelected = false;
    // This will store the selected start date
    String startDate;
    /**
     * Shows the chosen start date as "dd MMM yy" through the host's dateFormat_month_eng, or the
     * start label string after Remove. The value sent in requests lives in startDate, not in this
     * text.
     */
    TextView txDateStart;
    /**
     * Set to true by chooseEndDate when an end date is picked. Together with isStartSelected it
     * decides whether a date pick reloads and whether setSelection adds date bounds.
     */
    boolean isEndSelected = false;
    // This will store the selected end date
    String endDate;
    /**
     * Filter icon. Its click only forwards to rlSpinner, so the icon and the spinner row open the
     * same bottom sheet with the same counts.
     */
    ImageButton imFil;
    /**
     * The filter starts on "all": bAll is true while every single-status flag defaults to false.
     *
     * isCancelClick is true only between a cancel tap and the empty-text callback that it
     * triggers.
     */
    boolean bAll = true;
    /**
     * Each chip handler sets its own flag and clears all the others, bAll included. After a
     * Firestore page loads, loadDataStatus reads them in the order bAll, bAccepted, bPending,
     * bShipped, bDelivered, bReturned, bCancelled to reapply a filter code, so the first true flag
     * in that order wins.
     */
    boolean bPending, bAccepted, bCancelled, bShipped, bDelivered, bReturned;
    /**
     * Status chips. Every chip handler paints the tapped chip with the orange drawable and white
     * text and the other six with the gray drawable and gray text, so the highlighted chip always
     * matches the last tap. loadDateWiseData paints them back to All.
     */
    Button pending;
    Button accepted;
    Button cancelled;
    Button shipped;
    Button delivered;
    Button returned;
    Button all;
    /**
     * The one list view on the screen. Search results attach a NewOrdersAdapter, while
     * loadOrderStats, loadOrderStatsFilter, loadOrdersPagination and searchTv1 attach a
     * ChequeOrdersAdapter, so whichever load finished last decides what it shows. Its scroll
     * listener in onCreateView drives paging.
     */
    RecyclerView rcv;
    /**
     * Bottom spinner for Firestore paging. loadPagination shows it, together with rvBottom, before
     * its request and hides both once the last document of the page has been mapped.
     */
    ProgressBar pbBottom;
    /**
     * Search box. Its TextWatcher in onCreateView starts a Retrofit search once the text is longer
     * than five characters and reloads the list when the text becomes empty.
     */
    EditText search;
    /**
     * Filled from the "pending" entry of the counts response in loadOrderCounts and passed to
     * OrdersFilterBottomSheet each time the sheet opens. It stays 0 until that response arrives.
     */
    long pendingCount;
    /**
     * Filled from the "cancelled" entry of the counts response. Like the other counts, it keeps
     * its last value when a later response leaves that status out.
     */
    long cancelledCount;
    /**
     * These counts are handed to the filter sheet each time it opens.
     *
     * Each count is paired with an is...Count flag below. The flag tells whether the last counts
     * response contained that status at all, because a count of 0 cannot show that.
     */
    long deliveredCount, returnedCount, shipperCount, lostCount, pickedUpCount, bookedCount, returnInCount, deliveryCount, allCount;
    /**
     * Paging cursor. Non-null only after a fetch returned at least 100 documents, so null means
     * there is no further page to request.
     *
     * Cleared in setSelection so any paging cursor restarts from the first document of the new
     * query.
     */
    DocumentSnapshot lastVisible;
    /**
     * Used for toasts and cast to ParentClass in the callbacks. It must be set before any response
     * arrives.
     *
     * Used as the Context and host for every call here, and null-checked only in createCsv.
     */
    private Activity mActivity;
    /**
     * Copies of the two strings passed to newInstance, read from the arguments bundle in onCreate.
     */
    private String mParam1, mParam2;
    /**
     * Day of month from the start picker as two digits. onDateSet pads values below 10, so day 7
     * becomes "07" and day 21 stays "21".
     */
    private String d1;
    /**
     * Month from the start picker, shifted from the picker's 0-based index to 1-based and padded
     * to two digits: index 2 becomes month 3 and then "03".
     */
    private String m1;
    /**
     * First and last days of the current and the previous month in yyyy-MM-dd, computed once in
     * onCreateView. The last day comes from getActualMaximum, so a 30-day month ends on day 30 and
     * a leap February on day 29.
     */
    String lastMonthFirstDate, lastMonthLastDate, thisMonthFirstDate, thisMonthLastDate;
    /**
     * Initial year for whichever date picker opens next. chooseDateStart and chooseEndDate both
     * overwrite it, together with mMonth and mDay, just before building their dialog.
     */
    private int mYear;
    /**
     * num receives the stored phone number in onCreateView and forms the Firestore path
     * Business/<num>/orders held in collection.
     */
    String ExtraCharges, TotalCod, num;
    private int mDay;
    /**
     * 0-based month taken straight from Calendar, which is the form DatePickerDialog also expects.
     * No +1 is applied here; that happens only when a picked date is turned into text.
     */
    private int mMonth;
    /**
     * Firestore handle created with the fragment. loadDataStatus and setSelection build their
     * queries on it.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Row whose click runs loadAllDataForCSV, the Volley export. Anything thrown while that
     * request is built is printed and dropped, so the user sees nothing in that case.
     */
    RelativeLayout down;
    /**
     * Search button. It hides the keyboard and, for non-empty text, runs the Volley search
     * searchTv1. The keyboard's search action is routed to this same click.
     */
    TextView tvSearch;
    /**
     * Set by the cancel handler just before it empties the search box, so that the TextWatcher's
     * empty-text branch skips its own reload. The cancel handler already calls loadOrderStats, so
     * without this flag the list would be requested twice.
     */
    boolean isCancelClick = false;
    /**
     * Opens a new OrdersFilterBottomSheet on each click, seeded with the current counts and
     * selectedStatus.
     */
    RelativeLayout rlSpinner;
    /**
     * Excel icon whose click runs loadExcelData, the Retrofit export that picks its endpoint from
     * selectedStatus.
     */
    ImageButton ibExcel;
    /**
     * Scratch holder for a tracking status while a row is built. Each row whose status contains
     * "11" overwrites it, so after a load it holds the value from the last such row.
     */
    String updatedStatusOnFireStore;
    /**
     * Marker that setSelection hides for status 0 and shows in each of its non-zero query
     * branches. A status with no branch leaves its visibility as it was.
     */
    RelativeLayout rlRed;
    /**
     * Date range row. searchText hides it while results are shown; the cancel handler and the
     * watcher's empty-text branch show it again.
     */
    RelativeLayout rvDate;
    /**
     * Shows the chosen end date as "dd MMM yy", or the end label after Remove. endDate keeps the
     * yyyy-MM-dd form that is sent to the server.
     */
    TextView txDateEnd;
    /**
     * Loading placeholder. Each load shows and starts it while hiding rcv, and the paths that
     * finish a load hide it again, showing either the list or noOrderFound.
     */
    ShimmerFrameLayout shimmerOrders;
    /**
     * OrdersModel rows from Firestore. loadDataStatus replaces the content with a whole page
     * copied from ordersModelArrayListAll, loadPagination appends to it, and loadDate clears it.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    /**
     * Collects one Firestore page in loadDataStatus. It is cleared first and copied into
     * ordersModelArrayList only after the last document of the page is mapped, so the visible list
     * changes once per page.
     */
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    /**
     * Search results shown by NewOrdersAdapter. searchText assigns a new list on every call, and
     * its callback compares that list by identity with the one it started with, so a response from
     * an older search is ignored.
     */
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();

    /**
     * Set to true before each jump to OrderDetail, and back to false after a Firestore page
     * finishes in loadDataStatus.
     */
    boolean isSentToOrderDetails = false;
    /**
     * Phone number read from NewOTPActivity's preferences. Several methods re-read it before
     * building a Firestore path or a request, and newExcelDownload sends it as the phone
     * parameter.
     */
    String number;
    /**
     * selectedStatus 0 means no status filter. Any other value makes a cleared search reload
     * through loadOrderStatsFilter.
     *
     * Both values are taken from the server response and reset to 0 when the date range is
     * removed.
     *
     * Sent as the page argument of both export requests.
     */
    int currentPage = 0;
    /**
     * Last page number reported by the server. The scroll listener asks for another page only
     * while currentPage is below it. With currentPage 2 and lastPage 3, it bumps currentPage to 3
     * and requests page 3; after that, 3 < 3 fails and paging stops.
     */
    int lastPage = 0;
    // Set while a next-page request is out: scroll events ask for no further page until it answers.
    boolean isPageLoading = false;

    /**
     * Adapter for search results, created only in searchText. filter and the Firestore loaders
     * call it only when it is non-null, so before the first search they skip it.
     */
    NewOrdersAdapter adapter;
    /**
     * Footer that holds pbBottom. loadPagination shows it, and both page loaders hide it once the
     * last row of their page is added.
     */
    RelativeLayout rvBottom;
    /**
     * Rows behind chequeOrdersAdapter. loadOrderStats, loadOrderStatsFilter and searchTv1 clear it
     * and then assign a new list, which their new adapter receives. loadOrdersPagination appends
     * to it. Detail clicks read this field at the moment of the tap.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * Built anew when a full load finishes. loadOrdersPagination reuses it and only calls
     * notifyDataSetChanged after appending rows to arrayList.
     */
    ChequeOrdersAdapter chequeOrdersAdapter;
    /**
     * Firestore query run by loadDataStatus when a status is set, and extended by loadPagination
     * with startAfter. onResume builds a date-bounded default only while it is null. setSelection
     * replaces it on every sheet selection.
     */
    Query query1;
    /**
     * ChequeOrderModel copies of the rows from loadAllDataForCSV. It is cleared at the start of
     * each such export and filled alongside newCsvMainOrdersModelList.
     */
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();

    /**
     * 0 runs a fresh query capped at 100 documents. Any other value reuses query1, which carries
     * no limit.
     *
     * 0 means no status filter and selects the OrdersExcel endpoint. Any other value selects
     * filterOrdersExcel.
     *
     * Holds the active filter code after remapping: 2 becomes 8 and 10 becomes 4.
     *
     * Sent as status_id in the paid-order search.
     */
    int selectedStatus = 0;
    /**
     * Reference to Business/<num>/orders built in onCreateView. onResume builds the default query1
     * on it, so onCreateView must have run first.
     */
    CollectionReference collection;
    /**
     * Button that sets Dashboard.Minimize to false and then opens generic_book_a_packet with the
     * string extra showSheet set to "true".
     */
    Button bookApacket;
    /**
     * Kept in a field so that the sheet's own selection callback can dismiss it before
     * setSelection runs.
     */
    OrdersFilterBottomSheet bottomSheet;
    /**
     * Presence flags for the counts. loadOrderCounts sets a flag to true when its status appears
     * in a response, and nothing here sets a flag back to false, so once set it stays set.
     * loadOrderStats, loadOrderStatsFilter and searchTv1 also set isLostCount to true.
     */
    boolean isPendingCount, isAllCount, isCancelledCount, isShipperCount, isDeliveredCount, isLostCount, isPickedUpCount, isBookedCount, isReturnInCount, isDeliveryCount, isReturnedCount;

    /**
     * Storage permissions that createCsv asks for together, with request code 1.
     */
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * True from the moment createCsv asks for storage permission until createCsv runs again. It
     * prevents a second request in a row: on the retry from onRequestPermissionsResult the flag is
     * still true, so the check falls through to the file write and then clears the flag.
     */
    private boolean storagePermissionAsked;

    /**
     * True while search results are on screen. The scroll listener does nothing while it is set,
     * so reaching the bottom of a result list requests no page.
     */
    boolean isSearchClicked = false;
    /**
     * Set by loadOrderStatsFilter and searchTv1 and cleared by loadOrderStats. The scroll listener
     * pages only while it is false, because loadOrdersPagination always asks for status "all" and
     * would otherwise append unfiltered rows to a filtered or searched list.
     */
    boolean isDataSearched = false;
    /**
     * Rows collected for the CSV export. The list is cleared at the start of every loadExcelData
     * call.
     *
     * Rows exported by createCsv, in list order.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    /**
     * One dialog field shared by every export and by searchText's callbacks. Each export creates a
     * new dialog, and the paths that finish call dismiss on whichever dialog the field holds at
     * that time.
     */
    ProgressDialog progressDialog;
    /**
     * Cancel button, shown while searching. Its handler leaves search mode and reloads the
     * unfiltered first page.
     */
    ImageButton cancel;
    /**
     * Scroll row that holds the status chips. searchText hides it, and it is shown again when the
     * search is cleared.
     */
    HorizontalScrollView hsv;
    /**
     * Empty-state view shown in place of rcv when a load returns no rows or fails.
     */
    RelativeLayout noOrderFound;

    /**
     * Builds the fragment through setArguments, so the two strings are kept in the arguments
     * bundle and still reach onCreate when the system recreates the fragment.
     */
    public static AllPendingOrders newInstance(String param1, String param2) {
        AllPendingOrders fragment = new AllPendingOrders();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the plain constructor instead of
        // newInstance; both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Root view inflated in onCreateView. Several lambdas there name their own parameter v, which
     * hides this field inside those lambdas.
     */
    View v;
    /**
     * Two-digit day and month strings built by chooseEndDate's onDateSet. For example, day 4 gives
     * "04" and picker month index 10 gives "11".
     */
    private String dateFilter, monthFilter;

    /**
     * Builds the screen: applies the saved language, inflates the layout, binds the views, wires
     * every listener and sets the default date range. Nothing here loads orders; onResume does
     * that, so every view the loaders touch must be bound before this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {



        // Runs before inflate so that the inflated layout resolves its strings with the locale
        // setLocale has just applied.
        loadLanguage();

        v = inflater.inflate(R.layout.fragment_all_pending_orders,
                container, false);

        rlSpinner = v.findViewById(R.id.rlSpinner);
        imFil = v.findViewById(R.id.fil);
        down = v.findViewById(R.id.down);
        ibExcel = v.findViewById(R.id.excel);

        // Starts the Retrofit export. loadExcelData picks its endpoint from selectedStatus as it
        // is at the moment of the tap.
        ibExcel.setOnClickListener(view13 -> {
            loadExcelData();
        });

        imFil.setOnClickListener(view12 -> rlSpinner.performClick());

        bookApacket = v.findViewById(R.id.shareOnWhatsapp);

        // Dashboard.Minimize is a static flag on Dashboard and is cleared before the new screen
        // starts. The extra is the string "true", not a boolean, so the receiver has to read it
        // with getStringExtra.
        bookApacket.setOnClickListener(view1 -> {
            Dashboard.Minimize = false ;
            Intent intent = new Intent(mActivity, generic_book_a_packet.class);
            intent.putExtra("showSheet","true");
            startActivity(intent);
        });

        // Opens a new sheet each time with the counts from the last loadOrderCounts response (0
        // for any not yet received) and the current selectedStatus. The sheet reports the picked
        // position through the lambda, which dismisses the sheet before calling setSelection.
        rlSpinner.setOnClickListener(view14 -> {

            bottomSheet = new OrdersFilterBottomSheet( mActivity, allCount, pendingCount, shipperCount, deliveredCount, returnInCount,
                    returnedCount ,  bookedCount, deliveryCount, cancelledCount, pickedUpCount,selectedStatus, lostCount, (position) -> {

                bottomSheet.dismiss();
                setSelection(position);


            } );

            // Shown through the child fragment manager, so the sheet belongs to this fragment
            // rather than to the host activity.
            bottomSheet.show( getChildFragmentManager(), "OrdersFilterBottomSheet" );
        });

        // The phone number is read once here. The loaders read it again before use, so a number
        // changed later in preferences is picked up by them.
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);

        pbBottom = v.findViewById(R.id.pbBottom);
        rvBottom = v.findViewById(R.id.rvBottom);

        all = v.findViewById(R.id.all);
        pending = v.findViewById(R.id.pending);
        accepted = v.findViewById(R.id.accepted);
        shipped = v.findViewById(R.id.shipped);
        hsv = v.findViewById(R.id.Hsv);

        down.setOnClickListener (v -> {
            try {
                loadAllDataForCSV();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        });



        delivered = v.findViewById(R.id.delivered);
        returned = v.findViewById(R.id.returned);
        rvDate = v.findViewById(R.id.rvDate);
        cancelled = v.findViewById(R.id.cancelled);
        rlRed = v.findViewById(R.id.rlRed);
        // All chip: sets bAll and clears every other flag, repaints the chips, then filters.
        // filter reads none of these flags, so it makes no difference whether the flags change
        // before the filter call, as here, or after it, as in the other chips.
        all.setOnClickListener(view -> {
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

            // Filter codes reach NewOrdersAdapter's Filter as strings: "10" for All, and "0", "1",
            // "3", "5", "12" and "2" in the other chips.
            filter("10");

        });
        // Pending chip, filter code "0". Like every chip, its filter call does nothing until a
        // search has created adapter.
        pending.setOnClickListener(view -> {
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

        });
        // The chip handlers change only the adapter filter, the flags and the chip colours. None
        // of them sends a request or changes selectedStatus, which only the sheet sets, through
        // setSelection.
        accepted.setOnClickListener(view -> {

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
        });
        // Shipped chip, filter code "3". Like every chip handler, it paints all the other chips
        // gray.
        shipped.setOnClickListener(view -> {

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
        });
        // Delivered chip, filter code "5".
        delivered.setOnClickListener(view -> {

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
        });
        returned.setOnClickListener(view -> {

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
        });
        // Cancelled chip, filter code "2". setSelection's remap of 2 to 8 applies to sheet
        // positions, not to this chip code.
        cancelled.setOnClickListener(view -> {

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

        });
        txDateStart = v.findViewById(R.id.tvStart);
        shimmerOrders = v.findViewById(R.id.shimmerOrders);

        tvSearch = v.findViewById(R.id.tvSearch);
        cancel = v.findViewById(R.id.cancel);
        txDateEnd = v.findViewById(R.id.tvEnd);
        noOrderFound = v.findViewById(R.id.no);

        search = v.findViewById(R.id.search);

        Date date = new Date();
        // Formatter in the default locale. It is reused below for the month-bound strings, while
        // startDate, endDate and the pickers use Locale.US formatters.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormat .format(date.getTime());

        Calendar.getInstance();
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.add(Calendar.MONTH, 0);
        aCalendar.set(Calendar.DATE,1);

        // Default start, used whenever no start date is chosen. chooseDateStart compares against
        // this same literal to decide whether to open on today, and both Remove buttons reset to
        // it, so all four places must hold the same value.
        startDate = "2020-12-01";
        // num and the collection path come from the stored phone number, so the preferences must
        // already hold it when the view is created.
        num = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        collection = db.collection("Business/"+num+"/orders");

        // The default end is today in yyyy-MM-dd with Locale.US. The local variable has the same
        // name as the field, so the field needs the explicit this. assignment.
        Date todayDate = Calendar.getInstance().getTime();
        String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(todayDate);
        this.endDate = endDate;

        // Leaves search mode: hides the keyboard, clears results and flags, restores the date row
        // and chips, and starts the shimmer. isCancelClick is raised before search.setText(null).
        // When that call fires the watcher with empty text, the watcher clears isCancelClick and
        // sets isSearchClicked back to false instead of reloading, so only the reload below runs.
        cancel.setOnClickListener(view -> {

            // Uses getActivity() here, while the rest of the class uses mActivity. The window
            // token comes from the tapped cancel button itself.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            getActivity().getCurrentFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            ordersModelArrayListSearch.clear();
            isSearchClicked = false;
            isDataSearched = false;
            rvDate.setVisibility(View.VISIBLE);
            hsv.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            tvSearch.setVisibility(View.VISIBLE);
            isSearchClicked = true;
            rcv.setVisibility(View.GONE);
            // Wrapped in try so that a failure here is printed and the remaining cancel steps
            // still run.
            try {
                noOrderFound.setVisibility(View.GONE);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            isCancelClick = true;

            shimmerOrders.setVisibility(View.VISIBLE);
            shimmerOrders.startShimmer();
            search.setText(null);

                // Reloads the unfiltered first page. loadOrderStats always sends "all", so a
                // status chosen in the sheet is not reapplied after a search is cancelled.
                loadOrderStats();

        });
        // When nothing has focus, a throwaway View stands in so that hideSoftInputFromWindow still
        // gets a view to read a token from. Only non-empty text is searched; an empty box does
        // nothing here.
        tvSearch.setOnClickListener(view -> {

            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view1 = mActivity.getCurrentFocus();
            if (view1 == null) {
                view1 = new View(mActivity);
            }
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);

            String query = search.getText().toString();
            if (query != null && query.length() > 0) {
                searchTv1(query);
            }
        });

        try {
            // Maps the keyboard's search action onto tvSearch's click, so both paths hide the
            // keyboard and check for empty text in the same way. Returning true consumes the
            // search action; any other action returns false and keeps its default handling.
            search.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    tvSearch.performClick();
                    return true;
                }
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reacts to every edit. Text longer than five characters starts searchText on each further
        // keystroke: typing a sixth character searches the six-character text, and a seventh
        // starts another search whose result replaces it. One to five characters only show the
        // cancel button. Empty text reloads the list, unless the cancel handler caused it.
        search.addTextChangedListener(new TextWatcher() {


            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s != null && s.length() != 0) {

                    if (s.length() > 5) {

                        isSearchClicked = false;

                        String searchText = s.toString();

                        searchText(searchText);
                    }

                    else {

                        if (s.length() > 0) {

                            cancel.setVisibility(View.VISIBLE);

                        }
                    }

                } else {

                    // A cleared box reloads with the status filter when one is set, and the plain
                    // first page otherwise. Apart from setSelection, this is the only caller of
                    // loadOrderStatsFilter.
                    if (!isCancelClick) {
                        if (selectedStatus != 0){

                            loadOrderStatsFilter();

                        }
                        else{

                            loadOrderStats();
                        }

                    } else {

                        isCancelClick = false;
                    }



                    // Whatever emptied the text, search mode ends and the date row and chips come
                    // back.
                    isSearchClicked = false;
                    rvDate.setVisibility(View.VISIBLE);
                    hsv.setVisibility(View.VISIBLE);
                }

            }



            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }



            @Override

            public void afterTextChanged(Editable s) {

            }

        });



        rcv = v.findViewById(R.id.rcv);

        // load the next page once the list can no longer scroll down
        rcv.getViewTreeObserver().addOnScrollChangedListener(() -> {


            // Runs on every scroll change in the view tree. A page is requested only when the list
            // cannot scroll further down, no search is shown, the list is unfiltered, more pages
            // exist and none is loading. currentPage is bumped before the call because
            // loadOrdersPagination sends it as the page to fetch.
            if(!isSearchClicked){

                if (!rcv.canScrollVertically(1)) {

                    try {
                        if(!isDataSearched){
                            if (currentPage < lastPage && !isPageLoading) {
                                currentPage++;
                                loadOrdersPagination();
                            }
                        }

                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }

                }

                rcv.canScrollVertically(-1);

            }


        });

        Calendar.getInstance();

        // Current month bounds. add(MONTH, 0) leaves the date as it is, setting DATE to 1 moves to
        // the first day, and getActualMaximum then moves to the last day, e.g. day 31 in a 31-day
        // month.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.MONTH, 0);
        calendar1.set(Calendar.DATE,1);

        thisMonthFirstDate = dateFormat.format(calendar1 .getTime());

        calendar1.set(Calendar.DAY_OF_MONTH,calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));

        thisMonthLastDate = dateFormat.format(calendar1 .getTime());

        //last month

        Calendar lastCalendar1 = Calendar.getInstance();
        // Goes back one month before setting day 1. From day 31 of a month whose predecessor has
        // 30 days, add clamps to day 30, and setting DATE to 1 then gives the first day whatever
        // that clamp did.
        lastCalendar1.add(Calendar.MONTH, -1);
        lastCalendar1.set(Calendar.DATE,1);

        lastMonthFirstDate = dateFormat.format(lastCalendar1 .getTime());

        lastCalendar1.set(Calendar.DAY_OF_MONTH,lastCalendar1.getActualMaximum(Calendar.DAY_OF_MONTH));

        lastMonthLastDate = dateFormat.format(lastCalendar1 .getTime());

        LinearLayout linearStart = v.findViewById(R.id.linearStart);

        LinearLayout linearEnd = v.findViewById(R.id.linearEnd);

        // The date rows open the pickers. The end picker is bounded below by startDate and above
        // by today; the start picker is bounded above by endDate.
        linearEnd.setOnClickListener(v1 -> chooseEndDate());
        linearStart.setOnClickListener(v12 -> chooseDateStart());

        String startDate = txDateStart.getText().toString();
        String endDate1 = txDateStart.getText().toString();

        return v;
    }

    /**
     * Runs on every return to the screen, so coming back from OrderDetail reloads the counts and
     * the first unfiltered page. query1 is built here only while it is null; once setSelection has
     * replaced it, this default is not rebuilt.
     */
    @Override
    public void onResume() {
        if (query1 == null) {
            // created_at is compared as text, which orders by time for "yyyy-MM-dd HH:mm:ss"
            // strings. Appending 00:00:00 and 23:59:59 makes both end days inclusive, so an order
            // stamped 23:59:59 on the end day still matches.
            query1 = collection.orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59");
        }

        // Counts and the first page are two independent requests, and either may answer first. The
        // sheet uses whatever counts have arrived by the time it opens.
        loadOrderCounts();
        loadOrderStats();
        super.onResume();
    }

    /**
     * Loads orders straight from Firestore into OrdersModel rows. With no status set, it runs a
     * fresh date-bounded query limited to the 100 newest documents; otherwise it runs query1 as
     * built by setSelection. Each page replaces ordersModelArrayList as a whole and then reapplies
     * the active chip's filter code.
     */
    private void loadDataStatus(String startDate, String endDate) {
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);
        // The parameters are overwritten with the fields, so the query always uses the range held
        // by the fragment, whatever the caller passed.
        startDate = this.startDate;
        endDate = this.endDate;
        number = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        if (selectedStatus == 0) {
            db.collection(("Business" + "/" + number + "/" + "orders" + "/"))
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .limit(100)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {
                                    List<String> list = new ArrayList<>();
                                    Map<String, Object> docData = new HashMap<>();
                                    List<HashMap<String, Object>> listD = new ArrayList<>();
                                    // list.size() > 99 first holds on the 100th document, so with
                                    // limit(100) lastVisible becomes the last document of a full
                                    // page. A shorter page leaves lastVisible at whatever value it
                                    // had before.
                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        list.add(document.getId());
                                        listD.add((HashMap<String, Object>) document.getData());
                                        if (list.size() > 99) {
                                            lastVisible = document;
                                        }
                                    }
                                    Log.d(AppSignatureHashHelper.TAG, list.toString());
                                    if (listD.size() > 0) {
                                        int sizeFetched = listD.size();
                                        for (int m = 0; m < sizeFetched; m++) {
                                            OrdersModel ordersModel = new OrdersModel();
                                            // amount, created_at, status and products_count are
                                            // cast to String, so these fields must be stored as
                                            // strings; any other type throws ClassCastException
                                            // inside the listener.
                                            ordersModel.setPriceList((String) listD.get(m).get("amount"));
                                            // Only two stored forms of order_id are handled: the
                                            // first cast covers a string, and the fallback covers
                                            // a whole number read as Long.
                                            try {
                                                ordersModel.setOrderNumberList((String) listD.get(m).get("order_id"));
                                            } catch (Exception e) {
                                                // order_id may be stored as a number
                                                ordersModel.setOrderNumberList(String.valueOf((Long) listD.get(m).get("order_id")));
                                            }
                                            ordersModel.setDateList((String) listD.get(m).get("created_at"));
                                            String status = (String) listD.get(m).get("status");
                                            // contains is a substring test, so "11" matches any
                                            // status text that holds those two digits in a row.
                                            // Only then are the tracking fields copied; every
                                            // other row has both tracking fields set to null
                                            // explicitly.
                                            if (status != null && status.contains("11")) {
                                                updatedStatusOnFireStore = (String) listD.get(m).get("tracking_status");
                                                ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                try {
                                                    // courier_status_id is read only when the key exists
                                                    // and is cast to String. A failed cast is printed
                                                    // and leaves the new tracking status unset.
                                                    if (listD.get(m).containsKey("courier_status_id")) {
                                                        ordersModel.setNewTrackingStatus((String) listD.get(m).get("courier_status_id"));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ordersModel.setTrackingStatus(null);
                                                ordersModel.setNewTrackingStatus(null);
                                            }
                                            ordersModel.setStatusList((String) listD.get(m).get("status"));
                                            // Every row gets the same fixed image address.
                                            ordersModel.setUrllist("https://shop-images.example/148811234127245499.jpg");
                                            ArrayList<HashMap<String, Object>> itemp = new ArrayList<>();
                                            // items must be present, because size() is called on
                                            // it.
                                            itemp = (ArrayList<HashMap<String, Object>>) listD.get(m).get("items");
                                            int sizeProducts = itemp.size();
                                            ordersModel.setItemCountList((String) listD.get(m).get("products_count"));
                                            // A missing external_reference_no is shown as "N/A".
                                            if (listD.get(m).containsKey("external_reference_no")) {
                                                ordersModel.setExternalRef((String) listD.get(m).get("external_reference_no"));
                                            } else {
                                                ordersModel.setExternalRef("N/A");
                                            }
                                            // payment_status "1" means COD and any other value
                                            // means Online; a document without the field also
                                            // counts as COD. A present value must be a non-null
                                            // string, because equals is called on it.
                                            if (listD.get(m).containsKey("payment_status")) {
                                                String paymentStatusFromBI = (String) listD.get(m).get("payment_status");
                                                if (paymentStatusFromBI.equals("1")) {
                                                    ordersModel.setPaymentType("COD");
                                                } else {
                                                    ordersModel.setPaymentType("Online");
                                                }
                                            } else {
                                                ordersModel.setPaymentType("COD");
                                            }
                                            // Customer name and phone are copied only when their
                                            // keys are present, so absent fields keep the model's
                                            // own defaults.
                                            if (listD.get(m).containsKey("name")) {
                                                ordersModel.setCustomerName((String) listD.get(m).get("name"));
                                            }
                                            if (listD.get(m).containsKey("phone")) {
                                                ordersModel.setCustomerPhone((String) listD.get(m).get("phone"));
                                            }


                                            ordersModelArrayListAll.add(ordersModel);
                                            // After the last document the page is published in one
                                            // step: ordersModelArrayList is replaced with the
                                            // collected rows, the search adapter is notified, and
                                            // the chip filter is reapplied from the flags. For
                                            // example, with bShipped set, the rows are filtered
                                            // with "3".
                                            if (m == sizeFetched - 1) {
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

                                            }
                                        }
                                    } else {
                                        // No documents in range: the shimmer stops and the empty
                                        // view is shown.
                                        showNoOrderFound(true);

                                    }
                                }
                        }
                    });
        } else {
            // Depending on the branch setSelection took, query1 carries a status condition with or
            // without limit(100), so this fetch can return more than 100 documents at once.
            if (query1 != null) {
                query1.get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                    if (task.isSuccessful()) {
                                        List<String> list = new ArrayList<>();
                                        Map<String, Object> docData = new HashMap<>();
                                        List<HashMap<String, Object>> listD = new ArrayList<>();
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            list.add(document.getId());
                                            listD.add((HashMap<String, Object>) document.getData());
                                            // Same cursor rule as the branch above: only a fetch
                                            // of at least 100 documents moves lastVisible, and it
                                            // ends on the last document fetched.
                                            if (list.size() > 99) {
                                                lastVisible = document;
                                            }
                                        }
                                        Log.d(AppSignatureHashHelper.TAG, list.toString());
                                        if (listD.size() > 0) {
                                            int sizeFetched = listD.size();
                                            for (int m = 0; m < sizeFetched; m++) {
                                                OrdersModel ordersModel = new OrdersModel();
                                                ordersModel.setPriceList((String) listD.get(m).get("amount"));
                                                try {
                                                    ordersModel.setOrderNumberList((String) listD.get(m).get("order_id"));
                                                } catch (Exception e) {
                                                    // order_id may be stored as a number
                                                    ordersModel.setOrderNumberList(String.valueOf((Long) listD.get(m).get("order_id")));
                                                }
                                                ordersModel.setDateList((String) listD.get(m).get("created_at"));
                                                String status = (String) listD.get(m).get("status");
                                                if (status != null && status.contains("11")) {
                                                    updatedStatusOnFireStore = (String) listD.get(m).get("tracking_status");
                                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                                    try {
                                                        if (listD.get(m).containsKey("courier_status_id")) {
                                                            ordersModel.setNewTrackingStatus((String) listD.get(m).get("courier_status_id"));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    ordersModel.setTrackingStatus(null);
                                                    ordersModel.setNewTrackingStatus(null);
                                                }
                                                ordersModel.setStatusList((String) listD.get(m).get("status"));
                                                ordersModel.setUrllist("https://shop-images.example/148811234127245499.jpg");
                                                ArrayList<HashMap<String, Object>> itemp = new ArrayList<>();
                                                itemp = (ArrayList<HashMap<String, Object>>) listD.get(m).get("items");
                                                int sizeProducts = itemp.size();
                                                ordersModel.setItemCountList((String) listD.get(m).get("products_count"));
                                                if (listD.get(m).containsKey("external_reference_no")) {
                                                    ordersModel.setExternalRef((String) listD.get(m).get("external_reference_no"));
                                                } else {
                                                    ordersModel.setExternalRef("N/A");
                                                }
                                                if (listD.get(m).containsKey("payment_status")) {
                                                    String paymentStatusFromBI = (String) listD.get(m).get("payment_status");
                                                    if (paymentStatusFromBI.equals("1")) {
                                                        ordersModel.setPaymentType("COD");
                                                    } else {
                                                        ordersModel.setPaymentType("Online");
                                                    }
                                                } else {
                                                    ordersModel.setPaymentType("COD");
                                                }
                                                if (listD.get(m).containsKey("payment_status")) {
                                                    String paymentStatusFromBI = (String) listD.get(m).get("payment_status");
                                                    if (paymentStatusFromBI.equals("1")) {
                                                        ordersModel.setPaymentType("COD");
                                                    } else {
                                                        ordersModel.setPaymentType("Online");
                                                    }
                                                } else {
                                                    ordersModel.setPaymentType("COD");
                                                }
                                                if (listD.get(m).containsKey("name")) {
                                                    ordersModel.setCustomerName((String) listD.get(m).get("name"));
                                                }
                                                if (listD.get(m).containsKey("phone")) {
                                                    ordersModel.setCustomerPhone((String) listD.get(m).get("phone"));
                                                }

                                                ordersModelArrayListAll.add(ordersModel);
                                                if (m == sizeFetched - 1) {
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

                                                }
                                            }
                                        } else {
                                            showNoOrderFound(true);

                                        }
                                    }
                            }
                        });
            }
        }
    }

    /**
     * mActivity is taken from getActivity() once the fragment is attached. Attach happens before
     * onCreate and onCreateView, so the field is already set for them.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Clears mActivity. A network callback that arrives after this sees null; the callbacks that
     * wrap their use of mActivity in try blocks print the resulting exception instead of showing
     * anything.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Puts the list into its loading state: hides rcv and the empty view, empties
     * ordersModelArrayList, starts the shimmer and reads the phone number again. It sends no
     * request itself.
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
     * Ends a load either way. The shimmer always stops; true swaps the list for the empty view,
     * and false does the reverse.
     */
    public void showNoOrderFound(boolean bNoOrderFound) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (bNoOrderFound) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the Firestore page after document x, using query1 with limit 100, and appends it to
     * ordersModelArrayList. It runs only while lastVisible is set. Every document moves
     * lastVisible, so it ends on the page's last document. A page of 100 leaves it there for the
     * next call; a shorter page, such as 37 documents, or an empty one sets it to null and ends
     * paging.
     */
    private void loadPagination(final DocumentSnapshot x, String startDate, String endDate) {
        if (lastVisible != null) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);
            query1
                    .limit(100)
                    .startAfter(x)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {

                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                Map<String, Object> docData = new HashMap<>();
                                List<HashMap<String, Object>> listD = new ArrayList<>();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    list.add(document.getId());
                                    listD.add((HashMap<String, Object>) document.getData());
                                    lastVisible = document;
                                }
                                Log.d(AppSignatureHashHelper.TAG, list.toString());
                                if (listD.size() > 0) {
                                    int sizeFetched = listD.size();
                                    for (int m = 0; m < sizeFetched; m++) {
                                        OrdersModel ordersModel = new OrdersModel();
                                        ordersModel.setPriceList((String) listD.get(m).get("amount"));
                                        try {
                                            ordersModel.setOrderNumberList((String) listD.get(m).get("order_id"));
                                        } catch (Exception e) {
                                            // order_id may be stored as a number
                                            ordersModel.setOrderNumberList(String.valueOf((Long) listD.get(m).get("order_id")));
                                        }
                                        ordersModel.setDateList((String) listD.get(m).get("created_at"));
                                        String status = (String) listD.get(m).get("status");
                                        if (status != null && status.contains("11")) {
                                            updatedStatusOnFireStore = (String) listD.get(m).get("tracking_status");
                                            ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                if (listD.get(m).containsKey("courier_status_id")) {
                                                    ordersModel.setNewTrackingStatus((String) listD.get(m).get("courier_status_id"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);
                                        }
                                        ordersModel.setStatusList((String) listD.get(m).get("status"));
                                        ordersModel.setUrllist("https://shop-images.example/148811234127245499.jpg");
                                        ArrayList<HashMap<String, Object>> itemp = new ArrayList<>();
                                        itemp = (ArrayList<HashMap<String, Object>>) listD.get(m).get("items");
                                        int sizeProducts = itemp.size();
                                        ordersModel.setItemCountList((String) listD.get(m).get("products_count"));
                                        if (listD.get(m).containsKey("external_reference_no")) {
                                            ordersModel.setExternalRef((String) listD.get(m).get("external_reference_no"));
                                        } else {
                                            ordersModel.setExternalRef("N/A");
                                        }
                                        if (listD.get(m).containsKey("payment_status")) {
                                            String paymentStatusFromBI = (String) listD.get(m).get("payment_status");
                                            if (paymentStatusFromBI.equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }
                                        if (listD.get(m).containsKey("payment_status")) {
                                            String paymentStatusFromBI = (String) listD.get(m).get("payment_status");
                                            if (paymentStatusFromBI.equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }
                                        if (listD.get(m).containsKey("name")) {
                                            ordersModel.setCustomerName((String) listD.get(m).get("name"));
                                        }
                                        if (listD.get(m).containsKey("phone")) {
                                            ordersModel.setCustomerPhone((String) listD.get(m).get("phone"));
                                        }

                                        // Rows are appended, not replaced, so earlier pages stay
                                        // above the new ones. notifyDataSetChanged runs once,
                                        // after the last row.
                                        ordersModelArrayList.add(ordersModel);
                                        if (m == sizeFetched - 1) {
                                            pbBottom.setVisibility(View.GONE);
                                            rvBottom.setVisibility(View.GONE);
                                            // a short page means there is nothing more to load
                                            if (listD.size() < 100) {
                                                lastVisible = null;
                                            }
                                            if (adapter != null)
                                                adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    lastVisible = null;
                                }
                            } else {
                                task.getException().toString().length();
                            }
                        }
                    });
        }
    }

    /**
     * Opens the start picker on the chosen start date, or on today while startDate still holds the
     * default or cannot be parsed. The picked date becomes yyyy-MM-dd text, is shown as "dd MMM
     * yy", and reloads the list only when an end date has also been picked.
     */
    private void chooseDateStart() {

        final Calendar c = Calendar.getInstance();
        Date date = null;

        // The default start counts as no choice, so the picker then opens on today instead of on
        // the default.
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsedStart = null;
            try {
                parsedStart = format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A start that cannot be parsed leaves the calendar on today.
            if (parsedStart != null) {
                c.setTime(parsedStart);
            }
        }

        // The picker fields are filled from the calendar prepared above, so a chosen start reopens
        // on itself.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day_Of_Month) {

                // Day and month are zero-padded so the text has the same form as the created_at
                // strings it is compared with. Day 5 with picker month index 2 gives d1 "05" and
                // m1 "03".
                if (day_Of_Month < 10) {
                    d1 = String.valueOf(day_Of_Month);
                    d1 = "0" + d1;
                } else
                    d1 = String.valueOf(day_Of_Month);

                // DatePicker months are 0-based; adding 1 gives the calendar month used in the
                // text.
                month = month + 1;

                if (month < 10) {
                    m1 = String.valueOf(month);
                    m1 = "0" + m1;
                } else
                    m1 = String.valueOf(month);
                startDate = year + "-" + m1 + "-" + d1;
                // Casts the host to ParentClass to use its formatter, so the host activity must be
                // a ParentClass.
                txDateStart.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;
                // A reload needs both ends picked. Picking only the start updates the label and
                // waits for the end.
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected) {
                    loadOrderStats();
                }
            }

        }, mYear, mMonth, mDay);


        // An existing end date caps the start picker, so a start after the end cannot be chosen.
        if (endDate != null && !endDate.isEmpty()) {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // The maximum is the end day's midnight as parsed, in epoch milliseconds.
                dialog.getDatePicker().setMaxDate(date.getTime());
            }

        }

        // Remove clears the range: start goes back to the default, end to today, both labels to
        // their placeholders and the page counters to 0, and then the unfiltered first page is
        // loaded. isStartSelected and isEndSelected keep their values.
        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // clearing the range resets the start and sets the end to today
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                final Date date = new Date();
                endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });

        // Fixed lower bound for the picker, in epoch milliseconds.
        dialog.getDatePicker().setMinDate(1167591600000L);
        // date is null when endDate was empty or failed to parse; the exception from calling
        // getTime on it is printed and the picker keeps the bounds set so far. Otherwise this sets
        // the same maximum as above a second time.
        try {
            dialog.getDatePicker().setMaxDate(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Not cancelable: the back button and outside taps are ignored, so the dialog closes only
        // through its buttons.
        dialog.setMessage(getString(R.string.start));
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Drops the Firestore cursor, paints the All chip as selected and the rest gray, then puts the
     * list into its loading state through loadDate. The b flags are left unchanged.
     */
    private void loadDateWiseData(boolean bb) {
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
     * Opens the end picker on the current end date, bounded below by the start date and above by
     * today. The picked date is stored as yyyy-MM-dd and shown as "dd MMM yy". The list reloads
     * only when a start date has been picked too.
     */
    private void chooseEndDate() {

        Calendar mcurrentDate = Calendar.getInstance();

        Date eDate = null;
        if (endDate != null && (!endDate.isEmpty())) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                eDate = sdf1.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // An end date that fails to parse leaves the picker on today.
            if (eDate != null) {
                mcurrentDate.setTime(eDate);
            }
        }

        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog mDatePicker = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

                // Zero-pad day and month to two digits
                if (selectedDay < 10) {
                    dateFilter = String.valueOf(selectedDay);
                    dateFilter = "0" + dateFilter;
                } else {
                    dateFilter = String.valueOf(selectedDay);
                }


                // selectedMonth is 0-based, so 1 is added before padding: index 8 gives "09" and
                // index 11 gives "12".
                if (selectedMonth + 1 < 10) {
                    monthFilter = String.valueOf(selectedMonth + 1);
                    monthFilter = "0" + monthFilter;
                } else {
                    monthFilter = String.valueOf(selectedMonth + 1);
                }
                endDate = selectedYear + "-" + (monthFilter) + "-" + dateFilter;
                // Same ParentClass cast as in the start picker, so the host must be a ParentClass
                // here too.
                txDateEnd.setText(((ParentClass) getActivity()).dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                isEndSelected = true;
                // Both strings are always non-empty at this point, so isStartSelected alone
                // decides whether the pick reloads.
                if (startDate != null && (startDate.length() > 0) && (endDate != null) && (endDate.length() > 0)) {
                    if (isStartSelected) {
                        loadOrderStats();
                    }
                }

            }
        }, mYear, mMonth, mDay);

        Date sDate = null;

        // The current start, including the default, becomes the picker's minimum, so the end can
        // never be set before it.
        if (startDate != null && (!startDate.isEmpty())) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                sDate = sdf2.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            if (sDate != null) {
                // The minimum is the start day's midnight in epoch milliseconds.
                mDatePicker.getDatePicker().setMinDate(sDate.getTime());

            }
        }
        // "Remove" resets the date range and reloads the orders
        mDatePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "2020-12-01";

                txDateStart.setText(getString(R.string.start));
                Date currentTime = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                endDate = df.format(currentTime.getTime());
                txDateEnd.setText(getString(R.string.end));

                // Page counters go back to 0 before the reload, and loadOrderStats then takes new
                // values from the response.
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();

            }


        });
        // The end cannot lie in the future: the maximum is the current time.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDatePicker.setMessage(getString(R.string.end));
        mDatePicker.setCancelable(false);
        mDatePicker.show();

    }

    /**
     * Re-formats a date string from one pattern to another, with Locale.US on both sides, so month
     * names come out in English whatever the app locale. Month "03" in a yyyy-MM-dd input prints
     * as "Mar" under "dd MMM yy". Input that does not parse is logged and returned unchanged.
     */
    public String dateFormat_month_eng(String from, String to, String input) {
        SimpleDateFormat sdfamerica = new SimpleDateFormat(from, Locale.US);
        SimpleDateFormat sdfresult = new SimpleDateFormat(to, Locale.US);
        try {
            Date d = sdfamerica.parse(input);

            if (d != null) {
                return sdfresult.format(d);

            } else {
                return input;
            }
        } catch (ParseException exception) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return input;
    }

    /**
     * Fetches per-status counts for the current range and fills the count fields used by the
     * filter sheet. Status names are matched case-insensitively against a fixed list; an unknown
     * name is skipped, and a name that appears twice keeps its last count. A failed HTTP status
     * shows a toast and keeps the old counts.
     */
    private void loadOrderCounts() {

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The token comes from shared preferences under "dokaanToken"; if none is stored, empty
        // text is sent.
        Call<StatusCountReponse> apiResponse = apiService.getOrderStatusCounts(SharedPreferenceClass.getValue("dokaanToken", ""), startDate, endDate, "0");
        apiResponse.enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, Response<StatusCountReponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (!response.isSuccessful()) {
                    try {
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    StatusCountReponse servicereponse = response.body();
                    // The body is wrapped in ApiResponse and read straight back out with getData.
                    // The counts list is then the body's own getData.
                    ApiResponse<StatusCountReponse> ss = new ApiResponse<>(servicereponse);
                    StatusCountReponse responseData = ss.getData();


                    // A body without a data list leaves every count unchanged.
                    if (responseData.getData() != null) {

                        for (int j = 0; j < responseData.getData().size(); j++) {

                            StatusData statusData = responseData.getData().get(j);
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
                }
            }

            @Override
            public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                // The cast and the call are inside try, so a detached fragment (whose mActivity is
                // null) or a host that is not a ParentClass only prints the exception.
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Loads the first page of all orders for the current range from the filter endpoint and
     * rebuilds the list with a fresh ChequeOrdersAdapter. It clears isDataSearched, which
     * re-enables scroll paging, and takes currentPage and lastPage from the response so that
     * loadOrdersPagination can continue from there.
     */
    private void loadOrderStats() {

        isDataSearched = false;
        // clear empties the list the old adapter still holds before a new list is assigned, so the
        // old adapter has no rows while the request runs.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();

        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        // isLostCount is set to true before the request, whatever the counts response said.
        isLostCount = true;

        NewOTPActivity.getPREF_PhoneNumber(mActivity);

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // Page 0 is sent for the first request; the current page from the response then replaces
        // it.
        currentPage = 0;
        // Arguments in order: token, status "all", start date, end date, "0", page.
        Call<FilterOrderResponse> apiResponse = apiService.filterOrders(SharedPreferenceClass.getValue("dokaanToken", ""),
                "all",
                startDate,
                endDate,
                "0",
                currentPage
        );
        apiResponse.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (!response.isSuccessful()) {

                        // A non-2xx HTTP status shows a toast and the empty view. The whole
                        // callback is inside try, so a detached fragment only prints.
                        Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);

                    } else {
                        FilterOrderResponse servicereponse = response.body();
                        ApiResponse<FilterOrderResponse> ss = new ApiResponse<>(servicereponse);
                        FilterOrderResponse responseData = ss.getData();
                        try {

                            // Rows are built only when the body, its data and the orders list all
                            // exist.
                            if (responseData != null && responseData.getData() != null && responseData.getData().getOrders() != null) {

                                if (responseData.getData().getOrders().size() > 0) {
                                    // The page counters come from the server only when orders came
                                    // back. An empty page leaves currentPage at 0, as set before
                                    // the call, and lastPage unchanged.
                                    currentPage = responseData.getData().getCurrentPage();
                                    lastPage = responseData.getData().getLastPage();
                                    for (int i = 0; i < responseData.getData().getOrders().size(); i++) {
                                        OrderItem orderItem = responseData.getData().getOrders().get(i);
                                        ChequeOrderModel temp = null;
                                        try {
                                            temp = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The order id is stored both as cheque_no and as
                                        // order_no, and detail taps read order_no. For every row,
                                        // weight is fixed to "1" and the other and pending charges
                                        // are set to empty text.
                                        temp.setCheque_no(orderItem.getOrderId());
                                        try {
                                            temp.setPrice(orderItem.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setCourier_status(orderItem.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setStatus(String.valueOf(orderItem.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setOrder_no(orderItem.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setPayment_mode(orderItem.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setOrder_date(orderItem.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            temp.setTracking_no(orderItem.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The order source sets the reseller flags. Null marks the
                                        // row as not a reseller order. Any non-null source copies
                                        // the reseller name first. "0" clears both flags. "1"
                                        // marks a reseller order from a reseller, with store name
                                        // and source URL. "2" marks a reseller order not from a
                                        // reseller, with the same store fields. Any other value
                                        // sets no flag.
                                        try {
                                            try {
                                                if (orderItem.getOrderSource() == null) {
                                                    temp.setResellerOrder(false);
                                                } else {
                                                    try {
                                                        temp.setResellerName(orderItem.getResellerName());
                                                    } catch (Exception e) {

                                                        e.printStackTrace();
                                                    }
                                                    String resellerName = "";
                                                    if (orderItem.getOrderSource().equals("0")) {
                                                        temp.setResellerOrder(false);
                                                        temp.setFromReseller(false);
                                                    } else if (orderItem.getOrderSource().equals("1")) {
                                                        try {
                                                            resellerName = orderItem.getOtherStoreBusinessName();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        temp.setStoreUrl(orderItem.getOrderSourceName());
                                                        temp.setFromReseller(true);
                                                        temp.setResellerOrder(true);
                                                        temp.setStoreNam(resellerName);
                                                    } else if (orderItem.getOrderSource().equals("2")) {
                                                        try {
                                                            resellerName = orderItem.getOtherStoreBusinessName();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        temp.setFromReseller(false);
                                                        temp.setResellerOrder(true);
                                                        temp.setStoreNam(resellerName);
                                                        temp.setStoreUrl(orderItem.getOrderSourceName());
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            temp.setPending_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            temp.setGateway(orderItem.getGatewayId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Each model is added even when some of its setters
                                        // failed; only the fields whose setter completed are
                                        // filled.
                                        arrayList.add(temp);

                                        Log.i("size", String.valueOf(i));
                                        // The adapter is built once, after the last row, so it
                                        // receives the complete list. It gets the arrayList object
                                        // itself, which paging later appends to.
                                        if (i == responseData.getData().getOrders().size() - 1) {

                                            chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, mActivity, false, new ordersInterface() {
                                                @Override
                                                public void cancelOrder(int position) {

                                                }

                                                @Override
                                                public void details(int i) {
                                                    // A row tap opens OrderDetail with that row's
                                                    // order_no as the "id" extra, read from arrayList at
                                                    // tap time.
                                                    isSentToOrderDetails = true;
                                                    new ChequeOrderModel();

                                                    String order_id = arrayList.get(i).getOrder_no();
                                                    Intent intent = new Intent(mActivity, OrderDetail.class);
                                                    intent.putExtra("id", order_id);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void acceptOrder(String orderId) {

                                                }
                                            });

                                            // A fresh vertical layout manager is attached with
                                            // every new adapter.
                                            rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // An empty orders list shows the empty view; the page counters
                                    // stay as described above.
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A body without usable order data is handled by its code: 404
                                // shows the empty view, and 401 asks the host activity to refresh
                                // the token.
                                if (responseData.getCode() == 404) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                } else if (responseData
                                        .getCode() == 401) {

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
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                try {
                    ((ParentClass) mActivity).showError(mActivity, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same load as loadOrderStats, but for the status in selectedStatus, sent as decimal text (5
     * as "5"). It sets isDataSearched, which keeps scroll paging off for the filtered list, and
     * returns early on every outcome that has no rows. Each order is mapped in its own try, and
     * the loop stops at the first order whose mapping fails outside the per-field tries.
     */
    private void loadOrderStatsFilter() {
        isDataSearched=true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList=new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount=true;

        NewOTPActivity.getPREF_PhoneNumber(mActivity);

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        currentPage = 0;
        // Arguments in order: token, status text, start date, end date, "0" and page 0; only the
        // status differs from loadOrderStats.
        Call<FilterOrderResponse> call = apiService.filterOrders(
                SharedPreferenceClass.getValue("dokaanToken",""),
                String.valueOf(selectedStatus),
                startDate,
                endDate,
                "0", currentPage
        );

        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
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

                       // The body goes through ApiResponse and straight back out.
                       FilterOrderResponse apiResponse = new ApiResponse<>(response.body()).getData();

                        try {
                            // Only a body with a non-empty orders list goes on to the loop below.
                            // Every other outcome returns from here: 404 shows the empty view, 401
                            // asks for a token refresh, and any other code changes nothing on
                            // screen.
                            if (apiResponse != null && apiResponse.getData() != null && apiResponse.getData().getOrders() != null) {

                                if (apiResponse.getData().getOrders().size() > 0) {
                                    // The counters are stored here, but isDataSearched keeps the
                                    // scroll listener from paging, so they matter only after a
                                    // later unfiltered load.
                                    currentPage = apiResponse.getData().getCurrentPage();
                                    lastPage = apiResponse.getData().getLastPage();


                                } else {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                    return;
                                }
                            } else if (apiResponse.getCode() == 404) {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                                return;
                            }else if(apiResponse.getCode() == 401){
                                try{
                                    ((ParentClass) mActivity).refreshToken(mActivity);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                return;
                            }
                            else {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                    // Each row is mapped the same way as in loadOrderStats.
                    for (int i=0;i<apiResponse.getData().getOrders().size();i++){
                        try {
                            OrderItem orderItem = (OrderItem) apiResponse.getData().getOrders().get(i);
                            ChequeOrderModel invoicePaymentReleaseModel = null;
                            try {
                                invoicePaymentReleaseModel = new ChequeOrderModel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            invoicePaymentReleaseModel.setCheque_no(orderItem.getOrderId());
                            try {
                                invoicePaymentReleaseModel.setPrice(orderItem.getPrice());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setOther_charges("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setCourier_status(orderItem.getStatus());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setStatus(String.valueOf(orderItem.getStatusId()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setOrder_no(orderItem.getOrderId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setWeight("1");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setPayment_mode(orderItem.getPaymentMode());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setOrder_date(orderItem.getCreatedAt());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setTracking_no(orderItem.getTrackingNo());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                    // A null source marks the row as not a reseller order. For "1"
                                    // and "2", a failure while reading the other store's name
                                    // falls back to empty text.
                                    String source = orderItem.getOrderSource();
                                if (source != null) {
                                    try {
                                        invoicePaymentReleaseModel.setResellerName(orderItem.getResellerName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (source.equals("0")) {
                                            invoicePaymentReleaseModel.setFromReseller(false);
                                            invoicePaymentReleaseModel.setResellerOrder(false);
                                        } else if (source.equals("1")) {
                                            String store_name;
                                            try {
                                                store_name = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                store_name = "";
                                            }
                                            try {
                                                invoicePaymentReleaseModel.setStoreUrl(orderItem.getOrderSourceName());
                                                invoicePaymentReleaseModel.setFromReseller(true);
                                                invoicePaymentReleaseModel.setResellerOrder(true);
                                                invoicePaymentReleaseModel.setStoreNam(store_name);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (source.equals("2")) {
                                            String store_name;
                                            try {
                                                store_name = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                store_name = "";
                                            }
                                            try {
                                                invoicePaymentReleaseModel.setFromReseller(false);
                                                invoicePaymentReleaseModel.setResellerOrder(true);
                                                invoicePaymentReleaseModel.setStoreNam(store_name);
                                                invoicePaymentReleaseModel.setStoreUrl(orderItem.getOrderSourceName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    invoicePaymentReleaseModel.setResellerOrder(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setPending_charges("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setGateway(orderItem.getGatewayId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                invoicePaymentReleaseModel.setTracking_no(orderItem.getTrackingNo());
                            } catch (Exception e) {

                            }
                            // Added only after every field step has run; a failure outside those
                            // steps breaks the loop before this line is reached.
                            arrayList.add(invoicePaymentReleaseModel);
                            Log.i("size", String.valueOf(i) );

                            // The adapter is built after the last row, so it holds the full
                            // filtered list.
                            if (i==apiResponse.getData().getOrders().size()-1) {
                                chequeOrdersAdapter = new ChequeOrdersAdapter(false,arrayList, mActivity, false, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        isSentToOrderDetails=true;
                                        new ChequeOrderModel();
                                        String id= arrayList.get(position).getOrder_no();
                                        Intent intent = new Intent(mActivity, OrderDetail.class);
                                        intent.putExtra("id", id);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void acceptOrder(String orderNo) {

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
                        catch (Exception e){
                            e.printStackTrace();
                            // an unhandled failure stops processing the remaining orders
                            break;
                        }
                    }
                }
                catch (Exception e){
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
     * Exports the orders of the current range and status to CSV through Retrofit. A progress
     * dialog blocks the screen, the export rows are cleared, and the call goes to
     * filterOrdersExcel when a status is set and to OrdersExcel otherwise. Each returned row is
     * copied into a NewCsvMainOrdersModel, and the last one triggers createCsv, which writes the
     * file and dismisses the dialog.
     */
    private void loadExcelData() {
        // Not cancelable, so the dialog stays until a response path dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // Cleared before the request, so rows from an earlier export are not mixed into this file.
        newCsvMainOrdersModelList.clear();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        // selectedStatus is read once, at the tap; a sheet selection made while the request runs
        // does not change this export.
        if (selectedStatus != 0) {
            String statusFilterVal = String.valueOf(selectedStatus);
            // Status 1 is sent to the export as "0"; every other status goes as its decimal text,
            // e.g. 8 as "8".
            if (statusFilterVal.equals("1")) {
                statusFilterVal = "0";
            }
            // currentPage is the last page the list loaded, which is not always page 0. Both
            // endpoints take "0" and "true" as their last two arguments.
            Call<CsvOrderResponse> call = apiService.filterOrdersExcel(token, statusFilterVal, startDate, endDate,
                    currentPage, "0", "true");
            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    try {
                        // Check if the response is successful
                        if (!response.isSuccessful()) {
                            // On a failed HTTP status the dialog closes and the list area also
                            // switches to the empty view.
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The body is passed through ApiResponse and read back with getData; the
                        // CSV rows are then in the body's own getData list.
                        CsvOrderResponse model = response.body();
                        ApiResponse<CsvOrderResponse> apiResponse = new ApiResponse<>(model);
                        CsvOrderResponse responseBody = apiResponse.getData();
                        // Without rows the dialog is closed before the body's own code is read.
                        if (responseBody == null || responseBody.getData() == null) {
                            progressDialog.dismiss();
                        }

                        if (!(responseBody == null) && !(responseBody.getData() == null) && !(responseBody.getData() == null)) {
                            // Each row is copied field by field, each set in its own try, so a
                            // failing getter leaves only that field unset. This path fills fewer
                            // fields than the unfiltered one: buyer name and number, destination,
                            // payment mode and terms, gateway and every cheque field are not set
                            // on these rows.
                            if (responseBody.getData().size() > 0) {


                                for (int i = 0; i < responseBody.getData().size(); i++) {
                                    CsvOrderResponse.OrderCsv csv = responseBody.getData().get(i);
                                    NewCsvMainOrdersModel newCsvMainOrdersModel = null;
                                    try {
                                        newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // In this path cheque_no gets the order id, while the
                                        // unfiltered path fills it from the upfront cheque.
                                        newCsvMainOrdersModel.setCheque_no(csv.getOrderId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setShipment_type(csv.getShipmentType());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPrice(csv.getPrice());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOther_charges(csv.getOtherCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setCourier_status(csv.getStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setStatus(String.valueOf(csv.getStatusId()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOrder_id(csv.getOrderId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setWeight(csv.getWeight());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setCreated_at(csv.getCreatedAt());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setTracking_no(csv.getTrackingNo());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPending_charges(csv.getPendingCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOrder_status(csv.getStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setDelivery_charges(csv.getDeliveryCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReserve_payment(csv.getReserve_payment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReturn_payment(csv.getReturnPayment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setUpfront_payment(csv.getUpfrontPayment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setExternal_reference_no(csv.getExternalReferenceNo());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                        // createCsv runs once, after the last row. If it has to
                                        // ask for storage permission, it returns without
                                        // dismissing the dialog, which then stays open until the
                                        // permission result brings createCsv back to write the
                                        // file.
                                        if (i == responseBody.getData().size() - 1) {
                                            createCsv();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failure while adding the row or writing the file ends
                                        // the loop and the callback.
                                        return;
                                    }
                                }
                            } else {
                                // Empty list: a toast, the dialog closes, and no file is written.
                                try {
                                    Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (responseBody.getCode() == 404) {


                            Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();

                            return;
                        } else if (responseBody.getCode() == 401) {

                            try {
                                ((ParentClass) mActivity).refreshToken(mActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                            return;
                        }

                    } catch (Exception e) {
                        // Any exception during mapping closes the dialog; rows already collected
                        // stay in the list until the next export clears it.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }


                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        } else {
            // Unfiltered export: status "all", with the same range, page and trailing arguments as
            // the filtered call.
            Call<CsvOrderResponse> call = apiService.OrdersExcel(token, "all", startDate, endDate,
                    currentPage, "0", "true");

            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    try {
                        // Check if the response is successful
                        if (!response.isSuccessful()) {
                            Toast.makeText(mActivity, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                            return;
                        }
                        CsvOrderResponse model = response.body();
                        ApiResponse<CsvOrderResponse> apiResponse = new ApiResponse<>(model);
                        CsvOrderResponse responseBody = apiResponse.getData();
                        // Without rows the dialog is closed before the body's own code is read.
                        if (responseBody == null || responseBody.getData() == null) {
                            progressDialog.dismiss();
                        }

                        if (!(responseBody == null) && !(responseBody.getData() == null) && !(responseBody.getData() == null)) {
                            if (responseBody.getData().size() > 0) {


                                // This path fills every column createCsv writes. Some values are
                                // fixed rather than read: items is "1", and the label, load sheet
                                // and bulk label links, filter date, invoice number, settlement
                                // flag, status date and shipper advice fields are empty text.
                                // status takes the status id as text, while order status, courier
                                // status and tracking status all take getStatus.
                                for (int i = 0; i < responseBody.getData().size(); i++) {
                                    CsvOrderResponse.OrderCsv csv = responseBody.getData().get(i);
                                    NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();

                                    try {
                                        newCsvMainOrdersModel.setGateway_id(String.valueOf(csv.getGatewayId()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPrice(String.valueOf(csv.getPrice()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOrder_id(csv.getOrderId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setTracking_no(csv.getTrackingNo());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setCreated_at(csv.getCreatedAt());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setItems("1");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPayment_mode(csv.getPaymentMode());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setStatus(String.valueOf(csv.getStatusId()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOrder_status(csv.getStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setCourier_status(csv.getStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setBuyer_name(csv.getBuyerName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setLabel_link("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setBuyer_number(csv.getBuyerNumber());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setExternal_reference_no(csv.getExternalReferenceNo());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setFilter_date("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setShipment_type(csv.getShipmentType());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setShipper_advice_return_confirm("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setShipper_advice_remarks("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setWeight(csv.getWeight());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setLoad_sheet_link("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setBulk_label_link("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setShipment_type(csv.getShipmentType());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setDestination(csv.getDestination());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // In this path cheque_no is filled from the upfront
                                        // cheque.
                                        newCsvMainOrdersModel.setCheque_no(csv.getUpfrontCheque());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setInvoice_number("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setIs_settled("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setStatus_date("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // paid and upfront_paid both hold the upfront paid value
                                        // as text.
                                        newCsvMainOrdersModel.setPaid(String.valueOf(csv.getUpfrontPaid()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setTracking_status(csv.getStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setUpfront_payment(csv.getUpfrontPayment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReserve_payment(csv.getReserve_payment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReverse_payment(csv.getReversePayment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReturn_payment(csv.getReturnPayment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setOther_charges(csv.getOtherCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setDelivery_charges(csv.getDeliveryCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPending_charges(csv.getPendingCharges());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setUpfront_cheque(csv.getUpfrontCheque());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setUpfront_paid(String.valueOf(csv.getUpfrontPaid()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setSecond_upfront_cheque(csv.getSecondUpfrontCheque());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReverse_cheque(csv.getReverseCheque());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReserve_cheque(csv.getReserveCheque());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setReserve_payment(csv.getReserve_payment());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPending_charges_cheque(csv.getPendingChargesCheque());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setPayment_terms(csv.getPaymentTerms());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        newCsvMainOrdersModel.setGateway(csv.getGateway());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // As in the filtered path, createCsv runs after the last row.
                                    try {
                                        newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                        if (i == responseBody.getData().size() - 1) {
                                            createCsv();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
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
                        } else if (responseBody.getCode() == 404) {


                            Toast.makeText(mActivity, "No Data found to create csv", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();

                            return;
                        } else if (responseBody.getCode() == 401) {

                            try {
                                ((ParentClass) mActivity).refreshToken(mActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }


                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            });
        }
    }

    /**
     * Fetches page currentPage of all orders for the range and appends it to arrayList, under the
     * existing adapter. The scroll listener reaches this only while isDataSearched is false, that
     * is after loadOrderStats, so the unfiltered "all" request matches the list being extended.
     * isPageLoading blocks further requests until this one answers.
     */
    private void loadOrdersPagination() {
        isPageLoading = true;
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        // The page sent is currentPage, which the scroll listener has already bumped.
        Call<FilterOrderResponse> call = apiService.filterOrders(token, "all", startDate, endDate, "0", currentPage);

        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                // Cleared first, before any branch, so a failed or empty answer still lets the
                // next scroll request a page.
                isPageLoading = false;
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    ApiResponse<FilterOrderResponse> apiResponse = new ApiResponse<>(response.body());
                    FilterOrderResponse filterOrderResponse = apiResponse.getData();
                    if (filterOrderResponse != null && filterOrderResponse.getData() != null && filterOrderResponse.getData().getOrders() != null) {
                        if (filterOrderResponse.getData().getOrders().size() > 0) {
                            // The counters take the server's values, which the scroll listener
                            // compares the next time the list reaches the bottom.
                            currentPage = filterOrderResponse.getData().getCurrentPage();
                            lastPage = filterOrderResponse.getData().getLastPage();
                            for (int i = 0; i < filterOrderResponse.getData().getOrders().size(); i++) {
                                OrderItem current = filterOrderResponse.getData().getOrders().get(i);
                                ChequeOrderModel chequeOrderModel = null;
                                try {
                                    chequeOrderModel = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                chequeOrderModel.setCheque_no(current.getOrderId());

                                try {
                                    chequeOrderModel.setPrice(current.getPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setOther_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setCourier_status(current.getStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setStatus(String.valueOf(current.getStatusId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setOrder_no(current.getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setWeight("1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setPayment_mode(current.getPaymentMode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setOrder_date(current.getCreatedAt());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setTracking_no(current.getTrackingNo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setPending_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setGateway(current.getGatewayId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String orderSource = current.getOrderSource();
                                    if (orderSource != null) {
                                        try {
                                            chequeOrderModel.setResellerName(current.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (orderSource.equals("0")) {
                                            chequeOrderModel.setResellerOrder(false);
                                            chequeOrderModel.setFromReseller(false);
                                        } else if (orderSource.equals("1")) {
                                            String otherStoreBusinessName = "";
                                            try {
                                                otherStoreBusinessName = current.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            chequeOrderModel.setStoreUrl(current.getOrderSourceName());
                                            chequeOrderModel.setFromReseller(true);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(otherStoreBusinessName);
                                        } else if (orderSource.equals("2")) {
                                            String otherStoreBusinessName = "";
                                            try {
                                                otherStoreBusinessName = current.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            chequeOrderModel.setFromReseller(false);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(otherStoreBusinessName);
                                            chequeOrderModel.setStoreUrl(current.getOrderSourceName());

                                        }

                                    } else {
                                        chequeOrderModel.setResellerOrder(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Appended to the list the current adapter already holds, so
                                // notifyDataSetChanged is enough to show the new rows; an adapter
                                // is built only if none exists yet.
                                arrayList.add(chequeOrderModel);

                                if (i == filterOrderResponse.getData().getOrders().size() - 1) {
                                    if (chequeOrdersAdapter != null) {
                                        chequeOrdersAdapter.notifyDataSetChanged();
                                    } else {
                                        chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, mActivity, false, new ordersInterface() {
                                            @Override
                                            public void details(int i) {
                                                isSentToOrderDetails = true;
                                                new ChequeOrderModel();
                                                String chequeNo = arrayList.get(i).getOrder_no();
                                                Intent GotoDetail = new Intent(mActivity, OrderDetail.class);
                                                GotoDetail.putExtra("id", chequeNo);
                                                startActivity(GotoDetail);
                                            }

                                            @Override
                                            public void acceptOrder(String id) {

                                            }

                                            @Override
                                            public void cancelOrder(int pos) {

                                            }
                                        });
                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);
                                    }

                                    rvBottom.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (filterOrderResponse.getCode() == 404) {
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
                    // A failed HTTP status hides the whole list, including the rows of earlier
                    // pages.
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
     * Applies a status chosen in the filter sheet. It clears the Firestore cursor, rebuilds query1
     * for the status (with created_at bounds only when both dates were picked), toggles rlRed, and
     * then reloads from the server: 0 through loadOrderStats and any other value through
     * loadOrderStatsFilter. This method does not run the query1 it builds; the Firestore loaders
     * use it later.
     */
    public void setSelection(int selectedStatus) {
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        CollectionReference colref = db.collection("Business/" + phoneNumber + "/orders");
        lastVisible = null;
        this.selectedStatus = selectedStatus;
        // Position 2 is remapped to 8 in both the local variable and the field, so the branches
        // below test 8 and the filtered request sends "8".
        if (selectedStatus == 2) {
            selectedStatus = 8;
            this.selectedStatus = 8;
        }
        // No status: both the date-bounded query and the unbounded one get limit(100).
        if (selectedStatus == 0) {
            rlRed.setVisibility(View.GONE);
            this.selectedStatus = 0;
            // Date bounds are added only when both ends were picked. The default range held in
            // startDate and endDate is not applied to these queries.
            if (isStartSelected && isEndSelected) {
                this.query1 = colref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .limit(100);
            } else this.query1 = colref
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .limit(100);
        } else if (selectedStatus == 11) {
            // Statuses 11 to 15 filter on courier_status_id equal to the status as text and carry
            // no limit, so loadDataStatus fetches every matching document at once.
            this.selectedStatus = 11;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "11");
            } else {
                // Without picked dates, the status queries cover every date.
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "11");
            }
        } else if (selectedStatus == 12) {
            rlRed.setVisibility(View.VISIBLE);
            this.selectedStatus = 12;
            if (isStartSelected && isEndSelected) {
                this.query1 = colref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "12");
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "12");
            }
        } else if (selectedStatus == 13) {
            this.selectedStatus = 13;
            if (isStartSelected && isEndSelected) {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "13");
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "13");
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (selectedStatus == 14) {
            this.selectedStatus = 14;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "14");
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "14");
            }
        } else if (selectedStatus == 15) {
            this.selectedStatus = 15;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "15");
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("courier_status_id", "15");
            }
        } else if (selectedStatus == 10) {
            // Position 10 filters Firestore on status "12" while the field becomes 4. The local
            // value stays 10, so the dispatch below calls loadOrderStatsFilter, which reads the
            // field and sends "4".
            this.selectedStatus = 4;
            if (isStartSelected && isEndSelected) {
                this.query1 = colref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "12").limit(100);
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("status", "12").limit(100);
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (selectedStatus == 5) {
            // Position 5 filters status "5" with limit 100 and keeps 5 as the field value.
            this.selectedStatus = 5;
            if (isStartSelected && isEndSelected) {
                this.query1 = colref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "5").limit(100);
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("status", "5").limit(100);
            }
            rlRed.setVisibility(View.VISIBLE);
        } else if (selectedStatus == 1) {
            // Position 1 matches status "0" or "1" through whereIn and keeps 1 as the field value.
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59").
                                whereIn("status", Arrays.asList("0", "1")).limit(100);
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("0", "1")).limit(100);
            }
        } else if (selectedStatus == 2) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("2", "4", "6")).limit(100);
            } else {
                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("2", "4", "6")).limit(100);
            }
        } else if (selectedStatus == 17) {
            // Position 17 matches courier_status_id "16" or "17", with limit 100.
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {

                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            } else {

                this.query1 = colref.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            }
        }


        // Position 1 is sent to the server as "0". The field is set to 0 only while
        // loadOrderStatsFilter runs its synchronous part, which reads it when building the call,
        // and is then set back to 1, so the sheet and the exports still see 1.
        if (selectedStatus == 0) {
            loadOrderStats();
        } else if (selectedStatus == 1) {
            this.selectedStatus = 0;
            loadOrderStatsFilter();
            this.selectedStatus = 1;

        } else {
            loadOrderStatsFilter();
        }
    }

    /**
     * Writes newCsvMainOrdersModelList to Documents/csv/AllOrdersList_<yyyy-MM-dd>.csv on shared
     * storage and opens the file. Without a host it does nothing. Without write permission it asks
     * once and returns, and onRequestPermissionsResult calls it again. The file name carries only
     * the day and FileWriter truncates, so a second export on the same day replaces the first.
     */
    private void createCsv() {

        if (mActivity != null) {
            // Only WRITE_EXTERNAL_STORAGE is checked, although both storage permissions are
            // requested.
            int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED && !storagePermissionAsked) {
                // The permission request is asynchronous, and the write waits for its result.
                // Request code 1 identifies it in the result callback.
                storagePermissionAsked = true;
                requestPermissions(PERMISSIONS_STORAGE, 1);
                return;
            }
            // Reset before writing, so the next export can ask again if permission is still
            // missing.
            storagePermissionAsked = false;
            // mkdirs does nothing when the folder already exists, so an existing folder is reused.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");

            folder.mkdirs();
            try {
                Calendar c = Calendar.getInstance();
                // No locale is given, so the date in the file name is formatted with the default
                // locale that setLocale set.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c.getTime());
                String csvName = "AllOrdersList_" + formattedDate + ".csv";
                File file = new File(folder, csvName);
                // try-with-resources closes the FileWriter even when writing throws; the
                // IOException branch then closes the dialog.
                try (FileWriter fileWriter = new FileWriter(file)) {
                    // CSVWriter wraps the FileWriter with its default separator and quoting and
                    // writes each array as one line.
                    CSVWriter csvWriter = new CSVWriter(fileWriter);
                    // 27 columns; each row below lists its 27 values in the same order. The
                    // repeated "Cheque" headings follow Upfront, Reserve, Return and PC in turn,
                    // and the two Adjustment columns take reverse payment and the second upfront
                    // cheque.
                    String header[] = {"#", "Date", "Order", "Reference No", "Tracking Number", "Courier", "Customer Name", "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight", "Amount", "DC", "OC", "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve", "Cheque", "Return", "Cheque", "PC", "Cheque", "Adjustment", "Adjustment Cheque"};
                    csvWriter.writeNext(header);
                    for (int i = 0; i < newCsvMainOrdersModelList.size(); i++) {
                        NewCsvMainOrdersModel newCsvMainOrdersModel = newCsvMainOrdersModelList.get(i);
                        String pending_charges = "";
                        // Each amount is written only when its cheque field is non-empty: pending
                        // charges need pending_charges_cheque, reverse payment needs
                        // second_upfront_cheque, upfront paid needs upfront_cheque, and reserve
                        // payment needs reserve_cheque. A row with upfront_paid "500" and an empty
                        // upfront_cheque gets an empty Upfront/On Delivery column.
                        if (newCsvMainOrdersModel.getPending_charges_cheque() != null && newCsvMainOrdersModel.getPending_charges_cheque().length() > 0) {
                            try {

                                // Falls back to empty text if reading pending charges throws.
                                pending_charges = newCsvMainOrdersModel.getPending_charges();
                            } catch (Exception e) {
                                pending_charges = "";
                            }
                        }

                        String pending_charges_cheque = newCsvMainOrdersModel.getPending_charges_cheque();

                        String reverse_payment = "";
                        if (newCsvMainOrdersModel.getSecond_upfront_cheque() != null && newCsvMainOrdersModel.getSecond_upfront_cheque().length() > 0) {
                            reverse_payment = newCsvMainOrdersModel.getReverse_payment();
                        }
                        String reverse_cheque = newCsvMainOrdersModel.getSecond_upfront_cheque();
                        String upfront_paid = "";
                        if (newCsvMainOrdersModel.getUpfront_cheque() != null && newCsvMainOrdersModel.getUpfront_cheque().length() > 0) {
                            upfront_paid = newCsvMainOrdersModel.getUpfront_paid();
                        }
                        String reserve_payment = "";
                        if (newCsvMainOrdersModel.getReserve_cheque() != null && newCsvMainOrdersModel.getReserve_cheque().length() > 0) {
                            reserve_payment = newCsvMainOrdersModel.getReserve_payment();
                        }
                        // The row number starts at 1 (i + 1). Column 6, Courier, holds the gateway
                        // field, and column 23, the Cheque after Return, holds reverse_cheque.
                        String csvDetails[] = {String.valueOf(i + 1), newCsvMainOrdersModel.getCreated_at(), newCsvMainOrdersModel.getOrder_id(), newCsvMainOrdersModel.getExternal_reference_no(), newCsvMainOrdersModel.getTracking_no(), newCsvMainOrdersModel.getGateway(), newCsvMainOrdersModel.getBuyer_name(), newCsvMainOrdersModel.getBuyer_number(), newCsvMainOrdersModel.getDestination(), newCsvMainOrdersModel.getCourier_status(), newCsvMainOrdersModel.getPayment_mode(), newCsvMainOrdersModel.getShipment_type(), newCsvMainOrdersModel.getWeight(), newCsvMainOrdersModel.getPrice(), newCsvMainOrdersModel.getDelivery_charges(), newCsvMainOrdersModel.getOther_charges(), newCsvMainOrdersModel.getPayment_terms(), upfront_paid, newCsvMainOrdersModel.getUpfront_cheque(), reserve_payment, newCsvMainOrdersModel.getReserve_cheque(), newCsvMainOrdersModel.getReturn_payment(), newCsvMainOrdersModel.getReverse_cheque(), pending_charges, pending_charges_cheque, reverse_payment, reverse_cheque};
                        csvWriter.writeNext(csvDetails);
                        // On the last row the dialog closes, the writer is closed so its buffer
                        // reaches the file before a viewer opens it, and the preview starts. An
                        // empty list writes only the header and skips these three steps.
                        if (i == newCsvMainOrdersModelList.size() - 1) {
                            progressDialog.dismiss();
                            csvWriter.close();
                            // previewPdf receives mActivity, which was checked for null at the top
                            // of this method.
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
     * Opens a CSV file in another app through a content URI from the app's FileProvider, granting
     * read and write access. If any app declares it can view CSV text, a chooser is shown;
     * otherwise the intent targets one fixed viewer package. If no app can take the intent, a
     * toast asks the user to install a viewer; any other failure shows the exception's message
     * through context.
     */
    public void previewPdf(Context context, File file) {
        try {
            // The authority string must match the FileProvider declared for the app, and the file
            // must lie under a path that provider exposes. Otherwise getUriForFile throws
            // IllegalArgumentException, and the catch below shows its message.
            Uri uri = FileProvider.getUriForFile(mActivity, "com.eldetec.digidukaan.fileprovider", file);

            PackageManager packageManager = mActivity.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");
            // The probe intent has a type but no data, so it only checks whether some activity
            // declares the CSV type.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "text/comma-separated-values");
                startActivity(Intent.createChooser(intent, "Open Report"));
            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                browserIntent.setDataAndType(uri, "text/comma-separated-values");
                // Sent straight to one package, without a chooser. If that package is not
                // installed, startActivity throws ActivityNotFoundException and the catch shows
                // the viewer toast.
                browserIntent.setPackage("com.microsoft.office.officehubrow");
                startActivity(browserIntent);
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
     * stopScroll halts any fling before the data set changes under the list. The text is passed to
     * NewOrdersAdapter's Filter, which Android runs asynchronously and publishes on the main
     * thread. Without a search adapter the call does nothing.
     */
    private void filter(String text) {
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(text);
        }
    }

    /**
     * Runs the Retrofit order search for the typed text and shows results through a new
     * NewOrdersAdapter. The screen switches to search mode first: shimmer on; list, date row and
     * chips hidden; cancel shown. Each call assigns a new result list, and the callback compares
     * it by identity with the field, so when two searches overlap only the newer one is shown.
     */
    private void searchText(String valusde) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        // isSearchClicked stops scroll paging while results are shown.
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        ordersModelArrayListSearch.clear();
        // clear empties the old list, which the current adapter may still hold, before a fresh
        // list is assigned.
        ordersModelArrayListSearch = new ArrayList<>();
        // Captured before the call. If another search starts before this response arrives, the
        // field points to a newer list and the check in onResponse discards this answer.
        final ArrayList<OrdersModel> searchResults = ordersModelArrayListSearch;
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<SearchOrderResponse> call = apiService.searchOrders(
                SharedPreferenceClass.getValue("dokaanToken",""),
                valusde,"0");
        call.enqueue(new Callback<SearchOrderResponse>() {
            @Override
            public void onResponse(Call<SearchOrderResponse> call, Response<SearchOrderResponse> response) {
                if (searchResults != ordersModelArrayListSearch) {
                    return;
                }
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                try {
                    // progressDialog may be null or may belong to an earlier export; dismiss is
                    // wrapped in try, so either case only prints.
                    progressDialog.dismiss();
                } catch (Exception x) {
                    x.printStackTrace();
                }

                // Check if the response was successful
                if (response.isSuccessful()) {
                    SearchOrderResponse searchOrderResponse = null;
                    searchOrderResponse = response.body();
                    // Access the parsed search response object
                    ApiResponse<SearchOrderResponse> apiResponse = new ApiResponse<>(searchOrderResponse);
                    searchOrderResponse = apiResponse.getData();
                    // The body's own code is checked as well as the HTTP status: 200 lists
                    // results, 401 asks for a token refresh, and 404 shows the empty view.
                    if (searchOrderResponse.getCode() == 200) {
                        if (searchOrderResponse.getData() != null && searchOrderResponse.getData().size() > 0) {
                            for (int i = 0; i < searchOrderResponse.getData().size(); i++) {
                                OrderItem item = searchOrderResponse.getData().get(i);

                                OrdersModel ordersModel = new OrdersModel();
                                ordersModel.setPriceList(item.getPrice());
                                try {
                                    ordersModel.setOrderNumberList(item.getOrderId());
                                } catch (Exception x) {
                                    ordersModel.setOrderNumberList("0");
                                }

                                ordersModel.setDateList(item.getCreatedAt());
                                // statusId is turned into text and tested with contains, so any id
                                // whose digits include "11" copies the status text as the tracking
                                // status.
                                if (String.valueOf(item.getStatusId()).contains("11")) {
                                    updatedStatusOnFireStore = item.getStatus();
                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                } else {
                                    ordersModel.setTrackingStatus(null);
                                }
                                // Unlike the Firestore loaders, this copies the gateway and
                                // tracking number. Every row gets item count "1" and the same
                                // fixed image address.
                                ordersModel.setGateway(item.getGatewayId());
                                ordersModel.setTrackingNum(item.getTrackingNo());
                                ordersModel.setStatusList(String.valueOf(item.getStatus()));
                                ordersModel.setUrllist("https://assets.shop.example/148811234127245499.jpg");
                                ArrayList<String> listUrl = new ArrayList<>();
                                listUrl.size();
                                try {
                                        // Same reseller mapping as the list loaders: null and "0"
                                        // mark the row as not a reseller order, "1" and "2" set
                                        // the store fields, and only "1" marks it as coming from a
                                        // reseller.
                                        String invSo = item.getOrderSource();
                                        if (invSo == null) {
                                            ordersModel.setResellerOrder(false);
                                        } else {
                                            try {
                                                ordersModel.setResellerName(item.getResellerName());
                                            } catch (Exception xe) {
                                                xe.printStackTrace();
                                            }
                                            if(invSo.equals("0")){
                                                ordersModel.setResellerOrder(false);
                                                ordersModel.setFromReseller(false);
                                            }else if(invSo.equals("1")){
                                                try {
                                                String storeName = "";
                                                try {
                                                    storeName = item.getOtherStoreBusinessName();
                                                }catch (Exception x){x.printStackTrace();}
                                                ordersModel.setStoreUrl(item.getOrderSourceName());
                                                ordersModel.setFromReseller(true);
                                                        ordersModel.setResellerOrder(true);
                                                ordersModel.setStoreNam(storeName);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            }else if(invSo.equals("2")){
                                                try {
                                                    String storeName = "";
                                                    try {
                                                        storeName = item.getOtherStoreBusinessName();
                                                    }catch (Exception x){x.printStackTrace();}
                                                    ordersModel.setFromReseller(false);
                                                    ordersModel.setResellerOrder(true);
                                                    ordersModel.setStoreNam(storeName);
                                                    ordersModel.setStoreUrl(item.getOrderSourceName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                } catch (Exception xe) {
                                    xe.printStackTrace();
                                }
                                ordersModel.setItemCountList("1");
                                ordersModelArrayListSearch.add(ordersModel);

                                // A new adapter is built and attached on every pass of the loop.
                                // Each one holds the same growing list, and the one from the last
                                // pass is the one that stays.
                                adapter = new NewOrdersAdapter(mActivity, ordersModelArrayListSearch, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        // The adapter signals through details: 0 shows the list
                                        // and 1 shows the empty view; other values change nothing.
                                        if (position == 0) {
                                            showNoOrderFound(false);
                                        } else if (position == 1) {
                                            showNoOrderFound(true);
                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String orderId) {
                                        try {
                                            String orderIdText = String.valueOf(orderId);
                                            isSentToOrderDetails = true;
                                            Intent intent = new Intent(mActivity, OrderDetail.class);
                                            intent.putExtra("id", orderIdText);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void cancelOrder(int position) {
                                    }
                                }, false);

                                // Always non-empty here, because a row was just added, so the list
                                // is shown.
                                if (ordersModelArrayListSearch.size() > 0) {
                                    showNoOrderFound(false);
                                    rcv.setAdapter(adapter);
                                } else {
                                    showNoOrderFound(true);
                                }
                            }
                        } else {
                            showNoOrderFound(true);
                        }
                    } else if (searchOrderResponse.getCode() == 401) {
                        try {
                            ParentClass parentClass = (ParentClass) mActivity;
                            parentClass.refreshToken(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (searchOrderResponse.getCode() == 404) {
                        showNoOrderFound(true);
                    }
                } else {
                    // A non-2xx HTTP status shows the empty view.
                    showNoOrderFound(true);
                }
            }

            @Override
            public void onFailure(Call<SearchOrderResponse> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (Exception x) {
                    x.printStackTrace();
                }
                ((ParentClass) mActivity).showError(mActivity, "");
            }
        });
    }

    /**
     * Searches paid orders through Volley for the given text within the current status and range,
     * and shows the hits through a new ChequeOrdersAdapter. It sets isDataSearched, so scroll
     * paging stays off for the result list. The response is parsed as data.data, and each field is
     * read in its own catch block.
     */
    private void searchTv1(String data) {
        isDataSearched = true;
        // Clears the old list and then assigns a new one, as loadOrderStats does.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        // All parameters travel in the query string of a POST, with an empty header map. Only the
        // search text is percent-encoded, with Uri.encode; selectedStatus goes as its number, e.g.
        // 8 as status_id=8.
        String url = " https://api.shop.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&search_value=" + Uri.encode(data);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw body is tested with contains("200"), so any body that has those
                        // three characters anywhere goes on to JSON parsing. Any other body shows
                        // a network-error toast.
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = jsonData.getJSONArray("data");
                                // An empty hit list ends in the empty view.
                                if (jsonArray.length() <= 0) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                    return;
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject details = jsonArray.getJSONObject(i);
                                    ChequeOrderModel model = null;
                                    try {
                                        model = new ChequeOrderModel();
                                    } catch (Exception x) {
                                        x.printStackTrace();
                                    }
                                    // Each field catches only JSONException, so a missing key is
                                    // skipped. A value of another JSON type, such as a number
                                    // where a String cast is made, throws ClassCastException to
                                    // the outer catch, which abandons the rest of the response.
                                    try {
                                        model.setCheque_no((String) details.get("order_id"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        model.setPrice((String) details.get("price"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setOther_charges((String) details.get("other_charges"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setCourier_status((String) details.get("courier_status"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setStatus(String.valueOf(details.get("status")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // order_id is copied into both cheque_no and order_no; the
                                        // detail tap reads order_no.
                                        model.setOrder_no((String) details.get("order_id"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // weight uses getString, which turns a number into text,
                                        // unlike the String casts around it.
                                        model.setWeight(details.getString("weight"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setOrder_date((String) details.get("created_at"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setTracking_no((String) details.get("tracking_no"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setPending_charges((String) details.get("pending_charges"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        model.setGateway((String) details.get("gateway_id"));// payment gateway id
                                    } catch (JSONException | ClassCastException e) {
                                        // gateway_id may arrive as a string or as an int; a
                                        // ClassCastException from the String cast retries the read
                                        // with an int cast.
                                        try {
                                            model.setGateway(String.valueOf((int) details.get("gateway_id")));
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                        e.printStackTrace();
                                    }
                                    arrayList.add(model);
                                    // The adapter is built once, after the last hit, on the same
                                    // arrayList that the detail tap reads.
                                    if (i == jsonArray.length() - 1) {
                                        chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, mActivity, false, new ordersInterface() {
                                            @Override
                                            public void details(int position) {
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel model = new ChequeOrderModel();
                                                String trackingId = arrayList.get(position).getOrder_no();

                                                Intent intent = new Intent(mActivity, OrderDetail.class);
                                                intent.putExtra("id", trackingId);

                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String orderId) {

                                            }

                                            @Override
                                            public void cancelOrder(int position) {

                                            }
                                        });
                                        rcv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);
                                    }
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
                    // Errors, including a timeout, show the error's text in a toast.
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        }) {
            // No extra headers are sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        //Creating a Request Queue
        RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);
        // 500000 ms is 500 seconds, a little over eight minutes. With 0 retries, a single timeout
        // ends the request and reaches the error listener.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Responses are not cached, so the same URL is always fetched again.
        stringRequest.setShouldCache(false);
        //Adding request to the Queue
        requestQueue.add(stringRequest);
    }

    /**
     * Initializes SharedPreferenceClass with the application context before its static getValue is
     * used, then applies the stored language. An empty value falls through to plain English.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");
        setLocale(language);
    }

    /**
     * The checks run in order with contains: "roman" first, then "ur", then "sd". A value that
     * holds more than one, such as "roman_ur", takes the first match and gives en-PK.
     * Locale.setDefault changes the process-wide default, which this class's default-locale
     * formatters then use, and updateConfiguration makes resources resolve in the new locale.
     */
    private void setLocale(String langua) {
        if (langua.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (langua.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (langua.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Exports through a Volley POST to the paid-order endpoint with csv=true, for the current
     * status and range. Every object in the top-level data array is copied twice: into a
     * ChequeOrderModel kept in csvList, and, through NewCsvMainOrdersModel.fromPaidOrder, into the
     * list createCsv writes. The request is tagged with this fragment, so onDestroy cancels it.
     */
    private void loadAllDataForCSV() {
        csvList.clear();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        // The message uses the gen_csv string, while loadExcelData shows the loading text.
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();

        number =NewOTPActivity.getPREF_PhoneNumber(mActivity);



        // Parameters travel in the query string; status_id is selectedStatus as a number, and no
        // search value is sent.
        String url1=  " https://store.example/api/orders/get_all_paid_order?phone="
                +   NewOTPActivity.getPREF_PhoneNumber(mActivity) +  "&os=1&status_id=" + selectedStatus +"&start_date="+startDate+"&end_date="+endDate+ "&csv=true";
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url1, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // Same raw contains("200") test as in searchTv1. Here "data" is read at the top
                // level of the JSON, not nested as in the search response.
                if (response.contains("200")) {



                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject object = jsonArray.getJSONObject(i);

                                ChequeOrderModel chequeOrderModel = new ChequeOrderModel();

                                try {
                                    chequeOrderModel.setCheque_no((String) object.get("order_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setShipmentType((String) object.get("shipment_type"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setPrice((String) object.get("price"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setOther_charges((String) object.get("other_charges"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setCourier_status((String) object.get("courier_status"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    // status is read with toString, so a numeric status becomes
                                    // text.
                                    chequeOrderModel.setStatus(object.get("status").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setOrder_no((String) object.get("order_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setWeight(object.getString("weight").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    chequeOrderModel.setOrder_date((String) object.get("created_at"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setTracking_no((String) object.get("tracking_no"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    chequeOrderModel.setPending_charges((String) object.get("pending_charges"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setOrder_status((String) object.get("other_charges"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    chequeOrderModel.setDelivery_charges((String) object.get("delivery_charges"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    chequeOrderModel.setReserve_payment((String) object.get("reserve_payment"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setReturn_adjusted((String) object.get("return_payment"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    chequeOrderModel.setUpfront_payment((String) object.get("upfront_payment"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    chequeOrderModel.setExternal_reference_no((String) object.get("external_reference_no"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    // Same gateway fallback as in the search, with an Integer cast
                                    // when the value is not a string.
                                    chequeOrderModel.setGateway((String) object.get("gateway_id"));
                                } catch (JSONException | ClassCastException e) {
                                    try {
                                        chequeOrderModel.setGateway(String.valueOf((Integer) object.get("gateway_id")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    e.printStackTrace();
                                }


                                // The export list is cleared only when the first object arrives,
                                // so an empty or failed response leaves the rows of an earlier
                                // export in place.
                                if (i == 0) {
                                    newCsvMainOrdersModelList.clear();
                                }
                                // fromPaidOrder builds the export row from the raw JSON object,
                                // independently of the field-by-field copy made into
                                // chequeOrderModel.
                                newCsvMainOrdersModelList.add(NewCsvMainOrdersModel.fromPaidOrder(object));
                                csvList.add(chequeOrderModel);

                                // After the last object, createCsv writes the file and closes the
                                // dialog.
                                if (i == (jsonArray.length() - 1)) {
                                    createCsv();
                                }
                            }
                        } else {
                            // An empty data array closes the dialog with a toast; a parse failure
                            // closes it with an error toast.
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "No Data Found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(mActivity,"Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors, a timeout included, close the dialog and show the error's text.
                try {
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        //adding request to queue, tagged so that onDestroy cancels it
        RequestQueue requestQueue = MyApplication.getRequestQueue(mActivity);

        // Same 500-second timeout with no retries as the search.
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest1.setShouldCache(false);
        stringRequest1.setTag(this);
        requestQueue.add(stringRequest1);
    }

    /**
     * Exports through Volley with the parameters in a form body instead of the URL: phone, range,
     * status "0", csv "true" and os "3". Every field of each data object is read with get and
     * toString, so numbers and strings both become text, and a missing key is skipped with a
     * printed JSONException. After the last object createCsv writes the file; an empty array only
     * closes the dialog.
     */
    private void newExcelDownload() {


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        // Export rows are cleared before the request is sent.
        newCsvMainOrdersModelList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://store.example/api/orders/get_all_paid_order", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("200")) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");


                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                NewCsvMainOrdersModel model = new NewCsvMainOrdersModel();

                                try {
                                    model.setGateway_id(object.get("gateway_id").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    e.printStackTrace();
                                }


                                //-----------------PRICE
                                try {
                                    model.setPrice(object.get("price").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setOrder_id(object.get("order_id").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //-----------------TRACKING NO


                                try {
                                    model.setTracking_no(object.get("tracking_no").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setCreated_at(object.get("created_at").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    // items is read from the response here, whereas loadExcelData
                                    // fixes it to "1".
                                    model.setItems(object.get("items").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }




                                try {
                                    model.setPayment_mode(object.get("payment_mode").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }



                                try {
                                    model.setStatus(object.get("status").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setOrder_status(object.get("order_status").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setCourier_status(object.get("courier_status").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //----------------BUYER NAME

                                try {
                                    model.setBuyer_name(object.get("buyer_name").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setLabel_link(object.get("label_link").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setBuyer_number(object.get("buyer_number").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    model.setExternal_reference_no(object.get("external_reference_no").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    model.setFilter_date(object.get("filter_date").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // shipment_type is first set from shipper_advice and later from
                                // shipment_type. When both keys exist, the later one wins; when
                                // shipment_type is missing, the shipper_advice value stays.
                                try {
                                    model.setShipment_type(object.get("shipper_advice").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setShipper_advice_return_confirm(object.get("shipper_advice_return_confirm").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setShipper_advice_remarks(object.get("shipper_advice_remarks").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setWeight(object.get("weight").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setLoad_sheet_link(object.get("load_sheet_link").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setBulk_label_link(object.get("bulk_label_link").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    model.setShipment_type(object.get("shipment_type").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setDestination(object.get("destination").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // In this path cheque_no comes from the cheque_no key.
                                    model.setCheque_no(object.get("cheque_no").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    model.setInvoice_number(object.get("invoice_number").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                try {
                                    model.setIs_settled(object.get("is_settled").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setStatus_date(object.get("status_date").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPaid(object.get("paid").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setTracking_status(object.get("tracking_status").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setUpfront_payment(object.get("upfront_payment").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setReserve_payment(object.get("reserve_payment").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setReverse_payment(object.get("reverse_payment").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setReturn_payment(object.get("return_payment").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOther_charges(object.get("other_charges").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setDelivery_charges(object.get("delivery_charges").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPending_charges(object.get("pending_charges").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setUpfront_cheque(object.get("upfront_cheque").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setUpfront_paid(object.get("upfront_paid").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setSecond_upfront_cheque(object.get("second_upfront_cheque").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setReverse_cheque(object.get("reverse_cheque").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setReserve_cheque(object.get("reserve_cheque").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setReserve_payment(object.get("reserve_payment").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setPending_charges_cheque(object.get("pending_charges_cheque").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPayment_terms(object.get("payment_terms").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setGateway(object.get("gateway").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                newCsvMainOrdersModelList.add(model);



                                // createCsv is wrapped in try here, so an exception escaping it is
                                // only printed.
                                if (i == (jsonArray.length() - 1)) {
                                    try {
                                        createCsv();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // An empty array closes the dialog without any message.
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
            // Volley reads getParams when it builds the request body, so number, startDate and
            // endDate are taken as they are at that moment, not as they were when newExcelDownload
            // was called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("phone", number);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                // status_id is fixed to "0" here whatever selectedStatus holds, and os is "3",
                // while the URL-based requests send os=1.
                params.put("status_id", "0");
                params.put("csv", "true");
                params.put("os", "3");

                return params;
            }
        };

        //adding request to queue
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());

        // Same 500-second timeout with no retries as the other Volley requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Request code 1 is the one createCsv uses. The retry runs only while storagePermissionAsked
     * is set, and grantResults are not inspected; createCsv's own check then decides how to go on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && storagePermissionAsked) {
            createCsv();
        }
    }

    private void loadData(int i) {}

    /**
     * Cancels the Volley requests tagged with this fragment, which in this class is only
     * loadAllDataForCSV's request; a cancelled request delivers neither a response nor an error.
     * onDestroy runs before onDetach, so mActivity is still set here.
     */
    @Override
    public void onDestroy() {
        MyApplication.getRequestQueue(mActivity).cancelAll(this);
        super.onDestroy();
    }
}

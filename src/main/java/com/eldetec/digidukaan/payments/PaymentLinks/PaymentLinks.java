/*
 * Lists the signed-in business's orders from a REST API, keeps only those with no payment link
 * that are not paid online, and lets the seller generate, copy and share a payment link for one of
 * them. onCreate finds the views, wires the listeners and seeds startDate and endDate, then calls
 * refreshData, which requests the status counts and the first filtered page. Scrolling rcv to the
 * bottom calls loadOrdersPagination while currentPage is below lastPage. Searching goes through
 * searchText (Retrofit) or searchTv1 (Volley). Exports fill newCsvMainOrdersModelList in
 * loadExcelData, loadAllDataForCSV or newExcelDownload and pass it to createCsv, which writes the
 * file and opens it through previewPdf. The fields selectedStatus, startDate, endDate, currentPage
 * and arrayList tie all of these paths together.
 */
package com.eldetec.digidukaan.payments.PaymentLinks;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.ChequeOrdersAdapter;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import java.util.ArrayList;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.InventoryManagement.CreateOrder;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.SingleActionWithDate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import android.util.Log;
import androidx.annotation.NonNull;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.Toast;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.StatusCountReponse;
import com.eldetec.digidukaan.Repository.Models.StatusData;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.Repository.Models.FilterOrderResponse;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.interfaces.ordersInterface;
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
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import androidx.core.content.FileProvider;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Repository.Models.PaymentLinkResponse;
import com.eldetec.digidukaan.Repository.Models.SearchOrderResponse;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.res.Configuration;

/**
 * Order list screen for the signed-in business. It reads from Business/<phone number>/orders in
 * Firestore and offers status chips, a date range, text search, CSV/Excel export and paging on
 * scroll.
 *
 * Screen that lists the business's orders from Firestore between startDate and endDate, newest
 * first, 100 at a time, and re-applies the chosen status filter after each full load.
 *
 * Screen that filters orders by a start and end date and keeps per-status order counts for that
 * range.
 *
 * Screen that lists orders still waiting for payment, so the seller can generate a payment link
 * for an order or open its details.
 *
 * Order export screen. It loads the orders for the chosen date range and status, turns each one
 * into a NewCsvMainOrdersModel row, and then hands the collected rows to createCsv. It is used as
 * a Context for dialogs and toasts, through ParentClass.
 *
 * Order list screen: it pages orders from the REST API, builds a Firestore filter query for each
 * selected status and exports orders to CSV.
 *
 * Screen for payment links. It loads paid orders through Volley (searchTv1) and searches orders
 * through Retrofit (searchText). For a searched order it offers to generate a payment link from a
 * bottom sheet.
 */
public class PaymentLinks extends ParentClass {

    View v;
    ImageButton ibExcel;
    /**
     * num holds the phone number read from preferences in onCreate and is joined into the
     * Firestore path Business/<num>/orders that collection points at.
     */
    String TotalCod,num;
    String ExtraCharges;
    /**
     * Both dates use the yyyy-MM-dd form. onCreate sets startDate to "2020-12-01", which the start
     * picker treats as "no start chosen", and sets endDate to today. Both are sent as they are in
     * every REST request and in the Volley URLs. The Firestore range filters append " 00:00:00"
     * and " 23:59:59" to them, so each day is included in full.
     */
    String startDate, endDate;
    /**
     * number is re-read from preferences before several loads. newExcelDownload sends it as the
     * phone form field, so onCreate must have set it before an export starts.
     */
    String number;
    /**
     * The date picker callbacks write the zero-padded day and month here before joining them into
     * a date string. For example, day 7 becomes "07", and month index 2 becomes "03" after the +1
     * shift.
     */
    private String d1, m1;
    /**
     * onCreate fills these four fields with the first and last day of the current month and of the
     * previous month. The last day comes from getActualMaximum, so in a 30-day month the last date
     * ends in -30.
     */
    String thisMonthFirstDate, thisMonthLastDate, lastMonthFirstDate, lastMonthLastDate;
    /**
     * Tapping tvSearch runs searchTv1 on the text in search. headingTxt is hidden while searchEd
     * is open and shown again when it closes.
     */
    TextView tvSearch, headingTxt;
    /**
     * loadOrderCounts sets each flag to true when a count with the matching name arrives.
     * loadOrderStatsFilter and searchTv1 also set isLostCount to true on every call, whether or
     * not a count has arrived.
     */
    boolean isLostCount, isPendingCount, isDeliveredCount, isReturnedCount, isCancelledCount, isAllCount
            , isPickedUpCount, isShipperCount, isDeliveryCount, isReturnInCount, isBookedCount;
    /**
     * Set while orders are mapped, to the tracking status of the most recent order whose status
     * contains "11". Each such order overwrites it, so it reflects only the latest one mapped.
     */
    String updatedStatusOnFireStore;
    /**
     * The default Firestore instance, taken when the activity is constructed. loadDataStatus and
     * setSelection build their queries from it.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Placeholder animation shown while a load runs. showNoOrderFound stops it, and the load
     * callbacks hide it when they attach an adapter.
     */
    ShimmerFrameLayout shimmerOrders;
    /**
     * search is the box whose text drives searchText and searchTv1. searchEd is the separate field
     * that btnSearch shows and hides; its own text watcher does nothing.
     */
    EditText search, searchEd;
    /**
     * cancel ends a search and reloads the list, imFil forwards its click to rlSpinner, and back
     * finishes the activity.
     */
    ImageButton cancel, imFil, back;
    /**
     * noOrderFound is the empty-state view, toggled together with rcv. Clicking rlSpinner opens
     * the filter bottom sheet.
     */
    RelativeLayout noOrderFound, rlSpinner;
    /**
     * The footer spinner, shown together with rvBottom by loadPagination while a Firestore page is
     * loading.
     */
    ProgressBar pbBottom;
    /**
     * Status chips. Each listener highlights its own chip, greys the others and sets the b* flags.
     * pendingOc, acceptedOc and rejectedOc only change their own styling, and bookApacket opens
     * CreateOrder.
     */
    Button all, pending, pendingOc, shipped, delivered, returned, cancelled, acceptedOc, accepted, bookApacket,rejectedOc;
    /**
     * Shows chequeOrdersAdapter after status loads and searchTv1, and NewOrdersAdapter after
     * searchText. The scroll listener below watches this view.
     */
    RecyclerView rcv;
    /**
     * These lists are created at construction, so they are non-null before anything fills them.
     *
     * The list handed to the adapter. A full load replaces its contents, and pagination appends to
     * it.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    /**
     * loadDataStatus collects every mapped Firestore order here first, then copies the whole set
     * into ordersModelArrayList once the last order is mapped.
     */
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    /**
     * searchText replaces this list with a new instance on each call. Its callback compares
     * identity with the list it captured, so a reply from an earlier, superseded search is
     * dropped.
     */
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();
    /**
     * Set when the matching picker returns a date. A picked date triggers a reload only when both
     * flags are true. setSelection adds date bounds to its Firestore query only when both are
     * true. The pickers' remove buttons do not change these flags.
     */
    boolean isStartSelected;
    boolean isEndSelected;
    /**
     * The date row, hidden during a search and shown again when the search box is emptied or the
     * search is cancelled.
     */
    RelativeLayout rvDate;
    /**
     * Year, month (0-based) and day that a date picker opens on, taken from the current start or
     * end date, or from today.
     */
    private int mYear, mMonth, mDay;
    /**
     * Labels showing the picked dates in dd MMM yy form through dateFormat_month_eng. The remove
     * buttons reset them to the start and end strings.
     */
    TextView txDateStart, txDateEnd;
    /**
     * Created again on every tap of rlSpinner, so it always carries the counts, status and dates
     * as they are at that moment.
     */
    OrdersFilterBottomSheet bottomSheet;
    /**
     * down starts loadAllDataForCSV. setSelection hides rlRed for position 0 and shows it for the
     * other positions that have a branch there.
     */
    RelativeLayout down, rvBottom, rlRed;
    /**
     * Built once in onResume from collection and the date range, then reused for both the
     * selectedStatus != 0 load and pagination. Later changes to the dates do not rebuild it.
     *
     * Rebuilt by setSelection for each picked position.
     */
    Query query1;
    /**
     * btnFilter forwards to imFil. btnSearch toggles searchEd and swaps its icon between search
     * and close.
     */
    ImageButton btnFilter, btnSearch;
    /**
     * A NewOrdersAdapter. Only searchText creates one, so filter() does nothing until a searchText
     * reply has arrived.
     */
    NewOrdersAdapter adapter;
    /**
     * Built by loadOrderStatsFilter and searchTv1 once the last order is mapped, or by
     * loadOrdersPagination if it is still null. Later pages only notify it.
     */
    ChequeOrdersAdapter chequeOrdersAdapter;
    /**
     * Shared by the exports, the CSV loader and link generation. Each of them assigns a new dialog
     * here, so a later dismiss() reaches only the newest one. searchText dismisses whatever dialog
     * is current, and the try/catch around that call absorbs the case where none has been created
     * yet.
     */
    ProgressDialog progressDialog;
    /**
     * The Firestore path of the orders of the phone number stored when onCreate runs. onResume
     * builds the default query1 from it.
     */
    CollectionReference collection;
    /**
     * The order id chosen for the payment-link sheet. It is set before the sheet opens and read
     * later by both sheet buttons, so the latest tap decides which order they act on.
     */
    String idN = "";
    /**
     * Set to true just before OrderDetail is opened. loadDataStatus sets it back to false after a
     * full load.
     */
    boolean isSentToOrderDetails = false;
    /**
     * True while a searchText request is in flight. The keyboard search action starts no new
     * search during that time, but the six-character text trigger does not check this flag.
     */
    boolean isSearching = false;
    // Last document of the previous page, used as the cursor for the next page
    /**
     * Null until assigned, so code that reads it must handle null.
     *
     * Firestore paging cursor; null means start from the first document.
     */
    DocumentSnapshot lastVisible;
    /**
     * The status counts come from loadOrderCounts and are passed to OrdersFilterBottomSheet. Each
     * stays 0 until a reply names its status, so a sheet opened before the reply arrives shows
     * zeros.
     */
    long pendingCount;
    long allCount;
    long deliveredCount;
    long pickedUpCount;
    long deliveryCount;
    long returnInCount;
    long shipperCount;
    long lostCount;
    long returnedCount;
    long cancelledCount;
    long bookedCount;
    /**
     * Paging cursor. The scroll listener advances currentPage only while it is below lastPage.
     *
     * Sent as the page argument on both export requests. This method never changes it, so each
     * load asks for whatever page is set at call time.
     *
     * Both counters are overwritten from each non-empty server page.
     */
    int currentPage = 0;
    /**
     * The last page number the server reported for the current status and dates. It is 0 until the
     * first non-empty page arrives, and the date pickers reset it to 0. While it is 0 the check
     * currentPage < lastPage is false (0 < 0), so the scroll listener does not page until a load
     * answers.
     */
    int lastPage = 0;
    // Set while a next-page request is out: scroll events ask for no further page until it answers.
    boolean isPageLoading = false;
    /**
     * Created at construction, so they are non-null from the start.
     *
     * Backing list shared with chequeOrdersAdapter; loadOrdersPagination only appends to it.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * Collects ChequeOrderModel rows in parallel with the export rows in loadAllDataForCSV. It is
     * cleared at the start of each such load.
     */
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();
    // 0 Show All
    /**
     * Passed to the filter sheet as the current selection. On clearing the search box, 0 reloads
     * the unfiltered stats and any other value reloads the filtered stats.
     *
     * 0 queries Business/<number>/orders/ directly. Any other value runs query1, which does
     * nothing while query1 is still null.
     *
     * 0 selects the unfiltered "all" request. Any other value selects the filtered request, where
     * 1 is sent as "0" and every other value is sent as its own decimal string.
     *
     * Sent as status_id in the paid-orders request.
     */
    int selectedStatus = 0;
    /**
     * Raw strings equal to the Manifest.permission constants for external storage; a typo here
     * would name a permission that does not exist.
     *
     * Requested in createCsv before writing to the public Documents folder.
     */
    String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Stops createCsv from asking for permission twice in one export. createCsv sets it before
     * requesting, onRequestPermissionsResult reruns the write only while it is set, and the write
     * then clears it so the next export can ask again.
     */
    private boolean storagePermissionAsked;
    /**
     * True while search results are on screen, and the scroll listener skips paging while it is
     * true. searchText sets it. The empty-text branch of the search watcher and the
     * more-than-five-characters branch clear it.
     */
    boolean isSearchClicked = false;
    /**
     * The last payment link that GenerateLinkAPI received. The copy button of the success sheet
     * puts it on the clipboard.
     */
    String link = "";
    /**
     * searchTv1 sets it to true, so scrolling its results does not fetch REST pages for the status
     * list. loadOrderStatsFilter clears it at the start of every load.
     */
    boolean isDataSearched = false;
    /**
     * The row of status chips, hidden during a search.
     */
    HorizontalScrollView hsv;
    /**
     * Records whether searchEd is open, so btnSearch either opens it with the keyboard or closes
     * it and clears its text.
     */
    boolean searchOpen;
    /**
     * Only bAll starts true; the other selection flags take Java's default of false.
     *
     * Exactly one of these seven flags is true at a time. Every chip listener assigns all seven,
     * and "all" is the default.
     *
     * Status filter flags. After a load they are checked in this order and the first true one
     * wins, so bAll (true by default) hides every other flag while it stays set.
     */
    boolean bAll = true, bReturned, bCancelled, bDelivered, bPending, bShipped, bAccepted;
    /**
     * Filled only by the response callbacks, one entry per order that mapped, in response order.
     * It is cleared at the start of every load, so it never holds rows from two exports at once.
     *
     * Source rows for createCsv, one CSV line each in list order.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();
    /**
     * The cancel button sets this flag just before emptying the search box. The search watcher
     * then sees empty text and skips its own reload once, because cancel already calls
     * loadOrderStats. The watcher then clears the flag, so the next emptying by the user reloads
     * as usual.
     */
    boolean isCancelClick = false;

    /**
     * Inflates the layout, looks up the views, attaches every listener and seeds the date range.
     * It ends by calling refreshData, so the counts and the first order page are requested as soon
     * as the activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViewById can return views only after setContentView has attached this layout, so
        // this call must come before every lookup below.
        setContentView(R.layout.activity_payment_links);
        loadLanguage();

        rlSpinner = findViewById(R.id.rlSpinner);
        imFil = findViewById(R.id.fil);
        down = findViewById(R.id.down);

        headingTxt = findViewById(R.id.headingTxt);
        searchEd = findViewById(R.id.searchEd);
        btnFilter = findViewById(R.id.btnFilter);
        pendingOc = findViewById(R.id.pendingOc);
        rejectedOc = findViewById(R.id.rejectedOc);
        acceptedOc = findViewById(R.id.acceptedOc);

        back = findViewById(R.id.back);
        // Closes the screen without passing any result back.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The three OC chips only swap the highlight among pendingOc, acceptedOc and rejectedOc.
        // They set no flag and start no load.
        pendingOc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {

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
            public void onClick(View view) {

                rejectedOc.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                rejectedOc.setTextColor(Color.parseColor("#ffffff"));

                pendingOc.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                pendingOc.setTextColor(Color.parseColor("#808080"));

                acceptedOc.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                acceptedOc.setTextColor(Color.parseColor("#808080"));

            }
        });

        // Clicks are chained: btnFilter clicks imFil, imFil clicks rlSpinner, and rlSpinner opens
        // the filter sheet. All three therefore open the same sheet.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imFil.performClick();
            }
        });



        btnSearch = findViewById(R.id.btnSearch);
        ibExcel = findViewById(R.id.excel);

        // Starts an export for the current selectedStatus, startDate, endDate and currentPage.
        ibExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadExcelData();
            }
        });

        // Forwards the click to rlSpinner, which opens the filter sheet.
        imFil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rlSpinner.performClick();
            }
        });

        bookApacket = findViewById(R.id.shareOnWhatsapp);

        // Clears Dashboard.Minimize and opens CreateOrder with the extra showSheet set to "true".
        // Nothing is reloaded here when the user comes back.
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(PaymentLinks.this, CreateOrder.class);
                intent.putExtra("showSheet", "true");
                startActivity(intent);
            }
        });

        // Each tap creates a new OrdersFilterBottomSheet filled with the current counts,
        // selectedStatus and dates. The sheet reports the user's choice back through the
        // SingleActionWithDate callback.
        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bottomSheet = new OrdersFilterBottomSheet(PaymentLinks.this,
                        allCount,
                        pendingCount,
                        shipperCount,
                        deliveredCount,
                        returnInCount,
                        returnedCount,
                        bookedCount,
                        deliveryCount,
                        cancelledCount,
                        pickedUpCount,
                        selectedStatus,
                        lostCount,
                        startDate,
                        endDate,
                        new SingleActionWithDate() {
                            @Override
                            public void check(int selection, String startDate, String endDate) {
                                PaymentLinks.this.endDate = endDate;
                                PaymentLinks.this.startDate = startDate;
                                bottomSheet.dismiss();
                                setSelection(selection);


                            }

                            @Override
                            public void download(int selectedData, String lastStartDate, String lastEndDate) {
                                ibExcel.performClick();
                            }
                        }
                );

                bottomSheet.show(getSupportFragmentManager(), "OrdersFilterBottomSheet");
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the search field is open, this closes it: clears its text, restores the
                // heading and icon, and hides the keyboard. When closed, it opens the field,
                // focuses it and asks for the keyboard.
                if (searchOpen) {
                    searchOpen = false;
                    headingTxt.setVisibility(View.VISIBLE);
                    searchEd.setText("");
                    btnSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_search_white));
                    searchEd.setVisibility(View.GONE);
                    // The keyboard is hidden using the window token of searchEd, the field that
                    // just had focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                } else {
                    headingTxt.setVisibility(View.GONE);
                    btnSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_close__1_));
                    searchEd.setVisibility(View.VISIBLE);
                    searchEd.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEd, InputMethodManager.SHOW_IMPLICIT);
                    searchOpen = true;
                    headingTxt.setVisibility(View.GONE);
                }

            }
        });

        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Reads the stored phone number. Later loads read it again rather than relying on this
        // copy.
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        pbBottom = findViewById(R.id.pbBottom);
        rvBottom = findViewById(R.id.rvBottom);
        all = findViewById(R.id.all);
        pending = findViewById(R.id.pending);
        accepted = findViewById(R.id.accepted);
        shipped = findViewById(R.id.shipped);
        hsv = findViewById(R.id.Hsv);

        // loadAllDataForCSV is wrapped here so that an exception thrown while it sets up the
        // request is logged instead of reaching the click handler.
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

        delivered = findViewById(R.id.delivered);
        returned = findViewById(R.id.returned);
        rvDate = findViewById(R.id.rvDate);
        cancelled = findViewById(R.id.cancelled);
        rlRed = findViewById(R.id.rlRed);

        // Selects "all": sets the flags, restyles all seven chips and filters the adapter with
        // "10".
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

                // filter reaches only NewOrdersAdapter, which exists after searchText has built
                // one. Until then this call has no effect.
                filter("10");
            }
        });

        // This chip and the ones after it call filter before setting the flags. filter reads none
        // of the flags, so that order does not change its result.
        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The pending chip filters the adapter with "0".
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
                // The accepted chip filters with "1".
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

                // The shipped chip filters with "3".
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

                // The delivered chip filters with "5".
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

                // The returned chip filters with "12".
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

                // The cancelled chip filters with "2".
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

        // The views below are looked up after the chip listeners are attached. The cancel and
        // search listeners further down refer to them, so they must be found before those
        // listeners can fire.
        txDateStart = findViewById(R.id.tvStart);
        shimmerOrders = findViewById(R.id.shimmerOrders);
        tvSearch = findViewById(R.id.tvSearch);
        cancel = findViewById(R.id.cancel);
        txDateEnd = findViewById(R.id.tvEnd);
        noOrderFound = findViewById(R.id.no);

        search = findViewById(R.id.search);

        // Uses the device's default locale. It formats only the four month-bound fields below,
        // while endDate is formatted with Locale.US.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);

        // The start picker treats this fixed value as "no start chosen" and opens on today
        // instead. The remove buttons write the same value back.
        startDate = "2020-12-01";

        num = NewOTPActivity.getPREF_PhoneNumber(this);
        // The collection path is built from the stored phone number, giving Business/<num>/orders.
        collection = db.collection("Business/" + num + "/orders");

        // Now Date
        Date date = Calendar.getInstance().getTime();
        // Today's date in yyyy-MM-dd with Locale.US, used as the default end of the range for
        // every request.
        endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);

        // Ends a search. It hides the keyboard, empties the search list, shows the date row and
        // chips again, then reloads the status list through loadOrderStats under the shimmer.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                getCurrentFocus();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // Only the contents are cleared; the list instance stays the same.
                ordersModelArrayListSearch.clear();

                isSearchClicked = false;
                isDataSearched = false;
                rvDate.setVisibility(View.VISIBLE);
                hsv.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                // isSearchClicked is left true here. The empty-text branch of the search watcher
                // is what sets it back to false.
                isSearchClicked = true;
                rcv.setVisibility(View.GONE);

                try {
                    noOrderFound.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Must be set before setText(null) below. Otherwise the watcher, seeing the
                // emptied box, would start a second load next to the one loadOrderStats starts
                // here.
                isCancelClick = true;

                shimmerOrders.setVisibility(View.VISIBLE);
                shimmerOrders.startShimmer();

                search.setText(null);
                loadOrderStats();
            }
        });

        // Runs searchTv1 with the text typed in search. When nothing has focus, a throwaway View
        // is created so there is still a View object whose token the hide call can use.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(PaymentLinks.this);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                String text = search.getText().toString();

                // Empty text starts no request.
                if (text != null && text.length() > 0) {
                    searchTv1(text);
                }

            }
        });

        try {
            // Pressing the keyboard's search action runs searchText unless one is already in
            // flight. Returning true consumes the action either way, so the keyboard does nothing
            // further with it.
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!isSearching) {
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


        // Reacts to each change in the search box. Empty text reloads the list, text longer than
        // five characters searches, and one to five characters only shows the cancel button.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Empty text, whether from the user or from the cancel button, brings back the
                // date row and chips.
                if (charSequence == null || charSequence.length() == 0) {

                    // A non-zero status reloads through loadOrderStatsFilter and status 0 through
                    // loadOrderStats. loadOrderStats only calls loadOrderStatsFilter, so both
                    // branches send the same request.
                    if (!isCancelClick) {

                        if (selectedStatus != 0) {
                            loadOrderStatsFilter();
                        } else {
                            loadOrderStats();
                        }
                    } else {
                        isCancelClick = false;
                    }

                    isSearchClicked = false;
                    rvDate.setVisibility(View.VISIBLE);
                    hsv.setVisibility(View.VISIBLE);
                } else if (charSequence.length() > 5) {

                    isSearchClicked = false;
                    searchText(charSequence.toString());
                } else if (charSequence.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // rcv must be found before the scroll listener below is attached to its tree observer.
        rcv = findViewById(R.id.rcv);

        // Loads the next page once the list is scrolled to the bottom
        rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Paging is skipped while search results are shown.
                if (!isSearchClicked) {
                    // canScrollVertically(1) returns false once the list cannot scroll further
                    // down, which is when the next page is wanted.
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            if (!isDataSearched) {
                                // isPageLoading stops a burst of scroll events from requesting the
                                // same page several times. currentPage is raised before the
                                // request so that the request asks for the next page. For example,
                                // with currentPage 1 and lastPage 3, the first bottom scroll asks
                                // for page 2.
                                if (currentPage < lastPage && !isPageLoading) {
                                    currentPage += 1;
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

        // The first and last day of the current month. The day is set to 1 before
        // getActualMaximum, then to that maximum, giving for example -01 and -31 in a 31-day
        // month.
        Calendar cthis = Calendar.getInstance();
        cthis.add(Calendar.MONTH, 0);
        cthis.set(Calendar.DATE, 1);
        thisMonthFirstDate = sdf.format(cthis.getTime());
        int day = cthis.getActualMaximum(Calendar.DATE);
        cthis.set(Calendar.DATE, day);
        thisMonthLastDate = sdf.format(cthis.getTime());

        Calendar lastMonth1 = Calendar.getInstance();
        // Moving back one month first and then setting day 1 lands on the first of the previous
        // month, even when today is the 31st and the previous month is shorter.
        lastMonth1.add(Calendar.MONTH, -1);
        lastMonth1.set(Calendar.DATE, 1);
        lastMonthFirstDate = sdf.format(lastMonth1.getTime());
        int day1 = lastMonth1.getActualMaximum(Calendar.DATE);
        lastMonth1.set(Calendar.DATE, day1);
        lastMonthLastDate = sdf.format(lastMonth1.getTime());

        LinearLayout start = findViewById(R.id.linearStart);
        LinearLayout end = findViewById(R.id.linearEnd);

        // Tapping the end area opens the end-date picker.
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseEndDate();
            }
        });

        // Tapping the start area opens the start-date picker.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDateStart();
            }
        });

        String sd = txDateStart.getText().toString();

        String ed = txDateStart.getText().toString();


        // Starts the first counts and order loads. An exception thrown while they are set up is
        // logged and the screen stays open.
        try {
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the default Firestore query the first time the screen resumes, then calls the
     * superclass.
     */
    @Override
    public void onResume() {

        // onCreate has already set collection, startDate and endDate before the first onResume.
        // Once setSelection has built a query, a later resume keeps that query.
        if (query1 == null){
            query1 = collection.orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59");


        }
        super.onResume();
    }

    /**
     * Starts two independent async requests: the status counts and the first filtered page. Their
     * replies may arrive in either order, because each callback updates different fields and
     * views.
     */
    private void refreshData() {
        loadOrderCounts();
        loadOrderStats();


    }

    /**
     * Loads orders from Firestore for the current dates, maps each document to an OrdersModel,
     * shows them through the NewOrdersAdapter list and re-applies the active chip filter. With
     * selectedStatus 0 it queries the collection directly, limited to 100. Otherwise it runs
     * query1.
     */
    private void loadDataStatus(String startDate, String endDate) {

        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);

        pbBottom.setVisibility(View.GONE);
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);

        // The parameters are overwritten with the fields, so the range always comes from startDate
        // and endDate.
        startDate = this.startDate;
        endDate = this.endDate;

        number = NewOTPActivity.getPREF_PhoneNumber(PaymentLinks.this);

        // Status 0 builds a fresh query here, newest first and limited to 100. Any other status
        // uses query1 as setSelection or onResume last built it.
        if (selectedStatus == 0) {

            db.collection("Business/" + number + "/orders/")
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .limit(100)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            // When the task fails, the callback does nothing, so the shimmer keeps
                            // running and rcv stays hidden.
                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                HashMap<String, HashMap<String, Object>> map = new HashMap<>();
                                List<Object> listdata = new ArrayList<>();

                                // Each document's id is collected for logging, and its field map
                                // is collected for mapping below.
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    list.add(document.getId());
                                    listdata.add((HashMap<String, Object>) document.getData());

                                    // With the 100-document limit this condition is true only for
                                    // the 100th document. lastVisible is therefore updated only
                                    // when the page is full, and after a short page it keeps its
                                    // previous value.
                                    if (list.size() > 99)
                                        lastVisible = document;

                                }

                                Log.d(AppSignatureHashHelper.TAG, list.toString());

                                // An empty result shows the empty state. A non-empty one is mapped
                                // in query order, newest first.
                                if (listdata.size() > 0) {

                                    int len = listdata.size();

                                    for (int i = 0; i < len; i++) {

                                        OrdersModel obj_ordermodel = new OrdersModel();
                                        // amount is read as a String. A field stored with another
                                        // type would throw a ClassCastException, which is not
                                        // caught in this loop.
                                        obj_ordermodel.setPriceList((String) ((HashMap<?, ?>) listdata.get(i)).get("amount"));


                                        // order_id may be stored as text or as a number. The
                                        // String cast fails for a number, and the catch reads it
                                        // as a Long and converts it instead, so 1042 becomes
                                        // "1042".
                                        try {
                                            obj_ordermodel.setOrderNumberList((String) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                        } catch (Exception e) {
                                            String orderId = String.valueOf((Long) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                            obj_ordermodel.setOrderNumberList(orderId);
                                        }

                                        obj_ordermodel.setDateList((String) ((HashMap<?, ?>) listdata.get(i)).get("created_at"));

                                        String status = (String) ((HashMap<?, ?>) listdata.get(i)).get("status");
                                        // contains matches any status with "11" anywhere in it, so
                                        // "11" and "110" both take the tracking branch. Orders
                                        // outside this branch get both tracking fields set to
                                        // null.
                                        if (status != null && status.contains("11")) {

                                            updatedStatusOnFireStore = (String) ((HashMap<?, ?>) listdata.get(i)).get("tracking_status");
                                            obj_ordermodel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                // courier_status_id is copied only when the document
                                                // has that key, and a failed cast is only logged.
                                                if (((HashMap<?, ?>) listdata.get(i)).containsKey("courier_status_id"))
                                                    obj_ordermodel.setNewTrackingStatus((String) ((HashMap<?, ?>) listdata.get(i)).get("courier_status_id"));
                                            } catch (Exception i_exp_tracking) {
                                                i_exp_tracking.printStackTrace();
                                            }
                                        } else {
                                            obj_ordermodel.setTrackingStatus(null);
                                            obj_ordermodel.setNewTrackingStatus(null);
                                        }
                                        // The raw status string is stored unchanged for the
                                        // adapter to display or filter on.
                                        obj_ordermodel.setStatusList((String) ((HashMap<?, ?>) listdata.get(i)).get("status"));
                                        // Every order gets the same fixed image address; nothing
                                        // in the document changes it.
                                        obj_ordermodel.setUrllist("https://digidukaan.s3.ap-south-1.amazonaws.com/148811234127245499.jpg");

                                        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
                                        // items is cast to a list and sized. The count shown comes
                                        // from products_count on the next line, not from this
                                        // size.
                                        items = (ArrayList<HashMap<String, Object>>) ((HashMap<?, ?>) listdata.get(i)).get("items");
                                        int itemcount = items.size();
                                        obj_ordermodel.setItemCountList((String) ((HashMap<?, ?>) listdata.get(i)).get("products_count"));

                                        if (listdata.contains("external_reference_no")) {
                                            obj_ordermodel.setExternalRef((String) ((HashMap<?, ?>) listdata.get(i)).get("external_reference_no"));
                                        } else {
                                            obj_ordermodel.setExternalRef("N/A");
                                        }
                                        if (listdata.contains("payment_status")) {
                                            if (((String) ((HashMap<?, ?>) listdata.get(i)).get("payment_status")).equals("1")) {
                                                obj_ordermodel.setPaymentType("COD");
                                            } else {
                                                obj_ordermodel.setPaymentType("Online");
                                            }
                                        } else {
                                            obj_ordermodel.setPaymentType("COD");
                                        }

                                        if (listdata.contains("name")) {
                                            obj_ordermodel.setCustomerName((String) ((HashMap<?, ?>) listdata.get(i)).get("name"));
                                        }
                                        if (listdata.contains("phone")) {
                                            obj_ordermodel.setCustomerPhone((String) ((HashMap<?, ?>) listdata.get(i)).get("phone"));
                                        }


                                        // Every mapped order is collected before the shared list
                                        // is touched, so the adapter never sees a half-built set.
                                        ordersModelArrayListAll.add(obj_ordermodel);

                                        // At the last index the collected set replaces the
                                        // contents of ordersModelArrayList in a single step. The
                                        // adapter is then notified, and the active chip's filter
                                        // runs again on the new data.
                                        if (i == len - 1) {

                                            // Clearing and refilling the same list object keeps
                                            // any adapter that holds it pointing at the new data.
                                            ordersModelArrayList.clear();
                                            ordersModelArrayList.addAll(ordersModelArrayListAll);

                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }

                                            isSentToOrderDetails = false;
                                            // Re-apply the currently selected status filter
                                            if (bAll) {
                                                filter("10");
                                            } else if (bAccepted)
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
                                    // No documents matched: the shimmer stops and the empty state
                                    // is shown.
                                    showNoOrderFound(true);
                                }
                            }
                        }
                    });
        } else {

            // With no query built, nothing is requested and the shimmer keeps running.
            if (query1 != null) {


                // Unlike the status-0 branch, query1 from onResume has no limit, so this branch
                // may read more than 100 documents in one request.
                query1.get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {
                                    List<String> list = new ArrayList<>();
                                    HashMap<String, HashMap<String, Object>> map = new HashMap<>();
                                    List<Object> listdata = new ArrayList<>();

                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        list.add(document.getId());
                                        listdata.add((HashMap<String, Object>) document.getData());

                                        // For a query without a limit, this assignment repeats for
                                        // the 100th document and every later one, so lastVisible
                                        // ends on the last document read.
                                        if (list.size() > 99)
                                            lastVisible = document;

                                    }

                                    Log.d(AppSignatureHashHelper.TAG, list.toString());

                                    if (listdata.size() > 0) {

                                        int len = listdata.size();

                                        // Maps documents the same way as the status-0 branch, with
                                        // the same fallbacks for order_id and the tracking fields.
                                        for (int i = 0; i < len; i++) {

                                            OrdersModel obj_ordermodel = new OrdersModel();
                                            obj_ordermodel.setPriceList((String) ((HashMap<?, ?>) listdata.get(i)).get("amount"));


                                            try {
                                                obj_ordermodel.setOrderNumberList((String) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                            } catch (Exception e) {
                                                String orderId = String.valueOf((Long) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                                obj_ordermodel.setOrderNumberList(orderId);
                                            }

                                            obj_ordermodel.setDateList((String) ((HashMap<?, ?>) listdata.get(i)).get("created_at"));

                                            String status = (String) ((HashMap<?, ?>) listdata.get(i)).get("status");
                                            if (status != null && status.contains("11")) {

                                                updatedStatusOnFireStore = (String) ((HashMap<?, ?>) listdata.get(i)).get("tracking_status");
                                                obj_ordermodel.setTrackingStatus(updatedStatusOnFireStore);
                                                try {
                                                    if (((HashMap<?, ?>) listdata.get(i)).containsKey("courier_status_id"))
                                                        obj_ordermodel.setNewTrackingStatus((String) ((HashMap<?, ?>) listdata.get(i)).get("courier_status_id"));
                                                } catch (Exception i_exp_tracking) {
                                                    i_exp_tracking.printStackTrace();
                                                }
                                            } else {
                                                obj_ordermodel.setTrackingStatus(null);
                                                obj_ordermodel.setNewTrackingStatus(null);
                                            }
                                            obj_ordermodel.setStatusList((String) ((HashMap<?, ?>) listdata.get(i)).get("status"));
                                            obj_ordermodel.setUrllist("https://digidukaan.s3.ap-south-1.amazonaws.com/148811234127245499.jpg");

                                            ArrayList<HashMap<String, Object>> items = new ArrayList<>();
                                            items = (ArrayList<HashMap<String, Object>>) ((HashMap<?, ?>) listdata.get(i)).get("items");
                                            int itemcount = items.size();
                                            obj_ordermodel.setItemCountList((String) ((HashMap<?, ?>) listdata.get(i)).get("products_count"));

                                            if (listdata.contains("external_reference_no")) {
                                                obj_ordermodel.setExternalRef((String) ((HashMap<?, ?>) listdata.get(i)).get("external_reference_no"));
                                            } else {
                                                obj_ordermodel.setExternalRef("N/A");
                                            }
                                            if (listdata.contains("payment_status")) {
                                                if (((String) ((HashMap<?, ?>) listdata.get(i)).get("payment_status")).equals("1")) {
                                                    obj_ordermodel.setPaymentType("COD");
                                                } else {
                                                    obj_ordermodel.setPaymentType("Online");
                                                }
                                            } else {
                                                obj_ordermodel.setPaymentType("COD");
                                            }

                                            if (listdata.contains("payment_status")) {
                                                if (((String) ((HashMap<?, ?>) listdata.get(i)).get("payment_status")).equals("1")) {
                                                    obj_ordermodel.setPaymentType("COD");
                                                } else {
                                                    obj_ordermodel.setPaymentType("Online");
                                                }
                                            } else {
                                                obj_ordermodel.setPaymentType("COD");
                                            }

                                            if (listdata.contains("name")) {
                                                obj_ordermodel.setCustomerName((String) ((HashMap<?, ?>) listdata.get(i)).get("name"));
                                            }
                                            if (listdata.contains("phone")) {
                                                obj_ordermodel.setCustomerPhone((String) ((HashMap<?, ?>) listdata.get(i)).get("phone"));
                                            }


                                            ordersModelArrayListAll.add(obj_ordermodel);

                                            // As above, the full set is copied into the adapter
                                            // list only after the last document has been mapped,
                                            // and then the chip filter is re-applied.
                                            if (i == len - 1) {

                                                ordersModelArrayList.clear();
                                                ordersModelArrayList.addAll(ordersModelArrayListAll);

                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                }

                                                isSentToOrderDetails = false;
                                                // Re-apply the currently selected status filter
                                                if (bAll) {
                                                    filter("10");
                                                } else if (bAccepted)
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
     * Hides the list, empties ordersModelArrayList and starts the shimmer, then re-reads the phone
     * number. It requests nothing itself, so whatever the caller runs next must fill the list and
     * stop the shimmer.
     */
    private void loadDate(String startDate, String endDate) throws ParseException {

        rcv.setVisibility(View.GONE);

        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);

        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();


        number = NewOTPActivity.getPREF_PhoneNumber(PaymentLinks.this);


    }

    /**
     * Stops the shimmer, then shows either the empty state or the list. Every load path ends
     * through here or through its own direct visibility calls.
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
     * Fetches the next 100 Firestore documents after the cursor and appends them to
     * ordersModelArrayList. It needs query1 to be non-null and the field lastVisible to be set.
     */
    private void loadPagination(DocumentSnapshot lastVisible, String startDate, String endDate) {

        // The check reads the field, but startAfter below uses the parameter, so callers are
        // expected to pass the field's value.
        if (this.lastVisible != null) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);

            // limit and startAfter return new Query objects, so query1 itself is left unchanged
            // and keeps no cursor between calls.
            query1.limit(100).startAfter(lastVisible)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {

                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                HashMap<String, HashMap<String, Object>> map = new HashMap<>();
                                List<Object> listdata = new ArrayList<>();

                                for (QueryDocumentSnapshot document : task.getResult()) {

                                    list.add(document.getId());
                                    listdata.add((HashMap<String, Object>) document.getData());
                                    // The field moves to each document as it is read, so after the
                                    // loop it points at the last document of this page, ready for
                                    // the next call.
                                    PaymentLinks.this.lastVisible = document;

                                }

                                Log.d(AppSignatureHashHelper.TAG, list.toString());

                                if (listdata.size() > 0) {

                                    int len = listdata.size();

                                    for (int i = 0; i < len; i++) {

                                        OrdersModel obj_ordermodel = new OrdersModel();
                                        obj_ordermodel.setPriceList((String) ((HashMap<?, ?>) listdata.get(i)).get("amount"));

                                        try {
                                            obj_ordermodel.setOrderNumberList((String) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                        } catch (Exception e) {
                                            String orderId = String.valueOf((Long) ((HashMap<?, ?>) listdata.get(i)).get("order_id"));
                                            obj_ordermodel.setOrderNumberList(orderId);
                                        }

                                        obj_ordermodel.setDateList((String) ((HashMap<?, ?>) listdata.get(i)).get("created_at"));

                                        // Uses the same "11" substring test as loadDataStatus to
                                        // decide whether tracking fields are copied.
                                        String status = (String) ((HashMap<?, ?>) listdata.get(i)).get("status");
                                        if (status != null && status.contains("11")) {

                                            updatedStatusOnFireStore = (String) ((HashMap<?, ?>) listdata.get(i)).get("tracking_status");
                                            obj_ordermodel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                if (((HashMap<?, ?>) listdata.get(i)).containsKey("courier_status_id"))
                                                    obj_ordermodel.setNewTrackingStatus((String) ((HashMap<?, ?>) listdata.get(i)).get("courier_status_id"));
                                            } catch (Exception i_exp_tracking) {
                                                i_exp_tracking.printStackTrace();
                                            }
                                        } else {
                                            obj_ordermodel.setTrackingStatus(null);
                                            obj_ordermodel.setNewTrackingStatus(null);
                                        }
                                        obj_ordermodel.setStatusList((String) ((HashMap<?, ?>) listdata.get(i)).get("status"));

                                        obj_ordermodel.setUrllist("https://digidukaan.s3.ap-south-1.amazonaws.com/148811234127245499.jpg");

                                        ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) ((HashMap<?, ?>) listdata.get(i)).get("items");
                                        int itemcount = items.size();

                                        obj_ordermodel.setItemCountList((String) ((HashMap<?, ?>) listdata.get(i)).get("products_count"));


                                        if (listdata.contains("external_reference_no")) {
                                            obj_ordermodel.setExternalRef((String) ((HashMap<?, ?>) listdata.get(i)).get("external_reference_no"));
                                        } else {
                                            obj_ordermodel.setExternalRef("N/A");
                                        }
                                        if (listdata.contains("payment_status")) {
                                            if (((String) ((HashMap<?, ?>) listdata.get(i)).get("payment_status")).equals("1")) {
                                                obj_ordermodel.setPaymentType("COD");
                                            } else {
                                                obj_ordermodel.setPaymentType("Online");
                                            }
                                        } else {
                                            obj_ordermodel.setPaymentType("COD");
                                        }

                                        if (listdata.contains("payment_status")) {
                                            if (((String) ((HashMap<?, ?>) listdata.get(i)).get("payment_status")).equals("1")) {
                                                obj_ordermodel.setPaymentType("COD");
                                            } else {
                                                obj_ordermodel.setPaymentType("Online");
                                            }
                                        } else {
                                            obj_ordermodel.setPaymentType("COD");
                                        }

                                        if (listdata.contains("name")) {
                                            obj_ordermodel.setCustomerName((String) ((HashMap<?, ?>) listdata.get(i)).get("name"));
                                        }
                                        if (listdata.contains("phone")) {
                                            obj_ordermodel.setCustomerPhone((String) ((HashMap<?, ?>) listdata.get(i)).get("phone"));
                                        }
                                        // Appends to the list the adapter already shows, so
                                        // earlier pages stay on screen and the new page is added
                                        // after them.
                                        ordersModelArrayList.add(obj_ordermodel);

                                        // After the last document of the page the footer spinner
                                        // is hidden, the cursor is checked, and the adapter is
                                        // notified of the appended rows.
                                        if (i == len - 1) {
                                            pbBottom.setVisibility(View.GONE);
                                            rvBottom.setVisibility(View.GONE);

                                            // A short page means there is nothing more to load
                                            if (listdata.size()<100){
                                                PaymentLinks.this.lastVisible= null;
                                            }

                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }


                                } else {
                                    // An empty page clears the cursor, which also makes the guard
                                    // above skip every later call until something sets lastVisible
                                    // again.
                                    PaymentLinks.this.lastVisible = null;

                                }
                            } else {
                                task.getException().toString();
                            }
                        }
                    });
        }

    }

    /**
     * Opens a date picker for the start of the range. Picking a date stores it, resets paging and
     * reloads once an end date has also been picked. The neutral button resets the whole range to
     * its defaults and reloads.
     */
    private void chooseDateStart() {
        Calendar calendar = Calendar.getInstance();
        Date endDateS = null;
        // "2020-12-01" counts as no start date, so the picker opens on today instead of on that
        // value. If parsing fails, the calendar keeps today's date, so the dialog still opens.
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date strDate = null;
            try {
                strDate = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (strDate != null) {
                calendar.setTime(strDate);
            }
        }


        // The picker opens on these values, which are either the current start date or today.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);


        // The listener builds startDate by hand from the picker's fields, so it keeps the
        // yyyy-MM-dd form every request expects.
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The day is padded to two digits: day 5 becomes "05", and day 12 stays
                        // "12".
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        // monthOfYear is 0-based, so 1 is added before padding. January, index 0,
                        // becomes "01".
                        if ((monthOfYear + 1) < 10) {
                            m1 = String.valueOf(monthOfYear + 1);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear + 1);
                        }

                        // For example, year 2000, monthOfYear 0 and day 5 give "2000-01-05".
                        startDate = year + "-" + m1 + "-" + d1;
                        // Paging is reset because the page numbers of the old range do not apply
                        // to the new one.
                        currentPage = 0;
                        lastPage = 0;
                        // The label shows the same date as two-digit day, short English month and
                        // two-digit year.
                        txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        isStartSelected = true;
                        // The reload waits until an end date has also been picked during this
                        // screen's life, because isEndSelected is set only by the end picker.
                        if (startDate != null && startDate.length() > 0) {
                            if (endDate != null && endDate.length() > 0) {
                                if (isEndSelected) {
                                    loadOrderStats();
                                }

                            }
                        }


                    }
                }, mYear, mMonth, mDay);
        // A start date can never be later than the current end date, because the picker's maximum
        // is set to the parsed end date.
        if (endDate != null) {
            if (!endDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    endDateS = sdf.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (endDateS != null) {
                    dpd.getDatePicker().setMaxDate(endDateS.getTime());
                }
            }
        }
        // The remove button restores the default range, resets both labels and paging, and
        // reloads. Only the dates and labels change; the selection flags keep their values.
        dpd.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                endDate = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(date.getTime());
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();

            }
        });
        // setMinDate takes epoch milliseconds. The seconds value is multiplied by 1000L in long
        // arithmetic, because the product is larger than an int can hold.
        dpd.getDatePicker().setMinDate(1167591600 * 1000L);

        // Fails when no end date was parsed; the exception is only logged
        try {
            dpd.getDatePicker().setMaxDate(endDateS.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The message names the date being picked. Since the dialog cannot be cancelled, the user
        // has to choose a date or one of its buttons.
        dpd.setMessage(getString(R.string.start));
        dpd.setCancelable(false);
        dpd.show();
    }

    /**
     * Clears the Firestore cursor, highlights the all chip, greys the others and runs loadDate for
     * the current dates. loadDate's ParseException is only logged.
     */
    private void loadDateWiseData(boolean pagination) {
        // The cursor is cleared so that paging after this load starts again from the first
        // document.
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
     * Opens a date picker for the end of the range, bounded by the start date and today. Picking a
     * date stores it, resets paging and reloads once a start date has also been picked. The
     * neutral button resets the range to its defaults.
     */
    private void chooseEndDate() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the current end date when it parses, and on today otherwise.
        if (endDate != null) {
            if (!endDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date endDate_bs = null;
                try {
                    endDate_bs = sdf.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (endDate_bs != null) {
                    calendar.setTime(endDate_bs);
                }
            }
        }
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The same padding as the start picker: day 9 becomes "09", and
                        // monthOfYear 10 becomes "11".
                        if (dayOfMonth < 10) {
                            d1 = String.valueOf(dayOfMonth);
                            d1 = "0" + d1;
                        } else {
                            d1 = String.valueOf(dayOfMonth);
                        }
                        if ((monthOfYear + 1) < 10) {
                            m1 = String.valueOf(monthOfYear + 1);
                            m1 = "0" + m1;
                        } else {
                            m1 = String.valueOf(monthOfYear + 1);
                        }


                        // Stored in yyyy-MM-dd form and then used unchanged by every REST request
                        // and Volley URL.
                        endDate = year + "-" + m1 + "-" + d1;
                        currentPage = 0;
                        lastPage = 0;
                        txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndSelected = true;
                        // The reload waits for a start date picked through the start picker, which
                        // is the only code that sets isStartSelected.
                        if (startDate != null && startDate.length() > 0) {
                            if (endDate != null && endDate.length() > 0) {
                                if (isStartSelected) {
                                    loadOrderStats();
                                }

                            }
                        }


                    }
                }, mYear, mMonth, mDay);
        // The earliest choosable day is the current start date. With the default start value, that
        // is the default start day.
        if (startDate != null) {
            if (!startDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date endDate_bs = null;
                try {
                    endDate_bs = sdf.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (endDate_bs != null) {
                    dpd.getDatePicker().setMinDate(endDate_bs.getTime());
                }
            }
        }
        // Restores the same defaults as the start picker's remove button, so either remove button
        // clears the whole range.
        dpd.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date date = new Date();
                endDate = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(date.getTime());
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });

        // The end date cannot be later than today.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());

        dpd.setMessage(getString(R.string.end));
        dpd.setCancelable(false);
        dpd.show();
    }

    /**
     * Reformats a date string from one pattern into another, both with Locale.US, and returns the
     * input unchanged when it cannot be parsed.
     */
    @Override
    public String dateFormat_month_eng(String format, String outputFormat, String dateString) {
        // Locale.US keeps month names in English and parsing independent of the device language.
        SimpleDateFormat sdfSource = new SimpleDateFormat(format, Locale.US);
        SimpleDateFormat sdfDestination = new SimpleDateFormat(outputFormat, Locale.US);
        // Parse the string into Date object
        Date date = null;
        try {
            date = sdfSource.parse(dateString);
            // parse throws on bad input rather than returning null, so the null branch is only a
            // fallback.
            if (date == null) {
                return dateString;
            } else {
                return sdfDestination.format(date);
            }
        } catch (ParseException e) {
            // A parse failure is logged, and the raw string is returned so the label still shows
            // something.
            Log.e("tag", "ParseException - dateFormat");
            return dateString;
        }

    }

    /**
     * Requests the per-status order counts for the current dates and stores each one in its own
     * field for the filter sheet. refreshData is its only caller, so the counts describe the dates
     * set in onCreate.
     */
    private void loadOrderCounts() {

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // The stored token and the two dates are sent with the fixed value "0".
        Call<StatusCountReponse> call = apiService.getOrderStatusCounts(SharedPreferenceClass.getValue("dokaanToken", ""),
                startDate, endDate, "0");
        // enqueue returns at once. The callback runs later, and the counts stay 0 until it does.
        call.enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, Response<StatusCountReponse> response) {

                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // A non-2xx response shows a toast and changes no count.
                if (response.isSuccessful()) {
                    StatusCountReponse statusCountRes = response.body();
                    ApiResponse<StatusCountReponse> apiResponse = new ApiResponse<>(statusCountRes);

                    StatusCountReponse apiData = apiResponse.getData();
                    // With no data list nothing is updated, and the counts keep their previous
                    // values.
                    if (apiData.getData() != null) {
                        for (int i = 0; i < apiData.getData().size(); i++) {
                            StatusData data = apiData.getData().get(i);
                            // Names are compared in lower case, so "All" and "ALL" both match. A
                            // name outside this chain is ignored, and a duplicate name overwrites
                            // the earlier count.
                            if (data.getName().toLowerCase().equals("all")) {
                                allCount = data.getCount();
                                isAllCount = true;
                            } else if (data.getName().toLowerCase().equals("pending")) {
                                pendingCount = data.getCount();
                                isPendingCount = true;
                            } else if (data.getName().toLowerCase().equals("booked")) {
                                bookedCount = data.getCount();
                                isBookedCount = true;
                            } else if (data.getName().toLowerCase().equals("picked up")) {
                                pickedUpCount = data.getCount();
                                isPickedUpCount = true;
                            } else if (data.getName().toLowerCase().equals("in transit")) {
                                deliveryCount = data.getCount();
                                isDeliveryCount = true;
                            } else if (data.getName().toLowerCase().equals("shipper advice")) {
                                shipperCount = data.getCount();
                                isShipperCount = true;
                            } else if (data.getName().toLowerCase().equals("return in transit")) {
                                returnInCount = data.getCount();
                                isReturnInCount = true;
                            } else if (data.getName().toLowerCase().equals("delivered")) {
                                deliveredCount = data.getCount();
                                isDeliveredCount = true;
                            } else if (data.getName().toLowerCase().equals("returned")) {
                                returnedCount = data.getCount();
                                isReturnedCount = true;
                            } else if (data.getName().toLowerCase().equals("cancelled")) {
                                cancelledCount = data.getCount();
                                isCancelledCount = true;
                            } else if (data.getName().toLowerCase().equals("lost")) {
                                lostCount = data.getCount();
                                isLostCount = true;
                            }
                        }
                    }

                } else {
                    // Handle error scenario here

                    try {
                        // Toast creation is guarded so a failure here cannot escape the callback.
                        Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                // Handle failure scenario here.
                try {
                    // Network or conversion failures go to showError with an empty message.
                    showError(PaymentLinks.this, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Only delegates to loadOrderStatsFilter, so callers of either method start the same request.
     */
    private void loadOrderStats() {
        loadOrderStatsFilter();
    }

    /**
     * Loads the filtered orders and lists those that have no payment link and are not paid online.
     * Tapping an order opens a bottom sheet to generate a payment link or open the order details.
     */
    private void loadOrderStatsFilter() {
        // The flag is cleared as soon as a load starts, so the scroll listener can page this list,
        // and each load asks for the first page of the chosen status.
        isDataSearched = false;
        // Every load asks for page 0. The reply then sets currentPage and lastPage for the scroll
        // listener.
        currentPage = 0;
        // Clearing first empties the list the current adapter holds. The fresh list created next
        // is the one the new adapter gets, so rows from the previous load do not carry over.
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        // isLostCount is set without reading any count.
        isLostCount = true;
        NewOTPActivity.getPREF_PhoneNumber(PaymentLinks.this);
        ApiService mApiService;
        mApiService = RetrofitClient.getClient().create(ApiService.class);
        // The status goes as the decimal string of selectedStatus, with page currentPage, 0 at
        // this point. setSelection(1) sets selectedStatus to 0 for this call, so position 1 sends
        // "0".
        Call<FilterOrderResponse> filterOrderResponseCall = mApiService.filterOrders(SharedPreferenceClass.getValue("dokaanToken",""), String.valueOf(selectedStatus), startDate, endDate, "0", currentPage);
        filterOrderResponseCall.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                FilterOrderResponse filterOrderResponse;
                ApiResponse<FilterOrderResponse> mResponse;
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // The body is passed through ApiResponse and read back with getData before
                    // use.
                    if (response.isSuccessful()) {
                        filterOrderResponse = response.body();
                         mResponse = new ApiResponse<>(filterOrderResponse);
                        filterOrderResponse = mResponse.getData();
                    } else {
                        // An HTTP error shows a toast and the empty state, and leaves the list as
                        // the clear above left it.
                        Toast.makeText(PaymentLinks.this,"Something went wrong please try again later",Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);                        return;
                    }
                    // When the body, its data or its order list is missing, the code field decides
                    // what happens: 404 shows the empty state, 401 calls refreshToken, and other
                    // codes leave the view as it is.
                    if (filterOrderResponse != null && filterOrderResponse.getData() != null && filterOrderResponse.getData().getOrders() != null) {
                        // An empty order list shows the empty state and returns before the
                        // adapter step.
                        if (filterOrderResponse.getData().getOrders().size() <= 0) {
                            // showNoOrderFound stops the shimmer and shows the empty state.
                            showNoOrderFound(true);
                            return;
                        }
                        // These server values replace the reset counters, so the scroll listener
                        // can page from here.
                        currentPage = filterOrderResponse.getData().getCurrentPage();
                        lastPage = filterOrderResponse.getData().getLastPage();
                        // Each order is mapped field by field. Every setter sits in its own try,
                        // so one failing field is logged and the next one is still set.
                        for (int i = 0; i < filterOrderResponse.getData().getOrders().size(); i++) {
                            OrderItem orderItem = filterOrderResponse.getData().getOrders().get(i);
                            ChequeOrderModel chequeOrderModel;
                            try {
                                chequeOrderModel = new ChequeOrderModel();
                            } catch (Exception e) {
                                e.printStackTrace();
                                chequeOrderModel=null;
                            }

                            try {
                                chequeOrderModel.setCheque_no(orderItem.getOrderId());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure on the order id stops the whole loop, so no adapter is
                                // built for this reply.
                                break;
                            }
                            try {
                                chequeOrderModel.setPrice(orderItem.getPrice());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Other charges and pending charges are left empty, and weight is
                                // fixed at "1", for these rows.
                                chequeOrderModel.setOther_charges("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try{
                                chequeOrderModel.setCourier_status(orderItem.getStatus());

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            try{
                                chequeOrderModel.setStatus(String.valueOf(orderItem.getStatusId()));

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            try {
                                chequeOrderModel.setOrder_no(orderItem.getOrderId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Every row in this list gets the weight "1".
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

                            // orderSource decides the reseller fields. null or "0" marks an own
                            // order. "1" sets both fromReseller and resellerOrder. "2" sets
                            // resellerOrder only. Any other value leaves the flags as the model's
                            // defaults.
                            try {
                                String source = orderItem.getOrderSource();
                                // A missing source counts as an own order, and the reseller name
                                // is not read.
                                if(source == null){
                                    chequeOrderModel.setResellerOrder(false);
                                }else{

                                    try{
                                        chequeOrderModel.setResellerName(orderItem.getResellerName());
                                    }catch (Exception e){
                                        e.printStackTrace();

                                    }
                                    // Source "0" clears both reseller flags after the reseller
                                    // name has been copied.
                                    if(source.equals("0")){
                                        chequeOrderModel.setResellerOrder(false);
                                        chequeOrderModel.setFromReseller(false);
                                    }else if (source.equals("1")){
                                        // For source "1" the business name falls back to "" when
                                        // reading it fails, so setStoreNam still receives a value.
                                        String businessName;
                                        try{
                                            businessName = orderItem.getOtherStoreBusinessName();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            businessName = "";
                                        }
                                        try{
                                            chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                            chequeOrderModel.setFromReseller(true);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(businessName);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }else if(source.equals("2")){
                                        // Source "2" sets the same store fields as "1", but with
                                        // fromReseller false.
                                        String businessName;
                                        try{
                                            businessName = orderItem.getOtherStoreBusinessName();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            businessName = "";
                                        }
                                        try{
                                            chequeOrderModel.setFromReseller(false);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(businessName);
                                            chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }

                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Pending charges stay empty here, as other charges do above.
                            try{
                                chequeOrderModel.setPending_charges("");

                            }catch (Exception e){
                                e.printStackTrace();

                            }
                            // The gateway id is stored as the adapter's gateway value.
                            try{
                                chequeOrderModel.setGateway(orderItem.getGatewayId());

                            }catch (Exception e){
                                e.printStackTrace();

                            }
                            // The tracking number is set a second time, and a failure here is
                            // ignored silently.
                            try {
                                chequeOrderModel.setTracking_no(orderItem.getTrackingNo());
                            } catch (Exception e) {
                            }
                            // Only orders with no payment link (null or empty) and with
                            // isPaidOnline equal to 0 are added. For example, an order that
                            // already has a link, or one with isPaidOnline 1, is left out of the
                            // list.
                            try {
                                String paymentLink = orderItem.getPayment_link();
                                if (paymentLink == null || paymentLink.length() <= 0) {
                                    if (orderItem.getIsPaidOnline() == 0)
                                        arrayList.add(chequeOrderModel);
                                }
                                Log.i("size", String.valueOf(i));
                                // The adapter is built at the last index of the reply, whether or
                                // not that last order was added, so it covers every order that
                                // passed the test.
                                if (i == filterOrderResponse.getData().getOrders().size() - 1) {
                                    // The adapter shares arrayList, so the row positions it
                                    // reports index straight into that list.
                                    chequeOrdersAdapter = new ChequeOrdersAdapter(true, arrayList, PaymentLinks.this, false, new ordersInterface() {

                                        @Override
                                        public void details(int pos) {
                                            // idN first receives the position as text, then the
                                            // order number at that position overwrites it. The
                                            // order number is what both sheet buttons use.
                                            idN = String.valueOf(pos);
                                            new ChequeOrderModel();
                                            idN = arrayList.get(pos).getOrder_no();

                                            GenericBottomSheet bottomSheetFragment;
                                            // The sheet offers two actions: retry runs
                                            // GenerateLinkAPI for idN, and close opens OrderDetail
                                            // with idN as the id extra.
                                            bottomSheetFragment = new GenericBottomSheet(PaymentLinks.this, "Generate Payment Link", "Share this link with your customer, they can make payment using this link", "Generate", "Order Detail", true, new WrongOtpCallBacks() {
                                                @Override
                                                public void close(int index) {
                                                    // isSentToOrderDetails is set before leaving for
                                                    // OrderDetail.
                                                    try {
                                                        isSentToOrderDetails = true;
                                                        Intent intent = new Intent(PaymentLinks.this, OrderDetail.class);

                                                        intent.putExtra("id", idN);
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void retry(int index) {
                                                    // Link generation reads idN at the moment the button
                                                    // is tapped.
                                                    try {
                                                        String.valueOf(index);
                                                        GenerateLinkAPI(idN);
                                                    } catch (Exception e) {

                                                    }
                                                }

                                            });
                                            // The sheet cannot be dismissed by tapping outside it,
                                            // so the user must choose one of its actions.
                                            bottomSheetFragment.setCancelable(false);
                                            bottomSheetFragment.show(getSupportFragmentManager(), "genericBottomSheet");
                                        }

                                        @Override
                                        public void acceptOrder(String trackingId) {

                                        }

                                        @Override
                                        public void cancelOrder(int pos) {

                                        }
                                    });

                                    // A new layout manager and adapter are attached on every load,
                                    // which replaces whatever rcv showed before.
                                    rcv.setLayoutManager(new LinearLayoutManager(PaymentLinks.this, LinearLayoutManager.VERTICAL, false));
                                    rcv.setAdapter(chequeOrdersAdapter);
                                    rcv.setVisibility(View.VISIBLE);
                                    shimmerOrders.setVisibility(View.GONE);

                                }
                            } catch (Exception e) {
                                // An exception while filtering or building the adapter stops the
                                // loop for this reply.
                                e.printStackTrace();
                                break;
                            }
                        }
                    }else {
                            // A 404 in the body means no orders for this status and range, so the
                            // empty state is shown.
                            if (filterOrderResponse.getCode() == 404){

                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);                        return;
                            }else if (filterOrderResponse.getCode() == 401){
                                // A 401 hands off to refreshToken. The list is not reloaded here.
                                refreshToken(PaymentLinks.this);

                                return;
                            }
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                // On a network failure only showError runs, and the view stays as the load left
                // it.
                showError(PaymentLinks.this, "");
            }
        });

    }

    /**
     * Starts one export. It shows a blocking progress dialog, empties the row list and sends one
     * of two requests, chosen by selectedStatus. Retrofit's enqueue returns at once. All mapping,
     * toasts and view changes happen later in the callbacks, which Retrofit on Android delivers on
     * the main thread. The dialog is dismissed in the empty-result and 404 paths, and also in the
     * filtered 401 path and both network-failure paths.
     */
    private void loadExcelData() {

        // A new non-cancelable dialog is assigned to progressDialog. Every outcome of the
        // callbacks below is meant to reach a dismiss() on it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // Clearing here keeps rows from an earlier export out of this file.
        newCsvMainOrdersModelList.clear();
        // A Retrofit service is created for this call alone.
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        // The status is read once, so a change to selectedStatus during the request does not
        // affect this export.
        int statusID = selectedStatus;
        if (statusID != 0) {
            String statusString = String.valueOf(statusID);
            if (statusString.equals("1")) {
                statusString = "0";
            }
            // The filtered request sends the status string, both dates, currentPage, "0" and
            // "true".
            apiService.filterOrdersExcel(token, statusString,
                    startDate, endDate, currentPage, "0", "true").enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {

                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    try {
                        if (response.isSuccessful()) {
                            // The raw ApiResponse wrapper is used, so its result is cast back to
                            // CsvOrderResponse.
                            ApiResponse apiResponseWrapper = new ApiResponse(response.body());
                            CsvOrderResponse csvOrderResponse = (CsvOrderResponse) apiResponseWrapper.getData();

                            try {
                                // A null body or null data drops to the code checks below.
                                if (csvOrderResponse != null && csvOrderResponse.getData() != null) {
                                    if (csvOrderResponse.getData().size() > 0) {
                                        for (int i = 0; i < csvOrderResponse.getData().size(); i++) {
                                            try {

                                                // Each entry is mapped into one export row, and each
                                                // setter sits in its own try, so a bad field leaves
                                                // only that column unset.
                                                CsvOrderResponse.OrderCsv datum = csvOrderResponse.getData().get(i);
                                                NewCsvMainOrdersModel newCsvMainOrdersModel = null;
                                                try {
                                                    newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // In this branch the order id fills the cheque
                                                    // number as well as the order id.
                                                    newCsvMainOrdersModel.setCheque_no(datum.getOrderId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setShipment_type(datum.getShipmentType());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPrice(datum.getPrice());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReseller_delivery_payment(datum.getReseller_delivery_payment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReseller_delivery_cheque(datum.getReseller_delivery_cheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    newCsvMainOrdersModel.setReseller_return_payment(datum.getReseller_return_payment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReseller_return_cheque(datum.getReseller_return_cheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setOther_charges(datum.getOtherCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    newCsvMainOrdersModel.setCourier_status(datum.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setStatus(String.valueOf(datum.getStatusId()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // This is the field createCsv writes into its Order
                                                    // column.
                                                    newCsvMainOrdersModel.setOrder_id(datum.getOrderId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setWeight(datum.getWeight());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setCreated_at(datum.getCreatedAt());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setTracking_no(datum.getTrackingNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPending_charges(datum.getPendingCharges());

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setOrder_status(datum.getOtherCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setDelivery_charges(datum.getDeliveryCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReserve_payment(datum.getReserve_payment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReturn_payment(datum.getReturnPayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setUpfront_payment(datum.getUpfrontPayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setExternal_reference_no(datum.getExternalReferenceNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                                try {
                                                    // Rows are added in the server's order, which
                                                    // becomes the order of the CSV lines.
                                                    newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                                    // createCsv runs once, after the last row is added.
                                                    // It may return at once to ask for storage
                                                    // permission; in that case the write happens later
                                                    // from onRequestPermissionsResult.
                                                    if (i == csvOrderResponse.getData().size() - 1) {
                                                        createCsv();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {

                                            // An empty data list gives a toast and closes the
                                            // dialog. No file is written.
                                            Toast.makeText(PaymentLinks.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // The dialog is closed before the code is checked, so each
                                    // branch below finishes with it already dismissed.
                                    progressDialog.dismiss();
                                    if (csvOrderResponse.getCode() == 404) {
                                        Toast.makeText(PaymentLinks.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } else if (csvOrderResponse.getCode() == 401) {
                                        try {
                                            // On 401, refreshToken runs and the export is not
                                            // retried.
                                            refreshToken(PaymentLinks.this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        progressDialog.dismiss();
                                        return;
                                    } else {
                                        // Any other code ends quietly, apart from the dismiss
                                        // above.
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An HTTP error closes the dialog and also switches the order list
                            // area to its empty state.
                            Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any exception while mapping closes the dialog, so it cannot stay stuck
                        // on screen.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    // Covers requests that never produced an HTTP response, such as network errors
                    // or body conversion errors. The dialog is closed and showError is given an
                    // empty message.
                    progressDialog.dismiss();
                    showError(PaymentLinks.this, "");
                    return;
                }
            });
        } else {
            // The unfiltered request sends "all" as the status, with the same dates, page and
            // flags as the filtered one.
            apiService.OrdersExcel(token, "all",
                    startDate, endDate, currentPage, "0", "true").enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    try {
                        if (response.isSuccessful()) {
                            // The same unwrapping as the filtered branch.
                            ApiResponse apiResponseWrapper = new ApiResponse(response.body());
                            CsvOrderResponse csvOrderResponse = (CsvOrderResponse) apiResponseWrapper.getData();

                            try {
                                if (csvOrderResponse != null && csvOrderResponse.getData() != null) {
                                    if (csvOrderResponse.getData().size() > 0) {
                                        for (int i = 0; i < csvOrderResponse.getData().size(); i++) {
                                            try {

                                                CsvOrderResponse.OrderCsv datum = csvOrderResponse.getData().get(i);
                                                // This branch fills more columns than the filtered
                                                // one: buyer, destination, cheque and payment-term
                                                // fields.
                                                NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                                try {
                                                    // The gateway id is stored as text through
                                                    // String.valueOf.
                                                    newCsvMainOrdersModel.setGateway_id(String.valueOf(datum.getGatewayId()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPrice(String.valueOf(datum.getPrice()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setOrder_id(datum.getOrderId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setTracking_no(datum.getTrackingNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setCreated_at(datum.getCreatedAt());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // Every exported row in this branch gets the item
                                                    // count "1".
                                                    newCsvMainOrdersModel.setItems("1");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPayment_mode(datum.getPaymentMode());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setStatus(String.valueOf(datum.getStatusId()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setOrder_status(datum.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setCourier_status(datum.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setBuyer_name(datum.getBuyerName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // The link, date and remark fields have no source in
                                                // this response and are set to empty strings.
                                                try {
                                                    newCsvMainOrdersModel.setLabel_link("");

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setBuyer_number(datum.getBuyerNumber());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setExternal_reference_no(datum.getExternalReferenceNo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setFilter_date("");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setShipment_type(datum.getShipmentType());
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
                                                    newCsvMainOrdersModel.setWeight(datum.getWeight());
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
                                                    newCsvMainOrdersModel.setShipment_type(datum.getShipmentType());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setDestination(datum.getDestination());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // The cheque number comes from the upfront cheque in
                                                    // this branch.
                                                    newCsvMainOrdersModel.setCheque_no(datum.getUpfrontCheque());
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
                                                    // The upfront paid value is stored as text in both
                                                    // the paid field and the upfront_paid field.
                                                    newCsvMainOrdersModel.setPaid(String.valueOf(datum.getUpfrontPaid()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setTracking_status(datum.getStatus());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setUpfront_payment(datum.getUpfrontPayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReserve_payment(datum.getReserve_payment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReverse_payment(datum.getReversePayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReturn_payment(datum.getReturnPayment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setOther_charges(datum.getOtherCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setDelivery_charges(datum.getDeliveryCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPending_charges(datum.getPendingCharges());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setUpfront_cheque(datum.getUpfrontCheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setUpfront_paid(String.valueOf(datum.getUpfrontPaid()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setSecond_upfront_cheque(datum.getSecondUpfrontCheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReverse_cheque(datum.getReverseCheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReserve_cheque(datum.getReserveCheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setReserve_payment(datum.getReserve_payment());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPending_charges_cheque(datum.getPendingChargesCheque());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setPayment_terms(datum.getPaymentTerms());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    newCsvMainOrdersModel.setGateway(datum.getGateway());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    // As in the filtered branch, the file is written
                                                    // once the last row has been collected.
                                                    newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                                    if (i == csvOrderResponse.getData().size() - 1) {
                                                        createCsv();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {

                                            // An empty data list closes the dialog after the
                                            // toast.
                                            Toast.makeText(PaymentLinks.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // The dialog is closed before the code checks, as in the
                                    // filtered branch.
                                    progressDialog.dismiss();
                                    if (csvOrderResponse.getCode() == 404) {
                                        Toast.makeText(PaymentLinks.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } else if (csvOrderResponse.getCode() == 401) {
                                        try {
                                            // On 401 only refreshToken runs, and the callback then
                                            // ends.
                                            refreshToken(PaymentLinks.this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An HTTP error switches the order list area to its empty state and
                            // closes the dialog.
                            Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    showError(PaymentLinks.this, "");
                    return;
                }
            });
        }
    }

    /**
     * Fetches page currentPage of orders from the REST API and appends them as ChequeOrderModel
     * rows. The status is the one the first page was asked with (selection 1 goes as "0", as in
     * setSelection), and, as on the first page, only orders with no payment link that are not paid
     * online are appended.
     */
    private void loadOrdersPagination() {
        // The flag stays true until either callback answers. It is cleared at the top of both, so
        // a failed page lets the next scroll try again.
        isPageLoading = true;
        // The token is read from preferences for each page request.
        String token = SharedPreferenceClass.getValue("dokaanToken","");
        // Status 1 is sent as "0", the same mapping setSelection and loadExcelData use. For
        // example, 5 goes as "5".
        String sort = selectedStatus == 1 ? "0" : String.valueOf(selectedStatus);
        // "0" is sent in the fifth position, as loadOrderStatsFilter does.
        String status_id = "0";
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // The scroll listener has already raised currentPage, so this asks for the page after the
        // last one shown.
        Call<FilterOrderResponse> call = apiService.filterOrders(token, sort, startDate, endDate, status_id, currentPage);
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<FilterOrderResponse> call, @NonNull Response<FilterOrderResponse> response) {
                // The flag is cleared before anything else, so a later exception in this callback
                // cannot leave paging blocked.
                isPageLoading = false;
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                // Only a 2xx response is mapped. Any other response shows a toast and the empty
                // state.
                if (response.isSuccessful()) {

                    FilterOrderResponse domainResponse = response.body();
                    ApiResponse<FilterOrderResponse> apiResponse = new ApiResponse<>(domainResponse);
                    FilterOrderResponse actualResponse = apiResponse.getData();

                    // An empty order list appends nothing and leaves the counters unchanged.
                    if(actualResponse!=null && actualResponse.getData() != null && actualResponse.getData().getOrders()!=null) {
                        if(actualResponse.getData().getOrders().size()>0)
                        {
                            // The page number is taken from the server. With lastPage 4, scrolling
                            // keeps paging until currentPage reaches 4.
                            currentPage = actualResponse.getData().getCurrentPage();

                            lastPage = actualResponse.getData().getLastPage();

                            // The mapping matches the first page, except that setCheque_no is not
                            // guarded and the tracking number is set once.
                            for (int i=0;i<actualResponse.getData().getOrders().size();i++) {
                                OrderItem item = actualResponse.getData().getOrders().get(i);
                                ChequeOrderModel model = null;
                                try {
                                    model = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                model.setCheque_no(item.getOrderId());
                                try {
                                    model.setPrice(item.getPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOther_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setCourier_status(item.getStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setStatus(String.valueOf(item.getStatusId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOrder_no(item.getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setWeight("1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPayment_mode(item.getPaymentMode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setOrder_date(item.getCreatedAt());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setTracking_no(item.getTrackingNo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setPending_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model.setGateway(item.getGatewayId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // orderSource decides the reseller flags in the same way as the
                                // first page: null or "0" for own orders, "1" and "2" for store
                                // orders.
                                try {
                                    String orderSource = item.getOrderSource();
                                    if (orderSource != null) {
                                        try {
                                            model.setResellerName(item.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (orderSource.equals("0")) {
                                            model.setResellerOrder(false);
                                            model.setFromReseller(false);
                                        }
                                        else if (orderSource.equals("1")) {
                                            String storeName = "";
                                            try {
                                                storeName = item.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            model.setStoreUrl(item.getOrderSourceName());
                                            model.setFromReseller(true);
                                            model.setResellerOrder(true);
                                            model.setStoreNam(storeName);
                                        }
                                        else if (orderSource.equals("2")) {
                                            String storeName = "";
                                            try {
                                                storeName = item.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            model.setFromReseller(false);
                                            model.setResellerOrder(true);
                                            model.setStoreNam(storeName);
                                            model.setStoreUrl(item.getOrderSourceName());
                                        }
                                    } else {
                                        model.setResellerOrder(false);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The same payment filter as the first page. Orders that already
                                // have a link, or were paid online, are skipped.
                                String paymentLink = item.getPayment_link();
                                if ((paymentLink == null || paymentLink.length() <= 0) && item.getIsPaidOnline() == 0) {
                                    arrayList.add(model);
                                }
                                // The adapter is notified or built once, after the last order of
                                // the page.
                                if(i==actualResponse.getData().getOrders().size()-1)
                                {
                                    // New rows were appended to the shared arrayList, so a notify
                                    // is enough when an adapter already exists.
                                    if (chequeOrdersAdapter != null) {
                                        chequeOrdersAdapter.notifyDataSetChanged();
                                    } else {
                                        // This fallback adapter opens OrderDetail straight away on
                                        // a tap. Unlike the first page, it shows no link sheet.
                                        ordersInterface ordersInterface = new ordersInterface() {
                                            @Override
                                            public void details(int detail) {
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                                String idForDetails = arrayList.get(detail).getOrder_no();

                                                Intent intent = new Intent(PaymentLinks.this, OrderDetail.class);
                                                intent.putExtra("id", idForDetails);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String clickType) {

                                            }

                                            @Override
                                            public void cancelOrder(int detail) {

                                            }
                                        };


                                        // It gets the same arrayList, so later pages keep
                                        // appending to what it shows.
                                        chequeOrdersAdapter = new ChequeOrdersAdapter(true,arrayList,
                                                PaymentLinks.this,false, ordersInterface);

                                        // Without a layout manager a RecyclerView lays out no
                                        // rows, so it is set together with the adapter.
                                        rcv.setLayoutManager(new LinearLayoutManager(PaymentLinks.this
                                                , LinearLayoutManager.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);

                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);

                                    }


                                    // The footer area is hidden once the page has been applied.
                                    rvBottom.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    else
                    {
                        // With no usable order list, a 404 shows the empty state and a 401 calls
                        // refreshToken. Other codes change nothing.
                        if(actualResponse.getCode() == 404)
                        {
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }
                        else if(actualResponse.getCode() == 401)
                        {
                            try {
                                // A token refresh does not retry this page, and currentPage keeps
                                // the value the scroll listener gave it.
                                refreshToken(PaymentLinks.this);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                else {
                    // An HTTP error replaces the list with the empty state, even if earlier pages
                    // were on screen.
                    Toast toast = Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG);
                    toast.show();

                    shimmerOrders.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<FilterOrderResponse> call, @NonNull Throwable t) {
                // A failure clears the flag, so the next bottom scroll can try again.
                isPageLoading = false;
                showError(PaymentLinks.this, "");
            }
        });
    }

    /**
     * Applies a status picked in the filter sheet. It resets the Firestore cursor, maps the
     * position to selectedStatus, builds a matching Firestore query into query1, and starts the
     * REST load for that status.
     */
    public void setSelection(int position) {

        // The path is rebuilt from the stored phone number each time, instead of reusing
        // collection.
        String userPhoneNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        CollectionReference ref = db.collection("Business/" + userPhoneNumber + "/orders");
        // The cursor from the previous status must not be used to page the new query.
        lastVisible = null;
        // The raw position is stored first. The branches below overwrite it where the position
        // maps to another status.
        selectedStatus = position;

        // position 2 is handled as status 8
        if(position == 2)
        {
            position = 8;
            selectedStatus = 8;
        }

        // A position with no branch below, such as 8 after the remap above, keeps the previous
        // query1.
        if (position == 0) {

            // The red marker is hidden for "all" and shown for the other positions that have a
            // branch.
            rlRed.setVisibility(View.GONE);
            selectedStatus = 0;

            // Date bounds are added only after both dates were picked through the pickers.
            // Otherwise the query spans all dates, newest first.
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .limit(100);
            } else {
                // With no picked range, only the 100 newest orders are queried.
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING).limit(100);

            }
        } else if(position == 11)
        {
            // Positions 11 to 15 match courier_status_id equal to the position as text, and these
            // queries have no limit.
            selectedStatus = 11;


            // The red marker is shown for this filtered position.
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id","11");
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id","11");
            }
        }
        else if(position == 12)
        {
            rlRed.setVisibility(View.VISIBLE);
            selectedStatus = 12;

            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id","12");
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id","12");
            }
        }
        else if (position == 13)
        {
            selectedStatus = 13;
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id","13");
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id","13");
            }

            rlRed.setVisibility(View.VISIBLE);
        }
        else if(position == 14)
        {
            selectedStatus = 14;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id","14");
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id","14");
            }

        }
        else if(position == 15)
        {
            selectedStatus = 15;
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id","15");
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id","15");
            }
        }
        else if (position == 10) {
            // This is the value sent in later REST requests and exports.
            selectedStatus = 4;
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "12")
                        .limit(100);
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("status", "12")
                        .limit(100);
            }

            rlRed.setVisibility(View.VISIBLE);
        } else if (position == 5) {
            selectedStatus = 5;
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "5")
                        .limit(100);
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("status", "5")
                        .limit(100);
            }

            rlRed.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("0", "1"))
                        .limit(100);
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("0", "1"))
                        .limit(100);
            }

        } else if (position == 2) {

            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("2", "4", "6"))
                        .limit(100);
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("2", "4", "6"))
                        .limit(100);
            }

        } else if(position == 17)
        {

            // Position 17 matches courier_status_id "16" or "17", and selectedStatus stays 17.
            rlRed.setVisibility(View.VISIBLE);
            if (isStartSelected && isEndSelected) {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            } else {
                query1 = ref
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            }
        }

        // Position 0 reloads through loadOrderStats, which only forwards to loadOrderStatsFilter.
        if (position == 0) {
            loadOrderStats();
        }
        else if (position == 1)
        {
            // For position 1 the request is sent with status "0", then selectedStatus goes back to
            // 1. The sheet therefore shows position 1 as selected next time, and the exports and
            // paging map 1 back to "0".
            selectedStatus = 0;
            loadOrderStatsFilter();
            // loadOrderStatsFilter reads selectedStatus when it builds the call, before enqueue
            // returns, so restoring the value here does not change the request already sent.
            selectedStatus = 1;

        }
        else {
            // Every other position sends its stored selectedStatus as the status string.
            loadOrderStatsFilter();
        }
    }

    /**
     * Writes newCsvMainOrdersModelList to Documents/csv as a CSV file, one header line plus one
     * line per row, then opens it through previewPdf. The progress dialog is closed once the last
     * line is written or when writing fails.
     */
    private void createCsv() {

        String csv;

        // requestPermissions returns at once without waiting for the user, so the write runs
        // again from the result callback, either way. If access is refused, FileWriter throws and
        // the outer catch dismisses the dialog.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !storagePermissionAsked) {
            // The flag is set before asking, so the rerun from onRequestPermissionsResult skips
            // this block even if access was refused.
            storagePermissionAsked = true;
            ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,1);
            return;
        }
        // Clearing the flag here lets a later export ask again.
        storagePermissionAsked = false;

        // The file goes in a csv folder inside the shared Documents directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
        // mkdirs creates the folder when it is missing. Its result is ignored, and an existing
        // folder is fine.
        folder.mkdirs();

        try {
            Calendar c = Calendar.getInstance();
            // The pattern gives today's date in yyyy-MM-dd, in the device's default locale.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c.getTime());

            // For example, an export on the first of a month is named
            // AllOrdersList_<year>-<month>-01.csv. A second export on the same day reuses the
            // name.
            csv = "AllOrdersList_"+formattedDate+".csv";
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            return;
        }

        // The file object only names the path. The file is created by FileWriter below.
        File file = new File(folder, csv);
        FileWriter fileWriter = null;
        CSVWriter csvWriter = null;

        try {
            // FileWriter(file) truncates an existing file, so a same-day export replaces the
            // earlier one.
            fileWriter = new FileWriter(file);
            // try-with-resources closes the writer when the block ends. If the CSVWriter was
            // already closed at the last row, this second close has no effect.
            try (FileWriter openFile = fileWriter) {
                // CSVWriter quotes and separates each array it is given as one CSV line.
                csvWriter = new CSVWriter(fileWriter);
                String[] row = null;
                // The header has 31 columns, and each data row below fills them in the same order.
                csvWriter.writeNext(new String[]{"#", "Date", "Order", "Reference No", "Tracking Number", "Courier",
                        "Customer Name", "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight",
                        "Amount", "DC", "OC", "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve", "Cheque",
                        "Return", "Cheque", "PC", "Cheque", "Adjustment", "Adjustment Cheque", "Reseller Delivery",
                        "Cheque", "Reseller Return", "Cheque"});

                // Rows are written in list order, numbered from 1.
                for (int i=0;i<newCsvMainOrdersModelList.size();i++) {
                    NewCsvMainOrdersModel model = newCsvMainOrdersModelList.get(i);
                    // Each payment amount is printed only when its matching cheque number is
                    // present. Otherwise the amount column stays empty.
                    String pc = "";
                    // For example, pending charges "150" with an empty pending_charges_cheque
                    // gives an empty PC column, and with cheque "C1" it gives "150".
                    if(model.getPending_charges_cheque()!=null&&model.getPending_charges_cheque().length()>0)
                    {
                        try {
                            pc = model.getPending_charges();
                        } catch (Exception e) {
                            pc = "";
                        }
                    }

                    // The cheque number is printed whether or not it is empty.
                    String pcc = model.getPending_charges_cheque();
                    String rt = "";
                    // The reverse payment is shown only when a second upfront cheque is present,
                    // and that cheque fills the column after it.
                    if(model.getSecond_upfront_cheque()!=null&&model.getSecond_upfront_cheque().length()>0)
                    {
                        rt = model.getReverse_payment();
                    }
                    String rtc = model.getSecond_upfront_cheque();
                    String ut = "";
                    // The upfront paid value is printed only when an upfront cheque is present.
                    if(model.getUpfront_cheque()!=null&&model.getUpfront_cheque().length()>0)
                    {
                        ut = model.getUpfront_paid();
                    }
                    String reserve = "";
                    // The reserve payment is printed only when a reserve cheque is present.
                    if(model.getReserve_cheque()!=null&&model.getReserve_cheque().length()>0)
                    {
                        reserve = model.getReserve_payment();
                    }

                    // i+1 gives 1-based numbering in the first column. The last four columns are
                    // fixed at "0".
                    row = new String[]{ String.valueOf(i+1)
                                    ,model.getCreated_at()
                                    ,model.getOrder_id()
                                    ,model.getExternal_reference_no()
                                    ,model.getTracking_no()
                                    ,model.getGateway()
                                    ,model.getBuyer_name()
                                    ,model.getBuyer_number()
                                    ,model.getDestination()
                                    ,model.getCourier_status()
                                    ,model.getPayment_mode()
                                    ,model.getShipment_type()
                                    ,model.getWeight()
                                    ,model.getPrice()
                                    ,model.getDelivery_charges()
                                    ,model.getOther_charges()
                                    ,model.getPayment_terms()
                                    ,ut//upfront payment
                                    ,model.getUpfront_cheque()
                                    ,reserve//reserve payment
                                    ,model.getReserve_cheque()
                                    ,model.getReturn_payment()
                                    ,model.getReverse_cheque()
                                    ,pc
                                    ,pcc
                                    ,rt//reverse payment
                                    ,rtc
                                    ,"0"
                                    ,"0"
                                    ,"0"
                                    ,"0"
                    };
                    // One CSV line per model, with the columns in the header's order.
                    csvWriter.writeNext(row);
                    // The writer is closed before previewPdf so every row is flushed to the file
                    // it opens. With an empty list the loop never runs: only the header is
                    // written, the file is closed and the dialog stays up.
                    if(i==newCsvMainOrdersModelList.size()-1)
                    {
                        // The dialog is closed before the viewer opens, so it does not cover the
                        // chooser.
                        progressDialog.dismiss();
                        // Closing the CSVWriter flushes its buffer and closes the FileWriter under
                        // it, so the viewer reads the complete file.
                        csvWriter.close();
                        // Opens the finished file for viewing.
                        previewPdf(PaymentLinks.this,file);

                    }
                }
            } catch (IOException e) {
                // A write error is only logged, apart from closing the dialog.
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as FileWriter throwing for a missing permission, closes the
            // dialog.
            progressDialog.dismiss();
        }
    }

    /**
     * Shares the CSV file through a FileProvider URI. It opens a chooser when any app handles CSV,
     * and otherwise targets one fixed viewer package. A failure shows a toast.
     */
    @Override
    public void previewPdf(Context context, File file) {

        try {
            // getUriForFile throws when no provider with this authority is declared, or when the
            // file lies outside its configured paths. Either case lands in the catch below.
            Uri uri = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", file);
            PackageManager packageManager = getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            // The probe intent carries the MIME type but no data, and is used only to ask which
            // activities handle CSV.
            testIntent.setType("text/comma-separated-values");

            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which is
            // what startActivity needs.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // When at least one app matches, a chooser is shown over the real intent, which
            // carries read and write grants for the URI.
            if (list.size() > 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "text/comma-separated-values");
                // The chooser is titled "Open Report".
                Intent intent1 = Intent.createChooser(intent, "Open Report");
                startActivity(intent1);
            } else {

                // No viewer found for the type: target the Office app directly
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .setDataAndType(uri, "text/comma-separated-values")
                        .setPackage("com.microsoft.office.officehubrow");
                // When that package is not installed, startActivity throws
                // ActivityNotFoundException, which is handled below.
                startActivity(intent);
            }

        } catch (Exception e) {
            // Missing viewers get a specific message; other errors show their own message.
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(PaymentLinks.this, "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops any fling, then passes the chip's text to the adapter's filter.
     */
    private void filter(String text) {
        // The scroll is stopped first so the list is not moving while the adapter's data set
        // changes.
        rcv.stopScroll();
        if (adapter != null) {
            // The adapter is notified before the filter runs. The filter itself runs
            // asynchronously and publishes its own result.
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(text);
        }

    }

    /**
     * Searches orders through the REST API and shows the hits through a NewOrdersAdapter. A tap on
     * a hit opens the payment-link sheet.
     */
    private void searchText(String text) {

        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        // The date row and chips are hidden while results are shown.
        rvDate.setVisibility(View.GONE);
        // Setting this stops the scroll listener from paging the status list under the search
        // results.
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);

        // The old list is cleared, then replaced with a new instance. The new instance is what
        // this call's reply is checked against.
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();
        // The callback captures this reference. A newer search replaces the field, which makes the
        // identity test below fail for this older call.
        final ArrayList<OrdersModel> searchResults = ordersModelArrayListSearch;
        // Blocks the keyboard search action until this reply or its failure arrives.
        isSearching = true;
        ApiService apiInterface = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        // The stored token, the search text and the fixed "0" are sent.
        Call<SearchOrderResponse> call = apiInterface.searchOrders(token,text,"0");
        call.enqueue(new Callback<SearchOrderResponse>() {
            @Override
            public void onResponse(Call<SearchOrderResponse> call, Response<SearchOrderResponse> response) {
                // Drops the reply when a later searchText has replaced the list, so results from
                // an older query cannot overwrite newer ones.
                if (searchResults != ordersModelArrayListSearch) {
                    return;
                }
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // Closes whatever dialog is current. If none was ever created, the exception
                    // is caught and logged.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared before any other branch, so the next keyboard search is allowed again.
                isSearching = false;
                // A non-2xx response shows the empty state.
                if (response.isSuccessful()) {
                    SearchOrderResponse resp1 = response.body();
                    ApiResponse<SearchOrderResponse> enc = new ApiResponse<>(resp1);
                    SearchOrderResponse orderResponse = enc.getData();
                    // The code inside the body decides: 200 maps results, 401 refreshes the token,
                    // and 404 shows the empty state.
                    if (orderResponse.getCode() == 200) {
                        if (orderResponse.getData() != null && orderResponse.getData().size() > 0) {
                            // Each hit becomes one OrdersModel, in the order the server returned
                            // them.
                            for (int i = 0; i < orderResponse.getData().size(); i++) {
                                OrderItem order = orderResponse.getData().get(i);

                                OrdersModel ordersModel = new OrdersModel();
                                String price = order.getPrice();
                                ordersModel.setPriceList(price);
                                try {
                                    // When the order id cannot be set, "0" is stored instead.
                                    ordersModel.setOrderNumberList(order.getOrderId());
                                } catch (Exception e) {
                                    ordersModel.setOrderNumberList("0");
                                }
                                String date = order.getCreatedAt();
                                ordersModel.setDateList(date);
                                // The status id is turned into text and tested with
                                // contains("11"), so both 11 and 110 take the tracking branch.
                                if (String.valueOf(order.getStatusId()).contains("11")) {
                                    updatedStatusOnFireStore = order.getStatus();

                                    ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                } else {
                                    ordersModel.setTrackingStatus(null);
                                }
                                // The gateway id and tracking number are copied for the adapter to
                                // display.
                                ordersModel.setGateway(order.getGatewayId());

                                ordersModel.setTrackingNum(order.getTrackingNo());

                                String StatusList = String.valueOf(order.getStatus());

                                ordersModel.setStatusList(StatusList);
                                // Every search hit gets the same fixed image address.
                                ordersModel.setUrllist("https://storage-bucket.example/148811234127245499.jpg");

                                ArrayList<Object> urls = new ArrayList<>();

                                urls.size();
                                try {
                                    // The reseller fields follow the same source codes as the
                                    // status list: null or "0" for own orders, "1" and "2" for
                                    // store orders.
                                    String orderSource = order.getOrderSource();
                                    if (orderSource == null) {
                                        ordersModel.setResellerOrder(false);
                                    } else {
                                        try {
                                            ordersModel.setResellerName(order.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (orderSource.equals("0")) {
                                            ordersModel.setResellerOrder(false);
                                            ordersModel.setFromReseller(false);
                                        } else {
                                            if (orderSource.equals("1")) {
                                                String other_store_business_name = "";
                                                try {
                                                    other_store_business_name = order.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ordersModel.setStoreUrl(order.getOrderSourceName());

                                                ordersModel.setFromReseller(true);
                                                ordersModel.setResellerOrder(true);
                                                ordersModel.setStoreNam(other_store_business_name);
                                            } else if (orderSource.equals("2")) {

                                                String other_store_business_name = "";
                                                try {
                                                    other_store_business_name = order.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ordersModel.setFromReseller(false);
                                                ordersModel.setResellerOrder(true);
                                                ordersModel.setStoreNam(other_store_business_name);
                                                ordersModel.setStoreUrl(order.getOrderSourceName());

                                            }
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Every hit is shown with an item count of "1".
                                ordersModel.setItemCountList("1");
                                try {
                                    // The external reference is stored through String.valueOf.
                                    ordersModel.setExternalRef(String.valueOf(order.getExternalReferenceNo()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The hit is added to the field list, which the identity check
                                // above has shown to be this call's own list.
                                ordersModelArrayListSearch.add(ordersModel);

                                // A new adapter is built and attached on every pass. The one from
                                // the last pass holds every hit, because all of them share the
                                // same list.
                                adapter = new NewOrdersAdapter(PaymentLinks.this, ordersModelArrayListSearch, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        // The adapter reports through details: 0 shows the list
                                        // and 1 shows the empty state.
                                        if (position == 0) {
                                            showNoOrderFound(false);
                                        } else if (position == 1) {
                                            showNoOrderFound(true);
                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String orderId) {
                                        try {
                                            // The tapped order's id is stored in idN, and both
                                            // sheet buttons read it later.
                                            idN = String.valueOf(orderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // This is the same link sheet as the status list: retry
                                        // generates a link, and close opens OrderDetail.
                                        GenericBottomSheet genericBottomSheet = new GenericBottomSheet(PaymentLinks.this, "Generate Payment Link", "Share this link with your customer, they can make payment using this link", "Generate", "Order Detail", true, new WrongOtpCallBacks() {
                                            @Override
                                            public void retry(int widthdraw) {
                                                try {
                                                    // A failure while starting link generation is
                                                    // ignored.
                                                    GenerateLinkAPI(idN);
                                                } catch (Exception ignored) {
                                                }
                                            }

                                            @Override
                                            public void close(int widthr) {
                                                try {
                                                    // isSentToOrderDetails is set before leaving for the
                                                    // detail screen.
                                                    isSentToOrderDetails = true;
                                                    Intent intent = new Intent(PaymentLinks.this, OrderDetail.class);
                                                    intent.putExtra("id", idN);
                                                    startActivity(intent);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        // The sheet cannot be dismissed by tapping outside it, so
                                        // one of its actions has to be chosen.
                                        genericBottomSheet.setCancelable(false);
                                        genericBottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }
                                },true);

                                // Just after an add the list is not empty, so this attaches the
                                // adapter and shows the list.
                                if (ordersModelArrayListSearch.size() > 0) {
                                    showNoOrderFound(false);
                                    rcv.setAdapter(adapter);
                                }
                                else {
                                    showNoOrderFound(true);
                                }


                            }
                        } else {
                            // A 200 reply with no data shows the empty state.
                            showNoOrderFound(true);
                        }


                    } else if (orderResponse.getCode() == 401) {
                        try {
                            // A 401 refreshes the token without repeating the search.
                            refreshToken(PaymentLinks.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (orderResponse.getCode() == 404) {
                        showNoOrderFound(true);
                    }



                } else {
                    // An HTTP error also shows the empty state.
                    showNoOrderFound(true);
                }
            }

            @Override
            public void onFailure(Call<SearchOrderResponse> call, Throwable t) {
                try {
                    // On a network failure the dialog is closed in the same guarded way.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isSearching = false;
                // isSearching is cleared before showError, so the user can search again straight
                // away.
                showError(PaymentLinks.this, "");

            }
        });


    }

    /**
     * Asks the server to create a payment link for one order. On success it shows a sheet with the
     * link, whose copy action puts the link on the clipboard and restarts this screen.
     */
    private void GenerateLinkAPI(String id) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Generating Link");
        progressDialog.setTitle("Please wait...");
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled, so it stays up until one of the callbacks dismisses it.
        progressDialog.show();
        ApiService apiInterface = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        // The stored token and the order id are sent.
        Call<PaymentLinkResponse> call = apiInterface.generateLink(token,id);
        call.enqueue(new Callback<PaymentLinkResponse>() {
            @Override
            public void onResponse(Call<PaymentLinkResponse> call, Response<PaymentLinkResponse> response) {
                try {
                    // The dialog is closed first, whatever the reply turns out to be.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-2xx reply ends with only the dismiss above; no message is shown.
                if (response.isSuccessful()) {
                    PaymentLinkResponse resp1 = response.body();
                    ApiResponse<PaymentLinkResponse> enc = new ApiResponse<>(resp1);

                    try {
                        // A body code of 200 counts as success only when the message also contains
                        // "successfully", in any letter case.
                        if (enc.getData().getCode() == 200) {
                            String message = null;
                            try {
                                message = enc.getData().getMessage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String finalMessage = message;
                            // For example, "Link generated Successfully" passes, while an empty or
                            // null message shows nothing.
                            if ((finalMessage != null && finalMessage.length() > 0) && finalMessage.toLowerCase().contains("successfully")) {
                                try {
                                    // If reading the link fails, the field keeps its previous
                                    // value.
                                    link = enc.getData().getData().getLink();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // An empty or null link opens no sheet.
                                if (link!=null && link.length()>0) {
                                    // The sheet shows the link in its text. retry copies the link
                                    // and restarts the screen, and close does nothing here.
                                    GenericBottomSheet genericBottomSheet = new GenericBottomSheet(PaymentLinks.this, "Payment Link Generated Successfully", "This payment link is valid for next 24 hours, share it with your customer, you can see payment status inside order details screen.\n link: " + link, "Copy", "Close", true, new WrongOtpCallBacks() {
                                        @Override
                                        public void retry(int widthdraw) {

                                            // The link is put on the clipboard as plain text
                                            // labelled "Copied Text".
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("Copied Text",
                                                    link);
                                            clipboard.setPrimaryClip(clip);


                                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            // Dashboard.Minimize is cleared before the restart, as
                                            // bookApacket does before opening CreateOrder.
                                            Dashboard.Minimize = false;
                                            try {
                                                // Restart this screen after copying the link
                                                Handler handler = new Handler();
                                                // A zero delay posts the restart to the main
                                                // thread's queue, so it runs after this click
                                                // handler returns. A new instance of this screen
                                                // starts, and finish closes the current one, so the
                                                // list reloads from onCreate.
                                                handler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        Intent intent = new Intent(PaymentLinks.this, PaymentLinks.class);
                                                         startActivity(intent);
                                                        finish();
                                                    }
                                                }, 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void close(int widthr) {

                                        }
                                    });
                                    genericBottomSheet.setCancelable(false);
                                    genericBottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                                }
                            }
                        } else {
                            // When the code is not 200, the error text is shown, falling back to
                            // the message when reading the error throws.
                            String message = null;
                            try {
                                // getError is read first; the message is used only if that read
                                // throws.
                                message = enc.getData().getError();
                            } catch (Exception e) {
                                try {
                                    message = enc.getData().getMessage();
                                } catch (Exception e1) {
                                    e.printStackTrace();
                                }
                            }
                            String finalMessage = message;
                            // A non-empty text is shown as a long toast. Otherwise nothing is
                            // shown.
                            if ((finalMessage != null && finalMessage.length() > 0)) {
                                Toast.makeText(PaymentLinks.this, finalMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<PaymentLinkResponse> call, Throwable t) {
                try {
                    // A network failure only closes the dialog, and the user sees no message.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });




    }

        /**
         * Searches the orders through a Volley POST, with every parameter in the URL, and shows
         * the hits through chequeOrdersAdapter. A tap on a hit opens OrderDetail.
         */
        private void searchTv1(String key) {
            // Setting this stops the scroll listener from paging the status list over the search
            // results.
            isDataSearched = true;
            // As in loadOrderStatsFilter, the old list is cleared and then replaced by a fresh one
            // for the new adapter.
            arrayList.clear();
            noOrderFound.setVisibility(View.GONE);
            arrayList = new ArrayList<>();
            shimmerOrders.setVisibility(View.VISIBLE);
            shimmerOrders.startShimmer();
            rcv.setVisibility(View.GONE);
            isLostCount = true;
            // "1" is sent as the os value.
            String pos = "1";

            // The current status is sent as status_id unchanged, so status 1 goes as 1 here.
            int sta_id = selectedStatus;
            // Only the search key is URL-encoded. The phone number and dates are joined into the
            // URL as they are.
            String url = "https://shop-backend.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&os=" + pos + "&status_id=" + sta_id + "&start_date=" + startDate + "&end_date=" + endDate + "&search_value=" + Uri.encode(key);
            // Volley delivers both listeners on the main thread, so they can touch the views
            // directly.
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Any body containing the text 200 is treated as success and parsed.
                            // Any other body shows a network-error toast.
                            if (response.contains("200")) {
                                try {
                                    JSONObject jsonObjectMain = new JSONObject(response);
                                    // The rows sit in data.data. A body without that nesting
                                    // throws, and the outer catch only logs it.
                                    JSONObject jso = jsonObjectMain.getJSONObject("data");
                                    JSONArray ContactDetailsArray = jso.getJSONArray("data");
                                    // An empty array shows the empty state instead of an adapter.
                                    if (ContactDetailsArray.length() > 0) {
                                        for (int i = 0; i < ContactDetailsArray.length(); i++) {

                                            JSONObject jsonObject = ContactDetailsArray.getJSONObject(i);
                                            ChequeOrderModel chequeOrderModel = null;

                                            try {
                                                chequeOrderModel = new ChequeOrderModel();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                            try {
                                                // get returns Object, and the String casts assume
                                                // text values. Only JSONException is caught per
                                                // field, so a value of another type throws to the
                                                // outer catch and stops the loop.
                                                chequeOrderModel.setCheque_no((String) jsonObject.get("order_id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setPrice((String) jsonObject.get("price"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setOther_charges((String) jsonObject.get("other_charges"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setCourier_status((String) jsonObject.get("courier_status"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                // The status is converted with String.valueOf, so a
                                                // numeric status is accepted as well.
                                                chequeOrderModel.setStatus(String.valueOf(jsonObject.get("status")));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            try {
                                                chequeOrderModel.setOrder_no((String) jsonObject.get("order_id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // getString converts a numeric weight to text,
                                                // unlike the casts around it.
                                                chequeOrderModel.setWeight(jsonObject.getString("weight"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setOrder_date((String) jsonObject.get("created_at"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setTracking_no((String) jsonObject.get("tracking_no"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chequeOrderModel.setPending_charges((String) jsonObject.get("pending_charges"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            try {
                                                // gateway_id may arrive as text or as a number. A
                                                // ClassCastException from the String cast falls back
                                                // to reading it as an Integer.
                                                chequeOrderModel.setGateway((String) jsonObject.get("gateway_id"));

                                            } catch (JSONException | ClassCastException e) {
                                                try {
                                                    // For example, a number 3 is stored as "3".
                                                    chequeOrderModel.setGateway(String.valueOf((Integer) jsonObject.get("gateway_id")));
                                                } catch (JSONException ex) {
                                                    ex.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }

                                            // Every parsed row is added; no payment filter is
                                            // applied in this search.
                                            arrayList.add(chequeOrderModel);
                                            // Build the adapter once the last row has been parsed
                                            if (i == ContactDetailsArray.length() - 1) {
                                                // The adapter is built after the last row has been
                                                // parsed. Its taps open OrderDetail directly,
                                                // without the link sheet.
                                                chequeOrdersAdapter = new ChequeOrdersAdapter(true, arrayList, PaymentLinks.this, false, new ordersInterface() {

                                                    @Override
                                                    public void details(int position) {


                                                        // isSentToOrderDetails is set before leaving for the
                                                        // detail screen.
                                                        isSentToOrderDetails = true;
                                                        ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                                        chequeOrderModel = arrayList.get(position);
                                                        String selected_id = chequeOrderModel.getOrder_no();
                                                        Intent intent = new Intent(PaymentLinks.this, OrderDetail.class);
                                                        intent.putExtra("id", selected_id);
                                                        startActivity(intent);
                                                    }

                                                    @Override
                                                    public void acceptOrder(String orderId) {

                                                    }

                                                    @Override
                                                    public void cancelOrder(int position) {

                                                    }
                                                });
                                                // The layout manager is set again, together with the
                                                // new adapter.
                                                rcv.setLayoutManager(new

                                                        LinearLayoutManager(PaymentLinks.this, RecyclerView.VERTICAL, false));
                                                rcv.setAdapter(chequeOrdersAdapter);

                                                rcv.setVisibility(View.VISIBLE);
                                                shimmerOrders.setVisibility(View.GONE);
                                            }
                                        }

                                    } else {
                                        // An empty result hides the list and the shimmer and shows
                                        // the empty state.
                                        shimmerOrders.setVisibility(View.GONE);
                                        rcv.setVisibility(View.GONE);

                                        noOrderFound.setVisibility(View.VISIBLE);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The shimmer is not stopped on this path.
                                Toast.makeText(PaymentLinks.this, "Network error please try again later", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // A Volley error shows its text in a long toast.
                        Toast.makeText(PaymentLinks.this, error.toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Sends no extra headers.
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            // The app's one request queue; the tag lets onDestroy drop a late reply.
            RequestQueue queue = MyApplication.getRequestQueue(PaymentLinks.this);
            postRequest.setTag(PaymentLinks.this);
            // Volley's timeout is in milliseconds, so 500000 allows about eight minutes. A retry
            // count of 0 means a failed POST is not sent again.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is turned off, so every search reaches the server.
            postRequest.setShouldCache(false);

            queue.add(postRequest);
        }

    /**
     * Maps a language string to a Locale and applies it to this activity's resources. The contains
     * checks run in order and the first match wins, so "roman" is tested before "ur".
     */
    private void setLocale(String lang) {
        // A value containing "roman" selects en-PK, even if it also contains "ur".
        if (lang.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // updateConfiguration changes the resources used by this activity. Views that are
            // already inflated keep their text until they are inflated again.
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
            // Any other value falls back to plain English.
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Loads the paid orders for the current status and dates through Volley, turns each one into
     * an export row, and writes the CSV once the last row is in.
     */
    private void loadAllDataForCSV() {
        // csvList is cleared for this load. The export rows are cleared below, when the first row
        // arrives.
        csvList.clear();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        // The dialog stays up until a callback dismisses it or createCsv finishes.
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        // All parameters travel in the URL, with os "1", the current status and dates, and csv
        // "true".
        String url = " https://orders.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&csv=true";
        // This POST uses the same success test as searchTv1: the body must contain the text 200.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any other body closes the dialog and shows a network-error toast.
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject3 = new JSONObject(response);
                        // Unlike searchTv1, the rows are read from the top-level data array.
                        JSONArray jsonArray1 = jsonObject3.getJSONArray("data");
                        if (jsonArray1.length() > 0) {
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                                ChequeOrderModel mainOrdersModel = null;
                                try {
                                    // Each entry fills a ChequeOrderModel for csvList, while the
                                    // export row is built separately on the line that adds to
                                    // newCsvMainOrdersModelList.
                                    mainOrdersModel = new ChequeOrderModel();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setCheque_no((String) jsonObject2.get("order_id"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setShipmentType((String) jsonObject2.get("shipment_type"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setPrice((String) jsonObject2.get("price"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setOther_charges((String) jsonObject2.get("other_charges"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setCourier_status((String) jsonObject2.get("courier_status"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setStatus(String.valueOf(jsonObject2.get("status")));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setOrder_no((String) jsonObject2.get("order_id"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setWeight(jsonObject2.getString("weight"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setOrder_date((String) jsonObject2.get("created_at"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setTracking_no((String) jsonObject2.get("tracking_no"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setPending_charges((String) jsonObject2.get("pending_charges"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setOrder_status((String) jsonObject2.get("other_charges"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setDelivery_charges((String) jsonObject2.get("delivery_charges"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }
                                try {
                                    mainOrdersModel.setReserve_payment((String) jsonObject2.get("reserve_payment"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    // return_payment is stored in the return-adjusted field of
                                    // this model.
                                    mainOrdersModel.setReturn_adjusted((String) jsonObject2.get("return_payment"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setUpfront_payment((String) jsonObject2.get("upfront_payment"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setExternal_reference_no((String) jsonObject2.get("external_reference_no"));
                                } catch (JSONException s) {
                                    s.printStackTrace();
                                }

                                try {
                                    mainOrdersModel.setGateway((String) jsonObject2.get("gateway_id"));
                                } catch (JSONException s) {
                                    // retry reading gateway_id as a number
                                    try {
                                        // A numeric gateway_id is read as an Integer and stored as
                                        // text when the String cast fails.
                                        mainOrdersModel.setGateway(String.valueOf((Integer) jsonObject2.get("gateway_id")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    s.printStackTrace();
                                }
                                try {
                                    // Clearing at the first row, instead of before the request,
                                    // keeps rows from an earlier export until this reply arrives.
                                    if (i == 0) {
                                        newCsvMainOrdersModelList.clear();
                                    }
                                    // The export row itself is built by fromPaidOrder straight
                                    // from the JSON object. createCsv writes these rows.
                                    newCsvMainOrdersModelList.add(NewCsvMainOrdersModel.fromPaidOrder(jsonObject2));
                                    // csvList gets the parallel ChequeOrderModel for the same
                                    // entry.
                                    csvList.add(mainOrdersModel);


                                    // createCsv runs after the last row has been added. It may
                                    // first ask for storage permission and write later.
                                    if (i == jsonArray1.length() - 1) {
                                        createCsv();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    // A failure while building a row closes the dialog, shows a
                                    // toast and stops the loop, so createCsv is not called.
                                    break;
                                }
                            }

                        } else {
                            // An empty array closes the dialog and shows "No Data Found".
                            progressDialog.dismiss();
                            Toast.makeText(PaymentLinks.this, "No Data Found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(PaymentLinks.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A body without the text 200 closes the dialog and shows a network-error
                    // toast.
                    progressDialog.dismiss();
                    Toast.makeText(PaymentLinks.this, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // A Volley error closes the dialog and shows the error's text.
                    progressDialog.dismiss();
                    Toast.makeText(PaymentLinks.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        // The queue is taken through the application context, and the request is tagged with this
        // activity so that onDestroy can cancel it.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // About eight minutes with no retry, the same policy searchTv1 uses.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        stringRequest.setTag(PaymentLinks.this);
        requestQueue.add(stringRequest);


    }

    private void loadData(int paymentLinks) {


    }

    /**
     * Loads all paid orders through a Volley POST with form parameters and writes them to CSV.
     * Each JSON field is copied as text into one NewCsvMainOrdersModel.
     */
    private void newExcelDownload() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // The rows are cleared before the request, so an empty or failed reply leaves the list
        // empty.
        newCsvMainOrdersModelList.clear();
        // Unlike the other Volley calls, the parameters go in the form body through getParams.
        String url = " https://orders.example/api/orders/get_all_paid_order";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The same text test as the other Volley calls: any other body only
                            // closes the dialog.
                            if (response.contains("200")) {


                                JSONObject jsonObject = new JSONObject(response);
                                // The rows are read from the top-level data array.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        // Each field is read with get and String.valueOf, so
                                        // numbers and strings both become text. A missing key
                                        // throws JSONException, which is logged, and that column
                                        // stays unset.
                                        NewCsvMainOrdersModel mainOrdersModel = new NewCsvMainOrdersModel();
                                        try {
                                            // The gateway id is copied as text through
                                            // String.valueOf.
                                            mainOrdersModel.setGateway_id(String.valueOf(jsonObject1.get("gateway_id")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setPrice(String.valueOf(jsonObject1.get("price")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setOrder_id(String.valueOf(jsonObject1.get("order_id")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            mainOrdersModel.setTracking_no(String.valueOf(jsonObject1.get("tracking_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setCreated_at(String.valueOf(jsonObject1.get("created_at")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // items is copied as its text form, whatever its JSON
                                            // type.
                                            mainOrdersModel.setItems(String.valueOf(jsonObject1.get("items")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setPayment_mode(String.valueOf(jsonObject1.get("payment_mode")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setStatus(String.valueOf(jsonObject1.get("status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            mainOrdersModel.setOrder_status(String.valueOf(jsonObject1.get("order_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setCourier_status(String.valueOf(jsonObject1.get("courier_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setBuyer_name(String.valueOf(jsonObject1.get("buyer_name")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setLabel_link(String.valueOf(jsonObject1.get("label_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setBuyer_number(String.valueOf(jsonObject1.get("buyer_number")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setExternal_reference_no(String.valueOf(jsonObject1.get("external_reference_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setFilter_date(String.valueOf(jsonObject1.get("filter_date")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }

                                        try {
                                            // shipment_type is written twice: first from
                                            // shipper_advice here, then from shipment_type further
                                            // down, and the later write is the one kept.
                                            mainOrdersModel.setShipment_type(String.valueOf(jsonObject1.get("shipper_advice")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setShipper_advice_return_confirm(String.valueOf(jsonObject1.get("shipper_advice_return_confirm")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setShipper_advice_remarks(String.valueOf(jsonObject1.get("shipper_advice_remarks")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setWeight(String.valueOf(jsonObject1.get("weight")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setLoad_sheet_link(String.valueOf(jsonObject1.get("load_sheet_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setBulk_label_link(String.valueOf(jsonObject1.get("bulk_label_link")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setShipment_type(String.valueOf(jsonObject1.get("shipment_type")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setDestination(String.valueOf(jsonObject1.get("destination")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // The cheque number here comes from the cheque_no key
                                            // itself.
                                            mainOrdersModel.setCheque_no(String.valueOf(jsonObject1.get("cheque_no")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setInvoice_number(String.valueOf(jsonObject1.get("invoice_number")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setIs_settled(String.valueOf(jsonObject1.get("is_settled")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setStatus_date(String.valueOf(jsonObject1.get("status_date")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setPaid(String.valueOf(jsonObject1.get("paid")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setTracking_status(String.valueOf(jsonObject1.get("tracking_status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setUpfront_payment(String.valueOf(jsonObject1.get("upfront_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setReserve_payment(String.valueOf(jsonObject1.get("reserve_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setReverse_payment(String.valueOf(jsonObject1.get("reverse_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setReturn_payment(String.valueOf(jsonObject1.get("return_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setOther_charges(String.valueOf(jsonObject1.get("other_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setDelivery_charges(String.valueOf(jsonObject1.get("delivery_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setPending_charges(String.valueOf(jsonObject1.get("pending_charges")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setUpfront_cheque(String.valueOf(jsonObject1.get("upfront_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setUpfront_paid(String.valueOf(jsonObject1.get("upfront_paid")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setSecond_upfront_cheque(String.valueOf(jsonObject1.get("second_upfront_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setReverse_cheque(String.valueOf(jsonObject1.get("reverse_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setReserve_cheque(String.valueOf(jsonObject1.get("reserve_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setReserve_payment(String.valueOf(jsonObject1.get("reserve_payment")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            mainOrdersModel.setPending_charges_cheque(String.valueOf(jsonObject1.get("pending_charges_cheque")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setPayment_terms(String.valueOf(jsonObject1.get("payment_terms")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mainOrdersModel.setGateway(String.valueOf(jsonObject1.get("gateway")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Every entry is added, even when some of its fields
                                        // failed.
                                        newCsvMainOrdersModelList.add(mainOrdersModel);

                                        // The file is written after the last entry has been added.
                                        if (i == jsonArray.length() - 1) {

                                            try {
                                                // A failure thrown by createCsv is logged here.
                                                // createCsv closes the dialog on its own failure
                                                // paths.
                                                createCsv();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                } else {

                                    // An empty array closes the dialog without a message.
                                    progressDialog.dismiss();
                                }
                            } else {
                                // A body without the text 200 also closes the dialog silently.
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            // A parse failure closes the dialog before it is logged.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    // A Volley error closes the dialog and shows the error's message.
                    Toast.makeText(PaymentLinks.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                // number must already hold the stored phone number, which onCreate sets.
                hashMap.put("phone", number);
                hashMap.put("start_date", startDate);
                hashMap.put("end_date", endDate);
                // The status is fixed at "0", whatever selectedStatus is, and csv is "true".
                hashMap.put("status_id", "0");
                hashMap.put("csv", "true");
                hashMap.put("os", "3");
                return hashMap;
            }
        };

        // The same shared queue, retry policy, no-cache setting and tag as loadAllDataForCSV.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        stringRequest.setTag(PaymentLinks.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Reruns createCsv after the storage permission prompt closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one createCsv uses. The flag is still set, so the rerun skips the
        // permission check and writes.
        if (requestCode == 1 && storagePermissionAsked) {
            // Runs whether or not the permission was granted. If access was refused, FileWriter
            // fails and the dialog is closed there.
            createCsv();
        }
    }

    /**
     * Cancels this screen's Volley requests before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        // cancelAll(this) drops every queued or running request tagged with this activity, so
        // their listeners do not run afterwards. Retrofit calls are not covered by this.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }
}

package com.eldetec.digidukaan.Resellers;

import android.Manifest;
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
import android.content.Context;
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
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.singleAction;
import java.text.DateFormat;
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
import java.util.Map;
import android.annotation.SuppressLint;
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
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.Repository.Models.FilterOrderResponse;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import okhttp3.Headers;
import com.eldetec.digidukaan.Repository.Models.CsvOrderResponse;
import java.util.Arrays;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Repository.Models.SearchOrderResponse;
import com.opencsv.CSVWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Retrofit;
import android.content.res.Configuration;
import com.android.volley.RetryPolicy;

/**
 * Reseller orders screen: loads the reseller's orders from Firestore for a date range,
 * in pages of 100, builds the order models and toggles the "no orders" state.
 *
 * Reseller order screen, with a start/end date filter and order counts grouped by status.
 *
 * Screen listing reseller orders, with totals for commission, sales and order count above the
 * list.
 *
 * Screen that lists reseller orders, filtered by status, date range and id, with shimmer
 * placeholders shown while a request is running.
 *
 * Screen for a reseller's orders. This part exports the orders matching the current filter to CSV,
 * using ResellerOrders.this as the context for dialogs and toasts.
 *
 * Screen listing the store's reseller orders. Order rows come from the REST API one page at a
 * time. The status picker builds a Firestore query over the same store's orders.
 *
 * Screen for reseller orders: searches reseller orders through Retrofit, paid and cheque orders
 * through Volley, and exports orders to a CSV file.
 *
 * Screen that fetches a reseller's paid orders for a date range and hands them to createCsv, which
 * writes newCsvMainOrdersModelList.
 */
public class ResellerOrders extends ParentClass {

    /**
     * back closes the screen with finish(). ibExcel starts the Retrofit export in loadExcelData.
     * cancel ends a search, brings back the date row and status tabs, and reloads the unfiltered
     * totals and list.
     */
    ImageButton back,ibExcel,cancel;
    /**
     * Search box. Every change runs the text watcher set up in onCreate: more than five characters
     * start searchText, and an emptied box reloads the list. The keyboard's search action and
     * tvSearch run searchTv1 instead.
     */
    EditText search ;
    /**
     * Filter icon. Its click is passed on to rlSpinner, so both open the same status sheet with
     * the same counts.
     */
    ImageButton imFil;

    /**
     * Firestore orders collection under the signed-in phone number, built in onCreate. onResume
     * builds the default query1 from it; Android runs onCreate before onResume, so the collection
     * exists by then.
     */
    CollectionReference collection;
    /**
     * Each of these starts false and pairs with one of the long counters below.
     *
     * True once the matching count has been received at least once.
     */
    boolean bCancelled = false,isAllCount=false,isPendingCount=false,isBookedCount=false,isShipperCount=false,isPickedUpCount=false,
            isDeliveryCount=false,isDeliveredCount=false,isCancelledCount=false,isReturnInCount=false,isReturnedCount=false,isLostCount=false;
    /**
     * Marker for a picked status. setSelection hides it for position 0 and shows it in the
     * branches for the other positions it handles.
     */
    RelativeLayout rlRed;
    /**
     * Tab flag for the delivered button. loadDataStatus tests it after bAll, bAccepted, bPending
     * and bShipped, and it selects the filter text "5" when it is the first true flag.
     */
    boolean bDelivered = false;
    /**
     * Tab flag for the pending button. When it is the first true flag, loadDataStatus re-applies
     * the filter text "0".
     */
    boolean bPending = false;
    /**
     * Of the status flags, only this one starts true, so the all-orders selection is the default.
     *
     * Exactly one of these flags is true at a time. bAll starts true, matching the initially
     * selected "all" button.
     *
     * Only the first true flag, in the order checked after a load, picks the filter. bAll starts
     * true, so a new screen shows every order.
     */
    boolean bAll = true;
    /**
     * Heading text. It stays "Orders" unless the launching intent carries a "name" extra.
     */
    String name = "Orders";

    /**
     * Empty-state view, shown in place of rcv when a load or search ends with no orders or with an
     * error answer.
     */
    RelativeLayout noOrderFound;
    /**
     * Strip holding the status tab buttons. searchText hides it, and the cancel button or an
     * emptied search box shows it again.
     */
    HorizontalScrollView hsv;
    /**
     * Blocking dialog shared by the export paths, each of which creates and shows a new one.
     * searchText's response also dismisses the current one, inside a try, since no export may have
     * created it yet.
     */
    ProgressDialog progressDialog;
    /**
     * Created anew on every rlSpinner click, so it shows the counts held at that moment. Counts
     * that arrive later appear only the next time the sheet opens.
     */
    OrdersFilterBottomSheet bottomSheet;
    /**
     * Date range row. It is hidden while search results are on screen and shown again when the
     * search is cleared.
     */
    RelativeLayout rvDate;
    /**
     * Totals filled by loadOrderStats: tvSale and tvCom get amounts prefixed with "Rs.", and
     * tvTotal gets the order count.
     */
    TextView tvSale;
    TextView tvCom;
    TextView tvTotal;
    /**
     * Spinners over the three totals. loadOrderStats hides all three once a successful HTTP answer
     * arrives, whatever the body holds.
     */
    ProgressBar pbTotal,pbSale,pbCom;
    /**
     * Placeholder animation shown while a request is out. The result paths hide it again once a
     * list or the empty state can be shown.
     */
    ShimmerFrameLayout shimmerOrders;
    String ExtraCharges;
    /**
     * Status tab buttons. A click paints its own button orange with white text, greys the other
     * six and passes a fixed filter text to filter().
     */
    Button all;

    Button pending;
    Button shipped;

    Button delivered;
    Button cancelled;
    Button returned;
    Button accepted;
    /**
     * Zero-padded month and day strings written by both date pickers. For day 7 and month index 2,
     * d1 becomes "07" and m1 becomes "03", the month having been raised by one first.
     */
    private String m1,d1;
    String TotalCod;
    /**
     * Signed-in phone number from NewOTPActivity. num builds the Firestore collection path in
     * onCreate; number is re-read by several loaders and goes out as the phone parameter of
     * newExcelDownload.
     */
    String num,number;
    /**
     * Download control. Its click runs the Volley CSV export loadAllDataForCSV inside a try.
     */
    RelativeLayout down;
    TextView headingTxt;
    /**
     * Value of the intent's "id" extra. It is passed as the id argument of every Retrofit order,
     * count, search and export call, and stays null when the extra is absent.
     */
    String id;
    /**
     * Date strings in yyyy-MM-dd form for the first and last day of the previous month, set near
     * the end of onCreate.
     */
    String lastMonthFirstDate;

    String lastMonthLastDate;
    /**
     * First and last day of the current month, in the same format and set in the same place.
     */
    String thisMonthFirstDate;
    String thisMonthLastDate;
    /**
     * Shows the picked start date as dd MMM yy, or the start label after the range has been
     * removed.
     */
    TextView txDateStart;

    /**
     * Shows the picked end date as dd MMM yy, or the end label after the range has been removed.
     */
    TextView txDateEnd;
    /**
     * Set by the start and end pickers. A pick reloads only once both are true, and setSelection
     * adds the date bounds to query1 only in that case. The remove buttons leave both flags as
     * they are.
     */
    boolean isStartSelected = false;
    boolean isEndSelected = false;
    /**
     * Filter values sent with every request by loadOrderStatsFilter.
     *
     * The date range and id are passed to the request as they are, with no checks here.
     */
    String startDate;
    /**
     * End of the date filter in yyyy-MM-dd. onCreate and both remove buttons set it to today's
     * date, and the end picker replaces it with the picked day.
     */
    String endDate;

    /**
     * List adapter for search results. Only searchText creates it, and filter() does nothing while
     * it is null.
     */
    NewOrdersAdapter adapter;
    /**
     * Tab flag for the returned button, tested sixth by loadDataStatus.
     */
    boolean bReturned = false;
    /**
     * Tab flag for the accepted button, tested right after bAll by loadDataStatus.
     */
    boolean bAccepted = false;

    /**
     * Adapter behind rcv for order rows. Full loads create a new one over the new arrayList;
     * loadOrdersPagination reuses it and only notifies it of appended rows.
     */
    ChequeOrdersAdapter chequeOrdersAdapter;
    /**
     * Tab flag for the shipped button, tested fourth by loadDataStatus.
     */
    boolean bShipped = false;
    /**
     * Order list. Its scroll listener triggers paging, and its adapter is swapped between
     * ChequeOrdersAdapter and the search adapter depending on which load ran last.
     */
    RecyclerView rcv;
    View v;

    /**
     * Bottom progress bar shown by loadPagination while the next Firestore page is fetched.
     */
    ProgressBar pbBottom;
    /**
     * Tracking status last copied into a model. The loaders overwrite it for each matching order,
     * so after a load it holds the value of the last such order.
     */
    String updatedStatusOnFireStore;

    /**
     * These counters are never initialised here, so each reads 0 until assigned.
     *
     * Counts shown in the filter sheet. They stay 0 until stats are loaded.
     *
     * One count per status name returned by the server, filled by loadOrderCounts.
     */
    long allCount;
    long pendingCount;
    long bookedCount;
    long shipperCount;
    long pickedUpCount;
    long deliveryCount;
    long deliveredCount;
    long cancelledCount;
    long returnInCount;
    long returnedCount;
    long lostCount;

    /**
     * Search button. It runs searchTv1 with the box text when the text is not empty.
     */
    TextView tvSearch;
    /**
     * Set by the cancel button just before it empties the search box, so the text watcher's
     * empty-text branch skips its own reload, which would repeat the cancel button's
     * loadOrderStats. The watcher resets it to false.
     */
    boolean isCancelClick = false;


    /**
     * Firestore client used for the orders collection and for every query built in this screen.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();


    /**
     * Firestore query over the orders collection. onResume builds a date-bounded default when it
     * is null, setSelection replaces it per status, and loadDataStatus and loadPagination run it.
     */
    Query query1;


    /**
     * All four order lists start empty rather than null, so they can be read or cleared before any
     * data arrives.
     *
     * ordersModelArrayList backs the adapter; ordersModelArrayListAll holds the unfiltered first
     * load.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
    /**
     * Results of the current searchText call. Each search replaces it with a new list, and the
     * response callback compares its own list to this field to drop answers of older searches.
     */
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<>();


    /**
     * Set when a row opens OrderDetail; loadDataStatus clears it after it has rebuilt the list.
     */
    boolean isSentToOrderDetails = false;

    /**
     * Paging cursor, the last document of the most recent full page. null means there is nothing
     * more to load.
     *
     * Firestore cursor for the next page. Null means start from the beginning.
     */
    DocumentSnapshot lastVisible;

    /**
     * Opens OrdersFilterBottomSheet with the current counts and selectedStatus. The sheet's pick
     * is applied through setSelection.
     */
    RelativeLayout rlSpinner;

    /**
     * Pagination state. currentPage is advanced by the scroll listener while it is below lastPage.
     *
     * Paging state, reset to 0 whenever the date range is removed.
     *
     * currentPage goes out with each request and is replaced by the server's values only when a
     * response carries at least one order.
     *
     * Sent unchanged as the page argument of every export request. It starts at 0.
     */
    int currentPage=0;

    /**
     * Last page number reported by the server. The scroll listener stops asking for pages once
     * currentPage reaches it.
     */
    int lastPage=0;
    // Set while a next-page request is out: scroll events ask for no further page until it answers.
    boolean isPageLoading = false;

    // Cheque order search
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * ChequeOrderModel copies of the orders loadAllDataForCSV receives. createCsv writes from
     * newCsvMainOrdersModelList, not from this list.
     */
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();

    /**
     * Starts at 0 until another status is chosen.
     *
     * 0 means no status filter. The empty-text branch reloads unfiltered stats in that case and
     * filtered stats otherwise.
     *
     * 0 selects the capped first-page query in loadDataStatus; any other value uses query1.
     *
     * Status filter, sent as text, so 0 goes out as "0".
     *
     * 0 asks the server for all statuses. Any other value is sent as a status, with 1 mapped to
     * "0" (see the else branch).
     *
     * Usually equals the picked position, but not always: position 2 stores 8 and position 10
     * stores 4.
     *
     * Sent as status_id by loadAllDataForCSV. It starts at 0.
     */
    int selectedStatus = 0;
    /**
     * Both storage permissions, asked for together by createCsv with request code 1.
     */
    String[]PERMISSIONS_STORAGE={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set while a permission request from createCsv is pending. onRequestPermissionsResult calls
     * createCsv again only while it is true; that second call finds it true, skips asking again,
     * goes on to write and then clears it.
     */
    private boolean storagePermissionAsked;
    /**
     * While true, the scroll listener ignores the list bottom. searchText sets it, and the text
     * watcher clears it when the box is emptied.
     */
    boolean isSearchClicked = false;
    /**
     * While true, reaching the bottom of the list loads no further pages.
     *
     * Set to true at the start of every load.
     */
    boolean isDataSearched = false;
    /**
     * Initial year, month index and day handed to the date picker dialogs, taken from the current
     * start or end date or from today.
     */
    private int mYear, mMonth, mDay;

    /**
     * Footer around pbBottom. It is shown while a page loads and hidden when the page arrives.
     */
    RelativeLayout rvBottom;
    /**
     * Holds the rows for one export. It is filled inside the Retrofit callback, so it is only
     * complete once createCsv() has been reached.
     *
     * Rows parsed by newExcelDownload.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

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
        // Without an "id" extra, id stays null for every later request that sends it.
        if (myIntent.hasExtra("id")) {
            id = myIntent.getStringExtra("id");
        }

            // Reading the "name" extra is wrapped in a try; on failure the heading keeps "Orders".
            try {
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
            // Starts the Retrofit export for the current status, dates and page.
            ibExcel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadExcelData();
                }
            });
            imFil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlSpinner.performClick();
                }
            });
            rlSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counts and selectedStatus are passed by value, so the sheet reflects
                    // what loadOrderCounts had stored when the control was tapped.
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
                            // The sheet is dismissed before setSelection, which rebuilds query1
                            // and starts the reload for the picked position.
                            bottomSheet.dismiss();
                            setSelection(p);
                        }
                    });
                    bottomSheet.show(getSupportFragmentManager(), "OrdersFilterBottomSheet");
                }
            });
            // number is read here and again by the loaders, so a changed stored phone number is
            // picked up on the next load.
            number = NewOTPActivity.getPREF_PhoneNumber(this);
            pbBottom=findViewById(R.id.pbBottom);
            rvBottom = findViewById(R.id.rvBottom);

        all = findViewById(R.id.all);
        pending = findViewById(R.id.pending);
        accepted = findViewById(R.id.accepted);
        shipped = findViewById(R.id.shipped);
        hsv = findViewById(R.id.Hsv);
        // The export runs in a try so that an exception thrown while building the request stays
        // inside this click.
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
        // Selects the 'all' tab. filter("10") reaches only the search results adapter, if one
        // exists; the row list from loadOrderStats is not reloaded by this click.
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


        // Each tab click below calls filter before setting the flags. filter reads no tab flag, so
        // the order does not change the result. Pending passes "0", accepted "1", shipped "3",
        // delivered "5", returned "12" and cancelled "2".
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

            // formatter is reused below for the month boundary dates; the result of this first
            // format call is not kept.
            Date date = new Date();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            formatter.format(date.getTime());

            // startDate begins at a fixed floor date rather than at the month start computed in
            // nd. chooseDateStart treats that floor as no start chosen, and the remove buttons
            // restore it.
            Calendar nd = Calendar.getInstance();
            nd.add(Calendar.MONTH, 0);
            nd.set(Calendar.DAY_OF_MONTH, 1);
            startDate = "2020-12-01";

            num = NewOTPActivity.getPREF_PhoneNumber(this);
            // Orders live under a path built from the phone number, so every Firestore query in
            // this screen is limited to that account's orders.
            collection = db.collection("Business/"+num+"/orders");
            // endDate defaults to today's date, formatted with Locale.US so the digits match the
            // yyyy-MM-dd form the pickers and requests use.
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formattedDate = df.format(c);
            endDate = formattedDate;


            // Cancel ends a search. The order of steps matters: isCancelClick is set before
            // search.setText(null), because setText runs the text watcher at once, and the
            // watcher's empty-text branch then skips its reload and clears isSearchClicked again.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    ordersModelArrayListSearch.clear();
                    isSearchClicked = false;
                    isDataSearched =false;
                    rvDate.setVisibility(View.VISIBLE);
                    hsv.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    tvSearch.setVisibility(View.VISIBLE);
                    // Set to true here, but the text watcher run by setText below clears it before
                    // loadOrderStats starts, so scroll paging works again afterwards.
                    isSearchClicked = true;
                    rcv.setVisibility(View.GONE);
                    try {
                        noOrderFound.setVisibility(View.GONE);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    isCancelClick = true;
                    shimmerOrders.setVisibility(View.VISIBLE);
                    shimmerOrders.startShimmer();
                    search.setText(null);

                    // loadOrderStats resets currentPage to 0 and clears isDataSearched, so the
                    // unfiltered list and totals come back for the current dates.
                    loadOrderStats();
                }
            });


                    // When nothing has focus, a new unattached View supplies the window token, so
                    // no method is called on a null focus view.
                    tvSearch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? new View(ResellerOrders.this).getWindowToken() : getCurrentFocus().getWindowToken(), 0);
                            String mytext = search.getText().toString();
                            // Blank text starts no request; only text with at least one character
                            // is searched.
                            if (mytext != null && mytext.length() > 0) {
                                searchTv1(mytext);
                            }
                        }
                    });
                    try {
                        // The keyboard's search action is routed through tvSearch so both paths
                        // run the same searchTv1 call. Returning true consumes the action.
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
                            // Emptied box: reload unless the cancel button caused it. A non-zero
                            // status reloads the filtered list, status 0 the unfiltered one, and
                            // either way the date row and tabs come back.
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
                                hsv.setVisibility(View.VISIBLE);
                            } else {
                                // Searches start only above five characters: typing "12345" just
                                // shows cancel, the sixth character runs searchText, and each
                                // further character runs another search whose answer replaces the
                                // earlier ones.
                                if (cs.length() > 5) {

                                    // isSearchClicked is cleared here, but searchText sets it to
                                    // true again at once, so paging stays off while results are
                                    // shown.
                                    isSearchClicked = false;
                                    searchText(cs.toString());
                                } else if (cs.length() > 0) {
                                    cancel.setVisibility(View.VISIBLE);
                                }
                            }

                        }


                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });


                    rcv = findViewById(R.id.rcv);
                    // Pages are fetched when the list can no longer scroll down. With currentPage
                    // 1 and lastPage 3, reaching the bottom sets currentPage to 2 and sends page
                    // 2; once the server reports page 3 of 3, the check fails and no request
                    // follows.
                    rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if (!isSearchClicked) {

                                // load the next page once the list reaches its bottom
                                if (!rcv.canScrollVertically(1)) {

                                    try {
                                        if (!isDataSearched) {
                                            // isPageLoading blocks the repeated scroll events that
                                            // arrive while one page request is still out.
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
                    });

                    // Boundary dates for the current and previous month. getActualMaximum gives
                    // the real last day, whether the month has 28, 29, 30 or 31 days.
                    Calendar cal1 = Calendar.getInstance();
                    Calendar nd1 = Calendar.getInstance();
                    nd1.add(Calendar.MONTH, 0);
                    nd1.set(Calendar.DAY_OF_MONTH, 1);
                    thisMonthFirstDate = formatter.format(nd1.getTime());
                    cal1.set(Calendar.DATE, cal1.getActualMaximum(Calendar.DATE));
                    thisMonthLastDate = formatter.format(cal1.getTime());
                    Calendar nd2 = Calendar.getInstance();
                    // Moving back one month and then setting day 1 gives the previous month's
                    // first day; the same calendar then jumps to that month's last day.
                    nd2.add(Calendar.MONTH, -1);
                    nd2.set(Calendar.DAY_OF_MONTH, 1);
                    lastMonthFirstDate = formatter.format(nd2.getTime());
                    nd2.set(Calendar.DATE, nd2.getActualMaximum(Calendar.DATE));
                    lastMonthLastDate = formatter.format(nd2.getTime());
                    LinearLayout linearStart = findViewById(R.id.linearStart);


                    LinearLayout linearEnd = findViewById(R.id.linearEnd);
                    // Date pickers open on tapping the start and end rows; each reloads once both
                    // ends have been picked.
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

    @Override
    public void onResume() {

        // Built once, with the dates in force at the first resume. Later resumes keep whatever
        // query setSelection stored.
        if(query1==null) {
            query1= collection.orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59");
        }

        // Counts are refreshed on every resume, so the sheet's counts follow the current dates
        // whenever the screen comes back to the foreground.
        loadOrderCounts();
        // Coming back (from an order's details) keeps the status filter in effect, loaded as
        // setSelection loads it, and leaves a search's results on show.
        if (search.getText().length() == 0 || rcv.getAdapter() == null) {
            loadStatsForSelectedStatus();
        }
        super.onResume();
    }

    /**
     * Loads orders straight from Firestore into ordersModelArrayListAll, then into
     * ordersModelArrayList, and re-applies the selected tab's filter text at the last row. Status
     * 0 runs a fresh query capped at 100 documents; any other status runs the stored query1.
     */
    private void loadDataStatus(String start, String end)
    {


        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        // Only the staging list is cleared here; the shown list is replaced in one step once the
        // last document has been processed.
        ordersModelArrayListAll.clear();

        noOrderFound.setVisibility(View.GONE);
        // The date range always comes from the screen's fields, not from the arguments.
        start = startDate;
        end = endDate;
        // The phone number is re-read so the query path follows the stored account.
        number = NewOTPActivity.getPREF_PhoneNumber(ResellerOrders.this);

        // A fresh query limited to 100 documents, newest first, within the date range. Unlike
        // query1 it carries no status condition.
        if(selectedStatus==0) {
            db.collection("Business/" + (number) + "/orders/").orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", start + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", end + " 23:59:59")
                    .limit(100)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                Map<String, Object> map = new HashMap<>();
                                List<HashMap<String, Object>> hashMapList = new ArrayList<>();

                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    list.add(document.getId());
                                    HashMap<String, Object> data = (HashMap<String, Object>) document.getData();
                                    hashMapList.add(data);

                                    // The cursor is set only from the 100th document on. 100
                                    // documents set lastVisible to the 100th; 60 documents leave
                                    // it at its previous value.
                                    if(list.size()>99)
                                    {
                                        lastVisible=document;
                                    }

                                }
                                Log.d(AppSignatureHashHelper.TAG, list.toString());
                                if(hashMapList.size()>0)
                                {
                                    for (int i = 0; i < hashMapList.size(); i++) {


                                        final OrdersModel model = new OrdersModel();


                                        // Field values are cast to String as stored; a field of
                                        // another type makes the cast throw.
                                        model.setPriceList((String) hashMapList.get(i).get("amount"));

                                        // order_id is read as text first. When it is stored as a
                                        // number, the cast throws ClassCastException and the catch
                                        // reads it as Long and turns it into text.
                                        try {
                                            model.setOrderNumberList((String) hashMapList.get(i).get("order_id"));
                                        }
                                        catch (Exception e)
                                        {
                                            model.setOrderNumberList(String.valueOf((Long)hashMapList.get(i).get("order_id")));
                                        }

                                        model.setDateList((String) hashMapList.get(i).get("created_at"));

                                        String val = (String) hashMapList.get(i).get("status");

                                        // Tracking fields are copied only for orders whose status
                                        // text contains "11"; other orders get null for both.
                                        if (val != null && val.contains("11")) {
                                            updatedStatusOnFireStore = (String) hashMapList.get(i).get("tracking_status");
                                            model.setTrackingStatus(updatedStatusOnFireStore);

                                            try {
                                                // courier_status_id is optional; when it is missing,
                                                // the new tracking status stays unset.
                                                if (hashMapList.get(i).containsKey("courier_status_id")) {
                                                    String newTrackingStatus = (String) hashMapList.get(i).get("courier_status_id");
                                                    model.setNewTrackingStatus(newTrackingStatus);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }

                                        } else {

                                            model.setTrackingStatus(null);
                                            model.setNewTrackingStatus(null);
                                        }

                                        model.setStatusList((String) hashMapList.get(i).get("status"));
                                        // Every row gets the same fixed image URL.
                                        model.setUrllist("https://images.example/order_placeholder.jpg");
                                        List <OrdersModel> orderProductlist = new ArrayList();



                                        // items is used only for its size and must be present: a
                                        // document without it makes items.size() throw and ends
                                        // this callback.
                                        ArrayList items = (ArrayList) hashMapList.get(i).get("items");

                                        int size = items.size();
                                        // The shown item count comes from products_count, not from
                                        // the items list.
                                        model.setItemCountList((String) hashMapList.get(i).get("products_count"));


                                        // A missing external_reference_no shows as "N/A".
                                        if (hashMapList.get(i).containsKey("external_reference_no")) {
                                            model.setExternalRef((String) hashMapList.get(i).get("external_reference_no"));
                                        } else {
                                            model.setExternalRef("N/A");
                                        }

                                        // payment_status "1" means COD and any other value Online;
                                        // a document without the field counts as COD.
                                        if (hashMapList.get(i).containsKey("payment_status")) {
                                            if ("1".equals(hashMapList.get(i).get("payment_status")))
                                                model.setPaymentType("COD");
                                            else
                                                model.setPaymentType("Online");
                                        }
                                        else
                                        {
                                            model.setPaymentType("COD");
                                        }

                                        // Name and phone are set only when present, so rows
                                        // without them keep the model's defaults.
                                        if (hashMapList.get(i).containsKey("name"))
                                            model.setCustomerName((String) hashMapList.get(i).get("name"));
                                        if (hashMapList.get(i).containsKey("phone"))
                                            model.setCustomerPhone((String) hashMapList.get(i).get("phone"));

                                        ordersModelArrayListAll.add(model);

                                        // After the last document (index size-1, for example 2 of
                                        // 3) the staging list replaces the shown list, and the
                                        // first true tab flag picks the filter text to re-apply.
                                        if (i == (hashMapList.size() - 1)) {

                                            ordersModelArrayList.clear();

                                            ordersModelArrayList.addAll(ordersModelArrayListAll);
                                            if(adapter!=null) adapter.notifyDataSetChanged();
                                            isSentToOrderDetails=false;

                                            // Flags are tested in this order and only the first
                                            // true one applies, so with bAll true no other filter
                                            // text is used.
                                            if(bAll==true)
                                                filter("10");
                                            else if(bAccepted)
                                                filter("1");
                                            else if(bPending)
                                                filter("0");
                                            else if(bShipped)
                                                filter("3");
                                            else if(bDelivered)
                                                filter("5");
                                            else if(bReturned)
                                                filter("11");
                                            else if(bCancelled)
                                                filter("2");
                                        }
                                    }
                                }
                                else
                                {
                                    // An empty result shows the empty state; lastVisible is left
                                    // as it was.
                                    showNoOrderFound(true);
                                }

                            }
                        }
                    });
        }
        else
        {
            // While query1 is still null nothing is requested, so the shimmer stays on screen.
            if(query1!=null) {
                query1.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<String> list = new ArrayList<>();
                            Map<String, Object> map = new HashMap<>();
                            List<HashMap<String, Object>> hashMapList = new ArrayList<>();

                            for (QueryDocumentSnapshot document : task.getResult()) {
                                list.add(document.getId());
                                HashMap<String, Object> data = (HashMap<String, Object>) document.getData();
                                hashMapList.add(data);

                                // query1 may carry no limit (the courier status queries have
                                // none), so past 100 documents this keeps moving lastVisible on,
                                // ending at the last document.
                                if(list.size()>99)
                                {
                                    lastVisible=document;
                                }

                            }
                            Log.d(AppSignatureHashHelper.TAG, list.toString());
                            if(hashMapList.size()>0)
                            {
                                for (int i = 0; i < hashMapList.size(); i++) {


                                    final OrdersModel model = new OrdersModel();


                                    model.setPriceList((String) hashMapList.get(i).get("amount"));

                                    try {
                                        model.setOrderNumberList((String) hashMapList.get(i).get("order_id"));
                                    }
                                    catch (Exception e)
                                    {
                                        model.setOrderNumberList(String.valueOf((Long)hashMapList.get(i).get("order_id")));
                                    }

                                    model.setDateList((String) hashMapList.get(i).get("created_at"));

                                    String val = (String) hashMapList.get(i).get("status");

                                    if (val != null && val.contains("11")) {
                                        updatedStatusOnFireStore = (String) hashMapList.get(i).get("tracking_status");
                                        model.setTrackingStatus(updatedStatusOnFireStore);

                                        try {
                                            if (hashMapList.get(i).containsKey("courier_status_id")) {
                                                String newTrackingStatus = (String) hashMapList.get(i).get("courier_status_id");
                                                model.setNewTrackingStatus(newTrackingStatus);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }

                                    } else {

                                        model.setTrackingStatus(null);
                                        model.setNewTrackingStatus(null);
                                    }

                                    model.setStatusList((String) hashMapList.get(i).get("status"));
                                    model.setUrllist("https://images.example/order_placeholder.jpg");
                                    List <OrdersModel> orderProductlist = new ArrayList();



                                    ArrayList items = (ArrayList) hashMapList.get(i).get("items");

                                    int size = items.size();
                                    model.setItemCountList((String) hashMapList.get(i).get("products_count"));


                                    if (hashMapList.get(i).containsKey("external_reference_no")) {
                                        model.setExternalRef((String) hashMapList.get(i).get("external_reference_no"));
                                    } else {
                                        model.setExternalRef("N/A");
                                    }

                                    if (hashMapList.get(i).containsKey("payment_status")) {
                                        if ("1".equals(hashMapList.get(i).get("payment_status")))
                                            model.setPaymentType("COD");
                                        else
                                            model.setPaymentType("Online");
                                    }
                                    else
                                    {
                                        model.setPaymentType("COD");
                                    }





                                    // This repeats the payment type rule above with the same
                                    // outcome.
                                    if (hashMapList.get(i).containsKey("payment_status")) {
                                        if ("1".equals(hashMapList.get(i).get("payment_status")))
                                            model.setPaymentType("COD");
                                        else
                                            model.setPaymentType("Online");
                                    } else {
                                        model.setPaymentType("COD");
                                    }

                                    if (hashMapList.get(i).containsKey("name"))
                                        model.setCustomerName((String) hashMapList.get(i).get("name"));
                                    if (hashMapList.get(i).containsKey("phone"))
                                        model.setCustomerPhone((String) hashMapList.get(i).get("phone"));

                                    ordersModelArrayListAll.add(model);

                                    if (i == (hashMapList.size() - 1)) {

                                        ordersModelArrayList.clear();

                                        ordersModelArrayList.addAll(ordersModelArrayListAll);
                                        if(adapter!=null) adapter.notifyDataSetChanged();
                                            isSentToOrderDetails=false;

                                            if(bAll==true)
                                                filter("10");
                                            else if(bAccepted)
                                                filter("1");
                                            else if(bPending)
                                                filter("0");
                                            else if(bShipped)
                                                filter("3");
                                            else if(bDelivered)
                                                filter("5");
                                            else if(bReturned)
                                                filter("11");
                                            else if(bCancelled)
                                                filter("2");
                                        }
                                    }
                            }
                            else
                            {
                                showNoOrderFound(true);
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Prepares the screen for a date reload: hides the list, empties ordersModelArrayList and
     * shows the shimmer. It issues no request, and the start and end arguments are not read.
     */
    private void loadDate(String start, String end) throws ParseException {

        rcv.setVisibility(View.GONE);

        ordersModelArrayList.clear();

        noOrderFound.setVisibility(View.GONE);


        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();

        number = NewOTPActivity.getPREF_PhoneNumber(ResellerOrders.this);
    }

    /**
     * Ends the loading state and shows either the list (false) or the empty view (true); the
     * shimmer stops in both cases.
     */
    public void showNoOrderFound(boolean flag) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (flag) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);

            noOrderFound.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the next Firestore page of query1, up to 100 documents, after the given document.
     * The guard reads the field lastVisible, while startAfter uses the argument of the same name.
     */
    private void loadPagination(DocumentSnapshot lastVisible, String start, String end) {

        // Only load another page while the previous one was full.
        if (this.lastVisible != null) {
            pbBottom.setVisibility(View.VISIBLE);
            rvBottom.setVisibility(View.VISIBLE);
            query1.limit(100)
                    .startAfter(lastVisible)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                Map<String, Object> map = new HashMap<>();
                                List<HashMap<String, Object>> hashMapList = new ArrayList<>();

                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    list.add(document.getId());
                                    HashMap<String, Object> data = (HashMap<String, Object>) document.getData();
                                    hashMapList.add(data);

                                    // Each document moves the cursor on, so it ends at the page's
                                    // last document.
                                    ResellerOrders.this.lastVisible = document;

                                }
                                Log.d(AppSignatureHashHelper.TAG, list.toString());
                                if(hashMapList.size()>0)
                                {
                                    for (int i = 0; i < hashMapList.size(); i++) {

                                        final OrdersModel model = new OrdersModel();


                                        model.setPriceList((String) hashMapList.get(i).get("amount"));

                                        try {
                                            model.setOrderNumberList((String) hashMapList.get(i).get("order_id"));
                                        }
                                        catch (Exception e)
                                        {
                                            model.setOrderNumberList(String.valueOf((Long)hashMapList.get(i).get("order_id")));
                                        }

                                        model.setDateList((String) hashMapList.get(i).get("created_at"));

                                        String val = (String) hashMapList.get(i).get("status");

                                        if (val != null && val.contains("11")) {
                                            updatedStatusOnFireStore = (String) hashMapList.get(i).get("tracking_status");
                                            model.setTrackingStatus(updatedStatusOnFireStore);

                                            try {
                                                if (hashMapList.get(i).containsKey("courier_status_id")) {
                                                    String newTrackingStatus = (String) hashMapList.get(i).get("courier_status_id");
                                                    model.setNewTrackingStatus(newTrackingStatus);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }

                                        } else {

                                            model.setTrackingStatus(null);
                                            model.setNewTrackingStatus(null);
                                        }

                                        model.setStatusList((String) hashMapList.get(i).get("status"));
                                        model.setUrllist("https://images.example/order_placeholder.jpg");
                                        List <OrdersModel> orderProductlist = new ArrayList();



                                        ArrayList items = (ArrayList) hashMapList.get(i).get("items");

                                        int size = items.size();
                                        model.setItemCountList((String) hashMapList.get(i).get("products_count"));


                                        if (hashMapList.get(i).containsKey("external_reference_no")) {
                                            model.setExternalRef((String) hashMapList.get(i).get("external_reference_no"));
                                        } else {
                                            model.setExternalRef("N/A");
                                        }

                                        if (hashMapList.get(i).containsKey("payment_status")) {
                                            if ("1".equals(hashMapList.get(i).get("payment_status")))
                                                model.setPaymentType("COD");
                                            else
                                                model.setPaymentType("Online");
                                        }
                                        else
                                        {
                                            model.setPaymentType("COD");
                                        }





                                        if (hashMapList.get(i).containsKey("payment_status")) {
                                            if ("1".equals(hashMapList.get(i).get("payment_status")))
                                                model.setPaymentType("COD");
                                            else
                                                model.setPaymentType("Online");
                                        } else {
                                            model.setPaymentType("COD");
                                        }

                                        if (hashMapList.get(i).containsKey("name"))
                                            model.setCustomerName((String) hashMapList.get(i).get("name"));
                                        if (hashMapList.get(i).containsKey("phone"))
                                            model.setCustomerPhone((String) hashMapList.get(i).get("phone"));

                                        // Rows are added to the shown list directly, after the
                                        // rows already there.
                                        ordersModelArrayList.add(model);
                                        if (i == (hashMapList.size() - 1)) {
                                            pbBottom.setVisibility(View.GONE);
                                            rvBottom.setVisibility(View.GONE);

                                            // A short page ends paging: 40 documents set
                                            // lastVisible to null and the next call returns at
                                            // once, while 100 documents keep the cursor on the
                                            // 100th.
                                            if(hashMapList.size()<100)
                                                ResellerOrders.this.lastVisible=null;
                                            if(adapter!=null) adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                else
                                {
                                    // An empty page also ends paging by clearing the cursor.
                                    ResellerOrders.this.lastVisible=null;
                                }

                            } else {
                                task.getException().toString().length();
                            }



                        }
                    });
        }
    }

    /**
     * Opens a date picker for the start of the range. It opens on the current start date unless
     * that is still the fixed floor, limits the choice to endDate at most, and reloads once both
     * ends have been picked.
     */
    private void chooseDateStart() {
        Calendar mcurrentDate = Calendar.getInstance();

        // The floor date means no start was chosen, so the picker opens on today instead.
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US);
            Date date = null;
            try {
                date = (Date) format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // On a parse failure date stays null and the picker opens on today.
            if (date != null)
                mcurrentDate.setTime(date);
        }

        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(ResellerOrders.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                if (selectedday < 10) {
                    d1 = String.valueOf(selectedday);
                    d1 = "0" + d1;
                } else
                    d1 = String.valueOf(selectedday);

                // DatePicker months are zero-based, so one is added before padding.
                selectedmonth = selectedmonth + 1;
                if (selectedmonth < 10) {
                    m1 = String.valueOf(selectedmonth);
                    m1 = "0" + m1;
                } else
                    m1 = String.valueOf(selectedmonth);

                // Built as year-MM-dd, the same yyyy-MM-dd form the pickers parse and the requests
                // send.
                startDate = selectedyear + "-" + m1 + "-" + d1;
                txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                isStartSelected = true;

                // Picking only one end does not reload; the second pick, on either picker, does.
                // The reload asks for all statuses through loadOrderStats whatever status is
                // selected.
                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected) {
                    loadOrderStats();
                }

            }
        }, mYear, mMonth, mDay);

        // endDate caps the start picker so the start cannot fall after the end.
        Date dateMax = null;
        if (endDate != null && !endDate.isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US);
            try {
                dateMax = (Date) format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dateMax != null)
                mDatePicker.getDatePicker().setMaxDate(dateMax.getTime());
        }

        // Remove clears both ends: the start goes back to the floor, the end to today, both labels
        // reset, the paging counters are zeroed, then the unfiltered list reloads.
        mDatePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startDate = "2020-12-01";
                        txDateStart.setText(getString(R.string.start));

                        Date resultdate = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String strDate = sdf.format(resultdate.getTime());

                        endDate = strDate;
                        txDateEnd.setText(getString(R.string.end));

                        currentPage = 0;
                        lastPage = 0;
                        loadOrderStats();
                    }
                });

        mDatePicker.getDatePicker().setMinDate(1167591600000L);

        // This repeats the maximum set above; when dateMax is null the call throws and the catch
        // leaves the picker without a maximum.
        try {
            mDatePicker.getDatePicker().setMaxDate(dateMax.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDatePicker.setMessage(getString(R.string.start));
        // With cancelable false, back presses and outside touches do not close the dialog; only
        // its buttons do.
        mDatePicker.setCancelable(false);
        mDatePicker.show();
    }

    /**
     * Resets the Firestore cursor, shows the 'all' tab as selected and prepares the list through
     * loadDate. showLoading is not read, and the tab flags themselves are not changed.
     */
    private void loadDateWiseData(boolean showLoading) {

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
     * Opens a date picker for the end of the range, starting at the current endDate, bounded below
     * by startDate and above by today, and reloads once both ends have been picked.
     */
    private void chooseEndDate() {
        Calendar mcurrentDate = Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US);
            Date date = null;
            try {
                date = (Date) format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null)
                mcurrentDate.setTime(date);
        }

        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(ResellerOrders.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                if (selectedday < 10) {
                    d1 = String.valueOf(selectedday);
                    d1 = "0" + d1;
                } else
                    d1 = String.valueOf(selectedday);

                selectedmonth = selectedmonth + 1;
                if (selectedmonth < 10) {
                    m1 = String.valueOf(selectedmonth);
                    m1 = "0" + m1;
                } else
                    m1 = String.valueOf(selectedmonth);

                endDate = selectedyear + "-" + m1 + "-" + d1;
                txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                isEndSelected = true;

                if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected) {
                    loadOrderStats();
                }

            }
        }, mYear, mMonth, mDay);

        Date dateMin = null;
        // When no start has been picked, startDate holds the floor date, which then becomes the
        // lower bound.
        if (startDate != null && !startDate.isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US);

            try {
                dateMin = (Date) format.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (dateMin != null)
            mDatePicker.getDatePicker().setMinDate(dateMin.getTime());

        // Same reset as the start picker's remove button; the end label is set twice with the same
        // text.
        mDatePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        txDateEnd.setText(getString(R.string.end));
                        startDate = "2020-12-01";
                        txDateStart.setText(getString(R.string.start));

                        Date resultdate = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String strDate = sdf.format(resultdate.getTime());

                        endDate = strDate;
                        txDateEnd.setText(getString(R.string.end));

                        currentPage = 0;
                        lastPage = 0;
                        loadOrderStats();
                    }
                });

        // Future dates cannot be picked as the end.
        mDatePicker.getDatePicker().setMaxDate((new Date()).getTime());
        mDatePicker.setMessage(getString(R.string.end));
        mDatePicker.setCancelable(false);
        mDatePicker.show();
    }

    /**
     * Re-formats a date string between two patterns, both read with Locale.US so month names stay
     * English. "yyyy-MM-dd" to "dd MMM yy" turns day 7 of month 3 into "07 Mar" followed by the
     * two-digit year. Text that cannot be parsed comes back unchanged.
     */
    @Override
    public String dateFormat_month_eng(String format, String dateFormat, String date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter1 = new SimpleDateFormat(dateFormat, Locale.US);
        Date dateFormat1;
        try {
            dateFormat1 = (Date) formatter.parse(date);
            if (dateFormat1 != null)
                return formatter1.format(dateFormat1);
            else
                return date;
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return date;
    }

    /**
     * Fetches per-status order counts for the current dates and id. Each returned name is
     * lower-cased and matched against eleven known names; a match stores the count and sets its
     * flag, unknown names are skipped, and statuses missing from the answer keep their previous
     * counts.
     */
    private void loadOrderCounts() {
        RetrofitClient.getClient().create(ApiService.class)
                .getOrderStatusCountsReseller(SharedPreferenceClass.getValue("dokaanToken", ""), startDate, endDate, id, "reseller_order", "0")
                .enqueue(new Callback<StatusCountReponse>() {
                    @Override
                    public void onResponse(Call<StatusCountReponse> call, Response<StatusCountReponse> response) {
                        Log.i("API Response", "Response Code: " + response.code());
                        Log.i("API Response", "Response Headers: " + response.headers().toString());

                        if (response.isSuccessful()) {
                            StatusCountReponse loginSuccessResponse = response.body();
                            ApiResponse apiResponse = new ApiResponse<>(loginSuccessResponse);
                            StatusCountReponse data = (StatusCountReponse) apiResponse.getData();
                            if (data.getData() != null) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    StatusData statusData = (StatusData) data.getData().get(i);
                                    // Matching is case-insensitive on the whole name, so "Picked
                                    // Up" matches "picked up" but "Picked-up" would not.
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
                            try {
                                // A non-success HTTP answer shows a toast and leaves all counts
                                // unchanged.
                                Toast.makeText(ResellerOrders.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                        // A network failure goes to the shared showError handler; the counts keep
                        // their previous values.
                        showError(ResellerOrders.this, "");
                    }
                });
    }

    /**
     * Loads the first page of all the reseller's orders for the current dates, fills the three
     * totals and binds a new ChequeOrdersAdapter. Because it clears isDataSearched, scrolling to
     * the bottom may then fetch later pages through loadOrdersPagination.
     */
    private void loadOrderStats()
    {
        // arrayList is cleared and then replaced, so an adapter still holding the old list sees it
        // empty, and the new rows go into a fresh list.
        isDataSearched = false;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;

        NewOTPActivity.getPREF_PhoneNumber(this);

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // Page 0 is requested; the server's current and last page replace these values when orders
        // come back.
        currentPage = 0;
        // Arguments in order are token, status "all", both dates, id, "0", "reseller_order" and
        // page. loadOrderStatsFilter and loadOrdersPagination use the same shape, changing only
        // the status and the page.
        Call<FilterOrderResponse> call = apiService.filterOrdersReseller(SharedPreferenceClass.getValue("dokaanToken",""),"all",startDate,endDate,id,"0","reseller_order",currentPage);
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                // Log the response code and headers
                Log.i("API Response", "Response Code: " + response.code());
                // Log the response headers
                Headers headers = response.headers();
                Log.i("API Response", "Response Headers: " + headers.toString());
                try {
                    if (response.isSuccessful())
                    {
                        // ApiResponse wraps the parsed body, and getData hands it back for the
                        // checks below.
                        FilterOrderResponse response1 = response.body();
                        ApiResponse<FilterOrderResponse> recentResponse = new ApiResponse<>(response1);
                        FilterOrderResponse filterOrderResponse = recentResponse.getData();
                        // Defaults shown when the body lacks totals.
                        String orderCommission = "Rs.0";
                        String orderSale = "Rs.0";
                        String orderCount = "0";
                        try {
                            orderCommission = filterOrderResponse.getTotalOrderCommission();
                            // A null value or the text "null" becomes 0, so the label reads
                            // "Rs.0"; otherwise "250" becomes "Rs.250".
                            if (orderCommission == null || orderCommission.equals("null"))
                            {
                                orderCommission = "0";
                            }
                            orderCommission ="Rs."+orderCommission;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            orderSale = filterOrderResponse.getTotalOrderSale();
                            if (orderSale == null || orderSale.equals("null"))
                            {
                                orderSale = "0";
                            }
                            orderSale ="Rs."+orderSale;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // orderCount keeps whatever came back, even null; the check below
                            // shows "0" for null or empty text.
                            orderCount = filterOrderResponse.getTotalOrderCount();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pbCom.setVisibility(View.GONE);
                        pbTotal.setVisibility(View.GONE);
                        pbSale.setVisibility(View.GONE);
                        tvCom.setText(orderCommission);
                        tvSale.setText(orderSale);
                        if (orderCount!=null && orderCount.length()>0) {
                            tvTotal.setText(orderCount);
                        }
                        else {
                            tvTotal.setText("0");
                        }
                        try {
                            if (filterOrderResponse!=null && filterOrderResponse.getData()!=null && filterOrderResponse.getData().getOrders()!=null) {

                                if (filterOrderResponse.getData().getOrders().size() > 0) {
                                    // Paging fields are updated only from a page that holds
                                    // orders. The next page request sends the stored currentPage
                                    // as the page number.
                                    currentPage = filterOrderResponse.getData().getCurrentPage();
                                    lastPage = filterOrderResponse.getData().getLastPage();
                                    // Each OrderItem becomes a ChequeOrderModel. Fields are copied
                                    // one by one, each in its own try, so one failing getter
                                    // leaves only that field unset.
                                    for (int i = 0; i < filterOrderResponse.getData().getOrders().size(); i++) {
                                        OrderItem model = filterOrderResponse.getData().getOrders().get(i);
                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                            chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // a failure here stops building the list
                                        chequeOrderModel.setCheque_no(model.getOrderId());
                                        try {
                                            chequeOrderModel.setPrice(model.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Other and pending charges are set to empty text and
                                            // weight to "1" for each row of this list.
                                            chequeOrderModel.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setCourier_status(model.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setStatus(String.valueOf(model.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_no(model.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPayment_mode(model.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            chequeOrderModel.setOrder_date(model.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setTracking_no(model.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // orderSource decides the reseller flags: null means not a
                                        // reseller order; "0" clears both flags; "1" sets both and
                                        // fills store name and URL; "2" sets only resellerOrder
                                        // with the same store fields. Other values set the
                                        // reseller name only.
                                        String orderSource = "";
                                        String storeName = "";
                                        try {
                                            orderSource = model.getOrderSource();
                                            if (orderSource==null)
                                            {
                                                chequeOrderModel.setResellerOrder(false);
                                            }
                                            else {
                                                try {
                                                    chequeOrderModel.setResellerName(model.getResellerName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (orderSource.equals("0")) {
                                                    chequeOrderModel.setResellerOrder(false);
                                                    chequeOrderModel.setFromReseller(false);
                                                }
                                                else if (orderSource.equals("1") || orderSource.equals("2")){
                                                    try {
                                                        storeName = model.getOtherStoreBusinessName();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (orderSource.equals("1")) {
                                                        chequeOrderModel.setStoreUrl(model.getOrderSourceName());
                                                        chequeOrderModel.setFromReseller(true);
                                                        chequeOrderModel.setResellerOrder(true);

                                                        chequeOrderModel.setStoreNam(storeName);
                                                    }
                                                    else {
                                                        chequeOrderModel.setFromReseller(false);
                                                        chequeOrderModel.setResellerOrder(true);
                                                        chequeOrderModel.setStoreNam(storeName);
                                                        chequeOrderModel.setStoreUrl(model.getOrderSourceName());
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
                                            chequeOrderModel.setGateway(model.getGatewayId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        arrayList.add(chequeOrderModel);

                                        int size = i;
                                        Log.i("size", String.valueOf(size));
                                        // The adapter is built once, after the last row, and
                                        // attached with a vertical layout manager.
                                        if (i == filterOrderResponse.getData().getOrders().size() - 1) {
                                            // load the data in recycler view
                                            chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, ResellerOrders.this, false, new ordersInterface() {
                                                @Override
                                                public void details(int position) {
                                                    // The click reads arrayList when it happens and
                                                    // opens OrderDetail with that row's order number as
                                                    // the "id" extra.
                                                    isSentToOrderDetails = true;

                                                    ChequeOrderModel model = new ChequeOrderModel();
                                                    String orderNo = "";
                                                    model = arrayList.get(position);
                                                    orderNo = model.getOrder_no();

                                                    Intent intent = new Intent(ResellerOrders.this, OrderDetail.class);
                                                    intent.putExtra("id", orderNo);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void acceptOrder(String store_id) {

                                                }

                                                @Override
                                                public void cancelOrder(int position) {

                                                }

                                            });

                                            rcv.setLayoutManager(new LinearLayoutManager(ResellerOrders.this, LinearLayoutManager.VERTICAL, false));

                                            rcv.setAdapter(chequeOrdersAdapter);
                                            // The list is shown and the shimmer hidden only here,
                                            // once the adapter is attached.
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // A body whose order list is empty shows the empty state.
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // No order data: 404 shows the empty state and 401 calls
                                // refreshToken; other codes leave the shimmer on.
                                if (filterOrderResponse.getCode()==404)
                                {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                }
                                else if (filterOrderResponse.getCode()==401) {
                                    refreshToken(ResellerOrders.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(ResellerOrders.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                try {
                    showError(ResellerOrders.this,"");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads filtered reseller orders from the server, turns each returned order into a list model,
     * and binds the result to the orders list.
     */
    private void loadOrderStatsFilter() {
        // isDataSearched true keeps scroll paging off, so a filtered list shows only the first
        // page the server returns.
        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        NewOTPActivity.getPREF_PhoneNumber(ResellerOrders.this);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        currentPage = 0;
        // The status is sent as its number in text, so 5 goes out as "5"; currentPage is 0 at this
        // point.
        Call<FilterOrderResponse> call = apiService.filterOrdersReseller(
                SharedPreferenceClass.getValue("dokaanToken", ""), String.valueOf(selectedStatus),
                startDate,endDate ,id,
                 "0", "reseller_order", currentPage);
        // Make API call
        call.enqueue(new Callback<FilterOrderResponse>() {

            @Override
            public void onResponse(Call<FilterOrderResponse> call, Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                try {
                    if (response.isSuccessful()) {
                        FilterOrderResponse apiResponse = response.body();
                        ApiResponse<FilterOrderResponse> apiResponseWrapper = new ApiResponse<>(apiResponse);
                        FilterOrderResponse res = apiResponseWrapper.getData();
                        try {
                            if (res != null && res.getData() != null && res.getData().getOrders() != null) {
                                // An empty order list shows the empty state
                                if (res.getData().getOrders().size() == 0) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // Paging values are stored even though scroll paging stays off
                                // while isDataSearched is true.
                                currentPage = res.getData().getCurrentPage();
                                lastPage = res.getData().getLastPage();
                                for (int i = 0; i < res.getData().getOrders().size(); i++) {
                                    try {
                                        OrderItem jsonObject = res.getData().getOrders().get(i);
                                        ChequeOrderModel model = new ChequeOrderModel();
                                        model.setCheque_no(jsonObject.getOrderId());
                                        try {
                                            model.setPrice(jsonObject.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOther_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setCourier_status(jsonObject.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setStatus(String.valueOf(jsonObject.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_no(jsonObject.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setWeight("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setPayment_mode(jsonObject.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setOrder_date(jsonObject.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setTracking_no(jsonObject.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            String orderSource = jsonObject.getOrderSource();
                                            if (orderSource == null) {
                                                model.setResellerOrder(false);
                                            } else {
                                                try {
                                                    model.setResellerName(jsonObject.getResellerName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Same source rules as in loadOrderStats, written as
                                                // a switch; unlisted values only set the reseller
                                                // name.
                                                switch (orderSource) {
                                                    case "0":
                                                        model.setResellerOrder(false);
                                                        model.setFromReseller(false);
                                                        break;
                                                    case "2":
                                                        String storeName = "";
                                                        try {
                                                            storeName = jsonObject.getOtherStoreBusinessName();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        model.setFromReseller(false);
                                                        model.setResellerOrder(true);
                                                        model.setStoreNam(storeName);
                                                        model.setStoreUrl(jsonObject.getOrderSourceName());
                                                        break;

                                                    case "1":
                                                        String storeName2 = "";
                                                        try {
                                                            storeName2 = jsonObject.getOtherStoreBusinessName();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        model.setStoreUrl(jsonObject.getOrderSourceName());
                                                        model.setFromReseller(true);
                                                        model.setResellerOrder(true);
                                                        model.setStoreNam(storeName2);
                                                        break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            model.setPending_charges("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            model.setGateway(jsonObject.getGatewayId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The tracking number is copied a second time here with
                                        // the same value.
                                        try {
                                            model.setTracking_no(jsonObject.getTrackingNo());
                                        } catch (Exception e) {

                                        }
                                        arrayList.add(model);
                                        Log.i("size", String.valueOf(i));
                                        if (i == res.getData().getOrders().size() - 1) {
                                            // As in loadOrderStats, the adapter is created after
                                            // the last row, and row clicks read the current
                                            // arrayList.
                                            chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, ResellerOrders.this, false, new ordersInterface() {
                                                @Override
                                                public void details(int pos) {
                                                    isSentToOrderDetails = true;
                                                    ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                                    String transaction = arrayList.get(pos).getOrder_no();

                                                    Intent intent = new Intent(ResellerOrders.this, OrderDetail.class);
                                                    intent.putExtra("id", transaction);
                                                    startActivity(intent);

                                                }

                                                @Override
                                                public void acceptOrder(String orderId) {

                                                }

                                                @Override
                                                public void cancelOrder(int pos) {

                                                }
                                            });
                                            rcv.setLayoutManager(new LinearLayoutManager(ResellerOrders.this, LinearLayoutManager.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failing order stops processing of the remaining ones
                                        break;
                                    }
                                }
                            } else {
                                // When res itself is null, getCode throws and the surrounding
                                // catch ends the callback with the shimmer still on.
                                if (res.getCode() == 404) {
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                } else if (res.getCode() == 401) {
                                    refreshToken(ResellerOrders.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(ResellerOrders.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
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
                showError(ResellerOrders.this, "");
            }
        });
    }

    // Loads the reseller orders for the current filter, converts them into CSV rows and
    // starts the CSV creation once the last row has been added.
    private void loadExcelData() {


        // The user cannot dismiss the dialog; the outcomes below dismiss it, and createCsv does so
        // after writing.
        progressDialog=new ProgressDialog(ResellerOrders.this);
        progressDialog.setCancelable(false);

        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        // Old rows are cleared before the request so the file holds only this answer.
        newCsvMainOrdersModelList.clear();

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // The stored token goes out as the first argument, named shop_id here.
        String shop_id= SharedPreferenceClass.getValue("dokaanToken","");

        // Status 0 is sent as "all"; the last argument asks the server for CSV data.
        if(selectedStatus==0){
            Call<CsvOrderResponse> call = apiService.filterOrdersExcelReseller(shop_id,"all"
                    ,startDate,endDate,currentPage,"0", id,"reseller_order","true");
            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                    
                    // Log the response code and headers
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    
                    try {
                        // Check if the response is successful
                        if (response.isSuccessful()) {
                            CsvOrderResponse ordersData = new ApiResponse<CsvOrderResponse>(response.body()).getData();
                            
                            if(ordersData != null && ordersData.getData() != null && ordersData.getData() != null && ordersData.getData().size() > 0) {
                                
                                // Each field is copied in its own try, so one failing getter
                                // leaves only that field unset.
                                for(int i = 0; i < ordersData.getData().size(); i++) {
                                    
                                    CsvOrderResponse.OrderCsv orderCsv = ordersData.getData().get(i);

                                    NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                    try { newCsvMainOrdersModel.setGateway_id(String.valueOf(orderCsv.getGatewayId())); } catch (Exception e) { e.printStackTrace(); e.printStackTrace(); }

                                    try{newCsvMainOrdersModel.setPrice(String.valueOf(orderCsv.getPrice()));} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setOrder_id(orderCsv.getOrderId()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setTracking_no(orderCsv.getTrackingNo());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setCreated_at(orderCsv.getCreatedAt());}  catch (Exception e) { e.printStackTrace(); }
                                    // Items, label link, filter date and several other fields get
                                    // fixed values rather than server data.
                                    try{newCsvMainOrdersModel.setItems("1");}  catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPayment_mode(orderCsv.getPaymentMode());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setStatus(String.valueOf(orderCsv.getStatusId())); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setOrder_status(orderCsv.getStatus()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setCourier_status(orderCsv.getStatus()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setBuyer_name(orderCsv.getBuyerName());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setLabel_link("");}  catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setBuyer_number(orderCsv.getBuyerNumber()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setExternal_reference_no(orderCsv.getExternalReferenceNo());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setFilter_date("");} catch (Exception e) { e.printStackTrace(); }

                                    // Shipment type is set twice and reserve payment twice, each
                                    // time with the same value.
                                    try{newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setShipper_advice_return_confirm("");} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setShipper_advice_remarks("");} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setWeight(orderCsv.getWeight());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setLoad_sheet_link("");} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setBulk_label_link("");} catch (Exception e) { e.printStackTrace(); }

                                    try{newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setDestination(orderCsv.getDestination()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setCheque_no(orderCsv.getUpfrontCheque()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setInvoice_number(""); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setIs_settled("");} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setStatus_date("");} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPaid(String.valueOf(orderCsv.getUpfrontPaid())); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setTracking_status(orderCsv.getStatus());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setUpfront_payment(orderCsv.getUpfrontPayment()); } catch (Exception e) { e.printStackTrace(); }

                                    try{newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReverse_payment(orderCsv.getReversePayment()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReturn_payment(orderCsv.getReturnPayment());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setOther_charges(orderCsv.getOtherCharges());}  catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setDelivery_charges(orderCsv.getDeliveryCharges());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPending_charges(orderCsv.getPendingCharges());} catch (Exception e) { e.printStackTrace(); }

                                    try{newCsvMainOrdersModel.setUpfront_cheque(orderCsv.getUpfrontCheque());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setUpfront_paid(String.valueOf(orderCsv.getUpfrontPaid()));} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setSecond_upfront_cheque(orderCsv.getSecondUpfrontCheque()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReverse_cheque(orderCsv.getReverseCheque());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReserve_cheque(orderCsv.getReserveCheque());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPending_charges_cheque(orderCsv.getPendingChargesCheque()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPayment_terms(orderCsv.getPaymentTerms()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setGateway(orderCsv.getGateway()); } catch (Exception e) { e.printStackTrace(); }

                                    // createCsv runs once, after the last row is added, with the
                                    // whole answer in newCsvMainOrdersModelList.
                                    newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                    if (i == ordersData.getData().size() - 1) { createCsv(); }

                                }
                                
                            } else {
                                
                                // The list is present but empty
                                if (ordersData != null && ordersData.getData() != null) {

                                    try {
                                        Toast.makeText(ResellerOrders.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }catch (Exception e){e.printStackTrace();}

                                } else {
                                    // ordersData or its list is missing
                                    progressDialog.dismiss();

                                    // When ordersData itself is null, getCode throws here and the
                                    // outer catch dismisses the dialog.
                                    if(ordersData.getCode()==401) {
                                       
                                        try {
                                            refreshToken(ResellerOrders.this);
                                        }catch (Exception e){e.printStackTrace();}

                                    }else if(ordersData.getCode()==404){

                                        try {
                                            Toast.makeText(ResellerOrders.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        }catch (Exception e){e.printStackTrace();}

                                    }

                                }
                                
                            }

                            

                        } else {


                            // A failed HTTP answer also switches the list to the empty state.
                            Toast.makeText(ResellerOrders.this, "Something went wrong please try again later",Toast.LENGTH_LONG ).show();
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
                    // A network failure dismisses the dialog before the shared error message.
                    showError(ResellerOrders.this,"");


                }
            });
        }else{
            // Position 1 is sent as status "0"; other values go as their number in text.
            Call<CsvOrderResponse> call = apiService.filterOrdersExcelReseller(shop_id,String.valueOf(selectedStatus).equals("1")?"0":String.valueOf(selectedStatus),startDate,
                    endDate,currentPage,"0", id,"reseller_order","true");
            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {

                    // Log the response code and headers
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());


                    try {
                        // Check if the response is successful
                        if (response.isSuccessful()) {
                            CsvOrderResponse ordersData = new ApiResponse<CsvOrderResponse>(response.body()).getData();

                            if(ordersData != null && ordersData.getData() != null && ordersData.getData() != null && ordersData.getData().size() > 0) {

                                for(int i = 0; i < ordersData.getData().size(); i++) {

                                    CsvOrderResponse.OrderCsv orderCsv = ordersData.getData().get(i);

                                    NewCsvMainOrdersModel newCsvMainOrdersModel = null;
                                    // This branch copies fewer fields: no buyer, destination,
                                    // payment terms or cheque fields. createCsv therefore leaves
                                    // the amount columns that depend on a cheque blank.
                                    try { newCsvMainOrdersModel = new NewCsvMainOrdersModel(); } catch (Exception e) { e.printStackTrace(); }

                                    // Here the cheque number field receives the order id.
                                    try{newCsvMainOrdersModel.setCheque_no(orderCsv.getOrderId()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPrice(orderCsv.getPrice());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setOther_charges(orderCsv.getOtherCharges());}  catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setCourier_status(orderCsv.getStatus()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setStatus(String.valueOf(orderCsv.getStatusId())); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setOrder_id(orderCsv.getOrderId()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setWeight(orderCsv.getWeight());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setCreated_at(orderCsv.getCreatedAt());}  catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setTracking_no(orderCsv.getTrackingNo());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPending_charges(orderCsv.getPendingCharges());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setOrder_status(orderCsv.getStatus()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setDelivery_charges(orderCsv.getDeliveryCharges());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReturn_payment(orderCsv.getReturnPayment());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setUpfront_payment(orderCsv.getUpfrontPayment()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setExternal_reference_no(orderCsv.getExternalReferenceNo());} catch (Exception e) { e.printStackTrace(); }

                                    newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                    if (i == ordersData.getData().size() - 1) { createCsv(); }

                                }

                            } else {

                                // The list is present but empty
                                if (ordersData != null && ordersData.getData() != null) {

                                    try {
                                        Toast.makeText(ResellerOrders.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }catch (Exception e){e.printStackTrace();}

                                } else {
                                    // ordersData or its list is missing
                                    progressDialog.dismiss();

                                    if(ordersData.getCode()==401) {

                                        try {
                                            refreshToken(ResellerOrders.this);
                                        }catch (Exception e){e.printStackTrace();}
                                        progressDialog.dismiss();

                                    }else if(ordersData.getCode()==404){

                                        Toast.makeText(ResellerOrders.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();

                                    }

                                }

                            }



                        } else {


                            Toast.makeText(ResellerOrders.this, "Something went wrong please try again later",Toast.LENGTH_LONG ).show();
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
                    showError(ResellerOrders.this,"");


                }
            });
        }



    }

    /**
     * Fetches the page held in currentPage for all statuses and appends its rows to arrayList.
     * isPageLoading stays true until the answer or failure arrives, which keeps the scroll
     * listener from asking again meanwhile.
     */
    private void loadOrdersPagination() {
        isPageLoading = true;

        ApiService service = RetrofitClient.getClient().create(ApiService.class);

        // The status is "all" here: scroll paging runs only while isDataSearched is false, the
        // state loadOrderStats leaves behind.
        Call<FilterOrderResponse> call = service.filterOrdersReseller(SharedPreferenceClass.getValue("dokaanToken", ""),"all",startDate,endDate,id,"0","reseller_order",currentPage);

        // Make the API call asynchronously
        call.enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(@NonNull  Call<FilterOrderResponse> call, @NonNull Response<FilterOrderResponse> response) {
                // Cleared first on every answer, so a failed or empty page does not leave paging
                // blocked.
                isPageLoading = false;
                // The response from the server
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // Process the response here
                if (response.isSuccessful()) {
                    // Handle successful response
                    FilterOrderResponse response1 = response.body();

// Wrap the response body into an ApiResponse object
                    ApiResponse<FilterOrderResponse> apiResponse = new ApiResponse<>(response1);

// Access data object from the ApiResponse object
                    FilterOrderResponse data = apiResponse.getData();

                    if (data!=null && data.getData()!=null &&data.getData().getOrders()!=null) {
                        if (data.getData().getOrders().size() > 0) {
                            // The server's page numbers replace the local ones; an empty page
                            // leaves currentPage at the value the scroll listener already raised
                            // it to.
                            currentPage = data.getData().getCurrentPage();
                            lastPage = data.getData().getLastPage();
                            for (int i =0;i< data.getData().getOrders().size(); i++) {
                                OrderItem item = data.getData().getOrders().get(i);

                                ChequeOrderModel model = null;
                                try{
                                    model = new ChequeOrderModel();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                model.setCheque_no(item.getOrderId());

                                try{
                                    model.setPrice(item.getPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setOther_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setCourier_status(item.getStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setStatus(String.valueOf(item.getStatusId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setOrder_no(item.getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setWeight("1");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setPayment_mode(item.getPaymentMode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setOrder_date(item.getCreatedAt());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setTracking_no(item.getTrackingNo());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setPending_charges("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try{
                                    model.setGateway(item.getGatewayId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                String orderSource = null;
                                try{
                                    orderSource = item.getOrderSource();
                                    if(orderSource!=null) {
                                        try{
                                            model.setResellerName(item.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (orderSource.equals("0")) {
                                            model.setResellerOrder(false);
                                            model.setFromReseller(false);

                                        } else if (orderSource.equals("1")) {

                                            String otherStoreBusinessName = "";
                                            try{
                                                otherStoreBusinessName = item.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            model.setStoreUrl(item.getOrderSourceName());
                                            model.setFromReseller(true);
                                            model.setResellerOrder(true);
                                            model.setStoreNam(otherStoreBusinessName);

                                        } else if (orderSource.equals("2")) {
                                            String otherStoreBusinessName = "";
                                            try{
                                                otherStoreBusinessName = item.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            model.setFromReseller(false);
                                            model.setResellerOrder(true);
                                            model.setStoreNam(otherStoreBusinessName);
                                            model.setStoreUrl(item.getOrderSourceName());
                                        }
                                    }
                                    else model.setResellerOrder(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Rows go after the ones already listed.
                                arrayList.add(model);
                                if(i==data.getData().getOrders().size()-1){
                                    // An existing adapter is only notified; it shows the appended
                                    // rows when it was built over this same arrayList, as the full
                                    // loads build it.
                                    if(chequeOrdersAdapter!=null){
                                        chequeOrdersAdapter.notifyDataSetChanged();
                                    }else{
                                        //here we are passing arraylist to adapter
                                        chequeOrdersAdapter  = new ChequeOrdersAdapter(false,arrayList, ResellerOrders.this, false,new ordersInterface(){
                                            @Override
                                            public void details(int position) {
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel model = new ChequeOrderModel();
                                                String orderId = arrayList.get(position).getOrder_no();
                                                Intent intent=new Intent(ResellerOrders.this,OrderDetail.class);
                                                intent.putExtra("id", orderId);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String orderId) {

                                            }

                                            @Override
                                            public void cancelOrder(int position) {

                                            }
                                        });
                                        rcv.setLayoutManager(new LinearLayoutManager(ResellerOrders.this, RecyclerView.VERTICAL, false));
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);
                                    }
                                    // The footer is hidden after the last appended row; pbBottom
                                    // is not touched here.
                                    rvBottom.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                    else if(data!=null && data.getCode()==404){
                        // A 404 on a later page replaces the whole list with the empty state,
                        // earlier pages included.
                        shimmerOrders.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                        noOrderFound.setVisibility(View.VISIBLE);
                    }
                    else if(data!=null && data.getCode()==401){
                        try {
                            refreshToken(ResellerOrders.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // A failed HTTP answer on a later page also hides the rows already shown.
                    Toast.makeText(ResellerOrders.this,"Something went wrong please try again later",Toast.LENGTH_LONG).show();
                    // Handle error response
                    shimmerOrders.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(@NonNull Call<FilterOrderResponse> call, @NonNull Throwable t) {
                isPageLoading = false;
                // Handle failure
                showError(ResellerOrders.this, "");
            }
        });
    }

    /**
     * Applies a status picked in the filter sheet: stores selectedStatus, rebuilds query1 for that
     * status, with date bounds only when both ends were picked, sets rlRed and reloads the list
     * through loadStatsForSelectedStatus. The local id here holds the phone number and hides the
     * field id.
     */
    public void setSelection(int pos){

        String id = NewOTPActivity.getPREF_PhoneNumber(ResellerOrders.this);

        CollectionReference query = db.collection("Business/" + id + "/orders");

        // Resetting the cursor makes later Firestore paging start from the first page of the new
        // query.
        lastVisible = null;
        selectedStatus = pos;

        // Selection 2 is treated as status 8
        if(pos==2){
            pos = 8;
            selectedStatus = 8;
        }
        // With pos now 8, none of the branches below match, so query1 and rlRed keep their earlier
        // values; positions without a branch, such as 3, act the same way.
        if(pos==0){
            rlRed.setVisibility(View.GONE);

            selectedStatus = 0;

            if (isStartSelected && isEndSelected) {
                // Status 0 keeps only the 100 newest orders, within the range when one is picked.
                query1 = query
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .limit(100);
            } else {
                query1 = query
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .limit(100);
            }

        }

        else if(pos==11){
            // Positions 11 to 15 filter on courier_status_id equal to the position number and
            // carry no limit.
            selectedStatus = 11;
            rlRed.setVisibility(View.VISIBLE);

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "11");
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id", "11");
            }

        }
        else if(pos==12){
            rlRed.setVisibility(View.VISIBLE);
            selectedStatus = 12;

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "12");
            }
            else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id", "12");
            }
        }
        else if(pos==13){
            selectedStatus = 13;

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "13");
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id", "13");
            }
            rlRed.setVisibility(View.VISIBLE);
        }
        else if(pos==14){
            selectedStatus = 14;

            rlRed.setVisibility(View.VISIBLE);

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "14");

            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id", "14");
            }
        }
        else if(pos==15){
            selectedStatus = 15;

            rlRed.setVisibility(View.VISIBLE);

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("courier_status_id", "15");

            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("courier_status_id", "15");
            }
        }

        else if(pos==10){
            // Position 10 is stored as status 4, while the query filters on status "12".
            selectedStatus = 4;

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "12")
                        .limit(100);
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING).whereEqualTo("status", "12").limit(100);
            }

            rlRed.setVisibility(View.VISIBLE);
        }

        else if(pos==5){
            // Position 5 filters on status "5" and keeps the limit of 100.
            selectedStatus = 5;

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereEqualTo("status", "5")
                        .limit(100);
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereEqualTo("status", "5")
                        .limit(100);
            }

            rlRed.setVisibility(View.VISIBLE);
        }

        else if(pos==1){
            // Position 1 matches status "0" or "1" and keeps selectedStatus at 1;
            // loadStatsForSelectedStatus then sends it as 0.
            rlRed.setVisibility(View.VISIBLE);

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("0", "1"))
                        .limit(100);
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("0", "1"))
                        .limit(100);
            }
        }

        else if(pos==2){
            rlRed.setVisibility(View.VISIBLE);

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("status", Arrays.asList("2", "4", "6"))
                        .limit(100);
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("status", Arrays.asList("2", "4", "6"))
                        .limit(100);
            }
        }

        else if(pos==17){
            // Position 17 matches courier_status_id "16" or "17", and selectedStatus stays 17.
            rlRed.setVisibility(View.VISIBLE);

            if (isStartSelected && isEndSelected) {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                        .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            } else {
                query1 = query.orderBy("created_at", Query.Direction.DESCENDING)
                        .whereIn("courier_status_id", Arrays.asList("16", "17"))
                        .limit(100);
            }
        }

        // The REST reload follows; query1 is only stored here, not run.
        loadStatsForSelectedStatus();

    }

    /**
     * Loads the stats for the selected status. Only the "all" status (0) loads unfiltered stats.
     * Every other status loads stats filtered by the selectedStatus value in effect at the call.
     */
    private void loadStatsForSelectedStatus() {
        if(selectedStatus==0){
            loadOrderStats();
        }else if(selectedStatus==1){
            // Stats for selection 1 are loaded with status 0, then the selection is restored
            selectedStatus = 0;
            loadOrderStatsFilter();
            // Restoring right away is enough: loadOrderStatsFilter reads selectedStatus while
            // building the call, before it returns.
            selectedStatus = 1;
        }else {
            loadOrderStatsFilter();
        }
    }

    /**
     * Writes newCsvMainOrdersModelList to a CSV file in the shared Documents/csv folder and opens
     * it for viewing. Without the write permission it asks once and returns, and
     * onRequestPermissionsResult calls it again.
     */
    private void createCsv() {
        int permission1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission1 != PackageManager.PERMISSION_GRANTED && !storagePermissionAsked) {
            // The request is asynchronous; writing waits for the answer in the result callback.
            // Request code 1 identifies this request in the result callback.
            storagePermissionAsked = true;
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
            return;
        }
        // The flag is cleared before writing, so the next export may ask again.
        storagePermissionAsked = false;
        String csv = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)) + "/" + "csv";
        File directory = new File(csv);
        // The result of mkdirs is not checked; when the folder already exists it returns false and
        // writing goes on.
        directory.mkdirs();

        try {
            Date date = Calendar.getInstance().getTime();
            // The file is named by day, AllOrdersList_ plus the yyyy-MM-dd date, so a second
            // export on the same day overwrites the first through FileWriter.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateTime = format.format(date);
            String csvType = "AllOrdersList_" + currentDateTime + ".csv";
            File file = new File(directory, csvType);
            // try-with-resources closes the FileWriter even when writing fails.
            try (FileWriter fileWriter = new FileWriter(file)) {
                CSVWriter csvWriter = new CSVWriter(fileWriter);
                // 27 header cells, matched one for one by the row array below; each repeated
                // Cheque header follows the amount it belongs to.
                csvWriter.writeNext(new String[]{"#", "Date", "Order", "Reference No", "Tracking Number", "Courier", "Customer Name",
                        "Customer Number", "Destination", "Status", "Mode", "Shipment Type", "Weight", "Amount", "DC", "OC",
                        "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve", "Cheque", "Return", "Cheque", "PC", "Cheque",
                        "Adjustment", "Adjustment Cheque"});
                for (int i = 0; i < newCsvMainOrdersModelList.size(); i++) {

                    NewCsvMainOrdersModel newCsvMainOrdersModel = newCsvMainOrdersModelList.get(i);

                    // amounts are only written when a cheque exists; cheque columns are always written
                    String PC = "";
                    String PCC = newCsvMainOrdersModel.getPending_charges_cheque();
                    String RPC = "";
                    String RPCC = newCsvMainOrdersModel.getSecond_upfront_cheque();

                    // PC shows pending charges only when a pending charges cheque exists; the
                    // getter sits in a try that falls back to empty text.
                    if (newCsvMainOrdersModel.getPending_charges_cheque() != null && newCsvMainOrdersModel.getPending_charges_cheque().length() > 0) {
                        try {
                            PC = newCsvMainOrdersModel.getPending_charges();
                        } catch (Exception e) {
                            PC = "";
                        }
                    }
                    // RPC shows the reverse payment only next to a second upfront cheque, in the
                    // Adjustment column.
                    if (newCsvMainOrdersModel.getSecond_upfront_cheque() != null && newCsvMainOrdersModel.getSecond_upfront_cheque().length() > 0) {
                        RPC = newCsvMainOrdersModel.getReverse_payment();
                    }

                    String UFP = "";
                    String UDP = newCsvMainOrdersModel.getUpfront_cheque();
                    // With upfront_cheque "A1", upfront_paid goes under Upfront/On Delivery and
                    // "A1" under the next Cheque; with no cheque the first cell is empty and the
                    // cheque cell gets whatever the getter returns.
                    if (newCsvMainOrdersModel.getUpfront_cheque() != null && newCsvMainOrdersModel.getUpfront_cheque().length() > 0) {
                        UFP = newCsvMainOrdersModel.getUpfront_paid();
                    }
                    String RP = "";
                    String RPC2 = newCsvMainOrdersModel.getReserve_cheque();
                    // Reserve payment is written only when a reserve cheque exists, the same rule
                    // as above.
                    if (newCsvMainOrdersModel.getReserve_cheque() != null && newCsvMainOrdersModel.getReserve_cheque().length() > 0) {
                        RP = newCsvMainOrdersModel.getReserve_payment();
                    }

                    // Row numbers start at 1; the cell order follows the header exactly.
                    csvWriter.writeNext(new String[]{
                            String.valueOf((i + 1)),
                            newCsvMainOrdersModel.getCreated_at(),
                            newCsvMainOrdersModel.getOrder_id(),
                            newCsvMainOrdersModel.getExternal_reference_no(),
                            newCsvMainOrdersModel.getTracking_no(),
                            newCsvMainOrdersModel.getGateway(),
                            newCsvMainOrdersModel.getBuyer_name(),
                            newCsvMainOrdersModel.getBuyer_number(),
                            newCsvMainOrdersModel.getDestination(),
                            newCsvMainOrdersModel.getCourier_status(),
                            newCsvMainOrdersModel.getPayment_mode(),
                            newCsvMainOrdersModel.getShipment_type(),
                            newCsvMainOrdersModel.getWeight(),
                            newCsvMainOrdersModel.getPrice(),
                            newCsvMainOrdersModel.getDelivery_charges(),
                            newCsvMainOrdersModel.getOther_charges(),
                            newCsvMainOrdersModel.getPayment_terms(),
                            UFP, UDP, RP, RPC2,
                            newCsvMainOrdersModel.getReturn_payment(),
                            newCsvMainOrdersModel.getReverse_cheque(),
                            PC, PCC, RPC, RPCC,
                    });
                    // At the last row the writer is closed, which flushes the rows to the file
                    // before the viewer opens it.
                    if (i == newCsvMainOrdersModelList.size() - 1) {
                        progressDialog.dismiss();
                        csvWriter.close();
                        previewPdf(ResellerOrders.this, file);
                    }
                }
            } catch (IOException e) {
                // Write failures dismiss the dialog, and no file is shown.
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the CSV through a FileProvider URI so another app can read it. It first asks the
     * package manager whether any activity handles the CSV type: if one does, a chooser is shown,
     * otherwise it targets one fixed viewer package. A missing viewer ends in a toast.
     */
    @Override
    public void previewPdf(Context context, File csvFile) {
        try
        {
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the provider's configured paths; the catch below then shows that message.
            Uri path = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", csvFile);

            PackageManager pm = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("text/comma-separated-values");
            // The query uses a bare type with no data URI, so it only tests whether some app
            // declares the CSV type.
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
            // Read and write grants let the chosen app open the file behind the content URI.
            pdfOpenintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pdfOpenintent.setDataAndType(path, "text/comma-separated-values");

            // The chooser lets the user pick among the apps that handle the CSV type.
            Intent chooser = Intent.createChooser(pdfOpenintent, "Open Report");
            if (list.size() > 0)
                startActivity(chooser);
            else {
                // no CSV viewer found: try the Office app directly
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.setDataAndType(path, "text/comma-separated-values");
                // Setting the package sends the intent to that one app only; startActivity throws
                // when it is not installed.
                intent1.setPackage("com.microsoft.office.officehubrow");
                startActivity(intent1);
            }

        }
        catch (Exception ex)
        {
            // ActivityNotFoundException, thrown when no app takes the intent, gets a fixed
            // message; other errors show their own message.
            if (ex instanceof ActivityNotFoundException)
            {
                Toast.makeText(this, "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passes text to the search adapter's filter. stopScroll first halts any fling so the list
     * does not move while its contents change. With no search adapter yet, nothing happens.
     */
    private void filter(String text) {
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(text);

        }

    }

    /**
     * Runs a Retrofit search for text and shows the matches through a new NewOrdersAdapter. The
     * date row and tabs are hidden, and isSearchClicked turns paging off until the search is
     * cleared.
     */
    private void searchText(String text) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        ordersModelArrayListSearch.clear();
        // A new list each time: the callback keeps a reference to it so the answer of an older,
        // slower search can be told apart.
        ordersModelArrayListSearch = new ArrayList<>();
        final ArrayList<OrdersModel> searchResults = ordersModelArrayListSearch;
        Retrofit retrofit = RetrofitClient.getClient();
        ApiService myApi = retrofit.create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        Call<SearchOrderResponse> call = null;


        // Arguments are token, search text, id, "reseller_order" and "0"; neither the date range
        // nor the status goes with the search.
        call = myApi.searchOrdersReseller(token, text, id, "reseller_order", "0");
        call.enqueue(new Callback<SearchOrderResponse>() {
            @Override
            public void onResponse(Call<SearchOrderResponse> call, Response<SearchOrderResponse> response) {
                // Typing a sixth and then a seventh character sends two searches; if the first
                // answers last, its list is no longer the field's and the answer is dropped.
                if (searchResults != ordersModelArrayListSearch) {
                    return;
                }
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                try {
                    // The dismiss is wrapped in a try because progressDialog may never have been
                    // created.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    SearchOrderResponse searchOrders = response.body();
                    ApiResponse<SearchOrderResponse> apiResponse = new ApiResponse<>(searchOrders);
                    SearchOrderResponse searchOrderResponse = apiResponse.getData();

                    // Only code 200 builds rows; 401 calls refreshToken, and 404 or a failed HTTP
                    // answer shows the empty state.
                    if (searchOrderResponse.getCode() == 200) {
                        if (searchOrderResponse.getData() != null) {
                            if (searchOrderResponse.getData().size() > 0) {
                                for (int k = 0; k < searchOrderResponse.getData().size(); k++) {
                                    OrderItem orderItem = searchOrderResponse.getData().get(k);
                                    OrdersModel ordersModel = new OrdersModel();
                                    ordersModel.setPriceList(orderItem.getPrice());
                                    // A failing order id getter falls back to "0".
                                    try {
                                        ordersModel.setOrderNumberList(orderItem.getOrderId());
                                    } catch (Exception e) {
                                        ordersModel.setOrderNumberList("0");
                                    }

                                    ordersModel.setDateList(orderItem.getCreatedAt());

                                    // The status id is turned into text and tested for "11"; only
                                    // then is the status text kept as tracking status.
                                    if (String.valueOf(orderItem.getStatusId()).contains("11")) {
                                        updatedStatusOnFireStore = orderItem.getStatus();
                                        ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                    } else
                                        ordersModel.setTrackingStatus(null);

                                    ordersModel.setGateway(orderItem.getGatewayId());
                                    ordersModel.setTrackingNum(orderItem.getTrackingNo());
                                    ordersModel.setStatusList(String.valueOf(orderItem.getStatus()));
                                    // Each search row gets the same fixed image URL and an item
                                    // count of "1".
                                    ordersModel.setUrllist("https://storage.example/148811234127245499.jpg");

                                    //set store name and if it's a reseller order or not
                                    try {
                                        if (orderItem.getOrderSource() == null) {
                                            ordersModel.setResellerOrder(false);
                                        } else {
                                            try {
                                                ordersModel.setResellerName(orderItem.getResellerName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (orderItem.getOrderSource().equals("0")) {
                                                ordersModel.setResellerOrder(false);
                                                ordersModel.setFromReseller(false);
                                            } else if (orderItem.getOrderSource().equals("1")) {
                                                String otherStorename = "";
                                                try {
                                                    otherStorename = orderItem.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ordersModel.setStoreUrl(orderItem.getOrderSourceName());
                                                ordersModel.setFromReseller(true);
                                                ordersModel.setResellerOrder(true);
                                                ordersModel.setStoreNam(otherStorename);
                                            } else if (orderItem.getOrderSource().equals("2")) {
                                                String otherStorename = "";
                                                try {
                                                    otherStorename = orderItem.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ordersModel.setFromReseller(false);
                                                ordersModel.setResellerOrder(true);
                                                ordersModel.setStoreNam(otherStorename);
                                                ordersModel.setStoreUrl(orderItem.getOrderSourceName());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    ordersModel.setItemCountList("1");
                                    ordersModelArrayListSearch.add(ordersModel);
                                    // The adapter is rebuilt and attached after each row, so the
                                    // one left in place covers the full list.
                                    adapter = new NewOrdersAdapter(ResellerOrders.this, ordersModelArrayListSearch, new ordersInterface() {
                                        @Override
                                        public void details(int position) {
                                            // In this adapter, details only switches between list
                                            // and empty view by position value, while acceptOrder
                                            // opens OrderDetail with the given order number.
                                            if (position == 0)
                                                showNoOrderFound(false);
                                            else if (position == 1)
                                                showNoOrderFound(true);
                                        }

                                        @Override
                                        public void acceptOrder(String orderNumber) {
                                            try {
                                                String id = String.valueOf(orderNumber);

                                                isSentToOrderDetails = true;
                                                Intent i = new Intent(ResellerOrders.this, OrderDetail.class);
                                                i.putExtra("id", id);
                                                startActivity(i);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void cancelOrder(int position) {
                                        }
                                    }, false);
                                    // The list holds at least the row added just above, so this
                                    // branch shows the list.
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

                        } else {
                            showNoOrderFound(true);
                        }

                    } else if (searchOrderResponse.getCode() == 401) {
                        try {
                            refreshToken(ResellerOrders.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (searchOrderResponse.getCode() == 404) {
                        showNoOrderFound(true);
                    }
                } else {
                    showNoOrderFound(true);
                }
            }

            @Override
            public void onFailure(Call<SearchOrderResponse> call, Throwable t) {
                progressDialog.dismiss();
                showError(ResellerOrders.this, "");
            }
        });
    }

    /**
     * Searches the paid orders by text through a Volley POST whose parameters travel in the URL:
     * phone, os 1, the raw selectedStatus, both dates and the encoded search value. Matches
     * replace arrayList and get a new ChequeOrdersAdapter.
     */
    private void searchTv1(String tv1) {
        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        // Uri.encode keeps spaces and symbols in the search text from breaking the query string;
        // the other values are inserted as they are.
        String url = " https://shop.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(ResellerOrders.this) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&search_value=" + Uri.encode(tv1);

        StringRequest stringRequest1 = new StringRequest(
                Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This is a substring test on the whole body, so any answer containing
                        // "200" goes on to JSON parsing, which then decides.
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // Rows sit in data.data here, one level deeper than in
                                // loadAllDataForCSV.
                                JSONArray jsonArray = dataObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject orderObject = jsonArray.getJSONObject(k);
                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                            chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Each field is read in its own try; a missing key
                                            // leaves only that field unset.
                                            chequeOrderModel.setCheque_no((String) orderObject.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPrice((String) orderObject.get("price"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOther_charges((String) orderObject.get("other_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setCourier_status((String) orderObject.get("courier_status"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setStatus(String.valueOf(orderObject.get("status")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_no((String) orderObject.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setWeight(orderObject.getString("weight"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setOrder_date((String) orderObject.get("created_at"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setTracking_no((String) orderObject.get("tracking_no"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setPending_charges((String) orderObject.get("pending_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // gateway_id may come as a string or as a number
                                        try {
                                            // A numeric gateway_id fails the String cast; the
                                            // catch reads it as Integer instead.
                                            chequeOrderModel.setGateway((String) orderObject.get("gateway_id"));
                                        } catch (JSONException | ClassCastException e) {
                                            try {
                                                chequeOrderModel.setGateway(String.valueOf((Integer) orderObject.get("gateway_id")));
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }

                                        arrayList.add(chequeOrderModel);

                                        // As in the other loaders, the adapter is built and
                                        // attached once, after the last row.
                                        if (k == jsonArray.length() - 1) {
                                            chequeOrdersAdapter = new ChequeOrdersAdapter(false, arrayList, ResellerOrders.this, false, new ordersInterface() {
                                                @Override
                                                public void details(int position) {
                                                    isSentToOrderDetails = true;
                                                    ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                                    String id = arrayList.get(position).getOrder_no();
                                                    Intent i = new Intent(ResellerOrders.this, OrderDetail.class);
                                                    i.putExtra("id", id);
                                                    startActivity(i);
                                                }

                                                @Override
                                                public void acceptOrder(String orderNumber) {

                                                }

                                                @Override
                                                public void cancelOrder(int position) {

                                                }
                                            });
                                            rcv.setLayoutManager(new LinearLayoutManager(ResellerOrders.this, LinearLayoutManager.VERTICAL, false));
                                            rcv.setAdapter(chequeOrdersAdapter);
                                            rcv.setVisibility(View.VISIBLE);
                                            shimmerOrders.setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    // An empty array shows the empty state.
                                    shimmerOrders.setVisibility(View.GONE);
                                    rcv.setVisibility(View.GONE);
                                    noOrderFound.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                // A parse error is only logged; the shimmer keeps running.
                                e.printStackTrace();
                            }

                        } else {
                            // An answer without "200" shows a toast and leaves the shimmer
                            // running.
                            Toast.makeText(ResellerOrders.this, "Network error please try again later", Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(ResellerOrders.this, error.toString(), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No headers are added; the phone number in the URL identifies the account.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Sent on the app's one request queue, tagged so that onDestroy cancels it.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // A 500000 ms timeout with zero retries gives a slow search one long attempt instead of
        // repeated requests.
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so repeated searches are not answered from Volley's cache.
        stringRequest1.setShouldCache(false);
        stringRequest1.setTag(ResellerOrders.this);
        requestQueue.add(stringRequest1);
    }

    /**
     * Resumes the export after the permission dialog. It calls createCsv whether or not the
     * permission was granted; createCsv checks again and, with storagePermissionAsked still true,
     * goes on to write.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && storagePermissionAsked) {
            createCsv();
        }

    }

    /**
     * Sets the locale from a language key, tested in order by substring: "roman" gives en-PK, "ur"
     * ur-PK, "sd" sd-PK, anything else plain English. The order matters: a key like "roman_urdu"
     * contains both "roman" and "ur" and gets en-PK because "roman" is tested first.
     */
    private void setLocale(String lang) {
        if (lang.contains("roman")) {
            Locale urLocale = new Locale("en", "PK");

            Locale.setDefault(urLocale);
            // A new Configuration carries only the locale, and updateConfiguration applies it to
            // this activity's resources.
            Configuration config = new Configuration();
            config.locale = urLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        } else if (lang.contains("ur")) {
            Locale urLocale = new Locale("ur", "PK");
            Locale.setDefault(urLocale);
            Configuration configuration = new Configuration();
            configuration.locale = urLocale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale urLocale = new Locale("sd", "PK");
            Locale.setDefault(urLocale);
            Configuration configuration = new Configuration();
            configuration.locale = urLocale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        } else {
            Locale urLocale = new Locale("en");
            Locale.setDefault(urLocale);
            Configuration configuration = new Configuration();
            configuration.locale = urLocale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /**
     * Fetches all paid orders for the current status and dates through a Volley POST with
     * csv=true, turns each into a CSV row and calls createCsv after the last one. It also fills
     * csvList with ChequeOrderModel copies of the same orders.
     */
    private void loadAllDataForCSV() {
        csvList.clear();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(this);


        // Parameters travel in the URL. selectedStatus goes out unmapped, while the Retrofit
        // export sends position 1 as "0".
        StringRequest request = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/get_all_paid_order" + "?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&os=1" + "&status_id=" + selectedStatus + "&start_date=" + startDate + "&end_date=" + endDate + "&csv=true", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Substring test on the body, as in searchTv1; parsing then decides.
                if (response.contains("200")) {
                    try {
                        JSONObject obj = new JSONObject(response);

                        // Rows sit in a top-level data array here.
                        JSONArray jsonarrayy = obj.getJSONArray("data");

                        ChequeOrderModel orderPageModel;

                        // An empty array ends the export with a toast.
                        if (jsonarrayy.length() <= 0) {
                            progressDialog.dismiss();
                            Toast.makeText(ResellerOrders.this, "No Data Found", Toast.LENGTH_LONG).show();
                            return;
                        }

                        for (int i = 0; i < jsonarrayy.length(); i++) {
                            JSONObject jsonObject = jsonarrayy.getJSONObject(i);


                            try {
                                orderPageModel = new ChequeOrderModel();


                            } catch (Exception e) {
                                e.printStackTrace();
                                // If construction fails, the setters below throw
                                // NullPointerException, which the outer catch turns into the error
                                // toast.
                                orderPageModel = null;
                            }

                            try {
                                orderPageModel.setCheque_no((String) jsonObject.get("order_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setShipmentType((String) jsonObject.get("shipment_type"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                orderPageModel.setPrice((String) jsonObject.get("price"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                orderPageModel.setOther_charges((String) jsonObject.get("other_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setCourier_status((String) jsonObject.get("courier_status"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setStatus(String.valueOf(jsonObject.get("status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setOrder_no((String) jsonObject.get("order_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setWeight(jsonObject.getString("weight"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setOrder_date((String) jsonObject.get("created_at"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                orderPageModel.setTracking_no((String) jsonObject.get("tracking_no"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setPending_charges((String) jsonObject.get("pending_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setOrder_status((String) jsonObject.get("other_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setDelivery_charges((String) jsonObject.get("delivery_charges"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setReserve_payment((String) jsonObject.get("reserve_payment"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                // return_payment is stored as the return adjusted value.
                                orderPageModel.setReturn_adjusted((String) jsonObject.get("return_payment"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                orderPageModel.setUpfront_payment((String) jsonObject.get("upfront_payment"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                orderPageModel.setExternal_reference_no((String) jsonObject.get("external_reference_no"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // gateway_id may be numeric; the catch retries it as Integer.
                            try {
                                orderPageModel.setGateway((String) jsonObject.get("gateway_id"));
                            } catch (JSONException | ClassCastException e) {
                                // retry reading gateway_id as a number
                                try {
                                    orderPageModel.setGateway(String.valueOf((Integer) jsonObject.get("gateway_id")));
                                } catch (JSONException f) {
                                    f.printStackTrace();
                                }
                                e.printStackTrace();
                            }


                            // The previous export's rows are cleared only when the first new row
                            // arrives, so an empty or failed answer leaves them in place.
                            if (i == 0) {
                                newCsvMainOrdersModelList.clear();
                            }
                            // The CSV row is built by NewCsvMainOrdersModel.fromPaidOrder from the
                            // same JSON object.
                            newCsvMainOrdersModelList.add(NewCsvMainOrdersModel.fromPaidOrder(jsonObject));
                            csvList.add(orderPageModel);

                            if (i == jsonarrayy.length() - 1) {
                                createCsv();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(ResellerOrders.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }


                } else {
                    // A body without "200" ends with the dialog dismissed and a network toast.
                    progressDialog.dismiss();
                    Toast.makeText(ResellerOrders.this, "Network error please try again later", Toast.LENGTH_SHORT).show();
                }
            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(ResellerOrders.this, error.toString(), Toast.LENGTH_LONG).show();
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
        // Sent on the app's one request queue, tagged so that onDestroy cancels it.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // One long attempt with no retries and no cache, as for the search request.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);
        request.setTag(ResellerOrders.this);
        requestQueue.add(request);
    }

    /**
     * Another CSV export over the paid-order endpoint. Unlike loadAllDataForCSV, its parameters go
     * in the POST body, with status 0 and os 3, and each field is read as String.valueOf of the
     * JSON value.
     */
    private void newExcelDownload() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // Rows are cleared before the request, so the file holds only this answer.
        newCsvMainOrdersModelList.clear();

        StringRequest request = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/get_all_paid_order", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("200")) {
                    try {
                        JSONObject obj = new JSONObject(response);

                        JSONArray jsonarrayy = obj.getJSONArray("data");

                        NewCsvMainOrdersModel newCsvMainOrdersModel;

                        // An empty array only dismisses the dialog.
                        if (jsonarrayy.length() <= 0) {
                            progressDialog.dismiss();
                            return;
                        }

                        for (int i = 0; i < jsonarrayy.length(); i++) {
                            JSONObject jsonObject = jsonarrayy.getJSONObject(i);

                            newCsvMainOrdersModel = new NewCsvMainOrdersModel();

                            try {
                                // String.valueOf turns a JSON null into the text "null", which
                                // then goes into the file; a missing key throws JSONException and
                                // leaves the field unset.
                                newCsvMainOrdersModel.setGateway_id(String.valueOf(jsonObject.get("gateway_id")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPrice(String.valueOf(jsonObject.get("price")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setOrder_id(String.valueOf(jsonObject.get("order_id")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setTracking_no(String.valueOf(jsonObject.get("tracking_no")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setCreated_at(String.valueOf(jsonObject.get("created_at")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setItems(String.valueOf(jsonObject.get("items")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPayment_mode(String.valueOf(jsonObject.get("payment_mode")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setStatus(String.valueOf(jsonObject.get("status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setOrder_status(String.valueOf(jsonObject.get("order_status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setCourier_status(String.valueOf(jsonObject.get("courier_status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setBuyer_name(String.valueOf(jsonObject.get("buyer_name")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setLabel_link(String.valueOf(jsonObject.get("label_link")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setBuyer_number(String.valueOf(jsonObject.get("buyer_number")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setExternal_reference_no(String.valueOf(jsonObject.get("external_reference_no")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setFilter_date(String.valueOf(jsonObject.get("filter_date")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                // Shipment type is first taken from shipper_advice and then
                                // overwritten from shipment_type below; when shipment_type is
                                // missing, the shipper_advice value remains.
                                newCsvMainOrdersModel.setShipment_type(String.valueOf(jsonObject.get("shipper_advice")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setShipper_advice_return_confirm(String.valueOf(jsonObject.get("shipper_advice_return_confirm")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setShipper_advice_remarks(String.valueOf(jsonObject.get("shipper_advice_remarks")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setWeight(String.valueOf(jsonObject.get("weight")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setLoad_sheet_link(String.valueOf(jsonObject.get("load_sheet_link")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setBulk_label_link(String.valueOf(jsonObject.get("bulk_label_link")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setShipment_type(String.valueOf(jsonObject.get("shipment_type")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setDestination(String.valueOf(jsonObject.get("destination")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setCheque_no(String.valueOf(jsonObject.get("cheque_no")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setInvoice_number(String.valueOf(jsonObject.get("invoice_number")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setIs_settled(String.valueOf(jsonObject.get("is_settled")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setStatus_date(String.valueOf(jsonObject.get("status_date")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPaid(String.valueOf(jsonObject.get("paid")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setTracking_status(String.valueOf(jsonObject.get("tracking_status")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setUpfront_payment(String.valueOf(jsonObject.get("upfront_payment")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setReserve_payment(String.valueOf(jsonObject.get("reserve_payment")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setReverse_payment(String.valueOf(jsonObject.get("reverse_payment")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setReturn_payment(String.valueOf(jsonObject.get("return_payment")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setOther_charges(String.valueOf(jsonObject.get("other_charges")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setDelivery_charges(String.valueOf(jsonObject.get("delivery_charges")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPending_charges(String.valueOf(jsonObject.get("pending_charges")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setUpfront_cheque(String.valueOf(jsonObject.get("upfront_cheque")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setUpfront_paid(String.valueOf(jsonObject.get("upfront_paid")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setSecond_upfront_cheque(String.valueOf(jsonObject.get("second_upfront_cheque")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setReverse_cheque(String.valueOf(jsonObject.get("reverse_cheque")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setReserve_cheque(String.valueOf(jsonObject.get("reserve_cheque")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                // Reserve payment is read a second time with the same key and
                                // value.
                                newCsvMainOrdersModel.setReserve_payment(String.valueOf(jsonObject.get("reserve_payment")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPending_charges_cheque(String.valueOf(jsonObject.get("pending_charges_cheque")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setPayment_terms(String.valueOf(jsonObject.get("payment_terms")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                newCsvMainOrdersModel.setGateway(String.valueOf(jsonObject.get("gateway")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            newCsvMainOrdersModelList.add(newCsvMainOrdersModel);

                            if (i == jsonarrayy.length() - 1) {
                                // createCsv is wrapped in a try here, unlike in the other exports.
                                try {
                                    createCsv();
                                } catch (
                                        Exception e) {
                                    e.printStackTrace();
                                }
                            }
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
                    Toast.makeText(ResellerOrders.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Volley calls getParams when it builds the request body, so the field values at send
            // time are used; number is the phone number last read by a loader.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                params.put("status_id", "0");
                params.put("csv", "true");
                params.put("os", "3");

                return params;
            }
        };
        // Sent on the app's one request queue, tagged so that onDestroy cancels it.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // Same timeout, retry and cache settings as the other Volley requests.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);
        request.setTag(ResellerOrders.this);
        requestQueue.add(request);
    }

    private void loadData(final int adapterIndex) {

    }

    /**
     * Cancels every Volley request tagged with this activity, which covers searchTv1 and both
     * Volley exports, before the screen goes away. Retrofit calls are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }
}

package com.eldetec.digidukaan.OrderConfirmation;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.NewOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.AllPendingOrders;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.Rejected;
import com.eldetec.digidukaan.OrderConfirmation.Fragments.Requests;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.OrderConfirmationFilter;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.CsvOrderResponse;
import com.eldetec.digidukaan.Repository.Models.FilterOrderResponse;
import com.eldetec.digidukaan.Repository.Models.OrderItem;
import com.eldetec.digidukaan.Repository.Models.SearchOrderResponse;
import com.eldetec.digidukaan.Repository.Models.StatusCountReponse;
import com.eldetec.digidukaan.Repository.Models.StatusData;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.model.ChequeOrderModel;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Extends ParentClass; refreshToken, showError, previewPdf and dateFormat_month_eng are called
 * here without qualification and are not declared in this class, so they come from that superclass
 * chain. Each Retrofit request sends the token stored under dokaanToken in SharedPreferenceClass,
 * and when a reply's own code is 401 the activity calls refreshToken and leaves the screen as it
 * was, without resending the request. The Volley requests send the phone number from
 * NewOTPActivity's preferences in the URL instead of a token.
 */
public class OrderConfirmationDashboard extends ParentClass {
    /**
     * Buttons of the older tab row inside hsv. A click sets exactly one b* flag, paints the
     * clicked button orange with white text and the rest gray, and passes a filter code to
     * filter(), which works on NewOrdersAdapter and not on the confirmation list that the Retrofit
     * loads attach to rcv.
     */
    Button all;
    Button pending;
    Button accepted;
    Button shipped;
    Button delivered;
    Button cancelled;
    /**
     * Tap target that opens OrdersFilterBottomSheet with the latest counts and the current
     * selectedStatus; the sheet's choice comes back through setSelection.
     */
    RelativeLayout rlSpinner;
    Button returned;
    /**
     * Per-status order counts filled by loadOrderCounts from the status-count reply and passed to
     * OrdersFilterBottomSheet when rlSpinner is tapped. They stay 0 until the first reply arrives,
     * and a name missing from a later reply keeps the count an earlier reply gave it.
     */
    long allCount;
    long pendingCount;
    long shipperCount;
    long returnInCount;
    long bookedCount;
    long deliveryCount;
    /**
     * Tap target for the Volley export path, loadAllDataForCSV, which sends selectedStatus and the
     * date range in its URL.
     */
    RelativeLayout down;
    long pickedUpCount;
    long deliveredCount;
    long returnedCount;
    long cancelledCount;
    long lostCount;
    /**
     * Flags turned true as the matching name arrives in loadOrderCounts; no assignment here sets
     * any of them back to false. isLostCount is also turned true at the start of searchTv1,
     * loadOrderStats and loadOrderStatsFilter, whatever the counts reply held.
     */
    boolean isAllCount;
    boolean isPendingCount;
    /**
     * Starts the Retrofit export path, loadExcelData, which picks between two export endpoints by
     * selectedStatus.
     */
    ImageButton ibExcel;
    boolean isShipperCount;
    boolean isReturnInCount;
    boolean isDeliveryCount;
    boolean isDeliveredCount;
    boolean isReturnedCount;
    boolean isCancelledCount;
    boolean isLostCount;
    boolean isBookedCount;
    boolean isPickedUpCount;
    /**
     * Set by the start and end pickers. A picked date reloads the list only once the other picker
     * has also been used, so choosing just a start date changes startDate and its label without a
     * fetch. The remove buttons reset the dates but leave both flags true, so after one removal a
     * single later pick reloads at once.
     */
    boolean isStartSelected;
    boolean isEndSelected;
    /**
     * Bounds of the range in yyyy-MM-dd, sent with every request except the live text search and
     * the confirmation request. endDate starts as today; startDate starts as the fixed value
     * 2020-12-01, which chooseDateStart treats as no start chosen and which both remove buttons
     * restore.
     */
    String endDate;
    String startDate;
    /**
     * Export progress dialog, created anew by loadExcelData and loadAllDataForCSV and dismissed by
     * their callbacks or by createCsv. searchText also dismisses it inside a try, which absorbs
     * the NullPointerException raised when no export has run yet and the field is still null.
     */
    ProgressDialog progressDialog;
    Button recived;
    ProgressBar pbMain;
    /**
     * Month bounds computed once in onCreate from the device clock, formatted as yyyy-MM-dd with
     * the default locale.
     */
    String lastMonthFirstDate;
    String lastMonthLastDate;
    String thisMonthFirstDate;
    String thisMonthLastDate;
    /**
     * Search button: runs searchTv1 on the typed text, a separate path from the live search that
     * the text watcher starts from the sixth character.
     */
    TextView tvSearch;
    TextView txDateEnd;
    RelativeLayout rvBottom;
    /**
     * Initial year, month and day for whichever date picker opens next; the month is zero-based as
     * Calendar returns it, and each opening of a picker overwrites all three.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Zero-padded day and month pieces built in onDateSet and shared by both pickers; each pick
     * rebuilds them before use.
     */
    private String dayText;
    private String monthText;
    /**
     * While true the scroll listener asks for no further page. searchText sets it true; the text
     * watcher sets it false on empty text and just before it calls searchText again.
     */
    boolean isSearchClicked = false;
    EditText search;
    ImageButton cancel;
    /**
     * Set by the cancel button just before it empties the field, so the text watcher's empty-text
     * branch skips the reload it would start and clears this flag instead; the cancel button has
     * already called loadOrderStats itself.
     */
    boolean isCancelClick = false;
    ImageButton imFil;
    RelativeLayout rlRed;
    TabLayout tabLayout;
    ViewPager viewPager;
    View v;
    /**
     * Last tracking_status read by loadDataStatus for a document whose status text contains 11.
     */
    String updatedStatusOnFireStore;
    /**
     * True while the list holds results from searchTv1 or loadOrderStatsFilter. The scroll
     * listener then loads no more pages, because loadOrdersPagination always queries the
     * NewSelection endpoint and would append rows from that other query to these results.
     */
    boolean isDataSearched = false;
    ProgressBar pbBottom;
    /**
     * Kept in a field so that its own check callback can dismiss it before setSelection runs.
     */
    OrdersFilterBottomSheet bottomSheet;
    /**
     * Confirmation filter value sent by loadOrderStats and loadOrdersPagination: requested at
     * start, 1, 2 or 3 from OrderConfirmationFilter positions 1 to 3, and all after
     * requestConfirmation succeeds.
     */
    String NewSelection = "requested";
    ImageButton back;

    Requests requests;
    AllPendingOrders allPendingOrders;
    Rejected rejected;
    /**
     * Loading placeholder. Full loads and searches show it and start it before their request, and
     * their reply hides it when rows or the no-order view appear.
     */
    ShimmerFrameLayout shimmerOrders;
    Button bookApacket;
    TextView txDateStart;
    RelativeLayout rvDate;
    /**
     * View shown instead of rcv when a load returns no rows, a 404 code, or a failed HTTP status.
     */
    RelativeLayout noOrderFound;
    RecyclerView rcv;
    /**
     * Which tab of the tab row is active; bAll starts true and the click handlers keep exactly one
     * flag set. loadDataStatus reads them after a Firestore load to reapply the matching filter
     * code to NewOrdersAdapter.
     */
    boolean bAll = true;
    boolean bPending;
    boolean bAccepted;
    boolean bShipped;
    boolean bDelivered;
    boolean bReturned;
    boolean bCancelled;
    HorizontalScrollView hsv;
    /**
     * Phone number read from NewOTPActivity's preferences. num builds the collection reference in
     * onCreate; number is refreshed by loadDataStatus, loadDate and loadAllDataForCSV, and
     * loadDataStatus builds its Firestore path from it.
     */
    String num;
    String number;
    /**
     * Firestore instance used by loadDataStatus, by onCreate for collection and by setSelection
     * for its own reference.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    CollectionReference collection;
    /**
     * Set by loadDataStatus to the hundredth document when a Firestore query returns a full page
     * of 100, and cleared by setSelection whenever the status changes.
     */
    DocumentSnapshot lastVisible;

    /**
     * Firestore-path lists: loadDataStatus fills ordersModelArrayListAll and then copies it into
     * ordersModelArrayList for NewOrdersAdapter; the cancel button clears
     * ordersModelArrayListSearch.
     */
    ArrayList<OrdersModel> ordersModelArrayList = new ArrayList<OrdersModel>();
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<OrdersModel>();
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<OrdersModel>();
    ArrayList<OrdersModel> ordersModelArrayListSearch = new ArrayList<OrdersModel>();
    /**
     * Adapter the tab buttons filter; filter() does nothing while this field is null.
     */
    NewOrdersAdapter adapter;
    /**
     * Set true when a row opens OrderDetail and set false by loadDataStatus after a Firestore
     * load.
     */
    boolean isSentToOrderDetails = false;
    /**
     * Read and write storage permissions that createCsv asks for together under request code 1.
     */
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Guards one permission prompt per export. createCsv sets it before prompting;
     * onRequestPermissionsResult calls createCsv back only while it is set, and that second call
     * goes straight to writing and clears it.
     */
    private boolean storagePermissionAsked;
    /**
     * Adapter attached to rcv. Each full load and each search builds a new one on its own list;
     * loadOrdersPagination notifies the current one after appending and builds one only when the
     * field is still null.
     */
    OrderConfirmationAdapter chequeOrdersAdapter;
    /**
     * Server page numbers. Full loads set currentPage to 0 before sending and copy both values
     * from a reply that has rows; the scroll listener adds one to currentPage before
     * loadOrdersPagination sends it. While currentPage is not below lastPage, as after a remove
     * button sets both to 0, no page is fetched.
     */
    int currentPage = 0;
    int lastPage = 0;
    // Set while a next-page request is out: scroll events ask for no further page until it answers.
    boolean isPageLoading = false;
    /**
     * Rows of the main list. Full loads assign a new ArrayList, so an adapter built earlier keeps
     * the old one, while loadOrdersPagination appends to whichever list the field holds. Row click
     * callbacks read this field at click time, so a position indexes the list that is current when
     * the click happens.
     */
    ArrayList<ChequeOrderModel> arrayList = new ArrayList<>();
    /**
     * Rows for searchText. Each search replaces it with a new list, and a reply whose captured
     * list is no longer this field is dropped.
     */
    ArrayList<ChequeOrderModel> arrayListSearch = new ArrayList<>();
    /**
     * Rows parsed by loadAllDataForCSV alongside the export rows; it is cleared at the start of
     * each Volley export.
     */
    ArrayList<ChequeOrderModel> csvList = new ArrayList<>();

    /**
     * Status id chosen through setSelection, with 0 meaning none. 0 sends list loads to
     * loadOrderStats and other values to loadOrderStatsFilter; the Volley requests and
     * loadExcelData send it as well, and the text watcher checks it when the field is emptied.
     */
    int selectedStatus = 0;
    /**
     * Export rows handed to createCsv. loadExcelData clears it before its request;
     * loadAllDataForCSV clears it only when the first new row is parsed.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList = new ArrayList<>();

    /**
     * Binds views and listeners and computes the default dates and month bounds. It sends no
     * request itself: onResume, which the platform runs after onCreate, requests the counts and
     * the first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation_dashboard);
        // Opens ReminderHistoryActivity from the view with id recived.
        recived = findViewById(R.id.recived);

        recived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderConfirmationDashboard.this, ReminderHistoryActivity.class);
                startActivity(intent);
            }
        });
        back = findViewById(R.id.back1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlSpinner = findViewById(R.id.rlSpinner);
        imFil = findViewById(R.id.fil);
        down = findViewById(R.id.down);
        // The excel button starts the Retrofit export; the down view below starts the Volley
        // export.
        ibExcel = findViewById(R.id.excel);
        ibExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExcelData();
            }
        });
        imFil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens OrderConfirmationFilter with the current NewSelection. The close callback
                // maps positions 0 to 3 to requested, 1, 2 and 3; any other value keeps
                // NewSelection, and loadOrderStats runs in every case. The retry callback does
                // nothing here.
                OrderConfirmationFilter orderConfirmationFilter = new OrderConfirmationFilter(OrderConfirmationDashboard.this, NewSelection, new WrongOtpCallBacks() {
                    @Override
                    public void retry(int val) {

                    }

                    @Override
                    public void close(int val) {
                        if (val == 0) {
                            NewSelection = "requested";
                        } else if (val == 1) {
                            NewSelection = "1";
                        } else if (val == 2) {
                            NewSelection = "2";
                        } else if (val == 3) {
                            NewSelection = "3";
                        }
                        // Reloads from page 0 with the new confirmation filter. This loader sends
                        // NewSelection and not selectedStatus, so a status chosen earlier is not
                        // part of this request.
                        loadOrderStats();
                    }
                });
                orderConfirmationFilter.show(getSupportFragmentManager(), "orderConfirmationFilter");
            }
        });
        bookApacket = findViewById(R.id.shareOnWhatsapp);
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the static Dashboard.Minimize flag before opening generic_book_a_packet,
                // which receives the extra showSheet as the string true.
                Dashboard.Minimize = false;
                Intent intent = new Intent(OrderConfirmationDashboard.this, generic_book_a_packet.class);
                intent.putExtra("showSheet", "true");
                startActivity(intent);
            }
        });
        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh OrdersFilterBottomSheet on each tap with the current counts,
                // selectedStatus and lostCount; counts whose reply has not arrived are passed as
                // 0.
                OrderConfirmationDashboard.this.bottomSheet = new OrdersFilterBottomSheet(OrderConfirmationDashboard.this, allCount, pendingCount, shipperCount, deliveredCount, returnInCount, returnedCount, bookedCount,
                        deliveryCount, cancelledCount, pickedUpCount, selectedStatus, lostCount, new singleAction() {
                    @Override
                    public void check(int pos) {
                        // Dismisses the sheet first, then setSelection maps the chosen position to
                        // a status id and reloads the list.
                        bottomSheet.dismiss();
                        setSelection(pos);
                    }
                });
                OrderConfirmationDashboard.this.bottomSheet.show(getSupportFragmentManager(), "OrdersFilterBottomSheet");
            }
        });
        // Phone number read once here; loadDataStatus and the export read it again before use.
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        pbBottom = findViewById(R.id.pbBottom);
        rvBottom = findViewById(R.id.rvBottom);
        all = findViewById(R.id.all);
        pending = findViewById(R.id.pending);
        accepted = findViewById(R.id.accepted);
        shipped = findViewById(R.id.shipped);
        hsv = findViewById(R.id.Hsv);
        // Starts the Volley export. The try guards only the call that builds and queues the
        // request; failures in the later callbacks are handled there.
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

        delivered = findViewById(R.id.delivered);
        returned = findViewById(R.id.returned);
        rvDate = findViewById(R.id.rvDate);
        cancelled = findViewById(R.id.cancelled);
        rlRed = findViewById(R.id.rlRed);
        // Tab filter codes passed to filter(): all 10, pending 0, accepted 1, shipped 3, delivered
        // 5, returned 12 and cancelled 2. These filter NewOrdersAdapter, so they have no effect on
        // the OrderConfirmationAdapter rows that the Retrofit loads show.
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
                // The all tab filters after restyling while the other tabs filter first; the order
                // makes no difference, since filter() only touches the adapter and not the
                // buttons.
                filter("10");
            }
        });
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
        txDateStart = findViewById(R.id.tvStart);
        shimmerOrders = findViewById(R.id.shimmerOrders);
        tvSearch = findViewById(R.id.tvSearch);
        cancel = findViewById(R.id.cancel);
        txDateEnd = findViewById(R.id.tvEnd);
        noOrderFound = findViewById(R.id.no);
        rcv = findViewById(R.id.rcv);
        search = findViewById(R.id.search);
        // sdf uses the default locale and feeds the month bounds below; df further down uses
        // Locale.US so that endDate is written with Latin digits whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Default start that stands for no start chosen; chooseDateStart checks for this exact
        // text and the remove buttons write it back.
        startDate = "2020-12-01";



        num = NewOTPActivity.getPREF_PhoneNumber(this);


        // Firestore reference built from num in onCreate; loadDataStatus and setSelection build
        // their own references from the phone number instead of reading this one.
        collection = db.collection("Business/" + num + "/orders");


        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Today in yyyy-MM-dd, the default end of the range until the end picker changes it.
        endDate = df.format(c);


        // Leaves search mode: hides the keyboard using the button's own window token, clears the
        // Firestore search list, shows the date row and the tabs again, and reloads with
        // loadOrderStats. selectedStatus is kept, but this reload sends NewSelection only.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ordersModelArrayListSearch.clear();
                // isSearchClicked is set false and then true here; when setText(null) below fires
                // the text watcher on a field that had text, its empty-text branch sets it false
                // again, so paging works on the reloaded list.
                isSearchClicked = false;
                isDataSearched = false;
                rvDate.setVisibility(View.VISIBLE);
                hsv.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                isSearchClicked = true;
                rcv.setVisibility(View.GONE);
                try {
                    // The no-order view is hidden inside a try so a failure there cannot stop the
                    // reload below.
                    noOrderFound.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Has to be set before setText(null): the text watcher runs inside that call,
                // reads this flag to skip a second reload, and clears it.
                isCancelClick = true;
                shimmerOrders.setVisibility(View.VISIBLE);
                shimmerOrders.startShimmer();
                search.setText(null);
                loadOrderStats();
            }
        });
        // Hides the keyboard and runs searchTv1 on the typed text.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                // With nothing focused, a new detached View stands in, so hideSoftInputFromWindow
                // receives a token from a view object instead of a call on a null reference.
                if (currentFocus == null) {
                    currentFocus = new View(OrderConfirmationDashboard.this);
                }
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                String text = search.getText().toString();
                // Empty text sends nothing; any non-empty text, even one character, goes to
                // searchTv1, unlike the text watcher, which waits for six.
                if (text != null && text.length() > 0) {
                    searchTv1(text);
                }
            }
        });
        // Reacts to each keystroke: empty text reloads, one to five characters only reveal the
        // cancel button, and six or more run searchText. Typing ORD12345 one key at a time runs
        // searchText for ORD123, ORD1234 and ORD12345, and searchText drops the reply for a query
        // typed over before its reply arrived.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    // A cleared field reloads with the loader that matches selectedStatus, unless
                    // the cancel button emptied it, in which case the cancel button has already
                    // reloaded and this branch only clears isCancelClick.
                    if (!isCancelClick) {
                        if (selectedStatus != 0) {
                            loadOrderStatsFilter();
                        } else {
                            loadOrderStats();
                        }
                    } else {
                        isCancelClick = false;
                    }
                    // Restores paging and the date row and tabs that searchText hid.
                    isSearchClicked = false;
                    rvDate.setVisibility(View.VISIBLE);
                    hsv.setVisibility(View.VISIBLE);
                    return;
                }
                // isSearchClicked is cleared first and searchText sets it again at once, so paging
                // stays off while live search results are on screen.
                if (s.length() > 5) {
                    isSearchClicked = false;
                    searchText(s.toString());
                } else if (s.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs on any scroll change in the view tree. When rcv cannot scroll further down and
        // neither live search nor a filtered result is showing, the next page is fetched if the
        // server reported more and none is in flight. With currentPage 1 and lastPage 3, reaching
        // the bottom makes currentPage 2 and requests page 2; isPageLoading blocks repeats until
        // that reply or failure clears it.
        rcv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isSearchClicked) {
                    if (!rcv.canScrollVertically(1)) {
                        try {
                            if (!isDataSearched) {
                                // currentPage is increased before the request, so
                                // loadOrdersPagination sends the page it is asked for; the reply
                                // then overwrites both numbers with the server's values.
                                if (currentPage < lastPage && !isPageLoading) {
                                    currentPage += 1;
                                    loadOrdersPagination();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Its result is discarded, so this call has no effect on paging.
                    rcv.canScrollVertically(-1);
                }
            }
        });

        // add(MONTH, 0) leaves the month as it is; setting day 1 gives the first date, and
        // getActualMaximum then gives the last, 30 in a 30-day month and 28 or 29 in February.
        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.MONTH, 0);
        calendar2.set(Calendar.DAY_OF_MONTH, 1);
        thisMonthFirstDate = sdf.format(calendar2.getTime());

        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));
        thisMonthLastDate = sdf.format(calendar2.getTime());

        // Steps back one month before taking the same two bounds, so on any day in March it yields
        // the first and last days of February. add clamps the day, for instance from the 31st to
        // February's last day, and setting day 1 right after removes that effect.
        Calendar calendar3 = Calendar.getInstance();
        calendar3.add(Calendar.MONTH, -1);
        calendar3.set(Calendar.DAY_OF_MONTH, 1);

        lastMonthFirstDate = sdf.format(calendar3.getTime());

        calendar3.set(Calendar.DAY_OF_MONTH, calendar3.getActualMaximum(Calendar.DAY_OF_MONTH));

        lastMonthLastDate = sdf.format(calendar3.getTime());

        // The start and end rows open the date pickers; a completed range reloads through
        // loadOrderStats.
        LinearLayout llDateStart = findViewById(R.id.linearStart);
        LinearLayout llDateEnd = findViewById(R.id.linearEnd);
        llDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEndDate();
            }
        });
        llDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateStart();
            }
        });

        // Both reads discard their results and change nothing.
        txDateStart.getText().toString();
        txDateStart.getText().toString();
    }

    /**
     * Runs a server-side search through Volley on the paid-order endpoint, sending the phone
     * number, selectedStatus, the date range and the URL-encoded text in a POST's query string.
     * The reply's rows rebuild arrayList and a new OrderConfirmationAdapter. It sets
     * isDataSearched so the scroll listener stops paging while these results show, and unlike
     * searchText it leaves the date row and tabs visible.
     */
    private void searchTv1(String text) {
        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        // The old list is cleared, which an earlier adapter may still hold while rcv is hidden,
        // and a new list receives this search's rows.
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        String searchValue;
        try {
            // Form encoding is used, so "a b&c" becomes "a+b%26c". Java platforms must support
            // UTF-8, so the fallback to the raw text is not reached.
            searchValue = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            searchValue = text;
        }
        // Every parameter travels in the query string of a POST with no body; the phone number is
        // read again from preferences at this point.
        String url = " https://shop.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate +
                "&end_date=" + endDate + "&search_value=" + searchValue;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Success is judged by the reply text containing 200 anywhere, not by a
                        // parsed status field; a reply without it only shows a network-error
                        // toast.
                        if (response.contains("200")) {
                            try {
                                // Rows sit two levels down, at data.data; a missing level throws
                                // JSONException into the outer catch, which only logs it.
                                JSONArray jsonArray = new JSONObject(response).getJSONObject("data").getJSONArray("data");
                                // An empty array hides the shimmer and the list and shows the
                                // no-order view.
                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                             chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Each field sits in its own try so a missing key
                                            // leaves just that field unset. A value of another
                                            // JSON type where a String cast is made throws
                                            // ClassCastException, which these catches do not take,
                                            // so it ends the loop at the outer catch with no
                                            // adapter built.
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
                                            // status goes through String.valueOf, so a numeric
                                            // status such as 3 is stored as "3" without a cast.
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
                                            // getString converts numbers as well, so a weight of
                                            // 1.5 is stored as "1.5".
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
                                        // gateway_id may arrive as a string or as an integer: the
                                        // String cast is tried first, and on ClassCastException
                                        // the value is read as an Integer, so 7 is stored as "7".
                                        try {
                                            chequeOrderModel.setGateway((String) jsonObject.get("gateway_id"));
                                        } catch (JSONException | ClassCastException e) {
                                            try {
                                                chequeOrderModel.setGateway(String.valueOf((Integer) jsonObject.get("gateway_id")));
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }
                                        arrayList.add(chequeOrderModel);
                                        // The adapter is built once, after the last row is added,
                                        // so it is handed the complete list; rcv is shown and the
                                        // shimmer hidden in the same step.
                                        if (i == jsonArray.length() - 1) {
                                            // A new adapter replaces any earlier one; its
                                            // callbacks match those of the other full loads, with
                                            // the third argument true as in loadOrderStats.
                                            chequeOrdersAdapter = new OrderConfirmationAdapter(arrayList, OrderConfirmationDashboard.this, true, new ordersInterface() {
                                                @Override
                                                public void details(int pos) {
                                                    // Reads arrayList when the row is tapped, and sends
                                                    // that row's order number to OrderDetail under the
                                                    // key id.
                                                    isSentToOrderDetails = true;
                                                    ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                                    String orderID = arrayList.get(pos).getOrder_no();

                                                    Intent intent = new Intent(OrderConfirmationDashboard.this, OrderDetail.class);
                                                    intent.putExtra("id", orderID);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void acceptOrder(String orderNo) {
                                                    // Asks before sending: the sheet names the order and
                                                    // states that a message will be sent to the
                                                    // customer, and its retry callback calls
                                                    // requestConfirmation with this order number; close
                                                    // does nothing.
                                                    GenericBottomSheet bottomSheet = new GenericBottomSheet(OrderConfirmationDashboard.this, "Order Confirmation", "Customer will receive automated confirmation whatsapp message against Order#" + orderNo + ", You will be charged Rs.10 per message.", "Send", "Close", true, new WrongOtpCallBacks() {
                                                        @Override
                                                        public void retry(int val) {
                                                            requestConfirmation(orderNo);
                                                        }

                                                        @Override
                                                        public void close(int val) {

                                                        }
                                                    });
                                                    bottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                                                }

                                                @Override
                                                public void cancelOrder(int orderId) {

                                                }
                                            });
                                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderConfirmationDashboard.this, LinearLayoutManager.VERTICAL, false);
                                            rcv.setLayoutManager(linearLayoutManager);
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
                            Toast.makeText(OrderConfirmationDashboard.this, "Network error please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(OrderConfirmationDashboard.this, error.toString(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // 500000 ms is the initial timeout, 0 retries means a timeout fails without resending, and
        // the backoff multiplier is Volley's default.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so repeating the same search asks the server again.
        postRequest.setShouldCache(false);
        // No tag is set on this request, so onDestroy's cancelAll(this) does not cancel it.
        queue.add(postRequest);
    }

    /**
     * Opens a date picker for the start of the range, seeded with the current startDate unless it
     * is the default, in which case today shows. A picked date is stored zero-padded as
     * yyyy-MM-dd, shown as dd MMM yy, and reloads the list only if the end picker has already been
     * used. The picker cannot go past endDate, and its remove button resets both dates and the
     * page numbers before reloading.
     */
    private void chooseDateStart() {
        final Calendar c = Calendar.getInstance();
        // The default 2020-12-01 means no start was chosen, so the picker opens on today instead
        // of that date.
        if (startDate != null && !startDate.isEmpty() && !startDate.equals("2020-12-01")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = dateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // A parse failure leaves date null, so the calendar stays on today.
                c.setTime(date);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Day and month are zero-padded: 0 + dayText joins an int and a String, so
                        // day 7 gives "07". monthOfYear is zero-based, so March arrives as 2 and
                        // becomes "03".
                        if (dayOfMonth < 10) {
                            dayText = String.valueOf(dayOfMonth);
                            dayText = 0 + dayText;
                        } else {
                            dayText = String.valueOf(dayOfMonth);
                        }
                        if (monthOfYear + 1 < 10) {

                            monthText = String.valueOf(monthOfYear + 1);
                            monthText = 0 + monthText;
                        } else {
                            monthText = String.valueOf(monthOfYear + 1);
                        }
                        startDate = year + "-" + monthText + "-" + dayText;
                        // The label shows the picked date converted from yyyy-MM-dd to dd MMM yy;
                        // startDate itself stays in yyyy-MM-dd for the requests.
                        txDateStart.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));
                        isStartSelected = true;

                        // The date strings are not empty at this point, one just built and the
                        // other set in onCreate, so the check rests on isEndSelected: picking a
                        // start first changes startDate and its label without a fetch.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndSelected) {
                            loadOrderStats();
                        }

                    }
                }, mYear, mMonth, mDay);

        Date date = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = dateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // Caps the picker at the current end date so the chosen start cannot fall after
                // it.
                dpd.getDatePicker().setMaxDate(date.getTime());
            }
        }
        // Remove restores the default range, 2020-12-01 to today, resets both labels and both page
        // numbers, then reloads; isStartSelected and isEndSelected keep their values.
        dpd.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date toDay = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                endDate = sdf.format(toDay.getTime());
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });
        // Fixed lower bound for the picker in epoch milliseconds, the unit setMinDate takes.
        dpd.getDatePicker().setMinDate(1167591600000L);
        try {
            // Sets the same cap a second time; when endDate was empty or unparseable, date is
            // null, and the NullPointerException is caught and logged, leaving the picker without
            // a cap.
            dpd.getDatePicker().setMaxDate(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        dpd.setMessage(getString(R.string.start));
        // Back presses and outside taps do not close the picker; only its buttons do.
        dpd.setCancelable(false);

        dpd.show();
    }

    /**
     * Runs the live search for the text watcher through Retrofit with the fixed arguments all and
     * 1 plus the typed text, hides the date row and tabs, and blocks paging through
     * isSearchClicked. Results go into a fresh arrayListSearch and a new adapter, and a reply to a
     * query that a newer one has replaced is discarded. A 401 code calls refreshToken; other
     * codes, a success with no rows, or a failed HTTP status show the no-order view.
     */
    private void searchText(String toString) {
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        rvDate.setVisibility(View.GONE);
        isSearchClicked = true;
        cancel.setVisibility(View.VISIBLE);
        hsv.setVisibility(View.GONE);
        arrayListSearch.clear();
        arrayListSearch = new ArrayList<>();
        ordersModelArrayListSearch.clear();
        ordersModelArrayListSearch = new ArrayList<>();
        // Captures this call's list; onResponse compares references, so a reply for an earlier
        // query returns without touching the screen. Typing ORD123 then ORD1234 creates lists A
        // and then B; the reply for ORD123 holds A, finds B in the field, and returns.
        final ArrayList<ChequeOrderModel> searchResults = arrayListSearch;
        RetrofitClient.getClient().create(ApiService.class).searchOrderConfirmation(SharedPreferenceClass.getValue("dokaanToken", ""), "all", "1", toString).enqueue(new Callback<SearchOrderResponse>() {
            @Override
            public void onResponse(Call<SearchOrderResponse> call, retrofit2.Response<SearchOrderResponse> response) {
                if (searchResults != arrayListSearch) {
                    return;
                }
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    // Closes an export progress dialog if one is showing; before any export the
                    // field is null and the catch absorbs the exception.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    SearchOrderResponse searchOrderResponse = response.body();
                    // The body is wrapped in ApiResponse and read back through getData, cast to
                    // the same response type, before its code is checked.
                    SearchOrderResponse response1 = (SearchOrderResponse) new ApiResponse<>(searchOrderResponse).getData();
                    // The code inside the body decides the branch: 200 with rows builds the list,
                    // 401 calls refreshToken and leaves the shimmer showing, and any other case,
                    // including 200 with an empty list, shows the no-order view.
                    if (response1.getCode() == 200 && response1.getData() != null && response1.getData().size() > 0) {
                        for (int i = 0; i < response1.getData().size(); i++) {
                            OrderItem orderItem = response1.getData().get(i);
                            ChequeOrderModel chequeOrderModel = null;
                            try {
                                chequeOrderModel = new ChequeOrderModel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Set outside a try, unlike its neighbours; the order id is stored
                            // both as cheque number and, below, as the order number that row
                            // clicks send to OrderDetail.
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
                                // Weight, other charges and pending charges are filled with fixed
                                // values here; the search item is not read for them.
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
                                // Order source decides the reseller flags. A null source only
                                // clears resellerOrder; source 0 clears both flags; 1 sets both
                                // and stores the other store's business name and the source name;
                                // 2 sets resellerOrder but not fromReseller and stores the same
                                // two values. Any other non-null value sets the reseller name and
                                // leaves the flags as the model starts them.
                                String orderSourceTypeId = orderItem.getOrderSource();
                                if (orderSourceTypeId != null) {
                                    try {
                                        chequeOrderModel.setResellerName(orderItem.getResellerName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (orderSourceTypeId.equals("0")) {
                                        chequeOrderModel.setResellerOrder(false);
                                        chequeOrderModel.setFromReseller(false);
                                    } else if (orderSourceTypeId.equals("1")) {
                                        String storeName = "";
                                        try {
                                            storeName = orderItem.getOtherStoreBusinessName();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                        chequeOrderModel.setFromReseller(true);
                                        chequeOrderModel.setResellerOrder(true);
                                        chequeOrderModel.setStoreNam(storeName);

                                    } else if (orderSourceTypeId.equals("2")) {
                                        String storeName = "";
                                        try {
                                            storeName = orderItem.getOtherStoreBusinessName();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        chequeOrderModel.setFromReseller(false);
                                        chequeOrderModel.setResellerOrder(true);
                                        chequeOrderModel.setStoreNam(storeName);
                                        chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                    }
                                } else {
                                    chequeOrderModel.setResellerOrder(false);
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
                                chequeOrderModel.setConfirmation_status(orderItem.getConfirmationStatus());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                chequeOrderModel.setOrderConfirmationRequestDate(orderItem.getOrderConfirmationRequestDate());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Appends to arrayListSearch, which is the list captured in
                            // searchResults, since the whole loop runs inside one callback on the
                            // main thread.
                            arrayListSearch.add(chequeOrderModel);
                            Log.i("size", String.valueOf(i));
                            // The adapter is built after the last row only, on arrayListSearch, so
                            // the row callbacks below index search results and not arrayList.
                            if (i == response1.getData().size() - 1) {

                                chequeOrdersAdapter = new OrderConfirmationAdapter(arrayListSearch, OrderConfirmationDashboard.this, true, new ordersInterface() {
                                    @Override
                                    public void details(int pos) {
                                        isSentToOrderDetails = true;
                                        ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                        // Reads arrayListSearch when the row is tapped; a later
                                        // search that replaces the field changes what a position
                                        // points at.
                                        String orderID = arrayListSearch.get(pos).getOrder_no();

                                        Intent intent = new Intent(OrderConfirmationDashboard.this, OrderDetail.class);
                                        intent.putExtra("id", orderID);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void acceptOrder(String orderNo) {
                                        GenericBottomSheet bottomSheet = new GenericBottomSheet(OrderConfirmationDashboard.this, "Order Confirmation", "Customer will receive automated confirmation whatsapp message against Order#" + orderNo + ", You will be charged Rs.10 per message.", "Send", "Close", true, new WrongOtpCallBacks() {
                                            @Override
                                            public void retry(int val) {
                                                requestConfirmation(orderNo);
                                            }

                                            @Override
                                            public void close(int val) {

                                            }
                                        });
                                        bottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                                    }

                                    @Override
                                    public void cancelOrder(int orderId) {

                                    }
                                });
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderConfirmationDashboard.this, LinearLayoutManager.VERTICAL, false);
                                rcv.setLayoutManager(linearLayoutManager);
                                rcv.setAdapter(chequeOrdersAdapter);
                                rcv.setVisibility(View.VISIBLE);
                                shimmerOrders.setVisibility(View.GONE);
                            }
                        }
                    } else if (response1.getCode() == 401) {
                        try {
                            // A 401 code only calls refreshToken; the search is not repeated, and
                            // the shimmer stays until another load replaces it.
                            refreshToken(OrderConfirmationDashboard.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showNoOrderFound(true);
                    }


                } else {
                    showNoOrderFound(true);
                }

            }

            @Override
            public void onFailure(Call<SearchOrderResponse> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A network failure closes any export dialog and calls showError with an empty
                // message.
                showError(OrderConfirmationDashboard.this, "");
            }
        });

    }

    /**
     * Exports the current filter to CSV through Retrofit behind a progress dialog that cannot be
     * cancelled. With a status chosen the confirmation CSV endpoint is asked for it, and with none
     * the general orders endpoint is asked for all. Each reply row becomes a NewCsvMainOrdersModel
     * and createCsv runs once the last one is added. Both requests send currentPage, the page
     * number the list last reached, along with startDate and endDate.
     */
    private void loadExcelData() {
        progressDialog = new ProgressDialog(OrderConfirmationDashboard.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        // Cleared before the request so rows from an earlier export never mix into this file.
        newCsvMainOrdersModelList.clear();
        if (selectedStatus != 0) {
            String statusId = String.valueOf(selectedStatus);
            // Status 1 is sent as 0, the same swap loadStatsForSelectedStatus makes for the list;
            // every other id goes as its decimal string, so status 4 is sent as "4".
            if (statusId.equals("1")) {
                statusId = "0";
            }
            RetrofitClient.getClient().create(ApiService.class).orderConfirmationOrdersCsv(SharedPreferenceClass.getValue("dokaanToken", ""), statusId, startDate, endDate, "1", "true", currentPage).enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, retrofit2.Response<CsvOrderResponse> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    try {
                        if (response.isSuccessful()) {
                            CsvOrderResponse csvOrderResponse = response.body();
                            CsvOrderResponse response1 = (CsvOrderResponse) new ApiResponse<>(csvOrderResponse).getData();
                            // A body without data lands in the else below; if response1 itself is
                            // null there, its getCode call throws and the outer catch dismisses
                            // the dialog.
                            if (response1 != null && response1.getData() != null && response1.getData() != null) {
                                if (response1.getData().size() > 0) {
                                    // Fields are copied in separate tries so one failing getter
                                    // leaves only that field empty and the row is still added.
                                    for (int i = 0; i < response1.getData().size(); i++) {

                                        CsvOrderResponse.OrderCsv orderCsv = response1.getData().get(i);
                                        NewCsvMainOrdersModel newCsvMainOrdersModel = null;
                                        try {
                                            newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setCheque_no(orderCsv.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setPrice(orderCsv.getPrice());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setOther_charges(orderCsv.getOtherCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // courier_status and, further down, order_status both
                                            // take the status text; the CSV's Status column reads
                                            // courier_status.
                                            newCsvMainOrdersModel.setCourier_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setStatus(String.valueOf(orderCsv.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            newCsvMainOrdersModel.setOrder_id(orderCsv.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setWeight(orderCsv.getWeight());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setCreated_at(orderCsv.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            newCsvMainOrdersModel.setTracking_no(orderCsv.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            newCsvMainOrdersModel.setPending_charges(orderCsv.getPendingCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setOrder_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setDelivery_charges(orderCsv.getDeliveryCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReturn_payment(orderCsv.getReturnPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setUpfront_payment(orderCsv.getUpfrontPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setExternal_reference_no(orderCsv.getExternalReferenceNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                            // createCsv runs after the last row is added, so it
                                            // writes the complete list in one pass.
                                            if (i == response1.getData().size() - 1) {
                                                createCsv();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                } else {
                                    try {
                                        // An empty data list closes the dialog with a no-data
                                        // toast and creates no file.
                                        Toast.makeText(OrderConfirmationDashboard.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // The dialog closes first; 404 adds a no-data toast and 401 calls
                                // refreshToken, while other codes end with the dialog closed and
                                // no message.
                                progressDialog.dismiss();
                                if (response1.getCode() == 404) {
                                    Toast.makeText(OrderConfirmationDashboard.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                } else if (response1.getCode() == 401) {
                                    try {
                                        refreshToken(OrderConfirmationDashboard.this);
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
                        } else {
                            // A failed HTTP status toasts, closes the dialog, and swaps the list
                            // on screen for the no-order view.
                            Toast.makeText(OrderConfirmationDashboard.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any exception thrown while reading the reply closes the dialog so it is
                        // not left on screen.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    showError(OrderConfirmationDashboard.this, "");
                }
            });
        } else {
            // The no-status path fills many more fields than the status path: gateway, buyer name
            // and number, destination, payment terms, and the cheque fields that createCsv pairs
            // with amounts. Fields this reply does not carry are set to empty strings or, for
            // items, to 1.
            RetrofitClient.getClient().create(ApiService.class).OrdersExcel(SharedPreferenceClass.getValue("dokaanToken", ""), "all", startDate, endDate, currentPage, "0", "true").enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, retrofit2.Response<CsvOrderResponse> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());
                    try {
                        if (response.isSuccessful()) {
                            CsvOrderResponse csvOrderResponse = response.body();
                            CsvOrderResponse response1 = (CsvOrderResponse) new ApiResponse<>(csvOrderResponse).getData();
                            if (response1 != null && response1.getData() != null && response1.getData() != null) {
                                if (response1.getData().size() > 0) {
                                    for (int i = 0; i < response1.getData().size(); i++) {
                                        CsvOrderResponse.OrderCsv orderCsv = response1.getData().get(i);
                                        NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();

                                        try {
                                            // String.valueOf turns whatever type getGatewayId
                                            // returns into text, which a null value would make the
                                            // text null.
                                            newCsvMainOrdersModel.setGateway_id(String.valueOf(orderCsv.getGatewayId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setPrice(String.valueOf(orderCsv.getPrice()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            newCsvMainOrdersModel.setOrder_id(orderCsv.getOrderId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setTracking_no(orderCsv.getTrackingNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setCreated_at(orderCsv.getCreatedAt());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setItems("1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            newCsvMainOrdersModel.setPayment_mode(orderCsv.getPaymentMode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            newCsvMainOrdersModel.setStatus(String.valueOf(orderCsv.getStatusId()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setOrder_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setCourier_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            newCsvMainOrdersModel.setBuyer_name(orderCsv.getBuyerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setLabel_link("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            newCsvMainOrdersModel.setBuyer_number(orderCsv.getBuyerNumber());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            newCsvMainOrdersModel.setExternal_reference_no(orderCsv.getExternalReferenceNo());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setFilter_date("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());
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
                                            newCsvMainOrdersModel.setWeight(orderCsv.getWeight());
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
                                            newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setDestination(orderCsv.getDestination());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // cheque_no takes the upfront cheque in this branch;
                                            // createCsv reads the upfront cheque from
                                            // upfront_cheque, set further down from the same
                                            // getter.
                                            newCsvMainOrdersModel.setCheque_no(orderCsv.getUpfrontCheque());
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
                                            // paid and upfront_paid both come from getUpfrontPaid
                                            // through String.valueOf; createCsv writes
                                            // upfront_paid in its Upfront column only when an
                                            // upfront cheque is present.
                                            newCsvMainOrdersModel.setPaid(String.valueOf(orderCsv.getUpfrontPaid()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setTracking_status(orderCsv.getStatus());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setUpfront_payment(orderCsv.getUpfrontPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReverse_payment(orderCsv.getReversePayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReturn_payment(orderCsv.getReturnPayment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setOther_charges(orderCsv.getOtherCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setDelivery_charges(orderCsv.getDeliveryCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setPending_charges(orderCsv.getPendingCharges());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setUpfront_cheque(orderCsv.getUpfrontCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setUpfront_paid(String.valueOf(orderCsv.getUpfrontPaid()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // The second upfront cheque is what createCsv uses
                                            // both to gate the Adjustment amount and as the
                                            // Adjustment Cheque cell.
                                            newCsvMainOrdersModel.setSecond_upfront_cheque(orderCsv.getSecondUpfrontCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReverse_cheque(orderCsv.getReverseCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReserve_cheque(orderCsv.getReserveCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // The pending charges cheque gates the PC amount in
                                            // createCsv and fills the Cheque cell beside it.
                                            newCsvMainOrdersModel.setPending_charges_cheque(orderCsv.getPendingChargesCheque());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setPayment_terms(orderCsv.getPaymentTerms());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModel.setGateway(orderCsv.getGateway());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                            // As in the status path, createCsv runs once, after
                                            // the final row is appended.
                                            if (i == response1.getData().size() - 1) {
                                                createCsv();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                } else {
                                    try {
                                        Toast.makeText(OrderConfirmationDashboard.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Same handling as the status path, except that after refreshToken
                                // no second dismiss runs; the first line here has already closed
                                // the dialog.
                                progressDialog.dismiss();
                                if (response1.getCode() == 404) {
                                    Toast.makeText(OrderConfirmationDashboard.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                } else if (response1.getCode() == 401) {
                                    try {
                                        refreshToken(OrderConfirmationDashboard.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // A failed HTTP status toasts, closes the dialog and replaces the list
                            // on screen with the no-order view.
                            Toast.makeText(OrderConfirmationDashboard.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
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
                    showError(OrderConfirmationDashboard.this, "");
                }
            });
        }


    }


    /**
     * Writes newCsvMainOrdersModelList to AllOrdersList_yyyy-MM-dd.csv in a csv folder under the
     * public Documents directory, overwriting a file written earlier the same day, then closes the
     * progress dialog and passes the file to previewPdf. Without the write permission the first
     * call asks for it and returns; onRequestPermissionsResult then calls this method again, and
     * that call writes whatever the user answered. The first row is a header and each data row
     * starts with its 1-based position.
     */
    private void createCsv() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && !storagePermissionAsked) {
            // Set before asking, so the permission callback knows an export is waiting and the
            // second call skips this branch.
            storagePermissionAsked = true;
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
            return;
        }
        // Cleared so that the next export asks again if the permission is still missing.
        storagePermissionAsked = false;
        File appDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
        // mkdirs returns false when the folder already exists; the result is not checked and
        // writing goes on either way.
        appDirectory.mkdirs();
        try {
            Date c = Calendar.getInstance().getTime();

            // Uses the default locale, unlike the Locale.US formatter used for endDate, so the
            // file name's date is written with the device's digits.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c);


            String fileName = "AllOrdersList_" + formattedDate + ".csv";
            File file = new File(appDirectory, fileName);
            // try-with-resources closes the FileWriter even when a write throws; the CSVWriter
            // close at the last row closes it first, and closing a Writer a second time has no
            // effect.
            try (FileWriter mFileWriter = new FileWriter(file)) {
                CSVWriter mCSVWriter = new CSVWriter(mFileWriter);
                // Header cells in order. The row array below follows them from # to Adjustment
                // Cheque, with each Cheque column placed right after the amount it belongs to.
                String[] data1 = {"#", "Date", "Order", "Reference No", "Tracking Number", "Courier", "Customer Name", "Customer Number", "Destination",
                        "Status", "Mode", "Shipment Type", "Weight", "Amount", "DC", "OC",
                        "Payment Terms", "Upfront/On Delivery", "Cheque", "Reserve", "Cheque", "Return", "Cheque", "PC", "Cheque", "Adjustment",
                        "Adjustment Cheque", "Order"
                };
                // writeNext quotes each cell under OpenCSV's default settings, so commas inside
                // values stay within their cell.
                mCSVWriter.writeNext(data1);

                for (int i = 0; i < newCsvMainOrdersModelList.size(); i++) {
                    NewCsvMainOrdersModel newCsvMainOrdersModel = newCsvMainOrdersModelList.get(i);

                    // An amount is written only when its cheque is non-empty: with pending_charges
                    // 150 and no pending charges cheque, the PC cell stays empty and so does its
                    // Cheque cell.
                    String pendingCharges = "";
                    if (newCsvMainOrdersModel.getPending_charges_cheque() != null && newCsvMainOrdersModel.getPending_charges_cheque().length() > 0) {
                        try {
                            pendingCharges = newCsvMainOrdersModel.getPending_charges();
                        } catch (Exception e) {
                            pendingCharges = "";
                        }
                    }

                    String pendingChargesCheque = newCsvMainOrdersModel.getPending_charges_cheque();
                    String reverseCharges = "";
                    // The Adjustment pair reads reverse_payment, written only when a second
                    // upfront cheque exists, with that cheque in the cell beside it.
                    if (newCsvMainOrdersModel.getSecond_upfront_cheque() != null && newCsvMainOrdersModel.getSecond_upfront_cheque().length() > 0) {
                        reverseCharges = newCsvMainOrdersModel.getReverse_payment();
                    }
                    String reverseChargesCheque = newCsvMainOrdersModel.getSecond_upfront_cheque();

                    String UpFrontPayment = "";
                    // The Upfront amount comes from upfront_paid, gated on the upfront cheque:
                    // cheque CHQ1 with upfront_paid 500 writes 500 and then CHQ1.
                    if (newCsvMainOrdersModel.getUpfront_cheque() != null && newCsvMainOrdersModel.getUpfront_cheque().length() > 0) {
                        UpFrontPayment = newCsvMainOrdersModel.getUpfront_paid();
                    }

                    String reservePayment = "";
                    // The Reserve amount is written only when a reserve cheque exists, and that
                    // cheque goes in the next cell.
                    if (newCsvMainOrdersModel.getReserve_cheque() != null && newCsvMainOrdersModel.getReserve_cheque().length() > 0) {
                        reservePayment = newCsvMainOrdersModel.getReserve_payment();
                    }
                    // Row cells in header order: Courier takes gateway, Status courier_status,
                    // Mode payment_mode, Amount price, DC delivery charges and OC other charges.
                    // Return and its Cheque take return_payment and reverse_cheque with no gating.
                    String[] data = {String.valueOf(i + 1), newCsvMainOrdersModel.getCreated_at(),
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
                            UpFrontPayment,
                            newCsvMainOrdersModel.getUpfront_cheque(),
                            reservePayment,
                            newCsvMainOrdersModel.getReserve_cheque(),
                            newCsvMainOrdersModel.getReturn_payment(),
                            newCsvMainOrdersModel.getReverse_cheque(),
                            pendingCharges,
                            pendingChargesCheque,
                            reverseCharges,
                            reverseChargesCheque};
                    mCSVWriter.writeNext(data);
                    // At the last row the dialog closes, the writer flushes and closes, and
                    // previewPdf receives the finished file; the loop ends right after, so the
                    // closed writer is not written again.
                    if (i == newCsvMainOrdersModelList.size() - 1) {
                        progressDialog.dismiss();
                        mCSVWriter.close();
                        previewPdf(OrderConfirmationDashboard.this, file);
                    }
                }
            } catch (IOException e) {
                // A failed write closes the dialog; the partial file stays where it was written.
                e.printStackTrace();
                 progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
              progressDialog.dismiss();
        }

    }

    /**
     * Runs on the first start as well as on every return, so it is where the first counts and rows
     * are requested. loadOrderCounts runs each time, whether or not the list reloads, and
     * super.onResume runs only after both requests are queued.
     */
    @Override
    public void onResume() {
        loadOrderCounts();
        // Coming back (from an order's details) keeps the status filter in effect, loaded as
        // setSelection loads it, and leaves a search's results on show.
        if (search.getText().length() == 0 || rcv.getAdapter() == null) {
            loadStatsForSelectedStatus();
        }
        super.onResume();
    }

    /**
     * Loads up to 100 orders from Firestore under Business/<phone>/orders, newest first, when no
     * status is selected, using the startDate and endDate fields for the range. The documents
     * become OrdersModel rows that replace ordersModelArrayList for NewOrdersAdapter, and the
     * active tab's filter code is then reapplied.
     */
    private void loadDataStatus(String date1, String date2) {
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        pbBottom.setVisibility(View.GONE);
        ordersModelArrayListAll.clear();
        noOrderFound.setVisibility(View.GONE);
        String startDate = this.startDate;
        String endDate = this.endDate;
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        if (selectedStatus == 0) {
            // created_at is compared as text; in the yyyy-MM-dd HH:mm:ss form, startDate with
            // 00:00:00 and endDate with 23:59:59 bracket whole days, so an order stamped 18:30 on
            // the end date is included.
            db.collection("Business/" + number + "/orders/")
                    .orderBy("created_at", Query.Direction.DESCENDING)
                    .whereGreaterThanOrEqualTo("created_at", startDate + " 00:00:00")
                    .whereLessThanOrEqualTo("created_at", endDate + " 23:59:59")
                    .limit(100)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<>();
                                Map<String, Object> data = new HashMap<>();
                                List<HashMap<String, Object>> queryList = new ArrayList<>();

                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    list.add(document.getId());
                                    queryList.add((HashMap<String, Object>) document.getData());
                                    // Only when the result reaches 100 documents does lastVisible
                                    // point at the hundredth, the document a following query would
                                    // start after; a shorter result leaves it as it was.
                                    if (list.size() > 99) {
                                        lastVisible = document;
                                    }
                                }
                                Log.d(AppSignatureHashHelper.TAG, list.toString());
                                if (queryList.size() > 0) {
                                    int listSize = queryList.size();

                                    for (int i = 0; i < listSize; i++) {

                                        OrdersModel ordersModel = new OrdersModel();
                                        ordersModel.setPriceList((String) queryList.get(i).get("amount"));


                                        try {
                                            ordersModel.setOrderNumberList((String) queryList.get(i).get("order_id"));
                                        } catch (Exception e) {
                                            // order_id may be stored as a number: the String cast
                                            // throws ClassCastException and this branch writes the
                                            // Long's digits, so 1024 becomes "1024".
                                            ordersModel.setOrderNumberList(String.valueOf((Long) queryList.get(i).get("order_id")));
                                        }
                                        ordersModel.setDateList((String) queryList.get(i).get("created_at"));
                                        String status = (String) queryList.get(i).get("status");
                                        // A status containing 11 carries tracking fields,
                                        // tracking_status and, when present, courier_status_id;
                                        // any other status sets both to null.
                                        if (status != null && status.contains("11")) {
                                            updatedStatusOnFireStore = (String) queryList.get(i).get("tracking_status");
                                            ordersModel.setTrackingStatus(updatedStatusOnFireStore);
                                            try {
                                                if (queryList.get(i).containsKey("courier_status_id")) {
                                                    ordersModel.setNewTrackingStatus((String) queryList.get(i).get("courier_status_id"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ordersModel.setTrackingStatus(null);
                                            ordersModel.setNewTrackingStatus(null);
                                        }

                                        ordersModel.setStatusList((String) queryList.get(i).get("status"));

                                        ordersModel.setUrllist("https://images.example/148811234127245499.jpg");
                                        ArrayList<Map> itemslist = (ArrayList<Map>) queryList.get(i).get("items");
                                        itemslist.size();
                                        ordersModel.setItemCountList((String) queryList.get(i).get("products_count"));
                                        if (queryList.contains("external_reference_no")) {
                                            ordersModel.setExternalRef((String) queryList.get(i).get("external_reference_no"));
                                        } else {
                                            ordersModel.setExternalRef("N/A");
                                        }
                                        if (queryList.contains("payment_status")) {
                                            String paymentStatus = (String) queryList.get(i).get("payment_status");
                                            if (paymentStatus.equals("1")) {
                                                ordersModel.setPaymentType("COD");
                                            } else {
                                                ordersModel.setPaymentType("Online");
                                            }
                                        } else {
                                            ordersModel.setPaymentType("COD");
                                        }

                                        if (queryList.contains("name")) {
                                            ordersModel.setCustomerName((String) queryList.get(i).get("name"));
                                        }
                                        if (queryList.contains("phone")) {
                                            ordersModel.setCustomerPhone((String) queryList.get(i).get("phone"));
                                        }


                                        ordersModelArrayListAll.add(ordersModel);

                                        // After the last document the whole batch replaces
                                        // ordersModelArrayList and the adapter is notified before
                                        // the tab filter is applied again.
                                        if (i == listSize - 1) {
                                            ordersModelArrayList.clear();
                                            ordersModelArrayList.addAll(ordersModelArrayListAll);
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                            isSentToOrderDetails = false;
                                            // Reapplies the active tab's code so the fresh rows
                                            // are filtered the way the tab click filtered the old
                                            // ones.
                                            if (bAll) {
                                                filter("10");
                                            } else if (bAccepted) {
                                                filter("1");
                                            } else if (bPending) {
                                                filter("0");
                                            } else if (bShipped) {
                                                filter("3");
                                            } else if (bDelivered) {
                                                filter("5");

                                            } else if (bReturned) {
                                                filter("11");

                                            } else if (bCancelled) {
                                                filter("2");
                                            }
                                        }

                                    }
                                } else {
                                    // A successful query with no documents shows the no-order
                                    // view.
                                    showNoOrderFound(true);

                                }
                            }
                        }

                    });
        }
    }

    /**
     * Puts the list into its loading state and refreshes number; no query follows inside this
     * method.
     */
    private void loadDate(String date1, String date2) throws ParseException {
        rcv.setVisibility(View.GONE);
        ordersModelArrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();

        number = NewOTPActivity.getPREF_PhoneNumber(this);
    }

    public void refresh() {
    }

    /**
     * Ends the loading state either way: true shows the no-order view in place of the list, false
     * shows the list and hides that view.
     */
    public void showNoOrderFound(boolean showNoOrderFound) {
        shimmerOrders.setVisibility(View.GONE);
        shimmerOrders.stopShimmer();
        if (showNoOrderFound) {
            rcv.setVisibility(View.GONE);
            noOrderFound.setVisibility(View.VISIBLE);
        } else {
            rcv.setVisibility(View.VISIBLE);
            noOrderFound.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any running scroll, notifies the adapter and then runs its Filter with the tab code;
     * Android's Filter does the filtering work off the main thread and publishes the result later.
     */
    private void filter(String text) {
        rcv.stopScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.getFilter().filter(text);
        }
    }

    /**
     * Asks for per-status counts over the date range and stores each by its name, compared in
     * lower case, so an entry named Picked Up fills pickedUpCount. Names outside the eleven
     * handled here are ignored, and a name missing from the reply keeps its earlier count. A
     * failed HTTP status shows a toast; a network failure calls showError.
     */
    private void loadOrderCounts() {
        RetrofitClient.getClient().create(ApiService.class).getOrderStatusCounts(SharedPreferenceClass.getValue("dokaanToken", ""), startDate, endDate, "0").enqueue(new Callback<StatusCountReponse>() {
            @Override
            public void onResponse(Call<StatusCountReponse> call, retrofit2.Response<StatusCountReponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    StatusCountReponse searchOrderResponse = response.body();
                    StatusCountReponse response1 = (StatusCountReponse) new ApiResponse<>(searchOrderResponse).getData();
                    if (response1.getData() != null) {
                        for (int i = 0; i < response1.getData().size(); i++) {
                            StatusData statusData = response1.getData().get(i);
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
                                // The in transit entry fills deliveryCount and the shipper advice
                                // entry fills shipperCount.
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
                        Toast.makeText(OrderConfirmationDashboard.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusCountReponse> call, Throwable t) {
                try {
                    showError(OrderConfirmationDashboard.this, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Main list load. It clears the search state, resets paging to page 0 and asks the
     * confirmation endpoint with NewSelection, the date range and page 0. With rows it records
     * currentPage and lastPage from the reply and builds a fresh arrayList and a new
     * OrderConfirmationAdapter; no rows or a 404 code show the no-order view, and 401 calls
     * refreshToken. selectedStatus is not sent; loadOrderStatsFilter covers that case.
     */
    private void loadOrderStats() {
        // Clearing isDataSearched lets the scroll listener page again once these rows arrive.
        isDataSearched = false;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        String number = NewOTPActivity.getPREF_PhoneNumber(this);
        // Reset before the request so the reply's page numbers, not an earlier scroll's, decide
        // whether paging continues.
        currentPage = 0;
        RetrofitClient.getClient().create(ApiService.class).orderConfirmationOrders(SharedPreferenceClass.getValue("dokaanToken", ""), NewSelection, startDate, endDate, "1", currentPage).enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, retrofit2.Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (response.isSuccessful()) {
                        FilterOrderResponse filterOrderResponse = response.body();
                        FilterOrderResponse response2 = (FilterOrderResponse) new ApiResponse<>(filterOrderResponse).getData();
                        if (response2 != null && response2.getData() != null && response2.getData().getOrders() != null) {
                            if (response2.getData().getOrders().size() > 0) {
                                // Taken from the reply: with currentPage 1 and lastPage 4, three
                                // more pages can follow through the scroll listener.
                                currentPage = response2.getData().getCurrentPage();
                                lastPage = response2.getData().getLastPage();
                                for (int i = 0; i < response2.getData().getOrders().size(); i++) {
                                    OrderItem orderItem = response2.getData().getOrders().get(i);
                                    ChequeOrderModel chequeOrderModel = null;
                                    try {
                                        chequeOrderModel = new ChequeOrderModel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The order id fills both the cheque number and the order
                                    // number that row clicks send to OrderDetail.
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
                                        // Weight, other charges and pending charges get fixed
                                        // values; the order item is not read for them.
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
                                        // Same order source mapping as in searchText: null clears
                                        // resellerOrder, 0 clears both flags, 1 sets both, and 2
                                        // sets resellerOrder alone, with store name and source
                                        // name stored for 1 and 2.
                                        String orderSourceTypeId = orderItem.getOrderSource();
                                        if (orderSourceTypeId != null) {
                                            try {
                                                chequeOrderModel.setResellerName(orderItem.getResellerName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (orderSourceTypeId.equals("0")) {
                                                chequeOrderModel.setResellerOrder(false);
                                                chequeOrderModel.setFromReseller(false);
                                            } else if (orderSourceTypeId.equals("1")) {
                                                String storeName = "";
                                                try {
                                                    storeName = orderItem.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                                chequeOrderModel.setFromReseller(true);
                                                chequeOrderModel.setResellerOrder(true);
                                                chequeOrderModel.setStoreNam(storeName);

                                            } else if (orderSourceTypeId.equals("2")) {
                                                String storeName = "";
                                                try {
                                                    storeName = orderItem.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                chequeOrderModel.setFromReseller(false);
                                                chequeOrderModel.setResellerOrder(true);
                                                chequeOrderModel.setStoreNam(storeName);
                                                chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                            }
                                        } else {
                                            chequeOrderModel.setResellerOrder(false);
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
                                        chequeOrderModel.setConfirmation_status(orderItem.getConfirmationStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        chequeOrderModel.setOrderConfirmationRequestDate(orderItem.getOrderConfirmationRequestDate());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    arrayList.add(chequeOrderModel);
                                    Log.i("size", String.valueOf(i));
                                    // The adapter is built after the last row, so it is handed the
                                    // complete page; pagination later appends to this same list
                                    // and notifies this adapter.
                                    if (i == response2.getData().getOrders().size() - 1) {

                                        chequeOrdersAdapter = new OrderConfirmationAdapter(arrayList, OrderConfirmationDashboard.this, true, new ordersInterface() {
                                            @Override
                                            public void details(int pos) {
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                                String orderID = arrayList.get(pos).getOrder_no();

                                                Intent intent = new Intent(OrderConfirmationDashboard.this, OrderDetail.class);
                                                intent.putExtra("id", orderID);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String orderNo) {
                                                // The sheet's retry callback sends the confirmation
                                                // request for this order; requestConfirmation then
                                                // reloads the list with NewSelection set to all.
                                                GenericBottomSheet bottomSheet = new GenericBottomSheet(OrderConfirmationDashboard.this, "Order Confirmation", "Customer will receive automated confirmation whatsapp message against Order#" + orderNo + ", You will be charged Rs.10 per message.", "Send", "Close", true, new WrongOtpCallBacks() {
                                                    @Override
                                                    public void retry(int val) {
                                                        requestConfirmation(orderNo);
                                                    }

                                                    @Override
                                                    public void close(int val) {

                                                    }
                                                });
                                                bottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                                            }

                                            @Override
                                            public void cancelOrder(int orderId) {

                                            }
                                        });
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderConfirmationDashboard.this, LinearLayoutManager.VERTICAL, false);
                                        rcv.setLayoutManager(linearLayoutManager);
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
                        } else {
                            // Reached when response2 lacks data or orders: 404 shows the no-order
                            // view, 401 calls refreshToken, and other codes change nothing. A null
                            // response2 throws on getCode and the outer catch only logs it.
                            if (response2.getCode() == 404) {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                            } else if (response2.getCode() == 401) {
                                try {
                                    refreshToken(OrderConfirmationDashboard.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // A failed HTTP status toasts and shows the no-order view in place of the
                        // list.
                        Toast.makeText(OrderConfirmationDashboard.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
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
                try {
                    // A network failure calls showError; the shimmer shown above stays until
                    // another load replaces it.
                    showError(OrderConfirmationDashboard.this, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Status-filtered load for selectedStatus through filterOrders, with page 0 and the date
     * range. It sets isDataSearched, so the scroll listener fetches no further pages and only the
     * first page of a filtered result shows. Rows get an adapter built with false as its third
     * argument and an acceptOrder callback that does nothing.
     */
    private void loadOrderStatsFilter() {
        isDataSearched = true;
        arrayList.clear();
        noOrderFound.setVisibility(View.GONE);
        arrayList = new ArrayList<>();
        shimmerOrders.setVisibility(View.VISIBLE);
        shimmerOrders.startShimmer();
        rcv.setVisibility(View.GONE);
        isLostCount = true;
        String number = NewOTPActivity.getPREF_PhoneNumber(this);
        currentPage = 0;
        // String.valueOf(selectedStatus) is evaluated while the call is built, before enqueue
        // returns; loadStatsForSelectedStatus depends on this to send 0 for status 1.
        RetrofitClient.getClient().create(ApiService.class).filterOrders(SharedPreferenceClass.getValue("dokaanToken", ""), String.valueOf(selectedStatus), startDate, endDate, "0", currentPage).enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, retrofit2.Response<FilterOrderResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                try {
                    if (response.isSuccessful()) {
                        FilterOrderResponse filterOrderResponse = response.body();
                        FilterOrderResponse response2 = (FilterOrderResponse) new ApiResponse<>(filterOrderResponse).getData();
                        if (response2 != null && response2.getData() != null && response2.getData().getOrders() != null) {
                            if (response2.getData().getOrders().size() > 0) {
                                // The page numbers are stored as in loadOrderStats, though
                                // isDataSearched keeps the scroll listener from using them.
                                currentPage = response2.getData().getCurrentPage();
                                lastPage = response2.getData().getLastPage();
                                for (int i = 0; i < response2.getData().getOrders().size(); i++) {
                                    OrderItem orderItem = response2.getData().getOrders().get(i);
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
                                        String orderSourceTypeId = orderItem.getOrderSource();
                                        if (orderSourceTypeId != null) {
                                            try {
                                                chequeOrderModel.setResellerName(orderItem.getResellerName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (orderSourceTypeId.equals("0")) {
                                                chequeOrderModel.setResellerOrder(false);
                                                chequeOrderModel.setFromReseller(false);
                                            } else if (orderSourceTypeId.equals("1")) {
                                                String storeName = "";
                                                try {
                                                    storeName = orderItem.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                                chequeOrderModel.setFromReseller(true);
                                                chequeOrderModel.setResellerOrder(true);
                                                chequeOrderModel.setStoreNam(storeName);

                                            } else if (orderSourceTypeId.equals("2")) {
                                                String storeName = "";
                                                try {
                                                    storeName = orderItem.getOtherStoreBusinessName();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                chequeOrderModel.setFromReseller(false);
                                                chequeOrderModel.setResellerOrder(true);
                                                chequeOrderModel.setStoreNam(storeName);
                                                chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                            }
                                        } else {
                                            chequeOrderModel.setResellerOrder(false);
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
                                    try {
                                        chequeOrderModel.setConfirmation_status(orderItem.getConfirmationStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        chequeOrderModel.setOrderConfirmationRequestDate(orderItem.getOrderConfirmationRequestDate());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    arrayList.add(chequeOrderModel);
                                    Log.i("size", String.valueOf(i));
                                    if (i == response2.getData().getOrders().size() - 1) {

                                        // Built after the last row on arrayList; the details
                                        // callback reads arrayList at click time as in the other
                                        // loads.
                                        chequeOrdersAdapter = new OrderConfirmationAdapter(arrayList, OrderConfirmationDashboard.this, false, new ordersInterface() {
                                            @Override
                                            public void details(int pos) {
                                                isSentToOrderDetails = true;
                                                ChequeOrderModel chequeOrderModel = new ChequeOrderModel();
                                                String orderID = arrayList.get(pos).getOrder_no();

                                                Intent intent = new Intent(OrderConfirmationDashboard.this, OrderDetail.class);
                                                intent.putExtra("id", orderID);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String orderNo) {
                                            }

                                            @Override
                                            public void cancelOrder(int orderId) {

                                            }
                                        });
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderConfirmationDashboard.this, LinearLayoutManager.VERTICAL, false);
                                        rcv.setLayoutManager(linearLayoutManager);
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
                        } else {
                            // Same code handling as loadOrderStats: 404 shows the no-order view
                            // and 401 calls refreshToken.
                            if (response2.getCode() == 404) {
                                shimmerOrders.setVisibility(View.GONE);
                                rcv.setVisibility(View.GONE);
                                noOrderFound.setVisibility(View.VISIBLE);
                            } else if (response2.getCode() == 401) {
                                try {
                                    refreshToken(OrderConfirmationDashboard.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(OrderConfirmationDashboard.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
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
                showError(OrderConfirmationDashboard.this, "");
            }
        });
    }

    /**
     * Opens a date picker for the end of the range, seeded with the current endDate. A picked date
     * is stored zero-padded as yyyy-MM-dd and shown as dd MMM yy, and it reloads the list only if
     * the start picker has already been used. The picker runs from the current start to today, and
     * its remove button resets the whole range.
     */
    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = dateFormat.parse(endDate);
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

        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Same zero-padding as the start picker: day 5 becomes "05", and
                        // zero-based month 11 becomes "12".
                        if (dayOfMonth < 10) {
                            dayText = String.valueOf(dayOfMonth);
                            dayText = 0 + dayText;
                        } else {
                            dayText = String.valueOf(dayOfMonth);
                        }
                        if (monthOfYear + 1 < 10) {

                            monthText = String.valueOf(monthOfYear + 1);
                            monthText = 0 + monthText;
                        } else {
                            monthText = String.valueOf(monthOfYear + 1);
                        }
                        // String.valueOf on an already built String returns that String, so
                        // endDate gets the joined text.
                        endDate = String.valueOf(year + "-" + monthText + "-" + dayText);
                        txDateEnd.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));
                        isEndSelected = true;

                        // Reloads only after the start picker has also been used, mirroring the
                        // start picker's check on isEndSelected.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartSelected) {
                            loadOrderStats();
                        }

                    }
                }, mYear, mMonth, mDay);

        Date date = null;
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                date = dateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // Floors the picker at the current start; with the default start that floor is
                // 2020-12-01.
                dpd.getDatePicker().setMinDate(date.getTime());
            }
        }
        // Remove resets both ends as the start picker's remove does, setting the end label twice
        // along the way, then resets paging and reloads.
        dpd.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txDateEnd.setText(getString(R.string.end));
                startDate = "2020-12-01";
                txDateStart.setText(getString(R.string.start));
                Date toDay = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                endDate = sdf.format(toDay.getTime());
                txDateEnd.setText(getString(R.string.end));
                currentPage = 0;
                lastPage = 0;
                loadOrderStats();
            }
        });
        // No end date after the present moment can be picked.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpd.setMessage(getString(R.string.end));
        dpd.setCancelable(false);

        dpd.show();
    }

    /**
     * Exports through Volley: a POST to the paid-order endpoint with the phone number,
     * selectedStatus, the date range and csv=true in the query string. Rows sit directly under
     * data here, not under data.data as in searchTv1; each becomes a ChequeOrderModel in csvList
     * and a NewCsvMainOrdersModel built by fromPaidOrder, and createCsv runs after the last one.
     * An empty array, a reply without 200 in its text, a parse error or a Volley error each close
     * the dialog with a toast.
     */
    private void loadAllDataForCSV() {
        csvList.clear();
        progressDialog = new ProgressDialog(OrderConfirmationDashboard.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.gen_csv));
        progressDialog.show();
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        String url = " https://shop.example/api/orders/get_all_paid_order?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&os=1&status_id=" + selectedStatus + "&start_date=" + startDate +
                "&end_date=" + endDate + "&csv=true";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.contains("200")) {
                            try {
                                // A data value that is not an array throws JSONException into the
                                // catch below, which closes the dialog and shows a toast.
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        ChequeOrderModel chequeOrderModel = null;
                                        try {
                                             chequeOrderModel = new ChequeOrderModel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // As in searchTv1, a value of another JSON type throws
                                            // ClassCastException past these catches; here the
                                            // outer catch closes the dialog and reports the
                                            // failure, and no file is written.
                                            chequeOrderModel.setCheque_no((String) jsonObject.get("order_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setShipmentType((String) jsonObject.get("shipment_type"));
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
                                            chequeOrderModel.setOrder_status((String) jsonObject.get("other_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setDelivery_charges((String) jsonObject.get("delivery_charges"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setReserve_payment((String) jsonObject.get("reserve_payment"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setReturn_adjusted((String) jsonObject.get("return_payment"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setUpfront_payment((String) jsonObject.get("upfront_payment"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chequeOrderModel.setExternal_reference_no((String) jsonObject.get("external_reference_no"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // gateway_id may be a string or an integer; the
                                            // integer case is stored through String.valueOf, so 7
                                            // becomes "7".
                                            chequeOrderModel.setGateway((String) jsonObject.get("gateway_id"));
                                        } catch (JSONException | ClassCastException e) {
                                            try {
                                                chequeOrderModel.setGateway(String.valueOf((Integer) jsonObject.get("gateway_id")));
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }
                                        // The export list is emptied only when the first new row
                                        // arrives, so a reply with no rows leaves the previous
                                        // export's rows in the list.
                                        if (i == 0) {
                                            newCsvMainOrdersModelList.clear();
                                        }
                                        // fromPaidOrder reads the same JSON object, and createCsv
                                        // writes newCsvMainOrdersModelList, so the file's columns
                                        // come from these models and not from the ChequeOrderModel
                                        // built above.
                                        newCsvMainOrdersModelList.add(NewCsvMainOrdersModel.fromPaidOrder(jsonObject));
                                        csvList.add(chequeOrderModel);
                                        if (i == jsonArray.length() - 1) {
                                            // createCsv runs after the last row, writing every
                                            // parsed row in one file.
                                            createCsv();
                                        }
                                    }
                                } else {

                                    progressDialog.dismiss();
                                    Toast.makeText(OrderConfirmationDashboard.this, "No Data Found", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(OrderConfirmationDashboard.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(OrderConfirmationDashboard.this, "Network error please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progressDialog.dismiss();
                            Toast.makeText(OrderConfirmationDashboard.this, error.toString(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        // Sent on the app's one request queue, tagged so that onDestroy cancels it.
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // Same timeout of 500000 ms with no retries as the search request, and the reply is never
        // taken from the cache.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        postRequest.setTag(this);
        queue.add(postRequest);
    }

    /**
     * Maps a position from OrdersFilterBottomSheet to the status id kept in selectedStatus, shows
     * or hides the rlRed marker, resets lastVisible and reloads through
     * loadStatsForSelectedStatus. Positions 2 and 10 are renamed to 8 and 4; the rest keep their
     * number.
     */
    public void setSelection(int pos) {
        String number = NewOTPActivity.getPREF_PhoneNumber(OrderConfirmationDashboard.this);
        CollectionReference collection1 = db.collection("Business/" + number + "/orders");
        lastVisible = null;
        selectedStatus = pos;
        // Position 2 becomes 8 before the chain below runs, so none of its branches matches it and
        // rlRed keeps its previous visibility.
        if (pos == 2) {
            pos = 8;
            selectedStatus = pos;
        }
        // 0 hides the marker and the other listed positions show it; a position not listed, such
        // as 3, keeps its number as the status id and leaves rlRed as it was.
        if (pos == 0) {
            rlRed.setVisibility(View.GONE);
            selectedStatus = 0;
        } else if (pos == 11) {
            selectedStatus = 11;
            rlRed.setVisibility(View.VISIBLE);
        } else if (pos == 12) {
            rlRed.setVisibility(View.VISIBLE);
            selectedStatus = 12;
        } else if (pos == 13) {
            selectedStatus = 13;
            rlRed.setVisibility(View.VISIBLE);
        } else if (pos == 14) {
            selectedStatus = 14;
            rlRed.setVisibility(View.VISIBLE);
        } else if (pos == 15) {
            selectedStatus = 15;
            rlRed.setVisibility(View.VISIBLE);
        } else if (pos == 10) {
            selectedStatus = 4;
            rlRed.setVisibility(View.VISIBLE);
        } else if (pos == 5) {
            selectedStatus = 5;
            rlRed.setVisibility(View.VISIBLE);
        } else if (pos == 1) {
            rlRed.setVisibility(View.VISIBLE);
        } else if (pos == 2) {
            rlRed.setVisibility(View.VISIBLE);
        } else if (pos == 17) {
            rlRed.setVisibility(View.VISIBLE);
        }

        // The reload picks its loader from the value stored above, so position 0 returns to the
        // NewSelection list.
        loadStatsForSelectedStatus();
    }

    /** Loads the stats for the selected status; status 1 loads them with status 0. */
    private void loadStatsForSelectedStatus() {
        // Status 0 goes to the NewSelection loader; any other id goes to the filter loader.
        if (selectedStatus == 0) {
            loadOrderStats();
        } else if (selectedStatus == 1) {
            // Swapped only around the call: loadOrderStatsFilter reads selectedStatus while
            // building its request, and its callbacks do not read it, so restoring 1 right away
            // sends 0 while the stored choice stays 1.
            selectedStatus = 0;
            loadOrderStatsFilter();
            selectedStatus = 1;
        } else {
            loadOrderStatsFilter();
        }
    }


    /**
     * Fetches the page in currentPage, already advanced by the scroll listener, from the same
     * endpoint and filter as loadOrderStats, and appends its rows to arrayList. The current
     * adapter is notified, or one is built if none exists, and rvBottom is hidden. isPageLoading
     * is set before sending and cleared when either callback runs, so at most one page request is
     * in flight.
     */
    private void loadOrdersPagination() {
        isPageLoading = true;
        RetrofitClient.getClient().create(ApiService.class).orderConfirmationOrders(SharedPreferenceClass.getValue("dokaanToken", ""), NewSelection, startDate, endDate, "1", currentPage).enqueue(new Callback<FilterOrderResponse>() {
            @Override
            public void onResponse(Call<FilterOrderResponse> call, retrofit2.Response<FilterOrderResponse> response) {
                // Cleared first so that a later scroll can ask for the next page whatever this
                // reply holds.
                isPageLoading = false;
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    FilterOrderResponse filterOrderResponse = response.body();
                    FilterOrderResponse response2 = (FilterOrderResponse) new ApiResponse<>(filterOrderResponse).getData();
                    if (response2 != null && response2.getData() != null && response2.getData().getOrders() != null) {
                        if (response2.getData().getOrders().size() > 0) {
                            // Page numbers come from the reply, so the server's lastPage decides
                            // when paging stops; an empty page leaves both as they were.
                            currentPage = response2.getData().getCurrentPage();
                            lastPage = response2.getData().getLastPage();
                            for (int i = 0; i < response2.getData().getOrders().size(); i++) {
                                OrderItem orderItem = response2.getData().getOrders().get(i);
                                ChequeOrderModel chequeOrderModel = null;
                                try {
                                    chequeOrderModel = new ChequeOrderModel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Rows are built as in loadOrderStats, with the order id as cheque
                                // number and order number and fixed weight, other charges and
                                // pending charges.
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
                                    // Same order source mapping as the full loads: null clears
                                    // resellerOrder, 0 clears both flags, 1 sets both, 2 sets
                                    // resellerOrder alone.
                                    String orderSourceTypeId = orderItem.getOrderSource();
                                    if (orderSourceTypeId != null) {
                                        try {
                                            chequeOrderModel.setResellerName(orderItem.getResellerName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (orderSourceTypeId.equals("0")) {
                                            chequeOrderModel.setResellerOrder(false);
                                            chequeOrderModel.setFromReseller(false);
                                        } else if (orderSourceTypeId.equals("1")) {
                                            String storeName = "";
                                            try {
                                                storeName = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                            chequeOrderModel.setFromReseller(true);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(storeName);

                                        } else if (orderSourceTypeId.equals("2")) {
                                            String storeName = "";
                                            try {
                                                storeName = orderItem.getOtherStoreBusinessName();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            chequeOrderModel.setFromReseller(false);
                                            chequeOrderModel.setResellerOrder(true);
                                            chequeOrderModel.setStoreNam(storeName);
                                            chequeOrderModel.setStoreUrl(orderItem.getOrderSourceName());
                                        }
                                    } else {
                                        chequeOrderModel.setResellerOrder(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                arrayList.add(chequeOrderModel);
                                if (i == response2.getData().getOrders().size() - 1) {
                                    // Notifies the adapter that holds arrayList; if no full load
                                    // has built one, this branch builds it on the current list
                                    // with the same callbacks as loadOrderStats.
                                    if (chequeOrdersAdapter != null) {
                                        chequeOrdersAdapter.notifyDataSetChanged();
                                    } else {
                                        chequeOrdersAdapter = new OrderConfirmationAdapter(arrayList, OrderConfirmationDashboard.this, true, new ordersInterface() {
                                            @Override
                                            public void details(int pos) {
                                                isSentToOrderDetails = true;
                                                String orderID = arrayList.get(pos).getOrder_no();

                                                Intent intent = new Intent(OrderConfirmationDashboard.this, OrderDetail.class);
                                                intent.putExtra("id", orderID);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void acceptOrder(String orderNo) {
                                                GenericBottomSheet bottomSheet = new GenericBottomSheet(OrderConfirmationDashboard.this, "Order Confirmation", "Customer will receive automated confirmation whatsapp message against Order#" + orderNo + ", You will be charged Rs.10 per message.", "Send", "Close", true, new WrongOtpCallBacks() {
                                                    @Override
                                                    public void retry(int val) {
                                                        requestConfirmation(orderNo);
                                                    }

                                                    @Override
                                                    public void close(int val) {

                                                    }
                                                });
                                                bottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                                            }

                                            @Override
                                            public void cancelOrder(int orderId) {

                                            }
                                        });
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderConfirmationDashboard.this, LinearLayoutManager.VERTICAL, false);
                                        rcv.setLayoutManager(linearLayoutManager);
                                        rcv.setAdapter(chequeOrdersAdapter);
                                        rcv.setVisibility(View.VISIBLE);
                                        shimmerOrders.setVisibility(View.GONE);
                                    }
                                    // Hides the bottom progress area once the appended page is in
                                    // the list.
                                    rvBottom.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // 404 replaces the list with the no-order view and 401 calls refreshToken;
                        // the pages already shown are not kept on screen for 404.
                        if (response2.getCode() == 404) {
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);
                        } else if (response2.getCode() == 401) {
                            try {
                                refreshToken(OrderConfirmationDashboard.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A failed HTTP status toasts and replaces the list with the no-order view.
                    Toast.makeText(OrderConfirmationDashboard.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    shimmerOrders.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                    noOrderFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FilterOrderResponse> call, Throwable t) {
                // Clears the in-flight flag so that the next scroll can retry; currentPage keeps
                // the advanced value, so that retry asks for the following page.
                isPageLoading = false;
                showError(OrderConfirmationDashboard.this, "");
            }
        });
    }

    /**
     * Sends the confirmation request for one order with the device's ANDROID_ID and a fixed 1,
     * behind a progress dialog. On success it switches NewSelection to all and reloads from page
     * 0; on a failed status it shows a toast, and on a network failure it only closes the dialog.
     */
    private void requestConfirmation(String orderNo) {
        ProgressDialog progressDialog1 = new ProgressDialog(OrderConfirmationDashboard.this);
        progressDialog1.setTitle("Please wait");
        progressDialog1.setMessage("Requesting...");
        progressDialog1.show();
        // show comes before setCancelable(false); the dialog becomes non-cancelable right after it
        // appears.
        progressDialog1.setCancelable(false);
        RetrofitClient.getClient().create(ApiService.class).sendOrderConfirmation(SharedPreferenceClass.getValue("dokaanToken", ""), orderNo, Settings.Secure.getString(OrderConfirmationDashboard.this.getContentResolver(),
                Settings.Secure.ANDROID_ID), "1").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    progressDialog1.dismiss();
                    Toast.makeText(OrderConfirmationDashboard.this, "Request sent Successfully", Toast.LENGTH_LONG).show();
                    // After a sent request the list switches to the all filter, replacing whatever
                    // confirmation filter was chosen.
                    NewSelection = "all";
                    currentPage = 0;
                    loadOrderStats();
                } else {
                    progressDialog1.dismiss();
                    Toast.makeText(OrderConfirmationDashboard.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog1.dismiss();
            }
        });
    }

    /**
     * Request code 1 is the one createCsv uses for its storage prompt. With storagePermissionAsked
     * set, createCsv is called back and skips its permission branch, writing whether or not the
     * permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && storagePermissionAsked) {
            createCsv();
        }
    }

    /**
     * Cancels queued Volley requests tagged with this activity, and the only request given that
     * tag is loadAllDataForCSV's. Retrofit calls are not cancelled here, and their callbacks still
     * run when replies arrive.
     */
    @Override
    protected void onDestroy() {
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }
}

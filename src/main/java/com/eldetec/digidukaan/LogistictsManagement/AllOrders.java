/*
 * Lists one courier gateway's orders and runs the actions around them: status filtering, text
 * search, a date range, paged loading, per-status counts, CSV export, load-sheet generation,
 * shipper advice and the apply-for-logistics panel. onCreateView wires the listeners and ends by
 * clicking cancel, whose handler calls loadDateWiseData; that method replays the status flags
 * (isAll at first) by clicking a status button, which calls loadOrdersApi for page one, and then
 * calls loadStats for the counts. Scrolling to the end pulls further pages through
 * loadPaginatedData into the static paymentOrderModelArrayList, while btnGenerate switches to the
 * Firestore booked-packet list whose ticked rows sendGenerateLoadSheetRequest sends. onResume
 * re-reads the profile through loadData and reloads the list, so the is* flags, startDate, endDate
 * and sStatus carry the current selection from one call to the next.
 */
package com.eldetec.digidukaan.LogistictsManagement;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eldetec.digidukaan.Adapters.LoadSheetSelectionAdapter;
import com.eldetec.digidukaan.Adapters.LoadSheetsAdapter;
import com.eldetec.digidukaan.Adapters.LogisticsAllOrdersAdapter;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.EmailVerificationBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.PickupAddressesBottomSheet;
import com.eldetec.digidukaan.bottom.OrdersFilterBottomSheet;
import com.eldetec.digidukaan.model.GenLoadSheetModel;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.model.PaymentOrderModel;
import com.eldetec.digidukaan.model.loadSheetModels;
import com.eldetec.digidukaan.model.loadSheetTrModel;
import com.eldetec.digidukaan.model.orders;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice.ShipperAdvice;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.LeopardFilter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.editBusiness;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.payments.BankDetails;
import com.eldetec.digidukaan.payments.SeeBankDetails;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.OrderListAdapter;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.OverallPickupBottomsheet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import android.os.StrictMode;
import com.android.volley.RetryPolicy;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import android.content.res.Resources;
import android.util.Log;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.ShipperAdviceBottomSheet;
import com.eldetec.digidukaan.interfaces.shipperAdviceInterface;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import org.json.JSONException;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import com.eldetec.digidukaan.utils.ParentClass;
import java.text.ParseException;
import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.opencsv.CSVWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AllOrders#newInstance} factory method to
 * create an instance of this fragment.
 */


// Order list screen for logistics: pickup addresses, status filters, search and load sheets.
/**
 * Order list screen for the gateway in LeopardHome.gatewayId. It offers a status button strip, a
 * filter sheet, search, a date range, CSV download, entry points for booking a packet, and the
 * panel for applying for logistics with its bank, CNIC, email and business checks.
 *
 * Fragment listing courier orders and generating load sheets. Most state is read back from
 * Dashboard preferences on each visit, and the static flags below carry requests in from outside.
 *
 * Fragment that lists logistics orders for gateway "3". loadOrdersData builds the list from
 * Firestore and loadOrdersApi builds it from the backend POST endpoint. Both callbacks touch
 * views, so the fragment must still be attached when a response arrives.
 *
 * Logistics order list with status filters, a start/end date range, per-status counts and paged
 * loading of more orders.
 */
public class AllOrders extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2; no
     * other code in this class reads those two values.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so this one reference is shared by every AllOrders instance and can be reached
     * without an instance.
     *
     * Static, so it stays the same view across instances; the load-sheet success handler hides it.
     */
    public static Button btnGenerateLoad;
    /**
     * Static flag that keeps its value across fragment instances until code assigns it again.
     * Nothing in this class resets it.
     *
     * One-shot request flag set from outside: onResume reads it and clears it, so only the next
     * resume opens the booked-packets view.
     */
    public static boolean isLoadsheet = false;
    //ArrayList..
    /**
     * These static lists live as long as the process, not the fragment. onDestroyView empties both
     * so a recreated view does not start with orders left from the previous one.
     *
     * Static, so it is shared by every instance of this fragment. The adapter's click handlers
     * read positions from this field, not from the adapter.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayList = new ArrayList<>();
    /**
     * Search counterpart of paymentOrderModelArrayList. It is cleared at the same point.
     *
     * Static, so search results outlive this fragment and are shared by all its instances.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayListSearch = new ArrayList<>();
    /**
     * Public so other code can reach it; within this class only changeUpdateStatus writes it, and
     * it writes true.
     */
    public boolean isEmailVerificationRequestSent = false;
    /**
     * Status strip buttons. Each listener highlights its own button with orange_round_button and
     * white text and greys the other ten. Most listeners also set the is* flags that
     * loadDateWiseData replays later. loadOrdersApi highlights All on every call, and the status
     * listeners recolour their own button after that call returns, so the clicked button ends up
     * highlighted.
     */
    Button All;
    Button Pending;
    Button ArrivedatStation;
    Button AssigntoCourier;
    Button Dispatched;
    Button BeingReturn;
    Button Returnedtoshipper;
    Button Delivered;
    Button PickupRequestSent;
    Button Missroute;
    Button Refused;
    Spinner sp;
    //RecyclerView..
    RecyclerView rcv;
    /**
     * Panel for applying for logistics. loadData shows it when no logistics status is stored or
     * when Firestore has no courier_status, and updateStatus hides it once the shipper is created.
     */
    RelativeLayout applyForLogistisRv;
    Button apply;
    RelativeLayout rvAddres;
    ImageButton cancel;
    RelativeLayout rvSp;
    RelativeLayout rvDot;
    /**
     * Filled from courier_remarks when Firestore reports courier_status "2"; a null or blank value
     * is replaced by the isrejected string.
     */
    String remarks;
    TextView txtRemarks;
    RelativeLayout RemarksRv;
    RelativeLayout noRv;
    TextView tvNo;
    Button rateCard;
    Button btnRateCard1;
    TextView rate_card;
    TextView call;
    ImageButton back;
    LinearLayout linearFront;
    LinearLayout linearBack;
    ImageView imFront;
    ImageView imBack;
    Button moreBtn;
    LinearLayout linearBInfo;
    RelativeLayout rvBUpdate;
    TextView tvBusinessStatus;
    RelativeLayout rvCnic;
    TextView tvCnicStatus;
    Button btnAll;
    RelativeLayout rvEmail;
    TextView tvEmail;
    TextView tvEmailMissing;
    TextView tvNameNotFound;
    TextView tvAddressMissing;
    RelativeLayout clearFilter;
    TextView tvBankingStatus;
    LinearLayout linearBank;
    TextView tvAccountT;
    TextView tvBankName;
    TextView tvAccountNumber;
    TextView tvIban;
    TextView tvBusinessName;
    TextView tvOwnerName;
    TextView tvPhone;
    TextView tvAddress;
    LinearLayout linearIban;
    LinearLayout linearEmail;
    LinearLayout linearOwnerName;
    LinearLayout linearNumber;
    LinearLayout linearAddress;
    LinearLayout linearTitle;
    RelativeLayout addBdetails;
    LinearLayout linearAddDetails;
    Button bookApacketBtn;
    AllOrders allOrders;
    /**
     * Holds the last pickup-address sheet opened by either book-a-packet button. setSelectedCity
     * forwards to it, so a book-a-packet click that reaches the sheet branch must have happened
     * first.
     */
    PickupAddressesBottomSheet bottomSheetForPickup;
    EmailVerificationBottomSheet EmailBottomSheet;
    //ProgressBar..
    ProgressBar pb;
    TextView txDateStart;
    TextView txDateEnd;
    String sStatus;
    String logisticsStatus;
    /**
     * Recomputed from the CNIC preference in onResume and again at the end of loadData; the email
     * verification sheet receives it as an argument.
     */
    boolean isCnicDetailsExists;
    /**
     * loadData sets it true only when isAddressFound, isEmailFound and isEmailVerified are all
     * true. While it is false, a click on rvBUpdate opens editBusiness.
     */
    boolean isBusinessInfoComplete;
    RelativeLayout searchRv;
    /**
     * Set by loadData: true when the stored address is non-null with at least two characters.
     * Example: "A" gives false and a red background on linearAddress, "AB" gives true and a white
     * one.
     */
    boolean isAddressFound;
    boolean isEmailFound;
    boolean isOwnerNameFound;
    boolean isCNICverified;
    /**
     * Decides where the apply button leads: with bank details and the terms box ticked,
     * applyForLogistics runs; without bank details, BankDetails opens. onResume and loadData reset
     * it from the bank-info preference, and the apply listener can also set it from the
     * data-exists-on-server preference.
     */
    boolean isBankDetailExists;
    /**
     * While false, addBdetails opens SeeBankDetails or BankDetails depending on
     * isBankDetailExists; loadData also needs it true, with email verified and terms agreed,
     * before it makes apply fully opaque and clickable.
     */
    boolean isBankingVerified;
    boolean isEmailVerified;
    //Adapter...
    LogisticsAllOrdersAdapter adapter1;
    /**
     * Header bar. Its click opens either the apply panel or the remarks panel according to
     * isRequestSent and status; loadData clicks it from code after working out the status.
     */
    RelativeLayout topBar;
    ProgressBar pbNew;
    /**
     * One of the status flags that remember the active filter. loadDateWiseData tests them in the
     * order all, pending, delivered, returned, booked, picked up, delivery in transit, awaiting
     * shipper advice, return in transit, lost, and re-clicks the first one that is true; with none
     * true it falls back to btnAll.
     */
    boolean isPending;
    ImageButton btnFilter;
    /**
     * Load-sheet detail dialog created in loadSheets; onResume cancels it when it returns to the
     * normal order list.
     */
    Dialog dialogLoad;
    /**
     * Paging state starts at 0 for every new instance. It is not carried over when the fragment is
     * recreated.
     *
     * Paging state. The scroll listener requests more pages only while currentPage < lastPage.
     *
     * Only overwritten when the response carries "current_page" or "last_page", so a response
     * without them keeps the previous values.
     */
    int currentPage = 0;
    int lastPage = 0;
    // Set while a next-page request is out: scroll events ask for no further page until it answers.
    boolean isPageLoading = false;
    /**
     * Search box. The keyboard search action and tvSearch both run searchText with its text, and
     * cancel empties it before reloading the filtered list.
     */
    EditText search;
    TextView tvSearch;
    /**
     * True from the moment searchText runs until the next onResume. While it is set, the scroll
     * listener requests no further pages, so search results are not mixed with paged rows of the
     * normal list.
     */
    boolean isSearchCliked = false;
    //RelativeLayout..
    RelativeLayout download;
    ImageButton downloadCsv;
    ImageView keyEnd;
    /**
     * Checkbox list built by loadOrdersData over the booked-packet lists; it receives
     * generateList, whose checked entries are what sendGenerateLoadSheetRequest sends.
     */
    LoadSheetSelectionAdapter loadSheetSelectionAdapter;
    LoadSheetsAdapter loadSheetsAdapter;
    //Button..
    Button btnGenerate;
    /**
     * Last position passed to setSelection; it is handed back to the filter sheet the next time
     * that sheet opens.
     */
    int selection = 0;
    /**
     * loadPickupsData opens an OverallPickupBottomsheet over the fetched addresses, on reaching
     * the last row, only while this is true.
     */
    boolean isClicked = false;
    RelativeLayout detailsBar;
    LoadSheets loadSheets;
    /**
     * Set true when loadPickupsData reaches the last pickup row of a non-empty response.
     */
    boolean isListLoaded = false;
    TabLayout tabLayout;
    TextView title1;
    RelativeLayout adviceRv;
    boolean isReturned;
    boolean isDelivered;
    boolean isLost;
    TextView termsand;
    /**
     * Mirrors the terms checkbox. loadData writes it back into the checkbox, and when that changes
     * the box's state the checkbox listener runs again and sets apply's alpha, clickability and
     * enabled state.
     */
    boolean isAgreedToTerms;
    /**
     * Become true once the user has picked an end or a start date. A picked date reloads the list
     * only when the other bound has also been picked, so the first pick of either bound only
     * stores it.
     */
    boolean isEndAdded,isStartAdded;
    //Booleans..
    boolean isRequestUnderProcess = false;
    boolean isAwaitingShipperAdvice,isDeliveryInTransit,isReturnInTransit,isPickedUp,isBooked;
    /**
     * Pickup addresses from loadPickupsData, one model per entry of the response's data array; the
     * method replaces the list before each fetch.
     */
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();
    /**
     * Load sheets built by loadSheets. Each entry's main position points back into the query's
     * hashMapList so the detail dialog can rebuild that sheet's rows.
     */
    ArrayList<loadSheetModels> loadList = new ArrayList<>();
    /**
     * Scratch list of tracking and order number pairs for one sheet, filled in loadSheets and
     * rebuilt when a sheet's detail dialog opens.
     */
    ArrayList<loadSheetTrModel> loadDetailList = new ArrayList<>();
    /**
     * Raw order_detail maps of the load sheet being processed or opened.
     */
    List<HashMap> order_detail = new ArrayList<>();
    ArrayList<orders> orders = new ArrayList<>();
    OrdersFilterBottomSheet bottomSheet;
    /**
     * Set by updateStatus. Once true, a topBar click opens the remarks panel instead of the apply
     * panel.
     */
    boolean isRequestSent = false;
    /**
     * Set to true when a bank, business or email screen is opened from this fragment, or to the
     * value passed to changeUpdateStatus.
     */
    boolean isRefreshRequired = false;
    /**
     * Starts true, so the first loadDateWiseData, reached through the cancel click at the end of
     * onCreateView, loads all orders.
     */
    boolean isAll = true;
    ProgressDialog progressDialog;
    /**
     * Set when Firestore reports courier_status "2". It switches the call view from starting
     * Dashboard to opening the phone dialer.
     */
    boolean isCallVisible = false;
    /**
     * Parallel lists: index i of each one describes the same order. loadOrdersData fills them for
     * booked packets, and idList turns an adapter position back into the Firestore document id for
     * OrderDetail.
     */
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> urllist = new ArrayList<>();
    ArrayList<String> productsListed = new ArrayList<>();
    ArrayList<String> temp = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<String> trakingStatus = new ArrayList<>();
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> OrderNumberList = new ArrayList<>();
    ArrayList<String> priceList = new ArrayList<>();
    ArrayList<String> itemCountList = new ArrayList<>();
    ArrayList<String> trackingNumberList = new ArrayList<>();

    ArrayList<String> idListSearch = new ArrayList<>();
    ArrayList<String> nameListSearch = new ArrayList<>();
    ArrayList<String> urllistSearch = new ArrayList<>();
    ArrayList<String> productsListedSearch = new ArrayList<>();
    ArrayList<String> tempSearch = new ArrayList<>();
    ArrayList<String> statusListSearch = new ArrayList<>();
    ArrayList<String> trakingStatusSearch = new ArrayList<>();
    ArrayList<String> dateListSearch = new ArrayList<>();
    ArrayList<String> OrderNumberListSearch = new ArrayList<>();
    ArrayList<String> priceListSearch = new ArrayList<>();
    ArrayList<String> itemCountListSearch = new ArrayList<>();
    ArrayList<String> trackingNumberListSearch = new ArrayList<>();
    /**
     * Default gateway id. onCreateView overwrites it from LeopardHome before any listener can read
     * it.
     *
     * This is sent as gateway_id in searches, stored on each search result, and used to filter
     * load sheets.
     *
     * Sent unchanged as gateway_id with every load-sheet request.
     */
    String gatewayId = "3";
    /**
     * One GenLoadSheetModel per booked packet listed by loadOrdersData, created unchecked.
     * sendGenerateLoadSheetRequest reads the checked ones, so its order matches the parallel lists
     * above.
     */
    ArrayList<GenLoadSheetModel> generateList = new ArrayList<>();
    ArrayList<OrdersModel> arrayList = new ArrayList<>();

    /**
     * Firestore handle assigned in onCreateView; loadSheets, loadOrdersData, loadData and
     * updateStatus all address paths under Business/ followed by number.
     */
    FirebaseFirestore db;
    ImageView imgStatus;
    TextView tvStatus;
    /**
     * status holds the logistics status: loadData reads it from preferences first and then
     * replaces it with Firestore's courier_status; topBar checks it. filter records the last
     * filter() choice as "All" or "this".
     */
    String filter, status;

    //Order counts..
    /**
     * Per-instance counters that start at zero. Unlike the static lists above, they are not shared
     * between fragment instances.
     *
     * Per-status counts handed to the filter sheet each time it opens, so the sheet shows whatever
     * values these hold at that moment.
     */
    int all_order_count = 0, booked_order_count = 0, picked_up_order_count = 0, deliveryIn_transit_order_count = 0;
    int awaiting_shipper_order_count = 0, returnIn_transit_order_count = 0, delivered_order_count = 0, returned_order_count = 0, lost_order_cpunt = 0;
    /**
     * Shows the shipper-advice label followed by shipper_advice_orders_count in brackets from each
     * loadOrdersApi response, or "(0)" when the key is missing.
     */
    TextView tvCount;
    ProgressBar pbMain;
    int position = 0;
    boolean isFirst = false;
    private String mParam1;
    private String mParam2;
    /**
     * Date range sent as start_date and end_date in yyyy-MM-dd form. onCreateView sets a fixed
     * default start and today as the end; the date pickers replace each bound once the user picks
     * it.
     */
    public String startDate = "", endDate = "";
    /**
     * Year, month and day the next date picker opens on, taken from the current bound or from
     * today.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    //Zero-padded day and month of the picked date..
    private String paddedDay;
    private String paddedMonth;
    /**
     * Bottom progress bar shown while loadPaginatedData fetches the next page and hidden by each
     * of its outcomes.
     */
    ProgressBar pbBottom;
    ImageButton downloadC;
    /**
     * Second book-a-packet button. Unlike bookApacketBtn, it builds the booking intent first and,
     * when the pickup sheet is needed, starts that intent from the sheet's callback.
     */
    Button bookApacket;
    /**
     * Rows for the CSV export; getAllDateForCSV clears it before each request and createCsv writes
     * it out.
     */
    ArrayList<OrdersModel> ordersModelArrayListCSV = new ArrayList<>();
    ViewPager viewPager;

    /**
     * Bank fields read from Dashboard preferences each time loadData runs.
     */
    String accountTitle, accountNumber, bankName, accountIban, accountName;
    String bankname;
    /**
     * Display labels for the statuses, assigned in onCreateView with All first.
     */
    String[] items;
    //Strings..
    String businessNam, address, email, number, phone, city, stOwnerName;
    boolean isInfoVisible = false;
    CheckBox checkbox;
    HorizontalScrollView Hsv;
    TextView tvSp;
    //Textview..
    TextView txSpinnerText;
    /**
     * CNIC image URLs read from preferences in loadData.
     */
    String backUrl, frontUrl;

    /**
     * Creates the fragment and stores both strings in its arguments bundle under the two keys
     * above; onCreate copies them into mParam1 and mParam2.
     */
    public static AllOrders newInstance(String param1, String param2) {
        AllOrders fragment = new AllOrders();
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


    @Override
    public void onDestroyView() {
        // Only the two static lists and this view's static generate button are released here.
        // Instance fields such as the filter lists and counters keep their contents until this
        // object is discarded.
        paymentOrderModelArrayList.clear();
        paymentOrderModelArrayListSearch.clear();
        // The static button is cleared only when it still points at this view's btnGen, so a
        // button that another instance stored there later is left in place.
        if (btnGenerateLoad == getView().findViewById(R.id.btnGen)) {
            btnGenerateLoad = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and wires every listener. The order matters: the last step clicks
        // cancel, whose handler reaches rcv, pb, noRv, download and the status flags, so all of
        // them must be assigned before that click.
        View view = inflater.inflate(R.layout.fragment_all_orders, container, false);
        number = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        topBar = view.findViewById(R.id.topBar);
        keyEnd = view.findViewById(R.id.img1);
        pbBottom = view.findViewById(R.id.pbBottom);
        searchRv = view.findViewById(R.id.searchRv);
        tvSearch = view.findViewById(R.id.tvSearch);
        downloadC = view.findViewById(R.id.downloadC);
        // downloadC forwards to download, which forwards to downloadCsv, so all three start the
        // same CSV export.
        downloadC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download.performClick();
            }
        });


        bookApacketBtn = view.findViewById(R.id.bookApacketNew);
        // With an account deletion request stored, the new book-a-packet button is hidden; the
        // visibility rules further down only hide it, so nothing in onCreateView shows it again.
        if(SharedPreferenceClass.getBooleanValue("accountDeletionRequest",false)){
            bookApacketBtn.setVisibility(View.GONE);
        }
        clearFilter = view.findViewById(R.id.clearFilter);
        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilter.setVisibility(View.GONE);
                setSelection(0);
            }
        });
        // Per-courier flags read from Dashboard preferences; further down, each one decides for
        // its gateway id whether bookApacketBtn stays visible.
        boolean isLepAdded = Dashboard.getPREF_LepAdded(getContext());
        Dashboard.getPREF_swyftAdded(getContext());
        boolean isMNPAdded = Dashboard.getPREF_mnpAdded(getContext());
        boolean isTraxAdded = Dashboard.getPREF_traxAdded(getContext());
        boolean isBlueXAdded = Dashboard.getPREF_bluexAdded(getContext());
        boolean isSwyfted = Dashboard.getPREF_swyftAdded(getContext());
        boolean isTCSAdded = Dashboard.getPREF_tcsAdded(getContext());

        bookApacketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gateway "7" is sent to the booking screen as "5"; any other id is passed
                // unchanged as the gID extra.
                String gateway = gatewayId;
                if (gateway.equals("7")) {
                    gateway = "5";
                }

                String MerchantType = Dashboard.get_Pref_MerchantType(getActivity());
                // Merchant type "0" needs a pickup address: when the multiple-address preference
                // is non-null and contains no "false", booking opens directly; otherwise the
                // pickup sheet opens first. A null or different merchant type goes straight to
                // booking.
                if (MerchantType != null && MerchantType.equals("0")) {
                    String allPickAddAdded = Dashboard.get_Pref_isMultipleAdded(getActivity());
                    if (allPickAddAdded != null && !allPickAddAdded.contains("false")){
                        Intent intent = new Intent(getActivity(), generic_book_a_packet.class);
                        intent.putExtra("gID", gateway);
                        startActivity(intent);

                    }else{
                        try {
                            String cityName = Dashboard.getPREF_City(getActivity());
                            String address1 = Dashboard.getPREF_Address(getActivity());
                            String cityId = Dashboard.getPREF_CityId(getActivity());
                            // isEmpty tells the sheet whether a usable stored address exists. It
                            // is false only when both address and city name are non-null and
                            // non-empty; for example an address of "Shop 4" with an empty city
                            // name gives true.
                            boolean isEmpty;
                            if (address1 != null && address1.length() > 0) {
                                if (cityName != null && cityName.length() > 0) {
                                    isEmpty = false;
                                } else {
                                    isEmpty = true;
                                }
                            } else {
                                isEmpty = true;
                            }
                            // The callback here is empty, so this sheet does not start the booking
                            // screen itself; the bookApacket listener below starts booking from
                            // its sheet's callback.
                            bottomSheetForPickup = new PickupAddressesBottomSheet(getActivity(), cityName, cityId, address1, new singleAction() {
                                @Override
                                public void check(int position) {

                                }
                            }, 11, isEmpty);
                            bottomSheetForPickup.show(getChildFragmentManager(), "PickupAddressesBottomSheet");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    Intent intent = new Intent(getActivity(), generic_book_a_packet.class);
                    intent.putExtra("gID", gateway);
                    startActivity(intent);
                }

            }
        });
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        cancel = view.findViewById(R.id.cancel);
        btnFilter = view.findViewById(R.id.filter);
        rvDot = view.findViewById(R.id.rvDot);
        rvDot.setVisibility(View.GONE);
        download = view.findViewById(R.id.d);
        search = view.findViewById(R.id.search);
        downloadCsv = view.findViewById(R.id.download);
        adviceRv = view.findViewById(R.id.adviceRv);
        pbNew = view.findViewById(R.id.pbNew);
        tvCount = view.findViewById(R.id.tvCount);
        rvSp = view.findViewById(R.id.spRv);
        gatewayId = LeopardHome.gatewayId;
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadCsv.performClick();
            }
        });

        // Exceptions thrown while starting the export are caught and printed; response and network
        // failures are handled inside getAllDateForCSV.
        downloadCsv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getAllDateForCSV();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The sheet receives the counters as they are at this moment. loadStats fills them
             // asynchronously and they start at zero, so opening the sheet before the stats
             // response arrives shows zeros.
             bottomSheet = new OrdersFilterBottomSheet(getActivity(), all_order_count, booked_order_count, picked_up_order_count, deliveryIn_transit_order_count,awaiting_shipper_order_count,returnIn_transit_order_count,delivered_order_count , returned_order_count, lost_order_cpunt,selection,true, new singleAction() {
                 @Override
                 public void check(int position) {
                     bottomSheet.dismiss();
                     // A non-zero choice shows clearFilter and position 0 hides it; setSelection
                     // then maps the position onto a status button and stores it for the next time
                     // the sheet opens.
                     if (position!=0){
                         clearFilter.setVisibility(View.VISIBLE);

                     }else{
                         clearFilter.setVisibility(View.GONE);

                     }
                     setSelection(position);

                 }
             }
             );
             bottomSheet.show(getChildFragmentManager(),"OrdersFilterBottomSheet");
            }
        });

        try {
            // The keyboard's search action is routed through tvSearch so both paths share its
            // keyboard hiding and its empty-text check.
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
        LinearLayout linearStart = view.findViewById(R.id.linearStart);
        LinearLayout linearEnd = view.findViewById(R.id.linearEnd);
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
        txDateStart = view.findViewById(R.id.tvStart);
        txDateEnd = view.findViewById(R.id.tvEnd);
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        formatter.format(date.getTime());
        Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        formatter.format(calendar.getTime());
        // Default range: a fixed start and today as the end. chooseDateStart treats this exact
        // start value as not chosen and opens its picker on today instead.
        startDate = "2022-01-1";
        Date today = Calendar.getInstance().getTime();
        // Formatted with Locale.US, the same locale the date pickers use when they parse these
        // strings back into dates.
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayAsString = formatter2.format(today);
        endDate = todayAsString;

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard using the focused view's window token, or a throwaway view
                // when nothing has focus, and searches only when the box holds text; an empty box
                // leaves the list as it is.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String mText = search.getText().toString();
                if (mText != null && mText.length() > 0) {
                    searchText(mText);
                }
            }
        });

        // Opens ShipperAdvice with the current gateway id as the id extra.
        adviceRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShipperAdvice.class);
                intent.putExtra("id", gatewayId);
                startActivity(intent);
            }
        });
        // Counts are requested here with the default range; the cancel click at the end of
        // onCreateView reaches loadDateWiseData, which requests them again.
        loadStats();
        bookApacket = view.findViewById(R.id.bookApacket);
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built before the merchant checks so the pickup sheet's callback
                // can start this same intent after an address has been chosen.
                String gateway = gatewayId;
                if (gatewayId.equals("7")) {
                    gateway = "5";
                }
                Intent intent = new Intent(getActivity(), generic_book_a_packet.class);
                intent.putExtra("gID", gateway);

                String MerchantType = Dashboard.get_Pref_MerchantType(getActivity());
                if (MerchantType != null && MerchantType.equals("0")) {
                    String allPickAddAdded = Dashboard.get_Pref_isMultipleAdded(getActivity());
                    if (allPickAddAdded != null && !allPickAddAdded.contains("false")){
                        startActivity(intent);
                    }else{
                        try {
                            String cityName = Dashboard.getPREF_City(getActivity());
                            String address1 = Dashboard.getPREF_Address(getActivity());
                            String cityId = Dashboard.getPREF_CityId(getActivity());
                            boolean isEmpty;

                            if (address1 != null && address1.length() > 0) {
                                if (cityName != null && cityName.length() > 0) {
                                    isEmpty = false;
                                } else {
                                    isEmpty = true;
                                }
                            } else {
                                isEmpty = true;
                            }
                            bottomSheetForPickup = new PickupAddressesBottomSheet(getActivity(), cityName, cityId, address1, new singleAction() {
                                @Override
                                public void check(int position) {
                                    startActivity(intent);
                                }
                            }, 11, isEmpty);
                            bottomSheetForPickup.show(getChildFragmentManager(), "PickupAddressesBottomSheet");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    startActivity(intent);
                }
            }
        });
        // Hides bookApacketBtn when the courier for the current gateway has not been added.
        // Gateway ids not listed in this chain leave its visibility unchanged.
        if (gatewayId.equals("3") && !isLepAdded) {
            bookApacketBtn.setVisibility(View.GONE);
        } else if (gatewayId.equals("5") && !isTraxAdded) {
            bookApacketBtn.setVisibility(View.GONE);
        } else if (gatewayId.equals("9") && !isSwyfted) {
            bookApacketBtn.setVisibility(View.GONE);
        } else if (gatewayId.equals("13") && !isBlueXAdded) {
            bookApacketBtn.setVisibility(View.GONE);
        } else if (gatewayId.equals("15") && !isMNPAdded) {
            bookApacketBtn.setVisibility(View.GONE);
        } else if (gatewayId.equals("17") && !isTCSAdded) {
            bookApacketBtn.setVisibility(View.GONE);
        }
        // Gateway "7" hides both booking buttons, whatever the courier flags say.
        if (gatewayId != null && gatewayId.equals("7")) {
            try {
                bookApacket.setVisibility(View.GONE);
                bookApacketBtn.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Leaves search mode: hides the keyboard, empties the box, restores the list views and
        // reloads through loadDateWiseData, so the last status filter and date range come back
        // rather than plain all orders.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                search.setText("");
                tvSearch.setVisibility(View.VISIBLE);
                rcv.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
                noRv.setVisibility(View.GONE);
                download.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                loadDateWiseData(false);
            }
        });
        search.addTextChangedListener(new TextWatcher() {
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

        rvSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LeopardFilter(getActivity()).show(getChildFragmentManager(), "leopardFilter");
            }
        });
        txSpinnerText = view.findViewById(R.id.txSpinnerText);
        Hsv = view.findViewById(R.id.Hsv);
        All = view.findViewById(R.id.all);
         PickupRequestSent = view.findViewById(R.id.PickupRequestSent);
         Dispatched = view.findViewById(R.id.Dispatched);
        ArrivedatStation = view.findViewById(R.id.ArrivedatStation);
        AssigntoCourier = view.findViewById(R.id.AssigntoCourier);
        Pending = view.findViewById(R.id.Pending);
        Missroute = view.findViewById(R.id.Missroute);
        BeingReturn = view.findViewById(R.id.BeingReturn);
        Returnedtoshipper = view.findViewById(R.id.Returnedtoshipper);
        Refused = view.findViewById(R.id.Refused);
        Delivered = view.findViewById(R.id.Delivered);

        // Selects all orders: clears every other status flag, shows pb and loads with an empty
        // status, which loadOrdersApi sends as "0".
        All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = true;
                isDelivered = false;
                isReturned = false;
                isLost = false;
                isBooked = false;
                 isPickedUp = false;
                 isDeliveryInTransit = false;
                 isAwaitingShipperAdvice = false;
                 isReturnInTransit = false;
                pb.setVisibility(View.VISIBLE);
                loadOrdersApi("");
                All.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                All.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));
            }
        });

        // Sends status "14" with isAwaitingShipperAdvice set. loadOrdersApi reads the
        // shipper_advice fields only for status "14", so this list carries the data
        // showShipperBottomSheet passes on; requestAttempt's success dialog returns here.
        AssigntoCourier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = false;
                isDelivered = false;
                isReturned = false;
                isLost = false;

              isBooked = false;
              isPickedUp = false;
              isDeliveryInTransit = false;
              isAwaitingShipperAdvice = true;
              isReturnInTransit = false;


                loadFilteredData("14");
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                AssigntoCourier.setTextColor(Color.parseColor("#ffffff"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });

        // Sends status "13" with isPickedUp set, so a later date change reloads through this
        // button.
        PickupRequestSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = false;
                isDelivered = false;
                isReturned = false;
                isLost = false;
                isBooked = false;
                isPickedUp = true;
                isDeliveryInTransit = false;
                isAwaitingShipperAdvice = false;
                isReturnInTransit = false;

                loadFilteredData("13");
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                PickupRequestSent.setTextColor(Color.parseColor("#ffffff"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        // Sends status "11" with isBooked set; setSelection(11) reaches this button.
        Dispatched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 isPending = false;
                 isAll = false;
                 isDelivered = false;
                 isReturned = false;
                 isLost = false;
                isPending = false;
                isLost = false;
                isReturned = false;
                isBooked = true;
                isPickedUp = false;
                isDeliveryInTransit = false;
                isAwaitingShipperAdvice = false;
                isReturnInTransit = false;
                loadFilteredData("11");
                 Dispatched.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Dispatched.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        // Sends status "13" with isDeliveryInTransit set; loadDateWiseData returns here when that
        // flag is the first true one.
        ArrivedatStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = false;
                isDelivered = false;
                isReturned = false;
                isLost = false;
                isPending = false;
                isReturned = false;

                 isBooked = false;
                 isPickedUp = false;
                 isDeliveryInTransit = true;
                 isAwaitingShipperAdvice = false;
                 isReturnInTransit = false;

                loadFilteredData("13");
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                ArrivedatStation.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        // The pending filter text depends on the gateway, tested with contains in this order: an
        // id containing "7" (such as "17") gets the shipper-advice hold text, then "13", then "9"
        // (such as "19"); any other id sends "Pending". Only five flags are reset here.
        Pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 isPending = true;
                 isAll = false;
                 isDelivered = false;
                 isReturned = false;
                 isLost = false;
                if (gatewayId.contains("7")) {
                    loadFilteredData("Hold for Shipper advice");

                } else if (gatewayId.contains("13")) {
                    loadFilteredData("Order information received, pending at Shipper's end.");
                } else if (gatewayId.contains("9")) {
                    loadFilteredData("Awaiting pickup");

                } else {
                    loadFilteredData("Pending");
                }
                Pending.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Pending.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });

        // Missroute, BeingReturn and Refused leave the status flags as they were, so a later date
        // change reloads whichever filter was flagged before them. This one sends the text
        // "Missroute" as status_id.
        Missroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFilteredData("Missroute");
                Missroute.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Missroute.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        // Sends status "15"; setSelection(15) reaches this button.
        BeingReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFilteredData("15");
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                BeingReturn.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        // Sends the text "Refused" as status_id.
        Refused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFilteredData("Refused");
                Refused.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Refused.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));

            }
        });
        // Sends status "5" with isDelivered set; setSelection(5) reaches this button.
        Delivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = false;
                isDelivered = true;
                isReturned = false;
                isLost = false;
                isPending = false;
                isLost = false;
                isReturned = false;
                isBooked = false;
                isPickedUp = false;
                isDeliveryInTransit = false;
                isAwaitingShipperAdvice = false;
                isReturnInTransit = false;



                loadFilteredData("5");
                Delivered.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Delivered.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));

            }
        });
        // Sends status "4"; setSelection(10) reaches this button. Every status flag is cleared
        // here, so a later loadDateWiseData falls back to btnAll.
        Returnedtoshipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = false;
                isAll = false;
                isDelivered = false;
                isReturned = false;
                isLost = false;

                isBooked = false;
                isPickedUp = false;
                isDeliveryInTransit = false;
                isAwaitingShipperAdvice = false;
                isReturnInTransit = false;

                loadFilteredData("4");
                Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                Returnedtoshipper.setTextColor(Color.parseColor("#ffffff"));
                PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                PickupRequestSent.setTextColor(Color.parseColor("#808080"));
                Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Dispatched.setTextColor(Color.parseColor("#808080"));
                ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                ArrivedatStation.setTextColor(Color.parseColor("#808080"));
                AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                AssigntoCourier.setTextColor(Color.parseColor("#808080"));
                Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Pending.setTextColor(Color.parseColor("#808080"));
                Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Missroute.setTextColor(Color.parseColor("#808080"));
                BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                BeingReturn.setTextColor(Color.parseColor("#808080"));
                Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Delivered.setTextColor(Color.parseColor("#808080"));
                Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                Refused.setTextColor(Color.parseColor("#808080"));
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));

            }
        });

        rvCnic = view.findViewById(R.id.rvCnic);
        tvNo = view.findViewById(R.id.noO);
        // The static reference now points at this view's button; onResume assigns it again and
        // onDestroyView releases it.
        btnGenerateLoad = view.findViewById(R.id.btnGen);
        rate_card = view.findViewById(R.id.rate_card);
        pb = view.findViewById(R.id.pb);
        // rate_card and btnRateCard1 forward to rateCard, which is looked up further down; these
        // clicks happen only after onCreateView has finished, by which point rateCard is assigned.
        rate_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateCard.performClick();
            }
        });

        // The flag is set before the request starts, so repeated taps do nothing until a
        // load-sheet callback clears it.
        btnGenerateLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRequestUnderProcess) {
                    isRequestUnderProcess = true;
                    sendGenerateLoadSheetRequest();
                }
            }
        });
        termsand = view.findViewById(R.id.termsand);
        noRv = view.findViewById(R.id.no);
        applyForLogistisRv = view.findViewById(R.id.applyForLogistisRv);
        apply = view.findViewById(R.id.apply);
        moreBtn = view.findViewById(R.id.moreBtn);
        back = view.findViewById(R.id.back);
        title1 = view.findViewById(R.id.title1);
        call = view.findViewById(R.id.call);
        linearAddDetails = view.findViewById(R.id.linearAddDetails);
        btnAll = view.findViewById(R.id.lifetime);
        btnGenerate = view.findViewById(R.id.today);
        linearBInfo = view.findViewById(R.id.linearBInfo);
        rvAddres = view.findViewById(R.id.rvAddres);
        addBdetails = view.findViewById(R.id.addBdetails);
        rvBUpdate = view.findViewById(R.id.rvBUpdate);
        btnRateCard1 = view.findViewById(R.id.btnRateCard1);
        title1.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        btnRateCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateCard.performClick();
            }
        });


        // Shows booked packets from Firestore, the list that load sheets are generated from. It
        // leaves the status flags alone, so a later loadDateWiseData goes back to the flagged
        // status list.
        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnGenerate.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnGenerate.setTextColor(Color.parseColor("#ffffff"));
                btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnAll.setTextColor(Color.parseColor("#808080"));
                noRv.setVisibility(View.GONE);
                rcv.setVisibility(View.GONE);
                download.setVisibility(View.VISIBLE);
                pb.setVisibility(View.VISIBLE);
                loadOrdersData();
            }
        });
        // Resets to all orders: clears every status flag, sets isAll, highlights itself over
        // btnGenerate and reloads with an empty status.
        btnAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isLost = false;
                isPending = false;
                isAll = true;
                isDelivered = false;
                isReturned = false;
                isBooked = false;
                isPickedUp = false;
                isDeliveryInTransit = false;
                isAwaitingShipperAdvice = false;
                isReturnInTransit = false;
                if (gatewayId != null) {
                    gatewayId.contains("7");
                }
                btnAll.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnAll.setTextColor(Color.parseColor("#ffffff"));
                btnGenerate.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnGenerate.setTextColor(Color.parseColor("#808080"));
                rcv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                loadOrdersApi("");
            }
        });
        // rcv is assigned here, after the btnGenerate and btnAll listeners that use it; those
        // listeners only run on a click, which happens after this line.
        rcv = view.findViewById(R.id.rcv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(mLayoutManager);
        tvCnicStatus = view.findViewById(R.id.tvCnicStatus);
        imgStatus = view.findViewById(R.id.imgStatus);
        rvEmail = view.findViewById(R.id.rvEmail);
        checkbox = view.findViewById(R.id.checkbox);
        tvEmailMissing = view.findViewById(R.id.tvEmailMissing);
        linearAddress = view.findViewById(R.id.linearAddress);
        linearEmail = view.findViewById(R.id.linearEmail);
        linearTitle = view.findViewById(R.id.linearTitle);
        linearNumber = view.findViewById(R.id.linearNumber);
        linearIban = view.findViewById(R.id.linearIBAN);
        linearBank = view.findViewById(R.id.linearBankName);
        linearFront = view.findViewById(R.id.linearCnicFront);
        linearBack = view.findViewById(R.id.linearBack);
        tvNameNotFound = view.findViewById(R.id.tvNameNotFound);
        linearOwnerName = view.findViewById(R.id.linearOwnerName);
        linearAddDetails = view.findViewById(R.id.linearAddDetails);
        tvOwnerName = view.findViewById(R.id.tvOwner);
        termsand = view.findViewById(R.id.termsand);

        // Loads the next page after a short delay once the list is scrolled to the bottom
        rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll (dy greater than 0) that cannot scroll any further counts
                // as reaching the bottom. A response with lastPage 0 or 1 never starts paging.
                if (!recyclerView.canScrollVertically(1) && dy > 0) {
                    if (lastPage > 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The paging fields are checked again after the delay because a
                                // response may have changed them meanwhile. Example: currentPage
                                // 2, lastPage 3, no page in flight and no search shown, so
                                // loadPaginatedData asks for page 3.
                                if (currentPage != lastPage) {
                                    if (currentPage < lastPage && !isPageLoading) {
                                        if (!isSearchCliked) {
                                            loadPaginatedData();
                                        }
                                    }
                                }
                            }
                        }, 500);
                    }
                } else {
                    recyclerView.canScrollVertically(-1);
                }
            }
        });
        // apply is enabled exactly when the box is ticked; isAgreedToTerms keeps that choice so
        // loadData can tick the box again on the next refresh.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAgreedToTerms = true;
                    apply.setAlpha(1.0f);
                    apply.setClickable(true);
                    apply.setEnabled(true);
                } else {
                    isAgreedToTerms = false;
                    apply.setAlpha(0.5f);
                    apply.setClickable(false);
                    apply.setEnabled(false);
                }
            }
        });
        // Opens the terms page through an ACTION_VIEW intent.
        termsand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop-portal.example/terms-of-services")));
            }
        });
        // After a rejection, when isCallVisible is set, this opens the dialer with a fixed number;
        // otherwise it starts Dashboard with the id extra "orders".
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCallVisible) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:+920000000000"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), Dashboard.class);
                    intent.putExtra("id", "orders");
                    startActivity(intent);
                }
            }
        });
        // The CNIC row forwards to addBdetails, so both lead to the same bank details screens.
        rvCnic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBdetails.performClick();
            }
        });
        // Nothing happens once banking is verified. Otherwise existing details open SeeBankDetails
        // and missing ones open BankDetails, and isRefreshRequired is set in both cases.
        addBdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBankingVerified) {
                    if (isBankDetailExists) {
                        Intent intent = new Intent(getActivity(), SeeBankDetails.class);
                        startActivity(intent);
                        isRefreshRequired = true;
                    } else {
                        Intent intent = new Intent(getActivity(), BankDetails.class);
                        startActivity(intent);
                        isRefreshRequired = true;
                    }
                }
            }
        });
        tvBankingStatus = view.findViewById(R.id.tvBankingStatus);
        db = FirebaseFirestore.getInstance();
        tvStatus = view.findViewById(R.id.tvStatus);
        RemarksRv = view.findViewById(R.id.RemarksRv);
        txtRemarks = view.findViewById(R.id.txtRemarks);
        rateCard = view.findViewById(R.id.btnRateCard);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvBusinessName = view.findViewById(R.id.tvBN);
        tvPhone = view.findViewById(R.id.tvPn);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvAccountT = view.findViewById(R.id.tvAcT);
        tvAccountNumber = view.findViewById(R.id.tvAcN);
        tvIban = view.findViewById(R.id.tvAcIban);
        tvBankName = view.findViewById(R.id.tvAcBN);
        tvAddressMissing = view.findViewById(R.id.tvAdressMissing);
        tvBusinessStatus = view.findViewById(R.id.tvBusinessStatus);
        // Opens editBusiness only while business info is incomplete, and marks a refresh as
        // required.
        rvBUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBusinessInfoComplete) {
                    Intent intent = new Intent(getActivity(), editBusiness.class);
                    startActivity(intent);
                    isRefreshRequired = true;
                }
            }
        });
        imBack = view.findViewById(R.id.imBack);
        imFront = view.findViewById(R.id.imFront);
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.get_PREF_Special(getActivity());
                Intent intent = new Intent(getActivity(), LogisticRates.class);
                startActivity(intent);
                Dashboard.get_PREF_Special(getActivity());
            }
        });
        // Bank details count as present from the flag or from the data-exists-on-server preference
        // containing "true". With terms agreed, the progressDialog field is shown and
        // applyForLogistics runs; its callbacks dismiss that field. Without bank details
        // BankDetails opens; with details but no agreement nothing happens.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBankDetailExists) {
                    String check = Dashboard.getPREF_DataExistsOnServer(getActivity());
                    if (check.contains("true")) {
                        isBankDetailExists = true;

                    }
                }
                if (isBankDetailExists && isAgreedToTerms) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setTitle(R.string.please_wait);
                    progressDialog.show();
                    applyForLogistics();
                } else {
                    if (!isBankDetailExists) {
                        Intent intent = new Intent(getActivity(), BankDetails.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // With no request sent and an empty or null status the apply panel opens and isInfoVisible
        // is set; in every other case the remarks panel opens. keyEnd is turned to 180 degrees
        // either way, and onResume turns it back to 0.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRequestSent && (status == null || status.length() <= 0)) {
                    if (!isRequestSent && (status == null || status.length() <= 0)) {
                        applyForLogistisRv.setVisibility(View.VISIBLE);
                    } else {
                        RemarksRv.setVisibility(View.VISIBLE);
                    }
                    isInfoVisible = true;
                    keyEnd.setRotation(180f);
                } else {
                    keyEnd.setRotation(180f);
                    RemarksRv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the email verification sheet while the email is unverified, passing whether bank
        // and CNIC details exist.
        tvEmailMissing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEmailVerified) {
                    EmailBottomSheet = new EmailVerificationBottomSheet(getActivity(), isBankDetailExists, isCnicDetailsExists);
                    EmailBottomSheet.show(getChildFragmentManager(), "EmailVerificationBottomSheet");
                }
            }
        });
        detailsBar = view.findViewById(R.id.detailsRv);
        linearAddDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBdetails.performClick();
            }
        });
        items = new String[]{"All","Pickup Request Sent", "Dispatched", "Arrived at Station", "Assign to Courier", "Pending", "Missroute", "Being Return", "Returned to shipper", "Refused", "Delivered"};


        noRv.setVisibility(View.GONE);
        // Pickup addresses are fetched once per view creation, not on every resume.
        loadPickupsData();
        try {
            // This click runs the cancel handler, which performs the first list load through
            // loadDateWiseData; an exception is caught so onCreateView still returns the view.
            cancel.performClick();
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Fetches this phone number's pickup addresses with a POST whose parameters are in the URL
     * query string, and fills overAllPickupListModelArrayList with one model per row. A response
     * with a code other than 200, without a data key or with an empty array ends in a toast.
     */
    private void loadPickupsData() {
        overAllPickupListModelArrayList.clear();
        overAllPickupListModelArrayList = new ArrayList<>();
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.pleasewait));
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        String URL_CODE = " https://shop.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(getActivity()) + "&os=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CODE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The code field of the parsed JSON must equal 200; a different code dismisses
                    // the dialog and shows the raw response in a toast.
                    if (object.getInt("code") == 200) {
                        // This is a substring test on the raw text, so any occurrence of "data"
                        // passes it and getJSONArray then decides whether a data array exists.
                        if (response.contains("data")) {
                            JSONArray mainArrayObject = object.getJSONArray("data");
                            if (mainArrayObject != null && mainArrayObject.length() > 0) {
                                for (int j = 0; j < mainArrayObject.length(); j++) {
                                    OverAllPickupListModel overAllPickupListModel = new OverAllPickupListModel();
                                    JSONObject jsonObject = mainArrayObject.getJSONObject(j);
                                    // Each field goes through String.valueOf, so a number or a
                                    // JSON null becomes its text form instead of failing a cast.
                                    overAllPickupListModel.setPickup_address_id(String.valueOf(jsonObject.get("pickup_address_id")));
                                    overAllPickupListModel.setCity(String.valueOf(jsonObject.get("city")));
                                    overAllPickupListModel.setAddress(String.valueOf(jsonObject.get("address")));
                                    overAllPickupListModel.setStDefault(String.valueOf(jsonObject.get("default")));
                                    overAllPickupListModel.setCity(String.valueOf(jsonObject.get("created_at")));
                                    overAllPickupListModelArrayList.add(overAllPickupListModel);
                                    OverAllPickupListModel overAllPickupListModelnew = new OverAllPickupListModel();
                                    // The last row marks the list as loaded and, while isClicked
                                    // is set, opens the pickup sheet over the whole list.
                                    if (j == mainArrayObject.length() - 1) {
                                        isListLoaded = true;
                                        if (isClicked) {
                                            OverallPickupBottomsheet deviceBottomSheet = new OverallPickupBottomsheet(getActivity(), overAllPickupListModelArrayList,
                                                    0, new SingleClick() {
                                                @Override
                                                public void action() {

                                                }
                                            }, false);
                                            deviceBottomSheet.show(getChildFragmentManager(), "pickupCityBottomSheet");
                                        }
                                    }
                                }
                            } else
                                Toast.makeText(getActivity(), "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(getActivity(), "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                    // A failure while dismissing inside this catch is rethrown as a
                    // RuntimeException from the Volley callback.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception exception) {
                        throw new RuntimeException(exception);
                    }
                    e.printStackTrace();
                }
                // Runs after a successful parse and after a handled parse error, so the dialog is
                // dismissed on both paths.
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(getActivity(), "Network error!", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added to the request.
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        // The app's one shared request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        // Timeout of 150000 ms (15000 * 10) with zero retries, so a slow server fails after one
        // attempt; caching is off so each fetch reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000 * 10, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Maps filter-sheet positions onto status buttons: 0 to btnAll, 11 to Dispatched, 12 and 13 to
     * PickupRequestSent (12 also runs pick), 14 to AssigntoCourier, 15 to BeingReturn, 10 to
     * Returnedtoshipper, 5 to Delivered and 17 to loadLostOrders. Any other value only updates
     * selection. Mapped non-zero choices show the dot.
     */
    private void setSelection(int i) {
        selection = i;
        if (i == 0) {
            btnAll.performClick();
            rvDot.setVisibility(View.GONE);
        } else if (i == 11) {
            rvDot.setVisibility(View.VISIBLE);
            Dispatched.performClick();
        } else if (i == 12) {
            rvDot.setVisibility(View.VISIBLE);
            PickupRequestSent.performClick();
            // pick follows the click, so a second request with status "12" goes out after the "13"
            // request; the response that arrives last decides the list.
            pick();
        } else if (i == 13) {
            rvDot.setVisibility(View.VISIBLE);
            PickupRequestSent.performClick();
        } else if (i == 14) {
            rvDot.setVisibility(View.VISIBLE);
            AssigntoCourier.performClick();
        } else if (i == 15) {
            rvDot.setVisibility(View.VISIBLE);
            BeingReturn.performClick();
        } else if (i == 10) {
            rvDot.setVisibility(View.VISIBLE);
            Returnedtoshipper.performClick();
        } else if (i == 5) {
            Delivered.performClick();
            rvDot.setVisibility(View.VISIBLE);
        } else if (i == 17) {
            rvDot.setVisibility(View.VISIBLE);
            loadLostOrders();
        }
    }

    /**
     * Searches this gateway's orders by free text. It hides the status strip, shows the spinner
     * and the cancel button, clears earlier results and posts phone, gateway_id and search_value;
     * matching rows replace the list through an adapter over paymentOrderModelArrayListSearch.
     */
    private void searchText(String toSearch) {
        Hsv.setVisibility(View.GONE);
        rcv.setVisibility(View.GONE);
        noRv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        download.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        isSearchCliked = true;
        paymentOrderModelArrayListSearch.clear();

        StringRequest request = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/search-courier-order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isRequestUnderProcess = false;
                isSearchCliked = true;
                // A response counts as success when its text contains "200" anywhere; parse errors
                // inside are printed and the list keeps what it showed.
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        // The adapter is built when the last row has been added, so it sees the
                        // whole result; an empty data array shows the no-order text instead.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                PaymentOrderModel paymentOrderModel = new PaymentOrderModel();
                                paymentOrderModel.setPriceList((String) jsonObject.get("price"));
                                paymentOrderModel.setId((String) jsonObject.get("order_id"));
                                paymentOrderModel.setOrderNumberList((String) jsonObject.get("tracking_no"));
                                paymentOrderModel.setItemCountList((String) jsonObject.get("items"));
                                paymentOrderModel.setGateway(gatewayId);
                                String date = (String) jsonObject.get("created_at");
                                try {
                                    // Reformatted with dateFormat; when the value does not match
                                    // the input pattern, dateFormat returns it unchanged and it is
                                    // stored as received.
                                    date = dateFormat("dd-MM-yyyy hh:mm aaa", "dd MMM, yyyy hh:mm aaa", date);
                                    paymentOrderModel.setDateList(date);
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    paymentOrderModel.setDateList(date);
                                }
                                paymentOrderModel.setStatusList((String) jsonObject.get("status"));
                                paymentOrderModel.setTrakingStatus((String) jsonObject.get("courier_status"));
                                String refrence = "";
                                try {
                                    refrence = String.valueOf(jsonObject.get("external_reference_no"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                paymentOrderModel.setReference(refrence);
                                paymentOrderModelArrayListSearch.add(paymentOrderModel);

                                if (i == jsonArray.length() - 1) {
                                    pb.setVisibility(View.GONE);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    rcv.setLayoutManager(linearLayoutManager);
                                    // Click handlers read positions from the search list, the same
                                    // list this adapter shows.
                                    adapter1 = null;
                                    adapter1 = new LogisticsAllOrdersAdapter(getActivity(), "", 0, paymentOrderModelArrayListSearch, new ordersInterface() {
                                        @Override
                                        public void details(int position) {
                                            String oid = paymentOrderModelArrayListSearch.get(position).getId();
                                            Intent intent = new Intent(getActivity(), OrderDetail.class);
                                            intent.putExtra("id", oid);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void cancelOrder(int position) {

                                        }

                                        @Override
                                        public void acceptOrder(String tracking) {

                                        }
                                    });

                                    rcv.setAdapter(adapter1);
                                    rcv.setVisibility(View.VISIBLE);
                                    pb.setVisibility(View.GONE);
                                    if (paymentOrderModelArrayListSearch != null) {
                                        if (paymentOrderModelArrayListSearch.size() > 0) {
                                            noRv.setVisibility(View.GONE);
                                            download.setVisibility(View.VISIBLE);
                                        } else {
                                            download.setVisibility(View.GONE);
                                            noRv.setVisibility(View.VISIBLE);
                                            tvNo.setText(getResources().getString(R.string.no_order_found));
                                        }
                                    } else {
                                        download.setVisibility(View.GONE);
                                        noRv.setVisibility(View.VISIBLE);
                                        tvNo.setText(getResources().getString(R.string.no_order_found));
                                    }
                                }
                            }


                        } else {
                            // An empty result also hides searchRv and download; the cancel button
                            // brings the list back.
                            searchRv.setVisibility(View.GONE);
                            Hsv.setVisibility(View.GONE);
                            download.setVisibility(View.GONE);
                            pb.setVisibility(View.GONE);
                            download.setVisibility(View.GONE);

                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(getResources().getString(R.string.no_order_found));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showHideRv(false);
                } else {
                    // A response without "200" shows the empty state through showHideRv.
                    showHideRv(true);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    isRequestUnderProcess = false;
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", gatewayId);
                params.put("search_value", toSearch);

                return params;
            }
        };
        // A new Volley queue is created for this search, while loadPickupsData uses the shared
        // queue from MyApplication.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        request.setRetryPolicy(new DefaultRetryPolicy(15000 * 10, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);

    }

    /**
     * true shows the empty state and hides download; false hides the empty state and shows
     * download. Both hide pb.
     */
    private void showHideRv(boolean bool) {
        if (bool) {
            download.setVisibility(View.GONE);
            noRv.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
        } else {
            noRv.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists this business's load sheets from Firestore, newest created_at first. A sheet is shown
     * when its gateway_id contains the current gateway id or it has no gateway_id, and only when
     * it has an order_detail list. Each row remembers its index in the query so the detail dialog
     * can read that sheet's orders again.
     */
    private void loadSheets() {
        loadList.clear();
        loadList = new ArrayList<>();
        rcv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        db.collection("Business/" + number + "/load_sheet/").orderBy("created_at", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<String> idList = new ArrayList<>();
                    HashMap<String, String> hashMap = new HashMap<>();
                    List<HashMap> hashMapList = new ArrayList<>();
                    for (QueryDocumentSnapshot doc : task.getResult()) {
                        idList.add(doc.getId());
                        hashMapList.add((HashMap) doc.getData());
                    }
                    if (hashMapList.size() > 0) {
                        String loadId;
                        String url;
                        String date;
                        for (int i = 0; i < hashMapList.size(); i++) {
                            if (hashMapList.get(i).containsKey("gateway_id")) {
                                String gatewayNew = (String) hashMapList.get(i).get("gateway_id");
                                // A contains test, not equality: with gatewayId "3", a sheet
                                // tagged "13" also matches.
                                if (gatewayNew != null && gatewayNew.contains(gatewayId)) {
                                    // load_sheet_id may be stored as a string, an int or a long
                                    try {
                                        loadId = (String) hashMapList.get(i).get("load_sheet_id");
                                    } catch (Exception ignored) {
                                        try {
                                            loadId = String.valueOf((Integer) hashMapList.get(i).get("load_sheet_id"));
                                        } catch (Exception e) {
                                            // Reached when load_sheet_id is neither a String nor
                                            // an Integer; Firestore returns whole numbers as Long,
                                            // so numeric ids end up here.
                                            loadId = String.valueOf((Long) hashMapList.get(i).get("load_sheet_id"));
                                            e.printStackTrace();
                                        }
                                    }
                                    url = (String) hashMapList.get(i).get("pdf_link");
                                    date = (String) hashMapList.get(i).get("created_at");
                                    loadSheetModels loadSheetModel = new loadSheetModels();
                                    loadSheetModel.setcNumber(loadId);
                                    loadSheetModel.setDate(date);
                                    loadSheetModel.setUrl(url);
                                    loadSheetModel.setMainPosition(i);
                                    order_detail = (List<HashMap>) hashMapList.get(i).get("order_detail");
                                    if (order_detail != null) {

                                        for (int j = 0; j < order_detail.size(); j++) {
                                            loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();
                                            loadSheetTrModel.setTrackingNumber((String) order_detail.get(j).get("tracking_number"));
                                            loadSheetTrModel.setOrderNumber((String) order_detail.get(j).get("order_number"));
                                            loadDetailList.add(loadSheetTrModel);
                                        }
                                        loadSheetModel.setDetailList(loadDetailList);
                                        loadList.add(loadSheetModel);
                                        loadDetailList.clear();
                                        loadDetailList = new ArrayList<>();
                                    }
                                }
                            } else {
                                try {
                                    loadId = (String) hashMapList.get(i).get("load_sheet_id");
                                } catch (Exception ignored) {
                                    loadId = String.valueOf((Integer) hashMapList.get(i).get("load_sheet_id"));
                                }
                                url = (String) hashMapList.get(i).get("pdf_link");
                                date = (String) hashMapList.get(i).get("created_at");
                                loadSheetModels loadSheetModel = new loadSheetModels();
                                loadSheetModel.setcNumber(loadId);
                                loadSheetModel.setDate(date);
                                loadSheetModel.setUrl(url);
                                loadSheetModel.setMainPosition(i);
                                order_detail = (List<HashMap>) hashMapList.get(i).get("order_detail");
                                if (order_detail != null) {

                                    for (int j = 0; j < order_detail.size(); j++) {
                                        loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();
                                        loadSheetTrModel.setTrackingNumber((String) order_detail.get(j).get("tracking_number"));
                                        loadSheetTrModel.setOrderNumber((String) order_detail.get(j).get("order_number"));
                                        loadDetailList.add(loadSheetTrModel);
                                    }
                                    loadSheetModel.setDetailList(loadDetailList);
                                    loadList.add(loadSheetModel);
                                    loadDetailList.clear();
                                    loadDetailList = new ArrayList<>();
                                }
                            }
                            // The adapter is rebuilt after each processed document, so the last
                            // build holds the full list; while no sheet has qualified, the
                            // no-load-sheet text is shown.
                            if (loadList != null && loadList.size() > 0) {
                                loadSheetsAdapter = new LoadSheetsAdapter(getActivity(), loadList, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        order_detail = null;
                                        loadDetailList = new ArrayList<>();
                                        // mainPosition indexes hashMapList, not loadList, because
                                        // skipped documents make the two differ. Example: when
                                        // document 0 belongs to another gateway, loadList entry 0
                                        // has mainPosition 1.
                                        int mainPosition = loadList.get(position).getMainPosition();
                                        order_detail = (List<HashMap>) hashMapList.get(mainPosition).get("order_detail");
                                        if (order_detail != null) {
                                            for (int j = 0; j < order_detail.size(); j++) {
                                                loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();
                                                loadSheetTrModel.setTrackingNumber((String) order_detail.get(j).get("tracking_number"));
                                                loadSheetTrModel.setOrderNumber((String) order_detail.get(j).get("order_number"));
                                                loadDetailList.add(loadSheetTrModel);
                                            }
                                            dialogLoad = new Dialog(getActivity());
                                            dialogLoad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialogLoad.setContentView(R.layout.load_sheet_details);
                                            RelativeLayout download = dialogLoad.findViewById(R.id.download);

                                            ImageButton cancel = dialogLoad.findViewById(R.id.close);
                                            cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialogLoad.dismiss();
                                                }
                                            });
                                            download.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    String url = loadList.get(position).getUrl();
                                                    if (!url.startsWith("https://") && !url.startsWith("http://")) {
                                                        Toast.makeText(getActivity(), "Invalid Url", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Uri intentUri = Uri.parse(url);
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                            RecyclerView rcvnew = dialogLoad.findViewById(R.id.rcv);
                                            rcvnew.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                                            rcvnew.setAdapter(new OrderListAdapter(getActivity(), loadDetailList));
                                            dialogLoad.show();
                                        }

                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }

                                    @Override
                                    public void acceptOrder(String tracking) {

                                    }
                                });
                                rcv.setAdapter(loadSheetsAdapter);
                                pb.setVisibility(View.GONE);
                                rcv.setVisibility(View.VISIBLE);
                            } else {
                                pb.setVisibility(View.GONE);
                                download.setVisibility(View.GONE);
                                noRv.setVisibility(View.VISIBLE);
                                tvNo.setText(R.string.noload);
                                rcv.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        pb.setVisibility(View.GONE);
                        download.setVisibility(View.GONE);
                        noRv.setVisibility(View.VISIBLE);
                        rcv.setVisibility(View.GONE);
                        tvNo.setText(R.string.noload);
                    }
                } else {
                    pb.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    noRv.setVisibility(View.VISIBLE);
                    rcv.setVisibility(View.GONE);
                    tvNo.setText(R.string.noload);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The static button is pointed at this view's btnGen again so the load-sheet success
        // handler hides this view's button.
        btnGenerateLoad = getView().findViewById(R.id.btnGen);
        keyEnd.setRotation(0f);
        String pref_bankInfoExists = Dashboard.getPREF_BankInfoExists(getActivity());
        String pref_CnicInfoAdded = Dashboard.getPREF_CnicInfoAdded(getActivity());
        // A contains test on the stored string: any value without "true", including "false",
        // clears the flag.
        if (pref_CnicInfoAdded.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;
        }
        if (pref_bankInfoExists.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }
        loadData();
        // Kept for the all-orders load below, which a resume that opens the booked packets skips.
        boolean openBookedPackets = isLoadsheet;
        if (isLoadsheet) {
            download.setVisibility(View.VISIBLE);

            noRv.setVisibility(View.GONE);
            isLoadsheet = false;
            bookApacket.setVisibility(View.GONE);
            searchRv.setVisibility(View.GONE);
            searchRv.setVisibility(View.GONE);
            Hsv.setVisibility(View.GONE);
            rcv.setAdapter(null);
            noRv.setVisibility(View.GONE);
            title1.setText(getResources().getString(R.string.manage_booked_packets));
            // performClick runs btnGenerate's listener synchronously; the btnAll click further
            // down is skipped on this resume.
            btnGenerate.performClick();

        } else {
            title1.setText(getResources().getString(R.string.orders_booked_with_leopards));
            noRv.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
            // A load-sheet dialog left open is cancelled when returning to the normal list.
            if (dialogLoad!=null)
                dialogLoad.cancel();
        }
        noRv.setVisibility(View.GONE);
        download.setVisibility(View.VISIBLE);
        isSearchCliked=false;

        loadShiperAdvice();
        try {
            if (!openBookedPackets) {
                btnAll.performClick();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Sends the ticked packets from generateList as one load sheet. Order ids and tracking numbers
     * are posted as indexed form fields orders[0], orders[1] and so on, with tracking_numbers[i]
     * built in the same loop, so pair i always matches. With nothing ticked, only phone,
     * gateway_id and source are sent.
     */
    private void sendGenerateLoadSheetRequest() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        ArrayList<String> ordersArray = new ArrayList<>();
        ArrayList<String> tracking_numbers = new ArrayList<>();
        JSONArray o = new JSONArray();
        JSONArray t = new JSONArray();
        for (int x = 0; x < generateList.size(); x++) {
            if (generateList.get(x).isChecked()) {
                String orderId = generateList.get(x).getOrderId();
                String trackingID = generateList.get(x).getTrackingID();
                o.put(orderId);
                t.put(trackingID);
                ordersArray.add(orderId);
                tracking_numbers.add(trackingID);
                orders orders1 = new orders();
                orders1.setOrder_number(orderId);
                orders1.setTracking_number(trackingID);
                orders.add(orders1);
            }
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shop-backend.example/api/leopard_courier/generate_load_sheet",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        isRequestUnderProcess = false;
                        progressDialog.dismiss();
                        // Success hides the static generate button and shows a dialog that cannot
                        // be cancelled: its details button switches the screen to loadSheets,
                        // while its close button reloads the booked packets through btnGenerate.
                        if (response.contains("200")) {
                            btnGenerateLoad.setVisibility(View.GONE);
                            Dialog castomDialog = new Dialog(getActivity());
                            castomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            castomDialog.setContentView(R.layout.new_dialog_order);
                            castomDialog.setCancelable(false);
                            Button detailsBtn = castomDialog.findViewById(R.id.details);
                            detailsBtn.setText(R.string.seloadsheets);
                            detailsBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    searchRv.setVisibility(View.GONE);
                                    Hsv.setVisibility(View.GONE);
                                    rcv.setAdapter(null);
                                    noRv.setVisibility(View.GONE);
                                    title1.setText(getResources().getString(R.string.load_sheets));
                                    bookApacket.setVisibility(View.GONE);
                                    castomDialog.dismiss();
                                    // Clears LeopardHome's own isLoadsheet flag, separate from
                                    // this class's static flag.
                                    LeopardHome.isLoadsheet = false;
                                    loadSheets();


                                }
                            });
                            castomDialog.show();

                            ImageButton cancel = castomDialog.findViewById(R.id.close);
                            TextView tv = castomDialog.findViewById(R.id.tv);
                            tv.setText(R.string.lsheetgenerated);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    castomDialog.dismiss();
                                    btnGenerate.performClick();
                                }
                            });
                        } else {
                            Toast.makeText(getActivity(), response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    isRequestUnderProcess = false;
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);
                params.put("gateway_id", gatewayId);
                for (int x = 0; x < ordersArray.size(); x++) {
                    params.put("orders[" + x + "]", ordersArray.get(x));
                }
                for (int x = 0; x < tracking_numbers.size(); x++) {
                    params.put("tracking_numbers[" + x + "]", tracking_numbers.get(x));
                }
                params.put("source", "android");

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // Timeout of 150000 ms, no retries and a backoff multiplier of 1; caching is off.
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Marks the courier as activated: views change first; the logistics_status preference is set
     * only once the Firestore write to Business/<number> succeeds, and a failed write is shown in
     * a toast.
     */
    public void updateStatus(String shipper_id) {

        isRequestSent = true;
        // The views switch to the activated state before the Firestore write finishes, so they
        // show activated even when the write fails.
        tvStatus.setText(R.string.activated1);
        imgStatus.setVisibility(View.GONE);
        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
        applyForLogistisRv.setVisibility(View.GONE);
        detailsBar.setVisibility(View.GONE);

        Map<String, Object> state = new HashMap<>();
        // courier_status "1" is the value loadData treats as activated, so the next refresh loads
        // orders directly.
        state.put("courier_status", "1");
        state.put("shipper_id", shipper_id);
        db.document("Business/" + number).update(state).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Dashboard.setPREF_logistics_status(getActivity(), "1");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Registers the shipper with the backend using phone, business name, cleaned address and the
     * stored city. The response status is matched with contains: a "0" or a "1" marks the courier
     * active through updateStatus, a "1" also loads the orders, and a "2" reports failure.
     * Example: status "10" contains "0" and takes the first branch.
     */
    private void applyForLogistics() {
        city = Dashboard.getPREF_City(getActivity());
        // Strips the characters - + . ^ : , and ' from the stored address; for example "A-1, B.2"
        // becomes "A1 B2".
        address = address.replaceAll("[-+.^:,']", "");
        // Sets a permit-all StrictMode thread policy on the calling thread from here on; the
        // request itself still runs on Volley's threads.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shop-backend.example/api/leopard_courier/create_shipper",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            progressDialog.dismiss();
                            try {
                                JSONObject j = new JSONObject(response);
                                String status = j.getString("status");
                                if (status.contains("0")) {
                                    JSONObject data = j.getJSONObject("data");
                                    String shipperId = data.getString("shipper_id");
                                    Toast.makeText(getActivity(), "Shipper already exists", Toast.LENGTH_SHORT).show();
                                    updateStatus(shipperId);
                                    logisticsStatus = "1";

                                    progressDialog.dismiss();
                                } else if (status.contains("1")) {
                                    JSONObject data = j.getJSONObject("data");
                                    String shipperId = data.getString("shipper_id");
                                    Toast.makeText(getActivity(), "Shipper Created successfully", Toast.LENGTH_SHORT).show();
                                    logisticsStatus = "1";
                                    updateStatus(shipperId);
                                    // Shows the spinner before loading because loadOrdersApi's
                                    // response is what hides it.
                                    pb.setVisibility(View.VISIBLE);
                                    loadOrdersApi("");
                                    progressDialog.dismiss();
                                } else if (status.contains("2")) {
                                    logisticsStatus = "2";
                                    Toast.makeText(getActivity(), "Shipper Creation Failed please try again after some time", Toast.LENGTH_SHORT).show();

                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Json Parse Exception" + response, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("shipment_phone", number);
                params.put("shipment_name", businessNam);
                params.put("shipment_address", address);
                params.put("city", city);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        int socketTimeout = 150000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(retryPolicy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Records whether a refresh is required and marks the email verification request as sent.
     */
    public void changeUpdateStatus(boolean b) {

        isRefreshRequired = b;
        isEmailVerificationRequestSent = true;
    }

    /**
     * Shows the new email and stores it in the logistics email preference.
     */
    public void updateEmail(String email) {
        tvEmail.setText(email);
        Dashboard.setPREF_Logistics_email(getActivity(), email);
    }

    /**
     * Refreshes the apply-for-logistics panel from preferences and then from Firestore. When a
     * logistics status is stored, it writes "0", reads courier_status from the Business document
     * and stores the fetched value; with none stored, the apply panel opens at once. It ends by
     * recomputing the bank and CNIC flags and syncing the terms checkbox.
     */
    private void loadData() {
        bankname = Dashboard.getPREF_BankName(getActivity());
        businessNam = Dashboard.getPREF_NAME(getActivity());
        phone = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        stOwnerName = Dashboard.getPREF_OwnerName(getActivity());
        String isPpostVerified = Dashboard.getPREF_CnicInfoAdded(getActivity());
        String isBankInfoExists = Dashboard.getPREF_BankInfoExists(getActivity());
        // The banking status text changes only when CNIC info is marked as added; a stored "false"
        // or "true" leaves the text as it was.
        if (isPpostVerified != null && isPpostVerified.contains("true")) {
            String isBankingDetailsVerified = Dashboard.getPrefVerified(getActivity());
            // An empty value shows the verification-pending text; any other value containing
            // neither "false" nor "true" shows the invalid-info text.
            if (isBankingDetailsVerified.contains("false")) {
            } else if (isBankingDetailsVerified.contains("true")) {
                // verified: nothing to show
            } else if (isBankingDetailsVerified.equals("")) {
                tvBankingStatus.setText(R.string.verification_pen);
            } else {
                tvBankingStatus.setText(R.string.invalid_info);
            }
        }
        String address = Dashboard.getPREF_Address(getActivity());
        this.address = Dashboard.getPREF_Address(getActivity());
        accountName = Dashboard.getPREF_ACCOUNTNUMBER(getActivity());
        accountIban = Dashboard.getPREF_IbanNumber(getActivity());
        accountTitle = Dashboard.getPREF_ACCOUNTTITTLE(getActivity());
        bankName = Dashboard.getPREF_BankName(getActivity());
        accountNumber = Dashboard.getPREF_ACCOUNTNUMBER(getActivity());
        frontUrl = Dashboard.getPREF_CnicFront(getActivity());
        backUrl = Dashboard.getPREF_CnicBack(getActivity());


        // At least two characters count as an address; shorter or null values give a red
        // background on linearAddress.
        if (address != null && address.length() >= 2) {
            linearAddress.setBackgroundColor(Color.parseColor("#ffffff"));
            isAddressFound = true;
        } else {
            isAddressFound = false;
            linearAddress.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }
        if (email == null || (email != null && email.length() < 2)) {
            linearEmail.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }
        // All three flags must be true for the verified state; otherwise only the incomplete text
        // is set and apply keeps its current state.
        if (isAddressFound && isEmailFound && isEmailVerified) {
            tvBusinessStatus.setText(R.string.verified);
            tvBusinessStatus.setTextColor(Color.parseColor("#3BB54A"));
            tvBusinessStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green_tick), null, null, null);
            tvBusinessStatus.setCompoundDrawablePadding(10);
            isBusinessInfoComplete = true;
            if (isBankingVerified&&isEmailVerified&&isAgreedToTerms) {
                apply.setAlpha(1);
                apply.setClickable(true);
            } else {
                apply.setAlpha(0.5f);
                apply.setClickable(false);
            }
        } else {
            tvBusinessStatus.setText(R.string.incomplete);
        }
        status = Dashboard.getPREF_logistics_status(getActivity());
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // Writing "0" before the read means a failed read stores the earlier value again from
        // status, while a successful read stores the fetched courier_status.
        if (status != null && status.length() > 0) {
            progressDialog.show();
            Dashboard.setPREF_logistics_status(getActivity(), "0");
        db.document("Business/" + number).get().
                addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        // A null courier_status shows the apply panel; "2" shows the rejected
                        // state and enables dialling, "1" shows the activated state and loads
                        // orders, "0" sets the pending text. topBar is then clicked, which opens
                        // the apply or remarks panel based on the new status.
                        status = (String) documentSnapshot.get("courier_status");
                        if (status == null) {
                            applyForLogistisRv.setVisibility(View.VISIBLE);
                            searchRv.setVisibility(View.GONE);
                            topBar.performClick();

                        } else if (status.equals("2")) {
                            isCallVisible = true;
                            call.setText(R.string.call);
                            tvStatus.setText(R.string.rej1);
                            remarks = (String) documentSnapshot.get("courier_remarks");
                            imgStatus.setVisibility(View.GONE);
                            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_5478rejected_request));
                            if (remarks == null || remarks.trim().length() == 0)
                                remarks = getString(R.string.isrejected);
                            progressDialog.dismiss();

                        } else if (status.equals("1")) {
                            tvStatus.setText(R.string.activated1);
                            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
                            imgStatus.setVisibility(View.GONE);
                            loadOrdersApi("");
                            pb.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                        } else if (status.equals("0")) {
                            tvStatus.setText(getResources().getString(R.string.pending11));
                        }
                        Dashboard.setPREF_logistics_status(getActivity(), status);
                        detailsBar.setVisibility(View.GONE);
                        imgStatus.setVisibility(View.GONE);
                        RemarksRv.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        topBar.performClick();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        progressDialog.dismiss();
                        Dashboard.setPREF_logistics_status(getActivity(), status);
                    }
                });
        } else {
            applyForLogistisRv.setVisibility(View.VISIBLE);
            topBar.performClick();
            searchRv.setVisibility(View.GONE);
        }
        // The flags are read again here so they reflect the preferences as they stand at the end
        // of the refresh.
        String isBankInfoExists1 = Dashboard.getPREF_BankInfoExists(getActivity());
        String isCnicInfoExists1 = Dashboard.getPREF_CnicInfoAdded(getActivity());
        if (isCnicInfoExists1.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;
        }
        if (isBankInfoExists1.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }
        if (isAgreedToTerms)
            checkbox.setChecked(true);
        else checkbox.setChecked(false);

    }

    /**
     * Builds the booked-packet list from Firestore orders, newest order_id first. A document is
     * listed when it has trackingNumber and booked_packet, booked_packet contains "true", and its
     * gateway_id contains the current id or is absent. Each listed document adds one entry to
     * every parallel list and an unchecked GenLoadSheetModel, so positions line up across idList,
     * the display lists and generateList.
     */
    private void loadOrdersData() {
        trackingNumberList = new ArrayList<>();
        OrderNumberList = new ArrayList<>();
        dateList = new ArrayList<>();
        priceList = new ArrayList<>();
        itemCountList = new ArrayList<>();
        statusList = new ArrayList<>();
        loadSheetSelectionAdapter = null;

        //Searching Start

        noRv.setVisibility(View.GONE);
        download.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), getResources().getString(R.string.Int), Toast.LENGTH_LONG).show();
        idList = new ArrayList<>();
        urllist = new ArrayList<>();
        OrderNumberList = new ArrayList<>();
        priceList = new ArrayList<>();
        itemCountList = new ArrayList<>();
        dateList = new ArrayList<>();
        statusList = new ArrayList<>();
        trakingStatus = new ArrayList<>();
        generateList = new ArrayList<>();

        db.collection("Business/" + number + "/orders/").orderBy("order_id", Query.Direction.DESCENDING).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<String> list = new ArrayList<>();
                            HashMap<String, String> map = new HashMap<>();
                            List<HashMap<String, Object>> cities = new ArrayList<>();
                            for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                                list.add(documentSnapshot.getId());
                                cities.add((HashMap<String, Object>) documentSnapshot.getData());
                            }
                            Log.d(AppSignatureHashHelper.TAG, list.toString());
                            if (cities.size() > 0) {
                                for (int i = 0; i < cities.size(); i++) {

                                    // Documents without both keys are skipped, so drafts that were
                                    // never booked do not reach the load-sheet list.
                                    if (cities.get(i).containsKey("trackingNumber") && cities.get(i).containsKey("booked_packet")) {
                                        String sTrackingNo = "";
                                        String booked_packet = (String) cities.get(i).get("booked_packet");

                                        if (booked_packet != null && booked_packet.contains("true")) {
                                            if (cities.get(i).containsKey("gateway_id")) {
                                                String gateway_id = (String) cities.get(i).get("gateway_id");
                                                // A contains test, so with gatewayId "3" an order
                                                // tagged "13" is listed as well.
                                                if (gateway_id != null && gateway_id.contains(gatewayId)) {
                                                    idList.add(list.get(i));
                                                    sTrackingNo = (String) cities.get(i).get("trackingNumber");
                                                    trackingNumberList.add((String) cities.get(i).get("trackingNumber"));
                                                    priceList.add((String) cities.get(i).get("amount"));
                                                    OrderNumberList.add((String) cities.get(i).get("order_id"));
                                                    dateList.add((String) cities.get(i).get("created_at"));
                                                    String statusList1 = (String) cities.get(i).get("status");
                                                    // tracking_status is kept only for rows whose status
                                                    // contains "11"; other rows get null at the same
                                                    // index so the lists stay aligned.
                                                    if (statusList1.contains("11")) {
                                                        String trakingStatus1 = (String) cities.get(i).get("tracking_status");
                                                        trakingStatus.add(trakingStatus1);
                                                    } else {
                                                        trakingStatus.add(null);
                                                    }
                                                    statusList.add((String) cities.get(i).get("status"));
                                                    urllist.add("https://media.example/148811234127245499.jpg");
                                                    ArrayList<HashMap> itemsList = new ArrayList<>();
                                                    int itemCouny = ((ArrayList) cities.get(i).get("items")).size();
                                                    itemCountList.add((String) cities.get(i).get("products_count"));
                                                    GenLoadSheetModel genLoadSheetModel = new GenLoadSheetModel();
                                                    genLoadSheetModel.setTrackingID(sTrackingNo);
                                                    genLoadSheetModel.setOrderId(list.get(i));
                                                    genLoadSheetModel.setChecked(false);

                                                    generateList.add(genLoadSheetModel);
                                                }
                                            } else {
                                                idList.add(list.get(i));
                                                sTrackingNo = (String) cities.get(i).get("trackingNumber");
                                                trackingNumberList.add((String) cities.get(i).get("trackingNumber"));
                                                priceList.add((String) cities.get(i).get("amount"));
                                                OrderNumberList.add((String) cities.get(i).get("order_id"));
                                                dateList.add((String) cities.get(i).get("created_at"));
                                                String statusList1 = (String) cities.get(i).get("status");
                                                if (statusList1.contains("11")) {
                                                    String trakingStatus1 = (String) cities.get(i).get("tracking_status");
                                                    trakingStatus.add(trakingStatus1);
                                                } else {
                                                    trakingStatus.add(null);
                                                }
                                                statusList.add((String) cities.get(i).get("status"));
                                                urllist.add("https://media.example/148811234127245499.jpg");
                                                ArrayList<HashMap> itemsList = new ArrayList<>();
                                                int itemCouny = ((ArrayList) cities.get(i).get("items")).size();
                                                itemCountList.add((String) cities.get(i).get("products_count"));

                                                GenLoadSheetModel genLoadSheetModel = new GenLoadSheetModel();
                                                genLoadSheetModel.setTrackingID(sTrackingNo);
                                                genLoadSheetModel.setOrderId(list.get(i));
                                                genLoadSheetModel.setChecked(false);

                                                generateList.add(genLoadSheetModel);
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                }
                            }

                        }

                        // The adapter is also set when the task failed; the lists were emptied at
                        // the start, so the branch below then shows the no-order text.
                        LinearLayoutManager verticalLayoutmanager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        rcv.setLayoutManager(verticalLayoutmanager3);
                        rcv.setVisibility(View.VISIBLE);
                        // Ticked rows mark their entries of generateList, which Generate sends.
                        loadSheetSelectionAdapter = new LoadSheetSelectionAdapter(3, trackingNumberList, OrderNumberList, getActivity(), dateList, priceList, itemCountList, statusList, "0", new ordersInterface() {
                            @Override
                            public void details(int position) {
                                Intent intent = new Intent(getActivity(), OrderDetail.class);
                                intent.putExtra("id", idList.get(position));
                                startActivity(intent);
                            }

                            @Override
                            public void acceptOrder(String orderDesc) {

                            }

                            @Override
                            public void cancelOrder(int position) {

                            }
                        }, trakingStatus, generateList);

                        rcv.setAdapter(loadSheetSelectionAdapter);


                        // Visibility depends on trackingNumberList alone, which grows together
                        // with every other parallel list.
                        if (trackingNumberList != null && trackingNumberList.size() > 0) {
                            noRv.setVisibility(View.GONE);
                            download.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                        } else {
                            pb.setVisibility(View.GONE);
                            download.setVisibility(View.GONE);
                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(getResources().getString(R.string.no_order_found));
                        }
                    }
                });


        //Searching Ends

    }

    /**
     * Loads page one of the orders for a status from the backend, using the current date range. A
     * null or blank status is sent as "0". The All button is highlighted on every call, the list
     * is emptied before the request, and paging fields are taken from the response.
     */
    private void loadOrdersApi(final String sStatus1) {

        this.sStatus = sStatus1;

        if (sStatus1 == null || sStatus1.trim().length() == 0) {

            this.sStatus = "0";
        }

        All.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
        All.setTextColor(Color.parseColor("#ffffff"));

        PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        PickupRequestSent.setTextColor(Color.parseColor("#808080"));

        Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Dispatched.setTextColor(Color.parseColor("#808080"));

        ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        ArrivedatStation.setTextColor(Color.parseColor("#808080"));

        AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        AssigntoCourier.setTextColor(Color.parseColor("#808080"));

        Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Pending.setTextColor(Color.parseColor("#808080"));

        Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Missroute.setTextColor(Color.parseColor("#808080"));

        BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        BeingReturn.setTextColor(Color.parseColor("#808080"));

        Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Returnedtoshipper.setTextColor(Color.parseColor("#808080"));

        Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Refused.setTextColor(Color.parseColor("#808080"));

        Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Delivered.setTextColor(Color.parseColor("#808080"));


        searchRv.setVisibility(View.VISIBLE);
        rcv.setAdapter(null);
        noRv.setVisibility(View.GONE);
        download.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        paymentOrderModelArrayList.clear();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://shop-backend.example/api/orders/getAllOrderDetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            idList = new ArrayList<>();
                            urllist = new ArrayList<>();
                            OrderNumberList = new ArrayList<>();
                            priceList = new ArrayList<>();
                            itemCountList = new ArrayList<>();
                            dateList = new ArrayList<>();
                            statusList = new ArrayList<>();
                            trakingStatus = new ArrayList<>();

                            paymentOrderModelArrayList.clear();
                            paymentOrderModelArrayList = new ArrayList<>();

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("data");
                                // Paging fields come from data.last_page and data.current_page;
                                // the scroll listener compares them before asking for another
                                // page.
                                if (data.has("last_page")) {
                                    lastPage = data.getInt("last_page");
                                }
                                if (data.has("current_page")) {
                                    currentPage = data.getInt("current_page");
                                }

                                // The count text is built the same way for zero and non-zero
                                // counts; only the zero case catches a missing string resource.
                                if (jsonObject.has("shipper_advice_orders_count")) {
                                    int shipperAdviceCount = jsonObject.getInt("shipper_advice_orders_count");

                                    if (shipperAdviceCount == 0) {

                                        try {
                                            tvCount.setText(getResources().getString(R.string.shipperAdvice) + " (" + shipperAdviceCount + ")");
                                        } catch (Resources.NotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        tvCount.setText(getResources().getString(R.string.shipperAdvice) + " (" + shipperAdviceCount + ")");

                                    }

                                } else {
                                    tvCount.setText(getResources().getString(R.string.shipperAdvice) + " (0" + ")");

                                }

                                // Rows are parsed only when the response carries
                                // returned_order_count; without that key the adapter cleared above
                                // stays empty.
                                if (jsonObject.has("returned_order_count")) {
                                    jsonObject.has("lost_order_cpunt");

                                    if (jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            PaymentOrderModel paymentOrderModel = new PaymentOrderModel();

                                            paymentOrderModel.setPriceList((String) jsonObject1.get("price"));
                                            String orderId = (String) jsonObject1.get("order_id");
                                            paymentOrderModel.setId(orderId);
                                            paymentOrderModel.setOrderNumberList((String) jsonObject1.get("tracking_no"));
                                            String total_orders = ((String) jsonObject1.get("items"));
                                            paymentOrderModel.setItemCountList(total_orders);
                                            paymentOrderModel.setGateway(gatewayId);


                                            String dateList1 = (String) jsonObject1.get("created_at");

                                            // buyer_number and buyer_name are optional; a present
                                            // but unreadable value becomes a single space.
                                            if (jsonObject1.has("buyer_number")) {
                                                try {
                                                    String buyer_number = jsonObject1.getString("buyer_number");

                                                    paymentOrderModel.setBuyer_number(buyer_number);
                                                } catch (JSONException e) {
                                                    paymentOrderModel.setBuyer_number(" ");

                                                    e.printStackTrace();
                                                }
                                            }

                                            if (jsonObject1.has("buyer_name")) {
                                                try {
                                                    String buyer_name = jsonObject1.getString("buyer_name");

                                                    paymentOrderModel.setBuyer_name(buyer_name);
                                                } catch (JSONException e) {
                                                    paymentOrderModel.setBuyer_name(" ");

                                                    e.printStackTrace();
                                                }
                                            }

                                            // Only the status "14" list reads shipper-advice
                                            // fields, and only when shipper_advice is present: a
                                            // value of "2" disallows advice and any other value
                                            // allows it; a missing confirm or remarks value
                                            // becomes a single space.
                                            if (sStatus.equals("14")) {
                                                if (jsonObject1.has("shipper_advice")) {

                                                    if (jsonObject1.getString("shipper_advice").equals("2")) {
                                                        paymentOrderModel.setIsShipperAdviceAllowed(false);
                                                    } else {
                                                        paymentOrderModel.setIsShipperAdviceAllowed(true);

                                                    }
                                                if (jsonObject1.has("shipper_advice_return_confirm")) {

                                                    paymentOrderModel.setShipper_advice_return_confirm(jsonObject1.getString("shipper_advice_return_confirm"));
                                                }else {
                                                    paymentOrderModel.setShipper_advice_return_confirm(" ");
                                                }
                                                if (jsonObject1.has("shipper_advice_remarks")) {

                                                    paymentOrderModel.setShipper_advice_remarks(jsonObject1.getString("shipper_advice_remarks"));
                                                }else {
                                                    paymentOrderModel.setShipper_advice_remarks(" ");
                                                }
                                                }

                                            }
                                            try {

                                                String newString = dateFormat("dd-MM-yyyy hh:mm aaa", "dd MMM, yyyy hh:mm aaa", dateList1);
                                                paymentOrderModel.setDateList(newString);
                                            } catch (Exception ex) {
                                                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                                                paymentOrderModel.setDateList(dateList1);
                                            }
                                            String trackId = "";
                                            try {
                                                // external_reference_no goes through String.valueOf,
                                                // so a number or JSON null becomes text; a missing
                                                // key leaves an empty reference.
                                                trackId = String.valueOf(jsonObject1.get("external_reference_no"));

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            paymentOrderModel.setReference(trackId);
                                            String statusList1 = (String) jsonObject1.get("status");

                                            paymentOrderModel.setStatusList(statusList1);


                                            String trakingStatus1 = (String) jsonObject1.get("courier_status");
                                            paymentOrderModel.setTrakingStatus(trakingStatus1);
                                            paymentOrderModelArrayList.add(paymentOrderModel);

                                            // The adapter is created once, after the last row,
                                            // with the requested status passed to it.
                                            if (i == jsonArray.length() - 1) {

                                                LinearLayoutManager verticalLayoutmanager3 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                                rcv.setLayoutManager(verticalLayoutmanager3);
                                                adapter1 = null;
                                                adapter1 = new LogisticsAllOrdersAdapter(getActivity(), sStatus, 0, paymentOrderModelArrayList, new ordersInterface() {
                                                    @Override
                                                    public void acceptOrder(String trackingNumber) {


                                                    }

                                                    @Override
                                                    public void details(int pos) {

                                                        try {
                                                            String OrderId = paymentOrderModelArrayList.get(pos).getId();
                                                            Intent i = new Intent(getActivity(), OrderDetail.class);
                                                            i.putExtra("id", OrderId);
                                                            startActivity(i);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    // The adapter's cancel action opens the
                                                    // shipper-advice sheet for that row rather than
                                                    // cancelling the order.
                                                    @Override
                                                    public void cancelOrder(int pos) {
                                                        try {
                                                            PaymentOrderModel order = paymentOrderModelArrayList.get(pos);

                                                            showShipperBottomSheet(order);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                });
                                                rcv.setAdapter(adapter1);
                                                rcv.setVisibility(View.VISIBLE);
                                                pb.setVisibility(View.GONE);
                                                pbNew.setVisibility(View.GONE);
                                                if (paymentOrderModelArrayList != null && paymentOrderModelArrayList.size() > 0) {
                                                    download.setVisibility(View.VISIBLE);
                                                    noRv.setVisibility(View.GONE);
                                                } else {

                                                    download.setVisibility(View.GONE);
                                                    noRv.setVisibility(View.VISIBLE);
                                                    tvNo.setText(getResources().getString(R.string.no_order_found));
                                                    pb.setVisibility(View.GONE);
                                                }
                                            }

                                        }
                                    } else {

                                        download.setVisibility(View.GONE);
                                        pb.setVisibility(View.GONE);
                                        noRv.setVisibility(View.VISIBLE);
                                        tvNo.setText(getResources().getString(R.string.no_order_found));
                                        pbNew.setVisibility(View.GONE);

                                    }
                                }
                            } catch (Exception e) {
                                pb.setVisibility(View.GONE);
                                pbNew.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            pb.setVisibility(View.GONE);
                            pbNew.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", gatewayId);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                params.put("status_id", sStatus);
                params.put("os", "1");

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        // Timeout of 300000 ms with no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);

    }

    /**
     * Opens the shipper-advice sheet for one order with its price, id, buyer, tracking number,
     * reference, gateway and advice fields. The sheet's request callback calls requestAttempt with
     * dropoff_future as status, dropoffStatus as remarks and industrialDropOffDate as tracking
     * number.
     */
    private void showShipperBottomSheet(PaymentOrderModel order) {
        ShipperAdviceBottomSheet shipperAdviceBottomSheet = new ShipperAdviceBottomSheet(getActivity(), order.getPriceList(), order.getId(), order.getBuyer_name(), order.getBuyer_number(), "",
               order.getOrderNumberList() , order.getReference(), gatewayId, order.getIsShipperAdviceAllowed(),order.getShipper_advice_return_confirm(),order.getShipper_advice_remarks(),order.getDateList(),new shipperAdviceInterface() {
            @Override
            public void orderDetails(String id) {
                Intent i = new Intent(getActivity(), OrderDetail.class);
                i.putExtra("id", id);
                startActivity(i);
            }

            @Override
            public void sendShipperAdviceRequest(String dropoff_future, String dropoffStatus, String industrialDropOffDate,String selectedShipperAdviceStatus) {

                {

                    int remarksLength = dropoff_future.length();

                    requestAttempt(dropoff_future, dropoffStatus, industrialDropOffDate);
                }

            }


        });

        shipperAdviceBottomSheet.setCancelable(false); // avoid bottomsheet cancel on outside touch
        // Shown through the activity's fragment manager rather than this fragment's child manager.
        shipperAdviceBottomSheet.show(getActivity().getSupportFragmentManager(), "shipperAdviceBottomSheet");
    }

    /**
     * Fetches the next page for the current status and appends it to the static list, then
     * notifies adapter1. currentPage is advanced before the request so getParams sends the new
     * page number; the response then overwrites it with data.current_page. Example: after page 1
     * of 3 the request asks for page 2.
     */
    private void loadPaginatedData() {
        if (currentPage != lastPage) {
            isPageLoading = true;
            pbBottom.setVisibility(View.VISIBLE);
            currentPage = 1 + currentPage;
            noRv.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
            StringRequest postRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/getAllOrderDetail",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Cleared first, on success and failure alike, so the scroll listener
                            // can ask again.
                            isPageLoading = false;
                            if (response.contains("200")) {
                                pbBottom.setVisibility(View.GONE);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject dataObj = jsonObject.getJSONObject("data");
                                    JSONArray dataArray = dataObj.getJSONArray("data");
                                    if (dataObj.has("last_page")) {
                                        lastPage = dataObj.getInt("last_page");
                                    }
                                    if (dataObj.has("current_page")) {
                                        currentPage = dataObj.getInt("current_page");
                                    }
                                    if (dataArray.length() > 0) {
                                        for (int i = 0; i < dataArray.length(); ++i) {
                                            JSONObject dataObj1 = dataArray.getJSONObject(i);
                                            PaymentOrderModel p = new PaymentOrderModel();
                                            p.setPriceList((String) dataObj1.get("price"));
                                            p.setId((String) dataObj1.get("order_id"));
                                            p.setOrderNumberList((String) dataObj1.get("tracking_no"));
                                            p.setItemCountList((String) dataObj1.get("items"));

                                            String date = "";
                                            date = (String) dataObj1.get("created_at");
                                            try {
                                                date = dateFormat("dd-MM-yyyy hh:mm aaa", "dd MMM, yyyy hh:mm aaa", date);
                                                p.setDateList(date);
                                            } catch (Exception e) {
                                                pbBottom.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                                p.setDateList(date);
                                            }
                                            p.setStatusList((String) dataObj1.get("status"));
                                            p.setTrakingStatus((String) dataObj1.get("courier_status"));
                                            paymentOrderModelArrayList.add(p);
                                            if (i == dataArray.length() - 1) {
                                                // Notifying once after the last row redraws the list
                                                // once per page.
                                                adapter1.notifyDataSetChanged();
                                                pbBottom.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        pbBottom.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    pbBottom.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isPageLoading = false;
                    try {
                        pbBottom.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", number);
                    params.put("gateway_id", gatewayId);
                    params.put("os", "1");
                    // sStatus is null only before the first loadOrdersApi call; in that case "0"
                    // is sent.
                    if (sStatus != null) {
                        params.put("status_id", sStatus);
                    } else {
                        params.put("status_id", "0");
                    }
                    params.put("page", String.valueOf(currentPage));
                    return params;
                }
            };
            RequestQueue rMyAccount = Volley.newRequestQueue(getActivity());
            postRequest.setShouldCache(false);
            rMyAccount.add(postRequest);
        }
    }

    /**
     * Resets paging to 0 and 0 before loading a status, so scrolling does not request pages of the
     * previous filter until the new response sets the fields.
     */
    private void loadFilteredData(String sStatus) {
        rcv.setAdapter(null);
        download.setVisibility(View.VISIBLE);
        noRv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        currentPage = 0;
        lastPage = 0;
        loadOrdersApi(sStatus);
    }

    //Filters for ...
    public void filter(int position) {

        if (position == 0) {
            filter = "All";
            All.performClick();
            txSpinnerText.setText(getResources().getString(R.string.All));
        } else if (position == 1) {
            filter = "this";
            PickupRequestSent.performClick();
            txSpinnerText.setText(getResources().getString(R.string.pickup_request_sent));
        } else if (position == 2) {
            filter = "this";
            Dispatched.performClick();
            txSpinnerText.setText(getResources().getString(R.string.dispatched));
        } else if (position == 3) {
            filter = "this";
            AssigntoCourier.performClick();
            txSpinnerText.setText(getResources().getString(R.string.assign_to_courier));
        } else if (position == 4) {
            filter = "this";
            Pending.performClick();
            txSpinnerText.setText(getResources().getString(R.string.pending));
        } else if (position == 5) {
            filter = "this";

            Missroute.performClick();
            txSpinnerText.setText(getResources().getString(R.string.missroute));
        } else if (position == 6) {
            filter = "this";
            BeingReturn.performClick();
            txSpinnerText.setText(getResources().getString(R.string.being_return));
        } else if (position == 7) {
            filter = "this";
            Returnedtoshipper.performClick();
            txSpinnerText.setText(getResources().getString(R.string.return_to_shipper));

        } else if (position == 8) {
            filter = "this";
            Refused.performClick();
            txSpinnerText.setText(getResources().getString(R.string.refused_by_customer));

        } else if (position == 9) {
            filter = "this";
            Delivered.performClick();
            txSpinnerText.setText(getResources().getString(R.string.delivered));
        }

    }

    //On Searching...
    private void searchFunc(String newText) {
        // Filters the current adapter's rows in place through its Filter; nothing happens before
        // the first adapter exists.
        if (adapter1 != null) {
            adapter1.getFilter().filter(newText);
        }
    }

    //To convert english Date...
    public String dateFormat(String old_date_format1, String new_date_format, String old_date) {
        // Reformats a date string from one SimpleDateFormat pattern to another in the default
        // locale; unparseable input is logged and returned unchanged. Example with the patterns
        // used here: day 07, month 11 at 03:45 PM becomes "07 Nov" followed by the year and the
        // same time, in an English locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(old_date_format1, Locale.getDefault());
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(new_date_format, Locale.getDefault());

        String formatted = old_date;
        try {
            Date date = dateFormat.parse(old_date);

            if (date != null) {
                formatted = dateFormat2.format(date);
            }
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return formatted;
    }

    //Date picker for Start Date...
    private void chooseDateStart() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();

        if (startDate != null) {

            // The fixed default start counts as not chosen: it becomes null here, so the picker
            // opens on today until the user picks a start, and on the chosen date after that.
            if (startDate.equals("2022-01-1")) {
                startDate = null;
            }
        }
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsedData = null;
            try {
                parsedData = sourceDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (parsedData != null) {
                c.setTime(parsedData);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Day and month are zero-padded so the result is yyyy-MM-dd. The picker's
                        // month is zero-based, so day 5 of month index 2 gives "03" and "05".
                        if (dayOfMonth < 10) {
                            paddedDay = String.valueOf(dayOfMonth);
                            paddedDay = "0" + paddedDay;
                        } else {
                            paddedDay = String.valueOf(dayOfMonth);
                        }

                        if ((monthOfYear + 1) < 10) {
                            paddedMonth = String.valueOf(monthOfYear + 1);
                            paddedMonth = "0" + paddedMonth;
                        } else {
                            paddedMonth = String.valueOf(monthOfYear + 1);
                        }

                        startDate = year + "-" + paddedMonth + "-" + paddedDay;
                        // The display text comes from the activity's dateFormat_month_eng, so the
                        // host activity must be a ParentClass or the cast throws.
                        txDateStart.setText(((ParentClass) getActivity())
                                .dateFormat_month_eng("yyyy-MM-dd",
                                        "dd MMM yy", startDate));

                        isStartAdded = true;

                        // Reloads only once an end date has also been picked; the first pick of
                        // either bound only stores it.
                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isEndAdded) {

                            loadDateWiseData(false);
                        }

                    }
                }, mYear, mMonth, mDay);


        //Start date can not be after the chosen end date...
        Date enddd = null;
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsedData = null;
            try {
                parsedData = sourceDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (parsedData != null) {
                enddd = parsedData;

                // The start cannot go past the current end date; the minimum is a fixed
                // epoch-millisecond value.
                datePickerDialog.getDatePicker().setMaxDate(enddd.getTime());
            }
        }
        datePickerDialog.getDatePicker().setMinDate(1167591600000L);
        if (enddd != null) {
            datePickerDialog.getDatePicker().setMaxDate(enddd.getTime());
        }

        datePickerDialog.setMessage(getString(R.string.start));
        datePickerDialog.show();
    }

    //Date picker for End Date...
    private void chooseEndDate() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();

        // Opens on the current end date, which is today unless the user picked another one.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsedData = null;
            try {
                parsedData = sourceDateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (parsedData != null) {
                c.setTime(parsedData);
            }
        }
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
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

                        if ((monthOfYear + 1) < 10) {
                            paddedMonth = String.valueOf(monthOfYear + 1);
                            paddedMonth = "0" + paddedMonth;
                        } else {
                            paddedMonth = String.valueOf(monthOfYear + 1);
                        }

                        endDate = year + "-" + paddedMonth + "-" + paddedDay;
                        txDateEnd.setText(((ParentClass) getActivity())
                                .dateFormat_month_eng("yyyy-MM-dd",
                                        "dd MMM yy", endDate));

                        isEndAdded = true;

                        if (startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0 && isStartAdded) {

                            loadDateWiseData(false);
                        }
                    }
                }, mYear, mMonth, mDay);


        //End date can not be before the chosen start date...
        Date startDateVar = null;
        if (startDate != null && !startDate.isEmpty()) {
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsedData = null;
            try {
                parsedData = sourceDateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (parsedData != null) {
                startDateVar = parsedData;
                // The end cannot come before the chosen start, and the maximum set below keeps it
                // from passing today.
                datePickerDialog.getDatePicker().setMinDate(startDateVar.getTime());
            }
        }
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.setMessage(getString(R.string.end));
        datePickerDialog.show();
    }

    private void loadDateWiseData(boolean selected) {

        // Replays the active filter by clicking its button in the flag order, or btnAll when no
        // flag is set, and then refreshes the counts for the new date range.
        if (isAll) {
            btnAll.performClick();
        } else if (isPending) {
            Pending.performClick();
        } else if (isDelivered) {
            Delivered.performClick();
        } else if (isReturned) {
            Returnedtoshipper.performClick();
        } else if (isBooked) {
            Dispatched.performClick();
        } else if (isPickedUp) {
            PickupRequestSent.performClick();
        } else if (isDeliveryInTransit) {
            ArrivedatStation.performClick();
        } else if (isAwaitingShipperAdvice) {
            AssigntoCourier.performClick();
        } else if (isReturnInTransit) {
            BeingReturn.performClick();
        } else if (isLost) {
            loadLostOrders();
        } else {
            btnAll.performClick();
        }
        loadStats();
    }

    /**
     * Fetches per-status counts for the current range into the int fields. Each count is cast to
     * Integer, so a count sent as a string or a long throws ClassCastException; the outer catch
     * takes it and leaves that count and the ones after it unchanged.
     */
    private void loadStats() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/courier-order-count",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                if (jsonObject.has("all_order_count")) {
                                    try {
                                        all_order_count = (Integer) jsonObject.get("all_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (jsonObject.has("booked_order_count")) {
                                    try {
                                        booked_order_count = (Integer) jsonObject.get("booked_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (jsonObject.has("picked_up_order_count")) {
                                    try {
                                        picked_up_order_count = (Integer) jsonObject.get("picked_up_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (jsonObject.has("deliveryIn_transit_order_count")) {
                                    try {
                                        deliveryIn_transit_order_count = (Integer) jsonObject.get("deliveryIn_transit_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (jsonObject.has("awaiting_shipper_order_count")) {
                                    try {
                                        awaiting_shipper_order_count = (Integer) jsonObject.get("awaiting_shipper_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (jsonObject.has("returnIn_transit_order_count")) {
                                    try {
                                        returnIn_transit_order_count = (Integer) jsonObject.get("returnIn_transit_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (jsonObject.has("delivered_order_count")) {
                                    try {
                                        delivered_order_count = (Integer) jsonObject.get("delivered_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (jsonObject.has("returned_order_count")) {
                                    try {
                                        returned_order_count = (Integer) jsonObject.get("returned_order_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // lost_order_cpunt is read only when returned_order_count is
                                    // present.
                                    if (jsonObject.has("lost_order_cpunt")) {
                                        try {
                                            lost_order_cpunt = (Integer) jsonObject.get("lost_order_cpunt");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Clears the load-sheet guard on a stats network error as well.
                    isRequestUnderProcess = false;
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", gatewayId);
                params.put("start_date", startDate);
                params.put("end_date", endDate);
                return params;
            }
        };
        RequestQueue rMyAccount = Volley.newRequestQueue(getActivity());
        // Timeout of 450000 ms with no retries.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(450000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        rMyAccount.add(postRequest);
    }

    private void loadLostOrders() {

        // Selects the lost filter: only isLost stays true, btnAll is highlighted over btnGenerate
        // and status "16" is loaded.
        isLost = true;
        //assigning default values to all flags of date wise...
        isPending = false;
        isAll = false;
        isDelivered = false;
        isReturned = false;
        isBooked = false;
        isPickedUp = false;
        isDeliveryInTransit = false;
        isAwaitingShipperAdvice = false;
        isReturnInTransit = false;

        //Setting design...
        btnAll.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
        btnAll.setTextColor(Color.parseColor("#ffffff"));
        btnGenerate.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        btnGenerate.setTextColor(Color.parseColor("#808080"));


        rcv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        loadOrdersApi("16");
    }

    /**
     * Asks the order endpoint for every row of the current status and range with csv set to true,
     * builds one OrdersModel per row and calls createCsv after the last one. The progress dialog
     * stays open until createCsv finishes or an error path dismisses it.
     */
    private void getAllDateForCSV() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        ordersModelArrayListCSV.clear();

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/orders/getAllOrderDetail", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                if (s.contains("200")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Here data is read as an array at the top level of the response.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                OrdersModel ordersModel=new OrdersModel();
                                ordersModel.setPriceList((String) jobj.get("price"));
                                ordersModel.setTrackingNum((String) jobj.get("tracking_no"));
                                ordersModel.setOrderNumberList((String) jobj.get("order_id"));
                                // Optional fields fall back: weight to an empty string and
                                // shipment_type to "0"; other missing optional fields are left
                                // unset on the model.
                                String weight = "";
                                try {
                                    weight = jobj.getString("weight");

                                    } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                                ordersModel.setWeight(weight);
                                try {
                                    ordersModel.setType(jobj.getString("shipment_type"));
                                } catch (JSONException e) {
                                    ordersModel.setType("0");
                                    e.printStackTrace();
                                }
                                try {
                                    ordersModel.setDeliveryCharges(String.valueOf(jobj.getString("delivery_charges")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    ordersModel.setOtherCharges(String.valueOf(jobj.getString("other_charges")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    ordersModel.setDestination(String.valueOf(jobj.getString("destination")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    ordersModel.setCourierDate(String.valueOf(jobj.getString("status_date")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    ordersModel.setOrderType(String.valueOf(jobj.getString("shipment_type")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ordersModel.setItemCountList((String) jobj.get("items"));
                                ordersModel.setPaymentType((String) jobj.get("payment_mode"));
                                ordersModel.setCustomerName((String) jobj.get("buyer_name"));
                                ordersModel.setCustomerPhone((String) jobj.get("buyer_number"));
                                // An external_reference_no whose text contains "FALSE", or a
                                // missing one, becomes "N/A".
                                if (jobj.has("external_reference_no")) {
                                    if (jobj.get("external_reference_no").toString().contains("FALSE")) {
                                        ordersModel.setExternalRef("N/A");

                                    } else {
                                        ordersModel.setExternalRef((String) jobj.get("external_reference_no"));
                                    }
                                } else {
                                    ordersModel.setExternalRef("N/A");
                                }
                                String datetime=(String) jobj.get("created_at");
                                try {
                                    datetime=  dateFormat("dd-MM-yyyy hh:mm aaa", "dd MMM, yyyy hh:mm aaa",
                                            datetime);
                                    ordersModel.setDateList(datetime);
                                }catch (Exception e){
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    ordersModel.setDateList(datetime);
                                }

                                ordersModel.setStatusList((String) jobj.get("status"));
                                ordersModel.setNewTrackingStatus((String) jobj.get("courier_status"));
                                try {
                                    ordersModel.setCourierStatus(String.valueOf(jobj.getString("tracking_status")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                ordersModelArrayListCSV.add(ordersModel);
                                // Write the file once the last order has been parsed
                                if(i==jsonArray.length()-1){
                                    try {
                                        createCsv();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                        else{
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }


                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {

                    progressDialog.dismiss();

                    Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating Map String Params.
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);
                params.put("gateway_id", gatewayId);
                params.put("start_date", startDate);
                params.put("end_date", endDate);

                // sStatus is the status of the last list load, so the export follows the filter on
                // screen.
                params.put("status_id", sStatus);
                params.put("csv", "true");
                params.put("os", "1");

                return params;
            }

        };

        // The queue is built on the application context rather than the activity.
        RequestQueue rQueue = Volley.newRequestQueue(getActivity().getApplicationContext());

        //Adding retry policy and disabling caching for the volley request.

        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(

                500000,

                0,

                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyStringRequest.setShouldCache(false);
        rQueue.add(MyStringRequest);
    }

    /**
     * Writes ordersModelArrayListCSV to a csv folder under the public Documents directory as
     * AllOrdersList plus today's date, with a 16-column header. After the last row it dismisses
     * the dialog, closes the writer and hands the file to previewPdf. A failed write dismisses the
     * dialog from the IOException branch.
     */
    private void createCsv() {
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The permission request is asynchronous, so the writing below goes ahead at once whether
        // or not the user grants it.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(

                    getActivity(),
                    permissions,
                    1
            );
        }

        File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

        File folder = new File(baseDir, "csv");
        // Creates the folder when missing; the return value is not checked, and a missing folder
        // surfaces as an IOException when the file is opened.
        folder.mkdirs();
        try {
            Date c = Calendar.getInstance().getTime();
            // The file name carries today's date, and FileWriter truncates an existing file, so a
            // second export on the same day replaces the first.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c);
            String fileName = "AllOrdersList" + formattedDate + ".csv";

            File myFile = new File(folder, fileName);

            CSVWriter writer;

            try (FileWriter fw = new FileWriter(myFile)) {
                writer = new CSVWriter(fw);


                String[] header = {"Order", "Tracking", "Reference", "Customer Name", "Customer #", "Date", "Mode", "Shipment Type", "Weight", "Courier Status", "Tracking Status", "Courier Date", "Destination", "Amount", "Delivery Charges", "Other Charges"};
                writer.writeNext(header);
                for (int i = 0; i < ordersModelArrayListCSV.size(); i++) {
                    OrdersModel ordersModel = ordersModelArrayListCSV.get(i);
                    ordersModel.getNewTrackingStatus();

                    // Columns follow the header order; for example the tenth column, Courier
                    // Status, takes getNewTrackingStatus, which holds courier_status.
                    String data[] = {ordersModel.getOrderNumberList(), ordersModel.getTrackingNum(), ordersModel.getExternalRef(), ordersModel.getCustomerName(), ordersModel.getCustomerPhone(), ordersModel.getDateList(), ordersModel.getPaymentType(), ordersModel.getOrderType(), ordersModel.getWeight(),ordersModel.getNewTrackingStatus(),ordersModel.getCourierStatus(),ordersModel.getCourierDate(), ordersModel.getDestination(), ordersModel.getPriceList(), ordersModel.getDeliveryCharges(), ordersModel.getOtherCharges()};
                    writer.writeNext(data);
                    if (i == ordersModelArrayListCSV.size() - 1) {
                        progressDialog.dismiss();
                        writer.close();
                        previewPdf(getActivity(), myFile);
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

    /**
     * Opens the CSV through a FileProvider URI with read and write grants: a chooser when some app
     * handles text/comma-separated-values, otherwise a direct intent to one fixed package.
     * ActivityNotFoundException becomes a toast asking for a CSV viewer; other exceptions show
     * their message.
     */
    public void previewPdf(Context context, File file) {

        try {

            // The authority must match the FileProvider declared for the app, or getUriForFile
            // throws IllegalArgumentException, which the catch turns into a toast.
            Uri path = FileProvider.getUriForFile(getActivity(), "com.eldetec.digidukaan.fileprovider", file);

            PackageManager packageManager = getActivity().getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("text/comma-separated-values");
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "text/comma-separated-values");
                startActivity(Intent.createChooser(intent, "Open Report"));
            } else {
                // No CSV viewer matched, try Microsoft Office directly

                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "text/comma-separated-values");
                intent.setPackage("com.microsoft.office.officehubrow");
                startActivity(intent);
            }
        } catch (Exception e) {

            if (e instanceof ActivityNotFoundException) {

                Toast.makeText(getActivity(), "Download a CSV Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Posts a shipper-advice action for one tracking number. Both branches send the same fields to
     * the same endpoint and show the same success dialog; a status containing "return" only
     * decides which branch runs. Closing the success dialog reloads the awaiting-advice list
     * through AssigntoCourier.
     */
    public void requestAttempt(String status,String remarks,String trackingNo) {
ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.shipperadivex));
        progressDialog.setCancelable(false);
        if (status.contains("return")) {
progressDialog.show();
            progressDialog.show();
            String num = NewOTPActivity.getPREF_PhoneNumber(getActivity());

            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/courier/shipper_advice_action", new com.android.volley.Response.Listener<String>() {

                @Override

                public void onResponse(String s) {
                    // Any response text containing "200" counts as success.
                    if (s.toLowerCase().contains("200")) {

                        progressDialog.dismiss();
                        Dialog dialog = new Dialog(getActivity());
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.order_placed_succ);

                        TextView tv = dialog.findViewById(R.id.tv);
                        tv.setText(R.string.shipperadvice);
                        dialog.show();
                        ImageButton btn = dialog.findViewById(R.id.close);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                AssigntoCourier.performClick();

                                dialog.dismiss();
                            }
                        });

                    }

                    else {
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try {
                        progressDialog.dismiss();

                        Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    //Creating Map String Params.
                    Map<String, String> params = new HashMap<>();

                    // The phone is read again from NewOTPActivity preferences rather than taken
                    // from number.
                    params.put("phone", num);

                    params.put("gateway_id", gatewayId);
                    params.put("tracking_no", trackingNo);

                    params.put("shipper_advice_status", String.valueOf(status));
                    params.put("shipper_advice_remarks", remarks);
                    params.put("os", "1");

                    return params;
                }

            };


            RequestQueue rQueue = Volley.newRequestQueue(getActivity());

            MyStringRequest.setShouldCache(false);
            rQueue.add(MyStringRequest);
        }
        else{
            progressDialog.show();
            String num = NewOTPActivity.getPREF_PhoneNumber(getActivity());

            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/courier/shipper_advice_action", new com.android.volley.Response.Listener<String>() {

                @Override

                public void onResponse(String s) {
                    if (s.toLowerCase().contains("200")) {

                        progressDialog.dismiss();
                        Dialog dialog = new Dialog(getActivity());
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.order_placed_succ);
                        TextView tv = dialog.findViewById(R.id.tv);
                        tv.setText(R.string.shipperadvice);
                        dialog.show();
                        ImageButton btn = dialog.findViewById(R.id.close);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                AssigntoCourier.performClick();
                                dialog.dismiss();
                            }
                        });

                    }
                    else {
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    //Creating Map String Params.
                    Map<String, String> params = new HashMap<>();

                    params.put("phone", num);

                    params.put("gateway_id", gatewayId);
                    params.put("tracking_no", trackingNo);

                    params.put("shipper_advice_status", String.valueOf(status));
                    params.put("shipper_advice_remarks", remarks);
                    params.put("os", "1");
                    return params;
                }

            };


            RequestQueue rQueue = Volley.newRequestQueue(getActivity());

            MyStringRequest.setShouldCache(false);
            rQueue.add(MyStringRequest);

        }

    }

    /**
     * Yes or cancel confirmation; the given listener runs only on yes.
     */
    private void showConMessage(DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.areyousure)
                .setPositiveButton(R.string.yess, onClickListener)
                .setNegativeButton(R.string.cancelOnly, null)
                .create()
                .show();
    }

    /**
     * OK or cancel confirmation for a reattempt; the given listener runs only on OK.
     */
    private void showConReattempt(DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to reattempt this order?")
                .setPositiveButton(R.string.ok, onClickListener)
                .setNegativeButton(R.string.cancelOnly, null)
                .create()
                .show();
    }

   /**
    * Selects the picked-up flag, loads status "12" and highlights PickupRequestSent over the other
    * ten buttons.
    */
   private void pick() {
       isAll = false;
       isPending = false;
       isDelivered = false;
       isReturned = false;
       isLost = false;
       isBooked = false;
       isPickedUp = true;
       isDeliveryInTransit = false;
       isAwaitingShipperAdvice = false;
       isReturnInTransit = false;
       loadFilteredData("12");
       PickupRequestSent.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
       PickupRequestSent.setTextColor(Color.parseColor("#ffffff"));
       All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       All.setTextColor(Color.parseColor("#808080"));
       Dispatched.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Dispatched.setTextColor(Color.parseColor("#808080"));
       ArrivedatStation.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       ArrivedatStation.setTextColor(Color.parseColor("#808080"));
       AssigntoCourier.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       AssigntoCourier.setTextColor(Color.parseColor("#808080"));
       Pending.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Pending.setTextColor(Color.parseColor("#808080"));
       Missroute.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Missroute.setTextColor(Color.parseColor("#808080"));
       BeingReturn.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       BeingReturn.setTextColor(Color.parseColor("#808080"));
       Returnedtoshipper.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Returnedtoshipper.setTextColor(Color.parseColor("#808080"));
       Refused.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Refused.setTextColor(Color.parseColor("#808080"));
       Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
       Delivered.setTextColor(Color.parseColor("#808080"));
    }

    /**
     * Forwards a chosen city to the pickup sheet; it throws NullPointerException when no
     * book-a-packet click has created that sheet yet.
     */
    public void setSelectedCity(newCitiesModel newCitiesModel) {
bottomSheetForPickup.setSelectedCity(newCitiesModel);
    }

    private void SearchFunc(final String search) {
    }

    /**
     * Public entry point that selects the awaiting-advice filter through setSelection(14), which
     * clicks AssigntoCourier.
     */
    public void showShipperAdvice(){setSelection(14);}

    private void loadShiperAdvice() {
    }
}

/*
 * Runs a courier gateway's home screen: onCreate sets the header from the gateway id in the launch
 * extras, builds orders and load-sheet tabs, and wires status chips, search and popup menus.
 * Volley POSTs in loadOrdersApi and loadFilteredData fill the static paymentOrderModelArrayList
 * behind adapter1, while loadOrdersData reads booked orders from Firestore into parallel lists and
 * generateList, whose checked rows sendGenerateLoadSheetRequest posts. onResume re-reads
 * preferences and calls loadData, which refreshes the courier status from Firestore and picks
 * between the apply panel and the order list. The apply button posts to a shipper endpoint chosen
 * by gatewayId, and updateStatus stores the returned shipper id.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.LoadSheetSelectionAdapter;
import com.eldetec.digidukaan.Adapters.LoadSheetsAdapter;
import com.eldetec.digidukaan.Adapters.LogisticsAllOrdersAdapter;
import com.eldetec.digidukaan.Adapters.LogisticsViewPagerAdapter;
import com.eldetec.digidukaan.Adapters.OrderListAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.ShipperAdvice.ShipperAdvice;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.EmailVerificationBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.LeopardFilter;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.editBusiness;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.GenLoadSheetModel;
import com.eldetec.digidukaan.model.PaymentOrderModel;
import com.eldetec.digidukaan.model.loadSheetModels;
import com.eldetec.digidukaan.model.loadSheetTrModel;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.eldetec.digidukaan.model.orders;
import com.eldetec.digidukaan.payments.BankDetails;
import com.eldetec.digidukaan.payments.SeeBankDetails;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ParentClass; loadLanguage, isOnline, logFirebaseEvent and dateFormat are inherited,
 * since none of them is declared here. As the spinner listener it turns a selected position into a
 * label from items and records the index in position. Nearly all state sits in instance fields
 * that the Volley and Firestore callbacks read and rewrite on the main thread, and each loader
 * replaces its lists with new ones rather than editing them in place.
 */
public class LeopardHome extends ParentClass implements AdapterView.OnItemSelectedListener {

    /**
     * Static reference to a button of the activity; every onCreate and onResume points it at the
     * current instance's view, and onDestroy clears it while it still holds this one's.
     */
    public static Button btnGenerateLoad;
    /**
     * Static, so the value outlives this activity and is shared by every instance. onCreate
     * overwrites it from the launch extras, and the three apply methods set it again on success
     * ("3", "5" or "7"). Click handlers read it when they fire, not when they are wired, so the
     * book and advice buttons pass whatever it holds at that moment. The order, filter and
     * load-sheet HTTP requests send the literal "3" instead of this field.
     */
    public static String gatewayId = "3";
    public static boolean isLoadsheet;
    /**
     * Static model list for the HTTP order lists. loadFilteredData and loadOrdersApi clear it and
     * swap in a new list before parsing, and their row callbacks look the tapped order up through
     * this field, so a tap maps to an entry of the latest successful response.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayList = new ArrayList<>();
    /**
     * All through Delivered form the status chip row. Every chip handler in onCreate gives exactly
     * one chip the orange_round_button background with white text and the other ten the
     * roundedcornergray background with grey text, so adding a chip means adding it to all eleven
     * handlers and to loadOrdersApi.
     */
    Button All;
    Button ArrivedatStation;
    Button AssigntoCourier;
    Button BeingReturn;
    Button Delivered;
    Button Dispatched;
    EmailVerificationBottomSheet EmailBottomSheet;
    HorizontalScrollView Hsv;
    Button Missroute;
    Button Pending;
    Button PickupRequestSent;
    Button Refused;
    RelativeLayout RemarksRv;
    Button Returnedtoshipper;
    String accountIban;
    String accountName;
    String accountNumber;
    String accountTitle;
    /**
     * Adapter of the last HTTP order list, built by loadFilteredData or loadOrdersApi. searchFunc
     * filters only through it, so text search acts on those lists and not on the Firestore
     * selection list, which uses loadSheetSelectionAdapter.
     */
    LogisticsAllOrdersAdapter adapter1;
    RelativeLayout addBdetails;
    String address;
    RelativeLayout adviceRv;
    /**
     * Fragment for the first tab, created once in onCreate and given to the pager adapter. filter,
     * setSelectedCity and the book popup call into this same object, so it must stay the instance
     * the adapter received.
     */
    AllOrders allOrders;
    Button apply;
    RelativeLayout applyForLogistisRv;
    ImageButton back;
    String backUrl;
    String bankName;
    String bankname;
    ImageButton book;
    Button bookApacket;
    Button bookApacketNew;
    Button btnAll;
    Button btnGenerate;
    Button btnRateCard1;
    String businessNam;
    TextView call;
    ImageButton cancel;
    CheckBox checkbox;
    String city;
    RelativeLayout clearFilter;
    RelativeLayout clickAdvice;
    /**
     * Firestore client. Every read and write here addresses the business document named by number,
     * or its orders and load_sheet subcollections.
     */
    FirebaseFirestore db;
    RelativeLayout detailsBar;
    /**
     * Holds the load-sheet detail dialog from the latest row tap; each tap builds a new one, and
     * its close button dismisses whatever dialog the field holds when pressed.
     */
    Dialog dialogLoad;
    String email;
    String filter;
    String frontUrl;
    ImageView imBack;
    ImageView imFront;
    ImageView imgStatus;
    ImageView imvCour;
    boolean isAddressFound;
    boolean isAgreedToTerms;
    boolean isBankDetailExists;
    boolean isBankingVerified;
    boolean isBusinessInfoComplete;
    boolean isCNICverified;
    boolean isCnicDetailsExists;
    boolean isEmailFound;
    boolean isEmailVerified;
    boolean isInfoVisible;
    boolean isLeopardAllowed;
    boolean isMovexAllowed;
    boolean isOwnerNameFound;
    boolean isTraxAlllowed;
    /**
     * Labels that onItemSelected indexes by spinner position, in the same order as the chip row,
     * with "All" at index 0 and each other entry spelled like the status text its chip sends.
     */
    String[] items;
    ImageView keyEnd;
    LinearLayout linearAddDetails;
    LinearLayout linearAddress;
    LinearLayout linearBInfo;
    LinearLayout linearBack;
    LinearLayout linearBank;
    LinearLayout linearEmail;
    LinearLayout linearFront;
    LinearLayout linearIban;
    LinearLayout linearNumber;
    LinearLayout linearOwnerName;
    LinearLayout linearTitle;
    /**
     * Selection adapter built by loadOrdersData from the parallel lists and generateList; it is
     * set to null when a load starts and rebuilt when the Firestore query completes.
     */
    LoadSheetSelectionAdapter loadSheetSelectionAdapter;
    LoadSheets loadSheets;
    LoadSheetsAdapter loadSheetsAdapter;
    String logisticsStatus;
    ImageButton menuB;
    ImageButton more;
    Button moreBtn;
    RelativeLayout noRv;
    String number;
    ProgressBar pb;
    String phone;
    /**
     * Created only by the apply button. loadData declares a local dialog of the same name, so the
     * status fetch never shows or dismisses this one.
     */
    ProgressDialog progressDialog;
    Button rateCard;
    TextView rate_card;
    RecyclerView rcv;
    String remarks;
    RelativeLayout rvAddres;
    RelativeLayout rvBUpdate;
    RelativeLayout rvBadge;
    RelativeLayout rvCnic;
    RelativeLayout rvEmail;
    RelativeLayout rvSp;
    EditText search;
    RelativeLayout searchRv;
    Spinner sp;
    String stOwnerName;
    String status;
    TabLayout tabLayout;
    TextView termsand;
    TextView title1;
    RelativeLayout topBar;
    TextView tvAccountNumber;
    TextView tvAccountT;
    TextView tvAddress;
    TextView tvAddressMissing;
    TextView tvBankName;
    TextView tvBankingStatus;
    TextView tvBusinessName;
    TextView tvBusinessStatus;
    TextView tvCnicStatus;
    TextView tvEmail;
    TextView tvEmailMissing;
    TextView tvHead;
    TextView tvIban;
    TextView tvNameNotFound;
    TextView tvNo;
    TextView tvOwnerName;
    TextView tvPhone;
    TextView tvSp;
    TextView tvStatus;
    TextView txSpinnerText;
    TextView txtRemarks;
    ViewPager viewPager;
    /**
     * Raised by changeUpdateStatus, which also copies its argument into isRefreshRequired; nothing
     * in this class lowers it again.
     */
    public boolean isEmailVerificationRequestSent = false;
    /**
     * Guards the generate button: the click handler sets it before calling
     * sendGenerateLoadSheetRequest and both Volley callbacks clear it, so a second tap while the
     * POST is pending does nothing. If the server never answers, it stays set until Volley reports
     * the timeout as an error.
     */
    boolean isRequestUnderProcess = false;
    /**
     * Load sheets kept by loadSheets, in query order. Each entry records its document index as
     * mainPosition so that a row tap can re-read that document.
     */
    ArrayList<loadSheetModels> loadList = new ArrayList<>();
    /**
     * Scratch list of tracking and order number rows; loadSheets fills it per sheet and the row
     * tap rebuilds it before showing the detail dialog.
     */
    ArrayList<loadSheetTrModel> loadDetailList = new ArrayList<>();
    /**
     * Scratch holder for a document's order_detail array, reassigned for every document loadSheets
     * looks at and again on each row tap.
     */
    List<HashMap> order_detail = new ArrayList<>();
    ArrayList<orders> orders = new ArrayList<>();
    boolean isRequestSent = false;
    boolean isRefreshRequired = false;
    boolean isCallVisible = false;
    /**
     * idList and the lists declared after it are parallel: loadOrdersData appends exactly one
     * value to each of idList, trackingNumberList, priceList, OrderNumberList, dateList,
     * trakingStatus, statusList, urllist and itemCountList per kept document, so one row position
     * indexes all of them. The HTTP loaders only reset them.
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
     * One GenLoadSheetModel per row of the selection list, built unchecked by loadOrdersData and
     * passed to LoadSheetSelectionAdapter; sendGenerateLoadSheetRequest later reads isChecked from
     * these same objects.
     */
    ArrayList<GenLoadSheetModel> generateList = new ArrayList<>();
    /**
     * Last spinner position, written only by onItemSelected.
     */
    int position = 0;
    boolean isFirst = false;

    /**
     * Builds the screen in a fixed order: reads the phone number, calls loadLanguage, inflates the
     * layout, then looks up views and attaches listeners. Several listeners refer to views
     * assigned further down, such as rcv and rateCard; that works because they only run on a later
     * click, after onCreate has returned. onCreate calls no loader itself; data arrives through
     * onResume, which runs loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone number doubles as the business key: it names the Firestore document and is the
        // phone parameter of every POST, so it has to be read before any loader runs. onResume
        // re-reads it only when a city preference exists.
        number=NewOTPActivity.getPREF_PhoneNumber(this);
        // Called before setContentView, so whatever it configures is in place when the layout
        // inflates; onResume calls it again on every return to the screen.
        loadLanguage();
        setContentView(R.layout.activity_logistics_partners);
        topBar = findViewById(R.id.topBar);
        keyEnd = findViewById(R.id.img1);
        searchRv = findViewById(R.id.searchRv);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        rvBadge = findViewById(R.id.rvBadge);
        book = findViewById(R.id.book);
        bookApacketNew = findViewById(R.id.bookApacket);

        // gatewayId is read when the button is tapped, so the booking screen gets the id current
        // at that moment, including one changed by a later apply success.
        bookApacketNew.setOnClickListener(v -> {
            Intent intent = new Intent(LeopardHome.this,generic_book_a_packet.class);
            intent.putExtra("gID",gatewayId);
            startActivity(intent);
        });


        cancel = findViewById(R.id.cancel);
        search = findViewById(R.id.search);
        tvHead = findViewById(R.id.tvHead);
        clickAdvice = findViewById(R.id.clickAdvice);
        adviceRv = findViewById(R.id.adviceRv);
        // Opens the shipper advice screen for the current gatewayId. The menuB popup reaches this
        // through performClick, so both paths send the same extra.
        clickAdvice.setOnClickListener(v -> {
            Intent intent = new Intent(LeopardHome.this,ShipperAdvice.class);
            intent.putExtra("gID",gatewayId);
            startActivity(intent);
        });
        imvCour = findViewById(R.id.imv);
        rvSp = findViewById(R.id.spRv);
        allOrders = new AllOrders();
        loadSheets = new LoadSheets();
        // Tab order matters: index 0 is orders and index 1 is load sheets, and the "pos" and "des"
        // launch extras both jump to index 1.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.orders)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.load_sheets)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter receives the tab count, which is 2 after the two addTab calls, so the tabs
        // have to be added before this line.
        LogisticsViewPagerAdapter adapter = new LogisticsViewPagerAdapter(this,getSupportFragmentManager(), tabLayout.getTabCount(),allOrders,loadSheets);
        viewPager.setAdapter(adapter);
        menuB = findViewById(R.id.menuB);

        // Only the ShipperAdvice item is handled and it asks allOrders to show the advice; any
        // other item returns false. The book button itself is hidden by the second tab listener on
        // every tab selection.
        book.setOnClickListener(view -> {

            PopupMenu popupMenu = new PopupMenu(LeopardHome.this,book);
            popupMenu.inflate(R.menu.couriers_menu);
            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.ShipperAdvice) {
                    allOrders.showShipperAdvice();
                    return true;

                }

                return false;
            });
            popupMenu.show();
        });

        // Every item of shipper_menu has the same effect: it replays a click on clickAdvice, so
        // the advice screen opens with the current gatewayId.
        menuB.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(LeopardHome.this, menuB);
            popupMenu.inflate(R.menu.shipper_menu);
            popupMenu.setOnMenuItemClickListener(item -> {
                clickAdvice.performClick();
                return true;
            });
            popupMenu.show();
        });
        // Two-way link: swiping the pager updates the tab strip through
        // TabLayoutOnPageChangeListener, and the listener below moves the pager when a tab is
        // picked, so each control keeps the other in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A second tab listener that runs after the first; both of its branches hide the book
        // button, so after any tab selection the button is gone whichever page is showing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    if (viewPager.getCurrentItem() == 0) {
                        book.setVisibility(View.GONE);
                    } else {

                        book.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The gateway id comes from "gID" when present and from "id" otherwise. Without either
        // extra the static value is kept, which is "3" unless an earlier instance changed it.
        // Example: an intent with id "5" and no gID sets gatewayId to "5".
        Intent launchIntent = getIntent();
        if (launchIntent.hasExtra("id")||launchIntent.hasExtra("gID")) {

            if(launchIntent.hasExtra("gID")){
                gatewayId = launchIntent.getStringExtra("gID");
            }else{
                gatewayId = launchIntent.getStringExtra("id");
            }
            // "pos" only counts together with "id" or "gID"; it moves the pager to the load-sheets
            // page, and the page listener then selects the matching tab.
            if (launchIntent.hasExtra("pos")) {
                viewPager.setCurrentItem(1);

            }
            // Only the header changes per gateway: badge background, heading text and logo. Ids 3,
            // 5, 9, 13, 7, 15, 17, 19, 21 and 23 each have a branch, and any other id keeps the
            // layout's default header. The padding calls sit in try blocks that only print a stack
            // trace, so a failure there does not stop the rest of the branch.
            if (gatewayId.equals("3")) {
                try {
                    rvBadge.setPadding(5, 5, 5, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvHead.setText(getResources().getString(R.string.leopards_courier));
                rvBadge.setBackground(getResources().getDrawable(R.drawable.lep_bg));
                imvCour.setImageDrawable(getResources().getDrawable(R.drawable.leopard));
            } else if (gatewayId.equals("5")) {
                try {
                    rvBadge.setPadding(5, 5, 5, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvHead.setText(getResources().getString(R.string.trax_courier));
                rvBadge.setBackground(getResources().getDrawable(R.drawable.new_tx_bg));
                imvCour.setImageDrawable(getResources().getDrawable(R.drawable.trax_logo_white_new));
                // Multiplies the logo's pixels with the colorBlack resource. The filter stays on
                // imvCour, which is why the "7" branch can set it before setting the image.
                imvCour.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack), PorterDuff.Mode.MULTIPLY );

            } else if (gatewayId.equals("9")) {
                try {
                    rvBadge.setPadding(5, 5, 5, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvHead.setText(R.string.swyft_);
                rvBadge.setBackground(getResources().getDrawable(R.drawable.swyft_bg));
                imvCour.setImageDrawable(getResources().getDrawable(R.drawable.swyftlogo));


            }else if (gatewayId.equals("13")) {
                try {
                    rvBadge.setPadding(5, 5, 5, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvHead.setText(R.string.bluex);
                rvBadge.setBackground(getResources().getDrawable(R.drawable.bluex_bg));
                imvCour.setImageDrawable(getResources().getDrawable(R.drawable.bluex_log));
            }else if (gatewayId.equals("7")) {
                try {
                    rvBadge.setPadding(5, 5, 5, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rvBadge.setBackground(getResources().getDrawable(R.drawable.new_bg_mx));
                tvHead.setText(getResources().getString(R.string.movex_home));
                imvCour.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack), PorterDuff.Mode.MULTIPLY );
                imvCour.setImageDrawable(getResources().getDrawable(R.drawable.movexlogo));
            } else if (gatewayId.equals("15")) {
                try {
                    rvBadge.setPadding(5, 5, 5, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rvBadge.setBackground(getResources().getDrawable(R.drawable.mnp_bg));
                tvHead.setText(R.string.mnpN);

                imvCour.setImageDrawable(getResources().getDrawable(R.drawable.ic_mnp));
            }
            else if (gatewayId.equals("17")) {

                rvBadge.setBackground(getResources().getDrawable(R.drawable.bg_tcs));
                try {
                    rvBadge.setPadding(5, 5, 5, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvHead.setText("TCS");
                imvCour.setImageDrawable(getResources().getDrawable(R.drawable.tcslogo));
            }else if (gatewayId.equals("19")) {

                rvBadge.setBackground(getResources().getDrawable(R.drawable.bg_daak));
                try {
                    // Ids 19, 21 and 23 use zero padding where the other branches use 5 pixels on
                    // each side.
                    rvBadge.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvHead.setText("BarkRaftar");
                imvCour.setImageDrawable(getResources().getDrawable(R.drawable.daak_logo_2));
            }else if (gatewayId.equals("21")) {

                rvBadge.setBackground(getResources().getDrawable(R.drawable.bg_postex));
                try {
                    rvBadge.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvHead.setText("Daewoo");
                imvCour.setImageDrawable(getResources().getDrawable(R.drawable.daewoo));
            }else if (gatewayId.equals("23")) {

                try {
                    rvBadge.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Id 23 shows the same background, heading and logo as id 21, and applies the zero
                // padding a second time after them.
                rvBadge.setBackground(getResources().getDrawable(R.drawable.bg_postex));
                tvHead.setText("Daewoo");
                imvCour.setImageDrawable(getResources().getDrawable(R.drawable.daewoo));
                rvBadge.setPadding(0, 0, 0, 0);

            }
        }
        // Resets search: hides the keyboard, removes the filter from adapter1, then empties the
        // text. Emptying the text also fires the watcher, which runs searchFunc("") again and
        // hides the cancel button, so the list is unfiltered twice with the same result.
        cancel.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            searchFunc("");
            search.setText("");
            cancel.setVisibility(View.GONE);
        });
        // Filters on every keystroke rather than on submit. A non-empty query shows the cancel
        // button and an empty one hides it; both pass the text to searchFunc, which does nothing
        // until loadOrdersApi or loadFilteredData has built adapter1.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // toString on the typed text does not return null, so only the length test decides
                // the branch. Example: typing "ab" and then deleting both characters ends with
                // cancel hidden and searchFunc("") called.
                String query = charSequence.toString();
                if (query != null && query.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                    searchFunc(query);
                } else {
                    cancel.setVisibility(View.GONE);
                    searchFunc(query);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Opens the LeopardFilter bottom sheet with this activity; the public filter(int) method
        // further down is the entry point that turns an action code into a chip click.
        rvSp.setOnClickListener(v -> {
            LeopardFilter bottomSheetFragment = new LeopardFilter(LeopardHome.this);
            bottomSheetFragment.show(getSupportFragmentManager(), "leopardFilter");
        });
        txSpinnerText = findViewById(R.id.txSpinnerText);
        Hsv = findViewById(R.id.Hsv);
        All = findViewById(R.id.all);
        PickupRequestSent = findViewById(R.id.PickupRequestSent);
        Dispatched = findViewById(R.id.Dispatched);
        ArrivedatStation = findViewById(R.id.ArrivedatStation);
        AssigntoCourier = findViewById(R.id.AssigntoCourier);
        Pending = findViewById(R.id.Pending);
        Missroute = findViewById(R.id.Missroute);
        BeingReturn = findViewById(R.id.BeingReturn);
        Returnedtoshipper = findViewById(R.id.Returnedtoshipper);
        Refused = findViewById(R.id.Refused);
        Delivered = findViewById(R.id.Delivered);


        // loadOrdersApi paints the chips the same way before it posts, so the painting in this
        // handler repeats what that call has already done.
        All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrdersApi();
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

        // Each status chip posts its literal status text through loadFilteredData, then repaints
        // the row. The text goes to the server unchanged as the status parameter, so it must match
        // the server's spelling exactly; "Assign to Courier" equals the entry at index 4 of items.
        // The request is asynchronous, so the repaint happens before any result arrives.
        AssigntoCourier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFilteredData("Assign to Courier");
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

        // Reached by filter(1) through performClick as well as by a direct tap.
        PickupRequestSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFilteredData("Pickup Request Sent");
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

        Dispatched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFilteredData("Dispatched");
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

        // No action code of filter(int) leads to this chip; it is reached only by a direct tap.
        ArrivedatStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFilteredData("Arrived at Station");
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

        Pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFilteredData("Pending");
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

        Missroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        BeingReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFilteredData("Being Return");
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

        Refused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        Delivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFilteredData("Delivered");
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

        Returnedtoshipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFilteredData("Returned to shipper");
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


        rvCnic = findViewById(R.id.rvCnic);
        tvNo = findViewById(R.id.noO);

        btnGenerateLoad = findViewById(R.id.btnGen);
        rate_card = findViewById(R.id.rate_card);
        pb = findViewById(R.id.pb);
        // rateCard is assigned later in onCreate, which works because this lambda reads it only on
        // a tap. btnRateCard1 and the rate menu item forward here too, so every rate entry point
        // ends in the rateCard handler.
        rate_card.setOnClickListener(v -> rateCard.performClick());

        // The flag is set before the request is built, so a quick double tap sends a single POST;
        // the callbacks of sendGenerateLoadSheetRequest clear it.
        btnGenerateLoad.setOnClickListener(view -> {
            if (!isRequestUnderProcess) {
                isRequestUnderProcess = true;
                sendGenerateLoadSheetRequest();
            }
        });

        termsand= findViewById(R.id.termsand);


        noRv = findViewById(R.id.no);

        applyForLogistisRv = findViewById(R.id.applyForLogistisRv);
        apply = findViewById(R.id.apply);
        moreBtn = findViewById(R.id.moreBtn);

        back = findViewById(R.id.back);
        title1 = findViewById(R.id.title1);
        call = findViewById(R.id.call);
        linearAddDetails=findViewById(R.id.linearAddDetails);



        more = findViewById(R.id.edit);
        btnAll = findViewById(R.id.lifetime);
        btnGenerate = findViewById(R.id.today);
        linearBInfo=findViewById(R.id.linearBInfo);

        rvAddres=findViewById(R.id.rvAddres);
        addBdetails=findViewById(R.id.addBdetails);
        rvBUpdate=findViewById(R.id.rvBUpdate);

        btnRateCard1=findViewById(R.id.btnRateCard1);




        // Both start hidden; loadData shows title1 and pb when the fetched status is "1".
        title1.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);

        moreBtn.setOnClickListener(v->{

        });

        btnRateCard1.setOnClickListener(view -> rateCard.performClick());
        // Popup on the edit button. Every item except book first clears the list with a null
        // adapter, then either replays a click on btnAll, btnGenerate or rate_card, or calls
        // loadSheets directly.
        more.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(LeopardHome.this,more);
            popupMenu.inflate(R.menu.menu_book_packet);
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()){
                    // Shows all orders through btnAll, which calls loadOrdersApi; that call makes
                    // searchRv visible again after the other menu items have hidden it.
                    case R.id.all:
                        rcv.setAdapter(null);
                        btnAll.performClick();
                        title1.setVisibility(View.VISIBLE);
                        noRv.setVisibility(View.GONE);
                        title1.setText(getResources().getString(R.string.orders_booked_with_leopards));
                        return true;
                    // Books with the literal id "3", whereas bookApacketNew passes the current
                    // gatewayId.
                    case R.id.book:
                        Intent intent = new Intent(LeopardHome.this, generic_book_a_packet.class);
                        intent.putExtra("gID", "3");
                        startActivity(intent);
                        return true;
                    // Hides the search row and the chip row, since searchFunc never filters the
                    // sheet list, then loadSheets fills rcv with the sheet adapter.
                    case R.id.load:
                        searchRv.setVisibility(View.GONE);
                        Hsv.setVisibility(View.GONE);
                        rcv.setAdapter(null);
                        title1.setVisibility(View.VISIBLE);
                        noRv.setVisibility(View.GONE);
                        title1.setText(getResources().getString(R.string.load_sheets));
                        loadSheets();
                        return true;
                    // Opens the selection list used to build a load sheet: btnGenerate calls
                    // loadOrdersData, whose adapter receives generateList.
                    case R.id.manage:
                        searchRv.setVisibility(View.GONE);
                        searchRv.setVisibility(View.GONE);
                        Hsv.setVisibility(View.GONE);
                        rcv.setAdapter(null);
                        noRv.setVisibility(View.GONE);
                        title1.setVisibility(View.VISIBLE);
                        title1.setText(getResources().getString(R.string.manage_booked_packets));
                        btnGenerate.performClick();
                        return true;
                    // Routes through rate_card to rateCard, which opens LogisticRates.
                    case R.id.rate:
                        searchRv.setVisibility(View.GONE);
                        Hsv.setVisibility(View.GONE);
                        rcv.setAdapter(null);
                        noRv.setVisibility(View.GONE);
                        rate_card.performClick();
                        return true;
                    default:
                        return false;

                }
            });
            popupMenu.show();

        });

        // Selection mode: hides the list and shows the progress bar until loadOrdersData's
        // Firestore query completes and makes rcv visible again.
        btnGenerate.setOnClickListener(v -> {
            btnGenerate.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            btnGenerate.setTextColor(Color.parseColor("#ffffff"));
            btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            btnAll.setTextColor(Color.parseColor("#808080"));
            noRv.setVisibility(View.GONE);
                rcv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                loadOrdersData();


        });

        // All-orders mode: the list stays hidden until loadOrdersApi has handled a "200" response,
        // as a list, as an empty result or as a parse failure; those are the cases where it hides
        // pb.
        btnAll.setOnClickListener(v -> {
            btnAll.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            btnAll.setTextColor(Color.parseColor("#ffffff"));
            btnGenerate.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            btnGenerate.setTextColor(Color.parseColor("#808080"));
            rcv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                loadOrdersApi();


        });

        // The vertical manager set here is replaced by loadOrdersData, loadFilteredData and
        // loadOrdersApi, which each install their own LinearLayoutManager before setting an
        // adapter; loadSheets keeps whichever manager is in place.
        rcv = findViewById(R.id.rcv);
        LinearLayoutManager manager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        rcv.setLayoutManager(manager);
        tvCnicStatus = findViewById(R.id.tvCnicStatus);
        imgStatus = findViewById(R.id.imgStatus);
        rvEmail = findViewById(R.id.rvEmail);

        checkbox = findViewById(R.id.checkbox);
        tvEmailMissing = findViewById(R.id.tvEmailMissing);
        linearAddress=findViewById(R.id.linearAddress);
        linearEmail=findViewById(R.id.linearEmail);
        linearTitle=findViewById(R.id.linearTitle);
        linearNumber=findViewById(R.id.linearNumber);
        linearIban=findViewById(R.id.linearIBAN);
        linearBank=findViewById(R.id.linearBankName);
        linearFront=findViewById(R.id.linearCnicFront);
        linearBack=findViewById(R.id.linearBack);
        tvNameNotFound =findViewById(R.id.tvNameNotFound);
        linearOwnerName=findViewById(R.id.linearOwnerName);
        linearAddDetails=findViewById(R.id.linearAddDetails);
        tvOwnerName=findViewById(R.id.tvOwner);
        termsand=findViewById(R.id.termsand);


        // The only place in this class that changes isAgreedToTerms. Checking makes apply fully
        // opaque and usable; unchecking dims it to half alpha and disables it, so the apply
        // handler normally runs only with the terms agreed.
        checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                isAgreedToTerms=true;
                apply.setAlpha(1.0f);
                apply.setClickable(true);
                apply.setEnabled(true);
            }else{
                isAgreedToTerms=false;
                apply.setAlpha(0.5f);
                apply.setClickable(false);
                apply.setEnabled(false);
            }
        });

        termsand.setOnClickListener(view -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/terms-of-services")));
        });


        // isCallVisible is raised only when the fetched status is "2"; then the button opens the
        // dialer with a fixed number, otherwise it opens the Dashboard with the "orders" value in
        // its "id" extra.
        call.setOnClickListener(v -> {
            if (isCallVisible){
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:+920000000000"));
                startActivity(callIntent);
            }else{
                Intent intent = new Intent(LeopardHome.this, Dashboard.class);
                intent.putExtra("id","orders");
                startActivity(intent);
            }

        });

        // The CNIC row and linearAddDetails both forward to addBdetails, so all three open the
        // same bank screens.
        rvCnic.setOnClickListener(view -> {
            addBdetails.performClick();
        });

        // Does nothing once banking is verified. Otherwise it opens SeeBankDetails when bank data
        // exists and BankDetails when it does not, raising isRefreshRequired in both cases.
        addBdetails.setOnClickListener(view -> {
            if(!isBankingVerified) {
                if (isBankDetailExists) {
                    Intent intent = new Intent(LeopardHome.this, SeeBankDetails.class);
                    startActivity(intent);
                    isRefreshRequired=true;
                } else {
                    Intent intent = new Intent(LeopardHome.this, BankDetails.class);
                    startActivity(intent);
                    isRefreshRequired=true;
                }
            }
        });

        tvBankingStatus = findViewById(R.id.tvBankingStatus);

        back.setOnClickListener(view -> {
            finish();
        });

        // The business info row forwards to rvBUpdate, which opens editBusiness only while
        // isBusinessInfoComplete is false; loadData sets that flag when address, email found and
        // email verified all hold.
        linearBInfo.setOnClickListener(view -> {
            rvBUpdate.performClick();
        });

        // Assigned after the listeners are wired but before onResume, which is the first place
        // that queries it.
        db=FirebaseFirestore.getInstance();

        tvStatus = findViewById(R.id.tvStatus);

        RemarksRv = findViewById(R.id.RemarksRv);
        txtRemarks = findViewById(R.id.txtRemarks);
        rateCard = findViewById(R.id.btnRateCard);
        tvAddress = findViewById(R.id.tvAddress);
        tvBusinessName = findViewById(R.id.tvBN);
        tvPhone=findViewById(R.id.tvPn);
        tvEmail=findViewById(R.id.tvEmail);
        tvAccountT=findViewById(R.id.tvAcT);
        tvAccountNumber = findViewById(R.id.tvAcN);
        tvIban=findViewById(R.id.tvAcIban);
        tvBankName=findViewById(R.id.tvAcBN);
        tvAddressMissing=findViewById(R.id.tvAdressMissing);
        tvBusinessStatus = findViewById(R.id.tvBusinessStatus);

        rvBUpdate.setOnClickListener(view -> {
            if (!isBusinessInfoComplete){
                Intent intent = new Intent(LeopardHome.this, editBusiness.class);
                startActivity(intent);
                isRefreshRequired=true;
            }
        });

        imBack = findViewById(R.id.imBack);
        imFront = findViewById(R.id.imFront);

        rateCard.setOnClickListener(v -> {
            logFirebaseEvent("Rate Card",number);
            Dashboard.get_PREF_Special(LeopardHome.this);
            Intent intent = new Intent(LeopardHome.this, LogisticRates.class);
            startActivity(intent);
            Dashboard.get_PREF_Special(LeopardHome.this);

        });



        // Offline, only a toast appears. Online, a false bank flag gets a second chance from the
        // DataExistsOnServer preference, where any value containing "true" counts.
        apply.setOnClickListener(view -> {
            if (isOnline()){
                if (!isBankDetailExists){
                    String cnicExists = Dashboard.getPREF_DataExistsOnServer(LeopardHome.this);
                    if (cnicExists.contains("true")){
                        isBankDetailExists=true;
                    }
                }
                // With bank details present and terms agreed, the progress dialog is shown and the
                // request of this home's courier is sent. createLeopardShipper, applyForTrax and
                // applyForMovex all dismiss this progressDialog field and need it assigned first.
                if (isBankDetailExists && isAgreedToTerms) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setTitle(R.string.please_wait);
                    progressDialog.show();
                    // Only "5" and "7" have their own request; every other id, including "3" and
                    // ids such as "9" or "13", goes through createLeopardShipper.
                    if (gatewayId.equals("5")) {
                        applyForTrax();
                    } else if (gatewayId.equals("7")) {
                        applyForMovex();
                    } else {
                        createLeopardShipper();
                    }
                }else{
                    // With bank details present but terms not agreed, nothing happens and no
                    // dialog is created; only missing bank details lead anywhere, to BankDetails.
                    if (!isBankDetailExists){
                        Intent intent = new Intent(LeopardHome.this, BankDetails.class);
                        startActivity(intent);
                    }
                }
            }else{

                Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
            }

        });

        // Header tap. With no request sent in this session and an empty stored status it opens the
        // apply panel and hides the edit menu; otherwise it shows the remarks panel. Either way
        // keyEnd turns to 180 degrees, and onResume turns it back to 0. loadData replays this
        // click after each successful status fetch and when no status is stored.
        topBar.setOnClickListener(view -> {
            if (!isRequestSent && (status==null || status.length()<=0)){
                if (!isRequestSent && (status==null || status.length()<=0)){
                    applyForLogistisRv.setVisibility(View.VISIBLE);
                    more.setVisibility(View.GONE);
                }else {
                    RemarksRv.setVisibility(View.VISIBLE);
                }
                // isInfoVisible is raised only here.
                isInfoVisible=true;
                keyEnd.setRotation(180.0f);
            }else {
                keyEnd.setRotation(180.0f);
                RemarksRv.setVisibility(View.VISIBLE);

            }
        });

        // The sheet opens only while email is unverified and receives the bank and CNIC flags as
        // they are at the tap. changeUpdateStatus and updateEmail are public, so code holding this
        // activity can report back through them.
        tvEmailMissing.setOnClickListener(v -> {
            if (!isEmailVerified){
                EmailBottomSheet =new EmailVerificationBottomSheet(LeopardHome.this,isBankDetailExists,isCnicDetailsExists);
                EmailBottomSheet.show(getSupportFragmentManager(),"EmailVerificationBottomSheet");
            }
        });

        // Looked up late; it is first used by loadData's Firestore success callback, which hides
        // it.
        detailsBar=findViewById(R.id.detailsRv);
        linearAddDetails.setOnClickListener(view -> {
            addBdetails.performClick();
        });


        items = new String[] {"All","Pickup Request Sent","Dispatched","Arrived at Station","Assign to Courier","Pending","Missroute","Being Return","Returned to shipper","Refused","Delivered"};

        noRv.setVisibility(View.GONE);
        // Checked independently of the id extras, unlike "pos". getTabAt(1).select() selects the
        // load-sheets tab and the first tab listener moves the pager to match. Only
        // Resources.NotFoundException is caught here.
        if (launchIntent.hasExtra("des")) {
            try {
                viewPager.setCurrentItem(1);
                tabLayout.selectTab(tabLayout.newTab().setText(getResources().getString(R.string.load_sheets)));
                tabLayout.getTabAt(1).select();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the argument into isRefreshRequired and records that an email verification request
     * was sent.
     */
    public void changeUpdateStatus(boolean isUpdgateReq){
        isRefreshRequired=isUpdgateReq;
        isEmailVerificationRequestSent =true;
    }

    /**
     * Shows the given text as the email and hands it to Dashboard.setPREF_Logistics_email.
     */
    public void updateEmail(String message){
        tvEmail.setText(message);
        Dashboard.setPREF_Logistics_email(LeopardHome.this,message);
    }

    /**
     * Called from onResume. Reads profile preferences into fields, tints the address and email
     * rows by completeness and sets the business status, then checks the stored courier status: a
     * non-empty one is refreshed from the Firestore business document, an empty one opens the
     * apply panel. It ends by re-deriving the bank and CNIC flags and syncing the terms checkbox.
     */
    private void loadData() {
        bankname=Dashboard.getPREF_BankName(LeopardHome.this);
        businessNam = Dashboard.getPREF_NAME(LeopardHome.this);
        phone=NewOTPActivity.getPREF_PhoneNumber(LeopardHome.this);
        stOwnerName=Dashboard.getPREF_OwnerName(LeopardHome.this);

        String CnicStatus = Dashboard.getPREF_CnicInfoAdded(LeopardHome.this);
        Dashboard.getPREF_BankInfoExists(LeopardHome.this);
        // Preferences hold strings, so flags are tested with contains("true"). The verification
        // preference is read only when CNIC info exists: a value containing "false" or "true"
        // leaves the banking text as it is, "" shows verification pending, and any other text
        // shows invalid info.
        if (CnicStatus!=null && CnicStatus.contains("true")){
            Dashboard.getPrefVerified(LeopardHome.this);
            String isApproved = Dashboard.getPrefVerified(LeopardHome.this);
            if (!isApproved.contains("false")){
                if (isApproved.contains("true")){
                    boolean bankingVerified = isBankingVerified;
                }else if (isApproved.equals("")){
                    tvBankingStatus.setText(R.string.verification_pen);
                }else{
                    tvBankingStatus.setText(R.string.invalid_info);
                }
            }
        }

        // onResume reads the address preference again right after loadData returns, so the apply
        // methods work with that value.
        String pref_Address=Dashboard.getPREF_Address(LeopardHome.this);
        address=Dashboard.getPREF_Address(LeopardHome.this);
        accountName=Dashboard.getPREF_ACCOUNTNUMBER(LeopardHome.this);
        accountIban=Dashboard.getPREF_IbanNumber(LeopardHome.this);
        accountTitle=Dashboard.getPREF_ACCOUNTTITTLE(LeopardHome.this);
        bankName=Dashboard.getPREF_BankName(LeopardHome.this);
        accountNumber=Dashboard.getPREF_ACCOUNTNUMBER(LeopardHome.this);
        frontUrl=Dashboard.getPREF_CnicFront(LeopardHome.this);
        backUrl=Dashboard.getPREF_CnicBack(LeopardHome.this);
        // An address shorter than 2 characters counts as missing. Example: "A" gives the ffe6e6
        // background and isAddressFound false, while "AB" gives white and true.
        if (pref_Address!=null && pref_Address.length()>=2){
            linearAddress.setBackgroundColor(Color.parseColor("#ffffff"));
            isAddressFound =true;
        }else{
            isAddressFound =false;
            linearAddress.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }

        // The email row gets the ffe6e6 background when email is null or shorter than 2
        // characters; no branch in this method sets it back to white.
        if (email==null || email.length()<2){
            linearEmail.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }


        // The business row shows verified only when address, email found and email verified all
        // hold, and only then is the apply button's alpha decided here, opaque when banking and
        // email are verified and terms agreed. When the row is incomplete, the button keeps
        // whatever the checkbox listener last set.
        if (isAddressFound  && isEmailFound && isEmailVerified){

            tvBusinessStatus.setText(R.string.verified);
            tvBusinessStatus.setTextColor(Color.parseColor("#3BB54A"));
            tvBusinessStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green_tick),null,null,null);
            tvBusinessStatus.setCompoundDrawablePadding(10);
            isBusinessInfoComplete =true;

            if (isBankingVerified &&  isEmailVerified && isAgreedToTerms){
                apply.setAlpha(1.0f);
                apply.setClickable(true);
            }else{
                apply.setAlpha(0.5f);
                apply.setClickable(false);
            }
        }else{
            tvBusinessStatus.setText(R.string.incomplete);
        }

        // The status field now holds the stored courier status; onResume separately reads the same
        // preference into a local variable of the same name.
        status=Dashboard.getPREF_logistics_status(LeopardHome.this);

        // Not cancelable, so the screen waits on the Firestore fetch; it is shown only when a
        // stored status exists.
        ProgressDialog progressDialog =new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);


        if (status!=null && status.length()>0) {
                progressDialog.show();
                // While the fetch runs, the stored status reads "0". The success listener writes
                // back the server value, which may be null; a failed fetch puts the earlier value
                // back.
                Dashboard.setPREF_logistics_status(LeopardHome.this, "0");
                db.document("Business/" + number).get().addOnSuccessListener(documentSnapshot -> {
                    // The server value replaces the field. null opens the apply panel and replays
                    // the header tap; "2" shows the rejected texts; "1" shows the activated texts
                    // and loads the order list; "0" shows the pending text. Any other value only
                    // goes through the common steps below.
                    status = (String) documentSnapshot.get("courier_status");
                    if (status == null) {
                        applyForLogistisRv.setVisibility(View.VISIBLE);
                        more.setVisibility(View.GONE);
                        searchRv.setVisibility(View.GONE);
                        topBar.performClick();
                    } else if (status.equals("2")) {
                        isCallVisible=true;
                        call.setText(R.string.call);
                        tvStatus.setText(R.string.rej1);
                        remarks = (String) documentSnapshot.get("courier_remarks");
                        imgStatus.setVisibility(View.GONE);
                        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_5478rejected_request));
                        if (remarks == null || remarks.trim().length() == 0) {
                            remarks = getString(R.string.isrejected);
                        }
                        progressDialog.dismiss();

                    } else if (status.equals("1")) {
                        tvStatus.setText(R.string.activated1);
                        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
                        imgStatus.setVisibility(View.GONE);
                        loadOrdersApi();
                        title1.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                    } else if (status.equals("0")) {
                        tvStatus.setText(getResources().getString(R.string.pending11));

                    }
                    Dashboard.setPREF_logistics_status(LeopardHome.this, status);
                    detailsBar.setVisibility(View.GONE);
                    imgStatus.setVisibility(View.GONE);
                    RemarksRv.setVisibility(View.GONE);
                    // Dismissed here in every branch, including "0" and null, which do not dismiss
                    // it earlier.
                    progressDialog.dismiss();
                    // Replays the header tap after RemarksRv was just hidden. Example: a status of
                    // "1" with no request sent in this session is non-empty, so the click takes
                    // its else branch and shows RemarksRv again; a null status takes the first
                    // branch and opens the apply panel.
                    topBar.performClick();
                }).addOnFailureListener(e -> {
                    progressDialog.dismiss();
                    Dashboard.setPREF_logistics_status(LeopardHome.this, status);
                });

        }else{
            // No stored status: opens the apply panel, hides the menu and the search row, and
            // replays the header tap, which with no request sent in this session opens the same
            // panel and sets isInfoVisible.
            applyForLogistisRv.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
            topBar.performClick();
            searchRv.setVisibility(View.GONE);
        }


        // Same derivation onResume performs before calling loadData, so the bank and CNIC flags
        // reflect the preferences as they are at the end of this method.
        String BankStatus =Dashboard.getPREF_BankInfoExists(LeopardHome.this);
        String CnicStatus1 = Dashboard.getPREF_CnicInfoAdded(LeopardHome.this);
        if (CnicStatus1.contains("true")){
            isCnicDetailsExists=true;

        }else{
            isCnicDetailsExists=false;
        }

        if (BankStatus.contains("true")){
            isBankDetailExists=true;

        }else{
            isBankDetailExists=false;
        }

        // Pushes the flag back into the checkbox. setChecked calls the change listener only when
        // the state actually changes, so an unchanged box leaves apply's alpha as set above.
        if (isAgreedToTerms){
            checkbox.setChecked(true);
        }else{
            checkbox.setChecked(false);
        }
    }
    /**
     * Posts one load-sheet request for the rows checked in generateList, the list loadOrdersData
     * also passed to the selection adapter. On success the generate button is hidden and a dialog
     * offers the load-sheet list; closing it instead reloads the selection list through
     * btnGenerate.
     */
    private void sendGenerateLoadSheetRequest() {

        ProgressDialog progressDialog1 =new ProgressDialog(this);
        progressDialog1.setCancelable(false);
        progressDialog1.setTitle(R.string.loading);
        progressDialog1.setMessage(getResources().getString(R.string.please_wait));
        progressDialog1.show();

        // Local lists of the checked ids; getParams runs later, when Volley encodes the request,
        // and reads them from there.
        ArrayList<String> orderId = new ArrayList<>();
        ArrayList<String> trackingId = new ArrayList<>();
        JSONArray orderIdArray = new JSONArray();
        JSONArray trackingIdArray = new JSONArray();

        // Only checked rows are sent, and their index keys are compacted. Example: with three rows
        // and rows 0 and 2 checked, orders[0] and tracking_numbers[0] come from row 0 and
        // orders[1] and tracking_numbers[1] from row 2. With nothing checked, the POST carries
        // only phone, gateway_id and source.
        for (int i = 0; i < generateList.size(); i++) {
            if (generateList.get(i).isChecked()) {
                String orderi = generateList.get(i).getOrderId();
                String trai = generateList.get(i).getTrackingID();

                orderIdArray .put(orderi);
                trackingIdArray.put(trai);

                orderId.add(orderi);
                trackingId.add(trai);

                orders ord=new orders();
                ord.setOrder_number(orderi);
                ord.setTracking_number(trai);

                orders.add(ord);
            }
        }

        StringRequest request =new StringRequest(Request.Method.POST, " https://shop.example/api/leopard_courier/generate_load_sheet", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isRequestUnderProcess =false;
                progressDialog1.dismiss();
                // Success is detected by the substring "200" anywhere in the body, without
                // parsing; any other body is shown raw in a toast.
                if (response.contains("200")){
                    btnGenerateLoad.setVisibility(View.GONE);
                    final Dialog dialog = new Dialog(LeopardHome.this);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.new_dialog_order);
                    dialog.setCancelable(false);
                    Button btnOk = dialog.findViewById(R.id.details);
                    btnOk.setText(R.string.seloadsheets);
                    // Switches the screen to the load-sheet list: hides search and chips, clears
                    // rcv, closes the dialog and then calls loadSheets.
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchRv.setVisibility(View.GONE);
                            Hsv.setVisibility(View.GONE);
                            rcv.setAdapter(null);
                            title1.setVisibility(View.VISIBLE);
                            noRv.setVisibility(View.GONE);
                            title1.setText(getResources().getString(R.string.load_sheets));
                            dialog.dismiss();
                            isLoadsheet = false;
                            loadSheets();

                        }
                    });
                    dialog.show();

                    ImageButton close = dialog.findViewById(R.id.close);
                    TextView tv= dialog.findViewById(R.id.tv);
                    tv.setText(R.string.lsheetgenerated);

                    // Closing reloads the selection list through btnGenerate, which calls
                    // loadOrdersData.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            btnGenerate.performClick();
                        }
                    });

                }else{
                    Toast.makeText(LeopardHome.this, response.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    isRequestUnderProcess =false;
                    progressDialog1.dismiss();
                    Toast.makeText(LeopardHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }){
            // gateway_id is the literal "3" in this request, whatever gatewayId holds, and source
            // is "android".
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("phone",number);
                params.put("gateway_id","3");
                for (int i = 0; i < orderId.size(); i++) {
                    params.put("orders[" + i + "]", orderId.get(i));

                }
                for (int i = 0; i < trackingId.size(); i++) {
                    params.put("tracking_numbers[" + i + "]", trackingId.get(i));

                }
                params.put("source", "android");
                return params;
            }
        };
        RequestQueue requestQueue= Volley.newRequestQueue(LeopardHome.this);
        // 150000 ms timeout with 0 retries: the POST is sent once and the error callback fires
        // only after a long wait, instead of Volley's default of a short timeout with one retry.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(defaultRetryPolicy);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Builds the load-sheet selection list from the business's orders subcollection in descending
     * order_id order, keeping documents that carry a trackingNumber, a booked_packet containing
     * "true", and a gateway_id that is "3" or absent. Each kept document adds one value to every
     * parallel list and one unchecked GenLoadSheetModel to generateList; LoadSheetSelectionAdapter
     * is then installed, and its row callback opens OrderDetail by document id.
     */
    private void loadOrdersData() {
        trackingNumberList = new ArrayList<>();
        OrderNumberList = new ArrayList<>();
        dateList = new ArrayList<>();
        priceList = new ArrayList<>();
        itemCountList = new ArrayList<>();
        statusList = new ArrayList<>();
        loadSheetSelectionAdapter = null;
        noRv.setVisibility(View.GONE);

        // Offline only produces a toast; the query still runs and its result decides what is
        // shown.
        if (!isOnline()){
            Toast.makeText(LeopardHome.this, getResources().getString(R.string.Int), Toast.LENGTH_LONG).show();
        }
        idList = new ArrayList<>();
        urllist = new ArrayList<>();
        OrderNumberList = new ArrayList<>();
        priceList = new ArrayList<>();
        itemCountList = new ArrayList<>();
        dateList = new ArrayList<>();
        statusList = new ArrayList<>();
        trakingStatus = new ArrayList<>();

        // Replaced rather than cleared, so a list already handed to an earlier adapter keeps its
        // checked states while this load runs.
        generateList=new ArrayList<>();


        // The completion listener runs whether or not the query succeeded; on failure the lists
        // stay empty and the code after the success block shows "no order found".
        db. collection("Business/" + number + "/" + "orders/")
                .orderBy("order_id",Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        List<String> docID = new ArrayList<>();
                        HashMap<String, String> orders = new HashMap<>();
                        List<HashMap> documentSnapshots = new ArrayList<>();
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            docID.add(document.getId());
                            HashMap doc = (HashMap) document.getData();
                            documentSnapshots.add(doc);
                        }

                        Log.d(AppSignatureHashHelper.TAG, docID.toString());
                        if (documentSnapshots.size() > 0) {
                            int size = documentSnapshots.size();
                            for (int i = 0; i < size; i++) {
                                // Example: a document with trackingNumber, booked_packet "true"
                                // and gateway_id "5" is skipped; the same document without
                                // gateway_id is kept; one with booked_packet "false" is skipped
                                // whatever its gateway.
                                if (documentSnapshots.get(i).containsKey("trackingNumber") && documentSnapshots.get(i).containsKey("booked_packet")) {
                                    String booked_packet_str = (String) documentSnapshots.get(i).get("booked_packet");
                                    if (booked_packet_str!=null && booked_packet_str.contains("true")){

                                        // Both branches append the same values in the same order;
                                        // they differ only in the gateway test.
                                        if (documentSnapshots.get(i).containsKey("gateway_id")) {
                                            String orderGatewayId = (String) documentSnapshots.get(i).get("gateway_id");
                                            if (orderGatewayId != null && orderGatewayId.equals("3")) {
                                                idList.add(docID.get(i));
                                                String tracking_number = (String) documentSnapshots.get(i).get("trackingNumber");
                                                trackingNumberList.add((String) documentSnapshots.get(i).get("trackingNumber"));
                                                priceList.add((String) documentSnapshots.get(i).get("amount"));
                                                OrderNumberList.add((String) documentSnapshots.get(i).get("order_id"));
                                                dateList.add((String) documentSnapshots.get(i).get("created_at"));
                                                // tracking_status is copied only when status
                                                // contains "11", so "11" or "110" keep it and "3"
                                                // stores null, which keeps trakingStatus as long as
                                                // the other lists.
                                                if (((String) documentSnapshots.get(i).get("status")).contains("11")){
                                                    String trackingStatus = (String) documentSnapshots.get(i).get("tracking_status");
                                                    trakingStatus.add(trackingStatus);
                                                }else{
                                                    trakingStatus.add(null);
                                                }

                                                statusList.add((String) documentSnapshots.get(i).get("status"));
                                                urllist.add("https://images.example/148811234127245499.jpg");
                                                ArrayList<HashMap> arr = new ArrayList<>();
                                                arr = (ArrayList<HashMap>) documentSnapshots.get(i).get("items");
                                                int cart_size = arr.size();
                                                itemCountList.add((String) documentSnapshots.get(i).get("products_count"));

                                                GenLoadSheetModel genLoadSheetModel =new GenLoadSheetModel();
                                                genLoadSheetModel.setTrackingID(tracking_number);
                                                // The model's order id is the Firestore document id,
                                                // not the order_id field, and that document id is
                                                // what sendGenerateLoadSheetRequest posts under
                                                // orders[i].
                                                genLoadSheetModel.setOrderId(docID.get(i));
                                                genLoadSheetModel.setChecked(false);
                                                generateList.add(genLoadSheetModel);

                                            }

                                        } else {
                                            idList.add(docID.get(i));
                                            String tracking_number = (String) documentSnapshots.get(i).get("trackingNumber");
                                            trackingNumberList.add((String) documentSnapshots.get(i).get("trackingNumber"));
                                            priceList.add((String) documentSnapshots.get(i).get("amount"));
                                            OrderNumberList.add((String) documentSnapshots.get(i).get("order_id"));
                                            dateList.add((String) documentSnapshots.get(i).get("created_at"));
                                            if (((String) documentSnapshots.get(i).get("status")).contains("11")){
                                                String trackingStatus = (String) documentSnapshots.get(i).get("tracking_status");
                                                trakingStatus.add(trackingStatus);
                                            }else{
                                                trakingStatus.add(null);
                                            }
                                            statusList.add((String) documentSnapshots.get(i).get("status"));
                                            urllist.add("https://images.example/148811234127245499.jpg");
                                            ArrayList<HashMap> arr = new ArrayList<>();
                                            arr = (ArrayList<HashMap>) documentSnapshots.get(i).get("items");
                                            int cart_size = arr.size();
                                            itemCountList.add((String) documentSnapshots.get(i).get("products_count"));

                                            GenLoadSheetModel genLoadSheetModel =new GenLoadSheetModel();
                                            genLoadSheetModel.setTrackingID(tracking_number);
                                            genLoadSheetModel.setOrderId(docID.get(i));
                                            genLoadSheetModel.setChecked(false);
                                            generateList.add(genLoadSheetModel);
                                        }

                                    }

                                }
                            }



                        }



                    }
                    // Runs on every completion, successful or not, and builds a fresh adapter over
                    // the lists filled above.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rcv.setLayoutManager(linearLayoutManager);
                    loadSheetSelectionAdapter = new LoadSheetSelectionAdapter(3,trackingNumberList, OrderNumberList, LeopardHome.this, dateList, priceList, itemCountList, statusList, "0", new ordersInterface() {
                        @Override
                        public void details(int position) {
                                // The position indexes idList, which lines up with the displayed
                                // lists because the values were appended together for each kept
                                // document.
                                String key = idList.get(position);
                                Intent intent = new Intent(LeopardHome.this, OrderDetail.class);
                                intent.putExtra("id",key);
                                startActivity(intent);
                        }

                        @Override
                        public void acceptOrder(String orderDesc) {

                        }

                        @Override
                        public void cancelOrder(int position) {

                        }
                    },trakingStatus,generateList);

                    rcv.setVisibility(View.VISIBLE);
                    rcv.setAdapter(loadSheetSelectionAdapter);
                    // An empty result or a failed query shows the no-orders text; pb is hidden in
                    // both branches.
                    if (trackingNumberList!=null && trackingNumberList.size()>0){
                        noRv.setVisibility(View.GONE);
                        pb.setVisibility(View.GONE);
                    }else{
                        pb.setVisibility(View.GONE);
                        noRv.setVisibility(View.VISIBLE);
                        tvNo.setText(getResources().getString(R.string.no_order_found));
                    }
                });
    }
    /**
     * Lists this business's load sheets, newest created_at first, keeping documents whose
     * gateway_id is "3" or absent and that carry an order_detail list. Each kept sheet becomes a
     * loadSheetModels with id, date, pdf link, detail rows and its document index. A row tap
     * rebuilds the rows from that document and shows them in a dialog with a download button.
     */
    private void loadSheets() {
        loadList.clear();
        loadList = new ArrayList<>();

        rcv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        // The Firestore completion callback runs on the main thread, so it updates pb, rcv and
        // noRv directly.
        db.collection("Business/" + number + "/load_sheet/").orderBy("created_at", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<String> docID = new ArrayList<>();
                    HashMap<String, String> offersRequest = new HashMap<>();
                    List<HashMap> documentSnapshots = new ArrayList<>();

                    for (QueryDocumentSnapshot document : task.getResult()) {
                        docID.add(document.getId());
                        HashMap doc = (HashMap) document.getData();
                        documentSnapshots.add(doc);
                    }

                    if (documentSnapshots.size() > 0) {
                        for (int i = 0; i < documentSnapshots.size(); i++) {

                            if (documentSnapshots.get(i).containsKey("gateway_id")) {
                                String status = (String) documentSnapshots.get(i).get("gateway_id");
                                if (status != null && status.equals("3")) {
                                    String detail;
                                        // load_sheet_id may be stored as text or as a number.
                                        // Firestore returns whole numbers as Long, so for a stored
                                        // 42 the String cast and the Integer cast both throw and
                                        // the Long branch yields "42"; a stored "42" is taken by
                                        // the first cast.
                                        try {
                                            detail = (String) documentSnapshots.get(i).get("load_sheet_id");
                                        } catch (Exception e) {
                                            try {
                                                detail = String.valueOf((Integer)documentSnapshots.get(i).get("load_sheet_id"));
                                            } catch (Exception e1) {
                                                detail = String.valueOf((Long) documentSnapshots.get(i).get("load_sheet_id"));
                                                e1.printStackTrace();
                                            }
                                        }
                                        String URL = (String) documentSnapshots.get(i).get("pdf_link");
                                        String date = (String) documentSnapshots.get(i).get("created_at");

                                        loadSheetModels loadModel = new loadSheetModels();

                                        loadModel.setcNumber(detail);
                                        loadModel.setDate(date);
                                        loadModel.setUrl(URL);
                                        loadModel.setMainPosition(i);

                                        // Sheets without order_detail are not added, so loadList
                                        // can be shorter than the fetched documents; mainPosition
                                        // keeps the document index.
                                        order_detail = (List<HashMap>) documentSnapshots.get(i).get("order_detail");
                                        if (order_detail != null) {
                                            for (int j = 0; j < order_detail.size(); j++) {
                                                loadSheetTrModel trModel = new loadSheetTrModel();
                                                String trackingNumber = (String) order_detail.get(j).get("tracking_number");
                                                trModel.setTrackingNumber(trackingNumber);
                                                String orderNumber = (String) order_detail.get(j).get("order_number");
                                                trModel.setOrderNumber(orderNumber);
                                                loadDetailList.add(trModel);
                                            }
                                            loadModel.setDetailList(loadDetailList);
                                            loadList.add(loadModel);
                                            loadDetailList.clear();
                                            loadDetailList = new ArrayList<>();
                                        }
                                }
                            } else {
                                // Documents without gateway_id are kept and built the same way as
                                // gateway "3" ones.
                                String detail;
                                    try {
                                        detail = (String) documentSnapshots.get(i).get("load_sheet_id");
                                    } catch (Exception e) {
                                        detail = String.valueOf((Integer) documentSnapshots.get(i).get("load_sheet_id"));
                                    }
                                    String URL = (String) documentSnapshots.get(i).get("pdf_link");
                                    String date = (String) documentSnapshots.get(i).get("created_at");
                                    loadSheetModels loadModel = new loadSheetModels();
                                    loadModel.setcNumber(detail);
                                    loadModel.setDate(date);
                                    loadModel.setUrl(URL);
                                    loadModel.setMainPosition(i);
                                    order_detail = (List<HashMap>) documentSnapshots.get(i).get("order_detail");
                                    if (order_detail != null) {
                                        for (int j = 0; j < order_detail.size(); j++) {
                                            loadSheetTrModel trModel = new loadSheetTrModel();
                                            String trackingNumber = (String) order_detail.get(j).get("tracking_number");
                                            trModel.setTrackingNumber(trackingNumber);
                                            String orderNumber = (String) order_detail.get(j).get("order_number");
                                            trModel.setOrderNumber(orderNumber);
                                            loadDetailList.add(trModel);
                                        }
                                        loadModel.setDetailList(loadDetailList);
                                        loadList.add(loadModel);
                                        loadDetailList.clear();
                                        loadDetailList = new ArrayList<>();
                                    }

                            }
                            // This check sits inside the document loop, so the adapter is rebuilt
                            // after every document and the state after the last one is what
                            // remains. Example: with three documents where only the first has
                            // order_detail, each pass builds an adapter over the same single
                            // sheet; with none kept, every pass shows the no-load-sheet text.
                            if (loadList != null && loadList.size() > 0) {
                                loadSheetsAdapter = new LoadSheetsAdapter(LeopardHome.this, loadList, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        {
                                            // Resets order_detail and loadDetailList before
                                            // rebuilding rows from the stored document, so rows
                                            // from an earlier tap do not carry over into this
                                            // dialog.
                                            order_detail =null;
                                            loadDetailList = new ArrayList<>();
                                            // mainPosition indexes documentSnapshots, not loadList, and
                                            // the two drift apart once any document is skipped.
                                            // Example: documents 0 and 2 pass and document 1 has
                                            // no order_detail. loadList then holds two entries
                                            // with mainPosition 0 and 2, so tapping the second row
                                            // re-reads documentSnapshots[2], which is the correct
                                            // document, not documentSnapshots[1].
                                            int mainPosition= loadList.get(position).getMainPosition();
                                            order_detail = (List<HashMap>) documentSnapshots.get(mainPosition).get("order_detail");
                                            if (order_detail != null) {
                                                for (int j = 0; j < order_detail.size(); j++) {
                                                    loadSheetTrModel trModel = new loadSheetTrModel();
                                                    String trackingNumber = (String) order_detail.get(j).get("tracking_number");
                                                    trModel.setTrackingNumber(trackingNumber);
                                                    String orderNumber = (String) order_detail.get(j).get("order_number");
                                                    trModel.setOrderNumber(orderNumber);
                                                    loadDetailList.add(trModel);
                                                }

                                                dialogLoad = new Dialog(LeopardHome.this);
                                                dialogLoad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                dialogLoad.setContentView(R.layout.load_sheet_details);

                                                RelativeLayout download = dialogLoad.findViewById(R.id.download);
                                                ImageButton close = dialogLoad.findViewById(R.id.close);
                                                close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialogLoad.dismiss();
                                                    }
                                                });
                                                download.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The link is read from loadList at the tapped
                                                        // position; only http or https links are opened with
                                                        // ACTION_VIEW, anything else shows an "Invalid Url"
                                                        // toast.
                                                        String urlDownload = loadList.get(position).getUrl();
                                                        if (urlDownload.startsWith("https://") || urlDownload.startsWith("http://")) {
                                                            Uri uri = Uri.parse(urlDownload);
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                            startActivity(intent);
                                                        } else {
                                                            Toast.makeText(LeopardHome.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });

                                                // A RecyclerView local to the dialog, separate from
                                                // the activity's rcv field it shadows.
                                                RecyclerView rcv = dialogLoad.findViewById(R.id.rcv);
                                                LinearLayoutManager layoutManager = new LinearLayoutManager(LeopardHome.this, RecyclerView.VERTICAL, false);
                                                rcv.setLayoutManager(layoutManager);

                                                rcv.setAdapter(new OrderListAdapter(LeopardHome.this, loadDetailList));

                                                dialogLoad.show();


                                            }
                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String orderDesc) {

                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }
                                });
                                rcv.setAdapter(loadSheetsAdapter);
                                pb.setVisibility(View.GONE);
                                rcv.setVisibility(View.VISIBLE);
                            } else {
                                pb.setVisibility(View.GONE);
                                noRv.setVisibility(View.VISIBLE);
                                tvNo.setText(R.string.noload);
                                rcv.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // The query succeeded but returned no documents.
                        pb.setVisibility(View.GONE);
                        noRv.setVisibility(View.VISIBLE);
                        rcv.setVisibility(View.GONE);

                        tvNo.setText(R.string.noload);
                    }
                } else {
                    // The query failed; the same no-load-sheet state is shown.
                    pb.setVisibility(View.GONE);
                    noRv.setVisibility(View.VISIBLE);
                    rcv.setVisibility(View.GONE);

                    tvNo.setText(R.string.noload);
                }
            }
        });
    }

    /**
     * Records a shipper id on the business document. The status argument picks the field pair: 0
     * writes courier_status and shipper_id, 1 writes trax_status and trax_shipper_id, any other
     * value writes movex_status and movex_shipper_id, each with status "1". createLeopardShipper
     * passes 0, applyForTrax 1 and applyForMovex 2. Firestore's update needs the document to exist
     * already.
     */
    public void updateStatus(String shipper_id,int status) {

        if (status==0){
            // isRequestSent is raised for 0 and 1 before the write finishes, and the third branch
            // leaves it alone; the header tap reads it to choose the remarks panel over the apply
            // panel.
            isRequestSent=true;
            // The stored status is set once the Firestore update succeeds; a failure is shown.
            Map<String, Object> stringObjectMap=new HashMap<>();
            stringObjectMap.put("courier_status","1");
            stringObjectMap.put("shipper_id",shipper_id);
            db.document("Business/" + number).update(stringObjectMap)
                    .addOnSuccessListener(aVoid -> {
                        Dashboard.setPREF_logistics_status(LeopardHome.this, "1");
                    })
                    .addOnFailureListener(e -> {
                        Toast.makeText(LeopardHome.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    });
        }else if (status==1){
            isRequestSent=true;
            Map<String, Object> stringObjectMap=new HashMap<>();
            stringObjectMap.put("trax_status","1");
            stringObjectMap.put("trax_shipper_id",shipper_id);
            db.document("Business/" + number).update(stringObjectMap)
                    .addOnSuccessListener(aVoid -> {
                        // Stores the trax preference and raises isTraxAlllowed, the same flag
                        // onResume derives from that preference.
                        Dashboard.setPREF_trax_status(LeopardHome.this, "1");
                        isTraxAlllowed=true;
                    })
                    .addOnFailureListener(e -> {
                        Toast.makeText(LeopardHome.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    });
        }else{
            Map<String, Object> stringObjectMap=new HashMap<>();
            stringObjectMap.put("movex_status","1");
            stringObjectMap.put("movex_shipper_id",shipper_id);
            db.document("Business/" + number).update(stringObjectMap)
                    .addOnSuccessListener(aVoid -> {
                        Dashboard.setPREF_movex_status(LeopardHome.this, "1");
                        isMovexAllowed=true;
                    })
                    .addOnFailureListener(e -> {
                        Toast.makeText(LeopardHome.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    });
        }



    }

    /**
     * Requests shipper creation for this business: reads city from preferences, strips punctuation
     * from address, re-shows the apply dialog, and posts phone, business name, address and city.
     * Parsed status "0" and "1" both pass the returned shipper_id to updateStatus with 0 and set
     * gatewayId to "3"; "2" only logs and toasts the failure.
     */
    private void createLeopardShipper() {
        city = Dashboard.getPREF_City(LeopardHome.this);
        // Removes - + . ^ : , and ' from the address. Example: "House 5-B, St. 2" becomes "House
        // 5B St 2". address has to be set already, which onResume does before any apply tap.
        address = address.replaceAll("[-+.^:,']", "");
        if (isOnline()) {
            // Re-titles and re-shows the dialog the apply button already showed, and makes it
            // non-cancelable; applyForTrax and applyForMovex keep the apply button's settings.
            progressDialog.setTitle("Please wait..");
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Sets the current thread's StrictMode policy to permit everything; the setting stays
            // in force after this method returns.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            StringRequest request = new StringRequest(Request.Method.POST, " https://shop.example/api/leopard_courier/create_shipper", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Two checks: the raw body must contain "200", then the JSON status field is
                    // matched with contains, testing "0", "1" and "2" in that order. Example:
                    // status "0" takes the first branch, and so does "10", since "0" is tested
                    // first. A status matching none of them leaves only the dismissed dialog.
                    if (response.contains("200")) {
                        logFirebaseEvent("Shipper Created", number);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String requestStatus = jsonObject.getString("status");
                            if (requestStatus.contains("0")) {
                                String shipperId = jsonObject.getJSONObject("data").getString("shipper_id");
                                Toast.makeText(LeopardHome.this, "Shipper already exists", Toast.LENGTH_SHORT).show();
                                updateStatus(shipperId, 0);
                                logisticsStatus = "1";
                                gatewayId = "3";
                                progressDialog.dismiss();
                            } else if (requestStatus.contains("1")) {
                                gatewayId = "3";
                                String shipperId = jsonObject.getJSONObject("data").getString("shipper_id");
                                Toast.makeText(LeopardHome.this, "Shipper Created successfully", Toast.LENGTH_SHORT).show();
                                logisticsStatus = "1";
                                updateStatus(shipperId, 0);
                                progressDialog.dismiss();
                            } else if (requestStatus.contains("2")) {
                                logisticsStatus = "2";
                                logFirebaseEvent("Shipper Creation Failed", number);
                                Toast.makeText(LeopardHome.this, "Shipper Creation Failed please try again after some time", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            // Any parse failure, such as a missing data object or status field,
                            // lands here and shows the raw body.
                            e.printStackTrace();
                            Toast.makeText(LeopardHome.this, "Json Parse Exception" + response, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeopardHome.this, response, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(LeopardHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        logFirebaseEvent("Shipper Creation Server Error", number);
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }) {
                // businessNam comes from the preference read in loadData and onResume, and city
                // from the read at the top of this method.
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
            RequestQueue requestQueue = Volley.newRequestQueue(LeopardHome.this);
            request.setShouldCache(false);
            requestQueue.add(request);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as createLeopardShipper against the pickup-address endpoint with gateway_id "5":
     * the returned trax_shipper_id goes to updateStatus with 1 and gatewayId becomes "5". It does
     * not show the dialog itself and relies on the apply button having shown it. A body without
     * "200" but containing "we are currently not" opens Noservice_bottomsheet for the current
     * gatewayId instead of a toast.
     */
    private void applyForTrax() {
        city = Dashboard.getPREF_City(LeopardHome.this);
        address = address.replaceAll("[-+.^:,']", "");
        if (isOnline()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            StringRequest request = new StringRequest(Request.Method.POST, " https://shop.example/api/trax/add_pickup_address", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The "200" test runs first, so a body containing both markers is parsed as
                    // JSON and never opens the no-service sheet.
                    if (response.contains("200")) {
                        logFirebaseEvent("Shipper Created", number);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String requestStatus = jsonObject.getString("status");
                            if (requestStatus.contains("0")) {
                                String shipperId = jsonObject.getJSONObject("data").getString("trax_shipper_id");
                                Toast.makeText(LeopardHome.this, "Shipper already exists", Toast.LENGTH_SHORT).show();
                                updateStatus(shipperId, 1);
                                logisticsStatus = "1";
                                gatewayId = "5";
                                progressDialog.dismiss();
                            } else if (requestStatus.contains("1")) {
                                gatewayId = "5";
                                String shipperId = jsonObject.getJSONObject("data").getString("trax_shipper_id");
                                Toast.makeText(LeopardHome.this, "Shipper Created successfully", Toast.LENGTH_SHORT).show();
                                logisticsStatus = "1";
                                updateStatus(shipperId, 1);
                                progressDialog.dismiss();
                            } else if (requestStatus.contains("2")) {
                                logisticsStatus = "2";
                                logFirebaseEvent("Shipper Creation Failed", number);
                                Toast.makeText(LeopardHome.this, "Shipper Creation Failed please try again after some time", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LeopardHome.this, "Json Parse Exception" + response, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    } else if (response.contains("we are currently not")) {
                        progressDialog.dismiss();
                        Noservice_bottomsheet bottomSheet = new Noservice_bottomsheet(LeopardHome.this, gatewayId, 2);
                        bottomSheet.show(getSupportFragmentManager(), "citiesBottomSheet");
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeopardHome.this, response, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(LeopardHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        logFirebaseEvent("Shipper Creation Server Error", number);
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
                    params.put("phone", number);
                    params.put("address", address);
                    params.put("city_name", city);
                    params.put("gateway_id", "5");
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(LeopardHome.this);
            request.setShouldCache(false);
            requestQueue.add(request);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts phone, business name, address, city and gateway_id "7". Statuses "0" and "1" both pass
     * movex_shipper_id to updateStatus with 2, set gatewayId to "7" and raise isMovexAllowed;
     * unlike the other two apply methods, its success branches show no toast.
     */
    private void applyForMovex() {
        city = Dashboard.getPREF_City(LeopardHome.this);
        address = address.replaceAll("[-+.^:,']", "");
        if (isOnline()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            StringRequest request = new StringRequest(Request.Method.POST, " https://shop.example/api/movex/add_pickup_address", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response.contains("200")) {
                        logFirebaseEvent("Shipper Created", number);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String requestStatus = jsonObject.getString("status");
                            if (requestStatus.contains("0")) {
                                String shipperId = jsonObject.getJSONObject("data").getString("movex_shipper_id");
                                updateStatus(shipperId, 2);
                                gatewayId = "7";
                                logisticsStatus = "1";
                                isMovexAllowed = true;
                                progressDialog.dismiss();
                            } else if (requestStatus.contains("1")) {
                                String shipperId = jsonObject.getJSONObject("data").getString("movex_shipper_id");
                                logisticsStatus = "1";
                                gatewayId = "7";
                                isMovexAllowed = true;
                                updateStatus(shipperId, 2);
                                progressDialog.dismiss();
                            } else if (requestStatus.contains("2")) {
                                logisticsStatus = "2";
                                logFirebaseEvent("Shipper Creation Failed", number);
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LeopardHome.this, "Json Parse Exception" + response, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeopardHome.this, response, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(LeopardHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        logFirebaseEvent("Shipper Creation Server Error", number);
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
                    params.put("phone", number);
                    params.put("business_name", businessNam);
                    params.put("address", address);
                    params.put("city_name", city);
                    params.put("gateway_id", "7");
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(LeopardHome.this);
            request.setShouldCache(false);
            requestQueue.add(request);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Spinner callback: shows items[position] in tvSp, stores the index in position and lowers
     * isFirst if it was set. It loads nothing; chip clicks and filter(int) drive the lists.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        String selectedItemText = items[position];
        tvSp.setText(selectedItemText);

        LeopardHome.this.position = position;
        if (isFirst){
            isFirst=false;

        }


    }
    /**
     * With no selection the label falls back to the all string.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        tvSp.setText(getResources().getString(R.string.all));
    }
    /**
     * Example: when a newer LeopardHome has resumed before this one is destroyed, btnGenerateLoad
     * already holds the newer button, the identity test fails, and the reference is left in place.
     */
    @Override
    protected void onDestroy() {
        if (btnGenerateLoad == findViewById(R.id.btnGen)) {
            btnGenerateLoad = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on every return, including right after onCreate. It reassigns the static button, resets
     * the header arrow, derives the bank and CNIC flags, calls loadData, then refreshes number,
     * businessNam, address and city from preferences and raises the per-gateway allowed flags;
     * super.onResume is called last.
     */
    @Override
    protected void onResume() {
        loadLanguage();
        // Points the static at this instance's button again, since another instance may have taken
        // it while this one was in the background.
        btnGenerateLoad = findViewById(R.id.btnGen);
        keyEnd.setRotation(0.0f);
        String BankStatus =Dashboard.getPREF_BankInfoExists(LeopardHome.this);
        String CnicStatus1 = Dashboard.getPREF_CnicInfoAdded(LeopardHome.this);
        if (CnicStatus1.contains("true")){
            isCnicDetailsExists=true;

        }else{
            isCnicDetailsExists=false;
        }

        if (BankStatus.contains("true")){
            isBankDetailExists=true;

        }else{
            isBankDetailExists=false;
        }
        // loadData may start a Firestore fetch; everything after this call runs before that fetch
        // returns.
        loadData();

        // number is re-read only when a city preference exists; otherwise it keeps the value read
        // in onCreate.
        city = Dashboard.getPREF_City(LeopardHome.this);
        if(city!=null){
            number=NewOTPActivity.getPREF_PhoneNumber(LeopardHome.this);
        }
        businessNam = Dashboard.getPREF_NAME(LeopardHome.this);
        String pref_trax_status = Dashboard.getPREF_trax_status(LeopardHome.this);
        String pref_movex_status = Dashboard.getPREF_movex_status(LeopardHome.this);
        // This local shadows the status field that loadData just set and reads the stored
        // preference directly. Example: with "1" stored, loadData writes "0" before its fetch, so
        // if the preference reads back that write, this sees "0" and isLeopardAllowed is not
        // raised on this pass.
        String status = Dashboard.getPREF_logistics_status(LeopardHome.this);

        address = Dashboard.getPREF_Address(LeopardHome.this);

        // A non-empty city preference overwrites city; an empty one leaves the value read above.
        String city_pref = Dashboard.getPREF_City(LeopardHome.this);
        if (city_pref != null && city_pref.length() > 0) {
            city = city_pref;
        }
        // The allowed flags are never lowered anywhere in this class, so once raised they stay
        // true for the life of this instance.
        if (status.contains("1")) {
            isLeopardAllowed = true;
        }
        if (pref_trax_status.contains("1")) {
            isTraxAlllowed = true;
        }
        if (pref_movex_status.contains("1")) {
            isMovexAllowed = true;
        }

        super.onResume();
    }
    /**
     * Replaces the list with orders of one status: clears rcv, shows title1 and pb, and posts
     * phone, gateway_id "3" and the status text. A "200" response rebuilds
     * paymentOrderModelArrayList and installs a fresh LogisticsAllOrdersAdapter in adapter1, so
     * search then filters this list; an empty array or a body without "200" shows no orders found.
     */
    private void loadFilteredData(String load) {
        rcv.setAdapter(null);
        noRv.setVisibility(View.GONE);
        title1.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        StringRequest request =new StringRequest(Request.Method.POST, " https://shop.example/api/orders/leopard_order_statuses/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The parallel lists are only emptied here; paymentOrderModelArrayList is the one
                // this method refills.
                if (response.contains("200")){

                    idList = new ArrayList<>();
                    urllist =new ArrayList<>();
                    OrderNumberList= new ArrayList<>();
                    priceList=new ArrayList<>();
                    itemCountList= new ArrayList<>();
                    dateList = new ArrayList<>();
                    statusList=new ArrayList<>();
                    trakingStatus=new ArrayList<>();
                    paymentOrderModelArrayList.clear();
                    paymentOrderModelArrayList = new ArrayList<>();
                    JSONArray jsonArray;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                PaymentOrderModel paymentOrderModel = new PaymentOrderModel();
                                // Each field may arrive as a string or an integer: the String cast
                                // comes first and its ClassCastException falls back to
                                // String.valueOf on an Integer. Example: "price": 450 yields
                                // "450". A value of any other type, such as a decimal, throws
                                // again inside the catch and ends parsing in the outer catch,
                                // which only prints the stack trace.
                                try {
                                    paymentOrderModel.setPriceList((String) jsonObject1.get("price"));
                                }catch (Exception e){
                                    paymentOrderModel.setPriceList(String.valueOf((Integer) jsonObject1.get("price")));
                                }
                                try {
                                    paymentOrderModel.setId((String) jsonObject1.get("order_id"));
                                }catch (Exception e){
                                    paymentOrderModel.setId(String.valueOf((Integer) jsonObject1.get("order_id")));

                                }
                                try {
                                    paymentOrderModel.setOrderNumberList((String) jsonObject1.get("tracking_no"));
                                }catch (Exception e){
                                    paymentOrderModel.setOrderNumberList(String.valueOf((Integer) jsonObject1.get("tracking_no")));
                                }
                                try {
                                    paymentOrderModel.setItemCountList((String) jsonObject1.get("items"));;
                                }catch (Exception e){
                                    paymentOrderModel.setItemCountList(String.valueOf((Integer) jsonObject1.get("items")));
                                }

                                // created_at goes through the same fallback, then dateFormat
                                // converts it to the display pattern; if that conversion throws,
                                // the unconverted text is kept.
                                String dateN="";
                                try {
                                    dateN=(String) jsonObject1.get("created_at");
                                }catch (Exception e){
                                    dateN=String.valueOf((Integer) jsonObject1.get("created_at"));
                                }
                                try {
                                    dateN=dateFormat("dd-mm-yyyy hh:mm:ss","dd MMM, yyyy hh:mm:ss aaa",dateN);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    paymentOrderModel.setDateList(dateN);;
                                }catch (Exception e){
                                    paymentOrderModel.setDateList(dateN);;
                                }

                                try {
                                    paymentOrderModel.setStatusList((String) jsonObject1.get("status"));;
                                }catch (Exception e){
                                    paymentOrderModel.setStatusList(String.valueOf((Integer) jsonObject1.get("status")));
                                }
                                try {
                                    paymentOrderModel.setTrakingStatus((String) jsonObject1.get("courier_status"));;
                                }catch (Exception e){
                                    paymentOrderModel.setTrakingStatus(String.valueOf((Integer) jsonObject1.get("courier_status")));
                                }
                                paymentOrderModelArrayList.add(paymentOrderModel);
                                // The adapter is built once, when the last element has been added.
                                // The size test inside can only meet a non-empty list, because an
                                // empty array takes the else branch below.
                                if (i == jsonArray.length() - 1) {
                                    pb.setVisibility(View.GONE);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(LeopardHome.this, RecyclerView.VERTICAL, false);
                                    rcv.setLayoutManager(layoutManager);
                                    adapter1 = null;
                                    adapter1 = new LogisticsAllOrdersAdapter(LeopardHome.this, "", 0, paymentOrderModelArrayList, new ordersInterface() {
                                        @Override
                                        public void details(int pos) {
                                            // Reads the static list by the tapped position, so the
                                            // order opened is the one at that index in the latest
                                            // response.
                                            String idd= paymentOrderModelArrayList.get(pos).getId();
                                            Intent intent = new Intent(LeopardHome.this, OrderDetail.class);
                                            intent.putExtra("id",idd);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void acceptOrder(String orderDesc) {

                                        }

                                        @Override
                                        public void cancelOrder(int position) {

                                        }
                                    });
                                    rcv.setAdapter(adapter1);
                                    rcv.setVisibility(View.VISIBLE);
                                    pb.setVisibility(View.GONE);
                                    if (paymentOrderModelArrayList != null && paymentOrderModelArrayList.size() > 0) {
                                        noRv.setVisibility(View.GONE);

                                    } else {
                                        noRv.setVisibility(View.VISIBLE);
                                        tvNo.setText(LeopardHome.this.getResources().getString(R.string.no_order_found));
                                    }
                                }
                            }

                        }else{
                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(LeopardHome.this.getResources().getString(R.string.no_order_found));
                            pb.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }else{
                    noRv.setVisibility(View.VISIBLE);
                    tvNo.setText(LeopardHome.this.getResources().getString(R.string.no_order_found));
                    pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            // A network or server error shows a toast and leaves the progress bar and list as they
            // were.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(LeopardHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }){
            // gateway_id is the literal "3" here, whatever gatewayId holds.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("phone",number);
                params.put("gateway_id","3");
                params.put("status",load);
                return params;
            }
        };

        RequestQueue requestQueue= Volley.newRequestQueue(LeopardHome.this);
        request.setShouldCache(false);
        requestQueue.add(request);

    }
    /**
     * Loads every order for this business over HTTP. It first paints the All chip selected and the
     * rest grey, shows the search row and clears rcv, then posts phone and gateway_id "3". A "200"
     * response rebuilds paymentOrderModelArrayList and adapter1; an empty data array shows no
     * orders; a body without "200" leaves the cleared list as it is.
     */
    private void loadOrdersApi() {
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

        // Search becomes visible again here, undoing the hide done by the load-sheet paths.
        searchRv.setVisibility(View.VISIBLE);
        rcv.setAdapter(null);
        noRv.setVisibility(View.GONE);
        StringRequest request =new StringRequest(Request.Method.POST, " https://shop.example/api/orders/getAllOrderDetail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("200")){
                    idList = new ArrayList<>();
                    urllist =new ArrayList<>();
                    OrderNumberList= new ArrayList<>();
                    priceList=new ArrayList<>();
                    itemCountList= new ArrayList<>();
                    dateList = new ArrayList<>();
                    statusList=new ArrayList<>();
                    trakingStatus=new ArrayList<>();
                    paymentOrderModelArrayList.clear();
                    paymentOrderModelArrayList = new ArrayList<>();

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                PaymentOrderModel paymentOrderModel = new PaymentOrderModel();
                                // Unlike loadFilteredData, these fields are cast straight to
                                // String. A numeric field ends the parse in the catch below, no
                                // adapter is set for that response, and "no orders" is shown.
                                paymentOrderModel.setPriceList((String) jsonObject1.get("price"));
                                paymentOrderModel.setId((String) jsonObject1.get("order_id"));
                                paymentOrderModel.setOrderNumberList((String) jsonObject1.get("tracking_no"));
                                paymentOrderModel.setItemCountList((String) jsonObject1.get("items"));

                                // created_at is taken as a string here; a dateFormat failure keeps
                                // it unconverted.
                                String dateN=(String) jsonObject1.get("created_at");
                                try {
                                    dateN=dateFormat("dd-mm-yyyy hh:mm:ss","dd MMM, yyyy hh:mm:ss aaa",dateN);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                paymentOrderModel.setDateList(dateN);

                                paymentOrderModel.setStatusList((String) jsonObject1.get("status"));
                                paymentOrderModel.setTrakingStatus((String) jsonObject1.get("courier_status"));

                                status.equals("14");
                                paymentOrderModelArrayList.add(paymentOrderModel);
                                // Same once-at-the-end adapter build as in loadFilteredData.
                                if (i == jsonArray.length() - 1) {
                                    pb.setVisibility(View.GONE);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(LeopardHome.this, RecyclerView.VERTICAL, false);
                                    rcv.setLayoutManager(layoutManager);
                                    adapter1 = null;
                                    adapter1 = new LogisticsAllOrdersAdapter(LeopardHome.this, "", 0, paymentOrderModelArrayList, new ordersInterface() {
                                        @Override
                                        public void details(int pos) {
                                            String idd= paymentOrderModelArrayList.get(pos).getId();
                                            Intent intent = new Intent(LeopardHome.this, OrderDetail.class);
                                            intent.putExtra("id",idd);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void acceptOrder(String orderDesc) {

                                        }

                                        @Override
                                        public void cancelOrder(int position) {

                                        }
                                    });
                                    rcv.setAdapter(adapter1);
                                    rcv.setVisibility(View.VISIBLE);
                                    pb.setVisibility(View.GONE);
                                    if (paymentOrderModelArrayList != null && paymentOrderModelArrayList.size() > 0) {
                                        noRv.setVisibility(View.GONE);
                                    } else {
                                        noRv.setVisibility(View.VISIBLE);
                                        tvNo.setText(LeopardHome.this.getResources().getString(R.string.no_order_found));
                                    }
                                }

                            }

                        }else{
                            // An empty data array hides the search row, the chip row and the
                            // progress bar, then shows the no-orders text.
                            searchRv.setVisibility(View.GONE);
                            Hsv.setVisibility(View.GONE);
                            pb.setVisibility(View.GONE);
                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(LeopardHome.this.getResources().getString(R.string.no_order_found));
                        }
                    } catch (Exception e) {
                        // A parse failure, including a numeric field cast straight to String, ends
                        // here with pb hidden and the no-orders text shown.
                        e.printStackTrace();
                        pb.setVisibility(View.GONE);
                        noRv.setVisibility(View.VISIBLE);
                        tvNo.setText(LeopardHome.this.getResources().getString(R.string.no_order_found));
                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(LeopardHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("phone",number);
                params.put("gateway_id","3");
                return params;
            }
        };
        RequestQueue requestQueue= Volley.newRequestQueue(LeopardHome.this);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Action codes 0 to 9 map to chips: 0 All, 1 Pickup Request Sent, 2 Dispatched, 3 Assign to
     * Courier, 4 Pending, 5 Missroute, 6 Being Return, 7 Returned to shipper, 8 Refused, 9
     * Delivered. The code goes to allOrders.filter first, then the matching chip is clicked, which
     * loads its list, and the spinner text is set. Example: filter(4) clicks Pending and posts
     * status "Pending". Codes outside 0 to 9 reach allOrders only.
     */
    public void filter(int action) {

        allOrders.filter(action);
        if (action==0){
            filter="All";
            All.performClick();
            txSpinnerText.setText(getResources().getString(R.string.All));
        }else if (action==1){
            filter="this";
            PickupRequestSent.performClick();
            txSpinnerText.setText(getResources().getString(R.string.pickup_request_sent));
        }else if (action==2){
            filter="this";
            Dispatched.performClick();
            txSpinnerText.setText(getResources().getString(R.string.dispatched));
        }else if (action==3){
            filter="this";
            AssigntoCourier.performClick();
            txSpinnerText.setText(getResources().getString(R.string.assign_to_courier));
        }else if (action==4){
            filter="this";
            Pending.performClick();
            txSpinnerText.setText(getResources().getString(R.string.pending));
        }else if (action==5){
            filter="this";
            Missroute.performClick();
            txSpinnerText.setText(getResources().getString(R.string.missroute));
        }else if (action==6){
            filter="this";
            BeingReturn.performClick();
            txSpinnerText.setText(getResources().getString(R.string.being_return));
        }
        else if (action==7){
            filter="this";
            Returnedtoshipper.performClick();
            txSpinnerText.setText(getResources().getString(R.string.return_to_shipper));
        }
        else if (action==8){
            filter="this";
            Refused.performClick();
            txSpinnerText.setText(getResources().getString(R.string.refused_by_customer));
        }  else if(action==9){
            filter="this";
            Delivered.performClick();
            txSpinnerText.setText(getResources().getString(R.string.delivered));
        }

    }

    /**
     * Delegates to adapter1's Filter. Before either HTTP loader has run adapter1 is null and the
     * query is dropped; the Firestore selection and load-sheet lists are not filtered here.
     */
    private void searchFunc(String query) {
        if (adapter1!=null){
            adapter1.getFilter().filter(query);
        }

    }
    /**
     * Forwards the chosen city to the orders fragment; this activity keeps no copy of it.
     */
    public void setSelectedCity(newCitiesModel selectedCity) {
        allOrders.setSelectedCity(selectedCity);
    }

    private void SearchFunc(String load){
    }


}

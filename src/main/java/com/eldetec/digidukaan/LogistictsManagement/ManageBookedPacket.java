/*
 * Runs the screen where a business manages packets booked with one courier gateway, whose id comes
 * from the launching intent and goes out with every request. onCreate binds the views, shows that
 * gateway's panel and calls loadData. loadData reads the courier status from Firestore and either
 * opens the shipper application panel or loads the server's order list. onResume reloads the load
 * sheet list from the server each time the screen comes back. The manage view reads booked orders
 * from Firestore into generateList. The generate button sends the checked entries to a
 * gateway-specific load sheet endpoint and opens the returned link. For gateways "7" and "9", the
 * pickup list, pickupCode and the pickupselected/pickupId pair decide whether a pickup chooser
 * appears before that request.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.LoadSheetSelectionAdapter;
import com.eldetec.digidukaan.Adapters.LoadSheetsAdapter;
import com.eldetec.digidukaan.Adapters.LogisticsAllOrdersAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.EmailVerificationBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.LeopardFilter;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.editBusiness;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.GenLoadSheetModel;
import com.eldetec.digidukaan.model.PaymentOrderModel;
import com.eldetec.digidukaan.model.PickupModel;
import com.eldetec.digidukaan.model.loadSheetModels;
import com.eldetec.digidukaan.model.loadSheetTrModel;
import com.eldetec.digidukaan.model.orders;
import com.eldetec.digidukaan.payments.BankDetails;
import com.eldetec.digidukaan.payments.SeeBankDetails;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the BulkLabelBottomSheet listener. A load sheet row with bulk labels stores its two
 * links in tempLoad and tempBulk and shows that sheet; the three callbacks at the end of the class
 * open one link or clear both. Most fields are package-private view references and flags. They are
 * shared between the click listeners and the asynchronous Volley and Firestore callbacks, which
 * deliver their results on the main thread.
 */
public class ManageBookedPacket extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {

    /**
     * This is static so other classes can show or hide the generate button. It holds the view of
     * the most recently resumed instance of this screen, and is cleared when that one is destroyed.
     */
    public static Button btnGenerateLoad;
    public static boolean isLoadsheet = false;
    /**
     * Public and static, so it outlives any one instance of this screen. loadOrdersApi and
     * loadFilteredData clear it on each successful response and then point it at a new list.
     * adapter1 is built on that new list, and its details callback reads the order id by row
     * position from this same list.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayList = new ArrayList<>();
    FirebaseFirestore db;
    RelativeLayout applyForLogistisRv, topBar, detailsBar;
    String[] items;
    /**
     * The "3" default is overwritten in onCreate by the "id" extra, or by "gID" when "id" is
     * missing or empty. The value chooses the visible panel and the load sheet method the generate
     * button calls. It is sent as gateway_id, in the body or the query string, by every server
     * request here.
     */
    String gatewayId = "3";
    boolean fromGen = false;
    RecyclerView rcv;
    ImageButton cancel, more, back;
    RelativeLayout noRv;
    String address;
    String city;
    /**
     * The business phone number, read from preferences at the start of onCreate. It is both the
     * Firestore document id under Business/ and the phone parameter of every request. The loaders
     * therefore depend on it being set before they run.
     */
    String number;
    Spinner sp;
    TabLayout tabLayout;
    ViewPager viewPager;
    Dialog dialogLoad;
    ProgressDialog progressDialog;
    AllOrders allOrders;
    LoadSheets loadSheets;
    LoadSheetsAdapter loadSheetsAdapter;
    LoadSheetSelectionAdapter loadSheetSelectionAdapter;
    /**
     * loadList holds the rows of the load sheet list. The loaders fill loadDetailList with one
     * sheet's orders, pass it to setDetailList and take its size as the count. They then clear it
     * and replace it with a new list before the next sheet.
     */
    ArrayList<loadSheetModels> loadList = new ArrayList<>();
    ArrayList<loadSheetTrModel> loadDetailList = new ArrayList<>();
    /**
     * Raw order_detail value of a Firestore load sheet document: a list of maps, each read for its
     * tracking_number and order_number keys. It is a field because the row click callback in
     * loadSheets reassigns it when it rereads a sheet.
     */
    List<HashMap> order_detail = new ArrayList<>();
    ArrayList<orders> orders = new ArrayList<>();
    Button All, AssigntoCourier;
    Button PickupRequestSent, Dispatched, ArrivedatStation;
    RelativeLayout rvDaak, rvPost, rvSp, rvLep, rvMovex, rvBluex, rvTrax, rvSwyft, searchRv, rvAddres;
    Button Pending, Missroute, BeingReturn, Returnedtoshipper, Refused, Delivered, btnAll, btnGenerate;
    Button apply, bookApacket;
    EditText search;
    TextView tvBankingStatus, tvEmail, tvAccountT, tvAccountNumber, tvOwnerName, tvSp;
    TextView tvIban, txSpinnerText, termsand, title1, tvBankName, tvAddress, tvAddressMissing, tvEmailMissing, tvPhone, rate_card, tvNameNotFound, tvNo, tvBusinessName, tvBusinessStatus;
    TextView tvStatus;
    ImageView imgStatus, keyEnd, imBack, imFront;
    RelativeLayout RemarksRv;
    /**
     * pickupModelArrayList holds the pickup locations returned by loadPickupAddress. Before
     * showing the chooser, the load sheet methods for gateways "7" and "9" narrow it in place to
     * the pickups used by the checked orders, with pickupModelArrayListtemp as the buffer.
     * setSelection then reads the chosen entry from it by index.
     */
    ArrayList<PickupModel> pickupModelArrayList = new ArrayList<>();
    ArrayList<PickupModel> pickupModelArrayListtemp = new ArrayList<>();
    Button rateCard, moreBtn, btnRateCard1;
    /**
     * Links of the load sheet row that opened BulkLabelBottomSheet: tempLoad takes the row's url
     * and tempBulk its bulk label link. The sheet's callbacks open one of them and reset both to
     * empty strings.
     */
    String tempBulk, tempLoad;
    LinearLayout linearBInfo, linearAddress, linearFront, linearBack, linearTitle, linearNumber, linearIban, linearBank, linearOwnerName;
    /**
     * idList, urllist, statusList, trakingStatus, dateList, OrderNumberList, priceList,
     * itemCountList and trackingNumberList are parallel lists. loadOrdersData appends one entry to
     * each per listed order, so index i in every list describes the same order. Before each load
     * they are replaced with new lists rather than cleared, so an adapter built on the old lists
     * still sees them unchanged.
     */
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    LogisticsAllOrdersAdapter adapter1;
    RelativeLayout rvCnic;
    ArrayList<String> urllist = new ArrayList<>();
    ArrayList<String> productsListed = new ArrayList<>();
    ArrayList<String> temp = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<String> trakingStatus = new ArrayList<>();
    /**
     * Pickup ids of orders. loadOrdersData appends one per order it lists, using "0" when the
     * order has no pickup_id key, and does not clear it. The gateway "7" and "9" load sheet
     * methods clear it first and refill it with the distinct pickup ids of the checked orders,
     * skipping null and "0".
     */
    ArrayList<String> pickupCode = new ArrayList<>();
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
     * One GenLoadSheetModel per listed booked order, built unchecked by loadOrdersData and handed
     * to LoadSheetSelectionAdapter. Each of the five load sheet methods walks it and sends only
     * the entries whose isChecked() is true. The order id is the Firestore document id, and it is
     * kept at the same index as its tracking number.
     */
    ArrayList<GenLoadSheetModel> generateList = new ArrayList<>();
    /**
     * Set true only by loadData when courier_status is "2". The call button then dials the fixed
     * number; otherwise it opens Dashboard with "orders" as the id extra.
     */
    boolean isCallVisible = false;
    TextView txtRemarks;
    TextView call;
    EmailVerificationBottomSheet EmailBottomSheet;
    LinearLayout linearEmail, linearAddDetails;
    boolean isInfoVisible;
    String bankName, frontUrl, backUrl, email, accountName, accountIban, accountTitle, accountNumber;
    int position = 0;
    RelativeLayout addBdetails, rvBUpdate;
    /**
     * Courier status text. loadData first takes it from the stored preference, then overwrites it
     * with the courier_status of the Business document, which may be null. topBar's click reads it
     * to choose between the remarks panel and the apply panel.
     */
    String status;
    boolean isFirst = false, isBankingVerified;
    String remarks, logisticsStatus, phone;
    /**
     * Set true by updateStatus once a shipper id is known. From then on topBar's click treats it
     * like a non-empty status and opens the remarks panel.
     */
    boolean isRequestSent = false;
    ProgressBar pb;
    /**
     * Set true when this screen starts another one to add or edit bank or business details.
     * changeUpdateStatus also sets it to the value it is given.
     */
    boolean isRefreshRequired = false;
    RelativeLayout rvEmail, rvMnp, rvTcs;
    /**
     * isBankDetailExists and isCnicDetailsExists mirror stored preference flags and are read again
     * in onResume and loadData. isAgreedToTerms mirrors the terms checkbox; the apply button goes
     * on to the server only when it and isBankDetailExists are both true.
     */
    boolean isEmailVerified, isBankDetailExists, isAddressFound, isEmailFound, isOwnerNameFound, isAgreedToTerms = false;
    /**
     * Set only by setSelection, once a pickup with a non-empty shipper id is chosen. While it is
     * true, the gateway "7" and "9" methods send pickupId as pickup_id and skip the chooser.
     */
    boolean pickupselected = false;
    /**
     * Guard for the generate button: a tap is ignored while it is true. Every generate method
     * clears it in its error listener. The gateway "3" and "5" methods also clear it on any
     * response, and the gateway "7", "9" and fallback methods clear it on a response without
     * "200".
     */
    boolean isRequestUnderProcess = false;
    /**
     * shipper_id of the pickup chosen in the chooser, empty until setSelection sets it. It is sent
     * as pickup_id on the pickupselected path only.
     */
    String pickupId = "";
    String bankname;
    /**
     * Set by loadPickupAddress. It becomes true after a 200 response is parsed, including one with
     * an empty list, and false when parsing throws. A response without "200" leaves it as it was.
     */
    boolean isPicupLoaded;
    public boolean isEmailVerificationRequestSent = false;
    CheckBox checkbox;
    String businessNam, stOwnerName;
    HorizontalScrollView Hsv;
    TextView tvCnicStatus;
    boolean isCNICverified, isCnicDetailsExists, isBusinessInfoComplete;

    /**
     * Written only by filter(int): "All" for index 0 and "this" for any status index.
     * loadFilteredData has a parameter of the same name, which hides this field inside that
     * method.
     */
    String filter;

    /**
     * Binds every view and listener, then shows the gateway's panel and starts loading. Listeners
     * may use views bound further down, such as rcv and rateCard, because they only run after
     * onCreate returns. The gateway id has to resolve to non-null text here, since every id
     * comparison calls equals on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because loadData and every request use number. loadLanguage runs before
        // setContentView, so whatever it configures is in place before the layout is inflated.
        this.number = NewOTPActivity.getPREF_PhoneNumber(this);
        loadLanguage();
        setContentView(R.layout.activity_manage_booked_packet);
        topBar = findViewById(R.id.topBar);
        keyEnd = findViewById(R.id.img1);
        searchRv = findViewById(R.id.searchRv);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        rvDaak = findViewById(R.id.rvDaak);
        rvPost = findViewById(R.id.rvPost);
        rvLep = findViewById(R.id.rvLep);
        rvMovex = findViewById(R.id.rvMovex);
        rvBluex = findViewById(R.id.rvBluex);
        rvTrax = findViewById(R.id.rvTrax);
        rvTcs = findViewById(R.id.rvTcs);
        rvMnp = findViewById(R.id.rvMnp);
        rvSwyft = findViewById(R.id.rvSwyft);
        Intent editi = getIntent();
        // Callers pass the gateway under "id" or "gID". "id" wins when it is present and
        // non-empty, and "gID" is consulted only otherwise. The book menu item below passes the id
        // on under "gID".
        gatewayId = editi.getStringExtra("id");
        if (gatewayId == null || gatewayId.length() == 0) {
            if (editi.hasExtra("gID")) {
                gatewayId = editi.getStringExtra("gID");
            }
        }

        // Only the presence of the "from" extra matters; its value is not read.
        if (editi.hasExtra("from")) {
            fromGen = true;

        }


        cancel = findViewById(R.id.cancel);
        search = findViewById(R.id.search);
        rvSp = findViewById(R.id.spRv);
        // Clearing hides the keyboard, resets the adapter filter with an empty string and then
        // empties the box. setText("") also fires the text watcher, which filters with "" once
        // more and keeps this button hidden.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // the clicked view supplies the window token
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                searchFunc("");
                search.setText("");
                cancel.setVisibility(View.GONE);
            }
        });

        // Filters adapter1 on every keystroke through searchFunc. The clear button shows only
        // while there is text. Deleting the last character hides it and filters with "", the same
        // request the clear button makes.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString();
                if (searchText != null && searchText.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);

                    searchFunc(searchText);
                } else {
                    cancel.setVisibility(View.GONE);
                    searchFunc(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Opens the LeopardFilter bottom sheet with this activity as its argument. filter(int)
        // further down is the public method that applies a status index to the list.
        rvSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeopardFilter leopardFilter = new LeopardFilter(ManageBookedPacket.this);
                leopardFilter.show(getSupportFragmentManager(), "leopardFilter");
            }
        });

        txSpinnerText = findViewById(R.id.txSpinnerText);
        Hsv = findViewById(R.id.Hsv);


        // Of these status buttons, only All gets a click listener in this class. The rest are
        // restyled by All's handler and clicked by filter(int).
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
        // Reloads the full order list from the server and highlights All with the orange
        // background and white text. Every status button goes back to the gray background with
        // #808080 text. filter(0) reaches this handler through performClick.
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

        rvCnic = findViewById(R.id.rvCnic);
        tvNo = findViewById(R.id.noO);
        // Bound here for the listener below and bound again in onResume, so the static field
        // refers to the screen in front.
        btnGenerateLoad = findViewById(R.id.btnGen);
        rate_card = findViewById(R.id.rate_card);
        pb = findViewById(R.id.pb);
        // Forwards to rateCard, which is assigned further down in onCreate. The forward only
        // happens at click time, after that assignment has run.
        rate_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateCard.performClick();
            }
        });
        // Sets isRequestUnderProcess before dispatching, so a second tap is ignored until a
        // callback clears it. Trace by id: "3" calls sendGenerateLoadSheetRequest, "5"
        // sendGenerateLoadSheetRequestTrax, "7" sendGenerateLoadSheetRequestMovex and "9"
        // sendGenerateLoadSheetRequestSwyft. "17" does nothing, and "19" and "23" only show their
        // panels. Any other id shows the last panel and sends through
        // sendGenerateLoadSheetRequestBluex.
        btnGenerateLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRequestUnderProcess) {
                    isRequestUnderProcess = true;
                    if (gatewayId.equals("3")) {
                        rvLep.setVisibility(View.VISIBLE);
                        sendGenerateLoadSheetRequest();
                    } else if (gatewayId.equals("5")) {
                        rvTrax.setVisibility(View.VISIBLE);
                        sendGenerateLoadSheetRequestTrax();
                    } else if (gatewayId.equals("7")) {
                        rvMovex.setVisibility(View.VISIBLE);
                        if (isPicupLoaded && pickupModelArrayList != null) {
                            pickupModelArrayList.size();
                        }
                        sendGenerateLoadSheetRequestMovex();
                    } else if (gatewayId.equals("9")) {
                        rvSwyft.setVisibility(View.VISIBLE);
                        sendGenerateLoadSheetRequestSwyft();
                    } else if (!gatewayId.equals("17")) {
                        if (gatewayId.equals("19")) {
                            rvDaak.setVisibility(View.VISIBLE);
                        } else if (gatewayId.equals("23")) {
                            rvPost.setVisibility(View.VISIBLE);
                        } else {
                            rvBluex.setVisibility(View.VISIBLE);
                            sendGenerateLoadSheetRequestBluex();
                        }
                    }
                }
            }
        });

        termsand = findViewById(R.id.termsand);
        apply = findViewById(R.id.apply);
        applyForLogistisRv = findViewById(R.id.applyForLogistisRv);
        moreBtn = findViewById(R.id.moreBtn);
        noRv = findViewById(R.id.no);
        back = findViewById(R.id.back);
        title1 = findViewById(R.id.title1);
        call = findViewById(R.id.call);
        linearAddDetails = findViewById(R.id.linearAddDetails);
        more = findViewById(R.id.edit);
        btnAll = findViewById(R.id.lifetime);
        btnGenerate = findViewById(R.id.today);
        linearBInfo = findViewById(R.id.linearBInfo);
        rvAddres = findViewById(R.id.rvAddres);
        addBdetails = findViewById(R.id.addBdetails);
        rvBUpdate = findViewById(R.id.rvBUpdate);
        btnRateCard1 = findViewById(R.id.btnRateCard1);

        // The heading starts hidden; the menu items still set its text for the view they open.
        title1.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnRateCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateCard.performClick();
            }
        });

        // The popup menu switches between views of the same list. rate, manage and load hide the
        // search row and the filter bar and drop the adapter first. manage clicks btnGenerate for
        // the selectable booked orders, load fetches load sheets from the server and book opens
        // the booking screen for this gateway. all clicks btnAll for the server order list.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(ManageBookedPacket.this, more);
                popup.inflate(R.menu.menu_book_packet);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.rate:
                                searchRv.setVisibility(View.GONE);
                                Hsv.setVisibility(View.GONE);
                                // Setting a null adapter empties the list at once, so old rows do
                                // not stay visible while the next view loads or the rate screen
                                // opens.
                                rcv.setAdapter(null);
                                noRv.setVisibility(View.GONE);
                                rate_card.performClick();
                                return true;

                            case R.id.manage:
                                searchRv.setVisibility(View.GONE);
                                searchRv.setVisibility(View.GONE);
                                Hsv.setVisibility(View.GONE);
                                rcv.setAdapter(null);
                                noRv.setVisibility(View.GONE);
                                title1.setText(getResources().getString(R.string.manage_booked_packets));
                                // btnGenerate's handler shows the progress bar and runs
                                // loadOrdersData, which fills generateList for the generate
                                // button.
                                btnGenerate.performClick();
                                return true;
                            case R.id.load:

                                searchRv.setVisibility(View.GONE);
                                Hsv.setVisibility(View.GONE);
                                rcv.setAdapter(null);
                                noRv.setVisibility(View.GONE);
                                title1.setText(getResources().getString(R.string.load_sheets));
                                loadSheetsServer();
                                return true;
                            case R.id.book:


                                Intent intent = new Intent(ManageBookedPacket.this, generic_book_a_packet.class);
                                // The booking screen gets the gateway under "gID", the second key
                                // onCreate here accepts.
                                intent.putExtra("gID", gatewayId);
                                startActivity(intent);
                                return true;
                            case R.id.all:
                                rcv.setAdapter(null);
                                btnAll.performClick();
                                noRv.setVisibility(View.GONE);
                                title1.setText(getResources().getString(R.string.orders_booked_with_leopards));


                                return true;
                            default:
                                return false;
                        }
                    }
                });

                popup.show();
            }
        });

        // Highlights the generate tab and greys the all tab. The list stays hidden and the
        // progress bar visible until loadOrdersData's Firestore read finishes and sets the
        // selection adapter.
        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnGenerate.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnGenerate.setTextColor(Color.parseColor("#ffffff"));
                btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnAll.setTextColor(Color.parseColor("#808080"));
                noRv.setVisibility(View.GONE);
                rcv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                loadOrdersData();

            }
        });
        // Highlights the all tab and reloads the full order list from the server. The list stays
        // hidden until loadOrdersApi's response builds adapter1 and makes it visible.
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAll.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnAll.setTextColor(Color.parseColor("#ffffff"));
                btnGenerate.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnGenerate.setTextColor(Color.parseColor("#808080"));
                rcv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                loadOrdersApi();

            }
        });

        rcv = findViewById(R.id.rcv);
        // The loaders also set a new vertical layout manager on rcv before each adapter they
        // install.
        LinearLayoutManager llm2 = new LinearLayoutManager(ManageBookedPacket.this, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(llm2);

        tvCnicStatus = findViewById(R.id.tvCnicStatus);

        imgStatus = findViewById(R.id.imgStatus);

        rvEmail = findViewById(R.id.rvEmail);
        checkbox = findViewById(R.id.checkbox);
        tvEmailMissing = findViewById(R.id.tvEmailMissing);
        linearAddress = findViewById(R.id.linearAddress);

        linearEmail = findViewById(R.id.linearEmail);
        linearTitle = findViewById(R.id.linearTitle);
        linearNumber = findViewById(R.id.linearNumber);
        linearIban = findViewById(R.id.linearIBAN);
        linearBank = findViewById(R.id.linearBankName);
        linearFront = findViewById(R.id.linearCnicFront);
        linearBack = findViewById(R.id.linearBack);
        tvNameNotFound = findViewById(R.id.tvNameNotFound);
        linearOwnerName = findViewById(R.id.linearOwnerName);
        linearAddDetails = findViewById(R.id.linearAddDetails);
        tvOwnerName = findViewById(R.id.tvOwner);
        termsand = findViewById(R.id.termsand);

        // The terms checkbox gates the apply button: checking it makes the button opaque,
        // clickable and enabled, and unchecking drops it to half opacity and disables it. loadData
        // sets the checkbox from isAgreedToTerms, which runs this listener when the state changes.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAgreedToTerms = true;
                    apply.setAlpha(1f);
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

        // Opens the terms page with ACTION_VIEW, so whichever app handles web links shows it.
        termsand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/terms-of-services"));
                startActivity(browserIntent);
            }
        });
        // With isCallVisible set, the button dials the fixed number through ACTION_DIAL, which
        // opens the dialer without placing the call. Otherwise it opens Dashboard with "orders" as
        // its id extra.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCallVisible) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:+920000000000"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ManageBookedPacket.this, Dashboard.class);
                    intent.putExtra("id", "orders");
                    startActivity(intent);
                }
            }
        });

        // The identity card row and the add-details row both forward to addBdetails, so the bank
        // flow has a single entry point.
        rvCnic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBdetails.performClick();
            }
        });

        // Acts only while isBankingVerified is false. Existing bank details open the viewing
        // screen and missing ones the entry screen; either way isRefreshRequired is set.
        addBdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBankingVerified) {
                    if (isBankDetailExists) {
                        Intent intent = new Intent(ManageBookedPacket.this, SeeBankDetails.class);
                        startActivity(intent);
                        isRefreshRequired = true;
                    } else {
                        Intent intent = new Intent(ManageBookedPacket.this, BankDetails.class);
                        startActivity(intent);
                        isRefreshRequired = true;
                    }
                }
            }
        });

        tvBankingStatus = findViewById(R.id.tvBankingStatus);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the business info block forwards to rvBUpdate, which opens editBusiness unless
        // the business info is complete.
        linearBInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvBUpdate.performClick();
            }
        });
        // Firestore handle for the Business document, its orders collection and its load_sheet
        // collection.
        db = FirebaseFirestore.getInstance();
        tvStatus = findViewById(R.id.tvStatus);
        RemarksRv = findViewById(R.id.RemarksRv);
        txtRemarks = findViewById(R.id.txtRemarks);
        rateCard = findViewById(R.id.btnRateCard);
        tvAddress = findViewById(R.id.tvAddress);
        tvBusinessName = findViewById(R.id.tvBN);
        tvPhone = findViewById(R.id.tvPn);
        tvEmail = findViewById(R.id.tvEmail);
        tvAccountT = findViewById(R.id.tvAcT);
        tvAccountNumber = findViewById(R.id.tvAcN);
        tvIban = findViewById(R.id.tvAcIban);
        tvBankName = findViewById(R.id.tvAcBN);
        tvAddressMissing = findViewById(R.id.tvAdressMissing);
        tvBusinessStatus = findViewById(R.id.tvBusinessStatus);
        // isBusinessInfoComplete is set true only by loadData, when the address, the email and its
        // verification all pass.
        rvBUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBusinessInfoComplete) {
                    Intent intent = new Intent(ManageBookedPacket.this, editBusiness.class);
                    startActivity(intent);
                    isRefreshRequired = true;
                }
            }
        });

        imBack = findViewById(R.id.imBack);
        imFront = findViewById(R.id.imFront);

        // Logs the Rate Card event with the phone number, then opens LogisticRates.
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logFirebaseEvent("Rate Card", number);
                Dashboard.get_PREF_Special(ManageBookedPacket.this);
                Intent intent = new Intent(ManageBookedPacket.this, LogisticRates.class);
                startActivity(intent);
                Dashboard.get_PREF_Special(ManageBookedPacket.this);
            }
        });

        // The apply flow needs a connection, bank details and agreement to the terms. If the bank
        // flag is false, a stored data-exists preference containing "true" counts instead. With
        // both set, the progressDialog field is shown here and applyForLogistics' callbacks
        // dismiss it. Without bank details the entry screen opens; with bank details but no
        // agreement nothing happens.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline()) {
                    if (!isBankDetailExists) {
                        if (Dashboard.getPREF_DataExistsOnServer(ManageBookedPacket.this).contains("true")) {
                            isBankDetailExists = true;
                        }
                    }
                    if (isBankDetailExists && isAgreedToTerms) {
                        progressDialog = new ProgressDialog(ManageBookedPacket.this);
                        progressDialog.setMessage(getResources().getString(R.string.loadingplease));
                        progressDialog.setTitle(R.string.please_wait);
                        progressDialog.show();
                        applyForLogistics();
                    } else {
                        if (!isBankDetailExists) {
                            Intent intent = new Intent(ManageBookedPacket.this, BankDetails.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(ManageBookedPacket.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                }

            }
        });
        // There are three cases. A sent request or a non-empty status opens the remarks panel. A
        // null status opens the apply panel and hides the menu button. The last branch is reached
        // only with an empty status "" and does the same as the second. Each case turns the arrow
        // to 180 degrees, and onResume turns it back to 0.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRequestSent || status != null && status.length() > 0) {
                    keyEnd.setRotation(180);
                    RemarksRv.setVisibility(View.VISIBLE);
                } else if (isRequestSent || status == null) {
                    applyForLogistisRv.setVisibility(View.VISIBLE);
                    keyEnd.setRotation(180);
                    more.setVisibility(View.GONE);
                    isInfoVisible = true;
                } else {
                    keyEnd.setRotation(180);
                    applyForLogistisRv.setVisibility(View.VISIBLE);
                    more.setVisibility(View.GONE);
                    isInfoVisible = true;
                }
            }
        });


        // The missing-email label opens EmailVerificationBottomSheet only while the email is
        // unverified, passing the bank and identity card flags.
        tvEmailMissing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEmailVerified) {
                    EmailBottomSheet = new EmailVerificationBottomSheet(ManageBookedPacket.this, isBankDetailExists, isCnicDetailsExists);
                    EmailBottomSheet.show(ManageBookedPacket.this.getSupportFragmentManager(), "EmailVerificationBottomSheet");
                }
            }
        });
        detailsBar = findViewById(R.id.detailsRv);
        linearAddDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBdetails.performClick();
            }
        });


        getIntent();
        items = new String[]{"All", "Pickup Request Sent", "Dispatched", "Arrived at Station", "Assign to Courier", "Pending", "Missroute", "Being Return", "Returned to shipper", "Refused", "Delivered"};
        noRv.setVisibility(View.GONE);
        // Shows this gateway's panel. Unlike the generate button's dispatch, this chain also has
        // panels for "15" and "17"; any id not listed shows the last panel.
        if (gatewayId.equals("3")) {
            rvLep.setVisibility(View.VISIBLE);

        } else if (gatewayId.equals("5")) {
            rvTrax.setVisibility(View.VISIBLE);

        } else if (gatewayId.equals("7")) {
            rvMovex.setVisibility(View.VISIBLE);
        } else if (gatewayId.equals("9")) {
            rvSwyft.setVisibility(View.VISIBLE);
        } else if (gatewayId.equals("15")) {
            rvMnp.setVisibility(View.VISIBLE);
        } else if (gatewayId.equals("17")) {
            rvTcs.setVisibility(View.VISIBLE);
        } else if (gatewayId.equals("19")) {
            rvDaak.setVisibility(View.VISIBLE);
        } else if (gatewayId.equals("23")) {
            rvPost.setVisibility(View.VISIBLE);
        } else {
            rvBluex.setVisibility(View.VISIBLE);
        }
        // Pickup locations are loaded here for "7", "9" and "15". For "7" and "9", the generate
        // methods use them to build the chooser and to resolve the chosen index.
        if (gatewayId.equals("7") || gatewayId.equals("9") || gatewayId.equals("15")) {
            loadPickupAddress();
        }
        // Runs last, after all views are bound, because it touches many of them and may click
        // topBar.
        loadData();
    }


    String genLoadSheetAPI;

    /**
     * Generate method for every gateway id the dispatch does not list. It collects the checked
     * entries of generateList and posts them as form fields. A 200 response with an http or https
     * pdf_link opens that link with a plain ACTION_VIEW and closes this screen.
     */
    private void sendGenerateLoadSheetRequestBluex() {

        genLoadSheetAPI = "";

        // A non-cancelable local dialog, so back cannot dismiss it while the request runs; the
        // response and error listeners dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(ManageBookedPacket.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        ArrayList<String> ordersNumbers = new ArrayList<>();
        ArrayList<String> trackingNumbers = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        // Only checked entries are taken, in their list order. Example: entries A/TR1 checked,
        // B/TR2 unchecked and C/TR3 checked give ordersNumbers [A, C] and trackingNumbers [TR1,
        // TR3].
        for (int i = 0; i < generateList.size(); i++) {

            Boolean isChecked = generateList.get(i).isChecked();
            if (isChecked) {
                String orderId = generateList.get(i).getOrderId();
                String trackingID = generateList.get(i).getTrackingID();

                jsonArray.put(orderId);
                jsonArray1.put(trackingID);

                ordersNumbers.add(orderId);
                trackingNumbers.add(trackingID);


                orders orders1 = new orders();
                orders1.setOrder_number(orderId);
                orders1.setTracking_number(trackingID);
                orders.add(orders1);
            }


        }

        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, " https://portal.example/api/bluex/generate_load_sheet", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Success is decided by whether the body text contains "200" anywhere; only then
                // is it parsed as JSON and data.pdf_link read. A body without it clears
                // isRequestUnderProcess and is shown raw in a toast.
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1.has("pdf_link")) {
                            String pdf_link = jsonObject1.getString("pdf_link");

                            // Only http and https links are handed to a viewer, after which finish
                            // closes this screen. Anything else gives the invalid url toast and
                            // the screen stays open.
                            if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {
                                Uri tempUriHaiMyUri = Uri.parse(pdf_link);
                                Intent intent = new Intent(Intent.ACTION_VIEW, tempUriHaiMyUri);

                                startActivity(intent);
                                finish();
                            } else {

                                Toast.makeText(ManageBookedPacket.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        } else {
                            Toast.makeText(ManageBookedPacket.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A JSON error is only printed; the dialog has already been dismissed at
                        // the top of onResponse.
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                    isRequestUnderProcess = false;
                    Toast.makeText(ManageBookedPacket.this, response.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                try {
                    isRequestUnderProcess = false;
                    Toast.makeText(ManageBookedPacket.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, after this method has returned,
                // and reads the lists captured above. The indexed keys keep each order paired with
                // its tracking number. The example above gives orders[0]=A, orders[1]=C,
                // tracking_numbers[0]=TR1 and tracking_numbers[1]=TR3, plus phone, gateway_id and
                // source.
                Map<String, String> params2 = new HashMap<>();

                params2.put("phone", number);
                params2.put("gateway_id", gatewayId);
                for (int i = 0; i < ordersNumbers.size(); i++) {
                    params2.put("orders[" + i + "]", ordersNumbers.get(i));
                }
                for (int i = 0; i < trackingNumbers.size(); i++) {
                    params2.put("tracking_numbers[" + i + "]", trackingNumbers.get(i));
                }

                params2.put("source", "android");
                return params2;
            }
        };


        // This call makes its own RequestQueue instead of using the shared one from MyApplication.
        RequestQueue requestQueue2 = Volley.newRequestQueue(ManageBookedPacket.this);
        // A 150000 ms timeout with 0 retries: one attempt that may wait up to 150 seconds. The
        // backoff multiplier has no effect without retries, and caching is off for the request.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest2.setShouldCache(false);
        requestQueue2.add(stringRequest2);
    }

    /**
     * Generate method for gateway "9". Besides the checked orders it collects their pickup ids and
     * takes one of three paths. After a pickup has been chosen it posts with pickup_id. With more
     * than one distinct pickup it opens the chooser instead of posting. With zero or one it posts
     * without pickup_id.
     */
    private void sendGenerateLoadSheetRequestSwyft() {
        // Both lists are rebuilt on every call, including the second call that setSelection makes
        // after a choice.
        pickupCode.clear();
        pickupModelArrayListtemp.clear();
        genLoadSheetAPI = "";

        ProgressDialog progressDialog = new ProgressDialog(ManageBookedPacket.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        ArrayList<String> ordersNumbers = new ArrayList<>();
        ArrayList<String> trackingNumbers = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        for (int i = 0; i < generateList.size(); i++) {

            Boolean isChecked = generateList.get(i).isChecked();
            if (isChecked) {
                String orderId = generateList.get(i).getOrderId();
                String trackingID = generateList.get(i).getTrackingID();

                jsonArray.put(orderId);
                jsonArray1.put(trackingID);

                ordersNumbers.add(orderId);
                trackingNumbers.add(trackingID);


                orders orders1 = new orders();
                orders1.setOrder_number(orderId);
                orders1.setTracking_number(trackingID);
                orders.add(orders1);

                // Orders whose pickup id is null or "0" do not count toward the chooser.
                String pickupCodeTemp = generateList.get(i).getPickupId();
                if (pickupCodeTemp != null && !pickupCodeTemp.equals("0")) {
                    pickupCode.add(pickupCodeTemp);
                }
            }


        }
        // remove duplicate pickup ids
        HashSet<String> set = new HashSet<>();
        // A HashSet drops repeats but keeps no particular order, so pickupCode may not follow the
        // order of the checked entries. Example: pickups "12", "12" and "0" leave one id, "12",
        // and a direct post; "12" and "15" leave two and open the chooser.
        set.addAll(pickupCode);
        pickupCode.clear();
        pickupCode.addAll(set);

        if (pickupselected) {
            // Chosen-pickup path: the same request as the direct one further down, plus the
            // pickup_id field.
            StringRequest stringRequest2 = new StringRequest(Request.Method.POST, " https://portal.example/api/swyft/generate_load_sheet", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    if (response.contains("200")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            if (jsonObject1.has("pdf_link")) {
                                String pdf_link = jsonObject1.getString("pdf_link");

                                if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {
                                    Uri tempUriHaiMyUri = Uri.parse(pdf_link);
                                    try {
                                        // The link is first offered as a PDF. If no app handles
                                        // that type, ActivityNotFoundException leads to a toast
                                        // and a plain ACTION_VIEW of the same link. Both paths
                                        // close this screen.
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(tempUriHaiMyUri, "application/pdf");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                        startActivity(intent);
                                        finish();
                                    } catch (ActivityNotFoundException activityNotFoundException) {
                                        activityNotFoundException.printStackTrace();
                                        Toast.makeText(ManageBookedPacket.this, "" + activityNotFoundException.getMessage(), Toast.LENGTH_SHORT).show();
                                        Intent intent2 = new Intent(Intent.ACTION_VIEW, tempUriHaiMyUri);

                                        startActivity(intent2);
                                        finish();
                                    }
                                } else {

                                    Toast.makeText(ManageBookedPacket.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            } else {
                                Toast.makeText(ManageBookedPacket.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressDialog.dismiss();
                        isRequestUnderProcess = false;
                        Toast.makeText(ManageBookedPacket.this, response.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    try {
                        isRequestUnderProcess = false;
                        Toast.makeText(ManageBookedPacket.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params2 = new HashMap<>();

                    params2.put("phone", number);
                    params2.put("gateway_id", gatewayId);
                    for (int i = 0; i < ordersNumbers.size(); i++) {
                        params2.put("orders[" + i + "]", ordersNumbers.get(i));
                    }
                    for (int i = 0; i < trackingNumbers.size(); i++) {
                        params2.put("tracking_numbers[" + i + "]", trackingNumbers.get(i));
                    }

                    params2.put("source", "android");
                    params2.put("pickup_id", pickupId);
                    return params2;
                }
            };


            RequestQueue requestQueue2 = Volley.newRequestQueue(ManageBookedPacket.this);
            stringRequest2.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest2.setShouldCache(false);
            requestQueue2.add(stringRequest2);

        } else {
            // More than one distinct pickup: no request is sent here. The dialog closes and the
            // chooser opens; its details callback passes the chosen index to setSelection, which
            // calls this method again with pickupselected set.
            if (pickupCode.size() > 1) {
                progressDialog.dismiss();
                // Keeps only the pickups whose shipper_id is among the collected pickup ids, so an
                // order's pickup_id is matched against a pickup's shipper_id. pickupModelArrayList
                // is then refilled with this subset, so the chooser's index and setSelection's
                // lookup refer to the same list. The full list comes back only when
                // loadPickupAddress runs again.
                for (int i = 0; i < pickupModelArrayList.size(); i++) {

                    PickupModel model = pickupModelArrayList.get(i);
                    String shipperCode = model.getShipper_id();
                    if (pickupCode.contains(shipperCode)) {
                        pickupModelArrayListtemp.add(model);
                    }

                }

                pickupModelArrayList.clear();
                pickupModelArrayList.addAll(pickupModelArrayListtemp);

                // The chooser gets the narrowed list. Only its details callback does anything
                // here; accept and cancel are empty.
                LoadSheetPickupSelectBottomSheet bottomSheet = new LoadSheetPickupSelectBottomSheet(ManageBookedPacket.this, pickupModelArrayList, new ordersInterface() {
                    @Override
                    public void acceptOrder(String msg) {

                    }

                    @Override
                    public void cancelOrder(int position) {

                    }

                    @Override
                    public void details(int position) {
                        // The chooser hands back the index of the chosen pickup.
                        setSelection(position);
                    }
                });
                // setCancelable(false) keeps the chooser from being dismissed with back or an
                // outside tap.
                bottomSheet.setCancelable(false);
                bottomSheet.show(getSupportFragmentManager(), "loadSheetPickupSelectBottomSheet");

            }

            else {

                // Zero or one distinct pickup: the request is posted without a pickup_id field.
                StringRequest stringRequest2 = new StringRequest(Request.Method.POST, " https://portal.example/api/swyft/generate_load_sheet", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                if (jsonObject1.has("pdf_link")) {
                                    String pdf_link = jsonObject1.getString("pdf_link");

                                    if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {
                                        Uri tempUriHaiMyUri = Uri.parse(pdf_link);
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(tempUriHaiMyUri, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                            startActivity(intent);
                                            finish();
                                        } catch (ActivityNotFoundException activityNotFoundException) {
                                            activityNotFoundException.printStackTrace();
                                            Toast.makeText(ManageBookedPacket.this, "" + activityNotFoundException.getMessage(), Toast.LENGTH_SHORT).show();
                                            Intent intent2 = new Intent(Intent.ACTION_VIEW, tempUriHaiMyUri);

                                            startActivity(intent2);
                                            finish();
                                        }
                                    } else {

                                        Toast.makeText(ManageBookedPacket.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                    }
                                    progressDialog.dismiss();
                                } else {
                                    Toast.makeText(ManageBookedPacket.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressDialog.dismiss();
                            isRequestUnderProcess = false;
                            Toast.makeText(ManageBookedPacket.this, response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        try {
                            isRequestUnderProcess = false;
                            Toast.makeText(ManageBookedPacket.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params2 = new HashMap<>();

                        params2.put("phone", number);
                        params2.put("gateway_id", gatewayId);
                        for (int i = 0; i < ordersNumbers.size(); i++) {
                            params2.put("orders[" + i + "]", ordersNumbers.get(i));
                        }
                        for (int i = 0; i < trackingNumbers.size(); i++) {
                            params2.put("tracking_numbers[" + i + "]", trackingNumbers.get(i));
                        }

                        params2.put("source", "android");
                        return params2;
                    }
                };


                RequestQueue requestQueue2 = Volley.newRequestQueue(ManageBookedPacket.this);
                stringRequest2.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                stringRequest2.setShouldCache(false);
                requestQueue2.add(stringRequest2);
            }
        }


    }

    /**
     * Generate method for gateway "7". It walks generateList and collects pickup ids the same way
     * as the gateway "9" method, and only the endpoint differs between them. pickupCode and the
     * temporary pickup buffer are cleared first because setSelection re-enters through here after
     * a choice.
     */
    private void sendGenerateLoadSheetRequestMovex() {
        pickupCode.clear();
        pickupModelArrayListtemp.clear();
        genLoadSheetAPI = "";

        ProgressDialog progressDialog = new ProgressDialog(ManageBookedPacket.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        ArrayList<String> ordersNumbers = new ArrayList<>();
        ArrayList<String> trackingNumbers = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        for (int i = 0; i < generateList.size(); i++) {

            Boolean isChecked = generateList.get(i).isChecked();
            if (isChecked) {
                String orderId = generateList.get(i).getOrderId();
                String trackingID = generateList.get(i).getTrackingID();

                jsonArray.put(orderId);
                jsonArray1.put(trackingID);

                ordersNumbers.add(orderId);
                trackingNumbers.add(trackingID);


                orders orders1 = new orders();
                orders1.setOrder_number(orderId);
                orders1.setTracking_number(trackingID);
                orders.add(orders1);

                // A null or "0" pickup id is not collected.
                String pickupCodeTemp = generateList.get(i).getPickupId();
                if (pickupCodeTemp != null && !pickupCodeTemp.equals("0")) {
                    pickupCode.add(pickupCodeTemp);
                }
            }


        }
        // The HashSet leaves one entry per pickup id, in no particular order.
        HashSet<String> set = new HashSet<>();
        set.addAll(pickupCode);
        pickupCode.clear();
        pickupCode.addAll(set);
        // Same rule as the gateway 9 method: a chosen pickup sends pickup_id, otherwise more than
        // one distinct pickup opens the chooser. setSelection calls back into this method once a
        // pickup is chosen.
        if (pickupselected) {
            StringRequest stringRequest2 = new StringRequest(Request.Method.POST, " https://portal.example/api/movex/generate_load_sheet", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    if (response.contains("200")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            if (jsonObject1.has("pdf_link")) {
                                String pdf_link = jsonObject1.getString("pdf_link");

                                if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {
                                    Uri tempUriHaiMyUri = Uri.parse(pdf_link);
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(tempUriHaiMyUri, "application/pdf");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                        startActivity(intent);
                                        finish();
                                    } catch (ActivityNotFoundException activityNotFoundException) {
                                        activityNotFoundException.printStackTrace();
                                        Toast.makeText(ManageBookedPacket.this, "" + activityNotFoundException.getMessage(), Toast.LENGTH_SHORT).show();
                                        Intent intent2 = new Intent(Intent.ACTION_VIEW, tempUriHaiMyUri);

                                        startActivity(intent2);
                                        finish();
                                    }
                                } else {

                                    Toast.makeText(ManageBookedPacket.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            } else {
                                Toast.makeText(ManageBookedPacket.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressDialog.dismiss();
                        isRequestUnderProcess = false;
                        Toast.makeText(ManageBookedPacket.this, response.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    try {
                        isRequestUnderProcess = false;
                        Toast.makeText(ManageBookedPacket.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params2 = new HashMap<>();

                    params2.put("phone", number);
                    params2.put("gateway_id", gatewayId);
                    for (int i = 0; i < ordersNumbers.size(); i++) {
                        params2.put("orders[" + i + "]", ordersNumbers.get(i));
                    }
                    for (int i = 0; i < trackingNumbers.size(); i++) {
                        params2.put("tracking_numbers[" + i + "]", trackingNumbers.get(i));
                    }

                    params2.put("source", "android");
                    // pickup_id goes out only on this path; pickupId holds the shipper id chosen
                    // through setSelection.
                    params2.put("pickup_id", pickupId);
                    return params2;
                }
            };


            RequestQueue requestQueue2 = Volley.newRequestQueue(ManageBookedPacket.this);
            stringRequest2.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest2.setShouldCache(false);
            requestQueue2.add(stringRequest2);

        } else {
            if (pickupCode.size() > 1) {
                progressDialog.dismiss();
                // The chooser is fed only the pickups whose shipper_id appears among the checked
                // orders' pickup ids, and the shared list is refilled with that subset.
                for (int i = 0; i < pickupModelArrayList.size(); i++) {

                    PickupModel model = pickupModelArrayList.get(i);
                    String shipperCode = model.getShipper_id();
                    if (pickupCode.contains(shipperCode)) {
                        pickupModelArrayListtemp.add(model);
                    }

                }

                pickupModelArrayList.clear();
                pickupModelArrayList.addAll(pickupModelArrayListtemp);

                LoadSheetPickupSelectBottomSheet bottomSheet = new LoadSheetPickupSelectBottomSheet(ManageBookedPacket.this, pickupModelArrayList, new ordersInterface() {
                    @Override
                    public void acceptOrder(String msg) {

                    }

                    @Override
                    public void cancelOrder(int position) {

                    }

                    @Override
                    public void details(int position) {
                        // The chooser hands back the index of the chosen pickup.
                        setSelection(position);
                    }
                });
                bottomSheet.setCancelable(false);
                bottomSheet.show(getSupportFragmentManager(), "loadSheetPickupSelectBottomSheet");

            }

            else {

                // Direct path for zero or one distinct pickup, without a pickup_id field.
                StringRequest stringRequest2 = new StringRequest(Request.Method.POST, " https://portal.example/api/movex/generate_load_sheet", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                if (jsonObject1.has("pdf_link")) {
                                    String pdf_link = jsonObject1.getString("pdf_link");

                                    if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {
                                        Uri tempUriHaiMyUri = Uri.parse(pdf_link);
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(tempUriHaiMyUri, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                            startActivity(intent);
                                            finish();
                                        } catch (ActivityNotFoundException activityNotFoundException) {
                                            activityNotFoundException.printStackTrace();
                                            Toast.makeText(ManageBookedPacket.this, "" + activityNotFoundException.getMessage(), Toast.LENGTH_SHORT).show();
                                            Intent intent2 = new Intent(Intent.ACTION_VIEW, tempUriHaiMyUri);

                                            startActivity(intent2);
                                            finish();
                                        }
                                    } else {

                                        Toast.makeText(ManageBookedPacket.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                    }
                                    progressDialog.dismiss();
                                } else {
                                    Toast.makeText(ManageBookedPacket.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressDialog.dismiss();
                            isRequestUnderProcess = false;
                            Toast.makeText(ManageBookedPacket.this, response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        try {
                            isRequestUnderProcess = false;
                            Toast.makeText(ManageBookedPacket.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params2 = new HashMap<>();

                        params2.put("phone", number);
                        params2.put("gateway_id", gatewayId);
                        for (int i = 0; i < ordersNumbers.size(); i++) {
                            params2.put("orders[" + i + "]", ordersNumbers.get(i));
                        }
                        for (int i = 0; i < trackingNumbers.size(); i++) {
                            params2.put("tracking_numbers[" + i + "]", trackingNumbers.get(i));
                        }

                        params2.put("source", "android");
                        return params2;
                    }
                };


                RequestQueue requestQueue2 = Volley.newRequestQueue(ManageBookedPacket.this);
                stringRequest2.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                stringRequest2.setShouldCache(false);
                requestQueue2.add(stringRequest2);
            }
        }


    }

    /**
     * Generate method for gateway "5": the checked orders only, with no pickup handling.
     */
    private void sendGenerateLoadSheetRequestTrax() {

        genLoadSheetAPI = "";

        ProgressDialog progressDialog = new ProgressDialog(ManageBookedPacket.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        ArrayList<String> ordersNumbers = new ArrayList<>();
        ArrayList<String> trackingNumbers = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        for (int i = 0; i < generateList.size(); i++) {

            Boolean isChecked = generateList.get(i).isChecked();
            if (isChecked) {
                String orderId = generateList.get(i).getOrderId();
                String trackingID = generateList.get(i).getTrackingID();

                jsonArray.put(orderId);
                jsonArray1.put(trackingID);

                ordersNumbers.add(orderId);
                trackingNumbers.add(trackingID);


                orders orders1 = new orders();
                orders1.setOrder_number(orderId);
                orders1.setTracking_number(trackingID);
                orders.add(orders1);
            }


        }

        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, " https://portal.example/api/trax/generate_load_sheet", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every response, successful or not, first clears the tap guard, hides the
                // progress bar and hides the generate button with its label reset to the generate
                // text. Only then does it check for success.
                isRequestUnderProcess = false;
                pb.setVisibility(View.GONE);
                progressDialog.dismiss();
                btnGenerateLoad.setVisibility(View.GONE);
                btnGenerateLoad.setText(getResources().getString(R.string.gloadSheet));
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1.has("pdf_link")) {
                            String pdf_link = jsonObject1.getString("pdf_link");

                            if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {
                                Uri tempUriHaiMyUri = Uri.parse(pdf_link);
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Offered as a PDF first, with a plain-view fallback when no
                                    // app handles that type; both paths close this screen.
                                    intent.setDataAndType(tempUriHaiMyUri, "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                    startActivity(intent);
                                    finish();
                                } catch (ActivityNotFoundException activityNotFoundException) {
                                    activityNotFoundException.printStackTrace();
                                    Toast.makeText(ManageBookedPacket.this, "" + activityNotFoundException.getMessage(), Toast.LENGTH_SHORT).show();
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW, tempUriHaiMyUri);

                                    startActivity(intent2);
                                    finish();
                                }
                            } else {

                                Toast.makeText(ManageBookedPacket.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        } else {
                            Toast.makeText(ManageBookedPacket.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ManageBookedPacket.this, response.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                try {
                    isRequestUnderProcess = false;
                    Toast.makeText(ManageBookedPacket.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params2 = new HashMap<>();

                params2.put("phone", number);
                params2.put("gateway_id", gatewayId);
                for (int i = 0; i < ordersNumbers.size(); i++) {
                    params2.put("orders[" + i + "]", ordersNumbers.get(i));
                }
                for (int i = 0; i < trackingNumbers.size(); i++) {
                    params2.put("tracking_numbers[" + i + "]", trackingNumbers.get(i));
                }

                params2.put("source", "android");
                return params2;
            }
        };


        RequestQueue requestQueue2 = Volley.newRequestQueue(ManageBookedPacket.this);
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest2.setShouldCache(false);
        requestQueue2.add(stringRequest2);
    }

    /**
     * Builds the load sheet list from the Business document's load_sheet collection in Firestore,
     * newest created_at first. Documents with a gateway_id are kept only when it equals this
     * gateway, and documents without one are kept for any gateway. A document without order_detail
     * adds no row.
     */
    private void loadSheets() {
        loadList.clear();
        loadList = new ArrayList<>();

        loadDetailList.clear();
        loadDetailList = new ArrayList<>();
        rcv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        // The collection path is built from number, so the phone preference has to be present.
        db.collection("Business/" + number + "/load_sheet/").orderBy("created_at", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<String> keys = new ArrayList<>();
                    HashMap<String, String> has = new HashMap<>();
                    List<HashMap> hashMaps = new ArrayList<>();
                    // keys and hashMaps stay index-aligned with the query result, and each row
                    // model keeps that index as its mainPosition.
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        keys.add(document.getId());
                        hashMaps.add((HashMap) document.getData());
                    }
                    String loadSheetId, urlL = "", createdAt, bulkLabel = "";
                    if (hashMaps.size() > 0) {
                        for (int i = 0; i < hashMaps.size(); i++) {

                            if (hashMaps.get(i).containsKey("gateway_id")) {

                                String sheetGatewayId = (String) hashMaps.get(i).get("gateway_id");
                                if (sheetGatewayId != null && sheetGatewayId.equals(gatewayId)) {
                                    // load_sheet_id may be text or a number. The String cast
                                    // throws on a number, and the retries read it as Integer and
                                    // then as Long. Firestore returns whole numbers as Long, so
                                    // the Long branch is the one that reads numeric ids.
                                    try {
                                        loadSheetId = (String) hashMaps.get(i).get("load_sheet_id");

                                    } catch (Exception e) {
                                        try {

                                            loadSheetId = String.valueOf((Integer) hashMaps.get(i).get("load_sheet_id"));

                                        } catch (Exception e2) {
                                            loadSheetId = String.valueOf((Long) hashMaps.get(i).get("load_sheet_id"));
                                            e2.printStackTrace();
                                        }
                                    }

                                    // An empty or missing pdf_link falls back to the load sheet
                                    // id. Such a row has no http in its url, so its click goes to
                                    // sendDownloadLoadSheet with that id.
                                    urlL = (String) hashMaps.get(i).get("pdf_link");
                                    if (urlL == null || urlL.trim().length() == 0) {
                                        urlL = loadSheetId;
                                    }
                                    createdAt = (String) hashMaps.get(i).get("created_at");
                                    try {
                                        bulkLabel = (String) hashMaps.get(i).get("bulk_label");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        bulkLabel = "";
                                    }
                                    // created_at is reformatted for display by dateFormat; text it
                                    // cannot parse is shown as stored.
                                    String formattedDate = dateFormat(createdAt);


                                    loadSheetModels model = new loadSheetModels();
                                    model.setcNumber(loadSheetId);
                                    model.setDate(formattedDate);
                                    model.setUrl(urlL);
                                    // mainPosition is the document's index in hashMaps, not its
                                    // index in loadList; the row click uses it to reread that
                                    // document's order_detail.
                                    model.setMainPosition(i);
                                    model.setBulkLabels(bulkLabel);

                                    try {
                                        order_detail = (List) hashMaps.get(i).get("order_detail");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Each order_detail entry gives one tracking number and order
                                    // number pair, and the count is the number of entries.
                                    if (order_detail != null) {
                                        for (int j = 0; j < order_detail.size(); j++) {
                                            loadSheetTrModel model2 = new loadSheetTrModel();
                                            model2.setTrackingNumber((String) order_detail.get(j).get("tracking_number"));
                                            model2.setOrderNumber((String) order_detail.get(j).get("order_number"));
                                            loadDetailList.add(model2);
                                        }

                                        model.setDetailList(loadDetailList);
                                        model.setCount(loadDetailList.size());
                                        loadList.add(model);
                                        loadDetailList.clear();
                                        loadDetailList = new ArrayList<>();
                                    }
                                }
                            } else {
                                // Documents without gateway_id go through a shorter version of the
                                // same steps, and no bulk label is set on their model.
                                try {
                                    loadSheetId = (String) hashMaps.get(i).get("load_sheet_id");

                                } catch (Exception e) {
                                    loadSheetId = String.valueOf((Integer) hashMaps.get(i).get("load_sheet_id"));


                                }
                                urlL = (String) hashMaps.get(i).get("pdf_link");
                                createdAt = (String) hashMaps.get(i).get("created_at");
                                String formattedDate = dateFormat(createdAt);
                                loadSheetModels model = new loadSheetModels();
                                model.setcNumber(loadSheetId);
                                model.setDate(formattedDate);
                                model.setUrl(urlL);
                                model.setMainPosition(i);
                                order_detail = (List) hashMaps.get(i).get("order_detail");
                                if (order_detail != null) {
                                    for (int j = 0; j < order_detail.size(); j++) {
                                        loadSheetTrModel model2 = new loadSheetTrModel();
                                        model2.setTrackingNumber((String) order_detail.get(j).get("tracking_number"));
                                        model2.setOrderNumber((String) order_detail.get(j).get("order_number"));
                                        loadDetailList.add(model2);
                                    }

                                    model.setDetailList(loadDetailList);
                                    model.setCount(loadDetailList.size());
                                    loadList.add(model);
                                    loadDetailList.clear();
                                    loadDetailList = new ArrayList<>();
                                }

                            }

                            // This block runs inside the loop, once per document, so the adapter
                            // and visibility are reset on every pass. The last pass decides what
                            // is shown, based on all rows collected so far.
                            if (loadList != null && loadList.size() > 0) {
                                noRv.setVisibility(View.GONE);

                                loadSheetsAdapter = new LoadSheetsAdapter(ManageBookedPacket.this, loadList, new ordersInterface() {

                                    @Override
                                    public void details(int position) {
                                        // Row click: order_detail is reread from the document at
                                        // mainPosition, and nothing happens when that value is
                                        // null.
                                        order_detail = null;
                                        loadDetailList = new ArrayList<>();
                                        int mainPosition = loadList.get(position).getMainPosition();

                                        order_detail = (List) hashMaps.get(mainPosition).get("order_detail");

                                        if (order_detail != null) {


                                            String url = loadList.get(position).getUrl();
                                            String bulk = loadList.get(position).getBulkLabels();
                                            // Bulk labels apply only to gateways "15" and "13": a
                                            // non-empty bulk link there opens
                                            // BulkLabelBottomSheet. Otherwise the url decides.
                                            // Three marker substrings open a plain view, other
                                            // http links try a PDF viewer first, and anything else
                                            // is taken as a load sheet id for
                                            // sendDownloadLoadSheet. Example: url "4711" matches
                                            // none of them and is downloaded by id.
                                            if (bulk != null && bulk.length() > 0 && (gatewayId.equals("15") || gatewayId.equals("13"))) {
                                                tempBulk = bulk;
                                                tempLoad = url;
                                                BulkLabelBottomSheet fragment = new BulkLabelBottomSheet();
                                                fragment.show(getSupportFragmentManager(), "BulkLabelBottomSheet");
                                            } else {
                                                if (url != null && url.contains("bluex")) {
                                                    Uri uri = Uri.parse(url);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(intent);
                                                    return;
                                                }
                                                if (url != null && url.contains("benefitx")) {
                                                    Uri uri = Uri.parse(url);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(intent);
                                                    return;
                                                }
                                                if (url != null && url.contains(".html")) {
                                                    Uri uri = Uri.parse(url);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(intent);
                                                    return;
                                                }

                                                if (url.contains("https:") || url.contains("http:")) {
                                                    Uri uri = Uri.parse(url);
                                                    try {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setDataAndType(uri, "application/pdf");
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                                        // Opening a stored load sheet does not finish this
                                                        // screen, unlike generation, so the list stays
                                                        // behind the viewer.
                                                        startActivity(intent);
                                                    } catch (ActivityNotFoundException activityNotFoundException) {
                                                        activityNotFoundException.printStackTrace();
                                                        Toast.makeText(ManageBookedPacket.this, "" + activityNotFoundException.getMessage(), Toast.LENGTH_SHORT).show();
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                                        startActivity(intent);
                                                    }
                                                } else {
                                                    sendDownloadLoadSheet(url);

                                                }
                                            }


                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String msg) {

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
                        pb.setVisibility(View.GONE);
                        noRv.setVisibility(View.VISIBLE);
                        rcv.setVisibility(View.GONE);
                        tvNo.setText(R.string.noload);
                    }
                } else {
                    pb.setVisibility(View.GONE);
                    noRv.setVisibility(View.VISIBLE);
                    rcv.setVisibility(View.GONE);
                    tvNo.setText(R.string.noload);
                }
            }
        });
    }

    /**
     * Server version of the load sheet list, called from onResume and the load menu item. It posts
     * with phone and gateway_id in the query string. Each data entry with a non-empty order_detail
     * array becomes a row, and the rows use the same click routing as loadSheets.
     */
    private void loadSheetsServer() {
        loadList.clear();
        loadList = new ArrayList<>();

        loadDetailList.clear();
        loadDetailList = new ArrayList<>();
        rcv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        // The phone is read again from preferences here instead of from the number field; both
        // come from the same getter.
        String url = " https://portal.example/api/courier/load_sheet_data?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&gateway_id=" + gatewayId;

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // There are three outcomes. A body containing "200" is parsed. One containing both
                // "400" and "No data found" shows the empty state. Any other body toasts an error
                // and also shows the empty state.
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                loadSheetModels model = new loadSheetModels();
                                JSONObject loadSheet = jsonArray.getJSONObject(i);
                                // String.valueOf accepts these values whether the server sends
                                // strings or numbers. A JSON null comes through as the text
                                // "null", except for pdf_link, where the load sheet id takes
                                // its place.
                                String loadSheetId = String.valueOf(loadSheet.get("load_sheet_id"));
                                // created_at is shown as the server sent it, without dateFormat.
                                String createdAt = String.valueOf(loadSheet.get("created_at"));
                                String urlL = loadSheet.isNull("pdf_link") ? loadSheetId : String.valueOf(loadSheet.get("pdf_link"));
                                String bulkLabel = String.valueOf(loadSheet.get("bulk_label"));
                                model.setcNumber(loadSheetId);
                                model.setDate(createdAt);
                                model.setUrl(urlL);
                                model.setMainPosition(i);
                                model.setBulkLabels(bulkLabel);
                                // getJSONArray throws when order_detail is missing or is not an
                                // array. That lands in the outer catch, which toasts the message
                                // and stops parsing the rest.
                                JSONArray order_detail = loadSheet.getJSONArray("order_detail");
                                if (order_detail != null && order_detail.length() > 0) {
                                    for (int j = 0; j < order_detail.length(); j++) {
                                        String trackingNumber;
                                        String orderNumber;
                                        loadSheetTrModel model2 = null;
                                        try {
                                            JSONObject innerJson = order_detail.getJSONObject(j);

                                            orderNumber = String.valueOf(innerJson.get("order_number"));
                                            trackingNumber = String.valueOf(innerJson.get("tracking_number"));
                                            model2 = new loadSheetTrModel();
                                            model2.setTrackingNumber((trackingNumber));
                                            model2.setOrderNumber(orderNumber);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        loadDetailList.add(model2);
                                    }

                                    model.setDetailList(loadDetailList);
                                    model.setCount(loadDetailList.size());
                                    loadList.add(model);
                                    loadDetailList.clear();
                                    loadDetailList = new ArrayList<>();
                                }
                            }





                            // The adapter is built once, after every entry has been parsed; an
                            // empty loadList shows the no-load-sheets message instead.
                            if (loadList != null && loadList.size() > 0) {
                                noRv.setVisibility(View.GONE);

                                loadSheetsAdapter = new LoadSheetsAdapter(ManageBookedPacket.this, loadList, new ordersInterface() {

                                    @Override
                                    public void details(int position) {
                                        order_detail = null;
                                        loadDetailList = new ArrayList<>();
                                        loadList.get(position).getMainPosition();

                                        String url = loadList.get(position).getUrl();
                                        String bulk = loadList.get(position).getBulkLabels();
                                        // Same routing as the row click in loadSheets, taken
                                        // directly from the row's url and bulk label.
                                        if (bulk != null && bulk.length() > 0 && (gatewayId.equals("15") || gatewayId.equals("13"))) {
                                            tempBulk = bulk;
                                            tempLoad = url;
                                            BulkLabelBottomSheet fragment = new BulkLabelBottomSheet();
                                            fragment.show(getSupportFragmentManager(), "BulkLabelBottomSheet");
                                        } else {
                                            if (url != null && url.contains("bluex")) {
                                                Uri uri = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                                return;
                                            }
                                            if (url != null && url.contains("benefitx")) {
                                                Uri uri = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                                return;
                                            }
                                            if (url != null && url.contains(".html")) {
                                                Uri uri = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                                return;
                                            }

                                            if (url.contains("https:") || url.contains("http:")) {
                                                Uri uri = Uri.parse(url);
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setDataAndType(uri, "application/pdf");
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException activityNotFoundException) {
                                                    activityNotFoundException.printStackTrace();
                                                    Toast.makeText(ManageBookedPacket.this, "" + activityNotFoundException.getMessage(), Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                                    startActivity(intent);
                                                }
                                            } else {
                                                sendDownloadLoadSheet(url);

                                            }
                                        }
                                    }

                                    @Override
                                    public void acceptOrder(String msg) {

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
                        } else {
                            pb.setVisibility(View.GONE);
                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(R.string.noload);
                            rcv.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ManageBookedPacket.this, "Cities List Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.contains("400") && response.contains("No data found")) {
                    noRv.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                    noRv.setVisibility(View.VISIBLE);
                    tvNo.setText(R.string.noload);
                    rcv.setVisibility(View.GONE);

                } else {


                    Toast.makeText(ManageBookedPacket.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                    noRv.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                    noRv.setVisibility(View.VISIBLE);
                    tvNo.setText(R.string.noload);
                    rcv.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            // Network or timeout errors hide the progress bar, show the no-load-sheets message and
            // toast the error text.
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                noRv.setVisibility(View.VISIBLE);
                tvNo.setText(R.string.noload);
                try {
                    Toast.makeText(ManageBookedPacket.this, error.toString(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        // The list and pickup requests share one RequestQueue, created once and tied to
        // the application context.
        RequestQueue queue = MyApplication.getRequestQueue(ManageBookedPacket.this);
        // One attempt with up to 150 seconds to answer, and no response caching.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Asks the server for the link of a load sheet known only by its id; rows whose stored url has
     * no http reach this. phone, load_sheet_id and source go in the query string, and gateway_id
     * goes in the form body.
     */
    private void sendDownloadLoadSheet(String loadSheetId) {
        ProgressDialog progressDialog = new ProgressDialog(ManageBookedPacket.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        if (isOnline()) {


            StringRequest stringRequest2 = new StringRequest(Request.Method.POST,
                    " https://portal.example/api/courier/download_load_sheet?" + "&phone=" + number + "&load_sheet_id=" + loadSheetId + "&source=Android",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            progressDialog.dismiss();
                            // With a 200 body and an http or https pdf_link, links containing one
                            // of three markers open in a plain view and keep this screen open.
                            // Other links are offered as a PDF, with a plain-view fallback, and
                            // close this screen.
                            if (response.contains("200")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                    if (jsonObject1.has("pdf_link")) {
                                        String pdf_link = (String) jsonObject1.get("pdf_link");

                                        if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {
                                            Uri tempUriHaiMyUri = Uri.parse(pdf_link);
                                            if (pdf_link.contains(".html") || pdf_link.contains("benefitx") || pdf_link.contains("blue-ex")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, tempUriHaiMyUri);
                                                startActivity(intent);
                                                return;
                                            }
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setDataAndType(tempUriHaiMyUri, "application/pdf");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                                startActivity(intent);
                                                finish();
                                            } catch (ActivityNotFoundException activityNotFoundException) {
                                                activityNotFoundException.printStackTrace();
                                                Toast.makeText(ManageBookedPacket.this, "" + activityNotFoundException.getMessage(), Toast.LENGTH_SHORT).show();
                                                Intent intent2 = new Intent(Intent.ACTION_VIEW, tempUriHaiMyUri);
                                                startActivity(intent2);
                                                finish();
                                            }
                                        } else {
                                            Toast.makeText(ManageBookedPacket.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(ManageBookedPacket.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ManageBookedPacket.this, response.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                // The error listener also clears the generate button's tap guard.
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    try {
                        isRequestUnderProcess = false;
                        Toast.makeText(ManageBookedPacket.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params2 = new HashMap<>();

                    params2.put("gateway_id", gatewayId);
                    return params2;
                }
            };


            RequestQueue requestQueue2 = Volley.newRequestQueue(ManageBookedPacket.this);
            stringRequest2.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest2.setShouldCache(false);
            requestQueue2.add(stringRequest2);
        } else {
            Toast.makeText(this, "Network Error please try again later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Generate method for gateway "3": the checked orders only, with no pickup handling. Every
     * response clears the tap guard and hides the generate button before the success check. A
     * usable pdf_link is opened as a PDF, with a plain-view fallback, and this screen closes.
     */
    private void sendGenerateLoadSheetRequest() {

        ProgressDialog progressDialog = new ProgressDialog(ManageBookedPacket.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        ArrayList<String> ordersNumbers = new ArrayList<>();
        ArrayList<String> trackingNumbers = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        for (int i = 0; i < generateList.size(); i++) {

            Boolean isChecked = generateList.get(i).isChecked();
            if (isChecked) {
                String orderId = generateList.get(i).getOrderId();
                String trackingID = generateList.get(i).getTrackingID();

                jsonArray.put(orderId);
                jsonArray1.put(trackingID);

                ordersNumbers.add(orderId);
                trackingNumbers.add(trackingID);


                orders orders1 = new orders();
                orders1.setOrder_number(orderId);
                orders1.setTracking_number(trackingID);
                orders.add(orders1);
            }


        }

        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, " https://portal.example/api/leopard_courier/generate_load_sheet", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isRequestUnderProcess = false;
                progressDialog.dismiss();
                btnGenerateLoad.setVisibility(View.GONE);
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1.has("pdf_link")) {
                            String pdf_link = (String) jsonObject1.get("pdf_link");

                            if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {
                                Uri tempUriHaiMyUri = Uri.parse(pdf_link);
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(tempUriHaiMyUri, "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                    startActivity(intent);
                                    finish();
                                } catch (ActivityNotFoundException activityNotFoundException) {
                                    activityNotFoundException.printStackTrace();
                                    Toast.makeText(ManageBookedPacket.this, "" + activityNotFoundException.getMessage(), Toast.LENGTH_SHORT).show();
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW, tempUriHaiMyUri);
                                    startActivity(intent2);
                                    finish();
                                }
                            } else {

                                Toast.makeText(ManageBookedPacket.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ManageBookedPacket.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(ManageBookedPacket.this, response.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                try {
                    isRequestUnderProcess = false;
                    Toast.makeText(ManageBookedPacket.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params2 = new HashMap<>();

                params2.put("phone", number);
                params2.put("gateway_id", gatewayId);
                // Same indexed pairing as the other generate methods: orders[i] and
                // tracking_numbers[i] describe one checked entry.
                for (int i = 0; i < ordersNumbers.size(); i++) {
                    params2.put("orders[" + i + "]", ordersNumbers.get(i));
                }
                for (int i = 0; i < trackingNumbers.size(); i++) {
                    params2.put("tracking_numbers[" + i + "]", trackingNumbers.get(i));
                }

                params2.put("source", "android");
                return params2;
            }
        };


        RequestQueue requestQueue2 = Volley.newRequestQueue(ManageBookedPacket.this);
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest2.setShouldCache(false);
        requestQueue2.add(stringRequest2);
    }

    /**
     * Marks the business as an active shipper, both locally and in Firestore. The UI changes
     * before the write is confirmed; the preference becomes "1" only once the write succeeds, and
     * a failed write shows the error in a toast.
     */
    public void updateStatus(String shipperId) {
        // isRequestSent lets topBar's click open the remarks panel from now on, whatever the
        // status text is.
        isRequestSent = true;
        tvStatus.setText(R.string.activated1);
        imgStatus.setVisibility(View.GONE);
        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
        applyForLogistisRv.setVisibility(View.GONE);
        detailsBar.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        map.put("courier_status", "1");
        map.put("shipper_id", shipperId);
        // Firestore's update changes fields of an existing document only. If Business/{number}
        // does not exist the call fails, and the failure listener toasts the reason.
        db.document("Business/" + number).update(map).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Dashboard.setPREF_logistics_status(ManageBookedPacket.this, "1");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(ManageBookedPacket.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The static button is cleared only when it still holds this instance's view. Example:
     * instance A resumes, then B resumes and the field holds B's button. When A is destroyed, its
     * lookup returns A's own view, which differs, so B keeps its reference.
     */
    @Override
    protected void onDestroy() {
        if (btnGenerateLoad == findViewById(R.id.btnGen)) {
            btnGenerateLoad = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on every return to the screen. It reads the bank and identity card flags again, turns
     * the arrow back and resets the view to the load sheet list, which it fetches again from the
     * server.
     */
    @Override
    protected void onResume() {
        loadLanguage();
        btnGenerateLoad = findViewById(R.id.btnGen);
        keyEnd.setRotation(0);
        String bankDetailsExists = Dashboard.getPREF_BankInfoExists(this);
        String cnic = Dashboard.getPREF_CnicInfoAdded(this);
        if (cnic.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;
        }
        if (bankDetailsExists.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }
        searchRv.setVisibility(View.GONE);
        searchRv.setVisibility(View.GONE);
        Hsv.setVisibility(View.GONE);
        rcv.setAdapter(null);
        noRv.setVisibility(View.GONE);
        title1.setText(getResources().getString(R.string.manage_booked_packets));
        loadSheetsServer();

        // Refreshes pickups for gateway "7" and for any id containing "9", such as "9" or "19";
        // onCreate also loads them for "15".
        if (gatewayId.equals("7")) {
            loadPickupAddress();
        } else if (gatewayId.contains("9")) {
            loadPickupAddress();
        }
        noRv.setVisibility(View.GONE);

        super.onResume();
    }

    /**
     * Fetches this business's pickup locations for the gateway, with phone and gateway_id in the
     * query string, into pickupModelArrayList through the shared request queue.
     */
    private void loadPickupAddress() {

        // The field gets a new list right away. The response clears and fills whatever list the
        // field holds at that time, the same list the load sheet methods narrow in place.
        pickupModelArrayList.clear();
        pickupModelArrayList = new ArrayList<>();

        String url = " https://portal.example/api/courier/get_courier_shipper?phone=" + number + "&gateway_id=" + gatewayId;
        final StringRequest stringRequest2 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body without "200" is ignored. The list stays empty from the reset above, and
                // isPicupLoaded keeps its old value.
                if (response.contains("200")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        pickupModelArrayList.clear();
                        if (jsonArray.length() > 0) {


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                PickupModel model = new PickupModel();
                                // getString throws when a key is missing; the catch then marks the
                                // pickups as not loaded and toasts the message. An empty string
                                // leaves that field of the model unset.
                                String city_name = jsonObject1.getString("city_name");
                                String shipment_address = jsonObject1.getString("shipment_address");
                                String shipper_code = jsonObject1.getString("shipper_code");
                                String shipper_id = jsonObject1.getString("shipper_id");
                                String shipment_name = jsonObject1.getString("shipment_name");

                                if (shipper_id != null && shipper_id.length() > 0) {
                                    model.setShipper_id(shipper_id);
                                }
                                if (city_name != null && city_name.length() > 0) {
                                    model.setCity_name(city_name);
                                }
                                if (shipment_address != null && shipment_address.length() > 0) {
                                    model.setShipment_address(shipment_address);
                                }
                                if (shipper_code != null && shipper_code.length() > 0) {
                                    model.setShipper_code(shipper_code);
                                }
                                if (shipment_name != null && shipment_name.length() > 0) {
                                    model.setShipment_name(shipment_name);
                                }

                                pickupModelArrayList.add(model);
                                isPicupLoaded = true;
                            }

                        } else {
                            isPicupLoaded = true;
                        }
                    } catch (Exception e) {
                        isPicupLoaded = false;
                        e.printStackTrace();
                        Toast.makeText(ManageBookedPacket.this, "Pickup locations error" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(ManageBookedPacket.this, error.toString(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue(ManageBookedPacket.this);
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest2.setShouldCache(false);
        queue.add(stringRequest2);
    }

    /**
     * Asks the server to create a shipper from the business name, the cleaned address, the city
     * and the phone. Its callbacks dismiss the progressDialog that the apply button showed. On
     * success they mark the business active through updateStatus.
     */
    private void applyForLogistics() {


        city = Dashboard.getPREF_City(ManageBookedPacket.this);
        // Strips - + . ^ : , and ' from the address. Example: "a-b, c.d" becomes "ab cd". The
        // field itself is overwritten, so a later apply sends the cleaned text.
        address = address.replaceAll("[-+.^:,']", "");
        if (isOnline()) {
            // Replaces this thread's StrictMode policy with one that permits every operation; the
            // request itself still runs on Volley's worker threads.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            StringRequest stringRequest2 = new StringRequest(Request.Method.POST, " https://portal.example/api/leopard_courier/create_shipper", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response.contains("200")) {
                        // The event is logged for any body containing "200", before the status
                        // inside it is read.
                        logFirebaseEvent("Shipper Created", number);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The status text is tested with contains, in the order "0", "1", "2".
                            // "0" reuses an existing shipper, "1" is a new shipper and also loads
                            // the order list, and "2" shows a failure toast. Example: a status
                            // such as "10" matches "0" first.
                            String status = jsonObject.getString("status");
                            if (status.contains("0")) {
                                JSONObject jsonObject3 = jsonObject.getJSONObject("data");
                                // Both the existing and the new shipper case carry
                                // data.shipper_id, which updateStatus writes to Firestore.
                                String shipperId = jsonObject3.getString("shipper_id");
                                Toast.makeText(ManageBookedPacket.this, "Shipper already exists", Toast.LENGTH_SHORT).show();
                                updateStatus(shipperId);
                                logisticsStatus = "1";
                                progressDialog.dismiss();

                            } else if (status.contains("1")) {
                                JSONObject jsonObject3 = jsonObject.getJSONObject("data");
                                String shipperId = jsonObject3.getString("shipper_id");
                                Toast.makeText(ManageBookedPacket.this, "Shipper Created successfully", Toast.LENGTH_SHORT).show();
                                logisticsStatus = "1";
                                updateStatus(shipperId);
                                pb.setVisibility(View.VISIBLE);
                                loadOrdersApi();
                                progressDialog.dismiss();

                            } else {
                                if (status.contains("2")) {
                                    logisticsStatus = "2";
                                    logFirebaseEvent("Shipper Creation Failed", number);
                                    Toast.makeText(ManageBookedPacket.this, "Shipper Creation Failed please try again after some time", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure toasts the raw body so the server's answer can be
                            // seen.
                            Toast.makeText(ManageBookedPacket.this, "Json Parse Exception" + response, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ManageBookedPacket.this, response, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(ManageBookedPacket.this, error.getMessage(), Toast.LENGTH_LONG).show();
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
                    Map<String, String> params2 = new HashMap<>();

                    params2.put("shipment_phone", number);
                    params2.put("shipment_name", businessNam);
                    params2.put("shipment_address", address);
                    params2.put("city", city);

                    return params2;
                }
            };


            // No retry policy is set here, so Volley's default timeout and retry count apply.
            RequestQueue requestQueue2 = Volley.newRequestQueue(ManageBookedPacket.this);
            stringRequest2.setShouldCache(false);
            requestQueue2.add(stringRequest2);

        } else {
            Toast.makeText(ManageBookedPacket.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Public hook that records whether a refresh is needed and that an email verification request
     * has gone out.
     */
    public void changeUpdateStatus(boolean update) {
        isRefreshRequired = update;
        isEmailVerificationRequestSent = true;
    }

    /**
     * Shows the new email and stores it in the logistics email preference.
     */
    public void updateEmail(String email) {
        tvEmail.setText(email);
        Dashboard.setPREF_Logistics_email(this, email);
    }

    /**
     * Fills the shipper application panel from preferences, then resolves the courier status. A
     * stored status triggers a Firestore read of the Business document, whose result picks the
     * rejected, active, pending or apply view. No stored status goes straight to the apply panel.
     */
    private void loadData() {
        bankname = Dashboard.getPREF_BankName(this);
        businessNam = Dashboard.getPREF_NAME(ManageBookedPacket.this);
        phone = NewOTPActivity.getPREF_PhoneNumber(ManageBookedPacket.this);
        stOwnerName = Dashboard.getPREF_OwnerName(this);
        String cnic = Dashboard.getPREF_CnicInfoAdded(this);
        Dashboard.getPREF_BankInfoExists(this);

        // The banking label depends on the verification preference only when identity card info
        // has been added. "false" and "true" leave the label alone, "" shows pending and any other
        // text shows the invalid message. The values are tested with contains, so "false" is
        // checked first.
        if (cnic != null && cnic.contains("true")) {
            Dashboard.getPrefVerified(this);
            String prefVerified = Dashboard.getPrefVerified(this);
            if (prefVerified.contains("false")) {
                // nothing to show while verification is false
            } else if (prefVerified.contains("true")) {
                // already verified
            } else if (prefVerified.equals("")) {
                tvBankingStatus.setText(R.string.verification_pen);

            } else {
                tvBankingStatus.setText(R.string.invalid_info);
            }

        }

        String prefAddress = Dashboard.getPREF_Address(ManageBookedPacket.this);
        address = Dashboard.getPREF_Address(ManageBookedPacket.this);
        accountName = Dashboard.getPREF_ACCOUNTNUMBER(ManageBookedPacket.this);
        accountIban = Dashboard.getPREF_IbanNumber(ManageBookedPacket.this);
        accountTitle = Dashboard.getPREF_ACCOUNTTITTLE(ManageBookedPacket.this);
        bankName = Dashboard.getPREF_BankName(ManageBookedPacket.this);
        accountNumber = Dashboard.getPREF_ACCOUNTNUMBER(ManageBookedPacket.this);
        frontUrl = Dashboard.getPREF_CnicFront(ManageBookedPacket.this);
        backUrl = Dashboard.getPREF_CnicBack(ManageBookedPacket.this);
        // An address shorter than 2 characters counts as missing, and its row gets the light red
        // background #ffe6e6.
        if (prefAddress == null || prefAddress.length() < 2) {
            isAddressFound = false;
            linearAddress.setBackgroundColor(Color.parseColor("#ffe6e6"));
        } else {
            linearAddress.setBackgroundColor(Color.parseColor("#ffffff"));
            isAddressFound = true;
        }

        if (email == null || email.length() < 2) {
            linearEmail.setBackgroundColor(Color.parseColor("#ffe6e6"));

        }
        // Business info counts as complete only when the address, the email and its verification
        // all pass. Only then can the apply button be enabled here, which also needs banking
        // verification and agreement to the terms.
        if (isAddressFound && isEmailFound && isEmailVerified) {
            tvBusinessStatus.setText(R.string.verified);
            tvBusinessStatus.setTextColor(Color.parseColor("#3BB54A"));
            tvBusinessStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green_tick), null, null, null);
            tvBusinessStatus.setCompoundDrawablePadding(10);
            isBusinessInfoComplete = true;
            if (isBankingVerified && isEmailVerified && isAgreedToTerms) {
                apply.setAlpha(1f);
                apply.setClickable(true);
            } else {
                apply.setAlpha(0.5f);
                apply.setClickable(false);
            }
        } else {
            tvBusinessStatus.setText(R.string.incomplete);
        }
        status = Dashboard.getPREF_logistics_status(ManageBookedPacket.this);
        final ProgressDialog dialog = new ProgressDialog(ManageBookedPacket.this);
        dialog.setMessage(getResources().getString(R.string.please_wait));
        dialog.setCancelable(false);


        if (status != null && status.length() > 0) {
            // The dialog is non-cancelable and stays until one of the listeners dismisses it.
            dialog.show();
            // The stored status is set to "0" before the read. The success listener overwrites it
            // with the server value, which may be null. A failed read puts the earlier value back
            // and closes the dialog.
            Dashboard.setPREF_logistics_status(ManageBookedPacket.this, "0");
            db.document("Business/" + number)
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                            // courier_status picks the view. null opens the apply panel. "2" shows
                            // the rejected state with the call button and a default remark when
                            // none is stored. "1" shows active and loads the order list, and "0"
                            // shows pending. Any other value gets only the common steps below.
                            status = (String) documentSnapshot.get("courier_status");
                            if (status == null) {
                                applyForLogistisRv.setVisibility(View.VISIBLE);
                                more.setVisibility(View.GONE);
                                searchRv.setVisibility(View.GONE);
                                topBar.performClick();
                            } else if (status.equals("2")) {

                                isCallVisible = true;
                                call.setText(R.string.call);
                                tvStatus.setText(R.string.rej1);
                                remarks = (String) documentSnapshot.get("courier_remarks");
                                imgStatus.setVisibility(View.GONE);
                                imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_5478rejected_request));
                                if (remarks == null || remarks.trim().length() == 0) {
                                    remarks = getString(R.string.isrejected);
                                }

                                dialog.dismiss();
                            } else if (status.equals("1")) {
                                tvStatus.setText(R.string.activated1);
                                imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
                                imgStatus.setVisibility(View.GONE);
                                loadOrdersApi();
                                pb.setVisibility(View.VISIBLE);
                                dialog.dismiss();

                            } else if (status.equals("0")) {
                                tvStatus.setText(getResources().getString(R.string.pending11));

                            }

                            // The server value, possibly null, replaces the "0" placeholder in
                            // preferences.
                            Dashboard.setPREF_logistics_status(ManageBookedPacket.this, status);

                            detailsBar.setVisibility(View.GONE);

                            imgStatus.setVisibility(View.GONE);

                            // RemarksRv is hidden here, but the topBar click that follows opens it
                            // again whenever the status is non-empty. Example: "1" ends with the
                            // remarks panel visible and the order list loading. null ends with the
                            // apply panel open, and in that case topBar is clicked twice.
                            RemarksRv.setVisibility(View.GONE);

                            dialog.dismiss();
                            topBar.performClick();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            dialog.dismiss();
                            Dashboard.setPREF_logistics_status(ManageBookedPacket.this, status);
                        }
                    });


        } else {
            // No stored status: opens the apply panel and fires topBar's click, which shows the
            // same panel for a null or empty status.
            applyForLogistisRv.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
            topBar.performClick();
            searchRv.setVisibility(View.GONE);
        }

        String bankDetailsExists = Dashboard.getPREF_BankInfoExists(this);
        String cnic2 = Dashboard.getPREF_CnicInfoAdded(this);
        if (cnic2.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;
        }
        if (bankDetailsExists.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }
        // Syncs the checkbox with isAgreedToTerms. setChecked calls the listener only when the
        // state changes, and the listener then sets the apply button.
        if (isAgreedToTerms) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
    }


    /**
     * Lists this business's booked orders for load sheet selection, read from Firestore ordered by
     * order_id, newest first. An order is listed when it has trackingNumber and a booked_packet
     * containing "true", and either a gateway_id equal to this gateway or no gateway_id. Each
     * listed order adds one entry to every parallel list and one unchecked GenLoadSheetModel to
     * generateList.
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
        // Being offline only shows a toast; the Firestore read is still made and may be answered
        // from the local cache.
        if (!isOnline()) {

            Toast.makeText(ManageBookedPacket.this, getResources().getString(R.string.Int), Toast.LENGTH_LONG).show();
        }
        idList = new ArrayList<>();
        urllist = new ArrayList<>();
        OrderNumberList = new ArrayList<>();
        priceList = new ArrayList<>();
        itemCountList = new ArrayList<>();
        dateList = new ArrayList<>();
        statusList = new ArrayList<>();
        trakingStatus = new ArrayList<>();
        // generateList is replaced, so checks made in an earlier selection are dropped.
        generateList = new ArrayList<>();


        db.collection("Business/" + number + "/orders/").orderBy("order_id", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<String> keys = new ArrayList<>();
                    HashMap<String, String> has = new HashMap<>();
                    List<HashMap> hashMaps = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        keys.add(document.getId());
                        hashMaps.add((HashMap) document.getData());
                    }
                    // Logs the document ids of the result for debugging.
                    Log.d(AppSignatureHashHelper.TAG, keys.toString());
                    if (hashMaps.size() > 0) {
                        for (int i = 0; i < hashMaps.size(); i++) {
                            if (hashMaps.get(i).containsKey("trackingNumber") && hashMaps.get(i).containsKey("booked_packet")) {

                                String isBooked = (String) hashMaps.get(i).get("booked_packet");
                                if (isBooked != null && isBooked.contains("true")) {
                                    if (hashMaps.get(i).containsKey("gateway_id")) {

                                        String orderGatewayId = (String) hashMaps.get(i).get("gateway_id");
                                        if (orderGatewayId != null && orderGatewayId.equals(gatewayId)) {
                                            idList.add(keys.get(i));
                                            String trackingNumber;
                                            // trackingNumber is read as text, or as a Long when it
                                            // is stored as a number. Example: a stored 123456
                                            // gives "123456".
                                            try {
                                                trackingNumber = (String) hashMaps.get(i).get("trackingNumber");

                                            } catch (Exception e) {
                                                trackingNumber = String.valueOf((Long) hashMaps.get(i).get("trackingNumber"));
                                            }
                                            try {
                                                trackingNumberList.add((String) hashMaps.get(i).get("trackingNumber"));

                                            } catch (Exception e) {
                                                trackingNumberList.add(String.valueOf((Long) hashMaps.get(i).get("trackingNumber")));
                                            }

                                            // pickup_id defaults to "0", the value the gateway "7"
                                            // and "9" methods skip when they collect pickups.
                                            String pickup_id = "0";
                                            try {

                                                if (hashMaps.get(i).containsKey("pickup_id")) {
                                                    pickup_id = (String) hashMaps.get(i).get("pickup_id");
                                                    pickupCode.add((String) hashMaps.get(i).get("pickup_id"));

                                                } else {
                                                    pickupCode.add("0");
                                                }

                                            } catch (Exception e) {
                                                pickupCode.add("0");

                                            }

                                            priceList.add((String) hashMaps.get(i).get("amount"));
                                            OrderNumberList.add((String) hashMaps.get(i).get("order_id"));


                                            dateList.add((String) hashMaps.get(i).get("created_at"));


                                            // tracking_status is kept only for orders whose status
                                            // contains "11"; the rest add null so the lists stay
                                            // aligned.
                                            if (((((String) hashMaps.get(i).get("status")).contains("11")))) {
                                                String trackingStatus1 = ((String) hashMaps.get(i).get("tracking_status"));
                                                trakingStatus.add(trackingStatus1);
                                            } else {
                                                trakingStatus.add(null);
                                            }
                                            statusList.add((String) hashMaps.get(i).get("status"));
                                            // Every listed order gets the same fixed image URL.
                                            urllist.add("https://assets.example/148811234127245499.jpg");
                                            ArrayList<HashMap> items = new ArrayList<>();
                                            items = (ArrayList) hashMaps.get(i).get("items");
                                            int count = items.size();
                                            itemCountList.add((String) hashMaps.get(i).get("products_count"));

                                            GenLoadSheetModel model = new GenLoadSheetModel();
                                            model.setTrackingID(trackingNumber);
                                            // The model's order id is the Firestore document id,
                                            // which the generate methods send as orders[i].
                                            model.setOrderId(keys.get(i));
                                            model.setChecked(false);
                                            model.setPickupId(pickup_id);

                                            generateList.add(model);
                                        }

                                    } else {
                                        // Orders without gateway_id fill the same lists. Their
                                        // tracking number is read as text only, and their
                                        // pickup_id has its own fallbacks to "0".
                                        idList.add(keys.get(i));

                                        String trackingNumber = (String) hashMaps.get(i).get("trackingNumber");

                                        trackingNumberList.add((String) hashMaps.get(i).get("trackingNumber"));
                                        priceList.add((String) hashMaps.get(i).get("amount"));
                                        OrderNumberList.add((String) hashMaps.get(i).get("order_id"));


                                        dateList.add((String) hashMaps.get(i).get("created_at"));


                                        if (((((String) hashMaps.get(i).get("status")).contains("11")))) {
                                            String trackingStatus1 = ((String) hashMaps.get(i).get("tracking_status"));
                                            trakingStatus.add(trackingStatus1);
                                        } else {
                                            trakingStatus.add(null);
                                        }
                                        statusList.add((String) hashMaps.get(i).get("status"));
                                        urllist.add("https://assets.example/148811234127245499.jpg");
                                        ArrayList<HashMap> items = new ArrayList<>();
                                        items = (ArrayList) hashMaps.get(i).get("items");
                                        int count = items.size();
                                        itemCountList.add((String) hashMaps.get(i).get("products_count"));
                                        String pickupCode1;
                                        try {
                                            if (!hashMaps.get(i).containsKey("pickup_id")) {
                                                pickupCode1 = "0";
                                                pickupCode.add("0");
                                            } else {
                                                try {
                                                    pickupCode1 = (String) hashMaps.get(i).get("pickup_id");
                                                    pickupCode.add((String) hashMaps.get(i).get("pickup_id"));

                                                } catch (Exception e) {
                                                    pickupCode1 = "0";
                                                    pickupCode.add("0");

                                                }

                                            }
                                        } catch (Exception e) {
                                            pickupCode1 = "0";
                                            pickupCode.add("0");

                                        }
                                        GenLoadSheetModel model = new GenLoadSheetModel();
                                        model.setTrackingID(trackingNumber);
                                        model.setOrderId(keys.get(i));
                                        model.setChecked(false);
                                        model.setPickupId(pickupCode1);

                                        generateList.add(model);


                                    }
                                }
                            }
                        }

                    }
                }
                // Runs whether or not the read succeeded. After a failure the lists are empty, so
                // the no-orders message is shown.
                LinearLayoutManager llm2 = new LinearLayoutManager(ManageBookedPacket.this, RecyclerView.VERTICAL, false);

                rcv.setLayoutManager(llm2);

                rcv.setVisibility(View.VISIBLE);
                // The selection adapter gets the parallel lists, the tracking statuses and
                // generateList, the list the generate methods later scan for checked entries.
                loadSheetSelectionAdapter = new LoadSheetSelectionAdapter(3, trackingNumberList, OrderNumberList, ManageBookedPacket.this, dateList, priceList, itemCountList, statusList, "0", new ordersInterface() {
                    @Override
                    public void acceptOrder(String orderID) {

                    }

                    @Override
                    public void details(int position) {

                    }

                    @Override
                    public void cancelOrder(int position) {

                    }
                }, trakingStatus, generateList);
                rcv.setAdapter(loadSheetSelectionAdapter);
                if (trackingNumberList != null && trackingNumberList.size() > 0) {
                    noRv.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);

                } else {
                    pb.setVisibility(View.GONE);
                    noRv.setVisibility(View.VISIBLE);
                    tvNo.setText(getResources().getString(R.string.no_order_found));
                }

            }
        });
    }

    /**
     * Loads every order booked with this gateway from the server into paymentOrderModelArrayList
     * and shows it with LogisticsAllOrdersAdapter. A row click opens OrderDetail for that order's
     * id. The search row is shown at once and hidden again only for an empty data array.
     */
    private void loadOrdersApi() {
        searchRv.setVisibility(View.VISIBLE);
        rcv.setAdapter(null);
        noRv.setVisibility(View.GONE);
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, " https://portal.example/api/orders/getAllOrderDetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The lists are replaced only for a body containing "200"; any other body
                        // shows the no-orders message.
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
                                JSONObject obj = new JSONObject(response);
                                JSONArray orderArray = obj.getJSONArray("data");
                                if (orderArray.length() > 0) {
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        JSONObject orderObject = orderArray.getJSONObject(i);
                                        PaymentOrderModel model = new PaymentOrderModel();
                                        // Each field is cast straight to String. A number in the
                                        // JSON throws, and the catch shows the no-orders message
                                        // for the whole list; loadFilteredData falls back to
                                        // Integer instead.
                                        model.setPriceList((String) orderObject.get("price"));
                                        model.setId((String) orderObject.get("order_id"));
                                        model.setOrderNumberList((String) orderObject.get("tracking_no"));
                                        model.setItemCountList((String) orderObject.get("items"));
                                        model.setDateList((String) orderObject.get("created_at"));
                                        model.setStatusList((String) orderObject.get("status"));
                                        model.setTrakingStatus(((String) orderObject.get("courier_status")));
                                        paymentOrderModelArrayList.add(model);
                                        // The adapter is built once, when the last element has
                                        // been added.
                                        if (i == orderArray.length() - 1) {
                                            pb.setVisibility(View.GONE);
                                            LinearLayoutManager llm2 = new LinearLayoutManager(ManageBookedPacket.this, RecyclerView.VERTICAL, false);
                                            rcv.setLayoutManager(llm2);
                                            adapter1 = null;
                                            adapter1 = new LogisticsAllOrdersAdapter(ManageBookedPacket.this, "", 0, paymentOrderModelArrayList, new ordersInterface() {
                                                @Override
                                                public void acceptOrder(String msg) {

                                                }

                                                @Override
                                                public void cancelOrder(int position) {

                                                }

                                                @Override
                                                public void details(int position) {
                                                    String orderId = paymentOrderModelArrayList.get(position).getId();
                                                    Intent intent = new Intent(ManageBookedPacket.this, OrderDetail.class);
                                                    intent.putExtra("id", orderId);
                                                    startActivity(intent);
                                                }
                                            });
                                            rcv.setAdapter(adapter1);
                                            rcv.setVisibility(View.VISIBLE);
                                            pb.setVisibility(View.GONE);

                                            if (paymentOrderModelArrayList != null && paymentOrderModelArrayList.size() > 0) {

                                                noRv.setVisibility(View.GONE);
                                            } else {
                                                noRv.setVisibility(View.VISIBLE);
                                                tvNo.setText(getResources().getString(R.string.no_order_found));
                                            }
                                        }
                                    }
                                } else {
                                    searchRv.setVisibility(View.GONE);
                                    Hsv.setVisibility(View.GONE);
                                    pb.setVisibility(View.GONE);
                                    noRv.setVisibility(View.VISIBLE);
                                    tvNo.setText(getResources().getString(R.string.no_order_found));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                pb.setVisibility(View.GONE);
                                noRv.setVisibility(View.VISIBLE);
                                tvNo.setText(getResources().getString(R.string.no_order_found));
                            }

                        } else {
                            pb.setVisibility(View.GONE);
                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(getResources().getString(R.string.no_order_found));
                        }

                    }
                }, new Response.ErrorListener() {
            // Errors only show a toast; the progress bar and the list keep their current state.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(ManageBookedPacket.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params2 = new HashMap<>();
                params2.put("phone", number);
                params2.put("gateway_id", gatewayId);
                return params2;
            }
        };

        // Uses the shared queue with Volley's default retry policy.
        RequestQueue requestQueue2 = MyApplication.getRequestQueue(ManageBookedPacket.this);
        stringRequest2.setShouldCache(false);
        requestQueue2.add(stringRequest2);
    }

    /**
     * Loads the orders with one status name from the server, posting phone, gateway_id and status,
     * and shows them in the same adapter as loadOrdersApi.
     */
    private void loadFilteredData(String filter) {
        rcv.setAdapter(null);
        noRv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, " https://portal.example/api/orders/leopard_order_statuses/",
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
                                JSONObject obj = new JSONObject(response);
                                JSONArray orderArray = obj.getJSONArray("data");

                                if (orderArray.length() > 0) {
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        JSONObject orderObject = orderArray.getJSONObject(i);
                                        PaymentOrderModel model = new PaymentOrderModel();
                                        // Every field is tried as text, then as Integer. Example:
                                        // "price": 250 in the JSON gives "250". A value that is
                                        // neither, such as a decimal, throws from the fallback,
                                        // and the outer catch shows the no-orders message.
                                        try {
                                            model.setPriceList((String) orderObject.get("price"));
                                        } catch (Exception e) {
                                            model.setPriceList(String.valueOf((Integer) orderObject.get("price")));
                                        }
                                        try {
                                            model.setId((String) orderObject.get("order_id"));
                                        } catch (Exception e) {
                                            model.setId(String.valueOf((Integer) orderObject.get("order_id")));
                                        }
                                        try {
                                            model.setOrderNumberList((String) orderObject.get("tracking_no"));
                                        } catch (Exception e) {
                                            model.setOrderNumberList(String.valueOf((Integer) orderObject.get("tracking_no")));
                                        }
                                        try {
                                            model.setItemCountList((String) orderObject.get("items"));
                                        } catch (Exception e) {
                                            model.setItemCountList(String.valueOf((Integer) orderObject.get("items")));
                                        }
                                        try {
                                            model.setDateList((String) orderObject.get("created_at"));
                                        } catch (Exception e) {
                                            model.setDateList(String.valueOf((Integer) orderObject.get("created_at")));
                                        }
                                        try {
                                            model.setStatusList((String) orderObject.get("status"));
                                        } catch (Exception e) {
                                            model.setStatusList(String.valueOf((Integer) orderObject.get("status")));
                                        }
                                        try {
                                            model.setTrakingStatus(((String) orderObject.get("courier_status")));
                                        } catch (Exception e) {
                                            model.setTrakingStatus(String.valueOf((Integer) orderObject.get("courier_status")));
                                        }
                                        paymentOrderModelArrayList.add(model);
                                        // As in loadOrdersApi, the adapter is built once, after
                                        // the last element.
                                        if (i == orderArray.length() - 1) {
                                            pb.setVisibility(View.GONE);
                                            LinearLayoutManager llm2 = new LinearLayoutManager(ManageBookedPacket.this, RecyclerView.VERTICAL, false);
                                            rcv.setLayoutManager(llm2);
                                            adapter1 = null;
                                            adapter1 = new LogisticsAllOrdersAdapter(ManageBookedPacket.this, "", 0, paymentOrderModelArrayList, new ordersInterface() {
                                                @Override
                                                public void acceptOrder(String msg) {

                                                }

                                                @Override
                                                public void cancelOrder(int position) {

                                                }

                                                @Override
                                                public void details(int position) {

                                                    String orderId = paymentOrderModelArrayList.get(position).getId();
                                                    Intent intent = new Intent(ManageBookedPacket.this, OrderDetail.class);
                                                    intent.putExtra("id", orderId);
                                                    startActivity(intent);
                                                }
                                            });
                                            rcv.setAdapter(adapter1);
                                            rcv.setVisibility(View.VISIBLE);
                                            pb.setVisibility(View.GONE);
                                            if (paymentOrderModelArrayList != null && paymentOrderModelArrayList.size() > 0) {
                                                noRv.setVisibility(View.GONE);
                                            } else {
                                                noRv.setVisibility(View.VISIBLE);
                                                tvNo.setText(getResources().getString(R.string.no_order_found));
                                            }

                                        }
                                    }
                                } else {
                                    pb.setVisibility(View.GONE);
                                    noRv.setVisibility(View.VISIBLE);
                                    tvNo.setText(getResources().getString(R.string.no_order_found));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                pb.setVisibility(View.GONE);
                                noRv.setVisibility(View.VISIBLE);
                                tvNo.setText(getResources().getString(R.string.no_order_found));
                            }

                        } else {
                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(getResources().getString(R.string.no_order_found));
                            pb.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(ManageBookedPacket.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params2 = new HashMap<>();
                params2.put("phone", number);
                params2.put("gateway_id", gatewayId);
                params2.put("status", filter);
                return params2;
            }
        };

        RequestQueue requestQueue2 = MyApplication.getRequestQueue(ManageBookedPacket.this);
        stringRequest2.setShouldCache(false);
        requestQueue2.add(stringRequest2);
    }


    /**
     * Index 0 reloads all orders through the All button; 1 to 9 load the orders of that status
     * from the server and click the matching status buttons, which have no listeners here.
     * The indices do not follow the items array: 3 selects Assign to Courier, and no index selects
     * Arrived at Station. Values outside 0 to 9 do nothing.
     */
    public void filter(int filterInput) {
        if (filterInput == 0) {
            filter = "All";
            // For index 0, All's click handler makes the request, so this branch calls
            // loadFilteredData nowhere.
            All.performClick();
            txSpinnerText.setText(getResources().getString(R.string.All));
        } else if (filterInput == 1) {
            filter = "this";
            // The text passed here is sent as the status field exactly as written; the label on
            // screen comes from string resources.
            loadFilteredData("Pickup Request Sent");
            PickupRequestSent.performClick();
            txSpinnerText.setText(getResources().getString(R.string.pickup_request_sent));
        } else if (filterInput == 2) {
            filter = "this";
            loadFilteredData("Dispatched");
            Dispatched.performClick();
            txSpinnerText.setText(getResources().getString(R.string.dispatched));

        } else if (filterInput == 3) {
            filter = "this";
            loadFilteredData("Assign to Courier");
            AssigntoCourier.performClick();
            txSpinnerText.setText(getResources().getString(R.string.assign_to_courier));
        } else if (filterInput == 4) {
            filter = "this";
            loadFilteredData("Pending");
            Pending.performClick();
            txSpinnerText.setText(getResources().getString(R.string.pending));
        } else if (filterInput == 5) {
            filter = "this";
            loadFilteredData("Missroute");
            Missroute.performClick();
            txSpinnerText.setText(getResources().getString(R.string.missroute));
        } else if (filterInput == 6) {
            filter = "this";
            loadFilteredData("Being Return");
            BeingReturn.performClick();
            txSpinnerText.setText(getResources().getString(R.string.being_return));
        } else if (filterInput == 7) {
            filter = "this";
            loadFilteredData("Returned to shipper");
            Returnedtoshipper.performClick();
            txSpinnerText.setText(getResources().getString(R.string.return_to_shipper));
        } else if (filterInput == 8) {
            filter = "this";
            loadFilteredData("Refused");
            Refused.performClick();
            txSpinnerText.setText(getResources().getString(R.string.refused_by_customer));
        } else if (filterInput == 9) {
            filter = "this";
            loadFilteredData("Delivered");
            Delivered.performClick();
            txSpinnerText.setText(getResources().getString(R.string.delivered));
        }
    }

    /**
     * Passes the text to adapter1's Filter. Until loadOrdersApi or loadFilteredData has built
     * adapter1, typing has no effect.
     */
    private void searchFunc(String charText) {
        if (adapter1 != null) {
            adapter1.getFilter().filter(charText);
        }

    }

    private void SearchFunc(String searchedText) {


    }

    /**
     * Called from the pickup chooser with an index into the narrowed pickupModelArrayList. A
     * non-empty shipper id becomes pickupId and sets pickupselected, and the generate method runs
     * again to post with it. An index outside the list throws and is caught, leaving the state as
     * it was.
     */
    public void setSelection(int position) {

        try {
            pickupId = pickupModelArrayList.get(position).getShipper_id();
            if (pickupId != null && pickupId.length() > 0) {
                pickupselected = true;
                // This is contains, not equals, so both "9" and "19" match. The gateway 9 method
                // is re-entered here, and the gateway 7 method in the branch below.
                if (gatewayId.contains("9")) {

                    sendGenerateLoadSheetRequestSwyft();
                } else if (gatewayId.equals("7")) {
                    sendGenerateLoadSheetRequestMovex();
                } else if (gatewayId.contains("15")) {

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //To convert the timestamp to desired format
    public String dateFormat(String timeStamp) {
        // The input is on the 24-hour clock. Example: the time part "15:04:05" is printed as
        // "03:04:05 PM" in an English locale. Text that does not parse is returned unchanged. Both
        // patterns follow the device locale, so month names and the AM/PM marker are localized.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat output = new SimpleDateFormat("dd MMM, yyyy hh:mm:ss aaa", Locale.getDefault());
        try {
            // parse reads from the start of the text and uses only what the pattern needs, so
            // characters after the seconds are ignored.
            Date oneWayTripDate = input.parse(timeStamp);
            if (oneWayTripDate != null) {
                timeStamp = output.format(oneWayTripDate);
            }

        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return timeStamp;
    }

    /**
     * Opens tempLoad, the row's load sheet link, with ACTION_VIEW. A null link or a missing
     * handler throws and is caught, and the link is cleared either way.
     */
    @Override
    public void onWhatsappClicked() {
        try {
            Uri uri = Uri.parse(tempLoad);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tempLoad = "";
    }

    /**
     * Opens tempBulk, the bulk label link, the same way, and clears it afterwards.
     */
    @Override
    public void onWhatsapp4bClicked() {
        try {
            Uri uri = Uri.parse(tempBulk);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        tempBulk = "";
    }

    /**
     * The sheet was closed without a choice, so both links are cleared.
     */
    @Override
    public void onBottomShetClose() {
        tempBulk = "";
        tempLoad = "";
    }
}

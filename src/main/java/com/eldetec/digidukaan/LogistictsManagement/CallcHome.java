/*
 * Runs the courier-logistics screen for one business, keyed by the phone number stored in
 * preferences. It checks whether the profile, bank and CNIC details are ready, lets the owner
 * apply through a pickup-address POST, and records activation in the Firestore business document.
 * Once active, it lists orders from a REST endpoint (optionally by status, searchable through
 * adapter1), lists booked packets from Firestore for building a load sheet, and shows earlier load
 * sheets with their tracking numbers. onCreate only binds views; onResume rereads preference flags
 * and calls loadData, which syncs the courier status with Firestore and loads orders when that
 * status is "1". The four REST requests all send gateway_id "11", the Firestore loaders keep only
 * records whose gateway_id contains "11", and the loaders reassign shared parallel lists and the
 * static paymentOrderModelArrayList that adapters and click callbacks index into.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.eldetec.digidukaan.Adapters.OrderListAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.EmailVerificationBottomSheet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.editBusiness;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.model.GenLoadSheetModel;
import com.eldetec.digidukaan.model.PaymentOrderModel;
import com.eldetec.digidukaan.model.loadSheetModels;
import com.eldetec.digidukaan.model.loadSheetTrModel;
import com.eldetec.digidukaan.model.orders;
import com.eldetec.digidukaan.payments.BankDetails;
import com.eldetec.digidukaan.payments.SeeBankDetails;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallcHome extends ParentClass implements AdapterView.OnItemSelectedListener {
    /**
     * Static and public, so other classes can reach the generate button. onResume points it at
     * this instance's view, and onDestroy clears it only while it still refers to this activity's
     * view.
     */
    public static Button btnGenerateLoad;
    /**
     * Static list behind the REST order adapter. loadOrdersApi and loadFilteredData clear it and
     * then replace it, and the details callbacks index into whichever list is current when a row
     * is tapped.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayList = new ArrayList<>();
    public boolean isEmailVerificationRequestSent = false;
    Button All, PickupRequestSent, Dispatched, ArrivedatStation, AssigntoCourier, Pending, Missroute, BeingReturn, Delivered;
    HorizontalScrollView Hsv;
    RelativeLayout RemarksRv, addBdetails, applyForLogistisRv, detailsBar, topBar, rvCnic, searchRv;
    ImageView imBack, imFront;
    LinearLayout linearBInfo, linearAddress, linearEmail, linearNumber, linearTitle, linearIban, linearBank,
            linearFront, linearBack, linearOwnerName, linearAddDetails;
    /**
     * number holds the logged-in phone number. It is the Firestore document id under Business and
     * the "phone" POST parameter. address and businessNam are filled by loadData, and city by
     * applyForLogistics itself, before that method sends them.
     */
    String number, bankname, businessNam, phone, email, address, stOwnerName, accountTitle, accountNumber, accountIban, bankName,
            frontUrl, backUrl, city, accountName;
    TextView tvOwnerName, termsand;
    Dialog dialogLoad;
    TextView tvSp, txSpinnerText;
    Button rateCard;
    TextView rate_card, title1;
    TextView tvBusinessStatus, tvAccountNumber, tvPhone, tvEmail, tvBankName, tvIban, tvAccountT, tvCnicStatus;
    TextView tvAddressMissing, tvEmailMissing, tvStatus, tvBankingStatus, txtRemarks, tvAddress, tvBusinessName, tvNo;
    RecyclerView rcv;
    CheckBox checkbox;
    RelativeLayout noRv, rvAddres, rvSp, rvEmail, rvBUpdate;
    TextView tvNameNotFound;
    String[] items;
    FirebaseFirestore db;
    LoadSheetSelectionAdapter loadSheetSelectionAdapter;
    LoadSheetsAdapter loadSheetsAdapter;
    EmailVerificationBottomSheet EmailBottomSheet;
    ArrayList<String> col = new ArrayList<>();
    ImageView keyEnd;
    ProgressBar pb;
    Button moreBtn, apply, btnRateCard1, btnAll, btnGenerate;
    ImageButton back, more, cancel;
    TextView call;
    String status;
    EditText search;
    /**
     * One row per kept load-sheet document. loadDetailList is the scratch list of tracking/order
     * pairs built for one sheet at a time.
     */
    ArrayList<loadSheetModels> loadList = new ArrayList<>();
    ArrayList<loadSheetTrModel> loadDetailList = new ArrayList<>();
    /**
     * Raw order_detail array of the document being processed; loadSheets and its details()
     * callback both overwrite it.
     */
    List<HashMap> order_detail = new ArrayList<>();
    String logisticsStatus;
    /**
     * sendGenerateLoadSheetRequest appends each selected order/tracking pair to it; inside that
     * method it is shadowed by a local list of the same name.
     */
    ArrayList<orders> orders = new ArrayList<>();
    /**
     * Set by updateStatus. While it is false and no status is stored, a topBar click shows the
     * apply panel.
     */
    boolean isRequestSent = false;
    String remarks;
    ImageView imgStatus;
    boolean isRefreshRequired = false;
    /**
     * Becomes true only after Firestore reports status "2"; it switches the call button from
     * opening Dashboard to dialing.
     */
    boolean isCallVisible = false;
    Spinner sp;
    /**
     * Adapter for the REST order lists. searchFunc filters through it, and a search does nothing
     * while it is still null.
     */
    LogisticsAllOrdersAdapter adapter1;
    /**
     * Parallel lists filled per order at the same index, so position n in each describes the same
     * order. The loaders assign new lists instead of clearing the old ones.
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
    /**
     * Selectable rows for load-sheet generation, index-aligned with the lists that loadOrdersData
     * fills. sendGenerateLoadSheetRequest sends only the rows whose checked flag is set.
     */
    ArrayList<GenLoadSheetModel> generateList = new ArrayList<>();
    int position = 0;
    /**
     * Readiness flags. loadData derives isAddressFound and isBusinessInfoComplete, onResume and
     * loadData derive isBankDetailExists and isCnicDetailsExists from preferences, and the click
     * handlers use them to choose which editor screen to open.
     */
    boolean isOwnerNameFound = false;
    boolean isEmailFound = false;
    boolean isEmailVerified = false;
    boolean isAddressFound = false;
    boolean isBankingVerified = false;
    boolean isBankDetailExists = false;
    boolean isCNICverified = false;
    boolean isBusinessInfoComplete = false;
    /**
     * filter() sets it to "All" for position 0 and "this" for position 1.
     */
    String filter;
    /**
     * Progress dialog for applyForLogistics. The apply click creates it right before the request,
     * and every response, parse-failure and error branch there dismisses it.
     */
    ProgressDialog progressDialog;
    boolean isCnicDetailsExists;
    boolean isInfoVisible;
    /**
     * Blocks a second generate request while one is pending. The button click sets it, and both
     * the response and the error listener clear it.
     */
    boolean isRequestUnderProcess = false;
    String genLoadSheetAPI;
    /**
     * Mirrors the terms checkbox; loadData writes it back into the checkbox on each refresh.
     */
    boolean isAgreedToTerms;

    /**
     * Binds views and wires listeners only; no data is loaded here because onResume runs next and
     * calls loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any listener or loader is wired, since all of them use it as the Firestore
        // path segment and the phone parameter.
        number = NewOTPActivity.getPREF_PhoneNumber(CallcHome.this);
        loadLanguage();
        setContentView(R.layout.activity_callc_home);
        topBar = findViewById(R.id.topBar);
        keyEnd = findViewById(R.id.img1);
        rvCnic = findViewById(R.id.rvCnic);
        tvSp = findViewById(R.id.tvSp);
        searchRv = findViewById(R.id.searchRv);
        rvSp = findViewById(R.id.spRv);
        cancel = findViewById(R.id.cancel);
        search = findViewById(R.id.search);
        // The status-filter chip opens a SwyftFilters sheet and hands it this activity.
        rvSp.setOnClickListener(v -> {
            SwyftFilters filters = new SwyftFilters(CallcHome.this);
            filters.show(getSupportFragmentManager(), "SwyftFilter");
        });
        txSpinnerText = findViewById(R.id.txSpinnerText);
        btnGenerateLoad = findViewById(R.id.btnGen);
        tvNo = findViewById(R.id.noO);
        rate_card = findViewById(R.id.rate_card);
        pb = findViewById(R.id.pb);
        // Forwards to rateCard, which is only bound further down in onCreate. This works because
        // no click can arrive before onCreate returns.
        rate_card.setOnClickListener(v -> {
            rateCard.performClick();
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Both branches call searchFunc, so clearing the box reruns the filter with the empty
            // text; only the cancel icon's visibility differs.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
                if (query != null && query.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                    searchFunc(query);
                } else {
                    cancel.setVisibility(View.GONE);
                    searchFunc(query);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Hides the keyboard and clears the box. setText("") itself fires onTextChanged, so the
        // filter runs with "" twice: once from the watcher and once from the explicit call.
        cancel.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            search.setText("");//clear edit text
            searchFunc("");
            cancel.setVisibility(View.GONE);
        });
        items = new String[]{"All", "Pickup Request Sent", "Dispatched",
                "Arrived at Station", "Assign to Courier", "Pending",
                "Missroute", "Being Return", "Returned to shipper", "Refused",
                "Delivered"
        };
        Hsv = findViewById(R.id.Hsv);
        All = findViewById(R.id.all);
        PickupRequestSent = findViewById(R.id.Booked);
        Dispatched = findViewById(R.id.ArrivedatOrigin);
        ArrivedatStation = findViewById(R.id.OutforDelivery);
        AssigntoCourier = findViewById(R.id.OnHold);
        Pending = findViewById(R.id.Pending);
        Missroute = findViewById(R.id.DeliveryUnsuccessful);
        BeingReturn = findViewById(R.id.ReturnConfirmation);
        Delivered = findViewById(R.id.Delivered);
        // The All chip reloads the full REST order list. Delivered asks the status endpoint for
        // "Delivered" orders and greys the All chip.
        All.setOnClickListener(v -> {

            loadOrdersApi();
        });
        Delivered.setOnClickListener(v -> {
            loadFilteredData("Delivered");

            All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            All.setTextColor(Color.parseColor("#808080"));
        });
        // The flag is set before the request goes out and cleared by its response or error
        // listener, so taps while a request is pending are ignored.
        btnGenerateLoad.setOnClickListener(v -> {

            if (!isRequestUnderProcess) {
                isRequestUnderProcess = true;
                sendGenerateLoadSheetRequest();
            }

        });
        termsand = findViewById(R.id.termsand);

        noRv = findViewById(R.id.no);
        applyForLogistisRv = findViewById(R.id.applyForLogistisRv);
        apply = findViewById(R.id.apply);
        moreBtn = findViewById(R.id.moreBtn);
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
        sp = findViewById(R.id.sp);

        // Hidden until a list mode is picked; loadOrdersApi, loadFilteredData and the menu items
        // show it again.
        title1.setVisibility(View.GONE);

        // Opens the booking screen tagged with source "call", the same as the book item in the
        // menu.
        moreBtn.setOnClickListener(v -> {
            Intent intent = new Intent(CallcHome.this, bookApacket.class);
            intent.putExtra("source", "call");
            startActivity(intent);
        });
        btnRateCard1.setOnClickListener(v -> {
            rateCard.performClick();
        });
        // Menu of modes. Most items hide the generate button, search bar and status strip, and
        // clear the list before loading. manage runs btnGenerate (booked packets for a load
        // sheet), load runs loadSheets, rate forwards to the rate card, and all runs btnAll (the
        // REST order list, whose loader shows the search bar again).
        more.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(CallcHome.this, more);
            popup.inflate(R.menu.menu_book_packet);
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.book:
                        btnGenerateLoad.setVisibility(View.GONE);
                        searchRv.setVisibility(View.GONE);
                        Hsv.setVisibility(View.GONE);
                        Intent intent = new Intent(CallcHome.this, bookApacket.class);
                        intent.putExtra("source", "call");
                        startActivity(intent);
                        noRv.setVisibility(View.GONE);
                        return true;
                    case R.id.manage:
                        btnGenerateLoad.setVisibility(View.GONE);
                        searchRv.setVisibility(View.GONE);
                        Hsv.setVisibility(View.GONE);
                        rcv.setAdapter(null);
                        noRv.setVisibility(View.GONE);
                        title1.setVisibility(View.VISIBLE);
                        title1.setText(getResources().getString(R.string.manage_booked_packets));
                        btnGenerate.performClick();
                        noRv.setVisibility(View.GONE);
                        return true;
                    case R.id.load:
                        Hsv.setVisibility(View.GONE);

                        rcv.setAdapter(null);
                        noRv.setVisibility(View.GONE);
                        title1.setVisibility(View.VISIBLE);
                        title1.setText(getResources().getString(R.string.load_sheets));
                        searchRv.setVisibility(View.GONE);
                        btnGenerateLoad.setVisibility(View.GONE);
                        loadSheets();
                        return true;
                    case R.id.rate:
                        noRv.setVisibility(View.GONE);
                        btnGenerateLoad.setVisibility(View.GONE);
                        searchRv.setVisibility(View.GONE);
                        Hsv.setVisibility(View.GONE);
                        rate_card.performClick();
                        noRv.setVisibility(View.GONE);
                        return true;
                    case R.id.all:
                        rcv.setAdapter(null);
                        btnAll.performClick();
                        noRv.setVisibility(View.GONE);
                        btnGenerateLoad.setVisibility(View.GONE);
                        title1.setVisibility(View.VISIBLE);
                        noRv.setVisibility(View.GONE);
                        title1.setText(R.string.orders_booked_with_call_courier);
                        return true;
                    default:
                        return false;
                }
            });
            popup.show();

        });

        // Highlights this chip, greys btnAll, and hides the list behind the progress bar until
        // loadOrdersData rebuilds it from Firestore.
        btnGenerate.setOnClickListener(v -> {
            btnGenerate.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            btnGenerate.setTextColor(Color.parseColor("#ffffff"));
            btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            btnAll.setTextColor(Color.parseColor("#808080"));
            rcv.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            loadOrdersData();
        });
        // Mirror image of btnGenerate: it highlights itself and reloads from the REST endpoint
        // through loadOrdersApi.
        btnAll.setOnClickListener(v -> {
            btnAll.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            btnAll.setTextColor(Color.parseColor("#ffffff"));
            btnGenerate.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            btnGenerate.setTextColor(Color.parseColor("#808080"));
            rcv.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            loadOrdersApi();

        });
        // Bound after the listeners that use it. Those listeners only run after onCreate returns,
        // so the field is set by then.
        rcv = findViewById(R.id.rcv);
        LinearLayoutManager manager = new LinearLayoutManager(CallcHome.this, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(manager);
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
        // Apply is enabled only while the terms box is checked. loadData calls setChecked with
        // isAgreedToTerms, which fires this listener whenever the checked state actually changes.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isAgreedToTerms = true;
                apply.setAlpha(1);
                apply.setClickable(true);
                apply.setEnabled(true);
            } else {
                isAgreedToTerms = false;
                apply.setAlpha(0.5f);
                apply.setClickable(false);
                apply.setEnabled(false);
            }
        });

        // Opens the terms page with ACTION_VIEW in whatever app handles web links.
        termsand.setOnClickListener(v -> {
            Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
            openURL.setData(Uri.parse("https://storefront.example/terms-of-services"));
            startActivity(openURL);
        });
        // After Firestore reports status "2", isCallVisible makes this open the dialer with a
        // fixed number. Otherwise it opens Dashboard with id "orders".
        call.setOnClickListener(v -> {
            if (isCallVisible) {
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                intent1.setData(Uri.parse("tel:+920000000000"));
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent(CallcHome.this, Dashboard.class);
                intent1.putExtra("id", "orders");
                startActivity(intent1);
            }
        });
        rvCnic.setOnClickListener(v -> {
            addBdetails.performClick();
        });
        // Does nothing once banking is verified. Otherwise it opens SeeBankDetails when bank
        // details exist or BankDetails when they don't, and sets isRefreshRequired.
        addBdetails.setOnClickListener(v -> {

            if (!isBankingVerified) {

                if (isBankDetailExists) {
                    Intent intent1 = new Intent(CallcHome.this, SeeBankDetails.class);
                    startActivity(intent1);
                    isRefreshRequired = true;
                } else {
                    Intent intent1 = new Intent(CallcHome.this, BankDetails.class);
                    startActivity(intent1);
                    isRefreshRequired = true;
                }

            }
        });
        tvBankingStatus = findViewById(R.id.tvBankingStatus);

        back.setOnClickListener(v -> {
            finish();
        });
        linearBInfo.setOnClickListener(v -> {
            rvBUpdate.performClick();
        });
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
        // Opens editBusiness only while the business info is incomplete; linearBInfo forwards its
        // clicks here.
        rvBUpdate.setOnClickListener(v -> {
            if (!isBusinessInfoComplete) {
                Intent intent = new Intent(CallcHome.this, editBusiness.class);
                startActivity(intent);
                isRefreshRequired = true;
            }
        });
        imBack = findViewById(R.id.imBack);
        imFront = findViewById(R.id.imFront);

        // Logs a "Rate Card" event with the phone number through logFirebaseEvent, then opens
        // LogisticRates.
        rateCard.setOnClickListener(v -> {
            logFirebaseEvent("Rate Card", number);
            String isSpecial = Dashboard.get_PREF_Special(CallcHome.this);
            if (isSpecial != null && isSpecial.contains("true")) {
                Intent intent1 = new Intent(CallcHome.this, LogisticRates.class);
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent(CallcHome.this, LogisticRates.class);
                startActivity(intent1);

            }
        });
        // Offline taps only show a toast. When the bank flag is false, a server-data preference
        // containing "true" can still set it. The request goes out only when bank details exist
        // and the terms are accepted. Without bank details the user is sent to BankDetails; with
        // details but no agreement, nothing happens.
        apply.setOnClickListener(v -> {

            if (isOnline()) {
                if (!isBankDetailExists) {
                    if (Dashboard.getPREF_DataExistsOnServer(CallcHome.this).contains("true")) {
                        isBankDetailExists = true;
                    }
                }
                if (isBankDetailExists && isAgreedToTerms) {
                    // Assigned to the field rather than a local because the callbacks in
                    // applyForLogistics dismiss this same dialog.
                    progressDialog = new ProgressDialog(CallcHome.this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setTitle(R.string.please_wait);
                    progressDialog.show();
                    applyForLogistics();
                } else if (!isBankDetailExists) {
                    Intent intent1 = new Intent(CallcHome.this, BankDetails.class);
                    startActivity(intent1);
                }
            } else {
                Toast.makeText(CallcHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();
            }
        });
        // With no request sent and no stored status, the apply panel shows and the menu hides;
        // otherwise the remarks panel and the menu show. Both paths turn the arrow to 180 degrees,
        // and onResume turns it back to 0.
        topBar.setOnClickListener(v -> {
            if (isRequestSent == false && (status == null || status.length() <= 0)) {
                if (isRequestSent == false && (status == null || status.length() <= 0)) {
                    applyForLogistisRv.setVisibility(View.VISIBLE);
                    more.setVisibility(View.GONE);
                } else {
                    RemarksRv.setVisibility(View.VISIBLE);
                    more.setVisibility(View.VISIBLE);

                }
                isInfoVisible = true;
                keyEnd.setRotation(180);

            } else {
                keyEnd.setRotation(180);
                RemarksRv.setVisibility(View.VISIBLE);
                more.setVisibility(View.VISIBLE);
            }

        });
        // Opens the email verification sheet unless the email is already verified, passing the
        // current bank and CNIC flags.
        tvEmailMissing.setOnClickListener(v -> {
            if (!isEmailVerified) {
                EmailBottomSheet = new EmailVerificationBottomSheet(CallcHome.this, isBankDetailExists, isCnicDetailsExists);
                EmailBottomSheet
                        .show(getSupportFragmentManager(), "EmailVerificationBottomSheet");
            }
        });

        // updateStatus and loadData hide this details bar once a status is known.
        detailsBar = findViewById(R.id.detailsRv);
        linearAddDetails.setOnClickListener(v -> {
            addBdetails.performClick();
        });
        getIntent();

    }

    /**
     * Forwards the query to adapter1's filter. Before the first REST list has loaded, adapter1 is
     * null and the query is dropped.
     */
    private void searchFunc(String query) {

        if (adapter1 != null) {
            adapter1.getFilter().filter(query);
        }

    }

    /**
     * Reads the business's load_sheet subcollection newest first by created_at and turns each
     * usable document into a row of the load-sheet list. When no row results, the subcollection is
     * empty or the query fails, the no-load-sheet message is shown instead.
     */
    private void loadSheets() {
        rcv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        // Cleared and replaced, so the row list is empty before the asynchronous result arrives.
        loadList.clear();
        loadList = new ArrayList<>();
        db.collection("Business/" + number + "/load_sheet/")
                .orderBy("created_at", Query.Direction.DESCENDING)
                .get().addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                List<Object> document = new ArrayList<>();

                List<HashMap> hashMaps = new ArrayList<>();
                for (QueryDocumentSnapshot doc : task1.getResult()) {
                    document.add(doc.getId());
                    hashMaps.add((HashMap) doc.getData());

                }

                if (hashMaps.size() > 0) {
                    for (int i = 0; i < hashMaps.size(); i++) {

                        // gateway_id is matched with contains, so "11" and "110" both pass while
                        // "12" does not.
                        if (hashMaps.get(i).containsKey("gateway_id")) {
                            String gatewayId = (String) hashMaps.get(i).get("gateway_id");
                            if (gatewayId != null && gatewayId.contains("11")) {

                                String loadSheetId;
                                // load_sheet_id may be stored as text or as a number. The String
                                // cast throws ClassCastException for a Long, and the fallback
                                // turns it into text; for example, 4521 becomes "4521".
                                try {
                                    loadSheetId = (String) hashMaps.get(i).get("load_sheet_id");

                                } catch (Exception e) {
                                    loadSheetId = String.valueOf((Long) hashMaps.get(i).get("load_sheet_id"));

                                }
                                String pdfLink = (String) hashMaps.get(i).get("pdf_link");
                                String created_at = (String) hashMaps.get(i).get("created_at");
                                String bulk_label = null;
                                // bulk_label is optional. When it is missing or not text it stays
                                // null, which later hides the bulk download button.
                                try {
                                    bulk_label = (String) hashMaps.get(i).get("bulk_label");
                                } catch (Exception e) {

                                }
                                loadSheetModels model = new loadSheetModels();
                                model.setcNumber(loadSheetId);
                                model.setDate(created_at);
                                model.setUrl(pdfLink);
                                model.setBulkLabels(bulk_label);
                                // loadList skips documents whose gateway_id does not contain "11",
                                // so a row's position in the adapter differs from its index in hashMaps.
                                // The original index is stored here so details() can reread that
                                // document's raw order_detail from hashMaps. Example: if hashMaps[0] is skipped
                                // and hashMaps[1] kept, loadList[0] carries main position 1.
                                model.setMainPosition(i);
                                order_detail = (List<HashMap>) hashMaps.get(i).get("order_detail");

                                // A document without order_detail is dropped here too, even when
                                // its gateway_id matched.
                                if (order_detail != null) {
                                    for (int j = 0; j < order_detail.size(); j++) {
                                        loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();

                                        loadSheetTrModel.setTrackingNumber((String) order_detail.get(j).get("tracking_number"));
                                        loadSheetTrModel.setOrderNumber((String) order_detail.get(j).get("order_number"));
                                        loadDetailList.add(loadSheetTrModel);

                                    }
                                    model.setDetailList(loadDetailList);
                                    loadList.add(model);
                                    loadDetailList.clear();
                                    loadDetailList = new ArrayList<>();
                                }
                            }

                        }
                        // The adapter is built only once, on the last pass over hashMaps, after every
                        // document has been examined. If no document passed the gateway and
                        // order_detail checks, the empty message is shown instead.
                        if (i == hashMaps.size() - 1) {
                            if (loadList != null && loadList.size() > 0) {
                                loadSheetsAdapter = new LoadSheetsAdapter(CallcHome.this, loadList
                                        , new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        // Maps the tapped row back to its source document in hashMaps
                                        // through the stored main position, then rebuilds the
                                        // tracking/order rows from that document rather than from
                                        // the model's own detail list.
                                        int mainPosition = loadList.get(position).getMainPosition();
                                        order_detail = null;
                                        loadDetailList = new ArrayList<>();
                                        order_detail = (List<HashMap>) hashMaps.get(mainPosition).get("order_detail");
                                        if (order_detail != null) {
                                            for (int j = 0; j < order_detail.size(); j++) {
                                                loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();

                                                loadSheetTrModel.setTrackingNumber((String) order_detail.get(j).get("tracking_number"));
                                                loadSheetTrModel.setOrderNumber((String) order_detail.get(j).get("order_number"));
                                                loadDetailList.add(loadSheetTrModel);

                                            }
                                            dialogLoad = new Dialog(CallcHome.this);
                                            dialogLoad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialogLoad.setContentView(R.layout.load_sheet_details);
                                            RelativeLayout download = dialogLoad.findViewById(R.id.download);
                                            RelativeLayout bulkDownload = dialogLoad.findViewById(R.id.downloadb);
                                            // The bulk button is shown only for a non-empty label,
                                            // so its click handler is reached only with a usable
                                            // urLabel.
                                            String  urLabel= loadList.get(position).getBulkLabels();
                                            if (urLabel!=null&&urLabel.length()>0) {
                                                bulkDownload.setVisibility(View.VISIBLE);
                                            } else {
                                                bulkDownload.setVisibility(View.GONE);

                                            }
                                            bulkDownload.setOnClickListener(v -> {
                                                // Only http and https links are handed to
                                                // ACTION_VIEW; anything else gets an "Invalid Url"
                                                // toast.
                                                if (urLabel.startsWith("https://") ||
                                                        urLabel.startsWith("http://")) {
                                                    Uri uri = Uri.parse(urLabel);
                                                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(intent1);
                                                } else {
                                                    Toast.makeText(CallcHome.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            ImageButton btnClose = dialogLoad.findViewById(R.id.close);
                                            btnClose.setOnClickListener(v -> {
                                                dialogLoad.dismiss();
                                            });
                                            // The PDF link is read from the row at tap time and
                                            // checked for the same two schemes.
                                            download.setOnClickListener(v -> {
                                                String url = loadList.get(position).getUrl();

                                                if (url.startsWith("https://") || url.startsWith("http://")) {
                                                    Uri uri = Uri.parse(url);
                                                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(intent1);
                                                } else {
                                                    Toast.makeText(CallcHome.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                                }

                                            });
                                            // This local rcv shadows the activity's list and
                                            // belongs to the dialog.
                                            RecyclerView rcv = dialogLoad.findViewById(R.id.rcv);
                                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CallcHome.this,
                                                    LinearLayoutManager.VERTICAL, false);
                                            rcv.setLayoutManager(layoutManager);
                                            OrderListAdapter orderListAdapter = new OrderListAdapter(CallcHome.this, loadDetailList);
                                            rcv.setAdapter(orderListAdapter);
                                            // Kept in dialogLoad so onResume can cancel it if the
                                            // screen is left with the dialog open.
                                            dialogLoad.show();
                                        }

                                    }

                                    @Override
                                    public void acceptOrder(String phone) {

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
                            }
                        }
                    }

                } else {
                    // The query succeeded but the subcollection holds no documents.
                    pb.setVisibility(View.GONE);
                    noRv.setVisibility(View.VISIBLE);
                    tvNo.setText(R.string.noload);
                }
            } else {
                // The query failed; it shows the same message as an empty result.
                pb.setVisibility(View.GONE);
                noRv.setVisibility(View.VISIBLE);
                tvNo.setText(R.string.noload);
            }
        });
    }

    /**
     * Collects the checked rows of generateList and posts their order and tracking ids with the
     * phone and gateway id. A success body hides the generate button and shows a confirmation
     * whose close reloads the booked-packet list; any other body, or an error, is shown in a
     * toast.
     */
    private void sendGenerateLoadSheetRequest() {
        genLoadSheetAPI = "";
        // A local dialog that shadows the field. It can't be cancelled, so it stays until a
        // listener dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(CallcHome.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        ArrayList<String> orders = new ArrayList<>();
        ArrayList<String> trackingsList = new ArrayList<>();
        JSONArray JSONorders = new JSONArray();
        JSONArray JSONtrack = new JSONArray();
        // Unchecked rows are skipped. Each checked row adds its order id and tracking id at the
        // same index in both ArrayLists, and those two lists are what getParams sends.
        for (int i = 0; i < generateList.size(); i++) {
            if (generateList.get(i).isChecked()) {
                String orderId = generateList.get(i).getOrderId();
                String trackingId = generateList.get(i).getTrackingID();
                JSONorders.put(orderId);
                JSONtrack.put(trackingId);
                orders.add(orderId);
                trackingsList.add(trackingId);
                com.eldetec.digidukaan.model.orders oo = new com.eldetec.digidukaan.model.orders();
                oo.setOrder_number(orderId);
                oo.setTracking_number(trackingId);
                // this.orders is the field; the unqualified orders in this method is the local
                // list of order ids.
                this.orders.add(oo);

            }
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://storefront.example/api/call_courier/generate_load_sheet",

                response -> {
                    isRequestUnderProcess = false;
                    pb.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    // Success means the body contains the text "200" anywhere.
                    if (response.contains("200")) {
                        btnGenerateLoad.setVisibility(View.GONE);
                        // The label is reset so the button reads the default text the next time it
                        // is shown.
                        btnGenerateLoad.setText(getResources().getString(R.string.gloadSheet));

                        final Dialog dialog = new Dialog(CallcHome.this);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.order_placed_succ);
                        dialog.setCancelable(false);
                        dialog.show();
                        ImageButton btnClose = dialog.findViewById(R.id.close);
                        TextView tv = dialog.findViewById(R.id.tv);
                        tv.setText(R.string.lsheetgenerated);
                        btnClose.setOnClickListener(v -> {
                            dialog.dismiss();
                            // Clicking btnGenerate after closing reloads the booked packets from
                            // Firestore.
                            btnGenerate.performClick();

                        });

                    } else {
                        Toast.makeText(CallcHome.this, response.toString(), Toast.LENGTH_LONG).show();

                    }
                },
                error -> {
                    // The guard flag is cleared first, so the button works again even if showing
                    // the toast throws.
                    try {
                        isRequestUnderProcess = false;
                        progressDialog.dismiss();
                        String errorMessage = error.getMessage();
                        Toast.makeText(CallcHome.this, errorMessage, Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postParam = new HashMap<>();
                postParam.put("phone", number);
                postParam.put("gateway_id", "11");
                // Indexed form keys, one per checked row. Two rows give orders[0], orders[1],
                // tracking_numbers[0] and tracking_numbers[1], with the order and tracking number
                // of the same row sharing an index.
                for (int i = 0; i < orders.size(); i++) {
                    postParam.put("orders[" + i + "]", orders.get(i));
                }
                for (int i = 0; i < trackingsList.size(); i++) {
                    postParam.put("tracking_numbers[" + i + "]", trackingsList.get(i));
                }
                postParam.put("source", "android");

                return postParam;
            }
        };
        // Volley.newRequestQueue builds and starts a fresh queue for this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(CallcHome.this);
        // A 150000 ms timeout, 0 retries and a backoff multiplier of 1, so Volley sends the POST
        // once and waits up to 150 seconds for a reply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Marks the account active in the UI, then writes only the two status fields to the business
     * document; the local preference is set once that write succeeds, and a failed write is shown
     * in a toast. update() changes just those keys and leaves the rest of the document alone.
     */
    public void updateStatus(String shipperId) {
        isRequestSent = true;

        tvStatus.setText(R.string.activated1);
        imgStatus.setVisibility(View.GONE);
        // The image is set but left hidden, the same as in loadData.
        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
        applyForLogistisRv.setVisibility(View.GONE);
        detailsBar.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        map.put("call_courier_status", "1");
        map.put("call_courier_shipper_id", shipperId);

        db.document("Business/" + number)
                .update(map)
                .addOnSuccessListener(aVoid -> {
                    Dashboard.setPREF_Call_status(CallcHome.this, "1");
                    more.setVisibility(View.VISIBLE);
                    tvStatus.setText("(Activated)");
                    tvStatus.setVisibility(View.VISIBLE);
                }).addOnFailureListener(e -> {
                    Toast.makeText(CallcHome.this, e.getMessage(), Toast.LENGTH_LONG).show();
                });
    }

    @Override
    protected void onDestroy() {
        // Clears the static button only if it still points at this activity's view. If another
        // instance has reassigned it in its onResume, that reference is left in place.
        if (btnGenerateLoad == findViewById(R.id.btnGen)) {
            btnGenerateLoad = null;
        }
        super.onDestroy();
    }

    /**
     * Refreshes the screen on each return. It rereads the CNIC and bank flags, runs loadData,
     * empties the list, clears the search and closes any leftover load-sheet dialog;
     * super.onResume runs last.
     */
    @Override
    protected void onResume() {
        loadLanguage();
        // Points the static button back at this instance's view in case another instance took it
        // over.
        btnGenerateLoad = findViewById(R.id.btnGen);
        // Turns the arrow back before loadData, whose topBar click may turn it to 180 again.
        keyEnd.setRotation(0);
        String bankInfoExists = Dashboard.getPREF_BankInfoExists(this);
        String cnicInfoAdded = Dashboard.getPREF_CnicInfoAdded(this);
        // A flag counts as set when the stored text contains "true" anywhere.
        if (cnicInfoAdded.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;

        }
        if (bankInfoExists.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }
        loadData();
        // The list is emptied here. loadData's Firestore callback refills it only when the status
        // is "1".
        rcv.setAdapter(null);
        title1.setText(R.string.orders_booked_with_call_courier);
        noRv.setVisibility(View.GONE);
        // Clears the search text and reruns the filter with "", as the cancel button does.
        cancel.performClick();
        if (dialogLoad != null) {
            dialogLoad.cancel();
        }

        super.onResume();
    }

    /**
     * Posts the business name, cleaned address, city and phone to register the pickup address,
     * then reads the JSON status. A shipper that already exists or was just created is activated
     * through updateStatus; a failure is logged and shown.
     */
    private void applyForLogistics() {
        city = Dashboard.getPREF_City(this);
        // Removes -, +, ., ^, :, comma and apostrophe, so "House 5-B, St. 3" becomes "House 5B St
        // 3". address must be non-null here; loadData sets it from preferences during onResume.
        address = address.replaceAll("[-+.^:,']", "");
        if (isOnline()) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    " https://storefront.example/api/call_courier/add_pickup_address",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The body must contain "200" before it is parsed; otherwise it is
                            // shown raw in a toast.
                            if (response.contains("200")) {
                                logFirebaseEvent("Shipper Created", number);

                                progressDialog.dismiss();

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String status1 = jsonObject.getString("status");
                                    // The checks use contains in this order, so a status holding
                                    // both digits, such as "10", takes the already-exists branch.
                                    if (status1.contains("0")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String shipId = data.getString("call_courier_shipper_id");
                                        Toast.makeText(CallcHome.this, "Shipper already exists", Toast.LENGTH_SHORT).show();

                                        // An existing shipper is still activated, using the
                                        // shipper id the server returns.
                                        updateStatus(shipId);
                                        logisticsStatus = "1";
                                        progressDialog.dismiss();
                                    } else if (status1.contains("1")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String shipId = data.getString("call_courier_shipper_id");
                                        Toast.makeText(CallcHome.this, "Shipper Created successfully", Toast.LENGTH_SHORT).show();
                                        logisticsStatus = "1";
                                        updateStatus(shipId);
                                        progressDialog.dismiss();
                                        more.setVisibility(View.VISIBLE);
                                        // Only the newly created branch loads the order list right
                                        // away.
                                        loadOrdersApi();

                                    } else if (status1.contains("2")) {
                                        logisticsStatus = "2";
                                        logFirebaseEvent("Shipper Creation Failed", number);

                                        Toast.makeText(CallcHome.this, "Shipper Creation Failed please try again after some time", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(CallcHome.this, "Json Parse Exception" + response, Toast.LENGTH_SHORT).show();

                                    progressDialog.dismiss();

                                }
                            } else {
                                progressDialog.dismiss();

                                Toast.makeText(CallcHome.this, response, Toast.LENGTH_LONG).show();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {

                                String errorMessage = error.getMessage();
                                Toast.makeText(CallcHome.this, errorMessage, Toast.LENGTH_LONG).show();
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
                    // business_name and address come from loadData, and city from the top of this
                    // method.
                    Map<String, String> postParam = new HashMap<String, String>();
                    postParam.put("phone", number);
                    postParam.put("business_name", businessNam);
                    postParam.put("address", address);
                    postParam.put("city_name", city);
                    postParam.put("gateway_id", "11");

                    return postParam;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(CallcHome.this);
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);

        } else {
            Toast.makeText(CallcHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Stores the caller's refresh flag and marks that an email verification request was sent; it
     * loads nothing itself.
     */
    public void changeUpdateStatus(boolean isRefreshRequired) {
        this.isRefreshRequired = isRefreshRequired;
        isEmailVerificationRequestSent = true;

    }

    /**
     * Shows the new email and saves it to preferences; the readiness flags are not recomputed
     * here.
     */
    public void updateEmail(String email) {
        tvEmail.setText(email);
        Dashboard.setPREF_Logistics_email(this, email);
    }

    /**
     * Rebuilds the readiness panel from preferences, then settles the courier status. With a
     * stored status it reads the server's value from the business document; without one it shows
     * the apply panel. The bank and CNIC flags and the terms checkbox are set again at the end, so
     * a call from filter(0) refreshes them as well.
     */
    private void loadData() {
        pb.setVisibility(View.GONE);
        bankname = Dashboard.getPREF_BankName(CallcHome.this);
        businessNam = Dashboard.getPREF_NAME(CallcHome.this);
        phone = NewOTPActivity.getPREF_PhoneNumber(CallcHome.this);

        stOwnerName = Dashboard.getPREF_OwnerName(CallcHome.this);

        String cnicInfoAdded = Dashboard.getPREF_CnicInfoAdded(CallcHome.this);
        String bankInfoExists = Dashboard.getPREF_BankInfoExists(CallcHome.this);

        // The verified preference changes the label only when CNIC details exist. A value
        // containing "true" keeps the label, "" shows pending, and any other value not containing
        // "false" shows invalid info; a value containing "false" changes nothing.
        if (cnicInfoAdded != null && cnicInfoAdded.contains("true")) {
            String verIn = Dashboard.getPrefVerified(CallcHome.this);
            if (!verIn.contains("false")) {
                if (verIn.contains("true")) {
                    // verified: status text is left unchanged
                } else if (verIn.equals("")) {
                    tvBankingStatus.setText(R.string.verification_pen);
                } else {
                    tvBankingStatus.setText(R.string.invalid_info);
                }
            }
        }

        String address1 = Dashboard.getPREF_Address(CallcHome.this);
        // address1 and address read the same preference. address1 drives the highlight check, and
        // address is what applyForLogistics sends.
        address = Dashboard.getPREF_Address(CallcHome.this);

        // accountName and accountNumber both read the account-number preference.
        accountName = Dashboard.getPREF_ACCOUNTNUMBER(CallcHome.this);
        accountIban = Dashboard.getPREF_IbanNumber(CallcHome.this);
        accountTitle = Dashboard.getPREF_ACCOUNTTITTLE(CallcHome.this);
        bankName = Dashboard.getPREF_BankName(CallcHome.this);
        accountNumber = Dashboard.getPREF_ACCOUNTNUMBER(CallcHome.this);
        frontUrl = Dashboard.getPREF_CnicFront(CallcHome.this);
        backUrl = Dashboard.getPREF_CnicBack(CallcHome.this);
        // Two or more characters count as an address; "A" is treated as missing and the row gets
        // the light red background.
        if ((address1 != null && address1.length() >= 2)) {
            linearAddress.setBackgroundColor(Color.parseColor("#ffffff"));
            isAddressFound = true;
        } else {
            isAddressFound = false;
            linearAddress.setBackgroundColor(Color.parseColor("#ffe6e6"));

        }
        // An email shorter than two characters is highlighted the same way.
        if (email == null || email.length() < 2) {
            linearEmail.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }
        // Business info counts as complete only when the address, email-found and email-verified
        // flags are all true. Even then, apply stays dimmed unless banking is verified and the
        // terms are accepted.
        if (isAddressFound && isEmailFound && isEmailVerified) {
            tvBusinessStatus.setText(R.string.verified);
            tvBusinessStatus.setTextColor(Color.parseColor("#3BB54A"));
            tvBusinessStatus.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.ic_check_green_tick), null, null, null);
            tvBusinessStatus.setCompoundDrawablePadding(10);
            isBusinessInfoComplete = true;
            if (isBankingVerified && (isEmailVerified) && isAgreedToTerms) {
                apply.setAlpha(1);
                apply.setClickable(true);
            } else {
                apply.setAlpha(0.5f);
                apply.setClickable(false);
            }
        } else {
            tvBusinessStatus.setText(R.string.incomplete);
        }
        // The stored status is the preference that updateStatus and this method write.
        status = Dashboard.getPREF_Call_status(CallcHome.this);
        // Non-cancelable, so the screen stays blocked until the Firestore read finishes; both the
        // success and failure listeners dismiss it.
        ProgressDialog dialog = new ProgressDialog(CallcHome.this);
        dialog.setMessage(getResources().getString(R.string.please_wait));
        dialog.setCancelable(false);
        // A non-empty stored status means an application was already made. The local value is set
        // to "0" first and then replaced with the server's value once the document is read. A
        // failed read puts the earlier value back and closes the dialog.
        if (status != null && status.length() > 0) {
            dialog.show();
            Dashboard.setPREF_Call_status(CallcHome.this, "0");
            db.document("Business/" + number)
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {
                        // A missing field becomes "" so the equals checks below can't hit null.
                        // That "" is also written back to preferences, so the next loadData takes
                        // the no-status branch and shows the apply panel.
                        status = (String) documentSnapshot.get("call_courier_status");
                        if (status == null) {
                            status = "";
                        }
                        // Status "2" sets isCallVisible and the call button's text, so a tap dials
                        // instead of opening Dashboard.
                        if (status.equals("2")) {
                            isCallVisible = true;
                            call.setText(R.string.call);
                            tvStatus.setText(R.string.rej1);
                            remarks = (String) documentSnapshot.get("call_courier_status");
                            imgStatus.setVisibility(View.GONE);
                            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_5478rejected_request));
                            if (remarks == null || remarks.trim().length() == 0) {
                                remarks = getString(R.string.isrejected);
                            }
                            dialog.dismiss();
                        }
                        // Status "1" shows the list title and progress bar and loads the REST
                        // order list.
                        if (status.equals("1")) {
                            tvStatus.setText(R.string.activated1);

                            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
                            imgStatus.setVisibility(View.GONE);
                            title1.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.VISIBLE);

                            loadOrdersApi();
                            dialog.dismiss();
                        } else if (status.equals("0")) {
                            tvStatus.setText(getResources().getString(R.string.pending11));

                        }
                        // Every successful read stores the server value and hides the details and
                        // remarks panels. The topBar click then reopens the remarks panel and menu
                        // for a non-empty status such as "1", or the apply panel for "".
                        Dashboard.setPREF_Call_status(CallcHome.this, status);
                        detailsBar.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        imgStatus.setVisibility(View.GONE);
                        RemarksRv.setVisibility(View.GONE);
                        dialog.dismiss();
                        topBar.performClick();

                    })
                    .addOnFailureListener(e -> {
                        // A failed read puts the earlier status back in place of the temporary
                        // "0".
                        dialog.dismiss();
                        Dashboard.setPREF_Call_status(CallcHome.this, status);
                    });

        } else {
            // With no stored status, the apply panel shows and search and menu hide. The topBar
            // click then marks the info panel as visible.
            tvStatus.setVisibility(View.GONE);
            applyForLogistisRv.setVisibility(View.VISIBLE);
            searchRv.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            topBar.performClick();

        }
        String bankInfoExists1 = Dashboard.getPREF_BankInfoExists(this);
        String cnicInfoAdded1 = Dashboard.getPREF_CnicInfoAdded(this);
        if (cnicInfoAdded1.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;

        }
        if (bankInfoExists1.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }
        if (isAgreedToTerms) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
    }

    /**
     * Reads the business's orders subcollection by order_id, newest first. It keeps documents that
     * have a trackingNumber, a booked_packet containing "true" and a gateway_id containing "11".
     * Each kept document adds one entry at the same index to every parallel list and to
     * generateList, and the selection adapter is built from them.
     */
    private void loadOrdersData() {
        noRv.setVisibility(View.GONE);

        // Offline only triggers a toast; the query is still made.
        if (!isOnline()) {
            Toast.makeText(CallcHome.this, getResources().getString(R.string.Int), Toast.LENGTH_LONG).show();
        }
        // New lists rather than cleared ones, so an adapter from an earlier load keeps its old
        // data until it is replaced.
        idList = new ArrayList<>();
        urllist = new ArrayList<>();

        OrderNumberList = new ArrayList<>();

        priceList = new ArrayList<>();
        itemCountList = new ArrayList<>();
        dateList = new ArrayList<>();
        statusList = new ArrayList<>();
        trakingStatus = new ArrayList<>();
        trackingNumberList = new ArrayList<>();
        generateList = new ArrayList<>();

        db.collection("Business/" + number + "/orders/")
                .orderBy("order_id", Query.Direction.DESCENDING)
                .get().addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                List<Object> document = new ArrayList<>();
                List<HashMap> hashMaps = new ArrayList<>();
                for (QueryDocumentSnapshot doc : task1.getResult()) {
                    document.add(doc.getId());
                    hashMaps.add((HashMap) doc.getData());

                }
                // Logs every document id under the helper's tag.
                Log.d(AppSignatureHashHelper.TAG, document.toString());
                if (hashMaps.size() > 0) {
                    int size = hashMaps.size();
                    // For example, a document with trackingNumber, booked_packet "true" and
                    // gateway_id "11" is kept, while the same document with booked_packet "false"
                    // adds nothing to any list.
                    for (int i = 0; i < size; i++) {

                        if (hashMaps.get(i).containsKey("trackingNumber")) {
                            if (hashMaps.get(i).containsKey("booked_packet")) {
                                String bookedPacket = (String) hashMaps.get(i).get("booked_packet");
                                if (bookedPacket != null && bookedPacket.contains("true")) {

                                    if (hashMaps.get(i).containsKey("gateway_id")) {
                                        String gatewayId = (String) hashMaps.get(i).get("gateway_id");
                                        if (gatewayId != null && gatewayId.contains("11")) {

                                            idList.add((String) document.get(i));
                                            String tracking_number;
                                            // trackingNumber may be text or a number; the fallback
                                            // turns a Long such as 90001 into "90001". The local
                                            // value and the list entry go through the same
                                            // conversion.
                                            try {
                                                tracking_number = (String) hashMaps.get(i).get("trackingNumber");

                                            } catch (Exception e) {
                                                tracking_number = String.valueOf((Long) hashMaps.get(i).get("trackingNumber"));

                                            }
                                            try {
                                                trackingNumberList.add((String) hashMaps.get(i).get("trackingNumber"));

                                            } catch (Exception e) {
                                                trackingNumberList.add(String.valueOf((Long)hashMaps.get(i).get("trackingNumber")));

                                            }
                                            priceList.add((String) hashMaps.get(i).get("amount"));

                                            OrderNumberList.add((String) hashMaps.get(i).get("order_id"));
                                            dateList.add((String) hashMaps.get(i).get("created_at"));
                                            // Courier tracking status is kept only when status
                                            // contains "11". Other orders get null so the list
                                            // stays index-aligned: three kept orders whose second
                                            // status is "5" give [s1, null, s3].
                                            String courierStatus = (String) hashMaps.get(i).get("status");
                                            if (courierStatus.contains("11")) {
                                                String tracking_status = (String) hashMaps.get(i).get("tracking_status");
                                                trakingStatus.add(tracking_status);
                                            } else {
                                                trakingStatus.add(null);
                                            }

                                            statusList.add((String) hashMaps.get(i).get("status"));

                                            // Every row gets the same fixed image address.
                                            urllist.add("https://media.storefront.example/148811234127245499.jpg");


                                            List<HashMap<String, String>> items = new ArrayList<>();
                                            items = (List<HashMap<String, String>>) hashMaps.get(i).get("items");
                                            int itemsSize = items.size();
                                            itemCountList.add((String) hashMaps.get(i).get("products_count"));
                                            // The row's order id is the Firestore document id, not
                                            // the order_id field shown in OrderNumberList; that
                                            // document id is what sendGenerateLoadSheetRequest
                                            // posts. Rows start unchecked.
                                            GenLoadSheetModel model = new GenLoadSheetModel();
                                            model.setTrackingID(tracking_number);
                                            model.setOrderId(document.get(i) + "");
                                            model.setChecked(false);
                                            generateList.add(model);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
            // Runs even when the query failed. The lists are then empty and the no-order message
            // is shown.
            LinearLayoutManager manager = new LinearLayoutManager(CallcHome.this, RecyclerView.VERTICAL, false);
            rcv.setLayoutManager(manager);

            loadSheetSelectionAdapter = new LoadSheetSelectionAdapter(11,
                    trackingNumberList, OrderNumberList, CallcHome.this, dateList, priceList,
                    itemCountList, statusList, "0", new ordersInterface() {
                @Override
                public void details(int position) {

                    // Maps the tapped position to its document id through idList.
                    String orderId = idList.get(position);

                    Intent intent = new Intent(CallcHome.this, OrderDetail.class);
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                }

                @Override
                public void acceptOrder(String phone) {

                }

                @Override
                public void cancelOrder(int position) {

                }


            }, trakingStatus, generateList);

            rcv.setVisibility(View.VISIBLE);
            rcv.setAdapter(loadSheetSelectionAdapter);
            // trackingNumberList decides emptiness because each kept document adds exactly one
            // entry to it.
            if (trackingNumberList != null && trackingNumberList.size() > 0) {
                noRv.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);

                noRv.setVisibility(View.GONE);
            } else {
                pb.setVisibility(View.GONE);
                noRv.setVisibility(View.VISIBLE);
                tvNo.setText(getResources().getString(R.string.no_order_found));

            }
        });
    }

    /**
     * Posts the phone and gateway id to the all-orders endpoint and turns the data array into
     * PaymentOrderModel rows for adapter1, which the search box filters. The search bar and list
     * title are shown before the request goes out.
     */
    private void loadOrdersApi() {
        noRv.setVisibility(View.GONE);
        title1.setVisibility(View.VISIBLE);

        pb.setVisibility(View.VISIBLE);
        searchRv.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://storefront.example/api/orders/getAllOrderDetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Only a body containing "200" is parsed.
                        if (response.contains("200")) {
                            idList = new ArrayList<>();
                            urllist = new ArrayList<>();

                            OrderNumberList = new ArrayList<>();

                            priceList = new ArrayList<>();
                            itemCountList = new ArrayList<>();
                            dateList = new ArrayList<>();
                            statusList = new ArrayList<>();
                            trakingStatus = new ArrayList<>();
                            // Clearing first also empties the old list object, so any adapter
                            // still holding it sees no rows; a new list then replaces it.
                            paymentOrderModelArrayList.clear();
                            paymentOrderModelArrayList = new ArrayList<>();
                            try {
                                JSONObject newOrderAndPaymentObject = new JSONObject(response);
                                JSONArray data = newOrderAndPaymentObject.getJSONArray("data");

                                // An empty data array also hides the status strip before showing
                                // the no-order message.
                                if (data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject object = data.getJSONObject(i);
                                        PaymentOrderModel model = new PaymentOrderModel();

                                        // These casts expect every field to be a JSON string;
                                        // any other ends the parse with "no orders" shown.
                                        // loadFilteredData below also accepts integers.
                                        model.setPriceList((String) object.get("price"));
                                        model.setId((String) object.get("order_id"));
                                        model.setOrderNumberList((String) object.get("tracking_no"));
                                        model.setItemCountList((String) object.get("items"));
                                        model.setDateList((String) object.get("created_at"));
                                        model.setStatusList((String) object.get("status"));
                                        model.setTrakingStatus((String) object.get("courier_status"));

                                        paymentOrderModelArrayList.add(model);

                                        // The adapter is built once, after the last row is parsed,
                                        // so the list appears with all rows at once.
                                        if (i == data.length() - 1) {
                                            pb.setVisibility(View.GONE);
                                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CallcHome.this, LinearLayoutManager.VERTICAL, false);
                                            rcv.setLayoutManager(layoutManager);
                                            adapter1 = null;
                                            adapter1 = new LogisticsAllOrdersAdapter(CallcHome.this, "", 11, paymentOrderModelArrayList, new ordersInterface() {
                                                @Override
                                                public void details(int position) {
                                                    // Reads the order id from the row's model in the
                                                    // current static list.
                                                    String orderId = paymentOrderModelArrayList.get(position).getId();
                                                    Intent intent = new Intent(CallcHome.this, OrderDetail.class);
                                                    intent.putExtra("id", orderId);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void acceptOrder(String phone) {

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
                                                tvNo.setText(getResources().getString(R.string.no_order_found));

                                            }
                                        }

                                    }
                                } else {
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


                        }
                    }
                },
                error -> {
                    // Volley errors only show their message in a toast.
                    try {
                        String errorMessage = error.getMessage();
                        Toast.makeText(CallcHome.this, errorMessage, Toast.LENGTH_LONG).show();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put("phone", number);
                postParam.put("gateway_id", "11");
                return postParam;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(CallcHome.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Resets the spinner label to the all text when nothing is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        tvSp.setText(getResources().getString(R.string.all));
    }

    /**
     * Same flow as loadOrdersApi, with the chosen status sent as "status" and the list cleared
     * before the request. Each field accepts either a JSON string or an integer.
     */
    private void loadFilteredData(String filter) {
        rcv.setAdapter(null);
        noRv.setVisibility(View.GONE);
        title1.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://storefront.example/api/orders/leopard_order_statuses/",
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
                                JSONObject newOrderAndPaymentObject = new JSONObject(response);
                                JSONArray data = newOrderAndPaymentObject.getJSONArray("data");

                                if (data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject object = data.getJSONObject(i);
                                        PaymentOrderModel model = new PaymentOrderModel();

                                        // Each field falls back from a String cast to an Integer
                                        // cast, so a price of 1500 sent as a number becomes
                                        // "1500". A value that is neither ends in the outer catch,
                                        // which only prints the trace.
                                        try {
                                            model.setPriceList((String) object.get("price"));

                                        } catch (Exception e) {
                                            model.setPriceList(String.valueOf((Integer) object.get("price")));
                                        }
                                        try {
                                            model.setId((String) object.get("order_id"));

                                        } catch (Exception e) {
                                            model.setId(String.valueOf((Integer) object.get("order_id")));
                                        }
                                        try {
                                            model.setOrderNumberList((String) object.get("tracking_no"));

                                        } catch (Exception e) {
                                            model.setOrderNumberList(String.valueOf((Integer) object.get("tracking_no")));
                                        }
                                        try {
                                            model.setItemCountList((String) object.get("items"));

                                        } catch (Exception e) {
                                            model.setItemCountList(String.valueOf((Integer) object.get("items")));
                                        }
                                        try {
                                            model.setDateList((String) object.get("created_at"));

                                        } catch (Exception e) {
                                            model.setDateList(String.valueOf((Integer) object.get("created_at")));
                                        }
                                        try {
                                            model.setStatusList((String) object.get("status"));

                                        } catch (Exception e) {
                                            model.setStatusList(String.valueOf((Integer) object.get("status")));
                                        }
                                        try {
                                            model.setTrakingStatus((String) object.get("courier_status"));

                                        } catch (Exception e) {
                                            model.setTrakingStatus(String.valueOf((Integer) object.get("courier_status")));
                                        }
                                        paymentOrderModelArrayList.add(model);

                                        // As in loadOrdersApi, the adapter is built once after the
                                        // last row.
                                        if (i == data.length() - 1) {
                                            pb.setVisibility(View.GONE);
                                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CallcHome.this, LinearLayoutManager.VERTICAL, false);
                                            rcv.setLayoutManager(layoutManager);
                                            adapter1 = null;
                                            adapter1 = new LogisticsAllOrdersAdapter(CallcHome.this, "", 11, paymentOrderModelArrayList, new ordersInterface() {
                                                @Override
                                                public void details(int position) {
                                                    String orderId = paymentOrderModelArrayList.get(position).getId();
                                                    Intent intent = new Intent(CallcHome.this, OrderDetail.class);
                                                    intent.putExtra("id", orderId);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void acceptOrder(String phone) {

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
                            }


                        } else {
                            // A body without "200" shows the no-order message and hides the
                            // progress bar.
                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(getResources().getString(R.string.no_order_found));

                            pb.setVisibility(View.GONE);
                        }
                    }
                },
                error -> {
                    try {
                        String errorMessage = error.getMessage();
                        Toast.makeText(CallcHome.this, errorMessage, Toast.LENGTH_LONG).show();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put("phone", number);
                postParam.put("gateway_id", "11");
                // The parameter filter shadows the field of the same name, so the status sent is
                // the one passed in.
                postParam.put("status", filter);
                return postParam;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(CallcHome.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Maps a filter position to a status. Position 0 reloads everything through loadData;
     * positions 1 to 5 and 7 request that status from the endpoint and set the label; any other
     * position changes nothing. Only positions 0 and 1 update the filter field.
     */
    public void filter(int pos) {
        if (pos == 0) {
            filter = "All";
            loadData();
            txSpinnerText.setText(R.string.All);
        } else if (pos == 1) {
            filter = "this";
            loadFilteredData("Awaiting Pickup");
            txSpinnerText.setText(R.string.awaiting_pickup);
        } else if (pos == 2) {
            loadFilteredData("Picked up");
            txSpinnerText.setText(R.string.picked_up_);
        } else if (pos == 3) {
            loadFilteredData("Dispatched");
            txSpinnerText.setText(R.string.dispatched_);
        } else if (pos == 4) {
            loadFilteredData("Return In Progress");
            txSpinnerText.setText(R.string.return_in_progress);
        } else if (pos == 5) {
            loadFilteredData("Returned to Vendor");
            txSpinnerText.setText(R.string.returned_to_vendor);
        } else if (pos == 7) {
            loadFilteredData("Delivered");
            txSpinnerText.setText(R.string.delivered_);
        }
    }


}

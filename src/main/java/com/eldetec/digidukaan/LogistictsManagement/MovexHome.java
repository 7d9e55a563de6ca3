/*
 * Runs a logistics screen where a business applies for a shipper account, then lists its booked
 * orders, filters them by courier status, picks orders for a load sheet and views earlier load
 * sheets. The stored phone number is the key for everything: it names the Firestore Business
 * document and is the phone parameter of every Volley POST, each sent with gateway_id "7".
 * onCreate binds views and listeners, and onResume then calls loadData, which reads profile
 * preferences and, if an application status is stored, refreshes it from Firestore and calls
 * loadOrdersApi when it is "1". Status chips and filter(int) go through loadFilteredData, while
 * the overflow menu switches between loadOrdersApi, loadOrdersData (a checkable list that feeds
 * sendGenerateLoadSheetRequest) and loadSheets. The order data lives in index-aligned list fields
 * or in the static paymentOrderModelArrayList, and each successful load replaces it.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.utils.MyApplication;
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

/**
 * Implements the spinner selection callbacks; onItemSelected does nothing and onNothingSelected
 * only resets the spinner label to the "all" text.
 */
public class MovexHome extends ParentClass implements
        AdapterView.OnItemSelectedListener{
    /**
     * Static, so it can be reached without an instance. onCreate and onResume both rebind it to
     * this activity's button, and onDestroy nulls it only while it still points at this activity's
     * view.
     */
    public static Button btnGenerateLoad;
    public static boolean isLoadSheet;
    /**
     * Static list of the rows shown by adapter1. loadOrdersApi and loadFilteredData both clear it
     * and then replace it on each successful response, so any holder of the previous list object
     * sees that object emptied.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayList = new ArrayList<>();
    ArrayList<String> col = new ArrayList<>();
    ArrayList<loadSheetModels> loadList = new ArrayList<>();
    ArrayList<loadSheetTrModel> loadDetailList = new ArrayList<>();
    FirebaseFirestore db;
    /**
     * Scratch reference to one load sheet's order_detail array. The load loop and the details
     * callback in loadSheets both reassign it, so it only holds the entry most recently read.
     */
    List<HashMap> order_detail = new ArrayList<>();
    /**
     * isAgreedToTerms mirrors the terms checkbox and gates the apply button. isRefreshRequired is
     * set whenever the user is sent to a bank or business edit screen, and changeUpdateStatus can
     * also set it.
     */
    boolean isAgreedToTerms,isRefreshRequired,isEmailVerified;
    EditText search;
    String city,filter,stOwnerName;
    TextView tvAddress,tvEmail,tvAccountT,tvAccountNumber,tvIban,tvBankName,tvEmailMissing,tvAddressMissing,tvCnicStatus,tvBusinessStatus,tvBusinessName,tvPhone,tvStatus,tvOwnerName;
    ImageView keyEnd,imBack,imFront,imgStatus;
    /**
     * Set to true by changeUpdateStatus and never reset in this activity.
     */
    public boolean isEmailVerificationRequestSent = false;
    /**
     * Each call to sendGenerateLoadSheetRequest appends one entry per checked order, and nothing
     * here clears the list between calls.
     */
    ArrayList<orders> orders = new ArrayList<>();
    String[] items;boolean isRequestSent,isOwnerNameFound,isCnicDetailsExists;
    boolean isInfoVisible;
    EmailVerificationBottomSheet EmailBottomSheet;
    LogisticsAllOrdersAdapter adapter1;
    String address;
    /**
     * number is the signed-in phone number read in onCreate. status holds the movex_status string:
     * empty means no application, and "0", "1" and "2" are the values loadData reacts to.
     */
    String number, status;String remarks;
    Spinner sp;
    Button bookApacket,Pending,moreBtn,ArrivedatStation,Dispatched,All,AssigntoCourier,Missroute,BeingReturn, Delivered, rateCard,PickupRequestSent;
    ImageButton back,more,cancel;
    Button btnGenerate, btnAll;
    String businessNam;
    boolean isBankDetailExists;
    boolean isBusinessInfoComplete,isCNICverified;
    RelativeLayout addBdetails;
    RelativeLayout searchRv;
    RelativeLayout noRv,rvBUpdate;
    LinearLayout linearAddress,linearEmail,linearNumber,linearTitle,linearIban,linearBank,linearFront,linearBack,linearAddDetails,linearOwnerName;
    LinearLayout linearBInfo;
    RelativeLayout rvCnic,rvSp,RemarksRv, applyForLogistisRv;
    RelativeLayout topBar,rvEmail,detailsBar,rvAddres;
    RecyclerView rcv;String phone;
    TextView txSpinnerText,title1,call,tvSp,tvNo,txtRemarks,rate_card,tvBankingStatus,tvNameNotFound,termsand;
    CheckBox checkbox;
    Button apply,btnRateCard1;boolean isAddressFound, isBankingVerified;
    boolean isEmailFound;
    String frontUrl,backUrl,accountName,accountIban,accountTitle,bankName,accountNumber;
    HorizontalScrollView Hsv;

    /**
     * idList, OrderNumberList, priceList, dateList, statusList, trakingStatus, itemCountList,
     * urllist and trackingNumberList are parallel lists: index i of each describes the same order,
     * so every add must happen once per kept order or the adapters pair up the wrong values.
     */
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> urllist = new ArrayList<>();
    ArrayList<String> productsListed = new ArrayList<>();
    ArrayList<String> temp = new ArrayList<>();
    ProgressBar pb;
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<String> trakingStatus = new ArrayList<>();
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> OrderNumberList = new ArrayList<>();
    ArrayList<String> priceList = new ArrayList<>();
    ArrayList<String> itemCountList = new ArrayList<>();
    ArrayList<String> trackingNumberList = new ArrayList<>();

    LoadSheetsAdapter loadSheetsAdapter;
    LoadSheetSelectionAdapter loadSheetSelectionAdapter;
    /**
     * One GenLoadSheetModel per order listed by loadOrdersData, holding the tracking id, the
     * Firestore document id and a checked flag that LoadSheetSelectionAdapter receives.
     * sendGenerateLoadSheetRequest sends only the entries whose flag is set.
     */
    ArrayList<GenLoadSheetModel> generateList = new ArrayList<>();
    /**
     * dialogLoad is the load sheet detail dialog, kept so onResume can cancel it. genLoadSheetAPI
     * is only reset to an empty string.
     */
    Dialog dialogLoad;String genLoadSheetAPI;
    int position = 0;
    String logisticsStatus,bankname,email;
    /**
     * Created and shown by the apply button just before applyForLogistics runs; that method's
     * response handlers dismiss it, so it must be set before applyForLogistics is called.
     */
    ProgressDialog progressDialog;
    /**
     * Guard against duplicate load sheet submissions: the generate button sets it before sending,
     * and both the success and error handlers of sendGenerateLoadSheetRequest clear it.
     */
    boolean isRequestUnderProcess = false;
    /**
     * Decides what the call label does. loadData sets it to true only when the fetched
     * movex_status is "2"; while it is false the label opens the Dashboard orders screen instead
     * of the dialer.
     */
    boolean isCallVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because every Firestore path and request parameter built later in this
        // activity uses number.
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        // Runs before setContentView, so the layout is inflated after the language setting has
        // been applied.
        loadLanguage();
        setContentView(R.layout.activity_movex_home);
        topBar= findViewById(R.id.topBar);
        keyEnd = findViewById(R.id.img1);
        rvCnic = findViewById(R.id.rvCnic);
        tvSp = findViewById(R.id.tvSp);
        searchRv = findViewById(R.id.searchRv);
        rvSp = findViewById(R.id.spRv);
        cancel = findViewById(R.id.cancel);
        search = findViewById(R.id.search);
        // Opens the MovexFilter bottom sheet and passes it this activity.
        rvSp.setOnClickListener(view -> {
            new MovexFilter(MovexHome.this).show(getSupportFragmentManager(), "MovexFilter");

        });
        bookApacket = findViewById(R.id.bookApacket);
        // Starts the booking screen with gID "7", the same gateway id this activity sends to the
        // server and matches in Firestore.
        bookApacket.setOnClickListener(view -> {
            Intent intent = new Intent(MovexHome.this, generic_book_a_packet.class);
            intent.putExtra("gID","7");
            startActivity(intent);});
        txSpinnerText = findViewById(R.id.txSpinnerText);
        btnGenerateLoad = findViewById(R.id.btnGen);tvNo = findViewById(R.id.noO);
        rate_card = findViewById(R.id.rate_card);
        pb = findViewById(R.id.pb);
        // Delegates to rateCard. rateCard is assigned further down in onCreate, but the lambda
        // reads the field only at click time, so by then it is set; the same holds for sp, rcv and
        // more in later listeners.
        rate_card.setOnClickListener(view -> rateCard.performClick());
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Both branches pass the query to searchFunc, so clearing the text also filters,
                // with an empty string; only the cancel button's visibility differs. For example,
                // typing "12" shows cancel and filters on "12", and deleting back to "" hides it.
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

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
        });
        // Hides the keyboard, empties the field and filters on "". setText also fires the watcher
        // above, so searchFunc runs twice for one tap.
        cancel.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            search.setText("");
            searchFunc("");
            cancel.setVisibility(View.GONE);
        });
        // The visible label forwards its tap to the spinner so the spinner's dropdown opens.
        tvSp.setOnClickListener(view -> sp.performClick());
        items = new String[]{"All", "Pickup Request Sent", "Dispatched", "Arrived at Station", "Assign to Courier",
                "Pending", "Missroute", "Being Return", "Returned to shipper", "Refused", "Delivered"};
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
        // "All" does not use loadFilteredData; it reloads the full list through loadOrdersApi,
        // which also highlights this chip and greys the rest.
        All.setOnClickListener(v -> loadOrdersApi());

        // Each chip sends the server status string in its own loadFilteredData call, then colours
        // itself with orange_round_button and white text and resets every other chip to grey. The
        // field names do not match the strings sent; this one sends "Process-On Route".
        AssigntoCourier.setOnClickListener(v -> {
            loadFilteredData("Process-On Route");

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

            Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            Delivered.setTextColor(Color.parseColor("#808080"));

        });

        // Sends "Picked By Movex"; filter(1) reaches this handler.
        PickupRequestSent.setOnClickListener(v -> {
            loadFilteredData("Picked By Movex");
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

            Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            Delivered.setTextColor(Color.parseColor("#808080"));
        });

        // Sends "Arrival at Origin"; filter(2) reaches this handler.
        Dispatched.setOnClickListener(v -> {
            loadFilteredData("Arrival at Origin");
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

            Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            Delivered.setTextColor(Color.parseColor("#808080"));
        });
        // Sends "Out for Delivery". No branch of filter(int) clicks this chip.
        ArrivedatStation.setOnClickListener(v -> {
            loadFilteredData("Out for Delivery");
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

            Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            Delivered.setTextColor(Color.parseColor("#808080"));
        });
        // Sends "Consignee Not Available"; filter(4) reaches this handler.
        Pending.setOnClickListener(v -> {
            loadFilteredData("Consignee Not Available");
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

            Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            Delivered.setTextColor(Color.parseColor("#808080"));

        });
        // Sends "Return to Shipper"; filter(5) reaches this handler.
        Missroute.setOnClickListener(v -> {
            loadFilteredData("Return to Shipper");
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

            Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            Delivered.setTextColor(Color.parseColor("#808080"));

        });
        // Sends "Return Confirmation". No branch of filter(int) clicks this chip.
        BeingReturn.setOnClickListener(v -> {
            loadFilteredData("Return Confirmation");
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
            Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            Delivered.setTextColor(Color.parseColor("#808080"));

        });
        // Sends "Delivered"; filter(7) reaches this handler.
        Delivered.setOnClickListener(v -> {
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
            All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            All.setTextColor(Color.parseColor("#808080"));

        });
        // A tap while a request is in flight is ignored. The flag is set before the request is
        // built, so a second tap before the response arrives cannot send the same selection twice.
        btnGenerateLoad.setOnClickListener(view -> {
            if (!isRequestUnderProcess){
                isRequestUnderProcess = true;

                sendGenerateLoadSheetRequest();
            }
        });
        termsand = findViewById(R.id.termsand);
        noRv = findViewById(R.id.no);
        applyForLogistisRv = findViewById(R.id.applyForLogistisRv);
        apply= findViewById(R.id.apply);
        moreBtn = findViewById(R.id.moreBtn);
        back= findViewById(R.id.back);
        title1= findViewById(R.id.title1);
        call= findViewById(R.id.call);
        linearAddDetails= findViewById(R.id.linearAddDetails);
        more= findViewById(R.id.edit);
        btnAll= findViewById(R.id.lifetime);
        btnGenerate= findViewById(R.id.today);
        linearBInfo= findViewById(R.id.linearBInfo);
        rvAddres= findViewById(R.id.rvAddres);
        addBdetails= findViewById(R.id.addBdetails);
        rvBUpdate= findViewById(R.id.rvBUpdate);
        btnRateCard1= findViewById(R.id.btnRateCard1);
        sp= findViewById(R.id.sp);
        title1.setVisibility(View.GONE);
        // moreBtn and btnRateCard1 only forward their taps to bookApacket and rateCard, so the
        // behaviour lives in a single handler each.
        moreBtn.setOnClickListener(view -> bookApacket.performClick());
        btnRateCard1.setOnClickListener(view -> rateCard.performClick());
        // Builds the overflow menu each time it is opened. Each case hides the views that do not
        // belong to the chosen mode before loading that mode's data, and returns true to mark the
        // click handled.
        more.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(MovexHome.this, more);
            popupMenu.inflate(R.menu.menu_book_packet);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        // Switches to the checkable list: btnGenerate's handler runs
                        // loadOrdersData, whose rows feed the load sheet request.
                        case R.id.manage: {
                            btnGenerateLoad.setVisibility(View.GONE);
                            searchRv.setVisibility(View.GONE);
                            Hsv.setVisibility(View.GONE);
                            rcv.setAdapter(null);
                            noRv.setVisibility(View.GONE);
                            title1.setVisibility(View.VISIBLE);
                            bookApacket.setVisibility(View.GONE);
                            title1.setText(getResources().getString(R.string.manage_booked_packets));
                            btnGenerate.performClick();
                            noRv.setVisibility(View.GONE);
                            return true;
                        }
                        // Hides the list controls and then starts the same booking screen as
                        // bookApacket, with gID "7".
                        case R.id.book: {
                            btnGenerateLoad.setVisibility(View.GONE);
                            searchRv.setVisibility(View.GONE);
                            Hsv.setVisibility(View.GONE);
                            noRv.setVisibility(View.GONE);
                            Intent intent = new Intent(MovexHome.this, generic_book_a_packet.class);
                            intent.putExtra("gID","7");
                            startActivity(intent);
                            return true;
                        }
                        // Clears the current adapter first so old rows do not show while
                        // loadSheets waits for Firestore.
                        case R.id.load: {
                            Hsv.setVisibility(View.GONE);
                            rcv.setAdapter(null);
                            noRv.setVisibility(View.GONE);
                            title1.setVisibility(View.VISIBLE);
                            title1.setText(getResources().getString(R.string.load_sheets));
                            bookApacket.setVisibility(View.GONE);
                            searchRv.setVisibility(View.GONE);
                            btnGenerateLoad.setVisibility(View.GONE);
                            loadSheets();
                            return true;
                        }
                        // Goes back to the full order list; btnAll's handler runs loadOrdersApi,
                        // which shows search and bookApacket again.
                        case R.id.all: {
                            rcv.setAdapter(null);
                            btnAll.performClick();
                            noRv.setVisibility(View.GONE);
                            bookApacket.setVisibility(View.VISIBLE);
                            btnGenerateLoad.setVisibility(View.GONE);
                            title1.setVisibility(View.VISIBLE);
                            noRv.setVisibility(View.GONE);
                            title1.setText(getResources().getString(R.string.orders_booked_with_movex));
                            return true;
                        }
                        // Goes through rate_card, which forwards to rateCard and so logs the event
                        // and opens LogisticRates.
                        case R.id.rate: {
                            noRv.setVisibility(View.GONE);
                            btnGenerateLoad.setVisibility(View.GONE);
                            searchRv.setVisibility(View.GONE);
                            Hsv.setVisibility(View.GONE);
                            rate_card.performClick();
                            noRv.setVisibility(View.GONE);
                            return true;
                        }
                        default:
                            return false;
                    }
                }
            });
            popupMenu.show();
        });


        // Highlights this toggle, hides the list behind the progress bar until loadOrdersData has
        // a result, and greys btnAll.
        btnGenerate.setOnClickListener(view -> {
            btnGenerate.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            btnGenerate.setTextColor(Color.parseColor("#ffffff"));
            btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            btnAll.setTextColor(Color.parseColor("#808080"));
            rcv.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            loadOrdersData();
        });
        // The mirror of btnGenerate: highlights btnAll and loads the server list through
        // loadOrdersApi.
        btnAll.setOnClickListener(v -> {
            bookApacket.setVisibility(View.VISIBLE);
            btnAll.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
            btnAll.setTextColor(Color.parseColor("#ffffff"));
            btnGenerate.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
            btnGenerate.setTextColor(Color.parseColor("#808080"));
            rcv.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            loadOrdersApi();

        });
        rcv=  findViewById(R.id.rcv);

        // Default vertical layout. Each loader installs its own new LinearLayoutManager before
        // setting an adapter.
        LinearLayoutManager MyLayoutManager = new LinearLayoutManager(MovexHome.this, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(MyLayoutManager);

        tvCnicStatus= findViewById(R.id.tvCnicStatus);
        imgStatus=  findViewById(R.id.imgStatus);
        rvEmail=  findViewById(R.id.rvEmail);
        checkbox= findViewById(R.id.checkbox);
        tvEmailMissing= findViewById(R.id.tvEmailMissing);
        linearAddress= findViewById(R.id.linearAddress);
        linearEmail= findViewById(R.id.linearEmail);
        linearTitle= findViewById(R.id.linearTitle);
        linearNumber= findViewById(R.id.linearNumber);
        linearIban= findViewById(R.id.linearIBAN);
        linearBank= findViewById(R.id.linearBankName);
        linearFront= findViewById(R.id.linearCnicFront);
        linearBack= findViewById(R.id.linearBack);
        tvNameNotFound= findViewById(R.id.tvNameNotFound);
        linearOwnerName= findViewById(R.id.linearOwnerName);
        linearAddDetails=  findViewById(R.id.linearAddDetails);
        tvOwnerName= findViewById(R.id.tvOwner);
        termsand=findViewById(R.id.termsand);

        // The apply button is usable only while the box is checked. Unchecking drops it to half
        // opacity and disables it, and loadData later re-applies the checkbox from
        // isAgreedToTerms.
        checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                isAgreedToTerms = true;
                apply.setAlpha(1f);
                apply.setClickable(true);
                apply.setEnabled(true);
            } else {
                isAgreedToTerms = false;
                apply.setAlpha(.5f);
                apply.setClickable(false);
                apply.setEnabled(false);
            }


        });
        // Opens the terms page in an external viewer through ACTION_VIEW.
        termsand.setOnClickListener(view -> {
            Intent j = new Intent(Intent.ACTION_VIEW,Uri.parse("https://shop.example/terms-of-services"));
            startActivity(j);
        });
        // Opens the dialer only after a rejected application (status "2" sets isCallVisible); in
        // every other state it opens Dashboard with extra id "orders".
        call.setOnClickListener(view -> {
            if (isCallVisible) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + "+920000000000"));
                startActivity(callIntent);
            }else {
                Intent intent = new Intent(MovexHome.this, Dashboard.class);
                intent.putExtra("id","orders");
                startActivity(intent);
            }
              });
        // The CNIC row and the add-details row both lead to addBdetails. It does nothing once
        // isBankingVerified is true; otherwise it opens SeeBankDetails when details exist or
        // BankDetails to enter them, and marks a refresh as needed.
        rvCnic.setOnClickListener(view -> addBdetails.performClick());
        addBdetails.setOnClickListener(view -> {
            if (!isBankingVerified) {
                if (isBankDetailExists) {
                    Intent intent = new Intent(MovexHome.this, SeeBankDetails.class);
                    startActivity(intent);
                    isRefreshRequired = true;
                } else {
                    Intent intent = new Intent(MovexHome.this, BankDetails.class);
                    startActivity(intent);
                    isRefreshRequired = true;
                }
            }
        });
        tvBankingStatus= findViewById(R.id.tvBankingStatus);
        back.setOnClickListener(view -> {
            finish();
        });

        // Forwards to rvBUpdate, which opens editBusiness only while isBusinessInfoComplete is
        // false.
        linearBInfo.setOnClickListener(view ->{
            rvBUpdate.performClick();
        });
         db = FirebaseFirestore.getInstance();
         tvStatus= findViewById(R.id.tvStatus);
         RemarksRv= findViewById(R.id.RemarksRv);
         txtRemarks= findViewById(R.id.txtRemarks);
         rateCard = findViewById(R.id.btnRateCard);
        tvAddress= findViewById(R.id.tvAddress);
        tvBusinessName= findViewById(R.id.tvBN);
        tvPhone= findViewById(R.id.tvPn);
        tvEmail= findViewById(R.id.tvEmail);
        tvAccountT= findViewById(R.id.tvAcT);
        tvAccountNumber= findViewById(R.id.tvAcN);
        tvIban= findViewById(R.id.tvAcIban);
        tvBankName= findViewById(R.id.tvAcBN);
        tvAddressMissing= findViewById(R.id.tvAdressMissing);
        tvBusinessStatus= findViewById(R.id.tvBusinessStatus);
        rvBUpdate.setOnClickListener(view -> {
            if (!isBusinessInfoComplete){
                Intent intent = new Intent(MovexHome.this, editBusiness.class);
                startActivity(intent);
                isRefreshRequired = true;
            }
        });
        imBack= findViewById(R.id.imBack);
        imFront= findViewById(R.id.imFront);
        // Logs a "Rate Card" event with the phone number and opens LogisticRates; both branches
        // start the same activity whatever the special preference holds.
        rateCard.setOnClickListener(view -> {
            logFirebaseEvent("Rate Card",number);
            final String data = Dashboard.get_PREF_Special(MovexHome.this);
            if (data!=null && data.contains("true")){
                Intent i = new Intent(MovexHome.this, LogisticRates.class); startActivity(i);
            }
            else {Intent i = new Intent(MovexHome.this, LogisticRates.class); startActivity(i);}
            
        });
        // Checks connectivity first. Without a connection it only shows a toast and nothing else
        // runs.
        apply.setOnClickListener(view -> {
            if (isOnline()){
                 // If the local flag says no bank details, the server-side preference is checked;
                 // a value containing "true" counts as present, so bank details saved elsewhere do
                 // not force the user back to BankDetails.
                 if (!isBankDetailExists){
                        String exist1 =  Dashboard.getPREF_DataExistsOnServer(MovexHome.this);
                        if (exist1.contains("true")){
                            isBankDetailExists=true;
                        }
                    }
                // Both conditions are required. With bank details but no terms tick nothing
                // happens; without bank details BankDetails opens, whatever the checkbox says.
                if (isBankDetailExists&& isAgreedToTerms) {
                    progressDialog = new ProgressDialog(MovexHome.this);
                    String message = getResources().getString(R.string.loading);
                    progressDialog.setMessage(message);
                    progressDialog.setTitle(R.string.please_wait);
                    progressDialog.show();
                    applyForLogistics();
                }else {
                    if (!isBankDetailExists){
                        Intent intent = new Intent(MovexHome.this,BankDetails.class);
                        startActivity(intent);
                    }
                }
            }else {
                Toast.makeText(MovexHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();
            }


        });
        // If an application was sent or a stored status exists, the remarks area and overflow menu
        // are shown; otherwise the apply panel is shown and the menu hidden. Either way the arrow
        // turns to 180 degrees, and onResume turns it back to 0.
        topBar.setOnClickListener(view -> {
            if (isRequestSent||(status!=null&&status.length()>0)){
                keyEnd.setRotation(180f);
                RemarksRv.setVisibility(View.VISIBLE);
                more.setVisibility(View.VISIBLE);
            }else {
                if (isRequestSent||(status!=null&&status.length()>0)){
                    RemarksRv.setVisibility(View.VISIBLE);
                    more.setVisibility(View.VISIBLE);
                }else {
                    applyForLogistisRv.setVisibility(View.VISIBLE);
                    more.setVisibility(View.GONE);
                }


                isInfoVisible = true;


                keyEnd.setRotation(180f);
            }
        });

        // Opens the email verification sheet only while isEmailVerified is false, passing the
        // current bank and CNIC flags.
        tvEmailMissing.setOnClickListener(view->{
            if (!isEmailVerified){
                EmailBottomSheet = new EmailVerificationBottomSheet(MovexHome.this,isBankDetailExists,isCnicDetailsExists);
                EmailBottomSheet.show(getSupportFragmentManager(), "EmailVerificationBottomSheet");
            }

        });
        detailsBar= findViewById(R.id.detailsRv);

        // Forwards to addBdetails, so the banking checks above apply here as well.
        linearAddDetails.setOnClickListener(view -> {
            addBdetails.performClick();
        });
        getIntent();

    }

    /**
     * Does nothing until loadOrdersApi or loadFilteredData has created adapter1, so typing into
     * search before the first list arrives has no effect.
     */
    private void searchFunc(String query) {
        if (adapter1 != null) {
            adapter1.getFilter().filter(query);
        }
    }


    /**
     * Reads this business's load_sheet collection, newest created_at first, keeps the documents
     * whose gateway_id contains "7", and shows them in LoadSheetsAdapter. Tapping a row opens a
     * dialog with its orders and links.
     */
    private void loadSheets() {
        rcv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        // loadList is cleared and then replaced with a new list, so the adapter built here never
        // shares a list object with an earlier one.
        loadList.clear();
        loadList = new ArrayList<>();
        db.collection("Business/" + number + "/load_sheet/").orderBy("created_at", Query.Direction.DESCENDING).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                HashMap<String, Object> hashMap;
                List<String> ARR = new ArrayList<>();
                hashMap = new HashMap<String, Object>();
                List<HashMap> load = new ArrayList<>();
                // Document ids go into ARR and document data into load, both in query order, so
                // index i1 in load is the same document's position in the Firestore result.
                for (QueryDocumentSnapshot document : task.getResult()) {
                    ARR.add(document.getId());
                    hashMap = (HashMap<String, Object>) document.getData();
                    load.add(hashMap);
                }
                // An empty collection goes straight to the "no load sheets" view; the inner loop
                // would otherwise never reach its last index.
                if (load.size() > 0) {
                    for (int i1 = 0; i1 < load.size(); i1++) {
                        if (load.get(i1).containsKey("gateway_id")) {
                            //keep only load sheets of this gateway
                            String vGate = (String) load.get(i1).get("gateway_id");
                            if (vGate!=null && vGate.contains("7")){
                                String load_sheet_id, pdflink, created_at,bulk_label;
                                // load_sheet_id may be stored as a string or a number. A numeric
                                // value makes the String cast throw ClassCastException, and the
                                // catch converts it through Long, so 1024 becomes "1024".
                                try {
                                    load_sheet_id = (String) load.get(i1).get("load_sheet_id");
                                }catch (Exception e){
                                    load_sheet_id = String.valueOf((Long) load.get(i1).get("load_sheet_id"));
                                }
                                pdflink = (String) load.get(i1).get("pdf_link");
                                created_at = (String) load.get(i1).get("created_at");
                                // Any exception while reading bulk_label leaves the field null,
                                // and a null or empty bulk_label later hides the bulk-label button
                                // in the dialog.
                                try {
                                    bulk_label = (String) load.get(i1).get("bulk_label");
                                }catch (Exception ignored) {
                                    bulk_label = null;
                                }

                                loadSheetModels model = new loadSheetModels();
                                model.setcNumber(load_sheet_id);
                                model.setDate(created_at);
                                model.setUrl(pdflink);
                                model.setBulkLabels(bulk_label);
                                // Stores the raw index in load. loadList skips documents from
                                // other gateways, so adapter positions and raw indexes differ.
                                // Example: three documents where only indexes 0 and 2 match give
                                // rows 0 and 1 with mainPosition 0 and 2.
                                model.setMainPosition(i1);
                                // Only sheets that have an order_detail array are added to
                                // loadList; a matching sheet without one is not listed.
                                order_detail = (List<HashMap>) load.get(i1).get("order_detail");
                                if (order_detail!=null){
                                    for (int i = 0; i < order_detail.size(); i++) {
                                        loadSheetTrModel model1 = new loadSheetTrModel();
                                        model1.setTrackingNumber((String) order_detail.get(i).get("tracking_number"));
                                        model1.setOrderNumber((String) order_detail.get(i).get("order_number"));
                                        loadDetailList.add(model1);
                                    }
                                    model.setDetailList(loadDetailList);
                                    loadList.add(model);
                                    loadDetailList.clear();
                                    loadDetailList = new ArrayList<>();
                                }
                            }
                        }
                        // The adapter is built once, on the last raw index. This check is outside
                        // the gateway test, so it also runs when the last document belongs to
                        // another gateway, and an empty loadList then shows the "no load sheets"
                        // message.
                        if (i1 == (load.size() - 1)) {
                            if (loadList != null && loadList.size() > 0) {

                                // The callback uses only details; acceptOrder and cancelOrder are
                                // empty because rows here cannot be accepted or cancelled.
                                loadSheetsAdapter = new LoadSheetsAdapter(MovexHome.this, loadList, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        // Maps the tapped row back to its raw document through
                                        // mainPosition and rebuilds loadDetailList from that
                                        // document's order_detail, instead of using the list
                                        // stored on the model.
                                        int mainPosition = loadList.get(position).getMainPosition();
                                        order_detail = null;
                                        loadDetailList = new ArrayList<>();

                                        order_detail = (List<HashMap>) load.get(mainPosition).get("order_detail");
                                        if (order_detail!=null){
                                            for (int i = 0; i < order_detail.size(); i++) {
                                                loadSheetTrModel model1 = new loadSheetTrModel();
                                                model1.setTrackingNumber((String) order_detail.get(i).get("tracking_number"));
                                                model1.setOrderNumber((String) order_detail.get(i).get("order_number"));
                                                loadDetailList.add(model1);
                                            }
                                            dialogLoad = new Dialog(MovexHome.this);
                                            dialogLoad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialogLoad.setContentView(R.layout.load_sheet_details);
                                            RelativeLayout download = dialogLoad.findViewById(R.id.download);
                                            RelativeLayout downloadb = dialogLoad.findViewById(R.id.downloadb);
                                            // The bulk label button is shown only for a non-empty
                                            // bulk_label, so its click listener never runs with a
                                            // null label.
                                            String urLabel = loadList.get(position).getBulkLabels();
                                            if (urLabel!=null && urLabel.length()>0){
                                                downloadb.setVisibility(View.VISIBLE);
                                            }else downloadb.setVisibility(View.GONE);

                                            downloadb.setOnClickListener(view -> {
                                                if (urLabel.startsWith("https://") || urLabel.startsWith("http://")){
                                                    Uri uri = Uri.parse(urLabel);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(intent);
                                                }else {
                                                    Toast.makeText(MovexHome.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            ImageButton img = dialogLoad.findViewById(R.id.close);
                                            img.setOnClickListener(v -> dialogLoad.dismiss());
                                            download.setOnClickListener(v -> {
                                                String urlLoad = loadList.get(position).getUrl();

                                                if (urlLoad.startsWith("https://") || urlLoad.startsWith("http://")){
                                                    Uri uri = Uri.parse(urlLoad);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(intent);
                                                }else {
                                                    Toast.makeText(MovexHome.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            // This local list belongs to the dialog and hides the
                                            // activity's rcv field inside this block.
                                            RecyclerView rcv = dialogLoad.findViewById(R.id.rcv);
                                            RecyclerView.LayoutManager MyLayoutManager1 = new LinearLayoutManager(MovexHome.this, LinearLayoutManager.VERTICAL, false);
                                            rcv.setLayoutManager(MyLayoutManager1);
                                            rcv.setAdapter(new OrderListAdapter(MovexHome.this, loadDetailList));

                                            dialogLoad.show();
                                        }

                                    }

                                    @Override
                                    public void acceptOrder(String position) {

                                    }

                                    @Override
                                    public void cancelOrder(int position) {

                                    }

                                });
                                rcv.setAdapter(loadSheetsAdapter);
                                pb.setVisibility(View.GONE);
                                rcv.setVisibility(View.VISIBLE);
                            }
                            else {
                                pb.setVisibility(View.GONE);
                                noRv.setVisibility(View.VISIBLE);
                                tvNo.setText(R.string.noload);
                            }

                        }
                    }
                }else {
                    // The query succeeded but returned no documents.
                    pb.setVisibility(View.GONE);
                    noRv.setVisibility(View.VISIBLE);
                    tvNo.setText(R.string.noload);
                }
            }else {
                // The query failed; the same empty view is shown as for a sheet-less account, so
                // the two cases look alike to the user.
                pb.setVisibility(View.GONE);
                noRv.setVisibility(View.VISIBLE);
                tvNo.setText(R.string.noload);
            }
        });

    }

    /**
     * Posts the orders checked in generateList as one load sheet request. On success it shows a
     * dialog that can open loadSheets; on any other response or error it shows a toast, and in
     * every case it clears isRequestUnderProcess.
     */
    private void sendGenerateLoadSheetRequest() {
        genLoadSheetAPI="";
        // This local dialog cannot be cancelled by the user and hides the progressDialog field, so
        // only this request's handlers dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(MovexHome.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        List<String> orderArray = new ArrayList<>();
        List<String> trackingNumber = new ArrayList<>();
        JSONArray array = new JSONArray(), array1 = new JSONArray();
        // Walks generateList in display order and collects each checked entry's order id and
        // tracking id into matching lists; both lists are filled in the same pass, so index i of
        // each is the same order.
        for (int i = 0; i < generateList.size(); i++) {
            if (generateList.get(i).isChecked()) {
                String orderNumber = generateList.get(i).getOrderId();
                String trackingID = generateList.get(i).getTrackingID();
                array.put(orderNumber);
                array1.put(trackingID);
                orderArray.add(orderNumber);
                trackingNumber.add(trackingID);
                orders order = new orders();
                order.setOrder_number(orderNumber);
                order.setTracking_number(trackingID);
                orders.add(order);
            }
        }

        String lsheetUrl = " https://shop.example/api/movex/generate_load_sheet";
        // Volley calls these handlers on the main thread, so they can change views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, lsheetUrl, task -> {
            isRequestUnderProcess = false;
            pb.setVisibility(View.GONE);
            progressDialog.dismiss();
            // Success is judged by the body containing "200" anywhere. A success hides the
            // generate button and resets its label to the plain gloadSheet string.
            if (task.contains("200")) {
                btnGenerateLoad.setVisibility(View.GONE);
                String btnText = getResources().getString(R.string.gloadSheet);
                btnGenerateLoad.setText(btnText);
                Dialog dialog = new Dialog(MovexHome.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.new_dialog_order);
                dialog.setCancelable(false);

                final Button btn = dialog.findViewById(R.id.details);
                btn.setText(R.string.seloadsheets);
                // "See load sheets" switches the screen to load sheet mode, like the overflow
                // menu's load entry, then calls loadSheets.
                btn.setOnClickListener(view -> {
                    searchRv.setVisibility(View.GONE);
                    Hsv.setVisibility(View.GONE);
                    rcv.setAdapter(null);
                    title1.setVisibility(View.VISIBLE);
                    noRv.setVisibility(View.GONE);
                    title1.setText(getResources().getString(R.string.load_sheets));
                    bookApacket.setVisibility(View.GONE);
                    dialog.dismiss();
                    TraxHome.isLoadSheet = false;
                    loadSheets();
                });
                dialog.setCancelable(false);
                dialog.show();
                ImageButton img = dialog.findViewById(R.id.close);
                TextView txt = dialog.findViewById(R.id.tv);
                txt.setText(R.string.lsheetgenerated);
                // Closing instead of viewing reloads the selection list through btnGenerate, so
                // orders that are now on a sheet are read again from Firestore.
                img.setOnClickListener(v -> {
                    dialog.dismiss();
                    btnGenerate.performClick();
                });
            } else {
                Toast.makeText(MovexHome.this, task.toString(), Toast.LENGTH_LONG).show();
            }
        }, error -> {
            try {
                isRequestUnderProcess = false;
                progressDialog.dismiss();
                Toast.makeText(MovexHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }) {
            // Sent as form fields. Example: two checked orders A and B with tracking numbers T1
            // and T2 give orders[0]=A, orders[1]=B, tracking_numbers[0]=T1,
            // tracking_numbers[1]=T2, plus phone, gateway_id "7" and source "android".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);
                params.put("gateway_id", "7");
                for (int i = 0; i < orderArray.size(); i++) {
                    params.put("orders[" + i + "]", orderArray.get(i));
                }
                for (int i = 0; i < trackingNumber.size(); i++) {
                    params.put("tracking_numbers[" + i + "]", trackingNumber.get(i));
                }
                params.put("source", "android");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(MovexHome.this);
        // 150 * 1000 = 150000 ms timeout, zero retries and a backoff multiplier of 1.0: one
        // attempt, allowed to wait two and a half minutes.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, 1.0f));
        stringRequest.setShouldCache(false);
        // A fresh RequestQueue is created per call, not the shared MyApplication queue, and this
        // request has no tag, so onDestroy's cancelAll does not stop it.
        requestQueue.add(stringRequest);
    }

    /**
     * Marks the logistics account active: the business document gets movex_status "1" plus the
     * shipper id. The stored preference becomes "1", and the "(Activated)" label and overflow
     * menu appear, only after the Firestore write succeeds. A failed write shows the error in a
     * toast.
     */
    public void updateStatus(String shipperId) {
        // Marks the request as sent so the topBar handler shows the remarks area instead of the
        // apply panel.
        isRequestSent = true;
        tvStatus.setText(R.string.activated1);
        imgStatus.setVisibility(View.GONE);
        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
        applyForLogistisRv.setVisibility(View.GONE);
        detailsBar.setVisibility(View.GONE);
        // Only the two listed keys are sent through update(), so the other fields of the Business
        // document stay as they are.
        Map<String, Object> hash = new HashMap<>();
        hash.put("movex_status", "1");
        hash.put("movex_shipper_id", shipperId);
        db.document("Business/" + number).update(hash).addOnSuccessListener(v -> {
            Dashboard.setPREF_movex_status(MovexHome.this, "1");
            more.setVisibility(View.VISIBLE);
            tvStatus.setText("(Activated)");
            tvStatus.setVisibility(View.VISIBLE);
        }).addOnFailureListener(e -> {
            Toast.makeText(MovexHome.this, e.getMessage(), Toast.LENGTH_LONG).show();
        });

    }

    @Override
    protected void onResume() {
        // Repeats the language setup on every return, before any text is re-read below.
        loadLanguage();
        // Rebinds the static field to this instance's button, in case another instance changed or
        // cleared it while this one was in the background.
        btnGenerateLoad = findViewById(R.id.btnGen);
        keyEnd.setRotation(0);
        // Refreshes the CNIC and bank flags from preferences, because BankDetails or
        // SeeBankDetails may have changed them while this activity was paused.
        String bankInfoExist1 = Dashboard.getPREF_BankInfoExists(MovexHome.this);
        String cnicDetailsExists1 = Dashboard.getPREF_CnicInfoAdded(this);
        if (cnicDetailsExists1.contains("true")) {
            //info exists
            isCnicDetailsExists = true;
        } else isCnicDetailsExists = false;
        if (!(bankInfoExist1.contains("true"))) {
            isBankDetailExists = false;
        } else isBankDetailExists = true;
        // loadData re-reads the profile and application status. If the status is "1" it starts
        // loadOrdersApi, which fills rcv later; the next line first empties rcv so stale rows are
        // not shown.
        loadData();
        rcv.setAdapter(null);
        title1.setText(R.string.moves);
        noRv.setVisibility(View.GONE);
        // Runs the cancel handler to empty the search field and hide its clear button.
        cancel.performClick();
        // Closes a load sheet dialog left open before the pause, since the list behind it is
        // rebuilt.
        if (dialogLoad!=null)
            dialogLoad.cancel();
        super.onResume();
    }

    /**
     * Registers the business as a shipper by posting phone, business name, cleaned address, city
     * and gateway id, then reacts to the status in the JSON reply. Its callers must have created
     * and shown the progressDialog field, which every branch here dismisses.
     */
    private void applyForLogistics() {
        city = Dashboard.getPREF_City(this);
        // Removes the characters - + . ^ : , and ' from the address. For example "House 5-B, St.
        // 3" becomes "House 5B St 3".
        address = address.replaceAll("[-+.^:,']", "");
        if (isOnline()) {
            // Relaxes the StrictMode thread policy for the calling thread before the request is
            // queued.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            String url = " https://shop.example/api/movex/add_pickup_address";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, task -> {
                // The body must contain "200" before it is parsed. The status field is then
                // matched with contains, in the order "0", "1", "2", so a status such as "10"
                // would take the first branch.
                if (task.contains("200")) {
                    logFirebaseEvent("Shipper Created",number);
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(task);
                        final String status = jsonObject.getString("status");
                        // Status "0": a shipper already exists, so the returned movex_shipper_id
                        // is still saved through updateStatus, but orders are not loaded here.
                        if (status.contains("0")) {
                            JSONObject json = jsonObject.getJSONObject("data");
                            String movex_shipper_id = json.getString("movex_shipper_id");
                            Toast.makeText(MovexHome.this, "Shipper already exists", Toast.LENGTH_SHORT).show();

                            updateStatus(movex_shipper_id);
                            logisticsStatus = "1";
                            progressDialog.dismiss();
                        } else if (status.contains("1")) {
                            JSONObject json = jsonObject.getJSONObject("data");
                            String movex_shipper_id = json.getString("movex_shipper_id");
                            Toast.makeText(MovexHome.this, "Shipper Created successfully", Toast.LENGTH_SHORT).show();
                            logisticsStatus = "1";
                            updateStatus(movex_shipper_id);
                            progressDialog.dismiss();
                            more.setVisibility(View.VISIBLE);
                            loadOrdersApi();
                        } else if (status.contains("2")) {
                            logisticsStatus = "2";
                            logFirebaseEvent("Shipper Creation Failed",number);
                            Toast.makeText(MovexHome.this, "Shipper Creation Failed please try again after some time", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MovexHome.this, "Json Parse Exception" + task, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(MovexHome.this, task, Toast.LENGTH_LONG).show();
                }
            }, error -> {
                try {
                    Toast.makeText(MovexHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    logFirebaseEvent("Shipper Creation Server Error",number);
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }) {
                // businessNam and address come from loadData, so loadData must have run at least
                // once, as onResume ensures, before these fields are filled.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", number);
                    params.put("business_name", businessNam);
                    params.put("address", address);
                    params.put("city_name", city);
                    params.put("gateway_id","7");
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(MovexHome.this);
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(MovexHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Records whether a refresh is wanted and that an email verification request was sent; no
     * other logic in this activity reads these two values.
     */
    public void changeUpdateStatus(boolean status) {
        isRefreshRequired = status;
        isEmailVerificationRequestSent = true;
    }

    /**
     * Shows the new email at once and stores it as the logistics email preference, which loadData
     * reads on the next resume.
     */
    public void updateEmail(String newEmail) {
        tvEmail.setText(newEmail);
        Dashboard.setPREF_Logistics_email(this,newEmail);
    }

    /**
     * Rebuilds the profile view from Dashboard preferences and then, if an application status is
     * stored, checks it against Firestore. It ends by putting the terms checkbox back in line with
     * isAgreedToTerms.
     */
    private void loadData() {
        pb.setVisibility(View.GONE);
        bankname = Dashboard.getPREF_BankName(this);
        businessNam = Dashboard.getPREF_NAME(this);
        phone = NewOTPActivity.getPREF_PhoneNumber(this);
        stOwnerName = Dashboard.getPREF_OwnerName(this);
        String cnicDetailsExists = Dashboard.getPREF_CnicInfoAdded(this);
        Dashboard.getPREF_BankInfoExists(MovexHome.this);
        // Banking status text is set only when CNIC details exist. An empty verified preference
        // shows "verification pending", a value with neither "true" nor "false" shows "invalid
        // info", and "true" or "false" leave the text as it is.
        if (cnicDetailsExists!=null && cnicDetailsExists.contains("true")) {
            Dashboard.getPrefVerified(this);
            String statusBank = Dashboard.getPrefVerified(this);
            if (statusBank.contains("false")) {
            } else if (statusBank.contains("true")) {
            } else if (statusBank.equals("")) {
                tvBankingStatus.setText(R.string.verification_pen);
            } else {
                tvBankingStatus.setText(R.string.invalid_info);
            }
        }


        String address1 = Dashboard.getPREF_Address(this);
        address = Dashboard.getPREF_Address(this);
        accountName = Dashboard.getPREF_ACCOUNTNUMBER(this);
        accountIban = Dashboard.getPREF_IbanNumber(this);
        accountTitle = Dashboard.getPREF_ACCOUNTTITTLE(this);
        bankName = Dashboard.getPREF_BankName(this);
        accountNumber = Dashboard.getPREF_ACCOUNTNUMBER(this);

        frontUrl = Dashboard.getPREF_CnicFront(this);
        backUrl = Dashboard.getPREF_CnicBack(this);
        // An address needs at least two characters to count; a one-letter value such as "A" is
        // treated as missing and its row is tinted pink (#ffe6e6).
        if (address1 != null && address1.length() >= 2) {
            linearAddress.setBackgroundColor(Color.parseColor("#ffffff"));
            isAddressFound = true;
        } else {
            isAddressFound = false;
            linearAddress.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }
        // The same two-character rule decides isEmailFound, and a missing email also tints its
        // row.
        email = Dashboard.getPREF_Logistics_email(this);
        isEmailFound = email.length() >= 2;
        if (email == null || email.length() < 2) {
            linearEmail.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }

        // Business info counts as complete only with an address, an email and isEmailVerified.
        // Once complete, rvBUpdate stops opening editBusiness.
        if (isAddressFound && isEmailFound && isEmailVerified) {
            tvBusinessStatus.setText(R.string.verified);
            tvBusinessStatus.setTextColor(Color.parseColor("#3BB54A"));
            tvBusinessStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green_tick), null, null, null);
            tvBusinessStatus.setCompoundDrawablePadding(10);
            isBusinessInfoComplete = true;
            // The apply button becomes fully opaque and clickable only with verified banking, a
            // verified email and the terms ticked; this can be overridden later by the checkbox
            // listener.
            if (isBankingVerified && isEmailVerified && isAgreedToTerms) {
                apply.setAlpha(1f);
                apply.setClickable(true);
            } else {
                apply.setAlpha(.5f);
                apply.setClickable(false);
            }


        } else {
            tvBusinessStatus.setText(R.string.incomplete);
        }


        // The stored status decides the path: a non-empty value triggers a Firestore check, and an
        // empty one shows the apply panel.
        status = Dashboard.getPREF_movex_status(this);
        ProgressDialog progressDialog = new ProgressDialog(MovexHome.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // A non-empty stored status means an application was made earlier. The stored value is set
        // to "0" before the fetch and replaced with the server value once the document arrives; if
        // the fetch fails, the earlier value is put back.
        if (status != null && status.length() > 0) {
            progressDialog.show();
            Dashboard.setPREF_movex_status(this, "0");
            db.document("Business/" + number).get().addOnSuccessListener(documentSnapshot -> {
                // A missing movex_status is read as no application yet.
                status = (String) documentSnapshot.get("movex_status");
                if (status == null) {
                    status = "";
                }
                // "2" means rejected: the call label switches to the dialer, and remarks fall back
                // to the isrejected string when the field read is blank.
                if (status.equals("2")) {
                    isCallVisible=true;
                    call.setText(R.string.call);
                    tvStatus.setText(R.string.rej1);
                    remarks = (String) documentSnapshot.get("movex_status");
                    imgStatus.setVisibility(View.GONE);
                    imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_5478rejected_request));
                    if (remarks == null || remarks.trim().length() == 0) {
                        remarks = getString(R.string.isrejected);
                    }
                    progressDialog.dismiss();
                }
                // "1" means active: the order list is loaded through loadOrdersApi. "0" only shows
                // the pending text.
                if (status.equals("1")) {
                    tvStatus.setText(R.string.activated1);
                    imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
                    imgStatus.setVisibility(View.GONE);
                    title1.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    loadOrdersApi();
                    progressDialog.dismiss();
                } else if (status.equals("0")){
                    tvStatus.setText(getResources().getString(R.string.pending11));
                }
                // Writes the fetched status back, replacing the temporary "0". The shared views
                // are then reset so that topBar.performClick can rebuild the top area for the new
                // state.
                Dashboard.setPREF_movex_status(MovexHome.this, status);
                detailsBar.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                imgStatus.setVisibility(View.GONE);
                RemarksRv.setVisibility(View.GONE);
                progressDialog.dismiss();
                topBar.performClick();

            }).addOnFailureListener(e -> {
                progressDialog.dismiss();
                Dashboard.setPREF_movex_status(MovexHome.this, status);
            });

        } else {
            // No application yet: the status label, search bar and menu are hidden, the apply
            // panel is shown, and the topBar handler takes its apply branch.
            tvStatus.setVisibility(View.GONE);
            applyForLogistisRv.setVisibility(View.VISIBLE);
            searchRv.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            topBar.performClick();
        }

        // The CNIC and bank flags are read again here, so loadData leaves them correct even when
        // called from somewhere other than onResume.
        String bankInfoExist1 = Dashboard.getPREF_BankInfoExists(MovexHome.this);
        String cnicDetailsExists1 = Dashboard.getPREF_CnicInfoAdded(this);
        if (cnicDetailsExists1.contains("true")) {
            //info exists
            isCnicDetailsExists = true;
        } else isCnicDetailsExists = false;
        if (!(bankInfoExist1.contains("true"))) {
            isBankDetailExists = false;
        } else isBankDetailExists = true;
        // Resets the checkbox to isAgreedToTerms; setChecked fires the checkbox listener, which
        // applies the apply button state once more.
        if (isAgreedToTerms) {
            checkbox.setChecked(true);
        } else {checkbox.setChecked(false);
        }
    }


    /**
     * Builds the checkable list used for load sheets from the business's Firestore orders, newest
     * order_id first, keeping only booked orders of gateway "7", and shows them in
     * LoadSheetSelectionAdapter with a details callback that opens OrderDetail.
     */
    private void loadOrdersData() {
        noRv.setVisibility(View.GONE);
        // Without a connection a toast is shown, but the query below is still sent.
        if (!isOnline()) {
            Toast.makeText(this, getResources().getString(R.string.Int), Toast.LENGTH_LONG).show();

        }
        // All lists are replaced before the query, so the adapter built in the callback only sees
        // this load's orders.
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
        db.collection("Business/" + number + "/orders/").orderBy("order_id", Query.Direction.DESCENDING).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                HashMap<String, Object> hashMap;
                List<String> ARR = new ArrayList<>();
                hashMap = new HashMap<String, Object>();
                List<HashMap> order = new ArrayList<>();
                // ARR and order keep Firestore result order, so ARR.get(i1) is the document id of
                // order.get(i1).
                for (QueryDocumentSnapshot document : task.getResult()) {
                    ARR.add(document.getId());
                    hashMap = (HashMap<String, Object>) document.getData();
                    order.add(hashMap);
                }
                Log.d(AppSignatureHashHelper.TAG, ARR.toString());
                if (order.size() > 0) {
                    for (int i1 = 0; i1 < order.size(); i1++) {
                        // An order is kept only if it has a trackingNumber, a booked_packet
                        // containing "true" and a gateway_id containing "7"; failing any test
                        // skips it without adding to any list.
                        if (order.get(i1).containsKey("trackingNumber")) {
                            if (order.get(i1).containsKey("booked_packet")) {
                                String bookedPacket = (String) order.get(i1).get("booked_packet");
                                if (bookedPacket != null && bookedPacket.contains("true")) {
                                    if (order.get(i1).containsKey("gateway_id")) {
                                        //keep only orders booked with this gateway
                                        String vGate = (String) order.get(i1).get("gateway_id");

                                        if (vGate!=null && vGate.contains("7")){
                                            // The document id is added first, and every later add
                                            // is exactly one per kept order, keeping idList
                                            // aligned with the other lists so details(pos) opens
                                            // the tapped order.
                                            idList.add(ARR.get(i1));
                                            String trackingNumber;
                                            // trackingNumber may be stored as text or as a number;
                                            // a numeric value fails the String cast and is
                                            // converted through Long, so 123456 becomes "123456".
                                            // The next block repeats this for trackingNumberList.
                                            try {
                                                trackingNumber = (String) order.get(i1).get("trackingNumber");
                                            }catch (Exception e){
                                                trackingNumber = String.valueOf((Long) order.get(i1).get("trackingNumber"));
                                            }
                                            try {
                                                String tracking = (String) order.get(i1).get("trackingNumber");
                                                trackingNumberList.add(tracking);

                                            }catch (Exception eq){
                                                String tracking = String.valueOf((Long) order.get(i1).get("trackingNumber"));
                                                trackingNumberList.add(tracking);
                                            }

                                            String amount = (String) order.get(i1).get("amount");
                                            priceList.add(amount);
                                            String orderId = (String) order.get(i1).get("order_id");
                                            OrderNumberList.add(orderId);
                                            String date = (String) order.get(i1).get("created_at");
                                            dateList.add(date);
                                            String status = (String) order.get(i1).get("status");
                                            // The tracking status is read only when status
                                            // contains "11". Other orders get null, which keeps
                                            // trakingStatus the same length as the other lists.
                                            if (status.contains("11")) {
                                                String tStatus = (String) order.get(i1).get("tracking_status");
                                                trakingStatus.add(tStatus);
                                            } else {
                                                trakingStatus.add(null);
                                            }

                                            String statusD = (String) order.get(i1).get("status");
                                            statusList.add(statusD);

                                            String itemO = "https://media.example/148811234127245499.jpg";
                                            urllist.add(itemO);
                                            List<HashMap> img = new ArrayList<>();
                                            img = (ArrayList) order.get(i1).get("items");
                                            String count = String.valueOf(img.size());
                                            String productCount = (String) order.get(i1).get("products_count");
                                            itemCountList.add(productCount);

                                            // The model's order id is the Firestore document id,
                                            // not the order_id field, and it starts unchecked; the
                                            // adapter toggles the flag and
                                            // sendGenerateLoadSheetRequest reads it.
                                            GenLoadSheetModel model = new GenLoadSheetModel();
                                            model.setTrackingID(trackingNumber);
                                            model.setOrderId(ARR.get(i1));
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
            // This runs whether or not the query succeeded. On failure the lists stay empty, so
            // the code below shows the "no order found" view.
            RecyclerView.LayoutManager MyLayoutManager = new LinearLayoutManager(MovexHome.this, LinearLayoutManager.VERTICAL, false);
            rcv.setLayoutManager(MyLayoutManager);
            // The lists are passed in the same order every time; the adapter pairs them by index,
            // and generateList carries the checked state.
            loadSheetSelectionAdapter = new LoadSheetSelectionAdapter(7,trackingNumberList, OrderNumberList, MovexHome.this, dateList, priceList, itemCountList, statusList, "0", new ordersInterface() {
                @Override
                public void details(int pos) {
                    String id = idList.get(pos);
                    Intent intent = new Intent(MovexHome.this, OrderDetail.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }

                @Override
                public void acceptOrder(String position) {

                }

                @Override
                public void cancelOrder(int position) {

                }
            },trakingStatus,generateList);
            rcv.setVisibility(View.VISIBLE);
            rcv.setAdapter(loadSheetSelectionAdapter);
            // A non-empty trackingNumberList means at least one order passed the filters, because
            // one tracking number is added per kept order.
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
     * Loads every order for gateway "7" from the server into paymentOrderModelArrayList and shows
     * it through LogisticsAllOrdersAdapter, which also supports the search filter.
     */
    private void loadOrdersApi() {//from api
        bookApacket.setVisibility(View.VISIBLE);
        // Resets the chip row so "All" is highlighted and every status chip is grey, matching an
        // unfiltered list.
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

        Delivered.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
        Delivered.setTextColor(Color.parseColor("#808080"));
        noRv.setVisibility(View.GONE);
        title1.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        searchRv.setVisibility(View.VISIBLE);
        String statusO = " https://shop.example/api/orders/getAllOrderDetail";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, statusO, task -> {
            // Only a body containing "200" is parsed; any other body shows the "no order found"
            // view.
            if (task.contains("200")) {
                idList = new ArrayList<>();
                urllist = new ArrayList<>();
                OrderNumberList = new ArrayList<>();
                priceList = new ArrayList<>();
                itemCountList = new ArrayList<>();
                dateList = new ArrayList<>();
                statusList = new ArrayList<>();
                trakingStatus = new ArrayList<>();
                // The index-aligned lists are reset here only for consistency; this method fills
                // only paymentOrderModelArrayList.
                paymentOrderModelArrayList.clear();
                paymentOrderModelArrayList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(task);
                    JSONArray data = jsonObject.getJSONArray("data");
                    // An empty data array also hides the status chip row, which the later branches
                    // do not do.
                    if (data.length() > 0) {
                        for (int i1 = 0; i1 < data.length(); i1++) {
                            JSONObject object = data.getJSONObject(i1);
                            PaymentOrderModel model = new PaymentOrderModel();
                            // Every field is cast straight to String. A numeric value in any field
                            // throws, which the outer catch turns into the "no order found" view
                            // for the whole response; loadFilteredData instead converts numbers
                            // field by field.
                            String price = (String) object.get("price");
                            model.setPriceList(price);
                            String orderNum = (String) object.get("order_id");
                            model.setId(orderNum);
                            String trackingID = (String) object.get("tracking_no");
                            model.setOrderNumberList(trackingID);
                            String item = (String) object.get("items");
                            model.setItemCountList(item);
                            String date = (String) object.get("created_at");
                            model.setDateList(date);
                            String statusLatest = (String) object.get("status");
                            model.setStatusList(statusLatest);
                            String trStatus = (String) object.get("courier_status");
                            model.setTrakingStatus(trStatus);
                            paymentOrderModelArrayList.add(model);
                            // The adapter is created once, after the last row has been added, so
                            // it receives the complete list.
                            if (i1 == (data.length() - 1)) {
                                pb.setVisibility(View.GONE);
                                RecyclerView.LayoutManager MyLayoutManager1 = new LinearLayoutManager(MovexHome.this, LinearLayoutManager.VERTICAL, false);
                                rcv.setLayoutManager(MyLayoutManager1);
                                adapter1 = null;
                                // Each load creates a new adapter; searchFunc then filters
                                // whichever one is current. Tapping a row opens OrderDetail with
                                // that row's order_id.
                                adapter1 = new LogisticsAllOrdersAdapter(MovexHome.this,"",2, paymentOrderModelArrayList, new ordersInterface() {
                                    @Override
                                    public void details(int position) {
                                        String id = paymentOrderModelArrayList.get(position).getId();
                                        Intent intent = new Intent(MovexHome.this, OrderDetail.class);
                                        intent.putExtra("id", id);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void acceptOrder(String position) {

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

            } else {
                pb.setVisibility(View.GONE);
                noRv.setVisibility(View.VISIBLE);
                tvNo.setText(getResources().getString(R.string.no_order_found));
            }
        }, error -> {
            try {
                Toast.makeText(MovexHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);
                params.put("gateway_id", "7");
                return params;
            }
        };
        // Uses the shared MyApplication queue and tags the request with this activity, so
        // onDestroy's cancelAll(this) can stop it.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        stringRequest.setShouldCache(false);
        stringRequest.setTag(MovexHome.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Resets the spinner label when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        tvSp.setText(getResources().getString(R.string.all));
    }

    /**
     * Loads the orders of gateway "7" that have one server status (the status string is sent as a
     * POST field) and shows them in a new LogisticsAllOrdersAdapter, like loadOrdersApi but
     * without touching the chip colours.
     */
    private void loadFilteredData(String status) {
        rcv.setAdapter(null);
        noRv.setVisibility(View.GONE);
        title1.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
            String statusO = " https://shop.example/api/orders/leopard_order_statuses/";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, statusO, task -> {
                // As in loadOrdersApi, only a body containing "200" is parsed, and it replaces all
                // order lists, including the static paymentOrderModelArrayList.
                if (task.contains("200")) {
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
                        JSONObject jsonObject = new JSONObject(task);

                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data.length() > 0) {
                            for (int i1 = 0; i1 < data.length(); i1++) {
                                JSONObject object = data.getJSONObject(i1);
                                PaymentOrderModel model = new PaymentOrderModel();
                                String price,orderNum,trackingID,item,date,statusLatest,trStatus;
                                // Each field is first read as a String; if the server sent a
                                // number the cast throws and the value is converted through
                                // Integer, so price 250 becomes "250". A value that is neither a
                                // string nor an Integer makes the fallback throw, ending the whole
                                // parse in the outer catch.
                                try {
                                    price = (String) object.get("price");
                                    model.setPriceList(price);
                                } catch (Exception e){
                                    price = String.valueOf((Integer) object.get("price"));
                                    model.setPriceList(price);
                                }

                                try {
                                    orderNum = (String) object.get("order_id");
                                    model.setId(orderNum);
                                } catch (Exception e){
                                    orderNum = String.valueOf((Integer) object.get("order_id"));
                                    model.setId(orderNum);
                                }

                                try {
                                    trackingID = (String) object.get("tracking_no");
                                    model.setOrderNumberList(trackingID);
                                } catch (Exception e){
                                    trackingID = String.valueOf((Integer) object.get("tracking_no"));
                                    model.setOrderNumberList(trackingID);
                                }

                                try {
                                    item = (String) object.get("items");

                                    model.setItemCountList(item);
                                } catch (Exception e){
                                    item = String.valueOf((Integer) object.get("items"));
                                    model.setItemCountList(item);
                                }

                                try {
                                    date = (String) object.get("created_at");

                                    model.setDateList(date);
                                } catch (Exception e){
                                    date = String.valueOf((Integer) object.get("created_at"));
                                    model.setDateList(date);
                                }
                                try {
                                    statusLatest = (String) object.get("status");

                                    model.setStatusList(statusLatest);
                                } catch (Exception e){
                                    statusLatest = String.valueOf((Integer) object.get("status"));
                                    model.setStatusList(statusLatest);
                                }
                                try {
                                    trStatus = (String) object.get("courier_status");

                                    model.setTrakingStatus(trStatus);
                                } catch (Exception e){
                                    trStatus = String.valueOf((Integer) object.get("courier_status"));
                                    model.setTrakingStatus(trStatus);
                                }

                                paymentOrderModelArrayList.add(model);

                                // As in loadOrdersApi, the adapter is built once, on the last row.
                                if (i1 == (data.length() - 1)) {
                                    pb.setVisibility(View.GONE);
                                    RecyclerView.LayoutManager MyLayoutManager1 = new LinearLayoutManager(MovexHome.this, LinearLayoutManager.VERTICAL, false);
                                    rcv.setLayoutManager(MyLayoutManager1);
                                    adapter1 = null;
                                    adapter1 = new LogisticsAllOrdersAdapter(MovexHome.this,"",2, paymentOrderModelArrayList, new ordersInterface() {
                                        @Override
                                        public void details(int position) {
                                            String id = paymentOrderModelArrayList.get(position).getId();
                                            Intent intent = new Intent(MovexHome.this, OrderDetail.class);
                                            intent.putExtra("id", id);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void acceptOrder(String position) {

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
                        pb.setVisibility(View.GONE);
                        noRv.setVisibility(View.VISIBLE);
                        tvNo.setText(getResources().getString(R.string.no_order_found));
                    }
                }else {
                    noRv.setVisibility(View.VISIBLE);
                    tvNo.setText(getResources().getString(R.string.no_order_found));
                    pb.setVisibility(View.GONE);
                }
            }, error -> {
                try {
                    Toast.makeText(MovexHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", number);
                    params.put("gateway_id", "7");
                    // The status argument is the exact string sent by a chip handler, for example
                    // "Delivered" or "Out for Delivery".
                    params.put("status", status);
                    return params;
                }
            };
            // Uses the same tagged shared queue as loadOrdersApi, so onDestroy cancels pending
            // filter requests too.
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            stringRequest.setShouldCache(false);
            stringRequest.setTag(MovexHome.this);
            requestQueue.add(stringRequest);

    }
    /**
     * Maps a filter index to its chip by simulating a tap, then sets the spinner caption. filter
     * becomes "All" for 0 and "this" otherwise. Index 6, and any value not listed, changes
     * nothing. Example: filter(4) clicks Pending, which requests "Consignee Not Available".
     */
    public void filter(int n){
        if (n==0){
            filter="All";
            All.performClick();
            txSpinnerText.setText(getResources().getString(R.string.All));
        }
        else if (n == 1) {
            filter = "this";
            PickupRequestSent.performClick();
            txSpinnerText.setText(R.string.PickedByMovex);

        }
        else if (n == 2) {
            filter = "this";
            Dispatched.performClick();
            txSpinnerText.setText(getResources().getString(R.string.arrived_at_origin));
        }
        else if (n == 3) {
            filter = "this";
            AssigntoCourier.performClick();
            txSpinnerText.setText(R.string.ProcessOnRoute);
        }
        else if (n == 4) {
            filter = "this";
            Pending.performClick();
            txSpinnerText.setText(R.string.ConsigneeNotAvailable);
        }
        else if (n == 5) {
            filter = "this";
            Missroute.performClick();
            txSpinnerText.setText(R.string.ReturntoShipper);
        }

        else if (n == 7) {
            filter = "this";
            Delivered.performClick();
            txSpinnerText.setText(getResources().getString(R.string.delivered));
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity in the shared queue, so their callbacks
        // do not touch views after destruction; the load sheet request uses its own queue and is
        // not covered.
        MyApplication.getRequestQueue(this).cancelAll(this);
        // Nulls the static button only if it still refers to this activity's view, so a newer
        // instance that has already rebound it keeps its own reference.
        if (btnGenerateLoad == findViewById(R.id.btnGen)) {
            btnGenerateLoad = null;
        }
        super.onDestroy();
    }

    /**
     * Selections are ignored; filtering goes through filter(int) and the chip buttons.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }
}

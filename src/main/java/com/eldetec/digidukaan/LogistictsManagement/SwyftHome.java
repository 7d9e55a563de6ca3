/*
 * Runs a merchant's courier-logistics screen: whether the business has applied to and been
 * activated on the courier gateway, the orders booked through it, and its load sheets. onCreate
 * binds views and wires click handlers, many of which only forward to another view's performClick.
 * onResume calls loadData, which reads the business document in Firestore and calls loadOrdersApi
 * when swyft_status is "1". The one RecyclerView rcv is handed, in turn, to API order lists, a
 * selectable list of booked Firestore orders that feeds sendGenerateLoadSheetRequest, and a list
 * of load sheets. applyForLogistics posts the pickup address and passes the returned shipper id to
 * updateStatus.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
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
 * Activity that also acts as a spinner selection listener. Its state lives in fields: onCreate
 * fills the view fields, loadData refills the profile values on every resume, and the network and
 * Firestore callbacks refill the list fields. Because the callbacks run later on the main thread,
 * most handlers only start a request and leave the drawing to the callback.
 */
public class SwyftHome extends ParentClass implements AdapterView.OnItemSelectedListener {

    /**
     * Arrow icon on the top bar. The top bar handler turns it to 180 degrees when the panel opens,
     * and onResume turns it back to 0.
     */
    ImageView keyEnd;
    Spinner sp;

    /**
     * Read from the saved city preference inside applyForLogistics, just before the request is
     * built.
     */
    String city;
    /**
     * Loaded from preferences by loadData. applyForLogistics then strips punctuation from this
     * same field, so the stripped text is what later requests send until the next loadData reloads
     * it.
     */
    String address;
    /**
     * Static, so every onCreate and onResume points it at that activity's button; onDestroy clears
     * it while it still holds this activity's button.
     */
    public static Button btnGenerateLoad;
    HorizontalScrollView Hsv;
    Button All, PickupRequestSent, Dispatched, ArrivedatStation, AssigntoCourier, Pending, Missroute, BeingReturn, Delivered;
    RelativeLayout noRv;
    Dialog dialogLoad;
    TextView txSpinnerText, tvSp, tvStatus, txtRemarks;
    TextView call;
    TextView tvNo;
    RecyclerView rcv;

    EmailVerificationBottomSheet EmailBottomSheet;
    /**
     * isBankDetailExists is set from the bank-info preference in onResume and loadData, and the
     * apply handler can also set it from the data-exists-on-server preference. isAgreedToTerms
     * follows the checkbox.
     */
    boolean isBankingVerified, isBankDetailExists, isAgreedToTerms;
    String[] items;
    RelativeLayout rvSp, detailsBar;
    LinearLayout linearAddDetails;
    boolean isCnicDetailsExists;
    /**
     * Created by the apply click just before applyForLogistics runs. The response and error
     * callbacks of that request dismiss whatever dialog this field holds at that moment.
     */
    ProgressDialog progressDialog;
    Button btnRateCard1;
    String remarks;
    EditText search;
    ImageButton more;
    Button apply;

    LinearLayout linearAddress, linearEmail, linearTitle, linearNumber, linearIban, linearBank, linearFront,
            linearBack, linearOwnerName, linearBInfo;
    RelativeLayout rvEmail, searchRv, RemarksRv;
    TextView tvBusinessStatus, tvAddressMissing, tvBankName, tvAccountNumber, tvIban, tvAccountT, tvEmail, tvPhone, tvBusinessName, tvAddress, tvOwnerName, tvNameNotFound, termsand, tvCnicStatus;
    CheckBox checkbox;
    /**
     * number holds the phone number saved at OTP login. It names the Firestore document under
     * Business/ and goes as "phone" in every HTTP request on this screen.
     */
    String number, bankName, stOwnerName;
    String bankname, phone, accountNumber, email;
    String accountName, accountIban, accountTitle;
    ImageView imBack, imFront, imgStatus;
    TextView tvBankingStatus;
    TextView rate_card;
    RelativeLayout applyForLogistisRv;

    RelativeLayout rvAddres, addBdetails, rvBUpdate, rvCnic;
    Button rateCard;
    Button moreBtn;
    String frontUrl, backUrl;
    boolean isAddressFound, isOwnerNameFound, isEmailFound, isCNICverified;
    /**
     * Set to true only by changeUpdateStatus.
     */
    public boolean isEmailVerificationRequestSent = false;

    RelativeLayout topBar;
    ImageButton back;

    boolean isEmailVerified;
    /**
     * Stops a second load-sheet request while one is in flight. It is set true on the button click
     * and set back to false in both the response and error callbacks of
     * sendGenerateLoadSheetRequest.
     */
    boolean isRequestUnderProcess = false;
    ArrayList<String> col = new ArrayList<>();
    /**
     * Load sheets that loadSheets shows. Each entry stores the index of its raw Firestore document
     * so that a tap can find that document again.
     */
    ArrayList<loadSheetModels> loadList = new ArrayList<>();
    /**
     * Working list of tracking and order number rows for one load sheet. loadSheets and the
     * sheet-detail dialog both rebuild it.
     */
    ArrayList<loadSheetTrModel> loadDetailList = new ArrayList<>();
    /**
     * Holds the raw order_detail array of whichever load sheet document was read last. loadSheets
     * writes it both while parsing and when a sheet is tapped.
     */
    List<HashMap> order_detail = new ArrayList<>();
    LoadSheetsAdapter loadSheetsAdapter;

    /**
     * Gains one entry for each order checked when a load sheet is generated. The list is appended
     * to and never cleared in this class.
     */
    ArrayList<com.eldetec.digidukaan.model.orders> orders = new ArrayList<>();

    /**
     * Set by updateStatus once an application has gone through. The top bar handler reads it to
     * choose between the apply panel and the remarks panel.
     */
    boolean isRequestSent = false;
    ImageButton cancel;
    TextView title1;

    /**
     * Set to true when the user is sent to the bank, CNIC or business editing screens, and also by
     * changeUpdateStatus.
     */
    boolean isRefreshRequired = false;
    /**
     * True only after loadData finds swyft_status "2". The call button then dials support instead
     * of opening the Dashboard orders tab.
     */
    boolean isCallVisible = false;
    FirebaseFirestore db;
    boolean isBusinessInfoComplete;
    boolean isInfoVisible;
    /**
     * Static list of the orders last parsed by loadOrdersApi or loadFilteredData. Each response
     * replaces it, and the order-detail tap reads it by adapter position.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayList = new ArrayList<>();
    String logisticsStatus;

    /**
     * Parallel lists filled by loadOrdersData, where index k in every list describes the same
     * order. idList holds the Firestore document ids that are sent to OrderDetail.
     */
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> urllist = new ArrayList<>();
    ArrayList<String> productsListed = new ArrayList<>();// products string
    ArrayList<String> temp = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<String> trakingStatus = new ArrayList<>();
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> OrderNumberList = new ArrayList<>();
    ArrayList<String> priceList = new ArrayList<>();
    ArrayList<String> itemCountList = new ArrayList<>();
    ArrayList<String> trackingNumberList = new ArrayList<>();
    LoadSheetSelectionAdapter loadSheetSelectionAdapter;
    /**
     * One unchecked entry per selectable order from loadOrdersData. The same list goes to
     * LoadSheetSelectionAdapter, and sendGenerateLoadSheetRequest reads its isChecked flags to
     * build the request.
     */
    ArrayList<GenLoadSheetModel> generateList = new ArrayList<>();
    /**
     * Reset to "" at the start of every load-sheet generation.
     */
    String genLoadSheetAPI;
    int position = 0;
    /**
     * Written only by filter(int), for indexes 0 and 1.
     */
    String filter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout and handlers are set up, because every Firestore path and request
        // below is built from this phone number.
        number = NewOTPActivity.getPREF_PhoneNumber(SwyftHome.this);

        // Called before setContentView, so anything it changes is already in place when the layout
        // inflates.
        loadLanguage();

        setContentView(R.layout.activity_swyft_home);
        topBar = findViewById(R.id.topBar);
        keyEnd = findViewById(R.id.img1);
        rvCnic = findViewById(R.id.rvCnic);
        tvSp = findViewById(R.id.tvSp);
        searchRv = findViewById(R.id.searchRv);
        rvSp = findViewById(R.id.spRv);
        cancel = findViewById(R.id.cancel);
        search = findViewById(R.id.search);
        // The filter row opens the SwyftFilters bottom sheet and passes it this activity.
        rvSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwyftFilters bottomSheetFragment = new SwyftFilters(SwyftHome.this);
                bottomSheetFragment.show(getSupportFragmentManager(), "SwyftFilter");
            }
        });

        txSpinnerText = findViewById(R.id.txSpinnerText);
        // Points the static button at this activity's view. onResume assigns it again, because
        // another instance of this screen may have replaced it in the meantime.
        btnGenerateLoad = findViewById(R.id.btnGen);


        tvNo = findViewById(R.id.noO);

        rate_card = findViewById(R.id.rate_card);
        pb = findViewById(R.id.pb);

        // Forwards to rateCard. The rateCard listener is only attached further down in onCreate,
        // but taps can only arrive after onCreate returns, so the forward always finds it
        // attached.
        rate_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateCard.performClick();
            }
        });
        // Filters the current API order list as the user types. Only the clear button's visibility
        // depends on whether the text is empty.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query is still passed to searchFunc, so deleting the last character
                // brings back the full list.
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

        // Hides the keyboard and empties the search box. setText("") fires onTextChanged, which
        // already calls searchFunc(""), so the explicit call below runs the same filter a second
        // time.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                search.setText("");
                searchFunc("");
                cancel.setVisibility(View.GONE);
            }
        });
        // Status labels, held in a field in onCreate.
        items = new String[]{"All", "Pickup Request Sent", "Dispatched", "Arrived at Station", "Assign to Courier", "Pending", "Missroute", "Being Return", "Returned to shipper", "Refused", "Delivered"};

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

        // Reloads every order from the API without any status filter.
        All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadOrdersApi();
            }
        });
        // Loads only the orders the server reports as "Delivered" and resets the All chip to its
        // grey, unselected style.
        Delivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadFilteredData("Delivered");
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));
            }
        });

        // The flag lets only one generation request run at a time. Extra taps before the response
        // or error arrives are ignored.
        btnGenerateLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRequestUnderProcess) {
                    isRequestUnderProcess = true;
                    sendGenerateLoadSheetRequest();
                }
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


        title1.setVisibility(View.GONE);
        // Opens the booking screen and marks the request with source "swyft", the same extra the
        // popup menu's book option sends.
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SwyftHome.this, bookApacket.class);
                intent.putExtra("source", "swyft");
                startActivity(intent);
            }
        });

        btnRateCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateCard.performClick();
            }
        });


        // Builds a new popup from menu_book_packet on every tap. Each option clears or hides the
        // other panels first, so only one kind of list shows in rcv.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(SwyftHome.this, more);
                popupMenu.inflate(R.menu.menu_book_packet);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Clears the list, then reuses btnAll's handler, which restyles the
                            // chips and calls loadOrdersApi. The generate button stays hidden in
                            // this view.
                            case R.id.all:
                                rcv.setAdapter(null);
                                btnAll.performClick();
                                noRv.setVisibility(View.GONE);
                                btnGenerateLoad.setVisibility(View.GONE);
                                title1.setVisibility(View.VISIBLE);
                                noRv.setVisibility(View.GONE);
                                title1.setText(R.string.orders_bookes_by_swyft);

                                return true;
                            // Hides the list controls and opens the booking screen. onResume runs
                            // again when the user returns, and its loadData redraws the screen.
                            case R.id.book:
                                btnGenerateLoad.setVisibility(View.GONE);
                                searchRv.setVisibility(View.GONE);
                                Hsv.setVisibility(View.GONE);

                                Intent intent = new Intent(SwyftHome.this, bookApacket.class);
                                intent.putExtra("source", "swyft");
                                startActivity(intent);
                                noRv.setVisibility(View.GONE);
                                return true;
                            // Detaches the old adapter so stale rows do not show while loadSheets
                            // waits for Firestore.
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
                            // Reuses btnGenerate's handler, which loads booked Firestore orders
                            // into the selectable load-sheet list.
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
                            // Goes through rate_card, which clicks rateCard, which logs an event
                            // and opens LogisticRates.
                            case R.id.rate:
                                noRv.setVisibility(View.GONE);
                                btnGenerateLoad.setVisibility(View.GONE);
                                searchRv.setVisibility(View.GONE);
                                Hsv.setVisibility(View.GONE);
                                rate_card.performClick();
                                noRv.setVisibility(View.GONE);
                                return true;
                        }
                        return false;
                    }
                });
                popupMenu.show();

            }

        });

        // Marks this chip as selected and the other as not, then shows the progress bar until
        // loadOrdersData's callback replaces the list.
        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnGenerate.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnGenerate.setTextColor(Color.parseColor("#ffffff"));
                btnAll.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnAll.setTextColor(Color.parseColor("#808080"));
                rcv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                loadOrdersData();



            }
        });

        // Mirror of btnGenerate: styles the chips the other way and loads the API order list
        // instead of the Firestore selection list.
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


        // This vertical layout manager is the starting one. Every loader installs a fresh one
        // before it sets its adapter.
        rcv = findViewById(R.id.rcv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(SwyftHome.this, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(layoutManager);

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

        // The terms checkbox alone turns the apply button on or off by alpha, clickability and
        // enabled state, and records the choice in isAgreedToTerms.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
            }
        });
        // Opens the terms page with an ACTION_VIEW intent, so whichever app handles web links
        // shows it.
        termsand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/terms-of-services")));
                }
            }
        });

        // Once the application has been rejected (isCallVisible), this dials support. Before that,
        // the same view opens the Dashboard on its orders tab.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCallVisible) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + "+920000000000"));
                    startActivity(callIntent);
                } else {
                    Intent intent = new Intent(SwyftHome.this, Dashboard.class);
                    intent.putExtra("id", "orders");
                    startActivity(intent);
                }
            }
        });

        // The CNIC row shares the bank-details flow by clicking addBdetails.
        rvCnic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBdetails.performClick();
            }
        });

        // Does nothing once banking is verified. Otherwise it opens the view screen if bank
        // details already exist, or the entry screen if they do not, and marks the screen for
        // refresh.
        addBdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBankingVerified) {
                    if (isBankDetailExists) {
                        final Intent intent = new Intent(SwyftHome.this, SeeBankDetails.class);
                        startActivity(intent);
                        isRefreshRequired = true;
                    } else {
                        final Intent intent = new Intent(SwyftHome.this, BankDetails.class);
                        startActivity(intent);
                        isRefreshRequired = true;
                    }
                }
            }
        });

        tvBankingStatus = findViewById(R.id.tvBankingStatus);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Tapping the business info row forwards to rvBUpdate, so both lead to the business
        // editor.
        linearBInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvBUpdate.performClick();
            }
        });

        // Firestore instance used by loadSheets, loadOrdersData, updateStatus and loadData.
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

        // Opens editBusiness only while loadData has not found the business info complete.
        rvBUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBusinessInfoComplete) {
                    Intent intent = new Intent(SwyftHome.this, editBusiness.class);
                    startActivity(intent);
                    isRefreshRequired = true;
                }
            }
        });

        imBack = findViewById(R.id.imBack);
        imFront = findViewById(R.id.imFront);
        // Logs a "Rate Card" event with the phone number. Both results of the special-preference
        // check open LogisticRates.
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logFirebaseEvent("Rate Card", number);
                String check = Dashboard.get_PREF_Special(SwyftHome.this);
                if (check != null && check.contains("true")) {
                    Intent intent = new Intent(SwyftHome.this, LogisticRates.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SwyftHome.this, LogisticRates.class);
                    startActivity(intent);
                }
            }
        });
        // Offline taps only show a toast. Online, the application is sent only when bank details
        // exist and the terms are accepted; without bank details the user is sent to BankDetails
        // instead.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    // If the local bank-info preference says no, but the data-exists-on-server
                    // preference contains "true", the bank details are counted as existing.
                    if (!isBankDetailExists && Dashboard.getPREF_DataExistsOnServer(SwyftHome.this).contains("true")) {
                        isBankDetailExists = true;
                    }
                    if (isBankDetailExists && isAgreedToTerms) {

                        // Must be built before applyForLogistics runs, because that method's
                        // callbacks dismiss this field rather than a dialog of their own.
                        progressDialog = new ProgressDialog(SwyftHome.this);
                        progressDialog.setMessage(getResources().getString(R.string.loading));
                        progressDialog.setTitle(R.string.please_wait);
                        progressDialog.show();
                        applyForLogistics();
                    } else {
                        // If bank details exist but the terms are not accepted, nothing happens;
                        // the checkbox normally keeps the button disabled in that state.
                        if (!isBankDetailExists) {
                            Intent intent = new Intent(SwyftHome.this, BankDetails.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(SwyftHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Expands the status panel. With no request sent and no saved status it shows the apply
        // panel and hides the menu; otherwise it shows the remarks panel and the menu. loadData
        // clicks this view once it knows the status.
        topBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!isRequestSent && (status == null || status.length() <= 0)) {
                    if (!isRequestSent && (status == null || status.length() <= 0)) {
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
            }
        });

        // Opens the email verification sheet only while isEmailVerified is false, and passes it
        // the current bank and CNIC flags.
        tvEmailMissing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEmailVerified) {
                    EmailBottomSheet = new EmailVerificationBottomSheet(SwyftHome.this, isBankDetailExists, isCnicDetailsExists);
                    EmailBottomSheet.show(SwyftHome.this.getSupportFragmentManager(), "EmailVerificationBottomSheet");
                }
            }
        });
        detailsBar = findViewById(R.id.detailsRv);
        // The add-details row forwards to addBdetails, the same target the CNIC row uses.
        linearAddDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBdetails.performClick();
            }
        });

        getIntent();
    }

    /**
     * Acts only on adapter1, the adapter built by loadOrdersApi or loadFilteredData. Before either
     * has built one, typing changes nothing.
     */
    private void searchFunc(String query) {
        if (adapter1 != null)
            adapter1.getFilter()
                    .filter(query);
    }

    /**
     * The two chips that switch rcv between all API orders (btnAll) and booked orders selectable
     * for a load sheet (btnGenerate).
     */
    Button btnAll, btnGenerate;

    /**
     * Reads the business's load sheets, newest first, keeps those from gateway "9" that carry an
     * order_detail array, and shows them in rcv. A tap on a sheet opens a dialog that lists its
     * orders and offers the sheet and label downloads.
     */
    private void loadSheets() {
        rcv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        // Starts from an empty list, so sheets from an earlier call do not pile up.
        loadList.clear();
        loadList = new ArrayList<>();
        // The query is ordered by created_at, so its results depend on how that field is stored;
        // created_at is also read back as a String.
        db.collection("Business/" + number + "/load_sheet/")
                .orderBy("created_at", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<String> list = new ArrayList<>();
                            HashMap<String, String> map = new HashMap<String, String>();
                            List<HashMap> details = new ArrayList<HashMap>();
                            // list and details are filled in the same order, so index i in details
                            // is the document whose id is list.get(i).
                            for (QueryDocumentSnapshot document : task.getResult()) {

                                list.add(document.getId());
                                details.add((HashMap) document.getData());
                            }
                            if (details.size() > 0) {
                                for (int i = 0; i < details.size(); i++) {
                                    HashMap<String, Object> data = details.get(i);
                                    // Only sheets whose gateway_id contains "9" are shown.
                                    // Documents without the field, or with other values, are
                                    // skipped but still count toward the last-index check below.
                                    if ((data.containsKey("gateway_id"))) {
                                        String isLSCreated = (String) data.get("gateway_id");
                                        if (isLSCreated != null && isLSCreated.contains("9")) {

                                            String loadId;
                                            // load_sheet_id can be stored as text or as a number.
                                            // A Long fails the String cast with
                                            // ClassCastException, and the catch turns it into
                                            // text.
                                            try {
                                                loadId = (String) data.get("load_sheet_id");
                                            } catch (Exception e) {
                                                loadId = String.valueOf((Long) data.get("load_sheet_id"));
                                            }

                                            String url = (String) data.get("pdf_link");
                                            String date_time = (String) data.get("created_at");
                                            String bulkLabels = null;
                                            // A bulk_label that is absent or of another type
                                            // leaves bulkLabels null, and the dialog then hides
                                            // the bulk download.
                                            try {
                                                bulkLabels = (String) data.get("bulk_label");
                                            } catch (Exception ignored) {

                                            }


                                            loadSheetModels model = new loadSheetModels();
                                            model.setcNumber(loadId);
                                            model.setDate(date_time);
                                            model.setUrl(url);
                                            model.setBulkLabels(bulkLabels);
                                            // Stores the raw document index. If details holds
                                            // [gateway "5", gateway "9"], the one model gets
                                            // mainPosition 1 while sitting at loadList index 0.
                                            model.setMainPosition(i);
                                            // A sheet becomes a model only when order_detail is
                                            // present. Each row takes tracking_number and
                                            // order_number from one map in that array.
                                            order_detail = (List<HashMap>) data.get("order_detail");
                                            if (order_detail != null) {
                                                for (int x = 0; x < order_detail.size(); x++) {
                                                    loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();
                                                    String trackingNumber = (String) order_detail.get(x).get("tracking_number");
                                                    String orderNumber = (String) order_detail.get(x).get("order_number");
                                                    loadSheetTrModel.setTrackingNumber(trackingNumber);
                                                    loadSheetTrModel.setOrderNumber(orderNumber);
                                                    loadDetailList.add(loadSheetTrModel);
                                                }
                                                model.setDetailList(loadDetailList);
                                                loadList.add(model);
                                                loadDetailList.clear();
                                                loadDetailList = new ArrayList<>();
                                            }
                                        }
                                    }
                                    // The adapter is built once, on the last raw document, after
                                    // every document has had its chance to join loadList.
                                    if (i == details.size() - 1) {

                                        if (loadList != null && loadList.size() > 0) {
                                            loadSheetsAdapter = new LoadSheetsAdapter(SwyftHome.this,
                                                    loadList,
                                                    new ordersInterface() {
                                                        @Override
                                                        public void details(final int position) {
                                                            // position indexes loadList; mainPosition is turned back into
                                                            // an index in the raw details list, so the dialog
                                                            // shows the orders of the sheet that was tapped.
                                                            final int mainPosition = loadList.get(position).getMainPosition();

                                                            // Rebuilds the rows from the raw document on every
                                                            // tap rather than from the model, so the dialog
                                                            // reads order_detail straight from the Firestore
                                                            // data.
                                                            order_detail = null;
                                                            loadDetailList = new ArrayList<>();
                                                            order_detail = (List<HashMap>) details.get(mainPosition).get("order_detail");
                                                            if (order_detail != null) {
                                                                for (int x = 0; x < order_detail.size(); x++) {
                                                                    loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();
                                                                    String trackingNumber = (String) order_detail.get(x).get("tracking_number");
                                                                    String orderNumber = (String) order_detail.get(x).get("order_number");
                                                                    loadSheetTrModel.setTrackingNumber(trackingNumber);
                                                                    loadSheetTrModel.setOrderNumber(orderNumber);
                                                                    loadDetailList.add(loadSheetTrModel);
                                                                }

                                                                // Transparent window background so the rounded
                                                                // layout of load_sheet_details shows as drawn. The
                                                                // field holds the dialog so onResume can cancel it.
                                                                dialogLoad = new Dialog(SwyftHome.this);
                                                                dialogLoad.getWindow().setBackgroundDrawable(new
                                                                        ColorDrawable(Color.TRANSPARENT));
                                                                dialogLoad.setContentView(R.layout.load_sheet_details);
                                                                RelativeLayout download = dialogLoad.findViewById(R.id.download);
                                                                RelativeLayout downloadb = dialogLoad.findViewById(R.id.downloadb);
                                                                // The bulk label button shows only for a non-empty
                                                                // URL. For example, a null bulk_label hides it.
                                                                String urLabel = loadList.get(position).getBulkLabels();
                                                                if (urLabel != null && urLabel.length() > 0) {
                                                                    downloadb.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    downloadb.setVisibility(View.GONE);
                                                                }
                                                                downloadb.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // open the bulk label url in the browser
                                                                        if (urLabel.startsWith("https://") || urLabel.startsWith("http://")) {
                                                                            Uri uriUrl = Uri.parse(urLabel);
                                                                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                                                            startActivity(launchBrowser);
                                                                        } else {
                                                                            Toast.makeText(SwyftHome.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                });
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
                                                                        //download load sheet
                                                                        String urL = loadList.get(position).getUrl();
                                                                        if (urL.startsWith("https://") || urL.startsWith("http://")) {
                                                                            Uri uriUrl = Uri.parse(urL);
                                                                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                                                            startActivity(launchBrowser);
                                                                        } else {
                                                                            Toast.makeText(SwyftHome.this, "Invalid Url", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                });
                                                                // This local rcv is the dialog's own list and
                                                                // shadows the activity field, so the main list is
                                                                // left as it was.
                                                                RecyclerView rcv = dialogLoad.findViewById(R.id.rcv);
                                                                LinearLayoutManager layoutManager = new LinearLayoutManager(SwyftHome.this, LinearLayoutManager.VERTICAL, false);
                                                                rcv.setLayoutManager(layoutManager);
                                                                OrderListAdapter orderListAdapter = new OrderListAdapter(SwyftHome.this, loadDetailList);

                                                                rcv.setAdapter(orderListAdapter);
                                                                dialogLoad.show();
                                                            }
                                                        }

                                                        @Override
                                                        public void acceptOrder(String orderId) {

                                                        }

                                                        @Override
                                                        public void cancelOrder(int position) {

                                                        }
                                                    }
                                            );

                                            rcv.setAdapter(loadSheetsAdapter);
                                            pb.setVisibility(View.GONE);
                                            rcv.setVisibility(View.VISIBLE);
                                        } else {
                                            // Documents were found, but none passed the gateway
                                            // and order_detail checks.
                                            pb.setVisibility(View.GONE);
                                            {
                                                noRv.setVisibility(View.VISIBLE);
                                                tvNo.setText(R.string.noload);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The query succeeded but the collection is empty.
                                pb.setVisibility(View.GONE);
                                {
                                    noRv.setVisibility(View.VISIBLE);
                                    tvNo.setText(R.string.noload);
                                }
                            }
                        } else {
                            // The Firestore read failed; the screen shows the same "no load
                            // sheets" message as for an empty result.
                            pb.setVisibility(View.GONE);
                            {
                                noRv.setVisibility(View.VISIBLE);
                                tvNo.setText(R.string.noload);
                            }
                        }
                    }
                });
    }

    /**
     * Collects the checked orders from generateList and posts their order ids and tracking
     * numbers, in matching order, to the load-sheet endpoint. On success it shows a confirmation
     * and then reloads the selectable list.
     */
    private void sendGenerateLoadSheetRequest() {
        genLoadSheetAPI = "";
        final ProgressDialog progressDialog = new ProgressDialog(SwyftHome.this);
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        ArrayList<String> selectedOrders = new ArrayList<>();
        ArrayList<String> selectedTrack = new ArrayList<>();
        JSONArray orderIds = new JSONArray();
        JSONArray orderId = new JSONArray();
        // selectedOrders and selectedTrack grow together, so index i in both refers to the same
        // checked order.
        for (int i = 0; i < generateList.size(); i++) {
            if (generateList.get(i).isChecked()) {
                String orderID = generateList.get(i).getOrderId();
                String trID = generateList.get(i).getTrackingID();
                orderIds.put(orderID);
                orderId.put(trID);
                selectedOrders.add(orderID);
                selectedTrack.add(trID);
                com.eldetec.digidukaan.model.orders orderList = new com.eldetec.digidukaan.model.orders();
                orderList.setOrder_number(orderID);
                orderList.setTracking_number(trID);
                orders.add(orderList);
            }
        }

        // Volley delivers both callbacks on the main thread, so they can change views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://store.example/api/swyft/generate_load_sheet",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String results) {
                        // Cleared first so the button works again whatever the response holds.
                        isRequestUnderProcess = false;
                        pb.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        // Any body that contains the text "200" anywhere counts as success;
                        // anything else is shown to the user in a toast.
                        if (results.contains("200")) {
                            btnGenerateLoad.setVisibility(View.GONE);
                            btnGenerateLoad.setText(getResources().getString(R.string.gloadSheet));
                            final Dialog dialog = new Dialog(SwyftHome.this);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.order_placed_succ);
                            dialog.setCancelable(false);
                            dialog.show();
                            ImageButton close = dialog.findViewById(R.id.close);
                            TextView tv = dialog.findViewById(R.id.tv);
                            tv.setText(R.string.lsheetgenerated);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Closing the confirmation clicks btnGenerate, which reloads
                                    // the selectable orders from Firestore.
                                    btnGenerate.performClick();
                                }
                            });
                        } else {

                            Toast.makeText(SwyftHome.this, results.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            // Clears the busy flag and shows Volley's error message; the try keeps a failure
            // inside the toast from escaping the callback.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    isRequestUnderProcess = false;
                    progressDialog.dismiss();
                    Toast.makeText(SwyftHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);
                params.put("gateway_id", "9");
                // Form fields use indexed keys. With two checked orders A and B the body holds
                // orders[0]=A, orders[1]=B, tracking_numbers[0] and tracking_numbers[1].
                for (int i = 0; i < selectedOrders.size(); i++) {
                    params.put("orders" + "[" + i + "]", selectedOrders.get(i));
                }
                for (int i = 0; i < selectedTrack.size(); i++) {
                    params.put("tracking_numbers" + "[" + i + "]", selectedTrack.get(i));
                }
                params.put("source", "android");
                return params;
            }

        };
        final RequestQueue requestQueue = MyApplication.getRequestQueue(SwyftHome.this);
        // 150-second timeout with 0 retries, so Volley never sends a second generation request by
        // itself after a slow response.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * The local state switches to active before the Firestore update; the saved preference does
     * only once the write succeeds, and a failed write is shown in a toast. Firestore update only
     * changes an existing document; it does not create one.
     */
    public void updateStatus(String shipperId) {
        isRequestSent = true;
        tvStatus.setText(R.string.activated1);
        imgStatus.setVisibility(View.GONE);
        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
        applyForLogistisRv.setVisibility(View.GONE);
        detailsBar.setVisibility(View.GONE);
        // Both fields go in one update of the business document keyed by the phone number.
        Map<String, Object> map = new HashMap<>();
        map.put("swyft_status", "1");
        map.put("swyft_shipper_id", shipperId);
        db.document("Business/" + number)
                .update(map)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        // The saved preference is what loadData reads on the next resume to decide
                        // whether to query Firestore.
                        Dashboard.setPREF_Swyft_status(SwyftHome.this, "1");
                        more.setVisibility(View.VISIBLE);
                        tvStatus.setText("(Activated)");
                        tvStatus.setVisibility(View.VISIBLE);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(SwyftHome.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Last known courier status. loadData fills it from the preference and then from Firestore,
     * and the top bar handler reads it.
     */
    String status;

    @Override
    protected void onResume() {
        loadLanguage();
        // Re-points the static button at this activity's view, in case another instance of this
        // screen took it over.
        btnGenerateLoad = findViewById(R.id.btnGen);

        keyEnd.setRotation(0);
        String checkBank = Dashboard.getPREF_BankInfoExists(SwyftHome.this);
        String CheckCnic = Dashboard.getPREF_CnicInfoAdded(SwyftHome.this);
        // Any preference text containing "true" counts as present. loadData reads the same two
        // preferences again.
        if (CheckCnic.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;
        }
        if (checkBank.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }
        // loadData starts the status read. The list is cleared straight after, and loadData's
        // Firestore callback refills it when the status is active.
        loadData();
        rcv.setAdapter(null);
        title1.setText(R.string.orders_bookes_by_swyft);
        noRv.setVisibility(View.GONE);
        // Clears the search box and filter left over from before the pause.
        cancel.performClick();
        // A load-sheet dialog left open would show stale orders after returning, so it is closed
        // here.
        if (dialogLoad != null)
            dialogLoad.cancel();
        super.onResume();
    }

    /**
     * Posts the business's phone, name, cleaned address and city to the pickup-address endpoint.
     * Response status "0" or "1" carries a shipper id that goes to updateStatus, and "2" reports
     * failure. It needs loadData to have set address and businessNam, and the apply click to have
     * built progressDialog.
     */
    private void applyForLogistics() {
        city = Dashboard.getPREF_City(SwyftHome.this);
        // Removes - + . ^ : , and apostrophes. For example "House 5-B, St. 3" becomes "House 5B St
        // 3".
        address = address.replaceAll("[-+.^:,']", "");
        if (isOnline()) {
            // Allows every operation on the main thread for the rest of the process's time on it,
            // not only for this request.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://store.example/api/swyft/add_pickup_address",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String results) {
                            // The body must contain "200" before it is parsed as JSON. Other
                            // bodies are shown raw in a toast.
                            if (results.contains("200")) {
                                logFirebaseEvent("Shipper Created", number);
                                progressDialog.dismiss();
                                try {
                                    final JSONObject jsonObject;
                                    jsonObject = new JSONObject(results);
                                    // This local status is separate from the status field; it is
                                    // parsed from the response and does not change what loadData
                                    // saved.
                                    String status = jsonObject.getString("status");
                                    // The checks use contains in the order 0, 1, 2, so a value
                                    // such as "10" goes to the first branch.
                                    if (status.contains("0")) {
                                        String swyftShippwerId = jsonObject.getJSONObject("data").getString("swyft_shipper_id");
                                        Toast.makeText(SwyftHome.this, "Shipper already exists", Toast.LENGTH_SHORT).show();
                                        // An existing shipper is activated the same way as a new
                                        // one, but its orders are not loaded here.
                                        updateStatus(swyftShippwerId);
                                        logisticsStatus = "1";
                                        progressDialog.dismiss();
                                    } else if (status.contains("1")) {
                                        final String swyftShippwerId = jsonObject.getJSONObject("data").getString("swyft_shipper_id");
                                        Toast.makeText(SwyftHome.this, "Shipper Created successfully", Toast.LENGTH_SHORT).show();
                                        logisticsStatus = "1";
                                        updateStatus(swyftShippwerId);
                                        progressDialog.dismiss();
                                        more.setVisibility(View.VISIBLE);
                                        // A newly created shipper gets its order list loaded at
                                        // once.
                                        loadOrdersApi();
                                    } else if (status.contains("2")) {
                                        logisticsStatus = "2";
                                        logFirebaseEvent("Shipper Creation Failed", number);
                                        Toast.makeText(SwyftHome.this, "Shipper Creation Failed please try again after some time", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();

                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    Toast.makeText(SwyftHome.this, "Json Parse Exception" + results, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(SwyftHome.this, results, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                // A network or server failure is logged as an event and closes the progress
                // dialog.
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(SwyftHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        logFirebaseEvent("Shipper Creation Server Error", number);
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }) {
                // Volley calls this when it builds the request body, so it sends the values of
                // businessNam, address and city at that time.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", number);
                    params.put("business_name", businessNam);
                    params.put("address", address);
                    params.put("city_name", city);
                    params.put("gateway_id", "9");
                    return params;
                }
            };
            RequestQueue requestQueue = MyApplication.getRequestQueue(SwyftHome.this);
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(SwyftHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    ProgressBar pb;
    String businessNam;

    /**
     * Compares references, so a newer instance of this screen that has already taken the static
     * button keeps it.
     */
    @Override
    protected void onDestroy() {
        if (btnGenerateLoad == findViewById(R.id.btnGen)) {
            btnGenerateLoad = null;
        }
        super.onDestroy();
    }

    /**
     * Sets the refresh flag to the given value and always marks the email verification request as
     * sent.
     */
    public void changeUpdateStatus(boolean change) {
        isRefreshRequired = change;
        isEmailVerificationRequestSent = true;
    }

    /**
     * Shows the new email and saves it in the logistics email preference.
     */
    public void updateEmail(String name) {
        tvEmail.setText(name);
        Dashboard.setPREF_Logistics_email(SwyftHome.this, name);
    }

    /**
     * Refreshes profile fields from preferences, colours missing items, and then reads the courier
     * status. With a saved status it reads it from Firestore and shows that state; with none it
     * shows the apply panel. It ends by syncing the bank, CNIC and terms state.
     */
    private void loadData() {
        pb.setVisibility(View.GONE);
        bankname = Dashboard.getPREF_BankName(SwyftHome.this);
        businessNam = Dashboard.getPREF_NAME(SwyftHome.this);
        phone = NewOTPActivity.getPREF_PhoneNumber(SwyftHome.this);
        stOwnerName = Dashboard.getPREF_OwnerName(SwyftHome.this);

        String check = Dashboard.getPREF_CnicInfoAdded(SwyftHome.this);
        String check1 = Dashboard.getPREF_BankInfoExists(SwyftHome.this);

        // Runs only when CNIC info exists. A verified value containing "false" leaves the banking
        // text unchanged, as does one containing "true"; an empty value shows pending, and any
        // other value shows invalid info.
        if (check != null && check.contains("true")) {

            Dashboard.getPrefVerified(SwyftHome.this);
            String vvv = Dashboard.getPrefVerified(SwyftHome.this);
            if (!vvv.contains("false")) {
                if (vvv.contains("true")) {
                    // verified info leaves the banking status unchanged
                } else if (vvv.length() == 0) {
                    tvBankingStatus.setText(R.string.verification_pen);
                } else {
                    tvBankingStatus.setText(R.string.invalid_info);
                }
            }
        }


        address = Dashboard.getPREF_Address(SwyftHome.this);
        String address1 = Dashboard.getPREF_Address(SwyftHome.this);
        accountName = Dashboard.getPREF_ACCOUNTNUMBER(SwyftHome.this);
        accountIban = Dashboard.getPREF_IbanNumber(SwyftHome.this);
        accountTitle = Dashboard.getPREF_ACCOUNTTITTLE(SwyftHome.this);
        bankName = Dashboard.getPREF_BankName(SwyftHome.this);
        accountNumber = Dashboard.getPREF_ACCOUNTNUMBER(SwyftHome.this);

        frontUrl = Dashboard.getPREF_CnicFront(SwyftHome.this);
        backUrl = Dashboard.getPREF_CnicBack(SwyftHome.this);

        // At least two characters count as an address. "A" alone turns the row light red and
        // clears isAddressFound.
        if (address1 != null && address1.length() >= 2) {
            linearAddress.setBackgroundColor(Color.parseColor("#ffffff"));
            isAddressFound = true;
        } else {
            isAddressFound = false;
            linearAddress.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }

        if (email == null || email.length() < 2) {
            linearEmail.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }

        // The business counts as verified only when address, email found and email verified are
        // all true. Only then does loadData itself set the apply button's look.
        if (isAddressFound && isEmailFound &&isEmailVerified) {
            tvBusinessStatus.setText(R.string.verified);
            tvBusinessStatus.setTextColor(Color.parseColor("#3BB54A"));
            tvBusinessStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green_tick), null, null, null);
            tvBusinessStatus.setCompoundDrawablePadding(10);
            isBusinessInfoComplete = true;
            if (isBankingVerified && isEmailVerified && isAgreedToTerms) {
                apply.setAlpha(1);
                apply.setClickable(true);
            } else {
                apply.setAlpha(0.5f);
                apply.setClickable(false);
            }
        } else {
            tvBusinessStatus.setText(R.string.incomplete);
        }
        // A non-empty saved status means an application was already made. The preference is set to
        // "0" before the Firestore read and overwritten with the server's swyft_status when the
        // read succeeds; a failed read puts the earlier value back.
        status = Dashboard.getPREF_Swyft_status(SwyftHome.this);


        // Non-cancellable, and shown only when a Firestore read follows.
        ProgressDialog pd = new ProgressDialog(SwyftHome.this);
        pd.setMessage(getResources().getString(R.string.please_wait));
        pd.setCancelable(false);

        // An empty or null preference means no application was ever recorded, so no Firestore read
        // is made.
        if (status != null && status.length() > 0) {
            pd.show();
            // This is set before the read, so it holds "0" until the read completes.
            Dashboard.setPREF_Swyft_status(SwyftHome.this, "0");
            db.document("Business/" + number)
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                            // A document without swyft_status gives "" here. That "" is saved
                            // below and leads to the apply panel on the next resume.
                            status = (String) documentSnapshot.get("swyft_status");
                            if (status == null) {
                                status = "";
                            }
                            // Rejected: the call button switches to dialling, and remarks falls
                            // back to the isrejected text when the read value is blank.
                            if (status.equals("2")) {
                                isCallVisible = true;
                                call.setText(R.string.call);
                                tvStatus.setText(R.string.rej1);
                                remarks = (String) documentSnapshot.get("swyft_status");
                                imgStatus.setVisibility(View.GONE);
                                imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_5478rejected_request));
                                if (remarks != null && !(remarks.trim().length() == 0)) {
                                } else {
                                    remarks = getString(R.string.isrejected);
                                }
                                pd.dismiss();
                            }
                            // Active: the order list starts loading straight away with the
                            // progress bar shown.
                            if (status.equals("1")) {
                                tvStatus.setText(R.string.activated1);
                                imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
                                imgStatus.setVisibility(View.GONE);
                                title1.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.VISIBLE);
                                loadOrdersApi();

                                pd.dismiss();
                            } else if (status.equals("0")) {
                                tvStatus.setText(getResources().getString(R.string.pending11));
                            }
                            // Replaces the "0" written before the read with the server's value.
                            Dashboard.setPREF_Swyft_status(SwyftHome.this, status);
                            detailsBar.setVisibility(View.GONE);

                            tvStatus.setVisibility(View.VISIBLE);
                            imgStatus.setVisibility(View.GONE);
                            RemarksRv.setVisibility(View.GONE);
                            pd.dismiss();
                            // Clicked after status holds the server value. For example, an empty
                            // status with no request sent opens the apply panel.
                            topBar.performClick();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Dashboard.setPREF_Swyft_status(SwyftHome.this, status);
                            pd.dismiss();
                        }
                    });

        } else {
            // No application yet: only the apply panel shows, and search and the menu stay hidden.
            tvStatus.setVisibility(View.GONE);
            applyForLogistisRv.setVisibility(View.VISIBLE);
            searchRv.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            topBar.performClick();
        }
        String checkBank = Dashboard.getPREF_BankInfoExists(SwyftHome.this);
        String CheckCnic = Dashboard.getPREF_CnicInfoAdded(SwyftHome.this);
        if (CheckCnic.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;
        }
        if (checkBank.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }

        // setChecked runs the checkbox listener only when the state changes, and that listener
        // sets the apply button's look.
        if (isAgreedToTerms) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
    }

    /**
     * Adapter for the API order lists. searchFunc filters it, and each API response replaces it.
     */
    LogisticsAllOrdersAdapter adapter1;
    TextView tvEmailMissing;

    /**
     * Reads this business's Firestore orders, newest order_id first, and lists those booked
     * through gateway "9" with a tracking number as rows that can be selected for a load sheet.
     * Every parallel list and generateList is replaced before the query.
     */
    private void loadOrdersData() {
        noRv.setVisibility(View.GONE);


        // Being offline only shows a toast; the query still runs, and Firestore decides what it
        // returns.
        if (!isOnline()) {
            Toast.makeText(SwyftHome.this, getResources().getString(R.string.Int), Toast.LENGTH_LONG)
                    .show();
        }
        idList = new ArrayList<>();
        urllist = new ArrayList<>();
        OrderNumberList = new ArrayList<>();
        priceList = new ArrayList<>();
        itemCountList = new ArrayList<>();
        dateList = new ArrayList<>();
        statusList = new ArrayList<>();
        trakingStatus = new ArrayList<>();
        generateList = new ArrayList<>();
        trackingNumberList = new ArrayList<>();
        {
            db.collection("Business/" + number + "/orders/")
                    .orderBy("order_id", Query.Direction.DESCENDING)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                List<String> list = new ArrayList<String>();
                                HashMap<String, String> map = new HashMap<String, String>();
                                List<HashMap> details = new ArrayList<HashMap>();
                                for (QueryDocumentSnapshot document : task.getResult()) {

                                    list.add(document.getId());
                                    details.add((HashMap) document.getData());
                                }
                                Log.d(AppSignatureHashHelper.TAG, list.toString());
                                if (details.size() > 0) {
                                    for (int i = 0; i < details.size(); i++) {
                                        HashMap<String, Object> data = details.get(i);

                                        // An order is shown only if it has trackingNumber and
                                        // booked_packet fields, booked_packet contains "true", and
                                        // gateway_id contains "9".
                                        if ((data.containsKey("trackingNumber") && data.containsKey("booked_packet"))) {

                                            String isPacketBooked = (String) data.get("booked_packet");
                                            if (isPacketBooked != null && isPacketBooked.contains("true")) {
                                                if (data.containsKey("gateway_id")) {
                                                    String isLSCreated = (String) data.get("gateway_id");
                                                    if (isLSCreated != null && isLSCreated.contains("9")) {
                                                        // From here each list gets exactly one entry for
                                                        // this order, which keeps the index alignment the
                                                        // adapter relies on.
                                                        idList.add(list.get(i));
                                                        String trNo;
                                                        // trackingNumber may be stored as text or as a Long;
                                                        // a ClassCastException sends it to the numeric
                                                        // fallback.
                                                        try {
                                                            trNo = (String) data.get("trackingNumber");
                                                        } catch (Exception e) {
                                                            trNo = String.valueOf((Long) data.get("trackingNumber"));
                                                        }
                                                        try {
                                                            trackingNumberList.add((String) data.get("trackingNumber"));
                                                        } catch (Exception e) {
                                                            trackingNumberList.add(String.valueOf((Long) data.get("trackingNumber")));
                                                        }

                                                        priceList.add((String) data.get("amount"));
                                                        OrderNumberList.add((String) data.get("order_id"));
                                                        dateList.add((String) data.get("created_at"));

                                                        // A tracking status is kept only when status
                                                        // contains "11"; other orders add null so the list
                                                        // stays aligned.
                                                        if (((String) data.get("status")).contains("11")) {
                                                            String track = (String) data.get("tracking_status");
                                                            trakingStatus.add(track);
                                                        } else {
                                                            trakingStatus.add(null);
                                                        }
                                                        statusList.add((String) data.get("status"));

                                                        String url = "https://media.example/148811234127245499.jpg";
                                                        urllist.add(url);
                                                        ArrayList<HashMap<String, Object>> products = new ArrayList<>();
                                                        products = (ArrayList<HashMap<String, Object>>) data.get("items");
                                                        products.size();
                                                        itemCountList.add((String) data.get("products_count"));

                                                        // Starts unchecked, with the Firestore document id
                                                        // as its order id.
                                                        GenLoadSheetModel model = new GenLoadSheetModel();
                                                        model.setTrackingID(trNo);
                                                        model.setOrderId(list.get(i));
                                                        model.setChecked(false);
                                                        generateList.add(model);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                            // This runs even when the task failed. The adapter is then built over
                            // empty lists and the "no orders" message shows.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(SwyftHome.this, LinearLayoutManager.VERTICAL, false);
                            rcv.setLayoutManager(layoutManager);
                            loadSheetSelectionAdapter = new LoadSheetSelectionAdapter(9,
                                    trackingNumberList, OrderNumberList, SwyftHome.this, dateList, priceList, itemCountList, statusList, "0",
                                    new ordersInterface() {
                                // The position indexes idList, so the tapped row opens OrderDetail
                                // for the Firestore document it came from.
                                @Override
                                public void details(int position) {
                                    String IdToSend;

                                    IdToSend = idList.get(position);

                                    Intent intent = new Intent(SwyftHome.this, OrderDetail.class);
                                    intent.putExtra("id", IdToSend);
                                    startActivity(intent);
                                }

                                @Override
                                public void acceptOrder(String orderId) {

                                }

                                @Override
                                public void cancelOrder(int position) {

                                }
                            }, trakingStatus, generateList);

                            rcv.setVisibility(View.VISIBLE);
                            rcv.setAdapter(loadSheetSelectionAdapter);
                            // Decided by the tracking list, which gains one entry for every kept
                            // order.
                            if (trackingNumberList != null && trackingNumberList.size() > 0) {
                                noRv.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                                noRv.setVisibility(View.GONE);

                            } else {
                                pb.setVisibility(View.GONE);
                                noRv.setVisibility(View.VISIBLE);
                                tvNo.setText(getResources().getString(R.string.no_order_found));
                            }
                        }
                    });


        }
    }

    /**
     * Posts the phone and gateway id and shows every returned order in rcv through
     * LogisticsAllOrdersAdapter, which becomes adapter1 for search. The search bar becomes visible
     * for this view.
     */
    private void loadOrdersApi() {
        noRv.setVisibility(View.GONE);
        title1.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        searchRv.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://store.example/api/orders/getAllOrderDetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String results) {
                        // Only a body containing "200" is parsed; other bodies leave the screen
                        // unchanged.
                        if (results.contains("200")) {
                            idList = new ArrayList<>();
                            urllist = new ArrayList<>();
                            OrderNumberList = new ArrayList<>();
                            priceList = new ArrayList<>();
                            itemCountList = new ArrayList<>();
                            dateList = new ArrayList<>();
                            statusList = new ArrayList<>();
                            trakingStatus = new ArrayList<>();
                            // The static list is cleared and replaced, so the new adapter gets a
                            // new list object.
                            paymentOrderModelArrayList.clear();
                            paymentOrderModelArrayList = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(results);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        PaymentOrderModel paymentOrderModel = new PaymentOrderModel();
                                        // Every field is cast straight to String. A numeric value
                                        // throws, and the catch below ends the whole parse, so no
                                        // adapter is built and "no orders" is shown.
                                        // loadFilteredData accepts Integer values for the same
                                        // fields.
                                        paymentOrderModel.setPriceList((String) obj.get("price"));
                                        paymentOrderModel.setId((String) obj.get("order_id"));
                                        paymentOrderModel.setOrderNumberList((String) obj.get("tracking_no"));
                                        paymentOrderModel.setItemCountList((String) obj.get("items"));
                                        paymentOrderModel.setDateList((String) obj.get("created_at"));
                                        paymentOrderModel.setStatusList(((String) obj.get("status")));
                                        paymentOrderModel.setTrakingStatus((String) obj.get("courier_status"));

                                        paymentOrderModelArrayList.add(paymentOrderModel);
                                        // The adapter is built only after the last item is parsed,
                                        // so it sees the full list.
                                        if (i == jsonArray.length() - 1) {
                                            pb.setVisibility(View.GONE);
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(SwyftHome.this, LinearLayoutManager.VERTICAL, false);
                                            rcv.setLayoutManager(layoutManager);
                                            adapter1 = null;
                                            adapter1 = new LogisticsAllOrdersAdapter(SwyftHome.this, "", 9, paymentOrderModelArrayList,
                                                    new ordersInterface() {
                                                        @Override
                                                        public void details(int position) {
                                                            String IdToSend;
                                                            // Reads the static list at the tapped position to
                                                            // get the order id for OrderDetail.
                                                            PaymentOrderModel payModel = paymentOrderModelArrayList.get(position);
                                                            IdToSend = payModel.getId();
                                                            Intent intent = new Intent(SwyftHome.this, OrderDetail.class);
                                                            intent.putExtra("id", IdToSend);
                                                            startActivity(intent);
                                                        }

                                                        @Override
                                                        public void acceptOrder(String orderId) {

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
                                    // An empty data array also hides the status chips row.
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
                }, new Response.ErrorListener() {
            // Network errors only show a toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(SwyftHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);
                params.put("gateway_id", "9");
                return params;
            }

        };
        final RequestQueue requestQueue = MyApplication.getRequestQueue(SwyftHome.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Selection changes need no handling here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
    }

    /**
     * With nothing selected, the label goes back to "all".
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        tvSp.setText(getResources().getString(R.string.all));
    }

    /**
     * Like loadOrdersApi, but it also sends a status value, so the server returns only orders in
     * that state, and each field may come back as text or as an Integer.
     */
    private void loadFilteredData(String value) {
        rcv.setAdapter(null);
        noRv.setVisibility(View.GONE);
        title1.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://store.example/api/orders/leopard_order_statuses/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String results) {
                        if (results.contains("200")) {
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
                                JSONObject jsonObject = new JSONObject(results);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        PaymentOrderModel paymentOrderModel = new PaymentOrderModel();
                                        // Each field is read as a String first. A number makes the
                                        // cast throw, and the fallback turns it into text; a price
                                        // of 250 becomes "250".
                                        try {
                                            paymentOrderModel.setPriceList((String) obj.get("price"));
                                        } catch (Exception e) {
                                            paymentOrderModel.setPriceList(String.valueOf((Integer) obj.get("price")));

                                        }
                                        try {
                                            paymentOrderModel.setId((String) obj.get("order_id"));
                                        } catch (Exception e) {
                                            paymentOrderModel.setId(String.valueOf((Integer) obj.get("order_id")));

                                        }
                                        try {
                                            paymentOrderModel.setOrderNumberList((String) obj.get("tracking_no"));
                                        } catch (Exception e) {
                                            paymentOrderModel.setOrderNumberList(String.valueOf((Integer) obj.get("tracking_no")));
                                        }
                                        try {
                                            paymentOrderModel.setItemCountList((String) obj.get("items"));

                                        } catch (Exception e) {
                                            paymentOrderModel.setItemCountList(String.valueOf((Integer) obj.get("items")));

                                        }
                                        try {
                                            paymentOrderModel.setDateList((String) obj.get("created_at"));

                                        } catch (Exception e) {
                                            paymentOrderModel.setDateList(String.valueOf((Integer) obj.get("created_at")));

                                        }
                                        try {
                                            paymentOrderModel.setStatusList(((String) obj.get("status")));

                                        } catch (Exception e) {
                                            paymentOrderModel.setStatusList(String.valueOf((Integer) obj.get("status")));

                                        }       try {
                                            paymentOrderModel.setTrakingStatus((String) obj.get("courier_status"));

                                        } catch (Exception e) {
                                            paymentOrderModel.setTrakingStatus(String.valueOf((Integer) obj.get("courier_status")));

                                        }

                                        paymentOrderModelArrayList.add(paymentOrderModel);
                                        // Same pattern as loadOrdersApi: one adapter built at the
                                        // last item, which also becomes adapter1 for search.
                                        if (i == jsonArray.length() - 1) {
                                            pb.setVisibility(View.GONE);
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(SwyftHome.this, LinearLayoutManager.VERTICAL, false);
                                            rcv.setLayoutManager(layoutManager);
                                            adapter1 = null;
                                            adapter1 = new LogisticsAllOrdersAdapter(SwyftHome.this, "", 9, paymentOrderModelArrayList,
                                                    new ordersInterface() {
                                                        @Override
                                                        public void details(int position) {
                                                            String IdToSend;

                                                            PaymentOrderModel payModel = paymentOrderModelArrayList.get(position);
                                                            IdToSend = payModel.getId();
                                                            Intent intent = new Intent(SwyftHome.this, OrderDetail.class);
                                                            intent.putExtra("id", IdToSend);
                                                            startActivity(intent);
                                                        }

                                                        @Override
                                                        public void acceptOrder(String orderId) {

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
                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(getResources().getString(R.string.no_order_found));
                            pb.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(SwyftHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // status holds the exact text passed by the caller, for example "Delivered".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);
                params.put("gateway_id", "9");
                params.put("status", value);
                return params;
            }

        };
        final RequestQueue requestQueue = MyApplication.getRequestQueue(SwyftHome.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Maps a filter index to the status text the API expects and to a spinner label. Index 6 and
     * any value above 7 match no branch and change nothing.
     */
    public void filter(int item) {
        // Index 0 goes through loadData, which reloads the full list only when the Firestore
        // status is "1".
        if (item == 0) {
            filter = "All";
            loadData();
            txSpinnerText.setText(R.string.All);
        } else if (item == 1) {
            filter = "this";
            loadFilteredData("Awaiting Pickup");
            txSpinnerText.setText(R.string.awaiting_pickup);

        } else if (item == 2) {
            loadFilteredData("Picked up");
            txSpinnerText.setText(R.string.picked_up_);

        } else if (item == 3) {
            loadFilteredData("Dispatched");
            txSpinnerText.setText(R.string.dispatched_);

        } else if (item == 4) {
            loadFilteredData("Return In Progress");
            txSpinnerText.setText(R.string.return_in_progress);

        } else if (item == 5) {
            loadFilteredData("Returned to Vendor");
            txSpinnerText.setText(R.string.returned_to_vendor);

        } else if (item == 7) {
            loadFilteredData("Delivered");
            txSpinnerText.setText(R.string.delivered_);

        }
    }
}

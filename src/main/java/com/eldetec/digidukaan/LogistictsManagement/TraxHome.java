/*
 * Runs the shipping screen for one business, which is keyed by the phone number saved at login.
 * From here the shipper can register for pickup, browse booked orders, choose packets for a load
 * sheet and open earlier load sheets. onCreate only binds views and wires listeners. onResume
 * starts the first load through loadData, which reads trax_status from preferences and Firestore
 * and then shows either the registration panel or the order list. Order lists come from server
 * POSTs (loadOrdersApi, loadFilteredData) or from Firestore reads (loadOrdersData, loadSheets).
 * Views are switched mostly by performClick on other buttons, so the listeners chain into one
 * another.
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
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.TraxFilter;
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
 * loadLanguage, isOnline and logFirebaseEvent are called here without being defined in this class,
 * so they come from the superclass chain. All Volley and Firestore callbacks used below run on the
 * main thread. That lets them touch views directly, but they all write the same rcv, pb and noRv,
 * so the screen shows whichever request finished last.
 */
public class TraxHome extends ParentClass implements AdapterView.OnItemSelectedListener {
    LinearLayout linearAddress, linearNumber, linearEmail, linearTitle, linearBank, linearIban, linearFront, linearBack, linearOwnerName, linearAddDetails, linearBInfo;
    Spinner sp;
    RelativeLayout noRv, topBar, rvCnic, rvEmail,RemarksRv,applyForLogistisRv,rvSp,searchRv;
    /**
     * Gate flags for the registration panel. isAgreedToTerms follows the checkbox.
     * isBankDetailExists and isCnicDetailsExists are re-read from preferences in both onResume and
     * loadData. isBankingVerified and isBusinessInfoComplete decide whether tapping the bank or
     * business rows opens an editor.
     */
    boolean isAgreedToTerms, isAddressFound, isEmailFound, isBusinessInfoComplete, isOwnerNameFound, isBankingVerified, isEmailVerified, isCNICverified, isCnicDetailsExists, isBankDetailExists;
    TextView termsand, call, tvNo, tvSp,tvEmailMissing, tvAddress, tvEmail, tvPhone, tvNameNotFound, tvOwnerName, tvBankName, tvIban, tvAccountNumber, tvAccountT, tvBusinessName, tvAddressMissing, tvBankingStatus, tvBusinessStatus, tvCnicStatus, tvStatus;
    ImageView keyEnd,imFront, imBack, imgStatus;
    Button moreBtn, apply,bookApacket;
    CheckBox checkbox;
    RecyclerView rcv;
    LoadSheetSelectionAdapter loadSheetSelectionAdapter;
    LogisticsAllOrdersAdapter adapter1;
    /**
     * Set to true by changeUpdateStatus, which is public so outside code can report that an email
     * verification request went out.
     */
    public boolean isEmailVerificationRequestSent = false;
    Button rateCard;
    /**
     * Status labels sent as the status parameter by loadFilteredData; filter chooses them by
     * index. For example, filter position 3 sends items[4], "Assign to Courier". Index 10 is
     * "Delivered", but the Delivered button sends that literal itself. filter never passes indices
     * 0, 3, 8, 9 or 10.
     */
    String[] items;
    /**
     * status holds trax_status, first from preferences and then from the Business document.
     * address is filled by loadData and then stripped and sent by applyForLogistics, so loadData
     * must run before a registration request.
     */
    String status, email, genLoadSheetAPI, filter, address, logisticsStatus, city, frontUrl, backUrl, accountName, accountNumber, bankName, bankname, accountTitle, accountIban, businessNam, phone, stOwnerName, remarks;
    RelativeLayout addBdetails, rvAddres, rvBUpdate, detailsBar;
    /**
     * These status buttons are bound to layout ids with different names, for example Dispatched to
     * R.id.ArrivedatOrigin and Missroute to R.id.DeliveryUnsuccessful. Of these buttons, onCreate
     * attaches listeners only to All and Delivered.
     */
    Button All, PickupRequestSent, Dispatched, ArrivedatStation, AssigntoCourier, Pending, Missroute, BeingReturn, Delivered;
    Dialog dialogLoad;
    /**
     * isRequestUnderProcess keeps a second tap on the generate button from sending another load
     * sheet request. Both Volley listeners of that request set it back to false.
     */
    boolean isRequestUnderProcess = false , isInfoVisible;
    ArrayList<String> col = new ArrayList<>();
    /**
     * loadList holds the load sheets shown by LoadSheetsAdapter. loadDetailList holds the tracking
     * and order number rows of one sheet; it is rebuilt for each sheet and again when a sheet's
     * details dialog opens.
     */
    ArrayList<loadSheetModels> loadList = new ArrayList<>();
    ArrayList<loadSheetTrModel> loadDetailList = new ArrayList<>();
    /**
     * The order_detail array of the sheet being processed. loadSheets and its details callback
     * both reassign it, so it only holds the sheet handled most recently.
     */
    List<HashMap> order_detail = new ArrayList<>();
    LoadSheetsAdapter loadSheetsAdapter;
    ImageButton back,cancel,more;
    TextView title1,rate_card;
    ProgressDialog progressDialog;
    Button btnAll,btnGenerate;
    /**
     * Static, so the list outlives this activity. Each successful loadOrdersApi or
     * loadFilteredData clears it and then replaces it. The details callbacks of adapter1 index
     * into it by adapter position.
     */
    public static ArrayList<PaymentOrderModel> paymentOrderModelArrayList = new ArrayList<>();
    ArrayList<orders> orders = new ArrayList<>();
    /**
     * Set by updateStatus once a registration succeeds. topBar then opens the remarks panel
     * instead of the apply panel, even while status is still empty.
     */
    boolean isRequestSent = false;
    boolean isRefreshRequired = false;
    /**
     * Set to true when the stored trax_status is "2". The call button then opens the dialer
     * instead of going back to the dashboard's orders tab.
     */
    boolean isCallVisible = false;
    EditText  search;
    Button btnRateCard1;
    /**
     * Parallel lists filled by loadOrdersData and (partly) reset by the API loaders. Index i in
     * every list describes the same order, and the adapters look entries up by position, so they
     * must be refilled together and in the same order.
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
     * One GenLoadSheetModel per packet found by loadOrdersData, each starting unchecked. The same
     * list goes to LoadSheetSelectionAdapter, and sendGenerateLoadSheetRequest later sends the
     * entries whose checked flag is set.
     */
    ArrayList<GenLoadSheetModel> generateList = new ArrayList<>();
    HorizontalScrollView Hsv;
    ProgressBar pb;
    int position = 0;
    FirebaseFirestore db;
    TextView txtRemarks,txSpinnerText;
    EmailVerificationBottomSheet EmailBottomSheet;
    /**
     * The login phone number. It is the Business document id in every Firestore path here and the
     * phone parameter in every POST.
     */
    String number;
    /**
     * The generate load sheet button is also static, so it can be reached without a TraxHome
     * reference. onResume points it at this screen's button, and onDestroy clears it.
     */
    public static Button btnGenerateLoad;
    /**
     * One-shot static flag. When it is true at onResume, the screen opens on the manage booked
     * packets list instead of running loadData, and the flag is cleared again. The see load sheets
     * button of the generate dialog also clears it.
     */
    public static boolean isLoadSheet = false;

    @Override
  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because every Firestore path and request built later in this activity depends
        // on it.
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        loadLanguage();
        setContentView(R.layout.activity_trax_home);
        topBar = findViewById(R.id.topBar);
        keyEnd = findViewById(R.id.img1);
        rvCnic = findViewById(R.id.rvCnic);
        tvSp = findViewById(R.id.tvSp);
        searchRv = findViewById(R.id.searchRv);
        rvSp = findViewById(R.id.spRv);
        cancel  = findViewById(R.id.cancel);
        search = findViewById(R.id.search);


        // Opens the TraxFilter bottom sheet with this activity as its host. filter(int) below is
        // public and turns a chosen position into a status list.
        rvSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TraxFilter(TraxHome.this).show(getSupportFragmentManager(),"TraxFilter");
            }
        });
        txSpinnerText = findViewById(R.id.txSpinnerText);

        // Stored in the static field so the button can be reached from outside; onResume assigns
        // it again each time the screen returns.
        btnGenerateLoad = findViewById(R.id.btnGen);
        tvNo = findViewById(R.id.noO);
        rate_card = findViewById(R.id.rate_card);
        pb = findViewById(R.id.pb);
        // Forwards to rateCard. rateCard is only looked up further down in onCreate, and this
        // works because no click can arrive before onCreate returns.
        rate_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateCard.performClick();
            }
        });
        bookApacket = findViewById(R.id.bookApacket);

        // Starts the packet booking screen with gID "5", the same extra that the book item of the
        // more menu sends.
        bookApacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TraxHome.this,generic_book_a_packet.class);
                intent.putExtra("gID","5");
                startActivity(intent);
            }
        });

        // Both branches pass the query to searchFunc, including an empty one, so clearing the box
        // also resets the filter. Only the visibility of the cancel button differs. searchFunc
        // filters adapter1 alone, so typing has no effect on the load sheet or packet selection
        // lists.
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
                if (query != null && query.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                    searchFunc(query);
                }else{
                    cancel.setVisibility(View.GONE);
                    searchFunc(query);
                }
            }


            public void afterTextChanged(Editable s) {

            }
        });
        // Hides the keyboard and clears the text. setText("") fires onTextChanged, which already
        // calls searchFunc(""), so the explicit call afterwards filters a second time with the
        // same empty query. onResume uses performClick on this button to reset the search whenever
        // the screen returns.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                search.setText("");
                searchFunc("");
                cancel.setVisibility(View.GONE);
            }
        });

        // Labels are matched by position, not by button, so reordering this array changes what
        // filter sends to the server.
        items = new String[]{"All", "Pickup Request Sent", "Dispatched", "Arrived at Station", "Assign to Courier",
                "Pending", "Missroute", "Being Return", "Returned to shipper", "Refused", "Delivered" };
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

        // All reloads the full server list through loadOrdersApi instead of sending an "All"
        // status. It does not change the styling of the status buttons.
        All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrdersApi();
            }
        });
        // Sends the literal "Delivered" to loadFilteredData, colours this button orange with white
        // text, and resets the other eight status buttons to the gray look.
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
                All.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                All.setTextColor(Color.parseColor("#808080"));

            }
        });

        // Ignores taps while a generate request is in flight; the flag is cleared in the response
        // and error listeners of sendGenerateLoadSheetRequest.
        btnGenerateLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRequestUnderProcess == false) {
                    isRequestUnderProcess = true;
                    sendGenerateLoadSheetRequest();
                }
            }
        });
        termsand =findViewById(R.id.termsand);
        noRv = findViewById(R.id.no);
        applyForLogistisRv = findViewById(R.id.applyForLogistisRv);
        apply = findViewById(R.id.apply);
        moreBtn = findViewById(R.id.moreBtn);
        back = findViewById(R.id.back);
        title1= findViewById(R.id.title1);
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
        // The more button simply forwards to bookApacket, so both open the booking screen.
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookApacket.performClick();
            }
        });
        btnRateCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateCard.performClick();
            }
        });
            // Each menu item first resets the shared views (title, empty-state panel, search row,
            // status strip, generate button), because every list reuses the single rcv and noRv.
            // It then starts the matching load. The loads are asynchronous and decide visibility
            // again once their data arrives.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(TraxHome.this, more);
                    popupMenu.inflate(R.menu.menu_book_packet);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                // Goes through btnAll, which restyles the two tabs and calls
                                // loadOrdersApi. noRv is hidden again afterwards, but the request
                                // has not returned yet at that point.
                                case R.id.all:
                                    rcv.setAdapter(null);
                                    btnAll.performClick();
                                    noRv.setVisibility(View.GONE);
                                    bookApacket.setVisibility(View.VISIBLE);
                                    btnGenerateLoad.setVisibility(View.GONE);
                                    title1.setVisibility(View.VISIBLE);
                                    noRv.setVisibility(View.GONE);
                                    title1.setText(getResources().getString(R.string.orders_booked_with_leopards));
                                    return true;
                                // btnGenerate ends in loadOrdersData, which lists booked packets
                                // with check boxes for building a load sheet. The search row is
                                // hidden because searchFunc only filters adapter1.
                                case R.id.manage:
                                    btnGenerateLoad.setVisibility(View.GONE);
                                    searchRv.setVisibility(View.GONE);
                                    Hsv.setVisibility(View.GONE);
                                    rcv.setAdapter(null);
                                    bookApacket.setVisibility(View.GONE);
                                    noRv.setVisibility(View.GONE);
                                    title1.setVisibility(View.VISIBLE);
                                    title1.setText(getResources().getString(R.string.manage_booked_packets));
                                    btnGenerate.performClick();
                                    noRv.setVisibility(View.GONE);
                                    return true;
                                case R.id.book:
                                    btnGenerateLoad.setVisibility(View.GONE);
                                    searchRv.setVisibility(View.GONE);
                                    Hsv.setVisibility(View.GONE);
                                    noRv.setVisibility(View.GONE);
                                    Intent intent = new Intent(TraxHome.this, generic_book_a_packet.class);
                                    intent.putExtra("gID","5");
                                    startActivity(intent);
                                    return true;
                                // Clears the current list before loadSheets fetches the saved load
                                // sheets from Firestore.
                                case R.id.load:
                                    Hsv.setVisibility(View.GONE);
                                    rcv.setAdapter(null);
                                    noRv.setVisibility(View.GONE);
                                    bookApacket.setVisibility(View.GONE);
                                    title1.setVisibility(View.VISIBLE);
                                    title1.setText(getResources().getString(R.string.load_sheets));
                                    searchRv.setVisibility(View.GONE);
                                    btnGenerateLoad.setVisibility(View.GONE);
                                    loadSheets();
                                    return true;
                                // Goes through the chain rate_card, then rateCard, which logs a
                                // Firebase event and opens LogisticRates.
                                case R.id.rate:
                                    noRv.setVisibility(View.GONE);
                                    btnGenerateLoad.setVisibility(View.GONE);
                                    searchRv.setVisibility(View.GONE);
                                    Hsv.setVisibility(View.GONE);
                                    rate_card.performClick();
                                    noRv.setVisibility(View.GONE);

                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popupMenu.show();
                }
            });
        // Highlights this tab and dims btnAll. It hides rcv behind the progress bar until
        // loadOrdersData shows it again. The generate dialog's close button and onResume (when
        // isLoadSheet is true) also use performClick on this button.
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
        // Highlights this tab, dims btnGenerate, shows the booking button and reloads the full
        // order list through loadOrdersApi.
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookApacket.setVisibility(View.VISIBLE);
                btnAll.setBackground(getResources().getDrawable(R.drawable.orange_round_button));
                btnAll.setTextColor(Color.parseColor("#ffffff"));
                btnGenerate.setBackground(getResources().getDrawable(R.drawable.roundedcornergray));
                btnGenerate.setTextColor(Color.parseColor("#808080"));
                rcv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                loadOrdersApi();
            }
        });

        // The layout manager set here is replaced by each loader that builds an adapter.
        rcv = findViewById(R.id.rcv);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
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
        // The terms checkbox alone sets whether apply can be pressed. loadData later calls
        // setChecked from isAgreedToTerms, which fires this listener again only if the checked
        // state changes.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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
            }
        });
         termsand.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shopserver.example/terms-of-services"));
            startActivity(intent);

             }
           });
        // isCallVisible is set only when the stored status is "2". In that case the button dials
        // the support number; otherwise it opens Dashboard with id "orders".
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               if(isCallVisible){
                   Intent intent = new Intent(Intent.ACTION_DIAL);
                   intent.setData(Uri.parse("tel:+920000000000"));
                   startActivity(intent);
               }else{
                   Intent intent = new Intent(TraxHome.this, Dashboard.class);
                   intent.putExtra("id","orders");
                   startActivity(intent);
               }

            }
        });
        rvCnic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBdetails.performClick();
            }
        });
        // Acts only while banking is not verified. It opens SeeBankDetails when bank details
        // already exist and BankDetails otherwise. onResume re-reads the bank and CNIC preferences
        // when the user comes back.
        addBdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBankingVerified == false) {
                    if (isBankDetailExists == true) {
                        Intent intent = new Intent(TraxHome.this, SeeBankDetails.class);
                        startActivity(intent);
                        isRefreshRequired = true;
                    } else {
                        Intent intent = new Intent(TraxHome.this, BankDetails.class);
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

        // Forwards to rvBUpdate, which opens editBusiness only while the business info is
        // incomplete.
        linearBInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              rvBUpdate.performClick();
            }
        });
        // Must be set before onResume runs, because loadData reads the Business document through
        // db.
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
        rvBUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBusinessInfoComplete == false) {
                    Intent intent = new Intent(TraxHome.this, editBusiness.class);
                    startActivity(intent);
                    isRefreshRequired = true;
                }
            }
        });
        imBack = findViewById(R.id.imBack);
        imFront = findViewById(R.id.imFront);
        // Logs a "Rate Card" event for this phone number and then opens LogisticRates.
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logFirebaseEvent("Rate Card", number);

                 String Special = Dashboard.get_PREF_Special(TraxHome.this);
                    if (Special != null && Special.contains("true")) {
                    Intent intent = new Intent(TraxHome.this, LogisticRates.class);
                    startActivity(intent);
                    }  else {
                    Intent intent = new Intent(TraxHome.this, LogisticRates.class);
                    startActivity(intent);
                    }
            }
        });

        // Works only when online. If the bank flag is false, the DataExistsOnServer preference
        // containing "true" also counts as having bank details. Registration starts only with bank
        // details and agreed terms. The progressDialog field is created before applyForLogistics
        // because its callbacks dismiss that same field. Without bank details the bank form opens;
        // with bank details but no agreement nothing happens.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    if (isBankDetailExists == false) {
                        String userExists = Dashboard.getPREF_DataExistsOnServer(TraxHome.this);
                        if (userExists.contains("true")) {
                            isBankDetailExists = true;
                        }
                    }
                    if (isBankDetailExists == true && isAgreedToTerms == true) {
                        progressDialog = new ProgressDialog(TraxHome.this);
                        progressDialog.setMessage(getResources().getString(R.string.loading));
                        progressDialog.setTitle(R.string.please_wait);
                        progressDialog.show();
                        applyForLogistics();
                    } else {
                        if (isBankDetailExists == false) {
                            Intent intent = new Intent(TraxHome.this, BankDetails.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(TraxHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        // With no registration sent and an empty status, shows the apply panel and hides the more
        // menu. In every other case shows the remarks panel and the more menu. The arrow is turned
        // to 180 degrees here, and onResume turns it back to 0.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRequestSent) {
                    if (status == null || status.length() <= 0) {
                        applyForLogistisRv.setVisibility(View.VISIBLE);
                        more.setVisibility(View.GONE);
                        isInfoVisible = true;
                        keyEnd.setRotation(180);
                    }else{

                        keyEnd.setRotation(180);
                        RemarksRv.setVisibility(View.VISIBLE);
                        more.setVisibility(View.VISIBLE);

                    }
                }else{
                    keyEnd.setRotation(180);
                    RemarksRv.setVisibility(View.VISIBLE);
                    more.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens the email verification sheet only while the email is unverified, passing the
        // current bank and CNIC flags into it.
        tvEmailMissing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEmailVerified) {
                    EmailBottomSheet = new EmailVerificationBottomSheet(TraxHome.this, isBankDetailExists, isCnicDetailsExists);
                    EmailBottomSheet.show(getSupportFragmentManager(), "EmailVerificationBottomSheet");
                }
            }
        });

        detailsBar = findViewById(R.id.detailsRv);
        // Forwards to addBdetails, so it follows the same bank-detail rules.
        linearAddDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBdetails.performClick();
            }

        });

        getIntent();

    }
    /**
     * Does nothing until loadOrdersApi or loadFilteredData has created adapter1; after that it
     * applies the query to that adapter's filter.
     */
    private void searchFunc(String query) {
        if(adapter1 != null){
            adapter1.getFilter().filter(query);
        }
    }
    /**
     * Lists the business's saved load sheets from Firestore, newest created_at first. Only
     * documents whose gateway_id contains "5" and that have an order_detail array become rows.
     * Tapping a row opens a dialog with its tracking and order numbers and a download link. An
     * empty collection, no matching sheet or a failed query all show the noload message.
     */
    private void loadSheets() {
        rcv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        // The list is emptied and then replaced, so the new adapter never shares a list with an
        // older one.
        loadList.clear();
        loadList = new ArrayList<>();
        db.collection("Business/" + number + "/load_sheet/")
                .orderBy("created_at", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<String> list = new ArrayList<String>();
                            HashMap<String, Object> order = new HashMap<>();
                            List<HashMap> order_list = new ArrayList<>();
                            // list and order_list are filled together, so the same index points to
                            // a document's id and to its data.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                list.add(document.getId());
                                order_list.add((HashMap) document.getData());
                            }
                            if (order_list.size() > 0) {
                                for (int i = 0; i < order_list.size(); i++) {
                                    // This is a substring test, so the check is whether gateway_id
                                    // contains "5" rather than whether it equals "5".
                                    if (order_list.get(i).containsKey("gateway_id")) {
                                        String gatewayId = (String) order_list.get(i).get("gateway_id");
                                        if (gatewayId != null && gatewayId.contains("5")) {
                                            String sheetNumber = null;
                                            // load_sheet_id may be stored as a string or as a
                                            // number. If it is the number 42, the String cast
                                            // throws ClassCastException, the catch casts it to
                                            // long instead, and sheetNumber becomes "42".
                                            try {
                                                sheetNumber = (String) order_list.get(i).get("load_sheet_id");
                                            } catch (Exception e) {
                                                long sheetNumberL = (long) order_list.get(i).get("load_sheet_id");
                                                sheetNumber = String.valueOf(sheetNumberL);
                                            }
                                            String url = (String) order_list.get(i).get("pdf_link");
                                            String date = (String) order_list.get(i).get("created_at");
                                            loadSheetModels loadSheetModels = new loadSheetModels();
                                            loadSheetModels.setcNumber(sheetNumber);
                                            loadSheetModels.setDate(date);
                                            loadSheetModels.setUrl(url);
                                            // mainPosition is the index in order_list, not in
                                            // loadList. The details callback uses it to find the
                                            // source document again after non-matching documents
                                            // were skipped.
                                            loadSheetModels.setMainPosition(i);
                                            order_detail = (List<HashMap>) order_list.get(i).get("order_detail");
                                            // A sheet without an order_detail array is never added
                                            // to loadList, so it gets no row at all.
                                            if (order_detail != null) {
                                                for (int j = 0; j < order_detail.size(); j++) {
                                                    loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();
                                                    loadSheetTrModel.setTrackingNumber((String) order_detail.get(j).get("tracking_number"));
                                                    loadSheetTrModel.setOrderNumber((String) order_detail.get(j).get("order_number"));
                                                    loadDetailList.add(loadSheetTrModel);
                                                }
                                                loadSheetModels.setDetailList(loadDetailList);
                                                loadList.add(loadSheetModels);
                                                loadDetailList.clear();
                                                loadDetailList = new ArrayList<>();
                                            }
                                        }
                                    }
                                    // Runs once, on the last document, after loadList is complete.
                                    // For example, with three documents where only index 2
                                    // matches, loadList holds one sheet and the adapter is built
                                    // when i is 2. If nothing matched, the noload message is shown
                                    // instead.
                                    if (i == order_list.size() - 1) {
                                        if (loadList != null && loadList.size() > 0) {
                                            loadSheetsAdapter = new LoadSheetsAdapter(TraxHome.this, loadList, new ordersInterface() {
                                                @Override
                                                public void details(int position) {
                                                    // Rebuilds the detail rows from the captured
                                                    // order_list. For example, a tap on row 0 whose
                                                    // mainPosition is 2 reads order_detail from the
                                                    // third document. A sheet whose order_detail is now
                                                    // null opens no dialog.
                                                    int mainPosition = loadList.get(position).getMainPosition();
                                                    order_detail = null;
                                                    loadDetailList = new ArrayList<>();
                                                    order_detail = (List<HashMap>) order_list.get(mainPosition).get("order_detail");
                                                    if (order_detail != null) {
                                                        for (int j = 0; j < order_detail.size(); j++) {
                                                            loadSheetTrModel loadSheetTrModel = new loadSheetTrModel();
                                                            loadSheetTrModel.setTrackingNumber((String) order_detail.get(j).get("tracking_number"));
                                                            loadSheetTrModel.setOrderNumber((String) order_detail.get(j).get("order_number"));
                                                            loadDetailList.add(loadSheetTrModel);
                                                        }
                                                        dialogLoad = new Dialog(TraxHome.this);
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
                                                                String url = loadList.get(position).getUrl();
                                                                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                                                                    Toast.makeText(TraxHome.this,
                                                                            "Invalid Url", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Uri uriUrl = Uri.parse(url);
                                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                                                                    startActivity(intent);
                                                                }
                                                            }
                                                        });
                                                        // This local rcv belongs to the dialog's layout and
                                                        // hides the activity's field of the same name inside
                                                        // this block.
                                                        RecyclerView rcv = dialogLoad.findViewById(R.id.rcv);
                                                        rcv.setLayoutManager(new LinearLayoutManager(TraxHome.this, LinearLayoutManager.VERTICAL, false));
                                                        rcv.setAdapter(new OrderListAdapter(TraxHome.this, loadDetailList));
                                                        dialogLoad.show();
                                                    }
                                                }

                                                @Override
                                                public void acceptOrder(String orderNumber) {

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
                                // Reached when the query returned no documents at all.
                                pb.setVisibility(View.GONE);
                                noRv.setVisibility(View.VISIBLE);
                                tvNo.setText(R.string.noload);
                            }
                        } else {
                            // A failed query shows the same message as an empty one.
                            pb.setVisibility(View.GONE);
                            noRv.setVisibility(View.VISIBLE);
                            tvNo.setText(R.string.noload);
                        }
                    }
                });
    }
    /**
     * Sends the packets checked in generateList to the server, which creates a load sheet, and
     * shows a blocking progress dialog meanwhile. The arrays of order and tracking numbers are
     * filled before the request is built, and getParams reads them when Volley builds the body. On
     * success, a dialog lets the user jump to the load sheet list or go back to the packet list.
     */
    private void sendGenerateLoadSheetRequest() {
        genLoadSheetAPI = "";
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.loading);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        ArrayList<String> orderNumber = new ArrayList<>();
        ArrayList<String> trackingNumber = new ArrayList<>();
        JSONArray orderArray = new JSONArray();
        JSONArray trackingArray = new JSONArray();
        // Only checked entries are sent. The order id here is the Firestore document id that
        // loadOrdersData stored, not the order_id field. With nothing checked, the request still
        // goes out with only phone, gateway_id and source.
        for (int i = 0; i < generateList.size(); i++) {
            if (generateList.get(i).isChecked() == true) {
                String orderId = generateList.get(i).getOrderId();
                String trackingId = generateList.get(i).getTrackingID();
                orderArray.put(orderId);
                trackingArray.put(trackingId);
                orderNumber.add(orderId);
                trackingNumber.add(trackingId);

                orders orders1 = new orders();
                orders1.setOrder_number(orderId);
                orders1.setTracking_number(trackingId);
                orders.add(orders1);
            }
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shopserver.example/api/trax/generate_load_sheet",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clears the guard and dismisses both progress indicators before looking
                        // at the body, so the button can be used again whatever the result.
                        isRequestUnderProcess = false;
                        pb.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        // Any body that contains the text "200" counts as success; any other body
                        // is shown as is in a long toast.
                        if (response.contains("200")) {
                            btnGenerateLoad.setVisibility(View.GONE);
                            // Hides the button and restores its default label, so the next packet
                            // selection starts without it.
                            btnGenerateLoad.setText(getResources().getString(R.string.gloadSheet));

                            Dialog dialog = new Dialog(TraxHome.this);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.new_dialog_order);
                            dialog.setCancelable(false);
                            Button details = dialog.findViewById(R.id.details);
                            details.setText(R.string.seloadsheets);

                            // Switches the screen to the load sheet list, clears isLoadSheet so
                            // the next onResume does not return to the packet view, and fetches
                            // the sheets.
                            details.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    searchRv.setVisibility(View.GONE);
                                    Hsv.setVisibility(View.GONE);
                                    rcv.setAdapter(null);
                                    title1.setVisibility(View.VISIBLE);
                                    noRv.setVisibility(View.GONE);
                                    title1.setText(getResources().getString(R.string.load_sheets));
                                    bookApacket.setVisibility(View.GONE);
                                    dialog.dismiss();
                                    isLoadSheet = false;
                                    loadSheets();
                                }
                            });
                            dialog.show();
                            ImageButton close = dialog.findViewById(R.id.close);
                            TextView tv = dialog.findViewById(R.id.tv);
                            tv.setText(R.string.lsheetgenerated);
                            // Closing reloads the packet selection list through btnGenerate, so
                            // the packets just sent are read again from Firestore.
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    btnGenerate.performClick();
                                }
                            });
                        } else {
                            Toast.makeText(TraxHome.this, "" + response.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and timeout failures clear the guard too and show Volley's message.
                try {
                    isRequestUnderProcess = false;
                    progressDialog.dismiss();
                    Toast.makeText(TraxHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", "5");
                for (int i = 0; i < orderNumber.size(); i++) {
                    params.put("orders[" + i + "]", orderNumber.get(i));
                }
                for (int i = 0; i < trackingNumber.size(); i++) {
                    params.put("tracking_numbers[" + i + "]", trackingNumber.get(i));
                }
                params.put("source", "android");
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(TraxHome.this);
        // A 150000 ms timeout with 0 retries means one attempt that may wait up to 150 seconds, so
        // a slow server is never sent the same load sheet twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Marks the shipper as activated. The local trax_status preference is set to "1", and the more
     * menu shown, only once the Firestore update of trax_status and trax_shipper_id on the
     * Business document succeeds; a failed update is shown in a toast.
     */
    public void updateStatus(String id) {
        // The views switch to the activated state right away, before Firestore answers.
        // isRequestSent makes a later topBar tap open the remarks panel instead of the apply
        // panel.
        isRequestSent = true;
        tvStatus.setText(R.string.activated1);
        imgStatus.setVisibility(View.GONE);
        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
        applyForLogistisRv.setVisibility(View.GONE);
        detailsBar.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        // Both fields go to the Business document in one update, so the status and the shipper id
        // change together.
        map.put("trax_status", "1");
        map.put("trax_shipper_id", id);
        db.document("Business/" + number)
                .update(map).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Dashboard.setPREF_trax_status(TraxHome.this, "1");
                more.setVisibility(View.VISIBLE);
                tvStatus.setText("(Activated)");
                tvStatus.setVisibility(View.VISIBLE);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(TraxHome.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static button only if it still points at this activity's view. If another
        // TraxHome instance has already stored its own button in onResume, that reference stays.
        if (btnGenerateLoad == findViewById(R.id.btnGen)) {
            btnGenerateLoad = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Restores the static button and the arrow first, then re-reads the bank and CNIC flags so
        // changes made in the bank and CNIC screens take effect here.
        loadLanguage();
        btnGenerateLoad = findViewById(R.id.btnGen);
        keyEnd.setRotation(0);
        String bankInfoExists = Dashboard.getPREF_BankInfoExists(this);
        String cnicInfoExists = Dashboard.getPREF_CnicInfoAdded(TraxHome.this);
        if (cnicInfoExists.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;
        }
        if (bankInfoExists.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }
        // The isLoadSheet flag is used only once: it is cleared here and the screen opens on the
        // manage booked packets list through btnGenerate.
        if(isLoadSheet){
            noRv.setVisibility(View.GONE);
            isLoadSheet = false;
            bookApacket.setVisibility(View.GONE);

            searchRv.setVisibility(View.GONE);
            searchRv.setVisibility(View.GONE);
            Hsv.setVisibility(View.GONE);
            rcv.setAdapter(null);
            noRv.setVisibility(View.GONE);
            title1.setVisibility(View.VISIBLE);
            title1.setText(getResources().getString(R.string.manage_booked_packets));
            btnGenerate.performClick();

        }else {
            // Normal return: reruns the status check and order load in loadData, clears the list
            // and the search box, and closes any load sheet details dialog left open.
            loadData();
            rcv.setAdapter(null);
            title1.setText(getResources().getString(R.string.orders_booked_with_trax));
            noRv.setVisibility(View.GONE);
            cancel.performClick();
            if(dialogLoad != null){
                dialogLoad.cancel();
            }

        }
        super.onResume();
    }



    /**
     * Registers the business as a pickup shipper with its stored address and city. The response's
     * status field decides the result. "0" means the shipper already exists and "1" means it was
     * created; both store the returned trax_shipper_id through updateStatus. "2" reports a
     * failure. progressDialog must already be showing, because every path dismisses it.
     */
    private void applyForLogistics() {
        city = Dashboard.getPREF_City(TraxHome.this);
        // Removes the characters - + . ^ : , and ' from the address before sending it. For
        // example, "Shop 4, Main Rd." becomes "Shop 4 Main Rd".
        address =  address.replaceAll("[-+.^:,']","");
        if (isOnline()) {
            // Replaces the main thread's StrictMode policy with one that permits everything, for
            // the rest of the process.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    " https://shopserver.example/api/trax/add_pickup_address",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Only a body containing "200" is parsed. The status values are tested
                            // in order with contains, "0" first, then "1", then "2", so the first
                            // matching branch wins.
                            if (response.contains("200")) {
                                logFirebaseEvent("Shipper Created", number);
                                progressDialog.dismiss();
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    String status = obj.getString("status");
                                    if (status.contains("0")) {
                                        JSONObject objData = obj.getJSONObject("data");
                                        String id = objData.getString("trax_shipper_id");
                                        Toast.makeText(TraxHome.this, "Shipper already exists", Toast.LENGTH_SHORT).show();
                                        updateStatus(id);
                                        logisticsStatus = "1";
                                        progressDialog.dismiss();
                                    } else if (status.contains("1")) {
                                        JSONObject objData = obj.getJSONObject("data");
                                        String id = objData.getString("trax_shipper_id");
                                        Toast.makeText(TraxHome.this, "Shipper Created successfully", Toast.LENGTH_SHORT).show();
                                        logisticsStatus = "1";
                                        updateStatus(id);
                                        progressDialog.dismiss();
                                        more.setVisibility(View.VISIBLE);

                                        loadOrdersApi();
                                    } else if (status.contains("2")) {
                                        logisticsStatus = "2";
                                        logFirebaseEvent("Shipper Creation Failed", number);
                                        Toast.makeText(TraxHome.this, "Shipper Creation Failed please try again after some time", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(TraxHome.this, "Json Parse Exception" + response, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(TraxHome.this, response, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Logs a server error event and dismisses the dialog; the dismiss is repeated
                    // in the catch so the dialog also closes when showing the toast fails.
                    try {
                        Toast.makeText(TraxHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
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
                    // The address sent is the stripped value computed above, and the city comes
                    // from the stored preference.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", number);
                    params.put("address", address);
                    params.put("city_name", city);
                    params.put("gateway_id", "5");
                    return params;
                }
            };
            RequestQueue requestQueue = MyApplication.getRequestQueue(TraxHome.this);
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(TraxHome.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Public so outside code can set the refresh flag and record that an email verification
     * request was sent.
     */
    public void changeUpdateStatus(boolean value) {
        isRefreshRequired = value;
        isEmailVerificationRequestSent = true;
    }

    /**
     * Shows the new email and stores it as the logistics email preference, so later reads find it.
     */
    public void updateEmail(String email) {
        tvEmail.setText(email);
        Dashboard.setPREF_Logistics_email(TraxHome.this, email);
    }

    /**
     * Loads the business profile from stored preferences into the registration panel and checks
     * the shipper status. A non-empty stored trax_status starts a read of the Business document,
     * whose value then decides the view: "2" rejected with a call button, "1" activated with the
     * order list loaded, and "0" pending. An empty status shows the apply panel.
     */
    private void loadData() {
        pb.setVisibility(View.GONE);
        bankname = Dashboard.getPREF_BankName(TraxHome.this);
        businessNam = Dashboard.getPREF_NAME(this);
        phone = NewOTPActivity.getPREF_PhoneNumber(this);
        stOwnerName = Dashboard.getPREF_OwnerName(TraxHome.this);
        String cnicInfo = Dashboard.getPREF_CnicInfoAdded(this);
        Dashboard.getPREF_BankInfoExists(this);

        // Only runs when CNIC info was added. An empty verified value shows the pending
        // verification text, any value other than "true" or "false" shows the invalid info text,
        // and "true" or "false" leave the text as it is.
        if (cnicInfo != null && cnicInfo.contains("true")) {
            Dashboard.getPrefVerified(TraxHome.this);
            String isVerified = Dashboard.getPrefVerified(TraxHome.this);
            if (isVerified.contains("false")) {

            } else if (isVerified.contains("true")) {

            } else if (isVerified.equals("")) {
                tvBankingStatus.setText(R.string.verification_pen);
            } else {
                tvBankingStatus.setText(R.string.invalid_info);
            }
        }
        String address = Dashboard.getPREF_Address(TraxHome.this);
        this.address = Dashboard.getPREF_Address(TraxHome.this);
        accountName = Dashboard.getPREF_ACCOUNTNUMBER(TraxHome.this);
        accountIban = Dashboard.getPREF_IbanNumber(TraxHome.this);
        accountTitle = Dashboard.getPREF_ACCOUNTTITTLE(TraxHome.this);
        bankName = Dashboard.getPREF_BankName(TraxHome.this);
        accountNumber = Dashboard.getPREF_ACCOUNTNUMBER(TraxHome.this);
        frontUrl = Dashboard.getPREF_CnicFront(TraxHome.this);
        backUrl = Dashboard.getPREF_CnicBack(TraxHome.this);

        // An address shorter than 2 characters counts as missing and turns its row light red.
        if (address != null && address.length() >= 2) {
            linearAddress.setBackgroundColor(Color.parseColor("#ffffff"));
            isAddressFound = true;
        } else {
            isAddressFound = false;
            linearAddress.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }
        if (email == null || email.length() < 2) {
            linearEmail.setBackgroundColor(Color.parseColor("#ffe6e6"));
        }
        // The business row is marked verified only when the address was found and the email was
        // both found and verified. The apply button is enabled by this code only if banking is
        // also verified and the terms are agreed.
        if (isAddressFound && isEmailFound && isEmailVerified) {
            tvBusinessStatus.setText(R.string.verified);
            tvBusinessStatus.setTextColor(Color.parseColor("#3BB54A"));
            tvBusinessStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green_tick), null, null, null);
            tvBusinessStatus.setCompoundDrawablePadding(10);
            isBusinessInfoComplete = true;
            if (isBankingVerified == true && isEmailVerified && isAgreedToTerms) {
                apply.setAlpha(1f);
                apply.setClickable(true);
            } else {
                apply.setAlpha(.5f);
                apply.setClickable(false);
            }
        } else {
            tvBusinessStatus.setText(R.string.incomplete);
        }
        // The stored status decides whether Firestore is asked at all. A never-registered business
        // keeps an empty value and goes straight to the apply panel below.
        status = Dashboard.getPREF_trax_status(this);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        if (status != null && status.length() > 0) {
            progressDialog.show();
            db.document("Business/" + number)
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot snapshot) {
                            // The Firestore value replaces the stored one. A null field means no
                            // status was written, and then only the progress dialog is closed.
                            status = (String) snapshot.get("trax_status");
                            if (status != null) {
                                if (status.equals("2")) {
                                    isCallVisible = true;
                                    call.setText(R.string.call);
                                    tvStatus.setText(R.string.rej1);
                                    remarks = (String) snapshot.get("trax_status");
                                    imgStatus.setVisibility(View.GONE);
                                    imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_5478rejected_request));
                                    if (remarks == null || remarks.trim().length() == 0) {
                                        remarks =  getString(R.string.isrejected);
                                    }
                                    progressDialog.dismiss();

                                }
                                // Only the activated state loads orders, through loadOrdersApi, so
                                // pending and rejected shippers see no order list.
                                if (status.equals("1")) {
                                    tvStatus.setText(R.string.activated1);
                                    imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.accepted_request));
                                    imgStatus.setVisibility(View.GONE);
                                    title1.setVisibility(View.VISIBLE);
                                    pb.setVisibility(View.VISIBLE);
                                    loadOrdersApi();
                                    progressDialog.dismiss();
                                } else if (status.equals("0")) {
                                    tvStatus.setText(getResources().getString(R.string.pending11));
                                }
                                // The fetched status is written back to preferences, so the next
                                // visit starts from the server's value. topBar.performClick then
                                // opens the remarks panel, because status is now non-empty.
                                Dashboard.setPREF_trax_status(TraxHome.this, status);
                                detailsBar.setVisibility(View.GONE);

                                tvStatus.setVisibility(View.VISIBLE);
                                imgStatus.setVisibility(View.GONE);
                                RemarksRv.setVisibility(View.GONE);

                                progressDialog.dismiss();
                                topBar.performClick();
                            } else {
                                progressDialog.dismiss();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                        }
                    });

        } else {
            // With no stored status the apply panel and top bar are opened and the more menu and
            // search row are hidden, so no list can be opened before registration.
            tvStatus.setVisibility(View.GONE);
           applyForLogistisRv.setVisibility(View.VISIBLE);
           searchRv.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
           topBar.performClick();
        }
        // Repeats the bank and CNIC flag reads from onResume, so loadData gives the same flags
        // when it is called on its own.
        String BankinfoExists1 = Dashboard.getPREF_BankInfoExists(this);
        String cnicInfoExists1 = Dashboard.getPREF_CnicInfoAdded(TraxHome.this);
        if (cnicInfoExists1.contains("true")) {
            isCnicDetailsExists = true;
        } else {
            isCnicDetailsExists = false;
        }
        if (BankinfoExists1.contains("true")) {
            isBankDetailExists = true;
        } else {
            isBankDetailExists = false;
        }
        // Brings the checkbox back in line with isAgreedToTerms; its listener then sets apply's
        // alpha and enabled state.
        if (isAgreedToTerms) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
    }

    /**
     * Lists booked packets from the business's Firestore orders for choosing what goes into a load
     * sheet. An order is listed only if it has a trackingNumber, a booked_packet containing "true"
     * and a gateway_id containing "5". Each match adds one entry to every parallel list and one
     * unchecked GenLoadSheetModel. The adapter is built even when the query fails, and then shows
     * the empty state.
     */
    private void loadOrdersData() {

        noRv.setVisibility(View.GONE);
        // Offline only shows a toast; the query still runs, and Firestore can answer it from its
        // local cache.
        if (!isOnline()) {
            Toast.makeText(TraxHome.this, getResources().getString(R.string.Int), Toast.LENGTH_LONG).show();
        }
        // Fresh lists are assigned instead of clearing the old ones, so an adapter built earlier
        // keeps its own data.
        idList = new ArrayList<String>();
        urllist = new ArrayList<String>();
        OrderNumberList = new ArrayList<String>();
        priceList = new ArrayList<String>();
        itemCountList = new ArrayList<String>();
        dateList = new ArrayList<String>();
        statusList = new ArrayList<String>();
        trakingStatus = new ArrayList<String>();
        trackingNumberList = new ArrayList<String>();

        generateList = new ArrayList<>();
        db.collection("Business/" + number + "/orders/")
                .orderBy("order_id", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<String> list = new ArrayList<String>();
                            HashMap<String, Object> order = new HashMap<>();
                            List<HashMap> order_list = new ArrayList<>();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                list.add(document.getId());
                                order_list.add((HashMap) document.getData());
                            }
                            Log.d(AppSignatureHashHelper.TAG, list.toString());
                            if (order_list.size() > 0) {
                                for (int i = 0; i < order_list.size(); i++) {
                                    if (order_list.get(i).containsKey("trackingNumber")) {
                                        if (order_list.get(i).containsKey("booked_packet")) {
                                            String bookedPacket = (String) order_list.get(i).get("booked_packet");
                                            if (bookedPacket != null && bookedPacket.contains("true")) {
                                                if (order_list.get(i).containsKey("gateway_id")) {
                                                    String gatewayId = (String) order_list.get(i).get("gateway_id");
                                                    if (gatewayId != null && gatewayId.contains("5")) {
                                                        idList.add(list.get(i));
                                                        String trackingNumber;
                                                        // trackingNumber may be stored as a string or a
                                                        // number. A numeric 12345 makes the String cast
                                                        // throw, so it is read as long and becomes "12345".
                                                        try {
                                                            trackingNumber = (String) order_list.get(i).get("trackingNumber");
                                                        } catch (Exception e) {
                                                            trackingNumber = String.valueOf((long) order_list.get(i).get("trackingNumber"));
                                                        }
                                                        trackingNumberList.add(trackingNumber);
                                                        priceList.add((String) order_list.get(i).get("amount"));
                                                        OrderNumberList.add((String) order_list.get(i).get("order_id"));
                                                        dateList.add((String) order_list.get(i).get("created_at"));
                                                        // Only orders whose status contains "11" carry a
                                                        // tracking_status; the others add null, which keeps
                                                        // trakingStatus the same length as the other lists.
                                                        String status = (String) order_list.get(i).get("status");
                                                        if (status.contains("11")) {
                                                            String trackingStatus = (String) order_list.get(i).get("tracking_status");
                                                            trakingStatus.add(trackingStatus);
                                                        } else {
                                                            trakingStatus.add(null);
                                                        }
                                                        statusList.add((String) order_list.get(i).get("status"));
                                                        urllist.add("https://media.shopserver.example/148811234127245499.jpg");

                                                        ArrayList<HashMap> item = new ArrayList<>();
                                                        item = (ArrayList<HashMap>) order_list.get(i).get("items");
                                                        item.size();
                                                        itemCountList.add((String) order_list.get(i).get("products_count"));


                                                        GenLoadSheetModel genLoadSheetModel = new GenLoadSheetModel();
                                                        genLoadSheetModel.setTrackingID(trackingNumber);
                                                        // The document id, not the order_id field, is kept
                                                        // as the order id. sendGenerateLoadSheetRequest
                                                        // later sends it as orders[i].
                                                        genLoadSheetModel.setOrderId(list.get(i));
                                                        genLoadSheetModel.setChecked(false);
                                                        generateList.add(genLoadSheetModel);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Sits outside the success check, so a failed query still installs an
                        // adapter over the empty lists and falls through to the no orders message.
                        LinearLayoutManager manager = new LinearLayoutManager(TraxHome.this, LinearLayoutManager.VERTICAL, false);
                        rcv.setLayoutManager(manager);
                        loadSheetSelectionAdapter = new LoadSheetSelectionAdapter(5,trackingNumberList, OrderNumberList, TraxHome.this, dateList, priceList, itemCountList, statusList, "0", new ordersInterface() {
                            @Override
                            public void details(int position) {
                                // idList has the same index as the adapter rows, so the tapped
                                // row's Firestore document id is passed to OrderDetail.
                                String id = idList.get(position);
                                Intent intent = new Intent(TraxHome.this, OrderDetail.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }

                            @Override
                            public void acceptOrder(String orderNumber) {

                            }

                            @Override
                            public void cancelOrder(int position) {

                            }
                        }, trakingStatus, generateList);
                        rcv.setVisibility(View.VISIBLE);
                        rcv.setAdapter(loadSheetSelectionAdapter);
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

    /**
     * Asks the server for all of this business's orders with gateway_id "5" and shows them through
     * a new LogisticsAllOrdersAdapter, which the search box then filters. Only a body containing
     * "200" is parsed. Each entry of the data array becomes one PaymentOrderModel in the static
     * list. An empty array or a parse error shows the no orders message.
     */
    private void loadOrdersApi() {
        bookApacket.setVisibility(View.VISIBLE);
        noRv.setVisibility(View.GONE);
        title1.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        searchRv.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shopserver.example/api/orders/getAllOrderDetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            idList = new ArrayList<String>();
                            urllist = new ArrayList<String>();
                            OrderNumberList = new ArrayList<String>();
                            priceList = new ArrayList<String>();
                            itemCountList = new ArrayList<String>();
                            dateList = new ArrayList<String>();
                            statusList = new ArrayList<String>();
                            trakingStatus = new ArrayList<String>();
                            paymentOrderModelArrayList.clear();
                            paymentOrderModelArrayList = new ArrayList<>();
                            try {
                                JSONObject obj = new JSONObject(response);
                                JSONArray orderArray = obj.getJSONArray("data");
                                if (orderArray.length() > 0) {
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        JSONObject objects = orderArray.getJSONObject(i);
                                        PaymentOrderModel paymentOrderModel = new PaymentOrderModel();
                                        // Every field must arrive as a JSON string. A numeric
                                        // value makes the cast throw, and the catch below then
                                        // replaces the whole list with the no orders message.
                                        paymentOrderModel.setPriceList((String) objects.get("price"));
                                        paymentOrderModel.setId((String) objects.get("order_id"));
                                        paymentOrderModel.setOrderNumberList((String) objects.get("tracking_no"));
                                        paymentOrderModel.setItemCountList((String) objects.get("items"));
                                        paymentOrderModel.setDateList((String) objects.get("created_at"));
                                        paymentOrderModel.setStatusList((String) objects.get("status"));
                                        paymentOrderModel.setTrakingStatus((String) objects.get("courier_status"));
                                        paymentOrderModelArrayList.add(paymentOrderModel);
                                        // The adapter is built once, on the last entry, after the
                                        // static list is complete.
                                        if (i == orderArray.length() - 1) {
                                            pb.setVisibility(View.GONE);
                                            LinearLayoutManager manager = new LinearLayoutManager(TraxHome.this, LinearLayoutManager.VERTICAL, false);
                                            rcv.setLayoutManager(manager);
                                            adapter1 = null;
                                            // searchFunc always works on the newest adapter1, so a
                                            // search typed now filters this list.
                                            adapter1 = new LogisticsAllOrdersAdapter(TraxHome.this,"",1, paymentOrderModelArrayList, new ordersInterface() {
                                                @Override
                                                public void details(int position) {
                                                    String id = paymentOrderModelArrayList.get(position).getId();
                                                    Intent intent = new Intent(TraxHome.this, OrderDetail.class);
                                                    intent.putExtra("id", id);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void acceptOrder(String orderNumber) {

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
                                    // An empty result also hides the status strip, because there
                                    // is nothing to filter.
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
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(TraxHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The server picks the business by phone and limits the orders to gateway_id "5".
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", "5");
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(TraxHome.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * With nothing selected, the spinner label shows "All" again.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        tvSp.setText(getResources().getString(R.string.all));
    }

    /**
     * Same flow as loadOrdersApi, with an extra status parameter that limits the server's list to
     * one status label. Each field is read as a string first and as an int if that cast fails. A
     * response without "200" shows the no orders message. A parse error is only logged.
     */
    private void loadFilteredData(String item) {
        rcv.setAdapter(null);
        noRv.setVisibility(View.GONE);


        title1.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shopserver.example/api/orders/leopard_order_statuses/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            idList = new ArrayList<String>();
                            urllist = new ArrayList<String>();
                            OrderNumberList = new ArrayList<String>();
                            priceList = new ArrayList<String>();
                            itemCountList = new ArrayList<String>();
                            dateList = new ArrayList<String>();
                            statusList = new ArrayList<String>();
                            trakingStatus = new ArrayList<String>();
                            paymentOrderModelArrayList.clear();
                            paymentOrderModelArrayList = new ArrayList<>();
                            try {
                                JSONObject obj = new JSONObject(response);
                                JSONArray orderArray = obj.getJSONArray("data");
                                if (orderArray.length() > 0) {
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        JSONObject objects = orderArray.getJSONObject(i);
                                        PaymentOrderModel paymentOrderModel = new PaymentOrderModel();
                                        // org.json returns small whole numbers as Integer. So if
                                        // price arrives as 1500, the String cast throws and the
                                        // int fallback stores "1500". The same pattern repeats for
                                        // the other six fields below.
                                        try {
                                            paymentOrderModel.setPriceList((String) objects.get("price"));
                                        } catch (Exception e) {
                                            int price = (int) objects.get("price");
                                            paymentOrderModel.setPriceList(String.valueOf(price));
                                        }
                                        try {
                                            paymentOrderModel.setId((String) objects.get("order_id"));
                                        } catch (Exception e) {
                                            int order_id = (int) objects.get("order_id");
                                            paymentOrderModel.setId(String.valueOf(order_id));
                                        }
                                        try {
                                            paymentOrderModel.setOrderNumberList((String) objects.get("tracking_no"));
                                        } catch (Exception e) {
                                            int tracking_no = (int) objects.get("tracking_no");
                                            paymentOrderModel.setOrderNumberList(String.valueOf(tracking_no));
                                        }
                                        try {
                                            paymentOrderModel.setItemCountList((String) objects.get("items"));
                                        } catch (Exception e) {
                                            int items = (int) objects.get("items");
                                            paymentOrderModel.setItemCountList(String.valueOf(items));
                                        }
                                        try {
                                            paymentOrderModel.setDateList((String) objects.get("created_at"));
                                        } catch (Exception e) {
                                            int date = (int) objects.get("created_at");
                                            paymentOrderModel.setDateList(String.valueOf(date));
                                        }
                                        try {
                                            paymentOrderModel.setStatusList((String) objects.get("status"));
                                        } catch (Exception e) {
                                            int status = (int) objects.get("status");
                                            paymentOrderModel.setStatusList(String.valueOf(status));
                                        }
                                        try {
                                            paymentOrderModel.setTrakingStatus((String) objects.get("courier_status"));
                                        } catch (Exception e) {
                                            int trakeStatus = (int) objects.get("courier_status");
                                            paymentOrderModel.setTrakingStatus(String.valueOf(trakeStatus));
                                        }
                                        paymentOrderModelArrayList.add(paymentOrderModel);
                                        if (i == orderArray.length() - 1) {
                                            pb.setVisibility(View.GONE);
                                            LinearLayoutManager manager = new LinearLayoutManager(TraxHome.this, LinearLayoutManager.VERTICAL, false);
                                            rcv.setLayoutManager(manager);
                                            adapter1 = null;
                                            adapter1 = new LogisticsAllOrdersAdapter(TraxHome.this,"",1, paymentOrderModelArrayList, new ordersInterface() {
                                                @Override
                                                public void details(int position) {
                                                    String id = paymentOrderModelArrayList.get(position).getId();
                                                    Intent intent = new Intent(TraxHome.this, OrderDetail.class);
                                                    intent.putExtra("id", id);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void acceptOrder(String orderNumber) {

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
                    Toast.makeText(TraxHome.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", "5");
                // item is a display label such as "Delivered" or "Pending", sent exactly as
                // written.
                params.put("status", item);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(TraxHome.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    /**
     * Maps a filter position to a status button, its status list and a label. Positions 0 to 7 are
     * handled, position 3 goes to AssigntoCourier, and any other position changes nothing.
     */
    public void filter(int position) {
        // Position 0 resets to the unfiltered server list through All, whose listener calls
        // loadOrdersApi.
        if (position == 0) {
            filter= "All";
            All.performClick();
            txSpinnerText.setText(getResources().getString(R.string.All));
        } else if (position == 1) {
            filter= "this";
            // performClick runs whatever listener the button has; the request itself comes from
            // the loadFilteredData call with the label for this position.
            PickupRequestSent.performClick();
            loadFilteredData(items[1]);
            txSpinnerText.setText(getResources().getString(R.string.booked));
        } else if (position == 2) {
            filter= "this";
            Dispatched.performClick();
            loadFilteredData(items[2]);
            txSpinnerText.setText(getResources().getString(R.string.arrived_at_origin));
        }else if (position == 3) {
            filter= "this";
            // Position 3 sends items[4], "Assign to Courier"; the label at items[3] is skipped.
            AssigntoCourier.performClick();
            loadFilteredData(items[4]);
            txSpinnerText.setText(getResources().getString(R.string.OnHold));
        }else if (position == 4) {
            filter= "this";
            Pending.performClick();
            loadFilteredData(items[5]);
            txSpinnerText.setText(getResources().getString(R.string.pending));
        }else if (position == 5) {
            filter= "this";
            Missroute.performClick();
            loadFilteredData(items[6]);
            txSpinnerText.setText(getResources().getString(R.string.delivery_unsuccessful));
        }else if (position == 6) {
            filter= "this";
            BeingReturn.performClick();
            loadFilteredData(items[7]);
            txSpinnerText.setText(getResources().getString(R.string.return_confirmation));
        }else if (position == 7) {
            filter= "this";
            // Position 7 makes no loadFilteredData call of its own, because Delivered's listener
            // already requests "Delivered" and restyles the buttons.
            Delivered.performClick();
            txSpinnerText.setText(getResources().getString(R.string.delivered));
        }

    }


}

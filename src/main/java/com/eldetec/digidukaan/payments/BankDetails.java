/*
 * Collects a seller's bank account, address and city on one form and saves them to the backend,
 * then marks the business as having bank details in a Firestore document and in the local
 * preferences read through Dashboard. onCreate binds every view and prefills the form from those
 * preferences. It also uses intent extras, which carry typed values back from the map screen. Six
 * flags, each kept current by a text watcher or the checkbox, together decide whether the submit
 * button is enabled. Submitting calls updateData when details already exist and sendData
 * otherwise; both post a form with Volley and, only after the Firestore update succeeds, write the
 * same values into preferences and leave for another screen. A city list fetched on start feeds
 * the city picker, and searchCity matches it against a previously stored city name.
 */
package com.eldetec.digidukaan.payments;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.LogistictsManagement.newCitesFragment;
import com.eldetec.digidukaan.MapandLocation;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Splash;
import com.eldetec.digidukaan.interfaces.citiesInterface;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for entering or editing payout bank details; it extends ParentClass, which supplies
 * isOnline, hasPermissions and logFirebaseEvent as they are called here.
 */
public class BankDetails extends ParentClass {
    /**
     * Working copies of the form values, shared between the click handlers, the network callbacks
     * and the preference writes; each submit path reloads them from the text fields before using
     * them.
     */
    String AccountNumber;
    String BankName;
    String AccountTitle;
    String IbanNumber;
    String Address;

    /**
     * rvNext forwards its tap to imReadyButton; rvCity opens the city picker.
     */
    RelativeLayout rvNext,rvCity;

    /**
     * isAddressAdded and isCityAdded are two of the six gate flags checked by every text watcher;
     * isBankDetailExists chooses between update and create in the save button and enables the CNIC
     * button.
     */
    boolean isAddressAdded;
    boolean isBankDetailExists;
    boolean isCityAdded;

    TextInputEditText edBankName;
    TextInputEditText edOwnerName;
    TextInputEditText edAccountNumber;
    TextInputEditText edAccountTitle;

    TextInputEditText edIban;
    TextView txYouwillbeCharged;
    TextView statusBank;
    TextView txtTerms;
    CheckBox checkBox;
    Button btnNext,btnNextShimmer;
    ImageButton btnEdit;
    Button btnSave;
    Button cancelBtn;
    ShimmerFrameLayout shimmer_view_container ;
    private Animation anim_left_to_right;
    ImageView imv;
    Button addBankDetailsbtn,addCnicBtn;
    LinearLayout detailsRv;
    RelativeLayout AddressLayout;
    RelativeLayout imReadyButton;
    String OwnerName;
    TextView txAccountNumber;
    LinearLayout imagesCnicRv;
    TextView txBankName;
    TextInputEditText edAddress;
    TextInputEditText edRemoveSpecial;
    TextView txAddress;
    TextView txtAddBank;
    RelativeLayout bottomRv;
    TextView txAccountTitle;
    RelativeLayout stepsRv;
    LinearLayout lrBankReviews;
    LinearLayout lrCnicReviews;
    ImageButton back;
    RelativeLayout spinnerLayout;
    TextView txOwnerName;
    /**
     * isUpdating is set only when preferences say bank details exist, and it makes the next button
     * call updateData instead of sendData.
     */
    Boolean isBankInfoExist=false;
    boolean isUpdating=false;
    Spinner sp;
    View bankLine;
    TextView statusCnic;
    ImageButton moreBtn;
    TextView txtAddCnicImages;
    TextView cnicRemarks;
    TextView bankDetailsRemarks;
    RelativeLayout editTextRv;
    TextInputEditText tvCityName;
    TextInputEditText tvAddress;
    TextView addLocationFromMap;
    /**
     * Stored city name, city id and address read from preferences at start; they are forwarded to
     * the map screen, reused as the Firestore and preference values after a save, and overwritten
     * by setSelectedCity or by return extras.
     */
    String preAddedCity; //CityName
    String preAddedCityID;
    String preAddedAddress;
    /**
     * True when the launching intent's "from" extra contains "gen_book"; after a successful save
     * it sends the user to the generic booking screen instead of SeeBankDetails, passing gID along
     * when present.
     */
    boolean isFromGeneric;
    String gID;
    ImageView frontImg,backImg;
    RelativeLayout userGuideRv;

    /**
     * Plain list of bank labels kept as a field; the spinner itself is fed by the local banksList
     * array built in onCreate.
     */
    String[] list = {"Select Bank *", " Al Baraka Bank (Pakistan) Limited",
            " Allied Bank Limited",
            " Askari Bank",
            " Bank Alfalah Limited",
            "Bank Al-Habib Limited",
            "BankIslami Pakistan Limited",
            "Citi Bank",
            " Deutsche Bank A.G.",
            "The Bank of Tokyo-Mitsubishi UFJ",
            "Dubai Islamic Bank Pakistan Limited",
            " Faysal Bank Limited",
            "First Women Bank Limited",
            "Habib Bank Limited",

            "Standard Chartered Bank (Pakistan) Limited",
            "Habib Metropolitan Bank Limited",
            " Industrial and Commercial Bank of China",
            " Industrial Development Bank of Pakistan",
            " JS Bank Limited",
            "MCB Bank Limited",
            "MCB Islamic Bank Limited",
            "Meezan Bank Limited",
            " National Bank of Pakistan",
            "National Bank of Pakistan",
            "National Bank of Pakistan",
            "Sindh Bank",
            "Bank of Khyber",
            "Zarai Taraqiyati Bank Limited",
            "Bank of Azad Jammu & Kashmir",
            "Industrial Development Bank",
            "SME Bank",
            "The Punjab Provincial Cooperative Bank",
            "Samba Bank Limited",
            "Soneri Bank",
            "Summit Bank",
            "United Bank Limited"};


    /**
     * Gate flags for the next button: each watcher sets its own flag from the field length, then
     * re-evaluates the six-way AND of name, bank, account number, checkbox, city and address.
     * isIbanAdded is not part of that AND.
     */
    boolean isBankNameExists=false;
    boolean isAccountNumberExists=false;
    boolean isAccountHolderName=false;
    boolean isChecked=false;
    boolean isIbanAdded=false;
    boolean isCreatingNew=false;
    /**
     * Counts denied location requests; on the denial after it reaches 2, permissionasked is set,
     * and from then on a denial opens the app settings screen instead.
     */
    int permissionAttempts=0;
    boolean permissionasked=false;
    /**
     * Set when the user taps the city row before the list has loaded, so the load callback knows
     * to dismiss the dialog and open the picker itself.
     */
    boolean isClicked=false;
    /**
     * Turns true once at least one city has been parsed; an empty or failed response leaves it
     * false, so the next tap reloads.
     */
    boolean isCitiesLoaded=false;
    /**
     * Replaced with a new list at the start of each load, so a reload never appends duplicates to
     * the previous results.
     */
    ArrayList<newCitiesModel> cityList = new ArrayList<>();
    /**
     * Field-level dialog created on each city-row tap; updateData and sendData use their own local
     * dialogs, so this one is only dismissed by the city loading callbacks.
     */
    ProgressDialog progressDialog;


    /**
     * Only delegates; no state is refreshed when the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the whole screen: binds views, wires listeners, reads preferences and intent extras,
     * and may auto-submit when relaunched from the map screen. Several later steps depend on views
     * bound earlier, so reordering the findViewById calls can cause null dereferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the saved locale before setContentView so the layout's strings inflate in the
        // chosen language.
        loadLanguage();
        setContentView(R.layout.activity_bank_details);



        moreBtn=findViewById(R.id.moreBtn);
        rvNext=findViewById(R.id.rvNext);
        rvCity=findViewById(R.id.rvCity);
        tvAddress=findViewById(R.id.tvAddress);
        addLocationFromMap=findViewById(R.id.addLocationFromMap);
        // Previously stored address, city name and city id; any of them may be null or empty and
        // every later use checks for that.
        preAddedAddress = Dashboard.getPREF_Address(BankDetails.this);
        preAddedCity = Dashboard.getPREF_City(BankDetails.this);
        preAddedCityID = Dashboard.getPREF_CityId(BankDetails.this);

        Intent myIntent = getIntent();

        // Only a "from" value containing "gen_book" is recognised; any other value or a missing
        // extra leaves isFromGeneric false.
        if (myIntent.hasExtra("from"))
        {
            if (myIntent.getStringExtra("from").contains("gen_book"))
            {
                if (myIntent.hasExtra("gID"))
                {
                    gID = myIntent.getStringExtra("gID");
                }

                isFromGeneric=true;
            }
        }



        // Prefill the address field and mark it present so the next-button gate counts it from the
        // start.
        if (preAddedAddress != null && preAddedAddress.length()>0)
        {
            tvAddress.setText(preAddedAddress);
            isAddressAdded=true;
        }

        // Sends the current values to the map screen so they survive the round trip, then finishes
        // this activity; the values come back as extras read by the "BankDetails" branch near the
        // end of onCreate.
        addLocationFromMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(BankDetails.this, MapandLocation.class);

                myIntent.putExtra("BankName", BankName);
                myIntent.putExtra("AccountTitle", AccountTitle);
                myIntent.putExtra("IbanNumber", IbanNumber);
                myIntent.putExtra("AccountNumber", AccountNumber);
                // City id, city and address are attached only when non-empty, so the map screen
                // gets no key at all rather than an empty value.
                if (preAddedCityID != null && preAddedCityID.length()>0)
                {
                    myIntent.putExtra("city_id", preAddedCityID);
                }

                if (preAddedCity != null && preAddedCity.length()>0)
                {
                    myIntent.putExtra("City", preAddedCity);
                }

                if (preAddedAddress != null && preAddedAddress.length()>0)
                {
                    myIntent.putExtra("address", preAddedAddress);
                }

                myIntent.putExtra("from", "BankDetails");

                startActivity(myIntent);
                finish();
            }
        });


        // Starts the city fetch right away so the list is usually ready by the time the user taps
        // the city row.
        rvCity=findViewById(R.id.rvCity);
        loadRequestedCities();

        tvCityName=findViewById(R.id.txInput1);
        // Opens the city picker. If the list is not loaded yet, it shows a blocking dialog and
        // reloads, and the load callback opens the picker when it finishes.
        rvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 progressDialog = new ProgressDialog(BankDetails.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait");
                progressDialog.setTitle("Loading...");

                // The citiesInterface callback passed to the fragment is empty; the public
                // setSelectedCity is the method that fills the city field and its id.
                if (isCitiesLoaded)
                {
                    newCitesFragment newcite = new newCitesFragment(BankDetails.this, cityList, 0, new citiesInterface() {
                        @Override
                        public void setSelection(newCitiesModel newmodel) {

                        }
                    });
                    newcite.show(getSupportFragmentManager(), "citiesListFragment");
                }
                else {
                    // Marks that the user is waiting, so loadRequestedCities dismisses this dialog
                    // on success, on an empty result and on error alike.
                    progressDialog.show();
                    isClicked=true;
                    loadRequestedCities();
                }

            }
        });

        // Tapping rvNext behaves exactly like imReadyButton, which hides the steps panel and
        // rvNext itself.
        rvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imReadyButton.performClick();

            }
        });


        edRemoveSpecial=findViewById(R.id.edRemoveSpecial);

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        imv=findViewById(R.id.imv);
        bankLine=findViewById(R.id.bankLine);
        // The animation is loaded and started only while the field is still null, which is the
        // case on a fresh onCreate.
        if (anim_left_to_right == null) {
            anim_left_to_right = AnimationUtils.loadAnimation(BankDetails.this,
                    R.anim.left_right);
            imv.startAnimation(anim_left_to_right);

        }
        edIban = findViewById(R.id.edIbanNumber);

        // Spinner labels: index 0 is the localized prompt and indexes 1 to 42 are banks. The imgs
        // array and the switch in onItemSelected are parallel to it by position, so adding or
        // moving a bank means shifting all three together.
        String[] banksList = {getResources().getString(R.string.selectBank),"Advance Microfinance bank (AMB)","Al Baraka Islamic Bank Limited(BAB)","Allied Bank Limited(ABL)","Apna Microfinance Bank(APNA)","Askari Commercial Bank Limited(ACBL)","Bank Al Habib Limited(BAH)","Bank AlFalah Limited(BAF)","Bank Islami Pakistan Limited(BIPL)","Bank Of Punjab(BOP)","Bank of khyber(BOK)","Burj Bank Limited(BBL)","Citi Bank(CITI)","Dubai Islamic Bank(DIB)","Faysal Bank Limited(FBL)","FINCA(FINCA)","FINJA(FINJA)","First Micro Finance Bank(FMB)","First Women Bank(FWB)","Habib Bank Limited Pakistan(HBL)","Habib Metropolitan Bank(HMB)","HBL Konnect(HBLK)","ICBC(ICBC)","JS Bank(JSB)","KASB Bank(KASB)","khushali microfinance bank(KMB)","MCB Islamic Bank(MIB)","Meezan Bank(MEZ)","Muslim Commercial Bank(MCB)","National Bank of Pakistan(NBP)","NIB Bank(NIB)","NRSP Bank(NRSP)","Nayapay(NAYAPAY)","Samba Bank(SAMBA)","Silk Bank(SILK)","Sadapay(SADAPAY)","SimSim(SimSim)","Sindh Bank(SINDHBANK)","Soneri Bank Limited(SBL)","Standard Chartered Bank(SCB)","Summit Bank(SUM)","United Bank Limited(UBL)","Zarai taraqiati bank limited(ZTBL)"};
        Intent intent = getIntent();
        stepsRv=findViewById(R.id.stepsRv);
        addBankDetailsbtn=findViewById(R.id.addBankDetailsbtn);
        // One icon per bank in the same order as banksList; the two MCB entries both use
        // R.drawable.mcb.
        Drawable advance = getResources().getDrawable(R.drawable.advancemicro);
        Drawable baraka = getResources().getDrawable(R.drawable.baraka);
        Drawable allied = getResources().getDrawable(R.drawable.allied);
        Drawable apna = getResources().getDrawable(R.drawable.apnamicro);
        Drawable askari = getResources().getDrawable(R.drawable.askari);
        Drawable bnkal = getResources().getDrawable(R.drawable.bnkalhabib);
        Drawable alfala = getResources().getDrawable(R.drawable.alfla);
        Drawable bankislami = getResources().getDrawable(R.drawable.bankislami);
        Drawable bop = getResources().getDrawable(R.drawable.bop);
        Drawable bankofkhayber = getResources().getDrawable(R.drawable.bankofkhayber);
        Drawable burj = getResources().getDrawable(R.drawable.burj);
        Drawable citi = getResources().getDrawable(R.drawable.citi);
        Drawable dubai = getResources().getDrawable(R.drawable.dubai);
        Drawable faysal = getResources().getDrawable(R.drawable.faysal);
        Drawable finca = getResources().getDrawable(R.drawable.finca);
        Drawable finja = getResources().getDrawable(R.drawable.finja);
        Drawable firstmicro = getResources().getDrawable(R.drawable.firstmicrofinance);
        Drawable firstwomen = getResources().getDrawable(R.drawable.firstwomen);
        Drawable hbl = getResources().getDrawable(R.drawable.hbl);
        Drawable habibmetro = getResources().getDrawable(R.drawable.habibmetro);
        Drawable connect = getResources().getDrawable(R.drawable.connect);
        Drawable icbc = getResources().getDrawable(R.drawable.icbc);
        Drawable jsbank = getResources().getDrawable(R.drawable.jsbank);
        Drawable kssb = getResources().getDrawable(R.drawable.kssb);
        Drawable khushali = getResources().getDrawable(R.drawable.khushalimicr);
        Drawable mcb = getResources().getDrawable(R.drawable.mcb);
        Drawable meezan = getResources().getDrawable(R.drawable.meezan);
        Drawable mcbislamic = getResources().getDrawable(R.drawable.mcb);
        Drawable nbp = getResources().getDrawable(R.drawable.nbp);
        Drawable nib = getResources().getDrawable(R.drawable.nib);
        Drawable nrsp = getResources().getDrawable(R.drawable.nrsp);
        Drawable nayapay = getResources().getDrawable(R.drawable.nayapay);
        Drawable samba = getResources().getDrawable(R.drawable.samba);
        Drawable silk = getResources().getDrawable(R.drawable.silkbank);
        Drawable sadapay = getResources().getDrawable(R.drawable.sadapay);
        Drawable simsim = getResources().getDrawable(R.drawable.simsim);
        Drawable sindhi = getResources().getDrawable(R.drawable.sindhi);
        Drawable soneri = getResources().getDrawable(R.drawable.soneri);
        Drawable stand = getResources().getDrawable(R.drawable.standc);
        Drawable summit = getResources().getDrawable(R.drawable.summit);
        Drawable ubl = getResources().getDrawable(R.drawable.ubl);
        Drawable zarai = getResources().getDrawable(R.drawable.zarai);




        // 43 entries matching banksList; slot 0 is null so the prompt row shows no icon.
        Drawable [] imgs = {null, advance, baraka, allied,apna, askari,bnkal,alfala,bankislami,bop,bankofkhayber,burj,citi,dubai,faysal,finca,finja,firstmicro,firstwomen,hbl,habibmetro,connect,icbc,jsbank,kssb,khushali,mcb,meezan,mcbislamic,nbp,nib,nrsp,nayapay,samba,silk,sadapay,simsim,sindhi,soneri,stand,summit,ubl,zarai};

        AddressLayout = findViewById(R.id.two);
        imReadyButton= findViewById(R.id.imReady);
        // Hides the introductory steps panel and rvNext, revealing the form beneath.
        imReadyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stepsRv.setVisibility(View.GONE);
                rvNext.setVisibility(View.GONE);


            }
        });
        // Here Address temporarily holds the stored city, and the address block and its divider
        // are hidden when a city exists; Address is reassigned from the stored address further
        // down.
        Address = Dashboard.getPREF_City(BankDetails.this);
        if (Address!= null && Address.length()>0)
        {
            AddressLayout.setVisibility(View.GONE);
            bankLine.setVisibility(View.GONE);

        }
        btnNextShimmer=findViewById(R.id.create1);
        checkBox=findViewById(R.id.checkbox);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        // The shimmer runs only while the next button is enabled; the watchers start and stop it.
        shimmer_view_container.stopShimmer();

        frontImg=findViewById(R.id.frontImageView);
        backImg=findViewById(R.id.backImageView);
        lrBankReviews=findViewById(R.id.lrBankReviews);
        lrCnicReviews=findViewById(R.id.lrCnicReviews);
        userGuideRv=findViewById(R.id.userGuideRv);

        txtAddBank=findViewById(R.id.addBank);
        txtTerms=findViewById(R.id.txtTerms);
        Intent intent1 = new Intent(BankDetails.this, CaptureCnicCardActivty.class);
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // startActivity throws when no app can open a web link; the exception message is
                // shown instead of crashing.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shopapp.example/terms-of-services"));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(BankDetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        sp = findViewById(R.id.sp);

        spinnerLayout=findViewById(R.id.spinnerLayout);
        // The whole row acts as the spinner's hit area.
        spinnerLayout.setOnClickListener(v -> {
            sp.performClick();


        });
       // Any touch on the spinner reveals the bottom panel and hides the keyboard first so the
       // dropdown is not covered.
       sp.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View view, MotionEvent motionEvent) {
               bottomRv.setVisibility(View.VISIBLE);
               InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
               View vieww = getCurrentFocus();
               // With nothing focused a throwaway view is used, so the call always has a view to
               // take a window token from.
               if (vieww == null) {
                   vieww = new View(BankDetails.this);
               }
               imm.hideSoftInputFromWindow(vieww.getWindowToken(), 0);
               // Returning false lets the spinner process the touch normally and open its
               // dropdown.
               return false;
           }
       });


        statusBank = findViewById(R.id.txtReviewBankData);
        statusCnic= findViewById(R.id.txtDateBankData);
        cnicRemarks=findViewById(R.id.txtReviewCnickData);
        bankDetailsRemarks=findViewById(R.id.txtDateCnicData);
        txtAddCnicImages=findViewById(R.id.txtAddCnicImages);

        // Without a stored address the user must go through the map screen first: location
        // permission is requested with code 10, or, if either location permission is already
        // granted, the map opens directly with the current values. With an address it opens the
        // edit form by clicking btnEdit.
        addBankDetailsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


               if(Address==null || Address.trim().isEmpty()) {
                   // The request is made only when both fine and coarse are denied; either one
                   // granted is enough to proceed.
                   if (ActivityCompat.checkSelfPermission(BankDetails.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BankDetails.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                       requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 10);
                   } else {
                       Intent myIntent = new Intent(BankDetails.this, MapandLocation.class);
                       myIntent.putExtra("BankName", BankName);
                       myIntent.putExtra("AccountTitle", AccountTitle);
                       myIntent.putExtra("IbanNumber", IbanNumber);
                       myIntent.putExtra("AccountNumber", AccountNumber);
                       myIntent.putExtra("from", "BankDetails");
                       startActivity(myIntent);
                       finish();
                   }
               }
               else {
                   // getAllData also triggers this button when the backend reports no data, which
                   // lands here or in the location branch.
                   btnEdit.performClick();
                   userGuideRv.setVisibility(View.GONE);
               }

            }
        });

        editTextRv=findViewById(R.id.editTextRv);
        addCnicBtn=findViewById(R.id.addCNIC);
        // The CNIC capture screen is reachable only after bank details exist, as recorded in
        // preferences at start or set by getAllData.
        addCnicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBankDetailExists)
                {
                    Intent myIntent  = new Intent(BankDetails.this, CaptureCnicCardActivty.class);
                    startActivity(myIntent);
                    finish();
                }
                else {
                    Toast.makeText(BankDetails.this, getResources().getString(R.string.pleaseaddbankdetailsfirst), Toast.LENGTH_SHORT).show();
                }
            }
        });

        txYouwillbeCharged = findViewById(R.id.youwillbeCharged);



        edAccountNumber = findViewById(R.id.edAccountNumber);
        edBankName = findViewById(R.id.edBankName);
        edOwnerName=findViewById(R.id.edOwnerName);
        edAddress=findViewById(R.id.edAddress);
        btnNext = findViewById(R.id.next);

        // Starts dimmed to signal the incomplete form; the watchers switch it to full alpha only
        // when all six flags are true.
        btnNext.setAlpha(0.5f);
        btnNextShimmer.setAlpha(0.5f);
        // Submit handler: reads trimmed values, validates in a fixed order and marks only the
        // first missing field, so one tap shows one error. With everything present it hides the
        // keyboard and calls updateData or sendData depending on isUpdating, provided the device
        // is online.
        btnNext.setOnClickListener(view -> {
            AccountNumber = edAccountNumber.getText().toString().trim();
            BankName = edBankName.getText().toString().trim();
            AccountTitle = edAccountTitle.getText().toString().trim();
            OwnerName = edOwnerName.getText().toString().trim();
            // The IBAN value is taken from the account number field, so the IBAN check below
            // passes whenever the account number does.
            IbanNumber = edAccountNumber.getText().toString().trim();
            preAddedAddress = tvAddress.getText().toString().trim();
            String cityNameForApi = tvCityName.getText().toString();
            if (BankName.isEmpty()) {
                Toast.makeText(BankDetails.this, "Please add bank name ", Toast.LENGTH_LONG).show();
            } else if (AccountTitle.isEmpty()) {
                edAccountTitle.setError("Required");
            } else if (AccountNumber.isEmpty()) {
                edAccountNumber.setError("Required");
            } else if (IbanNumber.isEmpty()) {
                edIban.setError("Required");
            } else if (preAddedAddress.isEmpty() || preAddedAddress.length() == 0) {
                tvAddress.setError("Required");
            } else if (cityNameForApi.isEmpty() || cityNameForApi.contains("Select City")) {
                tvCityName.setError("Required");
            } else {
                // Hide the keyboard before the progress dialog so it does not sit over the dialog.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(BankDetails.this);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);


                if (isUpdating)
                {

                    if (isOnline()) {
                        updateData();

                    }
                    else {
                        Toast.makeText(BankDetails.this, "Please connect to internet ", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    if (isOnline()) {
                        sendData();
                    }
                    else
                    {
                        Toast.makeText(BankDetails.this, "Please connect to internet ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });



        btnSave= findViewById(R.id.save);


        txAddress=findViewById(R.id.txAddress);
        txOwnerName=findViewById(R.id.txOwnerName);
        detailsRv=findViewById(R.id.detailsRv);
        bottomRv=findViewById(R.id.bottomRv);
        btnEdit=findViewById(R.id.edit);

        txBankName=findViewById(R.id.txBankName);

        imagesCnicRv=findViewById(R.id.imagesCnicRv);
        txAccountNumber=findViewById(R.id.txAccountNumber);
        txAccountTitle=findViewById(R.id.txAccountTitle);


        // Phone number from the OTP screen's preferences; it keys the Firestore business document.
        String phone = NewOTPActivity.getPREF_PhoneNumber(this);

        Address = Dashboard.getPREF_Address(BankDetails.this);
        // Half a second after start, warns once if there is no connection; nothing else is
        // delayed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (!isOnline())
                {
                    Toast.makeText(BankDetails.this, "Please connect to internet ", Toast.LENGTH_SHORT).show();
                }
            }

        }, 500);






        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Calls length() directly, so it relies on the stored address being a non-null string.
        // With no stored address, it reads the business document and caches a non-empty address
        // into preferences for later launches.
        if (Address.length() == 0)
        {
            db.document("Business/" + phone + "/").get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot documentSnapshot = task.getResult();
                                if (documentSnapshot != null && documentSnapshot.exists()) {
                                    String businessname = documentSnapshot.get("business_name", String.class);

                                    // Only the Address field and preferences are updated;
                                    // tvAddress is not refilled from this result.
                                    Address = documentSnapshot.get("address", String.class);
                                    if (Address != null && Address.length() > 0) {
                                        Dashboard.setPREF_Address(BankDetails.this, Address);
                                        Dashboard.setPREF_AddressAdded(BankDetails.this, "true");
                                    }
                                }
                            }
                        }

                    });
        }
        // Owner name is prefilled only when one is stored.
        OwnerName=Dashboard.getPREF_OwnerName(BankDetails.this);
        if (OwnerName!=null && !OwnerName.isEmpty())
        {
            edOwnerName.setText(OwnerName);
        }

        // Stored as text; any value containing "true" counts as existing.
        String bankDetailsExists = Dashboard.getPREF_BankInfoExists(BankDetails.this);
        isBankDetailExists = bankDetailsExists.contains("true");
        String CnicInfoExists = Dashboard.getPREF_CnicInfoAdded(BankDetails.this);
        // Turns a spinner index into the plain bank name stored in BankName and shown in
        // edBankName. These names omit the bracketed codes in banksList, and the lookup loops
        // below rely on that: stored "Advance Microfinance bank " (with its trailing space) is
        // found inside "advance microfinance bank (amb)", giving index 1.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                switch (i) {
                    case 1:
                        BankName = "Advance Microfinance bank ";
                        break;
                    case 2:
                        BankName = "Al Baraka Islamic Bank Limited";
                        break;

                    case 3:
                        BankName = "Allied Bank Limited";
                        break;
                    case 4:
                        BankName = "Apna Microfinance Bank";
                        break;
                    case 5:
                        BankName = "Askari Commercial Bank Limited";
                        break;
                    case 6:
                        BankName = "Bank Al Habib Limited";
                        break;
                    case 7:
                        BankName = "Bank AlFalah Limited";
                        break;
                    case 8:
                        BankName = "Bank Islami Pakistan Limited";
                        break;
                    case 9:
                        BankName = "Bank Of Punjab";
                        break;
                    case 10:
                        BankName = "Bank of khyber";
                        break;
                    case 11:
                        BankName = "Burj Bank Limited";
                        break;
                    case 12:
                        BankName = "Citi Bank";
                        break;
                    case 13:
                        BankName = "Dubai Islamic Bank";
                        break;
                    case 14:
                        BankName = "Faysal Bank Limited";
                        break;
                    case 15:
                        BankName = "FINCA";
                        break;
                    case 16:
                        BankName = "FINJA";
                        break;
                    case 17:
                        BankName = "First Micro Finance Bank ";
                        break;
                    case 18:
                        BankName = "First Women Bank";
                        break;
                    case 19:
                        BankName = "Habib Bank Limited Pakistan";
                        break;
                    case 20:
                        BankName = "Habib Metropolitan Bank";
                        break;
                    case 21:
                        BankName = "HBL Konnect";
                        break;
                    case 22:
                        BankName = "ICBC";
                        break;
                    case 23:
                        BankName = "JS Bank";
                        break;
                    case 24:
                        BankName = "KASB Bank";
                        break;
                    case 25:
                        BankName = "khushali microfinance bank";
                        break;
                    case 26:
                        BankName = "MCB Islamic Bank";
                        break;
                    case 27:
                        BankName = "Meezan Bank";
                        break;
                    case 28:
                        BankName = "Muslim Commercial Bank";
                        break;
                    case 29:
                        BankName = "National Bank of Pakistan";
                        break;
                    case 30:
                        BankName = "NIB Bank";
                        break;
                    case 31:
                        BankName = "NRSP Bank";
                        break;
                    case 32:
                        BankName = "Nayapay";
                        break;
                    case 33:
                        BankName = "Samba Bank";
                        break;
                    case 34:
                        BankName = "Silk Bank";
                        break;
                    case 35:
                        BankName = "Sadapay";
                        break;
                    case 36:
                        BankName = "SimSim";
                        break;
                    case 37:
                        BankName = "Sindh Bank";
                        break;
                    case 38:
                        BankName = "Soneri Bank Limited";
                        break;
                    case 39:
                        BankName = "Standard Chartered Bank";
                        break;
                    case 40:
                        BankName = "Summit Bank";
                        break;
                    case 41:
                        BankName = "United Bank Limited";
                        break;
                    case 42:
                        BankName = "Zarai taraqiati bank limited";
                        break;

                }

                // Index 0 is the prompt, so it clears the field; the edBankName watcher then sets
                // isBankNameExists false and dims the next button.
                if (i != 0) {
                    edBankName.setText(BankName);
                } else {
                    edBankName.setText(null);
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Switches from the read-only summary to the editable form, refilling the fields from the
        // working copies when details exist.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without existing details the fields keep whatever the user has typed.
                if (isBankDetailExists)
                {
                    edAccountNumber.setText(AccountNumber);
                    edBankName.setText(BankName);
                    edAccountTitle.setText(AccountTitle);
                    edIban.setText(IbanNumber);
                }
                txYouwillbeCharged.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
                detailsRv.setVisibility(View.GONE);
                bottomRv.setVisibility(View.VISIBLE);
                editTextRv.setVisibility(View.VISIBLE);
            }
        });



        // When both bank and CNIC info are already stored nothing is checked; otherwise the user
        // is warned when offline.
        if (bankDetailsExists.contains("true") && CnicInfoExists.contains("true"))
        {

        }
        else {
            if (!isOnline())
            {
                Toast.makeText(BankDetails.this, "Please connect to internet ", Toast.LENGTH_SHORT).show();
            }
        }

        // Save handler. With no address it follows the same permission-or-map route as the add
        // button and hides the keyboard. With an address it validates untrimmed values and chooses
        // updateData or sendData from isBankDetailExists, unlike the next button, which uses
        // isUpdating.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Address here is whatever was last assigned: the stored address, the Firestore
                // value, or a cleaned value from a previous submit.
                if (Address == null || Address.trim().isEmpty()) {
                    if (ActivityCompat.checkSelfPermission(BankDetails.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BankDetails.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 10);
                    } else {
                        AccountNumber = edAccountNumber.getText().toString();
                        BankName = edBankName.getText().toString();
                        AccountTitle = edAccountTitle.getText().toString();
                        OwnerName = edOwnerName.getText().toString();
                        IbanNumber = edAccountNumber.getText().toString();
                        Intent myIntent = new Intent(BankDetails.this, MapandLocation.class);
                        myIntent.putExtra("from", "BankDetails");

                        myIntent.putExtra("BankName", BankName);
                        myIntent.putExtra("IbanNumber", IbanNumber);
                        myIntent.putExtra("AccountTitle", AccountTitle);
                        myIntent.putExtra("AccountNumber", AccountNumber);
                        startActivity(myIntent);
                        finish();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view1 = getCurrentFocus();
                    if (view1 == null) {
                        view1 = new View(BankDetails.this);
                    }
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view1 = getCurrentFocus();
                    if (view1 == null) {
                        view1 = new View(BankDetails.this);
                    }
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);


                    // Unlike the next button, these values are not trimmed, so a field holding
                    // only spaces passes the emptiness checks.
                    AccountNumber = edAccountNumber.getText().toString();
                    BankName = edBankName.getText().toString();
                    AccountTitle = edAccountTitle.getText().toString();
                    IbanNumber = edAccountNumber.getText().toString();
                    OwnerName = edOwnerName.getText().toString();


                    if (BankName.isEmpty()) {
                        Toast.makeText(BankDetails.this, "Please add bank name first", Toast.LENGTH_LONG).show();
                    } else if (AccountTitle.isEmpty()) {
                        edAccountTitle.setError("Required");
                    } else if (AccountNumber.isEmpty()) {
                        edAccountNumber.setError("Required");
                    } else if (IbanNumber.isEmpty()) {
                        edIban.setError("Required");
                    } else {

                        // Existing details go to the update endpoint, new ones to the create
                        // endpoint.
                        if (isBankDetailExists) {
                            // Updating data api

                            if (isOnline()) {
                                updateData();
                            } else {
                                Toast.makeText(BankDetails.this, "Please connect to internet ", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            if (isOnline()) {
                                sendData();

                            } else {
                                Toast.makeText(BankDetails.this, getResources().getString(R.string.pleaseconnecttointernet), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });



        // Bound after its listeners are registered but before anything in onCreate reads it
        // synchronously: the prefill branches and the automatic next-button click below. Moving it
        // later would break those steps.
        edAccountTitle=findViewById(R.id.edAccountTitle);
        back=findViewById(R.id.back);
        back.setOnClickListener(v -> finish());

        // Bank Name
        edBankName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Bank field presence feeds the shared gate; setText calls from the spinner and
            // prefill code also run through here.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    isBankNameExists=true;
                }
                else {
                    isBankNameExists=false;
                }
                if (isAccountHolderName && isBankNameExists && isAccountNumberExists && isChecked && isCityAdded && isAddressAdded) {
                    btnNext.setAlpha(1f);
                    btnNextShimmer.setAlpha(1f);
                    shimmer_view_container.startShimmer();
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setAlpha(0.51f);
                    btnNextShimmer.setAlpha(0.51f);
                    btnNext.setEnabled(false);
                    shimmer_view_container.stopShimmer();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // City field watcher; it sets isCityAdded from the text length, re-evaluates the gate and
        // clears any "Required" error once the text changes.
        tvCityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    isCityAdded=true;
                }
                else {
                    isCityAdded=false;
                }
                if (isAccountHolderName && isBankNameExists && isAccountNumberExists && isChecked && isCityAdded && isAddressAdded) {
                    btnNext.setAlpha(1f);
                    btnNextShimmer.setAlpha(1f);
                    shimmer_view_container.startShimmer();
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setAlpha(0.51f);
                    btnNextShimmer.setAlpha(0.51f);
                    btnNext.setEnabled(false);
                    shimmer_view_container.stopShimmer();
                }
                tvCityName.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvCityName.setError(null);
            }
        });



        // Address field watcher; the same gate logic, and clears the error set by the next button.
        tvAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    isAddressAdded=true;
                }
                else {
                    isAddressAdded=false;
                }
                if (isAccountHolderName && isBankNameExists && isAccountNumberExists && isChecked && isCityAdded && isAddressAdded) {
                    btnNext.setAlpha(1f);
                    btnNextShimmer.setAlpha(1f);
                    shimmer_view_container.startShimmer();
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setAlpha(0.51f);
                    btnNextShimmer.setAlpha(0.51f);
                    btnNext.setEnabled(false);
                    shimmer_view_container.stopShimmer();
                }
                tvAddress.setError(null);
            }

            // Sets the flag again only for non-empty text; onTextChanged has already handled the
            // empty case.
            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length()>0)
                {
                    isAddressAdded=true;
                }

                tvAddress.setError(null);
            }
        });

        // Account Number
        edAccountNumber.addTextChangedListener(new TextWatcher() {
            // Any edit of the account number shows the bottom panel holding the checkbox and
            // buttons.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                bottomRv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                bottomRv.setVisibility(View.VISIBLE);
                if (charSequence.length() > 0) {
                    isAccountNumberExists=true;
                }
                else {
                    isAccountNumberExists=false;
                }
                if (isAccountHolderName && isBankNameExists && isAccountNumberExists && isChecked && isCityAdded && isAddressAdded) {
                    btnNext.setAlpha(1f);
                    btnNextShimmer.setAlpha(1f);
                    shimmer_view_container.startShimmer();
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setAlpha(0.51f);
                    btnNextShimmer.setAlpha(0.51f);
                    shimmer_view_container.stopShimmer();
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Account Title

        edAccountTitle.addTextChangedListener(new TextWatcher() {
            // Account title presence is stored in isAccountHolderName, one of the six gate flags.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                bottomRv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                bottomRv.setVisibility(View.VISIBLE);
                if (charSequence.length() > 0) {
                    isAccountHolderName=true;
                }
                else {
                    isAccountHolderName=false;
                }
                if (isAccountHolderName && isBankNameExists && isAccountNumberExists && isChecked && isCityAdded && isAddressAdded) {
                    btnNext.setAlpha(1f);
                    btnNextShimmer.setAlpha(1f);
                    shimmer_view_container.startShimmer();
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setAlpha(0.51f);
                    btnNextShimmer.setAlpha(0.51f);
                    shimmer_view_container.stopShimmer();
                    btnNext.setEnabled(false);
                }
            }



            @Override
            public void afterTextChanged(Editable editable) {
            }
        });



        // Checkbox for checking chekcox validatoin
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The terms checkbox is the fourth gate flag; programmatic setChecked(true) in the
            // prefill branches passes through here too.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b)
                {
                    isChecked=true;
                }
                else {
                    isChecked=false;
                }
                if (isAccountHolderName && isBankNameExists && isAccountNumberExists && isChecked && isCityAdded && isAddressAdded) {
                    btnNext.setAlpha(1f);
                    btnNextShimmer.setAlpha(1f);
                    shimmer_view_container.startShimmer();
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setAlpha(0.51f);
                    btnNextShimmer.setAlpha(0.51f);
                    shimmer_view_container.stopShimmer();
                    btnNext.setEnabled(false);
                }
            }
        });


        // Bank Name Adapter
        DrawableBankNamesAdapter adapter = new DrawableBankNamesAdapter(this, R.layout.custom_spinner, banksList, imgs);
        // The custom adapter draws each label from banksList with the icon at the same index in
        // imgs.
        sp.setAdapter(adapter);




        //Here we are checking if the bank details data for this user is exist or not, if exists then we have to update the banks data otherwise data will be added
        if (bankDetailsExists.contains("true"))
        {
            // Marks this launch as an update so the next button calls updateData, then fills the
            // form from stored values.
            isBankInfoExist = true;
            isUpdating = true;
            AccountNumber = Dashboard.getPREF_ACCOUNTNUMBER(BankDetails.this);
            BankName= Dashboard.getPREF_BankName(BankDetails.this);

            // Selects the first spinner row whose label contains the stored bank name, ignoring
            // case; for example a stored "Meezan Bank" matches "Meezan Bank(MEZ)" at index 27.
            // With no match, the selection stays on the prompt.
            for (int v=0;v<banksList.length;v++)
            {
                // The try keeps one bad entry from aborting the search; the null checks already
                // cover a missing BankName.
                try {
                    String nName = banksList[v];
                    String compareVar = nName;
                    if (compareVar != null && BankName != null) {
                        if (compareVar.toLowerCase().contains(BankName.toLowerCase())) {

                            sp.setSelection(v);
                            break;
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            AccountTitle=Dashboard.getPREF_ACCOUNTTITTLE(BankDetails.this);
            IbanNumber = Dashboard.getPREF_IbanNumber(BankDetails.this);
            Address = Dashboard.getPREF_Address(BankDetails.this);
            OwnerName  = Dashboard.getPREF_OwnerName(BankDetails.this);
            txOwnerName.setText(OwnerName);
            edAccountTitle.setText(AccountTitle);
            edIban.setText(IbanNumber);
            edAccountNumber.setText(AccountNumber);
            edBankName.setText(BankName);
            // Checking the box fires its listener, which sets isChecked so the gate can pass
            // without the user ticking it again.
            checkBox.setChecked(true);
            // Button labels change to the update wording for this path.
            btnNextShimmer.setText(R.string.updd);
            btnNext.setText(R.string.updd1);
            stepsRv.setVisibility(View.GONE);

        }
        // Empties edBankName after the prefill; its watcher clears isBankNameExists, so the bank
        // name has to be set again by the return branch below or by a spinner selection.
        edBankName.setText(null);

        // Return path from the map screen: the relaunching intent carries the typed values plus
        // city and city id, and the form is refilled and submitted automatically.
        if (intent.hasExtra("BankDetails"))
        {
            stepsRv.setVisibility(View.GONE);
            Address = Dashboard.getPREF_Address(BankDetails.this);
            AccountTitle = intent.getStringExtra("AccountTitle");
            AccountNumber = intent.getStringExtra("AccountNumber");
            IbanNumber = intent.getStringExtra("IbanNumber");

            // A returned city fills the field and overrides the stored city used for the Firestore
            // and preference writes.
            if (intent.hasExtra("city"))
            {
                String cityy = intent.getStringExtra("city");
                tvCityName.setText(cityy);
                isCityAdded= true;
                tvCityName.setError(null);
                preAddedCity=cityy;
            }

            if (intent.hasExtra("cityId"))
            {
                preAddedCityID = intent.getStringExtra("cityId");
            }
            checkBox.setChecked(true);
            // This first setText uses the BankName still held in the field before the intent's
            // value is read just below.
            edBankName.setText(BankName);
            edAccountTitle.setText(AccountTitle);
            edAccountNumber.setText(AccountNumber);
            edIban.setText(IbanNumber);
            // The bank name from the intent is authoritative and is written to the field again.
            BankName=intent.getStringExtra("BankName");
            edBankName.setText(BankName);

            // Same case-insensitive containment search as above, to point the spinner at the
            // returned bank.
            for (int v=0;v<banksList.length;v++)
            {
                String nName = banksList[v];
                String compareVar = nName;
                if (compareVar != null && BankName != null) {
                    if (compareVar.toLowerCase().contains(BankName.toLowerCase())) {

                        sp.setSelection(v);
                        break;
                    }
                }
            }
            // Hiding rvNext and clicking next submits at once; any field still missing just gets
            // its "Required" error instead of a submit.
            rvNext.setVisibility(View.GONE);
            btnNext.performClick();

        }


        // Focusing any of the bank fields shows the bottom panel; losing focus never hides it.
        edAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                {
                    bottomRv.setVisibility(View.VISIBLE);
                }
            }
        });

        edAccountTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                {
                    bottomRv.setVisibility(View.VISIBLE);
                }
            }
        });


        edIban.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                {
                    bottomRv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Back always finishes this screen without confirming or returning a result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reads the saved language with "" as default and applies it, returning the raw value.
     */
    @Override
    public String loadLanguage() {
        // getInstance is called first so the static getValue has a context to read preferences
        // from.
        SharedPreferenceClass.getInstance(getApplicationContext());
        String lang = SharedPreferenceClass.getValue("language", "");
        setLocale(lang);
        return lang;
    }

    /**
     * Chooses the locale by substring, in order: "roman" then "ur" then "sd", else plain English.
     * The order matters; for example "roman_urdu" contains both "roman" and "ur" and gets en-PK
     * because "roman" is checked first, and "" falls through to English.
     */
    private void setLocale(String lang) {
        if (lang.contains("roman"))
        {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        else if (lang.contains("ur"))
        {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        else if (lang.contains("sd"))
        {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Posts the edited details to the update endpoint. On a response containing "200" it updates
     * the Firestore business document, then stores the values in preferences and leaves the
     * screen.
     */
    private void updateData() {
        // The address passes through edRemoveSpecial before cleaning, so any input filters on that
        // view apply first.
        Address = tvAddress.getText().toString();
        edRemoveSpecial.setText(Address);
        Address = edRemoveSpecial.getText().toString();
        // Keeps only ASCII letters, digits, spaces and commas; for example "House #12, St. 5"
        // becomes "House 12, St 5". The cleaned value is what gets posted, written to Firestore
        // and stored.
        Address = Address.replaceAll("[^A-Za-z0-9 ,]", "");


        // Relaxes the strict-mode thread policy for the whole main thread from here on; the Volley
        // request itself is dispatched off the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Business name and phone are read once here and captured by getParams when Volley builds
        // the body.
        final String businessName = Dashboard.getPREF_NAME(BankDetails.this);
        final String number = NewOTPActivity.getPREF_PhoneNumber(BankDetails.this);

        final ProgressDialog progressDialog = new ProgressDialog(BankDetails.this);
        progressDialog.setTitle(getString(R.string.please_wait__));

        progressDialog.setMessage(getString(R.string.submittingBank_details));
        progressDialog.show();
        // The literal includes a leading space before the scheme.
        String url=" https://shopapp.example/api/outlet/update";
        StringRequest objectRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success is detected by the substring "200" anywhere in the body, not by
                        // the HTTP status; anything else is shown raw in a toast.
                        if (response.contains("200")) {
                            Map<String,Object> bankExistsStatus = new HashMap<>();
                            bankExistsStatus.put("bank_details_exists","true");
                            bankExistsStatus.put("city_id",preAddedCityID);
                            bankExistsStatus.put("city",preAddedCity);
                            bankExistsStatus.put("address",Address);


                            FirebaseFirestore fsDb = FirebaseFirestore.getInstance();
                            String phoneNumber  = NewOTPActivity.getPREF_PhoneNumber(BankDetails.this);
                            // The Firestore update happens only after the server accepted the
                            // data, so the flag in Firestore never precedes a successful post.
                            fsDb.document("Business/"+phoneNumber+"/").update(bankExistsStatus).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    // An unsuccessful task returns here and is handled by the
                                    // failure listener, which dismisses the dialog.
                                    if (!task.isSuccessful()) return;
                                    Dashboard.setPREF_ACCOUNTNUMBER(BankDetails.this, AccountNumber);
                                    Dashboard.setPREF_ACCOUNTTITTLE(BankDetails.this, AccountTitle);
                                    Dashboard.setPREF_BankName(BankDetails.this, BankName);
                                    Dashboard.setPREF_IbanNumber(BankDetails.this, IbanNumber);
                                    Dashboard.setPREF_BankInfoExists(BankDetails.this, "true");
                                    Dashboard.setPREF_Address(BankDetails.this, Address);
                                    Dashboard.setPREF_CityId(BankDetails.this, preAddedCityID);
                                    Dashboard.setPREF_City(BankDetails.this, preAddedCity);

                                    // Generic-booking launches return to that screen with the
                                    // sheet open; all others go to the saved-details screen. Both
                                    // finish this activity.
                                    if (isFromGeneric)
                                    {
                                        Intent myIntent = new Intent(BankDetails.this, generic_book_a_packet.class);
                                        myIntent.putExtra("showSheet","true");
                                        if (gID != null && gID.length()>0)
                                        {
                                            myIntent.putExtra("gID",gID);

                                        }
                                        startActivity(myIntent);
                                        finish();                                      }
                                    else {
                                        Intent myIntent = new Intent(BankDetails.this, SeeBankDetails.class);
                                        startActivity(myIntent);
                                        finish();
                                    }

                                }
                            }).addOnFailureListener(e->{
                                // On a Firestore failure the server already holds the data, but
                                // preferences are not updated.
                                progressDialog.dismiss();
                                Toast.makeText(BankDetails.this, "Network Error", Toast.LENGTH_LONG).show();
                            });

                        } else {
                            // A non-success body is shown to the user as is.
                            progressDialog.dismiss();
                            Toast.makeText(BankDetails.this, response, Toast.LENGTH_LONG).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    progressDialog.dismiss();
                    Toast.makeText(BankDetails.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Form fields for the update; "iban_number" carries the account number value.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);
                params.put("business_name", businessName);
                params.put("business_address", Address);
                params.put("bank_name", BankName);
                params.put("iban_number", AccountNumber);
                params.put("account_title", AccountTitle);
                params.put("account_number", AccountNumber);

                return params;
            }
        };
        // Uses the application-wide queue; caching is off so each submit reaches the server.
        RequestQueue mQueue = MyApplication.getRequestQueue(this);
        objectRequest.setShouldCache(false);
        mQueue.add(objectRequest);

    }

    /**
     * Creates new bank details: posts to the create endpoint, logs the outcome as an analytics
     * event, then updates Firestore, stores preferences, shows the summary and hands off to
     * sendNotification.
     */
    private void sendData() {
        // Set at the start of the create path.
        isCreatingNew = true;
        edRemoveSpecial.setText(Address);
        Address = tvAddress.getText().toString();
        // Same cleaning rule as updateData, but the address is read straight from tvAddress.
        Address = Address.replaceAll("[^A-Za-z0-9 ,]", "");
        final String businessName = Dashboard.getPREF_NAME(BankDetails.this);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        final String number = NewOTPActivity.getPREF_PhoneNumber(BankDetails.this);

        final ProgressDialog progressDialog = new ProgressDialog(BankDetails.this);
        progressDialog.setTitle(getString(R.string.please_wait__));

        progressDialog.setMessage(getString(R.string.submittingBank_details));
        progressDialog.show();
        // The literal includes a leading space before the scheme.
        String url=" https://shopapp.example/api/outlet/new";
        StringRequest objectRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Same substring test as updateData for deciding success.
                        if (response.contains("200")) {

                            logFirebaseEvent("Payment details added",number);


                            Map<String,Object> bankExistsStatus = new HashMap<>();
                            bankExistsStatus.put("bank_details_exists","true");
                            bankExistsStatus.put("city_id",preAddedCityID);
                            bankExistsStatus.put("city",preAddedCity);
                            bankExistsStatus.put("address",Address);
                            FirebaseFirestore fsDb = FirebaseFirestore.getInstance();
                            String phoneNumber  = NewOTPActivity.getPREF_PhoneNumber(BankDetails.this);
                            // Records the details flag, city id, city and cleaned address in the
                            // business document keyed by phone.
                            fsDb.document("Business/"+phoneNumber+"/").update(bankExistsStatus)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            // Only a successful write updates preferences and the
                                            // UI; failures go to the listener below.
                                            if (!task.isSuccessful()) return;

                                            Dashboard.setPREF_ACCOUNTNUMBER(BankDetails.this, AccountNumber);
                                            Dashboard.setPREF_ACCOUNTTITTLE(BankDetails.this, AccountTitle);
                                            Dashboard.setPREF_BankName(BankDetails.this, BankName);
                                            Dashboard.setPREF_IbanNumber(BankDetails.this, AccountNumber);
                                            Dashboard.setPREF_BankInfoExists(BankDetails.this, "true");
                                            Dashboard.setPREF_Address(BankDetails.this, Address);
                                            Dashboard.setPREF_CityId(BankDetails.this, preAddedCityID);
                                            Dashboard.setPREF_City(BankDetails.this, preAddedCity);

                                            // Switches the screen to the read-only summary before
                                            // sendNotification navigates away.
                                            detailsRv.setVisibility(View.VISIBLE);
                                            txAccountNumber.setText(AccountNumber);
                                            txBankName.setText(BankName);
                                            txAccountTitle.setText(AccountTitle);
                                            bottomRv.setVisibility(View.GONE);
                                            progressDialog.dismiss();

                                            // Either returns to the generic booking screen or
                                            // posts a notification and opens SeeBankDetails.
                                            sendNotification();


                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // The server already has the data; only the dialog and the
                                    // error toast are handled here.
                                    progressDialog.dismiss();
                                    Toast.makeText(BankDetails.this, "Network Error", Toast.LENGTH_LONG).show();
                                }
                            });


                        } else {
                            // A rejected post is logged and its raw body shown.
                            logFirebaseEvent("Payment details failed",number);
                            Toast.makeText(BankDetails.this, response, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    logFirebaseEvent("Payment details failed",number);
                    Toast.makeText(BankDetails.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);
                // Each put is wrapped separately: a null value throws on trim(), the exception is
                // printed, and that key is simply left out of the form while the others are still
                // sent.
                try {
                    params.put("business_name", businessName.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    params.put("business_address", Address.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    params.put("bank_name", BankName.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    params.put("account_title", AccountTitle.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    params.put("iban_number", AccountNumber.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    params.put("account_number", AccountNumber.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return params;
            }
        };
        // Shares the application queue; caching disabled.
        RequestQueue mQueue = MyApplication.getRequestQueue(this);
        objectRequest.setShouldCache(false);
        mQueue.add(objectRequest);

    }


    /**
     * Handles request code 10 from the add and save buttons. A grant opens the map screen with the
     * current form values; a denial warns, counts the attempt, and after repeated denials sends
     * the user to the app settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        if (requestCode == 10) {
            // hasPermissions checks the requested permissions as a group.
            if (!hasPermissions(BankDetails.this, permissions)) {
                Toast.makeText(getApplicationContext(), "You need to allow location permission", Toast.LENGTH_LONG).show();
                // Once permissionasked is set, every further denial opens the settings screen.
                if (permissionasked) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // Counting goes 0, 1, 2, then the next denial sets permissionasked; so the
                    // settings screen first opens on the fourth denial.
                    if (permissionAttempts == 2) {
                        permissionasked = true;
                    } else {
                        permissionAttempts++;
                    }
                }
            } else {
                // Values are read untrimmed and forwarded as extras so the form can be rebuilt on
                // return.
                AccountNumber = edAccountNumber.getText().toString();
                BankName = edBankName.getText().toString();
                AccountTitle = edAccountTitle.getText().toString();
                IbanNumber = edAccountNumber.getText().toString();
                OwnerName = edOwnerName.getText().toString();
                Intent myIntent = new Intent(BankDetails.this, MapandLocation.class);
                myIntent.putExtra("from", "BankDetails");
                myIntent.putExtra("BankName", BankName);
                myIntent.putExtra("AccountTitle", AccountTitle);
                myIntent.putExtra("AccountNumber", AccountNumber);
                myIntent.putExtra("IbanNumber", AccountNumber);
                startActivity(myIntent);
                finish();
            }

        }

        // Always forwards to the superclass, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
    }

    /**
     * Shows the payment information dialog, closable by tapping outside or its cancel button.
     */
    private void showDialog() {

        Dialog dialog = new Dialog(this);

        dialog.setCancelable(true);

        // A transparent window background lets the layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.payment_info_dialog);
        ImageButton cancelBtn = dialog.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the review status synchronously on the calling thread and shows it: "0" as submitted
     * for review, "1" as approved, anything else as the rejected text followed by the raw status.
     * The status is also stored in preferences.
     */
    private void statusApi() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Short connect timeout but three-minute read and write timeouts, so a slow server can
        // block the calling thread that long.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .build();
        final String phone = NewOTPActivity.getPREF_PhoneNumber(BankDetails.this);

        // The phone number identifies the business; "status" set to "true" is sent with it.
        FormBody formBody = new FormBody.Builder()
                .add("phone", phone)
                .add("status", "true")
                .build();
        Request request = new Request.Builder()
                .url(" https://shopapp.example/api/outlet/info")
                .post(formBody)
                .build();

        try {
            // The call goes through the Firebase Performance wrapper, which records it as a
            // network trace.
            okhttp3.Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            String result = response.body().string();
            // Same "200" substring test; otherwise the body is ignored and the label is unchanged.
            if (result.contains("200")) {


                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                try {
                    if (jsonObjectData.has("status")) {
                        String reviewStatus = jsonObjectData.getString("status");

                        // For example status "2" shows the rejected text with "2" appended.
                        if (reviewStatus.equals("0")) {
                            statusBank.setText(R.string.sbforreview);
                        } else if (reviewStatus.equals("1")) {
                            statusBank.setText(R.string.approved);
                        } else {
                            statusBank.setText(getString(R.string.rej)+reviewStatus);
                        }

                        // Stored only when the response has a "status" key.
                        Dashboard.setPREF_BankReviews(BankDetails.this, reviewStatus);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }



            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads saved bank and CNIC data from the info endpoint and switches the screen to summary
     * mode; when the body lacks "200", it starts the add flow instead.
     */
    private void getAllData ()
    {
        final String number = NewOTPActivity.getPREF_PhoneNumber(BankDetails.this);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The literal includes a leading space before the scheme.
        StringRequest objectRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shopapp.example/api/outlet/info",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            int len = response.length();
                            // On success every key is read with getString, which throws when a key
                            // is missing; the catch below then skips the remaining UI updates.
                            if (response.contains("200")) {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                // Set as soon as the response parses, even before the account
                                // number is checked.
                                isBankDetailExists = true;
                                AccountNumber = jsonObjectData.getString("account_number");
                                BankName = jsonObjectData.getString("bank_name");
                                AccountTitle = jsonObjectData.getString("account_title");
                                IbanNumber = jsonObjectData.getString("iban_number");


                                if (AccountNumber != null && AccountNumber.length() > 0) {
                                    txtAddBank.setText(R.string.bankDetailss);
                                    addBankDetailsbtn.setText(R.string.changes);
                                    isBankDetailExists = true;

                                    lrBankReviews.setVisibility(View.VISIBLE);

                                    txAccountTitle.setText(AccountTitle);
                                    txAccountNumber.setText(AccountNumber);
                                    txBankName.setText(BankName);
                                    txYouwillbeCharged.setVisibility(View.GONE);
                                    detailsRv.setVisibility(View.VISIBLE);
                                    bottomRv.setVisibility(View.GONE);
                                    editTextRv.setVisibility(View.GONE);
                                    btnEdit.setVisibility(View.GONE);
                                    Dashboard.setPREF_BankInfoExists(BankDetails.this, "true");
                                    Dashboard.setPREF_ACCOUNTNUMBER(BankDetails.this, AccountNumber);
                                    Dashboard.setPREF_ACCOUNTTITTLE(BankDetails.this, AccountTitle);
                                    Dashboard.setPREF_BankName(BankDetails.this, BankName);
                                    Dashboard.setPREF_IbanNumber(BankDetails.this, IbanNumber);
                                }


                                // CNIC images are handled only when the front URL is non-empty;
                                // both images load with a placeholder.
                                String CnicFrontImage = jsonObjectData.getString("cnic_front");
                                String CnicBackImage = jsonObjectData.getString("cnic_back");
                                if (CnicFrontImage != null && CnicFrontImage.length() > 0) {
                                    Dashboard.setPREF_CnicInfoAdded(BankDetails.this, "true");
                                    Dashboard.setPREF_CnicFront(BankDetails.this, CnicFrontImage);
                                    Dashboard.setPREF_CnicBack(BankDetails.this, CnicBackImage);
                                    imagesCnicRv.setVisibility(View.VISIBLE);
                                    addCnicBtn.setText(R.string.changes);
                                    txtAddCnicImages.setText(R.string.cnicChanges);
                                    lrCnicReviews.setVisibility(View.VISIBLE);
                                    imagesCnicRv.setVisibility(View.VISIBLE);
                                    Glide.with(BankDetails.this)
                                            .load(CnicBackImage)
                                            .placeholder(R.drawable.load)
                                            .into(backImg);
                                    Glide.with(BankDetails.this)
                                            .load(CnicFrontImage)
                                            .placeholder(R.drawable.load)
                                            .into(frontImg);
                                }
                            }
                            else
                            {
                               // No stored data: behaves as if the user tapped the add button,
                               // going to the location flow or the edit form.
                               addBankDetailsbtn.performClick();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(BankDetails.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", number);

                return params;
            }
        };
        // Creates a fresh queue for each call rather than the shared application queue.
        RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());
        objectRequest.setShouldCache(false);
        mQueue.add(objectRequest);



    }

    // If user selected the address and bank details then we are sending notification to the user that your request has sent to pending state
    private void sendNotification() {


        // Generic-booking launches skip the notification and go straight back with the sheet open.
        if (isFromGeneric)
        {
            Intent myIntent = new Intent(BankDetails.this, generic_book_a_packet.class);
            myIntent.putExtra("showSheet","true");
            startActivity(myIntent);
            finish();
        }
        else {
            Intent notificationIntent = new Intent(this, Splash.class);
            // Here, try using FLAG_ACTIVITY_CLEAR_TOP if the same activity is already opened.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tapping the notification opens Splash; one-shot, so the intent is consumed on first
            // use, and immutable as required on newer platform versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // Create a notification
            String channelId = "Default";
            // Create a builder
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText("Your bank details verification request is sent for approval, you can check its status in payments tab."))
                            .setContentTitle("Request sent successfully!")
                            .setContentText("Your bank details verification request is sent for approval, you can check its status in payments tab.")
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only on API 26 and later, so creation is guarded; re-creating an
                // existing channel id is harmless.
                NotificationChannel channel = new NotificationChannel(channelId, "Default channel", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            // Create a random id
            Random random = new Random();
            // nextInt(8999) gives 0 to 8998, so ids fall in 1000 to 9998; two notifications can
            // share an id, and the later one then replaces the earlier.
            int id = random.nextInt(9999 - 1000) + 1000;
            // Notify the user
            notificationManager.notify(id, builder.build());

            // After notifying, the user is taken to the saved-details screen.
            Intent myIntent = new Intent(BankDetails.this, SeeBankDetails.class);
            startActivity(myIntent);
            finish();


        }

    }

     /**
      * Public entry point that opens CNIC capture and closes this screen.
      */
     public void sendIntentToCaptureScreen()
     {


         Intent myIntent = new Intent(BankDetails.this, CaptureCnicCardActivty.class);
         startActivity(myIntent);
         finish();
     }

    // Fetch the requested cities list from the API and show the cities fragment
    private void loadRequestedCities() {

        // Resets the list before the request, so a tap during loading sees an empty list.
        cityList = new ArrayList<>();
        // The phone number is sent in the query string even though the method is POST.
        String url = " https://shopapp.example/api/outlet/get_cities?phone=" + NewOTPActivity.getPREF_PhoneNumber(BankDetails.this);

        StringRequest objectRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Same "200" substring test; otherwise "No City Found" is shown.
                        if (response.contains("200")) {
                            try {
                                JSONObject reviewjsonObject = new JSONObject(response);
                                JSONArray data = reviewjsonObject.getJSONArray("data");
                                // Reset again so a response parses into a fresh list.
                                cityList = new ArrayList<>();

                                // An empty data array leaves the list empty and isCitiesLoaded
                                // unchanged.
                                if (data.length() > 0) {
                                    for (int g = 0; g < data.length(); g++) {
                                        newCitiesModel newcitiesInfo = new newCitiesModel();
                                        JSONObject innerObject = data.getJSONObject(g);
                                        newcitiesInfo.setCity((String) innerObject.get("city_name"));
                                        // city_id must be a JSON integer and city_name a string;
                                        // any other type throws, the catch shows "Cities List
                                        // Error" and the partly filled list remains.
                                        newcitiesInfo.setId(String.valueOf((Integer) innerObject.get("city_id")));
                                        cityList.add(newcitiesInfo);
                                        isCitiesLoaded=true;

                                        // After the last entry is added, matches the stored city
                                        // and, if the user was waiting, dismisses the dialog and
                                        // opens the picker.
                                        if (g==data.length()-1)
                                        {
                                            if (preAddedCity!=null && preAddedCity.length()>0)
                                            {
                                                searchCity();
                                            }

                                            if (isClicked)
                                            {
                                                progressDialog.dismiss();
                                                isClicked=false;
                                                newCitesFragment newcite = new newCitesFragment(BankDetails.this, cityList, 0, new citiesInterface() {
                                                    @Override
                                                    public void setSelection(newCitiesModel newmodel) {

                                                    }
                                                });
                                                newcite.show(getSupportFragmentManager(), "citiesListFragment");
                                            }
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(BankDetails.this, "Cities List Error "+e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(BankDetails.this, "No City Found", Toast.LENGTH_SHORT).show();
                        }
                        // Covers the no-city and parse-error cases; after the success path
                        // isClicked is already false, so the dialog is not dismissed twice.
                        if (isClicked) {
                            progressDialog.dismiss();
                            isClicked=false;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(BankDetails.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On a network error the waiting dialog is released so the screen does not stay
                // blocked.
                if (isClicked) {
                    progressDialog.dismiss();
                    isClicked=false;
                }
            }
        }) {
            // Sends no extra headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }


        };
        RequestQueue mQueue = MyApplication.getRequestQueue(getApplicationContext());
        // Allows 150 seconds for one attempt, with zero retries and a backoff multiplier of 1.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy( 150000 , 0 , 1f));
        objectRequest.setShouldCache(false);
        mQueue.add(objectRequest);

    }

    /**
     * Finds the stored city in the loaded list by exact, case-sensitive name and selects it; if
     * the name occurs more than once, the last match wins.
     */
    private void searchCity ()
    {

        // Each element is compared in turn; the newly created model is replaced by the list
        // element at once.
        for (int count=0;count<cityList.size();count++)
        {
            newCitiesModel model = new newCitiesModel();
            model = cityList.get(count);
            if (model.getCity().equals(preAddedCity))
            {
                setSelectedCity(model);
            }
        }
    }

    /**
     * Fills the city field and remembers the chosen name and id, which updateData and sendData
     * later write to Firestore and preferences.
     */
    public void setSelectedCity(newCitiesModel newCity) {
        // setText also triggers the city watcher, which re-evaluates the next-button gate.
        tvCityName.setText(newCity.getCity());
        isCityAdded = true;
        tvCityName.setError(null);
        preAddedCityID = newCity.getId();
        preAddedCity = newCity.getCity();
    }

}

/*
 * Collects a new merchant's store details on one screen and registers the store with the backend.
 * Text watchers, the category sheet callback setCategory, the city picker callback setSelectedCity
 * and the terms checkbox each update shared flags, and each of them reruns the same gate that
 * enables btnCreate and its shimmer. Next and btnCreate both end in createNewUserNewAPI, which
 * posts the details through Retrofit and, when the body carries code 200, stores the result in
 * preferences before opening NewIntroActivity. Cities come from loadRequestedCities, and the
 * location button gets a fix that CardAddressIntentService turns into text for
 * AddressResultReceiver to split into address, locality and city. A separate Firestore path,
 * createStoreAPI to verifyURL to createNewUser, claims a unique store slug and writes the business
 * documents.
 */
package com.eldetec.digidukaan;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.newCitesFragment;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.SaveBusinessResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.CardAddressIntentService;
import com.eldetec.digidukaan.bottom.CategoriesBottomSheet;
import com.eldetec.digidukaan.interfaces.citiesInterface;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * loadLanguage, isOnline and logFirebaseEvent are called here without being declared in this
 * class, so they come from ParentClass or above it; the activity relies on them for locale setup,
 * connectivity checks and analytics events.
 */
public class CreateStoreActivity extends ParentClass
{


    private RelativeLayout rlMain;
    /**
     * Dialog for city loading and location lookup. It is rebuilt on every city-row tap and every
     * location request, so it stays null until one of those runs. It is a separate object from
     * progressdialog further down, which covers store creation; the two must not be mixed up when
     * dismissing.
     */
    ProgressDialog progressDialog;
    RelativeLayout spinnerLayout;
    /**
     * True while the first panel (rv1 with the Next button) is showing. Both onBackPressed and the
     * back button read it to decide between finishing the activity and restoring that panel.
     */
    boolean isFirstRv=true;
    boolean refAlreadyExists=false;
    String token;
    /**
     * Text of the two reference persons, copied from their fields only when the terms checkbox
     * changes. Later edits to those fields do not refresh these values or isChecked until the box
     * is toggled again.
     */
    String Name1,Cnic1,Phone1,Relation1,Name2,Cnic2,Phone2,Relation2;
    /**
     * Set when the user taps the city row before the list has arrived. loadRequestedCities then
     * opens the picker itself once the data is parsed and clears the flag.
     */
    boolean isClicked = false;
    boolean isNameAdded=false;
    boolean isCatAdded=false;
    /**
     * True only when the terms box is ticked and all eight reference fields were non-empty at the
     * moment of ticking. btnCreate and the enable gate both require it.
     */
    boolean isChecked=false;
    /**
     * Tracks whether etCity (the locality field) holds any text. It is updated by the etCity
     * watcher, including when AddressResultReceiver fills the field.
     */
    boolean isLocalityAdded=false;
    /**
     * Set by the signature pad listener; btnCreate refuses to submit while it is false.
     */
    boolean isSignatureAdded=false;
    /**
     * Filled by the Next click after validation and sent by createNewUserNewAPI; both stay null
     * until Next has read them.
     */
    String whatsappNum,email;

    /**
     * Cities from the last loadRequestedCities response. The list is replaced, not appended to, on
     * each load, and searchCity matches against it, so a lookup before the load finishes finds
     * nothing.
     */
    ArrayList<newCitiesModel> cityList = new ArrayList<>();
    /**
     * Preference key for the business name, used by getPREF_bName and setPREf_bName in the default
     * SharedPreferences.
     */
    static final String PREF_BusinessNmae = "bName";
    private EditText etCat;
    EditText etPass;
    EditText etCnic1,etCnic2;
    EditText etPhone1,etPhone2;
    EditText etName1,etName2;
    EditText etRelation1,etRelation2;
    RelativeLayout rv1;
    RelativeLayout bottomRv;
    EditText etReferral;
    CheckBox checkBox;
    EditText etCpass;
    private EditText etName;
    EditText tvName;
    EditText tv;
    String address;

    private String enteredNumber;
    private TextInputLayout tilCategory;
    SignaturePad mSignaturePad;
    /**
     * Category code returned by the category sheet through setCategory. An empty string means no
     * category is chosen, and every enable check tests its length first.
     */
    private String selectedCat = "";
    /**
     * Free-text category value, filled only when setCategory receives the code "110"; otherwise it
     * is empty and is still sent with the request.
     */
    private String selectedCategoryValue = "";
    EditText etCity;

    private View view;
    LinearLayout linearLocation;
    RelativeLayout rvCity;
    RelativeLayout two;
    /**
     * Read from the "fromDigikhata" intent extra (false when absent) and written into the user_log
     * document by createNewUser.
     */
    private boolean isFromDigiKhata;
    ShimmerFrameLayout shimmer_view_container;
    /**
     * The currently shown category sheet. Each open dismisses the previous one and replaces it,
     * and setCategory dismisses whichever sheet is held here.
     */
    CategoriesBottomSheet bottomSheet;
    EditText tvWhatsappN,tvEmailA;
    EditText tvAddress;
    /**
     * Firestore handle used by checkUrl, verifyURL and createNewUser for the url registry and the
     * Business and user_log documents.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    boolean isAddressAdded=false;
    LinearLayout lr2;
    private RelativeLayout rlCreated;
    boolean isCityAdded = false;
    /**
     * Becomes true once at least one city has been parsed. The city-row tap then opens the picker
     * straight away instead of reloading.
     */
    boolean isCitiesLoaded = false;
    ImageButton back;
    Button next;
    TextView privacy_policy;
    /**
     * City id and name chosen through setSelectedCity. They stay null until a city is picked and
     * are sent with every create request and stored in preferences on success.
     */
    String preAddedCityID;
    String preAddedCity;
    TextView txtTerms;
    /**
     * Candidate store slug, assigned asynchronously by the Firestore callbacks in checkUrl and
     * verifyURL and read by verifyURL's query and write.
     */
    private String URL;

    //address
    double lat,lng;
    /**
     * Receiver handed to CardAddressIntentService. It is created lazily on the first location
     * request and reused after that.
     */
    private ResultReceiver resultReceiver;

    WebView webView;

    TextView tvSign;


    /**
     * Scratch list reused by checkUrl and verifyURL. Each successful query clears it and refills
     * it with the url strings it found.
     */
    ArrayList<String> flist = new ArrayList<>();

    /**
     * Store-creation dialog. It is rebuilt in createNewUserNewAPI and dismissed on every outcome
     * of that request, or after the delayed navigation on success.
     */
    ProgressDialog  progressdialog;

    TextView tvCityName;
    private Button btnCreate;
    /**
     * The final Business write in createNewUser navigates on only while this is false.
     */
    boolean referralExists=false;
    /**
     * On the first panel, finish() runs and control falls through to the default back handling.
     * Otherwise the first panel is restored and the early return consumes the press, so the
     * activity stays open.
     */
    @Override
    public void onBackPressed()
    {

        if (isFirstRv)
        {
            finish();
        }else
        {
            isFirstRv=true;
            rv1.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            lr2.setVisibility(View.GONE);
            bottomRv.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds a confirm dialog for exiting: OK runs the supplied handler, while Cancel has a null
     * listener and so only closes the dialog.
     */
    private void showMessageExit(DialogInterface.OnClickListener handler){
        new AlertDialog.Builder(this).setMessage( R.string.exit).setPositiveButton(R.string.ok, handler)
                .setNegativeButton( R.string.cancelOnly, null)
                .create().show();
    }

    /**
     * Binds every view, wires listeners, reads the intent extras and starts the first city load.
     * The watchers registered here reference shimmer_view_container and btnCreate, which are bound
     * later in this method; they only run on later user edits, so both are set by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_create_store);
        rlMain=findViewById(R.id.rlMain);
        etName = findViewById(R.id.etName);
        etCat = findViewById(R.id.etCat);
        etName1 = findViewById(R.id.etName1);
        bottomRv=findViewById(R.id.bottomRv);
        etCnic1 = findViewById(R.id.etCnic1);
        etPhone1 = findViewById(R.id.etPhone1);
        etRelation1=findViewById(R.id.etRelation1);
        lr2=findViewById(R.id.lr2);
        rv1=findViewById(R.id.rv1);
        etName2 = findViewById(R.id.etName2);
        etCnic2=findViewById(R.id.etCnic2);
        etPhone2 = findViewById(R.id.etPhone2);
        etRelation2=findViewById(R.id.etRelation2);
        webView=findViewById(R.id.webView);
        // Loads the hosted terms page into the embedded WebView once, at creation.
        webView.loadUrl("https://shop.example/terms-of-services?os=app");
        tvSign=findViewById(R.id.tvSign);
        tvWhatsappN=findViewById(R.id.tvWhatsappN);
        tvEmailA=findViewById(R.id.tvEmailA);
        view=findViewById(R.id.view);
        tilCategory=findViewById(R.id.tilCategory);
         btnCreate = findViewById(R.id.btnCreate1);
        next=findViewById(R.id.next);
        // Next submits directly once category, name, city, address and locality are present and
        // the email and WhatsApp number pass their checks. Neither the terms checkbox nor the
        // signature is required on this path.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCat!=null && selectedCat.length()>0)
                {
                    // These four flags come from the text watchers and setSelectedCity; a missing
                    // one gives only the general toast, without marking which field is empty.
                    if (isNameAdded && isCityAdded && isAddressAdded && isLocalityAdded)
                    {
                        email=tvEmailA.getText().toString();
                        // An empty email sets the field error without a toast; a non-empty one
                        // goes on to the format check.
                        if (email!=null && email.length()>0)
                        {
                            if (email.contains("@") && email.contains("."))
                            {

                                whatsappNum=tvWhatsappN.getText().toString();
                                // The number must be longer than 10 characters and start with
                                // "03": "03001234567" (11 chars) passes, while "0300123456" (10
                                // chars) and "923001234567" (wrong prefix) fail.
                                if (whatsappNum!=null && whatsappNum.length()>10 && whatsappNum.startsWith("03"))
                                {

                                    // createNewUserNewAPI reads the business name from etName
                                    // itself when it builds the request.
                                    createNewUserNewAPI("");

                                }
                                else {
                                    tvWhatsappN.setError("Required");
                                    Toast.makeText(CreateStoreActivity.this, "Please enter a valid number", Toast.LENGTH_LONG).show();
                                }

                            }else
                            {
                                tvEmailA.setError("Required");
                                Toast.makeText(CreateStoreActivity.this, "Please enter a valid email", Toast.LENGTH_LONG).show();
                            }
                        }else
                        {
                            tvEmailA.setError("Required");
                        }


                    }else
                    {
                        Toast.makeText(CreateStoreActivity.this, "Please fill all information", Toast.LENGTH_LONG).show();
                    }

                }else
                {
                    Toast.makeText(CreateStoreActivity.this, "Please select Business Category", Toast.LENGTH_LONG).show();
                }

            }
        });
        etReferral = findViewById(R.id.etReferral);
        etPass = findViewById(R.id.etPass);
        mSignaturePad = findViewById(R.id.signature_pad);

        // Starting or finishing a stroke counts as signed; clearing the pad resets the flag, so
        // btnCreate asks for a signature again.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                isSignatureAdded=true;
            }

            @Override
            public void onSigned() {
                isSignatureAdded=true;
            }

            @Override
            public void onClear() {
                isSignatureAdded=false;
            }
        });
        two = findViewById(R.id.two);
        etCity = findViewById(R.id.etCity);
        back=findViewById(R.id.back);
        // Same panel logic as onBackPressed, but with no call to the default back handling after
        // finish().
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (isFirstRv)
                {
                    finish();
                }else
                {
                    isFirstRv=true;
                    rv1.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);
                    lr2.setVisibility(View.GONE);
                    bottomRv.setVisibility(View.GONE);
                }
            }
        });
        linearLocation=findViewById(R.id.linearLocation);

        etCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the category text field forwards to the container's click handler, so
                // both open the sheet the same way.
                two.performClick();

            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any earlier sheet is dismissed before a fresh one is shown, which keeps at most
                // one attached under the "CategoriesBottomSheet" tag. The new sheet reports its
                // selection through setCategory.
                if(bottomSheet == null) {
                    bottomSheet = new CategoriesBottomSheet(CreateStoreActivity.this);
                    bottomSheet.show(getSupportFragmentManager(), "CategoriesBottomSheet");
                } else {
                    bottomSheet.dismiss();
                    bottomSheet = new CategoriesBottomSheet(CreateStoreActivity.this);
                    bottomSheet.show(getSupportFragmentManager(), "CategoriesBottomSheet");
                }
            }
        });
        // Keeps isLocalityAdded in step with etCity and reruns the enable gate on every keystroke,
        // including text set by AddressResultReceiver.
        etCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String enteredCity=charSequence.toString();
                if (enteredCity!=null && enteredCity.length()>0)
                {
                    isLocalityAdded=true;
                }else
                {
                    isLocalityAdded=false;
                }

                // Enable gate, repeated in every watcher, setCategory, setSelectedCity and the
                // checkbox: the button is enabled and shimmering only when a category is chosen
                // and the name, checkbox, city, address and locality flags are all true. With
                // everything set except the city, the button stays disabled at alpha 0.51.
                if (selectedCat!=null && selectedCat.length()>0)
                {
                    if (isNameAdded && isChecked && isCityAdded && isAddressAdded && isLocalityAdded)
                    {
                        btnCreate.setAlpha(1);
                        shimmer_view_container.startShimmer();
                        btnCreate.setEnabled(true);
                    }else
                    {
                        btnCreate.setAlpha(0.51f);
                        btnCreate.setAlpha(0.51f);
                        shimmer_view_container.stopShimmer();
                        btnCreate.setEnabled(false);
                    }

                }else
                {
                    btnCreate.setAlpha(0.51f);
                    btnCreate.setAlpha(0.51f);
                    shimmer_view_container.stopShimmer();
                    btnCreate.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etCpass=findViewById(R.id.etCnic);
        txtTerms = findViewById(R.id.txtTerms);
        privacy_policy = findViewById(R.id.txtPrivacy);
        rvCity=findViewById(R.id.rvCity);

        tvAddress = findViewById(R.id.tvAddress);
        tvCityName=findViewById(R.id.txInput1);
        // Tracks address presence for the gate and keeps the typed address in the address field.
        tvAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence!=null && charSequence.length()>0)
                {
                    isAddressAdded=true;
                    // Only non-empty text is copied, so clearing the field leaves address holding
                    // the last non-empty value while isAddressAdded goes false.
                    address=charSequence.toString();

                }else
                {
                    isAddressAdded=false;
                }
                if (selectedCat!=null && selectedCat.length()>0)
                {
                    if (isNameAdded && isChecked && isCityAdded && isAddressAdded && isLocalityAdded)
                    {
                        btnCreate.setAlpha(1);
                        shimmer_view_container.startShimmer();
                        btnCreate.setEnabled(true);
                    }else
                    {
                        btnCreate.setAlpha(0.51f);
                        btnCreate.setAlpha(0.51f);
                        shimmer_view_container.stopShimmer();
                        btnCreate.setEnabled(false);
                    }

                }else
                {
                    btnCreate.setAlpha(0.51f);
                    btnCreate.setAlpha(0.51f);
                    shimmer_view_container.stopShimmer();
                    btnCreate.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Tracks whether a business name exists for the gate. Whitespace-only text counts as
        // present here; btnCreate trims it and rejects it later.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String name=charSequence.toString();
                if (name!=null && name.length()>0)
                {
                    isNameAdded=true;

                }else
                {
                    isNameAdded=false;
                }
                if (selectedCat!=null && selectedCat.length()>0)
                {
                    if (isNameAdded && isChecked && isCityAdded && isAddressAdded && isLocalityAdded)
                    {
                        btnCreate.setAlpha(1);
                        shimmer_view_container.startShimmer();
                        btnCreate.setEnabled(true);
                    }else
                    {
                        btnCreate.setAlpha(0.51f);
                        btnCreate.setAlpha(0.51f);
                        shimmer_view_container.stopShimmer();
                        btnCreate.setEnabled(false);
                    }

                }else
                {
                    btnCreate.setAlpha(0.51f);
                    btnCreate.setAlpha(0.51f);
                    shimmer_view_container.stopShimmer();
                    btnCreate.setEnabled(false);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        checkBox=findViewById(R.id.checkbox);
        // Recomputes isChecked from the box state and the eight reference fields, then shows the
        // signature pad and enables btnCreate only if the whole gate passes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Snapshot the reference fields now; this listener is the only place they are read
                // for the isChecked decision.
                Name1=etName1.getText().toString();
                Cnic1=etCnic1.getText().toString();
                Phone1=etPhone1.getText().toString();
                Relation1=etRelation1.getText().toString();
                Name2=etName2.getText().toString();
                Cnic2=etCnic2.getText().toString();
                Phone2=etPhone2.getText().toString();
                Relation2=etRelation2.getText().toString();
                if (b)
                {
                    isChecked=true;
                }else
                {
                    isChecked=false;
                }

                // All eight fields must be non-empty for a tick to count. Ticking with Phone2
                // empty, for example, leaves isChecked false, hides the pad and disables the
                // button.
                if (Name1!=null && Name1.length()>0 && Cnic1!=null && Cnic1.length()>0 && Phone1!=null && Phone1.length()>0 && Relation1!=null && Relation1.length()>0 && Name2!=null && Name2.length()>0 && Cnic2!=null && Cnic2.length()>0 && Phone2!=null && Phone2.length()>0 && Relation2!=null && Relation2.length()>0)
                {

                    if (b)
                    {
                        isChecked=true;
                    }else
                    {
                        isChecked=false;
                    }
                }else
                {
                    isChecked=false;
                }


                if (selectedCat!=null && selectedCat.length()>0)
                {
                    if (isNameAdded && isChecked && isCityAdded && isAddressAdded && isLocalityAdded)
                    {
                        // The signature pad appears only once the gate passes, so a user cannot
                        // sign before the required details and terms are in place.
                        mSignaturePad.setVisibility(View.VISIBLE);
                        tvSign.setVisibility(View.VISIBLE);
                        btnCreate.setAlpha(1);
                        shimmer_view_container.startShimmer();
                        btnCreate.setEnabled(true);
                    }else
                    {
                        mSignaturePad.setVisibility(View.GONE);
                        tvSign.setVisibility(View.GONE);
                        btnCreate.setAlpha(0.51f);
                        btnCreate.setAlpha(0.51f);
                        shimmer_view_container.stopShimmer();
                        btnCreate.setEnabled(false);
                    }

                }else
                {
                    mSignaturePad.setVisibility(View.GONE);
                    tvSign.setVisibility(View.GONE);
                    btnCreate.setAlpha(0.51f);
                    btnCreate.setAlpha(0.51f);
                    shimmer_view_container.stopShimmer();
                    btnCreate.setEnabled(false);
                }
            }
        });
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Opens the privacy page in an outside app through ACTION_VIEW. If no app can
                    // handle it, the thrown exception's message is shown as a toast instead of
                    // crashing.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/privacy-policy"));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(CreateStoreActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Same external-browser handling as the privacy link, for the terms page.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/terms-of-services"));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(CreateStoreActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        rvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // A fresh dialog is built on each tap but shown only when a load has to start.
                progressDialog = new ProgressDialog(CreateStoreActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait");
                progressDialog.setTitle("Loading...");

                // Cities already loaded: open the picker at once. The 101 argument and the empty
                // callback body are passed through unchanged to newCitesFragment.
                if (isCitiesLoaded)
                {
                    newCitesFragment frag = new newCitesFragment(CreateStoreActivity.this, cityList, 101, new citiesInterface() {
                        @Override
                        public void setSelection(newCitiesModel model) {
                        }
                    });
                    frag.show(getSupportFragmentManager(), "citiesListFragment");
                }else
                {
                    // Cities not yet loaded: show the dialog, mark the tap as pending with
                    // isClicked and reload; loadRequestedCities opens the picker when the data
                    // arrives.
                    progressDialog.show();
                    isClicked = true;
                    loadRequestedCities();
                }
            }
        });
        rlCreated=findViewById(R.id.rlCreated);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        // The shimmer starts running here even though btnCreate is not yet enabled; the first edit
        // or selection runs the gate and stops it if the form is incomplete.
        shimmer_view_container.startShimmer();

        // Phone number from the previous screen. It is null when the extra is missing, and it is
        // used as the Business document id, the user_log key source and the cities query value.
        enteredNumber = getIntent().getStringExtra("number");


        isFromDigiKhata = getIntent().getBooleanExtra("fromDigikhata", false);
        // Created here so checkUrl and createStoreAPI find a dialog to show; createNewUserNewAPI
        // replaces it with its own.
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Creating online Store....");
        progressdialog.setCancelable(false);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = etName.getText().toString().trim();

                // Submission needs both a signature and a valid terms tick. The name and category
                // checks follow, and their errors mark the offending field.
                if (isSignatureAdded && isChecked)
                {
                    if (name==null || (name.isEmpty())) {

                        etName.setError(getString(R.string.req));
                    } else if (selectedCat.isEmpty()) {
                        etCat.setError(getString(R.string.req));
                    }  else
                    {
                        // Strips spaces and lowercases the trimmed name, so " My Shop " becomes
                        // "myshop". Only space characters are removed; tabs and other whitespace
                        // remain.
                        name = name.trim().replace(" ", "");
                        name = name.toLowerCase();

                        createNewUserNewAPI(name);

                    }

                }else
                {
                    // When the combined check fails, a present signature means the terms tick is
                    // what is missing; otherwise the signature is asked for first.
                    if (isSignatureAdded)
                    {

                        Toast.makeText(CreateStoreActivity.this, "Please accept terms & conditions first", Toast.LENGTH_LONG).show();
                    }else
                    {
                        Toast.makeText(CreateStoreActivity.this, "Please add signature first", Toast.LENGTH_LONG).show();


                    }
                }


            }
        });

        // A second view opens the category sheet with the same dismiss-then-replace handling.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(bottomSheet == null) {
                    bottomSheet = new CategoriesBottomSheet(CreateStoreActivity.this);
                    bottomSheet.show(getSupportFragmentManager(), "CategoriesBottomSheet");
                } else {
                    bottomSheet.dismiss();
                    bottomSheet = new CategoriesBottomSheet(CreateStoreActivity.this);
                    bottomSheet.show(getSupportFragmentManager(), "CategoriesBottomSheet");
                }
            }
        });

        // Cities preload only when online. When offline, the city-row tap starts the load later
        // through the isClicked path.
        if (isOnline())
        {
            loadRequestedCities();
        }else
        {
            Toast.makeText(this, "Network Error, Please connect to internet and try agin", Toast.LENGTH_LONG).show();
        }


        linearLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fine and coarse location must already be granted before a fix is requested.
                if (ContextCompat.checkSelfPermission(CreateStoreActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(CreateStoreActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    getSurveyDeviceLocation();

                } else {
                    // Asks for both location permissions under request code 192 and does not fetch
                    // a location in this tap.
                    ActivityCompat.requestPermissions(
                            CreateStoreActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            192);


                }
            }
        });

    }


    /**
     * Posts the store details through Retrofit and, on success, saves city, address, URL and flags
     * to preferences before moving on after a delay. Every failure branch dismisses progressdialog
     * and leaves the form as it is, so the user can retry.
     */
    private void createNewUserNewAPI(String name)
    {
        progressdialog = new ProgressDialog(this);
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Creating online Store....");
        progressdialog.setCancelable(false);
        progressdialog.show();
        Date currentTime = Calendar.getInstance().getTime();
        // Locale.US keeps the digits and separators of the timestamp ASCII, whatever the device
        // language.
        String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(currentTime);


        Map<String, String> data = new HashMap();
        data.put("business_name", etName.getText().toString().trim());
        data.put("delivery_charges", "0");
        data.put("free_delivery_above", "0");
        data.put("Shared", "");
        data.put("fcm", token);

        data.put("cat", selectedCat);
        data.put("catValue", selectedCategoryValue);
        data.put("whatsapp", "1");
        data.put("isOnline", "1");
        data.put("created_at",createdDate );
        data.put("updated_at", createdDate);
        data.put("app",getString(R.string.app_version));
        data.put("locality",etCity.getText().toString());
        data.put("lat",String.valueOf(lat));
        data.put("lng",String.valueOf(lng));
        data.put("address",tvAddress.getText().toString());
        data.put("city",preAddedCity);
        data.put("city_id",preAddedCityID);
        data.put("email",email);
        data.put("whatsapp_number",whatsappNum);



        // The request sends the saved "dokaanToken" (empty when unset), the category code and
        // value, the trimmed name, city id, address, lat and lng as text, a fixed version string,
        // email and WhatsApp number. lat and lng are 0.0 unless a location fix has arrived.
        Call<SaveBusinessResponse> saveBusinessDetailCall =
                RetrofitClient.getClient().create(ApiService.class).saveBusinessDetail(SharedPreferenceClass.getValue("dokaanToken",""),selectedCat,selectedCategoryValue, etName.getText().toString().trim(),preAddedCityID,tvAddress.getText().toString(),String.valueOf(lat),String.valueOf(lng),"4.4.2",email,whatsappNum);
        saveBusinessDetailCall.enqueue(new Callback<SaveBusinessResponse>() {
            @Override
            public void onResponse(Call<SaveBusinessResponse> saveBusinessDetailCall, Response<SaveBusinessResponse> saveBusinessResponseResponse)
            {
                // isSuccessful covers HTTP 2xx only. The body's own code is checked separately,
                // because a 2xx reply can still report failure inside.
                if (saveBusinessResponseResponse.isSuccessful())
                {

                    SaveBusinessResponse saveBusinessResponse = saveBusinessResponseResponse.body();
                    ApiResponse<SaveBusinessResponse> response = new ApiResponse<>(saveBusinessResponse);
                    SaveBusinessResponse businessResponse=response.getData();
                    // Only a body code of 200 counts as a created store; any other code goes to
                    // the generic error toast below.
                    if (businessResponse.getCode() == 200)
                    {

                        String FullUrl=" https://shop.example/"+businessResponse.getData().getStoreUrl();

                        String url=FullUrl;


                        // The stored URL joins the base address with the storeUrl returned by the
                        // server, and Dashboard's preferences keep the new store's status flags.
                        Dashboard.setPREF_Url(CreateStoreActivity.this,url);
                        Dashboard.setPREF_whatsappSupport(CreateStoreActivity.this, "true");
                        Dashboard.setPREF_SroeeStatus(CreateStoreActivity.this, "true");
                        Dashboard.set_Pref_Physically_verified(CreateStoreActivity.this, "0");
                        Dashboard.set_Pref_MerchantType(CreateStoreActivity.this, "0");
                        try {
                            Dashboard.setPREF_NAME(CreateStoreActivity.this, etName.getText().toString());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Marks the address as captured during onboarding and copies the
                        // coordinates into the MyApplication statics for other screens to read.
                        SharedPreferenceClass.setBooleanValue("isAddressAddedAtOnboarding",true);
                        try {
                            MyApplication.latitude = lat;
                            MyApplication.longitude = lng;
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            Dashboard.setPREF_City(CreateStoreActivity.this, preAddedCity);
                            Dashboard.setPREF_CityId(CreateStoreActivity.this, preAddedCityID);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // The combined address preference joins the street address and the
                        // locality with a single space.
                        Dashboard.setPREF_Address(CreateStoreActivity.this, tvAddress.getText().toString()+" "+etCity.getText().toString());
                        try {
                            SharedPreferenceClass.setValue("city", preAddedCity);
                            SharedPreferenceClass.setValue("address", tvAddress.getText().toString());
                            SharedPreferenceClass.setValue("locality", etCity.getText().toString());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Saves the phone number through NewOTPActivity's preference setter and
                        // logs the success event against it.
                        NewOTPActivity.setPREF_PhoneNumber(CreateStoreActivity.this, enteredNumber);


                        logFirebaseEvent("Create store Success", enteredNumber);


                        // Navigation waits 2000 ms while the dialog stays up. The runnable marks
                        // the account as created, opens NewIntroActivity with first="true" and
                        // finishes this screen.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Intent intent = new Intent(CreateStoreActivity.this, NewIntroActivity.class);
                                SharedPreferenceClass.setBooleanValue("accountCreated",true);
                                // FLAG_ACTIVITY_CLEAR_TASK is added to the intent before it is
                                // started.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("first", "true");
                                startActivity(intent);
                                CreateStoreActivity.this.finish();
                                try {
                                    progressdialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 2000);
                    }else
                    {
                        // The server answered with a non-200 code: show a generic toast and close
                        // the dialog so the form can be resubmitted.
                        Toast.makeText(CreateStoreActivity.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        try {
                            progressdialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }else
                {
                    Toast.makeText(CreateStoreActivity.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    try {
                        progressdialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<SaveBusinessResponse> saveBusinessDetailCall, Throwable t)
            {
                // A transport failure closes the dialog and shows the generic error.
                Toast.makeText(CreateStoreActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                try {
                    progressdialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }



    /**
     * Gets a single location fix when permissions are held. If both GPS and network providers are
     * off, it only asks the user to enable location, so the button must be tapped again
     * afterwards.
     */
    public void getSurveyDeviceLocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A provider query that throws is treated as disabled, because each flag keeps its
            // false default.
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no provider enabled, a high-accuracy settings check through Play services
            // decides whether the system can offer to switch location on.
            if (!gps_enabled && !network_enabled) {
                SettingsClient client = LocationServices.getSettingsClient(this);
                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(10000);
                locationRequest.setFastestInterval(2000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

                // setAlwaysShow requests that the enable dialog be shown rather than skipped.
                builder.setAlwaysShow(true);
                LocationSettingsRequest settingsRequest = builder.build();
                client.checkLocationSettings(settingsRequest).addOnSuccessListener(this,
                        new OnSuccessListener<LocationSettingsResponse>() {
                            @Override
                            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                                // Location settings already satisfy the request; only a short
                                // toast is shown and no fix is requested here.
                                Toast.makeText(CreateStoreActivity.this, "is on", Toast.LENGTH_SHORT).show();
                            }
                        }).addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is read as an ApiException to get its status; any other
                        // status code falls through the switch and does nothing.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Starts the system resolution dialog; its result comes back
                                    // to the activity under request code 194.
                                    rae.startResolutionForResult(CreateStoreActivity.this, 194);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);
                                Toast.makeText(CreateStoreActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
            } else {
                // The receiver is created once and reused, so every address lookup reports back to
                // the same AddressResultReceiver.
                if (resultReceiver == null) {
                    resultReceiver = new AddressResultReceiver(new Handler());
                }
                // The dialog stays up until AddressResultReceiver dismisses it on a result.
                progressDialog = new ProgressDialog(CreateStoreActivity.this);
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
                // Updates every 2000 ms (fastest 1000 ms) at high accuracy, delivered on the main
                // looper so the callback can touch views and fields directly.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(2000);
                locationRequest.setFastestInterval(1000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);

                        if (locationResult.getLocations().size() > 0) {
                            // A delivered batch may hold several fixes, and the last one is taken
                            // as the newest.
                            int index = locationResult.getLocations().size() - 1;
                            lat = locationResult.getLocations().get(index).getLatitude();
                            lng = locationResult.getLocations().get(index).getLongitude();
                            Location location = new Location("providerNA");
                            location.setLatitude(lat);
                            location.setLongitude(lng);
                            // Wraps the coordinates in a Location and asks the intent service to
                            // turn them into address text.
                            fetchAddressFromLatLng(location);

                        }
                        // Removing the callback after the first delivery makes this a one-shot fix
                        // instead of a stream.
                        try {
                            LocationServices.getFusedLocationProviderClient(CreateStoreActivity.this)
                                    .removeLocationUpdates(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, Looper.getMainLooper());
            }
        } else
        {
            Toast.makeText(this, "Location permission required!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The receiver and the location travel under string keys that CardAddressIntentService must
     * read with the same names; its answer arrives in AddressResultReceiver.onReceiveResult.
     */
    private void fetchAddressFromLatLng(Location location) {
        Intent intent = new Intent(this, CardAddressIntentService.class);
        intent.putExtra("com.eldetec.digikhata.RECEIVER", resultReceiver);
        intent.putExtra("com.eldetec.digikhata.LOCATION_DATA_EXTRA", location);
        startService(intent);
    }

    /**
     * Finds a free slug for a store name by looking up existing url entries that start with it.
     * The Firestore query is asynchronous, so the return value is whatever URL held at the time of
     * the call, and the callback assigns URL later.
     */
    private String checkUrl(String name2)
    {



        try {

            if (progressdialog!=null)
            {
                progressdialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Normalizes the name the same way btnCreate does: spaces removed and lowercased.
        String name=name2.replace(" ", "");
        String trim = name.toLowerCase();

        // Prefix range query: ordering by url and ending at the prefix plus a high code point
        // covers every stored url that begins with trim.
        db.collection("url/").orderBy("url").startAt(trim)
                .endAt(trim + "\uf8ff")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful())
                        {
                            flist.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                String url = document.getString("url");
                                flist.add(url);
                            }
                            // With matches, the candidate is the prefix plus the count. For
                            // "myshop" with ["myshop","myshop2"], the candidate "myshop2" is
                            // taken, so its last character is dropped and count+a appended, giving
                            // "myshop3", which is free and ends the loop.
                            if (flist.size()>0)
                            {
                                URL=trim+flist.size();
                                int a=1;
                                for (int i=0;i<flist.size();i++)
                                {
                                    if (flist.contains(URL))
                                    {
                                        URL=URL.substring(0, URL.length() - 1);
                                        URL=URL+(flist.size()+a);
                                        a++;
                                    }else
                                    {
                                        break;
                                    }

                                }

                            }else
                            {
                                // No stored url starts with the prefix, so the bare prefix is
                                // free.
                                URL=trim;
                            }

                            // The dialog stays up after a successful query; this only warns when
                            // the device has gone offline in the meantime.
                            if (!isOnline())
                            {
                                Toast.makeText(CreateStoreActivity.this, "Network Error Please try again later", Toast.LENGTH_LONG).show();
                            }

                        } else {

                            if (progressdialog.isShowing())
                            {
                                progressdialog.dismiss();
                            }
                            Toast.makeText(CreateStoreActivity.this, "Something went wrong\nPlease try again!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        return URL;
    }


    /**
     * Checks URL for an exact match and, while it is taken, appends a suffix and calls itself
     * again, so only a query that finds nothing writes the slug. The free slug is registered with
     * the phone number and then createNewUser runs.
     */
    private void verifyURL()
    {
        // The phone number is captured at call time for the registry document written below.
        String phone = enteredNumber;
        db.collection("url/").whereEqualTo("url", URL).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    flist.clear();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        String url = document.getString("url");
                        flist.add(url);

                    }

                    // Taken slug: append the match count and bump it past any listed value.
                    // "myshop" with one match becomes "myshop1", and the recursive call below
                    // checks that new value again.
                    if (flist.size()>0)
                    {
                        URL=URL+flist.size();
                        int a=1;
                        for (int i=0;i<flist.size();i++)
                        {
                            if (flist.contains(URL))
                            {
                                URL=URL.substring(0, URL.length() - 1);
                                URL=URL+(flist.size()+a);
                                a++;
                            }else
                            {
                                break;
                            }

                        }

                        // Each recursion runs a fresh Firestore query, so a slug claimed by
                        // someone else in the meantime is still detected before writing.
                        verifyURL();

                    }else
                    {
                        Date currentTime = Calendar.getInstance().getTime();
                        String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(currentTime);

                        Map<String, String> data = new HashMap();
                        data.put("number", phone);
                        data.put("url", URL);
                        data.put("created_at", createdDate);
                        data.put("updated_at", createdDate);

                        db.collection("url/").document().set(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid)
                            {
                                // Both calls write the same preference, so the full address stored
                                // second is the one that remains.
                                Dashboard.setPREF_Url(CreateStoreActivity.this,URL);
                                String FullUrl=" https://shop.example/"+URL;
                                Dashboard.setPREF_Url(CreateStoreActivity.this, FullUrl);

                                createNewUser();


                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                if (progressdialog.isShowing())
                                {
                                    progressdialog.dismiss();
                                }
                                Toast.makeText(CreateStoreActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } else {

                    if (progressdialog.isShowing())
                    {
                        progressdialog.dismiss();
                    }
                    Toast.makeText(CreateStoreActivity.this, "Something went wrong\nPlease try again!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }




    /**
     * Writes an empty Business document keyed by the phone number, then from its success callback
     * writes user_log, the full Business record, and the stats and notification subdocuments. The
     * stats and notification writes are issued right after the second Business write starts and do
     * not wait for it.
     */
    private void createNewUser() {

        Map<String, String> data = new HashMap();
        Dashboard.setPREF_whatsappSupport(this, "true");



        Dashboard.setPREF_SroeeStatus(this, "true");

        // Each set() replaces the whole document, so this empty map is a placeholder that the
        // later full write overwrites.
        db.collection("Business").document(enteredNumber).set(data).addOnSuccessListener(new OnSuccessListener<Void>()
        {
            @Override
            public void onSuccess(Void aVoid) {
                Date currentTime = Calendar.getInstance().getTime();
                String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(currentTime);
                String enterednum = enteredNumber;



                Dashboard.setPREF_NAME(CreateStoreActivity.this, etName.getText().toString().trim());
                String phone = enterednum;

                NewOTPActivity.setPREF_PhoneNumber(CreateStoreActivity.this, enteredNumber);


                // Drops the first character when a plus sign is present, so "+923001234567" is
                // stored as "923001234567" in user_log.
                if (phone.contains("+")) {
                    phone = phone.substring(1);
                }


                Map<String, Object> userLog = new HashMap<>();
                userLog.put("created_at", createdDate);
                userLog.put("updated_at", createdDate);
                userLog.put("number",phone);
                userLog.put("isDigiKhata",isFromDigiKhata);

                // user_log is keyed by the stripped number and records creation time and the
                // isDigiKhata flag; only a failure is reported, as a toast.
                db.document("user_log/" + phone ).set(userLog).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e)
                    {
                        Toast.makeText(CreateStoreActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                // getToken completes asynchronously, so the writes below read token as it stands
                // when they run, which can still be its earlier value.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {

                        token = s;
                    }
                });
                Dashboard.setPREF_whatsappSupport(CreateStoreActivity.this, "true");
                Dashboard.setPREF_SroeeStatus(CreateStoreActivity.this, "true");
                // A second empty write to the same Business document; the full record is built
                // only after it succeeds.
                db.collection("Business").document(enteredNumber).set(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        Date currentTime = Calendar.getInstance().getTime();
                        String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(currentTime);

                        // This inner map hides the outer empty one and carries the complete store
                        // record, mirroring the fields sent by createNewUserNewAPI.
                        Map<String, String> data = new HashMap();
                        data.put("business_name", etName.getText().toString().trim());
                        data.put("delivery_charges", "0");
                        data.put("free_delivery_above", "0");
                        data.put("Shared", "");
                        data.put("fcm", token);

                        data.put("cat", selectedCat);
                        data.put("catValue", selectedCategoryValue);
                        data.put("whatsapp", "1");
                        data.put("isOnline", "1");
                        data.put("created_at",createdDate );
                        data.put("updated_at", createdDate);
                        data.put("app",getString(R.string.app_version));
                        data.put("locality",etCity.getText().toString());
                        data.put("lat",String.valueOf(lat));
                        data.put("lng",String.valueOf(lng));
                        data.put("address",tvAddress.getText().toString());
                        data.put("city",preAddedCity);
                        data.put("city_id",preAddedCityID);

                        // Writes the full record at the same path, replacing the placeholder. A
                        // failure closes the dialog, logs a failed-creation event and shows a
                        // toast.
                        db.document("Business/" +  enteredNumber).set(data).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e)
                            {
                                if (progressdialog.isShowing())
                                {
                                    progressdialog.dismiss();
                                }
                                logFirebaseEvent("Create store Failed", enteredNumber);


                                Toast.makeText(CreateStoreActivity.this, "Something went wrong\nPlease try again!", Toast.LENGTH_SHORT).show();

                            }
                        }).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid)
                            {
                                // Only without an existing referral are preferences saved, the
                                // event logged and navigation scheduled; otherwise the dialog
                                // stays open and nothing else happens here.
                                if (!referralExists)
                                {
                                    SharedPreferenceClass.setBooleanValue("isAddressAddedAtOnboarding",true);
                                    try {
                                        MyApplication.latitude = lat;
                                        MyApplication.longitude = lng;
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    try {
                                        Dashboard.setPREF_City(CreateStoreActivity.this, preAddedCity);
                                        Dashboard.setPREF_CityId(CreateStoreActivity.this, preAddedCityID);
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    Dashboard.setPREF_Address(CreateStoreActivity.this, tvAddress.getText().toString()+" "+etCity.getText().toString());
                                    try {
                                        SharedPreferenceClass.setValue("city", preAddedCity);
                                        SharedPreferenceClass.setValue("address", tvAddress.getText().toString());
                                        SharedPreferenceClass.setValue("locality", etCity.getText().toString());
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    logFirebaseEvent("Create store Success", enteredNumber);


                                    // After 2000 ms, mark the account created, close the dialog,
                                    // open NewIntroActivity with first="true" and finish this
                                    // screen.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(CreateStoreActivity.this, NewIntroActivity.class);
                                            SharedPreferenceClass.setBooleanValue("accountCreated",true);
                                            try {
                                                progressdialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            intent.putExtra("first", "true");

                                            startActivity(intent);

                                            finish();
                                        }
                                    }, 2000);
                                }

                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        if (progressdialog.isShowing())
                        {
                            progressdialog.dismiss();
                        }
                        Toast.makeText(CreateStoreActivity.this, "Failed" + e, Toast.LENGTH_SHORT).show();
                    }
                });

                // Counters are stored as Long zeros, and revenue is added afterwards by a separate
                // update once the stats document exists.
                Map<String, Object> stats = new HashMap();
                stats.put("order_counts", 0L);
                stats.put("product_views", 0L);
                stats.put("store_views", 0L);

                db.document("Business/"+enteredNumber+"/stats/stats_document").set(stats).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {


                        Map<String, String> revenue = new HashMap();
                        revenue.put("revenue", "0");
                        // update() needs the document to exist, which is why it runs inside the
                        // set() success callback.
                        db.document("Business/"+enteredNumber+"/stats/stats_document").update(revenue).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                            }
                        });

                    }
                });

                // Stores the FCM token as it stands now in the notification subdocument.
                Map<String, String> fcm = new HashMap();
                fcm.put("fcm", token);
                db.document("Business/"+enteredNumber+"/notification/notification_document").set(fcm).
                        addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                            }
                        });
            }
        });


    }


    /**
     * Helpers over the app's default SharedPreferences, static so other screens can read or write
     * the business name without this activity.
     */
    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Returns an empty string when no business name has been saved.
     */
    public static String getPREF_bName(Context ctx) {
        return getSharedPreferences(ctx).getString( PREF_BusinessNmae, "");
    }

    /**
     * apply() writes asynchronously, so a read right afterwards in the same process still sees the
     * new value from memory.
     */
    public static void setPREf_bName(Context ctx, String value) {
        SharedPreferences.Editor edit = getSharedPreferences(ctx).edit();
        edit.putString( PREF_BusinessNmae, value);
        edit.apply();
    }

    /**
     * Callback from CategoriesBottomSheet with the display text and the category code. It records
     * the choice, shows it in etCat, closes the sheet and reruns the enable gate.
     */
    public void setCategory( String data, String value) {
        selectedCat = value;
        isCatAdded=true;

        // Only code "110" keeps the display text as the free-text category value; any other code
        // clears it.
        if (value.equals("110"))
        {
            selectedCategoryValue = data;
        }else
        {
            selectedCategoryValue = "";
        }
        etCat.setText(data);
        etCat.setError(null);

        // Closes the sheet held in bottomSheet, so the one that called back is the one dismissed.
        bottomSheet.dismiss();
        if (selectedCat!=null && selectedCat.length()>0)
        {
            if (isNameAdded && isChecked && isCityAdded && isAddressAdded && isLocalityAdded)
            {
                btnCreate.setAlpha(1);
                shimmer_view_container.startShimmer();
                btnCreate.setEnabled(true);
            }else
            {
                btnCreate.setAlpha(0.51f);
                btnCreate.setAlpha(0.51f);
                shimmer_view_container.stopShimmer();
                btnCreate.setEnabled(false);
            }

        }else
        {
            btnCreate.setAlpha(0.51f);
            btnCreate.setAlpha(0.51f);
            shimmer_view_container.stopShimmer();
            btnCreate.setEnabled(false);
        }

    }


    /**
     * Posts a "store created" notification that opens Splash when tapped and cancels itself on
     * tap.
     */
    private void sendNotification() {

        Intent intent2 = new Intent(this, Splash.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the intent fire only once. FLAG_IMMUTABLE is mandatory for
        // PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        String CHANNEL_ID = "Default";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic__56)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("Your Digital Store has been created. It's time to add your products now!"))
                .setContentTitle("Congratulations!")
                .setContentText("Your Digital Store has been created. It's time to add your products now!")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8; recreating an existing "Default" channel leaves it
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Default channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Random random = new Random();
        // nextInt(8999) gives 0 to 8998, so ids fall in 1000 to 9998 and successive notifications
        // rarely replace each other.
        int notificationId = random.nextInt(9999 - 1000) + 1000;

        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Fetches the city list for enteredNumber and fills cityList. If a city-row tap is waiting
     * (isClicked), it closes the dialog and opens the picker once the last entry is parsed.
     */
    private void loadRequestedCities()
    {
        // Clearing first means a failed load leaves an empty list rather than stale cities.
        cityList=new ArrayList<>();
        // The phone goes in the query string of a POST that has no form body.
        String apiURl=" https://shop.example/api/outlet/get_cities?phone="+enteredNumber;
        StringRequest postRequest = new StringRequest(Request.Method.POST, apiURl,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // Success is judged by the text "200" appearing anywhere in the body
                        // before it is parsed as JSON.
                        if (response.contains("200"))
                        {


                            try {
                                JSONObject obj=new JSONObject(response);
                                JSONArray dataArray=obj.getJSONArray("data");
                                cityList=new ArrayList<>();
                                if (dataArray.length()>0)
                                {
                                    for (int i=0;i<dataArray.length();i++)
                                    {
                                        newCitiesModel model=new newCitiesModel();
                                        JSONObject object=dataArray.getJSONObject(i);
                                        String cityName = (String) object.get("city_name");
                                        // The cast needs city_id to be a JSON integer; a string or
                                        // a number too large for int throws, and the catch below
                                        // reports it.
                                        int cityId = (int) object.get("city_id");
                                        model.setCity(cityName);
                                        model.setId(String.valueOf(cityId));
                                        cityList.add(model);
                                        isCitiesLoaded=true;
                                        // The dialog is closed and the pending picker opened only
                                        // after the final entry is added, so the picker receives
                                        // the complete list.
                                        if (i==dataArray.length()-1)
                                        {
                                            if (progressDialog!=null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            if (isClicked)
                                            {
                                                progressDialog.dismiss();
                                                isClicked = false;
                                                newCitesFragment frag = new newCitesFragment(CreateStoreActivity.this, cityList, 0, new citiesInterface() {
                                                    @Override
                                                    public void setSelection(newCitiesModel model) {
                                                    }
                                                });
                                                frag.show(getSupportFragmentManager(), "citiesListFragment");
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse failure closes the dialog and shows the exception
                                // message prefixed with "Cities List Error".
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                                Toast.makeText(CreateStoreActivity.this, "Cities List Error "+e.getMessage(), Toast.LENGTH_SHORT).show();
                            }




                        }
                        else {
                            // A body without "200" is treated as no cities found.
                            if (progressDialog!=null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(CreateStoreActivity.this, "No City Found", Toast.LENGTH_SHORT).show();
                        }
                        // An answer with no city leaves a waiting tap's dialog up otherwise.
                        if (isClicked) {
                            progressDialog.dismiss();
                            isClicked = false;
                        }



                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors close the dialog and show the Volley error
                        // text; isClicked is left as it was.
                        try {
                            if (progressDialog!=null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(CreateStoreActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        ) {
            // Returns an empty map, so no extra headers are added to the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<>();

                return headers;
            }

        };
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // 150000 ms timeout with zero retries: one long attempt, so a slow server is not asked
        // twice.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }


    /**
     * Selects the city whose name equals the given one, ignoring case, by passing it to
     * setSelectedCity. A later match overrides an earlier one, and no match leaves the selection
     * untouched.
     */
    private void searchCity(String city)
    {
        // Locale.ROOT keeps lowercasing independent of the device language, so letters such as "I"
        // map the same way everywhere.
        String currentCity=city.toLowerCase(Locale.ROOT);
        for (int so=0; so < cityList.size(); so++)
        {
            newCitiesModel model=new newCitiesModel();
            model= cityList.get(so);
            String cityName=model.getCity().toLowerCase(Locale.ROOT);
            if (cityName.equals(currentCity))
            {
                setSelectedCity(model);
            }

        }
    }


    /**
     * Posts the merchant details as form fields and, when the reply contains "200", hands on to
     * verifyURL to claim the slug; any other reply closes the dialog and shows it.
     */
    private void createStoreAPI()
    {
       if (progressdialog!=null)
        {
            progressdialog.show();
        }

        String apiURl=" https://shop.example/api/outlet/merchant-create";
        StringRequest postRequest = new StringRequest(Request.Method.POST, apiURl,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if (response != null)
                        {
                            try {
                                // The same substring test as the city load decides success.
                                if (response.contains("200"))
                                {
                                    verifyURL();
                                }else
                                {
                                    progressdialog.dismiss();
                                    Toast.makeText(CreateStoreActivity.this, "Something went wrong,please try again later \n "+response, Toast.LENGTH_SHORT).show();

                                }

                            } catch (Exception e)
                            {
                                try {
                                    progressdialog.dismiss();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        }



                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    // On a network error the dialog is closed and Volley's message shown; the
                    // nested catches only log.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progressdialog.dismiss();
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                return;
                            }

                        }
                        try {
                            try {
                                error.getMessage();
                                Toast.makeText(CreateStoreActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        ) {
            // Volley sends these as form-encoded body fields; city and city id come from
            // setSelectedCity.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", enteredNumber);
                params.put("business_name",etName.getText().toString());
                params.put("city",preAddedCity);
                params.put("business_address", tvAddress.getText().toString());
                params.put("city_id", preAddedCityID);

                return params;
            }


        };

        // A new request queue is built for this call instead of the shared one from MyApplication.
        RequestQueue queue = Volley.newRequestQueue(this);
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }

    /**
     * Callback for a picked city, also used by searchCity after a location lookup. It shows the
     * name, clears any error, stores id and name for the requests and reruns the enable gate.
     */
    public void setSelectedCity(newCitiesModel model) {

        tvCityName.setText(model.getCity());
        isCityAdded=true;
        tvCityName.setError(null);
        preAddedCityID=model.getId();
        preAddedCity=model.getCity();
        if (selectedCat!=null && selectedCat.length()>0)
        {
            if (isNameAdded && isChecked && isCityAdded && isAddressAdded && isLocalityAdded)
            {
                btnCreate.setAlpha(1);
                shimmer_view_container.startShimmer();
                btnCreate.setEnabled(true);
            }else
            {
                btnCreate.setAlpha(0.51f);
                btnCreate.setAlpha(0.51f);
                shimmer_view_container.stopShimmer();
                btnCreate.setEnabled(false);
            }

        }else
        {
            btnCreate.setAlpha(0.51f);
            btnCreate.setAlpha(0.51f);
            shimmer_view_container.stopShimmer();
            btnCreate.setEnabled(false);
        }
    }


    /**
     * Receives the address text from CardAddressIntentService on the handler given at
     * construction, here the main thread, so it can update views directly.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            try {
                // 1 marks a successfully resolved address
                if (resultCode == 1) {
                    String extractedAddress = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                    if (extractedAddress != null && !extractedAddress.isEmpty())
                    {
                        try {
                            String address = extractedAddress;
                            // The service separates fields with ",,". For "A,,B,,C", A goes to
                            // tvAddress, B to etCity and C to searchCity. With fewer than three
                            // parts the index throws; the catch just logs, and any fields set
                            // before that point keep their text.
                            String[] parts = address.split(",,");
                            if (parts.length>0)
                            {
                                String subAdminArea=parts[0].trim();
                                String adminArea = parts[1].trim();
                                // The dialog shown by getSurveyDeviceLocation is closed once an
                                // answer arrives.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // Setting the text fires the tvAddress and etCity watchers, which
                                // update their flags and the enable gate just as typing would; the
                                // cursor is moved to the end of the address.
                                tvAddress.setText(subAdminArea);
                                tvAddress.setSelection(subAdminArea.length());
                                etCity.setText(adminArea);
                                // The third part names the city, which is matched against the
                                // loaded list to select it automatically.
                                String city=parts[2].trim();
                                searchCity(city);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    }
                } else {
                    // Any result code other than 1 closes the dialog and shows the service's
                    // message from the same key as a location error.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(CreateStoreActivity.this,
                            "Location Error:" + resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY"), Toast.LENGTH_LONG).show();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

}

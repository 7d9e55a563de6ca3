/*
 * Runs a multi-step sign-up screen that collects a business type, a category, a business name and
 * an address, then creates the business's records in Firestore. Four panels appear one at a time
 * in that order. The flags rvSec, mapOpen and mapVisible record which one is showing, so both the
 * system Back key and the on-screen back arrow can step back one panel. The address comes from
 * typing, from a Places autocomplete search, or from a one-shot location fix that drops a pin
 * which follows the map camera; a reverse-geocoding service fills the street text through
 * AddressResultReceiver. Saving derives a storefront slug from the name and re-queries the url
 * collection until no exact match exists, records it, then calls createNewUser, which writes
 * documents keyed by the phone number from the launching intent and opens Dashboard. A progress
 * dialog stays up across this asynchronous chain, and the failure handlers on the main chain
 * dismiss it with a toast.
 */
package com.eldetec.digidukaan;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.eldetec.digidukaan.Adapters.PlacesAutoCompleteAdapter;
import com.eldetec.digidukaan.Adapters.spinAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.services.FetchAddressIntentService;
import com.eldetec.digidukaan.services.GPSTracker;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Acts both as the map's ready callback, receiving the GoogleMap in onMapReady, and as the
 * listener for the business-type spinner sp, whose positions onItemSelected turns into type codes.
 */
public class EnterBusinessDetails extends AppCompatActivity implements OnMapReadyCallback, AdapterView.OnItemSelectedListener {
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private static final int PERMISSION_ALL = 100;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Default-preferences key for the saved business name; setPREf_bName writes it after the
     * business document is created and getPREF_bName reads it back with an empty-string default.
     */
    static final String PREF_BusinessNmae = "bName";
    /**
     * Default-preferences key for the bare storefront slug, stored by verifyURL once its url
     * document has been written.
     */
    static final String PREF_Url = "Url";
    TextView AddressLineTx;
    Button BtnSave;
    /**
     * Trimmed business name captured when the map Save button is pressed; createNewUser writes it
     * as business_name and into the name preference.
     */
    String BusinessName;
    /**
     * Trimmed text of the country field, captured at save time and written as the country field of
     * the business document.
     */
    String Country;
    TextView EdAccType;
    EditText EdBUsinessName;
    TextView MainName;
    GoogleMap Mmap;
    /**
     * Storefront slug under construction; checkUrl seeds it, verifyURL extends it until no url
     * document matches exactly, and the success callbacks read it after the write.
     */
    String URL;
    TextView accType;
    TextView addLocationFromMap;
    TextView address;
    /**
     * Address text for the business document; createNewUser copies it from the address field just
     * before building that document.
     */
    String addressLine;
    ImageButton backMap;
    Button bnext;
    Button btnSaveMap;
    TextInputLayout businessTypeinputLayout;
    TextInputEditText catInput;
    TextInputLayout catInputLyout;
    private RelativeLayout chooseCat;
    RelativeLayout chooseCategory;
    EditText edCountry;
    TextInputEditText edTextAddressFront;
    RelativeLayout enterAddressLayout;
    String enteredNumber;
    GoogleMap googleMap;
    GPSTracker gps;
    /**
     * Spinner labels; onItemSelected relies on their order, with positions 0 to 3 giving type
     * codes 1 to 4.
     */
    String[] lis1;
    private PlacesAutoCompleteAdapter mAutoCompleteAdapter;
    private FusedLocationProviderClient mFusedLocationClient;
    Location mLastLocation;
    LocationRequest mLocationRequest;
    /**
     * Map delivered by onMapReady and null until then; the place-search listener and the location
     * fix use it to move the camera and place the pin.
     */
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    private SupportMapFragment mapFragment;
    RelativeLayout mapLayout;
    Marker marker;
    /**
     * Last coordinate chosen by a place search or a location fix; at save time it takes precedence
     * over the pin's position.
     */
    LatLng newLat;
    Button nextCat;
    TextInputEditText otherEdBtype;
    /**
     * Single draggable pin marking the business; each path that places a new pin while one exists
     * removes the old one first.
     */
    private Marker pickupMarker;
    /**
     * Non-cancelable dialog shown when the final save starts; callbacks along the url and document
     * writes dismiss it on failure or on final success, checking isShowing first so an already
     * closed dialog is left alone.
     */
    ProgressDialog progressdialog;
    /**
     * Created lazily, by the name Save button or by fetchAddressFromLatLng, and reused for every
     * reverse-geocoding request so that results arrive back in this activity.
     */
    private ResultReceiver resultReceiver;
    RelativeLayout rvMain;
    RelativeLayout rvMap;
    Spinner sp;
    TextView tHeading;
    private LinearLayout tvApparel;
    private LinearLayout tvAuto;
    private LinearLayout tvElectronics;
    private LinearLayout tvHardware;
    private LinearLayout tvKids;
    private LinearLayout tvKirana;
    private LinearLayout tvMedical;
    private LinearLayout tvMobile;
    private LinearLayout tvOther;
    private LinearLayout tvSports;
    TextView txDisti;
    TextView txManu;
    TextView txRetail;
    TextView txSerivce;
    TextView txSuplier;
    TextView txother;
    Collection<Object> values;
    /**
     * True while the address panel rvMap is showing; Back uses it to decide whether to return to
     * the name panel.
     */
    boolean mapOpen = false;
    /**
     * True after the Other business-type chip is tapped; the type Next button then reads the
     * custom type text instead of a fixed code.
     */
    boolean bOtherSelected = false;
    /**
     * Category counterpart of bOtherSelected, consulted by the category Next button.
     */
    boolean bOtherCatSelected = false;
    /**
     * True while the map sub-layout replaces the typed-address layout inside the address panel, so
     * Back first returns to typed entry.
     */
    boolean mapVisible = false;
    /**
     * True while the business-name panel rvMain is showing.
     */
    boolean rvSec = false;
    /**
     * Read from the launching intent and recorded as isDigiKhata in the user_log document.
     */
    boolean isFromDigiKhata = false;
    /**
     * Coordinates as strings for the business document; createNewUser sets them to "0" when
     * neither newLat nor a pin exists.
     */
    String lat = "";
    String lng = "";
    private String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    boolean startScreen = false;
    boolean bStart = false;
    /**
     * One Firestore instance shared by the url lookups and all document writes below.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    boolean ad = false;
    /**
     * Business-type code sent as the document's type field: 1 to 5 for the fixed chips and 6 for a
     * custom type; an empty value blocks the type Next button.
     */
    String selectedType = "1";
    /**
     * Custom business-type text, kept empty for every fixed type and written as typeValue.
     */
    String selectedValue = "";
    /**
     * Category code written as cat: 101 to 109 for the fixed category tiles and 110 for a custom
     * one; empty while Other is picked but no text has been confirmed.
     */
    String selectedCat = "101";
    /**
     * Custom category text, written as catValue; empty for fixed categories.
     */
    String selectedCategoryValue = "";
    Map<String, Object> data = new HashMap();
    List<HashMap> hashMaps = new ArrayList();
    ArrayList<String> idLists = new ArrayList<>();
    ArrayList<String> u = new ArrayList<>();
    /**
     * Scratch list of url values returned by the most recent slug query; checkUrl and verifyURL
     * clear and refill it on each successful result.
     */
    ArrayList<String> flist = new ArrayList<>();
    int extra = 0;
    /**
     * Set once a location permission is known to be granted; the address tap opens the map panel
     * directly only when it is true, and onMapReady styles the map only then.
     */
    boolean bpermission = false;
    /**
     * Set right after the address tap calls checkRunTimePermission, so it affects only later calls
     * of that method, which then replay the address tap once permission is found.
     */
    boolean bAddress = false;

    /**
     * Steps back one panel in the order type, category, name, address, testing the earliest panel
     * first. On the type panel no branch matches and super is not called, so Back does nothing
     * there and the activity stays open.
     */
    public void onBackPressed() {
        // The keyboard is hidden first so it does not stay over the panel being revealed.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((getCurrentFocus() == null ? new View(this) : getCurrentFocus()).getWindowToken(), 0);
        }
        // The category panel is tested by visibility because neither rvSec nor mapOpen is set
        // while it shows.
        if (this.chooseCategory.getVisibility() == View.VISIBLE) {
            this.chooseCat.setVisibility(View.VISIBLE);
            this.chooseCategory.setVisibility(View.GONE);
            this.rvMap.setVisibility(View.GONE);
            this.rvMain.setVisibility(View.GONE);
            this.rvSec = false;
            this.mapOpen = false;
            this.tHeading.setText(getString(R.string.select_business_type));
        } else if (this.rvSec) {
            this.chooseCategory.setVisibility(View.VISIBLE);
            this.rvMap.setVisibility(View.GONE);
            this.rvMain.setVisibility(View.GONE);
            this.rvSec = false;
            this.mapOpen = false;
            this.tHeading.setText(getString(R.string.Select_business_category));
            this.backMap.setVisibility(View.GONE);
        } else if (this.mapOpen) {
            if (this.mapVisible) {
                this.enterAddressLayout.setVisibility(View.VISIBLE);
                this.mapLayout.setVisibility(View.GONE);
                this.tHeading.setText(getResources().getString(R.string.address));
                this.mapVisible = false;
                // Returning here keeps mapOpen true, so a second Back leaves the address panel for
                // the name panel.
                return;
            }
            // Leaving the address panel restores the back arrow and centres the heading, as the
            // name panel shows them.
            this.backMap.setVisibility(View.VISIBLE);
            this.rvMap.setVisibility(View.GONE);
            this.tHeading.setText(getString(R.string.business_name));
            this.tHeading.setGravity(Gravity.CENTER);
            this.rvMain.setVisibility(View.VISIBLE);
            this.mapOpen = false;
            // Marking the name panel as current lets the next Back reach the categories.
            this.rvSec = true;
        }
    }

    /**
     * Binds every panel's views and wires the handlers that move between panels; the map, the
     * places search and the type spinner are also set up here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before setContentView so the layout and strings below
        // inflate in that locale.
        loadLanguage();
        setContentView(R.layout.activity_enter_business_details);
        this.mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Map loading is asynchronous; mMap stays null until onMapReady is called.
        this.mapFragment.getMapAsync(this);
        this.AddressLineTx = findViewById(R.id.detail);
        this.MainName = findViewById(R.id.topname);
        this.sp = findViewById(R.id.sp);
        this.txother = findViewById(R.id.other);
        this.bnext = findViewById(R.id.next);
        this.edTextAddressFront = findViewById(R.id.edTextAddressFront);
        this.tHeading = findViewById(R.id.heading);
        this.btnSaveMap = findViewById(R.id.save);
        this.otherEdBtype = findViewById(R.id.otherEdBtype);
        Intent intent = getIntent();
        // Phone number passed by the caller; it becomes the id of the Business document and, with
        // its first character dropped when it contains a plus, of the user_log document.
        this.enteredNumber = intent.getStringExtra("number");
        this.txManu = findViewById(R.id.Manu);
        this.txDisti = findViewById(R.id.disti);
        this.accType = findViewById(R.id.accType);
        this.txSerivce = findViewById(R.id.service);
        this.txRetail = findViewById(R.id.retai);
        this.txSuplier = findViewById(R.id.supp);
        this.isFromDigiKhata = intent.getBooleanExtra("fromDigikhata", false);
        this.txManu = findViewById(R.id.Manu);
        this.txDisti = findViewById(R.id.disti);
        this.accType = findViewById(R.id.accType);
        this.txSerivce = findViewById(R.id.service);
        this.txRetail = findViewById(R.id.retai);
        this.txSuplier = findViewById(R.id.supp);
        this.backMap = findViewById(R.id.backMap);
        this.businessTypeinputLayout = findViewById(R.id.businessTypeinputLayout);
        this.catInput = findViewById(R.id.catInput);
        this.enterAddressLayout = findViewById(R.id.enterAddressLayout);
        this.chooseCategory = findViewById(R.id.chooseCat);
        this.tvKirana = findViewById(R.id.linearGrocery);
        this.tvApparel = findViewById(R.id.linearApparel);
        this.tvMedical = findViewById(R.id.linearMedical);
        this.tvElectronics = findViewById(R.id.linearElectronics);
        this.tvMobile = findViewById(R.id.linearMobile);
        this.tvAuto = findViewById(R.id.linearAuto);
        this.tvSports = findViewById(R.id.linearSports);
        this.tvKids = findViewById(R.id.linearKids);
        this.mapLayout = findViewById(R.id.mapLayout);
        this.tvHardware = findViewById(R.id.linearHardware);
        this.tvOther = findViewById(R.id.linearOther);
        this.nextCat = findViewById(R.id.nextCat);
        this.catInputLyout = findViewById(R.id.catInputLyout);
        this.addLocationFromMap = findViewById(R.id.addLocationFromMap);
        // Switches the address panel from typed entry to the map and takes a location fix to place
        // the pin there.
        this.addLocationFromMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (EnterBusinessDetails.this.getCurrentFocus() != null) {
                    ((InputMethodManager) EnterBusinessDetails.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((EnterBusinessDetails.this.getCurrentFocus() == null ? new View(EnterBusinessDetails.this) : EnterBusinessDetails.this.getCurrentFocus()).getWindowToken(), 0);
                }
                EnterBusinessDetails.this.tHeading.setText(EnterBusinessDetails.this.getResources().getString(R.string.select_your_location));
                EnterBusinessDetails.this.mapLayout.setVisibility(View.VISIBLE);
                EnterBusinessDetails.this.enterAddressLayout.setVisibility(View.GONE);
                EnterBusinessDetails.this.mapVisible = true;
                // The fix may first trigger a permission request; the pin appears only after a
                // location arrives.
                EnterBusinessDetails.this.getCurrentLocation();
            }
        });
        // Performs the same step-back as onBackPressed, branch for branch, so the on-screen arrow
        // and the system Back key agree; a change to one needs the same change in the other.
        this.backMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (EnterBusinessDetails.this.getCurrentFocus() != null) {
                    ((InputMethodManager) EnterBusinessDetails.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((EnterBusinessDetails.this.getCurrentFocus() == null ? new View(EnterBusinessDetails.this) : EnterBusinessDetails.this.getCurrentFocus()).getWindowToken(), 0);
                }
                if (EnterBusinessDetails.this.chooseCategory.getVisibility() == View.VISIBLE) {
                    EnterBusinessDetails.this.chooseCat.setVisibility(View.VISIBLE);
                    EnterBusinessDetails.this.chooseCategory.setVisibility(View.GONE);
                    EnterBusinessDetails.this.rvMap.setVisibility(View.GONE);
                    EnterBusinessDetails.this.rvMain.setVisibility(View.GONE);
                    EnterBusinessDetails.this.rvSec = false;
                    EnterBusinessDetails.this.mapOpen = false;
                    EnterBusinessDetails.this.tHeading.setText(EnterBusinessDetails.this.getString(R.string.select_business_type));
                } else if (EnterBusinessDetails.this.rvSec) {
                    EnterBusinessDetails.this.chooseCategory.setVisibility(View.VISIBLE);
                    EnterBusinessDetails.this.rvMap.setVisibility(View.GONE);
                    EnterBusinessDetails.this.rvMain.setVisibility(View.GONE);
                    EnterBusinessDetails.this.rvSec = false;
                    EnterBusinessDetails.this.mapOpen = false;
                    EnterBusinessDetails.this.tHeading.setText(EnterBusinessDetails.this.getString(R.string.Select_business_category));
                    EnterBusinessDetails.this.backMap.setVisibility(View.GONE);
                } else if (EnterBusinessDetails.this.mapOpen) {
                    if (EnterBusinessDetails.this.mapVisible) {
                        EnterBusinessDetails.this.enterAddressLayout.setVisibility(View.VISIBLE);
                        EnterBusinessDetails.this.mapLayout.setVisibility(View.GONE);
                        EnterBusinessDetails.this.tHeading.setText(EnterBusinessDetails.this.getResources().getString(R.string.address));
                        EnterBusinessDetails.this.mapVisible = false;
                        return;
                    }
                    EnterBusinessDetails.this.backMap.setVisibility(View.VISIBLE);
                    EnterBusinessDetails.this.rvMap.setVisibility(View.GONE);
                    EnterBusinessDetails.this.tHeading.setText(EnterBusinessDetails.this.getString(R.string.business_name));
                    EnterBusinessDetails.this.tHeading.setGravity(Gravity.CENTER);
                    EnterBusinessDetails.this.rvMain.setVisibility(View.VISIBLE);
                    EnterBusinessDetails.this.mapOpen = false;
                    EnterBusinessDetails.this.rvSec = true;
                }
            }
        });
        this.address = findViewById(R.id.address);
        this.BtnSave = findViewById(R.id.save1);
        this.EdBUsinessName = findViewById(R.id.BusinessName);
        this.edCountry = findViewById(R.id.country);
        this.rvMain = findViewById(R.id.first);
        this.chooseCat = findViewById(R.id.chooseType);
        this.rvMap = findViewById(R.id.second);
        // Spinner entries; the preselected type code 4 matches sp.setSelection(3) further down.
        this.lis1 = new String[]{"Supplier", "Manufacturer", "Distributor", "Retailer"};
        this.selectedType = "4";
        this.selectedValue = "";
        // Type panel's Next. With Other chosen, a non-empty trimmed text becomes type 6 and
        // highlights the Other chip; empty text shows an error, and because tapping Other cleared
        // selectedType, the check below then shows the toast instead of advancing.
        this.bnext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (EnterBusinessDetails.this.bOtherSelected) {
                    String value = EnterBusinessDetails.this.otherEdBtype.getText().toString().trim();
                    if (value != null) {
                        if (value.length() > 0) {
                            EnterBusinessDetails.this.selectedType = "6";
                            EnterBusinessDetails.this.selectedValue = value;
                            EnterBusinessDetails.this.txother.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                        } else {
                            EnterBusinessDetails.this.otherEdBtype.setError(EnterBusinessDetails.this.getResources().getString(R.string.req));
                        }
                    }
                }
                // Any non-empty type code advances to the category panel and shows the back arrow.
                if (!EnterBusinessDetails.this.selectedType.isEmpty()) {
                    EnterBusinessDetails.this.backMap.setVisibility(View.VISIBLE);
                    EnterBusinessDetails.this.tHeading.setGravity(Gravity.CENTER);
                    EnterBusinessDetails.this.tHeading.setText(EnterBusinessDetails.this.getString(R.string.Select_business_category));
                    EnterBusinessDetails.this.chooseCat.setVisibility(View.GONE);
                    EnterBusinessDetails.this.chooseCategory.setVisibility(View.VISIBLE);
                    return;
                }
                Toast.makeText(EnterBusinessDetails.this, "Select business type!", Toast.LENGTH_SHORT).show();
            }
        });
        // Category panel's Next, following the same rule: with Other chosen a non-empty text
        // becomes code 110 and highlights the Other tile, otherwise selectedCat stays empty and
        // only the toast appears.
        this.nextCat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (EnterBusinessDetails.this.bOtherCatSelected) {
                    String cat = EnterBusinessDetails.this.catInput.getText().toString().trim();
                    if (cat.isEmpty()) {
                        EnterBusinessDetails.this.catInput.setError("Required!");
                    } else {
                        EnterBusinessDetails.this.selectedCat = "110";
                        EnterBusinessDetails.this.selectedCategoryValue = cat;
                        EnterBusinessDetails.this.tvOther.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                    }
                }
                if (!EnterBusinessDetails.this.selectedCat.isEmpty()) {
                    EnterBusinessDetails.this.backMap.setVisibility(View.VISIBLE);
                    EnterBusinessDetails.this.tHeading.setGravity(Gravity.CENTER);
                    EnterBusinessDetails.this.tHeading.setText(EnterBusinessDetails.this.getString(R.string.business_name));
                    // rvSec marks the name panel as current for Back.
                    EnterBusinessDetails.this.rvSec = true;
                    // Focus and an implicit keyboard request let the user type the name at once.
                    EnterBusinessDetails.this.EdBUsinessName.requestFocus();
                    ((InputMethodManager) EnterBusinessDetails.this.EdBUsinessName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(EnterBusinessDetails.this.EdBUsinessName, InputMethodManager.SHOW_IMPLICIT);
                    EnterBusinessDetails.this.chooseCategory.setVisibility(View.GONE);
                    EnterBusinessDetails.this.rvMain.setVisibility(View.VISIBLE);
                    return;
                }
                Toast.makeText(EnterBusinessDetails.this, EnterBusinessDetails.this.getString(R.string.Select_business_category), Toast.LENGTH_SHORT).show();
            }
        });
        // Each type chip handler sets its code, clears any custom text, hides the custom-type
        // input, enables Next, highlights itself and whitens the other five chips; this one gives
        // code 5.
        this.txSerivce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.bnext.setAlpha(1.0f);
                EnterBusinessDetails.this.bnext.setEnabled(true);
                EnterBusinessDetails.this.selectedType = "5";
                EnterBusinessDetails.this.selectedValue = "";
                EnterBusinessDetails.this.businessTypeinputLayout.setVisibility(View.GONE);
                EnterBusinessDetails.this.otherEdBtype.setVisibility(View.GONE);
                EnterBusinessDetails.this.txSerivce.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.txSuplier.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txRetail.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txManu.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txDisti.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.bOtherSelected = false;
                EnterBusinessDetails.this.txother.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 1, the same value the spinner's first entry gives.
        this.txSuplier.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.bnext.setAlpha(1.0f);
                EnterBusinessDetails.this.bnext.setEnabled(true);
                EnterBusinessDetails.this.selectedType = "1";
                EnterBusinessDetails.this.bOtherSelected = false;
                EnterBusinessDetails.this.selectedValue = "";
                EnterBusinessDetails.this.businessTypeinputLayout.setVisibility(View.GONE);
                EnterBusinessDetails.this.otherEdBtype.setVisibility(View.GONE);
                EnterBusinessDetails.this.txSuplier.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.txRetail.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txManu.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txDisti.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txSerivce.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txother.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 4, matching the preselected default.
        this.txRetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedType = "4";
                EnterBusinessDetails.this.selectedValue = "";
                EnterBusinessDetails.this.bnext.setAlpha(1.0f);
                EnterBusinessDetails.this.bnext.setEnabled(true);
                EnterBusinessDetails.this.businessTypeinputLayout.setVisibility(View.GONE);
                EnterBusinessDetails.this.otherEdBtype.setVisibility(View.GONE);
                EnterBusinessDetails.this.bOtherSelected = false;
                EnterBusinessDetails.this.txSerivce.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txRetail.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.txSuplier.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txManu.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txDisti.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txother.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 3.
        this.txDisti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedType = "3";
                EnterBusinessDetails.this.selectedValue = "";
                EnterBusinessDetails.this.bnext.setAlpha(1.0f);
                EnterBusinessDetails.this.bnext.setEnabled(true);
                EnterBusinessDetails.this.bOtherSelected = false;
                EnterBusinessDetails.this.businessTypeinputLayout.setVisibility(View.GONE);
                EnterBusinessDetails.this.otherEdBtype.setVisibility(View.GONE);
                EnterBusinessDetails.this.txSerivce.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txDisti.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.txRetail.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txManu.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txSuplier.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txother.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 2.
        this.txManu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedType = "2";
                EnterBusinessDetails.this.selectedValue = "";
                EnterBusinessDetails.this.bnext.setAlpha(1.0f);
                EnterBusinessDetails.this.bnext.setEnabled(true);
                EnterBusinessDetails.this.bOtherSelected = false;
                EnterBusinessDetails.this.businessTypeinputLayout.setVisibility(View.GONE);
                EnterBusinessDetails.this.otherEdBtype.setVisibility(View.GONE);
                EnterBusinessDetails.this.txSerivce.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txManu.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.txRetail.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txSuplier.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txDisti.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txother.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Other clears selectedType and reveals the custom-type input, so Next refuses until text
        // is entered; the chip itself is highlighted only by Next once that text is accepted.
        this.txother.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedType = "";
                EnterBusinessDetails.this.selectedValue = "";
                EnterBusinessDetails.this.bnext.setAlpha(1.0f);
                EnterBusinessDetails.this.bnext.setEnabled(true);
                EnterBusinessDetails.this.bOtherSelected = true;
                EnterBusinessDetails.this.businessTypeinputLayout.setVisibility(View.VISIBLE);
                EnterBusinessDetails.this.txSerivce.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txRetail.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txSuplier.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txDisti.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.txManu.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.otherEdBtype.setVisibility(View.VISIBLE);
            }
        });
        // Category tiles share one pattern: set a code from 101 to 109, clear custom text, hide
        // the custom-category input, highlight the tapped tile and whiten the other nine. This
        // tile gives 101, the initial default, and is the only one that also hides the custom-type
        // input.
        this.tvKirana.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.catInput.setVisibility(View.GONE);
                EnterBusinessDetails.this.catInputLyout.setVisibility(View.GONE);
                EnterBusinessDetails.this.bOtherCatSelected = false;
                EnterBusinessDetails.this.selectedCat = "101";
                EnterBusinessDetails.this.selectedCategoryValue = "";
                EnterBusinessDetails.this.otherEdBtype.setVisibility(View.GONE);
                EnterBusinessDetails.this.tvKirana.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.tvApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvSports.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvKids.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvOther.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 102.
        this.tvApparel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.catInput.setVisibility(View.GONE);
                EnterBusinessDetails.this.catInputLyout.setVisibility(View.GONE);
                EnterBusinessDetails.this.bOtherCatSelected = false;
                EnterBusinessDetails.this.selectedCat = "102";
                EnterBusinessDetails.this.selectedCategoryValue = "";
                EnterBusinessDetails.this.tvApparel.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.tvKirana.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvSports.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvKids.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvOther.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 103.
        this.tvMedical.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedCat = "103";
                EnterBusinessDetails.this.selectedCategoryValue = "";
                EnterBusinessDetails.this.catInput.setVisibility(View.GONE);
                EnterBusinessDetails.this.catInputLyout.setVisibility(View.GONE);
                EnterBusinessDetails.this.bOtherCatSelected = false;
                EnterBusinessDetails.this.tvMedical.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.tvKirana.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvSports.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvKids.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvOther.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 104.
        this.tvElectronics.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedCat = "104";
                EnterBusinessDetails.this.selectedCategoryValue = "";
                EnterBusinessDetails.this.catInput.setVisibility(View.GONE);
                EnterBusinessDetails.this.catInputLyout.setVisibility(View.GONE);
                EnterBusinessDetails.this.bOtherCatSelected = false;
                EnterBusinessDetails.this.tvElectronics.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.tvKirana.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvSports.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvKids.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvOther.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 105.
        this.tvMobile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedCat = "105";
                EnterBusinessDetails.this.selectedCategoryValue = "";
                EnterBusinessDetails.this.catInput.setVisibility(View.GONE);
                EnterBusinessDetails.this.catInputLyout.setVisibility(View.GONE);
                EnterBusinessDetails.this.bOtherCatSelected = false;
                EnterBusinessDetails.this.tvMobile.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.tvKirana.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvSports.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvKids.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvOther.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 106.
        this.tvAuto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedCat = "106";
                EnterBusinessDetails.this.selectedCategoryValue = "";
                EnterBusinessDetails.this.catInput.setVisibility(View.GONE);
                EnterBusinessDetails.this.catInputLyout.setVisibility(View.GONE);
                EnterBusinessDetails.this.bOtherCatSelected = false;
                EnterBusinessDetails.this.tvAuto.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.tvKirana.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvSports.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvKids.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvOther.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 107.
        this.tvSports.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedCat = "107";
                EnterBusinessDetails.this.selectedCategoryValue = "";
                EnterBusinessDetails.this.catInput.setVisibility(View.GONE);
                EnterBusinessDetails.this.catInputLyout.setVisibility(View.GONE);
                EnterBusinessDetails.this.bOtherCatSelected = false;
                EnterBusinessDetails.this.tvSports.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.tvKirana.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvKids.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvOther.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 108.
        this.tvKids.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedCat = "108";
                EnterBusinessDetails.this.selectedCategoryValue = "";
                EnterBusinessDetails.this.catInput.setVisibility(View.GONE);
                EnterBusinessDetails.this.catInputLyout.setVisibility(View.GONE);
                EnterBusinessDetails.this.bOtherCatSelected = false;
                EnterBusinessDetails.this.tvKids.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.tvKirana.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvSports.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvOther.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Code 109.
        this.tvHardware.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedCat = "109";
                EnterBusinessDetails.this.selectedCategoryValue = "";
                EnterBusinessDetails.this.catInput.setVisibility(View.GONE);
                EnterBusinessDetails.this.catInputLyout.setVisibility(View.GONE);
                EnterBusinessDetails.this.bOtherCatSelected = false;
                EnterBusinessDetails.this.tvHardware.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                EnterBusinessDetails.this.tvKirana.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvSports.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvKids.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvOther.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Other empties selectedCat and shows the custom-category input; nextCat later sets 110
        // and highlights this tile once text is given, so its own background is not changed here.
        this.tvOther.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EnterBusinessDetails.this.selectedCat = "";
                EnterBusinessDetails.this.selectedCategoryValue = "";
                EnterBusinessDetails.this.catInput.setVisibility(View.VISIBLE);
                EnterBusinessDetails.this.catInputLyout.setVisibility(View.VISIBLE);
                EnterBusinessDetails.this.bOtherCatSelected = true;
                EnterBusinessDetails.this.tvKirana.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvSports.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvKids.setBackgroundColor(Color.parseColor("#ffffff"));
                EnterBusinessDetails.this.tvHardware.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        // Places search fragment from the layout; it is configured after Places.initialize below.
        AutocompleteSupportFragment autocompleteSupportFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // The name Save button starts disabled, and the watcher below enables it only while the
        // field has text.
        this.BtnSave.setEnabled(false);
        this.BtnSave.setAlpha(0.5f);
        this.EdBUsinessName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Length is checked untrimmed, so a name of only spaces enables the button; the click
            // handler trims it and rejects it.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    EnterBusinessDetails.this.BtnSave.setAlpha(1.0f);
                    EnterBusinessDetails.this.BtnSave.setEnabled(true);
                    return;
                }
                EnterBusinessDetails.this.BtnSave.setAlpha(0.5f);
                EnterBusinessDetails.this.BtnSave.setEnabled(false);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Validates the name and moves on to the address panel. The receiver is created here so
        // reverse-geocoding results have a target even before fetchAddressFromLatLng runs.
        this.BtnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (EnterBusinessDetails.this.resultReceiver == null) {
                    EnterBusinessDetails.this.resultReceiver = new AddressResultReceiver(new Handler());
                }
                String bName = EnterBusinessDetails.this.EdBUsinessName.getText().toString().trim();
                // trim never returns null, so the empty-string test is what stops this step.
                if (bName.equals(null) || bName.equals("")) {
                    EnterBusinessDetails.this.EdBUsinessName.setError(EnterBusinessDetails.this.getString(R.string.req));
                    return;
                }
                ((InputMethodManager) EnterBusinessDetails.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((EnterBusinessDetails.this.getCurrentFocus() == null ? new View(EnterBusinessDetails.this) : EnterBusinessDetails.this.getCurrentFocus()).getWindowToken(), 0);
                EnterBusinessDetails.this.rvSec = false;
                // Setting mapOpen and clearing rvSec makes Back return from the address panel to
                // the name panel.
                EnterBusinessDetails.this.mapOpen = true;
                EnterBusinessDetails.this.tHeading.setText(EnterBusinessDetails.this.getString(R.string.address));
                EnterBusinessDetails.this.tHeading.setGravity(Gravity.CENTER);
                EnterBusinessDetails.this.rvMain.setVisibility(View.GONE);
                EnterBusinessDetails.this.rvMap.setVisibility(View.VISIBLE);
            }
        });
        // With permission already confirmed, the address panel opens directly with the back arrow
        // hidden; otherwise the permission check runs instead.
        this.address.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (EnterBusinessDetails.this.bpermission) {
                    EnterBusinessDetails.this.mapOpen = true;
                    EnterBusinessDetails.this.backMap.setVisibility(View.GONE);
                    EnterBusinessDetails.this.rvMap.setVisibility(View.VISIBLE);
                    EnterBusinessDetails.this.rvMain.setVisibility(View.GONE);
                    return;
                }
                EnterBusinessDetails.this.checkRunTimePermission();
                EnterBusinessDetails.this.bAddress = true;
            }
        });
        // The listener is attached before the adapter and the selection at position 3, so that
        // selection maps to type code 4 through onItemSelected.
        this.sp.setOnItemSelectedListener(this);
        this.sp.setAdapter(new spinAdapter(getApplicationContext(), this.lis1));
        this.sp.setSelection(3);
        this.accType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the account-type label opens the spinner's drop-down.
                EnterBusinessDetails.this.sp.performClick();
            }
        });
        // Places must be initialised with the API key resource before the autocomplete fragment or
        // adapter makes requests.
        Places.initialize(this, getResources().getString(R.string.google_maps_key));
        this.mAutoCompleteAdapter = new PlacesAutoCompleteAdapter(this);
        // Only coordinates, name and address are requested, so the other Place fields are null in
        // the listener.
        autocompleteSupportFragment.setPlaceFields(Arrays.asList(new Place.Field[]{Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ADDRESS}));
        autocompleteSupportFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            public void onPlaceSelected(Place place) {
                // A searched place sets newLat, which createNewUser prefers over the pin's
                // position.
                EnterBusinessDetails.this.newLat = place.getLatLng();
                // mMap must already have been set by onMapReady when a place is chosen.
                EnterBusinessDetails.this.mMap.moveCamera(CameraUpdateFactory.newLatLng(EnterBusinessDetails.this.newLat));
                // Zoom 12 for a searched place, against 16 for a device fix.
                EnterBusinessDetails.this.mMap.animateCamera(CameraUpdateFactory.zoomTo(12.0f));
                // The old pin is removed so that only one marker stays on the map.
                if (EnterBusinessDetails.this.pickupMarker != null) {
                    EnterBusinessDetails.this.pickupMarker.remove();
                }
                EnterBusinessDetails.this.pickupMarker = EnterBusinessDetails.this.mMap.addMarker(new MarkerOptions().position(EnterBusinessDetails.this.newLat).draggable(true).title(EnterBusinessDetails.this.getString(R.string.yourdokaan)).snippet("Marker Description"));
                String addressLine = place.getAddress();
                if (addressLine == null) {
                    EnterBusinessDetails.this.AddressLineTx.setText(place.getAddress());
                    EnterBusinessDetails.this.edTextAddressFront.setText(place.getAddress());
                } else {
                    EnterBusinessDetails.this.edTextAddressFront.setText(place.getAddress());
                    EnterBusinessDetails.this.AddressLineTx.setText(place.getAddress());
                }
                // Fall back to the place name when no address is available
                if (addressLine == null || addressLine.length() == 0) {
                    EnterBusinessDetails.this.edTextAddressFront.setText(place.getName());
                    EnterBusinessDetails.this.AddressLineTx.setText(place.getName());
                } else {
                    EnterBusinessDetails.this.edTextAddressFront.setText(place.getAddress());
                    EnterBusinessDetails.this.AddressLineTx.setText(place.getAddress());
                }
                // The header shows the place name whatever text went into the address fields.
                EnterBusinessDetails.this.MainName.setText(place.getName());
            }

            // Search errors are ignored, and the fields keep their previous values.
            public void onError(com.google.android.gms.common.api.Status status) {
            }
        });
        // Final save: requires a non-empty trimmed name and non-empty address text, then shows the
        // progress dialog and starts the slug lookup, which leads on to createNewUser.
        this.btnSaveMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (EnterBusinessDetails.this.edTextAddressFront.getText().toString() == null) {
                    EnterBusinessDetails.this.edTextAddressFront.setError(EnterBusinessDetails.this.getString(R.string.req));
                }
                EnterBusinessDetails.this.BusinessName = EnterBusinessDetails.this.EdBUsinessName.getText().toString().trim();
                if (EnterBusinessDetails.this.BusinessName == null) {
                    EnterBusinessDetails.this.EdBUsinessName.setError(EnterBusinessDetails.this.getString(R.string.req));
                } else if (EnterBusinessDetails.this.BusinessName.length() == 0) {
                    EnterBusinessDetails.this.EdBUsinessName.setError(EnterBusinessDetails.this.getString(R.string.req));
                } else {
                    EnterBusinessDetails.this.Country = EnterBusinessDetails.this.edCountry.getText().toString().trim();
                    if (EnterBusinessDetails.this.Country == null) {
                        EnterBusinessDetails.this.edCountry.setError(EnterBusinessDetails.this.getString(R.string.req));
                    } else {
                        // The address text may come from typing, the search or the geocoder; an
                        // empty field stops here with a toast before any network call.
                        if (EnterBusinessDetails.this.edTextAddressFront.getText().toString().trim().length() == 0) {
                            Toast.makeText(EnterBusinessDetails.this, "Please Enter or Enable your location and provide location permission or search your location", Toast.LENGTH_LONG).show();
                            return;
                        }
                        EnterBusinessDetails.this.progressdialog = new ProgressDialog(EnterBusinessDetails.this);
                        EnterBusinessDetails.this.progressdialog.setMessage(EnterBusinessDetails.this.getString(R.string.creatt));
                        // Not cancelable, so the user cannot interact while the asynchronous
                        // writes run.
                        EnterBusinessDetails.this.progressdialog.setCancelable(false);
                        EnterBusinessDetails.this.progressdialog.show();
                        // The name is lowercased here and checkUrl also strips spaces, e.g. "My
                        // Shop" becomes the slug "myshop".
                        EnterBusinessDetails.this.checkUrl(EnterBusinessDetails.this.EdBUsinessName.getText().toString().toLowerCase());
                    }
                }
            }
        });
    }

    /**
     * Creates the business records once the slug is stored. The FCM token task is chained so that
     * its completion, successful or not, leads to an empty write of Business/{number}. After that
     * succeeds, the user log, the full business document, the stats document and the notification
     * document are written, and only the business write leads on to Dashboard.
     */
    public void createNewUser() {
        // data2 receives no entries, so both writes of it set the Business document with no fields
        // before the full document replaces it.
        final Map<String, Object> data2 = new HashMap<>();
        final Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
        // Dashboard's whatsapp-support and SroeeStatus preferences are set to "true" for the new
        // business.
        Dashboard.setPREF_whatsappSupport(this, "true");
        Dashboard.setPREF_SroeeStatus(this, "true");
        // continueWithTask runs whether or not the token request succeeded, because the callback
        // ignores the token task's outcome.
        tokenTask.continueWithTask(new Continuation<String, Task<Void>>() {
            public Task<Void> then(Task<String> task) {
                return EnterBusinessDetails.this.db.collection("Business").document(EnterBusinessDetails.this.enteredNumber).set(data2);
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            public void onSuccess(Void unused) {
                Date date = Calendar.getInstance().getTime();
                // Locale.US keeps the stored timestamps in one format even though setLocale may
                // have changed the default locale.
                String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
                String num = EnterBusinessDetails.this.enteredNumber;
                // Drops the first character when the number contains a plus, e.g. "+12345" becomes
                // "12345"; the Business documents keep the number as given.
                if (num.contains("+")) {
                    num = num.substring(1);
                }
                Map<String, Object> log = new HashMap<>();
                log.put("created_at", formattedDate);
                log.put("updated_at", formattedDate);
                log.put("number", num);
                log.put("isDigiKhata", Boolean.valueOf(EnterBusinessDetails.this.isFromDigiKhata));
                // The log write is not awaited; its failure only shows a toast and leaves the
                // dialog and the rest of the chain running.
                EnterBusinessDetails.this.db.document("user_log/" + num).set(log).addOnSuccessListener(new OnSuccessListener<Void>() {
                    public void onSuccess(Void aVoid) {
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    public void onFailure(Exception e) {
                        Toast.makeText(EnterBusinessDetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                // The token task has finished by now, so isSuccessful is final; a failed request
                // stores an empty token.
                final String Fcm = tokenTask.isSuccessful() ? tokenTask.getResult() : "";
                Dashboard.setPREF_whatsappSupport(EnterBusinessDetails.this, "true");
                Dashboard.setPREF_SroeeStatus(EnterBusinessDetails.this, "true");
                // The empty document is written again, and the full business document is built
                // only after this succeeds.
                EnterBusinessDetails.this.db.collection("Business").document(EnterBusinessDetails.this.enteredNumber).set(data2).addOnSuccessListener(new OnSuccessListener<Void>() {
                    public void onSuccess(Void aVoid) {
                        // Coordinates come from newLat first, then from the pin, else "0" and "0"
                        // when no location was ever chosen.
                        if (EnterBusinessDetails.this.newLat != null) {
                            EnterBusinessDetails.this.lat = String.valueOf(EnterBusinessDetails.this.newLat.latitude);
                            EnterBusinessDetails.this.lng = String.valueOf(EnterBusinessDetails.this.newLat.longitude);
                        } else if (EnterBusinessDetails.this.pickupMarker != null) {
                            EnterBusinessDetails.this.lat = String.valueOf(EnterBusinessDetails.this.pickupMarker.getPosition().latitude);
                            EnterBusinessDetails.this.lng = String.valueOf(EnterBusinessDetails.this.pickupMarker.getPosition().longitude);
                        } else {
                            EnterBusinessDetails.this.lat = "0";
                            EnterBusinessDetails.this.lng = "0";
                        }
                        // The stored address is whatever the address field holds when this
                        // callback runs.
                        EnterBusinessDetails.this.addressLine = EnterBusinessDetails.this.edTextAddressFront.getText().toString();
                        if (EnterBusinessDetails.this.addressLine == null && EnterBusinessDetails.this.edCountry.getText().toString() != null) {
                            if (EnterBusinessDetails.this.edCountry.getText().length() > 1) {
                                EnterBusinessDetails.this.addressLine = EnterBusinessDetails.this.Country;
                            } else {
                                EnterBusinessDetails.this.Country = "not defined";
                                EnterBusinessDetails.this.addressLine = "not defined";
                            }
                        }
                        Date createdDate = Calendar.getInstance().getTime();
                        String createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(createdDate);
                        // Every value is a string, including the numeric-looking charges, flags
                        // and coordinates; the app field takes the app_version string resource.
                        Map<String, Object> business = new HashMap<>();
                        business.put("business_name", EnterBusinessDetails.this.BusinessName);
                        business.put("address", EnterBusinessDetails.this.addressLine);
                        business.put("country", EnterBusinessDetails.this.Country);
                        business.put("delivery_charges", "0");
                        business.put("free_delivery_above", "0");
                        business.put("Shared", "");
                        business.put("fcm", Fcm);
                        business.put("type", EnterBusinessDetails.this.selectedType);
                        business.put("typeValue", EnterBusinessDetails.this.selectedValue);
                        business.put("cat", EnterBusinessDetails.this.selectedCat);
                        business.put("catValue", EnterBusinessDetails.this.selectedCategoryValue);
                        business.put("whatsapp", "1");
                        business.put("isOnline", "1");
                        business.put("created_at", createdAt);
                        business.put("updated_at", createdAt);
                        business.put("lat", String.valueOf(EnterBusinessDetails.this.lat));
                        business.put("lng", String.valueOf(EnterBusinessDetails.this.lng));
                        business.put("app", EnterBusinessDetails.this.getString(R.string.app_version));
                        // set replaces the empty document written earlier with these fields.
                        EnterBusinessDetails.this.db.document("Business/" + EnterBusinessDetails.this.enteredNumber).set(business).addOnFailureListener(new OnFailureListener() {
                            public void onFailure(Exception e) {
                                // isShowing guards the dismiss so an already closed dialog is left
                                // alone.
                                if (EnterBusinessDetails.this.progressdialog.isShowing()) {
                                    EnterBusinessDetails.this.progressdialog.dismiss();
                                }
                                Toast.makeText(EnterBusinessDetails.this, "Something went wrong\nPlease try again!", Toast.LENGTH_SHORT).show();
                            }
                        }).addOnSuccessListener(new OnSuccessListener<Void>() {
                            // On success the name and phone number are saved to preferences and
                            // Dashboard is opened; finish removes this screen so Back cannot
                            // return to it.
                            public void onSuccess(Void aVoid) {
                                if (EnterBusinessDetails.this.progressdialog.isShowing()) {
                                    EnterBusinessDetails.this.progressdialog.dismiss();
                                }
                                EnterBusinessDetails.setPREf_bName(EnterBusinessDetails.this, EnterBusinessDetails.this.BusinessName);
                                NewOTPActivity.setPREF_PhoneNumber(EnterBusinessDetails.this, EnterBusinessDetails.this.enteredNumber);
                                Intent intent = new Intent(EnterBusinessDetails.this, Dashboard.class);
                                EnterBusinessDetails.this.startActivity(intent);
                                EnterBusinessDetails.this.finish();
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    // Failure of the second empty write; the full document is then never written.
                    public void onFailure(Exception e) {
                        if (EnterBusinessDetails.this.progressdialog.isShowing()) {
                            EnterBusinessDetails.this.progressdialog.dismiss();
                        }
                        Toast.makeText(EnterBusinessDetails.this, "Failed" + e, Toast.LENGTH_SHORT).show();
                    }
                });
                // Stats are written alongside the business document rather than after it, and the
                // counters are stored as Long values.
                Map<String, Object> updateViews = new HashMap<>();
                updateViews.put("order_counts", 0L);
                updateViews.put("product_views", 0L);
                updateViews.put("store_views", 0L);
                // revenue is added by update only after set succeeds, since a Firestore update
                // needs the document to exist; it is stored as the string "0".
                EnterBusinessDetails.this.db.document("Business/" + EnterBusinessDetails.this.enteredNumber + "/stats/stats_document").set(updateViews).addOnSuccessListener(new OnSuccessListener<Void>() {
                    public void onSuccess(Void aVoid) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("revenue", "0");
                        EnterBusinessDetails.this.db.document("Business/" + EnterBusinessDetails.this.enteredNumber + "/stats/stats_document").update(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                            public void onSuccess(Void aVoid) {
                            }
                        });
                    }
                });
                // The notification document holds the same token as the business document, and is
                // empty when the token request failed.
                Map<String, Object> FCMToken = new HashMap<>();
                FCMToken.put("fcm", Fcm);
                EnterBusinessDetails.this.db.document("Business/" + EnterBusinessDetails.this.enteredNumber + "/notification/notification_document").set(FCMToken).addOnSuccessListener(new OnSuccessListener<Void>() {
                    public void onSuccess(Void aVoid) {
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            // Failure of the token chain or of the first empty Business write.
            public void onFailure(Exception e) {
                if (EnterBusinessDetails.this.progressdialog.isShowing()) {
                    EnterBusinessDetails.this.progressdialog.dismiss();
                }
                Toast.makeText(EnterBusinessDetails.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Derives a storefront slug from the name by removing spaces and lowercasing, fetches every
     * url value that starts with it, picks a suffix, and hands on to verifyURL.
     */
    public String checkUrl(String bName) {
        final String url = bName.replace(" ", "").toLowerCase();
        // The range from url to url plus a very high code point is the usual Firestore prefix
        // query, matching every stored url that begins with the slug.
        this.db.collection("url/").orderBy("url").startAt(url).endAt(url + "\uf8ff").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    EnterBusinessDetails.this.flist.clear();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        String existingUrl = document.getString("url");
                        EnterBusinessDetails.this.flist.add(existingUrl);
                    }
                    // With matches, the count is appended and then bumped while the candidate is
                    // taken; e.g. slug "shop" with "shop" and "shop2" stored gives "shop2" first,
                    // which is taken, so the last character is dropped and 2 + 1 appended, giving
                    // "shop3", which is free.
                    if (EnterBusinessDetails.this.flist.size() > 0) {
                        EnterBusinessDetails.this.URL = url + EnterBusinessDetails.this.flist.size();
                        int extra = 1;
                        for (int i = 0; i < EnterBusinessDetails.this.flist.size(); i++) {
                            if (EnterBusinessDetails.this.flist.contains(EnterBusinessDetails.this.URL)) {
                                EnterBusinessDetails.this.URL = EnterBusinessDetails.this.URL.substring(0, EnterBusinessDetails.this.URL.length() - 1);
                                EnterBusinessDetails.this.URL = EnterBusinessDetails.this.URL + (EnterBusinessDetails.this.flist.size() + extra);
                                extra++;
                            }
                        }
                    } else {
                        // No stored url starts with the slug, so the bare slug is the candidate.
                        EnterBusinessDetails.this.URL = url;
                    }
                    // verifyURL repeats the check with an exact-match query before anything is
                    // written.
                    EnterBusinessDetails.this.verifyURL();
                } else {
                    // A failed query ends the save with a toast and closes the dialog.
                    if (EnterBusinessDetails.this.progressdialog.isShowing()) {
                        EnterBusinessDetails.this.progressdialog.dismiss();
                    }
                    Toast.makeText(EnterBusinessDetails.this, "Something went wrong\nPlease try again!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The query is asynchronous, so this returns the field's value from before the callback;
        // the flow goes on with URL as the callback sets it.
        return this.URL;
    }

    /**
     * Confirms the candidate slug with an exact-match query, extending it and querying again while
     * any url document already holds it. Once it is free, a url document with the phone number and
     * timestamps is written, the slug is stored in preferences and createNewUser is called.
     */
    private void verifyURL() {
        final Map<String, Object> urlData = new HashMap<>();
        final String number = this.enteredNumber;
        this.db.collection("url/").whereEqualTo("url", this.URL).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    EnterBusinessDetails.this.flist.clear();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        String existingUrl = document.getString("url");
                        EnterBusinessDetails.this.flist.add(existingUrl);
                    }
                    // A taken candidate gets the match count appended; e.g. "shop3" held by one
                    // document becomes "shop31", which the list does not hold, and the recursive
                    // call checks it again.
                    if (EnterBusinessDetails.this.flist.size() > 0) {
                        EnterBusinessDetails.this.URL = EnterBusinessDetails.this.URL + EnterBusinessDetails.this.flist.size();
                        int extra = 1;
                        for (int i = 0; i < EnterBusinessDetails.this.flist.size(); i++) {
                            if (EnterBusinessDetails.this.flist.contains(EnterBusinessDetails.this.URL)) {
                                EnterBusinessDetails.this.URL = EnterBusinessDetails.this.URL.substring(0, EnterBusinessDetails.this.URL.length() - 1);
                                EnterBusinessDetails.this.URL = EnterBusinessDetails.this.URL + (EnterBusinessDetails.this.flist.size() + extra);
                                extra++;
                            }
                        }
                        // Recursion ends when a query returns no exact match.
                        EnterBusinessDetails.this.verifyURL();
                        return;
                    }
                    Date date = Calendar.getInstance().getTime();
                    String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
                    urlData.put("number", number);
                    urlData.put("url", EnterBusinessDetails.this.URL);
                    urlData.put("created_at", formattedDate);
                    urlData.put("updated_at", formattedDate);
                    // document() gives the url document a generated id, so the slug's uniqueness
                    // rests on the queries above.
                    EnterBusinessDetails.this.db.collection("url/").document().set(urlData).addOnSuccessListener(new OnSuccessListener<Void>() {
                        public void onSuccess(Void unused) {
                            // The bare slug goes into this class's preference, and a full
                            // storefront address built from it goes into Dashboard's.
                            EnterBusinessDetails.setPREF_Url(EnterBusinessDetails.this, EnterBusinessDetails.this.URL);
                            Dashboard.setPREF_Url(EnterBusinessDetails.this, " https://storefront.example/" + EnterBusinessDetails.this.URL);
                            // createNewUser runs only after the url document exists.
                            EnterBusinessDetails.this.createNewUser();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        public void onFailure(Exception e) {
                            if (EnterBusinessDetails.this.progressdialog.isShowing()) {
                                EnterBusinessDetails.this.progressdialog.dismiss();
                            }
                            Toast.makeText(EnterBusinessDetails.this, "" + e, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // Query failure ends the save with a toast.
                if (EnterBusinessDetails.this.progressdialog.isShowing()) {
                    EnterBusinessDetails.this.progressdialog.dismiss();
                }
                Toast.makeText(EnterBusinessDetails.this, "Something went wrong\nPlease try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String checkName(ArrayList<String> list, String toCheckValue) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).contains(toCheckValue)) {
                this.extra++;
                toCheckValue = toCheckValue + String.valueOf(this.extra);
                checkName(list, toCheckValue);
            } else {
                this.URL = toCheckValue;
            }
        }
        return toCheckValue;
    }

    /**
     * Stores the map and prepares a one-second location request. Styling and the my-location layer
     * are applied only if bpermission was already set when the map became ready.
     */
    public void onMapReady(GoogleMap googleMap2) {
        this.mMap = googleMap2;
        this.mLocationRequest = new LocationRequest();
        this.mLocationRequest.setInterval(1000);
        if (!this.bpermission) {
            return;
        }
        // The raw style resource is applied only in this branch.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.mLocationRequest.setFastestInterval(1000);
            this.mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            try {
                if (!this.mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style))) {
                    // A false return means the style was rejected, and the map keeps its default
                    // look.
                    Log.e("MapsActivityRaw", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                // A missing raw resource is logged and the map stays unstyled.
                Log.e("MapsActivityRaw", "Can't find style.", e);
            }
            // setMyLocationEnabled is reached only with a location permission granted, as the call
            // requires.
            this.mMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Any of fine, coarse or background location counts as granted; the GPS and network providers
     * are then checked, and either a settings prompt or a location fix follows. Without
     * permission, coarse and fine are requested with code 10, which onRequestPermissionsResult
     * handles.
     */
    public void checkRunTimePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.bpermission = true;
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            // isProviderEnabled is wrapped so that an exception counts as that provider being off.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
            }
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e2) {
            }
            // With both providers off, the user is sent to the location settings.
            if (!gps_enabled && !network_enabled) {
                new AlertDialog.Builder(this).setMessage(R.string.enavlelocation).setPositiveButton(R.string.openset, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EnterBusinessDetails.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        // The fix is requested right after opening settings, before the user
                        // returns.
                        EnterBusinessDetails.this.getCurrentLocation();
                    }
                }).show();
            } else {
                getCurrentLocation();
            }
            // Replays the address tap, which now opens the map panel because bpermission is set.
            if (this.bAddress) {
                this.address.performClick();
            }
        } else {
            // Request code 10 routes the answer to the second branch of
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 10);
        }
    }

    /**
     * Code 1 comes from getCurrentLocation's fine-location request and retries the fix; code 10
     * comes from checkRunTimePermission, and only the first result, for coarse location, is
     * checked.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation();
        }
        if (requestCode == 10 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = false;
                boolean network_enabled = false;
                try {
                    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception e) {
                }
                try {
                    network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception e2) {
                }
                // Same provider check as in checkRunTimePermission, with a settings prompt when
                // both providers are off.
                if (!gps_enabled && !network_enabled) {
                    new AlertDialog.Builder(this).setMessage(getString(R.string.enavlelocation)).setPositiveButton(getResources().getString(R.string.openset), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            EnterBusinessDetails.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            EnterBusinessDetails.this.getCurrentLocation();
                        }
                    }).show();
                } else {
                    getCurrentLocation();
                }
                getCurrentLocation();
                // From here on, the address tap opens the map panel directly.
                this.bpermission = true;
            }
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (requestCode == 1001 && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
    }

    /**
     * Takes a single location fix, centres the map on it, places the draggable pickup marker and
     * starts reverse geocoding. Without fine-location permission it only requests it with code 1;
     * onRequestPermissionsResult takes the fix once that is granted.
     */
    private void getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        // The intervals are far longer than the single result needed, since the callback removes
        // itself after its first delivery: 5,000,000 ms is about 83 minutes.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(5000000);
        locationRequest.setFastestInterval(2000000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Callbacks run on the main looper, so the map and views can be touched directly.
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest, new LocationCallback() {
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Unregistering first keeps this a one-shot fix.
                LocationServices.getFusedLocationProviderClient(EnterBusinessDetails.this).removeLocationUpdates(this);
                if (locationResult == null || locationResult.getLocations().size() <= 0) {
                    return;
                }
                // The last entry in the result is the most recent location.
                int latestlocIndex = locationResult.getLocations().size() - 1;
                double latitude = locationResult.getLocations().get(latestlocIndex).getLatitude();
                double longitude = locationResult.getLocations().get(latestlocIndex).getLongitude();
                Location oldLoc = new Location("providerNA");
                oldLoc.setLatitude(latitude);
                oldLoc.setLongitude(longitude);
                LatLng currentLatLng = new LatLng(oldLoc.getLatitude(), oldLoc.getLongitude());
                EnterBusinessDetails.this.mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                // Zoom 16 for a device fix, closer than the 12 used for a searched place.
                EnterBusinessDetails.this.mMap.animateCamera(CameraUpdateFactory.zoomTo(16.0f));
                if (EnterBusinessDetails.this.pickupMarker != null) {
                    EnterBusinessDetails.this.pickupMarker.remove();
                }
                EnterBusinessDetails.this.pickupMarker = EnterBusinessDetails.this.mMap.addMarker(new MarkerOptions().position(currentLatLng).draggable(true).title(EnterBusinessDetails.this.getString(R.string.yourdokaan)).snippet("Marker Description"));
                // newLat and the string coordinates take the pin's position, so a save without
                // further moves stores this fix.
                EnterBusinessDetails.this.newLat = EnterBusinessDetails.this.pickupMarker.getPosition();
                EnterBusinessDetails.this.lat = String.valueOf(EnterBusinessDetails.this.newLat.latitude);
                EnterBusinessDetails.this.lng = String.valueOf(EnterBusinessDetails.this.newLat.longitude);
                Location location = new Location("providerNA");
                location.setLatitude(EnterBusinessDetails.this.newLat.latitude);
                location.setLongitude(EnterBusinessDetails.this.newLat.longitude);
                // Reverse geocoding runs in FetchAddressIntentService, and the text arrives
                // through AddressResultReceiver.
                EnterBusinessDetails.this.fetchAddressFromLatLng(location);
                // From now on, whenever the camera target differs from the pin, the pin is
                // replaced at the camera centre and that point is geocoded again, so panning the
                // map moves the pin and refreshes the address text.
                EnterBusinessDetails.this.mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    public void onCameraChange(CameraPosition cameraPosition) {
                        if (EnterBusinessDetails.this.pickupMarker != null) {
                            if (!(EnterBusinessDetails.this.pickupMarker.getPosition().latitude == cameraPosition.target.latitude && EnterBusinessDetails.this.pickupMarker.getPosition().longitude == cameraPosition.target.longitude)) {
                                EnterBusinessDetails.this.pickupMarker.remove();
                                EnterBusinessDetails.this.pickupMarker = EnterBusinessDetails.this.mMap.addMarker(new MarkerOptions().position(cameraPosition.target).draggable(true).title(EnterBusinessDetails.this.getString(R.string.yourdokaan)).snippet(""));
                                Location location = new Location("providerNA");
                                location.setLatitude(cameraPosition.target.latitude);
                                location.setLongitude(cameraPosition.target.longitude);
                                EnterBusinessDetails.this.fetchAddressFromLatLng(location);
                            }
                        } else if (EnterBusinessDetails.this.pickupMarker.getPosition().latitude != cameraPosition.target.latitude || EnterBusinessDetails.this.pickupMarker.getPosition().longitude != cameraPosition.target.longitude) {
                            EnterBusinessDetails.this.pickupMarker = EnterBusinessDetails.this.mMap.addMarker(new MarkerOptions().position(cameraPosition.target).draggable(true).title(EnterBusinessDetails.this.getString(R.string.yourdokaan)).snippet(" "));
                        }
                    }
                });
            }
        }, Looper.getMainLooper());
    }

    public void getAddress(Context context, Double LATITUDE, Double LONGITUDE) {
        final String[] countryName = new String[1];
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... arg0) {
                DecimalFormat df = new DecimalFormat("#.#######");
                Double lat = Double.valueOf(df.format(LATITUDE));
                Double lng = Double.valueOf(df.format(LONGITUDE));
                try {
                    List<Address> addresses = new Geocoder(EnterBusinessDetails.this, Locale.getDefault()).getFromLocation(lat.doubleValue(), lng.doubleValue(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        EnterBusinessDetails.this.addressLine = addresses.get(0).getAddressLine(0);
                        EnterBusinessDetails.this.address.setText(EnterBusinessDetails.this.addressLine);
                        countryName[0] = addresses.get(0).getCountryName();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                if (EnterBusinessDetails.this.addressLine != null) {
                    String strname = EnterBusinessDetails.this.addressLine.split(",")[1].split(",")[0].toString();
                    EnterBusinessDetails.this.MainName.setText(strname);
                    EnterBusinessDetails.this.edCountry.setText(countryName[0]);
                    EnterBusinessDetails.this.AddressLineTx.setText(EnterBusinessDetails.this.addressLine);
                }
                super.onPostExecute(result);
            }
        }.execute(new Void[0]);
    }

    /**
     * Every preference here uses the app's default SharedPreferences file.
     */
    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Returns an empty string when no slug has been stored yet.
     */
    public static String getPREF_Url(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_Url, "");
    }

    /**
     * apply writes to disk asynchronously, but the next read in this process already sees the new
     * value.
     */
    public static void setPREF_Url(Context ctx, String name) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_Url, name);
        editor.apply();
    }

    /**
     * Returns an empty string when no business name has been stored.
     */
    public static String getPREF_bName(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_BusinessNmae, "");
    }

    public static void setPREf_bName(Context ctx, String name) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_BusinessNmae, name);
        editor.apply();
    }

    /**
     * Nothing selected leaves the previous type code in place.
     */
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Maps spinner positions 0 to 3 to codes 1 to 4 and clears custom text; any other position
     * changes nothing.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            this.selectedType = "1";
            this.selectedValue = "";
        } else if (position == 1) {
            this.selectedType = "2";
            this.selectedValue = "";
        } else if (position == 2) {
            this.selectedType = "3";
            this.selectedValue = "";
        } else if (position == 3) {
            this.selectedType = "4";
            this.selectedValue = "";
        }
    }

    /**
     * Receives the geocoded address from FetchAddressIntentService. It is created with a Handler
     * on the main thread, so onReceiveResult runs there and may update views.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only result code 1 fills the fields; other codes leave the address untouched. The
            // extra key must match the one the service uses.
            if (resultCode == 1) {
                // Clearing the error removes a stale required-field marker once an address
                // arrives.
                EnterBusinessDetails.this.edTextAddressFront.setError(null);
                EnterBusinessDetails.this.edTextAddressFront.setText(resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY"));
                EnterBusinessDetails.this.AddressLineTx.setText(resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY"));
            }
        }
    }

    private void promptTypeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_other);
        Button button = dialog.findViewById(R.id.btnDone);
        final EditText etOther = dialog.findViewById(R.id.etOther);
        final TextInputLayout layout_etOther = dialog.findViewById(R.id.layout_etOther);
        layout_etOther.setHint("Enter business type");
        etOther.setText(this.selectedValue);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String value = etOther.getText().toString().trim();
                if (value.isEmpty()) {
                    layout_etOther.setError("Required!");
                    return;
                }
                EnterBusinessDetails.this.selectedType = "6";
                EnterBusinessDetails.this.selectedValue = value;
                EnterBusinessDetails.this.txother.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                dialog.dismiss();
            }
        });
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Starts the geocoding service with the shared receiver and the location, under the extra keys
     * the service reads.
     */
    private void fetchAddressFromLatLng(Location location) {
        if (this.resultReceiver == null) {
            this.resultReceiver = new AddressResultReceiver(new Handler());
        }
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.eldetec.digikhata.RECEIVER", this.resultReceiver);
        intent.putExtra("com.eldetec.digikhata.LOCATION_DATA_EXTRA", location);
        startService(intent);
    }

    private void promptCategoryDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_other);
        Button button = dialog.findViewById(R.id.btnDone);
        final EditText etOther = dialog.findViewById(R.id.etOther);
        final TextInputLayout layout_etOther = dialog.findViewById(R.id.layout_etOther);
        layout_etOther.setHint("Enter business category");
        etOther.setText(this.selectedCategoryValue);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String cat = etOther.getText().toString().trim();
                if (cat.isEmpty()) {
                    layout_etOther.setError("Required!");
                    return;
                }
                EnterBusinessDetails.this.selectedCat = "110";
                EnterBusinessDetails.this.selectedCategoryValue = cat;
                EnterBusinessDetails.this.tvOther.setBackground(EnterBusinessDetails.this.getResources().getDrawable(R.drawable.selector_checkable));
                dialog.dismiss();
            }
        });
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Reads the saved language and applies it. getInstance is called first with the application
     * context, and its result is discarded before the static getValue read; an empty or missing
     * value falls through to English.
     */
    public String loadLanguage() {
        SharedPreferenceClass.getInstance(getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");
        setLocale(language);
        return language;
    }

    /**
     * Matches by substring in a fixed order, so a value containing "roman" is taken as en-PK
     * before "ur" is tried, e.g. "roman_urdu" gives en-PK and "urdu" gives ur-PK. Each branch sets
     * the JVM default locale and the resources' configuration.
     */
    private void setLocale(String language) {
        if (language.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // updateConfiguration changes this activity's resources, which is why onCreate calls
            // this before inflating the layout.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (language.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (language.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}

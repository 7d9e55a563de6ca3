/*
 * Lets the user choose a business location on a Google map, fills in its address and city by
 * geocoding, and then saves it or passes it back to the caller. onCreate reads the incoming extras
 * (lat, lng, city, city_id, address, from and bank fields), starts loading the server city list
 * and wires up the buttons and Places autocomplete. onMapReady places the single pickup marker
 * from the passed coordinates, from a forward-geocoded address, or from one fresh device fix, and
 * installs a camera listener. That listener re-creates the marker at each new camera target and
 * calls getAddress; its onPostExecute updates addressLine, city and area and matches the city
 * against cityList through findCity. Save either writes to the Firestore Business document through
 * saveAdd or sends the address and coordinates back to editBusiness as extras. The fields
 * pickupMarker, city, cityId and addressLine carry this state between the asynchronous callbacks.
 */
package com.eldetec.digidukaan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.PlacesAutoCompleteAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.newCitesFragment;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.interfaces.citiesInterface;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.eldetec.digidukaan.payments.BankDetails;
import com.eldetec.digidukaan.services.GPSTracker;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.api.Status;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapandLocation extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener {

    private SupportMapFragment mapFragment;
    private SupportMapFragment mMapFragment;
    private FusedLocationProviderClient mFusedLocationClient;
    private ResultReceiver resultReceiver;

    TextView MainName;
    Button btnSave;
    ImageButton back;
    EditText AddressLineTx;
    RelativeLayout rlSearch;
    GoogleMap googleMap;
    GoogleMap Mmap;
    String EnteredEmail;
    String address;
    ShimmerFrameLayout shimmer_view_container;
    TextInputEditText tvAddress;
    TextView tvArea;
    String PreviousCity;
    /**
     * Server id of the selected city. It starts from the "city_id" extra or the stored preference,
     * is replaced by findCity or setSelectedCity, and goes back to editBusiness as the "cityId"
     * extra.
     */
    String cityId = null;

    private GoogleMap mMap;
    /**
     * The marker whose position is the location being saved. Each placement removes the previous
     * marker before adding a new one, and save and back read its position to build lat and lng.
     */
    private Marker pickupMarker;
    LatLng newLat;
    String lat1;
    String lng1;
    Button change;
    Button btnChange;
    Button mylocation;
    Marker marker;
    String BankName;
    String AccountTitle;
    String AccountNumber;
    String IbanNumber;
    Location mLastLocation;
    LocationRequest mLocationRequest;
    boolean firstLocation = false;
    private PlacesAutoCompleteAdapter mAutoCompleteAdapter;
    boolean firstOpen = true;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Address line from the latest successful reverse geocode. It is not cleared when a lookup
     * finds nothing, and the back button returns it to editBusiness as "address".
     */
    String addressLine;
    /**
     * City name that save stores. An empty or null value makes the save button start a lookup
     * instead of saving, for up to two taps.
     */
    String city = "";
    /**
     * Caller tag taken from the "from" extra. "home" and "BankDetails" save to Firestore here; any
     * other value returns the data to editBusiness. It is compared with equals without a null
     * check, so the extra must be present.
     */
    String from = "";
    GPSTracker gps;
    boolean isFirst = false;
    /**
     * Cleared before navigating away on back, so a pending Lock does not open the lock screen for
     * that navigation. onResume sets it back to true.
     */
    private boolean Minimize = true;
    /**
     * Set in onTrimMemory when the UI is hidden and a passcode or fingerprint lock is enabled.
     * onResume consumes it: with Lock and Minimize both true it opens LockScreenActivty and clears
     * both.
     */
    private boolean Lock = false;
    private static final int PERMISSION_ALL = 100;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Becomes false the first time getAddress shows an address. The camera listener installed by
     * getCurrentLocation ignores camera moves until then, so the starting camera animation does
     * not move the marker.
     */
    boolean isFirstOpened = true;
    String area = "";

    /**
     * Cities from the server, filled by loadRequestedCities. findCity matches geocoded names
     * against it and the picker dialog lists it.
     */
    ArrayList<newCitiesModel> cityList = new ArrayList<>();
    /**
     * Save taps spent waiting for a city lookup. The count is never reset, so once it reaches 2
     * every later tap with no city takes the city from the address text.
     */
    int attempts = 0;

    ProgressDialog progressDialog;
    /**
     * True while a tap on the city row waits for the list to load. The response handlers then
     * dismiss the progress dialog and, on success, open the picker.
     */
    boolean isClicked = false;
    RelativeLayout rvCity;
    TextInputEditText tvCityName;
    /**
     * Set once at least one city has been parsed. It decides whether a tap on the city row opens
     * the picker at once or triggers a reload.
     */
    boolean isCitiesLoaded = false;
    private static int AUTOCOMPLETE_REQUEST_CODE = 1;
    private String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    boolean startScreen = false;

    /**
     * Sets up the screen in a fixed order: locale first, then views and listeners. The map calls
     * back into onMapReady later, and the check for enabled location providers runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Applied before setContentView so that the inflated layout and all later getString calls
        // use the chosen language's resources.
        loadLanguage();
        try {
            setContentView(R.layout.activity_mapand_location);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The autocomplete fragment is looked up now but configured only after Places.initialize
        // further down.
        final AutocompleteSupportFragment autocompleteSupportFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        rvCity = findViewById(R.id.rvCity);

        // Started early so that the list is usually loaded before the user taps the city row. It
        // replaces cityList with an empty list until the response arrives.
        loadRequestedCities();
        tvCityName = findViewById(R.id.txInput1);
        // The progress dialog is built on every tap but shown only when the list still has to be
        // loaded. It cannot be cancelled, so only the response or error handler can dismiss it.
        rvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog = new ProgressDialog(MapandLocation.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait");
                progressDialog.setTitle("Loading...");

                // When the list is loaded, the picker opens straight away over cityList. The
                // selection callback passed here does nothing itself.
                if (isCitiesLoaded){
                    newCitesFragment orderItemsFragment = new newCitesFragment(MapandLocation.this,
                            cityList, 1, new citiesInterface() {
                        @Override
                        public void setSelection(newCitiesModel citiesModel) {

                        }
                    });
                    orderItemsFragment.show(getSupportFragmentManager(), "citiesListFragment");
                } else {
                    // When the list is not loaded, the blocking dialog is shown, the tap is marked
                    // as pending and the list is fetched again. The success handler opens the
                    // picker after it parses the last city.
                    progressDialog.show();
                    isClicked = true;
                    loadRequestedCities();
                }
            }
        });

        mylocation = findViewById(R.id.current);
        // This button only re-runs the permission and GPS check. It does not move the camera or
        // the marker.
        mylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkRunTimePermission();
            }
        });

        // Checked on open so that the permission prompt or the enable-GPS dialog appears before
        // the map needs a location.
        checkRunTimePermission();

        // lat1 and lng1 stay as strings until onMapReady parses them there.
        Intent intent = getIntent();
        lat1 = intent.getStringExtra("lat");
        lng1 = intent.getStringExtra("lng");
        // With a "city_id" extra, the city comes from the extras. A missing city or the literal
        // "City" is replaced by the stored preference; for example, an extra "City" shows the
        // saved city name instead.
        if (intent.hasExtra("city_id")) {
            String city_id;
            String city_name;
            city_id = intent.getStringExtra("city_id");
            cityId = city_id;
            city_name = intent.getStringExtra("city");
            city = city_name;

            if (city == null || city.equals("City")) {
                city = Dashboard.getPREF_City(MapandLocation.this);
                tvCityName.setText(city);
            } else {
                tvCityName.setText(city);
            }

        } else {
            // Without the extra, only non-empty stored values are copied. Otherwise city keeps ""
            // and cityId stays null, which makes save look up the city.
            String city_id;
            String city_name;
            city_id = Dashboard.getPREF_CityId(MapandLocation.this);
            city_name = Dashboard.getPREF_City(MapandLocation.this);

            if (city_name != null && city_name.length() > 0) {
                city = city_name;
            }

            if (city_id != null && city_id.length() > 0) {
                cityId = city_id;
            }
        }

        // A non-null address extra makes onMapReady skip the passed coordinates and
        // forward-geocode "address, city" instead.
        EnteredEmail = intent.getStringExtra("email");
        address = intent.getStringExtra("address");

        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();

        // loadDate runs asynchronously and only fills PreviousCity. Nothing in onCreate waits for
        // it.
        from = intent.getStringExtra("from");
        loadDate();

        // The bank fields are kept only so that they can be handed back to BankDetails on back or
        // after saving.
        if (from.equals("BankDetails")) {
            BankName = intent.getStringExtra("BankName");
            AccountTitle = intent.getStringExtra("AccountTitle");
            AccountNumber = intent.getStringExtra("AccountNumber");
            IbanNumber = intent.getStringExtra("IbanNumber");
        }

        AddressLineTx = findViewById(R.id.detail);
        tvAddress = findViewById(R.id.tvAddress);
        tvArea = findViewById(R.id.tvArea);

        tvAddress.setText(address);
        rlSearch = findViewById(R.id.rlSearch);
        btnChange = findViewById(R.id.btnChange);
        firstLocation = true;

        // getMapAsync leads to onMapReady, which assigns mMap. Code that uses mMap, such as the
        // place-selection listener, relies on that call having happened.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        MainName = findViewById(R.id.topname);

        change = findViewById(R.id.change);

        // Back leaves in one of three ways: it finishes for "home", returns the bank fields for
        // "BankDetails", or returns the current address and marker coordinates to editBusiness.
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from.equals("home")) {
                    finish();
                } else if (from.equals("BankDetails")) {
                    Intent intent = new Intent(MapandLocation.this, BankDetails.class);
                    intent.putExtra("BankName", BankName);
                    intent.putExtra("AccountTitle", AccountTitle);
                    intent.putExtra("IbanNumber", IbanNumber);
                    intent.putExtra("AccountNumber", AccountNumber);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(MapandLocation.this, editBusiness.class);
                    // What editBusiness handed over goes back to it; the extras below replace theirs.
                    intent.putExtras(getIntent());
                    // Empty strings are sent for lat and lng when no marker has been placed yet.
                    String lati = "";
                    String lon = "";

                    if (pickupMarker != null) {
                        lati = String.valueOf(pickupMarker.getPosition().latitude);
                        lon = String.valueOf((pickupMarker.getPosition().longitude));
                    }

                    intent.putExtra("address", addressLine);
                    intent.putExtra("lat", lati);
                    intent.putExtra("lng", lon);
                    if (EnteredEmail != null && EnteredEmail.length() > 0) {
                        intent.putExtra("email", EnteredEmail);
                    }
                    intent.putExtra("address", addressLine);
                    startActivity(intent);
                    finish();
                }
            }
        });

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Only reveals the search area. Hiding it again is not handled here.
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rlSearch.setVisibility(View.VISIBLE);

            }
        });

        if (getIntent().hasExtra("Start")) {
            startScreen = true;
        }

        // Places must be initialised before the autocomplete fragment runs a search. The key comes
        // from the string resources.
        Places.initialize(MapandLocation.this, getResources().getString(R.string.google_maps_key));
        mAutoCompleteAdapter = new PlacesAutoCompleteAdapter(this);
        // Only these three fields are requested, so other getters on the selected Place return
        // null.
        autocompleteSupportFragment.setPlaceFields(Arrays.asList(Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.NAME));
        autocompleteSupportFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {

                // On a place pick, the camera moves to the place at zoom 16 and the marker is
                // rebuilt there. The address text is set from the place when it has one.
                newLat = place.getLatLng();

                if (place.getAddress() != null) {
                    tvAddress.setText(place.getAddress());
                }

                mMap.moveCamera(CameraUpdateFactory.newLatLng(newLat));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(16.0f));

                // The old marker is removed first, so the map never shows a stale pickup marker
                // next to the new one.
                if (pickupMarker != null) {
                    pickupMarker.remove();
                }

                pickupMarker = mMap.addMarker(new MarkerOptions().position(newLat).draggable(true)
                        .title(getString(R.string.yourdokaan)).snippet("Marker Description"));

                String city = place.getAddress();
            }

            @Override
            public void onError(@NonNull Status status) { }
        });

        AddressLineTx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the detail field clears any error shown on it.
                AddressLineTx.setError(null);

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });


        btnSave = findViewById(R.id.save);

        // Save checks the city first, then the address text, then routes by from.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace with no city known: tap 1 starts a lookup and sets attempts to 1, and tap
                // 2 does the same and sets it to 2. Tap 3 takes the city from the address text.
                if (city == null || city.length() == 0) {
                    if (attempts < 2) {
                        if (pickupMarker != null) {
                            // getAddress is asynchronous, so the city it finds is not ready in
                            // this same tap. This tap stops here and a later tap saves.
                            getAddress(MapandLocation.this, pickupMarker.getPosition().latitude,
                                    pickupMarker.getPosition().longitude);
                        }
                        attempts = attempts + 1;
                        return;
                    } else {
                         // Fallback city: the text before the first comma of the address. For
                         // example, "Main Road, Lahore" gives "Main Road", and text with no comma
                         // is used whole.
                         city = tvAddress.getText().toString();
                        if (city.contains(",")){
                            String[] arr = city.split( "," );
                            city = arr[0];
                        }
                    }
                }
                // Despite its name, cityName holds the whole address text. An empty address stops
                // the save and marks the field as required.
                String cityName = tvAddress.getText().toString();

                if (cityName != null) {
                    if (cityName.length() == 0){
                        Toast.makeText(MapandLocation.this, "Please Add address first", Toast.LENGTH_LONG).show();
                        tvAddress.setError(getResources().getString(R.string.req));
                    } else {
                        // These preferences are written before branching, so the editBusiness
                        // route stores the city and the address-added flag too.
                        Dashboard.setPREF_City(MapandLocation.this, city);
                        Dashboard.setPREF_AddressAdded(MapandLocation.this, "true");

                        // Both of these callers persist through saveAdd, which closes the screen
                        // only after Firestore reports success.
                        if (from.equals("home")) {
                            saveAdd();
                        } else if (from.equals("BankDetails")) {
                            saveAdd();
                        } else {
                            // Other callers get the address text, the marker coordinates, the city
                            // and cityId back as extras on a new editBusiness screen.
                            Intent intent = new Intent(MapandLocation.this, editBusiness.class);
                            // What editBusiness handed over goes back to it; the extras below
                            // replace theirs.
                            intent.putExtras(getIntent());

                            // "00" is sent for lat and lng when no marker exists. onMapReady
                            // treats a lat of "00" as no usable coordinate.
                            String lati = "00";
                            String lon = "00";

                            if (pickupMarker != null) {
                                lati = String.valueOf(pickupMarker.getPosition().latitude);
                                lon = String.valueOf((pickupMarker.getPosition().longitude));
                            }

                            if (EnteredEmail != null && EnteredEmail.length() > 0) {
                                intent.putExtra("email", EnteredEmail);
                            }
                            intent.putExtra("address", tvAddress.getText().toString());
                            intent.putExtra("lat", lati);
                            intent.putExtra("lng", lon);
                            intent.putExtra("cityId", cityId);
                            intent.putExtra("city", city);
                            startActivity(intent);
                            MapandLocation.this.finish();

                        }
                    }
                } else {
                    Toast.makeText(MapandLocation.this, "Please Add address first", Toast.LENGTH_LONG).show();
                    tvAddress.setError(getResources().getString(R.string.req));
                }
            }
        });

        // Each provider check is wrapped separately, so an exception from one leaves only that
        // flag false.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        // With both GPS and network location off, the user is asked to open location settings.
        // Cancel closes this screen entirely.
        if (!gps_enabled && !network_enabled) {
            new AlertDialog.Builder(MapandLocation.this)
                    .setMessage(getResources().getString(R.string.enavlelocation))
                    .setPositiveButton(getResources().getString(R.string.openset),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            })
                    .setNegativeButton(R.string.cancelit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                            paramDialogInterface.dismiss();
                            finish();

                        }
                    }).show();

        }

    }

    /**
     * Reads the Business document keyed by the stored phone number and copies its "city" field
     * into PreviousCity. A failed read, a missing document or a missing field leaves PreviousCity
     * null.
     */
    private void loadDate() {
        String url = null;
        String phoneNumber = null;
        phoneNumber = NewOTPActivity.getPREF_PhoneNumber(MapandLocation.this);
        url = "Business/" + phoneNumber + "/";
        DocumentReference docIdRef = FirebaseFirestore.getInstance().document(url);
        docIdRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document != null) {
                        if (document.exists()) {

                            if (document.contains("city")) {

                            PreviousCity = (String) document.get("city");

                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the same three routes as the on-screen back button, but the editBusiness route carries
     * only the email. No address, coordinates or original extras are sent.
     */
    @Override
    public void onBackPressed() {
        Minimize = false;
        Intent intent1 = new Intent(MapandLocation.this, editBusiness.class);
        if (from.equals("home")) {
            finish();
        } else if (from.equals("BankDetails")) {
            Minimize = false;
            Intent intent = new Intent(MapandLocation.this, BankDetails.class);
            intent.putExtra("BankName", BankName);
            intent.putExtra("AccountTitle", AccountTitle);
            intent.putExtra("AccountNumber", AccountNumber);
            intent.putExtra("IbanNumber", IbanNumber);
            startActivity(intent);
            finish();
        } else {
            Minimize = false;
            Intent intent = new Intent(MapandLocation.this, editBusiness.class);
            if (EnteredEmail != null && EnteredEmail.length() > 0) {
                intent.putExtra("email", EnteredEmail);
            }

            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Stores the map and, when either location permission is granted, turns on the my-location
     * layer and applies the custom style. It then chooses how to place the first marker and
     * installs the camera listener.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {

        mMap = googleMap;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000);

        // setMyLocationEnabled needs a location permission at runtime, so all layer setup stays
        // inside this check.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            View locationButton = ((View) findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            // The view is hidden right away, so the layout rules and margins below affect only its
            // position if it is shown again.
            locationButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // position at the bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 180, 180, 0);

            googleMap.setMyLocationEnabled(true);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            // A missing or unparsable style resource is only logged, and the map keeps its default
            // style.
            try {
                // Customise the styling of the base map using a JSON object defined
                // in a raw resource file.
                boolean success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                this, R.raw.style));

                if (!success) {
                    Log.e("MapsActivityRaw", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("MapsActivityRaw", "Can't find style.", e);
            }

        }

        // Passed coordinates are used only when lat and lng are both non-empty, lat is neither
        // "00" nor "1", and there is no address extra. For example, lat "24.86", lng "67.00" and
        // address null put the marker there; lat "00" falls through to the else branch.
        if (lat1 != null && !lat1.isEmpty() && lng1 != null && !lng1.isEmpty()
                && !lat1.equals("00") && !lat1.equals("1") && address == null) {

            try {

                // Text that is not a number makes parseDouble throw. The catch then uses the city
                // and address extras if either is non-null, or else the device location.
                double latitude = Double.parseDouble(lat1);
                double lng = Double.parseDouble(lng1);
                Location location = new Location("providerNA");
                location.setLatitude(latitude);
                location.setLongitude(lng);
                LatLng loc = new LatLng(latitude, lng);
                mMap.moveCamera(CameraUpdateFactory.newLatLng(loc));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(16.0f));

                // Remove the previous pickup marker
                if (pickupMarker != null) {
                    pickupMarker.remove();
                }

                pickupMarker = mMap.addMarker(new MarkerOptions().position(loc).draggable(true)
                        .title("").snippet(""));

                // The marker's position is reverse-geocoded so that the address field matches the
                // passed coordinates.
                getAddress(this, pickupMarker.getPosition().latitude, pickupMarker.getPosition().longitude);

            } catch (Exception e) {
                e.printStackTrace();

                if (city != null || address != null) {
                    tvCityName.setText(city);
                    tvAddress.setText(address);
                    String searchAddress = address + ", " + city;
                    searchAddreass(searchAddress);
                } else {
                    getCurrentLocation();
                }
            }
        } else {
            // Without usable coordinates, a non-empty city and address are geocoded together as
            // "address, city". Otherwise one fresh device fix is requested.
            if (city != null && city.length() > 0 && address != null && address.length() > 0) {
                tvCityName.setText(city);
                tvAddress.setText(address);
                String searchAddress = address + ", " + city;
                searchAddreass(searchAddress);
            } else {
                getCurrentLocation();
            }
        }

        // Each camera move whose target differs from the marker replaces the marker at the new
        // target and starts a reverse-geocode, so panning the map moves the pin and the address.
        // getCurrentLocation later replaces this listener, because the map keeps only one.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            public void onCameraChange(CameraPosition arg0) {

                if (pickupMarker != null) {
                    if (pickupMarker.getPosition().latitude !=
                            arg0.target.latitude || pickupMarker.getPosition().longitude != arg0.target.longitude) {
                        pickupMarker.remove();
                        pickupMarker = mMap.addMarker(new MarkerOptions().position(arg0.target).draggable(true)
                                .title(getResources().getString(R.string.yourdokaan)).snippet(" "));

                        Location location = new Location("providerNA");
                        location.setLatitude(arg0.target.latitude);
                        location.setLongitude(arg0.target.longitude);

                        getAddress(MapandLocation.this, arg0.target.latitude, arg0.target.longitude);

                    }

                } else {

                    if (pickupMarker != null && (pickupMarker.getPosition().latitude !=
                            arg0.target.latitude || pickupMarker.getPosition().longitude != arg0.target.longitude)) {
                        pickupMarker = mMap.addMarker(new MarkerOptions().position(arg0.target).draggable(true)
                                .title("").snippet("Marker Description"));
                    }

                }

            }
        });

    }

    /**
     * Asks for coarse and fine location with request code 10 only when fine, coarse and background
     * location are all denied. If any one is granted, it checks only the GPS provider and offers
     * the settings screen when GPS is off; for example, coarse granted with GPS off shows the
     * dialog.
     */
    public void checkRunTimePermission() {

        String permissionArray[] = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};

        //Check ACCESS_FINE_LOCATION
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            requestPermissions(permissionArray, 10);

        } else {
            if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                new AlertDialog.Builder(MapandLocation.this)
                        .setTitle(R.string.pleaseenable_)
                        .setMessage(R.string.enablelocation)
                        .setPositiveButton("Yes, enable", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();


            }

        }

    }

    /**
     * Request code 1 comes from getCurrentLocation and fetches the location once granted. Request
     * code 10 comes from checkRunTimePermission or onActivityResult, and only a denial is acted
     * on.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation();
        }

        if (requestCode == 10) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }

            // If it's not granted,check if we user has chosen "never ask again"
            else {

                // The dialog opens the app's own details settings with request code 1001, and
                // onActivityResult checks the permissions again on return.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.prrequired);
                    builder.setMessage(getResources().getString(R.string.enavlelocation));
                    builder.setPositiveButton(R.string.ser, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //Navigates to settings
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, 1001);
                        }
                    });

                    //Alert dialog
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }

            }
        }


    }

    @Override
    public boolean onMyLocationButtonClick() {
        Toast.makeText(this, "Clicked", Toast.LENGTH_SHORT).show();
        // Return false so that we don't consume the event and the default behavior still occurs
        // (the camera animates to the user's current position).
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs when the user returns from the settings screen, so the permission check below
        // sees any change made there.
        super.onActivityResult(requestCode, resultCode, data);

        // Asks again only if all three permissions are still denied after returning from settings.
        // This time background location is in the requested array too.
        if (requestCode == 1001) {

            String permissionArray[] = {Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};

            //Check ACCESS_FINE_LOCATION
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                requestPermissions(permissionArray, 10);

            }
        }

    }

    /**
     * TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible. An enabled passcode (a
     * stored "true") or fingerprint then arms Lock for the next onResume. The passcode preference
     * must be non-null, since equals is called on it.
     */
    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // app is now in background
            String isdisabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(MapandLocation.this);
            boolean isFP = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (isdisabled.equals("true") || isFP) {
                Lock = true;
            }

        }
    }

    /**
     * Lock and Minimize both true means the app returned from the background, so the lock screen
     * opens once. Lock true with Minimize false only re-arms Minimize, for the case where this
     * screen itself navigated away.
     */
    @Override
    protected void onResume() {
        if (Lock) {
            if (Minimize) {
                Intent intent1 = new Intent(this, LockScreenActivty.class);
                Minimize = false;
                startActivity(intent1);
                Lock = false;
            } else {
                Minimize = true;
            }

        }
        super.onResume();
    }

    /**
     * Without fine location it requests that permission with code 1. With it, it requests
     * high-accuracy updates and removes the callback on the first result, so only one fix is used.
     * The long intervals therefore have little effect.
     */
    private void getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // A grant for request code 1 fetches the location in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(MapandLocation.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {

            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(5000000);
            mLocationRequest.setFastestInterval(2000000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationServices.getFusedLocationProviderClient(MapandLocation.this)
                    .requestLocationUpdates(mLocationRequest, new LocationCallback() {
                        @Override
                        public void onLocationResult(@NonNull LocationResult locationResult) {
                            super.onLocationResult(locationResult);

                            LocationServices.getFusedLocationProviderClient(MapandLocation.this)
                                    .removeLocationUpdates(this);
                            if (locationResult != null && locationResult.getLocations().size() > 0) {

                                // A result can hold several locations, and the last one is the
                                // newest. With three locations the index is 2.
                                int latestLocationIndex = locationResult.getLocations().size() - 1;
                                double lat = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                                double lon = locationResult.getLocations().get(latestLocationIndex).getLongitude();

                                final Location location = new Location("providerNA");
                                location.setLatitude(lat);
                                location.setLongitude(lon);
                                final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                                // The callback runs on the main looper, so this Handler posts to
                                // the main thread. The camera moves to the fix two seconds later,
                                // while the marker is placed at once.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                        mMap.animateCamera(CameraUpdateFactory.zoomTo(16.0f));
                                    }
                                }, 2000);

                                // Remove the previous pickup marker
                                if (pickupMarker != null) {
                                    pickupMarker.remove();
                                }

                                pickupMarker = mMap.addMarker(new MarkerOptions().position(latLng).draggable(true)
                                        .title("Your Digi Dukaan").snippet("Marker Description"));

                                // The fix is reverse-geocoded immediately. Its onPostExecute
                                // clears isFirstOpened, which enables the listener installed
                                // below.
                                getAddress(MapandLocation.this, lat, lon);

                                // Replaces the onMapReady listener. It works the same way but does
                                // nothing until the first address is shown, so camera moves before
                                // then, including the delayed move to the fix, leave the marker
                                // where it is.
                                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                                    public void onCameraChange(CameraPosition arg0) {

                                        if (!isFirstOpened) {

                                            if (pickupMarker != null) {
                                                if (pickupMarker.getPosition().latitude !=
                                                        arg0.target.latitude || pickupMarker.getPosition().longitude != arg0.target.longitude) {
                                                    pickupMarker.remove();
                                                    pickupMarker = mMap.addMarker(new MarkerOptions().position(arg0.target).draggable(true)
                                                            .title("Your Digi Dukaan").snippet("Marker Description"));

                                                    Location location = new Location("providerNA");
                                                    location.setLatitude(arg0.target.latitude);
                                                    location.setLongitude(arg0.target.longitude);

                                                    getAddress(MapandLocation.this, arg0.target.latitude, arg0.target.longitude);

                                                }

                                            } else {

                                                if (pickupMarker.getPosition().latitude !=
                                                        arg0.target.latitude || pickupMarker.getPosition().longitude != arg0.target.longitude) {
                                                    pickupMarker = mMap.addMarker(new MarkerOptions().position(arg0.target).draggable(true)
                                                            .title("Your Digi Dukaan").snippet("Marker Description"));
                                                }

                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, Looper.getMainLooper());

        }


    }

    /**
     * Reverse-geocodes a coordinate with an AsyncTask. The lookup runs in doInBackground, and the
     * UI fields and shared state change only in onPostExecute on the main thread. Tasks started
     * with execute run one after another, so quick camera moves queue lookups that finish in the
     * order they were started.
     */
    public void getAddress(final Context context, final Double latitude, final Double longitude) {

        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            String foundAddressLine;
            String foundCity;
            String foundArea;

            @Override
            protected Void doInBackground(Void... voids) {

                //getting the lat-lng in 7 decimal form
                DecimalFormat decimalFormat = new DecimalFormat("#.#######");
                // Rounds to at most seven decimals before the lookup. For example, 24.860734512
                // becomes 24.8607345.
                final Double roundedLatitude = Double.valueOf(decimalFormat.format(latitude));
                final Double roundedLongitude = Double.valueOf(decimalFormat.format(longitude));

                List<Address> addresses;

                try {
                    // Locale.US is used here, so place names come back in English whatever the app
                    // language is.
                    Geocoder geocoder = new Geocoder(MapandLocation.this, Locale.US);
                    addresses = geocoder.getFromLocation(roundedLatitude, roundedLongitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        // The results are kept in this task and copied to addressLine, city and
                        // area in onPostExecute. A failed or empty lookup leaves addressLine from
                        // the previous success, and that earlier address is shown again.
                        foundAddressLine = addresses.get(0).getAddressLine(0);
                        foundCity = addresses.get(0).getLocality();
                        // When the first result has no locality, later results are searched.
                        // Setting i to size ends the loop at the first non-empty locality.
                        if (foundCity == null || foundCity.length() == 0) {
                            int size = addresses.size();
                            for (int i = 1; i < size; i++) {
                                foundCity = addresses.get(i).getLocality();
                                if (foundCity != null && foundCity.length() > 0) {
                                    i = size;
                                }
                            }
                        }
                        // foundArea is overwritten below by the sub-locality, so only that value
                        // reaches tvArea, and it may be null.
                        foundArea = addresses.get(0).getAdminArea();
                        String country = addresses.get(0).getCountryName();
                        String postalCode = addresses.get(0).getPostalCode();
                        String knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL
                        String subloc = addresses.get(0).getFeatureName(); // Only if available else return
                        String premisses = addresses.get(0).getPremises(); // Only if available else return
                        String subAdminArea = addresses.get(0).getSubAdminArea();

                        foundArea = addresses.get(0).getSubLocality();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The three values are applied together, and only when an address line was found.
                // city can still become null when no result had a locality.
                if (foundAddressLine != null) {
                    addressLine = foundAddressLine;
                    city = foundCity;
                    area = foundArea;
                }
                // edit the UI component here
                if (addressLine != null) {
                    // findCity runs only for a non-null city. The address text and area then
                    // replace whatever the field held, including text typed by the user or set by
                    // autocomplete.
                    if (city != null) {

                        findCity(city);
                    }

                    final LatLng latLng = new LatLng(latitude, longitude);
                    isFirstOpened = false;
                    tvAddress.setText(addressLine);
                    tvArea.setText(area);

                }
                super.onPostExecute(aVoid);
            }
        };
        task.execute();

    }

    /**
     * Compares the city with each server city by exact match, ignoring case. On a match it sets
     * cityId, the field city (with the server's spelling) and the city text; for example, "lahore"
     * matches "Lahore" and the field becomes "Lahore". The loop scans the whole list, so the last
     * match wins. Without a match, cityId keeps its old value.
     */
    private void findCity(String city) {

        for (int i = 0; i < cityList.size(); i++){
            newCitiesModel newCitiesModel = cityList.get(i);
            String cityName = newCitiesModel.getCity().toLowerCase();
            if (cityName.equals(city.toLowerCase())){
                cityId = newCitiesModel.getId();
                tvCityName.setText(newCitiesModel.getCity());
                this.city = newCitiesModel.getCity();
                cityId = newCitiesModel.getId();
            }
        }
    }

    /**
     * Writes address, lat, lng and city into the caller's Business document with update.
     * Firestore's update fails when the document does not exist, and the failure listener then
     * only shows a network error toast. lat and lng are stored as strings, "00" when no marker
     * exists.
     */
    private void saveAdd() {

        String url = null;
        String phoneNumber = null;

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        phoneNumber = NewOTPActivity.getPREF_PhoneNumber(MapandLocation.this);

        Map<String, Object> profile = new HashMap<>();

        String latitude = "00";
        String longitude = "00";

        if (pickupMarker != null) {
            latitude = String.valueOf(pickupMarker.getPosition().latitude);
            longitude = String.valueOf(pickupMarker.getPosition().longitude);
        }

        profile.put("address", tvAddress.getText().toString());
        profile.put("lat", latitude);
        profile.put("lng", longitude);
        profile.put("city", city);

        url = "Business/" + phoneNumber + "/";

        db.document(url).update(profile).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // Local preferences are updated only after the server write succeeds, so they
                // match what Firestore holds.
                Dashboard.setPREF_AddressAdded(MapandLocation.this, "true");
                Dashboard.setPREF_Address(MapandLocation.this, tvAddress.getText().toString());
                Dashboard.setPREF_City(MapandLocation.this, city);

                // BankDetails gets its fields back together with a "BankDetails" extra. Every
                // other caller simply closes this screen.
                if (from.equals("BankDetails")) {
                    Intent intent = new Intent(MapandLocation.this, BankDetails.class);
                    intent.putExtra("BankDetails", "BankDetails");
                    intent.putExtra("BankName", BankName);
                    intent.putExtra("AccountTitle", AccountTitle);
                    intent.putExtra("IbanNumber", IbanNumber);
                    intent.putExtra("AccountNumber", AccountNumber);
                    startActivity(intent);
                    finish();


                } else {
                    finish();
                }


            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                Toast.makeText(MapandLocation.this, R.string.netErr, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Initialises the preference store, reads the "language" value (default empty) and applies it
     * with setLocale. It returns the value it read.
     */
    public String loadLanguage() {
        SharedPreferenceClass.getInstance(getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");
        setLocale(language);
        return language;
    }

    /**
     * Picks a locale by substring, in this order: "roman" gives en_PK, "ur" gives ur_PK, "sd"
     * gives sd_PK, and anything else gives en. "roman" is tested first, so a value containing both
     * "roman" and "ur" gets en_PK. The default Locale set here also decides the language used by
     * getLocationFromAddress.
     */
    private void setLocale(String lang) {

        Locale locale;

        if (lang.contains("roman")) {
            locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * POSTs for the city list and rebuilds cityList from the "data" array. It is called on open
     * and again when the city row is tapped before the list loaded. cityList is emptied at once,
     * so findCity matches nothing until the response arrives.
     */
    private void loadRequestedCities() {

        cityList = new ArrayList<>();
        NewOTPActivity.getPREF_PhoneNumber(MapandLocation.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop-api.example/api/outlet/get_cities?phone=920000000000",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The body only has to contain "200" somewhere to be parsed. Otherwise a
                        // "No City Found" toast is shown.
                        if (response.contains("200")) {

                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray dataArr = jsonObject.getJSONArray("data");
                                cityList = new ArrayList<>();
                                // The picker opens after the last item only when a tap is waiting.
                                // With an empty data array the loop never runs, and the
                                // non-cancelable dialog shown by that tap is dismissed below.
                                if (dataArr.length() > 0) {

                                    for (int i = 0; i < dataArr.length(); i++) {

                                        newCitiesModel newCitiesModel = new newCitiesModel();
                                        final JSONObject city = dataArr.getJSONObject(i);
                                        newCitiesModel.setCity((String) city.get("city_name"));
                                        // city_id must be a JSON integer and city_name a string;
                                        // any other type throws, and the catch shows the error
                                        // toast. The list then keeps the cities parsed before the
                                        // failing item.
                                        newCitiesModel.setId(String.valueOf((Integer) city.get("city_id")));
                                        cityList.add(newCitiesModel);
                                        isCitiesLoaded = true;

                                        // The picker opens only after the last city is added and
                                        // only when a tap is waiting. isClicked is cleared here,
                                        // so the later dismiss check does not run a second time.
                                        if (i == dataArr.length() - 1) {
                                            if (isClicked){
                                                progressDialog.dismiss();
                                                isClicked = false;
                                                newCitesFragment orderItemsFragment = new newCitesFragment(MapandLocation.this,
                                                        cityList, 1, new citiesInterface() {
                                                    @Override
                                                    public void setSelection(newCitiesModel citiesModel) {

                                                    }
                                                });
                                                orderItemsFragment.show(getSupportFragmentManager(), "citiesListFragment");
                                            }

                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MapandLocation.this, "Cities List Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            Toast.makeText(MapandLocation.this, "No City Found", Toast.LENGTH_SHORT).show();
                        }
                        // Every successful response that arrives while a tap is still waiting
                        // dismisses the dialog, including responses without "200" and parse
                        // errors.
                        if (isClicked) {
                            progressDialog.dismiss();
                            isClicked = false;
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {

                try {
                    Toast.makeText(MapandLocation.this, error.toString(),
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On a network error the message is shown and any waiting tap is released, so the
                // non-cancelable dialog does not stay open.
                if (isClicked) {
                    progressDialog.dismiss();
                    isClicked = false;
                }
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        int socketTimeout = 150000;
        // Waits up to 150 seconds with no retries and a backoff multiplier of 1. Caching is turned
        // off, so each call reaches the server.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Sets the city text, city and cityId together, the same three values that a findCity match
     * sets.
     */
    public void setSelectedCity(newCitiesModel item) {

        tvCityName.setText(item.getCity());
        city = item.getCity();
        cityId = item.getId();

    }

    /**
     * Geocodes the text with " Pakistan" appended, then moves the camera to zoom 15 and places a
     * new marker there. lat1 and lng1 are updated to the result. A null result leaves the map
     * unchanged, and any exception from the lookup is caught and logged.
     */
    private void searchAddreass( String s) {

        try {
            LatLng addressLatlng =  getLocationFromAddress(s + " Pakistan");
            if (addressLatlng == null) {
                return;
            }

            lat1 = String.valueOf(addressLatlng.latitude);
            lng1 = String.valueOf(addressLatlng.longitude);

            CameraPosition cameraPosition = new CameraPosition.Builder().target(addressLatlng).zoom(15).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            if (pickupMarker != null) {
                pickupMarker.remove();
                pickupMarker = mMap.addMarker(new MarkerOptions().position(addressLatlng).draggable(true)
                        .title("").snippet(""));
            } else {
                pickupMarker = mMap.addMarker(new MarkerOptions().position(addressLatlng).draggable(true)
                        .title("").snippet(""));
            }
        } catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Asks the Geocoder for up to five matches and uses the first. A null list or an IOException
     * returns null. An empty list makes get(0) throw, and searchAddreass catches that exception.
     */
    public LatLng getLocationFromAddress(String inputtedAddress) {

        Geocoder coder = new Geocoder(this, Locale.getDefault());
        List<Address> address;

        try {
            address = coder.getFromLocationName(inputtedAddress, 5);
            if (address == null) {
                // No result
                return null;
            }
            Address location = address.get(0);
            LatLng resultLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            return resultLatLng;

        } catch (IOException ex) {
            return null;
        }
    }
}

/*
 * Shows a screen that collects a pickup address (shipper name, shipper phone, street address, city
 * and a picked region label) and posts it to a courier endpoint. On creation it starts loading the
 * city list from the server. If both location permissions are held it also asks the fused location
 * provider for a fix, which goes to CardAddressIntentService; AddressResultReceiver then fills the
 * address fields from the service's ",,"-separated reply. A denied permission sends the user to
 * app settings, and disabled providers trigger a settings-resolution dialog; both come back
 * through onActivityResult, which calls getSurveyDeviceLocation again. The submit button validates
 * the fields in order and calls createPickupAddress, which saves the address to preferences and
 * closes the screen on success.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.CardAddressIntentService;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.LiveFeed;
import com.eldetec.digidukaan.interfaces.citiesInterface;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.eldetec.digidukaan.utils.ParentClass;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddPickupAddress extends ParentClass {
    /**
     * Tag passed to Log calls in the location-settings failure handler.
     */
    private static final String TAG = "ContentValues";
    /**
     * The three request codes must stay distinct so onRequestPermissionsResult and
     * onActivityResult can tell the permission prompt, the app-settings screen and the
     * location-resolution dialog apart.
     */
    private static final int LOCATION_REQUEST_CODE = 192;
    private static final int LOCATION_SETTING_REQUEST_CODE = 193;
    private static final int LOCATION_GPS_ON_REQUEST_CODE = 194;

    EditText etLocation, etCity, etName, etPhone;
    TextView tvSpinner, txtTop, ivoneDon5, txtProfileupload;
    RelativeLayout linearlocation;
    ImageButton ibBack;
    Button btnnext;
    ProgressBar ProfileBarLocation;
    RelativeLayout rlProfileDone, rlSpinner;
    ImageView tvGetLocation;
    LinearLayout linearLocation;
    /**
     * Created lazily in getSurveyDeviceLocation and reused for every lookup; it is handed to the
     * address service so the reply reaches AddressResultReceiver on this activity.
     */
    private ResultReceiver resultReceiver;
    /**
     * Shared dialog: getSurveyDeviceLocation shows it while waiting for a fix, and it may be
     * dismissed by the address receiver, by the city loader or by the pickup request's response
     * handler, whichever runs first.
     */
    ProgressDialog progressDialog;
    /**
     * Name and id of the last city chosen through setSelectedCity.
     */
    String preAddedCity, preAddedCityID;
    /**
     * Replaced with a new list at the start of every loadRequestedCities call and filled by its
     * response handler.
     */
    ArrayList<newCitiesModel> cityList;
    /**
     * Becomes true once at least one city has been parsed; until then a tap on the region row
     * reloads instead of opening the picker.
     */
    boolean isCitiesLoaded;
    String lan;
    /**
     * Set when the region row is tapped before the cities arrived, so the loader opens the picker
     * by itself once the last city is parsed.
     */
    boolean isClicked;

    /**
     * Latitude and longitude of the most recent fix taken in onLocationResult.
     */
    double lat, lng;
    /**
     * On submit, country holds the street-address field, city the city field and region the text
     * of the picked-region label.
     */
    String region, country, city;
    /**
     * Kept up to date by the phone field's TextWatcher and read by the submit handler.
     */
    boolean isNumberVaalid = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan = loadLanguage();
        cityList = new ArrayList<newCitiesModel>();

        setContentView(R.layout.activity_location2);
        etLocation = findViewById(R.id.etLocation);
        etCity = findViewById(R.id.etCity);
        tvSpinner = findViewById(R.id.tvSpinner);
        linearlocation = findViewById(R.id.linearlocation);
        txtTop = findViewById(R.id.txtTop);
        ibBack = findViewById(R.id.ibBack);
        rlProfileDone = findViewById(R.id.rlProfileDone);
        txtProfileupload = findViewById(R.id.txtProfileupload);
        rlSpinner = findViewById(R.id.rlSpinner);
        ivoneDon5 = findViewById(R.id.ivoneDon5);
        ProfileBarLocation = findViewById(R.id.ProfileBarLocation);
        btnnext = findViewById(R.id.btnnext);
        linearLocation = findViewById(R.id.linearLocation);
        tvGetLocation = findViewById(R.id.tvGetLocation);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);

        progressDialog = new ProgressDialog(this);
        // INVISIBLE rather than GONE, so the view still takes up its space in the layout.
        ivoneDon5.setVisibility(View.INVISIBLE);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the city download right away so the list is usually ready before the region row
        // is tapped.
        loadRequestedCities();

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A number counts as valid only if it starts with "03" and is exactly 11
                // characters long. For example, "03001234567" is valid, while "0300123456" (10
                // chars) and "923001234567" (no "03" prefix) are not. Anything of 8 characters or
                // fewer is invalid.
                if (s.length() > 8) {
                    if (s.toString().startsWith("03")) {
                        if (s.length() == 11) {
                            isNumberVaalid = true;
                        } else {
                            isNumberVaalid = false;
                        }
                    } else {
                        isNumberVaalid = false;
                    }
                } else {
                    isNumberVaalid = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With cities loaded, the picker fragment opens at once and the chosen city comes
                // back through setSelectedCity.
                if (isCitiesLoaded) {
                    newCitesFragment fragment = new newCitesFragment(AddPickupAddress.this, cityList, 121, new citiesInterface() {
                        @Override
                        public void setSelection(newCitiesModel citiesModel) {
                            setSelectedCity(citiesModel);
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "citiesListFragment");
                } else {
                    // Cities are not loaded yet: remember the tap and request the list again; the
                    // loader opens the picker when parsing finishes.
                    isClicked = true;
                    loadRequestedCities();
                }
            }
        });


        btnnext.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SuspiciousIndentation")
            @Override
            public void onClick(View v) {
                // The fields are read fresh on each tap, so the values match what is on screen at
                // that moment.
                country = etLocation.getText().toString();
                city = etCity.getText().toString();
                region = tvSpinner.getText().toString();

                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();

                // Checks run top to bottom and stop at the first failure, which gets an error and
                // the focus. The name needs at least 2 characters, and the phone must pass the
                // 03/11-digit rule before its length is checked.
                if (name.isEmpty() || name.length() < 2) {
                    etName.setError("Field is required");
                    etName.requestFocus();
                } else if (!isNumberVaalid) {
                    etPhone.setError("Please enter a valid number");
                    etPhone.requestFocus();
                } else if (phone.isEmpty() || phone.length() < 10) {
                    etPhone.setError("Field is required");
                    etPhone.requestFocus();
                } else if (country.isEmpty() || country.length() < 4) {
                    etLocation.setError("Field is empty");
                    etLocation.requestFocus();
                } else if (city.isEmpty() || city.length() < 4) {
                    etCity.setError("Field is empty");
                    etCity.requestFocus();
                } else if (region.isEmpty() || region.length() < 3) {
                    tvSpinner.setError("Field is empty");
                    tvSpinner.requestFocus();
                } else {
                    // The street and the city are joined with one space, e.g. "12 Mall Road" and
                    // "Lahore" become "12 Mall Road Lahore"; the region is sent separately as the
                    // pickup city.
                    String address = country + " " + city;
                    createPickupAddress(address, region, name, phone);
                }
            }
        });

        tvGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fine and coarse permission must be granted before locating; otherwise the
                // system prompt is shown and onRequestPermissionsResult continues the flow.
                if (ContextCompat.checkSelfPermission(AddPickupAddress.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AddPickupAddress.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getSurveyDeviceLocation();
                } else {
                    ActivityCompat.requestPermissions(AddPickupAddress.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
                }
            }
        });

        linearLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission gate as the location icon, so tapping the location row behaves
                // identically.
                if (ContextCompat.checkSelfPermission(AddPickupAddress.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AddPickupAddress.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getSurveyDeviceLocation();
                } else {
                    ActivityCompat.requestPermissions(AddPickupAddress.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
                }
            }
        });

        //location
        if (ContextCompat.checkSelfPermission(AddPickupAddress.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AddPickupAddress.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // On opening, locate right away if both permissions are already held; otherwise
            // prompt, and the answer comes back through onRequestPermissionsResult.
            getSurveyDeviceLocation();
        } else {
            ActivityCompat.requestPermissions(AddPickupAddress.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
        }

        etCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Sends the pickup address as URL query parameters, with each value URI-encoded, using the
     * account phone stored by NewOTPActivity. A local number beginning "03" is rewritten to the
     * international form by dropping the leading 0 and prefixing "92", e.g. "03001234567" becomes
     * "923001234567"; any other number is sent unchanged.
     */
    private void createPickupAddress(String address, String region, String name, String phone) {
        String finalPhone = phone;
        if (phone.startsWith("03")) {
            finalPhone = "92" + phone.substring(1);
        }

        // Its own non-cancelable dialog, so the user cannot leave the screen while the request is
        // in flight; every response path dismisses it.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle(getString(R.string.pleasewait));
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        String url = " https://api.shopapp.example/api/courier/add-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&pick_up_address=" + Uri.encode(address) +
                "&pick_up_city=" + Uri.encode(region) + "&os=1&shipper_name=" + Uri.encode(name) + "&shipper_phone=" + Uri.encode(finalPhone);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a JSON "code" of 200 counts as success. The address is then
                            // stored in preferences for the dashboard, with the multiple-address
                            // flag set, and the activity finishes.
                            if (jsonObject.getInt("code") == 200) {
                                pd.dismiss();
                                Dashboard.set_Pref_isMultipleAdded(AddPickupAddress.this, "true");
                                Dashboard.set_Pref_PickupAddress(AddPickupAddress.this, address);

                                Toast.makeText(AddPickupAddress.this, "Pickup Address added successfully!", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                pd.dismiss();
                                Toast.makeText(AddPickupAddress.this, "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            try {
                                pd.dismiss();
                            } catch (Exception e1) {
                                throw new RuntimeException(e1);
                            }
                            e.printStackTrace();
                            Toast.makeText(AddPickupAddress.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                        // Also closes the shared location dialog, in case it is still showing from
                        // a lookup that never returned.
                        progressDialog.dismiss();
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(AddPickupAddress.this, "Network error!", Toast.LENGTH_LONG).show();
                            pd.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }) {

            // Passing some request headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }

        };
        RequestQueue queue = MyApplication.getRequestQueue(getApplicationContext());
        // A 350-second timeout with 0 retries, so a slow server does not receive the POST twice.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(350000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        // Tagged with this activity so that onDestroy's cancelAll drops the request if the screen
        // closes first.
        postRequest.setTag(AddPickupAddress.this);
        queue.add(postRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, decides the outcome; an empty result array, as
        // when the prompt is interrupted, is ignored.
        if (requestCode == LOCATION_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getSurveyDeviceLocation();
            } else {
                // When denied, the dialog offers the app-details settings page; returning from it
                // comes back as LOCATION_SETTING_REQUEST_CODE.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.req);
                builder.setCancelable(false);
                builder.setMessage(R.string.enable_location_permission);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(i, LOCATION_SETTING_REQUEST_CODE);
                    }
                }).setNegativeButton(R.string.cancel__, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }


    //region when user returns from location settings
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user accepted the system dialog that turns location on, so try locating again.
        if (requestCode == LOCATION_GPS_ON_REQUEST_CODE && resultCode == RESULT_OK) {
            getSurveyDeviceLocation();
        }
        //on turning location settings on in app settings
        if (requestCode == LOCATION_SETTING_REQUEST_CODE) {
            // The settings screen reports no grant result, so the permissions are checked again
            // directly.
            if (ContextCompat.checkSelfPermission(AddPickupAddress.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AddPickupAddress.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getSurveyDeviceLocation();
            } else {
                Toast.makeText(AddPickupAddress.this, "Permission required to get location!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //endregion


    @SuppressLint("MissingPermission")
    public void getSurveyDeviceLocation() {
        // The permission is checked again because this is also called from callbacks after
        // settings screens, where the grant may have been withdrawn.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            // If querying a provider throws, its flag stays false and is treated as disabled.
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // When both providers are off, no location is requested here. Instead a Play services
            // settings check is run, whose resolution dialog returns through onActivityResult with
            // LOCATION_GPS_ON_REQUEST_CODE to retry.
            if (!gps_enabled && !network_enabled) {
                SettingsClient settingsClient = LocationServices.getSettingsClient(this);
                LocationRequest mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(10000);
                mLocationRequest.setFastestInterval(2000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
                // Asks Play services to present the location dialog as required for this request.
                builder.setAlwaysShow(true);
                LocationSettingsRequest mLocationSettingsRequest = builder.build();
                Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(mLocationSettingsRequest);
                task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        Toast.makeText(AddPickupAddress.this, "is on", Toast.LENGTH_SHORT).show();
                    }
                });
                task.addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is cast to ApiException to read its status; only the two
                        // cases below are handled, and any other status does nothing.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException resolvable = (ResolvableApiException) e;
                                    // Shows the system dialog for turning location on; the user's
                                    // answer arrives in onActivityResult.
                                    resolvable.startResolutionForResult(AddPickupAddress.this, LOCATION_GPS_ON_REQUEST_CODE);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            // The device cannot fix the settings from a dialog, so the user is
                            // only told to change them in Settings.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);
                                Toast.makeText(AddPickupAddress.this, errorMessage, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
            } else {
                // One receiver is kept across lookups so repeated taps do not create new ones.
                if (resultReceiver == null) {
                    resultReceiver = new AddressResultReceiver(new Handler());
                }
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
                // Asks for high-accuracy updates every 2 seconds, but the callback removes itself
                // after its first delivery, so in practice this is a one-shot fix. The callbacks
                // run on the main looper.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(2000);
                locationRequest.setFastestInterval(1000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(@NonNull LocationResult lResult) {
                        super.onLocationResult(lResult);
                        if (lResult.getLocations().size() > 0) {
                            // Within a batch the last location is the newest, so it is the one
                            // used.
                            int index = lResult.getLocations().size() - 1;
                            lat = lResult.getLocations().get(index).getLatitude();
                            lng = lResult.getLocations().get(index).getLongitude();

                            // A fresh Location carrying only the coordinates is what the address
                            // service receives.
                            Location location = new Location("providerNA");
                            location.setLatitude(lat);
                            location.setLongitude(lng);
                            fetchAddressFromLatLng(location);
                        }

                        // Unregisters this same callback so no further fixes trigger more address
                        // lookups.
                        try {
                            LocationServices.getFusedLocationProviderClient(AddPickupAddress.this).removeLocationUpdates(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, Looper.getMainLooper());
            }
        } else {
            Toast.makeText(this, "Location permission required!", Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchAddressFromLatLng(Location location) {
        // The extra keys must match the ones CardAddressIntentService reads. The reply comes back
        // through resultReceiver to AddressResultReceiver.onReceiveResult.
        Intent intent = new Intent(this, CardAddressIntentService.class);
        intent.putExtra("com.eldetec.digikhata.RECEIVER", resultReceiver);
        intent.putExtra("com.eldetec.digikhata.LOCATION_DATA_EXTRA", location);
        startService(intent);

    }


    @SuppressLint("SuspiciousIndentation")
    private void location() {

        country = etLocation.getText().toString();
        region = etCity.getText().toString();
        city = tvSpinner.getText().toString();


        btnnext.setEnabled(true);
        btnnext.setEnabled(true);

        if (country.isEmpty() || country.length() < 4) {
            etLocation.setError("Field is empty");
            etLocation.requestFocus();
        } else if (city.isEmpty() || city.length() < 4) {
            etCity.setError("Field is empty");
            etLocation.requestFocus();
        } else if (region.isEmpty() || region.length() < 3) {
            tvSpinner.setError("Field is empty");
            tvSpinner.requestFocus();
        } else {
            String city1 = etLocation.getText().toString();

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Finishes this screen whenever the static LiveFeed.live flag is set when the activity
        // resumes.
        if (LiveFeed.live) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every queued request tagged with this activity; both the city and the pickup
        // requests use that tag.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    private void loadRequestedCities() {
        // The list is reset before each load, so a retry started by tapping the region row begins
        // from empty.
        cityList = new ArrayList<>();
        StringRequest postRequest = new StringRequest(Request.Method.POST, " https://api.shopapp.example/api/outlet/get_cities?phone=920000000000",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A plain substring test for "200" anywhere in the body decides whether
                        // parsing is attempted; otherwise "No City Found" is shown.
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        newCitiesModel name = new newCitiesModel();
                                        JSONObject jsonNews = jsonArray.getJSONObject(i);
                                        // city_name must be a JSON string and city_id a JSON
                                        // integer. Any other type throws a ClassCastException,
                                        // which the catch below reports as a cities list error.
                                        name.setCity((String) jsonNews.get("city_name"));
                                        name.setId(String.valueOf((Integer) jsonNews.get("city_id")));
                                        cityList.add(name);
                                        isCitiesLoaded = true;
                                        // On the last element the dialog is closed and, if the
                                        // region row was tapped earlier, the picker opens with the
                                        // full list.
                                        if (i == jsonArray.length() - 1) {
                                            if (progressDialog != null) {
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            if (isClicked) {
                                                progressDialog.dismiss();
                                                newCitesFragment fragment = new newCitesFragment(AddPickupAddress.this, cityList, 121, new citiesInterface() {
                                                    @Override
                                                    public void setSelection(newCitiesModel citiesModel) {
                                                        setSelectedCity(citiesModel);

                                                    }
                                                });
                                                fragment.show(getSupportFragmentManager(), "citiesListFragment");
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                                Toast.makeText(AddPickupAddress.this, "Cities List Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddPickupAddress.this, "No City Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            // Network failures show the Volley error text; isCitiesLoaded stays
                            // false, so the next region tap retries.
                            Toast.makeText(AddPickupAddress.this, error.toString(), Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }) {

            // Passing some request headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }

        };
        RequestQueue queue = MyApplication.getRequestQueue(getApplicationContext());
        // A 150-second timeout with no retries for the city list.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        postRequest.setTag(AddPickupAddress.this);
        queue.add(postRequest);
    }


    /**
     * Compares names case-insensitively using Locale.ROOT and requires an exact match. Every match
     * calls setSelectedCity, so with duplicate names the last one wins.
     */
    private void searchCity(String city) {
        city = city.toLowerCase(Locale.ROOT);
        for (int i = 0; i < cityList.size(); i++) {
            newCitiesModel model = new newCitiesModel();
            model = cityList.get(i);
            String citySave = model.getCity().toLowerCase(Locale.ROOT);
            if (citySave.equals(city)) {
                setSelectedCity(model);
            }
        }
    }

    /**
     * Shows the chosen city in the region label, clears any validation error on it and records its
     * id and name.
     */
    public void setSelectedCity(newCitiesModel citiesModel) {
        tvSpinner.setText(citiesModel.getCity());
        isCityAdded = true;
        tvSpinner.setError(null);
        preAddedCityID = citiesModel.getId();
        preAddedCity = citiesModel.getCity();
    }

    /**
     * Starts as true and is set to true again on every selection.
     */
    boolean isCityAdded = true;


    //region to handle the resolved address and fill the address fields
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            try {
                if (resultCode == 1) {
                    String address = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");

                    if (address != null) {
                        if (!address.isEmpty()) {
                            try {
                                String csC[] = address.split(",,");

                                if (csC.length > 0) {
                                    String adrsss = csC[0].trim();
                                    String adrsCity = csC[1].trim();

                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    etLocation.setText(adrsss);
                                    // Moves the cursor to the end of the filled street text.
                                    etLocation.setSelection(adrsss.length());
                                    etCity.setText(adrsCity);
                                    tvSpinner.setText(csC[2].trim());
                                    tvSpinner.setError(null);
                                    // Switches the region label to the heading text color once it
                                    // holds a real value.
                                    tvSpinner.setTextColor(getResources().getColor(R.color.headingTxtColor));

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Any other result code closes the dialog and shows the service's message,
                    // read from the same key.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(AddPickupAddress.this, "Location Error:" + resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

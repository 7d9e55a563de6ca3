/*
 * Shows a bottom sheet where the user either confirms a pickup address and city passed in by the
 * caller, or types a new address and picks its city from a list loaded from the server. The chosen
 * pair is then posted to the pickup-address endpoint. onCreateView wires the views and starts a
 * city load at once. A radio group and the save button switch between the two panels. The city
 * picker runs as a child fragment and reports back through setSelectedCity, which fills the fields
 * the add button checks. A successful save stores the address in preferences, calls the caller's
 * singleAction with 0 and closes the sheet.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.newCitesFragment;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.citiesInterface;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickupAddressesBottomSheet extends BottomSheetDialogFragment implements singleAction {

    RadioGroup rd;
    Button btnSave;
    Button btnAddAddress;
    /**
     * Stays 11 when the no-argument constructor is used; otherwise set by the caller and only
     * forwarded to the city picker.
     */
    int source = 11;
    /**
     * When true, onCreateView opens straight on the new-address panel and then clears the flag, so
     * a later view starts on the first panel.
     */
    boolean openNewAddressFirst;
    /**
     * Decides what the save button does: true shows the new-address panel, false saves the
     * pre-filled address and city.
     */
    boolean isNewSelected = false;
    Context context;
    TextInputEditText tieAddAddress;
    ArrayList<newCitiesModel> cityList = new ArrayList<>();
    boolean isCityAdded;
    RelativeLayout rvSpinner;
    ScrollView srcNew;
    ScrollView srcFirst;
    ScrollView srcDefault;
    TextInputEditText tvCityName;
    TextInputEditText tiePreAddedAddress;
    TextInputEditText tiePreAddedCity;
    String city;
    /**
     * Set when the city field is tapped before the list arrived, so the load callback opens the
     * picker and dismisses the waiting dialog; the flag is cleared again in every callback path.
     */
    boolean isClicked;
    /**
     * Set only once at least one city has been parsed; an empty or failed load leaves it false, so
     * the next tap triggers a new load.
     */
    boolean isCitiesLoaded;
    ProgressDialog progressDialog;
    /**
     * Holds the city chosen in the picker, not the caller's city; either this id or preAddedCity
     * being non-empty lets the add button proceed.
     */
    String preAddedCityID;
    String preAddedCity;
    String address;
    singleAction singleAction;
    String cityId;

    /**
     * Every argument is stored as given. The context must be non-null because it is used for
     * dialogs, toasts, the keyboard and the request queue.
     */
    public PickupAddressesBottomSheet(Context context, String city,String cityId,String address,singleAction singleAction,int source,boolean isOpenNewAddressFirst) {
        this.context = context;
        this.city = city;
        this.cityId = cityId;
        this.source = source;
        this.openNewAddressFirst = isOpenNewAddressFirst;
        this.address = address;
        this.singleAction = singleAction;
    }

    /**
     * With context left null, onCreate dismisses the sheet straight away.
     */
    public PickupAddressesBottomSheet() {
        this.context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pickupaddress_bottomsheet, container, false);
        btnSave = view.findViewById(R.id.save);
        tieAddAddress = view.findViewById(R.id.tieAddAddress);
        // Shared with the city load: it is shown when the user taps before the list is ready, and
        // it is dismissed by the load callbacks and after a parsed save answer.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setTitle(this.context.getString(R.string.pleasewait));
        progressDialog.setMessage(context.getString(R.string.loading));
        srcNew = view.findViewById(R.id.srcNew);
        tiePreAddedCity = view.findViewById(R.id.preAddedCity);
        srcFirst = view.findViewById(R.id.srcFirst);
        rvSpinner = view.findViewById(R.id.rvSpinner);
        tiePreAddedAddress = view.findViewById(R.id.tiePreAddedAddress);
        // With a null address both pre-filled fields stay empty and a toast is shown; the city is
        // only filled alongside an address, and only when it is non-empty.
        if (address != null) {
            tiePreAddedAddress.setText(address);
            if (city != null && city.length() > 0)
                tiePreAddedCity.setText(city);
        } else {
            Toast.makeText(context, "Address Not Found", Toast.LENGTH_LONG).show();
        }
        tvCityName = view.findViewById(R.id.tvCityName);


        rd = view.findViewById(R.id.rd);
        // The radio group only changes the button label and isNewSelected; the panels switch when
        // the save button is pressed.
        rd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbNew) {
                    btnSave.setText("Next");
                    isNewSelected = true;
                } else if (checkedId == R.id.rbThis) {
                    btnSave.setText("Save");
                    isNewSelected = false;
                }
            }
        });
        // The list is requested as soon as the view is built, so it is often ready by the first
        // tap; an exception while queueing is only printed.
        try {
            loadCities();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        rvSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is cleared and the keyboard hidden before the picker opens.
                if (tieAddAddress.hasFocus()) {
                    tieAddAddress.clearFocus();
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // If the list is not loaded yet, the tap is remembered in isClicked, the waiting
                // dialog is shown and a fresh load starts; its callback opens the picker after the
                // last city is parsed.
                if (isCitiesLoaded) {
                    showCitiesList();
                } else {
                    isClicked = true;
                    progressDialog.show();
                    loadCities();
                }
            }
        });
        btnAddAddress = view.findViewById(R.id.addNew);
        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so whitespace-only text counts as empty and gets the error
                // on the address field.
                String address = tieAddAddress.getText().toString().trim();
                if (address != null && address.length() > 0) {
                    // Either the picked city name or its id passes this check, but only the name
                    // is sent.
                    if (preAddedCity != null && preAddedCity.length() > 0 || preAddedCityID != null && preAddedCityID.length() > 0) {
                        SavePreAddedAdress(address, preAddedCity);
                        // The sheet closes as soon as the request is queued; the save callbacks
                        // still run later with the stored context.
                        dismiss();
                    } else {
                        tvCityName.setError("Required!");
                    }
                } else {
                    tieAddAddress.setError("Required");
                }
            }
        });
        // Checks the group's second child, which also fires the radio listener, then switches
        // panels as the Next branch does; clearing the flag keeps this to a single run.
        if (this.openNewAddressFirst) {
            rd.check(rd.getChildAt(1).getId());
            btnSave.setText("Next");
            isNewSelected = true;
            srcFirst.setVisibility(View.GONE);
            srcNew.setVisibility(View.VISIBLE);
            tieAddAddress.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(tieAddAddress, InputMethodManager.SHOW_IMPLICIT);
            btnSave.setVisibility(View.GONE);
            btnAddAddress.setVisibility(View.VISIBLE);
            openNewAddressFirst = false;
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next only swaps the panels and replaces the save button with the add button; no
                // request is sent.
                if (isNewSelected) {
                    srcFirst.setVisibility(View.GONE);
                    srcNew.setVisibility(View.VISIBLE);
                    tieAddAddress.requestFocus();
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(tieAddAddress, InputMethodManager.SHOW_IMPLICIT);
                    btnSave.setVisibility(View.GONE);
                    btnAddAddress.setVisibility(View.VISIBLE);
                } else {
                    // Sends the pre-filled address and city text as currently shown, including any
                    // edits or empty text.
                    String preAddedData = tiePreAddedAddress.getText().toString();
                    String preAddedCity = tiePreAddedCity.getText().toString();
                    SavePreAddedAdress(preAddedData,preAddedCity);
                }
            }
        });
        return view;

    }

    // Encodes a query parameter value for the URL.
    private static String encodeParam(String value) {
        // String.valueOf turns null into the text "null" before encoding; Java always supports
        // UTF-8, so the unencoded fallback does not run in practice.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Shows its own non-cancelable dialog, then posts the phone, address, city and os=1 as query
     * parameters. Code 200 stores "true" as the multiple-added flag and the address in Dashboard
     * preferences, shows a toast, calls singleAction.check(0) and dismisses. Any other code shows
     * the raw response, and a network error shows a toast.
     */
    private void SavePreAddedAdress(String address, String preAddedCity) {
        final ProgressDialog dialog;
        dialog = new ProgressDialog(context);
        dialog.setTitle(getString(R.string.pleasewait));
        dialog.setMessage(getString(R.string.loading));
        dialog.setCancelable(false);
        dialog.show();
        // Address and city are URL-encoded, so "Shop 4, Main Rd" is sent as "Shop+4%2C+Main+Rd";
        // the phone number from NewOTPActivity preferences is appended as is.
        String mURL = " https://shop.example/api/courier/add-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(context) + "&pick_up_address=" + encodeParam(address) + "&pick_up_city=" + encodeParam(preAddedCity) + "&os=1";

        StringRequest request = new StringRequest(Request.Method.POST, mURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws when "code" is missing or not numeric, which ends in the catch
                    // below with the generic error toast.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        dialog.dismiss();
                        Dashboard.set_Pref_isMultipleAdded(context, "true");
                        Dashboard.set_Pref_PickupAddress(context, address);
                        Toast.makeText(context, "Pickup Address added successfully!", Toast.LENGTH_LONG).show();
                        singleAction.check(0);
                        dismiss();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(context, "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
                    e.printStackTrace();
                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
                // Also closes the shared city-loading dialog after any answer that is handled
                // here.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    Toast.makeText(context, "Network error!", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(context);
        // One attempt with a 150-second timeout, and caching is off, so each answer comes from the
        // server.
        request.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * cityList is replaced at the start of every call and again when its answer arrives, so
     * repeated or overlapping loads do not duplicate entries.
     */
    private void loadCities() {
        cityList = new ArrayList<>();
        String mURL = " https://shop.example/api/outlet/get_cities?phone=" + NewOTPActivity.getPREF_PhoneNumber(context);
        // The phone number is the only parameter, sent in the URL of a POST with no body or
        // headers.
        StringRequest request = new StringRequest(Request.Method.POST, mURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any body whose text contains "200" anywhere goes on to parsing. Each "data"
                // entry needs a string city_name and an integer city_id, for example
                // {"city_name":"X","city_id":5} gives id "5". Any other type makes the cast throw
                // into the catch, which shows the error toast.
                if (response.contains("200")) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray jArr = object.getJSONArray("data");
                        cityList = new ArrayList<>();
                        if (jArr.length() > 0) {
                            for (int i = 0; i < jArr.length(); i++) {
                                newCitiesModel citiesModel = new newCitiesModel();
                                JSONObject jObj = jArr.getJSONObject(i);
                                citiesModel.setCity((String) jObj.get("city_name"));
                                citiesModel.setId(String.valueOf((Integer) jObj.get("city_id")));
                                cityList.add(citiesModel);
                                isCitiesLoaded = true;
                                // The picker opens only after the last element is added, so it
                                // sees the full list. An empty "data" array adds nothing and
                                // leaves isCitiesLoaded false; a waiting tap's dialog is dismissed
                                // at the end of the answer.
                                if (i == jArr.length() - 1) {
                                    if (progressDialog != null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                    if (isClicked) {
                                        progressDialog.dismiss();
                                        isClicked = false;
                                        // Built with the finished cityList, and its selection goes
                                        // to setSelectedCity just as in showCitiesList.
                                        newCitesFragment cities = new newCitesFragment(context, cityList, source, new citiesInterface() {
                                            @Override
                                            public void setSelection(newCitiesModel city) {
                                                setSelectedCity(city);
                                            }
                                        });
                                        cities.show(getChildFragmentManager(), "citiesListFragment");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        e.printStackTrace();
                        Toast.makeText(context, "Cities List Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "No City Found", Toast.LENGTH_SHORT).show();
                }
                // Runs after every handled answer, so a waiting tap's dialog is closed even when
                // nothing was parsed.
                if (isClicked) {
                    progressDialog.dismiss();
                    isClicked = false;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On a network error the message is shown and a waiting tap is released, so the
                // next tap loads again.
                if (isClicked) {
                    progressDialog.dismiss();
                    isClicked = false;
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(context);
        // One attempt with a 300-second timeout and no caching.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Opens the picker over whatever cityList holds at that moment, so it should only be called
     * once isCitiesLoaded is true.
     */
    private void showCitiesList() {
        newCitesFragment cities = new newCitesFragment(context, cityList, source, new citiesInterface() {
            @Override
            public void setSelection(newCitiesModel city) {
                setSelectedCity(city);
            }
        });
        cities.show(getChildFragmentManager(), "citiesListFragment");
    }

    /**
     * Stores the name and id together, clears the required error on the city field and marks
     * isCityAdded.
     */
    public void setSelectedCity(newCitiesModel city) {
        tvCityName.setText(city.getCity());
        isCityAdded = true;
        tvCityName.setError(null);
        preAddedCityID = city.getId();
        preAddedCity = city.getCity();
    }

    /**
     * Compares names case-insensitively using Locale.ROOT, so "delhi" matches "DELHI". Each equal
     * name is selected in turn, so the last match wins; no match leaves the selection unchanged.
     */
    private void searchCity(String query) {
        query = query.toLowerCase(Locale.ROOT);
        for (int i = 0; i < cityList.size(); i++) {
            newCitiesModel city = new newCitiesModel();
            city = cityList.get(i);
            String cityName = city.getCity();
            cityName = cityName.toLowerCase(Locale.ROOT);
            if (cityName.equals(query)) {
                setSelectedCity(city);
            }
        }
    }

    /**
     * The sheet's own singleAction callback takes no action.
     */
    @Override
    public void check(int flag) {

    }
}

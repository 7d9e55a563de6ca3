package com.eldetec.digidukaan.LogistictsManagement;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.OverallPickupBottomsheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.model.PickupModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.textfield.TextInputEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Courier booking screen: pickup address loading and bottom sheet display,
 * shipper lookup calls and gateway-specific visibility switching.
 */
public class generic_book_a_packet extends ParentClass implements AdapterView.OnItemSelectedListener, BulkLabelBottomSheet.BottomSheetListener {

    BlockeBottomSheet blockedSheet;
    /**
     * Numeric gateway id kept as text, set by changeUi.
     */
    String gateway;
    String number;
    TextInputEditText txOrigin;
    ArrayList<PickupModel> pickupModelArrayList;
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList;
    /**
     * When true, the sheet is shown as soon as the pickup list finishes loading. When false, a
     * load only fills the list and the origin field.
     */
    boolean isClicked;
    /**
     * True only after a non-empty pickup list parsed completely. Cleared when the user leaves for
     * the add address screen.
     */
    boolean isListLoaded;
    String stOrigin;
    String stCompanyAddres;
    String selectedPickupId;
    /**
     * True once at least one shipper parsed, false after a parse failure, and unchanged on a
     * network error or an empty result.
     */
    boolean isPickupLoaded;
    boolean isSpecial;
    boolean isPhsical;
    boolean isSentToAddScreen;

    RelativeLayout rvLep;
    RelativeLayout rlMovex;
    RelativeLayout rvTrax;
    RelativeLayout rvBluex;
    RelativeLayout rvSwyft;
    RelativeLayout rvMnp;
    RelativeLayout rvDaak;
    RelativeLayout rvCall;
    RelativeLayout rvPostEx;
    RelativeLayout rvTcs;


    private void showBottomSheetPickup() {
        showOverAllPickupList();
    }

    /**
     * Builds the sheet from the cached list when it is loaded. Otherwise it fetches the list, and
     * the fetch shows the sheet only if isClicked is set.
     */
    private void showOverAllPickupList() {
        boolean isOK;
        // Reset on every open, so the flag only reports a jump to the add screen made from the
        // most recent sheet.
        isSentToAddScreen = false;
        if (isListLoaded) {
            // The sheet receives true when either isSpecial or isPhsical is set.
            isOK = isSpecial || isPhsical;
            // The sheet is constructed here but not shown
            OverallPickupBottomsheet bottomsheet = new OverallPickupBottomsheet(
                    this,
                    overAllPickupListModelArrayList,
                    0,
                    new SingleClick() {
                        @Override
                        public void action() {
                            // Clearing the flag forces the next open to fetch the list again, so
                            // an address added on the next screen shows up.
                            isListLoaded = false;
                            Intent user = new Intent(generic_book_a_packet.this, AddPickupAddress.class);
                            startActivity(user);
                            isSentToAddScreen = true;
                        }
                    },
                    isOK
            );
        } else {
            loadPickupsData();
        }
    }

    /**
     * The phone number comes from saved preferences, and os=1 is sent with every call.
     */
    private void loadPickupsData() {
        // The field is replaced with a new list here and again when the response parses. A sheet
        // built earlier keeps its own reference to the old list.
        overAllPickupListModelArrayList.clear();
        overAllPickupListModelArrayList = new ArrayList<>();
        ProgressDialog progressDialog1 = new ProgressDialog(this);
        progressDialog1.setTitle(getString(R.string.pleasewait));
        progressDialog1.setMessage(getString(R.string.loading));
        progressDialog1.setCancelable(false);
        String stUrl = "https://courier-backend.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&os=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, stUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("code") == 200) {
                        // This is a text check on the raw body. The key's actual type is enforced
                        // by getJSONArray below.
                        if (response.contains("data")) {
                            OverAllPickupListModel overAllPickupListModel;
                            overAllPickupListModelArrayList = new ArrayList<>();
                            JSONArray array = obj.getJSONArray("data");
                            if ((array != null) && (array.length() > 0)) {
                                for (int i = 0; i < array.length(); i++) {
                                    overAllPickupListModel = new OverAllPickupListModel();
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    // String.valueOf turns a JSON null into the text "null", so
                                    // these fields are never Java null.
                                    overAllPickupListModel.setPickup_address_id(String.valueOf(jsonObject.get("pickup_address_id")));
                                    overAllPickupListModel.setCity(String.valueOf(jsonObject.get("city")));
                                    overAllPickupListModel.setAddress(String.valueOf(jsonObject.get("address")));
                                    try {
                                        // A missing "pickup_address" key falls back to an empty
                                        // number instead of dropping the entry. The other keys
                                        // have no fallback: a missing one aborts the whole parse
                                        // through the outer catch, and entries already added
                                        // remain in the list.
                                        overAllPickupListModel.setNumber(String.valueOf(jsonObject.get("pickup_address")));
                                    } catch (JSONException e) {
                                        overAllPickupListModel.setNumber("");
                                        e.printStackTrace();
                                    }
                                    String defaults = String.valueOf(jsonObject.get("default"));
                                    // The default pickup address pre-fills the origin field
                                    if (defaults != null && defaults.contains("1")) {
                                        txOrigin.setError(null);
                                        selectedPickupId = overAllPickupListModel.getPickup_address_id();
                                        stOrigin = overAllPickupListModel.getCity();
                                        stCompanyAddres = overAllPickupListModel.getAddress();
                                        txOrigin.setText(stOrigin + " - " + stCompanyAddres);
                                        // This starts a separate request whose response replaces
                                        // selectedPickupId with the returned shipper_id when that
                                        // is non-empty. After both calls, the field holds the
                                        // shipper id rather than the pickup address id.
                                        findShipperId(overAllPickupListModel.getPickup_address_id());
                                    }
                                    overAllPickupListModel.setStDefault(defaults);

                                    overAllPickupListModelArrayList.add(overAllPickupListModel);
                                    overAllPickupListModel = new OverAllPickupListModel();
                                    // The sheet is built at the last index, so it always sees the
                                    // complete list. An exception on any entry skips this step and
                                    // leaves isListLoaded false, so the next open reloads.
                                    if (i == array.length() - 1) {
                                        isListLoaded = true;
                                        boolean isOK = isSpecial || isPhsical;
                                        if (isClicked) {
                                            OverallPickupBottomsheet bottomsheet = new OverallPickupBottomsheet(
                                                    generic_book_a_packet.this,
                                                    overAllPickupListModelArrayList,
                                                    0,
                                                    new SingleClick() {
                                                        @Override
                                                        public void action() {
                                                            isListLoaded=false;
                                                            Intent user = new Intent(generic_book_a_packet.this, AddPickupAddress.class);
                                                            startActivity(user);
                                                            isSentToAddScreen = true;
                                                        }
                                                    }, isOK
                                            );
                                            bottomsheet.show(generic_book_a_packet.this.getSupportFragmentManager(), "pickupCityBottomSheet");
                                        }
                                    }
                                }
                            } else {
                                // With an empty array, isListLoaded stays false, so the next open
                                // retries the request.
                                Toast.makeText(generic_book_a_packet.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(generic_book_a_packet.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        progressDialog1.dismiss();
                        // On a non-200 code, the raw response text is shown to the user.
                        Toast.makeText(generic_book_a_packet.this, "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    try {
                        progressDialog1.dismiss();
                    } catch (Exception e1) {
                        throw new RuntimeException(e1);
                    }
                    e.printStackTrace();
                }
                progressDialog1.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Toast.makeText(generic_book_a_packet.this, "Network error!", Toast.LENGTH_LONG).show();
                    progressDialog1.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        // Each call creates its own request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        int socketTimeout = 150000;
        // A 150 000 ms timeout with zero retries means a slow POST is never resent. With no
        // retries the backoff multiplier never applies.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    private void findShipperId(String id) {
        String stName = Dashboard.getPREF_NAME(generic_book_a_packet.this);
        pickupModelArrayList.clear();
        pickupModelArrayList = new ArrayList<>();
        // gateway and number are read when this runs, and the business name comes from saved
        // preferences.
        String stUrl = " https://courier-backend.example/api/courier/get_courier_shipper?phone=" + number + "&gateway_id=" + gateway + "&business_name=" + stName + "&pickup_address_id=" + id;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, stUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This is a substring test on the raw body, so "200" appearing anywhere passes.
                // The JSON parse below then throws into the catch if "data" is missing or not an
                // array.
                if (response.contains("200")) {
                    try {
                        JSONObject js = new JSONObject(response);
                        JSONArray jsonArray = js.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            // Only the first shipper returned for this pickup address is used.
                            JSONObject object = jsonArray.getJSONObject(0);
                            PickupModel pickupModel = new PickupModel();
                            String cityName = object.getString(
                                    "city_name"
                            );
                            String shipmnetAddress = object.getString(
                                    "shipment_address"
                            );
                            String shipper_code = object.getString(
                                    "shipper_code"
                            );
                            String stId = object.getString(
                                    "shipper_id"
                            );
                            String stMyName = object.getString(
                                    "shipment_name"
                            );
                            // getString throws for a missing key, which lands in the catch and
                            // sets isPickupLoaded to false. An empty value only leaves that model
                            // field unset.
                            if (stId != null && stId.length() > 0) {
                                // The shipper id replaces the pickup address id that
                                // loadPickupsData stored, so anything reading selectedPickupId
                                // after this response gets the shipper id.
                                selectedPickupId = stId;
                                pickupModel.setShipper_id(stId);
                            }
                            if (cityName != null && cityName.length() > 0) {
                                pickupModel.setCity_name(cityName);
                            }
                            if (shipmnetAddress != null && shipmnetAddress.length() > 0) {
                                pickupModel.setShipment_address(shipmnetAddress);
                            }
                            if (shipper_code != null && shipper_code.length() > 0) {
                                pickupModel.setShipper_code(shipper_code);
                            }
                            if (stMyName != null && stMyName.length() > 0) {
                                pickupModel.setShipment_name(stMyName);
                            }
                            pickupModelArrayList.add(pickupModel);
                            isPickupLoaded = true;
                        } else {
                            showBlockedError();
                        }
                    } catch (Exception e) {
                        isPickupLoaded = false;
                        e.printStackTrace();
                        Toast.makeText(generic_book_a_packet.this, "Pickup locations error" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showBlockedError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Toast.makeText(generic_book_a_packet.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches every shipper for the gateway, with no business name or pickup address filter.
     * Unlike findShipperId, it leaves selectedPickupId untouched.
     */
    private void loadPickupAdress() {
        pickupModelArrayList.clear();
        pickupModelArrayList = new ArrayList<>();
        String stUrl = " https://courier-backend.example/api/courier/get_courier_shipper?phone=" + number + "&gateway_id=" + gateway;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, stUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("200")) {
                    try {
                        JSONObject js = new JSONObject(response);
                        JSONArray jsonArray = js.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                PickupModel pickupModel = new PickupModel();
                                String cityName = object.getString(
                                        "city_name"
                                );
                                String shipmnetAddress = object.getString(
                                        "shipment_address"
                                );
                                String shipper_code = object.getString(
                                        "shipper_code"
                                );
                                String stId = object.getString(
                                        "shipper_id"
                                );
                                String stMyName = object.getString(
                                        "shipment_name"
                                );
                                if (stId != null && stId.length() > 0) {
                                    pickupModel.setShipper_id(stId);
                                }
                                if (cityName != null && cityName.length() > 0) {
                                    pickupModel.setCity_name(cityName);
                                }
                                if (shipmnetAddress != null && shipmnetAddress.length() > 0) {
                                    pickupModel.setShipment_address(shipmnetAddress);
                                }
                                if (shipper_code != null && shipper_code.length() > 0) {
                                    pickupModel.setShipper_code(shipper_code);
                                }
                                if (stMyName != null && stMyName.length() > 0) {
                                    pickupModel.setShipment_name(stMyName);
                                }
                                pickupModelArrayList.add(pickupModel);
                                // This is set after each entry. If a later entry fails to parse,
                                // the catch sets it back to false, but the entries already added
                                // stay in the list.
                                isPickupLoaded = true;
                            }
                        } else {
                            showBlockedError();
                        }
                    } catch (Exception e) {
                        isPickupLoaded = false;
                        e.printStackTrace();
                        Toast.makeText(generic_book_a_packet.this, "Pickup locations error" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showBlockedError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Toast.makeText(generic_book_a_packet.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        int socketTimeout = 150000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * A new sheet is built only when none exists or the current one is not visible, so a sheet
     * already on screen is left as it is.
     */
    private void showBlockedError() {
        if (blockedSheet != null) {
            if (!blockedSheet.isVisible()) {
                try {
                    blockedSheet = new BlockeBottomSheet(generic_book_a_packet.this, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                blockedSheet = new BlockeBottomSheet(generic_book_a_packet.this, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a courier source to the gateway id sent as gateway_id by the shipper lookups: trax 5,
     * movex 7, swyft 9, call 11, bluex 13, mnp 15, tcs 17, daak 19, daewoo 23. Null or any other
     * value gives 9 and shows rvLep. The lookups read gateway when they build their URL, so this
     * has to run before them.
     */
    private void changeUi(String source) {
        if (source != null && source.equals("trax")) {
            gateway = "5";
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.VISIBLE);
            rlMovex.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
        } else if (source != null && source.equals("movex")) {
            gateway = "7";
            rlMovex.setVisibility(View.VISIBLE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
        } else if (source != null && source.equals("swyft")) {
            gateway = "9";
            rvSwyft.setVisibility(View.VISIBLE);
            rlMovex.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
        } else if (source != null && source.equals("call")) {
            gateway = "11";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvCall.setVisibility(View.VISIBLE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
        } else if (source != null && source.equals("bluex")) {
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.VISIBLE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            gateway = "13";
            rlMovex.setVisibility(View.GONE);
        } else if (source != null && source.equals("mnp")) {
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvMnp.setVisibility(View.VISIBLE);
            rvLep.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            gateway = "15";
            rlMovex.setVisibility(View.GONE);
        } else if (source != null && source.equals("daewoo")) {
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.VISIBLE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            gateway = "23";
            rlMovex.setVisibility(View.GONE);
        } else if (source != null && source.equals("daak")) {
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.VISIBLE);
            rvPostEx.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            gateway = "19";
            rlMovex.setVisibility(View.GONE);
        } else if (source != null && source.equals("tcs")) {
            rvSwyft.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvTcs.setVisibility(View.VISIBLE);
            gateway = "17";
            rlMovex.setVisibility(View.GONE);
        } else {
            rvSwyft.setVisibility(View.GONE);
            rvLep.setVisibility(View.VISIBLE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            gateway = "9";
            rvMnp.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
        }
    }

}

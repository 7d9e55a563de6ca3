package com.eldetec.digidukaan;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.AddPickupAddress;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.LogisticBottomSheetNew;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.OverallPickupBottomsheet;
import com.eldetec.digidukaan.LogistictsManagement.logistictsBottomSheet;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.utils.ParentClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {

    /**
     * Static, so the value is shared by every instance of this screen. Each call to
     * showBottomSheet resets it to "".
     */
    public static String stType = "";
    LogisticBottomSheetNew bottomSheet;
    String cityId;
    List<String> daakShipmentType;
    boolean isPaidOnline;
    JSONObject jsonObject;
    List<String> lepShipmentTypes;
    Integer minCodAmount;
    String mnp;
    List<String> mnpShipmentTypes;
    ProgressDialog progressDialo;
    ProgressDialog progressDialog;
    String sOrderId;
    String selectedPickupId;
    List<String> tcsShipmentType;
    List<String> traxShipmentTypes;

    String stOrigin = "", stDestination = "", stCollection_amount = "", gateway_id = "0";

    boolean isMultiplePickup = false, isSpecial = false, isPhysical = false;

    boolean isActionEnababled = true, isListLoaded = false, isClicked = false;
    boolean isNormalPickupSelected = false;
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();

    String newOrigin, stCompanyAddres;

    boolean isOriginValid = false;

    boolean isDataLoaded = false;


    /**
     * Opens the courier bottom sheet for this order. If data is not loaded yet, it loads cities
     * instead. With multiple pickups it needs a selected pickup id first. Otherwise it either
     * fetches the pickup list or resolves the origin city and shows the sheet.
     */
    private void showBottomSheet() {

        String shipmentText = "";

        // The shipment text is the type list's toString() in lower case, e.g. ["Overnight", "COD"]
        // becomes "[overnight, cod]". Gateway ids without a branch that sets it keep "".
        if (gateway_id.equals("3")) {
            if (lepShipmentTypes != null && lepShipmentTypes.size() > 0) {
                shipmentText = lepShipmentTypes.toString().toLowerCase();
            }
        } else if (gateway_id.equals("5")) {
            if (traxShipmentTypes != null && traxShipmentTypes.size() > 0) {
                shipmentText = traxShipmentTypes.toString().toLowerCase();
            }
        } else if (gateway_id.equals("7") || gateway_id.equals("9") || gateway_id.equals("11") || gateway_id.equals("13")) {
        } else if (gateway_id.equals("15")) {
            if (mnpShipmentTypes != null && mnpShipmentTypes.size() > 0) {
                // For "15" the text comes from mnp and the list only gates it, so mnp must be
                // non-null whenever mnpShipmentTypes has entries.
                shipmentText = mnp.toString().toLowerCase();
            }

        } else if (gateway_id.equals("17")) {
            if (tcsShipmentType != null && tcsShipmentType.size() > 0) {
                shipmentText = tcsShipmentType.toString().toLowerCase();
            }
        } else if (gateway_id.equals("19")) {
            if (daakShipmentType != null && daakShipmentType.size() > 0) {
                shipmentText = daakShipmentType.toString().toLowerCase();
            }
        } else if (gateway_id.equals("23")) {

        }
        stType = "";

        if (isDataLoaded) {
            if (isMultiplePickup) {
                // With no pickup chosen yet, this only shows a blocking dialog and loads
                // addresses; no sheet is shown on this call.
                if (selectedPickupId == null || selectedPickupId.length() <= 0) {
                    progressDialog = new ProgressDialog(OrderDetail.this);
                    progressDialog.setTitle(getResources().getString(R.string.please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    loadPickupAdress();
                } else {
                    // The sheet is built once. Later calls while it is non-null do nothing, so
                    // sheets never stack.
                    if (bottomSheet == null) {
                        // Either dialog may still be up from a loading step, so both are dismissed
                        // before the sheet appears.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (progressDialo != null && progressDialo.isShowing()) {
                            progressDialo.dismiss();
                        }
                        bottomSheet = new LogisticBottomSheetNew(gateway_id, OrderDetail.this, stCollection_amount, false, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentText);
                        // When actions are disabled the sheet is built and kept but not shown.
                        // Later calls will not show it either, because bottomSheet is already
                        // non-null.
                        if (isActionEnababled) {
                            bottomSheet.show(getSupportFragmentManager(), "logistictsBottomSheet");
                        }
                        bottomSheet.setCancelable(false);
                    }
                }
            } else {
                // The pickup list is fetched only when the stored pickup preference is non-empty;
                // otherwise this call does nothing.
                if (!isNormalPickupSelected) {
                    String stPickupCount = Dashboard.get_Pref_PickupAddress(OrderDetail.this);
                    if (stPickupCount != null && stPickupCount.length() > 0) {

                        overAllPickupListModelArrayList.clear();
                        overAllPickupListModelArrayList = new ArrayList<>();

                        // This local dialog shadows the field, so the dismiss calls on the field
                        // elsewhere never reach it.
                        final ProgressDialog progressDialog = new ProgressDialog(OrderDetail.this);
                        progressDialog.setTitle(getString(R.string.pleasewait));
                        progressDialog.setMessage(getString(R.string.loading));
                        progressDialog.setCancelable(false);

                        // Phone and os=1 travel as query parameters even though the method is
                        // POST.
                        String url = " https://shop-api.example/api/courier/get-pickup-address" + "?phone=" + NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this) + "&os=" + "1";

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            if (object.getInt("code") == 200) {
                                                // This is a substring test on the raw text. If
                                                // "data" is missing or not an array, getJSONArray
                                                // throws and the catch below handles it.
                                                if (response.contains("data")) {
                                                    overAllPickupListModelArrayList = new ArrayList<>();
                                                    JSONArray cityArray = object.getJSONArray("data");
                                                    if (cityArray != null && cityArray.length() > 0) {
                                                        for (int i = 0; i < cityArray.length(); i++) {
                                                            OverAllPickupListModel model = new OverAllPickupListModel();
                                                            JSONObject jsonObject = cityArray.getJSONObject(i);
                                                            model.setPickup_address_id(String.valueOf(jsonObject.get("pickup_address_id")));
                                                            model.setCity(String.valueOf(jsonObject.get("city")));
                                                            model.setAddress(String.valueOf(jsonObject.get("address")));

                                                            // The default pickup address becomes the selected origin
                                                            String stDefault = String.valueOf(jsonObject.get("default"));
                                                            // Any value containing "1" counts as default, e.g.
                                                            // "1" or "10". If several rows match, the last one
                                                            // wins, and findShipperId runs once per match.
                                                            if (stDefault != null && stDefault.contains("1")) {
                                                                newOrigin = model.getCity();
                                                                selectedPickupId = model.getPickup_address_id();
                                                                stCompanyAddres = model.getAddress();
                                                                findShipperId(model.getPickup_address_id(), false);
                                                            }

                                                            model.setStDefault(stDefault);
                                                            overAllPickupListModelArrayList.add(model);
                                                            OverAllPickupListModel model1 = new OverAllPickupListModel();
                                                            // Only the last row sets isListLoaded, so an empty
                                                            // array leaves it false. The picker opens here only
                                                            // if the user already clicked before the list
                                                            // arrived.
                                                            if (i == cityArray.length() - 1) {
                                                                isListLoaded = true;
                                                                if (isClicked) {
                                                                    boolean isOverAll = false;
                                                                    // A special or physical order opens the picker in
                                                                    // overall mode.
                                                                    if (isSpecial || isPhysical) {
                                                                        isOverAll = true;
                                                                    }
                                                                    OverallPickupBottomsheet bottomSheetFragment = new OverallPickupBottomsheet(OrderDetail.this, overAllPickupListModelArrayList, 0, new SingleClick() {
                                                                        @Override
                                                                        public void action() {
                                                                            Intent intent = new Intent(OrderDetail.this, AddPickupAddress.class);
                                                                            startActivity(intent);
                                                                        }
                                                                    }, isOverAll);
                                                                    bottomSheetFragment.show(getSupportFragmentManager(), "pickupCityBottomSheet");
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                // A non-200 code shows the raw response text to the
                                                // user.
                                                progressDialog.dismiss();
                                                Toast.makeText(OrderDetail.this, "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception e) {
                                            try {
                                                progressDialog.dismiss();

                                            } catch (Exception ex) {
                                                throw new RuntimeException(ex);
                                            }
                                            e.printStackTrace();
                                        }
                                        // This runs on every path that does not rethrow, so the
                                        // dialog is always dismissed after a response.
                                        progressDialog.dismiss();
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                try {
                                    Toast.makeText(OrderDetail.this, "Network error!", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                return params;
                            }
                        };
                        // A new request queue is created on each call.
                        RequestQueue requestQueue = Volley.newRequestQueue(OrderDetail.this);
                        // 150000 ms timeout with 0 retries: a single attempt lasting up to 150
                        // seconds.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // Caching is off, so every call reaches the server.
                        stringRequest.setShouldCache(false);
                        requestQueue.add(stringRequest);
                    }
                } else {
                    // Map the saved city (or the chosen pickup city) to a known origin
                    String city1 = Dashboard.getPREF_City(OrderDetail.this);
                    // getPREF_City must not return null. An empty value skips the mapping and
                    // leaves stOrigin unchanged (initially "").
                    if (city1.length() > 0) {

                        // Only the saved city is lower-cased. newOrigin replaces it as is, so e.g.
                        // "Lahore" matches none of the lower-case tests and is passed through
                        // unchanged.
                        city1 = city1.toLowerCase();
                        if (newOrigin != null && newOrigin.length() > 0){
                            city1 = newOrigin;
                        }
                        // These are substring tests checked in order, and the first match wins,
                        // e.g. "rawalpindi cantt" gives "Rawalpindi".
                        if (city1.contains("rawalpindi") || city1.contains("rwp") || city1.contains("\u0631\u0627\u0648\u0644\u067e\u0646\u0688\u06cc")) {
                            stOrigin = "Rawalpindi";
                            isOriginValid = true;
                        } else if (city1.contains("islamabad") || city1.contains("isb") || city1.contains("\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f")) {
                            stOrigin = "Islamabad";
                            isOriginValid = true;
                        } else if (city1.contains("lahore") || city1.contains("lhr") || city1.contains("\u0644\u0627\u06c1\u0648\u0631")) {
                            stOrigin = "Lahore";
                            isOriginValid = true;
                        } else if (city1.contains("faisalabad") || city1.contains("fsd") || city1.contains("\u0641\u06cc\u0635\u0644 \u0622\u0628\u0627\u062f")) {
                            stOrigin = "Faisalabad";
                            isOriginValid = true;
                        } else if (city1.contains("karachi") || city1.contains("khi") || city1.contains("\u06a9\u0631\u0627\u0686\u06cc")) {
                            stOrigin = "Karachi";
                            isOriginValid = true;
                        } else {
                            // An unmatched city is used verbatim. isOriginValid becomes true in
                            // every branch once the city is non-empty.
                            stOrigin = city1;
                            isOriginValid = true;
                        }
                    }

                    if (bottomSheet == null) {
                        // The paid-online sheet is not stored in bottomSheet, so every call on
                        // this path builds and shows a new one.
                        if (isPaidOnline) {
                            logistictsBottomSheet bottomSheet1 = new logistictsBottomSheet(gateway_id, OrderDetail.this, stCollection_amount, true, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentText);
                            if (isActionEnababled) {
                                bottomSheet1.show(getSupportFragmentManager(), "logistictsBottomSheet");
                            }
                            bottomSheet1.setCancelable(false);
                        } else {
                            bottomSheet = new LogisticBottomSheetNew(gateway_id, OrderDetail.this, stCollection_amount, false, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentText);
                            if (isActionEnababled) {
                                bottomSheet.show(getSupportFragmentManager(), "logistictsBottomSheet");
                            }
                            bottomSheet.setCancelable(false);
                        }

                    }
                }
            }
        } else {
            // Until data is loaded, cities are fetched for the destination instead of showing a
            // sheet.
            loadNewCites(true,stDestination);
        }

    }
}

package com.eldetec.digidukaan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.AddPickupAddress;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.LogisticBottomSheetNew;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.OverallPickupBottomsheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.PickupAddressesBottomSheet;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.model.PickupModel;
import com.eldetec.digidukaan.utils.ParentClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail extends ParentClass  implements BulkLabelBottomSheet.BottomSheetListener {

    List<String> tcsShipmentType, mnpShipmentTypes, daakShipmentType,lepShipmentTypes,traxShipmentTypes ;

    String stOrigin = "";
    String stDestination = "";
    String stCompanyAddres;
    String stCollection_amount = "";
    String gateway_id = "0";
    String mnp;
    String cityId;
    String newOrigin;
    String sOrderId;
    String selectedPickupId;
    Integer minCodAmount;
    JSONObject jsonObject;
    public static String stType = "";
    boolean isPaidOnline;
    boolean isMultiplePickup = false;
    boolean isSpecial = false;
    boolean isPhysical = false;
    boolean isActionEnababled = true;
    ProgressDialog progressDialo;
    LogisticBottomSheetNew bottomSheet;
    boolean isPickupLoaded = false;
    ArrayList<PickupModel> pickupModelArrayList = new ArrayList<>();
    ProgressDialog progressDialog;
    boolean isListLoaded = false;
    boolean isClicked = false;
    boolean isNormalPickupSelected = false;
    boolean b = true;
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();
    boolean isOriginValid = false;
    boolean isDataLoaded = false;

    private void showBottomSheetNew() {

        String shipmentTypesData = "";
        if (gateway_id.equals("3")) {
            if (lepShipmentTypes != null && lepShipmentTypes.size() > 0) {
                shipmentTypesData = lepShipmentTypes.toString().toLowerCase();
            }
        }else if (gateway_id.equals("5")) {
            if (traxShipmentTypes != null && traxShipmentTypes.size() > 0) {
                shipmentTypesData = traxShipmentTypes.toString().toLowerCase();
            }
        }else if (gateway_id.equals("7") ||
                gateway_id.equals("9") ||
                gateway_id.equals("11") || gateway_id.equals("13")) {

        } else if (gateway_id.equals("15")) {
            if (mnpShipmentTypes != null && mnpShipmentTypes.size() > 0 ) {
                shipmentTypesData = mnp.toString().toLowerCase();
            }

        } else if (gateway_id.equals("17")) {
            // tcs
            if (tcsShipmentType != null && tcsShipmentType.size() > 0) {
                shipmentTypesData = tcsShipmentType.toString().toLowerCase();
            }
        } else if (gateway_id.equals("19")) {
            // daak
            if (daakShipmentType != null && daakShipmentType.size() > 0) {
                shipmentTypesData = daakShipmentType.toString().toLowerCase();
            }
        } else if (gateway_id.equals("23")) {

        }


        stType = "";
        if (isDataLoaded) {
            if (isMultiplePickup) {
                if (selectedPickupId != null && selectedPickupId.length() > 0) {
                    if (bottomSheet == null) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (progressDialo != null && progressDialo.isShowing()) {
                            progressDialo.dismiss();
                        }

                        bottomSheet = new LogisticBottomSheetNew(gateway_id, this, stCollection_amount, false, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentTypesData);
                        if (isActionEnababled) {
                            bottomSheet.show(getSupportFragmentManager(), "logistictsBottomSheet");
                        }
                        bottomSheet.setCancelable(false);

                    }
                } else {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setTitle(getResources().getString(R.string.please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    loadPickupAdress();
                }
            } else if (!isNormalPickupSelected) {
                String city_id = Dashboard.get_Pref_PickupAddress(this);
                if (city_id != null && city_id.length() > 0) {

                    overAllPickupListModelArrayList.clear();
                    overAllPickupListModelArrayList = new ArrayList<>();

                    ProgressDialog pickupProgressDialog = new ProgressDialog(this);
                    pickupProgressDialog.setTitle(getString(R.string.pleasewait));
                    pickupProgressDialog.setMessage(getString(R.string.loading));
                    pickupProgressDialog.setCancelable(false);

                    String URL = " https://shopapi.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this) + "&os=1";

                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                            URL,
                            new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        if (code == 200) {
                                            if (response.contains("data")) {

                                                overAllPickupListModelArrayList = new ArrayList<>();

                                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                                if (jsonArray != null && jsonArray.length() > 0) {

                                                    for (int x = 0; x < jsonArray.length(); x++) {
                                                        OverAllPickupListModel overAllPickupListModel = new OverAllPickupListModel();
                                                        JSONObject object = jsonArray.getJSONObject(x);

                                                        overAllPickupListModel.setPickup_address_id(String.valueOf(object.get("pickup_address_id")));
                                                        overAllPickupListModel.setCity(String.valueOf(object.get("city")));
                                                        overAllPickupListModel.setAddress(String.valueOf(object.get("address")));
                                                        String stDefault = String.valueOf(object.get("default"));
                                                        if (stDefault != null && stDefault.contains("1")) {
                                                            newOrigin = overAllPickupListModel.getCity();
                                                            selectedPickupId = overAllPickupListModel.getPickup_address_id();

                                                            stCompanyAddres = overAllPickupListModel.getAddress();
                                                            findShipperId(overAllPickupListModel.getPickup_address_id(), false);
                                                        }
                                                        overAllPickupListModel.setStDefault(stDefault);
                                                        overAllPickupListModelArrayList.add(overAllPickupListModel);
                                                        overAllPickupListModel = new OverAllPickupListModel();
                                                        if (x == jsonArray.length() - 1) {

                                                            isListLoaded = true;
                                                            if (isClicked) {

                                                                boolean isEnable = isSpecial || isPhysical;
                                                                OverallPickupBottomsheet overallPickupBottomsheet = new OverallPickupBottomsheet(OrderDetail.this, overAllPickupListModelArrayList, 0, new SingleClick() {
                                                                    @Override
                                                                    public void action() {
                                                                        Intent intent = new Intent(OrderDetail.this, AddPickupAddress.class);
                                                                        startActivity(intent);
                                                                    }
                                                                }, isEnable);
                                                                overallPickupBottomsheet.show(getSupportFragmentManager(), "pickupCityBottomSheet");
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
                                            pickupProgressDialog.dismiss();
                                            Toast.makeText(OrderDetail.this, "Something went wrong, Please try again later. " + " \n" + response, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {

                                        try {
                                            pickupProgressDialog.dismiss();
                                        } catch (Exception ex) {
                                            throw new RuntimeException(ex);
                                        }
                                        e.printStackTrace();
                                    }


                                    pickupProgressDialog.dismiss();
                                }
                            },
                            new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    try {
                                        Toast.makeText(OrderDetail.this, "Network error!", Toast.LENGTH_LONG).show();
                                        pickupProgressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();
                            return headers;
                        }
                    };

                    RequestQueue requestQueue = Volley.newRequestQueue(OrderDetail.this);
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            150000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    stringRequest.setShouldCache(false);
                    requestQueue.add(stringRequest);

                }

            } else {
                String stPrevCity = Dashboard.getPREF_City(this);
                if (stPrevCity.length() > 0) {
                    stPrevCity = stPrevCity.toLowerCase();

                    String city = stPrevCity;
                    if (newOrigin != null && newOrigin.length() > 0)
                        city = newOrigin;


                    if (city.contains("rawalpindi") || city.contains("rwp") || city.contains("راولپنڈی") ) {
                        stOrigin = "Rawalpindi";
                        isOriginValid = true;

                    } else if (city.contains("islamabad") || city.contains("isb") || city.contains("اسلام آباد")) {
                        stOrigin = "Islamabad";
                        isOriginValid = true;

                    } else if (city.contains("lahore") || city.contains("lhr") || city.contains("لاہور")) {
                        stOrigin = "Lahore";
                        isOriginValid = true;
                    } else if (city.contains("faisalabad") || city.contains("fsd") || city.contains("فیصل آباد")) {
                        stOrigin = "Faisalabad";
                        isOriginValid = true;
                    } else if (city.contains("karachi") || city.contains("khi") || city.contains("کراچی")) {
                        stOrigin = "Karachi";
                        isOriginValid = true;
                    } else {
                        isOriginValid = true;
                        stOrigin = city;
                    }
                }
                if (bottomSheet == null) {
                    if (isPaidOnline) {
                        // not kept in bottomSheet, so it is created again on the next call
                        LogisticBottomSheetNew paidBottomSheet = new LogisticBottomSheetNew(gateway_id, this, stCollection_amount, true, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentTypesData);
                        if (isActionEnababled) {
                            paidBottomSheet.show(getSupportFragmentManager(), "logistictsBottomSheet");
                        }
                        paidBottomSheet.setCancelable(false);
                    } else {
                        bottomSheet = new LogisticBottomSheetNew(gateway_id, this, stCollection_amount, false, stDestination, minCodAmount, stOrigin, sOrderId, cityId, "0", "0", shipmentTypesData);
                        if (isActionEnababled) {
                            bottomSheet.show(getSupportFragmentManager(), "logistictsBottomSheet");
                        }
                        bottomSheet.setCancelable(false);
                    }

                }
            }
        } else {
            loadNewCites(true, stDestination);
        }
    }

    private void showOverAllPickupList() {
        String stPickupCityName = Dashboard.getPREF_City(this);
        String stPickupAddress = Dashboard.getPREF_Address(this);
        String stPickupCityId = Dashboard.getPREF_CityId(this);

        if (stPickupCityName != null && stPickupCityName.length() > 0 && stPickupAddress != null && stPickupAddress.length() > 0) {
            b = false;
        }

        PickupAddressesBottomSheet pickupAddressesBottomSheet = new PickupAddressesBottomSheet(OrderDetail.this, stPickupCityName, stPickupCityId, stPickupAddress, new singleAction() {
            @Override
            public void check(int gatewayId) {
                //do nothing
            }
        }, 13, b);
        pickupAddressesBottomSheet.show(getSupportFragmentManager(), "PickupAddressesBottomSheet");
    }

    private void loadPickupsData() {
        overAllPickupListModelArrayList.clear();
        overAllPickupListModelArrayList = new ArrayList<>();

        ProgressDialog pickupProgressDialog = new ProgressDialog(this);
        pickupProgressDialog.setTitle(getString(R.string.pleasewait));
        pickupProgressDialog.setMessage(getString(R.string.loading));
        pickupProgressDialog.setCancelable(false);

        String URL = " https://shopapi.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this) + "&os=1";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                if (response.contains("data")) {

                                    overAllPickupListModelArrayList = new ArrayList<>();

                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int x = 0; x < jsonArray.length(); x++) {
                                            OverAllPickupListModel overAllPickupListModel = new OverAllPickupListModel();
                                            JSONObject object = jsonArray.getJSONObject(x);

                                            overAllPickupListModel.setPickup_address_id(String.valueOf(object.get("pickup_address_id")));
                                            overAllPickupListModel.setCity(String.valueOf(object.get("city")));
                                            overAllPickupListModel.setAddress(String.valueOf(object.get("address")));
                                            String stDefault = String.valueOf(object.get("default"));
                                            if (stDefault != null && stDefault.contains("1")) {
                                                selectedPickupId = overAllPickupListModel.getPickup_address_id();
                                                stOrigin = overAllPickupListModel.getCity();

                                                stCompanyAddres = overAllPickupListModel.getAddress();
                                                findShipperId(overAllPickupListModel.getPickup_address_id(), false);
                                            }
                                            overAllPickupListModel.setStDefault(stDefault);
                                            overAllPickupListModelArrayList.add(overAllPickupListModel);
                                            overAllPickupListModel = new OverAllPickupListModel();
                                            if (x == jsonArray.length() - 1) {

                                                isListLoaded = true;
                                                if (isClicked) {

                                                    boolean isEnable = isSpecial || isPhysical;
                                                    OverallPickupBottomsheet overallPickupBottomsheet = new OverallPickupBottomsheet(OrderDetail.this, overAllPickupListModelArrayList, 1, new SingleClick() {
                                                        @Override
                                                        public void action() {
                                                            Intent intent = new Intent(OrderDetail.this, AddPickupAddress.class);
                                                            startActivity(intent);
                                                        }
                                                    }, isEnable);
                                                    overallPickupBottomsheet.show(getSupportFragmentManager(), "pickupCityBottomSheet");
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
                                pickupProgressDialog.dismiss();
                                Toast.makeText(OrderDetail.this, "Something went wrong, Please try again later. " + " \n" + response, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                            try {
                                pickupProgressDialog.dismiss();
                            } catch (Exception ex) {
                                throw new RuntimeException(ex);
                            }
                            e.printStackTrace();
                        }


                        pickupProgressDialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(OrderDetail.this, "Network error!", Toast.LENGTH_LONG).show();
                            pickupProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(OrderDetail.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    private void findShipperId(String selectedId, boolean isShowError) {
        String company = Dashboard.getPREF_NAME(this);
        pickupModelArrayList.clear();
        pickupModelArrayList = new ArrayList<>();

        String URL = " https://shopapi.example/api/courier/get_courier_shipper?phone=" + NewOTPActivity.getPREF_PhoneNumber(this) + "&gateway_id=" + gateway_id + "&business_name=" + company + "&pickup_address_id=" + selectedId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.contains("200")) {
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    JSONObject bObject = jsonArray.getJSONObject(0);

                                    PickupModel pickupModel = new PickupModel();

                                    String city_name = bObject.getString("city_name");
                                    String shipment_address = bObject.getString("shipment_address");
                                    String shipper_code = bObject.getString("shipper_code");
                                    String shipper_id = bObject.getString("shipper_id");
                                    String shipment_name = bObject.getString("shipment_name");
                                    String pickup_name = "";
                                    try {
                                        pickup_name = bObject.getString("pickup_address");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (pickup_name == null || pickup_name.length() == 0)
                                        pickup_name = " ";


                                    if (shipper_id != null && shipper_id.length() > 0) {
                                        selectedPickupId = shipper_id;
                                        pickupModel.setShipper_id(shipper_id);
                                    }
                                    if (city_name != null && city_name.length() > 0) {
                                        pickupModel.setCity_name(city_name);
                                    }
                                    if (shipment_address != null && shipment_address.length() > 0) {
                                        pickupModel.setShipment_address(shipment_address);
                                    }
                                    if (shipper_code != null && shipper_code.length() > 0) {
                                        pickupModel.setShipper_code(shipper_code);
                                    }
                                    if (shipment_name != null && shipment_name.length() > 0) {
                                        pickupModel.setShipment_name(shipment_name);
                                    }
                                    pickupModel.setPickupName(pickup_name);
                                    pickupModelArrayList.add(pickupModel);

                                    isPickupLoaded = true;
                                } else {
                                    if (isShowError) {
                                        showBlockedError();
                                    }
                                }
                            } catch (Exception e) {
                                isPickupLoaded = false;
                                e.printStackTrace();
                                Toast.makeText(OrderDetail.this, "Pickup locations error" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            if (isShowError) {

                                showBlockedError();
                            }

                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {


                            Toast.makeText(OrderDetail.this, error.toString(), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
}

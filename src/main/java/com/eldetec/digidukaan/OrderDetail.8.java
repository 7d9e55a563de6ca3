package com.eldetec.digidukaan;
import android.app.ProgressDialog;
import android.widget.Toast;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.LogisticBottomSheetNew;
import com.eldetec.digidukaan.model.DropOffModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order screen that books a courier shipment for an order and receives the result of the bulk
 * label sheet through BottomSheetListener.
 */
public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener{


    String UserPhone;

    JSONObject jsonObject;

    String loadsheet;
    /**
     * Static, so the weight and shipment type are shared by every instance and survive the
     * activity being recreated.
     */
    public static String stWeight = "";
    public static String stType = "";
    String loadSheetId;

    String pdf_link;

    LogisticBottomSheetNew bottomSheet;
    String stCompanyAddres;
    String isBookAllowed;
    boolean isPaidOnline;
    String orderedOrigin;
    String newOrigin;
    String selectedPickupId;
    String id;
    boolean isCodZer;
    ProgressDialog progressDialog;
    String sOrderId;
    String trackingNumber = "";
    String barcode_img = "";
    String stOrigin = "";
    String stDestination = "";
    String stReceiver_name = "";
    String stReceiver_phone = "";
    String stReceiver_address = "";
    String stPieces = "1";
    String stCollection_amount = "";
    String stProduct_description = "";
    String stSpecial_instruction = "";
    String stProduct_id = "";
    boolean askedForShipmentViaDukaan = false;
    String gateway_id = "0";
    /**
     * Counts the automatic resends after a response without a tracking number. It is never reset
     * here, so each instance resends at most once.
     */
    int retry = 0;
    boolean isOriginValid = false;
    ArrayList<DropOffModel> dropOffModelArrayList = new ArrayList<>();

    /**
     * Books the order with the courier by form POST. The request body is built from fields when
     * Volley sends it, so later field changes still reach it. The outcome is shown by toast, by
     * event or by the success screen.
     */
    public void PlaceOrderOnMAF(String gateway, String _stWeight, String _stPieces, String _stSpecial_instruction, boolean isCodZero, String shipment_type,boolean isLivePickup, String discount, String advance_payment) {
        bottomSheet = null;
        askedForShipmentViaDukaan = false;
if(isLivePickup){
    isBookAllowed = "true";
}else{
    isBookAllowed = "false";
}
       UserPhone = NewOTPActivity.getPREF_PhoneNumber(this);


        // Keeps the origin as it was before the normalisation below overwrites stOrigin.
        orderedOrigin = stOrigin;
        if (isOnline()) {
            String business_name = Dashboard.getPREF_NAME(this);
            String website = Dashboard.getPREF_Url(this);

            stSpecial_instruction = _stSpecial_instruction;
            stWeight = _stWeight;
            stPieces = _stPieces;
            isCodZer = isCodZero;
            stType = shipment_type;
            bottomSheet = null;
            // This local dialog shadows the progressDialog field. Both callbacks close this one
            // and leave the field as it is.
            ProgressDialog progressDialog = new ProgressDialog(this);

            progressDialog.setTitle(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.requestingLogisticts));
            Dashboard.getPREF_BankInfoExists(this);
                // An empty or null stOrigin falls back to the city saved in preferences.
                String city = stOrigin;
                if (city == null || city.length() == 0) {
                    city = Dashboard.getPREF_City(this);
                }
                // With no city, nothing is sent and the user is asked to set the store location.
                if (city.length() > 0) {
                    city = city.toLowerCase();

                    // newOrigin overrides both sources. It is matched as given, without
                    // lowercasing.
                    if(newOrigin!=null &&newOrigin.length()>0){
                        city = newOrigin;
                    }
                    // Map known city names and abbreviations to the courier's origin names
                    if (city.contains("rawalpindi") || city.contains("rwp") || city.contains("\u0631\u0627\u0648\u0644\u067e\u0646\u0688\u06cc")) {
                        stOrigin = "Rawalpindi";
                        isOriginValid = true;
                    } else if (city.contains("islamabad") || city.contains("isb") || city.contains("\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f")) {
                        stOrigin = "Islamabad";
                        isOriginValid = true;
                    } else if (city.contains("lahore") || city.contains("lhr") || city.contains("\u0644\u0627\u06c1\u0648\u0631")) {
                        stOrigin = "Lahore";
                        isOriginValid = true;
                    } else if (city.contains("faisalabad") || city.contains("fsd") || city.contains("\u0641\u06cc\u0635\u0644 \u0622\u0628\u0627\u062f")) {
                        stOrigin = "Faisalabad";
                        isOriginValid = true;
                    } else if (city.contains("karachi") || city.contains("khi") || city.contains("\u06a9\u0631\u0627\u0686\u06cc")) {
                        stOrigin = "Karachi";
                        isOriginValid = true;
                    } else {
                        // An unmatched city is still accepted and sent as the lowercased text. For
                        // example, "Multan" goes out as "multan".
                        isOriginValid = true;

                        stOrigin = city;
                    }

                    // Every branch above sets this field to true, so the request is always sent
                    // once a city is known.
                    if (isOriginValid) {

                        progressDialog.show();
                        // An order that is paid online or marked as zero COD collects nothing.
                        // Otherwise the amount already in stCollection_amount is sent.
                        if (isPaidOnline || isCodZero) {
                            stCollection_amount = "0";
                        }

                        // The stored token goes unchanged into the Authorization header, and the
                        // default is an empty string.
                        String token = SharedPreferenceClass.getValue("dokaanToken","");


                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                " https://shop-api.example/api/seller/order/courier_book_order",


                                new com.android.volley.Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // The shared weight is cleared on every response, before
                                        // the status is checked.
                                        stWeight = "";
                                        String stResponse = response.toString();
                                        trackingNumber = "";
                                        // The status is found by substring search on the raw body.
                                        // The checks run as 200, 401, 409, so a body that contains
                                        // several of these codes takes the first match.
                                        if (stResponse.contains("200")) {
                                            Dashboard.dashboardCreateEvent(" order placed", NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this), OrderDetail.this);
                                            JSONObject jsonObject = null;
                                            try {
                                                jsonObject = new JSONObject(stResponse);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            JSONObject jsonObject1 = null;

                                            try {
                                                jsonObject1 = jsonObject.getJSONObject("data");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // The response's barcode_img is stored in pdf_link,
                                            // and its pdf_link in loadsheet.
                                            if (jsonObject1.has("barcode_img")) {
                                                try {
                                                    pdf_link = jsonObject1.getString("barcode_img");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (jsonObject1.has("pdf_link")) {

                                                try {
                                                    loadsheet = jsonObject1.getString("pdf_link");
                                                } catch (Exception e) {
                                                    loadsheet = null;
                                                }
                                            }


                                            // A booking counts as successful only when "data"
                                            // contains tracking_no. A 200 body without it takes
                                            // the resend path.
                                            if (jsonObject1.has("tracking_no")) {
                                                try {
                                                    trackingNumber = jsonObject1.getString("tracking_no");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    // The slip link becomes barcode_img, and that is
                                                    // what the success screen shows.
                                                    barcode_img = jsonObject1.getString("slip_link");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    loadSheetId = jsonObject1.getString("load_sheet_id");
                                                } catch (JSONException e) {
                                                    try {
                                                        // If load_sheet_id is missing from "data", it is
                                                        // read from the top-level object as an Integer.
                                                        loadSheetId = String.valueOf((Integer) jsonObject.get("load_sheet_id"));
                                                    } catch (JSONException ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    e.printStackTrace();
                                                }

                                                // The SMS is sent, then the dialog is closed, then
                                                // the success screen is shown.
                                                sendSms(11);
                                                progressDialog.dismiss();
                                                showSuccess(barcode_img);
                                            } else {

                                                askedForShipmentViaDukaan = false;
                                                progressDialog.dismiss();
                                                Toast.makeText(OrderDetail.this, "tracking number not found", Toast.LENGTH_SHORT).show();
                                        // The single resend uses the gateway_id field rather than
                                        // the gateway argument, and it always passes isLivePickup
                                        // as false.
                                        if(retry == 0) {
                                            retry = 1;
                                            PlaceOrderOnMAF(gateway_id, stWeight, stPieces, stSpecial_instruction, isCodZero, shipment_type, false, discount, advance_payment);
                                        }
                                                Toast.makeText(OrderDetail.this, "Retrying..", Toast.LENGTH_SHORT).show();
                                            }

                                        } else if (stResponse.contains("401")) {
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();
                                            // A 401 closes the dialog with no message and empties
                                            // the drop-off list.
                                            dropOffModelArrayList.clear();
                                        } else if (stResponse.contains("409")) {
                                            Toast.makeText(OrderDetail.this, "Something went wrong, please try again later\n \n " + stResponse.toString(), Toast.LENGTH_LONG).show();
                                            NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();

                                        } else {

                                            try {
                                                jsonObject = new JSONObject(stResponse);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            // Any other body is shown to the user through its
                                            // "error" text when that key exists, or through a
                                            // generic message otherwise.
                                            if (jsonObject.has("error")) {

                                                String stError = "";
                                                try {
                                                    stError = jsonObject.getString("error");
                                                    Toast.makeText(OrderDetail.this, stError, Toast.LENGTH_LONG).show();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                Dashboard.dashboardCreateEvent(" order req failed", NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this), OrderDetail.this);
                                                askedForShipmentViaDukaan = false;
                                                progressDialog.dismiss();
                                            } else {
                                                Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                                Dashboard.dashboardCreateEvent(" order req failed", NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this), OrderDetail.this);

                                                askedForShipmentViaDukaan = false;
                                                progressDialog.dismiss();


                                            }

                                        }


                                    }


                                }, new com.android.volley.Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(final VolleyError error) {

                                // This listener handles transport failures and timeouts. No body
                                // is parsed here.
                                askedForShipmentViaDukaan = false;

                                progressDialog.dismiss();
                                // The toast and the analytics event run on the UI thread.
                                OrderDetail.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Toast.makeText(OrderDetail.this, "Something went wrong, please try again later" + error.getMessage(), Toast.LENGTH_LONG).show();

                                            Dashboard.dashboardCreateEvent("Leopard order req failed server error", NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this), OrderDetail.this);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            }
                        }
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                // This is put before the conversion below, so seller_number keeps
                                // the stored form of the number.
                                params.put("seller_number", UserPhone);
                                params.put("email", Dashboard.getPREF_Logistics_email(OrderDetail.this));
                                params.put("service_type", "Cash on Delivery");
                                params.put("origin", stOrigin);
                                params.put("buyer_city", stDestination);
                                params.put("buyer_name", stReceiver_name);
                                params.put("buyer_number", stReceiver_phone);
                                params.put("buyer_address", stReceiver_address);
                                params.put("piece", stPieces);
                                params.put("weight", stWeight);
                                params.put("amount", stCollection_amount);
                                params.put("product_name", stProduct_description);
                                params.put("special_instruction", stSpecial_instruction);
                                params.put("other_product", "true");
                                params.put("product_id", stProduct_id);
                                params.put("order_id", sOrderId);
                                params.put("shipment_type", stType);
                                params.put("gateway_id", gateway);
                                params.put("new_destination_city_check", "new_destination_city_check");
                                // A missing or empty discount or advance payment is sent as "0".
                                if(discount!=null&& discount.length()>0){
                                    params.put("discount", discount);
                                }else{
                                    params.put("discount", "0");
                                }

                                if(advance_payment!=null &&advance_payment.length()>0){
                                    params.put("advance_payment", advance_payment);
                                }else{
                                    params.put("advance_payment", "0");
                                }
                                params.put("source", "Android");
                                params.put("shipper_name", business_name);
                                params.put("fcm", "");
                                // Convert an international "92..." number to the local "03..." form
                                if(UserPhone.startsWith("92")){
                                    UserPhone = UserPhone.substring(2);
                                    UserPhone = "03"+UserPhone;
                                }
                                // pickup_id is added only when a pickup point is selected.
                                if (selectedPickupId != null) {
                                    params.put("pickup_id", selectedPickupId);
                                }
                                params.put("shipper_phone", UserPhone);
                                params.put("store_url", website);
                                params.put("'business_name'", business_name);
                                params.put("shipper_address", stCompanyAddres);
                                params.put("book_packet", "true");
                                params.put("order_no", id);
                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<String, String>();
                                headers.put("Authorization", token);
                                return headers;
                            }
                        };
                        // Each booking creates its own request queue.
                        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

                        // The timeout is 20 seconds and the retry count is zero, so Volley never
                        // resends a booking that timed out. The only resend is the one-time retry
                        // above.
                        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000,

                                0,

                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                        // Caching is turned off, so every booking reaches the server.
                        stringRequest.setShouldCache(false);


                        requestQueue.add(stringRequest);

                    }


                } else {
                    askedForShipmentViaDukaan = false;

                    Toast.makeText(this, "Please Update your store location in account tab", Toast.LENGTH_LONG).show();


                }

        } else {
            // When offline, nothing is sent and no field is changed apart from the resets at the
            // top.
            Toast.makeText(this, "Please connect to internet and try again", Toast.LENGTH_LONG).show();
        }
    }
}

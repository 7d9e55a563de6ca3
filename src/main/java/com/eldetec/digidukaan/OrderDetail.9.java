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
 * Screen state for booking an order with a courier. Most fields are filled before PlaceOrderBot
 * runs, and the request body is built from them.
 */
public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {
    ArrayList<DropOffModel> dropOffModelArrayList = new ArrayList<>();
    String UserPhone;
    String trackingNumber = "";
    String barcode_img = "";
    String stOrigin = "";
    String stDestination = "";
    String stReceiver_name = "";
    String stReceiver_phone = "";
    String stReceiver_address = "";
    /**
     * Static, so the value is shared by every OrderDetail instance. PlaceOrderBot sets it, and
     * every booking response clears it.
     */
    public static String stWeight = "";
    public static String stType = "";
    String stPieces = "1";
    String stCollection_amount = "";
    String stProduct_description = "";
    String stSpecial_instruction = "";
    String stProduct_id = "";
    String sOrderId;
    boolean askedForShipmentViaDukaan = false;
    String newOrigin, orderedOrigin;
    String gateway_id = "0";
    int retry=0;
    boolean isOriginValid=false;
    String id;
    JSONObject jsonObject;
    String pdf_link;
    String loadsheet;
    boolean isCodZer;
    boolean isPaidOnline;
    String isBookAllowed;
    LogisticBottomSheetNew bottomSheet;
    String stCompanyAddres;
    String loadSheetId;
    String selectedPickupId;
    ProgressDialog progressDialog;

    // Normalises the origin city and books the order with the courier.
    public void PlaceOrderBot(String stAddresss,String gateway,String decodedIgoChart,String totalQuantity,String stSpecialInstruction, boolean isCodZero, String month, boolean shipped, String discount, String advnce,String address) {
        bottomSheet = null;
        askedForShipmentViaDukaan = false;
        // Stored as the text "true" or "false", not as a boolean.
        if (shipped) {
            isBookAllowed = "true";
        } else {
            isBookAllowed = "false";
        }
        UserPhone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
        // Keeps the origin as it was before the address override and city normalisation below.
        orderedOrigin = stOrigin;

        if (isOnline()) {
            String buisnessName = Dashboard.getPREF_NAME(OrderDetail.this);
            String stOrder_URl = Dashboard.getPREF_Url(OrderDetail.this);
            stSpecial_instruction = stSpecialInstruction;
            stWeight = decodedIgoChart;
            this.stPieces = totalQuantity;
            isCodZer = isCodZero;
            stType = month;
            bottomSheet = null;
            stCompanyAddres = stAddresss;
            gateway_id = gateway;
            // This local dialog, not the progressDialog field, is the one every response and error
            // callback dismisses.
            ProgressDialog progressDialog = new ProgressDialog(OrderDetail.this);
            progressDialog.setTitle(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.requestingLogisticts));
            Dashboard.getPREF_BankInfoExists(OrderDetail.this);
            // A non-empty address replaces the stored origin before the city lookup.
            if (address != null && address.length() > 0) {
                stOrigin = address;
            }
            String origin = stOrigin;
            // With no origin set, the city saved in preferences is used instead.
            if (origin == null || origin.length() == 0) {
                origin = Dashboard.getPREF_City(OrderDetail.this);
            }
            // The rest of the flow runs only when some origin text exists. Otherwise the user is
            // asked to set a store location.
            if (origin.length() > 0) {
                // Lower-casing lets the English names and short codes match whatever the case. A
                // non-empty newOrigin replaces the text after this step, so it is matched exactly
                // as stored.
                origin = origin.toLowerCase();
                if (newOrigin != null && newOrigin.length() > 0) {
                    origin = newOrigin;
                }

                // Known cities are matched by English name, short code or Urdu name
                if (origin.contains("rawalpindi") || origin.contains("rwp") || origin.contains("\u0631\u0627\u0648\u0644\u067e\u0646\u0688\u06cc")) {
                    stOrigin = "Rawalpindi";
                    isOriginValid = true;
                }
                else if (origin.contains("islamabad") || origin.contains("isb") || origin.contains("\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f")) {
                    stOrigin = "Islamabad";
                    isOriginValid = true;
                }
                else if (origin.contains("lahore") || origin.contains("lhr") || origin.contains("\u0644\u0627\u06c1\u0648\u0631")) {
                    stOrigin = "Lahore";
                    isOriginValid = true;
                }
                else if(origin.contains("faisalabad") || origin.contains("fsd") || origin.contains("\u0641\u06cc\u0635\u0644 \u0622\u0628\u0627\u062f")) {
                    stOrigin = "Faisalabad";
                    isOriginValid = true;
                }
                else if(origin.contains("karachi") || origin.contains("khi") || origin.contains("\u06a9\u0631\u0627\u0686\u06cc")) {
                    stOrigin = "Karachi";
                    isOriginValid = true;
                }
                else {
                    isOriginValid = true;
                    stOrigin=origin;
                }

                if(isOriginValid) {
                    progressDialog.show();

                    // Prepaid orders and zero-COD orders collect nothing. In every other case the
                    // amount already held in stCollection_amount is sent.
                    if(isPaidOnline || isCodZero){
                        stCollection_amount = "0";
                    }
                    // The token is read once here and captured for the Authorization header.
                    String authToken = SharedPreferenceClass.getValue("dokaanToken", "");
                    StringRequest ketchEsApiRequest = new StringRequest(Request.Method.POST,
                            " https://seller-api.example/api/seller/order/courier_book_order",
                            new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The weight is cleared on any response, whatever the outcome.
                                    stWeight = "";
                                    String data = response.toString();
                                    trackingNumber = "";
                                    // The status is found by searching the whole body text in the
                                    // order 200, 401, 409. The first code found anywhere in the
                                    // body decides the branch.
                                    if (data.contains("200")) {
                                        Dashboard.dashboardCreateEvent(" order placed", NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this), OrderDetail.this);
                                        JSONObject jObject = null;
                                        try {
                                            jObject = new JSONObject(data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        JSONObject jb = null;
                                        try {
                                            // The booking details are expected under "data".
                                            jb = (JSONObject) jObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // The "barcode_img" value is kept in pdf_link, and the
                                        // "pdf_link" value is kept in loadsheet.
                                        if (jb.has("barcode_img")) {
                                            try {
                                                pdf_link = jb.getString("barcode_img");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // A missing or unreadable value leaves loadsheet as null.
                                        if (jb.has("pdf_link")) {
                                            try {
                                                loadsheet = jb.getString("pdf_link");
                                            }
                                            catch (Exception e){
                                                loadsheet = null;
                                            }
                                        }

                                        // The call counts as a success only when a tracking number
                                        // is returned. The "slip_link" value read below is the one
                                        // passed to showSuccess.
                                        if (jb.has("tracking_no")) {
                                            try {
                                                trackingNumber = jb.getString("tracking_no");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                barcode_img = jb.getString("slip_link");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The load sheet id is read first from "data" as text.
                                            // If that fails, it is read from the top-level object
                                            // as an Integer.
                                            try {
                                                loadSheetId = jb.getString("load_sheet_id");
                                            }

                                            catch (JSONException e ){
                                                // Fall back to a numeric id on the top-level object
                                                try {
                                                    loadSheetId = String.valueOf((Integer)jObject.get("load_sheet_id"));
                                                } catch (JSONException jsonException) {
                                                    jsonException.printStackTrace();
                                                }
                                                e.printStackTrace();
                                            }
                                            // The SMS is sent before the dialog closes and the
                                            // success screen is shown.
                                            sendSms(11);
                                            progressDialog.dismiss();
                                            showSuccess(barcode_img);
                                        }
                                        else {
                                            // A response with "200" but no tracking number is
                                            // treated as a failed booking.
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();
                                            Toast.makeText(OrderDetail.this, "tracking number not found", Toast.LENGTH_SHORT).show();
                                            // This allows one fallback booking through
                                            // PlaceOrderOnMAF, with shipped set to false. Nothing
                                            // in this method resets retry, so later calls skip the
                                            // fallback.
                                            if (retry == 0) {
                                                retry = 1;
                                                PlaceOrderOnMAF(gateway_id,
                                                        stWeight, stPieces, stSpecial_instruction, isCodZero, month, false, discount, advnce);
                                            }
                                            Toast.makeText(OrderDetail.this, "Retrying..", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    else if (data.contains("401")) {
                                        askedForShipmentViaDukaan = false;
                                        progressDialog.dismiss();
                                        dropOffModelArrayList.clear();
                                    }
                                    else if(data.contains("409")){
                                        // If the body has no "error" field, a JSONException skips
                                        // the toast. The dialog is still dismissed in the block
                                        // below.
                                        try {
                                            JSONObject obj = new JSONObject(data);
                                            String error = obj.getString("error");
                                            if (error != null && error.length() > 0) {
                                                Toast.makeText(OrderDetail.this, error, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(OrderDetail.this, "Something went wrong, please try again later\n \n " + response.toString(), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();
                                        }
                                        catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    else {
                                        // Any other response counts as a failure. The server's
                                        // "error" text is shown when present, and a failure event
                                        // is logged either way.
                                        try {
                                            jsonObject = new JSONObject(data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (jsonObject.has("error")) {
                                            String error1 = null;
                                            try {
                                                error1 = jsonObject.getString("error");
                                                Toast.makeText(OrderDetail.this, error1, Toast.LENGTH_LONG).show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            String phone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
                                            Dashboard.dashboardCreateEvent(" order req failed", phone, OrderDetail.this);
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();
                                        } else {
                                            Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                            String phone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
                                            Dashboard.dashboardCreateEvent(" order req failed", phone, OrderDetail.this);
                                            askedForShipmentViaDukaan = false;
                                            progressDialog.dismiss();
                                        }
                                    }

                                }
                            }, new com.android.volley.Response.ErrorListener() { // error listener
                        @Override
                        public void onErrorResponse(final VolleyError volleyError) {

                            // Network errors and timeouts end here. The dialog is closed first,
                            // then the message is shown on the UI thread.
                            askedForShipmentViaDukaan = false;
                            progressDialog.dismiss();

                            OrderDetail.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        Toast.makeText(OrderDetail.this, "Something went wrong, please try again later" + volleyError.getMessage(), Toast.LENGTH_LONG).show();
                                        String phone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
                                        Dashboard.dashboardCreateEvent("Leopard order req failed server error", phone, OrderDetail.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> data = new HashMap<>();

                            data.put("seller_number", UserPhone);
                            data.put("email", Dashboard.getPREF_Logistics_email(OrderDetail.this));
                            // The service type is always sent as cash on delivery. The collected
                            // amount is what varies.
                            data.put("service_type", "Cash on Delivery");
                            data.put("origin", stOrigin);
                            data.put("buyer_city", stDestination);
                            data.put("buyer_name", stReceiver_name);
                            data.put("buyer_number", stReceiver_phone);
                            data.put("buyer_address", stReceiver_address);
                            data.put("piece", stPieces);
                            data.put("weight", stWeight);
                            data.put("amount", stCollection_amount);
                            data.put("product_name", stProduct_description);
                            data.put("special_instruction", stSpecial_instruction);
                            data.put("other_product", "true");
                            data.put("product_id", stProduct_id);
                            data.put("order_id", sOrderId);
                            data.put("shipment_type", stType);
                            data.put("gateway_id", gateway);
                            data.put("new_destination_city_check","new_destination_city_check");
                            // An empty or null discount is sent as "0". The advance payment below
                            // follows the same rule.
                            if (discount != null && discount.length() > 0) {
                                data.put("discount", discount);
                            }
                            else {
                                data.put("discount", "0");
                            }
                            if (advnce != null && advnce.length() > 0) {
                                data.put("advance_payment", advnce);
                            }
                            else {
                                data.put("advance_payment", "0");
                            }

                            data.put("source", "Android");

                            data.put("shipper_name", buisnessName);
                            data.put("fcm", "");

                            // Rewrite a number starting with the country code into local form
                            if (UserPhone.startsWith("92")) {
                                UserPhone = UserPhone.substring(2);
                                UserPhone = "03" + UserPhone;
                            }
                            // The pickup_id field is sent only after a pickup point has been
                            // chosen.
                            if(selectedPickupId != null){
                                data.put("pickup_id",selectedPickupId);
                            }

                            data.put("shipper_phone", UserPhone);
                            data.put("store_url", stOrder_URl);
                            data.put("'business_name'", buisnessName);
                            data.put("shipper_address", stCompanyAddres);
                            data.put("book_packet", "true");
                            data.put("order_no", id);

                            return data;
                        }
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Authorization", authToken);
                            return headers;
                        }
                    };
                    // A new request queue is created for each booking call.
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    // The timeout is 20,000 ms with zero retries. A timeout goes to
                    // onErrorResponse instead of Volley sending the booking POST again.
                    ketchEsApiRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Caching is off so each booking is a fresh request.
                    ketchEsApiRequest.setShouldCache(false);
                    requestQueue.add(ketchEsApiRequest);
                }
            }
            else  {
                // Reached when neither the order, the address nor the saved city gives an origin.
                askedForShipmentViaDukaan = false;
                Toast.makeText(this, "Please Update your store location in account tab", Toast.LENGTH_LONG).show();
            }
        } else {
            // Nothing is booked and no dialog is shown while offline.
            Toast.makeText(this, "Please connect to internet and try again", Toast.LENGTH_LONG).show();
        }
    }
}

package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.BottomSheetForBookPacket;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.proModelBook;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputEditText;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Booking screen for a single courier parcel. It collects buyer, product and shipper details and
 * posts them to the courier booking API. It then shows a result dialog with the order id, tracking
 * number and gateway-specific follow-up actions.
 */
public class generic_book_a_packet extends ParentClass implements AdapterView.OnItemSelectedListener, BulkLabelBottomSheet.BottomSheetListener {
    /**
     * Cleared on every completion path except the network error path, which finishes the screen
     * instead.
     */
    boolean isAlreadyRunning = false;
    /**
     * Static fields shared by all instances: set before PlaceOrder and read when the request body
     * is built.
     */
    public static boolean isOtherProductSelected;
    public static proModelBook selectedProductModel;
    RelativeLayout rvMnp, rvLep, rvDaak, rvTcs, rvSwyft, rvBluex, rvTrax;
    TextInputEditText tieSpecial, tieExternnal;
    ProgressDialog progressDialog;
    String gateway, token, selectedPickupId, stExternal, stCompanyAddres, source, stShipperPhone, stShipperName;


    String store_url, stOrigin, stAddress, stConName, stConPhone, stCity, stWeight, stCod, stProduct, stStoreName,stType,
            stSpecial, stCityId , order_no, tracking_number, slip_link;
    boolean isClicked;
    boolean isSentToDetails;
    boolean needRefresh;

    BottomSheetForBookPacket categoriesFragment;
    Boolean isTraxAlllowed, isMovexAllowed;
    String trackingNumber;

    // Sends the courier booking request and shows the result dialog for the selected gateway.
    public void PlaceOrder() {
        // isClicked is cleared at the start of every booking attempt.
        isClicked = false;
        // The progress dialog is built before the online check but shown only when the device is
        // online. It cannot be dismissed by the user, so only the response or error handlers close
        // it.
        progressDialog = new ProgressDialog(generic_book_a_packet.this);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.requestingLogisticts));
        progressDialog.setCancelable(false);

        stSpecial = tieSpecial.getText().toString();
        stStoreName= Dashboard.getPREF_NAME(this);
        stExternal = tieExternnal.getText().toString();
        String storeNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        Dashboard.getPREF_City(generic_book_a_packet.this);
        // When offline, no request is sent. isAlreadyRunning is cleared so a later tap can try
        // again.
        if (this.isOnline()) {
            progressDialog.show();

            Dashboard.getPREF_BankInfoExists(this);
            String cityId = Dashboard.getPREF_CityId(this);

            // Only a non-empty stored city id lets the booking request go out.
            if (cityId.length() > 0) {
                cityId.toLowerCase();
                String logistics_url =  " https://store-api.example/api/seller/order/courier_book_order";
                // The stored token is sent unchanged as the Authorization header value, empty if
                // none is saved.
                String tokenNew = SharedPreferenceClass.getValue("dokaanToken", "");
                progressDialog.show();

                {

                    StringRequest bookAPI = new StringRequest(Request.Method.POST, logistics_url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String resp) {
                            String res = resp.toString();

                            trackingNumber = "";
                            // Any response body that contains the characters "200" anywhere takes
                            // the success path, not only a status field equal to 200. A tracking
                            // number or amount containing "200" also counts as success.
                            if (res.contains("200")){

                                if (categoriesFragment!=null){
                                    try {
                                        categoriesFragment.dismiss();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                isAlreadyRunning = false;
                                progressDialog.dismiss();
                                try {

                                    // If "data" or any of its three keys is missing, the
                                    // JSONException is only printed and the dialog is still shown.
                                    // In that case order_no, tracking_number and slip_link keep
                                    // whatever values they held before, which is null on the first
                                    // booking of this screen.
                                    JSONObject jObjData = new JSONObject(res).getJSONObject("data");
                                    jObjData.get("order_no");
                                    order_no = jObjData.getString("order_no");
                                    tracking_number = jObjData.getString("tracking_no");
                                    slip_link = jObjData.getString("slip_link");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Dialog dialogOne = new Dialog(generic_book_a_packet.this);
                                dialogOne.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialogOne.setContentView(R.layout.new_dialog_order);
                                dialogOne.setCancelable(false);

                                TextView tvDate = (TextView) dialogOne.findViewById(R.id.date);
                                // The result dialog shows the time the response arrived, not the
                                // time the request was sent.
                                tvDate.setText(current_date_time());
                                RelativeLayout rvMnp = (RelativeLayout) dialogOne.findViewById(R.id.rvMnp);
                                RelativeLayout rvLep = (RelativeLayout) dialogOne.findViewById(R.id.rvLep);
                                RelativeLayout rvDaak = (RelativeLayout) dialogOne.findViewById(R.id.rvDaak);
                                RelativeLayout rvPost = (RelativeLayout) dialogOne.findViewById(R.id.rvPost);
                                RelativeLayout rvTrax = (RelativeLayout) dialogOne.findViewById(R.id.rvTrax);
                                RelativeLayout rvMovex = (RelativeLayout) dialogOne.findViewById(R.id.rvMovex);
                                RelativeLayout rvBluex = (RelativeLayout) dialogOne.findViewById(R.id.rvBluex);
                                RelativeLayout rvSwyft = (RelativeLayout) dialogOne.findViewById(R.id.rvSwyft);
                                RelativeLayout rvTcs = (RelativeLayout) dialogOne.findViewById(R.id.rvTcs);



                                rvBluex.setVisibility(View.GONE);
                                rvSwyft.setVisibility(View.GONE);


                                // Each branch sets all nine courier panels, so exactly one is
                                // visible. "3" shows Lep, "17" Tcs, "5" Trax, "9" Swyft, "13"
                                // Bluex, "15" Mnp, "19" Daak and "23" Post. Any other gateway id
                                // shows Movex. gateway must be non-null here, or equals throws.
                                if (gateway.equals("3")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.VISIBLE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                } else if (gateway.equals("17")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.VISIBLE);
                                }
                                else if (gateway.equals("5")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.VISIBLE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                }
                                else if (gateway.equals("9")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.VISIBLE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                }else if (gateway.equals("13")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.VISIBLE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                }else if (gateway.equals("15")) {
                                    rvMnp.setVisibility(View.VISIBLE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                }else if (gateway.equals("19")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.VISIBLE);
                                }else if (gateway.equals("23")) {
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvLep.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.GONE);
                                    rvPost.setVisibility(View.VISIBLE);
                                    rvDaak.setVisibility(View.GONE);
                                }
                                else {
                                    rvPost.setVisibility(View.GONE);
                                    rvDaak.setVisibility(View.GONE);
                                    rvMnp.setVisibility(View.GONE);
                                    rvBluex.setVisibility(View.GONE);
                                    rvSwyft.setVisibility(View.GONE);
                                    rvMovex.setVisibility(View.VISIBLE);
                                    rvLep.setVisibility(View.GONE);
                                    rvTrax.setVisibility(View.GONE);
                                    rvTcs.setVisibility(View.GONE);
                                }



                                TextView trackingNum = (TextView) dialogOne.findViewById(R.id.trackingNum);
                                RelativeLayout rv = (RelativeLayout) dialogOne.findViewById(R.id.rvNumber);
                                RelativeLayout rvTag = (RelativeLayout) dialogOne.findViewById(R.id.tag);
                                TextView tvOrderNumber = (TextView) dialogOne.findViewById(R.id.tv1);

                                TextView orderId = (TextView) dialogOne.findViewById(R.id.tv1);
                                // The order id label uses the order_no parsed above, so it reads
                                // "null" if parsing failed on a first booking.
                                orderId.setText(getResources().getString(R.string.orderid) + " "+order_no);

                                orderId.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.VISIBLE);
                                rvTag.setVisibility(View.VISIBLE);
                                trackingNum.setText(tracking_number);

                                Button createbLabel = (Button) dialogOne.findViewById(R.id.createbLabel);
                                createbLabel.setVisibility(View.VISIBLE);

                                createbLabel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // needRefresh is set before leaving for the label screen,
                                        // so this screen can tell on return that a label was
                                        // requested.
                                        needRefresh = true;

                                        // The label screen gets the gateway id under "gID", along
                                        // with "des"="1" and "from"="gen".
                                        Intent b = new Intent(generic_book_a_packet.this, LeopardHome.class);
                                        b.putExtra("des", "1");
                                        b.putExtra("from", "gen");
                                        b.putExtra("gID", gateway);
                                        startActivity(b);

                                        dialogOne.dismiss();
                                    }
                                });

                                Button details = (Button) dialogOne.findViewById(R.id.details);
                                Button book = (Button) dialogOne.findViewById(R.id.book);

                                details.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        isSentToDetails = true;
                                        // Gateway "3" sets LeopardHome.isLoadsheet and requests
                                        // the load sheet with an empty link. Most other gateways
                                        // pass slip_link from the booking response.
                                        if (gateway.equals("3")) {
                                            LeopardHome.isLoadsheet = true;
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle(getString(R.string.geneloadsheet));
                                            progressDialog.setMessage(getString(R.string.pleasewait_1));
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            if (gateway.equals("3")){
                                                sendGenerateLoadSheetRequestNew("");
                                            } else if (gateway.equals("5")) {
                                                sendGenerateLoadSheetRequestNew("");
                                            } else if (gateway.equals("9")) {
                                                sendGenerateLoadSheetRequestSwyft();
                                            }
                                            else if (gateway.equals("13")) {
                                                sendGenerateLoadSheetRequestBluex(slip_link);
                                            }
                                            else if (gateway.equals("15")) {
                                                sendGenerateLoadSheetRequestNew(slip_link);
                                            }
                                            else if (gateway.equals("17")) {
                                                sendGenerateLoadSheetRequestNew(slip_link);
                                            }else {
                                                sendGenerateLoadSheetRequestNew(slip_link);
                                            }

                                        } else if (gateway.equals("5")) {

                                            // Trax and Movex each raise their own static
                                            // load-sheet flag before the request, the same way
                                            // LeopardHome does for gateway "3".
                                            TraxHome.isLoadSheet = true;
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating LoadSheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            // isTraxAlllowed is a Boolean object. It must be set
                                            // before this click, because unboxing a null Boolean
                                            // throws NullPointerException. When it is false, the
                                            // progress dialog opened just above stays up while
                                            // only a toast is shown.
                                            if (isTraxAlllowed) {
                                                sendGenerateLoadSheetRequestTrax();
                                            } else {
                                                Toast.makeText(generic_book_a_packet.this, "Something went wrong, Please wait", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        else if (gateway.equals("13")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            sendGenerateLoadSheetRequestBluex(slip_link);
                                        }
                                        else if (gateway.equals("9")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            sendGenerateLoadSheetRequestSwyft();

                                        }
                                        else if (gateway.equals("15")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            sendGenerateLoadSheetRequestNew(slip_link);

                                        }else if (gateway.equals("17")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            sendGenerateLoadSheetRequestNew(slip_link);

                                        } else if (gateway.equals("19")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            sendGenerateLoadSheetRequestNew(slip_link);
                                        }else if (gateway.equals("23")) {
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating Load Sheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            sendGenerateLoadSheetRequestNew(slip_link);
                                        } else {
                                            MovexHome.isLoadSheet = true;
                                            progressDialog = new ProgressDialog(generic_book_a_packet.this);
                                            progressDialog.setTitle("Generating LoadSheet");
                                            progressDialog.setMessage("Please wait");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();

                                            // The same Boolean unboxing rule applies to
                                            // isMovexAllowed for every gateway id not matched
                                            // above.
                                            if (isMovexAllowed) {
                                                sendGenerateLoadSheetRequestMovex();
                                            } else {
                                                Toast.makeText(generic_book_a_packet.this, "Something went wrong, Please wait", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        // The booking dialog closes after any load-sheet branch,
                                        // including the ones that only show a toast.
                                        dialogOne.dismiss();
                                    }
                                });

                                book.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogOne.dismiss();
                                        // Booking another packet restarts this screen with the
                                        // same gateway and source, then finishes the current one.
                                        // This leaves a single instance on the back stack with
                                        // empty fields.
                                        Intent b = new Intent(generic_book_a_packet.this, generic_book_a_packet.class);
                                        b.putExtra("gId", gateway);
                                        b.putExtra("source", source);
                                        startActivity(b);
                                        finish();
                                    }
                                });

                                // Dialog.show can throw when the activity window is already gone,
                                // for example if the screen finished while the request was
                                // running. The exception is caught so the response handler does
                                // not crash.
                                try {
                                    dialogOne.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The close button also starts a fresh instance and finishes this
                                // one, rather than just dismissing the dialog.
                                ImageButton cancel = (ImageButton) dialogOne.findViewById(R.id.close);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent b = new Intent(generic_book_a_packet.this, generic_book_a_packet.class);
                                        b.putExtra("gID", gateway);
                                        b.putExtra("source", source);
                                        startActivity(b);
                                        finish();
                                    }
                                });


                            }



                            else if (res.contains("401")) {

                                isAlreadyRunning = false;
                                progressDialog.dismiss();
                            }
                            else {


                                // The raw response body is what the error dialog shows.
                                createErrorDialog(res);
                                // A failure event is recorded with the seller's stored phone
                                // number.
                                Dashboard.dashboardCreateEvent("Order req failed",NewOTPActivity.getPREF_PhoneNumber(generic_book_a_packet.this),generic_book_a_packet.this);
                                isAlreadyRunning = false;
                                progressDialog.dismiss();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // On a network or server error the progress dialog is dismissed first.
                            // A toast and error dialog follow, both carrying the Volley message,
                            // and then the activity finishes.
                            progressDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(generic_book_a_packet.this, "Something went wrong, Please try again later"+volleyError.getMessage(), Toast.LENGTH_LONG).show();
                                        createErrorDialog("Something went wrong, Please try again later"+volleyError.getMessage());
                                        Dashboard.dashboardCreateEvent("Order req failed server error",NewOTPActivity.getPREF_PhoneNumber(generic_book_a_packet.this),generic_book_a_packet.this);
                                        try {
                                            // finish() is in its own try, so an exception from it
                                            // does not prevent the event logged just above.
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            // Volley calls getParams when it builds the request body, so the field
                            // values used are the ones present at that point, not those at
                            // PlaceOrder entry.
                            Map<String, String> params = new HashMap<String, String>();

                            params.put("gateway_id", gateway);
                            params.put("seller_number", storeNumber);
                            params.put("origin", stOrigin);

                            // Convert a local mobile number (03...) to international format (+923...)
                            if (stConPhone.length() > 5 && stConPhone.startsWith("03")) {
                                // Example: "03001234567" loses its leading zero to become
                                // "3001234567", and is then sent as "+923001234567".
                                stConPhone = stConPhone.substring(1);
                                stConPhone = "+92" + stConPhone;
                            }

                            params.put("buyer_number", stConPhone);
                            // The second buyer number is always sent empty.
                            params.put("buyer_number_2", "");
                            params.put("buyer_name", stConName);
                            params.put("buyer_address", stAddress);
                            // external_reference_no is sent only when the user typed something. An
                            // empty field leaves the key out entirely.
                            if (stExternal != null && stExternal.length() > 0) {
                                params.put("external_reference_no", stExternal);
                            }

                            // A selected city id is preferred. Without one the free-text city name
                            // goes in the same buyer_city key.
                            if (stCityId != null && stCityId.length() > 0) {
                                params.put("buyer_city", stCityId);
                            } else {
                                params.put("buyer_city", stCity);
                            }
                            // pickup_id is omitted when no pickup location was chosen.
                            if (selectedPickupId != null && selectedPickupId.length() > 0) {
                                params.put("pickup_id", selectedPickupId);
                            }

                            // Every booking is for exactly one piece.
                            params.put("piece", "1");
                            params.put("weight", stWeight);
                            params.put("amount", stCod);
                            params.put("special_instruction", stSpecial);
                            // isOtherProductSelected and selectedProductModel are static and
                            // shared by every instance of this screen. When the flag is false,
                            // selectedProductModel must be non-null. For a typed-in product, the
                            // id, category and image keys are still sent, but empty.
                            if (isOtherProductSelected) {
                                params.put("product_name", stProduct);
                                params.put("other_product", "true");
                                params.put("product_id", "");
                                params.put("category_id", "");
                                params.put("product_image_url", "");
                            } else {
                                params.put("other_product", "false");
                                params.put("product_name", selectedProductModel.getName());
                                params.put("product_id", selectedProductModel.getProduct_id());
                                params.put("category_id", selectedProductModel.getCat_id());
                                params.put("product_image_url", selectedProductModel.getUrls());
                            }

                            params.put("store_url", store_url);
                            params.put("fcm", token);
                            // The source key here is always "android". The source field is a
                            // separate value passed on when this screen restarts.
                            params.put("source", "android");
                            params.put("shipment_type", stType);
                            params.put("shipper_address", stCompanyAddres);
                            params.put("shipper_name", stShipperName);
                            // This flag's value is its own name.
                            params.put("new_destination_city_check", "new_destination_city_check");
                            params.put("shipper_phone", stShipperPhone);


                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", tokenNew);
                            return headers;
                        }
                    };

                    // Each call creates a new RequestQueue from the application context rather
                    // than reusing one.
                    RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext());
                    // The timeout is 50000 ms (50 seconds) with zero retries. A slow booking POST
                    // is never resent by Volley, so one call sends at most one booking request.
                    // After 50 seconds the error listener runs instead.
                    bookAPI.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    // Caching is off, so every booking goes to the server.
                    bookAPI.setShouldCache(false);
                    requestQueue.add(bookAPI);
                }

            } else {
                cityId.length();
            }

        }
        else {
            isAlreadyRunning = false;
            Toast.makeText(generic_book_a_packet.this, "Please connect to internet and try again", Toast.LENGTH_LONG).show();
        }

    }



}

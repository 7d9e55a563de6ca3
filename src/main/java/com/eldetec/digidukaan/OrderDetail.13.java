package com.eldetec.digidukaan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.Noservice_bottomsheet;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order screen that routes an order to self delivery or a courier gateway, registers a shipper
 * with the server, and records the courier state in preferences and Firestore.
 */
public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {
    WebView webView;
    boolean askedForShipmentViaDukaan = false, isTcs;
    RelativeLayout rvWeb;
    int statusInt = 0;
    Dialog dialogP;
    ProgressDialog progressDialo;
    Button Positive, Negtive;
    TextView Status;
    TextView light;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * "0" is the self-delivery value; setSelection treats any id containing '0' that way.
     */
    String gateway_id = "0";
    boolean isRequestSent;
    private boolean Minimize = true;
    boolean isMultiplePickup = false;
    boolean isLep = false;
    boolean isTrx = false;//trax
    boolean isMov = false;//Movex
    boolean isSwyft = false;//swyft
    boolean isCall = false;
    boolean isBluex = false;
    boolean isMnp = false;
    String mnp;
    String callC;
    String lep;
    String trx;
    String movx;
    String swft;
    String bluex;
    ProgressDialog progressDialog;
    JSONObject jsonObject;
    String sOrderId;
    String id;
    String stCompanyAddres;
    String stCompnyPhone;
    String stCompanyName = "";
    String stOrigin = "";
    /**
     * Alternates on each self-delivery call so the ship dialog opens only on every other call.
     */
    boolean pClicked = false;

    private void updateStatusOnAWS(int status) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, " https://shopapp.example/api/orders/update_order_statuses", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                int rlength = response.length();
                // progressDialo is dismissed on both success and error, so it must exist before
                // this method is called.
                progressDialo.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                Toast.makeText(OrderDetail.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialo.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> volleyParams = new HashMap<>();
                // Read when Volley sends the request, so sOrderId must be set by then.
                volleyParams.put("order_no", sOrderId);
                volleyParams.put("status", String.valueOf(status));
                return volleyParams;
            }
        };
        mStringRequest.setShouldCache(false);
        // A new request queue is built on every call.
        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
        rQueue.add(mStringRequest);
    }

    public void setSelection(String id) {

        // Each flag is set by a substring test, so "1", "10" and "21" all enable it. These flags
        // are only ever set true here, never cleared. All seven strings must be non-null before
        // this runs.
        if (lep.contains("1")) {
            isLep = true;
        }
        if (mnp.contains("1")) {
            isMnp = true;
        }
        if (trx.contains("1")) {
            isTrx = true;
        }
        if (movx.contains("1")) {
            isMov = true;
        }
        if (bluex.contains("1")) {
            isBluex = true;
        }
        if (swft.contains("1")) {
            isSwyft = true;
        }
        if (callC.contains("1")) {
            isCall = true;
        }
        if (mnp.contains("1")) {
            isMnp = true;
        }

        Dashboard.getPREF_BankInfoExists(this);

        // Any id containing a '0' digit, such as "0" or "10", takes the self-delivery branch. None
        // of the courier ids handled below contain one.
        if (!id.contains("0")) {
            askedForShipmentViaDukaan = false;
            // gateway_id is overwritten for every id without a '0', even one that has no branch
            // below and shows nothing.
            gateway_id = id;
            if (gateway_id.equals("3")) {
                if (isLep) {
                    showBottomSheet();
                } else {
                    if (isMultiplePickup == false) {
                        showBottomSheet();
                    } else {
                        showBottomSheet();
                    }

                }
            } else if (gateway_id.equals("5")) {
                //trax
                if (isTrx) {
                    showBottomSheet();
                } else {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(getResources().getString(R.string.please_wait));
                    progressDialog.setMessage(getResources().getString(R.string.loading));

                    if (isMultiplePickup == false) {
                        showBottomSheet();
                    }else{
                        showBottomSheet();
                    }
                }
            } else if (gateway_id.equals("7")) {
                //movex
                if (isMov) {
                    showBottomSheet();
                } else {
                    // With multiple pickup on and Movex not yet enabled, nothing happens.
                    if (isMultiplePickup == false) {
                        applyForMovex();
                    }
                }
            } else if (gateway_id.equals("9")) {
                //swyft
                if (isSwyft) {
                    showBottomSheet();
                } else {
                    showBottomSheet();
                }
            } else if (gateway_id.equals("13")) {
                //bluex
                if (isBluex) {
                    showBottomSheet();
                } else {
                    showBottomSheet();
                }
            } else if (gateway_id.equals("15")) {
                showBottomSheet();
            } else if (gateway_id.equals("17")) {
                showBottomSheet();
            } else if (gateway_id.equals("19")) {
                showBottomSheet();
            } else if (gateway_id.equals("23")) {
                showBottomSheet();
            }
        } else {
            // Self delivery: ask once, a second call only resets the flag
            if (pClicked == false) {
                pClicked = true;
                // pClicked is not reset when the dialog closes. After a close, the next call only
                // flips the flag and the call after that shows the dialog again.
                dialogP = new Dialog(this);
                dialogP.setContentView(R.layout.ship_order);
                dialogP.setCancelable(true);
                Button OK = (Button) dialogP.findViewById(R.id.close);
                Button Deleiver = (Button) dialogP.findViewById(R.id.delete);

                OK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogP.dismiss();
                        askedForShipmentViaDukaan = false;
                    }
                });
                Deleiver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the order to status 3, labelled "In Transit", and passes it to
                        // setData. The close button leaves the status unchanged.
                        statusInt = 3;
                        Status.setText("In Transit");
                        Positive.setText(R.string.delivered);
                        Negtive.setText(R.string.notDeliverd);
                        light.setBackground(getResources().getDrawable(R.drawable.green));
                        setData(statusInt);
                        dialogP.dismiss();
                    }
                });

                if (!dialogP.isShowing())
                    dialogP.show();
            }else{
                pClicked = false;
            }
        }
    }

    private void applyForSwyft() {

        createShipperGeneric("9");
    }

    private void applyForBluex() {

        createShipperGeneric("13");
    }

    /**
     * Records a newly created shipper for the courier chosen by statusId. It sets the in-memory
     * flag, a preference, and two fields on the Business document.
     */
    public void updateStatus(String shipperId, int statusId) {
        // The bottom sheet is shown first, whatever the status code, before the Firestore write
        // starts.
        showBottomSheet();

        // The flags below are set at once and stay true even if the Firestore update fails, since
        // the failure listeners do nothing.
        if (statusId == 0) {
            isRequestSent = true;
            isLep = true;
            Dashboard.setPREF_logistics_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("courier_status", "1");
            docData.put("shipper_id", shipperId);
            // Firestore update() fails when the document does not exist, so
            // Business/<stCompnyPhone> must already be there. A null stCompnyPhone makes the path
            // end in "null".
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
        } else if (statusId == 1) {
            isRequestSent = true;
            isTrx = true;
            Dashboard.setPREF_trax_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("trax_status", "1");
            docData.put("trax_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isTrx = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        } else if (statusId == 3) {
            isRequestSent = true;
            isSwyft = true;
            Dashboard.setPREF_trax_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("swyft_status", "1");
            docData.put("swyft_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isSwyft = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        }else if(statusId == 7){
            isRequestSent = true;
            isTcs = true;
            Dashboard.setPREF_trax_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("tcs_status", "1");
            docData.put("tcs_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isTcs = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        } else if (statusId == 4) {
            isRequestSent = true;
            isBluex = true;
            Dashboard.setPREF_Bluex_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("bluex_status", "1");
            docData.put("bluex_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isBluex = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        } else if (statusId == 6) {
            isRequestSent = true;
            isMnp = true;
            Dashboard.setPREF_Mnp_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("mnp_status", "1");
            docData.put("mnp_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isMnp = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        } else {
            // Reached for code 5 and any code without a branch above. Unlike the other branches,
            // it does not set isRequestSent.
            Dashboard.setPREF_movex_status(this, "1");

            Map<String, Object> docData = new HashMap<>();
            docData.put("movex_status", "1");
            docData.put("movex_shipper_id", shipperId);
            db.document("Business" + "/" + stCompnyPhone).update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    isMov = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    private void applyForLeopard() {
        createShipperGeneric("3");
    }

    private void applyForTrax() {

        String strCity = Dashboard.getPREF_City(this);
        createShipperGeneric("5");
    }

    private void applyForMovex() {
        createShipperGeneric("7");
    }

    public String current_date_timeP() {
        // Locale.US keeps English month abbreviations and the AM/PM marker regardless of the
        // device language. "hh" is a 12-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.US);
        return sdf.format(new Date());
    }

    private void getAllData() {
        final String stContactNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        // permitAll replaces the calling thread's policy from here on, not just for this request.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, " https://shopapp.example/api/outlet/info", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The same whole-body substring test as in createShipperGeneric.
                    if (response.contains("200")) {
                        JSONObject jsonObject_data = new JSONObject(response);
                        JSONObject data = jsonObject_data.getJSONObject("data");
                        String account_number = data.getString("account_number");
                        String bank_name = data.getString("bank_name");
                        String account_title = data.getString("account_title");
                        String strIban = data.getString("iban_number");
                        // Bank details are stored only when an account number or an IBAN is
                        // present; otherwise earlier stored values are left as they are. A missing
                        // key throws, is caught below, and nothing is stored.
                        if ((account_number != null && account_number.length() > 0)
                                || (strIban != null && strIban.length() > 0)) {
                            Dashboard.setPREF_BankInfoExists(OrderDetail.this, "true");
                            Dashboard.setPREF_ACCOUNTNUMBER(OrderDetail.this, account_number);
                            Dashboard.setPREF_ACCOUNTTITTLE(OrderDetail.this, account_title);
                            Dashboard.setPREF_BankName(OrderDetail.this, bank_name);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Network errors are ignored here, so the stored bank details stay unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> volleyParams = new HashMap<>();
                volleyParams.put("phone", stContactNumber);
                return volleyParams;
            }
        };
        mStringRequest.setShouldCache(false);
        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
        rQueue.add(mStringRequest);
    }

    private void showWebView(String webPageUrl) {
        rvWeb.setVisibility(View.VISIBLE);

        webView.loadUrl(webPageUrl);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every page that finishes loading in the WebView is reopened in an external
                // browser, and Minimize is cleared each time.
                Minimize = false;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });

    }

    private void createShipperGeneric(String proxId) {
        String strCity = Dashboard.getPREF_City(this);
        // A blank or missing origin falls back to the city stored in preferences. This runs before
        // the request is built, so getParams sends the fallback.
        if (stOrigin == null || stOrigin.trim().length() == 0) {
            stOrigin = strCity;
        }

        // When offline, no request is sent and only a toast appears.
        if (isOnline()) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            String finalProxId = proxId;
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, " https://shopapp.example/api/courier/create_shipper", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // A substring test on the whole body, not a parsed status code: any reply
                    // containing "200" anywhere takes this branch, ahead of the 404 and 500 checks
                    // below.
                    if (response.contains("200")) {
                        logFirebaseEvent("Shipper Created " + "Mobile", stCompnyPhone);

                        try {
                            JSONObject jsonObject_shipperID = new JSONObject(response);
                            // "status" is also matched as a substring, so a value such as "10"
                            // counts as success too.
                            if (jsonObject_shipperID.getString("status").contains("1")) {
                                JSONObject getShiperID = jsonObject_shipperID.getJSONObject("data");
                                String stShipperId = getShiperID.getString("shipper_id");

                                // Gateway ids map to updateStatus codes as 3→0, 5→1, 7→5, 9→3,
                                // 13→4, 15→6 and 17→7. Code 5 has no branch of its own there and
                                // lands in the movex else-branch. Ids 19 and 23 match nothing
                                // here, so a shipper created for them changes no state.
                                if (finalProxId != null) {
                                    if (finalProxId.equals("3")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 0);
                                    } else if (finalProxId.equals("5")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 1);
                                    } else if (finalProxId.equals("7")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 5);
                                    } else if (finalProxId.equals("9")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 3);
                                    } else if (finalProxId.equals("13")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 4);
                                    } else if (finalProxId.equals("15")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 6);
                                    } else if (finalProxId.equals("17")) {
                                        gateway_id = finalProxId;
                                        updateStatus(stShipperId, 7);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.contains("404") && response.contains("MNP")) {
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response);
                            if (jsonObject1.has("error")) {
                                try {
                                    String strError = jsonObject1.getString("error");

                                    // The sheet is given gateway_id, the gateway last chosen in
                                    // setSelection or set by an earlier success, not proxId. It is
                                    // skipped once the fragment manager is destroyed.
                                    if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
                                        Noservice_bottomsheet bottomSheet = new Noservice_bottomsheet(OrderDetail.this, gateway_id, 1);
                                        bottomSheet.setCancelable(false);
                                        bottomSheet.show(getSupportFragmentManager(), "noservice_bottomsheet");
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.contains("500") && response.toLowerCase().contains("address")) {
                        Toast.makeText(OrderDetail.this, "Please update your address and try again later", Toast.LENGTH_LONG).show();
                    } else {
                        // Any other reply is parsed only for an "error" key, and that value is not
                        // shown to the user.
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response);
                            if (jsonObject1.has("error")) {
                                try {
                                    String strError = jsonObject1.getString("error");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {

                        Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        logFirebaseEvent("Shipper Creation Server Error", stCompnyPhone);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it sends the request, so the field values at
                    // that moment are posted, not those at construction.
                    Map<String, String> volleyParams = new HashMap<>();
                    volleyParams.put("phone", stCompnyPhone);
                    volleyParams.put("business_name", stCompanyName);
                    volleyParams.put("address", stCompanyAddres);
                    volleyParams.put("city_name", stOrigin);
                    volleyParams.put("gateway_id", proxId);

                    return volleyParams;
                }
            };
            mStringRequest.setShouldCache(false);
            RequestQueue rQueue = Volley.newRequestQueue(this);
            rQueue.add(mStringRequest);
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

}

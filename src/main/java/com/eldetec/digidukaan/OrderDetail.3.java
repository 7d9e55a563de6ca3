package com.eldetec.digidukaan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.newDropOffAddapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.OrderTracking;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.LogisticBottomSheetNew;
import com.eldetec.digidukaan.LogistictsManagement.newOrderTracking;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.OrderDetailMainResponse;
import com.eldetec.digidukaan.Repository.Models.OrderDetailProducts;
import com.eldetec.digidukaan.Repository.Models.TrackingData;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * One order: customer and item lists, payment and courier settlement rows, status actions, and
 * label and loadsheet downloads.
 */
public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {
    /**
     * stWeight is static, so it outlives this screen and holds the weight of the last order
     * loaded.
     */
    public static String stWeight = "";
    String pdf_link, trackingNumber = "", barcode_img = "";
    ImageButton hideDropRv;
    Button Positive, Negtive;
    RelativeLayout trackingRv;
    LogisticBottomSheetNew bottomSheet;
    TextView name, number, address, payment, ItemTotal, DeliveryCharges, Extra, Status, Time, paymentlink, GrandTotal, pincode, OrderId, light, ExtraCName;

    ImageButton back1, more;
    WebView webView;
    Button btnCon;
    ProgressDialog progressDialog3;
    RecyclerView rcv, rcvDrop;
    newDropOffAddapter dropOffListAdapter;
    boolean isOrderReturnedBack;
    String bluex, trx, movx, swft, mnp, callC;
    ProgressBar loadingBar;
    TextView tvSettledCheque, tvReturnedCheq;
    TextView tvReserveCheque, nextArrowImg, tvUpPercentage, tvUpFront, tvReservePercentage, tvReserve, tvRefNumber;
    TextView tvCodPriceMerchant, tvDeliveryChargesMerchant, tvOtherChargesMerchant, tvChequePayableMerchant, tvPaidMerchant, tvPaymentCheque;
    ProgressDialog progressDialo, progressdialog;
    RelativeLayout pbRv, rvMnp;
    RelativeLayout rvRef;
    RelativeLayout rvPaymentCheque, rvReserveCheque, rvSettledCheque, rvReturnedCheque;
    String lep, ShippedAt;
    TextView advance, discount;
    TextView tvDate, tvPCN, tvRCN;
    TextView reqOc;
    ImageButton copy;
    ImageView copyN;
    ImageButton ocInfo;
    String pod;
    ImageView imvReturn;
    RelativeLayout proofOfReturn;
    ImageButton whatsApp, whatsappRes, call, callRes;
    TextView tvDetails, extraAmount, statusTxt;
    RelativeLayout detailsRv, rvDropRv, bottomRv, rvPL;
    RelativeLayout resRv, courierTags, rvTcs, rvBluex, rvSwyft, rvTrax, rvMovex, paymentRv, rvDaewoo, rvWeb, rvLep, topRv, statusRv, nextToTrack;
    TextView resDetail, resellerCommision, nameRes, numberRes, addressRes, expiryDate, generatedAt, tvTrack, paymentTrx, paymentLinkStatus, tr, tvOcStatus;
    RelativeLayout download, shipmentDownload;
    View v;
    ScrollView srv;
    EditText searchEd;
    Button btnDeliverWithDigi, btnDown;
    String sStatus, id, stDestination = "", stOrigin = "", sPhone, loadsheet, loadSheetId;
    String ExtraChargesName, ExtraChargesPercentage, sOrderId;
    ArrayList<String> hasVariantList = new ArrayList<>();
    ProgressDialog progressDialog;
    String UserPhone, paidMerchant, placedAt, stReceiver_name = "", stReceiverCity = "",
            stCompanyName = "", stCompanyAddres, stCompnyPhone, stReceiver_phone = "", AcceptedAt,
            DeliveredAt, CancelledAt, deliveryChargesMerchant, otherChargesMerchant, chequePayableMerchant, settlementIdMerchant, reverseIdMerchant, newOrigin;
    String API_KEY, orderedOrigin, latestStatusByTracking, API_PASSWORD, updatedStatusOnFireStore, response;
    boolean isLocationRvOpens, isOrderCompleted, isPaidOnline, hasVariants = false, isResellerNumberClicked = false;
    Integer minCodAmount;


    /**
     * Views are bound and listeners wired first; listeners read view fields only when clicked. The
     * detail request goes out last, and onResponse fills the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_order_detail);
        Intent intent = getIntent();
        hideDropRv = findViewById(R.id.hideDropRv);
        tvOcStatus = findViewById(R.id.tvOcStatus);
        rcvDrop = findViewById(R.id.rcvDrop);
        btnCon = findViewById(R.id.btnCon);
        copyN = findViewById(R.id.copyN);
        rvDaewoo = findViewById(R.id.rvDaewoo);
        tvPCN = findViewById(R.id.tvPCN);
        rvWeb = findViewById(R.id.rvWeb);
        resDetail = findViewById(R.id.resDetail);
        expiryDate = findViewById(R.id.expiryDate);
        generatedAt = findViewById(R.id.generatedAt);
        paymentlink = findViewById(R.id.paymentlink);
        rvPL = findViewById(R.id.rvPL);
        rvPL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("link", paymentlink.getText().toString());
                clipboardManager.setPrimaryClip(clip);
            }
        });

        paymentLinkStatus = findViewById(R.id.paymentLinkStatus);
        advance = findViewById(R.id.advance);
        discount = findViewById(R.id.discount);

        reqOc = findViewById(R.id.reqOc);
        reqOc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only retry sends the confirmation request for this order id; close does nothing.
                new GenericBottomSheet(OrderDetail.this, "Order Confirmation", "Customer will receive automated confirmation whatsapp message, You will be charged Rs.10 per message.", "Send", "Close", true, new WrongOtpCallBacks() {
                    @Override
                    public void retry(int pos) {
                        requestConfirmation(id);
                    }

                    @Override
                    public void close(int pos) {

                    }
                }).show(getSupportFragmentManager(), "genericBottomSheet");
            }
        });

        imvReturn = findViewById(R.id.imvReturn);
        proofOfReturn = findViewById(R.id.proofOfReturn);

        ocInfo = findViewById(R.id.ocInfo);
        ocInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(OrderDetail.this);
                dialog.setContentView(R.layout.order_confirmation_dialog);
                ImageButton close = dialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });
        resellerCommision = findViewById(R.id.resCom);
        nameRes = findViewById(R.id.nameRes);
        numberRes = findViewById(R.id.numberRes);
        addressRes = findViewById(R.id.addressRes);
        whatsappRes = findViewById(R.id.whatsAppRes);
        callRes = findViewById(R.id.callRes);
        imvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The large view opens only after a POD link has been loaded.
                if (pod != null && pod.length() > 0) {
                    showImageLarge(pod);
                }
            }
        });

        rvPaymentCheque = findViewById(R.id.pcnRv);
        rvReserveCheque = findViewById(R.id.reservePaymentCheque);
        rvSettledCheque = findViewById(R.id.rcnRv);
        rvReturnedCheque = findViewById(R.id.racRv);

        resRv = findViewById(R.id.resRv);
        tvPaymentCheque = findViewById(R.id.tvSettlementIdMerchant);
        tvReserveCheque = findViewById(R.id.tvRservePaymentCheque);
        tvSettledCheque = findViewById(R.id.tvSettledCheq);
        tvReturnedCheq = findViewById(R.id.returnCheque);

        paymentTrx = findViewById(R.id.paymentTrx);
        btnDown = findViewById(R.id.btnDown);
        tvRefNumber = findViewById(R.id.tvRefNumber);
        rvRef = findViewById(R.id.rvExternal);
        webView = findViewById(R.id.webview);

        nextToTrack = findViewById(R.id.nextToTrack);
        more = findViewById(R.id.more);


        tvUpFront = findViewById(R.id.tvUpront);
        tvUpPercentage = findViewById(R.id.tvUpPercent);

        rvMnp = findViewById(R.id.rvMnp);

        tvReservePercentage = findViewById(R.id.tvReservePercent);
        tvReserve = findViewById(R.id.tvReserve);

        nextToTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trackingRv is looked up further down in onCreate. The field is read when the
                // click happens, not when this listener is set, so the later lookup is in time.
                // The tap goes to trackingRv, which passes it on to statusRv.
                trackingRv.performClick();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(OrderDetail.this, more);
                popupMenu.inflate(R.menu.order_tracking_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int itemId = menuItem.getItemId();
                        if (itemId == R.id.cancel) {
                            // Cancelling is offered only while isActionEnababled is true. Orders
                            // with source "2" set it false.
                            if (isActionEnababled) {
                                Dialog dialog = new Dialog(OrderDetail.this);
                                dialog.setContentView(R.layout.cancel_order);
                                dialog.setCancelable(true);
                                Button close = dialog.findViewById(R.id.close);
                                Button delete = dialog.findViewById(R.id.delete);

                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        callCancelOrderAPI();
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                Toast.makeText(OrderDetail.this, "Only seller can cancel this order", Toast.LENGTH_LONG).show();
                            }

                            return true;

                        } else if (itemId == R.id.loadsheet) {
                            //Loadsheet loading
                            if (loadsheet != null && loadsheet.length() > 0) {
                                String url = loadsheet;
                                // Loadsheet links containing "bluex", "benefitx" or ".html" open
                                // with ACTION_VIEW. Other http/https links try a PDF viewer first
                                // and fall back to a plain view when none is installed. Any other
                                // non-empty value goes to downloadLoadSheet.
                                if (url.contains("bluex") || url.contains("benefitx") || url.contains(".html")) {
                                    try {
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        Minimize = false;
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                                    Uri uri = Uri.parse(url);
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(uri, "application/pdf");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        Minimize = false;
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        Minimize = false;
                                        startActivity(intent);
                                    }

                                } else if (url.length() > 0) {

                                    progressDialog3 = new ProgressDialog(OrderDetail.this);
                                    progressDialog3.setTitle(getResources().getString(R.string.loading));
                                    progressDialog3.setMessage(getResources().getString(R.string.please_wait));
                                    progressDialog3.setCancelable(false);
                                    progressDialog3.show();
                                    final Handler handler = new Handler();
                                    // downloadLoadSheet runs 2000 ms (2 s) after the
                                    // non-cancelable dialog appears. This code dismisses the
                                    // dialog only when that call throws.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                downloadLoadSheet(url);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                progressDialog3.dismiss();
                                            }
                                        }
                                    }, 2000);
                                } else {
                                    Toast.makeText(OrderDetail.this, "No loadsheet found", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(OrderDetail.this, "No loadsheet found", Toast.LENGTH_LONG).show();
                            }
                            return true;
                        } else if (itemId == R.id.deliveryCharges) {
                            // The delivery charges item is consumed without any action.
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
        tvRCN = findViewById(R.id.tvRCN);
        courierTags = findViewById(R.id.courierTags);
        rvLep = findViewById(R.id.rvLep);
        tvDate = findViewById(R.id.tvDate);
        rvTrax = findViewById(R.id.rvTrax);
        rvMovex = findViewById(R.id.rvMovex);
        paymentRv = findViewById(R.id.PaymentRv);
        rvBluex = findViewById(R.id.rvBluex);
        rvSwyft = findViewById(R.id.rvSwyft);
        tvTrack = findViewById(R.id.tvTrack);

        rvTcs = findViewById(R.id.rvTcs);
        copy = findViewById(R.id.copy);
        tr = findViewById(R.id.tr);
        String merchantType = Dashboard.get_Pref_MerchantType(this);
        // Only the exact value "0" makes isSpecial false; null or any other value makes it true.
        if (merchantType != null && merchantType.equals("0")) {
            isSpecial = false;
        } else {
            isSpecial = true;
        }
        loadConfirmation();
        String physicallyVerified = Dashboard.get_Pref_Physically_verified(this);
        // Same rule as above: only "0" makes isPhysical false.
        if (physicallyVerified != null && physicallyVerified.equals("0")) {
            isPhysical = false;
        } else {
            isPhysical = true;
        }
        // Any preference text containing "true" sets isMultiplePickup.
        if (Dashboard.get_Pref_isMultipleAdded(this).contains("true")) {
            isMultiplePickup = true;
        } else {
            isMultiplePickup = false;
        }

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvTrack.getText().toString() != null && tvTrack.getText().toString().length() > 0) {
                    String tr = tvTrack.getText().toString();
                    // The "Tr#" prefix is removed before copying, so "Tr#12345" is copied as
                    // "12345".
                    if (tr.contains("Tr#")) {
                        tr = tr.replace("Tr#", "");
                    }
                    try {
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Tracking number", tr);
                        clipboardManager.setPrimaryClip(clip);
                        Toast.makeText(OrderDetail.this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Bank data is fetched only when the stored flag does not contain "true".
        if (!Dashboard.getPREF_BankInfoExists(this).contains("true")) {
            getAllData();
        }
        lep = Dashboard.getPREF_logistics_status(OrderDetail.this);
        bluex = Dashboard.getPREF_Bluex_status(OrderDetail.this);
        trx = Dashboard.getPREF_trax_status(OrderDetail.this);
        movx = Dashboard.getPREF_movex_status(OrderDetail.this);
        swft = Dashboard.getPREF_Swyft_status(OrderDetail.this);
        callC = Dashboard.getPREF_Call_status(OrderDetail.this);

        mnp = Dashboard.getPREF_Mnp_status(OrderDetail.this);

        tvCodPriceMerchant = findViewById(R.id.tvCodPriceMerchant);
        tvDeliveryChargesMerchant = findViewById(R.id.tvDeliveryChargesMerchant);
        tvOtherChargesMerchant = findViewById(R.id.tvOtherChargesMerchant);
        tvChequePayableMerchant = findViewById(R.id.tvChequePayableMerchant);
        tvPaidMerchant = findViewById(R.id.tvPaidMerchant);

        hideDropRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLocationRvOpens = false;
                askedForShipmentViaDukaan = false;
                rvDropRv.setVisibility(View.GONE);
            }
        });
        btnCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the list closes. A throwaway View is used when
                // nothing has focus, so there is always a view to take the window token from.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(OrderDetail.this);
                }
                inputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                rvDropRv.setVisibility(View.GONE);
                // newOrigin replaces stOrigin only when it is non-empty. bottomSheet is cleared
                // before showDialog() runs.
                if (newOrigin != null && newOrigin.length() > 0) {
                    stOrigin = newOrigin;
                }
                bottomSheet = null;
                showDialog();

            }
        });
        rvDropRv = findViewById(R.id.rvDropRv);

        searchEd = findViewById(R.id.searchBar);
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The filter runs only for non-empty text, so clearing the search box leaves the
                // last query applied. Nothing is filtered until dropOffListAdapter exists.
                if (charSequence.length() > 0) {
                    if (dropOffListAdapter != null) {
                        String search = searchEd.getText().toString().trim();
                        dropOffListAdapter.getFilter().filter(search);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The id extra drives the detail request and is passed to the tracking screens. A tracking
        // number extra is shown at once and replaced once the server sends one.
        id = intent.getStringExtra("id");
        if (intent.hasExtra("stTrackingNumber")) {
            trackingNumber = intent.getStringExtra("stTrackingNumber");
            tvTrack.setText(trackingNumber);
        }
        // showPaymentInfo changes only when the extra is present, and any value containing "true"
        // turns it on. A server tracking number later sets it to true either way.
        if (intent.hasExtra("showPayment")) {
            if (intent.getStringExtra("showPayment").contains("true")) {
                showPaymentInfo = true;
            } else {
                showPaymentInfo = false;
            }
        }

        UserPhone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
        rcv = findViewById(R.id.rcv);
        OrderId = findViewById(R.id.txOrderId);
        isResumed = false;
        tvDetails = findViewById(R.id.tvDetails);
        detailsRv = findViewById(R.id.reMarksRv);
        extraAmount = findViewById(R.id.extraAmount);
        statusTxt = findViewById(R.id.statusTxt);
        trackingRv = findViewById(R.id.tracking);
        loadingBar = findViewById(R.id.loadingBar);
        trackingRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // statusRv is assigned later in onCreate and is read only at click time.
                // nextToTrack, trackingRv and statusRv all end in the statusRv handler.
                statusRv.performClick();
            }
        });
        Extra = findViewById(R.id.extra);
        pbRv = findViewById(R.id.pbRv);
        API_KEY = Dashboard.getPREF_logistics_id(OrderDetail.this);
        API_PASSWORD = Dashboard.get_PREF_logistics_password(OrderDetail.this);
        // A blank or null key becomes "". The password is replaced only when null or empty, so
        // whitespace is kept.
        if (API_KEY == null || API_KEY.trim().length() == 0) {
            API_KEY = "";
        }
        if (API_PASSWORD == null || API_PASSWORD.length() == 0) {
            API_PASSWORD = "";
        }
        progressDialo = new ProgressDialog(OrderDetail.this);
        shipmentDownload = findViewById(R.id.shipmentDownload);
        download = findViewById(R.id.downloadShipment);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pdf_linkNew = pdf_link;
                // For gateway ids 13, 15 and 23, an empty label link is generated on the server
                // first. A non-empty link is opened directly with ACTION_VIEW.
                if (gateway_id.equals("13") || gateway_id.equals("15") || gateway_id.equals("23")) {
                    if (pdf_linkNew != null && pdf_linkNew.isEmpty()) {
                        // Create and display a progress dialog
                        ProgressDialog progressDialog = new ProgressDialog(OrderDetail.this);
                        progressDialog.setTitle(getString(R.string.loading));
                        progressDialog.setMessage(getString(R.string.pleasewait));
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // The request is a POST with every parameter in the query string, no
                        // headers and no body. The reply must be JSON with "code", plus "link"
                        // when code is 200.
                        String url = "https://shop-api.example/api/courier/generate_label?tracking_no=" + trackingNumber + "&phone=" + stCompnyPhone + "&gateway_id=" + gateway_id + "&source=Android";

                        // Create a Volley request to generate a label
                        StringRequest stringRequestLogin = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int code = jsonObject.getInt("code");

                                    if (code == 200) {
                                        try {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            // Retrieve the generated PDF link from the response
                                            pdf_link = jsonObject.getString("link");

                                            // Perform a click on the download button to initiate the download
                                            download.performClick();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Any code other than 200 shows a retry message, and
                                        // pdf_link stays empty.
                                        Toast.makeText(OrderDetail.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Each dismissal checks isShowing, so dismissing a second time
                                // after success does nothing.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                try {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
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

                        // Each tap that needs a label creates a new RequestQueue.
                        RequestQueue requestQueue = Volley.newRequestQueue(OrderDetail.this.getApplicationContext());
                        // 500000 ms is a 500-second timeout. With 0 retries the POST is sent once,
                        // and the 1f backoff multiplier has nothing to scale.
                        stringRequestLogin.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1f));
                        stringRequestLogin.setShouldCache(false);
                        requestQueue.add(stringRequestLogin);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(pdf_linkNew));
                            Minimize = false;
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // For other gateways, an http/https link containing "html" goes to the
                    // browser. Other http/https links try a PDF viewer and fall back to a plain
                    // view. An empty link is generated on the server. A null link, or a non-empty
                    // one without http/https, leads to no action.
                    if (pdf_linkNew != null) {
                        if (pdf_linkNew.startsWith("https://") || pdf_linkNew.startsWith("http://")) {
                            if (pdf_linkNew.contains("html")) {
                                Uri browserUri = Uri.parse(pdf_linkNew);
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, browserUri);
                                startActivity(intent1);
                            } else {
                                Uri uri = Uri.parse(pdf_linkNew);
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Minimize = false;
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(OrderDetail.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    Minimize = false;
                                    startActivity(intent);
                                }

                            }
                        } else if (pdf_linkNew.equals("")) {
                            ProgressDialog progressDialog = new ProgressDialog(OrderDetail.this);
                            progressDialog.setTitle(getString(R.string.loading));
                            progressDialog.setMessage(getString(R.string.pleasewait));
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            String url = " https://shop-api.example/api/courier/generate_label?tracking_no=" + trackingNumber + "&phone=" + stCompnyPhone + "&gateway_id=" + gateway_id + "&source=Android";

                            StringRequest stringRequestLogin = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        int code = jsonObject.getInt("code");

                                        // Unlike the branch above, a code other than 200 here
                                        // shows no message.
                                        if (code == 200) {
                                            try {
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                JSONObject jsonObject1 = jsonObject;

                                                pdf_link = jsonObject1.getString("link");
                                                // Same re-entry as in the branch above: the stored
                                                // link is opened by the http/https path on the next
                                                // pass.
                                                download.performClick();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                            }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    try {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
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
                            // Same policy as the branch above: one attempt with a 500-second
                            // timeout.
                            stringRequestLogin.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1f));
                            stringRequestLogin.setShouldCache(false);
                            requestQueue.add(stringRequestLogin);
                        }


                    }
                }

            }
        });

        nextArrowImg = findViewById(R.id.nextArrowImg);
        Time = findViewById(R.id.date);
        topRv = findViewById(R.id.top1);
        v = findViewById(R.id.v);
        statusRv = findViewById(R.id.top);
        statusRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the status needs a connection and a non-empty status text. An empty text
                // means the detail has not arrived yet, so the user is asked to wait. With a
                // tracking number the courier tracking screen opens; without one, the
                // OrderTracking timeline opens.
                if (isOnline()) {
                    String st = Status.getText().toString();
                    if (st != null && st.length() > 0) {
                        if (trackingNumber != null && trackingNumber.length() > 0) {

                            Intent intent = new Intent(OrderDetail.this, newOrderTracking.class);
                            intent.putExtra("tracking_no", trackingNumber);
                            intent.putExtra("origin", orderedOrigin);
                            intent.putExtra("destination", stDestination);
                            intent.putExtra("pdf_link", loadsheet);
                            intent.putExtra("gateway_id", gateway_id);
                            intent.putExtra("status", Status.getText().toString());
                            intent.putExtra("city", stReceiverCity);
                            intent.putExtra("id", id);
                            intent.putExtra("date", tvDate.getText().toString());
                            Minimize = false;
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(OrderDetail.this, OrderTracking.class);
                            intent.putExtra("id", id);
                            intent.putExtra("placedAt", placedAt);
                            intent.putExtra("DeliveredAt", DeliveredAt);
                            intent.putExtra("phone", sPhone);
                            intent.putExtra("AcceptedAt", AcceptedAt);
                            intent.putExtra("trackingId", trackingNumber);
                            intent.putExtra("sOrderID", sOrderId);
                            intent.putExtra("stWeight", stWeight);
                            intent.putExtra("CancelledAt", CancelledAt);
                            intent.putExtra("ShippedAt", ShippedAt);
                            intent.putExtra("status", statusInt);
                            // For orders not returned back, orderCompleted is always sent as
                            // "true" or "false". For returned orders it is sent only when the
                            // order is completed, so the extra can be absent.
                            if (!isOrderReturnedBack) {
                                if (!isOrderCompleted) {
                                    intent.putExtra("orderCompleted", "false");
                                } else {
                                    intent.putExtra("orderCompleted", "true");
                                }
                            } else {
                                if (isOrderCompleted) {
                                    intent.putExtra("orderCompleted", "true");
                                }
                            }
                            Minimize = false;
                            startActivity(intent);

                        }
                    } else {
                        Toast.makeText(OrderDetail.this, "Please wait", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(OrderDetail.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        Status = findViewById(R.id.status);
        ExtraCName = findViewById(R.id.exName);
        whatsApp = findViewById(R.id.whatsApp);
        ItemTotal = findViewById(R.id.itemTotal);
        DeliveryCharges = findViewById(R.id.delivery);
        GrandTotal = findViewById(R.id.GrandTotal);
        name = findViewById(R.id.name);
        back1 = findViewById(R.id.back1);
        btnDeliverWithDigi = findViewById(R.id.btnDeliverWithDigi);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back first closes the drop-off list when it is open, setting
                // askedForShipmentViaDukaan to true. hideDropRv closes the same list but sets it
                // to false. Only a back press with the list closed finishes the screen.
                if (isLocationRvOpens) {
                    rvDropRv.setVisibility(View.GONE);
                    isLocationRvOpens = false;
                    askedForShipmentViaDukaan = true;
                } else {
                    Minimize = false;
                    finish();
                }

            }
        });
        number = findViewById(R.id.number);
        address = findViewById(R.id.address);
        pincode = findViewById(R.id.pin);
        payment = findViewById(R.id.payment);
        Positive = findViewById(R.id.positive);
        Negtive = findViewById(R.id.negative);
        srv = findViewById(R.id.srv);
        bottomRv = findViewById(R.id.bottom);
        light = findViewById(R.id.light);


        topRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top bar behaves exactly like the back button.
                back1.performClick();
            }
        });

        call = findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + sPhone));
                Minimize = false;
                startActivity(callIntent);
            }
        });

        callRes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + resellerContact));
                Minimize = false;
                startActivity(callIntent);
            }
        });

        stCompanyAddres = Dashboard.getPREF_Address(OrderDetail.this);
        stCompnyPhone = NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this);
        stCompanyName = Dashboard.getPREF_NAME(OrderDetail.this);
        loadDeliveryCharges();
        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isResellerNumberClicked = false;
                // With both WhatsApp apps installed, the customer button offers a choice. With
                // only one installed, that app is used directly.
                boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
                boolean isBussinessInstalled = appInstalledOrNot("com.whatsapp.w4b");
                if (isWhatsappInstalled && isBussinessInstalled) {
                    showWhatsAppNewBottomSheet();
                } else if (isWhatsappInstalled) {
                    sendToWhatsApp("com.whatsapp");
                } else if (isBussinessInstalled) {
                    sendToWhatsApp("com.whatsapp.w4b");
                } else {
                    Toast.makeText(OrderDetail.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        whatsappRes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before any send path runs, in both WhatsApp handlers.
                isResellerNumberClicked = true;
                boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
                boolean isBussinessInstalled = appInstalledOrNot("com.whatsapp.w4b");
                // For the reseller button, consumer WhatsApp is used whenever it is installed. The
                // business app is used only when it is the only one.
                if (isWhatsappInstalled && isBussinessInstalled) {
                    sendToWhatsApp("com.whatsapp");
                } else if (isWhatsappInstalled) {
                    sendToWhatsApp("com.whatsapp");
                } else if (isBussinessInstalled) {
                    sendToWhatsApp("com.whatsapp.w4b");
                } else {
                    Toast.makeText(OrderDetail.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Negtive moves status 0 to 2 after the reject dialog. Statuses 1, 2, 3 and 13 move to 4
        // after the cancel dialog. Statuses 4, 5 and 6 only hide the controls. The status text
        // becomes "Cancelled" for every confirmed case except status 2.
        Negtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (statusInt == 0) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.reject_order);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Positive.setVisibility(View.GONE);
                            Negtive.setVisibility(View.GONE);
                            // Here view is the listener's own parameter, the dialog's delete
                            // button, not Negtive. This line hides that button, while the lines
                            // above hide Positive and Negtive.
                            view.setVisibility(View.GONE);
                            bottomRv.setVisibility(View.GONE);
                            Status.setText("Cancelled");
                            light.setBackground(getResources().getDrawable(R.drawable.red));
                            statusInt = 2;
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (statusInt == 1) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.cancel_order);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Positive.setVisibility(View.GONE);
                            Negtive.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            bottomRv.setVisibility(View.GONE);
                            light.setBackground(getResources().getDrawable(R.drawable.red));
                            Status.setText("Cancelled");
                            statusInt = 4;
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else if (statusInt == 2) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.cancel_order);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Positive.setVisibility(View.GONE);
                            Negtive.setVisibility(View.GONE);
                            bottomRv.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            light.setBackground(getResources().getDrawable(R.drawable.red));
                            statusInt = 4;
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else if (statusInt == 3 || statusInt == 13) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.cancel_order);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Status.setText("Cancelled");
                            Positive.setVisibility(View.GONE);
                            Negtive.setVisibility(View.GONE);
                            bottomRv.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            light.setBackground(getResources().getDrawable(R.drawable.red));
                            statusInt = 4;
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else if (statusInt == 4) {
                    Positive.setVisibility(View.GONE);
                    Negtive.setVisibility(View.GONE);
                    bottomRv.setVisibility(View.GONE);
                    light.setBackground(getResources().getDrawable(R.drawable.red));
                    // Here view is the Negtive button itself, the outer listener's parameter.
                    view.setVisibility(View.GONE);
                } else if (statusInt == 5) {
                    Positive.setVisibility(View.GONE);
                    Negtive.setVisibility(View.GONE);
                    bottomRv.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    light.setBackground(getResources().getDrawable(R.drawable.red));
                } else if (statusInt == 6) {
                    Positive.setVisibility(View.GONE);
                    Negtive.setVisibility(View.GONE);
                    bottomRv.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    light.setBackground(getResources().getDrawable(R.drawable.red));

                }
            }
        });
        // Positive moves status 0 to 1 after the accept dialog. Status 1 starts the shipment flow.
        // Statuses 3 and 13 move to 5 after the deliver dialog. Any other code is ignored.
        Positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (statusInt == 0) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.accept_order);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // statusInt is updated before setData(), so setData() receives the new
                            // code.
                            statusInt = 1;
                            Positive.setText(getString(R.string.shipped));
                            Negtive.setText(R.string.notShipped);
                            Status.setText(R.string.acc);
                            light.setBackground(getResources().getDrawable(R.drawable.green));
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (statusInt == 1) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.ship_order);
                    dialog.setCancelable(true);
                    Button btnClose = dialog.findViewById(R.id.close);
                    Button btnShip = dialog.findViewById(R.id.delete);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Closing the ship dialog resets askedForShipmentViaDukaan.
                            askedForShipmentViaDukaan = false;
                        }
                    });
                    btnShip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            statusInt = 3;
                            Status.setText("Shipped");
                            Positive.setText(R.string.delivered);
                            Negtive.setText(R.string.notDeliverd);
                            light.setBackground(getResources().getDrawable(R.drawable.green));
                            setData(statusInt);
                            dialog.dismiss();
                        }
                    });
                    try {
                        if (progressdialog != null && progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The first pass through here only sets isFirstClick. showDialog() runs from
                    // the following pass on.
                    if (isFirstClick) {
                        showDialog();
                    } else {
                        isFirstClick = true;
                    }
                } else if (statusInt == 3 || statusInt == 13) {
                    Dialog dialog = new Dialog(OrderDetail.this);
                    dialog.setContentView(R.layout.deliver_order);
                    dialog.setCancelable(true);
                    Button btnClose = dialog.findViewById(R.id.close);
                    Button btnDeliver = dialog.findViewById(R.id.delete);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    btnDeliver.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Status.setText("Delivered");
                            statusInt = 5;
                            setData(statusInt);
                            Positive.setVisibility(View.GONE);
                            Negtive.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            bottomRv.setVisibility(View.GONE);
                            light.setBackground(getResources().getDrawable(R.drawable.green));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }


            }
        });


        btnDeliverWithDigi.setVisibility(View.GONE);
        btnDeliverWithDigi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // This non-cancelable dialog is shown before the request goes out. It is dismissed by the
        // status-1 Positive path or after items are read.
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage(getString(R.string.load));
        progressdialog.setCancelable(false);
        progressdialog.show();

        // The detail call is asynchronous, and everything that depends on the order happens in
        // onResponse. The token comes from the "dokaanToken" preference, with "" when it is
        // missing.
        RetrofitClient.getClient()
                .create(ApiService.class)
                .getOrderDetail(SharedPreferenceClass.getValue("dokaanToken", ""), id, "0")
                .enqueue(new Callback<OrderDetailMainResponse>() {
                    @Override
                    public void onResponse(Call<OrderDetailMainResponse> call, Response<OrderDetailMainResponse> response) {
                        Log.i("API Response", "Response Code: " + response.code());
                        // Print response headers
                        Log.i("API Response", "Response Headers: " + response.headers().toString());

                        // A reply outside the 2xx range only toasts the HTTP code.
                        if (response.isSuccessful()) {
                            OrderDetailMainResponse result = response.body();


                            ApiResponse apiResponse = new ApiResponse<>(result);
                            OrderDetailMainResponse dispatchedItem = (OrderDetailMainResponse) apiResponse.getData();
                            // With no body, nothing on the screen is filled in.
                            if (apiResponse.getData() != null) {
                                try {
                                    String customerName = dispatchedItem.getData().getOrder_detail().getCustomerName();
                                    try {
                                        // The load sheet id is kept as text and falls back to "0"
                                        // if the conversion throws.
                                        if (dispatchedItem.getData().getOrder_detail().getLoadSheetId() != null) {
                                            try {
                                                loadSheetId = String.valueOf(dispatchedItem.getData().getOrder_detail().getLoadSheetId());
                                            } catch (Exception e) {
                                                loadSheetId = "0";
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only a non-null weight overwrites stWeight, so an order
                                    // without one keeps the previous value.
                                    if (dispatchedItem.getData().getOrder_detail().getWeight() != null) {
                                        stWeight = dispatchedItem.getData().getOrder_detail().getWeight();
                                    }
                                    String confirmationStatus = "";
                                    try {
                                        confirmationStatus = dispatchedItem.getData().getOrder_detail().getConfirmationStatus();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String orderConfirmationRequestDate = "";
                                    try {
                                        orderConfirmationRequestDate = dispatchedItem.getData().getOrder_detail().getOrderConfirmationRequestDate();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        readyForP = dispatchedItem.getData().getOrder_detail().getReadyForPayment();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // A confirmation request date longer than two characters means
                                    // confirmation was already requested, so the request button is
                                    // hidden. Status text containing "pending" keeps its default
                                    // colour. Otherwise "accepted" turns green and "rejected"
                                    // turns red, matched case-insensitively.
                                    if (orderConfirmationRequestDate != null && orderConfirmationRequestDate.length() > 2) {
                                        reqOc.setVisibility(View.GONE);
                                        if (confirmationStatus != null && confirmationStatus.length() > 0) {
                                            tvOcStatus.setText(confirmationStatus);
                                            if (!confirmationStatus.toLowerCase().contains("pending")) {
                                                if (confirmationStatus.toLowerCase().contains("accepted")) {
                                                    tvOcStatus.setTextColor(Color.parseColor("#008000"));
                                                } else if (confirmationStatus.toLowerCase().contains("rejected")) {
                                                    tvOcStatus.setTextColor(Color.parseColor("#b30000"));
                                                }
                                            }
                                        }
                                    }
                                    try {
                                        // gateway_id changes only when the server sends a
                                        // non-empty id. An empty or null value keeps whatever
                                        // gateway_id held before.
                                        String mGateWay = dispatchedItem.getData().getOrder_detail().getGatewayId();
                                        if (mGateWay != null && mGateWay.length() > 0) {
                                            gateway_id = mGateWay;
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (dispatchedItem.getData().getOrder_detail().getPieces() != null) {
                                        stPieces = dispatchedItem.getData().getOrder_detail().getPieces();
                                    }
                                    if (dispatchedItem.getData().getOrder_detail().getSpecialInstruction() != null) {
                                        stSpecial_instruction = dispatchedItem.getData().getOrder_detail().getSpecialInstruction();
                                    }
                                    // Instructions are trimmed first. Non-empty text shows the
                                    // remarks row, and a null field hides it. Text that is blank
                                    // after trimming leaves the row's visibility unchanged.
                                    if (dispatchedItem.getData().getOrder_detail().getInstructions() != null) {
                                        String Details = dispatchedItem.getData().getOrder_detail().getInstructions();
                                        if (Details != null) {
                                            Details = Details.trim();
                                        }
                                        if (Details != null && Details.length() > 0) {
                                            detailsRv.setVisibility(View.VISIBLE);
                                            tvDetails.setText(Details);
                                        }
                                    } else {
                                        detailsRv.setVisibility(View.GONE);
                                    }

                                    // A null reference leaves rvRef as it is. An empty one hides
                                    // it, and any other value is shown.
                                    if (dispatchedItem.getData().getOrder_detail().getExternalReferenceNo() != null) {
                                        String ref = dispatchedItem.getData().getOrder_detail().getExternalReferenceNo();
                                        if (ref != null && ref.length() > 0) {
                                            rvRef.setVisibility(View.VISIBLE);
                                            tvRefNumber.setText(ref);
                                        } else {
                                            rvRef.setVisibility(View.GONE);
                                        }
                                    }

                                    stReceiver_name = customerName;

                                    String customerAddress = dispatchedItem.getData().getOrder_detail().getCustomerAddress();
                                    stReceiver_address = customerAddress;
                                    String stCityName = dispatchedItem.getData().getOrder_detail().getCustomerCity();
                                    if (dispatchedItem.getData().getOrder_detail().getBarcodeImg() != null) {
                                        barcode_img = dispatchedItem.getData().getOrder_detail().getBarcodeImg();

                                    }
                                    // The label link starts out as the barcode image. When that is
                                    // empty, the download handler asks the server to generate a
                                    // label instead of opening a link.
                                    pdf_link = barcode_img;
                                    try {
                                        // The proof image is shown only for a POD value longer
                                        // than four characters. Shorter or null values hide the
                                        // row.
                                        if (dispatchedItem.getData().getOrder_detail().getPOD() != null && dispatchedItem.getData().getOrder_detail().getPOD().length() > 4) {
                                            pod = dispatchedItem.getData().getOrder_detail().getPOD();
                                            Glide.with(OrderDetail.this).load(pod).placeholder(R.drawable.load).into(imvReturn);
                                            proofOfReturn.setVisibility(View.VISIBLE);
                                        } else {
                                            proofOfReturn.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    stReceiverCity = stCityName;
                                    // AcceptedAt takes the same creation time as placedAt, and it
                                    // keeps the unformatted text.
                                    placedAt = dispatchedItem.getData().getOrder_detail().getCreatedAt();
                                    DeliveredAt = dispatchedItem.getData().getOrder_detail().getDeliveredAt();
                                    AcceptedAt = dispatchedItem.getData().getOrder_detail().getCreatedAt();
                                    stDestination = stCityName;

                                    sPhone = dispatchedItem.getData().getOrder_detail().getCustomerNumber();
                                    stReceiver_phone = sPhone;
                                    // The creation time is reformatted from "yyyy-MM-dd hh:mm:ss"
                                    // to "dd MMM, yyyy hh:mm aaa". placedAt keeps the formatted
                                    // text, and that text is what OrderTracking receives.
                                    placedAt=dateFormat("yyyy-MM-dd hh:mm:ss","dd MMM, yyyy hh:mm aaa",placedAt);
                                    tvDate.setText(placedAt);
                                    // A null status id becomes the text "null", which matches none
                                    // of the status branches below.
                                    sStatus = String.valueOf(dispatchedItem.getData().getOrder_detail().getStatusId());
                                    // Server status text is shown as it is and ends the spinner. A
                                    // tracking number below brings the spinner back until a
                                    // courier status arrives.
                                    if (dispatchedItem.getData().getOrder_detail().getStatus() != null) {
                                        updatedStatusOnFireStore = dispatchedItem.getData().getOrder_detail().getStatus();
                                        loadingBar.setVisibility(View.GONE);
                                        Status.setVisibility(View.VISIBLE);
                                        Status.setText(updatedStatusOnFireStore);
                                    }

                                    String discountValue = dispatchedItem.getData().getOrder_detail().getDiscount();
                                    String advanceValue = dispatchedItem.getData().getOrder_detail().getAdvacnePayment();
                                    // Discount and advance are written only when non-empty.
                                    // Otherwise the layout's own text stays.
                                    if (discountValue != null && discountValue.length() > 0) {
                                        discount.setText("Rs." + discountValue);
                                    }
                                    if (advanceValue != null && advanceValue.length() > 0) {
                                        advance.setText("Rs." + advanceValue);
                                    }

                                    // A non-empty tracking number switches the screen to courier
                                    // mode. The spinner replaces the status text until a courier
                                    // status comes in, and the manual action bar is hidden.
                                    // Tracking info is loaded, and the payment and settlement
                                    // block is filled from tracking_response.
                                    if (dispatchedItem.getData().getOrder_detail().getTrackingNumber().length() > 0) {
                                        loadingBar.setVisibility(View.VISIBLE);
                                        Status.setVisibility(View.GONE);
                                        try {
                                            trackingNumber = dispatchedItem.getData().getOrder_detail().getTrackingNumber();
                                        } catch (Exception e) {
                                            trackingNumber = "00";
                                        }
                                        stOrigin = "";
                                        bottomRv.setVisibility(View.GONE);
                                        loadTrackingInfo();
                                        showPaymentInfo = true;
                                        try {
                                            loadsheet = dispatchedItem.getData().getTracking_response().getPdfLink();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (showPaymentInfo) {
                                            paymentRv.setVisibility(View.VISIBLE);

                                            // If tracking_response or its delivery charges cannot
                                            // be read, the order's own delivery fee is used
                                            // instead. The value is parsed as a double and shown
                                            // with US grouping. 1250.5678 becomes "Rs.1,250.568",
                                            // since the number format keeps at most three
                                            // decimals.
                                            try {
                                                deliveryChargesMerchant = String.valueOf(dispatchedItem.getData().getTracking_response().getDeliveryCharges());
                                            } catch (Exception e) {
                                                deliveryChargesMerchant = String.valueOf(dispatchedItem.getData().getOrder_detail().getDeliveryFee());
                                            }
                                            dc = deliveryChargesMerchant;
                                            tvDeliveryChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(deliveryChargesMerchant)));
                                            isPaymentDataFound = true;
                                            if (dispatchedItem.getData().getTracking_response().getUpfrontPercentage() != null && dispatchedItem.getData().getTracking_response().getUpfrontPercentage().length() > 0) {

                                                try {
                                                    upfront_percentage = String.valueOf(dispatchedItem.getData().getTracking_response().getUpfrontPercentage());
                                                } catch (Exception ex) {
                                                    try {
                                                        upfront_percentage = String.valueOf(0);
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                    ex.printStackTrace();
                                                }
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getReservePercentage() != null && dispatchedItem.getData().getTracking_response().getReservePercentage().length() > 0) {

                                                try {
                                                    reserve_percentage = String.valueOf(dispatchedItem.getData().getTracking_response().getReservePercentage());
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getReserveAmount() != null && dispatchedItem.getData().getTracking_response().getReserveAmount().length() > 0) {
                                                try {
                                                    reserve_amount = String.valueOf(dispatchedItem.getData().getTracking_response().getReserveAmount());
                                                } catch (Exception er) {
                                                    try {
                                                        reserve_amount = String.valueOf(dispatchedItem.getData().getTracking_response().getReserveAmount());
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    er.printStackTrace();
                                                }
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getUpfrontPayment() != null && dispatchedItem.getData().getTracking_response().getUpfrontPayment().length() > 0) {
                                                try {
                                                    upfront_payment = String.valueOf(dispatchedItem.getData().getTracking_response().getUpfrontPayment());
                                                } catch (Exception ex) {
                                                    try {
                                                        upfront_payment = String.valueOf(dispatchedItem.getData().getTracking_response().getUpfrontPayment());
                                                    } catch (Exception e) {

                                                        e.printStackTrace();
                                                    }
                                                    ex.printStackTrace();
                                                }
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getReverseId() != null) {
                                                try {
                                                    reverse_id = dispatchedItem.getData().getTracking_response().getReverseId();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // A reverse_id of "0" is the only case in which the
                                            // reserve and upfront amounts are filled in. Otherwise
                                            // reserve reads "Rs.0" and "(%)", and the upfront
                                            // views keep their current text. Amounts use US
                                            // grouping, so "12500" becomes "Rs.12,500".
                                            if (reverse_id != null && reverse_id.equals("0")) {
                                                tvReserve.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(reserve_amount)));
                                                tvReservePercentage.setText("(" + reserve_percentage + "%)");
                                                tvUpFront.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(upfront_payment)));
                                                tvUpPercentage.setText("(" + upfront_percentage + "%)");
                                            } else {
                                                tvReserve.setText("Rs.0");
                                                tvReservePercentage.setText("(%)");
                                            }


                                            if (dispatchedItem.getData().getTracking_response().getOtherCharges() != null && dispatchedItem.getData().getTracking_response().getOtherCharges().length() > 0) {
                                                otherChargesMerchant = String.valueOf(dispatchedItem.getData().getTracking_response().getOtherCharges());
                                                oc = otherChargesMerchant;
                                                tvOtherChargesMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(otherChargesMerchant)));
                                                isPaymentDataFound = true;
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getTotalAmount() != null && dispatchedItem.getData().getTracking_response().getTotalAmount().length() > 0) {
                                                chequePayableMerchant = String.valueOf(dispatchedItem.getData().getTracking_response().getTotalAmount());
                                                tvChequePayableMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(chequePayableMerchant)));
                                                isPaymentDataFound = true;
                                            }
                                            if (dispatchedItem.getData().getTracking_response().getAmountPaid() != null && dispatchedItem.getData().getTracking_response().getAmountPaid().length() > 0) {
                                                paidMerchant = String.valueOf(dispatchedItem.getData().getTracking_response().getAmountPaid());
                                                tvPaidMerchant.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(paidMerchant)));
                                                isPaymentDataFound = true;
                                            }

                                            if (dispatchedItem.getData().getTracking_response().getSettlementId() != null) {
                                                settlementIdMerchant = dispatchedItem.getData().getTracking_response().getSettlementId();
                                            }

                                            // A reverse id that is non-empty, not "0" and does not
                                            // contain "null" counts as payment data. Otherwise
                                            // reverse_id is replaced by the reserve settlement id
                                            // whenever that is non-null.
                                            if (dispatchedItem.getData().getTracking_response().getReverseId() != null) {
                                                reverseIdMerchant = dispatchedItem.getData().getTracking_response().getReverseId();
                                                if (reverseIdMerchant != null && reverseIdMerchant.length() > 0 && !reverseIdMerchant.equals("0") && !reverseIdMerchant.contains("null")) {
                                                    isPaymentDataFound = true;
                                                } else {
                                                    String reverse_settlementid = dispatchedItem.getData().getTracking_response().getReserveSettlementId();
                                                    if (reverse_settlementid != null) {
                                                        try {
                                                            reverse_id = dispatchedItem.getData().getTracking_response().getReserveSettlementId();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }

                                            // Status id "4" skips this rewrite, leaving the
                                            // payable amount set above unchanged.
                                            if (dispatchedItem.getData().getTracking_response().getTotalAmount() != null) {
                                                try {
                                                    String amount = dispatchedItem.getData().getTracking_response().getTotalAmount();
                                                    String amountToShow = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount));

                                                    if (sStatus != null && !sStatus.toLowerCase().equals("4")) {
                                                        tvChequePayableMerchant.setText(amountToShow);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // An id of "0" hides the matching cheque row, and any
                                            // other non-null value is shown in it. The same rule
                                            // applies to the returned and reserve rows below.
                                            if (dispatchedItem.getData().getTracking_response().getReversePaymentSettledTransId() != null && !dispatchedItem.getData().getTracking_response().getReversePaymentSettledTransId().equals("0")) {
                                                tvSettledCheque.setText(dispatchedItem.getData().getTracking_response().getReversePaymentSettledTransId());
                                                rvSettledCheque.setVisibility(View.VISIBLE);
                                            } else {
                                                rvSettledCheque.setVisibility(View.GONE);
                                            }

                                            if (dispatchedItem.getData().getTracking_response().getReverseId() != null && !dispatchedItem.getData().getTracking_response().getReverseId().equals("0")) {
                                                tvReturnedCheq.setText(dispatchedItem.getData().getTracking_response().getReverseId());
                                                rvReturnedCheque.setVisibility(View.VISIBLE);
                                            } else {
                                                rvReturnedCheque.setVisibility(View.GONE);
                                            }

                                            if (dispatchedItem.getData().getTracking_response().getReserveSettlementId() != null && !dispatchedItem.getData().getTracking_response().getReserveSettlementId().equals("0")) {
                                                tvReserveCheque.setText(dispatchedItem.getData().getTracking_response().getReserveSettlementId());
                                                rvReserveCheque.setVisibility(View.VISIBLE);
                                            } else {
                                                rvReserveCheque.setVisibility(View.GONE);
                                            }
                                            // The payment cheque row also stays hidden for an
                                            // empty settlement id, not only for "0".
                                            if (dispatchedItem.getData().getTracking_response().getSettlementId() != null && !dispatchedItem.getData().getTracking_response().getSettlementId().equals("0") && !dispatchedItem.getData().getTracking_response().getSettlementId().equals("")) {
                                                tvPaymentCheque.setText(dispatchedItem.getData().getTracking_response().getSettlementId());
                                                rvPaymentCheque.setVisibility(View.VISIBLE);
                                            } else {
                                                rvPaymentCheque.setVisibility(View.GONE);
                                            }

                                        }

                                        // Entries are read in order, and each one with a status
                                        // overwrites latestStatusByTracking, so the last entry
                                        // with a status wins. Both "pickup request sent" (case and
                                        // surrounding spaces ignored) and any text containing
                                        // "Order information received" (case-sensitive) are
                                        // relabelled "Order is Booked".
                                        if (dispatchedItem.getData().getTracking_response().getTrackingData()!=null &&  dispatchedItem.getData().getTracking_response().getTrackingData().size() > 0) {
                                            for (int i = 0; i < dispatchedItem.getData().getTracking_response().getTrackingData().size(); i++) {
                                                try {
                                                    if (((TrackingData) dispatchedItem.getData().getTracking_response().getTrackingData().get(i)).getStatus() != null) {
                                                        latestStatusByTracking = ((TrackingData) dispatchedItem.getData().getTracking_response().getTrackingData().get(i)).getStatus();
                                                        loadingBar.setVisibility(View.GONE);
                                                        Status.setVisibility(View.VISIBLE);
                                                        if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                            latestStatusByTracking = "Order is Booked";
                                                        } else if (latestStatusByTracking.contains("Order information received")) {
                                                            latestStatusByTracking = "Order is Booked";
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    loadingBar.setVisibility(View.GONE);
                                                    Status.setVisibility(View.VISIBLE);
                                                    // If one entry throws, the status shows the
                                                    // see_tracking text and the message is toasted. The
                                                    // loop then continues with the next entry.
                                                    Status.setText(getResources().getString(R.string.see_tracking));
                                                    e.printStackTrace();
                                                    Toast.makeText(OrderDetail.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } else {
                                            // With no tracking entries, the courier status from
                                            // tracking_response is used, with the same
                                            // relabelling.
                                            try {
                                                latestStatusByTracking = dispatchedItem.getData().getTracking_response().getCourierStatus();
                                                if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                                    latestStatusByTracking = "Order is Booked";
                                                } else if (latestStatusByTracking.contains("Order information received")) {
                                                    latestStatusByTracking = "Order is Booked";
                                                }
                                                loadingBar.setVisibility(View.GONE);
                                                Status.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }

                                    // This local shadows the trackingNumber field and holds an
                                    // amount, not a tracking number. It takes the tracking
                                    // response price, or the order amount if reading the price
                                    // throws. It feeds stCollection_amount and the COD price row.
                                    String trackingNumber;
                                    try {
                                        trackingNumber = String.valueOf(dispatchedItem.getData().getTracking_response().getPrice());

                                    } catch (Exception e) {
                                        trackingNumber = String.valueOf(dispatchedItem.getData().getOrder_detail().getAmount());

                                        e.printStackTrace();
                                    }
                                    String orginalAmount = "0";
                                    try {
                                        orginalAmount = String.valueOf(dispatchedItem.getData().getOrder_detail().getAmount());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    stCollection_amount = trackingNumber;
                                    // The extra charge name and percentage appear only when both
                                    // are non-empty, and every other case hides both views. A
                                    // percentage of 12 is shown as "(12%)".
                                    if (dispatchedItem.getData().getOrder_detail().getExtraChargePercentage() != null && dispatchedItem.getData().getOrder_detail().getExtraChargePercentage().length() > 0) {
                                        ExtraChargesName = dispatchedItem.getData().getOrder_detail().getExtraChargeName();
                                        if (ExtraChargesName != null && ExtraChargesName.length() > 0) {
                                            ExtraChargesPercentage = String.valueOf(dispatchedItem.getData().getOrder_detail().getExtraChargePercentage());
                                            if (ExtraChargesPercentage != null && ExtraChargesPercentage.length() > 0) {
                                                Extra.setText("(" + ExtraChargesPercentage + "%)");
                                                ExtraCName.setText(ExtraChargesName);
                                            } else {
                                                Extra.setVisibility(View.GONE);
                                                ExtraCName.setVisibility(View.GONE);
                                            }
                                        } else {
                                            Extra.setVisibility(View.GONE);
                                            ExtraCName.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Extra.setVisibility(View.GONE);
                                        ExtraCName.setVisibility(View.GONE);
                                    }
                                    // A payment status containing "1" marks the order as paid
                                    // online and shows its transaction id.
                                    if (dispatchedItem.getData().getOrder_detail().getPaymentStatus().length() > 0) {
                                        if (dispatchedItem.getData().getOrder_detail().getPaymentStatus().contains("1")) {
                                            isPaidOnline = true;
                                            payment.setText(R.string.onlinePaid);
                                            try {
                                                paymentTrx.setText(dispatchedItem.getData().getOrder_detail().getTransactionId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    String custName = customerName;
                                    sOrderId = dispatchedItem.getData().getOrder_detail().getOrderId();

                                    List<OrderDetailProducts> orderDetails = dispatchedItem.getData().getOrder_detail().getItems();

                                    String DelliveryCharges = String.valueOf(dispatchedItem.getData().getOrder_detail().getDeliveryFee());
                                    DeliveryCharges.setText("Rs." + DelliveryCharges);


                                    // totalBill uses the tracking price (or its fallback) and goes
                                    // to the COD price row. totalAmount uses the plain order
                                    // amount and goes to GrandTotal. A price of 1250.5 is shown as
                                    // the rs string, then "1,250.5", then the emptyRs string.
                                    String totalBill = getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(trackingNumber)) + getResources().getString(R.string.emptyRs);
                                    String totalAmount = getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(orginalAmount)) + getResources().getString(R.string.emptyRs);
                                    GrandTotal.setText(totalAmount);
                                    tvCodPriceMerchant.setText(totalBill);
                                    name.setText(custName);
                                    // A shipped-via-us value of "true", in any case, hides the
                                    // bottom action bar.
                                    if (dispatchedItem.getData().getOrder_detail().getShippedViaUs().toLowerCase().equals("true")) {
                                        bottomRv.setVisibility(View.GONE);
                                    }
                                    address.setText(customerAddress + ", " + stCityName);
                                    // "+923001234567" is shown as "03001234567". A number without
                                    // "+92" is shown unchanged.
                                    if (sPhone.contains("+")) {
                                        number.setText(sPhone.replace("+92", "0"));

                                    } else {
                                        number.setText(sPhone.replace("+92", "0"));
                                    }

                                    // A status containing 0 is shown as Pending, but statusInt is
                                    // then overwritten with 1. The Positive and Negtive buttons
                                    // therefore run their status-1 (shipped / not shipped)
                                    // branches.
                                    if (sStatus.contains("0")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.pending);
                                        Status.setText("Pending");
                                        Positive.setText(getString(R.string.shipped));
                                        Negtive.setText(R.string.notShipped);
                                        statusInt = 1;
                                    } else if (sStatus.equals("1")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.pending);
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        Positive.setText(getString(R.string.shipped));
                                        Negtive.setText(R.string.notShipped);
                                        Status.setText("Pending");
                                        // For status 1 the load itself triggers the Positive
                                        // handler. That branch builds the ship dialog but does not
                                        // show it. It dismisses the loading dialog and calls
                                        // showDialog() only when isFirstClick is already true.
                                        // When isFirstClick starts out false, this automatic click
                                        // just sets it, and the next manual tap reaches
                                        // showDialog().
                                        Positive.performClick();

                                    } else if (sStatus.equals("2")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.red));
                                        sStatus = getResources().getString(R.string.dec);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Cancelled");
                                    } else if (sStatus.equals("3")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        sStatus = getResources().getString(R.string.shipped);
                                        v.setVisibility(View.GONE);
                                        Positive.setText(getString(R.string.delivered));
                                        Negtive.setText(getString(R.string.notDeliverd));
                                        Status.setText("Shipped");
                                    } else if (sStatus.equals("8")) {
                                        statusInt = Integer.parseInt(sStatus);
                                        light.setBackground(getResources().getDrawable(R.drawable.red));
                                        sStatus = getResources().getString(R.string.cancel);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Cancelled");
                                        Negtive.setVisibility(View.GONE);
                                    } else if (sStatus.equals("5")) {
                                        light.setBackground(getResources().getDrawable(R.drawable.green));
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.delivered);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Delivered");
                                    } else if (sStatus.equals("4")) {
                                        light.setBackground(getResources().getDrawable(R.drawable.red));
                                        statusInt = Integer.parseInt(sStatus);
                                        sStatus = getResources().getString(R.string.returned);
                                        v.setVisibility(View.GONE);
                                        Positive.setVisibility(View.GONE);
                                        Negtive.setVisibility(View.GONE);
                                        bottomRv.setVisibility(View.GONE);
                                        Status.setText("Returned");
                                    } else if (sStatus.equals("11")) {
                                        // Status 11 with a gateway id other than empty, "0" or "1"
                                        // is shown as courier-booked: the manual buttons go and
                                        // the shipment download row appears. The download button
                                        // is hidden once the status text contains delivered,
                                        // cancelled, return in process, refused by consignee or
                                        // returned.
                                        if (gateway_id != null && gateway_id.length() > 0 && !gateway_id.equals("0") && !gateway_id.equals("1")) {
                                            light.setBackground(getResources().getDrawable(R.drawable.green));
                                            v.setVisibility(View.GONE);
                                            Positive.setVisibility(View.GONE);
                                            Negtive.setVisibility(View.GONE);
                                            bottomRv.setVisibility(View.GONE);
                                            statusRv.setEnabled(true);
                                            statusRv.setClickable(true);
                                            shipmentDownload.setVisibility(View.VISIBLE);
                                            if (updatedStatusOnFireStore != null) {
                                                updatedStatusOnFireStore = updatedStatusOnFireStore.toLowerCase();
                                                if (updatedStatusOnFireStore.contains("delivered") || updatedStatusOnFireStore.contains("cancelled") || updatedStatusOnFireStore.contains("return in process") || updatedStatusOnFireStore.contains("refused by consignee") || updatedStatusOnFireStore.contains("returned")) {
                                                    download.setVisibility(View.GONE);
                                                } else {
                                                    download.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        } else {
                                            // Without such a gateway, status 11 keeps statusInt 11
                                            // but is displayed like Shipped, with delivered / not
                                            // delivered labels.
                                            statusInt = Integer.parseInt(sStatus);
                                            light.setBackground(getResources().getDrawable(R.drawable.green));
                                            sStatus = getResources().getString(R.string.shipped);
                                            v.setVisibility(View.GONE);
                                            Positive.setText(getString(R.string.delivered));
                                            Negtive.setText(getString(R.string.notDeliverd));
                                            Status.setText("Shipped");
                                        }

                                    }
                                    OrderId.setText(getResources().getString(R.string.orderid) + " " + sOrderId);


                                    if (orderDetails.size() > 0) {

                                        // These lists run in parallel. ids, Size, colors, count,
                                        // names, price and Urls each get exactly one entry per
                                        // item, in item order, so index j means the same item in
                                        // all of them. VariantIdList gets entries only for items
                                        // with a real variant, so its indexes do not line up with
                                        // the others.
                                        ids = new ArrayList<>();
                                        Size = new ArrayList<>();
                                        colors = new ArrayList<>();
                                        count = new ArrayList<>();
                                        names = new ArrayList<>();
                                        price = new ArrayList<>();
                                        VariantIdList = new ArrayList<>();

                                        Urls = new ArrayList<>();
                                        ids.clear();
                                        Size.clear();
                                        colors.clear();
                                        count.clear();
                                        names.clear();
                                        price.clear();
                                        VariantIdList.clear();
                                        Urls.clear();

                                        for (int j = 0; j < orderDetails.size(); j++) {

                                            ids.add(orderDetails.get(j).getProductId());
                                            Size.add(orderDetails.get(j).getSize());
                                            colors.add(orderDetails.get(j).getColor());
                                            try {
                                                // If reading the quantity throws, the item is
                                                // counted as "1" and stays aligned with the other
                                                // lists.
                                                count.add(orderDetails.get(j).getQuantity());
                                            } catch (Exception e) {
                                                count.add("1");
                                                e.printStackTrace();
                                            }
                                            names.add(orderDetails.get(j).getName());
                                            price.add(orderDetails.get(j).getPrice());
                                            if (orderDetails.get(j).getVariantId() != null && orderDetails.get(j).getVariantId().length() > 0) {
                                                String Varaint = orderDetails.get(j).getVariantId();
                                                // A variant id containing "digi_id" counts as having
                                                // no variant and is not added to VariantIdList.
                                                if (Varaint.contains("digi_id")) {
                                                    // hasVariantList is a field and is not cleared here.
                                                    // It gains one "true" or "false" per item on each
                                                    // load.
                                                    hasVariantList.add("false");
                                                } else {
                                                    hasVariantList.add("true");
                                                    hasVariants = true;
                                                    VariantIdList.add(Varaint);
                                                }
                                            } else {
                                                hasVariantList.add("false");
                                            }
                                            String url = orderDetails.get(j).getImage();

                                            if (url != null) {
                                                // Only the first image of a comma separated list is shown
                                                if (url.contains(",")) {
                                                    String parts[] = url.split(",");

                                                    // Brackets are stripped in both branches.
                                                    // "[a.jpg,b.jpg]" and "a.jpg,b.jpg" both give
                                                    // "a.jpg".
                                                    if (parts[0].contains("[")) {
                                                        url = parts[0].replace("[", "");
                                                        url = url.replace("]", "");

                                                    } else {
                                                        url = parts[0];
                                                        url = url.replace("[", "");
                                                        url = url.replace("]", "");
                                                    }
                                                    Urls.add(url);
                                                } else {
                                                    url = url.replace("[", "");
                                                    url = url.replace("]", "");
                                                    Urls.add(url);
                                                }
                                            } else {
                                                // A missing image still adds a single space, so Urls
                                                // stays aligned with the other item lists.
                                                Urls.add(" ");
                                            }

                                            // setAdapter() runs inside the loop, once after each
                                            // item is appended.
                                            setAdapter();
                                        }
                                    }

                                    if (ids.size() > 0) {

                                        // The loading dialog is dismissed here only when at least
                                        // one item was read. With an empty item list, this line
                                        // leaves it showing.
                                        progressdialog.dismiss();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                                try {
                                    String orderSource = dispatchedItem.getData().getOrder_detail().getOrderSource();
                                    if (orderSource != null) {
                                        // An order source containing "1" shows the reseller block
                                        // and enables seller actions. One containing "2" shows the
                                        // other store's details, disables actions and hides the
                                        // bottom bar. Anything else hides the block. "1" is tested
                                        // first, so a value containing both digits takes the
                                        // reseller branch.
                                        if (orderSource.contains("1")) {
                                            resRv.setVisibility(View.VISIBLE);
                                            isActionEnababled = true;
                                            nameRes.setText(dispatchedItem.getData().getOrder_detail().getResellerName());
                                            addressRes.setText(dispatchedItem.getData().getOrder_detail().getResellerAddress());
                                            resellerContact = dispatchedItem.getData().getOrder_detail().getResellerPhone();
                                            String contactToShow = resellerContact;
                                            // "923001234567" is shown as "03001234567".
                                            // resellerContact keeps the raw value, which is what
                                            // the reseller call button dials.
                                            if (contactToShow.startsWith("92")) {
                                                String newSt = contactToShow.substring(2);
                                                contactToShow = "0" + newSt;
                                            }
                                            numberRes.setText(contactToShow);
                                            String resellerCommissionValue = dispatchedItem.getData().getOrder_detail().getResellerCommission();
                                            if (resellerCommissionValue != null && resellerCommissionValue.length() > 0) {
                                                try {
                                                    // If the commission does not parse, its raw text is
                                                    // shown after "Rs.".
                                                    resellerCommissionValue = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(resellerCommissionValue));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                resellerCommision.setText("Rs." + resellerCommissionValue);
                                            } else {
                                                resellerCommision.setText("Rs.0");
                                            }

                                        } else if (orderSource.contains("2")) {
                                            resDetail.setText(getResources().getString(R.string.seller_details));
                                            isActionEnababled = false;
                                            resRv.setVisibility(View.VISIBLE);
                                            bottomRv.setVisibility(View.GONE);
                                            nameRes.setText(dispatchedItem.getData().getOrder_detail().getOtherStoreBusinessName());
                                            addressRes.setText(dispatchedItem.getData().getOrder_detail().getOtherStoreAddress());
                                            resellerContact = dispatchedItem.getData().getOrder_detail().getOtherStorePhone();
                                            String contactToShow = resellerContact;
                                            // Same display rule as for resellerContact above: a
                                            // leading "92" is replaced by "0" for display only.
                                            if (contactToShow.startsWith("92")) {
                                                String newSt = contactToShow.substring(2);
                                                contactToShow = "0" + newSt;
                                            }
                                            numberRes.setText(contactToShow);
                                            String resellerCommissionValue = dispatchedItem.getData().getOrder_detail().getResellerCommission();

                                            if (resellerCommissionValue != null && resellerCommissionValue.length() > 0) {
                                                try {
                                                    resellerCommissionValue = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(resellerCommissionValue));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                resellerCommision.setText("Rs." + resellerCommissionValue);
                                            } else {
                                                resellerCommision.setText("Rs.0");
                                            }
                                        } else {
                                            resRv.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        } else {
                            Toast.makeText(OrderDetail.this, String.valueOf(response.code()), Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void onFailure(Call<OrderDetailMainResponse> call, Throwable t) {
                        // Every failure shows the generic error first. Only HTTP errors log their
                        // code and body, I/O errors log nothing, and anything else logs its
                        // message.
                        showError(OrderDetail.this, "");
                        if (t instanceof IOException) {
                            // I/O errors are not logged
                        } else if (t instanceof HttpException) {
                            // Handle HTTP error
                            HttpException httpException = (HttpException) t;
                            int responseCode = httpException.code();
                            String errorBody = null;
                            try {
                                errorBody = httpException.response().errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.e("Response Code", String.valueOf(responseCode));
                            Log.e("Error Response Body", errorBody);

                        } else {
                            // Handle other exceptions
                            Log.e("Unknown Error", t.getMessage());
                        }


                    }
                });

        minCodAmount = 0;

        // At this point trackingNumber holds only the intent extra, because the server reply is
        // still pending. A tracking number that first arrives from the server is not written to
        // nextArrowImg here.
        if (trackingNumber != null && trackingNumber.length() > 0) {

            nextArrowImg.setText(trackingNumber);
        }
        // This runs right after enqueue(), before the order response arrives. It therefore sees
        // isActionEnababled as it stood before this order loaded. The reseller branch that sets it
        // to true runs later, inside onResponse.
        if (!isActionEnababled) {
            bottomRv.setVisibility(View.GONE);
        }


    }

}

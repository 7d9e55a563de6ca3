/*
 * Shows a terms page in a web view and, once the merchant ticks the consent box, asks the server
 * to activate the payment gateway for this user. The page address comes from the stored "tcUrl"
 * preference. The consent panel stays hidden until the page finishes loading, so the box and
 * button can only be used after that. Pressing the button runs callAPI, which posts the user id,
 * phone number and device id. On a 200 code it stores the returned merchant id and secret key,
 * then offers a sheet that opens PaymentGatewaySetup or closes the screen.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyPaymentGateway extends AppCompatActivity {
    ImageButton back;
    WebView webView;
    ProgressBar pb;
    /**
     * Holds the consent checkbox and create button; only onPageFinished makes it visible.
     */
    RelativeLayout rvBottom;
    /**
     * Page address for the web view, read from preferences in onCreate; stays empty if that read
     * throws.
     */
    String url = "";
    CheckBox checkBox;
    TextView txtPrivacy, txtTerms;
    Button btnCreate;
    String deviceId;
    ProgressDialog progressDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy_payment_gateway);

        webView = findViewById(R.id.webView);
        rvBottom = findViewById(R.id.bottomRv);

        progressDialog = new ProgressDialog(this);

        txtTerms = findViewById(R.id.txtTerms);
        txtPrivacy = findViewById(R.id.txtPrivacy);
        // startActivity throws when no installed app can handle the link, and the catch turns that
        // into a short toast instead of a crash.
        txtTerms.setOnClickListener(view -> {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/gateway-terms-conditions"));
                startActivity(i);
            } catch (Exception e) {
                Toast.makeText(PrivacyPolicyPaymentGateway.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Same handling as the terms link, for the privacy page.
        txtPrivacy.setOnClickListener(view -> {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/privacy-policy"));
                startActivity(i);
            } catch (Exception e) {
                Toast.makeText(PrivacyPolicyPaymentGateway.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        back = findViewById(R.id.backB);
        // Leaves without calling the server, so nothing is stored.
        back.setOnClickListener(view -> finish());

        pb = findViewById(R.id.pb);
        url = "";
        try {
            // Falls back to an empty string when the key was never saved; the catch also leaves it
            // empty.
            url = SharedPreferenceClass.getValue("tcUrl", "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        btnCreate = findViewById(R.id.btnCreate1);
        // Presses only reach here while the button is enabled, which the checkbox listener allows
        // only while checked; each press starts a new request with its own dialog.
        btnCreate.setOnClickListener(view -> {
            callAPI();
        });

        checkBox = findViewById(R.id.checkbox);
        // Checking enables the button and makes it fully opaque; unchecking disables and dims it
        // again, as the layout starts it.
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                btnCreate.setEnabled(true);
                btnCreate.setAlpha(1);
            } else {
                btnCreate.setEnabled(false);
                btnCreate.setAlpha(0.5f);
            }
        });

        // Scripts on the loaded terms page run only because of this setting.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after a page load ends; revealing the panel only here means consent cannot
                // be given before the page has loaded.
                pb.setVisibility(View.GONE);
                rvBottom.setVisibility(View.VISIBLE);
            }
        });

        webView.loadUrl(url);

    }

    /**
     * Builds and sends the activation request; the two listeners below handle the reply or error
     * later on the main thread and close the loading dialog.
     */
    private void callAPI() {
        ProgressDialog loading = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it and press the button again while the
        // request is pending; only the listeners below close it.
        loading.setCancelable(false);
        loading.setMessage("Please wait");
        loading.setTitle("Loading...");
        loading.show();

        String atUserId = "";
        try {
            atUserId = SharedPreferenceClass.getValue("atUserId", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            atUserId.length();

        } catch (Exception e) {
            e.printStackTrace();
        }
        String atToken = "";
        try {
            atToken = SharedPreferenceClass.getValue("atToken", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Set before the request is sent, so it stays true whatever the outcome.
            SharedPreferenceClass.setBooleanValue("isProductClicked", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String PREF_PhoneNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        // The app's shared queue; a reply still on its way when this screen closes is dropped.
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        String url = Urls.urls + "api/iPG/merchantKeyDetails";

        // JSON body: userId from preferences (empty if never stored), the phone number from
        // NewOTPActivity, and the stored androidId sent as deviceId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", atUserId);
            jsonObject.put("userMobile", PREF_PhoneNumber);
            jsonObject.put("deviceId", androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // This is the server's own status field; Volley calls this listener
                            // only for successful HTTP replies, yet anything other than 200 here
                            // is still treated as a failure.
                            int code = response.getInt("code");

                            if (code == 200) {
                                String secretKey = "";
                                JSONObject data = null;
                                try {
                                    data = response.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // String.valueOf turns whatever type the server sends into
                                    // text, so a numeric id or key is saved as its decimal string.
                                    secretKey = String.valueOf(data.get("secretKey"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String merchantId = "";
                                try {
                                    merchantId = String.valueOf(data.get("merchantId"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Stored under IPGid and IPGSecretKey for other screens to
                                    // read; a field that failed to parse is saved as an empty
                                    // string.
                                    SharedPreferenceClass.setValue("IPGid", merchantId);
                                    SharedPreferenceClass.setValue("IPGSecretKey", secretKey);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    loading.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // The sheet reports back through WrongOtpCallBacks: retry opens
                                // PaymentGatewaySetup and close only leaves. Both finish this
                                // screen, so Back does not return to the consent page.
                                GenericBottomSheet genericBottomSheet = new GenericBottomSheet(PrivacyPolicyPaymentGateway.this, "Payment Gateway", "Payment gateway activated successfully, Get Credentials and start accepting payments from your customers", "Get Credentials", "Close", true, new WrongOtpCallBacks() {
                                    @Override
                                    public void retry(int flag) {
                                        Intent intent = new Intent(PrivacyPolicyPaymentGateway.this, PaymentGatewaySetup.class);
                                        startActivity(intent);
                                        finish();

                                    }

                                    @Override
                                    public void close(int flag) {
                                        finish();

                                    }
                                });

                                // Needs the activity to still be alive; cancelling the request in
                                // onDestroy keeps this from running after the screen is gone.
                                genericBottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                            } else {
                                try {
                                    loading.dismiss();
                                    // Shows the generic toast first, then the server's message if
                                    // the reply has one; a missing message leaves only the generic
                                    // toast.
                                    Toast.makeText(PrivacyPolicyPaymentGateway.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                                    try {
                                        String message = response.getString("message");
                                        Toast.makeText(PrivacyPolicyPaymentGateway.this, message, Toast.LENGTH_LONG).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                try {
                    loading.dismiss();
                    Toast.makeText(PrivacyPolicyPaymentGateway.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both branches only log; the user sees the same generic toast either way.
                if (error instanceof TimeoutError) {
                    // TimeoutError occurred
                    Log.e("VolleyError", "Timeout Error: " + error.toString());
                } else {
                    // Other error occurred
                    Log.e("VolleyError", "Error: " + error.toString());
                }
            }
        });

        // Uses a 30000 ms timeout, one retry and a multiplier of 1.0. The retry's timeout grows by
        // 30000 × 1.0 to 60000 ms, so the error listener can run up to about 90 s after the press.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        // The tag is what lets cancelAll(this) in onDestroy find this request.
        jsonObjectRequest.setTag(PrivacyPolicyPaymentGateway.this);
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancelled requests reach neither listener, so no toast or sheet is attempted once the
        // screen is gone.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    private void loadData() {
    }
}

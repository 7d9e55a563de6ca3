/*
 * Shows a campaign prompt whose title and image come from intent extras, and reports the campaign
 * action to the server as soon as the screen opens. onCreate fills the views, decides whether the
 * action button is visible, then calls buttonClick to send an authorised POST. The response either
 * logs an analytics event or starts the OTP flow through the parent class. Both buttons on the
 * screen simply close it.
 */
package com.eldetec.digidukaan.WalletNew;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PromptActivity extends ParentClass {

    ArrayList<WalletDetailModel> list;
    Button btn;
    ImageView img;
    TextView txtTop;
    ProgressDialog progressDialog;
    String ActionButtonText, actionurl, actionurl2, title;
    String lan;
    ImageButton btnBack;
    String userId;
    /**
     * Read from the "cid" extra, and 0 when the extra is missing.
     */
    int compaignId;
    String Actiontitle, ActionScreen;
    ArrayList<WalletDetailModel> newlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan=loadLanguage();
        setContentView(R.layout.activity_prompt);
        list = new ArrayList<>();
        newlist = new ArrayList<>();
        btn = findViewById(R.id.btn);
        img = findViewById(R.id.img);
        txtTop = findViewById(R.id.txtTop);
        progressDialog = new ProgressDialog(this);
        btnBack = findViewById(R.id.btnBack);
        ActionButtonText = getIntent().getStringExtra("actionButton");
        actionurl2 = getIntent().getStringExtra("actionurl2");
        actionurl = getIntent().getStringExtra("actionurl");
        title = getIntent().getStringExtra("txtTop");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        compaignId=getIntent().getIntExtra("cid",0);
        txtTop.setText(title);
        Glide.with(this).load(actionurl2).into(img);
        // The text must be non-null, non-empty and free of the substring "null", so a literal
        // "null" hides the button. INVISIBLE keeps its layout space.
        if (ActionButtonText != null && !ActionButtonText.contains("null") && !ActionButtonText.isEmpty()) {
            btn.setText(ActionButtonText);
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.INVISIBLE);
        }
        // Despite the name, this sends the perform-action request on every onCreate, before any
        // tap. The button itself only closes the screen.
        buttonClick();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void buttonClick() {
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        userId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = SharedPreferenceClass.getValue("atToken", "");
        // Uses whatever phone number MyApplication currently holds, plus the stored user id.
        // walletId is fixed to 1, and every value goes in the query string.
        String url = Urls.urls + "api/campaign/performAction?userMobile=" + MyApplication.phone_without_plus + "&campaignId=" + compaignId + "&walletId=1&userId=" + userId;

        // An empty stored token still yields the header value "Bearer " with nothing after it.
        String authorization="Bearer "+atToken;
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // Only 200 and 403 are handled: 200 logs the promotion event and 403 starts
                    // the OTP flow with tag "pa". Other codes, parse errors and network errors are
                    // ignored without any message.
                    if (statusCode == 200) {
                        logFirebaseEvent("dg_cash_promotion_availed", MyApplication.phone_without_plus);
                    } else if (statusCode == 403) {
                        otppin(PromptActivity.this, "pa");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }


        ){
            // Replaces Volley's default headers with a map holding only the authorization entry.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization",authorization);
                return params;
            }
        };

        RequestQueue requestQueue= MyApplication.getRequestQueue(this);
        // Allows a 150000 ms timeout with zero retries, so the action is not resent on timeout.
        // Response caching is turned off.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
}

/*
 * Fetches the active campaign for the signed-in user once, when the screen is created, and fills
 * the three text views from the first entry of the answer. The request carries the stored bearer
 * token, user id and phone number. It is tagged with the activity, and onDestroy cancels it by
 * that tag.
 */
package com.eldetec.digidukaan.WalletNew.Promotions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The score board of the running campaign (opened from a "scoreboard" notification while a
 * campaign is active): its title, description and the volume this user has reached so far.
 */
public class Promotions extends ParentClass {

    /**
     * Filled only by the response handler of getCampaign; until an answer arrives they keep the
     * layout's own text.
     */
    TextView tvTitle, tvDescription, tvScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_promotions);
        ImageView btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        tvScore = findViewById(R.id.tvScore);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The views above must be bound before this call, because the response handler writes into
        // them.
        getCampaign();
    }

    private void getCampaign() {
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        final String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        // walletId is fixed at 1; a missing stored user id gives an empty userId parameter rather
        // than an error.
        String url = Urls.urls + "api/campaign/getActiveCampaign?walletId=1&userId=" + atUserId + "&userMobile=" + MyApplication.phone_without_plus;
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONObject object = new JSONObject(response);
                // The code is read from the JSON body, not from the HTTP status, so a 200 response
                // can still carry another code here.
                if (object.getInt("code") == 200) {
                    JSONArray campaigns = object.getJSONObject("data").getJSONArray("campaignDetails");
                    // Only the first campaign is shown, and an empty list leaves the views
                    // unchanged; a missing key throws JSONException, which is caught below, and
                    // views already set keep their new text.
                    if (campaigns.length() > 0) {
                        JSONObject campaign = campaigns.getJSONObject(0);
                        tvTitle.setText(campaign.getString("title"));
                        tvDescription.setText(campaign.getString("description"));
                        tvScore.setText(campaign.getString("userVolume"));
                    }
                } else if (object.getInt("code") == 403) {
                    otppin(Promotions.this, "prompt");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> showError(Promotions.this, null)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", atToken);
                return headers;
            }
        };
        // Caching is off so each visit fetches fresh figures, and the tag is the key that
        // onDestroy cancels by.
        request.setShouldCache(false);
        request.setTag(Promotions.this);
        MyApplication.getRequestQueue(this).add(request);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops Volley from delivering a late answer into the
        // views of a closed screen.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }
}

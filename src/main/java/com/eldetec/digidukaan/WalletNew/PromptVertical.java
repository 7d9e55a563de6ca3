/*
 * Shows a vertical list of the wallet's active promotional campaigns and opens a detail screen for
 * a chosen one. onCreate sets up the RecyclerView and, only when online, calls Marketingadds.
 * Marketingadds sends one authenticated GET, turns each entry of data.campaignDetails into a
 * WalletDetailModel in Promlist, and installs a fresh PromptAdapter over that list. The linearNo
 * empty-state view is switched on whenever Promlist ends up empty. The request is tagged with the
 * activity so that onDestroy can cancel it, and PromptNext carries a picked model's fields into
 * PromptActivity.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailModel;
import com.eldetec.digidukaan.WalletNew.bottomsheet.PromptAdapter;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromptVertical extends ParentClass {
    RecyclerView promRecycler;
    PromptAdapter promptAdapter;
    ImageView btn_back;
    /**
     * Filled only by the response handler; Marketingadds clears it first, so a repeated fetch
     * replaces entries instead of duplicating them.
     */
    ArrayList<WalletDetailModel> Promlist;
    String lan;
    LinearLayout linearNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan = loadLanguage();
        setContentView(R.layout.activity_prompt_vertical);
        promRecycler = findViewById(R.id.recycler_view);
        btn_back = findViewById(R.id.btn_back);
        linearNo = findViewById(R.id.linearNo);
        Promlist = new ArrayList<WalletDetailModel>();


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PromptVertical.this);
        promRecycler.setLayoutManager(linearLayoutManager);
        // When offline no request is made, so linearNo keeps its layout visibility; the
        // empty-state decision only happens inside the response handler.
        if(isOnline()){
            Marketingadds();
        }
        else{
            Toast.makeText(PromptVertical.this, "No internet!", Toast.LENGTH_SHORT).show();
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromptVertical.this.finish();
            }
        });
    }
    /**
     * The URL always asks for walletId 1 and adds the stored atUserId and the phone number from
     * MyApplication; an empty stored id still sends the parameter, just blank.
     */
    public void Marketingadds(){
        Promlist.clear();
        String atUserId=SharedPreferenceClass.getValue("atUserId","");
        // Built once and captured by getHeaders below; with no stored token the header is just the
        // "Bearer " prefix.
        final String atToken="Bearer "+ SharedPreferenceClass.getValue("atToken", "");
        String url = Urls.urls + "api/campaign/getActiveCampaign?walletId=1&userId="+atUserId+"&userMobile="+ MyApplication.phone_without_plus;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                WalletDetailModel model=null;
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A missing code or message throws here and drops into the catch, which
                    // changes nothing on screen.
                    int code=jsonObject.getInt("code");
                    String message=jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject data=jsonObject.getJSONObject("data");
                        JSONArray jsonArray=data.getJSONArray("campaignDetails");
                        // Every getString or getInt below throws when its key is absent, aborting
                        // the whole loop; items parsed before the bad one stay in Promlist, but
                        // the adapter at the end is never set. Only insideImage and campaignId are
                        // optional, defaulting to "" and 0.
                        for (int i=0;i<jsonArray.length();i++) {
                            JSONObject campaignObject = jsonArray.getJSONObject(i);
                            String campaignName = campaignObject.getString("campaignName");
                            String title = campaignObject.getString("title");
                            String description = campaignObject.getString("description");
                            String userVolume = campaignObject.getString("userVolume");
                            String status = campaignObject.getString("status");
                            int walletId = campaignObject.getInt("walletId");
                            String campaignEndDate = campaignObject.getString("campaignEndDate");
                            String campaignStartDate = campaignObject.getString("campaignStartDate");
                            // The double price is narrowed to float, so very precise amounts can
                            // lose digits.
                            float voucherPrice = (float) campaignObject.getDouble("voucherPrice");
                            String assignedToUsers = campaignObject.getString("assignedToUsers");
                            // getLong drops any fraction before widening to float, so a value of
                            // 7.9 is stored as 7.0; usedPerUser below works the same way.
                            float userTimeLimitInDays = campaignObject.getLong("userTimeLimitInDays");
                            float usedPerUser = campaignObject.getLong("usedPerUser");
                            String actionUrl = campaignObject.getString("actionUrl");
                            String actionUrl2 = "";
                            if (campaignObject.has("insideImage")) {
                                actionUrl2 = campaignObject.getString("insideImage");
                            }

                            String actionScreen = campaignObject.getString("ActionScreen");
                            String actionTitle = campaignObject.getString("ActionTitle");
                            int campaignId = 0;
                            if (campaignObject.has("campaignId")) {
                                campaignId = campaignObject.getInt("campaignId");
                            }
                            String actionButtonText = campaignObject.getString("ActionButtonText");

                            model = new WalletDetailModel();
                            model.setActionUrl(actionUrl);
                            model.setActionScreen(actionScreen);
                            model.setActionTitle(actionTitle);
                            model.setCampaignName(campaignName);
                            model.setUsedPerUser(usedPerUser);
                            model.setUserTimeLimitInDays(userTimeLimitInDays);
                            model.setAssignedToUsers(assignedToUsers);
                            model.setVoucherPrice(voucherPrice);
                            model.setTitle(title);
                            model.setDescription(description);
                            model.setUserVolume(userVolume);
                            model.setCampaignStartDate(campaignStartDate);
                            model.setCampaignEndDate(campaignEndDate);
                            model.setStatus(status);
                            model.setActionUrl2(actionUrl2);
                            model.setActionButtonText(actionButtonText);
                            model.setCampaignId(campaignId);
                            model.setWalletId(walletId);
                            Promlist.add(model);

                        }//end for
                        // A new adapter is created on every successful response rather than
                        // notifying an existing one.
                        promptAdapter = new PromptAdapter(Promlist,PromptVertical.this);
                        promRecycler.setAdapter(promptAdapter);
                        if (Promlist.size() == 0) {
                            linearNo.setVisibility(View.VISIBLE);
                        } else {
                            linearNo.setVisibility(View.GONE);
                        }
                    }
                    else if(code==403) {
                        if (Promlist.size() == 0) {
                            linearNo.setVisibility(View.VISIBLE);
                        } else {
                            linearNo.setVisibility(View.GONE);
                        }
                        otppin(PromptVertical.this, "prompt");
                    }else{
                        if (Promlist.size() == 0) {
                            linearNo.setVisibility(View.VISIBLE);
                        } else {
                            linearNo.setVisibility(View.GONE);
                        }
                    }
                }//end try
                catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", atToken);
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // 150000 ms timeout, zero retries and a 1.0 backoff multiplier give a single attempt of up
        // to 150 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1.0f));
        stringRequest.setShouldCache(false);
        // The tag lets onDestroy's cancelAll(this) drop this request if the screen closes first.
        stringRequest.setTag(PromptVertical.this);
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps a late response from touching views of a
        // finished activity.
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    /**
     * Logs the click event with the user's phone, then starts PromptActivity carrying five of the
     * model's fields under the extra keys below; other fields such as dates and price are not
     * passed.
     */
    public void PromptNext(WalletDetailModel model){
        logFirebaseEvent("dg_cash_promotion_clicked", MyApplication.phone_without_plus);
        Intent intent=new Intent(PromptVertical.this,PromptActivity.class);
        intent.putExtra("actionurl2",model.getActionUrl2());
        intent.putExtra("actionButton",model.getActionButtonText());
        intent.putExtra("actionurl",model.getActionUrl());
        intent.putExtra("txtTop",model.getTitle());
        intent.putExtra("cid",model.getCampaignId());
        startActivity(intent);
    }

    }

/*
 * Runs the money-request screen: two tabs for receivables (a RequestFragment given this activity)
 * and contacts, a link to PendingRequestsActivity, and a summary line in tvTotal1. onCreate builds
 * the views and the progress dialog, then calls getSentRequests. That method POSTs for the user's
 * sent requests, sums their amounts, and writes a count-and-total sentence in the saved language.
 * nextFragment and finishParent let code outside the activity move to the contacts tab or close
 * the screen.
 */
package com.eldetec.digidukaan.WalletNew;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.TrashViewPagerAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ContactsFragments;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment.PendingRequestsActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment.RequestFragment;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.tabs.TabLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestMoney1 extends ParentClass {
ImageButton back,  bankInfo,ibInfo;
TextView tvTotal1;
TabLayout tabLayout;
Dialog progressDialog;
RelativeLayout rv_no;
ViewPager viewPager;
    String lan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan = loadLanguage();
        setContentView(R.layout.activity_request_money);
        // ADJUST_RESIZE shrinks the layout when the keyboard opens, so the tab content stays
        // reachable while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tvTotal1 = findViewById(R.id.tvTotal1);
        back = findViewById(R.id.back);
        rv_no = findViewById(R.id.rv_no);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RelativeLayout rlPending=findViewById(R.id.rlPending);
        // Must be created before getSentRequests runs at the end of onCreate, because that method
        // shows this dialog right away.
        progressDialog = progressBarDialog(this, "Please wait", false, false);

        tabLayout = findViewById(R.id.tabLayout);
        back = findViewById(R.id.back);
        ibInfo = findViewById(R.id.ibInfo);
        viewPager = findViewById(R.id.viewPager);
        ArrayList<String> tabNames = new ArrayList<>();
        tabNames.add(getString(R.string.receivables));
        tabNames.add(getString(R.string.contacts));
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The fragment is handed this activity, which lets it call the public nextFragment and
        // finishParent methods below.
        fragments.add(new RequestFragment(this));
        fragments.add(new ContactsFragments());
        TrashViewPagerAdapter trashViewPagerAdapter = new TrashViewPagerAdapter(getSupportFragmentManager(), 1, tabNames, fragments);
        viewPager.setAdapter(trashViewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        rlPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RequestMoney1.this, PendingRequestsActivity.class);
                startActivity(intent);
            }
        });

        ibInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        getSentRequests();

    }

    /**
     * Shows the dialog before queuing, and both the success and error paths dismiss it, so it
     * never stays up after a response or failure.
     */
    private void getSentRequests() {
        progressDialog.show();
        // The phone number goes in the query string, and the POST carries no body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://wallet-api.example/api/payment/request/sent?number=" + MyApplication.phone_without_plus, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Both start at zero, so any code other than 200 falls through to the
                    // no_pending_collection text.
                    int requestCount = 0;
                    double totalAmount = 0.0;
                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A missing or non-numeric amount throws to the catch, which closes
                            // the dialog but leaves tvTotal1 unchanged.
                            totalAmount += jsonArray.getJSONObject(i).getDouble("amount");
                        }
                        requestCount = jsonArray.length();
                    }
                    // Example: three entries of 1500, 250.5 and 1000 give requestCount 3 and
                    // totalAmount 2750.5, shown in English as "3 requests of Rs 2,750.5 sent to
                    // parties". Math.abs makes a negative sum display as positive.
                    if (requestCount > 0) {
                        // "urdu" and "sd" share the Urdu-script sentence using
                        // MyApplication.currencySymbol; in the singular branch the literal "1"
                        // stands in for requestCount.
                        if (lan.equals("urdu") || lan.equals("sd"))
                            tvTotal1.setText((requestCount > 1 ? requestCount + " \u0631\u06cc\u06a9\u0648\u06cc\u0633\u0679" : "1 \u0631\u06cc\u06a9\u0648\u06cc\u0633\u0679") + MyApplication.currencySymbol + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalAmount)) + " \u06a9\u06cc \u067e\u0627\u0631\u0679\u06cc\u0632 \u06a9\u0648 \u0628\u06be\u06cc\u062c\u06cc \u06c1\u06cc\u06ba");
                        else if (lan.equals("as"))
                            tvTotal1.setText(requestCount + " requests Rs " + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalAmount)) + " ki parties ko bheji hein");
                        else
                            tvTotal1.setText(requestCount + " requests of Rs " + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(totalAmount)) + " sent to parties");
                    }
                    else
                        tvTotal1.setText(R.string.no_pending_collection);

                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only transport failures reach here; a bad server code arrives as a normal
                // response and is handled above.
                Toast.makeText(RequestMoney1.this, "Network error!", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // This endpoint authenticates with the stored authToken in a "token" header,
                // unlike the bearer header used by the campaign fetch.
                headers.put("token", SharedPreferenceClass.getValue("authToken", ""));
                return headers;
            }
        };
        // One attempt with a 150-second timeout and no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1.0f));
        stringRequest.setShouldCache(false);
        MyApplication.getRequestQueue(this).add(stringRequest);
    }

    /**
     * Index 1 is the contacts tab, the second fragment added in onCreate; true animates the swipe.
     */
    public void nextFragment() {
        viewPager.setCurrentItem(1,true);
    }

    public void finishParent() {
        finish();
    }
}

/*
 * Shows the wallet spending-limit screen: overall, utilized and remaining amounts, a percentage
 * bar, and the account tier with its upgrade banners. onCreate first draws the limits cached in
 * SharedPreferenceClass, falling back to "25000" and "0", and then calls loadLimits. The GET
 * response in loadLimits overwrites that cache and redraws the same views. onResume works out the
 * tier from stored flags, writes it back as "accountType", reads it again to set the labels, and
 * lets the "showUpgrade" flag decide last whether the upgrade banner is visible.
 */
package com.eldetec.digidukaan.WalletNew;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.bottomsheet.UpgradeAccountBottomSheet;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DigiCashLimits extends ParentClass {
    TextView accountType;
    RelativeLayout rvOpenBusiness;
    ImageButton back;
    TextView tvOverAll,tvUtilized;
    ProgressBar progressBarLimit;
    /**
     * Assigned from the stored "androidId" each time loadLimits runs and sent as the device_id
     * query parameter.
     */
    String deviceId;
    TextView upgrade;
    TextView tvRem;
    RelativeLayout rvUpgrade;

    /**
     * Made visible only in the in-process branch of onResume; the other branches that touch it
     * hide it.
     */
    RelativeLayout digiCashUpgradePending;

    /**
     * Android calls onResume after onCreate, so every view field used here is already bound.
     * Failures from checkUserExis are printed and otherwise ignored.
     */
    @Override
    protected void onResume() {

        try {
            checkUserExis(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flags are tested in a fixed order: "v2status" first, then "v2statusDeclined", then
        // "v2In-process". The first one set picks the tier. An absent "v2status" defaults to true,
        // which counts as M2.
        boolean v2Status = SharedPreferenceClass.getBooleanValue("v2status", true);
        if (v2Status) {
            rvUpgrade.setVisibility(View.GONE);
            digiCashUpgradePending.setVisibility(View.GONE);
            accountType.setText("M2");
            SharedPreferenceClass.setValue("accountType", "M2");

        }
        else {
            boolean v2Declined= SharedPreferenceClass.getBooleanValue("v2statusDeclined", false);
            if (v2Declined) {
                rvUpgrade.setVisibility(View.VISIBLE);
                accountType.setText("M1");
                digiCashUpgradePending.setVisibility(View.GONE);
                SharedPreferenceClass.setValue("accountType", "M1");
            } else {
                boolean v2In = SharedPreferenceClass.getBooleanValue("v2In-process", false);
                if (v2In) {
                    rvUpgrade.setVisibility(View.GONE);
                    rvOpenBusiness.setVisibility(View.VISIBLE);
                    accountType.setText("M1");
                    digiCashUpgradePending.setVisibility(View.VISIBLE);
                    SharedPreferenceClass.setValue("accountType", "M1");
                } else {
                    boolean address = SharedPreferenceClass.getBooleanValue("addressConfirmation", false);
                    boolean bankStatement = SharedPreferenceClass.getBooleanValue("bankStatement", false);
                    boolean shopImage = SharedPreferenceClass.getBooleanValue("codeImage", false);
                    if (bankStatement && address && shopImage) {
                        rvUpgrade.setVisibility(View.VISIBLE);
                    } else {
                        rvUpgrade.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Reads back the tier that the branches above may have just written. When none of the
        // three flags is set, nothing is written, so the stored value or the default "M1" is used.
        String digiCashStageType = SharedPreferenceClass.getValue("accountType", "M1");
        // "m1" relabels the upgrade text as "Basic" and "m2" as "Advanced". Any other stored value
        // sets only the tier text and leaves the upgrade label as it was.
        if (digiCashStageType != null && digiCashStageType.toLowerCase().equals("m1"))
        {
            upgrade.setText("Basic");
            accountType.setText(digiCashStageType);
        }
        else if(digiCashStageType.toLowerCase().equals("m2"))
        {
            upgrade.setText("Advanced");
            accountType.setText(digiCashStageType);
        }
        else
        {
            accountType.setText(digiCashStageType);
        }
        boolean showUpgrade = SharedPreferenceClass.getBooleanValue("showUpgrade", true);
        if (showUpgrade) {
            rvUpgrade.setVisibility(View.VISIBLE);
        } else {
            rvUpgrade.setVisibility(View.GONE);
        }

        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digi_cash_limits);
        back=findViewById(R.id.back);
        tvOverAll=findViewById(R.id.totalLimit);
        tvUtilized=findViewById(R.id.tvUtilized);
        progressBarLimit=findViewById(R.id.progressBarBrown);
        accountType=findViewById(R.id.accountType);
        rvOpenBusiness=findViewById(R.id.rvOpenBusiness);
        digiCashUpgradePending=findViewById(R.id.digiCashUpgradePending);
        upgrade=findViewById(R.id.upgrade);
        tvRem=findViewById(R.id.tvRem);
        rvUpgrade=findViewById(R.id.rvUpgrade);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        double total;
        double rem;
        String newOverAllLimit="25000";
        String newUtilizedLimit="0";

        // The defaults above stay in place if the preference read throws.
        try {
            newOverAllLimit = SharedPreferenceClass.getValue("newOverAllLimit", "25000");
            newUtilizedLimit = SharedPreferenceClass.getValue("newUtilizedLimit", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An unparseable cached value counts as 0.0 for the remaining-amount calculation.
            total = Double.parseDouble(newOverAllLimit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            total = 0.0;
        }
        try {
            rem = Double.parseDouble(newUtilizedLimit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            rem = 0.0;
        }
        rem = total - rem;

        // Tapping the banner opens the upgrade bottom sheet, with this activity passed to its
        // constructor.
        rvUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UpgradeAccountBottomSheet upgradeAccountBottomSheet=new UpgradeAccountBottomSheet(DigiCashLimits.this);
                upgradeAccountBottomSheet.show(getSupportFragmentManager(),"UpgradeAccountBottomSheet");
            }
        });

        try {
            double ab = Double.parseDouble(newOverAllLimit);
            // The US number format groups thousands with commas, so 25000 is shown as "Rs.25,000"
            // and 1234.5 as "Rs.1,234.5".
            String currency ="Rs." + NumberFormat.getNumberInstance(Locale.US).format(ab);
            tvOverAll.setText(currency);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            String currency = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(rem);
            tvRem.setText(currency);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            double ab = Double.parseDouble(newUtilizedLimit);
            String currency = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(ab);
            tvUtilized.setText(currency);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These parse fallbacks, 100.0 and 1.0, differ from the 0.0 used above and affect only the
        // progress bar.
        double newOverAllLimitProgress;
        double newUtilizedLimitProgress;
        int progress;
        try {
            newOverAllLimitProgress = Double.parseDouble(newOverAllLimit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            newOverAllLimitProgress = 100.0;
        }
        try {
            newUtilizedLimitProgress = Double.parseDouble(newUtilizedLimit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            newUtilizedLimitProgress = 1.0;
        }
        // Utilized share of the overall limit, in percent
        if (newUtilizedLimitProgress < 1.0) {
            progress =0;
        } else {
             progress = (int) (newUtilizedLimitProgress / newOverAllLimitProgress * 100);
        }
        try {
            progressBarLimit.setProgress(Integer.parseInt(String.valueOf(progress)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The cached figures are already on screen, so the request only refreshes them when its
        // response arrives.
        loadLimits();
        rvOpenBusiness.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the limits, stores them for the next onCreate, and redraws the overall, utilized,
     * remaining and progress views.
     */
    private void loadLimits() {
        String value = SharedPreferenceClass.getValue("atToken", "");
        // Sent as the authorization header by getHeaders below.
        String authToken = "Bearer " + value;
        deviceId = SharedPreferenceClass.getValue("androidId", "");
        String phone = SharedPreferenceClass.getValue("phone", "");
        // Keeps only digits, so "+12 345-678" becomes "12345678". Because of this the phone number
        // is put into the URL without encoding, while the device id and model are encoded.
        phone = phone.replaceAll("[^0-9]", "");

        final String dvname = Build.MODEL;
        // The query is appended to the base held in Urls.urls.
        String URL= Urls.urls+"api/getLimits?mobile=" + phone + "&device_id=" + Uri.encode(deviceId) + "&device_name=" + Uri.encode(dvname) + "&system=DigiDokaan";
        StringRequest stringRequest = new StringRequest(Request.Method.GET,URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any parse failure, including a missing "code", "message" or "data", ends in
                    // the outer catch, and no view or cached value changes.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Each amount keeps the "0" default if its key is missing, because
                        // data.get throws for an absent key. String.valueOf turns the JSON number
                        // 25000 into "25000". A JSON null becomes "null", which is stored and then
                        // fails every parse below.
                        String newUtilizedLimit = "0";
                        String newOverAllLimit = "0";

                        try {
                            newUtilizedLimit = String.valueOf(data.get("totalSpentMoney"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            newOverAllLimit = String.valueOf(data.get("overAllLimit"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Persisted so the next onCreate draws these figures before its own
                            // request completes.
                            SharedPreferenceClass.setValue("newOverAllLimit", newOverAllLimit);
                            SharedPreferenceClass.setValue("newUtilizedLimit", newUtilizedLimit);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String newOverALimit1 = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(newOverAllLimit));
                            String Currency = "Rs." + newOverALimit1;
                            tvOverAll.setText(Currency);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            String newUtilizedLimit1 = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(newUtilizedLimit));
                            String currency = "Rs." + newUtilizedLimit1;
                            tvUtilized.setText(currency);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Needs both amounts to parse; if either fails, tvRem keeps its
                            // earlier text.
                            double remaining = Double.parseDouble(newOverAllLimit) - Double.parseDouble(newUtilizedLimit);
                            String currency = "Rs." + NumberFormat.getNumberInstance(Locale.US).format(remaining);
                            tvRem.setText(currency);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Same bar calculation and fallbacks as in onCreate, applied to the fresh
                        // figures.
                        double newOverAllLimitProgress;
                        double newUtilizedLimitProgress;
                        int progress;

                        try {
                            newOverAllLimitProgress = Double.parseDouble(newOverAllLimit);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            newOverAllLimitProgress = 100.0;
                        }
                        try {
                            newUtilizedLimitProgress = Double.parseDouble(newUtilizedLimit);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            newUtilizedLimitProgress = 1.0;
                        }
                        if (newUtilizedLimitProgress < 1.0) {
                            progress = 0;
                        } else {
                            progress = (int) (newUtilizedLimitProgress / newOverAllLimitProgress * 100);
                        }
                        try {
                            progressBarLimit.setProgress(Integer.parseInt(String.valueOf(progress)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("authorization",authToken);
                return map;
            }
        };
        // Requests go through the application-wide queue from MyApplication.
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // Allows 350000 ms for the response and makes no retries, so a timed-out request is not
        // sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(350000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off, so each call to loadLimits fetches fresh figures from the server.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }
}

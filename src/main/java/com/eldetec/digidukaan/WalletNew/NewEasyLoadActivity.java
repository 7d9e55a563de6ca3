/*
 * Shows a menu of four mobile-load carrier tiles and an optional advance tile. Each carrier tile
 * is enabled or greyed out from status, commission and bonus strings that onCreate reads once from
 * SharedPreferenceClass. A tap checks checkAuthUSer first: with a stored atToken it opens that
 * carrier's load screen, and without one sendForAuth hands off to otppin. onCreate also runs a
 * counter kept in preferences that decides whether to pop the CNIC reminder dialog built by Cnic.
 * Every onResume, including the first one after onCreate, calls getBundlesCards, and a 403 reply
 * blanks atToken so that later taps fall through to the auth path.
 */
package com.eldetec.digidukaan.WalletNew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.LiveFeed;
import com.eldetec.digidukaan.WalletNew.Jazz.JazzActivity;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivity;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivityLoad;
import com.eldetec.digidukaan.WalletNew.Zong.ZongActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class NewEasyLoadActivity extends ParentClass {
    LinearLayout linear_telenor, linear_zong, linear_ufone, linear_jazz, linearAdvacne;
    TextView one, three, jazzStatus, telenorbounas, zongBounas, ufonebounas, jBounas;
    ImageView ivufone, jazz_icon;
    ImageButton btnBack;
    /**
     * These status strings come from preferences; a carrier counts as available when its string
     * holds "1", as the setup block and the click handlers check.
     */
    String t_status, u_status, z_status,j_status;
    private String t_bounas, u_bounas, z_bounas,j_bounas;
    String lan;
    /**
     * Charge and bonus strings are shown as they are after a label; nothing parses them as
     * numbers.
     */
    private String Telenorcharges, Zongcharges, Ufonecharges, jazzcharges;
    private String j_charges;
    String zongbunble_off;
    String ufonebunble_off;
    boolean Minimize;
    boolean cnicverification = false;
    // set from the bundles response: false when the server answers 403
    boolean sessionValid = false;

    /**
     * getBundlesCards runs before super.onResume, so the token check repeats on each return to
     * this screen, not only at creation. The reply arrives asynchronously and can blank atToken
     * after the tiles are already shown.
     */
    @Override
    protected void onResume() {
        getBundlesCards();
        super.onResume();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan = loadLanguage();
        setContentView(R.layout.activity_new_easy_load);

        linear_telenor = findViewById(R.id.linear_telenor);
        linear_zong = findViewById(R.id.linear_zong);
        jazz_icon = findViewById(R.id.jazz_icon);
        linear_jazz = findViewById(R.id.linear_jazz);
        btnBack = findViewById(R.id.btnBack);
        linearAdvacne =  findViewById(R.id.linearAdvacne);
        jazzStatus = findViewById(R.id.four);
        jBounas = findViewById(R.id.jBounas);
        // A Google-login account never sees the advance tile. Otherwise the tile appears only when
        // loan_status is exactly "1"; an empty or any other value hides it.
        if(SharedPreferenceClass.getBooleanValue("login_with_google",false)) {
            linearAdvacne.setVisibility(View.GONE);
        } else {
            String loan =SharedPreferenceClass.getValue("loan_status","");
            if (loan != null && loan.equals("1")) {
                linearAdvacne.setVisibility(View.VISIBLE);
            } else {
                linearAdvacne.setVisibility(View.GONE);
            }
        }
        linearAdvacne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The advance tile routes on whether atUserId is set: a non-empty id opens
                // LoanActivity, and an empty one opens PaymentDashboardActivity.
                String token = SharedPreferenceClass.getValue("atUserId","");
                if (token != null && !token.isEmpty()) {
                    Intent loanIntent = new Intent(NewEasyLoadActivity.this, LoanActivity.class);
                    startActivity(loanIntent);
                } else {
                    Intent i = new Intent(NewEasyLoadActivity.this, PaymentDashboardActivity.class);
                    startActivity(i);
                }
            }
        });
        ivufone = findViewById(R.id.ivufone);
        one = findViewById(R.id.one);
        three = findViewById(R.id.three);
        // two is a local rather than a field because only this setup block writes its text.
        TextView two = findViewById(R.id.two);
        ufonebounas = findViewById(R.id.ufonebounas);
        telenorbounas = findViewById(R.id.telenorbounas);
        zongBounas = findViewById(R.id.zongBounas);
        linear_ufone = findViewById(R.id.linear_ufone);
        // These preference values are read once here and not in onResume, so a status or charge
        // saved elsewhere shows only when the activity is created again.
        t_status = SharedPreferenceClass.getValue("Telenorstatus", "");
        t_bounas = SharedPreferenceClass.getValue("Telenorbounas", "");
        u_status = SharedPreferenceClass.getValue("Ufonestatus", "");
        u_bounas = SharedPreferenceClass.getValue("Ufonebounas", "");
        ufonebunble_off = SharedPreferenceClass.getValue("Ufonebundle_off", "");
        z_status = SharedPreferenceClass.getValue("Zongstatus", "");
        z_bounas = SharedPreferenceClass.getValue("Zongbounas", "");
        zongbunble_off = SharedPreferenceClass.getValue("Zongbundle_off", "");
        j_charges = SharedPreferenceClass.getValue("Jazzcharges", "");
        j_bounas = SharedPreferenceClass.getValue("Jazzbounas", "");
        j_status = SharedPreferenceClass.getValue("Jazzstatus", "");
        Telenorcharges = SharedPreferenceClass.getValue("Telenorcharges", "");
        Zongcharges = SharedPreferenceClass.getValue("Zongcharges", "");
        Ufonecharges = SharedPreferenceClass.getValue("Ufonecharges", "");
        // contains is used rather than equals, so any status string holding the digit 1 enables
        // the tile. An empty or missing status takes the greyed branch with the coming-soon text.
        // With u_status "1" and Ufonecharges "2", three shows the commission label, then ": ",
        // then "2".
        if (u_status != null && u_status.contains("1")) {
            linear_ufone.setClickable(true);
            linear_ufone.setEnabled(true);
            ivufone.setImageResource(R.drawable.ic_ufone_6355);
            three.setText(getString(R.string.commission_2_0) + ": " + Ufonecharges);
        } else {
            linear_ufone.setClickable(false);
            linear_ufone.setEnabled(false);
            ivufone.setImageResource(R.drawable.ic_ufone_gray);
            three.setText(getString(R.string.coming_soon));
        }
        if (t_status != null && t_status.contains("1")) {
            linear_telenor.setClickable(true);
            linear_telenor.setEnabled(true);
            one.setText(getString(R.string.commission_2_0) + ": " + Telenorcharges);
        } else {
            linear_telenor.setClickable(false);
            linear_telenor.setEnabled(false);
            one.setText(getString(R.string.coming_soon));
        }
        if (z_status != null && z_status.contains("1")) {
            linear_zong.setClickable(true);
            linear_zong.setEnabled(true);
            two.setText(getString(R.string.commission_2_0) + ": " + Zongcharges);
        } else {
            linear_zong.setClickable(false);
            linear_zong.setEnabled(false);
            two.setText(getString(R.string.coming_soon));
        }

        // Unlike the other carrier tiles, this branch also hides the bonus line when the carrier
        // is off.
        if (j_status != null && j_status.contains("1")) {
            linear_jazz.setClickable(true);
            linear_jazz.setEnabled(true);
            jazz_icon.setImageResource(R.drawable.jazzname);
            jBounas.setVisibility(View.VISIBLE);
            jazzStatus.setText(getString(R.string.commission_2_0) + ": " + j_charges);
        }else{
            jazz_icon.setImageResource(R.drawable.ic_jazz_gray);
            linear_jazz.setClickable(false);
            linear_jazz.setEnabled(false);
            jBounas.setVisibility(View.GONE);
            jazzStatus.setText(getString(R.string.coming_soon));
        }

        // A bonus line is written only for a non-empty value; an empty one keeps whatever text the
        // layout gives it.
        if (t_bounas != null && !t_bounas.isEmpty()) {
            telenorbounas.setText(getString(R.string.dg_bounas) + " " + t_bounas);
        }
        if (u_bounas != null && !u_bounas.isEmpty()) {
            ufonebounas.setText(getString(R.string.dg_bounas) + " " + u_bounas);
        }
        if (j_bounas != null && !j_bounas.isEmpty()) {
            jBounas.setText(getString(R.string.dg_bounas) + " " + j_bounas);
        }
        if (z_bounas != null && !z_bounas.isEmpty()) {
            zongBounas.setText(getString(R.string.dg_bounas) + " " + z_bounas);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        linear_telenor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferenceClass.getValue("atUserId", "");
                SharedPreferenceClass.getValue("devices_count", "");
                EnablePassCodeActivty.getPREF_PassCodeEnabled(NewEasyLoadActivity.this);
                SharedPreferenceClass.getBooleanValue("fingerprint", false);
                // The checks run in a fixed order: token first, then carrier status, then
                // connectivity. A signed-out user is therefore sent to auth even when the carrier
                // is unavailable.
                if (checkAuthUSer()) {
                    if (t_status != null && t_status.contains("1")) {
                        if (isOnline()) {
                            Minimize = false;
                            logFirebaseEvent("dg_cash_telenor_easyload_screen", MyApplication.phone_without_plus);
                            Intent intent = new Intent(NewEasyLoadActivity.this, EasyloadActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(NewEasyLoadActivity.this, "Check internet", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewEasyLoadActivity.this, "Unavailable right now", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    sendForAuth();
                }
            }
        });
        linear_zong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkAuthUSer()) {
                    // Here the status must equal "1" exactly; for any other value the tap does
                    // nothing and shows no toast.
                    if (z_status != null & z_status.equals("1")) {
                        if (isOnline()) {
                            logFirebaseEvent("dg_cash_telenor_easyload_screen", MyApplication.phone_without_plus);
                            Intent intent = new Intent(NewEasyLoadActivity.this, ZongActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(NewEasyLoadActivity.this, "Check internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    sendForAuth();
                }
            }
        });
        linear_jazz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the token is checked here. Availability rests on setup having disabled the
                // tile when j_status lacks "1", and connectivity is not checked before the screen
                // opens.
                if (checkAuthUSer()) {
                    Intent intent = new Intent(NewEasyLoadActivity.this, JazzActivity.class);
                    startActivity(intent);
                } else {
                    sendForAuth();
                }

            }
        });

        SharedPreferenceClass.getBooleanValue("isVerified", false);
        String cnic_status = SharedPreferenceClass.getValue("cnic_status", "");
        SharedPreferenceClass.getValue("cnic_front", "");
        SharedPreferenceClass.getValue("cnic_back", "");
        SharedPreferenceClass.getValue("profile_pic", "");
        SharedPreferenceClass.getValue("cnic_title", "");
        String prioritys = SharedPreferenceClass.getValue("prioritys", "");
        String count = SharedPreferenceClass.getValue("count", "");
        String daily_interval = SharedPreferenceClass.getValue("daily_interval", "");
        String days_inverval = SharedPreferenceClass.getValue("days_interval", "");
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        String Time = SharedPreferenceClass.getValue("time", "");
        // The CNIC reminder is considered only when the user has an atUserId, cnic_status contains
        // "n/a" or "blocked", and prioritys contains "1".
        if (atUserId != null && !atUserId.isEmpty()) {
            if (cnic_status != null && (cnic_status.contains("n/a") || cnic_status.contains("blocked"))) {
                if (prioritys != null && prioritys.contains("1")) {
                    if (Time != null && !Time.isEmpty()) {
                        // Time holds epoch milliseconds and becomes currentTime, which Cnic shows
                        // as the deadline. An empty Time leaves firebaseTime at its previous
                        // value, which is zero on first creation.
                        firebaseTime = Long.parseLong(Time);
                    }
                    currentTime = firebaseTime;
                    // An empty string leaves the matching long at its previous value, zero on
                    // first creation. count is a number of showings; the two intervals are
                    // millisecond spans added to the current time.
                    if (count != null && !count.isEmpty()) {
                        howManyTime = Long.parseLong(count);
                    }
                    if (daily_interval != null && !daily_interval.isEmpty()) {
                        showDialogtime = Long.parseLong(daily_interval);
                    }
                    if (days_inverval != null && !days_inverval.isEmpty()) {
                        howManyDay = Long.parseLong(days_inverval);
                    }
                    // dialog_time marks the end of the current pause, counts is the number of
                    // reminders shown in this cycle, and in_a_day is the earliest time the next
                    // reminder may appear. All three start at zero when unset.
                    long dialog_time = SharedPreferenceClass.getLongValue("dialog_time", 0);
                    counts = SharedPreferenceClass.getLongValue("counts", 0);
                    long in_a_day = SharedPreferenceClass.getLongValue("in_a_day", 0);
                    SharedPreferenceClass.getLongValue("interval_in_a_day", 0);

                    System.currentTimeMillis();
                    // show the CNIC reminder at most howManyTime times, spaced by showDialogtime,
                    // then pause for howManyDay before starting over
                    if (System.currentTimeMillis() > dialog_time) {
                        // Worked run with count 3, daily_interval 3600000 and days_interval
                        // 86400000: the first creation shows the dialog and stores counts 1 and
                        // in_a_day as now plus one hour. Creations within that hour show nothing.
                        // Once three reminders have been shown, the next creation takes the else
                        // branch.
                        if (howManyTime > counts) {
                            if (System.currentTimeMillis() > in_a_day) {
                                counts = counts + 1;
                                SharedPreferenceClass.setLongValue("counts", counts);
                                SharedPreferenceClass.setLongValue("in_a_day", System.currentTimeMillis() + showDialogtime);
                                Cnic();
                            }
                        } else {
                            // The creation that reaches this branch shows no dialog. It stores a
                            // pause of howManyDay milliseconds and zeroes both counters, so
                            // reminders start again on the first creation after the pause ends.
                            SharedPreferenceClass.setLongValue("dialog_time", System.currentTimeMillis() + (howManyDay));
                            SharedPreferenceClass.setLongValue("in_a_day", 0);
                            SharedPreferenceClass.setLongValue("counts", 0);
                        }
                    }
                }
            }
        }

        // Status must equal "1" exactly, as on the zong tile. The bundle flag then picks the
        // screen: a ufonebunble_off containing "0" opens UfoneActivityLoad, and anything else,
        // including an empty value, opens UfoneActivity.
        linear_ufone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkAuthUSer()) {
                    if (u_status != null & u_status.equals("1")) {
                        if (isOnline()) {
                            logFirebaseEvent("dg_cash_telenor_easyload_screen", MyApplication.phone_without_plus);
                            if (ufonebunble_off != null && ufonebunble_off.contains("0")) {
                                Intent intent = new Intent(NewEasyLoadActivity.this, UfoneActivityLoad.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(NewEasyLoadActivity.this, UfoneActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(NewEasyLoadActivity.this, "Check internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    sendForAuth();
                }

            }
        });

    }

    /**
     * Every tile tap that fails checkAuthUSer ends up here, passing this activity and an empty
     * string to otppin.
     */
    private void sendForAuth() {

        otppin(this, "");
    }

    /**
     * The reminder block in onCreate fills these fields. Cnic reads only currentTime, and counts
     * mirrors the "counts" preference.
     */
    long firebaseTime, currentTime, howManyTime, showDialogtime, howManyDay, counts;

    /**
     * Formats currentTime with a fixed US-locale pattern, then passes that text, its pattern and
     * the target pattern "dd MMM yy" to dateFormat_month_eng, and shows the result as the
     * deadline. Skip only dismisses the dialog, so the counters in onCreate decide when it comes
     * back. Complete dismisses it, opens LiveFeed and finishes this screen.
     */
    public void Cnic() {
        SharedPreferenceClass.getValue("submissionDate", "");
        Date date = new Date(currentTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String dateText = dateFormat.format(date);
        String formatedDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "dd MMM yy", dateText);
        final Dialog Cnic = new Dialog(NewEasyLoadActivity.this);
        Cnic.setContentView(R.layout.dialog_cnic_pendinf);
        TextView dat = Cnic.findViewById(R.id.date);
        TextView btncomplete = Cnic.findViewById(R.id.btnComplete);
        TextView btnskip = Cnic.findViewById(R.id.btnskip);
        TextView dat2 = Cnic.findViewById(R.id.dat2);
        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cnic.dismiss();
            }
        });
        btncomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cnic.dismiss();
                Intent intent = new Intent(NewEasyLoadActivity.this, LiveFeed.class);
                startActivity(intent);
                finish();
            }
        });
        dat.setText("Deadline: ");
        dat2.setText(formatedDate);
        Cnic.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Cnic.show();
    }

    /**
     * Sign-in is judged only by a non-empty atToken in preferences, with no server check here.
     * getBundlesCards blanks the token on a 403, after which this returns false.
     */
    private boolean checkAuthUSer() {
        String atToken = SharedPreferenceClass.getValue("atToken", "");
        if (atToken != null && atToken.length() > 0) {
            return true;
        }
        return false;

    }
    /**
     * Sends an authenticated GET to Urls.urls plus "api/telenorBundles", with an authorization
     * header of "Bearer " followed by the stored token; an empty token still sends "Bearer "
     * alone. Only the code field of the JSON reply is acted on.
     */
    public void getBundlesCards() {
        String access_token = SharedPreferenceClass.getValue("atToken", "");
        access_token = "Bearer " + access_token;
        // The token is copied into a final local because the anonymous request subclass below
        // reads it in getHeaders.
        final String finalAccess_token = access_token;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Urls.urls + "api/telenorBundles",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject obj = new JSONObject(response);
                            // getInt and getString throw when code or message is missing or the
                            // body is not JSON; the catch then leaves sessionValid and atToken
                            // unchanged.
                            int code = obj.getInt("code");
                            obj.getString("message");
                            // 403 is the only reply that blanks the token, so checkAuthUSer fails
                            // and the next tile tap goes to sendForAuth. Any other code marks the
                            // session valid.
                            if (code == 403) {
                                sessionValid = false;
                                SharedPreferenceClass.setValue("atToken", "");
                            } else {
                                sessionValid = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Network failures and non-success HTTP statuses arrive here and are only
                    // shown as a long toast; the token is left as it was.
                    Toast.makeText(NewEasyLoadActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", finalAccess_token);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(NewEasyLoadActivity.this);
        // A 150-second timeout with zero retries sends the request once, and turning off caching
        // makes each resume a fresh network call.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

}

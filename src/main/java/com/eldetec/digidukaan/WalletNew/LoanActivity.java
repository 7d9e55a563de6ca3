/*
 * Runs the loan screen. On start it loads the user's loan info from the server when a user id is
 * stored, keeps the answer as one CommonModel in KundaList, and uses the server's optin and
 * is_eligible values to pick one of three outcomes: the registered view, the info-only view or the
 * full-screen registration dialog. Registration and opt-out are POST requests whose success
 * answers write the preference flag check_kunda_reg, and that flag gates most buttons. Viewing
 * limits and opting out both go through LockScreenActivty first, and onActivityResult runs the
 * next step only on RESULT_OK with a matching keyName. All three requests share one
 * progressDialog, go through the application's Volley queue with a bearer token from preferences,
 * and hand a body code of 403 to otppin.
 */
package com.eldetec.digidukaan.WalletNew;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * View fields are bound in init. init runs right after setContentView in onCreate, because
 * findViewById needs the inflated layout.
 */
public class LoanActivity extends ParentClass {
    /**
     * Holds the value of check_kunda_reg as last read in onResume.
     */
    boolean checkUserKunda = false;
    /**
     * Set to true after a successful opt-out answer in optout.
     */
    boolean regCheck = false;
    /**
     * Language code from the inherited loadLanguage, read once in onCreate. CheckLimitbalance
     * compares it with a set of right-to-left codes.
     */
    private String lan = "";
    /**
     * Marks the limits lock-screen request. The opt-out request uses the literal 5, and the two
     * codes must differ so onActivityResult can route each result.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 3;
    TextView tvinfo, tvlock, tvlimit, tvoptout;
    LinearLayout linearReg;
    LinearLayout linearRegs;
    ImageView ivKey1, ivKey2, ivKey3, ivKey4;
    private TextView ivone, ivtwo, ivthree, ivfour;
    private TextView txtreg;
    LinearLayout linearinfo;
    private LinearLayout linearCheckLimits, linearopt;
    /**
     * CheckEligibility clears this list and adds one model on a 200 answer. Every reader uses
     * index 0 only.
     */
    private ArrayList<CommonModel> KundaList;
    private ImageView btn_back;
    private LinearLayout ibFaqs;
    /**
     * Shared by checkUserReg, optout and CheckEligibility. Each one sets the message, shows the
     * dialog and dismisses it on every path of its callback.
     */
    ProgressDialog progressDialog;
    private TextView moreInfo;
    /**
     * Holds the registration dialog built by CheckLimitbalanceNonReg so onBackPressed can close
     * it. The other dialogs use locals that shadow this name.
     */
    Dialog dialog;
    LinearLayout linearCheckLimit, linearotpout;
    private ScrollView scrollmain, scrolinfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        // Read before any dialog is built, so later language-dependent choices use this one value.
        lan = loadLanguage();
        // Must follow setContentView; the click listeners below dereference the views that init
        // binds.
        init();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // linearReg is bound to R.id.linearLock in init, not to R.id.linearReg.
        linearReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check_kunda_reg_failed is set only when getLoanInfo answers with a body code
                // other than 200, 500 or 403. It persists across visits until a later load answers
                // with 200. While it is set, this tap shows only the error dialog and never
                // reaches registration.
                boolean failed = SharedPreferenceClass.getBooleanValue("check_kunda_reg_failed", false);
                // When already registered, neither branch runs, so the tap does nothing.
                boolean success = SharedPreferenceClass.getBooleanValue("check_kunda_reg", false);

                if (failed) {
                    dialogerror("Something went wrong..");
                }
                else {
                    if (!success){
                        // Opens the registration dialog. That dialog reads KundaList.get(0), so if
                        // no answer has arrived yet the catch there shows a toast instead of the
                        // dialog.
                        CheckLimitbalanceNonReg();
                    }
                }


            }
        });

        txtreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The txtreg link opens PaymentDashboardActivity with no extras.
                Intent intent = new Intent(LoanActivity.this, PaymentDashboardActivity.class);
                startActivity(intent);
            }
        });
        linearopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the opt-out confirmation; the actual request runs only after the lock
                // screen returns.
                deleteDialog();
            }
        });

        linearCheckLimits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean success = SharedPreferenceClass.getBooleanValue("check_kunda_reg", false);

                // Needs both the registration flag and a loaded entry. The lock screen's answer
                // comes back to onActivityResult under request code 3.
                if (success) {
                    if (KundaList.size() > 0) {
                        Intent intent = new Intent(LoanActivity.this, LockScreenActivty.class);
                        intent.putExtra("call", "check_info_kunda");
                        intent.putExtra("screen_name", "kunnda");
                        // The extras call=check_info_kunda and screen_name=kunnda are read by
                        // LockScreenActivty.
                        startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
                    } else {
                        Toast.makeText(LoanActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(LoanActivity.this, "Please Register First", Toast.LENGTH_SHORT).show();

                }


            }
        });

        linearinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean success = SharedPreferenceClass.getBooleanValue("check_kunda_reg", false);
                // The info screen is gated by the registration flag, while ibFaqs and moreInfo
                // below open the same screen without any check.
                if (success){
                    Intent intent = new Intent(LoanActivity.this, KunndaInformation.class);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(LoanActivity.this, "Please Register First", Toast.LENGTH_SHORT).show();
                }



            }
        });
        ibFaqs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoanActivity.this, KunndaInformation.class);
                startActivity(intent);
            }
        });
        moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoanActivity.this, KunndaInformation.class);
                startActivity(intent);
            }
        });

        // Without a stored user id no request is sent and the info-only scroll view replaces the
        // main one.
        String AtUserId = SharedPreferenceClass.getValue("atUserId", "");
        if (AtUserId != null && !AtUserId.isEmpty()) {

            // Asynchronous; which scroll view or dialog appears is decided in its response
            // callback.
            CheckEligibility();
        }
        else{
            scrolinfo.setVisibility(View.VISIBLE);
            scrollmain.setVisibility(View.GONE);
        }

    }

    private void init() {
        linearReg = findViewById(R.id.linearLock);
        progressDialog = new ProgressDialog(this);
        linearCheckLimit = findViewById(R.id.linearCheckLimit);
        linearRegs = findViewById(R.id.linearReg);
        txtreg = findViewById(R.id.txtreg);
        linearinfo = findViewById(R.id.linearinfo);
        linearCheckLimits = findViewById(R.id.linearCheckLimits);
        moreInfo = findViewById(R.id.moreInfo);
        linearopt = findViewById(R.id.linearopt);
        btn_back = findViewById(R.id.btn_back);
        // ivKey1 is bound to R.id.ivKey4 and ivKey2 to R.id.ivKey; the field numbers do not follow
        // the id names.
        ivKey1 = findViewById(R.id.ivKey4);
        ivKey2 = findViewById(R.id.ivKey);
        ibFaqs = findViewById(R.id.ibFaqs);
        ivKey3 = findViewById(R.id.ivKeyw);
        ivKey4 = findViewById(R.id.ivKeyds);
        // The listeners in onCreate are set on linearopt and linearCheckLimits, not on the
        // similarly named linearotpout and linearCheckLimit bound here.
        linearotpout = findViewById(R.id.linearotpout);
        scrollmain = findViewById(R.id.scrollmain);
        scrolinfo = findViewById(R.id.scrolinfo);



        ivone = findViewById(R.id.ivone);
        ivtwo = findViewById(R.id.ivtwo);
        ivthree = findViewById(R.id.ivthree);

        tvlock = findViewById(R.id.tvlock);
        tvinfo = findViewById(R.id.tvinfo);
        tvlimit = findViewById(R.id.tvlimit);
        tvoptout = findViewById(R.id.tvoptout);
        ivfour = findViewById(R.id.ivfour);



        // Starts empty, so the buttons that check the list see size 0 until CheckEligibility gets
        // a 200 answer.
        KundaList = new ArrayList<>();

    }


    /**
     * Builds the full-screen registration dialog and shows the eligible amount from the first list
     * entry. Its register button goes on to checkUserReg only when the loanTerms preference is
     * true.
     */
    private void CheckLimitbalanceNonReg() {

            // When called from CheckEligibility's success path, the progress dialog is still
            // showing, because that path dismisses it only after this call returns.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            // Stored in the field for onBackPressed. A second call replaces the reference to any
            // earlier dialog.
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.kunnda_reg_dialog_full);
            // Not cancelable, so the only way out is btn_back, which finishes the whole activity.
            dialog.setCancelable(false);
            // Applied before show so the dialog fills the screen in both directions.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            final TextView amount = dialog.findViewById(R.id.tvamount);
            TextView txtEligble = dialog.findViewById(R.id.txtValue);
            Button re = dialog.findViewById(R.id.reg);
            TextView txtterms = dialog.findViewById(R.id.txtterms);
            final CheckBox checkbox = dialog.findViewById(R.id.checkbox);
            LinearLayout terms = dialog.findViewById(R.id.terms);
            ImageView btn_back = dialog.findViewById(R.id.btn_back);
            ImageButton ibFaqs = dialog.findViewById(R.id.ibFaqs);

            ibFaqs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoanActivity.this, KunndaInformation.class);
                    startActivity(intent);
                }
            });
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing the activity and dismissing the dialog both happen in the same
                    // click.
                    finish();
                    dialog.dismiss();
                }
            });

            RelativeLayout rlTop = dialog.findViewById(R.id.rlTop);
            rlTop.setVisibility(View.VISIBLE);
            TextView txtinsufficent = dialog.findViewById(R.id.txtinsufficent);
            txtinsufficent.setVisibility(View.GONE);
            // sharedValue is passed to WebLedger as the terms url and also decides below whether
            // the terms link is shown.
            String terms1 = SharedPreferenceClass.getValue("sharedValue", "");

            // loanTerms persists across visits. Once it is accepted the checkbox is hidden; a
            // successful opt-out clears it.
            boolean termsPer = SharedPreferenceClass.getBooleanValue("loanTerms", false);
            if (termsPer) {
                checkbox.setVisibility(View.GONE);
            }
            else{
                checkbox.setVisibility(View.VISIBLE);

            }
            txtterms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the terms page in WebLedger with the terms_conditions string as its
                    // title.
                    Intent intent = new Intent(LoanActivity.this, WebLedger.class);
                    intent.putExtra("url", terms1);
                    intent.putExtra("title", getString(R.string.terms_conditions));
                    startActivity(intent);

                }
            });

            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // Each toggle writes the preference at once, so unticking before pressing
                        // register withdraws acceptance.
                        SharedPreferenceClass.setBooleanValue("loanTerms", true);
                    }
                    else{
                        SharedPreferenceClass.setBooleanValue("loanTerms", false);

                    }

                }
            });


            re.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the preference rather than the checkbox, so terms accepted on an
                    // earlier visit still pass while the checkbox is hidden.
                    boolean terms=SharedPreferenceClass.getBooleanValue("loanTerms",false);

                    if (terms) {
                        // The dialog is dismissed before the request so that checkUserReg's
                        // progress dialog is visible.
                        dialog.dismiss();
                        checkUserReg();
                    }
                    else{
                        Toast.makeText(LoanActivity.this, "Please accept terms & conditions", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The terms link is hidden when sharedValue contains the character 0 or when terms are
            // already accepted.
            if (terms1.contains("0") || termsPer) {
                txtterms.setVisibility(View.GONE);
            }
            else{
                txtterms.setVisibility(View.VISIBLE);

            }

            try {
                // Uses US digit grouping; for example, eligibleAmount "25000" is shown as "25,000"
                // between the two string resources. An empty value leaves the layout's own text in
                // place.
                if (KundaList.get(0).getEligibleAmount() != null && !KundaList.get(0).getEligibleAmount().isEmpty()) {
                    String eligibleAmount = KundaList.get(0).getEligibleAmount();

                    txtEligble.setText(getString(R.string.eligib) + " " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(eligibleAmount)) + " " + getString(R.string.amount_airtime_loan));
                }
                // Sits inside the try, so a bad amount or an empty list skips show and leaves only
                // the toast.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

            } catch (Exception e) {
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            dialog.setOnDismissListener(dialog -> {
            });

    }




    /**
     * Builds the limits dialog for a registered user after the lock screen returns ok. The limits
     * button starts that lock screen only when KundaList holds an entry, so index 0 exists here.
     * Each amount is set only when its text is non-empty.
     */
    private void CheckLimitbalance() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_kunnda_eligibility_register_user);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView availlimit = dialog.findViewById(R.id.availlimit);
        TextView loantaken = dialog.findViewById(R.id.loantaken);
        TextView loadam = dialog.findViewById(R.id.loadam);
        TextView latecharges = dialog.findViewById(R.id.latecharges);
        // The available limit is shown in green and late charges in red, both set before any text.
        availlimit.setTextColor(getResources().getColor(R.color.colorGreen));
        latecharges.setTextColor(getResources().getColor(R.color.colorRed));
        try {

            String outstanding = KundaList.get(0).getOutstandingloanprincipal();
            String availableForLoan = KundaList.get(0).getAvailableForLoan();
            String outstandingloan = KundaList.get(0).getOutstandingloan();
            String outstandingloanlatefees = KundaList.get(0).getFeeResellerTotal();
            if (outstanding != null && !outstanding.isEmpty()) {
                // For example, outstanding "12500.5" is shown as "Rs. 12,500.5".
                loantaken.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(outstanding)));
            }
            if (availableForLoan != null && !availableForLoan.isEmpty()) {
                // Shown as an absolute value, so availableForLoan "-1500" appears as "Rs. 1,500".
                availlimit.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(Double.parseDouble(availableForLoan))));
            }
            if (outstandingloan != null && !outstandingloan.isEmpty()) {
                loadam.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(outstandingloan)));
            }
            if (outstandingloanlatefees != null && !outstandingloanlatefees.isEmpty()) {
                latecharges.setText("Rs. " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(outstandingloanlatefees)));
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        try {
            // The right-to-left codes switch three of the four amount views; latecharges keeps its
            // default direction.
            if (lan.equals("urdu") || lan.equals("ps") || lan.equals("fa") || lan.equals("sd") || lan.equals("ar")) {
                availlimit.setTextDirection(View.TEXT_DIRECTION_RTL);
                loantaken.setTextDirection(View.TEXT_DIRECTION_RTL);
                loadam.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Sends the registration request. Every parameter travels in the query string and getParams is
     * not overridden. On a 200 answer it stores the registration flag and reveals the opt-out and
     * limits rows.
     */
    private void checkUserReg() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        String ip = MyApplication.ipAddress;

        // Falls back to the text "0" when the application holds no IP address.
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }

        final String AtUserId = SharedPreferenceClass.getValue("atUserId", "");
        // Read once when the request is built; getHeaders sends this captured value.
        final String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        final String deviceId = SharedPreferenceClass.getValue("androidId", "");
        final String deviceName = Build.MODEL;
        String info = "system=DigiDokaan&source=android&latitude=0&longitude=0&ip=";

        String urls_ = Urls.urls + "api/kunda/loanRegisterRequest?walletId=1&description=Loan Request&" + info + ip + "&device_id=" + deviceId + "&userId=" + AtUserId + "&userMobile=" + MyApplication.phone_without_plus;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urls_, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // This is the code inside the JSON body, separate from the HTTP status. A
                    // missing code throws a JSONException, and the catch toasts its message.
                    int stCode = jsonObject.getInt("code");
                    String status = jsonObject.getString("status");
                    if (stCode==200){
                        // data is required. If it is missing, the exception fires before the flag
                        // is written, so registration is not recorded.
                        JSONObject dataObject=jsonObject.getJSONObject("data");

                        SharedPreferenceClass.setBooleanValue("check_kunda_reg",true);
                        // Called directly to re-read check_kunda_reg into checkUserKunda right
                        // after writing it.
                        onResume();
                        linearopt.setVisibility(View.VISIBLE);
                        linearCheckLimits.setVisibility(View.VISIBLE);
                        // Same alraear text that CheckEligibility sets for users who are already
                        // opted in.
                        tvlock.setText(R.string.alraear);

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    else  if (stCode == 403) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The progress dialog is closed first, then otppin from the parent class
                        // takes over with the tag Kunda.
                        otppin(LoanActivity.this,"Kunda");

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Other codes show the body's status text in the error dialog.
                        dialogerror(status);

                    }


                } catch (Exception e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();

                    }
                    // Any parse failure is shown as the exception's message text.
                    Toast.makeText(LoanActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();

                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(LoanActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    // The toast uses VolleyError.toString. dismiss sits inside the try in case the
                    // activity is already gone.
                    progressDialog.dismiss();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // HTTP header names are case-insensitive, so the lowercase name is accepted as
                // Authorization.
                headers.put("authorization", token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        // 150000 ms timeout and 0 retries, so a slow POST is never re-sent; the backoff multiplier
        // has no effect with zero retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Disables Volley's response cache for this request.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Sends the opt-out request with the same parameters as checkUserReg to loanLogOutRequest. On
     * a 200 answer it clears the terms and registration flags and shows the outstanding amount.
     */
    private void optout() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        String ip = MyApplication.ipAddress;

        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }

        final String AtUserId = SharedPreferenceClass.getValue("atUserId", "");
        final String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        final String deviceId = SharedPreferenceClass.getValue("androidId", "");
        final String deviceName = Build.MODEL;
        String info = "system=DigiDokaan&source=android&latitude=0&longitude=0&ip=";

        String urls_ = Urls.urls + "api/kunda/loanLogOutRequest?walletId=1&description=Loan Request&" + info + ip + "&device_id=" + deviceId + "&userId=" + AtUserId + "&userMobile=" + MyApplication.phone_without_plus;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urls_, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int stCode = jsonObject.getInt("code");
                    String status = jsonObject.getString("status");
                    // message is optional and defaults to empty text. The catch only dismisses
                    // the progress dialog and shows nothing to the user.
                    String message = jsonObject.optString("message");
                    if (stCode==200){
                        // data is required on 200. If it is missing, the catch runs before either
                        // flag is cleared.
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        // On success totaloutstandingloan is optional and defaults to empty text.
                        String outstandingAmount = dataObject.optString("totaloutstandingloan");
                        // Clearing loanTerms makes the next registration show the checkbox and
                        // demand acceptance again.
                        SharedPreferenceClass.setBooleanValue("loanTerms", false);
                        regCheck = true;
                        SharedPreferenceClass.setBooleanValue("check_kunda_reg",false);
                        onResume();
                        // The success dialog appears before the progress dialog is dismissed;
                        // closing it finishes the activity.
                        opt_out_success(outstandingAmount);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    else  if (stCode == 403) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        otppin(LoanActivity.this,"Kunda");

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Non-200, non-403 answers show the body's message in the error dialog.
                        dialogerror(message);

                    }


                } catch (Exception e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();

                    }

                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(LoanActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }


    @Override
    public void onBackPressed() {

        // The default super implementation finishes the activity; the explicit finish below
        // repeats that.
        super.onBackPressed();
        try {
            // dialog is null until CheckLimitbalanceNonReg has run, and the NullPointerException
            // that follows is caught.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }


    /**
     * Loads the user's loan info with a GET request with transactionAmount=0 and no userMobile. It
     * copies each optional data field into one CommonModel, then uses optin and is_eligible to
     * choose between the registered view, the registration dialog and the info view.
     */
    public void CheckEligibility() {
        // Cleared when the request starts, so the list stays empty until a 200 answer arrives.
        KundaList.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        String ip = MyApplication.ipAddress;

        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {
            ip = "0";
        }

        final String AtUserId = SharedPreferenceClass.getValue("atUserId", "");
        final String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        final String deviceId = SharedPreferenceClass.getValue("androidId", "");
        final String deviceName = Build.MODEL;
        String info = "system=DigiDokaan&source=android&latitude=0&longitude=0&ip=";

        String urls_ = Urls.urls + "api/kunda/getLoanInfo?walletId=1&transactionAmount=0&description=Loan Request&" + info + ip + "&device_id=" + deviceId + "&userId=" + AtUserId;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urls_, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int stCode = jsonObject.getInt("code");
                    String status = jsonObject.getString("status");
                    // message is optional in this response and defaults to empty text.
                    String message = "";
                    if (jsonObject.has("message")){
                        message = jsonObject.getString("message");

                    }
                    if (stCode == 200) {
                        double walletAmount = 0;
                        String AtLoanAmount = "";

                        boolean is_eligible = false;
                        String Atstatus = "";
                        String eligibleAmount = "";
                        String totaloutstandingloanprinciple = "";
                        String totaloutstandingloan = "";
                        String totaloutstandingloanlatefees = "";
                        String availableForLoan = "";

                        int optin = 0;

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1.has("walletBalance")) {
                            // walletBalance is read as a number; the other amounts are read as
                            // text. getString turns a JSON number such as 1500 into "1500", and
                            // the formatting code parses that back.
                            walletAmount = jsonObject1.getDouble("walletBalance");
                        }
                        if (jsonObject1.has("loanAmount")) {
                            AtLoanAmount = jsonObject1.getString("loanAmount");
                        }
                        if (jsonObject1.has("is_eligible")) {
                            is_eligible = jsonObject1.getBoolean("is_eligible");
                        }
                        if (jsonObject1.has("status")) {
                            Atstatus = jsonObject1.getString("status");
                        }
                        if (jsonObject1.has("optin")) {
                            // optin 0 is handled as not registered, and any other value as
                            // registered.
                            optin = jsonObject1.getInt("optin");
                        }
                        if (jsonObject1.has("availableForLoan")) {
                            availableForLoan = jsonObject1.getString("availableForLoan");
                        }
                        if (jsonObject1.has("eligibleAmount")) {
                            eligibleAmount = jsonObject1.getString("eligibleAmount");
                        }
                        if (jsonObject1.has("outstandingloanprinciple")) {
                            totaloutstandingloanprinciple = jsonObject1.getString("outstandingloanprinciple");
                        }
                        if (jsonObject1.has("outstandingloan")) {
                            totaloutstandingloan = jsonObject1.getString("outstandingloan");
                        }
                        if (jsonObject1.has("outstandingloanlatefees")) {
                            totaloutstandingloanlatefees = jsonObject1.getString("outstandingloanlatefees");
                        }

                        Log.d("outstandingloan", totaloutstandingloan);
                        CommonModel dataItem = new CommonModel();

                        dataItem.setWalletBalance(walletAmount);
                        dataItem.setLoanAmount(AtLoanAmount);
                        dataItem.setOutstandingloanprincipal(totaloutstandingloanprinciple);
                        dataItem.setOutstandingloan(totaloutstandingloan);
                        dataItem.setAvailableForLoan(availableForLoan);
                        dataItem.setEligibleAmount(eligibleAmount);
                        dataItem.setFeeResellerTotal(totaloutstandingloanlatefees);
                        KundaList.add(dataItem);
                        // A 200 answer clears the failure flag that blocks linearReg.
                        SharedPreferenceClass.setBooleanValue("check_kunda_reg_failed", false);

                        if (optin == 0) {

                            // The server's optin overrides the local flag on every load.
                            SharedPreferenceClass.setBooleanValue("check_kunda_reg", false);
                            if (is_eligible) {
                                linearopt.setVisibility(View.GONE);
                                linearCheckLimits.setVisibility(View.GONE);
                                 // Runs while the progress dialog is still showing;
                                 // CheckLimitbalanceNonReg dismisses it itself.
                                 CheckLimitbalanceNonReg();
                            } else {
                                // Users who are neither registered nor eligible get only the info
                                // view.
                                scrolinfo.setVisibility(View.VISIBLE);
                                scrollmain.setVisibility(View.GONE);
                            }
                        }
                        else {
                            tvlock.setText(R.string.alraear);
                            scrolinfo.setVisibility(View.GONE);
                            scrollmain.setVisibility(View.VISIBLE);
                            // Registered users see the main view, and the flag unlocks limits,
                            // info and opt-out.
                            SharedPreferenceClass.setBooleanValue("check_kunda_reg", true);
                        }

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                    else if (stCode==500){
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        dialogerror(message);
                    }
                    else if (stCode == 403){
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        otppin(LoanActivity.this,"Kunda");
                    }
                    else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Any other code sets the failure flag, so later taps on linearReg show
                        // only the error dialog.
                        SharedPreferenceClass.setBooleanValue("check_kunda_reg_failed",true);

                        dialogerror(message);
                    }
                } catch (Exception e) {
                    // Parse errors only dismiss the progress dialog; nothing is shown and the view
                    // visibility is left unchanged.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Network failures show a fixed toast rather than the Volley error text.
                    Toast.makeText(LoanActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", token);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkUserKunda = SharedPreferenceClass.getBooleanValue("check_kunda_reg", false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The match uses contains, so any keyName that holds "ok" passes, including "opt_out_ok";
        // the request code is what keeps the two flows apart.
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String AtUserId = SharedPreferenceClass.getValue("atUserId", "");
                String result = data.getStringExtra("keyName");
                if (result != null) {
                    if (result.contains("ok")) {

                        // The user id is checked again; if it is empty the activity finishes
                        // instead of showing limits.
                        if (AtUserId != null && !AtUserId.isEmpty()) {
                            CheckLimitbalance();

                        } else {
                            finish();
                        }
                    }
                }


            }

        }
        // Opt-out confirmed on the lock screen
        if (requestCode == 5) {
            // Request code 5 comes from deleteDialog; the opt-out request runs only on RESULT_OK
            // with a keyName containing opt_out_ok.
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("keyName");
                String AtUserId = SharedPreferenceClass.getValue("atUserId", "");
                if (result != null) {
                    if (result.contains("opt_out_ok")) {

                        if (AtUserId != null && !AtUserId.isEmpty()) {
                            optout();

                        } else {
                            finish();
                        }
                    }
                }

            }

        }

    }


    private void setlanguage() {

    }


    /**
     * Builds a fresh error dialog on each call, so repeated errors stack separate dialogs. The
     * cross button is the only dismiss action set here.
     */
    private void dialogerror(String error) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_airtime_error);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView HeadingView = dialog.findViewById(R.id.tverrrorHeading);
        TextView ErrordescView = dialog.findViewById(R.id.tverrorDiscription);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView BackPress = dialog.findViewById(R.id.btncross);

        BackPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Text from the server may be empty, which leaves the description blank.
        ErrordescView.setText(error);
        try {
            // The try catches a failing show, for example when the activity window is no longer
            // valid.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable dialog whose only exit, btncross, also finishes the activity. The amount is
     * appended as received; for example, "2000" is shown unformatted after the
     * your_outstanding_b_is string.
     */
    private void opt_out_success(String outstandingloan) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_opt_out_success);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txt2 = dialog.findViewById(R.id.txt2);
        ImageView btncross = dialog.findViewById(R.id.btncross);

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        String output = getString(R.string.your_outstanding_b_is) + " " + outstandingloan;
        txt2.setText(output);
        dialog.show();
    }

    /**
     * Shows the opt-out confirmation only when the inherited isOnline check passes. Yes leads to
     * the lock screen, whose result returns under request code 5.
     */
    private void deleteDialog() {
        if (isOnline()) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.logout_dialoug);
            TextView txtDeltye = dialog.findViewById(R.id.tvLogout);
            TextView txtMsg = dialog.findViewById(R.id.tvMsg);
            TextView tvDiaf = dialog.findViewById(R.id.txlogout);
            tvDiaf.setText(R.string.are_sure);
            TextView txHeading = dialog.findViewById(R.id.txtDelete);
            txHeading.setText(R.string.opt_outs);
            CheckBox fa_Check = dialog.findViewById(R.id.chcklogout);

            TextView txtcancle = dialog.findViewById(R.id.tvcancle);
            TextView txtchekto = dialog.findViewById(R.id.tvtotal);
            txtDeltye.setText(R.string.yes__);
            txtcancle.setText(R.string.Cancel__);
            txtMsg.setText(R.string.opt_out_detail);

            txtcancle.setOnClickListener(view -> dialog.dismiss());
            txtDeltye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    // Re-checks registration at confirm time, because the flag may have changed
                    // since the dialog opened.
                    if (SharedPreferenceClass.getBooleanValue("check_kunda_reg", false)) {
                        Intent intent = new Intent(LoanActivity.this, LockScreenActivty.class);
                        intent.putExtra("call", "opt_out");
                        intent.putExtra("screen_name", "kunnda");
                        startActivityForResult(intent, 5);

                    }
                    else{
                        Toast.makeText(LoanActivity.this, "Please Register First", Toast.LENGTH_SHORT).show();
                    }


                    // The dialog was already dismissed above; dismissing a dialog that is not
                    // showing has no effect.
                    dialog.dismiss();
                }

            });
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // getWindow is wrapped in requireNonNull here, though it was already used without the
            // check two lines above.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        } else {
            Toast.makeText(this, "Please Check your connection", Toast.LENGTH_SHORT).show();
        }
    }
}

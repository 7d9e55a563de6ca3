/*
 * Shows a help screen for a loan-advance service: tapping any of eight rows fills one shared
 * detail panel (linearloan2, with txtHeading, txtDetails and iv2) with fixed text and an image,
 * then swaps it in for the scroll view of rows. onCreate wires those rows and then calls
 * walletDetails, which sends an authorized GET with the saved token and the stored language. It
 * parses the numbered sections in the reply into CommonModel items and hands them to
 * LoanInfoAdapter for the RecyclerView. The panel and scrollmain are shared state: each row opens
 * the panel, and onBackPressed closes it before it lets the screen finish.
 */
package com.eldetec.digidukaan.WalletNew;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.LoanInfoAdapter;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends ParentClass, which supplies the loadLanguage and otppin calls used below.
 */
public class KunndaInformation extends ParentClass {
    TextView txtHeading,txtDetails;
    ImageButton ibBack;
    Animation slideUp;
    ImageView iv2;
    ScrollView scrollmain;
    /**
     * Tappable rows; each click handler writes its own heading, text and image into the one shared
     * detail panel, so whatever was shown last is overwritten.
     */
    RelativeLayout linearAirtimeloan,linearloan2,linearProfiles,
            linearbackupMain,linearReportMain,linearloanlimits,
            linearRepayment,linearNonPayment,linearInterest;
    /**
     * Holds the FAQ items fetched by walletDetails; it is hidden when the server returns none.
     */
    RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * Language code read once in onCreate; walletDetails maps it to the query parameter and calls
     * equals on it, so it must be set before that call.
     */
    String lan;
    /**
     * Created once and reused by every walletDetails call, which clears it first.
     */
    private ArrayList<CommonModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kunnda_information);

        // Must run before walletDetails below, since a null lan would make lan.equals throw a
        // NullPointerException.
        lan=loadLanguage();
        list=new ArrayList<>();
        // One dialog is kept per activity; walletDetails shows it and both response paths dismiss
        // it.
        progressDialog = new ProgressDialog(this);
        linearAirtimeloan = findViewById(R.id.linearAirtimeloan);
        linearloan2 = findViewById(R.id.linearloan2);
        recyclerView = findViewById(R.id.recylcerview);
        scrollmain = findViewById(R.id.scrollmain);
        iv2 = findViewById(R.id.iv2);
        linearProfiles = findViewById(R.id.linearProfiles);
        txtHeading = findViewById(R.id.txtHeading);
        linearbackupMain = findViewById(R.id.linearbackupMain);
        txtDetails = findViewById(R.id.txtDetails);
        linearReportMain = findViewById(R.id.linearReportMain);
        linearloanlimits = findViewById(R.id.linearloanlimits);
        linearRepayment = findViewById(R.id.linearRepayment);
        linearNonPayment = findViewById(R.id.linearNonPayment);
        linearInterest = findViewById(R.id.linearInterest);
        ibBack = findViewById(R.id.ibBack);



        // The same animation object is started on scrollmain here and on the panel by every row's
        // click handler.
        slideUp = AnimationUtils.loadAnimation(this,R.anim.slide_up);
        scrollmain.startAnimation(slideUp);

        // This row decides by the panel's visibility: when the panel is hidden it is shown and the
        // list is hidden, and otherwise the panel closes and the list returns.
        linearAirtimeloan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtHeading.setText("What is Easyload Advance?");

                txtDetails.setText("Easyload Advance service is Provided to retailers so that they continue business operations even when their Account balance is nil/low.\n" +
                        "Retailer can get Loan amount with minimum interest rate with easy payback options");

                if (linearloan2.getVisibility()!=View.VISIBLE){
                    linearloan2.setVisibility(View.VISIBLE);
                    scrollmain.setVisibility(View.GONE);
                    linearloan2.startAnimation(slideUp);
                    iv2.setImageResource(R.drawable.ic_what_is_airtime_loan);

                }else {
                    linearloan2.setVisibility(View.GONE);
                    linearAirtimeloan.setVisibility(View.VISIBLE);
                    scrollmain.setVisibility(View.VISIBLE);

                }
            }
        });
        // This row and the rows after it decide by their own visibility instead: when the row is
        // visible the panel opens with this row's image, and the else branch restores the list.
        linearProfiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtHeading.setText("Key Benefits");
                txtDetails.setText("Uninterrupted Business Operations\n" +
                        "Serve More Customers\n" +
                        "Manage your daily float\n" +
                        "Instant Loan Access\n" +
                        "Easy payback options");

                if (linearProfiles.getVisibility()==View.VISIBLE){
                    linearloan2.setVisibility(View.VISIBLE);
                    scrollmain.setVisibility(View.GONE);
                    linearloan2.startAnimation(slideUp);
                    iv2.setImageResource(R.drawable.ic_benifits);

                }else {
                    linearloan2.setVisibility(View.GONE);
                    linearProfiles.setVisibility(View.VISIBLE);
                    scrollmain.setVisibility(View.VISIBLE);

                }
            }
        });
        linearReportMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtHeading.setText("Eligibility Criteria");
                txtDetails.setText("Retailer should register to Easyload Advance service");

                if (linearReportMain.getVisibility()==View.VISIBLE){
                    linearloan2.setVisibility(View.VISIBLE);
                    scrollmain.setVisibility(View.GONE);
                    linearloan2.startAnimation(slideUp);
                    iv2.setImageResource(R.drawable.ic_eligibility);

                }else {
                    linearloan2.setVisibility(View.GONE);
                    scrollmain.setVisibility(View.VISIBLE);

                }
            }
        });
        linearbackupMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtHeading.setText("Easyload Advance Utility");
                txtDetails.setText("Easyload Advance service shall only work on Airtime\n" +
                        "Transactions and it cannot be used for any other service available in the application.\n" +
                        "Advance loan cannot be converted into cash, loan amount will be credited in the form of DigiCash only and retailer cannot money out that amount");

                if (linearbackupMain.getVisibility()==View.VISIBLE){
                    linearloan2.setVisibility(View.VISIBLE);
                    scrollmain.setVisibility(View.GONE);
                    linearloan2.startAnimation(slideUp);
                    iv2.setImageResource(R.drawable.ic_loan_utility);

                }else {
                    linearloan2.setVisibility(View.GONE);
                    scrollmain.setVisibility(View.VISIBLE);

                }
            }
        });
        // Shows the same heading, text and image as linearbackupMain.
        linearloanlimits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtHeading.setText("Easyload Advance Utility");
                txtDetails.setText("Easyload Advance service shall only work on Airtime\n" +
                        "Transactions and it cannot be used for any other service available in the application.\n" +
                        "Advance loan cannot be converted into cash, loan amount will be credited in the form of DigiCash only and retailer cannot money out that amount");

                if (linearloanlimits.getVisibility()==View.VISIBLE){
                    linearloan2.setVisibility(View.VISIBLE);
                    scrollmain.setVisibility(View.GONE);
                    linearloan2.startAnimation(slideUp);
                    iv2.setImageResource(R.drawable.ic_loan_utility);

                }else {
                    linearloan2.setVisibility(View.GONE);
                    scrollmain.setVisibility(View.VISIBLE);

                }
            }
        });
        linearRepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtHeading.setText("Repayment");
                txtDetails.setText("Repayment duration is next day noon time from the date loan is availed.\n" +
                        "Public holidays and Friday does not include");

                if (linearRepayment.getVisibility()==View.VISIBLE){
                    linearloan2.setVisibility(View.VISIBLE);
                    scrollmain.setVisibility(View.GONE);
                    linearloan2.startAnimation(slideUp);
                    iv2.setImageResource(R.drawable.ic_re_payment);

                }else {
                    linearloan2.setVisibility(View.GONE);
                    scrollmain.setVisibility(View.VISIBLE);

                }
            }
        });
        linearInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtHeading.setText("Fee & Charges");
                // The fee text is fixed here; the app does no fee calculation on this screen.
                txtDetails.setText("Loan fee shall be the half of one particular transaction\n" +
                        "Late charges % will be charged over and above the regular interest rate\n" +
                        "if repayment is over due to Late fee shall be 0.1% of the principle loan amount ");

                if (linearInterest.getVisibility()==View.VISIBLE){
                    linearloan2.setVisibility(View.VISIBLE);
                    scrollmain.setVisibility(View.GONE);
                    linearloan2.startAnimation(slideUp);
                    iv2.setImageResource(R.drawable.ic_interest);

                }else {
                    linearloan2.setVisibility(View.GONE);
                    scrollmain.setVisibility(View.VISIBLE);

                }
            }
        });
        linearNonPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtHeading.setText("Non-Payment & Blocking");
                txtDetails.setText("In case of non-payment, retailer DigiCash shall be blocked\n" +
                        "Retailer shall not be able to use any of these service except Money In");

                if (linearNonPayment.getVisibility()==View.VISIBLE){
                    linearloan2.setVisibility(View.VISIBLE);
                    scrollmain.setVisibility(View.GONE);
                    linearloan2.startAnimation(slideUp);
                    iv2.setImageResource(R.drawable.ic_blocked);

                }else {
                    linearloan2.setVisibility(View.GONE);
                    scrollmain.setVisibility(View.VISIBLE);

                }
            }
        });

        // The layout manager is attached before walletDetails runs, so the adapter set later in
        // the response handler has one to lay out its rows.
        LinearLayoutManager layoutManager =new LinearLayoutManager(KunndaInformation.this);

        recyclerView.setLayoutManager(layoutManager);
        // Sent once per onCreate, so a recreated activity (for example after rotation) fetches the
        // FAQ again.
        walletDetails();

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen straight away, even when the detail panel is open, unlike the
                // system Back handling below.
                finish();
            }
        });



    }
    @Override
    public void onBackPressed() {
        // The rows sit in scrollmain, which the detail panel hides, so Back closes the panel and
        // brings the list back.
        if (linearloan2.getVisibility()==View.VISIBLE){
            linearloan2.setVisibility(View.GONE);
            scrollmain.setVisibility(View.VISIBLE);
            return;
        }
        // Reached only when the panel is already closed; super leaves the screen, and finish is
        // called as well.
        super.onBackPressed();
        finish();

    }

    public void walletDetails() {
        // Clearing first stops a repeated call from appending the same sections twice.
        list.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        // Not cancelable, so the user cannot dismiss it while waiting; both the success and error
        // paths dismiss it.
        progressDialog.setCancelable(false);
        // The token is read from shared preferences with an empty default; with no saved token the
        // header becomes just "Bearer ".
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String manufacturer = Build.MODEL;
        String  language;
        // Maps the stored code: "en" gives null, "roman" stays "roman", and any other value, an
        // empty string included, becomes "urdu".
        if (lan.equals("en")) {
            language = null;
        } else if (lan.equals("roman")) {
            language = "roman";
        } else {
            language = "urdu";
        }
        // Because string concatenation turns a null into the text null, the "en" case sends
        // language=null in the query.
        String url = Urls.urls + "api/userFaqs?language="+language;

        // The request goes through the app's one request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        // Volley delivers both callbacks on the main thread, so they can touch views and the list
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt and getString throw JSONException when a key is missing, and the
                        // catch below then skips the rest of the handling.
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if (code == 200) {

                            // data is an object whose keys are read by number, not an array.
                            JSONObject jsonObject1=jsonObject.getJSONObject("data");
                            Log.d("datsdac", String.valueOf(jsonObject1));
                            // sections are keyed "section1" .. "sectionN"
                            int a=0;
                            // The loop count comes from the number of keys in data, and each pass
                            // reads "section" plus a; for a data object with 3 keys it reads
                            // section1, section2 and section3. A key outside that series makes
                            // getJSONObject throw, so no adapter is set.
                            for (int i=0;i<jsonObject1.length();i++){
                                a++;
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("section"+a);
                                // Each section must have img_url, heading and detail, or getString
                                // throws.
                                String imge_url = jsonObject2.getString("img_url");
                                String heading = jsonObject2.getString("heading");
                                String detail = jsonObject2.getString("detail");
                                CommonModel model = new CommonModel();
                                    // The image URL goes into the address field, the heading into
                                    // name and the detail into phone.
                                    model.setAddress(imge_url);
                                    model.setName(heading);
                                    model.setPhone(detail);
                                    list.add(model);
                            }

                            Log.d("afdf", String.valueOf(list.size()));

                            // An empty data object leaves the list empty, so the RecyclerView is
                            // hidden rather than shown blank.
                            if (list.size()<=0){
                                recyclerView.setVisibility(View.GONE);

                            }else {
                                recyclerView.setVisibility(View.VISIBLE);

                            }



                            // A new adapter is built on each successful response over the shared
                            // list.
                            LoanInfoAdapter airtimeLoanAdapter=new LoanInfoAdapter(list,KunndaInformation.this);
                            recyclerView.setAdapter(airtimeLoanAdapter);

                        }
                        else if (code == 403) {
                            // A 403 is passed to otppin from the parent class with the tag "wd";
                            // no toast is shown and the list views are left as they are.
                            otppin(KunndaInformation.this,"wd");

                        }
                        else {
                            // For other codes the list was cleared at the start of the call, so
                            // this hides the RecyclerView, and the server's message is shown as a
                            // toast.
                            if (list.size()<=0){
                                recyclerView.setVisibility(View.GONE);

                            }else {
                                recyclerView.setVisibility(View.VISIBLE);

                            }
                            Toast.makeText(KunndaInformation.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try/catch so the dialog is dismissed even when parsing
                    // threw.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                },
                error -> {
                    try {
                        // A Volley error's toString starts with its class name, so these substring
                        // tests pick out ServerError and NoConnectionError; any other error gets
                        // the generic message.
                        if (error.toString().toLowerCase().contains("servererror")) {
                            Toast.makeText(KunndaInformation.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                        }
                        else if(error.toString().toLowerCase().contains("noconnectionerror"))
                        {
                            Toast.makeText(KunndaInformation.this, "No internet!", Toast.LENGTH_LONG).show();

                        }
                        else {
                            Toast.makeText(KunndaInformation.this, "Something went wrong.", Toast.LENGTH_LONG).show();

                        }
                        // Inside the try, so an exception while showing a toast would skip this
                        // dismissal.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }) {
            // Adds the bearer token to the request; HTTP header names are case-insensitive, so the
            // lowercase name works.
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("authorization", atToken);
                return headers;
            }
        };
        // Waits up to 150000 ms (150 seconds) with 0 retries, so the 1.0 backoff multiplier is
        // never applied.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1.0f));
        // Turns off Volley's response cache, so each call goes to the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
}

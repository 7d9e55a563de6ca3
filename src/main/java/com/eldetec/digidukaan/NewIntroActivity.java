/*
 * Drives an onboarding checklist screen: create a store, complete KYC, then add products, with a
 * progress bar that moves through 33 and 66. onCreate binds the views and click handlers. onResume
 * then draws each step from values kept in SharedPreferenceClass, chiefly "accountCreated" and
 * "isKycInReview". Once per activity instance, when an account exists, loadKycData fetches the KYC
 * status from the server with a bearer token, copies the response fields into preferences, and
 * calls onResume again so the screen is redrawn from the new values. getKycStatus makes the same
 * request but stores fewer fields, and for a pending status it sets each section's flag from its
 * own sub-status.
 */
package com.eldetec.digidukaan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.WalletNew.NewKyc;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.ProgressBarAnimation;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen shown before the dashboard; every step's state is rebuilt on each resume from stored
 * preferences, not from fields kept across resumes.
 */
public class NewIntroActivity extends ParentClass {
    /**
     * tvOne and tvTwo drop their text for a top check icon once their step is complete; tvTwo is
     * bound to the view with id four.
     */
    TextView tvOne, tvTwo, tvThree;
    Button addProduct, addProductDigiCash, addDigiCash, addProduct1;
    Button btnCreateStore;
    TextView tvPercent;
    RelativeLayout rvCreateStoreAction;
    ShimmerFrameLayout shimmerFrameLayoutCreateStore,
            shimmer_view_containerDigicash, shimmer_view_containerAddProduct;
    ProgressBar progressBar;
    ProgressBar progressBar1;
    FrameLayout frame;
    RelativeLayout rvWhatsapp, rvShare;
    TextView heading4, oneTx4, visitStore;
    RelativeLayout KycButtonsRv;
    /**
     * Guards loadKycData so it runs at most once per activity instance. The response callbacks
     * call onResume again, and without this flag each of those calls would fire a new request.
     */
    boolean isloaded = false;
    /**
     * Refreshed from the "accountCreated" preference at the start of every onResume.
     */
    boolean isAccountCreated = false;
    /**
     * Set by loadKycData by reading back the "user_already" preference it has just written.
     */
    boolean isKycDone = false;
    boolean isProductAdded = false;

    @Override
    protected void onResume() {
        // loadLanguage comes from ParentClass and runs before any view text is set here.
        loadLanguage();
        try {
            // If the preference read throws, the exception is only logged and isAccountCreated
            // keeps its previous value, false on the first resume.
            isAccountCreated = SharedPreferenceClass.getBooleanValue("accountCreated", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first resume with an account starts the fetch. The fetch's callback calls onResume
        // again, and that second call skips this branch because isloaded is already true.
        if (isAccountCreated == true && isloaded == false) {
            isloaded = true;
            loadKycData();
        }
        // Defaults to "pending" when nothing has been stored, so a fresh install follows the
        // not-yet-submitted path below.
        String isKycOngoing = SharedPreferenceClass.getValue("isKycInReview", "pending");
        if (isKycOngoing != null && isKycOngoing.length() > 0) {
            // KYC under review plus an earlier tap on an add-product button (which sets
            // "isProductClicked") sends the user straight to Dashboard. finish() does not stop
            // this method, so the view updates below and super.onResume() still run.
            if (isKycOngoing.equalsIgnoreCase("inProcess") && SharedPreferenceClass.getBooleanValue("isProductClicked", false)) {
                Intent i = new Intent(this, Dashboard.class);
                startActivity(i);
                finish();
            }
        }


        // Step one is complete, so both KYC buttons become fully opaque and clickable, the
        // create-store shimmer and button row are hidden, and the share row is shown.
        if (isAccountCreated == true) {
            addProductDigiCash.setAlpha((float) 1);
            addProductDigiCash.setEnabled(true);

            addDigiCash.setAlpha((float) 1);
            addDigiCash.setEnabled(true);

            shimmerFrameLayoutCreateStore.stopShimmer();
            shimmerFrameLayoutCreateStore.setVisibility(View.GONE);
            tvOne.setText("");
            // The text is replaced by a check drawable on the top side, and the 28 px top padding
            // positions that icon in the circle.
            tvOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_baseline_check_24, 0, 0);
            tvOne.setPadding(0, 28, 0, 0);
            ProgressBarAnimation anim = null;

            rvCreateStoreAction.setVisibility(View.GONE);
            rvShare.setVisibility(View.VISIBLE);
            // The bar animation is built with bounds 0 and 33 over 500 ms, and tvPercent is set to
            // the same end value so the label matches the bar.
            anim = new ProgressBarAnimation(progressBar, 0, 33);
            anim.setDuration(500);
            tvPercent.setText("33");
            progressBar.startAnimation(anim);
            Intent i = new Intent(this, Dashboard.class);

        } else {
            // Without an account, the KYC shimmer placeholder is stopped and removed, so the KYC
            // step shows no loading effect.
            shimmer_view_containerDigicash.setVisibility(View.GONE);
            shimmer_view_containerDigicash.stopShimmer();

        }


        String kycStatus = SharedPreferenceClass.getValue("isKycInReview", "pending");
        if (kycStatus != null && kycStatus.length() > 0) {

            // Under review: the KYC buttons are hidden and the bar is animated to 66. If the 33
            // animation above also started, this later startAnimation call replaces it on the same
            // view, so the bar ends at 66.
            if (kycStatus.equalsIgnoreCase("inProcess")) {
                heading4.setText("Status: In-Process ");
                oneTx4.setText("Our team will review & get back to you within 1-3 working days");
                addProductDigiCash.setVisibility(View.GONE);


                addDigiCash.setVisibility(View.GONE);
                ProgressBarAnimation anim = null;
                anim = new ProgressBarAnimation(progressBar, 0, 66);
                anim.setDuration(500);
                tvPercent.setText("66");
                progressBar.startAnimation(anim);
                // Marks the KYC step as done with the same check icon and padding used for step
                // one.
                tvTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_baseline_check_24, 0, 0);
                tvTwo.setPadding(0, 28, 0, 0);

                // Product adding opens up while KYC is still under review, not only after it
                // succeeds.
                addProduct1.setAlpha((float) 1);
                addProduct1.setEnabled(true);

                addProduct.setEnabled(true);
                addProduct.setClickable(true);

            } else if (!kycStatus.equalsIgnoreCase("success")) {
                addProduct1.setAlpha((float) 0.5);
                addProduct1.setEnabled(false);

                addProduct.setEnabled(false);
                addProduct.setClickable(false);
                addProduct1.setClickable(false);
            }
        }

        // Android requires every onResume override to call super.onResume(), or the framework
        // throws; here it runs last, after all the view changes.
        super.onResume();
    }

    /**
     * Fetches the KYC record for the stored phone number and mirrors it into preferences. It then
     * either calls onResume to redraw, on code 200, or resets the KYC flags directly for any other
     * code.
     */
    private void loadKycData() {
        // Volley.newRequestQueue builds and starts a fresh queue on each call. Volley delivers the
        // listener callbacks on the main thread, which is why they can change views directly.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        String mobile = NewOTPActivity.getPREF_PhoneNumber(this);
        String androidId = SharedPreferenceClass.getValue("androidId","");
        String atUserId = SharedPreferenceClass.getValue("atUserId","");
        String tokenId = SharedPreferenceClass.getValue("atToken","");
        // Captured by the anonymous request's getHeaders below, which is allowed because the
        // variable is effectively final.
        String atTokenNew = "Bearer " + tokenId;

        // The phone number is appended as the userMobile query parameter of the status endpoint
        // under the base URL held in Urls.urls.
        String url = Urls.urls + "api/getKycStatus?userMobile=" + mobile;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "code", "message" or "data" throws JSONException, which skips
                    // every step below and shows the parsing-error toast at the end.
                    int code = response.getInt("code");
                    String message = response.getString("message");
                    if (code == 200) {
                        String status, gatewayActivationDate;
                        JSONObject data = response.getJSONObject("data");


                        // The empty default means a response without gatewayActivationDate stores
                        // "" under "activationDate", clearing any earlier date.
                        gatewayActivationDate = "" ;

                        try {
                            gatewayActivationDate = data.getString("gatewayActivationDate");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            SharedPreferenceClass.setValue("activationDate", gatewayActivationDate);
                        }catch (Exception e){e.printStackTrace();}

                        // "notLive" is the default when liveStatus is absent, so a missing field
                        // reads as not approved.
                        String ipgStatus = "notLive";
                        try {
                            ipgStatus = data.getString("liveStatus");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        // The match is on the substring "not" after lower-casing. For example
                        // "notLive" and "Not Live" store false, while "live" stores true.
                        if(ipgStatus.toLowerCase().contains("not")) {
                            try {
                                SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify",false);
                            }catch (Exception e){e.printStackTrace();}
                        } else {
                            try {
                                SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify",true);
                            }catch (Exception e){e.printStackTrace();}
                        }

                        // JSONObject.get accepts any value type and String.valueOf turns it into
                        // text, so a numeric charges value of 2.5 is stored as "2.5". A JSON null
                        // becomes the text "null", and a missing key keeps the "" default.
                        String additionalNote = "", charges = "", settlementDay= "";
                        try{ additionalNote = String.valueOf(data.get("additionalNote"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try { charges = String.valueOf(data.get("charges"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try { settlementDay = String.valueOf(data.get("settlementDay"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            SharedPreferenceClass.setValue("IPGCharges", String.valueOf(charges));
                        }catch (Exception e){e.printStackTrace();}

                        try {
                            SharedPreferenceClass.setValue("IPGNotes", String.valueOf(additionalNote));
                        }catch (Exception e){e.printStackTrace();}

                        try {
                            SharedPreferenceClass.setValue("IPGTime", String.valueOf(settlementDay));
                        }catch (Exception e){e.printStackTrace();}


                        // Each field below is copied under its own name as the preference key. A
                        // missing key throws inside getString before setValue runs, so the value
                        // stored earlier for that key is left in place.
                        try {
                            SharedPreferenceClass.setValue("businessImageInside", data.getString("businessImageInside"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("businessName", data.getString("businessName"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("businessImageOutside", data.getString("businessImageOutside"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("ntnImage", data.getString("ntnImage"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("shopOwnership", data.getString("shopOwnership"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("duration", data.getString("duration"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("visitingCardImage", data.getString("visitingCardImage"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("location", data.getString("location"));
                        }catch (JSONException e){e.printStackTrace();}


                        try {
                            SharedPreferenceClass.setValue("chequeImage", data.getString("chequeImage"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("cnicFather", data.getString("cnicFather"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("ref_name1", data.getString("ref_name1"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("ref_CNIC1", data.getString("ref_CNIC1"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("ref_phone1", data.getString("ref_phone1"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("ref_relation1", data.getString("ref_relation1"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("ref_name2", data.getString("ref_name2"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("ref_CNIC2", data.getString("ref_CNIC2"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("ref_phone2", data.getString("ref_phone2"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("ref_relation2", data.getString("ref_relation2"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("digital_signature_image", data.getString("digital_signature_image"));
                        }catch (JSONException e){e.printStackTrace();}


                        try {
                            SharedPreferenceClass.setValue("issueDate", data.getString("issueDate"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("expiryDate", data.getString("expiryDate"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("profilePicUrl", data.getString("profilePicUrl"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("frontPicUrl", data.getString("frontPicUrl"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("backPicUrl", data.getString("backPicUrl"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("bankName", data.getString("bankName"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("bankAccount", data.getString("bankAccount"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("accountTitle", data.getString("accountTitle"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("utilityBill", data.getString("utilityBill"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("name", data.getString("name"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("fatherName", data.getString("fatherName"));
                        }catch (JSONException e){e.printStackTrace();}
                        try {
                            SharedPreferenceClass.setValue("d_o_b", data.getString("d_o_b"));
                        }catch (JSONException e){e.printStackTrace();}

                        // A missing status becomes "", which skips the whole branch below, so no
                        // KYC flags change; onResume is still called afterwards.
                        try {
                            status = data.getString("status");
                        } catch (JSONException e) {
                            status = "";
                            e.printStackTrace();
                        }


                        if (status != null && status.length() > 0) {


                            // KYC approved: "user_already" is set and all three section flags
                            // become true. "isKycInReview" is set to "success", which makes
                            // onResume leave the add-product buttons alone.
                            if (status.equals("success")) {
                                SharedPreferenceClass.setBooleanValue("user_already", true);
                                isKycDone = SharedPreferenceClass.getBooleanValue("user_already", false);

                                SharedPreferenceClass.setValue("isKycInReview", "success");

                                SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBankInformation",true);





                            } else if (status.equals("inProcess")) {
                                // Under review: the three section flags are stored as complete,
                                // and storing "inProcess" makes the follow-up onResume mark the
                                // KYC step and move the bar to 66. The KYC button is hidden first,
                                // so the alpha and enabled changes below only matter if it becomes
                                // visible again.
                                SharedPreferenceClass.setBooleanValue("user_already", false);
                                isKycDone = SharedPreferenceClass.getBooleanValue("user_already", false);
                                addProductDigiCash.setVisibility(View.GONE);


                                addProductDigiCash.setAlpha((float) 1);
                                addProductDigiCash.setEnabled(true);

                                addDigiCash.setAlpha((float) 1);
                                addDigiCash.setEnabled(true);

                                shimmerFrameLayoutCreateStore.stopShimmer();
                                shimmerFrameLayoutCreateStore.setVisibility(View.GONE);
                                tvOne.setText("");
                                SharedPreferenceClass.setValue("isKycInReview", "inProcess");

                                SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBankInformation",true);





                            } else if (status.equals("cancelled")) {

                                // Cancelled keeps the section flags true like the review case but
                                // stores "cancelled", which onResume treats like any non-success
                                // status and so disables product adding.
                                SharedPreferenceClass.setBooleanValue("user_already", false);
                                isKycDone = SharedPreferenceClass.getBooleanValue("user_already", false);
                                addProductDigiCash.setVisibility(View.GONE);


                                addProductDigiCash.setAlpha((float) 1);
                                addProductDigiCash.setEnabled(true);

                                addDigiCash.setAlpha((float) 1);
                                addDigiCash.setEnabled(true);

                                shimmerFrameLayoutCreateStore.stopShimmer();
                                shimmerFrameLayoutCreateStore.setVisibility(View.GONE);
                                tvOne.setText("");
                                SharedPreferenceClass.setValue("isKycInReview", "cancelled");

                                SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBankInformation",true);


                            }

                            else if (status.equals("pending")) {

                                // Pending is the only status branch that leaves the KYC button
                                // visible. It clears all three section flags, so KYC has to be
                                // started again from its first section.
                                SharedPreferenceClass.setBooleanValue("user_already", false);
                                isKycDone = SharedPreferenceClass.getBooleanValue("user_already", false);

                                addProductDigiCash.setAlpha((float) 1);
                                addProductDigiCash.setEnabled(true);

                                addDigiCash.setAlpha((float) 1);
                                addDigiCash.setEnabled(true);

                                shimmerFrameLayoutCreateStore.stopShimmer();
                                shimmerFrameLayoutCreateStore.setVisibility(View.GONE);
                                tvOne.setText("");


                                SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded",false);
                                SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded",false);
                                SharedPreferenceClass.setBooleanValue("isBankInformation",false);
                                SharedPreferenceClass.setValue("isKycInReview", "pending");

                            } else {
                                addProductDigiCash.setVisibility(View.GONE);


                                addProductDigiCash.setAlpha((float) 1);
                                addProductDigiCash.setEnabled(true);

                                addDigiCash.setAlpha((float) 1);
                                addDigiCash.setEnabled(true);

                                shimmerFrameLayoutCreateStore.stopShimmer();
                                shimmerFrameLayoutCreateStore.setVisibility(View.GONE);
                                tvOne.setText("");
                                SharedPreferenceClass.setValue("isKycInReview", "pending");

                                SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded",false);
                                SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded",false);
                                SharedPreferenceClass.setBooleanValue("isBankInformation",false);

                            }
                        }
                        // Re-runs onResume so the screen is redrawn from the preferences just
                        // written. isloaded is already true, so this call does not start another
                        // fetch.
                        onResume();


                    } else {
                        // A non-200 code resets KYC to pending and clears the section flags.
                        // onResume is not called here, so only the view changes made in this block
                        // take effect until the next resume.
                        SharedPreferenceClass.setValue("isKycInReview", "pending");
                        addProductDigiCash.setVisibility(View.GONE);


                        addProductDigiCash.setAlpha((float) 1);
                        addProductDigiCash.setEnabled(true);

                        addDigiCash.setAlpha((float) 1);
                        addDigiCash.setEnabled(true);

                        shimmerFrameLayoutCreateStore.stopShimmer();
                        shimmerFrameLayoutCreateStore.setVisibility(View.GONE);
                        tvOne.setText("");

                        SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded",false);
                        SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded",false);
                        SharedPreferenceClass.setBooleanValue("isBankInformation",false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached only when the top-level fields fail to parse; per-field failures are
                    // caught and logged individually above.
                    Toast.makeText(NewIntroActivity.this, "Response parsing error", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On a network or HTTP failure nothing is stored and the screen keeps its current
                // state.
                Toast.makeText(NewIntroActivity.this, "Server error!", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization",atTokenNew);
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields are only assigned here, so onResume, which runs after onCreate, can rely
        // on them.
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_new_intro);

        heading4 = findViewById(R.id.heading4);
        frame = findViewById(R.id.frame);
        rvShare = findViewById(R.id.rvShare);
        addProductDigiCash = findViewById(R.id.addProductDigiCash);
        btnCreateStore = findViewById(R.id.createStoreBtn);
        tvOne = findViewById(R.id.one);
        oneTx4 = findViewById(R.id.oneTx4);
        rvCreateStoreAction = findViewById(R.id.rvCreateStore);

        tvPercent = findViewById(R.id.tvPercent);
        tvTwo = findViewById(R.id.four);
        tvThree = findViewById(R.id.two);


        addDigiCash = findViewById(R.id.addDigiCash);
        // The second KYC button forwards its tap to addProductDigiCash, so both open NewKyc.
        addDigiCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProductDigiCash.performClick();
            }
        });
        addProduct = findViewById(R.id.addProduct);
        visitStore = findViewById(R.id.visitStore);
        addProduct1 = findViewById(R.id.addProduct1);
        // get the reference of ShimmerFrameLayout
        shimmerFrameLayoutCreateStore = findViewById(R.id.shimmer_view_containerCreateStore);
        shimmer_view_containerDigicash = findViewById(R.id.shimmer_view_containerDigicash);

        rvWhatsapp = findViewById(R.id.sharew1);
        KycButtonsRv = findViewById(R.id.KycButtonsRv);

        shimmer_view_containerAddProduct = findViewById(R.id.shimmer_view_container);
        progressBar1 = findViewById(R.id.progressBar1);


        progressBar = findViewById(R.id.progressBar);
        tvPercent = findViewById(R.id.tvPercent);
        // progressBar1 is filled to 100 once and not changed elsewhere here. progressBar is the
        // one animated in onResume.
        progressBar1.setProgress(100);

        btnCreateStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = NewOTPActivity.getPREF_PhoneNumber(NewIntroActivity.this);

                // Opens store creation with the stored phone number and fromDigikhata set to
                // false. finish() removes this screen, so going back does not return to it.
                Intent i = new Intent(NewIntroActivity.this, CreateStoreActivity.class);
                i.putExtra("number", number);
                i.putExtra("fromDigikhata", false);
                startActivity(i);
                finish();
            }
        });

        addProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static Dashboard.Minimize to false before product selection opens.
                Dashboard.Minimize = false;
                // This flag is what onResume checks, together with an "inProcess" KYC status, to
                // skip straight to Dashboard on a later resume.
                SharedPreferenceClass.setBooleanValue("isProductClicked", true);
                Intent i = new Intent(NewIntroActivity.this, ProductSelection.class);

                startActivity(i);
            }
        });
        addProduct1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                // Same effect as addProduct, so both product buttons set the flag that onResume
                // checks.
                SharedPreferenceClass.setBooleanValue("isProductClicked", true);


                Intent i = new Intent(NewIntroActivity.this, ProductSelection.class);

                startActivity(i);
            }
        });

        addProductDigiCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the KYC flow without finishing this screen, so returning to it triggers
                // onResume and redraws from any updated preferences.
                Intent i = new Intent(NewIntroActivity.this, NewKyc.class);

                startActivity(i);

            }
        });


    }

    /**
     * Same status request as loadKycData, but it uses the given context for the queue and toasts.
     * It stores only the activation date, gateway flag, review status and section flags. For a
     * pending status it sets each section flag from its own sub-status, including
     * "isReferenceAdded". It ends by calling this activity's onResume, which uses the view fields
     * bound in onCreate, so the instance must already be created.
     */
    public void getKycStatus(Context context) {


        RequestQueue requestQueue = Volley.newRequestQueue(context);

        String mobile = NewOTPActivity.getPREF_PhoneNumber(context);
        String androidId = SharedPreferenceClass.getValue("androidId","");
        String atUserId = SharedPreferenceClass.getValue("atUserId","");
        String tokenId = SharedPreferenceClass.getValue("atToken","");
        String atTokenNew = "Bearer " + tokenId;

        String url = Urls.urls + "api/getKycStatus?userMobile=" + mobile;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String message = response.getString("message");
                    if (code == 200) {
                        String status;
                        // Starts empty and is reset to "" on failure, so a missing date overwrites
                        // "activationDate" with "".
                        String gatewayActivationDate = "";
                        JSONObject data = response.getJSONObject("data");
                        try {
                            // A missing status becomes "", which skips every branch below and
                            // leaves all stored KYC flags unchanged.
                            status = data.getString("status");
                        } catch (JSONException e) {
                            status = "";
                            e.printStackTrace();
                        }
                        try {
                            gatewayActivationDate = data.getString("gatewayActivationDate");
                        } catch (JSONException e) {
                            gatewayActivationDate = "";
                            e.printStackTrace();
                        }

                        try {
                            SharedPreferenceClass.setValue("activationDate", gatewayActivationDate);
                        }catch (Exception e){e.printStackTrace();}

                        String ipgStatus = "notLive";
                        try {
                            ipgStatus = data.getString("liveStatus");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        // Same rule as loadKycData: the lower-cased liveStatus containing "not",
                        // or a missing field defaulting to "notLive", stores false; anything else
                        // stores true.
                        if(ipgStatus.toLowerCase().contains("not")) {
                            try {
                                SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify",false);
                            }catch (Exception e){e.printStackTrace();}
                        } else {
                            try {
                                SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify",true);
                            }catch (Exception e){e.printStackTrace();}
                        }


                        if (status != null && status.length() > 0) {


                            // Unlike loadKycData, no branch here writes "user_already" or changes
                            // any view; only preferences are updated before onResume redraws.
                            if (status.equals("success")) {

                                SharedPreferenceClass.setValue("isKycInReview", "success");

                                SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBankInformation",true);




                            } else if (status.equals("inProcess")) {

                                SharedPreferenceClass.setValue("isKycInReview", "inProcess");

                                SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBankInformation",true);


                            } else if (status.equals("cancelled")) {


                                SharedPreferenceClass.setValue("isKycInReview", "cancelled");

                                SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded",true);
                                SharedPreferenceClass.setBooleanValue("isBankInformation",true);


                            } else if (status.equals("pending")) {


                                // Each sub-status defaults to "" when missing, so the matching
                                // flag below ends up false.
                                String personalStatus, businessStatus, bankStatus, referenceStatus;
                                try {
                                    personalStatus = data.getString("personalStatus");
                                } catch (JSONException e) {
                                    personalStatus = "";
                                    e.printStackTrace();
                                }
                                try {
                                    businessStatus = data.getString("businessStatus");
                                } catch (JSONException e) {
                                    businessStatus = "";
                                    e.printStackTrace();
                                }
                                try {
                                    bankStatus = data.getString("bankStatus");
                                } catch (JSONException e) {
                                    bankStatus = "";
                                    e.printStackTrace();
                                }
                                try {
                                    referenceStatus = data.getString("referenceStatus");
                                } catch (JSONException e) {
                                    referenceStatus = "";
                                    e.printStackTrace();
                                }

                                // A section counts as added when its status contains "inProcess".
                                // For example "inProcess" gives true, while "pending", "rejected"
                                // or a missing value gives false.
                                if (personalStatus != null && personalStatus.contains("inProcess")) {
                                    SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                } else {
                                    SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", false);
                                }

                                if (businessStatus != null && businessStatus.contains("inProcess")) {
                                    SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", true);
                                } else{
                                    SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", false);
                                }
                                if (bankStatus != null &&  bankStatus.contains("inProcess")) {
                                    SharedPreferenceClass.setBooleanValue("isBankInformation", true);
                                } else {
                                    SharedPreferenceClass.setBooleanValue("isBankInformation", false);
                                }
                                // "isReferenceAdded" is written only in this pending branch, so
                                // other statuses leave its earlier value.
                                if (referenceStatus != null && referenceStatus.contains("inProcess")) {
                                    SharedPreferenceClass.setBooleanValue("isReferenceAdded", true);
                                }else {
                                    SharedPreferenceClass.setBooleanValue("isReferenceAdded", false);
                                }

                                SharedPreferenceClass.setValue("isKycInReview", "pending");


                            } else {

                                // Any unrecognised status is stored as pending with the three main
                                // section flags cleared, while "isReferenceAdded" stays unchanged.
                                SharedPreferenceClass.setValue("isKycInReview", "pending");

                                SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded",false);
                                SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded",false);
                                SharedPreferenceClass.setBooleanValue("isBankInformation",false);


                            }
                        }
                        // Redraws the screen from the updated preferences. It runs only for code
                        // 200; other codes store nothing and trigger no redraw.
                        onResume();


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // The toast uses the passed context rather than the activity, as does the
                    // error toast below.
                    Toast.makeText(context, "Response parsing error", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(context, "Request error", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // Sends the same bearer Authorization header as loadKycData, built from the stored
                // "atToken".
                params.put("Authorization",atTokenNew);
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
}

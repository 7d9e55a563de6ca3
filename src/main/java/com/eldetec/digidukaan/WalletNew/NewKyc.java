/*
 * Shows a merchant's KYC progress as a chain of steps: identity card details, business details,
 * bank account, references, shop location and a signed agreement, each unlocked only after the one
 * before it is saved. Progress lives in SharedPreferenceClass keys. getKycStatus fetches the
 * server's record, copies its fields and derived step flags into preferences, then calls onResume,
 * which reloads the flags and redraws ticks, texts, alphas and enabled states. Tapping a row opens
 * the matching step screen, either to fill it in or, once the status marks the KYC as submitted,
 * with a show extra. The location step checks permissions, takes one fused location fix, turns it
 * into an address through CardAddressIntentService and AddressResultReceiver, and posts the
 * address and coordinates with sendPostRequest.
 */
package com.eldetec.digidukaan.WalletNew;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.BusinessInformationKyc;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.CardAddressIntentService;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.CnicKyc;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.KycBank;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.RefrencesKyc;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.SignAggreement;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All progress state is kept in the view fields below and in preference keys, so a key written by
 * any other screen is picked up on the next onResume without any call into this activity.
 */
public class NewKyc extends ParentClass {
    /**
     * Holds the last address string received from the address lookup; it is set just before that
     * string is posted to the server.
     */
    String address;
    ProgressBar backBar;
    ProgressBar billBar;

    ImageButton btnBack;
    ProgressBar faceBar1;
    ProgressBar frontBar;
    ProgressBar locationBar;
    TextView message;
    ProgressDialog progressDialog;
    /**
     * Created lazily on the first location attempt and reused afterwards; fetchAddressFromLatLng
     * puts this field into the service intent, so it has to exist before a fix arrives, which the
     * order in getSurveyDeviceLocation ensures.
     */
    private ResultReceiver resultReceiver;

    RelativeLayout rvBack;
    RelativeLayout rvBank;
    RelativeLayout rvBusiness;
    RelativeLayout rvDeadline;
    RelativeLayout rvEmail;
    RelativeLayout rvFace;
    RelativeLayout rvFront;
    RelativeLayout rvKycStatus;
    RelativeLayout rvLocation;
    RelativeLayout rvReference;
    RelativeLayout rvUtilityBill;
    /**
     * Looked up from the same layout id as rvLocation, so both fields point to one row; the
     * location click listener is attached through this one.
     */
    RelativeLayout rvlocation;
    ImageView tickBack;
    ImageView tickBank;
    ImageView tickBusiness;
    ImageView tickFront;
    ImageView tickLocation;
    ImageView tickPersonal;
    ImageView tickRef;
    ImageView tickSelfie;
    ImageView tickUtility;
    TextView tvAccountdetail;
    TextView tvAddBanks;
    TextView tvAddBusinessInfo;
    TextView tvAddEmail;
    TextView tvAddLocationInfo;
    TextView tvAddRef;
    TextView tvAddReferenves;
    TextView tvBusinessAdded;
    TextView tvDeadline;
    TextView tvKYC;
    TextView tvLocation;
    TextView tvLocationAdded;
    TextView tvPaymentStatus;
    TextView tvScanBack;
    TextView tvScanFace;
    TextView tvScanFron;
    TextView tvScanUtility;
    TextView tvSign;
    TextView tvfrontdetail;
    /**
     * Step flags mirrored from preference keys of the same names, except the signature, which
     * comes from digitalSignatureStatus; onResume reloads all six each time, and the click
     * handlers test them to decide which step screen may open.
     */
    boolean isPersonalInformationAdded=false, isLocationAdded=false, isBusinessInformationAdded=false, isBankInformation=false, isReferenceAdded=false, isSignatureAdded=false;
    /**
     * KYC status text last stored by getKycStatus, one of pending, success, cancelled or
     * inProcess; it stays empty until a response has stored something.
     */
    String isKycInReview ="";
    /**
     * Taken from the launching intent's show extra; when true, onCreate fills the deadline,
     * message and payment status texts from preferences.
     */
    boolean isShow = false;
    boolean isEmail = false;
    private final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    boolean isEmailAdded = false;
    /**
     * Only the status response raises this, for success, inProcess or cancelled; once true, every
     * step row opens its screen with the show extra, and the delayed runnable in onResume unlocks
     * all rows.
     */
    boolean isInProcess = false;
    boolean isEmailVerified = false;

    /**
     * Redraws the whole step list from preferences whenever the activity comes to the front and
     * after each status response. It changes only views and in-memory flags, so calling it again
     * is how the other paths refresh the screen.
     */
    @Override
    protected void onResume() {
        boolean paymentStatus;
        // Every flag is reloaded here, so a step saved on another screen or a status just stored
        // shows up, and any in-memory change to these fields is overwritten by these reads.
        isPersonalInformationAdded = SharedPreferenceClass.getBooleanValue("isPersonalInformationAdded", false);
        isBusinessInformationAdded = SharedPreferenceClass.getBooleanValue("isBusinessInformationAdded", false);
        isLocationAdded = SharedPreferenceClass.getBooleanValue("isLocationAdded", false);
        isBankInformation = SharedPreferenceClass.getBooleanValue("isBankInformation", false);
        isReferenceAdded = SharedPreferenceClass.getBooleanValue("isReferenceAdded", false);
        // Read as text rather than a flag; the empty default sends the drawing to the last branch
        // below, which works from the local step flags alone.
        isKycInReview = SharedPreferenceClass.getValue("isKycInReview", "");
        isSignatureAdded = SharedPreferenceClass.getBooleanValue("digitalSignatureStatus", false);
        // Defaults to true, so the email row is hidden only when the key was stored as false and a
        // signature is present.
        isEmailVerified= SharedPreferenceClass.getBooleanValue("isEmailVerified", true);
        // A saved signature means the chain was sent in full, so the status row is shown and the
        // sign row is made non-clickable whatever status branch follows.
        if(isSignatureAdded){
            isEmailAdded = true;
            tvSign.setClickable(false);
            tvSign.setAlpha(1.0f);
            rvKycStatus.setVisibility(View.VISIBLE);
            if(!isEmailVerified){
                rvEmail.setVisibility(View.GONE);
            }
        }
        // The status is matched with contains, in the order pending, success, cancelled,
        // inProcess. A non-empty value that matches none of them leaves every row in its layout
        // state, and an empty value takes the last branch.
        if(isKycInReview!=null&&isKycInReview.length()>0) {
            // Pending: a step is drawn as submitted only when every earlier step is, so a saved
            // bank flag without a saved business flag leaves the bank row untouched.
            if (isKycInReview.contains("pending")) {
                // Example: personal true, business true and bank false tick the card and business
                // rows, show the add-bank prompt, and make the bank row opaque and clickable,
                // while references, location and sign keep their layout state.
                if (isPersonalInformationAdded) {
                    tvfrontdetail.setText("Submitted Successfully.");
                    tvfrontdetail.setTextColor(Color.parseColor("#008000"));
                    tvScanFron.setVisibility(View.GONE);
                    tickFront.setVisibility(View.VISIBLE);
                    if (isBusinessInformationAdded) {
                        tickBusiness.setVisibility(View.VISIBLE);
                        tvBusinessAdded.setText("Submitted Successfully.");
                        tvBusinessAdded.setTextColor(Color.parseColor("#008000"));
                        rvBusiness.setAlpha(1.0f);
                        rvBusiness.setClickable(true);
                        tvAddBusinessInfo.setVisibility(View.GONE);
                        tvAddBanks.setVisibility(View.VISIBLE);
                        rvBank.setAlpha(1.0f);
                        rvBank.setClickable(true);
                        if (isBankInformation) {
                            tickBank.setVisibility(View.VISIBLE);
                            tvAddBanks.setVisibility(View.GONE);
                            tvAccountdetail.setText("Submitted Successfully.");
                            tvAccountdetail.setTextColor(Color.parseColor("#008000"));
                            // References saved: the add-reference prompt is hidden and the
                            // location step is the next to decide.
                            if (isReferenceAdded) {
                                tickRef.setVisibility(View.VISIBLE);
                                tvAddReferenves.setText("Submitted Successfully.");
                                tvAddReferenves.setTextColor(Color.parseColor("#008000"));
                                tvAddRef.setVisibility(View.GONE);
                                rvReference.setAlpha(1.0f);
                                // The location row only opens once references are in, and the sign
                                // row stays dimmed and disabled until the location flag is also
                                // true.
                                if (isLocationAdded) {
                                    tickLocation.setVisibility(View.VISIBLE);
                                    tvLocationAdded.setText("Submitted Successfully");
                                    tvLocationAdded.setTextColor(Color.parseColor("#008000"));
                                    tvAddLocationInfo.setVisibility(View.GONE);
                                    tvSign.setAlpha(1.0f);
                                    tvSign.setEnabled(true);
                                } else {
                                    tvAddLocationInfo.setVisibility(View.VISIBLE);
                                    tickLocation.setVisibility(View.GONE);
                                    rvLocation.setEnabled(true);
                                    rvLocation.setAlpha(1.0f);
                                    tvSign.setAlpha(0.5f);
                                    tvSign.setEnabled(false);
                                    tvSign.setClickable(false);
                                }
                            } else {
                                // References missing: both reference prompts are shown and the row
                                // is enabled at full opacity so it can be tapped to add them.
                                tvAddRef.setVisibility(View.VISIBLE);
                                tvAddReferenves.setVisibility(View.VISIBLE);
                                rvReference.setEnabled(true);
                                rvReference.setAlpha(1.0f);
                            }
                        }
                    } else {
                        tvAddBanks.setVisibility(View.GONE);
                        tvAddBusinessInfo.setVisibility(View.VISIBLE);
                        rvBusiness.setAlpha(1.0f);
                        rvBusiness.setClickable(true);
                    }
                }
            } else if (isKycInReview.contains("success")) {
                // Only the in-memory flag is raised; the isLocationAdded preference key is not
                // written here.
                isLocationAdded=true;
                rvKycStatus.setVisibility(View.VISIBLE);

                isPersonalInformationAdded= true;
                isBusinessInformationAdded= true;
                isReferenceAdded= true;
                isBankInformation= true;
                isLocationAdded= true;
                tvAddLocationInfo.setVisibility(View.GONE);
                // The status row reads Approved, and the rows below show the full chain as
                // submitted.
                tvKYC.setText("Approved");
                if (isPersonalInformationAdded) {
                    tvfrontdetail.setText("Submitted Successfully.");
                    tvfrontdetail.setTextColor(Color.parseColor("#008000"));
                    tvScanFron.setVisibility(View.GONE);
                    tickFront.setVisibility(View.VISIBLE);
                    if (isBusinessInformationAdded) {
                        tickBusiness.setVisibility(View.VISIBLE);
                        tvBusinessAdded.setText("Submitted Successfully.");
                        tvBusinessAdded.setTextColor(Color.parseColor("#008000"));
                        rvBusiness.setAlpha(1.0f);
                        rvBusiness.setClickable(true);
                        tvAddBusinessInfo.setVisibility(View.GONE);
                        tvAddBanks.setVisibility(View.VISIBLE);
                        rvBank.setAlpha(1.0f);
                        rvBank.setClickable(true);
                        if (isBankInformation) {
                            tickBank.setVisibility(View.VISIBLE);
                            tvAddBanks.setVisibility(View.GONE);
                            tvAccountdetail.setText("Submitted Successfully.");
                            tvAccountdetail.setTextColor(Color.parseColor("#008000"));
                            if (isReferenceAdded) {
                                tickRef.setVisibility(View.VISIBLE);
                                tvAddReferenves.setText("Submitted Successfully.");
                                tvAddReferenves.setTextColor(Color.parseColor("#008000"));
                                if (isLocationAdded) {
                                    tickLocation.setVisibility(View.VISIBLE);
                                    tvLocationAdded.setText("Submitted Successfully");
                                    tvLocationAdded.setTextColor(Color.parseColor("#008000"));
                                    tvAddLocationInfo.setVisibility(View.GONE);
                                    tvSign.setAlpha(1.0f);
                                    tvSign.setEnabled(true);
                                } else {
                                    tvAddLocationInfo.setVisibility(View.VISIBLE);
                                    tickLocation.setVisibility(View.GONE);
                                    rvLocation.setEnabled(true);
                                    rvLocation.setAlpha(1.0f);
                                    tvSign.setAlpha(0.5f);
                                    tvSign.setEnabled(false);
                                    tvSign.setClickable(false);
                                }
                            } else {
                                rvReference.setAlpha(1.0f);
                                rvReference.setClickable(true);
                                tvAddReferenves.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        rvReference.setEnabled(false);
                        rvReference.setClickable(false);
                        tvAddBanks.setVisibility(View.GONE);
                        tvAddBusinessInfo.setVisibility(View.VISIBLE);
                        rvBusiness.setAlpha(1.0f);
                        rvBusiness.setClickable(true);
                    }
                } else {
                    rvReference.setEnabled(false);
                    rvReference.setClickable(false);
                }

            } else if (isKycInReview.contains("cancelled")) {
                isLocationAdded = true;
                rvKycStatus.setVisibility(View.VISIBLE);
                tvKYC.setText("Rejected");
                // Nothing is drawn for the rejected status unless personal details are saved,
                // apart from the status row and its text.
                if (isPersonalInformationAdded) {
                    tvfrontdetail.setText("Submitted Successfully.");
                    tvfrontdetail.setTextColor(Color.parseColor("#008000"));
                    tvScanFron.setVisibility(View.GONE);
                    tickFront.setVisibility(View.VISIBLE);
                    tvAddLocationInfo.setVisibility(View.GONE);
                    if (isBusinessInformationAdded) {
                        tickBusiness.setVisibility(View.VISIBLE);
                        tvBusinessAdded.setText("Submitted Successfully.");
                        tvBusinessAdded.setTextColor(Color.parseColor("#008000"));
                        rvBusiness.setAlpha(1.0f);
                        rvBusiness.setClickable(true);
                        tvAddBusinessInfo.setVisibility(View.GONE);
                        tvAddBanks.setVisibility(View.VISIBLE);
                        rvBank.setAlpha(1.0f);
                        rvBank.setClickable(true);
                        if (isBankInformation) {
                            tickBank.setVisibility(View.VISIBLE);
                            tvAddBanks.setVisibility(View.GONE);
                            tvAccountdetail.setText("Submitted Successfully.");
                            tvAccountdetail.setTextColor(Color.parseColor("#008000"));
                        }
                    } else {
                        tvAddBanks.setVisibility(View.GONE);
                        tvAddBusinessInfo.setVisibility(View.VISIBLE);
                        rvBusiness.setAlpha(1.0f);
                        rvBusiness.setClickable(true);
                    }
                }
            }else if(isKycInReview.contains("inProcess")){
                rvKycStatus.setVisibility(View.VISIBLE);
                tvKYC.setText("In-Process");
                // Forced to true before the checks, so the location test further down always takes
                // its submitted path.
                isLocationAdded = true;
                if (isPersonalInformationAdded) {
                    tvfrontdetail.setText("Submitted Successfully.");
                    tvfrontdetail.setTextColor(Color.parseColor("#008000"));
                    tvScanFron.setVisibility(View.GONE);
                    tickFront.setVisibility(View.VISIBLE);
                    tvAddLocationInfo.setVisibility(View.GONE);
                    if (isBusinessInformationAdded) {
                        tickBusiness.setVisibility(View.VISIBLE);
                        tvBusinessAdded.setText("Submitted Successfully.");
                        tvBusinessAdded.setTextColor(Color.parseColor("#008000"));
                        rvBusiness.setAlpha(1.0f);
                        rvBusiness.setClickable(true);
                        tvAddBusinessInfo.setVisibility(View.GONE);
                        tvAddBanks.setVisibility(View.VISIBLE);
                        rvBank.setAlpha(1.0f);
                        rvBank.setClickable(true);
                        if (isBankInformation) {
                            tickBank.setVisibility(View.VISIBLE);
                            tvAddBanks.setVisibility(View.GONE);
                            tvAccountdetail.setText("Submitted Successfully.");
                            tvAccountdetail.setTextColor(Color.parseColor("#008000"));
                        }

                        // References are drawn as submitted whenever business details are, because
                        // this branch does not test the reference flag; the reference row is
                        // disabled for editing.
                        tvAddReferenves.setText("Submitted Successfully.");
                        tvAddReferenves.setTextColor(Color.parseColor("#008000"));
                        tvAddRef.setVisibility(View.GONE);
                        tickRef.setVisibility(View.VISIBLE);
                        rvReference.setEnabled(false);
                        if (isLocationAdded) {
                            tickLocation.setVisibility(View.VISIBLE);
                            tvLocationAdded.setText("Submitted Successfully");
                            tvLocationAdded.setTextColor(Color.parseColor("#008000"));
                            tvAddLocationInfo.setVisibility(View.GONE);
                            tvSign.setAlpha(1.0f);
                            tvSign.setEnabled(true);
                        } else {
                            tvAddLocationInfo.setVisibility(View.VISIBLE);
                            tickLocation.setVisibility(View.GONE);
                            rvLocation.setEnabled(true);
                            rvLocation.setAlpha(1.0f);
                            tvSign.setAlpha(0.5f);
                            tvSign.setEnabled(false);
                            tvSign.setClickable(false);
                        }
                    } else {
                        tvAddBanks.setVisibility(View.GONE);
                        tvAddBusinessInfo.setVisibility(View.VISIBLE);
                        rvBusiness.setAlpha(1.0f);
                        rvBusiness.setClickable(true);
                    }
                }
            }
        }else {
            if (isPersonalInformationAdded) {
                tvfrontdetail.setText("Submitted Successfully.");
                tvfrontdetail.setTextColor(Color.parseColor("#008000"));
                tvScanFron.setVisibility(View.GONE);
                tickFront.setVisibility(View.VISIBLE);
                if (isBusinessInformationAdded) {
                    tickBusiness.setVisibility(View.VISIBLE);
                    tvBusinessAdded.setText("Submitted Successfully.");
                    tvBusinessAdded.setTextColor(Color.parseColor("#008000"));
                    rvBusiness.setAlpha(1.0f);
                    rvBusiness.setClickable(true);
                    tvAddBusinessInfo.setVisibility(View.GONE);
                    tvAddBanks.setVisibility(View.VISIBLE);
                    rvBank.setAlpha(1.0f);
                    rvBank.setClickable(true);
                    if (isBankInformation) {
                        tickBank.setVisibility(View.VISIBLE);
                        tvAddBanks.setVisibility(View.GONE);
                        tvAccountdetail.setText("Submitted Successfully.");
                        tvAccountdetail.setTextColor(Color.parseColor("#008000"));
                        if (isReferenceAdded) {
                            tickRef.setVisibility(View.VISIBLE);
                            tvAddReferenves.setText("Submitted Successfully.");
                            tvAddReferenves.setTextColor(Color.parseColor("#008000"));
                            rvReference.setAlpha(1.0f);
                            // Location saved: the sign row is enabled at full opacity; otherwise
                            // the location row is opened and the sign row is disabled and dimmed.
                            if (isLocationAdded) {
                                tickLocation.setVisibility(View.VISIBLE);
                                tvLocationAdded.setText("Submitted Successfully");
                                tvLocationAdded.setTextColor(Color.parseColor("#008000"));
                                tvAddLocationInfo.setVisibility(View.GONE);
                                tvSign.setAlpha(1.0f);
                                tvSign.setEnabled(true);
                            } else {
                                tvAddLocationInfo.setVisibility(View.VISIBLE);
                                tickLocation.setVisibility(View.GONE);
                                rvLocation.setAlpha(1.0f);
                                rvLocation.setEnabled(true);
                                rvLocation.setAlpha(1.0f);
                                tvSign.setAlpha(0.5f);
                                tvSign.setEnabled(false);
                                tvSign.setClickable(false);
                            }


                        } else {
                            // References missing: the add-references prompt is shown and the row
                            // is enabled so it can be tapped.
                            tvAddReferenves.setVisibility(View.VISIBLE);
                            rvReference.setEnabled(true);
                            rvReference.setAlpha(1.0f);
                        }
                    }
                } else {
                    tvAddBanks.setVisibility(View.GONE);
                    tvAddBusinessInfo.setVisibility(View.VISIBLE);
                    rvBusiness.setAlpha(1.0f);
                    rvBusiness.setClickable(true);
                }
            }

        }

        // After a short delay, unlock every section for viewing when the KYC is already submitted
        new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isInProcess is set only by the status response, so the runnable posted
                        // by the first onResume may still see false. getKycStatus calls onResume
                        // after storing the status, which posts a fresh runnable that sees the
                        // updated flag three seconds later.
                        if(isInProcess){
                            rvFront.setEnabled(true);
                            rvFront.setClickable(true);
                            rvFront.setAlpha(1.0f);

                            rvBusiness.setEnabled(true);
                            rvBusiness.setClickable(true);
                            rvBusiness.setAlpha(1.0f);

                            rvBank.setEnabled(true);
                            rvBank.setClickable(true);
                            rvBank.setAlpha(1.0f);

                            // The location row only gets full opacity here; it is not enabled, so
                            // location can still be added only through its own checks.
                            rvReference.setAlpha(1.0f);
                            rvlocation.setAlpha(1.0f);
                            rvReference.setClickable(true);
                            rvReference.setEnabled(true);
                            // The sign row is relabelled and made tappable so the agreement screen
                            // can be opened with the show extra.
                            tvSign.setText("Agreement");
                            tvSign.setEnabled(true);
                            tvSign.setClickable(true);
                        }
                    }
                }, 3000);

        // The status response also stores "paymentStatus" as a string, so this typed boolean read
        // can fail; the catch then reads the stored text, and only "Active" counts as true. The
        // false branch below then writes a boolean back into the key.
        try {
            paymentStatus = SharedPreferenceClass.getBooleanValue("paymentStatus", false);
        } catch (Exception e) {
            paymentStatus = "Active".equals(SharedPreferenceClass.getValue("paymentStatus", ""));
            e.printStackTrace();
        }
        if (paymentStatus) {
            rvDeadline.setVisibility(View.VISIBLE);
        } else {
            SharedPreferenceClass.setBooleanValue("paymentStatus", false);
            rvDeadline.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Fetches the merchant's KYC record by mobile number, copies its fields into preferences, maps
     * its status onto the step flags and then calls onResume to redraw. Volley delivers the answer
     * on the main thread, so the listeners touch views directly; context serves only for the queue
     * and the toasts.
     */
    public void getKycStatus(Context context) {
        RequestQueue queue = MyApplication.getRequestQueue(context);

        // The phone number is the only identifier sent, placed in the query string as stored.
        String userPhone = NewOTPActivity.getPREF_PhoneNumber(this);

        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String basic = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        // Urls.urls is the base address also used by sendPostRequest; the API path is appended to
        // it directly.
        String url = Urls.urls + "api/getKycStatus?userMobile=" + userPhone;


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    // Runs for any HTTP success; the business result is decided by the code field
                    // inside the JSON body, not by the HTTP status.
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // code and message must both be present: a missing one throws, jumps
                            // to the catch at the end, and leaves preferences and views unchanged.
                            int code = response.getInt("code");
                            String message = response.getString("message");

                            // Any code other than 200 stores nothing and skips the redraw; message
                            // is read but not shown.
                            if (code == 200) {
                                // Parsing the data object
                                JSONObject dataObj = response.getJSONObject("data");
                                String gatewayActivationDate;


                                // Each optional field gets its own try, because getString throws
                                // when a key is absent; a missing key then skips only that field,
                                // and for most fields the value stored earlier stays in place.
                                try {
                                    gatewayActivationDate =dataObj.getString("gatewayActivationDate");

                                }catch (JSONException jsonException){
                                    jsonException.printStackTrace();
                                    gatewayActivationDate ="";
                                }
                                // A missing activation date is stored as empty, which clears any
                                // earlier value, unlike the fields below that are simply skipped
                                // when absent.
                                try {
                                    SharedPreferenceClass.setValue("activationDate", gatewayActivationDate);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // Starts as notLive, so a missing liveStatus counts as not
                                // approved.
                                String liveStatus ="notLive";
                                try {
                                    liveStatus = dataObj.getString("liveStatus");
                                }catch (JSONException jsonException){
                                    jsonException.printStackTrace();

                                }
                                // Matched case-insensitively on the substring not, so notLive, Not
                                // Live and similar texts store false, and any other text stores
                                // true.
                                if(liveStatus.toLowerCase().contains("not")){
                                    try {
                                        SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify", false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }else {
                                    try {
                                        SharedPreferenceClass.setBooleanValue("isPaymentGatewayApprovedFromShopify", true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                try {
                                    SharedPreferenceClass.setValue("businessImageInside", dataObj.getString("businessImageInside"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }

                                try {
                                    SharedPreferenceClass.setValue("businessName", dataObj.getString("businessName"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }

                                try {
                                    SharedPreferenceClass.setValue("businessImageOutside", dataObj.getString("businessImageOutside"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }

                                try {
                                    SharedPreferenceClass.setValue("ntnImage", dataObj.getString("ntnImage"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }

                                try {
                                    SharedPreferenceClass.setValue("shopOwnership", dataObj.getString("shopOwnership"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }

                                try {
                                    SharedPreferenceClass.setValue("duration", dataObj.getString("duration"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }

                                // A missing kycFromSetting is taken as Active, which stores
                                // showUserIntro as false; any other text stores true.
                                String kycFromSetting;
                                try {
                                    kycFromSetting = dataObj.getString("kycFromSetting");

                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                    kycFromSetting = "Active";
                                }
                                if (kycFromSetting.equals("Active")) {
                                    SharedPreferenceClass.setBooleanValue("showUserIntro", false);
                                } else {
                                    SharedPreferenceClass.setBooleanValue("showUserIntro", true);
                                }
                                // A missing paymentStatus counts as inActive; only an exact match
                                // on Active shows the deadline row and stores true.
                                String paymentStatus;
                                try {
                                    paymentStatus = dataObj.getString("paymentStatus");

                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                    paymentStatus = "inActive";
                                }
                                // The deadline row is updated directly here, before the redraw at
                                // the end, so it changes even if a later step throws.
                                if (paymentStatus.equals("Active")) {
                                    rvDeadline.setVisibility(View.VISIBLE);
                                    SharedPreferenceClass.setBooleanValue("paymentStatus", true);
                                } else {
                                    SharedPreferenceClass.setBooleanValue("paymentStatus", false);
                                    rvDeadline.setVisibility(View.GONE);
                                }


                                try {
                                    SharedPreferenceClass.setValue("visitingCardImage", dataObj.getString("visitingCardImage"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("location", dataObj.getString("location"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    // The same "paymentStatus" key was written as a boolean a few
                                    // lines above. This string write comes after it, so the key
                                    // can end up holding text. onResume reads the key as a boolean
                                    // inside a try/catch and falls back to the stored text. onCreate
                                    // reads it as a string for display.
                                    SharedPreferenceClass.setValue("paymentStatus", dataObj.getString("paymentStatus"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("deadlineDate", dataObj.getString("deadlineDate"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("msg", dataObj.getString("msg"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("chequeImage", dataObj.getString("chequeImage"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("cnicFather", dataObj.getString("cnicFather"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("ref_name1", dataObj.getString("ref_name1"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("ref_CNIC1", dataObj.getString("ref_CNIC1"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("ref_phone1", dataObj.getString("ref_phone1"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    // The server's address field is stored under address_cnic, not
                                    // under address.
                                    SharedPreferenceClass.setValue("address_cnic", dataObj.getString("address"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("ref_relation1", dataObj.getString("ref_relation1"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("ref_name2", dataObj.getString("ref_name2"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("ref_CNIC2", dataObj.getString("ref_CNIC2"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("ref_phone2", dataObj.getString("ref_phone2"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("ref_relation2", dataObj.getString("ref_relation2"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("digital_signature_image", dataObj.getString("digital_signature_image"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("issueDate", dataObj.getString("issueDate"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("expiryDate", dataObj.getString("expiryDate"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("profilePicUrl", dataObj.getString("profilePicUrl"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("frontPicUrl", dataObj.getString("frontPicUrl"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("backPicUrl", dataObj.getString("backPicUrl"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("bankName", dataObj.getString("bankName"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("bankAccount", dataObj.getString("bankAccount"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("accountTitle", dataObj.getString("accountTitle"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("utilityBill", dataObj.getString("utilityBill"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("name", dataObj.getString("name"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("fatherName", dataObj.getString("fatherName"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                try {
                                    SharedPreferenceClass.setValue("d_o_b", dataObj.getString("d_o_b"));
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }

                                // A missing status becomes empty, which skips the whole mapping
                                // below but still reaches the redraw at the end.
                                String status;
                                try {
                                    status = dataObj.getString("status");
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                    status = "";
                                }
                                if (status!=null&&status.length()>0) {
                                    // For success, inProcess and cancelled, the first three step
                                    // flags are stored as true and isInProcess is raised so every
                                    // row opens in view mode; the reference and location keys are
                                    // not written here.
                                    if (status.equals("success")) {
                                        SharedPreferenceClass.setValue("isKycInReview", "success");
                                        isInProcess =true;
                                        SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBankInformation", true);
                                    } else if (status.equals("inProcess")) {
                                        isInProcess =true;
                                        SharedPreferenceClass.setValue("isKycInReview", "inProcess");
                                        SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBankInformation", true);
                                    } else if (status.equals("cancelled")) {
                                        isInProcess = true;
                                        SharedPreferenceClass.setValue("isKycInReview", "cancelled");
                                        SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", true);
                                        SharedPreferenceClass.setBooleanValue("isBankInformation", true);
                                    } else if (status.equals("pending")) {
                                        // Pending: each of the four sub-statuses marks its step as
                                        // saved only when it contains inProcess, and a missing one
                                        // counts as empty and clears that step's key.
                                        String personalStatus;
                                        try {
                                            personalStatus = dataObj.getString("personalStatus");
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                            personalStatus = "";
                                        }
                                        String businessStatus;
                                        try {
                                            businessStatus = dataObj.getString("businessStatus");
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                            businessStatus = "";
                                        }
                                        String bankStatus;
                                        try {
                                            bankStatus = dataObj.getString("bankStatus");
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                            bankStatus = "";
                                        }
                                        String referenceStatus;
                                        try {
                                            referenceStatus = dataObj.getString("referenceStatus");
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                            referenceStatus = "";
                                        }

                                        // The personal flag is written only to preferences; the
                                        // field keeps the value onResume last loaded, and that
                                        // field is what the checks below test.
                                        if (personalStatus != null && personalStatus.contains("inProcess")) {
                                            SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                        } else {
                                            SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", false);
                                        }

                                        // The business and bank fields are raised in memory when
                                        // their step is saved but are not lowered otherwise; only
                                        // the stored keys are cleared.
                                        if (businessStatus != null && businessStatus.contains("inProcess")) {
                                            SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", true);
                                            isBusinessInformationAdded = true;
                                        } else {
                                            SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", false);
                                        }

                                        if (bankStatus != null && bankStatus.contains("inProcess")) {
                                            SharedPreferenceClass.setBooleanValue("isBankInformation", true);
                                            isBankInformation = true;
                                        } else {
                                            SharedPreferenceClass.setBooleanValue("isBankInformation", false);
                                        }

                                        // Example: personal, business and bank statuses all
                                        // inProcess with an empty reference status, and the three
                                        // fields already true, take the second branch, which
                                        // clears the reference key and opens the reference row for
                                        // adding.
                                        if (referenceStatus != null && referenceStatus.contains("inProcess")) {
                                            SharedPreferenceClass.setBooleanValue("isReferenceAdded", true);
                                            isReferenceAdded = true;
                                            tvAddRef.setVisibility(View.GONE);
                                        } else if (isBankInformation && isBusinessInformationAdded && isPersonalInformationAdded) {
                                            SharedPreferenceClass.setBooleanValue("isReferenceAdded", false);
                                            rvReference.setAlpha(1.0f);
                                            rvReference.setEnabled(true);
                                            isReferenceAdded = false;
                                            tvAddReferenves.setVisibility(View.VISIBLE);
                                            tvAddRef.setVisibility(View.VISIBLE);
                                        }

                                        // When all four steps count as done, the reference and
                                        // location rows are drawn here and onResume redraws from
                                        // preferences; onResume runs once more below, after the
                                        // status text is stored.
                                        if (isBankInformation && isBusinessInformationAdded && isPersonalInformationAdded && isReferenceAdded) {
                                            rvReference.setAlpha(1.0f);
                                            tickRef.setVisibility(View.VISIBLE);
                                            tvAddRef.setVisibility(View.GONE);
                                            tvAddReferenves.setText("Submitted Succesfully");
                                            tvAddReferenves.setTextColor(Color.parseColor("#008000"));
                                            if (isLocationAdded) {
                                                tickLocation.setVisibility(View.VISIBLE);
                                                tvLocationAdded.setText("Submitted Successfully");
                                                tvLocationAdded.setTextColor(Color.parseColor("#008000"));
                                                tvAddLocationInfo.setVisibility(View.GONE);
                                                tvSign.setAlpha(1.0f);
                                                tvSign.setEnabled(true);
                                            } else {
                                                tvAddLocationInfo.setVisibility(View.VISIBLE);
                                                tickLocation.setVisibility(View.GONE);
                                                rvLocation.setEnabled(true);
                                                rvLocation.setAlpha(1.0f);
                                                tvSign.setAlpha(0.5f);
                                                tvSign.setEnabled(false);
                                                tvSign.setClickable(false);
                                            }
                                            onResume();
                                        }

                                        // Stored after the flag writes and the redraw above, so
                                        // that redraw still used the status text from before this
                                        // response; the final onResume picks it up.
                                        SharedPreferenceClass.setValue("isKycInReview", "pending");

                                    } else {
                                        SharedPreferenceClass.setValue("isKycInReview", "pending");
                                        SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", false);
                                        SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", false);
                                        SharedPreferenceClass.setBooleanValue("isBankInformation", false);
                                    }
                                }

                                // Redraws from everything just stored, and posts a new delayed
                                // runnable that sees the isInProcess value set above.
                                onResume();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Response parsing error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Network and HTTP errors only log and toast; no stored state changes and
                        // no redraw happens.
                        Toast.makeText(context, "Request error", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // The only header is the bearer token built from atToken.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", basic);
                return headers;
            }
        };

        queue.add(jsonObjReq);
    }

    /**
     * Binds the views, wires the step rows, starts the status request and fills the payment texts
     * when opened with show. Every view field onResume uses is bound here, and onResume runs after
     * onCreate in the activity lifecycle, so the first redraw finds them set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_kyc);
        this.rvFront = findViewById(R.id.rvFront);

        this.rvBack = findViewById(R.id.rvBack);

        this.rvDeadline = findViewById(R.id.rvDeadline);

        this.message = findViewById(R.id.message);

        this.tvDeadline = findViewById(R.id.tvDeadline);

        this.tvPaymentStatus = findViewById(R.id.tvPaymentStatus);

        rvEmail = findViewById(R.id.rvEmail);
        tvAddEmail = findViewById(R.id.tvAddEmail);

        this.rvFace = findViewById(R.id.rvFace);

        this.rvUtilityBill = findViewById(R.id.rvUtilityBill);

        this.rvBank = findViewById(R.id.rvBank);

        this.tvLocation = findViewById(R.id.tvLocation);

        // rvLocation and rvlocation are looked up from the same id and so hold the same row
        // object.
        this.rvLocation = findViewById(R.id.rvlocation);

        this.rvBusiness = findViewById(R.id.rvBusiness);

        this.tvAddReferenves = findViewById(R.id.tvAddReferenves);

        this.tvAddLocationInfo = findViewById(R.id.tvAddLocationInfo);

        this.tvAddBusinessInfo = findViewById(R.id.tvAddBusinessInfo);

        this.tvAddBanks = findViewById(R.id.tvAddBanks);

        this.tvSign = findViewById(R.id.tvSign);

        this.rvlocation = findViewById(R.id.rvlocation);

        this.tvLocationAdded = findViewById(R.id.tvLocationAdded);

        // One dialog instance is created here and reused for every location attempt.
        progressDialog = new ProgressDialog(this);


        this.rvlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location step starts only when references are saved and location is not;
                // otherwise the tap does nothing.
                if (isReferenceAdded&&!isLocationAdded) {
                    // Both fine and coarse permission must be granted. If either is missing, both
                    // are requested together with request code 192 and the tap ends there, so the
                    // user taps again after granting.
                    if (ContextCompat.checkSelfPermission(NewKyc.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(NewKyc.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                            // The user cannot cancel this dialog. It is dismissed when the
                            // location post answers, when the address lookup reports an error,
                            // or when the location settings check answers.
                            progressDialog.setTitle("Please wait");
                            progressDialog.setMessage("Loading");
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            getSurveyDeviceLocation();
                            return;
                        } else {
                            ActivityCompat.requestPermissions(NewKyc.this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 192);
                            return;
                        }
                    } else {
                        ActivityCompat.requestPermissions(NewKyc.this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 192);
                        return;
                    }

                }
            }
        });


        this.btnBack = findViewById(R.id.btnBack);

        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen; nothing is saved from here.
                finish();
            }
        });

        this.rvReference = findViewById(R.id.rvReference);

        this.rvReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Fill-in mode needs the bank step saved, references not saved and no submitted
                // status; once isInProcess is true the second branch opens the screen with show
                // instead.
                if(isBankInformation&&!isReferenceAdded&&!isInProcess) {
                    Intent i = new Intent(NewKyc.this, RefrencesKyc.class);
                    startActivity(i);
                }
                if(isInProcess){
                    Intent i = new Intent(NewKyc.this, RefrencesKyc.class);
                    // The show extra is the only difference from the fill-in branch above.
                    i.putExtra("show",true);
                    startActivity(i);
                }

            }
        });

        this.tvAddRef = findViewById(R.id.tvAddRef);

        this.tvKYC = findViewById(R.id.tvKYC);

        this.rvKycStatus = findViewById(R.id.rvKycStatus);

        this.tvScanUtility = findViewById(R.id.tvScanUtility);

        this.tvScanFace = findViewById(R.id.tvScanFace);

        this.tvScanBack = findViewById(R.id.tvScanBack);

        this.tvScanFron = findViewById(R.id.tvScanFron);

        this.frontBar = findViewById(R.id.frontBar);

        this.backBar = findViewById(R.id.backBar);

        this.faceBar1 = findViewById(R.id.faceBar1);

        this.billBar = findViewById(R.id.billBar);

        this.tickBusiness = findViewById(R.id.tickBusiness);

        this.locationBar = findViewById(R.id.locationBar);

        this.tickLocation = findViewById(R.id.tickLocation);

        this.tickRef = findViewById(R.id.tickRef);

        this.tickFront = findViewById(R.id.tickFront);

        this.tickBack = findViewById(R.id.tickBack);

        this.tickSelfie = findViewById(R.id.tickSelfie);

        this.tickUtility = findViewById(R.id.tickUtility);

        this.tickBank = findViewById(R.id.tickBank);

        this.tvfrontdetail = findViewById(R.id.tvfrontdetail);

        this.tvBusinessAdded = findViewById(R.id.tvBusinessAdded);

        this.tvAccountdetail = findViewById(R.id.tvAccountdetail);

        this.tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sign row always opens the agreement screen; whether a tap reaches here
                // depends on its enabled state, which onResume and sendPostRequest set. After
                // submission it opens with the show extra.
                if (isInProcess) {
                    Intent i = new Intent(NewKyc.this, SignAggreement.class);
                    i.putExtra("show",true);
                    startActivity(i);
                } else {
                    Intent i = new Intent(NewKyc.this, SignAggreement.class);
                    startActivity(i);
                }
            }
        });


        this.rvFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Identity card details can be filled in only while none of the first three steps
                // is saved; after submission the screen opens with show.
                if (!isPersonalInformationAdded && !isBusinessInformationAdded && !isBankInformation) {
                    Intent i = new Intent(NewKyc.this, CnicKyc.class);
                    startActivity(i);
                }
                if (isInProcess) {
                    Intent i = new Intent(NewKyc.this, CnicKyc.class);
                    i.putExtra("show",true);
                    startActivity(i);
                }
            }
        });
        this.rvBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Business details open for filling only when personal details are saved and
                // business and bank are not.
                if (isPersonalInformationAdded&&!isBusinessInformationAdded&&!isBankInformation) {
                    Intent i = new Intent(NewKyc.this, BusinessInformationKyc.class);
                    startActivity(i);
                }

                if (isInProcess) {
                    Intent i = new Intent(NewKyc.this, BusinessInformationKyc.class);
                    i.putExtra("show",true);
                    startActivity(i);
                }


            }
        });
        this.rvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The bank screen opens for filling once personal and business details are saved
                // and bank is not.
                if (isPersonalInformationAdded && isBusinessInformationAdded && !isBankInformation) {
                    Intent i = new Intent(NewKyc.this, KycBank.class);
                    startActivity(i);
                }


                if (isInProcess) {
                    Intent i = new Intent(NewKyc.this, KycBank.class);
                    i.putExtra("show",true);
                    startActivity(i);
                }


            }
        });

        // Started before the show texts are read. The request is asynchronous, so those reads see
        // values stored by an earlier response, and this response's values only appear on a later
        // visit.
        getKycStatus(this);

        isShow = getIntent().getBooleanExtra("show", false);

        if(isShow){

            // One try covers all three reads; if one throws, the texts set before it remain and
            // the rest keep their layout text.
            try {


                tvDeadline.setText(SharedPreferenceClass.getValue("deadlineDate", ""));
                message.setText(SharedPreferenceClass.getValue("msg", ""));
                tvPaymentStatus.setText(SharedPreferenceClass.getValue("paymentStatus", ""));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Takes one location fix and hands it to the address lookup. When both GPS and network
     * providers are off, it instead asks Google Play services to check the location settings and
     * offers to switch them on. The annotation silences lint's permission warning, and the two
     * checks below guard the location calls at run time.
     */
    @SuppressLint("MissingPermission")
    private void getSurveyDeviceLocation() {

        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                boolean gps_enabled = false;
                boolean network_enabled = false;

                // Each provider query is wrapped, so an exception leaves that provider counted as
                // off.
                try {
                    gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // With both providers off no fix is requested at all; once the settings check
                // answers, the dialog is dismissed and the user has to tap the location row again.
                if (!gps_enabled && !network_enabled) {
                    SettingsClient settingsClient = LocationServices.getSettingsClient(this);
                    LocationRequest locationRequest = LocationRequest.create();
                    // These intervals and the priority only describe the accuracy wanted in the
                    // settings check; no updates are requested with this object.
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(10000);
                    locationRequest.setFastestInterval(2000);

                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                    // setAlwaysShow(true) asks for the enable-location dialog to be shown when the
                    // settings need changing.
                    builder.setAlwaysShow(true);

                    settingsClient.checkLocationSettings(builder.build()).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                        public void onSuccess(LocationSettingsResponse response) {
                            progressDialog.dismiss();
                            // The settings already meet the request, yet no fix is started; the
                            // toast is the only feedback.
                            Toast.makeText(NewKyc.this, "is on", Toast.LENGTH_SHORT).show();
                        }
                    }).addOnFailureListener(this, new OnFailureListener() {
                        public void onFailure(Exception e) {
                            // The dialog is dismissed before the status is examined, so it closes
                            // on every failure, including the one that goes on to open the system
                            // resolution dialog.
                            progressDialog.dismiss();
                            int statusCode = ((ApiException) e).getStatusCode();
                            // Status 6 is the case the code treats as resolvable, opening the
                            // system dialog with request code 194; 8502 gets a toast, and any
                            // other code ends silently.
                            if (statusCode == 6) {
                                try {
                                    ((ResolvableApiException) e).startResolutionForResult(NewKyc.this, 194);
                                } catch (IntentSender.SendIntentException sendIntentException) {
                                }
                            } else if (statusCode == 8502) {
                                Toast.makeText(NewKyc.this, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } else {

                    // Created before the location request so fetchAddressFromLatLng always finds a
                    // receiver. The Handler is built on the calling thread, the main thread for a
                    // click, so lookup results arrive there and can dismiss the dialog and show
                    // toasts.
                    if (resultReceiver == null) {
                        resultReceiver = new AddressResultReceiver(new Handler());
                    }
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.setInterval(2000);
                    locationRequest.setFastestInterval(1000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                    // Updates are delivered on the main looper, and the callback removes itself
                    // after its first call, so each tap leads to at most one address lookup.
                    LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest, new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            super.onLocationResult(locationResult);
                            // A batch can hold several locations, and the last one is the newest;
                            // for example, a batch of three gives index 2.
                            if (locationResult.getLocations().size() > 0) {
                                int lastLocationIndex = locationResult.getLocations().size() - 1;
                                // Written to the fields that sendPostRequest reads later, so the
                                // posted coordinates are those of this fix.
                                lat = locationResult.getLocations().get(lastLocationIndex).getLatitude();
                                lng = locationResult.getLocations().get(lastLocationIndex).getLongitude();

                                // The new Location carries only latitude and longitude from the
                                // fix; accuracy, time and the real provider are not passed to the
                                // lookup.
                                Location location = new Location("providerNA");
                                location.setLatitude(lat);
                                location.setLongitude(lng);
                                fetchAddressFromLatLng(location);

                            }
                            // Removal runs whether or not the batch held a location, which is what
                            // keeps this to a single lookup.
                            try {
                                LocationServices.getFusedLocationProviderClient(NewKyc.this).removeLocationUpdates(this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, Looper.getMainLooper());


                }


            } else {
                Toast.makeText(this, "Location permission required!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Location permission required!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Coordinates of the latest fix, 0.0 until one arrives; the location callback writes them and
     * the POST parameters read them.
     */
    double lat = 0.0D;
    double lng = 0.0D;
    /**
     * Receives the address lookup's answer on the handler given at construction. Result code 1
     * takes the success path, and every other code dismisses the dialog and shows the text from
     * the same extra as a location error.
     */
    public class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 1) {
                try {
                    // This key has to match the one the service stores its result under; otherwise
                    // the value is null and nothing is posted.
                    String receivedAddress = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                    if (receivedAddress != null && !receivedAddress.isEmpty()) {
                        // The text is split on a double comma; the third part, when present, is
                        // read as the city, but the whole unsplit string is what gets posted.
                        String[] addressParts = receivedAddress.split(",,");
                        if (addressParts.length > 0) {
                            addressParts[0].trim();
                            addressParts[1].trim();
                            String city;
                            // Addresses with fewer than three parts leave city empty; city is not
                            // sent anywhere and only decides an early return after the post has
                            // been queued.
                            try {
                                city = addressParts[2].trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                                city = "";
                            }
                            address = receivedAddress;
                            // Posting happens from this main-thread callback, and the dialog stays
                            // up until the POST answers.
                            sendPostRequest(address, NewKyc.this);

                            if(city==null||city.length()<=0){
                                return;
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception while splitting or posting is only logged.
                    e.printStackTrace();
                }
            } else {
                try {
                    // The dismiss is wrapped so a failure there cannot stop the error toast from
                    // showing.
                    progressDialog.dismiss();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                try {
                    String errorMessage = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                    Toast.makeText(NewKyc.this, "Location Error:" + errorMessage, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Hands the receiver and the fix to CardAddressIntentService in the intent extras; the answer
     * comes back through AddressResultReceiver.onReceiveResult on the receiver's handler.
     */
    private void fetchAddressFromLatLng(Location location) {
        Intent intent = new Intent(this, CardAddressIntentService.class);
        intent.putExtra("com.eldetec.digikhata.RECEIVER", resultReceiver);
        intent.putExtra("com.eldetec.digikhata.LOCATION_DATA_EXTRA", location);
        startService(intent);
    }

    /**
     * Posts the looked-up address with the coordinates as a multipart form and, on code 200, marks
     * the location step as saved and enables the sign row. It only writes the preference; the
     * isLocationAdded field is refreshed by the next onResume.
     */
    private void sendPostRequest(String currentAddress, Context context){
        RequestQueue queue = MyApplication.getRequestQueue(context);
        String userPhone = NewOTPActivity.getPREF_PhoneNumber(this);
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String basic = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        String url = Urls.urls + "api/updateLocation";
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(
                Request.Method.POST,
                url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // Dismissed first, so the dialog closes for any reply, including one
                            // that fails to parse.
                            progressDialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The body bytes are decoded with the platform default charset before
                        // parsing.
                        String result = new String(response.data);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code == 200) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                // Stored so later onResume calls treat the location as done and
                                // show the sign row enabled.
                                SharedPreferenceClass.setBooleanValue("isLocationAdded", true);
                                try {
                                    progressDialog.dismiss();
                                }catch (Exception e){
                                    e.printStackTrace();

                                }
                                tickLocation.setVisibility(View.VISIBLE);
                                rvlocation.setAlpha(1.0f);
                                tvLocationAdded.setText("Submitted Successfully.");
                                tvLocationAdded.setTextColor(Color.parseColor("#008000"));
                                tvAddLocationInfo.setVisibility(View.GONE);
                                // The sign row is made tappable here directly, without waiting for
                                // onResume.
                                tvSign.setEnabled(true);

                                tvSign.setAlpha(1.0f);
                                tvSign.setClickable(true);
                            } else {
                                // A non-200 code shows the server's message, and the location
                                // stays unsaved, so the row can be tapped again.
                                Toast.makeText(context, "Error: " + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Response parsing error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            // The dialog is dismissed before the error toast, so it closes when
                            // the request fails as well.
                            progressDialog.dismiss();
                        }catch (Exception e){
                            throw new RuntimeException(e);
                        }
                        error.printStackTrace();
                        Toast.makeText(context, "Request error", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // Values are read when the request asks for its form fields, so lat and lng are
            // whatever the fields hold then, normally the fix that produced this address.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("location", currentAddress);
                params.put("latitude", String.valueOf(lat));
                params.put("longitude", String.valueOf(lng));
                params.put("userMobile", userPhone);
                // source and system are fixed labels sent with every location update.
                params.put("source", "android");
                params.put("system", "digidokaan");
                return params;
            }

            // No file parts are added; the multipart body carries only the text fields above.
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                return params;
            }

            // Same bearer header as the status request, read from atToken when sendPostRequest
            // runs.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", basic);
                return headers;
            }
        };

        queue.add(volleyMultipartRequest);
    }

}

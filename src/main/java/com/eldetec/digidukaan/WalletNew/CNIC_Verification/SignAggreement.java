/*
 * Shows the terms in a WebView, collects an acceptance tick and a drawn signature, and posts the
 * signature as a Base64 PNG to the digital-signature endpoint. Two flags gate the submit button:
 * isChecked1 from the checkbox and isSignatureAdded from the signature pad, both set by listeners
 * wired in onCreate. Submit calls sendPostRequest only when both flags are true. A JSON reply with
 * code 200 records the KYC as in review and the references and signature as done in
 * SharedPreferenceClass, then closes the screen. With the "show" extra, the tick row, the pad and
 * the bottom row are hidden.
 */
package com.eldetec.digidukaan.WalletNew.CNIC_Verification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignAggreement extends AppCompatActivity {
    TextView tvName,tvDate;
    Button btnCreate1;
    SignaturePad mSignaturePad;
    /**
     * Tracks whether the pad holds strokes: it turns true at the first stroke and is reset by
     * onClear.
     */
    boolean isSignatureAdded = false;
    CheckBox checkbox;
    ImageButton back;
    WebView webView;
    ScrollView sr;
    TextView txtTerms,txtPrivacy;
    /**
     * Mirrors the checkbox state; its change listener keeps it current and submit reads it.
     */
    boolean isChecked1 = false;
    RelativeLayout rvCheck, bottomRv;
    boolean isShow = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_aggreement);

        webView=findViewById(R.id.webView);
        btnCreate1=findViewById(R.id.btnCreate1);

        checkbox=findViewById(R.id.checkbox);
        rvCheck=findViewById(R.id.rvCheck);

        tvDate=findViewById(R.id.tvSign);
        back=findViewById(R.id.back);

        try{
            Date currentTime = Calendar.getInstance().getTime();
            // Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String date = sdf.format(currentTime);
            tvDate.setText(date);
        }catch (Exception e)
        {e.printStackTrace();}

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    isChecked1 = true;
                }
                else{
                    isChecked1 = false;
                }
            }
        });

        btnCreate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is checked first, so with neither step done the user sees only the
                // agreement message.
                if(isChecked1) {
                    if (isSignatureAdded) {
                        sendPostRequest(SignAggreement.this);
                    }
                    else{
                        Toast.makeText(SignAggreement.this, "Please add Signature", Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    Toast.makeText(SignAggreement.this, "Please Accept Agreement", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The label prefers the CNIC name stored under "nameCnic". A blank or whitespace-only
        // value falls through to the dashboard name, and if that lookup throws, the label carries
        // no name.
        String name = SharedPreferenceClass.getValue("nameCnic","");
        if(name !=null && name.trim().length() > 0) {
            checkbox.setText("I (" + name + ") accept all");
        }
        else{
            try {
                name = Dashboard.getPREF_NAME(SignAggreement.this);
                checkbox.setText("I (" + name + ") accept all");
            }catch (Exception e){
                e.printStackTrace();
                checkbox.setText("I accept all");
            }
        }

        bottomRv = findViewById(R.id.bottomRv);
        txtPrivacy=findViewById(R.id.txtPrivacy);
        txtTerms = findViewById(R.id.txtTerms);

        txtPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/privacy-policy"));
                    startActivity(browse);
                }
                catch (Exception e) {
                    Toast.makeText(SignAggreement.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/terms-of-services"));
                    startActivity(browse);
                }
                catch (Exception e) {
                    Toast.makeText(SignAggreement.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The agreement text the user accepts is whatever this page serves into the WebView.
        webView.loadUrl("https://shop.example/terms-of-services?os=app");

        mSignaturePad = findViewById(R.id.signature_pad);
        sr = findViewById(R.id.sr);
        // The scroll container is set visible only 2500 ms after onCreate, through a Handler on
        // the main thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sr.setVisibility(View.VISIBLE);
            }
        },2500);

        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                // Setting the flag at the start means a stroke counts even before the pad reports
                // onSigned.
                isSignatureAdded = true;
            }

            @Override
            public void onSigned() {
                isSignatureAdded = true;
            }

            @Override
            public void onClear() {
                isSignatureAdded = false;
            }
        });

        Intent i = getIntent();
        try{
            isShow = i.getBooleanExtra("show",false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // View-only mode hides the tick row, the signature pad and the bottom row.
        if(isShow){
            rvCheck.setVisibility(View.GONE);
            mSignaturePad.setVisibility(View.GONE);
            bottomRv.setVisibility(View.GONE);
        }
    }


    private void sendPostRequest(Context context) {
        // The bitmap is taken once, before queuing, and encoded later inside getParams.
        Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
        RequestQueue queue = MyApplication.getRequestQueue(context);

        String mobileNumber = NewOTPActivity.getPREF_PhoneNumber(SignAggreement.this);

        final ProgressDialog progressDialog = new ProgressDialog(SignAggreement.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading....");
        progressDialog.setMessage("Uploading");
        progressDialog.show();

        String PREF_ANDROID_ID = SharedPreferenceClass.getValue("androidId", "");
        String PREF_UserID = SharedPreferenceClass.getValue("atUserId", "");
        String PREF_Token = SharedPreferenceClass.getValue("atToken", "");
        String authorization = "Bearer " + PREF_Token;
        String urls = Urls.urls + "api/digitalSignature";


        // A plain StringRequest, so getParams is sent as a URL-encoded form body, and the Base64
        // text, line breaks included, is percent-escaped there.
        StringRequest volleyMultipartRequest = new StringRequest(Request.Method.POST, urls,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resultResponse) {
                        progressDialog.dismiss();

                        try {
                            JSONObject result = new JSONObject(resultResponse);
                            int code = result.getInt("code");
                            String message = result.getString("message");

                            // On JSON code 200, three prefs are written before finish:
                            // isKycInReview becomes "inProcess", and isReferenceAdded and
                            // digitalSignatureStatus become true.
                            if (code == 200) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                SharedPreferenceClass.setValue("isKycInReview", "inProcess");
                                SharedPreferenceClass.setBooleanValue("isReferenceAdded", true);
                                SharedPreferenceClass.setBooleanValue("digitalSignatureStatus", true);
                                finish();
                            } else {
                                // Failures keep the activity open with the signature still on the
                                // pad, so the user can resubmit.
                                Toast.makeText(context, "Error: " + message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Response parsing error", Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                error.printStackTrace();
                Toast.makeText(context, "Request error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("digital_signature_image", convertBitmapToBase64(signatureBitmap));
                params.put("userMobile", mobileNumber);
                params.put("source", "android");
                params.put("system", "digidokaan");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authorization);
                return headers;
            }
        };

        queue.add(volleyMultipartRequest);
    }




    /**
     * PNG is lossless, so the quality argument 100 has no effect. Base64.DEFAULT inserts a line
     * break every 76 output characters.
     */
    private String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

}

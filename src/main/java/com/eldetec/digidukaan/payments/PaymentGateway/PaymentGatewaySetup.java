/*
 * Runs a two-step email verification for the payment gateway and also shows the gateway details
 * kept in shared preferences. One input field and one button serve both steps, and isEmailSent
 * decides which step a tap belongs to. In the first step the address goes to the backend through
 * Retrofit, and isEmailSent turns true only once the reply reports success. In the second step the
 * six-digit code is checked through Retrofit; on success sendPostRequest posts the address, phone,
 * ids and website URL with Volley, stores the verified state and opens PaymentGatewayIntroduction.
 * enteredEmail carries the address from the first step to the last, and each request replaces the
 * shared progressDialog.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GeneralRequest;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.VolleyMultipartRequest;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentGatewaySetup extends AppCompatActivity {
    TextView tvAPIKEY,tvMerchantKey,settlementTime,tvCharges,tvNotes,txEmail;
    LinearLayout lrAPI,lrMerchant;
    ImageButton back;
    /**
     * enteredEmail keeps the address accepted in the first step, because the input field is
     * cleared to hold the code; verifyEmail and sendPostRequest both read it. urlGateway is filled
     * from the URL field only when sendPostRequest runs.
     */
    String enteredEmail="";String notes="",settlementTimeN="",charges="",urlGateway="";
    TextInputLayout lrEmail;
    TextView videolink,install,install1;
    EditText urlAddress;
    RelativeLayout rvEmail;
    EditText emailAddres;
    /**
     * Shared by the two Retrofit calls and by sendPostRequest; each new request replaces it, and
     * sendPostRequest dismisses the one that verifyEmail left open.
     */
    ProgressDialog progressDialog;
    TextView tv1,edit;
    /**
     * When false, the field holds an email and the button asks for a code; when true, the field
     * holds the code and the button submits it. Only a successful send sets it to true, and only
     * the edit link sets it back to false.
     */
    boolean isEmailSent=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway_setup);
        lrAPI=findViewById(R.id.lrAPI);
        txEmail=findViewById(R.id.txEmail);
        tvAPIKEY=findViewById(R.id.tvAPIKEY);
        lrEmail=findViewById(R.id.lrEmail);
        videolink=findViewById(R.id.videolink);
        urlAddress=findViewById(R.id.url1);
        tvMerchantKey=findViewById(R.id.tvMerchantKey);
        lrMerchant=findViewById(R.id.lrMerchant);
        settlementTime=findViewById(R.id.tv125);
        tv1=findViewById(R.id.tv1);
        edit=findViewById(R.id.edit);
        tvCharges=findViewById(R.id.tvCharges);
        tvNotes=findViewById(R.id.tvNotes);
        emailAddres=findViewById(R.id.emailAddres);
        // The edit link returns the screen to the first step by resetting the flag, the texts, the
        // hint and the field; it hides itself again because verifyEmail only shows it after a
        // failed check.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit.setVisibility(View.GONE);
                isEmailSent=false;
                tv1.setText("Verify Email");
                txEmail.setText("Your login credentials will be sent to you by email " +
                        "please verify your email first.");
                lrEmail.setHint("Email Address");
                emailAddres.setText("");
                emailAddres.requestFocus();
            }
        });
        // Starts as null so that a failed preference read leaves it null and the check below skips
        // pre-filling.
        String email=null;
        try {
            email = SharedPreferenceClass.getValue("b_email", "");

        }catch (Exception e){
            e.printStackTrace();
        }
        // Pre-fills only a non-empty stored business email; the default "" leaves the field blank.
        if(email!=null&&email.length()>0){
            emailAddres.setText(email);
        }
        rvEmail=findViewById(R.id.rvEmail);
        rvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isEmailSent) {
                    String otp=emailAddres.getText().toString();
                    // The code must be exactly six characters after trimming, so "123456" passes
                    // and "12345" shows the OTP toast; no request is made on failure.
                    if(otp!=null&&otp.trim().length()==6){
                        verifyEmail(enteredEmail,otp);
                    }else{
                        Toast.makeText(PaymentGatewaySetup.this,"Please enter a valid OTP",Toast.LENGTH_LONG).show();
                    }

                }else{
                    String email=emailAddres.getText().toString();
                    if(email!=null&&email.length()>5){
                      if(email.contains("@")&&email.contains(".")){
                          // Saved before the request so the later steps use this exact address,
                          // even after the field is cleared for the code.
                          enteredEmail=email;
                          sendEmailRequest(email);
                      }
                      else{
                          Toast.makeText(PaymentGatewaySetup.this,"Please enter a valid email",Toast.LENGTH_LONG).show();
                      }
                    }else {
                       Toast.makeText(PaymentGatewaySetup.this,"Please enter a valid email",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Each value is read in its own try, so a failure on one leaves the others shown; the
        // field's current value, "", is the default when a key is missing.
        try {

            charges  = SharedPreferenceClass.getValue("IPGCharges", charges);
            tvCharges.setText(charges);
        }catch (Exception e){
              e.printStackTrace();
        }
        try {

            notes  = SharedPreferenceClass.getValue("IPGNotes", notes);
            tvNotes.setText(notes);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            settlementTimeN  = SharedPreferenceClass.getValue("IPGTime", settlementTimeN);
            settlementTime.setText(settlementTimeN);
        }catch (Exception e){
            e.printStackTrace();
        }

        install1=findViewById(R.id.install1);
        install1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each link button hands its URL to whichever app handles ACTION_VIEW for it;
                // nothing is returned to this screen.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://support.payfast.help/portal/en/kb/articles/how-do-i-integrate-payfast-with-woocommerce-20-9-2022?gclid=EAIaIQobChMIm-Dl16zdhwMVCrxoCR3_UB0UEAAYASAAEgIOt_D_BwE#Find_your_Payfast_Merchant_Details"));
                startActivity(intent);
            }
        });
        lrMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the displayed merchant id to the system clipboard as plain text with an
                // empty label; the API row below does the same for the key.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("",
                        tvMerchantKey.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(PaymentGatewaySetup.this,"Merchant Id Copied",Toast.LENGTH_SHORT).show();
            }
        });
        lrAPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("",
                        tvAPIKEY.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(PaymentGatewaySetup.this,"API Key Copied",Toast.LENGTH_SHORT).show();
            }
        });
        videolink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://drive.google.com/file/d/18ZCkKmP64RIKB7TnhmR7kgJVlG0G-rjL/view?usp=sharing"));
                startActivity(intent);

            }
        });
        install=findViewById(R.id.install);
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://apps.shopify.com/payfast-gateway-app"));
                startActivity(intent);
            }
        });
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Read without a try and with "" as the default, so a missing key shows a blank row, and
        // copying that row puts an empty string on the clipboard.
        String merchantKey= SharedPreferenceClass.getValue("IPGid","");
        String APIKey= SharedPreferenceClass.getValue("IPGSecretKey","");
        tvAPIKEY.setText(APIKey);
        tvMerchantKey.setText(merchantKey);


    }

    /**
     * Shows a dialog that cannot be cancelled, then asks the backend to mail a code to the
     * address. It reaches the code step only when the HTTP call succeeds, the wrapper reports
     * success, the code is 200 and the message contains "success" in any case. Every other outcome
     * dismisses the dialog and shows a toast.
     */
    private void sendEmailRequest(String email) {
          progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String previousToken= SharedPreferenceClass.getValue("dokaanToken", "");
        // Without a stored token no request is sent, and the dialog is dismissed at once.
        if(previousToken!=null&&previousToken.length()>0) {
            // Adds the prefix only when it is missing: a stored "abc" becomes "Bearer abc", while
            // "Bearer abc" is kept as it is.
            if(!previousToken.contains("Bearer")){
                previousToken = "Bearer " + previousToken;
            }
            apiService.sendEmail(previousToken,"1",email).enqueue(new Callback<GeneralRequest>() {
                @Override
                public void onResponse(Call<GeneralRequest> call, Response<GeneralRequest> response) {
                    if(response.isSuccessful()) {
                        GeneralRequest responseWrapper = response.body();
                        ApiResponse<GeneralRequest> apiResponse = new ApiResponse<>(responseWrapper);
                        if (apiResponse.isSuccessful()) {
                            GeneralRequest result = apiResponse.getData();
                            if (result != null && result.getCode() == 200) {
                                String msg = null;
                                try {
                                    msg = result.getMessage();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // Lower-casing first lets "Email Sent Successfully" match
                                // "success".
                                if (msg != null && msg.toLowerCase().contains("success")) {
                                    // Set before the UI changes, so the next button tap is treated
                                    // as a code submission.
                                    isEmailSent=true;

                                    progressDialog.dismiss();
                                    tv1.setText("Submit");
                                    Toast.makeText(PaymentGatewaySetup.this,"Verification email sent",Toast.LENGTH_LONG).show();
                                    // The same field now takes the code; the address survives only
                                    // in enteredEmail.
                                    lrEmail.setHint("Please enter 6 digit code");
                                    emailAddres.setText("");
                                    txEmail.setText("Email successfully sent on \n"
                                            +email+"\nPlease check your email and enter 6 digit code sent on it\n if no email received please check JUNK or SPAM folder");
                                } else {
                                    // A 200 reply without the success text shows a generic toast,
                                    // then the server's error text, or its message if there is no
                                    // error text.
                                    progressDialog.dismiss();
                                    Toast.makeText(PaymentGatewaySetup.this,"Something went wrong please try again later!",
                                            Toast.LENGTH_LONG).show();

                                    try {
                                        if (result.getError() != null&&result.getError().length()>0) {
                                            Toast.makeText(PaymentGatewaySetup.this, "" + result.getError(), Toast.LENGTH_LONG).show();
                                        } else if (result.getMessage() != null&&result.getMessage().length()>0) {
                                            Toast.makeText(PaymentGatewaySetup.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } else {

                                Toast.makeText(PaymentGatewaySetup.this,"Something went wrong please try again later!",
                                        Toast.LENGTH_LONG).show();
                                try {
                                    progressDialog.dismiss();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            progressDialog.dismiss();
                            Toast.makeText(PaymentGatewaySetup.this,R.string.something_went_wrong,
                                    Toast.LENGTH_LONG).show();
                        }
                    }else {

                        Toast.makeText(PaymentGatewaySetup.this,"Something went wrong please try again later!",
                                Toast.LENGTH_LONG).show();
                        try {
                            progressDialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GeneralRequest> call, Throwable t) {
                    t.printStackTrace();
                    try{
                        Toast.makeText(PaymentGatewaySetup.this,"Something went wrong please try again later!",
                                Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        progressDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else {
            progressDialog.dismiss();
            Toast.makeText(PaymentGatewaySetup.this,R.string.something_went_wrong,
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Uses the same token handling and the same chain of checks as sendEmailRequest. On success it
     * leaves the dialog open and moves on to sendPostRequest, which dismisses it. On a rejected
     * code it shows the server text and reveals the edit link, while isEmailSent stays true so a
     * new code can be entered directly.
     */
    private void verifyEmail(String email,String otp) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String previousToken= SharedPreferenceClass.getValue("dokaanToken", "");
        if(previousToken!=null&&previousToken.length()>0) {
            if(!previousToken.contains("Bearer")){
                previousToken = "Bearer " + previousToken;
            }
            apiService.verifyEmail(previousToken,"1",email,otp).enqueue(new Callback<GeneralRequest>() {
                @Override
                public void onResponse(Call<GeneralRequest> call, Response<GeneralRequest> response) {
                    if(response.isSuccessful()) {
                        GeneralRequest responseWrapper = response.body();
                        ApiResponse<GeneralRequest> apiResponse = new ApiResponse<>(responseWrapper);
                        if (apiResponse.isSuccessful()) {
                            GeneralRequest result = apiResponse.getData();
                            if (result != null && result.getCode() == 200) {
                                String msg = null;
                                try {
                                    msg = result.getMessage();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                if (msg != null && msg.toLowerCase().contains("success")) {
                                      // Not dismissed here on purpose: the Volley callbacks in
                                      // sendPostRequest dismiss progressDialog in each outcome.
                                      sendPostRequest(PaymentGatewaySetup.this);
                                } else {
                                    progressDialog.dismiss();
                                    try {
                                        if (result.getError() != null&&result.getError().length()>0) {
                                            Toast.makeText(PaymentGatewaySetup.this, "" + result.getError(), Toast.LENGTH_LONG).show();
                                            // The edit link lets the user start again with another
                                            // address; until then the button keeps submitting
                                            // codes.
                                            edit.setVisibility(View.VISIBLE);
                                        } else if (result.getMessage() != null&&result.getMessage().length()>0) {
                                            edit.setVisibility(View.VISIBLE);
                                            Toast.makeText(PaymentGatewaySetup.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                                        }else {
                                            Toast.makeText(PaymentGatewaySetup.this,"Something went wrong please try again later!",
                                                    Toast.LENGTH_LONG).show();
                                            edit.setVisibility(View.VISIBLE);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Reached when the code is not 200; the error text comes first,
                                // then the message, then a generic toast, and each branch reveals
                                // the edit link.
                                try {
                                    if (result.getError() != null&&result.getError().length()>0) {
                                        Toast.makeText(PaymentGatewaySetup.this, "" + result.getError(), Toast.LENGTH_LONG).show();
                                        edit.setVisibility(View.VISIBLE);
                                    } else if (result.getMessage() != null&&result.getMessage().length()>0) {
                                        edit.setVisibility(View.VISIBLE);
                                        Toast.makeText(PaymentGatewaySetup.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                                    }else {
                                        Toast.makeText(PaymentGatewaySetup.this,"Something went wrong please try again later!",
                                                Toast.LENGTH_LONG).show();
                                        edit.setVisibility(View.VISIBLE);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                try {
                                    progressDialog.dismiss();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            progressDialog.dismiss();
                            Toast.makeText(PaymentGatewaySetup.this,R.string.something_went_wrong,
                                    Toast.LENGTH_LONG).show();
                        }
                    }else {

                        Toast.makeText(PaymentGatewaySetup.this,"Something went wrong please try again later!",
                                Toast.LENGTH_LONG).show();
                        try {
                            progressDialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GeneralRequest> call, Throwable t) {
                    t.printStackTrace();


                    try{
                        Toast.makeText(PaymentGatewaySetup.this,"Something went wrong please try again later!",
                                Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        progressDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Posts the verified address to the update endpoint as a multipart form, with the
     * Authorization header built from "atToken" rather than the "dokaanToken" used by the Retrofit
     * calls. A reply whose JSON "code" is 200 stores IsEmailVerified and VerifiedEmail, opens
     * PaymentGatewayIntroduction and closes this screen; any other code shows the server message.
     */
    private void sendPostRequest(Context context) {
        String pNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        ProgressDialog progressDialog1 = new ProgressDialog(this);

        try{
            // Read at call time, so the URL typed before the code was submitted is the one sent;
            // if the read fails, urlGateway keeps its earlier value, "" at first.
            urlGateway=urlAddress.getText().toString();

        }catch (Exception e){
            e.printStackTrace();
        }
        String aID= SharedPreferenceClass.getValue("androidId","");
        String atID= SharedPreferenceClass.getValue("atUserId","");
        // The prefix is always added here, unlike the checked prefix in the Retrofit calls.
        String AtToken = "Bearer "+SharedPreferenceClass.getValue("atToken","");

        String URL = Urls.urls + "api/iPG/updateEmail";

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {

                progressDialog1.dismiss();
                // The raw body is decoded with the platform default charset and parsed as JSON; a
                // missing "code" or "message" key throws JSONException, which goes to the
                // parsing-error branch.
                String responseData = new String(response.data);
                try {
                    JSONObject json = new JSONObject(responseData);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    if(code==200){
                        progressDialog.dismiss();
                        // Both values are saved before the next screen opens, so it can read the
                        // verified state and address.
                        SharedPreferenceClass.setBooleanValue("IsEmailVerified",true);
                        SharedPreferenceClass.setValue("VerifiedEmail",enteredEmail);
                        Toast.makeText(PaymentGatewaySetup.this,"Email Verified",Toast.LENGTH_LONG).show();

                        Intent intent=new Intent(PaymentGatewaySetup.this,PaymentGatewayIntroduction.class);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so pressing back does
                        // not return to verification.
                        finish();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(context, "Error: " + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException  e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(context, "Response parsing error", Toast.LENGTH_SHORT).show();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                error.printStackTrace();
                Toast.makeText(context, "Request error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as text fields of the multipart body; the keys must match what the endpoint
                // expects, and enteredEmail and urlGateway are read when Volley builds the body.
                Map<String, String> params = new HashMap<>();
                params.put("userId", atID);
                params.put("deviceId", aID);
                params.put("email", enteredEmail);
                params.put("userMobile", pNumber);
                params.put("websiteUrl", urlGateway);
                params.put("source", "android");
                params.put("system", "digidokaan");
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                // No file parts are sent; an empty map leaves the body with the text fields only.
                Map<String, DataPart> imageL = new HashMap<>();

                return imageL;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headersSys=new HashMap<String, String>();
                headersSys.put("Authorization",AtToken);
                return headersSys;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        // 5 × 60000 = 300000 ms timeout with zero retries, so the POST is attempted once and waits
        // up to five minutes before the error listener runs.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                5 * 60000, // Timeout in milliseconds (5 minutes)
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Disable caching for this request
        multipartRequest.setShouldCache(false);
        // Queued on the queue from MyApplication; Volley delivers both listeners on the main
        // thread, so they can update views and show toasts directly.
        requestQueue.add(multipartRequest);

    }
}

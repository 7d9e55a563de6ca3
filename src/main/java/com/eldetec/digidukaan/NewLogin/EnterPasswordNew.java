/*
 * Screen where a user enters an OTP code for a phone number passed in by the starting intent. Its
 * Next button posts the code to a verification endpoint, stores tokens from a successful reply,
 * then opens PinIntroActivity. The forget-password link instead asks the server to send a new code
 * and opens NewStyleOTP. Both requests read the shared deviceId and number fields when Volley
 * builds their parameters. normaliseNumber rewrites number in place before each request, so a
 * later back press also passes on the normalised form.
 */
package com.eldetec.digidukaan.NewLogin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that holds the entered number and the device id as fields, and builds and sends both
 * OTP requests from them.
 */
public class EnterPasswordNew extends AppCompatActivity {
    ImageButton back;
    EditText etPass;
    TextView tvNum, forgetPassword;
    RelativeLayout rvNext;
    /**
     * Phone number from the "number" extra. It starts as "" and is rewritten to start with 92 (no
     * plus) by normaliseNumber on each submit or resend.
     */
    String number = "";
    /**
     * Used only for the title text; it defaults to "+92" when the intent carries no "countryCode"
     * extra.
     */
    String countryCode= "+92";
    /**
     * deviceId is refilled from ANDROID_ID just before each request and keeps its previous value,
     * initially "", if that lookup throws. digiCashToken holds the reply's "cash" value.
     */
    String deviceId = "", firstauthToken,digiCashToken;

    /**
     * Returns to EnterNumber with the current number, so that screen can prefill it.
     * super.onBackPressed then closes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(EnterPasswordNew.this, EnterNumber.class);
        intent.putExtra("number",number);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_enter_password_new);
        forgetPassword = findViewById(R.id.forgetPassword);

        tvNum = findViewById(R.id.title);
        back = findViewById(R.id.back1);
        rvNext = findViewById(R.id.next);
        // Starts disabled; only the text watcher below turns it on once enough characters are
        // typed.
        rvNext.setEnabled(false);
        rvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // etPass is assigned later in onCreate, but this runs only on a click, after
                // onCreate has finished.
                String otp = etPass.getText().toString();
                submitOtp(otp);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same navigation as onBackPressed, but finish() closes this screen explicitly.
                Intent intent = new Intent(EnterPasswordNew.this, EnterNumber.class);
                intent.putExtra("number",number);
                startActivity(intent);
                finish();

            }
        });

        Intent intent = getIntent();
        if (intent.hasExtra("number")) {
            number = intent.getStringExtra("number");
        }
        if (intent.hasExtra("countryCode")) {
            countryCode = intent.getStringExtra("countryCode");
        }
        // A bare code gets its plus added, so "92" becomes "+92" and the title reads, for example,
        // "+92-3001234567".
        if (!countryCode.contains("+")){
            countryCode = "+"+countryCode;
        }
        tvNum.setText(countryCode + "-" + number);
        etPass = findViewById(R.id.etPass);
        etPass.requestFocus();
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendSms();
            }
        });
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s != null) {
                    // Longer than 7 means 8 or more characters. Anything shorter, including an
                    // empty field, disables the button.
                    if (s.toString().length() > 7) {
                        rvNext.setAlpha(1.0f);
                        rvNext.setEnabled(true);
                    }else {
                        rvNext.setAlpha(0.4f);
                        rvNext.setEnabled(false);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows a blocking loader, normalises the number and posts deviceId, os, otp, source and
     * number to the verifyOTP endpoint. The response callbacks decide whether to save tokens and
     * move on, or to show an error.
     */
    private void submitOtp(String otp) {
        // Not cancelable, so the user cannot act until a callback dismisses it.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();

        try {
            // ANDROID_ID is read fresh each time. An exception is printed and leaves the old
            // deviceId in place.
            deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before queue.add, because getParams reads number when Volley builds the body.
        normaliseNumber();


        StringRequest request = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "verifyOTP/?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is decided by a code field of 200, or by "200" anywhere in a body that
                // has no code.
                if (NewStyleOTP.isSuccessResponse(response)) {
                    JSONObject reply;
                    try {
                        reply = new JSONObject(response);
                        String parent_user_num="";
                        try {
                            // A parent number longer than five characters marks this login as a
                            // sub-user. For example, "923001234567" has 12 characters. The typed
                            // number is kept as subUserNumber, and the parent's number becomes the
                            // stored phone for the rest of the app.
                            if (reply.has("parent_user_number")){
                                parent_user_num = String.valueOf( reply.get("parent_user_number"));
                                if (parent_user_num!= null && parent_user_num.length()>5){
                                    try {
                                        SharedPreferenceClass.setValue("subUserNumber",number);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    SharedPreferenceClass.setBooleanValue("isSubUser",true);
                                    MyApplication.phone_without_plus = parent_user_num;
                                    NewOTPActivity.setPREF_PhoneNumber(EnterPasswordNew.this,parent_user_num);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Only a reply that carries dokaan_token counts as a completed login.
                        // Without it, the else branch shows a generic error even though the code
                        // was 200.
                        if (reply.has("dokaan_token")){
                            String token =  reply.getString("dokaan_token");
                            if (token!= null && token.length() >0){
                                // Stored with a "Bearer " prefix, ready to be used as an
                                // authorization header value; an empty token is not stored.
                                SharedPreferenceClass.setValue("dokaanToken","Bearer "+token);
                            }
                            if (reply.has("cash")){
                                try {
                                    // String.valueOf turns a JSON null into the text "null", and
                                    // the check below then skips storing it.
                                    digiCashToken = String.valueOf(reply.get("cash"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (!digiCashToken.contains("null")){
                                    SharedPreferenceClass.setValue("atToken",digiCashToken);
                                }
                            }
                            SharedPreferenceClass.getValue("atToken","");
                            String userId= null;
                            if (reply.has("cash_id")){
                                try {
                                    userId = String.valueOf(reply.get("cash_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Applies the same "null" text check to the cash user id before it
                                // is saved as atUserId.
                                if (userId != null &&!userId.equals("null")){
                                    SharedPreferenceClass.setValue("atUserId",userId);

                                }
                            }


                            try {
                                dialog.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Passes on the normalised number and the entered otp to the next
                            // step.
                            Intent intent = new Intent(EnterPasswordNew.this, PinIntroActivity.class);
                            intent.putExtra("number",number);
                            intent.putExtra("otp",otp);
                            startActivity(intent);
                            finish();
                        }else {
                            try {
                                dialog.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Both callbacks are empty, so the sheet only reports the problem and
                            // the user stays on this screen to try again.
                            ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(EnterPasswordNew.this, "Something went wrong", "error", new WrongOtpCallBacks() {
                                @Override
                                public void retry(int radioId) {

                                }

                                @Override
                                public void close(int radioId) {

                                }
                            });

                            errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // A non-empty failure body is parsed for its code. A body that is not JSON, or
                    // that has no "code" key, ends in the catch below with a generic toast.
                    if (response != null && response.length() > 0) {
                        String error = null;
                        JSONObject reply;
                        try {
                            reply = new JSONObject(response);
                            String code = String.valueOf(reply.get("code"));
                            // Code 409 has its own branch further down. Any other code whose text
                            // contains "400" shows the server's message in an "incorrect" sheet,
                            // and all remaining codes get a toast.
                            if (!code.equals("409")) {
                                if (code.contains("400")) {
                                    try {
                                        // The message is taken from "error", or from "msg" if
                                        // "error" is absent. If neither key exists, error stays
                                        // null.
                                        error = reply.getString("error");
                                    } catch (JSONException e) {
                                        try {
                                            error = reply.getString("msg");
                                        } catch (JSONException e1) {
                                            e.printStackTrace();
                                        }
                                        e.printStackTrace();
                                    }

                                    // The loader is removed before the sheet appears, so the user
                                    // can edit the code again at once.
                                    dialog.dismiss();
                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(EnterPasswordNew.this, error, "incorrect", new WrongOtpCallBacks() {
                                        @Override
                                        public void retry(int radioId) {

                                        }

                                        @Override
                                        public void close(int radioId) {

                                        }
                                    });

                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(EnterPasswordNew.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // For 409, the loader stays up until the sheet's close callback
                                // dismisses it, and the message text also serves as the sheet's
                                // type argument.
                                try {
                                    error = reply.getString("error");
                                } catch (JSONException e) {
                                    try {
                                        error = reply.getString("msg");
                                    } catch (JSONException e1) {
                                        e.printStackTrace();
                                    }
                                    e.printStackTrace();
                                }
                                ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(EnterPasswordNew.this, error, error, new WrongOtpCallBacks() {
                                    @Override
                                    public void retry(int radioId) {

                                    }

                                    @Override
                                    public void close(int radioId) {
                                        dialog.dismiss();
                                    }
                                });

                                errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                            }


                        } catch (JSONException e) {
                            // Handles a body that cannot be parsed, or a missing "code" key: the
                            // loader is closed and a generic message is shown.
                            e.printStackTrace();
                            dialog.dismiss();
                            Toast.makeText(EnterPasswordNew.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network failures and timeouts. The toast shows Volley's own message for
                // the failure.
                try {
                    dialog.dismiss();
                    Toast.makeText(EnterPasswordNew.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("deviceId", deviceId);
                // The otp field holds the text as typed. Its length was checked only by the
                // watcher, which enables Next at 8 or more characters.
                params.put("os", "1");
                params.put("otp",otp);
                params.put("source", "digidokaan");
                params.put("number", number);

                return params;

            }
        };
        // Every submit goes through the app's one queue.
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // The 350000 ms timeout is about 350 seconds. Zero retries means a slow reply goes
        // straight to the error listener and the OTP is never posted twice.
        request.setRetryPolicy(new DefaultRetryPolicy(350000, 0, 1.0f));
        // Each verification must reach the server, so the response is not taken from Volley's
        // cache.
        request.setShouldCache(false);
        queue.add(request);
    }
    private void resendSms(){
        // The same form as submitOtp's, before a new code is requested.
        normaliseNumber();
        resend();
    }

    /**
     * Produces the 92-prefixed form without a plus. For example, "+923001234567" becomes
     * "923001234567", "3001234567" becomes "923001234567", and "923001234567" is left as it is.
     * Because of that last case, calling it again on every submit does not change the number.
     */
    private void normaliseNumber() {
        if (number.startsWith("+92")){
            number = number.substring(1);
        }else {
            if (!number.startsWith("92")) {
                number = "92" + number;
            }
        }
    }
    /**
     * Posts deviceId, os, source and number, with no otp, to the OnlySendOTP endpoint. On success
     * it moves to NewStyleOTP with the normalised number, where the new code is entered.
     */
    private void resend() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();

        try {
            deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "OnlySendOTP/?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Uses the same success test as submitOtp, so both endpoints are read the same
                // way.
                if (NewStyleOTP.isSuccessResponse(response)) {

                    dialog.dismiss();
                    Intent intent = new Intent(EnterPasswordNew.this, NewStyleOTP.class);
                    intent.putExtra("number",number);
                    startActivity(intent);
                    finish();
                } else {
                    if (response != null && response.length() > 0) {
                        String error;
                        JSONObject reply;
                        try {
                            reply = new JSONObject(response);
                            // Throws when the body has no "code" key, sending control to the catch
                            // and its generic toast.
                            reply.get("code");
                            // The body must carry an "error" key. Otherwise the JSONException path
                            // dismisses the loading dialog and shows a generic message.
                            error  = reply.getString("error");
                            ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(EnterPasswordNew.this, error, "error", new WrongOtpCallBacks() {
                                @Override
                                public void retry(int radioId) {

                                }

                                @Override
                                public void close(int radioId) {
                                    // The loader stays behind the sheet until the user closes it.
                                    dialog.dismiss();
                                }
                            });
                            errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            Toast.makeText(EnterPasswordNew.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissal and the toast are wrapped together, so an exception in either is only
                // printed.
                try {
                    dialog.dismiss();
                    Toast.makeText(EnterPasswordNew.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("deviceId", deviceId);
                params.put("os", "1");
                params.put("source", "digidokaan");
                params.put("number", number);
                return params;
            }
        };
        // Like submitOtp, this uses the shared queue with no retries and no caching, so each tap
        // sends exactly one request for a new code.
        RequestQueue queue = MyApplication.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(350000, 0, 1.0f));
        request.setShouldCache(false);
        queue.add(request);
    }
}

/*
 * Collects a phone number with country code 92, asks the server which login step that number
 * needs, and opens the matching screen. onCreate prefills the field from an incoming "number"
 * extra. It also attaches a watcher that strips leading 0, 9 and 2 characters and enables Next
 * only at ten characters. Next calls checkNumberStatus, which shows a blocking loader and posts
 * the device ANDROID_ID with the prefixed number. On success it routes by the response type to the
 * OTP, PIN or password screen, first offering a recovery sheet when the server flags the account
 * as deleted. Failures show an error sheet whose retry repeats the request, or a toast for network
 * errors.
 */
package com.eldetec.digidukaan.NewLogin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterNumber extends AppCompatActivity {
    /**
     * Latest field text, refreshed by the watcher on each edit; showloader prefixes it with "92"
     * in place.
     */
    String number;
    EditText etNumber;
    RelativeLayout rvNext;
    GoogleApiClient apiClient;
    /**
     * Number from the "number" extra, kept without a leading "92".
     */
    String numFromPrevious = "";
    /**
     * Filled in checkNumberStatus and read by getParams when Volley builds the body, so a failed
     * lookup sends the previous value, initially empty.
     */
    String deviceId = "";
    /**
     * Read only by showloader; the Next button passes "92" without the plus sign instead.
     */
    String countryCode = "+92";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_login_ui);

        etNumber = findViewById(R.id.etNumber);
        rvNext = findViewById(R.id.next);


        Intent intent = getIntent();
        if(intent.hasExtra("number")){
            numFromPrevious = intent.getStringExtra("number");
            // Only values longer than 8 characters are used, and a leading "92" is then dropped,
            // so "923001234567" is shown as "3001234567".
            if(numFromPrevious != null && numFromPrevious.length()>8){
                if(numFromPrevious.startsWith("92")){
                    numFromPrevious = numFromPrevious.substring(2);
                }
                etNumber.setText(numFromPrevious);
                // The watcher is attached further down, so this setText does not run it. Next is
                // enabled here directly, even when the prefill is not ten characters long.
                rvNext.setAlpha(1);
                rvNext.setEnabled(true);
            }
        }
        rvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Country code and field text go separately; the server gets them joined in
                // getParams.
                checkNumberStatus("92",etNumber.getText().toString());
            }
        });
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String pinEntry = charSequence.toString();
                if (pinEntry != null && pinEntry.length() > 0) {
                    // Leading 0, 9 and 2 are removed one per pass. Each setText re-enters this
                    // method with the shorter text, so pasting "923001234567" loses the 9, then
                    // the 2, leaving "3001234567"; "03001234567" likewise becomes "3001234567".
                    if (charSequence.toString().startsWith("0")) {
                        /*These can be sub-cases if user has typed 0 and if he has kept backspace pressed*/
                        if (charSequence.length() > 1) {
                            etNumber.setText(pinEntry.substring(1));
                        }else{
                            etNumber.setText("");
                        }
                    }
                    if (charSequence.toString().startsWith("9")) {
                        if (charSequence.length() > 1) {
                            etNumber.setText(pinEntry.substring(1));
                        } else {
                            etNumber.setText("");
                        }
                    }
                    if (charSequence.toString().startsWith("2")) {
                        if (charSequence.length() > 1) {
                            etNumber.setText(pinEntry.substring(1));
                        } else {
                            etNumber.setText("");
                        }
                    }
                }

                // Read back from the field rather than charSequence, so it reflects any stripping
                // done above.
                number = etNumber.getText().toString();
                // Next works only at exactly ten characters, for example "3001234567". Nine or
                // eleven characters disable it and dim it to half opacity.
                if (number != null && number.length() == 10) {
                    rvNext.setAlpha(1);
                    rvNext.setEnabled(true);
                } else {
                    rvNext.setAlpha(0.5f);
                    rvNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        try{
            etNumber.requestFocus();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * After 4000 ms, prefixes the number with "92", dismisses the dialog and opens a screen. A
     * number containing "00000" goes to EnterPasswordNew with countryCode "+92"; any other number
     * goes to NewStyleOTP.
     */
    private void showloader() {
        final Dialog  dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Changes the shared field, so each call adds another "92".
                number = "92" + number;
                dialog.dismiss();
                if(number.contains("00000")){
                    Intent intent = new Intent(EnterNumber.this,EnterPasswordNew.class);
                    intent.putExtra("countryCode",countryCode);
                    intent.putExtra("number",number);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(EnterNumber.this, NewStyleOTP.class);
                    intent.putExtra("number", number);
                    startActivity(intent);
                    finish();
                }
            }
        }, 4000); /* Delay in milli-secs */

    }


    /**
     * Posts the number to sendOTP and turns the JSON reply into navigation or an error sheet.
     * Every path that handles a reply or a network error dismisses the loader shown below.
     */
    private void checkNumberStatus(String countryCode,String number) {
        // Final copies captured by the listeners, the retry callbacks and getParams.
        final String finalnumber = number;
        final String finalCountryCode = countryCode;

        final Dialog  dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        // Not cancelable, so the user cannot act until a response or error dismisses it.
        dialog.show();
        try {
            // The ID is also saved under "androidId" in shared preferences. If either call throws,
            // the request still goes out with the old deviceId.
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferenceClass.setValue("androidId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }


        StringRequest sr = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "sendOTP/?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is decided by a code field of 200, or by "200" anywhere in a body that
                // has no code.
                if (NewStyleOTP.isSuccessResponse(response)) {
                    try {
                        JSONObject res = new JSONObject(response);
                        // Stays false when the field is absent or is not a boolean.
                        boolean isDeleted = false;
                        if(res.has("deleted_request")){
                            try{
                                isDeleted = res.getBoolean("deleted_request");
                            }catch (JSONException e){
                                e.printStackTrace();
                            }

                        }
                        // Without a type nothing is opened; the dialog is dismissed further down
                        // and the user stays on this screen.
                        if (res.has("type")) {
                            String type = res.getString("type");
                            // Checked in order with contains, so a type that includes both "otp"
                            // and "pin" is handled as OTP.
                            if (type.contains("otp")) {
                                try{
                                    dialog.dismiss();
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                                // A deleted account is not routed at once. The sheet's retry opens
                                // the OTP screen with isRecover "true", and close does nothing.
                                if(isDeleted){
                                    String msg = "";
                                    try{
                                        msg = res.getString("msg");
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                    // A failed getString leaves msg empty, which also selects
                                    // "recoveraccount".
                                    if(msg == null || msg.length() == 0){
                                        msg = "recoveraccount";
                                    }
                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(EnterNumber.this, msg, "recover", new WrongOtpCallBacks() {
                                        @Override
                                        public void retry(int errCount) {
                                            Intent intent = new Intent(EnterNumber.this, NewStyleOTP.class);
                                            intent.putExtra("number", finalnumber);
                                            intent.putExtra("isRecover", "true");
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void close(int errCount) {

                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                }else{
                                    Intent intent = new Intent(EnterNumber.this, NewStyleOTP.class);
                                    intent.putExtra("number",finalnumber );
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (type.contains("pin")) {
                                try{
                                    dialog.dismiss();
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                                // Same recovery pattern as OTP. Retry opens the PIN screen with
                                // newlogin "false", while the normal path below uses "true".
                                if(isDeleted){
                                    String msg = "";
                                    try{
                                        msg = res.getString("msg");
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                    if(msg == null || msg.length() == 0){
                                        msg = "recoveraccount";
                                    }
                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(EnterNumber.this, msg, "recover", new WrongOtpCallBacks() {
                                        @Override
                                        public void retry(int errCount) {
                                            Intent intent = new Intent(EnterNumber.this, NewEnterPin.class);
                                            intent.putExtra("number", finalnumber);
                                            intent.putExtra("heading", "Enter Login PIN");
                                            // The PIN screen gets the code and the bare number
                                            // separately, e.g. "92" and "3001234567".
                                            intent.putExtra("countryCode", "92");
                                            intent.putExtra("isRecover", "true");
                                            intent.putExtra("newlogin", "false");
                                            startActivity(intent);
                                             finish();
                                        }

                                        @Override
                                        public void close(int errCount) {

                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                }else{
                                    Intent intent = new Intent(EnterNumber.this, NewEnterPin.class);
                                    intent.putExtra("number", finalnumber);
                                    intent.putExtra("countryCode", "92");
                                    intent.putExtra("heading", "Enter Login PIN");
                                    intent.putExtra("newlogin", "true");
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (type.contains("password")) {
                                try{
                                    dialog.dismiss();
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                                if(isDeleted){
                                    String msg = "";
                                    try{
                                        msg = res.getString("msg");
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                    if(msg == null || msg.length() == 0){
                                        msg = "recoveraccount";
                                    }
                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(EnterNumber.this, msg, "recover", new WrongOtpCallBacks() {
                                        @Override
                                        public void retry(int errCount) {
                                            Intent intent = new Intent(EnterNumber.this, EnterPasswordNew.class);
                                            intent.putExtra("number", finalnumber);
                                            intent.putExtra("countryCode", finalCountryCode);
                                            intent.putExtra("isRecover", "true");
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void close(int errCount) {

                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                }else {
                                    Intent intent = new Intent(EnterNumber.this, EnterPasswordNew.class);
                                    intent.putExtra("number", finalnumber);
                                    intent.putExtra("countryCode", finalCountryCode);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after every success path, including those that already dismissed it and
                    // those where parsing failed or no type matched.
                    dialog.dismiss();


                } else if (response != null && response.length() > 0) {
                    try {
                        JSONObject res = new JSONObject(response);

                        // String.valueOf lets both a numeric and a string code compare with "409".
                        // A missing code throws into the catch below, which only dismisses the
                        // loader.
                        String code = String.valueOf(res.get("code"));
                        // 409 and every other code take identical steps: show "error", or "msg" if
                        // that is absent, with a retry that repeats the request.
                        if(code.equals("409")){
                            dialog.dismiss();
                            String error = null;
                            try{
                                error = res.getString("error");
                            }catch (JSONException ex){
                                // If msg is also missing this throws to the outer catch, so no
                                // sheet is shown.
                                error = res.getString("msg");
                                ex.printStackTrace();
                            }
                            ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(EnterNumber.this, error, "error", new WrongOtpCallBacks() {
                                @Override
                                public void retry(int errCount) {
                                    // Re-entering the method shows a new loader and reads
                                    // ANDROID_ID again.
                                    checkNumberStatus(finalCountryCode,finalnumber);
                                }

                                @Override
                                public void close(int errCount) {

                                }
                            });
                            errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                        }else{
                            dialog.dismiss();
                            String error = null;
                            try{
                                error = res.getString("error");
                            }catch (JSONException ex){
                                error = res.getString("msg");
                                ex.printStackTrace();
                            }
                            ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(EnterNumber.this, error, "error", new WrongOtpCallBacks() {
                                @Override
                                public void retry(int errCount) {
                                    checkNumberStatus(finalCountryCode,finalnumber);
                                }

                                @Override
                                public void close(int errCount) {

                                }
                            });
                            errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    dialog.dismiss();
                }catch (Exception ex){
                    try{
                        ex.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                try{
                    // Shows Volley's message for timeouts and connection failures, since no
                    // response body is parsed here.
                    Toast.makeText(EnterNumber.this,error.getMessage(),Toast.LENGTH_LONG).show();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("deviceId", deviceId);
                params.put("os", "1");
                params.put("source", "digidokaan");
                // Joined without a separator, e.g. "92" and "3001234567" give "923001234567".
                params.put("number", finalCountryCode + finalnumber);
                return params;
            }
        };
        // Every call, including each retry from the error sheet, goes through the app's one queue.
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // A 350000 ms timeout with zero retries, so Volley makes exactly one attempt per call.
        // Another attempt comes only from the error sheet's retry or another tap on Next.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                350000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // No cached response is stored or reused for this request.
        sr.setShouldCache(false);
        queue.add(sr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets code holding this activity close it, and logs any exception from finish().
     */
    public void finishClass(){
        try{
            finish();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}

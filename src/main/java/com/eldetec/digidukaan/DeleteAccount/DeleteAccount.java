/*
 * Runs the account-deletion screen. Ticking the confirmation box starts a 30 second countdown on
 * the action button. When it runs out, the button enables and opens DeleteAccountOtp, closing this
 * screen. The cancel button either stops a running countdown and resets the box and button, or
 * leaves the screen. Support is offered by dialling a phone number or opening a WhatsApp chat. Two
 * Volley helpers post the stored phone number and device id to the login server, one to send an
 * OTP and one to submit it, sharing the number and deviceId fields with their getParams overrides.
 */
package com.eldetec.digidukaan.DeleteAccount;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.NewLogin.ErrorBottomSheet;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.bottom.whatsappBottomSheetSupport;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccount extends AppCompatActivity {
    /**
     * lrInfo holds the information section and lrOtp the OTP entry. A successful server reply
     * hides the first and shows the second.
     */
    LinearLayout lrInfo,lrOtp;
    Button otp;
    ImageButton back;
    CheckBox checkbox;
    ImageView call;
    TextView tvResendSms,tvResendByCall,tvCountdown;
    EditText etOtp;
    TextView etForget;
    /**
     * deviceId and number are filled just before each request and read back later by that
     * request's getParams. deviceId keeps its previous value, initially empty, if the ANDROID_ID
     * lookup throws.
     */
    String deviceId="";
    String number="";
    RelativeLayout callNum,callWhatsapp;
    CountDownTimer countDownTimer;
    /**
     * True from startTimer until the countdown finishes or cancel resets it. The cancel button
     * uses it to choose between resetting the countdown and closing the screen.
     */
    boolean timerRunning;
    Button cancel;
    String lan = "english";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        lrInfo = findViewById(R.id.lrInfo);
        lrOtp = findViewById(R.id.lrOtp);
        otp = findViewById(R.id.otp);
        call = findViewById(R.id.call);
        checkbox = findViewById(R.id.checkbox);
        etOtp = findViewById(R.id.etOtp);
        back = findViewById(R.id.back);
        cancel = findViewById(R.id.cancel);
        callNum = findViewById(R.id.callNum);
        callWhatsapp = findViewById(R.id.callWhatsapp);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a countdown running, cancel stops it and returns the button to its
                // disabled, half-transparent state. setChecked(false) also fires the checkbox
                // listener, which cancels the timer again and resets the label. Without a
                // countdown, cancel leaves the screen.
                if (timerRunning){
                    try {
                        countDownTimer.cancel();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    otp.setText(getString(R.string.ok));
                    checkbox.setChecked(false);
                    otp.setAlpha((float) 0.5);
                    otp.setEnabled(false);
                    timerRunning = false;
                }else {
                    finish();
                }
            }
        });

       callNum.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(Intent.ACTION_DIAL);
               // ACTION_DIAL only fills the number into the dialer. The user still presses call,
               // so no call permission is needed.
               intent.setData(Uri.parse("tel:+15550100000"));
               startActivity(intent);
           }
       });

       callWhatsapp.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Dashboard.Minimize = false;
               // Package lookups decide the route. With both WhatsApp apps installed, the user
               // picks one in a bottom sheet. With one installed, it opens directly. With none, a
               // toast is shown.
               boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
               boolean isWhatsappBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b");

               if (isWhatsappInstalled && isWhatsappBusinessInstalled){
                   whatsappBottomSheetSupport whatsappBottomSheetSupport = new whatsappBottomSheetSupport(DeleteAccount.this);
                   whatsappBottomSheetSupport.show(getSupportFragmentManager(), "whatsappBottomSheet");
               }else if (isWhatsappInstalled){
                   sendToWhatsApp("com.whatsapp");
               }else if (isWhatsappBusinessInstalled){
                   sendToWhatsApp("com.whatsapp.w4b");
               }else {
                   Toast.makeText(DeleteAccount.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
               }

           }
       });
        etForget = findViewById(R.id.etForget);
        tvResendByCall=findViewById(R.id.tvResendByCall);
        tvResendSms=findViewById(R.id.tvResendSms);
        tvCountdown=findViewById(R.id.tvCountdown);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Stopping the countdown first keeps its ticks from writing to the views of a
               // finished screen.
               if (countDownTimer!=null){
                   countDownTimer.cancel();
               }
               finish();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+15550100000"));
                startActivity(intent);
            }
        });
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking starts a new countdown. Unticking stops any countdown and puts the
                // button back to its disabled label and half transparency.
                if (isChecked){
                    startTimer();
                }else {
                   if (countDownTimer!=null){
                       countDownTimer.cancel();
                   }
                   otp.setText(getResources().getString(R.string.ok));
                    otp.setEnabled(false);
                    otp.setAlpha((float) 0.5);
                }
            }
        });
        otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing after the launch removes this screen, so going back from
                // DeleteAccountOtp does not return here.
                Intent intent = new Intent(DeleteAccount.this, DeleteAccountOtp.class);
                startActivity(intent);
                finish();

            }
        });
        tvResendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvResendByCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvResendSms.setVisibility(View.VISIBLE);
        tvResendByCall.setVisibility(View.VISIBLE);

    }

    /**
     * Posts number, device id, os and source to the OnlySendOTP endpoint behind a loading dialog
     * that cannot be cancelled. On a successful reply that has a msg field, it closes the dialog,
     * shows the OTP section, focuses the OTP field and starts the countdown.
     */
    private void sendOtpForDeleteAccount() {

        // The phone number is read from NewOTPActivity's stored preference each time, so the
        // request uses the current saved number.
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();
        try {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "OnlySendOTP/?",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Success is judged by the raw text containing "200", not by a parsed
                        // field. A body such as {"code":200,"msg":"sent"} takes this branch before
                        // any JSON is parsed.
                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                if (jsonObj.has("msg")) {
                                    String msg = jsonObj.getString("msg");
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                    lrOtp.setVisibility(View.VISIBLE);
                                    lrInfo.setVisibility(View.GONE);
                                    etOtp.requestFocus();
                                    startTimer();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else if (response != null && response.length() > 0) {

                            JSONObject obj;
                            try {
                                obj = new JSONObject(response);
                                // String.valueOf turns a numeric 409 and a string "409" into the
                                // same text. Only that code opens the error sheet, whose close
                                // action dismisses the loading dialog.
                                String code = String.valueOf(obj.get("code"));
                                if (code.equals("409")) {
                                    String error = null;
                                    // The error field is read in its own try, so a 409 reply
                                    // without it still opens the sheet, with a null message.
                                    try {
                                        error = obj.getString("error");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    new ErrorBottomSheet(DeleteAccount.this, error, "error", new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int position) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void retry(int position) {

                                        }
                                    }).show(getSupportFragmentManager(), "errorBottomSheet");

                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // Network failures and HTTP errors arrive here as a VolleyError and are shown
                    // as a long toast with its message.
                    Toast.makeText(DeleteAccount.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields for the POST body. os is sent as "1" and source as "digidokaan"
                // along with the device id and number.
                Map<String, String> params = new HashMap<>();
                params.put("deviceId", deviceId);
                params.put("os", "1");
                params.put("source", "digidokaan");
                params.put("number", number);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 350 seconds becomes 350000 ms of timeout. With 0 retries the POST is sent once and never
        // repeated after a timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(350),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so every call goes to the server rather than reusing an earlier
        // reply.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the entered OTP with the same fields to the deleteAccount endpoint. A reply counts as
     * success only when its text contains "200" and its msg contains "Successfully". Any other msg
     * closes the dialog and shows a generic toast.
     */
    private void submitOtp(String OTP) {
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();
        try {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "deleteAccount/?",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (response.contains("200")) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                if (jsonObj.has("msg")) {
                                    String msg = jsonObj.getString("msg");
                                    if (msg.contains("Successfully")){
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }

                                        // On success it shows the OTP section and restarts the
                                        // countdown, the same steps as the send path.
                                        lrOtp.setVisibility(View.VISIBLE);
                                        lrInfo.setVisibility(View.GONE);
                                        etOtp.requestFocus();
                                        startTimer();
                                    }else {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                        Toast.makeText(DeleteAccount.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    }


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else if (response != null && response.length() > 0) {

                            JSONObject obj;
                            try {
                                obj = new JSONObject(response);
                                String code = String.valueOf(obj.get("code"));
                                if (code.equals("409")) {
                                    // Here the error field is read without its own try. A 409
                                    // reply lacking it goes to the JSONException catch below, and
                                    // no sheet opens.
                                    String error = obj.getString("error");
                                    new ErrorBottomSheet(DeleteAccount.this, error, "error", new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int position) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void retry(int position) {

                                        }
                                    }).show(getSupportFragmentManager(), "errorBottomSheet");

                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    Toast.makeText(DeleteAccount.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("deviceId", deviceId);
                params.put("os", "1");
                // Besides the fields of the send request, this body carries the OTP string passed
                // in by the caller.
                params.put("otp", OTP);
                params.put("source", "digidokaan");
                params.put("number", number);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(350),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    /**
     * A package counts as installed when getPackageInfo finds it. NameNotFoundException means it
     * is absent and yields false.
     */
    public boolean appInstalledOrNot(String url) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }
    private void sendToWhatsApp(String packageName) {
        Dashboard.Minimize = false;
        Intent rateIntent = new Intent(Intent.ACTION_MAIN);
        rateIntent.setComponent(new ComponentName(packageName, "com.whatsapp.Conversation"));
        rateIntent.putExtra("jid", "15550100000" + "@s.whatsapp.net");
        startActivity(rateIntent);
    }
    /**
     * Runs a 30000 ms countdown that ticks every 1000 ms. Each new call replaces the timer stored
     * in countDownTimer, which back, cancel and the checkbox listener use to stop it.
     */
    private void startTimer() {
        timerRunning = true;
        countDownTimer = new CountDownTimer(30000,1000) {
            @Override
            public void onTick(long l) {
                // Shows the remaining whole seconds by integer division. For example, 29400 ms
                // left gives 29 and the label ends in "(29)".
                otp.setText(getResources().getString(R.string.ok) + " ("+l/1000+")");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button becomes clickable at full opacity with the
                // delete label. timerRunning goes false so cancel closes the screen again.
                otp.setEnabled(true);
                otp.setAlpha((float) 1.0);
                otp.setText("Delete DigiDokaan");
                timerRunning = false;
            }
        }.start();
    }
}

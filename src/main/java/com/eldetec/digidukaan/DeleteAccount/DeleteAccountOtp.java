/*
 * Runs the final code-confirmation step of account deletion. On opening, it asks the server to
 * send a code to the stored phone number. It then collects six digits in six single-character
 * boxes and posts them, with the stored token, to the delete endpoint. Each box's watcher moves
 * focus forward and recolors the matching layouts, and the last box's watcher joins all six digits
 * and submits them. A 30-second countdown, started only after a send succeeds, leads to the
 * resend-by-SMS and resend-by-call options. On a successful delete it wipes stored session data
 * and restarts the app at the splash screen.
 */
package com.eldetec.digidukaan.DeleteAccount;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.NewLogin.ErrorBottomSheet;
import com.eldetec.digidukaan.NewLogin.IntroActivity;
import com.eldetec.digidukaan.NewLogin.WrongOtpBottomSheet;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Splash;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the watchers, timers and Volley callbacks, and every
 * callback runs on the main thread.
 */
public class DeleteAccountOtp extends AppCompatActivity {
    ImageButton back1;
    RelativeLayout rv1, rv2, rv3, rv4, rv5, rv6;
    LinearLayout lrOtpNotReceived;
    TextView callAvailable, tvCount, tvResendSMS, tvResendCall;
    /**
     * Holds the code being typed. The sixth box's watcher overwrites it with the full six-digit
     * string, and submitOtp's getParams reads this field rather than its own argument.
     */
    String otp = "";
    /**
     * Full stored phone number, read once in onCreate and sent unchanged as the "number" parameter
     * of every request.
     */
    String number = "";
    String displaynum = "";
    WrongOtpBottomSheet wrongOtpBottomSheet;
    TextView title;
    EditText et1, et2, et3, et4, et5, et6;
    String firstauthToken, digiCashToken;
    private int backspaceCount = 0;
    /**
     * Stays null until a send succeeds and startTimer runs, which is why resendSms wraps cancel()
     * in a try.
     */
    CountDownTimer countDownTimer;
    /**
     * Selects the countdown text language; with "en" the plain "N seconds" text is shown.
     */
    String lan = "en";
    /**
     * Re-read from Settings.Secure.ANDROID_ID before each request and sent as the "deviceId"
     * parameter.
     */
    String deviceId = "";
    private RequestQueue sharedRequestQueue;

    /**
     * Creates the queue lazily on first use, bound to the application context, and reuses it for
     * all three request types. onDestroy clears it, so a later call would build a fresh one.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * Parses the body and accepts it when there is no "code" key or its code prints as "200". For
     * example, {"code":409} gives false, {"msg":"ok"} gives true, and a body that is not JSON
     * gives false.
     */
    private boolean isSuccessReply(String response) {
        try {
            JSONObject respObj = new JSONObject(response);
            return !respObj.has("code") || String.valueOf(respObj.get("code")).equals("200");
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue on destroy keeps queued requests from being dispatched after the
        // screen is gone; nulling it lets getRequestQueue rebuild on demand.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
            sharedRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Going back explicitly reopens DeleteAccount and closes this screen, matching the toolbar
        // back button.
        startActivity(new Intent(DeleteAccountOtp.this, DeleteAccount.class));
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is inflated without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_delete_account_otp);

        back1 = findViewById(R.id.back1);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DeleteAccountOtp.this, DeleteAccount.class);
                startActivity(i);
                finish();
            }
        });

        et1 = findViewById(R.id.tv1);
        et2 = findViewById(R.id.tv2);
        et3 = findViewById(R.id.tv3);
        et4 = findViewById(R.id.tv4);
        et5 = findViewById(R.id.tv5);
        et6 = findViewById(R.id.tv6);

        rv1 = findViewById(R.id.rvBg1);
        rv2 = findViewById(R.id.rvBg2);
        rv3 = findViewById(R.id.rvBg3);
        rv4 = findViewById(R.id.rvBg4);
        rv5 = findViewById(R.id.rvBg5);
        rv6 = findViewById(R.id.rvBg6);
        lrOtpNotReceived = findViewById(R.id.lrOtpNotReceived);
        tvCount = findViewById(R.id.timer);
        callAvailable = findViewById(R.id.callAvailable);
        tvResendSMS = findViewById(R.id.resendSMS);
        tvResendCall = findViewById(R.id.tvResendCall);
        title = findViewById(R.id.title);

        // The phone number comes from preferences saved by the login flow; an empty value still
        // lets sendOTP run.
        number = NewOTPActivity.getPREF_PhoneNumber(this);
        displaynum = number;
        // The display copy drops a leading "92", so "921234567890" is shown as "1234567890", while
        // the full number is still what gets sent.
        if (number.startsWith("92")) {
            displaynum = displaynum.substring(2);
        }
        if (displaynum != null && displaynum.length() > 0) {
            title.setText(getString(R.string.we_have_sent_it_) + displaynum);
        }
        // Each call wires a box to its next and previous boxes and layouts. The first box is its
        // own previous, and the sixth is its own next, which is how the sixth watcher recognises
        // the last digit.
        setupTextWatcher(et1, et2, et1, rv1, rv1, rv2);
        setupTextWatcher(et2, et3, et1, rv2, rv1, rv3);
        setupTextWatcher(et3, et4, et2, rv3, rv2, rv4);
        setupTextWatcher(et4, et5, et3, rv4, rv3, rv5);
        setupTextWatcher(et5, et6, et4, rv5, rv4, rv6);
        setupTextWatcher(et6, et6, et5, rv6, rv5, rv6);

        tvResendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendSms();
            }
        });

        tvResendCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendCall();
            }
        });

        // Clears every box and paints the first layout with the highlight color and the rest grey,
        // so entry always starts at box one.
        et6.setText("");
        et5.setText("");
        et4.setText("");
        et3.setText("");
        et2.setText("");
        et1.setText("");
        rv1.setBackgroundColor(Color.parseColor("#e74425"));
        rv2.setBackgroundColor(Color.parseColor("#c9c9c9"));
        rv3.setBackgroundColor(Color.parseColor("#c9c9c9"));
        rv4.setBackgroundColor(Color.parseColor("#c9c9c9"));
        rv5.setBackgroundColor(Color.parseColor("#c9c9c9"));
        rv6.setBackgroundColor(Color.parseColor("#c9c9c9"));
        et1.requestFocus();

        // The code is requested as soon as the screen is built; the countdown starts only if that
        // request reports success.
        sendOTP();
    }

    /**
     * Attaches three listeners to one box: a text watcher that advances focus and recolors, a key
     * listener that moves back on backspace in an empty box, and an editor-action listener for the
     * keyboard's Done and Previous actions.
     */
    private void setupTextWatcher(EditText currentEditText, EditText nextEditText, EditText previousEditText,
                                  final RelativeLayout rvCurrent, final RelativeLayout rvPrevious, final RelativeLayout rvNext) {
        currentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    // A single character moves focus to the next box, greys the previous and
                    // current layouts, and highlights the next layout, except in the sixth box,
                    // which has no next.
                    if (s.length() == 1) {
                        otp = s.toString();
                        try {
                            nextEditText.requestFocus();

                            if (rvPrevious != null) {
                                rvPrevious.setBackgroundColor(Color.parseColor("#c9c9c9"));
                            }
                            rvCurrent.setBackgroundColor(Color.parseColor("#c9c9c9"));
                            try {
                                // For the sixth box rvNext is rv6 itself, so skipping the
                                // highlight here keeps the last layout grey once its digit is in.
                                if (currentEditText != et6) {
                                    rvNext.setBackgroundColor(Color.parseColor("#e74425"));
                                }
                            } catch (Exception e) { e.printStackTrace(); }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only the sixth box's watcher has both references equal to et6. It
                        // rebuilds the code from all six boxes in order, so the submitted value
                        // reflects every box, for example "1","2","3","4","5","6" becomes
                        // "123456".
                        if (currentEditText == et6 && nextEditText == et6) {
                            otp = et1.getText().toString();
                            otp = otp + et2.getText().toString();
                            otp = otp + et3.getText().toString();
                            otp = otp + et4.getText().toString();
                            otp = otp + et5.getText().toString();
                            otp = otp + et6.getText().toString();
                            submitOtp(number, otp);
                        }
                    } else {
                        // More than one character in a box, as from a paste, puts that text in
                        // front of the current otp value; this value is replaced again when the
                        // sixth box completes.
                        otp = s + otp;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Not used
            }
        });

        currentEditText.setOnKeyListener((v, keyCode, event) -> {
            // Backspace is handled only on key-down. When the box still has text, the key falls
            // through to normal deletion.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (currentEditText.getText().toString().isEmpty()) {
                    backspaceCount = 0;
                    currentEditText.clearFocus();
                    currentEditText.setText("");
                    try {
                        rvCurrent.setBackgroundColor(Color.parseColor("#c9c9c9"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (rvPrevious != null) {
                        try {
                            rvPrevious.setBackgroundColor(Color.parseColor("#c9c9c9"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Moves focus to the nearest focusable view to the left and highlights the
                    // previous layout. If none is found, it falls back to clearing and focusing
                    // the first box.
                    View previousView = currentEditText.focusSearch(View.FOCUS_LEFT);
                    if (previousView != null) {
                        previousView.requestFocus();
                        rvPrevious.setBackgroundColor(Color.parseColor("#e74425"));
                    } else {
                        et1.requestFocus();
                        et1.setText("");
                        rv1.setBackgroundColor(Color.parseColor("#e74425"));
                    }
                    return true;
                } else {
                    backspaceCount = 0;
                }
            }
            // Returning false for all other keys lets the EditText process them normally.
            return false;
        });

        currentEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Done moves focus back one box instead of submitting; submission happens only through
            // the sixth box's text watcher.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                currentEditText.clearFocus();
                if (previousEditText != null) {
                    previousEditText.requestFocus();
                }
                return true;
            } else if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                // Previous clears the prior box before focusing it, so the user retypes that digit
                // and its watcher fires again.
                try {
                    currentEditText.clearFocus();
                    if (previousEditText != null) {
                        previousEditText.setText("");
                        previousEditText.requestFocus();
                    } else {
                        et1.setText("");
                        et1.requestFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning false for Previous and other actions lets the default IME handling also
            // run.
            return false;
        });
    }

    private void showWrongPass(String otp) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (otp.equals("123456")) {
                    wrongOtpBottomSheet = new WrongOtpBottomSheet(DeleteAccountOtp.this, new WrongOtpCallBacks() {
                        @Override
                        public void close(int index) {
                            et6.setText("");
                            et5.setText("");
                            et4.setText("");
                            et3.setText("");
                            et2.setText("");
                            et1.setText("");
                            rv1.setBackgroundColor(Color.parseColor("#e74425"));
                            rv2.setBackgroundColor(Color.parseColor("#c9c9c9"));
                            rv3.setBackgroundColor(Color.parseColor("#c9c9c9"));
                            rv4.setBackgroundColor(Color.parseColor("#c9c9c9"));
                            rv5.setBackgroundColor(Color.parseColor("#c9c9c9"));
                            rv6.setBackgroundColor(Color.parseColor("#c9c9c9"));
                            et1.requestFocus();
                            wrongOtpBottomSheet.dismiss();
                        }

                        @Override
                        public void retry(int index) {
                            wrongOtpBottomSheet.dismiss();
                            showWrongPass(otp);
                        }
                    });
                    wrongOtpBottomSheet.show(getSupportFragmentManager(), "WrongOtpBottomSheet");
                } else {
                    Intent dashIntent = new Intent(DeleteAccountOtp.this, IntroActivity.class);
                    startActivity(dashIntent);
                }
            }
        }, 4000);
    }

    /**
     * Starts a 30-second countdown that updates the on-screen count every second and, when it
     * ends, swaps the countdown for the resend options.
     */
    private void startTimer() {
        et1.requestFocus();

        // With 30000 ms total and 1000 ms ticks, the label shows about 30, 29, down to 1 seconds,
        // since each tick divides the remaining milliseconds by 1000.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long milliseconds) {
                if (lan.equals("ur")) {
                    tvCount.setText((milliseconds / 1000) + " سیکنڈز میں کوڈ دوبارہ بھیجیں ");
                } else {
                    if (lan.equals("as")) {
                        tvCount.setText((milliseconds / 1000) + " seconds");
                    } else {
                        tvCount.setText((milliseconds / 1000) + " seconds");
                    }
                }
            }

            @Override
            public void onFinish() {
                // On finish the countdown and call notice are hidden and the not-received row
                // holding the SMS and call resend links is shown.
                callAvailable.setVisibility(View.GONE);
                lrOtpNotReceived.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.GONE);
                tvCount.setText(R.string.delrtr);
            }
        };
        countDownTimer.start();
    }

    /**
     * Resets the boxes, then posts the number to the voice endpoint. On a success body it restarts
     * the countdown and restores the countdown view, and otherwise it shows the server's error
     * message in a bottom sheet.
     */
    private void resendCall() {
        try {
            et6.setText("");
            et5.setText("");
            et4.setText("");
            et3.setText("");
            et2.setText("");
            et1.setText("");
            rv1.setBackgroundColor(Color.parseColor("#e74425"));
            rv2.setBackgroundColor(Color.parseColor("#c9c9c9"));
            rv3.setBackgroundColor(Color.parseColor("#c9c9c9"));
            rv4.setBackgroundColor(Color.parseColor("#c9c9c9"));
            rv5.setBackgroundColor(Color.parseColor("#c9c9c9"));
            rv6.setBackgroundColor(Color.parseColor("#c9c9c9"));
            et1.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String authToken = SharedPreferenceClass.getValue("dokaanToken", "");

        Dialog dialog = new Dialog(DeleteAccountOtp.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();

        try {
            // The lookup is wrapped because getString can throw; deviceId then keeps its previous
            // value.
            deviceId = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringRequest sb = new StringRequest(
                Request.Method.POST,
                Urls.OneloginUrl + "voiceOTP/?",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // Success is judged only by the raw body containing "200"; the parsed
                        // object is built but not inspected further.
                        if (response.contains("200")) {
                            JSONObject respObj = null;
                            try {
                                respObj = new JSONObject(response);
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startTimer();
                                et1.requestFocus();
                                callAvailable.setVisibility(View.VISIBLE);
                                lrOtpNotReceived.setVisibility(View.GONE);
                                tvCount.setVisibility(View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Any other non-empty body is read for "code" and "error". A missing
                            // "error" key throws into the catch and no sheet is shown.
                            if (response != null && response.length() > 0) {
                                try {
                                    JSONObject respObj = new JSONObject(response);
                                    String code = String.valueOf(respObj.get("code"));
                                    String errorMsg = respObj.getString("error");
                                    // Closing the sheet dismisses the loading dialog, which stays
                                    // up while the sheet is visible.
                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(DeleteAccountOtp.this, errorMsg, "error", new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int index) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void retry(int index) {

                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                    Toast.makeText(DeleteAccountOtp.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // The form body carries the device id, fixed os and source values, and the full stored
            // number.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("deviceId", deviceId);
                params.put("os", "1");
                params.put("source", "digidokaan");
                params.put("number", number);

                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        // A 350000 ms socket timeout with 0 retries means a slow server gets one attempt of up to
        // 350 seconds before the error listener fires.
        int socketTimeout = 350000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sb.setRetryPolicy(policy);
        sb.setShouldCache(false);
        requestQueue.add(sb);
    }

    /**
     * Cancels any running countdown and requests a new SMS code; sendOTP starts a fresh timer on
     * success.
     */
    private void resendSms() {
        try {
            // A NullPointerException here, when no timer has been started yet, is caught so the
            // resend still goes out.
            countDownTimer.cancel();

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendOTP();
    }

    private void submitOtp() {
        Dialog dialog = new Dialog(DeleteAccountOtp.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 3000);
    }

    /**
     * Posts the entered code with the stored token to the delete endpoint. On success it flags the
     * deletion request and logs out; on failure it picks a message by the returned code.
     */
    private void submitOtp(String number, String otp) {
        // The token is read once per call and captured by both getHeaders and getParams.
        String authToken = SharedPreferenceClass.getValue("dokaanToken", "");

        Dialog dialog = new Dialog(DeleteAccountOtp.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();

        try {
            deviceId = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringRequest sb = new StringRequest(
                Request.Method.POST,
                Urls.OneloginUrl + "deleteAccount/?",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // Success needs the raw body to contain "200" and, when it carries a
                        // "code", that code to be 200. Everything else falls to the error branch.
                        if (response.contains("200") && isSuccessReply(response)) {
                            JSONObject respObj = null;
                            try {
                                respObj = new JSONObject(response);
                                try {
                                    SharedPreferenceClass.setBooleanValue("accountDeletionRequest", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                logout();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Error bodies are parsed for "code", and the branch chosen depends on
                            // it: 409, anything containing "400", or another value.
                            if (response != null && response.length() > 0) {
                                try {
                                    JSONObject respObj = new JSONObject(response);
                                    String code = String.valueOf(respObj.get("code"));
                                    String errorMsg = null;
                                    // Code 409 ends with a sheet whose close finishes the
                                    // activity, leaving the deletion flow.
                                    if (code.equals("409")) {
                                        try {
                                            errorMsg = respObj.getString("error");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // A missing or very short "error" falls back to "msg". For
                                        // example, {"error":"no","msg":"Account busy"} shows
                                        // "Account busy", since "no" is under 4 characters, and a
                                        // message still null becomes empty.
                                        if (errorMsg == null || errorMsg.length() < 4) {
                                            try {
                                                errorMsg = respObj.getString("msg");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (errorMsg == null) {
                                            errorMsg = "";
                                        }
                                        dialog.dismiss();
                                        ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(DeleteAccountOtp.this, errorMsg, "error", new WrongOtpCallBacks() {
                                            @Override
                                            public void close(int index) {
                                                finish();
                                            }

                                            @Override
                                            public void retry(int index) {

                                            }
                                        });
                                        errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                    } else if (code.contains("400")) {
                                        // Any code containing "400" is treated as a wrong code.
                                        // The sheet's close resets the boxes, and its retry
                                        // resubmits the stored otp.
                                        dialog.dismiss();
                                        errorMsg = "";
                                        try {
                                            errorMsg = respObj.getString("msg");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // "error" is read after "msg", so it wins when both
                                            // exist. For example,
                                            // {"code":400,"msg":"a","error":"b"} shows "b", and
                                            // with only "msg" the first read stands.
                                            errorMsg = respObj.getString("error");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(DeleteAccountOtp.this, errorMsg, "incorrect", new WrongOtpCallBacks() {
                                            @Override
                                            public void close(int index) {
                                                // Clearing the boxes from the sixth down and
                                                // highlighting the first returns entry to its
                                                // starting state.
                                                et6.setText("");
                                                et5.setText("");
                                                et4.setText("");
                                                et3.setText("");
                                                et2.setText("");
                                                et1.setText("");
                                                rv1.setBackgroundColor(Color.parseColor("#e74425"));
                                                rv2.setBackgroundColor(Color.parseColor("#c9c9c9"));
                                                rv3.setBackgroundColor(Color.parseColor("#c9c9c9"));
                                                rv4.setBackgroundColor(Color.parseColor("#c9c9c9"));
                                                rv5.setBackgroundColor(Color.parseColor("#c9c9c9"));
                                                rv6.setBackgroundColor(Color.parseColor("#c9c9c9"));
                                                et1.requestFocus();
                                            }

                                            @Override
                                            public void retry(int index) {
                                                // Retry resubmits the otp field as it now stands,
                                                // which is still the last submitted code unless
                                                // boxes were retyped.
                                                submitOtp(number, DeleteAccountOtp.this.otp);
                                            }
                                        });
                                        errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                    } else {
                                        // Any other code only dismisses the loading dialog and
                                        // shows a generic toast.
                                        dialog.dismiss();
                                        Toast.makeText(DeleteAccountOtp.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                    Toast.makeText(DeleteAccountOtp.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // The token is sent as the Authorization header and also repeated as the "token" form
            // field below.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", authToken);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("deviceId", deviceId);
                params.put("os", "1");
                // The code is read from the field when Volley builds the body, not from this
                // method's parameter.
                params.put("otp", DeleteAccountOtp.this.otp);
                params.put("source", "digidokaan");
                params.put("token", authToken);
                params.put("number", number);

                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        // Same single-attempt policy as the other requests: one try of up to 350 seconds, with no
        // retries.
        int socketTimeout = 350000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sb.setRetryPolicy(policy);
        sb.setShouldCache(false);
        requestQueue.add(sb);
    }

    /**
     * Clears stored account, bank, identity and lock settings, then relaunches at Splash as a new
     * task so none of the old screens remain on the back stack.
     */
    private void logout() {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setTitle(getResources().getString(R.string.please_wait));
        pd.setMessage(getResources().getString(R.string.loading));
        try {
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseFirestore.getInstance();
        NewOTPActivity.getPREF_PhoneNumber(this);
        Dashboard.setPREF_PaymentStatus(this, "");
        Dashboard.setPREF_Url(this, "");
        Dashboard.setPREF_shared(this, "");
        NewOTPActivity.setPREF_PhoneNumber(this, "");
        Dashboard.setPREF_FirstProduct(this, "");
        Dashboard.setPREF_FirstHome(this, "");
        Dashboard.setPREF_NAME(this, "");
        Dashboard.setPREF_productAdded(this, "");
        Dashboard.setPREF_FirstAccount(this, "");
        Dashboard.setPREF_FirstStat(this, "");
        Dashboard.setPREF_Address(this, "");
        Dashboard.setPrefVerified(this, "");
        Dashboard.setPREF_CnicInfoAdded(DeleteAccountOtp.this, "false");
        Dashboard.setPREF_BankInfoExists(DeleteAccountOtp.this, "false");
        Dashboard.setPREF_ACCOUNTNUMBER(DeleteAccountOtp.this, "");
        Dashboard.setPREF_ACCOUNTTITTLE(DeleteAccountOtp.this, "");
        Dashboard.setPREF_BankName(DeleteAccountOtp.this, "");
        Dashboard.setPREF_IbanNumber(DeleteAccountOtp.this, "");
        Dashboard.setPREF_BankId(DeleteAccountOtp.this, "");
        Dashboard.setPREF_CnicBack(DeleteAccountOtp.this, "");
        Dashboard.setPREF_CnicFront(DeleteAccountOtp.this, "");
        Dashboard.setPREF_BankReviews(DeleteAccountOtp.this, "");
        Dashboard.setPREF_DataExistsOnServer(DeleteAccountOtp.this, "");
        SharedPreferenceClass.setValue("phone", "");
        MyApplication.phone_without_plus = "";
        SharedPreferenceClass.setBooleanValue("serviceStarted", false);

        SharedPreferenceClass.setValue("atUserId", "");
        SharedPreferenceClass.setValue("digipinvalue", "");
        SharedPreferenceClass.setBooleanValue("isChecked", false);
        SharedPreferenceClass.setBooleanValue("useralready", false);
        SharedPreferenceClass.setBooleanValue("digipin", false);
        SharedPreferenceClass.setValue("atToken", "");
        SharedPreferenceClass.setValue("atUserId", "");
        SharedPreferenceClass.setBooleanValue("checkbtn", false);
        EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
        SharedPreferenceClass.setBooleanValue("fingerprint", false);
        EnablePassCodeActivty.setPREF_PassCodeEnabled(this, "false");
        LockScreenActivty.setPREF_LockedTIME(this, "0");
        LockScreenActivty.setPREF_Locked(this, "unlocked");
        SharedPreferenceClass.setBooleanValue("fingerprint", false);
        SharedPreferenceClass.setBooleanValue("otpchecks", false);
        SharedPreferenceClass.setBooleanValue("quick_entry", false);
        // clearAll runs after the individual resets, so every earlier SharedPreferenceClass write
        // is wiped. The values written after it are the ones left stored.
        SharedPreferenceClass.clearAll();
        EnablePassCodeActivty.setPREF_PassCodeEnabled(this, "");
        SharedPreferenceClass.setBooleanValue("fingerprint", false);

        Dashboard.setPREF_AddressAdded(this, "");
        Dashboard.deleteSharedPrefrence(DeleteAccountOtp.this);

        try {
            Dashboard.Minimize = false;
            // Dashboard.Minimize is reset before the relaunch so the new task starts with it
            // false.
            Intent dashIntent = new Intent(DeleteAccountOtp.this, Splash.class);
            dashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            dashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // setFlags replaces the two flags added above, and the next line adds back NEW_TASK
            // and CLEAR_TASK, so the final intent carries only those two.
            dashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dashIntent);
            // The progress dialog is dismissed before finish() so it is not left attached to a
            // finishing window.
            pd.dismiss();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the number to the send-only endpoint. Only a body containing "200" whose "msg"
     * mentions "Successfully" dismisses the loading dialog and starts the countdown.
     */
    private void sendOTP() {
        String authToken = SharedPreferenceClass.getValue("dokaanToken", "");

        Dialog dialog = new Dialog(DeleteAccountOtp.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();

        try {
            deviceId = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringRequest sb = new StringRequest(
                Request.Method.POST,
                Urls.OneloginUrl + "OnlySendOTP/?",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            JSONObject respObj = null;
                            try {
                                respObj = new JSONObject(response);
                                if (respObj.has("msg")) {
                                    String msg = respObj.getString("msg");
                                    // With a "200" body, the "msg" text decides the outcome: a
                                    // message without "Successfully" gets a generic toast instead
                                    // of starting the timer.
                                    if (msg.contains("Successfully")) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        startTimer();
                                        et1.requestFocus();
                                        callAvailable.setVisibility(View.VISIBLE);
                                        lrOtpNotReceived.setVisibility(View.GONE);
                                        tvCount.setVisibility(View.VISIBLE);
                                    } else {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Toast.makeText(DeleteAccountOtp.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Non-success bodies are parsed for "code". A 409 shows the server's
                            // "error" in a sheet whose close dismisses the loading dialog, while
                            // other codes only dismiss it.
                            if (response != null && response.length() > 0) {
                                try {
                                    JSONObject respObj = new JSONObject(response);
                                    String code = String.valueOf(respObj.get("code"));
                                    if (code.equals("409")) {
                                        String error = respObj.getString("error");
                                        ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(DeleteAccountOtp.this, error, "error", new WrongOtpCallBacks() {
                                            @Override
                                            public void close(int index) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void retry(int index) {

                                            }
                                        });
                                        errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                    } else {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                    Toast.makeText(DeleteAccountOtp.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Unlike submitOtp, this request sends no Authorization header and no token, only
                // device, platform, source and number.
                params.put("deviceId", deviceId);
                params.put("os", "1");
                params.put("source", "digidokaan");
                params.put("number", number);

                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        // Same single-attempt policy: one try of up to 350 seconds with zero retries, and caching
        // off so each send reaches the server.
        int socketTimeout = 350000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sb.setRetryPolicy(policy);
        sb.setShouldCache(false);
        requestQueue.add(sb);
    }
}

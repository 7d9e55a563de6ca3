/*
 * Runs the six-box one-time-code screen. The user types one digit per box, focus and box colors
 * move along as each digit lands, and filling the sixth box joins all boxes and posts them with
 * the phone number to the verifyOTP endpoint. A 30-second countdown hides the resend options until
 * it ends; resending by SMS or voice call posts to another endpoint and, on success, restarts the
 * countdown. A verified response stores tokens and sub-user data in shared preferences and opens
 * the PIN screen, while failure codes open an error sheet. The number, otp and deviceId fields are
 * shared by the requests, which read them when Volley builds each body.
 */
package com.eldetec.digidukaan.NewLogin;

import android.app.Dialog;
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
 * Holds all screen state in fields so the text watchers, key listeners and Volley callbacks
 * created below can read and change it after onCreate returns.
 */
public class NewStyleOTP extends AppCompatActivity {

    /**
     * Six single-digit boxes, et1 leftmost; the code sent for checking is their texts joined in
     * this order.
     */
    EditText et1, et2, et3, et4, et5, et6;
    /**
     * Background layouts behind each box, recolored to show progress: #e74425 marks the box
     * awaiting input and #c9c9c9 the others.
     */
    RelativeLayout rv1, rv2, rv3, rv4, rv5, rv6;
    LinearLayout lrOtpNotReceived;
    TextView tvCount, tvResendSMS, tvResendCall, title, callAvailable;
    CountDownTimer countDownTimer;
    /**
     * While typing this holds only the last digit entered; it holds the full joined code only
     * after the sixth box is filled, and that value is what verifyOTP sends and the PIN screen
     * receives.
     */
    String otp = "";
    WrongOtpBottomSheet wrongOtpBottomSheet;
    /**
     * Phone number from the intent; each request method prefixes it with 92 when missing, so after
     * the first request it keeps that form, e.g. 3001 becomes 923001.
     */
    String number = "";
    /**
     * Number shown in the title, with any leading 92 removed.
     */
    String displaynum = "";
    /**
     * Stays "false" unless the updatePass extra contains "true"; it decides whether back just
     * closes the screen, and it is passed on to the PIN screen.
     */
    String isUpdatePass = "false";
    /**
     * Copied as is from the isRecover extra, so it can become null; verifyOTP gets a
     * recover_account param only when it contains "true".
     */
    String isRecover = "false";

    private int backspaceCount = 0;
    /**
     * Picks the countdown text: "ur" selects the Urdu text, any other value the English one.
     */
    String lan = "en";
    ImageButton back;

    /**
     * Refreshed from Settings.Secure.ANDROID_ID before each request and sent as the deviceId
     * param.
     */
    String deviceId = "";

    @Override
    public void onBackPressed() {
        if (isUpdatePass.contains("true")) {
            finish();
        } else {
            Intent in = new Intent(NewStyleOTP.this, EnterNumber.class);
            in.putExtra("number", number);
            startActivity(in);
            finish();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_style_otp);

        Intent intent = getIntent();
        // updatePass is taken only when it contains "true"; a missing, null or other value leaves
        // the default "false".
        if (intent.hasExtra("updatePass")) {
            String isUpdate = intent.getStringExtra("updatePass");
            if (isUpdate != null) {
                if (isUpdate.contains("true")) {
                    isUpdatePass = isUpdate;
                }
            }
        }
        if (intent.hasExtra("isRecover")) {
            isRecover = intent.getStringExtra("isRecover");
        }
        back = findViewById(R.id.back1);
        // Mirrors onBackPressed without calling super: with updatePass set the screen just closes,
        // otherwise EnterNumber opens with the number and this screen closes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUpdatePass.contains("true")) {
                    finish();
                } else {
                    Intent in = new Intent(NewStyleOTP.this, EnterNumber.class);
                    in.putExtra("number", number);
                    startActivity(in);
                    finish();
                }
            }
        });

        // Initialize EditTexts and RelativeLayouts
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

        // When the extra is missing, number stays null and the title block below is skipped,
        // leaving the layout's own title text.
        number = getIntent().getStringExtra("number");

        if (number != null) {
            // Drops the 92 prefix for display only, e.g. 923001 shows as 3001; the number field
            // keeps its form.
            if (number.startsWith("92")) {
                displaynum = number.substring(2);
            } else {
                displaynum = number;
            }

            if (displaynum != null && displaynum.length() > 0) {
                // A sub-user sees the stored sub-user number instead, but only when it is longer
                // than 5 characters; a shorter stored value falls back to displaynum.
                if (SharedPreferenceClass.getBooleanValue("isSubUser", false)) {
                    String subnum = SharedPreferenceClass.getValue("subUserNumber", "");
                    if (subnum != null && subnum.length() > 5) {
                        String subnumber = subnum;
                        if (subnumber.startsWith("92")) {
                            subnumber = subnumber.substring(2);
                        }

                        title.setText("We've sent it to +92-" + subnumber);
                    } else {
                        title.setText("We've sent it to +92-" + displaynum);
                    }
                } else {
                    title.setText("We've sent it to +92-" + displaynum);
                }

            }

        }

        // Set up TextWatchers and key listeners
        setupTextWatcher(et1, et2, et1, rv1, rv1, rv2);
        // Each call passes the current, next and previous boxes and their layouts. The first box
        // is given itself as previous and the last box itself as next, and that self-reference is
        // what marks et6 as the box that triggers verification.
        setupTextWatcher(et2, et3, et1, rv2, rv1, rv3);
        setupTextWatcher(et3, et4, et2, rv3, rv2, rv4);
        setupTextWatcher(et4, et5, et3, rv4, rv3, rv5);
        setupTextWatcher(et5, et6, et4, rv5, rv4, rv6);
        setupTextWatcher(et6, et6, et5, rv6, rv5, rv6);

        // Focus on the first EditText
        et1.requestFocus();

        // Starts the 30-second countdown that keeps the resend options hidden and creates the
        // countDownTimer that resendSms and resendCall cancel.
        startTimer();

        // The resend taps can only be reached once the countdown has ended and made these views
        // visible.
        tvResendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendSms();
            }
        });

        tvResendCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendCall();
            }
        });

    }


    /**
     * Wires one box with three listeners: a text watcher that advances focus and submits from the
     * last box, a key listener that walks back on delete in an empty box, and an editor-action
     * listener for the keyboard's done and previous keys. prevRelativeLayout must be non-null,
     * because the delete handler recolors it without a check; every call in onCreate passes one.
     */
    private void setupTextWatcher(EditText currentEditText, EditText nextEditText, EditText prevEditText, RelativeLayout currentRL, RelativeLayout prevRelativeLayout, RelativeLayout nextRL) {
        currentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text matters; a box being cleared changes neither otp nor focus,
                // so clearing boxes from code is harmless.
                if (s != null && s.length() > 0) {
                    // One character, the usual case of a single typed digit; otp is overwritten
                    // with just this digit, not appended to.
                    if (s.length() == 1) {
                        otp = s.toString();
                        try {
                            // Focus moves on at once; for et6 the next box is et6 itself, so focus
                            // stays put.
                            nextEditText.requestFocus();
                            if (prevRelativeLayout != null)
                                prevRelativeLayout.setBackgroundColor(Color.parseColor("#c9c9c9"));
                            // The current and previous layouts turn idle and the next one active,
                            // except on the last box, whose next layout is its own and must stay
                            // idle.
                            currentRL.setBackgroundColor(Color.parseColor("#c9c9c9"));

                            try {
                                if (currentEditText != et6)
                                    nextRL.setBackgroundColor(Color.parseColor("#e74425"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // True only for the watcher on et6, since it alone was given itself as
                        // next. The code is rebuilt from all six boxes, so an empty box adds
                        // nothing and a shorter code goes out, e.g. boxes 1,2,(empty),4,5,6 send
                        // 12456.
                        if (currentEditText == et6 && nextEditText == et6) {
                            // verify the entered otp
                            otp = et1.getText().toString();
                            otp += et2.getText().toString();
                            otp += et3.getText().toString();
                            otp += et4.getText().toString();
                            otp += et5.getText().toString();
                            otp += et6.getText().toString();
                            // Sends the number and joined code; the request itself reads both
                            // through the number and otp fields.
                            submitOtp(number, otp);
                        }
                    } else {
                        // More than one character, e.g. pasted text: the text is put in front of
                        // the current otp, so otp "7" and text "12" give "127", and focus and
                        // colors stay unchanged.
                        otp = s.toString() + otp;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        currentEditText.setOnKeyListener((v, keyCode, event) -> {
            // Acts on key-down only, so the matching key-up does not cause a second step back.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                String curtet = currentEditText.getText().toString();
                // Only an empty box steps back; in a box holding a digit the listener returns
                // false and the default delete erases that digit, so it takes two presses to clear
                // a digit and move left.
                if (curtet.isEmpty()) {
                    backspaceCount = 2;
                    backspaceCount = 0; // Reset counter
                    // Focus and text are cleared before moving so the box is left empty and idle.
                    currentEditText.clearFocus();
                    currentEditText.setText("");

                    try {
                        currentRL.setBackgroundColor(Color.parseColor("#c9c9c9"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (prevRelativeLayout != null) {
                        try {
                            prevRelativeLayout.setBackgroundColor(Color.parseColor("#c9c9c9"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // focusSearch returns the nearest focusable view to the left in the layout,
                    // which need not be prevEditText; the previous layout is marked active either
                    // way.
                    View prevView = currentEditText.focusSearch(View.FOCUS_LEFT);
                    if (prevView != null) {
                        prevView.requestFocus();
                        prevRelativeLayout.setBackgroundColor(Color.parseColor("#e74425"));
                    } else {
                        // With nothing to the left, focus returns to et1, which is emptied and
                        // marked active.
                        et1.requestFocus();
                        et1.setText("");
                        rv1.setBackgroundColor(Color.parseColor("#e74425"));
                    }

                    // Consumes the event so the field does not also act on this delete.
                    return true;
                } else {
                    backspaceCount = 0; // Reset counter if the EditText is not empty
                }
            }
            return false;
        });

        currentEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Done moves focus back one box and consumes the action; on et1 the previous box is
            // et1 itself, so focus stays there.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Clear focus and move to the previous cell
                currentEditText.clearFocus();
                if (prevEditText != null) {
                    prevEditText.requestFocus();
                }
                return true;
            } else if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {

                // Previous empties the previous box, or et1 when there is none, and focuses it;
                // the method then returns false, so the action is not reported as handled.
                try {
                    // Clear focus, reset the previous cell (or the first one) and focus it
                    currentEditText.clearFocus();
                    if (prevEditText != null) {
                        prevEditText.setText("");
                        prevEditText.requestFocus();
                    } else {
                        et1.setText("");
                        et1.requestFocus();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return false;
        });

    }

    /**
     * Decides success for all three endpoints. A JSON body with a code succeeds only when that
     * code as text is "200", so 200 and "200" pass and {"code":409} fails. A body that is not JSON
     * or has no code falls back to a substring test, so any text containing 200, such as a value
     * of 1200, counts as success.
     */
    static boolean isSuccessResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("code")) {
                return String.valueOf(json.get("code")).equals("200");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response.contains("200");
    }

    /**
     * Shows a non-cancelable loading dialog for 4000 ms, then compares the given code with the
     * fixed string "123456": on a match it opens WrongOtpBottomSheet, otherwise it opens
     * IntroActivity and closes this screen.
     */
    private void showWrongPass(final String otp) {
        final Dialog dialog = new Dialog(NewStyleOTP.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();

                if (otp.equals("123456")) {
                    // Close resets every box and color so entry starts again at et1; retry
                    // dismisses the sheet and runs this whole delay-and-compare step again with
                    // the same code.
                    wrongOtpBottomSheet = new WrongOtpBottomSheet(NewStyleOTP.this, new WrongOtpCallBacks() {
                        @Override
                        public void close(int currentPos) {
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
                        public void retry(int currentPos) {
                            wrongOtpBottomSheet.dismiss();
                            showWrongPass(otp);
                        }
                    });
                    wrongOtpBottomSheet.show(getSupportFragmentManager(), "WrongOtpBottomSheet");
                } else {
                    Intent in = new Intent(NewStyleOTP.this, IntroActivity.class);
                    startActivity(in);
                    finish();
                }

            }
        }, 4000);
    }

    /**
     * Hides the resend options, shows the countdown and starts a 30000 ms timer ticking every 1000
     * ms. Each call creates a new timer and stores it in countDownTimer; the resend methods cancel
     * the previous one before a successful response calls this again.
     */
    private void startTimer() {
        tvResendSMS.setVisibility(View.GONE);
        lrOtpNotReceived.setVisibility(View.GONE);
        callAvailable.setVisibility(View.VISIBLE);
        tvCount.setVisibility(View.VISIBLE);
        et1.requestFocus();
        countDownTimer = new CountDownTimer(30000, 1000) {
            // Shows whole seconds left through integer division, e.g. 12400 ms displays 12
            // seconds.
            public void onTick(long millisUntilFinished) {
                if (lan.equals("ur")) {
                    tvCount.setText((millisUntilFinished / 1000) + " سیکنڈز میں کوڈ دوبارہ بھیجیں ");
                } else if (lan.equals("as")) {
                    tvCount.setText((millisUntilFinished / 1000) + " seconds");
                } else {
                    tvCount.setText((millisUntilFinished / 1000) + " seconds");
                }

            }

            // When time runs out the countdown hides and both resend options appear.
            public void onFinish() {
                callAvailable.setVisibility(View.GONE);
                lrOtpNotReceived.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.GONE);
                tvResendSMS.setVisibility(View.VISIBLE);
                tvResendCall.setVisibility(View.VISIBLE);

            }

        }.start();

    }

    /**
     * Requests the code again by voice call. The number gets its 92 prefix, the countdown is
     * cancelled, a blocking loading dialog appears and deviceId is refreshed before the POST to
     * voiceOTP. On success the dialog closes and the countdown restarts; on an error body an
     * ErrorBottomSheet shows the server text.
     */
    private void resendCall() {
        // This changes the field itself, so later requests and the PIN screen also get the
        // prefixed form.
        if (!number.startsWith("92")) {
            number = "92" + number;
        }
        try {
            // Stops any running countdown before the new request; it restarts only on a success
            // response.
            countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Dialog dialog = new Dialog(NewStyleOTP.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();

        try {
            deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "voiceOTP/?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (isSuccessResponse(response)) {
                            dialog.dismiss();
                            startTimer();
                        } else if (response != null && response.length() > 0) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String code = String.valueOf(jsonObject.get("code"));
                                // A 409 and any other code are shown the same way, with text from
                                // error, or from msg when error is absent.
                                if (code.equals("409")) {

                                    String msg;
                                    try {
                                        msg = jsonObject.getString("error");
                                    } catch (JSONException e) {
                                        msg = jsonObject.getString("msg");
                                        e.printStackTrace();
                                    }

                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(NewStyleOTP.this, msg, "error", new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int currentPos) {
                                            // The loading dialog stays up behind the sheet until
                                            // the user closes the sheet.
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void retry(int currentPos) {
                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");

                                } else {

                                    String msg = null;
                                    try {
                                        msg = jsonObject.getString("error");
                                    } catch (JSONException e) {
                                        msg = jsonObject.getString("msg");
                                        e.printStackTrace();
                                    }

                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(NewStyleOTP.this, msg, "error", new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int currentPos) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void retry(int currentPos) {
                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //hide dialog
                        try {
                            // On a network failure or timeout the dialog closes, Volley's message
                            // is toasted and the countdown is left stopped.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Toast.makeText(NewStyleOTP.this, error.getMessage(), Toast.LENGTH_LONG).show();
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
                params.put("source", "digidokaan");
                if (SharedPreferenceClass.getBooleanValue("isSubUser", false)) {
                    String subnumnum = SharedPreferenceClass.getValue("subUserNumber", "");
                    if (subnumnum != null && subnumnum.length() > 5) {
                        params.put("number", subnumnum);
                    } else {
                        params.put("number", number);
                    }
                } else
                    params.put("number", number);
                return params;
            }


        };

        // All calls go through the app's one request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(NewStyleOTP.this);
        // 350000 ms, i.e. 350 seconds, per attempt with 0 retries, so the backoff multiplier of 1
        // never comes into play and a timeout reaches the error listener once.
        int socketTimeOut = 350000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 0, 1f);
        stringRequest.setRetryPolicy(retryPolicy);
        // Caching is off, so every resend reaches the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Same preparation as resendCall, prefixing the number and cancelling the countdown, then
     * hands the request to resend().
     */
    private void resendSms() {

        if (!number.startsWith("92")) {
            number = "92" + number;
        }
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        resend();
    }

    /**
     * Posts to OnlySendOTP to send the code by SMS again. Unlike the voice-call and verify
     * requests, it closes the loading dialog before showing an error sheet, and its sheet
     * callbacks are empty.
     */
    private void resend() {

        final Dialog dialog = new Dialog(NewStyleOTP.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();

        try {
            deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "OnlySendOTP/?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (isSuccessResponse(response)) {
                            dialog.dismiss();
                            startTimer();

                        } else if (response != null && response.length() > 0) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String code = String.valueOf(jsonObject.get("code"));
                                // Both the 409 and other-code branches close the dialog first and
                                // show error, falling back to msg when error is absent.
                                if (code.equals("409")) {
                                    dialog.dismiss();
                                    String msg = null;
                                    try {
                                        msg = jsonObject.getString("error");
                                    } catch (JSONException e) {
                                        msg = jsonObject.getString("msg");
                                        e.printStackTrace();
                                    }

                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(NewStyleOTP.this, msg, "error", new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int currentPos) {

                                        }

                                        @Override
                                        public void retry(int currentPos) {

                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");

                                } else {
                                    dialog.dismiss();
                                    String msg = null;
                                    try {
                                        msg = jsonObject.getString("error");
                                    } catch (JSONException e) {
                                        msg = jsonObject.getString("msg");
                                        e.printStackTrace();
                                    }

                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(NewStyleOTP.this, msg, "error", new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int currentPos) {

                                        }

                                        @Override
                                        public void retry(int currentPos) {

                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");

                                }


                            } catch (JSONException e) {
                                // Only JSON failures are caught, so a body that is not JSON or
                                // lacks a code ends here with no sheet shown.
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //hide dialog
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Toast.makeText(NewStyleOTP.this, error.getMessage(), Toast.LENGTH_LONG).show();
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
                params.put("source", "digidokaan");
                params.put("number", number);
                return params;
            }


        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(NewStyleOTP.this);
        int socketTimeOut = 350000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 0, 1f);
        stringRequest.setRetryPolicy(retryPolicy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Shows the loading dialog for 3000 ms and then dismisses it; no request is sent.
     */
    private void submitOtp() {
        final Dialog dialog = new Dialog(NewStyleOTP.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 3000);

    }

    /**
     * digiCashToken holds the cash value from the most recent verify response.
     */
    String firstauthToken, digiCashToken;

    /**
     * Verifies the entered code with a POST to verifyOTP. It shows a blocking loading dialog,
     * refreshes deviceId and prefixes number with 92; the response handler then either saves the
     * login data and opens NewCreatePinActivity, or shows an ErrorBottomSheet chosen by the
     * response code. The params come from the number and otp fields, so the code must already be
     * joined into otp, as the et6 watcher does before calling.
     */
    private void submitOtp(String phoneNumber, String tv) {

        final Dialog dialog = new Dialog(NewStyleOTP.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();

        try {
            deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Prefixed before sending so both the params and the PIN screen extra carry 92, e.g. 3001
        // is sent as 923001.
        if (!number.startsWith("92")) {
            number = "92" + number;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "verifyOTP/?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Success means a JSON "code" of 200, or, when the body has no code, the
                        // substring "200" anywhere in it. Every other non-empty body goes to the
                        // code-based branch below.
                        if (isSuccessResponse(response)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);


                                //this is the sub user number..
                                try {
                                    // A parent_user_number longer than 5 characters marks this
                                    // login as a sub-user: the number just verified is stored as
                                    // subUserNumber and the parent number becomes the app's phone
                                    // number. A JSON null reads as the text "null", 4 characters,
                                    // and is skipped.
                                    if (jsonObject.has("parent_user_number")) {
                                        String pnumber = String.valueOf(jsonObject.get("parent_user_number"));
                                        if (pnumber != null && pnumber.length() > 5) {
                                            try {
                                                SharedPreferenceClass.setValue("subUserNumber", number);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            SharedPreferenceClass.setBooleanValue("isSubUser", true);
                                            MyApplication.phone_without_plus = pnumber;
                                            NewOTPActivity.setPREF_PhoneNumber(NewStyleOTP.this, pnumber);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Login data is saved only when dokaan_token is present; without
                                // it the dialog closes and a generic error sheet appears.
                                if (jsonObject.has("dokaan_token")) {

                                    String dokaanToken = jsonObject.getString("dokaan_token");

                                    if (dokaanToken != null && dokaanToken.length() > 0) {
                                        // Stored with the "Bearer " prefix already attached, e.g.
                                        // token abc is saved as "Bearer abc".
                                        SharedPreferenceClass.setValue("dokaanToken", "Bearer " + dokaanToken);
                                    }

                                    if (jsonObject.has("cash")) {
                                        try {
                                            digiCashToken = String.valueOf(jsonObject.get("cash"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // A JSON null turns into the text "null" through
                                        // String.valueOf and is not stored, so any earlier atToken
                                        // is kept.
                                        if (!digiCashToken.contains("null")) {
                                            SharedPreferenceClass.setValue("atToken", digiCashToken);
                                        }


                                    } else {

                                        // Shown when the response has no cash field; the flow
                                        // still continues to the PIN screen.
                                        Toast.makeText(NewStyleOTP.this, "No Dokaan Token Received ", Toast.LENGTH_LONG).show();
                                    }

                                    SharedPreferenceClass.getValue("atToken", "");
                                    if (jsonObject.has("cash_id")) {
                                        String cashid = null;
                                        try {
                                            cashid = String.valueOf(jsonObject.get("cash_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Same null-text guard as for cash; a numeric id is stored
                                        // as text, e.g. 57 becomes "57".
                                        if (cashid != null && !cashid.equals("null")) {
                                            SharedPreferenceClass.setValue("atUserId", cashid);
                                        }

                                    }

                                    // Passes on the prefixed number, the joined code and the
                                    // updatePass flag; finish() removes this screen so going back
                                    // from the PIN screen does not land here.
                                    Intent in = new Intent(NewStyleOTP.this, NewCreatePinActivity.class);
                                    in.putExtra("number", number);
                                    in.putExtra("otp", otp);
                                    try {
                                        in.putExtra("updatePass", isUpdatePass);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    startActivity(in);
                                    finish();

                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(NewStyleOTP.this, "Something went wrong", "error", new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int currentPos) {

                                        }

                                        @Override
                                        public void retry(int currentPos) {

                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (response != null && response.length() > 0) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String code = String.valueOf(jsonObject.get("code"));
                                // A 409 shows the server text in an error sheet; the loading
                                // dialog is dismissed only when that sheet is closed.
                                if (code.equals("409")) {

                                    String msg = null;
                                    try {
                                        msg = jsonObject.getString("error");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The error text is kept only when it is 4 characters or
                                    // fewer; missing or longer error text is replaced by msg when
                                    // msg exists, e.g. error "Invalid code" with msg "Try again"
                                    // shows "Try again", while error "E12" is shown as is.
                                    if (msg == null || msg.length() > 4) {
                                        try {
                                            msg = jsonObject.getString("msg");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(NewStyleOTP.this, msg, "error", new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int currentPos) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void retry(int currentPos) {
                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");

                                } else if (code.contains("400")) {

                                    // Any code containing 400 lands here, e.g. 400 but also 4001;
                                    // the message is chosen by the same 4-character rule as for
                                    // 409.
                                    String msg = null;
                                    try {
                                        msg = jsonObject.getString("error");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (msg == null || msg.length() > 4) {
                                        try {
                                            msg = jsonObject.getString("msg");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    dialog.dismiss();
                                    // The "incorrect" sheet's close clears all six boxes, restores
                                    // the colors with rv1 active and refocuses et1 so a new code
                                    // can be typed at once; clearing fires each text watcher with
                                    // empty text, which they ignore.
                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(NewStyleOTP.this, msg, "incorrect", new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int currentPos) {
                                            et1.setText("");
                                            et2.setText("");
                                            et3.setText("");
                                            et4.setText("");
                                            et5.setText("");
                                            et6.setText("");
                                            et1.requestFocus();
                                            rv1.setBackgroundColor(Color.parseColor("#e74425"));
                                            rv2.setBackgroundColor(Color.parseColor("#c9c9c9"));
                                            rv3.setBackgroundColor(Color.parseColor("#c9c9c9"));
                                            rv4.setBackgroundColor(Color.parseColor("#c9c9c9"));
                                            rv5.setBackgroundColor(Color.parseColor("#c9c9c9"));
                                            rv6.setBackgroundColor(Color.parseColor("#c9c9c9"));

                                        }

                                        @Override
                                        public void retry(int currentPos) {
                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                } else {
                                    dialog.dismiss();
                                    // optString falls back only when a key is missing: error
                                    // first, then msg, then the app's generic text.
                                    String msg = jsonObject.optString("error", jsonObject.optString("msg", getString(R.string.something_went_wrong)));
                                    ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(NewStyleOTP.this, msg, "error", new WrongOtpCallBacks() {
                                        @Override
                                        public void close(int currentPos) {
                                        }

                                        @Override
                                        public void retry(int currentPos) {
                                        }
                                    });
                                    errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //hide dialog
                        try {
                            // On a network failure or timeout two toasts are queued, the fixed
                            // server-error text followed by Volley's own message.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Toast.makeText(NewStyleOTP.this, "Please try again later, Server Error", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            Toast.makeText(NewStyleOTP.this, error.getMessage(), Toast.LENGTH_LONG).show();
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
                params.put("otp", otp);
                params.put("source", "digidokaan");
                if (SharedPreferenceClass.getBooleanValue("isSubUser", false)) {
                    String subNumber = SharedPreferenceClass.getValue("subUserNumber", "");
                    if (subNumber != null && subNumber.length() > 5) {
                        params.put("number", subNumber);
                    } else {
                        params.put("number", number);
                    }
                } else
                    params.put("number", number);

                if (isRecover != null && isRecover.contains("true")) {
                    params.put("recover_account", isRecover);
                }
                return params;
            }

        };

        // Same single-attempt, 350-second policy as the resend requests, with caching off.
        RequestQueue requestQueue = MyApplication.getRequestQueue(NewStyleOTP.this);
        int socketTimeOut = 350000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 0, 1f);
        stringRequest.setRetryPolicy(retryPolicy);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }

}

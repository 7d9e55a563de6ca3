/*
 * Collects a four-digit PIN on an on-screen keypad and, depending on the extras it was started
 * with, uses it to turn off the local passcode lock, to check the current passcode before a
 * change, or to set a new PIN by typing it twice. Each digit button appends to EnterdNumber and
 * calls CheckLength, which picks the mode once four digits are entered. In the set-PIN flow,
 * startConfirmPassode keeps the first entry, and a matching second entry goes to updatePIN or
 * createNewPINApi, which post it with the OTP, the device id and the normalized number. After a
 * PIN is created, getBusinessDetails asks whether the number already belongs to a user. It then
 * either copies the business profile and permission flags into preferences and opens the
 * Dashboard, or sends the user to the intro screen. The loading dialog opened before the create
 * request is passed into getBusinessDetails, so one dialog stays up across all three network
 * calls.
 */
package com.eldetec.digidukaan.NewLogin;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.AccessManagement.RolesNew;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.NewIntroActivity;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GetBusinessDetailsApiModel;
import com.eldetec.digidukaan.Repository.Models.PasswordDetailAPIModel;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Screen state is held in fields shared by the keypad listeners, CheckLength and the network
 * callbacks; Volley and Retrofit deliver their callbacks on the Android main thread, as the click
 * listeners run, so these fields are read and written without locking.
 */
public class NewCreatePinActivity extends ParentClass {
    Button Reset, backspaceButton;
    TextView heading, reset, submit;
    Animation animShake;
    TextView topHeadin, enterPIn;
    EditText edPassword;
    /**
     * Disable and Change start as empty strings so CheckLength can call length() on them when the
     * extras are absent; a mode only takes effect when its extra is longer than three characters.
     */
    String Disable = "", Change = "", splash, PrevPass, airtime;
    TextView box1, box2, box3, box4;
    String digiCashToken;
    /**
     * deviceId is filled from ANDROID_ID just before each request is queued, and number is
     * normalized in onCreate; both are read later, when the request body is built in getParams.
     */
    String deviceId, number;
    /**
     * EnterdNumber is the PIN typed so far and holds zero to four digit characters; confirmNumber
     * keeps the first full entry while the second one is typed.
     */
    String EnterdNumber = "", confirmNumber = "";
    /**
     * confirm becomes true once a first PIN has been captured, switching CheckLength from
     * capturing to comparing; isUpdatePin decides whether a confirmed PIN goes to updatePIN or to
     * createNewPINApi.
     */
    boolean confirm, isUpdatePin;
    Button digitButton0, digitButton1, digitButton2, digitButton3, digitButton4, digitButton5, digitButton6, digitButton7, digitButton8, digitButton9;
    /**
     * Defaults to an empty string when no otp extra is given; it is sent as otp when creating a
     * PIN and as old_password when updating one.
     */
    String OTP = "";
    /**
     * The keypad container, which is the view shaken on every wrong or mismatched entry.
     */
    GridLayout keypadGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the window is laid out without the
        // status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadLanguage();
        setContentView(R.layout.activity_new_create_pin);
        topHeadin = findViewById(R.id.title);
        heading = findViewById(R.id.heading);

        enterPIn = findViewById(R.id.enterPIn);
        Intent intent = getIntent();
        // Disable and Change only change the title here. CheckLength decides whether the mode
        // applies by testing for more than three characters, so a value such as true (four
        // characters) enables it while yes (three) does not.
        if (intent.hasExtra("Disable")) {
            Disable = intent.getStringExtra("Disable");
            topHeadin.setText(getResources().getString(R.string.PleaseEnterYourPIN));
        }
        if (intent.hasExtra("Change")) {
            Change = intent.getStringExtra("Change");
            topHeadin.setText(getResources().getString(R.string.PleaseEnterYourPIN));
        }
        if (intent.hasExtra("airtime")) {
            airtime = intent.getStringExtra("airtime");
        }
        if (intent.hasExtra("splash")) {
            splash = intent.getStringExtra("splash");
        }
        try {
            if (intent.hasExtra("otp")) {
                OTP = intent.getStringExtra("otp");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // updatePass is matched with contains, so any value that holds true switches to update
        // mode and shows the new-PIN title; a missing or empty extra keeps create mode.
        String isUpdatePinString = intent.getStringExtra("updatePass");
        if (isUpdatePinString != null && isUpdatePinString.length() > 0) {
            if (isUpdatePinString.contains("true")) {
                topHeadin.setText(R.string.please_enter_new_pin);
                isUpdatePin = true;
            } else {
                isUpdatePin = false;
            }
        } else {
            isUpdatePin = false;
        }
        try {
            if (intent.hasExtra("number")) {
                number = intent.getStringExtra("number");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty number extra gets the 92 prefix unless it already starts with it, so 123
        // becomes 92123 and 92123 stays the same. Without the extra, the phone number stored by
        // NewOTPActivity is used as saved, with no prefix check.
        if (number != null && number.length() > 0) {
            if (!number.startsWith("92")) {
                number = "92" + number;
            }
        } else {
            number = NewOTPActivity.getPREF_PhoneNumber(NewCreatePinActivity.this);
        }
        enterPIn = findViewById(R.id.enterPIn);
        // Loaded once and reused by the Disable, Change and mismatch branches of CheckLength.
        animShake = AnimationUtils.loadAnimation(NewCreatePinActivity.this, R.anim.shake);
        box1 = findViewById(R.id.one);
        box2 = findViewById(R.id.two);
        box3 = findViewById(R.id.three);
        box4 = findViewById(R.id.four);
        digitButton1 = findViewById(R.id.b1);
        digitButton2 = findViewById(R.id.b2);
        backspaceButton = findViewById(R.id.bX);
        digitButton3 = findViewById(R.id.b3);
        digitButton4 = findViewById(R.id.b4);
        digitButton5 = findViewById(R.id.b5);
        digitButton6 = findViewById(R.id.b6);
        digitButton7 = findViewById(R.id.b7);
        digitButton8 = findViewById(R.id.b8);
        digitButton9 = findViewById(R.id.b9);
        digitButton0 = findViewById(R.id.b0);
        keypadGrid = findViewById(R.id.rv);
        // Backspace greys the box that matches the current length before trimming, so with three
        // digits entered box3 turns grey and the entry drops to two; with nothing entered it does
        // nothing. startConfirmPassode depends on this when it clicks it four times.
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EnterdNumber.length() == 1) {
                    box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                }
                if (EnterdNumber.length() == 2) {
                    box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                }

                if (EnterdNumber.length() == 3) {
                    box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                }
                if (EnterdNumber.length() == 4) {
                    box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                }
                // Guarded so that a press on an empty entry does not call substring with a
                // negative end.
                if (EnterdNumber.length() > 0) {
                    EnterdNumber = EnterdNumber.substring(0, EnterdNumber.length() - 1);
                }
            }
        });


        // Each digit button appends its digit only while fewer than four are entered, so a fifth
        // press is ignored, and then lets CheckLength update the boxes or act on the full PIN.
        // During the one-second wait after a wrong entry, the entry stays at four digits and digit
        // presses are ignored.
        digitButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4) {
                    EnterdNumber = EnterdNumber + "" + 1;
                    CheckLength();
                }
            }
        });
        digitButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4) {
                    EnterdNumber = EnterdNumber + "" + 2;
                    CheckLength();
                }
            }
        });

        digitButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4) {
                    EnterdNumber = EnterdNumber + "" + 3;
                    CheckLength();
                }
            }
        });
        digitButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4) {
                    EnterdNumber = EnterdNumber + "" + 4;
                    CheckLength();
                }
            }
        });
        digitButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4) {
                    EnterdNumber = EnterdNumber + "" + 5;
                    CheckLength();
                }
            }
        });
        digitButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4) {
                    EnterdNumber = EnterdNumber + "" + 6;
                    CheckLength();
                }
            }
        });
        digitButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4) {
                    EnterdNumber = EnterdNumber + "" + 7;
                    CheckLength();
                }
            }
        });
        digitButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4) {
                    EnterdNumber = EnterdNumber + "" + 8;
                    CheckLength();
                }
            }
        });
        digitButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4) {
                    EnterdNumber = EnterdNumber + "" + 9;
                    CheckLength();
                }
            }
        });
        // Zero follows the same rule as the other digits; string concatenation turns the int into
        // its character, so an entry of 12 becomes 120.
        digitButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (EnterdNumber.length() < 4) {
                    EnterdNumber = EnterdNumber + "" + 0;
                    CheckLength();
                }
            }
        });
    }

    /**
     * Runs after every accepted digit. At four digits it lights box4 and then resolves the entry
     * in a fixed order: 0000 is refused first, then Disable is checked, then Change, then the
     * confirm stage, and otherwise the entry becomes the first PIN. Because Disable and Change
     * come before confirm, a verification screen never posts a PIN. Below four digits it only
     * lights the box for the current length.
     */
    private void CheckLength() {
        if (EnterdNumber.length() > 3) {
            box4.setBackground(getResources().getDrawable(R.drawable.whiteedge));

            // 0000 is refused in every mode, even when an existing passcode is being checked. The
            // entry and all four boxes are cleared at once and an error sheet is shown with retry
            // and close callbacks that do nothing.
            if (EnterdNumber.equals("0000")) {
                try {
                    EnterdNumber = "";

                    box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                    box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));

                    box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));


                    box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                ErrorBottomSheet errorBottomSheetwarning = new ErrorBottomSheet(NewCreatePinActivity.this, "Try Different PIN", "error", new WrongOtpCallBacks() {
                    @Override
                    public void retry(int phone) {
                    }

                    @Override
                    public void close(int phone) {

                    }
                });
                errorBottomSheetwarning.show(getSupportFragmentManager(), "errorBottomSheet");
            } else if (Disable.length() > 3) {
                PrevPass = EnablePassCodeActivty.getPREF_PassCode(NewCreatePinActivity.this);
                if (PrevPass.equals(EnterdNumber)) {

                    EnablePassCodeActivty.setPREF_PassCodeEnabled(NewCreatePinActivity.this, "false");
                    Toast.makeText(NewCreatePinActivity.this, "PIN Removed", Toast.LENGTH_LONG).show();
                    finish();


                } else {
                    // Wrong-entry feedback: the keypad shakes and the device vibrates for 500 ms,
                    // using VibrationEffect from API 26 (O) and the older call that takes a long
                    // below it; a null vibrator service skips the vibration.
                    keypadGrid.startAnimation(animShake);
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Vibrate for 500 milliseconds
                    if (v != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(500);
                        }
                    }
                    // The reset is posted 1000 ms later so the shake plays with the boxes still
                    // filled. Until it runs, EnterdNumber stays at four digits, which blocks
                    // further digit presses.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EnterdNumber = "";
                            box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                            box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));

                            box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));


                            box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                        }
                    }, 1000);
                }
            } else if (Change.length() > 3) {
                // Change mode only checks the current passcode. On a match it starts this activity
                // again with an intent that has no extras, so the new instance has no Disable,
                // Change or updatePass, an empty OTP and the stored phone number, and therefore
                // runs the create-and-confirm flow.
                PrevPass = EnablePassCodeActivty.getPREF_PassCode(NewCreatePinActivity.this);
                if (PrevPass.equals(EnterdNumber)) {

                    Change = "";
                    Disable = "";
                    Intent i = new Intent(NewCreatePinActivity.this, NewCreatePinActivity.class);
                    finish();
                    startActivity(i);

                } else {
                    keypadGrid.startAnimation(animShake);
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Vibrate for 500 milliseconds
                    if (v != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(500);
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EnterdNumber = "";
                            box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                            box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));

                            box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));


                            box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                        }
                    }, 1000);
                }
            } else if (confirm) {
                if (EnterdNumber.equals(confirmNumber)) {
                    if (isUpdatePin) {
                        updatePIN(EnterdNumber);
                    } else {
                        createNewPINApi(EnterdNumber);
                    }
                } else {
                    Toast.makeText(NewCreatePinActivity.this, "Not matched", Toast.LENGTH_LONG).show();
                    if (EnterdNumber.equals("")) {
                    }
                    keypadGrid.startAnimation(animShake);
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Vibrate for 500 milliseconds
                    if (v != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(500);
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EnterdNumber = "";
                            box1.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                            box2.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));

                            box3.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));


                            box4.setBackground(getResources().getDrawable(R.drawable.gray_edit_border));
                        }
                    }, 1000);
                }
            } else {
                // Any other four-digit entry is the first PIN of the set-PIN flow.
                startConfirmPassode(EnterdNumber);
            }
        }

        // These checks also run after the four-digit branch, but by then the entry is either still
        // four digits or has been reset to empty, so none of them match. For lengths one to three
        // they light the box of the newest digit; for example, the second press lights box2.
        if (EnterdNumber.length() == 1) {
            box1.setBackground(getResources().getDrawable(R.drawable.whiteedge));
        }
        if (EnterdNumber.length() == 2) {
            box2.setBackground(getResources().getDrawable(R.drawable.whiteedge));
        }
        if (EnterdNumber.length() == 3) {
            box3.setBackground(getResources().getDrawable(R.drawable.whiteedge));
        }

    }

    /**
     * The empty override does not call the default behaviour, so the back button neither finishes
     * nor leaves this screen; the screen is left only through the finish and startActivity calls
     * in the flows.
     */
    @Override
    public void onBackPressed() {
    }

    private void confirm() {
    }

    /**
     * Sends the confirmed PIN to the updatePassword endpoint as a form POST, behind a
     * non-cancelable loading dialog. The new PIN goes as new_password and the OTP extra as
     * old_password. On success the screen closes; otherwise the server's error text is shown in a
     * bottom sheet.
     */
    private void updatePIN(String newPin) {
        Dialog dialog = new Dialog(NewCreatePinActivity.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();
        try {
            // deviceId must be set before the request is queued because getParams reads the field
            // when the body is built; if the lookup throws, the earlier value is sent, which is
            // null on first use.
            deviceId = Settings.Secure.getString(NewCreatePinActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "updatePassword" + "/?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Success is decided by the raw body containing the text 200 anywhere,
                        // without parsing it; only then are the dialog dismissed, a toast shown
                        // and the screen finished.
                        if (s.contains("200")) {
                            dialog.dismiss();
                            Toast.makeText(NewCreatePinActivity.this, "PIN UPDATED", Toast.LENGTH_LONG).show();
                            finish();
                        } else if (s != null && s.length() > 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String code = String.valueOf(jsonObject.get("code"));
                                dialog.dismiss();
                                String error = jsonObject.getString("error");
                                ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(NewCreatePinActivity.this, error, "error", new WrongOtpCallBacks() {
                                    @Override
                                    public void retry(int phone) {
                                    }

                                    @Override
                                    public void close(int phone) {

                                    }
                                });
                                errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // Network and HTTP failures arrive here; the dialog dismissal and the
                        // toast of the Volley message each sit in their own try, so a failure in
                        // one does not skip the other.
                        try {
                            dialog.dismiss();

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        try {
                            Toast.makeText(NewCreatePinActivity.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {

                // Volley calls this when it encodes the POST body, so the map uses field values as
                // they are at send time. The number sent is the saved sub-user number when the
                // isSubUser flag is set and that number is longer than five characters; otherwise
                // it is the number normalized in onCreate.
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> map = new HashMap<String, String>();

                    map.put("new_password", newPin);
                    map.put("old_password", OTP);
                    map.put("deviceId",  deviceId);
                    map.put("os", "1");
                    map.put("source", "digidokaan");
                    if (SharedPreferenceClass.getBooleanValue("isSubUser", false)) {
                        String subUserNumber = SharedPreferenceClass.getValue("subUserNumber", "");
                        if (subUserNumber != null && subUserNumber.length() > 5) {
                            map.put("number",  subUserNumber);
                        } else {
                            map.put("number",  number);
                        }
                    } else {
                        map.put("number",  number);
                    }
                    return map;
                }


            };
        RequestQueue requestQueue = MyApplication.getRequestQueue(NewCreatePinActivity.this);
        // A 350000 ms timeout with 0 retries means the request is sent once and may wait up to 350
        // seconds; with no retries the backoff multiplier has no effect. Caching is turned off so
        // that each call reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
            350000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Moves to the confirm stage. It stores the first PIN, sets confirm, changes the prompt, and
     * clicks backspace four times to clear the entry. Starting from four digits, the clicks grey
     * box4, box3, box2 and box1 in turn while the entry shrinks from 4 to 3, 2, 1 and 0, which
     * leaves an empty entry and four grey boxes.
     */
    private void startConfirmPassode(String FirstNumber) {
        enterPIn.setText("Confirm New PIN");
        confirm = true;
        confirmNumber = FirstNumber;
        backspaceButton.performClick();
        backspaceButton.performClick();
        backspaceButton.performClick();
        backspaceButton.performClick();

    }

    /**
     * Posts the confirmed PIN with the OTP, the device id and the number to the setupPassword
     * endpoint. On success it saves the returned tokens to preferences. In create mode it then
     * keeps the loading dialog open and hands it to getBusinessDetails, which decides which screen
     * comes next.
     */
    private void createNewPINApi(String finalEnterdNumber) {
        Dialog dialog = new Dialog(NewCreatePinActivity.this);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
        dialog.show();
        try {
            deviceId = Settings.Secure.getString(NewCreatePinActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OneloginUrl + "setupPassword" + "/?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // As in updatePIN, a body that contains the text 200 anywhere counts as
                        // success, and only then is it parsed for the data object.
                        if (s.contains("200")) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.has("data")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // The token is stored with a Bearer prefix under dokaanToken,
                                    // and getBusinessDetails later sends it unchanged. A data
                                    // object without dokaan_token shows an error sheet and returns
                                    // before any other value is saved; a present but empty token
                                    // is simply not stored.
                                    if (data.has("dokaan_token")) {
                                        String dokaanToken = data.getString("dokaan_token");
                                        if (dokaanToken != null && dokaanToken.length() > 0) {
                                            SharedPreferenceClass.setValue("dokaanToken", "Bearer " + dokaanToken);
                                        }
                                    } else {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(NewCreatePinActivity.this, "Something went wrong", "error", new WrongOtpCallBacks() {
                                            @Override
                                            public void retry(int phone) {
                                            }

                                            @Override
                                            public void close(int phone) {
                                            }
                                        });
                                        errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                                        return;
                                    }
                                    // cash and cash_id are stored only when present and not the
                                    // text null. String.valueOf on a JSON null yields null, so a
                                    // null field keeps the earlier preference value.
                                    if (data.has("cash")) {
                                        try {
                                            digiCashToken = String.valueOf(data.get("cash"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (!digiCashToken.contains("null")) {
                                            SharedPreferenceClass.setValue("atToken", digiCashToken);
                                        }
                                    }
                                    String atToken = SharedPreferenceClass.getValue("atToken", "");
                                    if (data.has("cash_id")) {
                                        String userId = null;
                                        try {
                                            userId = String.valueOf(data.get("cash_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (userId != null && !userId.equals("null")) {
                                            SharedPreferenceClass.setValue("atUserId", userId);
                                        }
                                    }
                                    // Set on every successful setup that gets this far, before the
                                    // mode split below.
                                    SharedPreferenceClass.setBooleanValue("updatedPinCreated", true);
                                    if (isUpdatePin) {
                                        dialog.dismiss();
                                        Toast.makeText(NewCreatePinActivity.this, "PIN Updated", Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        Toast.makeText(NewCreatePinActivity.this, "PIN CREATED", Toast.LENGTH_LONG).show();


                                        // In create mode the dialog is not dismissed; it goes to
                                        // getBusinessDetails together with the normalized number,
                                        // so it covers both follow-up calls.
                                        getBusinessDetails(number, dialog);
                                    }
                                } else {
                                    // A success body without a data object, or one that fails to
                                    // parse as JSON (below), closes the dialog and calls
                                    // showError.
                                    dialog.dismiss();
                                    showError(NewCreatePinActivity.this, "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                showError(NewCreatePinActivity.this, "");
                            }
                        } else if (s != null && s.length() > 0) {
                            // A non-empty body without 200 is parsed for its error text. The
                            // loading dialog is not dismissed here; it is dismissed only in the
                            // sheet's close callback.
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String code = String.valueOf(jsonObject.get("code"));
                                String error = jsonObject.getString("error");
                                ErrorBottomSheet errorBottomSheet = new ErrorBottomSheet(NewCreatePinActivity.this, error, error, new WrongOtpCallBacks() {
                                    @Override
                                    public void retry(int phone) {
                                    }

                                    @Override
                                    public void close(int phone) {
                                        dialog.dismiss();
                                    }
                                });
                                errorBottomSheet.show(getSupportFragmentManager(), "errorBottomSheet");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and HTTP failures dismiss the dialog and toast the Volley
                        // message inside one try.
                        try {
                            dialog.dismiss();
                            Toast.makeText(NewCreatePinActivity.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {

            // Unlike updatePIN, the number sent here is always the normalized number with no
            // sub-user override, and the OTP is sent under otp.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<String, String>();

                map.put("deviceId",  deviceId);
                map.put("os", "1");
                map.put("otp", OTP);
                map.put("password",  finalEnterdNumber);
                map.put("source", "digidokaan");
                map.put("number",  number);
                return map;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(NewCreatePinActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
            350000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Runs after a new PIN is created. It first asks the password-detail API whether number
     * already belongs to a user. It then either loads the business profile with the stored token
     * or sends the user to the intro screen. Both Retrofit calls are asynchronous, so the dialog
     * passed in stays visible between them until a branch dismisses it or the screen closes.
     */
    private void getBusinessDetails(String number, Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {

        }
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<PasswordDetailAPIModel> call = apiService.getPasswordDetail(number);
        call.enqueue(new Callback<PasswordDetailAPIModel>() {
            @Override
            public void onResponse(Call<PasswordDetailAPIModel> call, retrofit2.Response<PasswordDetailAPIModel> response) {
                // Three checks must all pass before the data is read: a successful HTTP status, a
                // successful ApiResponse wrapper, and code 200 in the body. Code 404 in the body
                // leads to the intro screen instead.
                if (response.isSuccessful()) {
                    ApiResponse<PasswordDetailAPIModel> apiResponse = new ApiResponse<>(response.body());
                    if (apiResponse.isSuccessful()) {
                        PasswordDetailAPIModel passwordDetailAPIModel = apiResponse.getData();
                        if (passwordDetailAPIModel.getCode() == 200) {
                            // isUser is matched with contains, so any text that holds 1 counts as
                            // an existing user; anything else goes to the intro screen.
                            if (passwordDetailAPIModel.getData().getIsUser().contains("1")) {
                                boolean accountCreated = SharedPreferenceClass.getBooleanValue("accountCreated", true);
                                // The token is read from preferences as createNewPINApi saved it,
                                // with its Bearer prefix; if that save did not happen, the empty
                                // default is sent.
                                String token = SharedPreferenceClass.getValue("dokaanToken", "");
                                ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
                                Call<GetBusinessDetailsApiModel> call1 = apiService.getBusinessDetails(token);
                                call1.enqueue(new Callback<GetBusinessDetailsApiModel>() {
                                    @Override
                                    public void onResponse(Call<GetBusinessDetailsApiModel> call, retrofit2.Response<GetBusinessDetailsApiModel> response) {
                                        if (response.isSuccessful()) {
                                            ApiResponse<GetBusinessDetailsApiModel> apiResponse = new ApiResponse<>(response.body());
                                            if (apiResponse.isSuccessful()) {
                                                GetBusinessDetailsApiModel getBusinessDetailsApiModel = apiResponse.getData();
                                                // With code 200 the profile is copied into
                                                // preferences through Dashboard's static setters.
                                                // Most writes sit in their own try, so one failing
                                                // field does not stop the rest.
                                                if (getBusinessDetailsApiModel.getCode() == 200) {
                                                    // The stored store address is Urls.dokaanUrl
                                                    // followed by the store URL returned by the server.
                                                    String urlX = Urls.dokaanUrl + getBusinessDetailsApiModel.getData().getStoreUrl();
                                                    Dashboard.setPREF_Url(NewCreatePinActivity.this, urlX);
                                                    try {
                                                        Dashboard.setPREF_productAdded(NewCreatePinActivity.this, "true");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_shared(NewCreatePinActivity.this, "true");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_CityId(NewCreatePinActivity.this, getBusinessDetailsApiModel.getData().getCityId());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    SharedPreferenceClass.setBooleanValue("hideIntro", true);
                                                    try {
                                                        Dashboard.setPREF_Email(NewCreatePinActivity.this, getBusinessDetailsApiModel.getData().getBusinessEmail());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_OwnerName(NewCreatePinActivity.this, getBusinessDetailsApiModel.getData().getOwnerName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.set_PREF_storeImage(NewCreatePinActivity.this, getBusinessDetailsApiModel.getData().getStoreImage());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_PREF_onlineAfer(NewCreatePinActivity.this, getBusinessDetailsApiModel.getData().getOnlineAfter());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_isPassCreated(NewCreatePinActivity.this, "true");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    String parentNumber = "";
                                                    String subUserNumber = "";
                                                    try {
                                                        parentNumber = getBusinessDetailsApiModel.getData().getParentNumber();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        subUserNumber = getBusinessDetailsApiModel.getData().getSubUserNumber();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // If subUserNumber is null or differs from
                                                    // parentNumber, the parent number is stored as the
                                                    // phone number. If the two are equal, subUserNumber
                                                    // is cleared so that the account is handled as the
                                                    // owner in the next check. A null subUserNumber also
                                                    // ends in the owner branch.
                                                    if (subUserNumber == null || !subUserNumber.equals(parentNumber)) {
                                                        NewOTPActivity.setPREF_PhoneNumber(NewCreatePinActivity.this, parentNumber);
                                                    } else {
                                                        subUserNumber = "";
                                                    }
                                                    // Only a sub-user number longer than five characters
                                                    // leads to role-based permissions. Each role id in
                                                    // NewRolelist sets one flag, ids outside one to
                                                    // seven are ignored, and flags without a matching
                                                    // role stay false. For example, roles with ids 1 and
                                                    // 5 leave only isDashboardAllowed and
                                                    // isPaymentsAllowed true.
                                                    if (subUserNumber != null && subUserNumber.length() > 5) {
                                                        boolean isDashboardAllowed = false, isSaleAllowes = false, isPaymentsAllowed = false, isStockAllowes = false, isCourierAllowed = false, isStoreManagmentAllowd = false, isAccountingAllowed = false;
                                                        if (getBusinessDetailsApiModel.getData().getNewRolelist() != null && getBusinessDetailsApiModel.getData().getNewRolelist().size() > 0) {
                                                            for (int i = 0; i < getBusinessDetailsApiModel.getData().getNewRolelist().size(); i++) {
                                                                RolesNew rolesNew = getBusinessDetailsApiModel.getData().getNewRolelist().get(i);
                                                                if (rolesNew.getRole_id() == 1) {
                                                                    // dashboard
                                                                    isDashboardAllowed = true;
                                                                } else if (rolesNew.getRole_id() == 2) {
                                                                    // sale
                                                                    isSaleAllowes = true;
                                                                } else if (rolesNew.getRole_id() == 3) {
                                                                    // stock
                                                                    isStockAllowes = true;
                                                                } else if (rolesNew.getRole_id() == 4) {
                                                                    // courier
                                                                    isCourierAllowed = true;
                                                                } else if (rolesNew.getRole_id() == 5) {
                                                                    // payments
                                                                    isPaymentsAllowed = true;
                                                                } else if (rolesNew.getRole_id() == 6) {
                                                                    // store Managment
                                                                    isStoreManagmentAllowd = true;
                                                                } else if (rolesNew.getRole_id() == 7) {
                                                                    // accounting
                                                                    isAccountingAllowed = true;
                                                                }
                                                            }
                                                        }

                                                        // All seven flags are written each time, which
                                                        // replaces permissions stored by an earlier login.
                                                        // The sub-user number is saved, and the parent
                                                        // number becomes both the stored phone number and
                                                        // phone_without_plus.
                                                        SharedPreferenceClass.setBooleanValue("isDashboardAllowed", isDashboardAllowed);
                                                        SharedPreferenceClass.setBooleanValue("isSaleAllowes", isSaleAllowes);
                                                        SharedPreferenceClass.setBooleanValue("isStockAllowes", isStockAllowes);
                                                        SharedPreferenceClass.setBooleanValue("isCourierAllowed", isCourierAllowed);
                                                        SharedPreferenceClass.setBooleanValue("isPaymentsAllowed", isPaymentsAllowed);
                                                        SharedPreferenceClass.setBooleanValue("isStoreManagmentAllowd", isStoreManagmentAllowd);
                                                        SharedPreferenceClass.setBooleanValue("isAccountingAllowed", isAccountingAllowed);
                                                        SharedPreferenceClass.setBooleanValue("isSubUser", true);
                                                        SharedPreferenceClass.setValue("subUserNumber", subUserNumber);
                                                        NewOTPActivity.setPREF_PhoneNumber(NewCreatePinActivity.this, parentNumber);
                                                        MyApplication.phone_without_plus = parentNumber;
                                                    } else {
                                                        // Owners, and accounts without a qualifying sub-user
                                                        // number, get all seven flags set to true; isSubUser
                                                        // is not written on this path, so a value stored
                                                        // earlier stays.
                                                        boolean isDashboardAllowed = true, isSaleAllowes = true, isPaymentsAllowed = true, isStockAllowes = true, isCourierAllowed = true, isStoreManagmentAllowd = true, isAccountingAllowed = true;
                                                        SharedPreferenceClass.setBooleanValue("isDashboardAllowed", isDashboardAllowed);
                                                        SharedPreferenceClass.setBooleanValue("isSaleAllowes", isSaleAllowes);
                                                        SharedPreferenceClass.setBooleanValue("isStockAllowes", isStockAllowes);
                                                        SharedPreferenceClass.setBooleanValue("isCourierAllowed", isCourierAllowed);
                                                        SharedPreferenceClass.setBooleanValue("isPaymentsAllowed", isPaymentsAllowed);
                                                        SharedPreferenceClass.setBooleanValue("isStoreManagmentAllowd", isStoreManagmentAllowd);
                                                        SharedPreferenceClass.setBooleanValue("isAccountingAllowed", isAccountingAllowed);
                                                    }
                                                    try {
                                                        // isDeleted 0 clears the deletion-request flag, 1
                                                        // sets both accountDeleted and the request flag, and
                                                        // 2 sets only the request flag; any other value
                                                        // writes nothing. The deletion date is stored only
                                                        // when it is longer than two characters, so an empty
                                                        // or very short value keeps the old one.
                                                        int isDeleted = getBusinessDetailsApiModel.getData().getIsDeleted();
                                                        String deletionDate = getBusinessDetailsApiModel.getData().getDeletedAt();
                                                        if (isDeleted == 0) {
                                                            SharedPreferenceClass.setBooleanValue("accountDeletionRequest", false);
                                                        } else if (isDeleted == 1) {
                                                            SharedPreferenceClass.setBooleanValue("accountDeleted", true);
                                                            SharedPreferenceClass.setBooleanValue("accountDeletionRequest", true);
                                                        } else if (isDeleted == 2) {
                                                            SharedPreferenceClass.setBooleanValue("accountDeletionRequest", true);
                                                        }
                                                        if (deletionDate != null && deletionDate.length() > 2) {
                                                            SharedPreferenceClass.setValue("accountDeletionDate", deletionDate);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_csNumber(NewCreatePinActivity.this, getBusinessDetailsApiModel.getData().getCsNumber());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_csName(NewCreatePinActivity.this, getBusinessDetailsApiModel.getData().getCsName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_BdmNumber(NewCreatePinActivity.this, getBusinessDetailsApiModel.getData().getBdnNumber());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_BdmName(NewCreatePinActivity.this, getBusinessDetailsApiModel.getData().getBdmName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Defaults to 1, so if the getter throws, the
                                                    // payment status is stored as true; only an explicit
                                                    // 0 stores false.
                                                    int onlinePaymentStatus = 1;
                                                    try {
                                                        onlinePaymentStatus = getBusinessDetailsApiModel.getData().getIsOnlinePayment();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        if (onlinePaymentStatus == 0) {
                                                            Dashboard.setPREF_PaymentStatus(NewCreatePinActivity.this, "false");
                                                        } else {
                                                            Dashboard.setPREF_PaymentStatus(NewCreatePinActivity.this, "true");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // An online value of 1 stores the store status as
                                                    // true, and any other value stores false.
                                                    if (getBusinessDetailsApiModel.getData().getOnline() == 1) {
                                                        try {
                                                            Dashboard.setPREF_SroeeStatus(NewCreatePinActivity.this, "true");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        try {
                                                            Dashboard.setPREF_SroeeStatus(NewCreatePinActivity.this, "false");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    String whatsappSupport = "false";
                                                    // The value is converted to text and matched with
                                                    // contains, so 1 stores true and 0 stores false.
                                                    whatsappSupport = String.valueOf(getBusinessDetailsApiModel.getData().getIsWhatsapp());
                                                    if (whatsappSupport.contains("1")) {
                                                        whatsappSupport = "true";
                                                    } else {
                                                        whatsappSupport = "false";
                                                    }
                                                    try {
                                                        Dashboard.setPREF_whatsappSupport(NewCreatePinActivity.this, whatsappSupport);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Defaults to 0 when the getter throws. Types 0 and
                                                    // 2 are both stored as 0, type 3 is kept, and every
                                                    // other value, including 1, is stored as 1.
                                                    String merchantType = "0";
                                                    try {
                                                        merchantType = String.valueOf(getBusinessDetailsApiModel.getData().getMerchantType());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (merchantType.equals("0") || merchantType.equals("2")) {
                                                        Dashboard.set_Pref_MerchantType(NewCreatePinActivity.this, "0");
                                                    } else if (merchantType.equals("3")) {
                                                        Dashboard.set_Pref_MerchantType(NewCreatePinActivity.this, "3");
                                                    } else {
                                                        Dashboard.set_Pref_MerchantType(NewCreatePinActivity.this, "1");
                                                    }
                                                    try {
                                                        String physicallyVerified = String.valueOf(getBusinessDetailsApiModel.getData().getMerchantStatus());
                                                        Dashboard.set_Pref_Physically_verified(NewCreatePinActivity.this, physicallyVerified);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_NAME(NewCreatePinActivity.this, getBusinessDetailsApiModel.getData().getBusinessName());

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    // These first-run flags are set to true for a
                                                    // returning user. Because this block runs after the
                                                    // parent-number writes above, the stored phone
                                                    // number and phone_without_plus end up as this
                                                    // screen's number.
                                                    try {
                                                        Dashboard.setPREF_FirstProduct(NewCreatePinActivity.this, "true");
                                                        Dashboard.setPREF_shared(NewCreatePinActivity.this, "true");
                                                        Dashboard.setPREF_FirstCat(NewCreatePinActivity.this, "true");
                                                        NewOTPActivity.setPREF_PhoneNumber(NewCreatePinActivity.this, number);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    MyApplication.phone_without_plus = number;
                                                    try {
                                                        airtimeUseralready(NewCreatePinActivity.this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // user_already is cleared and hideIntro is set again
                                                    // just before the move to the Dashboard.
                                                    SharedPreferenceClass.setBooleanValue("user_already", false);
                                                    SharedPreferenceClass.setBooleanValue("hideIntro", true);

                                                    // CLEAR_TOP removes any activities above an existing
                                                    // Dashboard in the task. The start is delayed by
                                                    // 6000 ms, and the loading dialog stays shown during
                                                    // the wait; finish runs right after startActivity,
                                                    // so this screen is not left on the back stack.
                                                    Intent dashboardIntent = new Intent(NewCreatePinActivity.this, Dashboard.class);

                                                    dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    dashboardIntent.putExtra("number", number);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            startActivity(dashboardIntent);
                                                            finish();
                                                        }
                                                    }, 6000);

                                                } else {
                                                    // A body code other than 200 only closes the dialog;
                                                    // no message is shown and the user stays on this
                                                    // screen.
                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                // A failed wrapper or a failed HTTP status (below)
                                                // closes the dialog and calls showError, and the
                                                // user stays on this screen.
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                showError(NewCreatePinActivity.this, "");

                                            }
                                        } else {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            showError(NewCreatePinActivity.this, "");

                                            int errorCode = response.code();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GetBusinessDetailsApiModel> call, Throwable throwable) {
                                        // A network failure on the business-details call ends the
                                        // same way: the dialog closes and showError is called.
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        showError(NewCreatePinActivity.this, "");

                                    }
                                });
                            } else {
                                // go to IntroActivity
                                try {
                                    // A number that is not yet a user goes to the intro screen.
                                    // The phone number is saved first, NEW_TASK with CLEAR_TASK
                                    // empties the task so back cannot return to the PIN screens,
                                    // and fromDigikhata is passed as false.
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                NewOTPActivity.setPREF_PhoneNumber(NewCreatePinActivity.this, number);
                                Intent activity = new Intent(NewCreatePinActivity.this, NewIntroActivity.class);

                                activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.putExtra("number", number);
                                activity.putExtra("fromDigikhata", false);
                                startActivity(activity);
                                finish();
                            }
                        } else if (passwordDetailAPIModel.getCode() == 404) {
                            // A 404 code also opens the intro screen with the same flags and
                            // extras, but unlike the branch above it does not save the phone
                            // number first.
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // go to IntroActivity
                            Intent activity = new Intent(NewCreatePinActivity.this, NewIntroActivity.class);
                            activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.putExtra("number", number);
                            activity.putExtra("fromDigikhata", false);
                            startActivity(activity);
                            finish();
                        } else {
                            // Any other body code closes the dialog and shows a toast; nothing
                            // else happens, so the user stays on this screen.
                            dialog.dismiss();
                            Toast.makeText(NewCreatePinActivity.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A failed wrapper, a failed HTTP status or a network failure on the
                        // password-detail call each close the dialog and call showError.
                        dialog.dismiss();
                        showError(NewCreatePinActivity.this, "");

                    }
                } else {
                    dialog.dismiss();
                    showError(NewCreatePinActivity.this, "");

                    int errorCode = response.code();
                }
            }

            @Override
            public void onFailure(Call<PasswordDetailAPIModel> call, Throwable throwable) {
                dialog.dismiss();
                showError(NewCreatePinActivity.this, "");
            }
        });
    }
}

/*
 * Runs a screen whose revoke button leads, through a one-time-code dialog, to revokeAllDevice or
 * revokeDevice. showotp records the position and type, builds the dialog with six single-digit
 * boxes plus a single code field, and calls sendOTP. sendOTP asks the server for a code and falls
 * back to Firebase phone verification when the server answers 205 or the request fails. The fb_otp
 * flag decides where a complete six-digit entry goes: verifyFirebaseCode signs in with a Firebase
 * credential built from mVerificationId, while verifyByJazz posts the code to the server.
 * Separately, onTrimMemory and onResume share the Lock and Minimize flags to open the lock screen
 * when the user comes back to a hidden screen.
 */
package com.eldetec.digidukaan.WalletNew;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.LogoutsmsReciver;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RegistrationActivity extends ParentClass {
    /**
     * True once onResume has run with no lock pending; onResume needs it together with Lock before
     * it opens the lock screen, and the close button clears it before finishing.
     */
    public boolean Minimize;
    LinearLayout linearTop;
    RelativeLayout rlmain;
    LinearLayout linearsend;
    Animation animShake;
    LinearLayout noData;
    String date_time;
    Dialog dialogotp;
    EditText etCodeotp;
    EditText etone, ettwo, etthree, etfour, etfive, etsix;
    TextView tvDate, tvName;
    ProgressBar progressbar;
    /**
     * Set from fullList's size when revoke-all is pressed.
     */
    private int totalDevices = 0;
    boolean permission = false;
    private RecyclerView recyclerView;
    CountDownTimer countDownTimer;
    TextView tvCountdown;
    ImageView btnResendCode;
    /**
     * Holds the code returned by the server's send answer, parsed as an int; the resend button
     * resets it to 0.
     */
    private static int random;
    private LogoutsmsReciver smsReceiver;
    String number;
    String lan = "";
    String amounts = "";
    String brand, model, manufacturer, token, os_ver;
    private DevicesListAdapter adapter;
    /**
     * fullList's size decides whether the revoke button opens the code dialog or shows the "No
     * other device register" toast.
     */
    private ArrayList<DeviceModel> fullList, list;
    Button btnRevoke;
    RelativeLayout rlTxt;
    TextView tvResend;
    /**
     * Set by onTrimMemory when the UI is hidden with a passcode enabled, and cleared by onResume
     * once the lock screen has been started.
     */
    private boolean Lock = false;
    /**
     * Position handed to revokeDevice or revokeAllDevice after a successful verification; showotp
     * stores it so the asynchronous callbacks can reach it.
     */
    int positionfinal = 0;
    /**
     * Each numN mirrors the text of the Nth digit box; a null value marks a box that
     * onVerificationCompleted may still fill from an auto-read SMS code.
     */
    String num1 = null;
    String num2 = null;
    String num3 = null;
    String num4 = null;
    String num5 = null;
    String num6 = null;
    /**
     * fullnum is the concatenation of the filled boxes, rebuilt by each box's watcher; revokeType
     * holds the type passed to showotp, where "all" selects revokeAllDevice.
     */
    String fullnum, revokeType;
    private FirebaseAuth mAuth;
    Dialog dialogtwo;
    /**
     * Firebase phone-verification callbacks, created once in onCreate and passed to every
     * verifyPhoneNumber call made by sendByFireBase.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Set in onCodeSent; verifyFirebaseCode needs it to build the credential, so a Firebase code
     * can only be checked after onCodeSent has run.
     */
    private String mVerificationId;
    /**
     * One shared progress dialog for sending, verifying and revoking; the many isShowing checks
     * stop a second show or a dismiss of a dialog that is already gone.
     */
    private ProgressDialog progressDialog;
    TextView txtacc_num;
    /**
     * True while the code in play was sent by Firebase; sendOTP sets it on a 205 answer or a
     * failed request, and verifyFirebaseCode clears it before checking.
     */
    boolean fb_otp;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        lan = loadLanguage();

        ImageButton close = findViewById(R.id.ibBack);
        recyclerView = findViewById(R.id.recyclerView);
        noData = findViewById(R.id.noData);
        btnRevoke = findViewById(R.id.btnRevoke);

        linearTop = findViewById(R.id.linearTop);
        tvName = findViewById(R.id.tvName);
        tvDate = findViewById(R.id.tvDate);
        rlTxt = findViewById(R.id.rlTxt);
        // Start with Minimize false so the first onResume takes the no-lock branch and sets it
        // true.
        Minimize = false;

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        fullList = new ArrayList<>();
        list = new ArrayList<>();
        // The Firebase auth instance is kept for verifyPhoneNumber and signInWithCredential.
        mAuth = FirebaseAuth.getInstance();
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onCodeSent(@NonNull String verificationId,
                                   @NonNull PhoneAuthProvider.ForceResendingToken token) {
                // Kept for verifyFirebaseCode; without it the typed code cannot be turned into a
                // credential.
                mVerificationId = verificationId;
                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The 30-second resend countdown starts only once Firebase reports the code as
                // sent.
                startTimer();
                Toast.makeText(RegistrationActivity.this, "OTP sent.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
                // Firebase may complete on its own (auto-read SMS or instant verification), so the
                // code dialog is closed first; the try guards the case where dialogotp has not
                // been built.
                try {
                    if (dialogotp.isShowing())
                        dialogotp.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // getSmsCode is null when Firebase verified the number without an SMS, and that
                // case goes straight to sign-in.
                String code = phoneAuthCredential.getSmsCode();
                if (code != null) {
                    // Filling the sixth box makes its watcher verify what the boxes hold by Firebase,
                    // which clears fb_otp; the code is not sent a second time when that was it.
                    boolean byFirebase = fb_otp;
                    // Keeps the first six characters after trimming, so "123456" stays "123456";
                    // this is also the value compared with fullnum below.
                    String trimmed = code.trim().substring(0, 6);
                    // Each character becomes its digit value and then text again, so each box
                    // receives one character through append.
                    for (int i = 0; i < trimmed.length(); i++) {
                        int n = Character.digit(trimmed.charAt(i), 10);

                        // Each digit lands in the first box whose num field is still null, so
                        // boxes the user already filled are skipped. Each append fires that box's
                        // watcher, which moves focus and rebuilds fullnum, and filling the sixth
                        // box starts verification.
                        if (num1 == null) {
                            num1 = String.valueOf(n);
                            etone.append(num1);
                        } else if (num2 == null) {
                            num2 = String.valueOf(n);
                            ettwo.append(num2);
                        } else if (num3 == null) {
                            num3 = String.valueOf(n);
                            etthree.append(num3);
                        } else if (num4 == null) {
                            num4 = String.valueOf(n);
                            etfour.append(num4);
                        } else if (num5 == null) {
                            num5 = String.valueOf(n);
                            etfive.append(num5);
                        } else if (num6 == null) {
                            num6 = String.valueOf(n);
                            etsix.append(num6);
                        }
                    }
                    // Example: all boxes empty, fb_otp true, code "123456": the sixth watcher
                    // verifies "123456" and clears fb_otp, so this check skips a second call. If
                    // box one already held "9", boxes two to six get "12345", the watcher verifies
                    // "912345", fullnum differs, and the SMS code is verified as well.
                    if (!(byFirebase && !fb_otp && trimmed.equals(fullnum)))
                        verifyFirebaseCode(code);
                } else {
                    // With no SMS code to show, the ready credential is used for sign-in directly.
                    signInWithPhoneAuthCredential(phoneAuthCredential);
                }
            }

            @Override
            public void onVerificationFailed(@NonNull FirebaseException e) {
                // Stops the resend countdown so the timer and the failure toast do not overlap.
                if (countDownTimer != null)
                    countDownTimer.cancel();

                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Toast.makeText(RegistrationActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        };

        // Not cancelable, so the user cannot dismiss it while a request or sign-in is in flight.
        progressDialog = new ProgressDialog(RegistrationActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing Minimize keeps the lock check in onResume from firing on the way out.
                Minimize = false;
                finish();
            }
        });
        btnRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens beyond a toast when fullList is empty; otherwise the progress
                // dialog shows until showotp dismisses it.
                if (fullList.size() > 0) {
                    totalDevices = fullList.size();
                    progressDialog.show();
                    // A stored user id is required; without one the screen finishes instead of
                    // asking for a code, and showotp repeats the same check.
                    String userId = SharedPreferenceClass.getValue("atUserId", "");
                    if (userId != null && !userId.isEmpty()) {
                        // Revoke-all passes position 0 with type "all", which later routes success
                        // to revokeAllDevice.
                        showotp(0, "all");
                    } else {
                        finish();
                    }
                } else {
                    Toast.makeText(RegistrationActivity.this, "No other device register", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Called last, after the list and views above are set up.
        detectDevices();
    }

    /**
     * Decides on each return to the screen whether the lock screen must be shown, using Lock from
     * onTrimMemory and Minimize from the previous resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Example: first resume after onCreate has Lock false, so Minimize becomes true. The user
        // leaves, onTrimMemory sets Lock, and on return Lock and Minimize are both true, so the
        // lock screen opens unless MyApplication.lockCheck is already set.
        if (Lock) {
            if (Minimize && !MyApplication.lockCheck) {
                Intent intent = new Intent(RegistrationActivity.this, LockScreenActivty.class);
                intent.putExtra("call", "other");
                // Setting the shared lockCheck flag before starting the lock screen stops a second
                // resume from starting another one; this class only ever sets it to true.
                MyApplication.lockCheck = true;
                startActivity(intent);
                Lock = false;
                Minimize = false;
            } else {
                // Lock stays true here; only Minimize is cleared, so a later resume again takes
                // the Lock branch.
                Minimize = false;
            }
        } else {
            // No lock is pending, so mark the screen as having been seen; the next hide-and-return
            // can then trigger the lock screen.
            Minimize = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private void detectDevices() {

    }

    /**
     * Shows the shared progress dialog and reads the model at position, which must lie inside
     * fullList or get throws IndexOutOfBoundsException.
     */
    public void revokeDevice(int position) {
        progressDialog.show();
        DeviceModel model = fullList.get(position);
    }

    public void revokeAllDevice(int position) {

    }

    @Override
    public void onTrimMemory(int level) {
        // When the UI is hidden and a passcode is enabled, require the lock screen on return
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // The stored passcode setting is compared with the string "true", not parsed as a
            // boolean.
            String passCodeEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (passCodeEnabled.equals("true")) {
                Lock = true;
            }
        }
    }

    /**
     * Builds a new code dialog on each call, wires the input boxes and buttons to the shared
     * fields, shows it and then asks for a code with sendOTP("send"). The position and type reach
     * the verification callbacks through positionfinal and revokeType, and type also goes directly
     * to verifyByJazz.
     */
    public void showotp(final int position, String type) {
        // The same user-id check as the revoke button, so a direct call without a stored id also
        // finishes the screen.
        String userId = SharedPreferenceClass.getValue("atUserId", "");

        if (userId != null && !userId.isEmpty()) {
            positionfinal = position;
            revokeType = type;
            // Closes the dialog shown by the revoke button before the code dialog appears; sendOTP
            // shows it again with its own message.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Each call makes a new Dialog and reassigns the view fields, so the listeners below
            // always refer to the latest dialog's views.
            dialogotp = new Dialog(RegistrationActivity.this);
            dialogotp.setContentView(R.layout.dialog_digiotp);
            dialogotp.setCancelable(false);
            dialogotp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            etCodeotp = dialogotp.findViewById(R.id.etotp);
            ImageView btncross = dialogotp.findViewById(R.id.btncross);
            ImageView ivCall = dialogotp.findViewById(R.id.ivcall);
            tvCountdown = dialogotp.findViewById(R.id.tvCountdown);
            progressbar = dialogotp.findViewById(R.id.progressotp);
            btnResendCode = dialogotp.findViewById(R.id.btnResendCode);
            linearsend = dialogotp.findViewById(R.id.linearsend);
            TextView linearotp = dialogotp.findViewById(R.id.txtotp);
            CheckBox checkBox = dialogotp.findViewById(R.id.checkbox);
            LinearLayout terms = dialogotp.findViewById(R.id.terms);
            TextView txtTerms = dialogotp.findViewById(R.id.txtterms);

            // Asks for the soft keyboard when the dialog opens, together with the focus on the
            // first box.
            dialogotp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            etone = dialogotp.findViewById(R.id.etone);
            ettwo = dialogotp.findViewById(R.id.ettwo);
            etthree = dialogotp.findViewById(R.id.etthree);
            etfour = dialogotp.findViewById(R.id.etfour);
            etfive = dialogotp.findViewById(R.id.etfive);
            etsix = dialogotp.findViewById(R.id.etsix);
            LinearLayout linearDes = dialogotp.findViewById(R.id.linearDes);
            RelativeLayout otplayout = dialogotp.findViewById(R.id.otplayout);

            linearDes.setVisibility(View.GONE);
            otplayout.setVisibility(View.VISIBLE);

            animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
            rlmain = dialogotp.findViewById(R.id.rlmain);

            TextView text = dialogotp.findViewById(R.id.txtnum);
            // Focus starts on the first box; each watcher then moves it forward one box per digit.
            etone.requestFocus();
            text.setText(getString(R.string.please_verify) + getString(R.string.send) + " " + MyApplication.phone_without_plus);

            txtTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse("https://shop-api.example/e-load/tnc"));
                    startActivity(intent);
                }
            });
            // Each box watcher follows the same pattern: one character moves focus on and rebuilds
            // fullnum from the boxes so far; more than one character is cut back to the first.
            etone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Example: typing "7" here gives num1 = "7" and fullnum = "7", and focus moves
                    // to the second box.
                    if (editable.toString().length() == 1) {
                        ettwo.requestFocus();
                        num1 = etone.getText().toString().trim();
                        fullnum = num1;
                    }
                    // setText fires this watcher again with a single character, so the first
                    // branch then runs. A paste of "47" leaves "4" and moves focus on, and
                    // setSelection puts the cursor after it.
                    if (editable.toString().length() > 1) {
                        etone.setText(String.valueOf(editable.toString().charAt(0)));
                        etone.setSelection(1);
                    }
                }
            });
            ettwo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Rereads the earlier boxes rather than trusting the stored num fields, so a
                    // box edited after focus moved on is still picked up.
                    if (editable.toString().length() == 1) {
                        etthree.requestFocus();
                        num1 = etone.getText().toString().trim();
                        num2 = ettwo.getText().toString().trim();
                        fullnum = num1 + num2;
                    }
                    if (editable.toString().length() > 1) {
                        ettwo.setText(String.valueOf(editable.toString().charAt(0)));
                        ettwo.setSelection(1);
                    }
                }
            });
            etthree.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().length() == 1) {
                        etfour.requestFocus();
                        num1 = etone.getText().toString().trim();
                        num2 = ettwo.getText().toString().trim();
                        num3 = etthree.getText().toString().trim();
                        fullnum = num1 + num2 + num3;
                    }
                    if (editable.toString().length() > 1) {
                        etthree.setText(String.valueOf(editable.toString().charAt(0)));
                        etthree.setSelection(1);
                    }
                }
            });
            etfour.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (editable.toString().length() == 1) {
                        etfive.requestFocus();
                        num1 = etone.getText().toString().trim();
                        num2 = ettwo.getText().toString().trim();
                        num3 = etthree.getText().toString().trim();
                        num4 = etfour.getText().toString().trim();
                        fullnum = num1 + num2 + num3 + num4;

                    }
                    if (editable.toString().length() > 1) {
                        etfour.setText(String.valueOf(editable.toString().charAt(0)));
                        etfour.setSelection(1);
                    }
                }
            });
            etfive.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().length() == 1) {
                        etsix.requestFocus();
                        num1 = etone.getText().toString().trim();
                        num2 = ettwo.getText().toString().trim();
                        num3 = etthree.getText().toString().trim();
                        num4 = etfour.getText().toString().trim();
                        num5 = etfive.getText().toString().trim();
                        fullnum = num1 + num2 + num3 + num4 + num5;
                    }
                    if (editable.toString().length() > 1) {
                        etfive.setText(String.valueOf(editable.toString().charAt(0)));
                        etfive.setSelection(1);
                    }
                }
            });
            // The sixth box is the only one that triggers verification; it also re-reads every box
            // before doing so.
            etsix.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Checks the Editable's length directly; the other watchers compare the length
                    // of its string, which gives the same result.
                    if (editable.length() == 1) {
                        num1 = etone.getText().toString().trim();
                        num2 = ettwo.getText().toString().trim();
                        num3 = etthree.getText().toString().trim();
                        num4 = etfour.getText().toString().trim();
                        num5 = etfive.getText().toString().trim();
                        num6 = etsix.getText().toString().trim();
                        fullnum = num1 + num2 + num3 + num4 + num5 + num6;
                        // Every box must hold exactly one character for verification: with boxes
                        // "1","2","","4","5","6" fullnum is "12456", length 5, and nothing is
                        // sent.
                        if (fullnum.length() == 6) {
                            // fb_otp picks the verifier: Firebase when its code was the one sent,
                            // otherwise the server through verifyByJazz with the type given to
                            // showotp.
                            if (fb_otp)
                                verifyFirebaseCode(fullnum);
                            else
                                verifyByJazz(fullnum, type);
                        }
                    }
                    if (editable.toString().length() > 1) {
                        etsix.setText(String.valueOf(editable.toString().charAt(0)));
                        etsix.setSelection(1);
                    }
                }
            });
            // The delete-key listeners move focus back one box when delete is pressed in an empty
            // box; returning true consumes the key so the empty box stays as it is.
            ettwo.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                    // Only an empty box hands focus back; when the box has a digit, false lets the
                    // key delete that digit normally.
                    if ((ettwo.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                        if (etone != null) {
                            etone.requestFocus();
                        }
                        return true;
                    }
                    return false;
                }

            });
            etthree.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                    if ((etthree.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                        if (ettwo != null) {
                            ettwo.requestFocus();
                        }
                        return true;
                    }
                    return false;
                }

            });
            etfour.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                    if ((etfour.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                        if (etthree != null) {
                            etthree.requestFocus();
                        }
                        return true;
                    }
                    return false;
                }

            });
            etfive.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                    if ((etfive.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                        if (etfour != null) {
                            etfour.requestFocus();
                        }
                        return true;
                    }
                    return false;
                }

            });
            etsix.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                    if ((etsix.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                        if (etfive != null) {
                            etfive.requestFocus();
                        }
                        return true;
                    }
                    return false;
                }

            });
            // A stored "isChecked" preference pre-checks the box and hides both the box and the
            // terms row.
            if (SharedPreferenceClass.getBooleanValue("isChecked", false)) {
                checkBox.setChecked(true);
                checkBox.setVisibility(View.GONE);
                terms.setVisibility(View.GONE);
            } else {
                checkBox.setChecked(false);
            }
            // The terms row is hidden here whatever the preference says.
            terms.setVisibility(View.GONE);
            // The single code field verifies as soon as it holds six characters after trimming, by
            // the same fb_otp choice as the sixth box.
            etCodeotp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Reads the field itself rather than the charSequence argument; the two hold
                    // the same text at this point.
                    String fullcode = etCodeotp.getText().toString().trim();
                    if (fullcode.length() == 6) {
                        if (fb_otp)
                            verifyFirebaseCode(fullcode);
                        else
                            verifyByJazz(fullcode, type);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // The call icon asks for the code again by voice; that endpoint receives no app
            // signature.
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendOTP("voice");
                }
            });
            // The preference is stored as true only when the box is checked while the code field
            // already holds six characters; unchecking always stores false.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    String fullcode = etCodeotp.getText().toString().trim();
                    if (isChecked) {
                        if (fullcode.length() == 6) {
                            if (checkBox.isChecked()) {
                                SharedPreferenceClass.setBooleanValue("isChecked", true);
                                etCodeotp.getText().toString().trim();
                            } else
                                checkBox.requestFocus();
                        }
                    } else {
                        SharedPreferenceClass.setBooleanValue("isChecked", false);
                    }
                }
            });
            // Closing the dialog also stops the countdown; the try catches the case where no code
            // has been sent yet and countDownTimer is still null.
            btncross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogotp.dismiss();
                    try {
                        countDownTimer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Resend hides its button, clears the code field and, when there is a connection, asks
            // the server for a fresh code with the resend endpoint.
            btnResendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The code kept from the previous send is reset to 0 before a new one is
                    // requested.
                    random = 0;
                    btnResendCode.setVisibility(View.GONE);
                    etCodeotp.setText("");
                    // internet_connection is inherited; when it reports no connection, only the
                    // toast is shown and the button stays hidden.
                    if (internet_connection()) {
                        sendOTP("resend");
                    } else {
                        Toast.makeText(RegistrationActivity.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The dialog is shown before the code request starts, so the progress dialog from
            // sendOTP appears over it.
            dialogotp.show();
            sendOTP("send");
        } else {
            // With no stored user id, the screen finishes instead of opening the dialog.
            finish();
        }
    }

    /**
     * Shows a 30-second countdown in place of the resend row, then swaps the row back in when it
     * ends; tvCountdown and linearsend must come from a dialog built by showotp.
     */
    private void startTimer() {
        tvCountdown.setVisibility(View.VISIBLE);
        linearsend.setVisibility(View.GONE);
        // 30000 ms total with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(30000, 1000) {
            // Seconds come from integer division, so 29,980 ms left shows as 29.
            public void onTick(long millisUntilFinished) {
                // The text is picked by the language code loaded in onCreate; any code not listed
                // falls through to the English text.
                if (lan.equals("urdu"))
                    tvCountdown.setText(millisUntilFinished / 1000 + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0645\u06cc\u06ba \u06a9\u0648\u0688 \u062f\u0648\u0628\u0627\u0631\u06c1 \u0628\u06be\u06cc\u062c\u06cc\u06ba ");
                else if (lan.equals("as"))
                    tvCountdown.setText(millisUntilFinished / 1000 + " seconds mein code dobara bhejein");
                else if (lan.equals("sd"))
                    tvCountdown.setText(millisUntilFinished / 1000 + " \u067b\u064a\u06be\u0631 \u0645\u0648\u06aa\u0644\u064a\u0648 ");
                else if (lan.equals("ps"))
                    tvCountdown.setText(millisUntilFinished / 1000 + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u062f\u0648\u064a\u0645 \u0681\u0644\u064a \u0648\u0644\u06d0\u0696\u0626 ");
                else if (lan.equals("fa"))
                    tvCountdown.setText(millisUntilFinished / 1000 + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0641\u0631\u0633\u062a\u0627\u062f \u062f\u0648\u06cc \u0628\u0627\u0631 ");
                else
                    tvCountdown.setText("Resend code in " + millisUntilFinished / 1000 + " seconds");
            }

            // Hides the countdown and shows the resend row again so the user can ask for another
            // code.
            public void onFinish() {
                tvCountdown.setVisibility(View.GONE);
                linearsend.setVisibility(View.VISIBLE);
                countDownTimer.cancel();
            }
        }.start();
    }

    /**
     * action selects the endpoint: "resend" and "voice" each have their own, and any other value,
     * such as "send", uses the send endpoint. The server answer decides what follows: a server
     * code, a Firebase fallback, an error toast or nothing.
     */
    private void sendOTP(String action) {
        String phone, number_phone;
        phone = MyApplication.phone_without_plus;

        // formatPhone is inherited; its result is stripped to digits below before it goes into the
        // URL.
        number_phone = formatPhone(phone);
        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();
        String url;
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        // The first app signature hash is sent with the request; an empty list makes get(0) throw.
        String hash = new AppSignatureHashHelper(this).getAppSignatures().get(0);
        // In a URL query a "+" is read as a space, so it is removed before the hash is added.
        if (hash.contains("+")) {
            hash = hash.replace("+", "");
        }
        if (action.equals("resend")) {
            url = "https://shop-api.example/api/otp/resend/1?number=" + number_phone.replaceAll("[^0-9]", "") + "&os=1&signature=" + hash + "&deviceId=" + androidId + "&dd=true";
        } else if (action.equals("voice")) {
            url = "https://shop-api.example/api/otp/voice?number=" + number_phone.replaceAll("[^0-9]", "") + "&os=1&deviceId=" + androidId + "&dd=true";
        } else {
            url = "https://shop-api.example/api/otp/send?number=" + number_phone.replaceAll("[^0-9]", "") + "&os=1&signature=" + hash + "&deviceId=" + androidId + "&dd=true";
        }

        // All parameters travel in the query string of a POST with no body; the listeners below
        // run on the main thread, as Volley delivers them there.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // Example answer code 200 with otp "482913": random becomes 482913, the
                        // countdown starts and the server's msg is shown. A non-numeric otp throws
                        // in parseInt, and the catch below closes the dialog without starting the
                        // countdown.
                        if (code == 200) {
                            String msg = jsonObject.getString("msg");
                            String otp = jsonObject.getString("otp");
                            random = Integer.parseInt(otp);

                            startTimer();

                            Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();

                        } else if (code == 205) {
                            // A 205 answer switches this session to Firebase; the progress dialog
                            // stays up, since sendByFireBase shows it only when it is hidden.
                            fb_otp = true;
                            sendByFireBase();
                        } else if (code == 409) {
                            // 409 carries its message under "error" rather than "msg".
                            String msg = jsonObject.getString("error");
                            Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } else {
                            // Any other code just closes the progress dialog, with no message.
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // A body that is not JSON or lacks "code" ends here and only closes the
                        // progress dialog.
                        e.printStackTrace();
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                },
                error -> {
                    // A failed request, timeout included, also falls back to Firebase, after
                    // closing the dialog that sendByFireBase then shows again.
                    try {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        fb_otp = true;
                        sendByFireBase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        // 60-second timeout with 0 retries, so a code is never requested twice by Volley for one
        // tap; caching is off so each tap reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Starts Firebase phone verification for the stored number; the result arrives in mCallbacks,
     * which store the verification id, start the countdown or report a failure.
     */
    private void sendByFireBase() {
        String phoneNumber = MyApplication.phone_without_plus;
        // Firebase expects the number with a leading "+", so "923001234567" becomes
        // "+923001234567".
        if (!phoneNumber.contains("+")) {
            phoneNumber = "+" + phoneNumber;
        }
        // The dialog may still be showing from sendOTP after a 205 answer; showing it again only
        // when hidden avoids resetting its message.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.sending_code));
            progressDialog.show();
        }
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phoneNumber)       // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity (for callback binding)
                        .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                        .build();
        // The activity given in the options ties the callbacks to this screen's lifecycle.
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Turns the typed or auto-read code into a Firebase credential and signs in with it after a
     * short delay.
     */
    private void verifyFirebaseCode(String code) {
        // Cleared before anything else; until sendOTP falls back to Firebase again, later complete
        // entries in the boxes go to verifyByJazz.
        fb_otp = false;
        try {
            // Shows the wait message only if nothing is showing, so a dialog already up keeps its
            // message.
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A 2-second delay on the calling thread's looper runs before the credential is built; the
        // callers here run on the main thread.
        new Handler().postDelayed(() -> {
            // Uses the id stored by onCodeSent; the code has to be the one Firebase sent for that
            // id.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
            signInWithPhoneAuthCredential(credential);
        }, 2000);
    }

    /**
     * Signs in with a credential from verifyFirebaseCode or from onVerificationCompleted, then
     * either runs the revoke step or shows the rejection feedback.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    // On success the progress dialog is closed before the revoke method runs;
                    // revokeDevice shows it again.
                    if (task.isSuccessful()) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // revokeType, set by showotp, chooses the revoke method; a null type goes
                        // to revokeDevice.
                        if (revokeType != null && revokeType.contains("all")) {
                            revokeAllDevice(positionfinal);
                        } else {
                            revokeDevice(positionfinal);
                        }
                    } else {
                        // Failure: close the progress dialog, shake the dialog's main layout,
                        // vibrate and show Firebase's message.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        // rlmain belongs to the latest dialog built by showotp, so the shake plays
                        // on the dialog the user sees.
                        rlmain.startAnimation(animShake);
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            // On API 26 and later the vibration uses a VibrationEffect; older
                            // versions use the plain 500 ms call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(500,
                                        VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(500);//deprecated in API 26
                            }
                        }
                        // requireNonNull throws if a failed task carries no exception, instead of
                        // showing an empty toast.
                        Toast.makeText(RegistrationActivity.this, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the entered code to the server's verify endpoint and, on reply code 200, runs the
     * revoke method chosen by type and closes the code dialog. Any other reply shakes the dialog
     * and shows the server's message.
     */
    private void verifyByJazz(final String code, String type) {
        // Shown before the message is changed, so the earlier message may show briefly.
        progressDialog.show();
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        try {
            String androidId = SharedPreferenceClass.getValue("androidId", "");
            // The number goes through the same formatPhone and digit-only stripping as sendOTP, so
            // both requests name the same number.
            String url = "https://shop-api.example/api/otp/verify?uid=" + formatPhone(MyApplication.phone_without_plus).replaceAll("[^0-9]", "") + "&otp=" + code + "&deviceId=" + androidId + "&dd=true";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        try {
                            // Reply code defaults to 0 and the message to empty, so a reply
                            // without "code" counts as a rejection, with an empty toast.
                            int replyCode = 0;
                            String msg = "";
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("code"))
                                replyCode = jsonObject.getInt("code");
                            if (jsonObject.has("msg"))
                                msg = jsonObject.getString("msg");
                            // Only 200 counts as accepted; any other value, including a missing
                            // code, takes the rejection branch.
                            if (replyCode == 200) {
                                try {
                                    // The code must parse as an int; a non-numeric code throws,
                                    // and the catch skips both the revoke step and closing the
                                    // dialog.
                                    Integer.parseInt(code);
                                    // Uses the type passed in from showotp, the same value showotp
                                    // stored in revokeType.
                                    if (type != null && type.contains("all")) {
                                        revokeAllDevice(positionfinal);
                                    } else {
                                        revokeDevice(positionfinal);
                                    }
                                    // The code dialog is closed only after the revoke method has
                                    // been started.
                                    if (dialogotp.isShowing())
                                        dialogotp.dismiss();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Rejection closes the progress dialog but keeps the code dialog
                                // open so the user can try again.
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // The same shake and 500 ms vibration as a failed Firebase
                                // sign-in.
                                rlmain.startAnimation(animShake);
                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (vibrator != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(VibrationEffect.createOneShot(500,
                                                VibrationEffect.DEFAULT_AMPLITUDE));
                                    } else {
                                        vibrator.vibrate(500);//deprecated in API 26
                                    }
                                }
                                // Shows the server's msg, which stays empty when the reply had
                                // none.
                                Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A reply that is not JSON closes the progress dialog and shows the
                            // generic error text.
                            e.printStackTrace();
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(RegistrationActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }

                    },
                    error -> {

                        // A network error or timeout only closes the progress dialog; the code
                        // dialog stays open with no message.
                        try {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
            // Same policy as sendOTP: 60-second timeout, no retries and no caching, so each code
            // is checked once per entry.
            RequestQueue requestQueue = MyApplication.getRequestQueue(this);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}

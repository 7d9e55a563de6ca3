/*
 * Lets a user whose session has ended sign back in, either with a password or, after tapping the
 * forgot link, with a server-sent OTP followed by creating a new password. The password path sends
 * the typed password to the verifyOTP endpoint and, when a token comes back, stores it and leaves
 * through showHide. The OTP path asks sendNewOTPAPI for a code and listens for it through the SMS
 * Retriever receiver. newVerifyAPIGeneric then checks the code and reveals the create-password
 * panel, whose submit calls createPassword and again ends in showHide. All paths share the fields
 * number, android_id and model, and one progressDialog field that each step either replaces or
 * reuses. showHide finishes the activity, first reporting to a payment endpoint when the launch
 * intent carried the isReauestFromPayments extra.
 */
package com.eldetec.digidukaan.Authentications;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.interfaces.HideShowRv;
import com.eldetec.digidukaan.model.Images;
import com.eldetec.digidukaan.recivers.SMSReciver;
import com.eldetec.digidukaan.recivers.SMSReciver2;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Activity that also acts as the OTP listener for SMSReciver2, so onOTPReceived gets the retrieved
 * message text once startSMSListener has registered the receiver.
 */
public class SessionOut extends ParentClass implements SMSReciver2.OTPReceiveListener {

    RelativeLayout OTPInputRv;

    /**
     * Set by the three-argument constructor but overwritten in onCreate with the activity itself,
     * so every dialog, toast and request queue created after onCreate uses this activity.
     */
    private Context context;

    public EditText etOtp;

    TextView etForget;
    EditText etPass;
    EditText etPassConf;
    TextView messageTextView;
    public EditText etPassword;
    EditText etCity1;
    public Button submitOTP;
    Button submitPassword;
    RelativeLayout passwordLoginInputRv;
    private Button btnSave;
    TextView errorTv;

    private TextView tvCount;
    TextView tvResend, tvResendSms;
    /**
     * Holds the latest 30-second resend timer from startTimer; the success paths cancel it inside
     * a try block because it stays null until a send has succeeded.
     */
    CountDownTimer countDownTimer;
    private FirebaseAuth mAuth;
    /**
     * Firebase verification id saved by onCodeSent; validateOtp pairs it with a typed code to
     * build the credential.
     */
    private String mVerificationId;
    /**
     * Phone number read once in onCreate and joined into every OTP, voice and verify URL;
     * SendByCall may add a leading plus sign, and every later request then uses the changed value.
     */
    String number;
    /**
     * Shared by every step; many handlers replace it with a new instance before showing it, so
     * each response callback dismisses whichever dialog is current when it runs. The verify
     * callbacks switch the UI only while this dialog is still showing.
     */
    ProgressDialog progressDialog;
    GoogleApiClient apiClient;
    boolean bResendbyCall;
    String android_id;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private ArrayList<Images> imagesArrayList;
    private ImageView ivClear;
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12;
    private TextView tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11;
    /**
     * Custom heading; it is shown in messageTextView only when longer than 5 characters, and
     * newVerifyAPIGenericPassword shows its renewal toast only when it is shorter than 5.
     */
    String topText = "";
    ImageView passwordShow;
    private String Shoptxt;
    boolean otpSent = true;
    /**
     * Last value of etPass that reached 8 characters, which the confirm watcher compares against;
     * shortening etPass below 8 shows the length error but leaves this value as it was.
     */
    String newPass = "";
    boolean isPasswordVisible = false;
    private LinearLayout linearImages;


    final int min = 111111;
    final int max = 999999;
    LinearLayout passwordRv;
    boolean resend;

    private SMSReciver smsReceiver;
    boolean result = false;
    boolean isSentByCall;
    String model = " ";
    /**
     * True whenever the launch intent carries the isReauestFromPayments extra, whatever its value;
     * showHide then notifies the payment API before finishing.
     */
    boolean isReauestFromPayments = false;
    ShimmerFrameLayout shimmer_view_container;
    /**
     * Lets onOTPReceived submit automatically only once; after the first retrieved code it is
     * false, and later codes only fill the field.
     */
    public boolean sessionout = true;
    String txLine1;
    String txLine2;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    HideShowRv hideShowRv;

    /**
     * The platform uses this constructor when it launches the activity, so the fields the other
     * constructor sets keep their defaults in that case.
     */
    public SessionOut() {

    }

    /**
     * Stores a context, a HideShowRv and a heading message. The topText set here is shown by the
     * first check in onCreate, and a topText extra in the intent then overwrites it.
     */
    public SessionOut(Context context, HideShowRv hrv, String message) {
        this.context = context;
        hideShowRv = hrv;
        this.topText = message;
    }

    /**
     * Binds the views and wires every button and text watcher to the login, OTP and
     * create-password steps. It also reads the stored phone number, builds the Firebase callbacks
     * and opens the keyboard on the password field; nothing goes to the network until a button is
     * tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_session_out);
        btnSave = findViewById(R.id.submitButton);
        etPassword = findViewById(R.id.etCity);
        etForget = findViewById(R.id.etForget);
        submitOTP = findViewById(R.id.submitOTP);
        messageTextView = findViewById(R.id.messageTextView);
        etCity1 = findViewById(R.id.etCity1);
        passwordShow = findViewById(R.id.passwordShow);
        // This first check uses topText from the three-argument constructor; under the no-argument
        // constructor topText is the empty string, so the heading is left as the layout defines
        // it.
        if (topText != null && topText.length() > 5) {
            messageTextView.setText(topText);
        }


        // From here on every dialog, toast and request queue is tied to this activity rather than
        // to any context given to the constructor.
        context = SessionOut.this;
        Intent i = getIntent();
        // Only the presence of the extra matters; its value is never read.
        if (i.hasExtra("isReauestFromPayments")) {
            isReauestFromPayments = true;
        } else {
            isReauestFromPayments = false;
        }

        // An intent topText overrides any earlier heading; the null check below covers a null
        // result from getStringExtra.
        if (i.hasExtra("topText")) {
            try {

                topText = i.getStringExtra("topText");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (topText != null && topText.length() > 5)
            messageTextView.setText(topText);
        // Flips isPasswordVisible and swaps the icon and the transformation method together, so
        // the icon always matches the current masking state.
        passwordShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isPasswordVisible) {
                    isPasswordVisible = false;
                    passwordShow.setImageDrawable(context.getDrawable(R.drawable.eye_password_show));
                    etPassword.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    isPasswordVisible = true;
                    passwordShow.setImageDrawable(context.getDrawable(R.drawable.eye_password_hide));
                    etPassword.setTransformationMethod(new SingleLineTransformationMethod());
                }
                // Moves the cursor back to the end of the text after the transformation method is
                // replaced.
                etPassword.setSelection(etPassword.getText().length());
            }
        });
        OTPInputRv = findViewById(R.id.OTPInputRv);
        etPassConf = findViewById(R.id.etPassConf);
        etPass = findViewById(R.id.etPass);
        tvCount = findViewById(R.id.tvCountdown);
        etOtp = findViewById(R.id.etOtp);
        submitPassword = findViewById(R.id.submitPassword);
        errorTv = findViewById(R.id.errorRv);
        passwordRv = findViewById(R.id.createPasswordRv);
        // First dialog, tied to the activity; later steps often replace it with a new instance.
        progressDialog = new ProgressDialog(context);
        mAuth = FirebaseAuth.getInstance();
        // The forgot-password link starts the OTP path through SendByFireBase, which shows a
        // sending dialog and calls sendNewOTPAPI.
        etForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendByFireBase();
            }
        });


        tvResend = findViewById(R.id.tvResendByCall);
        tvResendSms = findViewById(R.id.tvResendSms);
        // Create-password submit: reads the stored number and the etPass text and posts them
        // through createPassword. The watchers below enable it only once both password fields hold
        // the same value of 8 or more characters. The catch dismisses the dialog only for
        // exceptions thrown before the request is queued.
        submitPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Please wait...");
                progressDialog.setTitle("Creating new Password");
                progressDialog.show();
                try {
                    // Read again at submit time, so after a sub-user verification this returns the
                    // parent number that the verify callback stored.
                    String mobile = NewOTPActivity.getPREF_PhoneNumber(context);
                    String password = etPass.getText().toString();
                    createPassword(password, mobile);

                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });


        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The resend link appears when the timer's onFinish runs and requests a fresh OTP through
        // the same path as the forgot link.
        tvResendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendByFireBase();
            }
        });
        // Sends the OTP for checking only when it has exactly 6 characters. The watcher enables
        // the button at 6 or more, so a 7-character entry passes the watcher but is turned down
        // here with a toast.
        submitOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otp = etOtp.getText().toString();
                if (otp != null && otp.length() == 6) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setTitle("Validating OTP");
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();
                    newVerifyAPIGeneric(otp);
                } else {
                    Toast.makeText(context, "Please Enter a valid Otp first", Toast.LENGTH_LONG).show();
                }
            }
        });
        passwordLoginInputRv = findViewById(R.id.passwordLoginInputRv);

        // Password login starts disabled; the watcher below enables it once the password has 8
        // characters.
        btnSave.setEnabled(false);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the button at a length greater than 7 and dims it to 30 percent opacity
                // otherwise; typing the eighth character enables it, and deleting that character
                // disables it again.
                if (s != null && s.length() > 7) {
                    btnSave.setEnabled(true);
                    btnSave.setAlpha((float) 1);
                } else {
                    btnSave.setEnabled(false);
                    btnSave.setAlpha((float) 0.3);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables OTP submit at 6 or more characters; the click handler then insists on
                // exactly 6.
                if (s != null && s.length() > 5) {
                    submitOTP.setEnabled(true);
                    submitOTP.setAlpha((float) 1);
                } else {
                    submitOTP.setEnabled(false);
                    submitOTP.setAlpha((float) 0.3);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPassConf.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm field only acts once it has 8 or more characters; shorter input
                // leaves the previous message and button state as they were. It then needs newPass
                // to be at least 8 characters and equal to this text: newPass abcdefgh with
                // confirm abcdefgh enables submit, while abcdefgx disables it and shows the red
                // mismatch message.
                if (s != null && s.length() > 0) {
                    if (s.length() > 7) {
                        if (newPass != null && newPass.length() > 7) {
                            String pass = s.toString();
                            if (pass.equals(newPass)) {
                                errorTv.setText("Password Matched!");
                                submitPassword.setAlpha((float) 1);
                                submitPassword.setEnabled(true);
                                errorTv.setTextColor(Color.parseColor("#008000"));
                            } else {
                                submitPassword.setAlpha((float) 0.5);
                                submitPassword.setEnabled(false);
                                errorTv.setText("Password not matched, Please enter again!");
                                errorTv.setTextColor(Color.parseColor("#b30000"));
                            }
                        } else {
                            submitPassword.setAlpha((float) 0.5);
                            submitPassword.setEnabled(false);
                            errorTv.setText("Password must be 8 character long!");
                            errorTv.setTextColor(Color.parseColor("#b30000"));
                        }


                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Under 8 characters this shows the length error and disables submit. At 8 or more
                // it records newPass and, if the confirm field is not empty, repeats the equality
                // check, so editing either field keeps the button in step. An empty confirm field
                // just clears the message.
                if (s != null && s.length() > 0) {
                    if (s.length() < 8) {

                        errorTv.setText("Password must be 8 character long!");
                        errorTv.setTextColor(Color.parseColor("#b30000"));

                        submitPassword.setAlpha((float) 0.5);
                        submitPassword.setEnabled(false);
                    } else {
                        newPass = s.toString();
                        String content = etPassConf.getText().toString();
                        if (content != null && content.length() > 0) {
                            if (content.equals(newPass)) {
                                submitPassword.setAlpha((float) 1);
                                submitPassword.setEnabled(true);
                                errorTv.setText("Password matched");
                                errorTv.setTextColor(Color.parseColor("#008000"));
                            } else {
                                submitPassword.setAlpha((float) 0.5);
                                submitPassword.setEnabled(false);
                                errorTv.setText("Password not matched please enter again!");
                                errorTv.setTextColor(Color.parseColor("#b30000"));
                            }
                        } else {
                            errorTv.setText("");
                        }

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Read once here; every request URL later joins this value in. The sub-user branch of the
        // verify calls rewrites the stored preference but not this field.
        number = NewOTPActivity.getPREF_PhoneNumber(context);


        // Password login needs a stored number longer than 5 characters; otherwise the tap does
        // nothing. The dialog cannot be cancelled while the verify request is pending, and show is
        // wrapped so a failure to display it does not stop the request.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etPassword.getText().toString();

                if (number != null && number.length() > 5) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(getString(R.string.please_wait));
                    progressDialog.setMessage(getString(R.string.validatingpasswors));

                    try {
                        progressDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    newVerifyAPIGenericPassword(password);
                }

            }
        });
        // Firebase phone-verification callbacks that update the same dialog, timer and fields as
        // the server OTP path. A sent code starts the resend timer, and an instant verification
        // either fills the field or signs in. A failure either reports a bad number or falls back
        // to a voice call.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // Save the verification ID so it can be combined with the entered code later
                mVerificationId = verificationId;


                otpSent = true;


                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                // Marks the code as sent by SMS and starts the 30-second resend countdown.
                isSentByCall = false;
                startTimer();

            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // getSmsCode is null when no SMS code is attached to the credential; then the
                // credential itself is used to sign in.
                String code = credential.getSmsCode();

                if (code != null) {
                    etOtp.setText("");
                    etOtp.setText(code);
                    verifyFirebaseCode(code);
                } else {
                    signInWithPhoneAuthCredential(credential);
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {

                // The failure is split by message text. The invalid phone-format message stops the
                // timer and dialog and shows the message. Any other non-empty message drops the
                // older SMSReciver and retries by voice call through SendByCall. A null or empty
                // message gets the same cleanup as the format case.
                String msg = e.getMessage();
                if (msg != null && msg.length() > 0) {
                    if (msg.contains("The format of the phone number provided is incorrect. Please enter the phone number i")) {
                        Toast.makeText(context, "Please enter a valid number", Toast.LENGTH_LONG).show();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (resend) {
                            resend = false;
                            tvResendSms.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            if (smsReceiver != null) {
                                // Unregistering a receiver that is not registered throws
                                // IllegalArgumentException, hence the try block; clearing the
                                // field stops a second failure from trying again.
                                context.unregisterReceiver(smsReceiver);
                                smsReceiver = null;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        bResendbyCall = true;
                        SendByCall();
                    }
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (resend) {
                        resend = false;
                        tvResendSms.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                }

            }
        };
        Handler handler = new Handler();
        etPassword.requestFocus();
        // Forces the soft keyboard open so the user can type the password at once; etPassword has
        // just taken focus.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }


    /**
     * Posts phone and password as form fields to the seller register endpoint, with the stored
     * bearer token as the Authorization header. When the body contains 200, its token field
     * replaces the stored token with a Bearer prefix, Dashboard records the password as created,
     * and the screen leaves through showHide(false). Any other body is shown raw in a toast.
     */
    private void createPassword(String etPassword, String contactNumber) {

        // Read before the request is built and captured by getHeaders, so a token stored after
        // this point is not sent; an empty default sends an empty Authorization header.
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        String url = " https://shop.example/api/seller/register";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Parsed before the status check, so a body that is not JSON throws here and
                    // only the outer catch runs, which leaves the dialog open.
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is any body containing the substring 200, for example a JSON body
                    // with a status field of 200.
                    if (response.contains("200")) {
                        Dashboard.setPref_isPassCreated(context, "true");
                        // getString throws when token is missing; that lands in the outer catch
                        // after the password-created flag has already been set.
                        SharedPreferenceClass.setValue("dokaanToken", "Bearer " + jsonObject.getString("token"));
                        progressDialog.dismiss();
                        try {
                            // Clears the shared bottom-sheet flag before leaving; showHide clears
                            // it again.
                            ParentClass.isBottomSheetOpens = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            showHide(false);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        try {
                            Toast.makeText(context, response.toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Header value is the token exactly as stored, which the verify calls save with
                // the Bearer prefix already attached.
                headers.put("Authorization", token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", contactNumber);
                params.put("password", etPassword);
                return params;
            }
        };
        // A new queue built on the application context, not the shared MyApplication queue that
        // the OTP calls use.
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        // A 150000 ms timeout with 0 retries makes a single attempt that may wait up to two and a
        // half minutes before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Responses are not cached, so each submit reaches the server.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }


    /**
     * URL-encodes a value with UTF-8 form encoding so characters such as space and ampersand
     * cannot break the query string: a b&c becomes a+b%26c. Java always supports UTF-8, so the
     * fallback that returns the raw value exists only to satisfy the checked exception.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Takes the text after the first colon when there is one, trims it and keeps at most 6
     * characters. For example, Code: 123456 is valid splits into Code and 123456 is valid, which
     * is trimmed and cut to 123456. Messages shorter than 6 characters are ignored.
     */
    @Override
    public void onOTPReceived(String otp) {
        if (otp.length() >= 6) {
            String[] parts = otp.split(":");
            // With no colon the whole message is used, so its first 6 characters become the code;
            // with several colons only the text between the first and second colon is used.
            String code = parts[parts.length > 1 ? 1 : 0].trim();
            code = code.substring(0, Math.min(6, code.length()));
            // The first code submits through performClick, which runs the same
            // exactly-6-characters check as a tap; later codes are only placed in the field.
            if (sessionout) {
                sessionout = false;
                try {
                    etOtp.setText(code);
                    submitOTP.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                etOtp.setText(code);
            }

        }
    }

    @Override
    public void onOTPTimeOut() {

    }

    @Override
    public void onOTPReceivedError(String error) {

    }

    /**
     * Shows the wait dialog if it is hidden. After 2 seconds it builds a Firebase credential from
     * mVerificationId and the code and signs in. Any exception from that step dismisses the dialog
     * and shows a retry toast.
     */
    private void validateOtp(String code) {
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(getString(R.string.plwait));
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The delay gives the dialog time to appear before the sign-in call starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
                    signInWithPhoneAuthCredential(credential);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(context, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, 2000);


    }


    /**
     * Checks a code against the ledger OTP endpoint, sending uid, device id and otp in the query
     * string after a 1.5-second delay. A body containing 200 switches to the create-password
     * panel. One containing 400 reports a wrong OTP for codes of up to 6 characters and a wrong
     * password for longer ones.
     */
    private void verifyOtpCall(String code) {

        result = false;
        try {
            // ANDROID_ID identifies the device to the server; if the lookup fails, android_id
            // keeps its previous value, which starts as null and is then joined into the URL as
            // the text null.
            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                Random rand = new Random();
                int randomNum = rand.nextInt(888889);

                // All values travel in the query string; getParams returns an empty map, so the
                // POST body carries no form fields.
                String uri = "https://ledger.example/api/otp/verify?uid=" + number + "&deviceId=" + android_id + "&dd=true&otp=" + code;

                StringRequest stringRequest = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The panel switch runs only while the dialog is still showing.
                        if (response.toLowerCase().contains("200")) {

                            if (progressDialog.isShowing()) {

                                progressDialog.dismiss();
                                passwordLoginInputRv.setVisibility(View.GONE);
                                submitOTP.setVisibility(View.GONE);
                                OTPInputRv.setVisibility(View.GONE);
                                messageTextView.setText(R.string.please_enter_new_password);
                                passwordRv.setVisibility(View.VISIBLE);
                                passwordLoginInputRv.setVisibility(View.GONE);
                                tvCount.setVisibility(View.GONE);
                                submitPassword.setVisibility(View.VISIBLE);
                                etForget.setVisibility(View.GONE);
                                tvResend.setVisibility(View.GONE);
                                tvResendSms.setVisibility(View.GONE);
                                try {
                                    countDownTimer.cancel();
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                                btnSave.setVisibility(View.GONE);
                                Toast.makeText(context, "Otp Verified Successfully", Toast.LENGTH_LONG).show();

                            }


                        } else if (response.contains("400")) {

                            // The code length picks the message: a 6-digit OTP gives the OTP
                            // message, anything of 7 or more characters the password message.
                            if (code.length() < 7) {

                                Toast.makeText(context, "Wrong Otp: Please try again later", Toast.LENGTH_LONG).show();
                            } else {

                                Toast.makeText(context, "Wrong Password: Please try again later", Toast.LENGTH_LONG).show();
                            }
                            progressDialog.dismiss();

                        } else {
                            Toast.makeText(context, "Otp verification error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            error.getMessage();
                            progressDialog.dismiss();
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        HashMap hashMap = new HashMap();
                        return hashMap;
                    }
                };


                RequestQueue requestQueue = Volley.newRequestQueue(context);
                stringRequest.setShouldCache(false);
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                stringRequest.setShouldCache(false);
                requestQueue.add(stringRequest);

            }
        }, 1500);


    }

    /**
     * Requests a voice-call OTP for number, adding a leading plus sign if it is missing. It
     * switches etPassword to numeric input, then posts to the voice endpoint after 1.5 seconds. A
     * body containing 200 starts the resend timer and marks the code as sent by call; any other
     * body is shown in a toast with the raw text.
     */
    private void SendByCall() {


        // The prefix is written back to the field, so every later request in this screen sends the
        // number with the plus sign.
        if (!number.contains("+")) {
            number = "+" + number;
        }
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // The request is posted 1.5 seconds later, after the dialog has been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String uri = "https://ledger.example/api/otp/voice?number=" + number + "&os=1&dd=true&deviceId=" + android_id;


                StringRequest stringRequest = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.toLowerCase().contains("200")) {
                            startTimer();
                            bResendbyCall = true;
                            isSentByCall = true;

                            try {
                                otpSent = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(context, "Error!" + response, Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        try {

                            progressDialog.dismiss();
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        HashMap hashMap = new HashMap();
                        return hashMap;
                    }
                };


                RequestQueue requestQueue = Volley.newRequestQueue(context);
                stringRequest.setShouldCache(false);
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                stringRequest.setShouldCache(false);
                requestQueue.add(stringRequest);


            }
        }, 1500);


    }


    private void verifyFirebaseCode(String otp) {
    }

    /**
     * A 30-second countdown that ticks each second; the label shows the whole seconds left, so
     * 29500 ms left shows 29. When it finishes, the label hides and the resend-by-SMS link
     * appears. Each call replaces countDownTimer with a newly started timer.
     */
    private void startTimer() {

        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText("Resend code in " + millisUntilFinished / 1000 + " seconds");

            }

            @Override
            public void onFinish() {

                tvCount.setVisibility(View.GONE);
                tvResendSms.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Replaces the dialog with a sending-code one and requests an OTP through sendNewOTPAPI, which
     * at once changes the message to Please wait and later hides this same dialog.
     */
    private void SendByFireBase() {

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.sendingcode));
        progressDialog.show();
        sendNewOTPAPI();
    }


    /**
     * Signs in to Firebase with the credential. On success, while the dialog is still showing, it
     * swaps the login and OTP views for the create-password panel, stops the timer and focuses
     * etPass with the keyboard. On failure it dismisses the dialog and shows Wrong Otp for the
     * invalid-code message, or the raw exception message otherwise.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                passwordLoginInputRv.setVisibility(View.GONE);
                                submitOTP.setVisibility(View.GONE);
                                OTPInputRv.setVisibility(View.GONE);
                                messageTextView.setText("Please Enter New Password");
                                passwordRv.setVisibility(View.VISIBLE);
                                passwordLoginInputRv.setVisibility(View.GONE);
                                submitPassword.setVisibility(View.VISIBLE);
                                etForget.setVisibility(View.GONE);
                                tvCount.setVisibility(View.GONE);
                                etPass.requestFocus();
                                try {
                                    countDownTimer.cancel();
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                                btnSave.setVisibility(View.GONE);

                                tvResend.setVisibility(View.GONE);
                                tvResendSms.setVisibility(View.GONE);
                                Toast.makeText(context, "Otp Verified Successfully", Toast.LENGTH_LONG).show();
                                etPass.requestFocus();

                                try {

                                    InputMethodManager imm = (InputMethodManager) etPass.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(etPass, InputMethodManager.SHOW_IMPLICIT);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        } else {

                            //verification unsuccessful.. display an error message
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Failures are told apart by message text taken from the task's
                            // exception.
                            if (task.getException().getMessage().contains("The sms verification code used to create the phone auth credential is invalid")) {

                                Toast.makeText(context, "Wrong Otp,try again", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, task.getException().getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });


    }

    /**
     * Posts to the sendOTP endpoint with device id, os=1, number and device model in the query
     * string. Success needs a body containing 200 and the phrase otp sent successfully in any
     * case; the screen then switches to the OTP input and starts the SMS listener and the resend
     * timer. Every other non-empty outcome hides the dialog and shows a generic retry toast. A
     * null or empty body does nothing and leaves the dialog showing.
     */
    private void sendNewOTPAPI() {
        try {

            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }


        String deviceName = "";
        try {
            deviceName = Build.MODEL;
        } catch (Exception er) {
            er.printStackTrace();
        }
        try {

            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fields are joined into the URL as they are; this request has no body parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OtpUrl + "sendOTP/?deviceId=" + android_id + "&os=1" + "&number=" + number + "&deviceName=" + deviceName, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && response.length() > 0) {
                    if (response.contains("200")) {
                        if (response.toString().toLowerCase().contains("otp sent successfully")) {
                            try {
                                // hide keeps the dialog object for reuse, whereas the error
                                // listener dismisses it.
                                progressDialog.hide();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Toast.makeText(context, "OTP sent successfully", Toast.LENGTH_LONG).show();


                            // Posted 100 ms ahead, so it runs after this callback has made the OTP
                            // input visible and can focus a field that is already shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    etOtp.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                }
                            }, 100);
                            // Registered only after the server confirms sending, so the SMS
                            // Retriever wait starts while the matching message is on its way.
                            startSMSListener();
                            etForget.setVisibility(View.GONE);
                            messageTextView.setText("Please enter 6 digit otp sent to: +" + number);
                            passwordLoginInputRv.setVisibility(View.GONE);
                            OTPInputRv.setVisibility(View.VISIBLE);
                            submitOTP.setVisibility(View.VISIBLE);
                            btnSave.setVisibility(View.GONE);
                            startTimer();
                            try {
                                otpSent = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                progressDialog.hide();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        }

                    } else {

                        try {
                            progressDialog.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
            }
        });

        // Uses the shared application queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }

    /**
     * Checks the typed OTP against the verifyOTP endpoint after 1.5 seconds. A success body is
     * parsed as JSON: a parent number switches the stored login number to the parent's, and a
     * token field counts as success. On success it opens the create-password panel, stores the
     * token with a Bearer prefix, and saves cash_id and cash under atUserId and atToken when they
     * are not null.
     */
    private void newVerifyAPIGeneric(String otp) {

        try {
            model = Build.MODEL;
        } catch (Exception er) {
            er.printStackTrace();
        }

        result = false;
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            model = Build.MODEL;
        } catch (Exception er) {
            er.printStackTrace();
        }

        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                // All values travel in the query string; getParams returns an empty map, so the
                // POST body carries no form fields.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OtpUrl + "verifyOTP/?deviceId=" + android_id + "&os=1" + "&number=" + number + "&otp=" + otp + "&deviceName=" + model, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Success is a case-insensitive substring match for 200 anywhere in the
                        // body; the 400 check below is reached only when 200 is absent.
                        if (response.toLowerCase().contains("200")) {
                            try {
                                JSONObject js = new JSONObject(response);


                                try {
                                    // A parent number longer than 5 characters marks this login as
                                    // a sub-user: the current number is kept under subUserNumber
                                    // and the stored phone number becomes the parent's. A JSON
                                    // null prints as the 4-character text null, so it never
                                    // qualifies.
                                    if (js.has("parent_user_number")) {
                                        String parents = String.valueOf(js.get("parent_user_number"));
                                        if (parents != null && parents.length() > 5) {
                                            try {
                                                SharedPreferenceClass.setValue("subUserNumber", number);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            SharedPreferenceClass.setBooleanValue("isSubUser", true);
                                            NewOTPActivity.setPREF_PhoneNumber(SessionOut.this, parents);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // The token field alone decides success; a 200 body without it is
                                // treated as an error.
                                if (js.has("dokaan_token")) {

                                    // The panel switch runs only while the dialog is still
                                    // showing, but the token and cash values below are saved
                                    // either way.
                                    if (progressDialog.isShowing()) {

                                        progressDialog.dismiss();
                                        passwordLoginInputRv.setVisibility(View.GONE);
                                        submitOTP.setVisibility(View.GONE);
                                        OTPInputRv.setVisibility(View.GONE);
                                        messageTextView.setText(R.string.please_enter_new_password);
                                        passwordRv.setVisibility(View.VISIBLE);
                                        etPass.requestFocus();
                                        passwordLoginInputRv.setVisibility(View.GONE);
                                        tvCount.setVisibility(View.GONE);
                                        submitPassword.setVisibility(View.VISIBLE);
                                        etForget.setVisibility(View.GONE);
                                        tvResend.setVisibility(View.GONE);
                                        tvResendSms.setVisibility(View.GONE);
                                        try {
                                            countDownTimer.cancel();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                        btnSave.setVisibility(View.GONE);
                                        Toast.makeText(context, "Otp Verified Successfully", Toast.LENGTH_LONG).show();

                                    }


                                    // Stored with the Bearer prefix already attached, which
                                    // createPassword then sends as is in its Authorization header.
                                    SharedPreferenceClass.setValue("dokaanToken", "Bearer " + js.getString("dokaan_token"));

                                    String token = SharedPreferenceClass.getValue("atToken", "");

                                    // cash_id is stored unless it is JSON null, which
                                    // String.valueOf renders as the text null.
                                    if (js.has("cash_id")) {
                                        String val = null;
                                        try {
                                            val = String.valueOf(js.get("cash_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (val != null && !val.equals("null")) {
                                            SharedPreferenceClass.setValue("atUserId", val);
                                        }
                                    }
                                    if (js.has("cash")) {
                                        String val = "";
                                        try {
                                            val = String.valueOf(js.get("cash"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Any value containing null is skipped; a missing cash key
                                        // shows an error toast with code 408 even though the token
                                        // has already been saved.
                                        if (!val.contains("null")) {
                                            SharedPreferenceClass.setValue("atToken", val);
                                        }
                                    } else {
                                        Toast.makeText(context, "Something went wrong please try again later. code:408", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                            }

                        } else if (response.contains("400")) {

                            // Values longer than 6 characters are reported as a wrong password and
                            // others as a wrong OTP; from submitOTP the otp always has exactly 6
                            // characters.
                            if (otp != null && otp.length() > 6) {
                                Toast.makeText(context, "Wrong Password: Please try again later", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "Wrong Otp: Please try again later", Toast.LENGTH_LONG).show();
                            }
                            progressDialog.dismiss();

                        } else {
                            Toast.makeText(context, "Otp verification error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            error.getMessage();
                            progressDialog.dismiss();
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        HashMap hashMap = new HashMap();
                        return hashMap;
                    }
                };


                RequestQueue requestQueue = MyApplication.getRequestQueue(context);
                stringRequest.setShouldCache(false);
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                stringRequest.setShouldCache(false);
                requestQueue.add(stringRequest);

            }
        }, 1500);


    }


    /**
     * Sends the same verifyOTP request as newVerifyAPIGeneric, but with the URL-encoded password
     * in place of the otp. On success it saves the same token and cash values and leaves through
     * showHide instead of opening the create-password panel.
     */
    private void newVerifyAPIGenericPassword(String password) {

        try {
            model = Build.MODEL;
        } catch (Exception er) {
            er.printStackTrace();
        }

        result = false;
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            model = Build.MODEL;
        } catch (Exception er) {
            er.printStackTrace();
        }

        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                // Only the password goes through encodeQueryValue, so characters such as ampersand
                // in it cannot split the query.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OtpUrl + "verifyOTP/?deviceId=" + android_id + "&os=1" + "&number=" + number + "&password=" + encodeQueryValue(password) + "&deviceName=" + model, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.toLowerCase().contains("200")) {
                            try {
                                JSONObject js = new JSONObject(response);

                                try {
                                    if (js.has("parent_user_number")) {
                                        String parents = String.valueOf(js.get("parent_user_number"));
                                        if (parents != null && parents.length() > 5) {
                                            try {
                                                SharedPreferenceClass.setValue("subUserNumber", number);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            SharedPreferenceClass.setBooleanValue("isSubUser", true);
                                            NewOTPActivity.setPREF_PhoneNumber(SessionOut.this, parents);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                if (js.has("dokaan_token")) {

                                    if (progressDialog.isShowing()) {

                                        progressDialog.dismiss();


                                        // finish only schedules the end of the activity, so the
                                        // rest of this callback still runs and stores the token
                                        // and cash values.
                                        showHide(true);
                                        // Shown only when topText is shorter than 5 characters,
                                        // such as the default empty string.
                                        if (topText.length() < 5) {

                                            Toast.makeText(context, "Session Renewed Successfully", Toast.LENGTH_LONG).show();
                                        }


                                    }


                                    // Saved with the Bearer prefix, the same form the other verify
                                    // call and createPassword use.
                                    SharedPreferenceClass.setValue("dokaanToken", "Bearer " + js.getString("dokaan_token"));

                                    String token = SharedPreferenceClass.getValue("atToken", "");

                                    if (js.has("cash_id")) {
                                        String val = null;
                                        try {
                                            val = String.valueOf(js.get("cash_id"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (val != null && !val.equals("null")) {
                                            SharedPreferenceClass.setValue("atUserId", val);
                                        }
                                        // showHide runs again when cash_id is not null, and again
                                        // below for cash; without the payments extra each call
                                        // simply asks for finish.
                                        if (val != null && !val.equals("null")) {
                                            showHide(false);
                                        }


                                    }
                                    if (js.has("cash")) {
                                        String val = "";
                                        try {
                                            val = String.valueOf(js.get("cash"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (!val.contains("null")) {
                                            SharedPreferenceClass.setValue("atToken", val);
                                        }
                                        if (val != null && !val.equals("null")) {
                                            showHide(false);
                                        }
                                    } else {
                                        Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                            }

                        } else if (response.contains("400")) {
                            // btnSave needs 8 or more characters, so a request from the login
                            // button always lands in the wrong-password message.
                            if (password.length() < 7) {
                                Toast.makeText(context, "Wrong Otp: Please try again later", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "Wrong Password: Please try again later", Toast.LENGTH_LONG).show();
                            }
                            progressDialog.dismiss();

                        } else {
                            Toast.makeText(context, "Otp verification error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            error.getMessage();
                            progressDialog.dismiss();
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        HashMap hashMap = new HashMap();
                        return hashMap;
                    }
                };


                RequestQueue requestQueue = MyApplication.getRequestQueue(context);
                stringRequest.setShouldCache(false);
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                stringRequest.setShouldCache(false);
                requestQueue.add(stringRequest);

            }
        }, 1500);


    }


    /**
     * Ends the session-out screen: clears the bottom-sheet flag, removes the SMS receiver and
     * finishes. When launched with the payments extra, it first posts showHidePayment with the
     * stored token and the value 1. A 200 response records the payment flag through
     * Dashboard.setPREF_PaymentShown, and every outcome, success or failure, still finishes the
     * activity.
     */
    private void showHide(boolean b) {
        ParentClass.isBottomSheetOpens = false;
        try {

            // Can run more than once, because removeSMSListner clears the field after
            // unregistering, so the later call in onResponse finds nothing to remove.
            removeSMSListner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the token as stored at the moment showHide runs.
        if (isReauestFromPayments) {
            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
            String token = SharedPreferenceClass.getValue("dokaanToken", "");
            apiService.showHidePayment(token, "1").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Handle successful response
                        int error = response.code();
                        // isSuccessful already means a 2xx status; only exactly 200 sets the flag,
                        // and other 2xx codes show the status message in a toast and finish.
                        if (error == 200) {
                            Dashboard.setPREF_PaymentShown(SessionOut.this, true);
                            try {

                                removeSMSListner();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();

                        } else {
                            try {

                                Toast.makeText(SessionOut.this, "Something went wrong please try again later " + response.message(), Toast.LENGTH_LONG).show();
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // Handle unsuccessful response
                        Toast.makeText(SessionOut.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Handle failure
                    t.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(SessionOut.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else {
            finish();
        }
    }


    /**
     * Requests a voice OTP from the voiceOTP endpoint after 100 ms, with device id, number and
     * model in the query string. A body containing 200 starts the resend timer and marks a voice
     * resend; any other body is shown raw in a toast.
     */
    private void ResendCodeNewAPIVoice() {

        try {

            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        try {
            model = Build.MODEL;
        } catch (Exception er) {
            er.printStackTrace();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                StringRequest stringRequest = new StringRequest(Request.Method.POST, Urls.OtpUrl +
                        "voiceOTP/?deviceId=" + android_id + "&os=1" + "&number=" + number +
                        "&deviceName=" + model, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.toLowerCase().contains("200")) {
                            startTimer();
                            bResendbyCall = true;

                            try {


                                otpSent = true;


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            Toast.makeText(context, "Error!" + response, Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        try {

                            progressDialog.dismiss();
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        HashMap hashMap = new HashMap();
                        return hashMap;
                    }
                };


                RequestQueue requestQueue = Volley.newRequestQueue(context);
                stringRequest.setShouldCache(false);
                // A 350000 ms timeout with no retries allows one long attempt for the voice
                // request.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(350000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                stringRequest.setShouldCache(false);
                requestQueue.add(stringRequest);


            }
        }, 100);
    }

    /**
     * Receiver for SMS Retriever broadcasts; startSMSListener and removeSMSListner keep it null
     * whenever it has not been registered or has been removed.
     */
    private SMSReciver2 smsReceiver1;

    /**
     * Registers SMSReciver2 for SMS_RETRIEVED_ACTION once, with this activity as its listener,
     * then starts an SMS Retriever session on every call so a resend gets a fresh wait. The
     * success and failure listeners are empty, so a failed start shows up only as no code
     * arriving.
     */
    public void startSMSListener() {
        try {
            // The null check stops a second registration when the OTP is resent.
            if (smsReceiver1 == null) {
                smsReceiver1 = new SMSReciver2();
                smsReceiver1.setOTPListeners(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                registerReceiver(smsReceiver1, intentFilter);
            }

            // Started outside the null check so every send begins a new retrieval window.
            Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

            task.addOnSuccessListener(aVoid -> {

            });

            task.addOnFailureListener(e -> {

            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Unregisters and clears the receiver; with no receiver it does nothing, so onDestroy,
     * showHide and the payment callback can all call it.
     */
    public void removeSMSListner() {
        if (smsReceiver1 != null) {
            unregisterReceiver(smsReceiver1);
            smsReceiver1 = null;
        }
    }

    /**
     * Removes the SMS receiver before the activity is destroyed, so no retrieved-SMS broadcast
     * reaches the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        try {
            removeSMSListner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


}

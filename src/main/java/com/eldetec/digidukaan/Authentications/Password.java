/*
 * Lets a user create a new account password or replace an existing one, and then routes them
 * onward. onCreate reads the intent extras and the stored "password created" flag to pick create
 * mode or update mode. Three text watchers enable the continue button only while the length and
 * match rules hold. A tap either calls createPassword directly, or calls updatePass, which first
 * checks the existing password with a login POST and then calls createPassword. A successful
 * register response stores a bearer token and, depending on how the screen was opened, leads to
 * store creation, to a business-details fetch that fills many preferences before opening
 * Dashboard, or to a success dialog; onTrimMemory and onResume share the Lock and Minimize flags
 * to show the lock screen after the app returns from the background.
 */
package com.eldetec.digidukaan.Authentications;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.AccessManagement.RolesNew;
import com.eldetec.digidukaan.CreateStoreActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GetBusinessDetailsApiModel;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class Password extends ParentClass {
    /**
     * edPass holds the new password, edCpass its confirmation, and edExPass the current password,
     * which only update mode shows and which updatePass sends to the login endpoint.
     */
    EditText edPass, edCpass, edExPass;
    TextInputLayout tilExPass;
    Button btnCon;
    /**
     * One dialog is shared by both network methods; updatePass leaves it showing when it hands
     * over to createPassword, and the business-details branch replaces it with a fresh instance.
     */
    ProgressDialog progressDialog;
    /**
     * number is the phone taken from the intent or from the stored phone preference; phone copies
     * it when a request starts so the request callbacks can read it; password and token are filled
     * from the new-password field and from the register response.
     */
    String number, password, phone, token;
    TextView tvError, tvTitle;
    ImageButton back;
    boolean isPassMatched;
    boolean isPassAdded = false;
    /**
     * True selects update mode: the current-password field is shown, the watchers require it to
     * have at least 8 characters, and the button calls updatePass instead of createPassword.
     */
    boolean previousAdded = false;
    /**
     * isFromOtp is set when the screen is opened with a "fromOtp" extra; together with newUser it
     * decides where a successful register response leads.
     */
    boolean newUser = false, isFromOtp = false;
    /**
     * Optional token passed in the intent; createPassword either normalises it into a "Bearer "
     * header value or replaces it with the stored token.
     */
    String authToken="";
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Minimize starts true and is set false before in-app navigation, so onResume shows the lock
     * screen only when Lock was set while the UI was hidden and Minimize is still true.
     */
    private boolean Minimize = true;
    /**
     * Set by onTrimMemory when the UI is hidden and a passcode or fingerprint lock is enabled;
     * onResume consumes it by launching the lock screen once.
     */
    private boolean Lock = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        edPass = findViewById(R.id.pass);
        edCpass = findViewById(R.id.cPass);
        edExPass = findViewById(R.id.exPass);
        tilExPass = findViewById(R.id.til0);
        tvTitle = findViewById(R.id.tvTitle);
        tvError = findViewById(R.id.tvError);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen came from OTP, the button is hidden and a click does nothing, so
                // the user cannot leave through it before a password exists.
                if (!isFromOtp) {
                    // Clearing Minimize before finish keeps the resume logic from treating in-app
                    // navigation as a return from the background.
                    Minimize = false;
                    finish();
                }
            }
        });
        progressDialog = new ProgressDialog(Password.this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        btnCon = findViewById(R.id.create1);
        Intent intent = getIntent();
        // Only the presence of the "fromOtp" extra is checked; its value is never read.
        if (intent.hasExtra("fromOtp")) {
            isFromOtp = true;
            number = intent.getStringExtra("number");
            back.setVisibility(View.INVISIBLE);
        } else {
            // Without the OTP extra, the phone comes from the preference that the OTP screen
            // stores.
            number = NewOTPActivity.getPREF_PhoneNumber(this);
        }
        if (intent.hasExtra("isNewUser")) {
            try {
                // A missing or unreadable "isNewUser" extra leaves newUser false, so only an
                // explicit true sends the user to store creation.
                newUser = intent.getBooleanExtra("isNewUser", false);
            } catch (Exception e) {
                e.printStackTrace();
                newUser = false;
            }
        }
        try {
            if (intent.hasExtra("authToken")) {
                authToken = intent.getStringExtra("authToken");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The stored flag is a string, and any value containing "true" selects update mode; coming
        // from OTP forces create mode even when the flag says a password exists, so that path
        // always calls the register endpoint without checking an old password.
        String pref = Dashboard.get_Pref_isPassCreated(this);
        if (isFromOtp) {
            pref = "false";
        }
        if (pref.contains("true")) {
            previousAdded = true;
            // Update mode relabels the button and title and shows the current-password field,
            // which create mode hides with GONE.
            btnCon.setText(getResources().getString(R.string.update));
            tvTitle.setText(R.string.updatePass);
            tilExPass.setVisibility(View.VISIBLE);
        } else {
            try {
                // Create mode starts with focus on the new-password field.
                edPass.requestFocus();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        InputMethodManager imgr = (InputMethodManager) Password.this.getSystemService(INPUT_METHOD_SERVICE);
                    }
                }, 2500);
            } catch (Exception e) {
                e.printStackTrace();
            }

            tilExPass.setVisibility(View.GONE);
            previousAdded = false;
        }
        // Watches the current-password field, which only update mode shows.
        edExPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String exPass = charSequence.toString();
                // Requires at least 8 characters in the current password and equality of the two
                // new fields, but not their length; updatePass checks that on click. For example,
                // current "abcdefgh" with new and confirm both "secret123" enables the button,
                // while a 7-character current password disables it.
                if (exPass.length() >= 8 && edPass.getText().toString().equals(edCpass.getText().toString())) {
                    btnCon.setAlpha(1f);
                    btnCon.setEnabled(true);
                } else {
                    btnCon.setAlpha(0.5f);
                    btnCon.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Re-evaluates the button and the hint whenever the new password changes, using separate
        // rules for create and update mode.
        edPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String pass = charSequence.toString();
                if (!previousAdded) {
                    // At 8 or more characters the confirm field is unlocked and the length hint is
                    // hidden before the confirmation is compared.
                    if (pass.length() >= 8) {
                        edCpass.setEnabled(true);
                        edCpass.setFocusable(true);
                        tvError.setVisibility(View.GONE);
                        String cPass = edCpass.getText().toString();
                        // An empty confirmation leaves the button as it is; a non-empty one
                        // enables the button only when it equals the new password and otherwise
                        // shows the mismatch message in the error color.
                        if (cPass != null && cPass.length() > 0)
                            if (cPass.equals(pass)) {
                                if (cPass.length() > 7) {
                                    btnCon.setEnabled(true);
                                    btnCon.setAlpha(1f);
                                }
                            } else {
                                btnCon.setEnabled(false);
                                btnCon.setAlpha(0.5f);
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setTextColor(Color.parseColor("#e74425"));
                                tvError.setText(R.string.passnotmatched);
                            }
                    } else {
                        // Below 8 characters the button is disabled and the length hint is shown
                        // in black rather than the error color.
                        btnCon.setEnabled(false);
                        btnCon.setAlpha(0.5f);
                        tvError.setTextColor(Color.parseColor("#000000"));
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.passshouldbe);
                    }
                } else {
                    if (pass.length() >= 8) {
                        edCpass.setEnabled(true);
                        edCpass.setFocusable(true);
                        tvError.setVisibility(View.GONE);
                        String cPass = edCpass.getText().toString();
                        String exPass = edExPass.getText().toString();
                        // Update mode also requires a current password of at least 8 characters;
                        // without one the button stays disabled whatever the new fields hold.
                        if (exPass.length() >= 8) {
                            // Here the confirmation is compared even when it is empty, so an empty
                            // confirm field always counts as a mismatch against a password of 8 or
                            // more characters.
                            if (cPass != null && cPass.length() >= 0)
                                if (cPass.equals(pass)) {
                                    btnCon.setEnabled(true);
                                    btnCon.setAlpha(1f);
                                } else {
                                    btnCon.setEnabled(false);
                                    btnCon.setAlpha(0.5f);
                                    tvError.setVisibility(View.VISIBLE);
                                    tvError.setTextColor(Color.parseColor("#e74425"));
                                    tvError.setText(R.string.passnotmatched);
                                }
                        } else {
                            btnCon.setAlpha(0.5f);
                            btnCon.setEnabled(false);
                        }
                    } else {
                        // In update mode a short new password only shows the hint and leaves the
                        // button state unchanged.
                        tvError.setTextColor(Color.parseColor("#000000"));
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.passshouldbe);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Watches the confirmation; a change here re-checks equality against the current
        // new-password text.
        edCpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String cPass = charSequence.toString();
                String pass = edPass.getText().toString();
                if (!previousAdded) {
                    // Create mode enables the button on equality alone, without checking length;
                    // createPassword rejects passwords under 8 characters when clicked. For
                    // example, both fields "abc" enables the button, and the click then shows the
                    // length message.
                    if (pass.equals(cPass)) {
                        tvError.setVisibility(View.GONE);
                        btnCon.setEnabled(true);
                        btnCon.setAlpha(1f);
                    } else {
                        btnCon.setEnabled(false);
                        btnCon.setAlpha(0.5f);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setTextColor(Color.parseColor("#e74425"));
                        tvError.setText(getResources().getString(R.string.passnotmatched));
                    }
                } else {
                    String exPass = edExPass.getText().toString();
                    // Update mode compares the new fields only once the current password has at
                    // least 8 characters; otherwise the button stays disabled.
                    if (exPass.length() >= 8) {
                        if (pass.equals(cPass)) {
                            tvError.setVisibility(View.GONE);
                            btnCon.setEnabled(true);
                            btnCon.setAlpha(1f);
                        } else {
                            btnCon.setEnabled(false);
                            btnCon.setAlpha(0.5f);
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setTextColor(Color.parseColor("#e74425"));
                            tvError.setText(getResources().getString(R.string.passnotmatched));
                        }
                    } else {
                        btnCon.setAlpha(0.5f);
                        btnCon.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode chosen in onCreate decides the action: update mode verifies the current
                // password before registering the new one, and create mode registers directly.
                if (previousAdded)
                    updatePass();
                else
                    createPassword();
            }
        });

    }

    @Override
    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_UI_HIDDEN, which the platform sends when the app's UI leaves the
        // screen, arms the lock; other levels are ignored.
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                String passCodeEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
                boolean isFinger = SharedPreferenceClass.getBooleanValue("fingerprint", false);
                // The passcode preference is compared as the exact string "true", and the
                // fingerprint setting as a boolean that defaults to false; either one enabled sets
                // Lock.
                if (passCodeEnabled.equals("true") || isFinger) {
                    Lock = true;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing Minimize first, then reusing the back button's handler, gives both back paths
        // the same OTP rule before the superclass handles the press.
        Minimize = false;
        back.performClick();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Trace: the app is hidden, so Lock becomes true; on return Minimize is still true, so the
        // lock screen opens with "call" set to "Password" and both flags are cleared. When the
        // lock screen closes, onResume runs again with Lock false and sets Minimize back to true.
        if (Lock) {
            if (Minimize) {
                Intent passwordact = new Intent(Password.this, LockScreenActivty.class);
                passwordact.putExtra("call", "Password");
                Minimize = false;
                startActivity(passwordact);
                Lock = false;
            } else {
                // Lock is left true here, so the next resume that finds Minimize true will show
                // the lock screen.
                Minimize = true;
            }
        } else {
            Minimize = true;
        }
        super.onResume();
    }

    /**
     * Checks the current password by logging in with it; only when the response counts as a
     * success does it call createPassword, which sends the new password to the register endpoint.
     */
    private void updatePass() {
        password = edPass.getText().toString();
        phone = number;
        // Captured by getParams below, so the login request carries the current password, not the
        // new one.
        String pass = edExPass.getText().toString();
        // A new password under 8 characters shows the length message and sends nothing.
        if (password.length() < 8) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getResources().getString(R.string.passshouldbe));
        } else {
            progressDialog.setMessage(getString(R.string.updatinp));
            progressDialog.show();
            // Verifies the existing password before setting the new one
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    " https://seller-portal.example/api/auth/login", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Success is judged by whether the raw body text contains "200" anywhere,
                        // checked after the body has parsed as JSON; a body that is not JSON goes
                        // to the catch below and is shown as a toast.
                        if (response.contains("200")) {
                            try {
                                // The login token is stored with a "Bearer " prefix before
                                // createPassword runs, so when the intent gave no usable token,
                                // the register call's Authorization header uses this fresh value.
                                String tok = String.valueOf(jsonObject.get("token"));
                                if (tok != null && tok.length() > 0) {
                                    SharedPreferenceClass.setValue("dokaanToken", "Bearer " + tok);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            edExPass.setError(null);
                            // The progress dialog is left showing, and createPassword reshows it
                            // with its own message.
                            createPassword();
                        } else {
                            // A failed login marks the current-password field with an error and
                            // dismisses the dialog without changing anything.
                            edExPass.setError(getString(R.string.wrong_pass));
                            progressDialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(Password.this, e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    try {
                        Toast.makeText(Password.this, error.toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The login body is form parameters: the phone and the current password.
                    params.put("phone", phone);
                    params.put("password", pass);
                    return params;
                }
            };

            // Each call builds its own queue and stops it once its single request finishes, so the
            // queue's worker threads do not outlive the request.
            final RequestQueue jsonRequest = Volley.newRequestQueue(getApplicationContext());
            jsonRequest.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    jsonRequest.stop();
                }
            });
            // 150000 ms is a 150-second timeout with zero retries, so a slow server gets one
            // attempt and a timeout ends in the error listener.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is turned off so each login attempt goes to the network.
            stringRequest.setShouldCache(false);
            jsonRequest.add(stringRequest);
        }
    }

    /**
     * Registers the new password for the stored phone. On success it saves the token and then
     * leads to store creation, to a business-details fetch followed by Dashboard, or to a success
     * dialog.
     */
    private void createPassword() {
        password = edPass.getText().toString();
        phone = number;
        // The same 8-character minimum as updatePass; a short password shows the message and sends
        // nothing.
        if (password.length() < 8) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getResources().getString(R.string.passshouldbe));
        } else {
            progressDialog.setMessage(getString(R.string.creatingpassword));
            progressDialog.show();
            // A token of 10 or more characters from the intent gets a "Bearer " prefix unless it
            // already has one, so "abc123xyz789" becomes "Bearer abc123xyz789". A null, empty or
            // shorter value is replaced by the stored token, or by an empty string when none is
            // stored.
            if (authToken!=null&&!authToken.isEmpty()&&authToken.length()>=10){
                if (!authToken.startsWith("Bearer ")) authToken="Bearer "+authToken;
            }else {
                authToken = SharedPreferenceClass.getValue("dokaanToken", "");
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    " https://seller-portal.example/api/seller/register"
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // As in updatePass, success means the body text contains "200".
                        if (response.contains("200")) {
                            // The created flag is written before the token is read, so a response
                            // without "token" still marks the password as created and then reaches
                            // the catch and its toast.
                            Dashboard.setPref_isPassCreated(Password.this, "true");
                            token = jsonObject.getString("token");
                            // The new token replaces any stored one, and the business-details call
                            // below reads it back from the preferences.
                            SharedPreferenceClass.setValue("dokaanToken", "Bearer " + token);
                            Map headers = new HashMap<>();
                            headers.put("token", token);
                            // A new user coming from OTP goes straight to store creation with the
                            // phone number and fromDigikhata set to false, and this screen
                            // finishes.
                            if (newUser && isFromOtp) {
                                Intent intent = new Intent(Password.this, CreateStoreActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("number", phone);
                                intent.putExtra("fromDigikhata", false);
                                startActivity(intent);
                                finish();
                            } else if (isFromOtp) {
                                progressDialog.dismiss();
                                // The dialog is replaced by a fresh one with a loading message,
                                // which is dismissed when the fetch fails or when the delayed move
                                // to Dashboard runs.
                                progressDialog = new ProgressDialog(Password.this);
                                progressDialog.setTitle(getResources().getString(R.string.please_wait));
                                progressDialog.setMessage(getResources().getString(R.string.loading));
                                progressDialog.show();
                                String number = "";
                                if (phone.contains("+")) {
                                    number = phone.substring(1);
                                } else {
                                    number = phone;
                                }
                                ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
                                // Uses the token just stored at the start of this handler, which
                                // already carries the "Bearer " prefix.
                                Call<GetBusinessDetailsApiModel> call = apiService.getBusinessDetails(SharedPreferenceClass.getValue("dokaanToken", ""));
                                call.enqueue(new Callback<GetBusinessDetailsApiModel>() {
                                    @Override
                                    public void onResponse(Call<GetBusinessDetailsApiModel> call, retrofit2.Response<GetBusinessDetailsApiModel> response) {
                                        // Three checks must all pass: HTTP success, success of the
                                        // ApiResponse wrapper, and a body code of 200. Any failure
                                        // only dismisses the dialog, and the user stays on this
                                        // screen.
                                        if (response.isSuccessful()) {
                                            GetBusinessDetailsApiModel getResponse = response.body();
                                            ApiResponse result = new ApiResponse(getResponse);

                                            if (result.isSuccessful()) {
                                                GetBusinessDetailsApiModel loginResponseFromJson = (GetBusinessDetailsApiModel) result.getData();
                                                if (loginResponseFromJson.getCode() == 200) {
                                                    String imageBaseUrl = Urls.dokaanUrl;
                                                    // The store URL is the base URL from Urls followed
                                                    // by the store path from the response.
                                                    String url = imageBaseUrl + loginResponseFromJson.getData().getStoreUrl();
                                                    Dashboard.setPREF_Url(Password.this, url);
                                                    // Each preference write has its own try, so a
                                                    // missing or failing field skips only that value and
                                                    // the rest are still saved.
                                                    try {
                                                        Dashboard.setPREF_productAdded(Password.this, "true");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_shared(Password.this, "true");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_CityId(Password.this, loginResponseFromJson.getData().getCityId());

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_Email(Password.this, loginResponseFromJson.getData().getBusinessEmail());

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_OwnerName(Password.this, loginResponseFromJson.getData().getOwnerName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.set_PREF_storeImage(Password.this, loginResponseFromJson.getData().getStoreImage());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPREF_PREF_onlineAfer(Password.this, loginResponseFromJson.getData().getOnlineAfter());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        Dashboard.setPref_csName(Password.this, loginResponseFromJson.getData().getCsName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    String parent = "";
                                                    try {
                                                        parent = loginResponseFromJson.getData().getParentNumber();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    String subStr = "";
                                                    try {
                                                        subStr = loginResponseFromJson.getData().getSubUserNumber();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // A sub-user number equal to the parent means the
                                                    // owner logged in, so it is cleared. In every other
                                                    // case, including a null sub-user number, the stored
                                                    // phone becomes the parent number.
                                                    if (subStr != null && subStr.equals(parent)) {
                                                        subStr = "";
                                                    } else {
                                                        NewOTPActivity.setPREF_PhoneNumber(Password.this, parent);
                                                    }
                                                    // A sub-user number that is null or at most 5
                                                    // characters counts as the owner, and all seven
                                                    // permission flags are granted. Longer numbers take
                                                    // their flags from the role list.
                                                    if (subStr == null || subStr.length() <= 5) {
                                                        SharedPreferenceClass.setBooleanValue("isDashboardAllowed", true);
                                                        SharedPreferenceClass.setBooleanValue("isSaleAllowes", true);
                                                        SharedPreferenceClass.setBooleanValue("isStockAllowes", true);
                                                        SharedPreferenceClass.setBooleanValue("isCourierAllowed", true);
                                                        SharedPreferenceClass.setBooleanValue("isPaymentsAllowed", true);
                                                        SharedPreferenceClass.setBooleanValue("isStoreManagmentAllowd", true);
                                                        SharedPreferenceClass.setBooleanValue("isAccountingAllowed", true);
                                                    } else {
                                                        boolean dashboard = false;
                                                        boolean sale = false;
                                                        boolean stock = false;
                                                        boolean courier = false;
                                                        boolean payments = false;
                                                        boolean storemanagment = false;
                                                        boolean accounting = false;
                                                        // Role ids 1 to 7 turn on dashboard, sale, stock,
                                                        // courier, payments, store management and accounting
                                                        // in that order. Other ids are ignored, repeats have
                                                        // no extra effect, and an empty or null list leaves
                                                        // all seven false. For example, roles 2 and 5 allow
                                                        // only sale and payments.
                                                        if (loginResponseFromJson.getData().getNewRolelist() != null && loginResponseFromJson.getData().getNewRolelist().size() > 0) {
                                                            for (int i = 0; i < loginResponseFromJson.getData().getNewRolelist().size(); i++) {
                                                                RolesNew roles = loginResponseFromJson.getData().getNewRolelist().get(i);
                                                                if (roles.getRole_id() == 1) {
                                                                    dashboard = true;
                                                                } else if (roles.getRole_id() == 2) {
                                                                    sale = true;
                                                                } else if (roles.getRole_id() == 3) {
                                                                    stock = true;
                                                                } else if (roles.getRole_id() == 4) {
                                                                    courier = true;
                                                                } else if (roles.getRole_id() == 5) {
                                                                    payments = true;
                                                                } else if (roles.getRole_id() == 6) {
                                                                    storemanagment = true;
                                                                } else if (roles.getRole_id() == 7) {
                                                                    accounting = true;
                                                                }


                                                            }
                                                        }
                                                        SharedPreferenceClass.setBooleanValue("isDashboardAllowed", dashboard);
                                                        SharedPreferenceClass.setBooleanValue("isSaleAllowes", sale);
                                                        SharedPreferenceClass.setBooleanValue("isStockAllowes", stock);
                                                        SharedPreferenceClass.setBooleanValue("isCourierAllowed", courier);
                                                        SharedPreferenceClass.setBooleanValue("isPaymentsAllowed", payments);
                                                        SharedPreferenceClass.setBooleanValue("isStoreManagmentAllowd", storemanagment);
                                                        SharedPreferenceClass.setBooleanValue("isAccountingAllowed", accounting);
                                                        // A sub-user is flagged and its number kept, while
                                                        // the stored phone and the app-wide phone value
                                                        // point to the parent account.
                                                        SharedPreferenceClass.setBooleanValue("isSubUser", true);
                                                        SharedPreferenceClass.setValue("subUserNumber", subStr);
                                                        NewOTPActivity.setPREF_PhoneNumber(Password.this, parent);
                                                        MyApplication.phone_without_plus = parent;
                                                    }
                                                    try {
                                                        // A failure in any getter here skips the rest of
                                                        // this block, including the deletion flags and the
                                                        // email.
                                                        int iSDeleted = loginResponseFromJson.getData().getIsDeleted();
                                                        String deletedAt = loginResponseFromJson.getData().getDeletedAt();
                                                        try {
                                                            String email = loginResponseFromJson.getData().getBusinessEmail();
                                                            if (email != null && email.length() > 0) {
                                                                SharedPreferenceClass.setValue("b_email", email);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        // Deletion states: 0 clears the deletion request, 1
                                                        // marks the account deleted and requested, 2 marks
                                                        // only the request, and any other value leaves both
                                                        // preferences unchanged.
                                                        if (iSDeleted == 0) {
                                                            SharedPreferenceClass.setBooleanValue("accountDeletionRequest", false);
                                                        } else if (iSDeleted == 1) {
                                                            SharedPreferenceClass.setBooleanValue("accountDeleted", true);
                                                            SharedPreferenceClass.setBooleanValue("accountDeletionRequest", true);
                                                        } else if (iSDeleted == 2) {
                                                            SharedPreferenceClass.setBooleanValue("accountDeletionRequest", true);
                                                        }
                                                        // The deletion date is stored only when it has more
                                                        // than 2 characters, so null or very short values
                                                        // never overwrite it.
                                                        if (deletedAt != null && deletedAt.length() > 2) {
                                                            SharedPreferenceClass.setValue("accountDeletionDate", deletedAt);
                                                        }
                                                        try {
                                                            String email = loginResponseFromJson.getData().getBusinessEmail();
                                                            if (email != null && email.length() > 0) {
                                                                SharedPreferenceClass.setValue("b_email", email);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_csNumber(Password.this, loginResponseFromJson.getData().getCsNumber());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_BdmNumber(Password.this, loginResponseFromJson.getData().getBdnNumber());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Dashboard.setPref_BdmName(Password.this, loginResponseFromJson.getData().getBdmName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    SharedPreferenceClass.setBooleanValue("hideIntro", true);
                                                    // This overwrites the "true" written when the
                                                    // register call succeeded: the server's password
                                                    // field decides the flag, and it is "true" only when
                                                    // that field contains "1".
                                                    if (loginResponseFromJson.getData().getPassword().contains("1")) {
                                                        try {
                                                            Dashboard.setPref_isPassCreated(Password.this, "true");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        try {
                                                            Dashboard.setPref_isPassCreated(Password.this, "false");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // Only an online value of exactly 1 stores the store
                                                    // as open; every other value stores "false".
                                                    if (loginResponseFromJson.getData().getOnline() == 1) {
                                                        try {
                                                            Dashboard.setPREF_SroeeStatus(Password.this, "true");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        try {
                                                            Dashboard.setPREF_SroeeStatus(Password.this, "false");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // The default of 1 means a failing getter leaves
                                                    // online payment stored as enabled; only an explicit
                                                    // 0 stores "false".
                                                    int status = 1;
                                                    try {
                                                        status = loginResponseFromJson.getData().getIsOnlinePayment();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        if (status == 0) {
                                                            Dashboard.setPREF_PaymentStatus(Password.this, "false");
                                                        } else {
                                                            Dashboard.setPREF_PaymentStatus(Password.this, "true");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        Dashboard.setPREF_NAME(Password.this, loginResponseFromJson.getData().getBusinessName());

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        Dashboard.setPREF_FirstProduct(Password.this, "true");
                                                        Dashboard.setPREF_shared(Password.this, "true");
                                                        Dashboard.setPREF_FirstCat(Password.this, "true");
                                                        // For the owner, the stored phone is replaced by the
                                                        // phone used for this registration. Trace: a null
                                                        // sub-user number first stored the parent number,
                                                        // and here the phone overwrites it; for a sub-user
                                                        // the parent number stays.
                                                        if (subStr == null || subStr.length() <= 5) NewOTPActivity.setPREF_PhoneNumber(Password.this, phone);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        // Wrapped in its own try so a failure here still
                                                        // lets the delayed move to Dashboard run.
                                                        airtimeUseralready(Password.this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // After a 5000 ms delay the dialog is dismissed and
                                                    // Dashboard opens in a cleared task, so back does
                                                    // not return to this screen or to the OTP flow.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.dismiss();
                                                            SharedPreferenceClass.setBooleanValue("hideIntro", true);
                                                            Intent dashboard = new Intent(Password.this, Dashboard.class);
                                                            dashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            dashboard.putExtra("number", phone);
                                                            startActivity(dashboard);
                                                            finish();
                                                        }
                                                    }, 5000);
                                                } else {
                                                    progressDialog.dismiss();
                                                }
                                            } else {
                                                progressDialog.dismiss();
                                            }
                                        } else {
                                            progressDialog.dismiss();
                                            // A non-2xx reply only dismisses the dialog; the
                                            // status code is read but nothing acts on it.
                                            int statusCode = response.code();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GetBusinessDetailsApiModel> call, Throwable throwable) {
                                        throwable.printStackTrace();
                                        progressDialog.dismiss();
                                        // Network or parsing failures from Retrofit are shown as a
                                        // toast with the throwable text.
                                        Toast.makeText(Password.this, throwable.toString(), Toast.LENGTH_LONG).show();
                                    }
                                });

                            } else {
                                // Reached only when the screen was not opened from OTP. Instead of
                                // navigating, it shows a confirmation dialog that cannot be
                                // cancelled, so its close button is the only way out.
                                Dialog dialog = new Dialog(Password.this);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.order_placed_succ);
                                TextView tv=dialog.findViewById(R.id.tv);
                                ImageButton close = dialog.findViewById(R.id.close);
                                // Closing sets Minimize false before finishing, which keeps the
                                // resume logic from treating the exit as a return from the
                                // background.
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isFromOtp) {
                                            Dashboard.setPREF_FirstProduct(Password.this, "true");
                                            Dashboard.setPREF_shared(Password.this, "true");
                                            Dashboard.setPREF_FirstCat(Password.this, "true");
                                            NewOTPActivity.setPREF_PhoneNumber(Password.this, number);
                                            Minimize = false;
                                            Intent intent = new Intent(Password.this, Dashboard.class);
                                            intent.putExtra("number", phone);
                                            intent.putExtra("first","true");
                                            startActivity(intent);
                                            dialog.dismiss();
                                            finish();
                                        } else {
                                            Minimize = false;
                                            dialog.dismiss();

                                            finish();
                                        }
                                    }
                                });
                                // The message is set after the close listener is attached and just
                                // before the dialog is shown.
                                tv.setText(getResources().getString(R.string.passscreatef));
                                dialog.show();

                            }
                        } else {

                            // A body without "200" is shown as-is in a toast, and the dialog is
                            // dismissed with no preference changes.
                            Toast.makeText(Password.this, response.toString(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        // Any exception in the handler, such as a body that is not JSON or a
                        // missing token, ends here: the dialog is dismissed and the exception text
                        // is shown.
                        Toast.makeText(Password.this, e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley transport errors, including the timeout below, dismiss the dialog and
                    // show the error text; the password flag is left unchanged.
                    progressDialog.dismiss();
                    try {
                        Toast.makeText(Password.this, error.toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {

                /** Passing some request headers* */
                @Override
                public Map<String, String> getHeaders() {
                    // The Authorization header carries the value normalised at the start of this
                    // method, either the intent token with a "Bearer " prefix or the stored token.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", authToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    // The register body sends the phone and the new password as form parameters.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", phone);
                    params.put("password", password);
                    return params;
                }
            };
            // Same single-request queue pattern as updatePass: the queue stops itself after its
            // one request finishes.
            final RequestQueue jsonRequest = Volley.newRequestQueue(getApplicationContext());
            jsonRequest.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    jsonRequest.stop();
                }
            });
            // 300000 ms allows 5 minutes for the single attempt, and 0 retries means a timeout is
            // never followed by a second register POST.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            jsonRequest.add(stringRequest);
        }

    }

}

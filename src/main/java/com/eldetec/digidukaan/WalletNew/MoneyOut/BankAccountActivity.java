/*
 * Runs a screen that collects a contact's bank or wallet account details and either checks that
 * account or sends money to it. Intent extras decide the mode: when "anonymous" is "yes" the
 * screen sends a payment, and otherwise it saves an account. The "pType" extra picks between a
 * fixed wallet entry and a bank list fetched from the server. getBanks fills the bank spinner, and
 * its listener writes selectedBank and selectedShortName. The save and pay buttons read those
 * fields, build a PaymentModel and pass it to paymentInitiate. onTrimMemory and onResume share the
 * Lock and Minimize flags, which show the lock screen when the user comes back to the app.
 */
package com.eldetec.digidukaan.WalletNew.MoneyOut;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Adapters.bankNamesAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.model.PaymentModel;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankAccountActivity extends ParentClass {
    private RecyclerView recyclerView;
    private Button btnSave, btnPay, btnProceed, btnVerify;
    /**
     * Read by onResume only while Lock is set: true sends the user to the lock screen, and false
     * skips that one resume and is then reset to true.
     */
    private boolean Minimize=true;
    /**
     * Set by onTrimMemory when the UI is hidden and a passcode or fingerprint is enabled, and
     * cleared by onResume once the lock screen is started.
     */
    private boolean Lock = false;
    private TextView txtUserName, txtStatus,txtTop,tvDont;
    private EditText etNumber;
    private EditText etAmount;
    private EditText edAmount;
    private EditText etPhone,etSelect;
    private View view;
    private RelativeLayout rlInputs;
    private EditText etName;
    /**
     * Contact id, replaced in onCreate by the "cId" intent extra.
     */
    private String cId = "";
    private String cName = "";
    /**
     * Contact phone from the "phone" extra; the two share buttons and the account check in btnSave
     * send to this number.
     */
    private String cNumber = "";
    LinearLayout linearAddBank;
    /**
     * Bank entries in the same order as the bank spinner's labels, so a spinner position indexes
     * this list directly; entry 0 is always the placeholder.
     */
    private ArrayList<BankModel> arrayList;
    private LinearLayout linearWhatsApp, linearSms;
    private TextView txtPhone;
    private Dialog progressDialog;
    ImageButton ibBack;
    String name;
    Spinner spinner;
    Spinner spinnerPurpose;
    TextView tvSpinner;
    private TextView tvSpinnerPurpose;
    private TextView tvBankName;
    ImageView ivBank, ivArrow, ivArrowPurpose;
    private TextInputLayout tilName,tilAmount;
    TextInputLayout tilBankName;
    EditText etBankName, etAccountHolder, etAccountNumber;
    TextInputLayout tilAccountHolder, tilAccountNumber;
    /**
     * "anonymous" and "pType" come from intent extras; "bank" is the name that getBanks searches
     * for to preselect a spinner row.
     */
    private String bank = "", anonymous = "", pType = "";
    private String epAccount = "920000000000";
    private String ibftAccount = "00000000000000000";
    /**
     * Bank name and short code of the current spinner choice; both empty means no bank is chosen,
     * and the buttons treat that as invalid.
     */
    private String selectedBank = "", selectedShortName = "";
    /**
     * Account number that getBanks puts into the account field after the preselect pass.
     */
    private String accNumber = "";
    /**
     * Purpose label and code from the purpose spinner; purposeCode becomes the comment of a bank
     * transfer, and an empty code blocks that transfer.
     */
    private String selectedPurpose = "", purposeCode = "";
    TextView tvname;
    private TextInputLayout tilPhone;
    /**
     * Purpose entries in the same order as the purpose spinner labels; each holds its code in the
     * short-name slot.
     */
    private ArrayList<BankModel> purposeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates with the chosen language.
        loadLanguage();
        setContentView(R.layout.activity_bank_account);
        // Prepares the preference helper before the static SharedPreferenceClass reads used later,
        // such as the fingerprint flag and the token header.
        SharedPreferenceClass.getInstance(getApplicationContext());
        // Each extra is read once here; the fields are used later by listeners and by getBanks.
        cId = getIntent().getStringExtra("cId");
        cNumber = getIntent().getStringExtra("phone");
        anonymous = getIntent().getStringExtra("anonymous");
        pType = getIntent().getStringExtra("pType");
        name=getIntent().getStringExtra("name");

        etName = findViewById(R.id.etName);
         txtTop = findViewById(R.id.txtTop);
         tvDont = findViewById(R.id.tvDont);
        etNumber = findViewById(R.id.etNumber);
        etPhone = findViewById(R.id.etPhone);
        linearAddBank = findViewById(R.id.linearAddBank);
        recyclerView = findViewById(R.id.recyclerView);
        linearWhatsApp = findViewById(R.id.linearWhatsApp);
        linearSms = findViewById(R.id.linearSms);
        etSelect = findViewById(R.id.etSelect);
        view = findViewById(R.id.view);
        btnSave = findViewById(R.id.btnSave);
        btnProceed = findViewById(R.id.btnProceed);
        btnVerify = findViewById(R.id.btnVerify);
        rlInputs = findViewById(R.id.rlInputs);
        btnPay = findViewById(R.id.btnPay);
        tvname=findViewById(R.id.tvname);
        tilName = findViewById(R.id.tilName);
        tilAmount = findViewById(R.id.tilAmount);
        etAmount = findViewById(R.id.etAmount);
        tilPhone = findViewById(R.id.tilPhone);
        ivArrow = findViewById(R.id.ivArrow);
        tilBankName = findViewById(R.id.tilBankName);
        tilAccountHolder = findViewById(R.id.tilAccountHolder);
        tilAccountNumber = findViewById(R.id.tilAccountNumber);
        etBankName = findViewById(R.id.etBankName);
        etAccountHolder = findViewById(R.id.etAccountHolder);
        etAccountNumber = findViewById(R.id.etAccountNumber);
        btnSave = findViewById(R.id.btnSave);
        ibBack = findViewById(R.id.ibBack);
        spinner = findViewById(R.id.spinner);
        ivBank = findViewById(R.id.ivBank);
       tvBankName = findViewById(R.id.tvBankName);
        tvSpinner = findViewById(R.id.tvSpinner);
        RelativeLayout rlSpinner = findViewById(R.id.rlSpinner);
        RelativeLayout rlSpinnerPurpose = findViewById(R.id.rlSpinnerPurpose);
        tvSpinnerPurpose = findViewById(R.id.tvSpinnerPurpose);
        ivArrowPurpose = findViewById(R.id.ivArrowPurpose);
        spinnerPurpose = findViewById(R.id.spinnerPurpose);

        tvname.setText(getString(R.string.ask) + name + " via");
        txtTop.setText(getString(R.string.bank_deatil) + " " + name + " ");
        // Starts empty; getBanks replaces it once the bank list arrives.
        arrayList = new ArrayList();
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        progressDialog = progressBarDialog(BankAccountActivity.this, "Please wait", false, false);

        // Payment Stuff
        if (anonymous.equals("yes")) {
            btnVerify.setVisibility(View.GONE);
            btnProceed.setVisibility(View.GONE);
            btnPay.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
            tilPhone.setVisibility(View.VISIBLE);
            tilAmount.setVisibility(View.VISIBLE);
            txtTop.setText("Send Money");

            // A purpose is required only for bank transfers, so the purpose picker is built and
            // shown only in that mode.
            if (pType != null && !pType.isEmpty() && pType.equals("ibft")) {
                purposeList = new ArrayList<>();
                // Index 0 is a placeholder with an empty code, so choosing it leaves purposeCode
                // empty and keeps btnPay from sending.
                purposeList.add(new BankModel(R.drawable.white, "--Select Purpose--", ""));
                purposeList.add(new BankModel(R.drawable.white, "Family Support", "0251"));
                purposeList.add(new BankModel(R.drawable.white, "Education", "0336"));
                purposeList.add(new BankModel(R.drawable.white, "Business", "0112"));
                purposeList.add(new BankModel(R.drawable.white, "Transport", "0358"));
                purposeList.add(new BankModel(R.drawable.white, "Credit Card Payment", "0307"));
                purposeList.add(new BankModel(R.drawable.white, "Medical Payment", "0252"));
                purposeList.add(new BankModel(R.drawable.white, "Online Purchase", "0315"));
                purposeList.add(new BankModel(R.drawable.white, "Miscellaneous Payments", "0350"));

                // Labels for the adapter, in the same order as purposeList, so position N in the
                // spinner is entry N in the list.
                String[] items = new String[9];
                items[0] = "--Select Purpose--";
                items[1] = "Family Support";
                items[2] = "Education";
                items[3] = "Business";
                items[4] = "Transport";
                items[5] = "Credit Card Payment";
                items[6] = "Medical Payment";
                items[7] = "Online Purchase";
                items[8] = "Miscellaneous Payments";

                bankNamesAdapter adap = new bankNamesAdapter(BankAccountActivity.this, R.layout.custom_spinner, items, purposeList);
                spinnerPurpose.setAdapter(adap);
                spinnerPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 clears the choice and shows the label in grey; any other
                        // position copies that entry's name and code, e.g. position 2 gives
                        // "Education" with code "0336".
                        if (position == 0) {
                            selectedPurpose = "";
                            purposeCode = "";
                            tvSpinnerPurpose.setTextColor(Color.parseColor("#939393"));

                        } else {
                            selectedPurpose = purposeList.get(position).getName();
                            purposeCode = purposeList.get(position).getShortName();
                            tvSpinnerPurpose.setTextColor(Color.parseColor("#000000"));


                        }
                        // The label is copied even for the placeholder, and any earlier
                        // "Required!" error is cleared as soon as a choice is made.
                        tvSpinnerPurpose.setText(purposeList.get(position).getName());
                        tvSpinnerPurpose.setError(null);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                rlSpinnerPurpose.setVisibility(View.VISIBLE);
            }
        } else {
            // Outside payment mode, a wallet-type account only changes the title here; getBanks
            // fills the bank fields for it.
            if (pType != null && !pType.isEmpty() && pType.equals("e2e")) {
                txtTop.setText("Add Easypaisa Account");

            }
        }

        linearWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both share buttons call the same inherited helper with the contact's number;
                // only the mode string differs.
                askAccountWhatsApp(BankAccountActivity.this, cNumber, "whatsapp");
            }
        });

        // Send Sms on Contact Number
        linearSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askAccountWhatsApp(BankAccountActivity.this, cNumber, "sms");
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the account before it is saved. All three values must be filled, or a
                // toast is shown and nothing is sent.
                String account = etAccountNumber.getText().toString().trim();
                if (selectedBank.isEmpty() || selectedShortName.isEmpty() || account.isEmpty()) {

                    Toast.makeText(BankAccountActivity.this, "Enter all details!", Toast.LENGTH_SHORT).show();
                } else {
                    PaymentModel postOrder = new PaymentModel();
                    postOrder.setBankName(selectedBank);
                    postOrder.setBankShortName(selectedShortName);
                    postOrder.setAccountNUmber(account);
                    postOrder.setTo(formatPhone(cNumber));
                    postOrder.setFrom(MyApplication.phone_without_plus);
                    // The check sends a fixed amount of "1" with a fixed comment and an empty
                    // request id; only the payment type tells it apart from a real transfer.
                    postOrder.setAmount("1");
                    postOrder.setComment("Miscellaneous Payments");
                    postOrder.setReqId("");
                    // The wallet entry is matched by name without regard to case; its account
                    // number is sent through formatPhone, while bank accounts are sent as typed.
                    if (selectedBank.equalsIgnoreCase("easypaisa")) {
                        postOrder.setAccountNUmber(formatPhone(account));
                        postOrder.setPaymentType("e2e_inquiry");
                    } else {
                        postOrder.setPaymentType("ibft_inquiry");
                    }

                    paymentInitiate(BankAccountActivity.this, postOrder);

                }

            }
        });


        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is formatted before the check, so input that formatPhone turns into an
                // empty string is reported as an invalid mobile number.
                String amount = etAmount.getText().toString().trim();
                String phone = formatPhone(etPhone.getText().toString().trim());
                String account = etAccountNumber.getText().toString().trim();

                // Each empty field gets its own error, so every missing input is marked at once
                // instead of one at a time.
                if (selectedBank.isEmpty() || account.isEmpty() || phone.isEmpty() || amount.isEmpty()) {
                    if (amount.isEmpty()) {
                        etAmount.setError("Required!");
                    }
                    if (account.isEmpty()) {
                        etAccountNumber.setError("Required!");
                    }
                    if (phone.isEmpty()) {
                        etPhone.setError("Mobile # invalid!");

                    }
                    if (selectedBank.isEmpty()) {
                        tvSpinner.setError("Required!");
                    }

                } else {
                    PaymentModel postOrder = new PaymentModel();
                    postOrder.setAccountNUmber(account);
                    postOrder.setAmount(amount);
                    postOrder.setBankName(selectedBank);
                    postOrder.setBankShortName(selectedShortName);
                    // The formatted phone is both the contact phone and the recipient of the
                    // transfer.
                    postOrder.setcPhone(phone);
                    postOrder.setTo(phone);
                    postOrder.setFrom(MyApplication.phone_without_plus);
                    postOrder.setReqId("");
//Check whether its easypaisa or not
                    if (selectedBank.toLowerCase().equals("easypaisa")) {
                        String acount = formatPhone(account);
                        if (!acount.isEmpty()) {
                            postOrder.setAccountNUmber(acount);
                            postOrder.setPaymentType("e2e");
                            paymentInitiate(BankAccountActivity.this, postOrder);

                        } else {
                            etAccountNumber.setError("Invalid Account!");
                        }
                    } else {
                        if (!purposeCode.isEmpty()) {
                            postOrder.setComment(purposeCode);
                            postOrder.setPaymentType("ibft");
                            paymentInitiate(BankAccountActivity.this, postOrder);

                        } else {
                            tvSpinnerPurpose.setError("Required!");
                        }
                    }

                }

            }
        });


        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Back Press on Toolbar
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Select Bank
        rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Hides the soft keyboard before the spinner opens. getCurrentFocus returns
                    // null when no view has focus, and the resulting exception is caught so the
                    // spinner still opens.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(BankAccountActivity.this.getCurrentFocus().getWindowToken(),
                            0);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                // The visible row stands in for the spinner, so a tap here opens the spinner's own
                // drop-down.
                spinner.performClick();
            }
        });


        // Payment purpose
        rlSpinnerPurpose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Same keyboard handling as the bank row: a null focus view is caught and the
                    // purpose list still opens.
                    inputManager.hideSoftInputFromWindow(BankAccountActivity.this.getCurrentFocus().getWindowToken(),
                            0);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                spinnerPurpose.performClick();
            }
        });

        // Runs once per creation; onResume does not refetch the bank list.
        getBanks();


    }


    @Override
    protected void onResume() {
        super.onResume();
        // A pending goBack flag is only cleared here, with no other action.
        if (MyApplication.goBack) {
            MyApplication.goBack = false;

        }
        if (Lock) {
            if (Minimize) {
                Intent intent = new Intent(BankAccountActivity.this, LockScreenActivty.class);
                intent.putExtra("call", "AddContactManually");
                // NO_HISTORY keeps the lock screen off the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                // Cleared right away so the lock screen is shown only once for each time the app
                // goes to the background.
                Lock = false;
            } else {
                Minimize = true;
            }
        }

        // Called on every resume, including the first one right after onCreate.
        getBankAccounts();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI leaves the screen, which marks
        // the next resume as needing the lock.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String value = EnablePassCodeActivty.getPREF_PassCodeEnabled(BankAccountActivity.this);
            boolean fingureprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            // The passcode setting is stored as the string "true", while the fingerprint setting
            // is a boolean; either one being on arms the lock.
            if (value.equals("true") || fingureprint) {
                Lock = true;
            }
        }
    }

    public void deleteAccount(BankModel model, int pos) {
    }

    private void getBankAccounts() {
    }
    public void accountSaved() {
    }


    private void getBanks() {
        // A non-empty type other than "ibft" needs no network call, and only "e2e" fills the
        // fields with the fixed wallet entry. A null or empty type, or "ibft", fetches the bank
        // list.
        if (pType != null && !pType.isEmpty() && !pType.equals("ibft")) {
            if (pType.equals("e2e")) {
                selectedBank = "Easypaisa";
                // Setting both fields here lets the save and pay checks pass without the spinner
                // ever being used.
                selectedShortName = "EP";
                ivBank.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the arrow's space in the layout while showing
                // that the bank cannot be changed.
                ivArrow.setVisibility(View.INVISIBLE);
                ivBank.setImageResource(R.drawable.easypaisa);
                tvSpinner.setText("Easypaisa");
            }
        } else {
            // Shown before the request and dismissed in both the success and the error callbacks.
            progressDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/easypaisa/ibft/banklist", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.getInt("code");
                        // Anything but code 200 shows the server's "error" text as a toast; parse
                        // failures are caught below.
                        if (code == 200) {
                            JSONObject dataObject = object.getJSONObject("data");
                            JSONArray jsonArray = dataObject.getJSONArray("Banks");

                            // A new list replaces the old one; the spinner listener reads the
                            // field when a row is picked, so it always sees this list.
                            arrayList = new ArrayList<BankModel>();
                            String[] items;

                            // Transfer mode lists only server banks, after the placeholder. With 3
                            // banks, items has 4 slots and bank i goes to items[i + 1].
                            if (pType != null && !pType.isEmpty() && pType.equals("ibft")) {
                                items = new String[jsonArray.length() + 1];
                                items[0] = "--Select Bank--";


                                arrayList.add(new BankModel(R.drawable.white, "--Select Bank--", ""));

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String bankName = jsonObject.getString("BankName");
                                    String bankTitle = jsonObject.getString("BankTitle");
                                    String bankShortName = jsonObject.getString("BankShortName");
                                    items[i + 1] = bankName + "(" + bankShortName + ")";
                                    arrayList.add(new BankModel(R.drawable.white, bankName, bankShortName));
                                }
                            } else {
                                // Other modes put the wallet entry at index 1 ahead of the server
                                // banks. With 3 banks, items has 5 slots and bank i goes to
                                // items[i + 2], so labels and arrayList stay aligned.
                                items = new String[jsonArray.length() + 2];
                                items[0] = "--Select Bank--";
                                items[1] = "Easypaisa(EP)";


                                arrayList.add(new BankModel(R.drawable.white, "--Select Bank--", ""));
                                arrayList.add(new BankModel(R.drawable.easypaisa, "Easypaisa", "EP"));

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String bankName = jsonObject.getString("BankName");
                                    String bankTitle = jsonObject.getString("BankTitle");
                                    String bankShortName = jsonObject.getString("BankShortName");
                                    items[i + 2] = bankName + "(" + bankShortName + ")";
                                    // Only this branch uses getBankLogo for a bank's image;
                                    // transfer mode uses the plain white image for every bank.
                                    arrayList.add(new BankModel(getBankLogo(bankName), bankName, bankShortName));
                                }
                            }


                            bankNamesAdapter adap = new bankNamesAdapter(BankAccountActivity.this, R.layout.custom_spinner, items, arrayList);
                            spinner.setAdapter(adap);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
                                    // Position 0 clears the selection and the typed account
                                    // number, so a stale account is never paired with "no bank".
                                    // The other positions set the same fields the same way.
                                    if (p == 0) {
                                        selectedBank = "";
                                        selectedShortName = "";
                                        ivBank.setVisibility(View.GONE);
                                        tvSpinner.setTextColor(Color.parseColor("#939393"));
                                        etAccountNumber.setText("");

                                    } else if (p == 1) {
                                        selectedBank = arrayList.get(p).getName();
                                        selectedShortName = arrayList.get(p).getShortName();
                                        ivBank.setVisibility(View.VISIBLE);
                                        tvSpinner.setTextColor(Color.parseColor("#000000"));
                                    } else {
                                        selectedBank = arrayList.get(p).getName();
                                        selectedShortName = arrayList.get(p).getShortName();
                                        ivBank.setVisibility(View.VISIBLE);
                                        tvSpinner.setTextColor(Color.parseColor("#000000"));

                                    }
                                    // The image is set for every position, including the
                                    // placeholder, whose icon is hidden by the GONE above.
                                    ivBank.setImageResource(arrayList.get(p).getImage());

                                    tvSpinner.setText(arrayList.get(p).getName());
                                    // Clears the "Required!" error that btnPay sets when no bank
                                    // was chosen.
                                    tvSpinner.setError(null);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });

                            // When not in payment mode, the first entry whose name exactly matches
                            // "bank" is selected, and its listener then fills the bank fields. If
                            // nothing matches, the selection stays at the placeholder.
                            if (anonymous.equals("no")) {
                                for (int i = 0; i < arrayList.size(); i++) {
                                    if (bank.equals(arrayList.get(i).getName())) {
                                        spinner.setSelection(i);
                                        break;
                                    }
                                }

                                // Set after setSelection, so a listener call for position 0 that
                                // clears the account field cannot wipe this value.
                                etAccountNumber.setText(accNumber);
                            }


                        } else {
                            String error = object.getString("error");
                            Toast.makeText(BankAccountActivity.this, error, Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }

                    // Sits outside the try, so the dialog is dismissed even when parsing throws.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Any Volley failure, such as a timeout or an HTTP error, shows the same
                        // generic toast.
                        Toast.makeText(BankAccountActivity.this, "Network error!", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    SharedPreferenceClass.getValue("authToken", "");
                    // The saved auth token is sent in a "token" header, with an empty string when
                    // none is stored.
                    headers.put("token", SharedPreferenceClass.getValue("authToken", ""));

                    return headers;
                }
            };


            // A new request queue is created for each call to this method.
            RequestQueue volleyQueue = Volley.newRequestQueue(getApplicationContext());
            // A 30-second timeout with zero retries means the POST is sent only once; the backoff
            // multiplier has no effect with no retries.
            stringRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            30 * 1000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is turned off so each call fetches a fresh bank list.
            stringRequest.setShouldCache(false);
            volleyQueue.add(stringRequest);
        }
    }

}

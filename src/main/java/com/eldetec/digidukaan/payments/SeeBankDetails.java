/*
 * Shows a merchant's bank account details and lets the user enter or change them, switching
 * between a read-only summary and an editable form. onCreate fills fields from stored preferences
 * through Dashboard getters and asks the server for verification status through statusApi. Unless
 * both the bank and CNIC flags are stored as "true", it also fetches saved details through
 * getAllData. Save and Next check the three required fields, then call updateData when details
 * already exist or sendData for a first submission; both POST form parameters through Volley and,
 * on success, write the values back to preferences and show the summary. When no business address
 * is known, either button goes to the map screen instead, first asking for location permission
 * with request code 10 if neither location permission is held.
 */
package com.eldetec.digidukaan.payments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.MapandLocation;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Splash;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class SeeBankDetails extends ParentClass {
    /**
     * btnNext and btnSave run nearly the same validation and submit path; btnNextShimmer only
     * mirrors btnNext's alpha so the shimmer overlay matches it.
     */
    Button btnNext, btnSave, btnNextShimmer, addCnicBtn, addBankDetailsbtn;
    RelativeLayout editTextRv, bottomRv, userGuideRv;
    TextView cnicRemarks;
    TextView txtAddCnicImages, txtAddBank, statusBank, statusCnic, bankDetailsRemarks, txtBankRemarks, txtTerms, txYouwillbeCharged, txBankName, txAccountTitle, txAccountNumber, txOwnerName, txIbanNumber, txAddress;
    /**
     * Working copies of the account values, filled from the form, from preferences or from the
     * server. updateData and sendData read them inside getParams, which Volley calls when it
     * builds the request body, so they hold whatever was last assigned at that moment.
     */
    String AccountNumber, BankName, AccountTitle, OwnerName, IbanNumber, Address;
    TextInputEditText edAccountNumber, edBankName, edOwnerName, edAddress, edAccountTitle;
    LinearLayout detailsRv,lrCnicReviews, lrBankReviews, remarksRv, lrBankRemarks;
    CheckBox checkBox;
    ImageButton btnEdit, back, moreBtn;
    /**
     * isBankDetailExists picks updateData over sendData on submit; it is set from the stored flag,
     * from a non-empty server account number in getAllData, or after sendData succeeds.
     */
    boolean isBankDetailExists, isCnicExists;
    /**
     * These three flags plus isChecked make up the condition that enables btnNext; each text
     * watcher and the checkbox listener updates its own flag and then checks all four.
     */
    boolean isBankNameExists = false;
    boolean isAccountNumberExists = false;
    boolean isAccountHolderName = false;
    boolean isChecked = false;
    Boolean isBankInfoExist = false;
    /**
     * Set only when statusApi reads a "verified" status.
     */
    boolean isActive = false;
    boolean cnicExists = false;

     /**
      * Stopped at startup and started only while all four input flags are true.
      */
     ShimmerFrameLayout shimmer_view_container;
     /**
      * Shared by onCreate and statusApi, whose callbacks dismiss it; updateData and sendData each
      * create their own local dialog instead.
      */
     ProgressDialog progressDialog;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_see_bank_details);
        moreBtn = findViewById(R.id.moreBtn);
        lrBankRemarks = findViewById(R.id.lrBankRemarks);
        txtBankRemarks = findViewById(R.id.txtRemarks);
        txIbanNumber = findViewById(R.id.txIbanNumber);
        remarksRv = findViewById(R.id.remarksRv);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the payment info dialog built in showDialog.
                showDialog();
            }
        });
        Intent intent = getIntent();
        addBankDetailsbtn = findViewById(R.id.addBankDetailsbtn);

        btnNextShimmer = findViewById(R.id.create1);
        checkBox = findViewById(R.id.checkbox);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        // The shimmer must not run until btnNext is usable, so it starts stopped here.
        shimmer_view_container.stopShimmer();
        lrBankReviews = findViewById(R.id.bankRv);
        lrCnicReviews = findViewById(R.id.lrCnicReviews);
        userGuideRv = findViewById(R.id.userGuideRv);
        txtAddBank = findViewById(R.id.addBank);
        txtTerms = findViewById(R.id.txtTerms);
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        statusBank = findViewById(R.id.txtReviewBankData);
        statusCnic = findViewById(R.id.txtDateBankData);
        cnicRemarks = findViewById(R.id.txtReviewCnickData);
        bankDetailsRemarks = findViewById(R.id.txtDateCnicData);
        txtAddCnicImages = findViewById(R.id.txtAddCnicImages);
        addBankDetailsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SeeBankDetails.this, BankDetails.class);
                startActivity(intent);
                finish();
            }
        });
        // An incoming "BankDetails" extra jumps straight to the BankDetails form. performClick
        // runs the listener at once, which calls finish, but the rest of onCreate still runs to
        // the end because finish only schedules the activity to close.
        if (intent.hasExtra("BankDetails")) {
            addBankDetailsbtn.performClick();
        }

        editTextRv = findViewById(R.id.editTextRv);
        txYouwillbeCharged = findViewById(R.id.youwillbeCharged);
        edAccountNumber = findViewById(R.id.edAccountNumber);
        edBankName = findViewById(R.id.edBankName);
        edOwnerName = findViewById(R.id.edOwnerName);
        edAddress = findViewById(R.id.edAddress);
        btnNext = findViewById(R.id.next);
        // Only the alpha is set here; the enabled state is changed by the watchers and the
        // checkbox listener, which use 0.51 for the dimmed look.
        btnNext.setAlpha(0.50f);
        btnNextShimmer.setAlpha(0.50f);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored business address the details cannot be submitted, so the user
                // is sent to pick a location first.
                if (Address == null || Address.trim().isEmpty()) {
                    // Permission is requested only when both fine and coarse location are missing;
                    // if either is granted the map opens directly. The answer arrives in
                    // onRequestPermissionsResult under code 10.
                    if (ActivityCompat.checkSelfPermission(SeeBankDetails.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SeeBankDetails.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                        requestPermissions(permissions, 10);
                    } else {
                        final Intent intent = new Intent(SeeBankDetails.this, MapandLocation.class);
                        intent.putExtra("from", "BankDetails");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // The form is read into the fields here, before the checks, because getParams
                    // later sends these fields rather than the views.
                    AccountNumber = edAccountNumber.getText().toString();
                    BankName = edBankName.getText().toString();
                    AccountTitle = edAccountTitle.getText().toString();
                    OwnerName = edOwnerName.getText().toString();
                    // The checks run in order bank name, account title, account number, and only
                    // the first empty one gets the "Required" error on a click. With all three
                    // empty, only the bank name field is marked.
                    if (BankName.isEmpty()) {
                        edBankName.setError("Required");
                    } else if (AccountTitle.isEmpty()) {
                        edAccountTitle.setError("Required");
                    } else if (AccountNumber.isEmpty()) {
                        edAccountNumber.setError("Required");
                    } else {
                        // Hides the soft keyboard before submitting. When nothing has focus, a new
                        // View is created so that getWindowToken has a view to call on.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        View view = SeeBankDetails.this.getCurrentFocus();
                        if (view == null) {
                            view = new View(SeeBankDetails.this);
                        }
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        // Existing details go to the update endpoint; otherwise the first-time
                        // endpoint is used. Both need a network connection, checked through
                        // isOnline first.
                        if (isBankDetailExists) {
                            if (isOnline()) {
                                updateData();
                            } else {
                                Toast.makeText(SeeBankDetails.this, "Please connect to internet ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (isOnline()) {
                                sendData();
                            } else {
                                Toast.makeText(SeeBankDetails.this, "Please connect to internet ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        btnSave = findViewById(R.id.save);

        txAddress = findViewById(R.id.txAddress);
        txOwnerName = findViewById(R.id.txOwnerName);
        detailsRv = findViewById(R.id.detailsRv);
        bottomRv = findViewById(R.id.bottomRv);
        btnEdit = findViewById(R.id.edit);
        txBankName = findViewById(R.id.txBankName);
        txAccountNumber = findViewById(R.id.txAccountNumber);
        txAccountTitle = findViewById(R.id.txAccountTitle);
        // Address
        Address = Dashboard.getPREF_Address(SeeBankDetails.this);
        progressDialog = new ProgressDialog(SeeBankDetails.this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        // The dialog is shown only when a status request is actually made, because only
        // statusApi's callbacks dismiss it.
        if (isOnline()) {
            progressDialog.show();
            statusApi();
        } else {
            Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        String phoneoutlet = NewOTPActivity.getPREF_PhoneNumber(this);
        // With no address stored, it is read from the Firestore document Business/<phone>. The
        // read is asynchronous, so a click before it completes still sees the empty Address and is
        // routed to the map.
        if (Address.length() == 0) {
            DocumentReference docIdRef = db.document("Business/" + phoneoutlet + "/");
            docIdRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document != null && document.exists()) {
                            String outletName = (String) document.get("business_name");
                            Address = (String) document.get("address");
                            // Only a non-empty address is written to preferences and marked as
                            // added. Address itself may become null just above, which is why the
                            // button checks test for null as well as blank text.
                            if (Address != null && Address.length() > 0) {
                                Dashboard.setPREF_Address(SeeBankDetails.this, Address);
                                Dashboard.setPREF_AddressAdded(SeeBankDetails.this, "true");
                            }
                        }
                    }
                }
            });
        }

        // OwnerName
        OwnerName = Dashboard.getPREF_OwnerName(SeeBankDetails.this);
        // Prefills the owner name field from preferences when one is stored.
        if (OwnerName != null && !OwnerName.isEmpty()) {
            edOwnerName.setText(OwnerName);
        }

        // Both flags are stored as strings and tested with contains("true"), not parsed as
        // booleans.
        String isBankExists = Dashboard.getPREF_BankInfoExists(SeeBankDetails.this);
        String isCnicAdded = Dashboard.getPREF_CnicInfoAdded(SeeBankDetails.this);

        // With CNIC images already added, the CNIC review row is hidden and the heading text
        // changes.
        if (isCnicAdded.contains("true")) {
            txtAddCnicImages.setText(R.string.cnic);
            lrCnicReviews.setVisibility(View.GONE);
            String frontImg = Dashboard.getPREF_CnicFront(SeeBankDetails.this);
            String backImg = Dashboard.getPREF_CnicBack(SeeBankDetails.this);
        }

        // Stored bank info switches the screen to the read-only summary, hides the form and the
        // edit button, and sets isBankDetailExists so that a later save takes the update path.
        if (isBankExists.contains("true")) {
            isBankInfoExist = true;
            txtAddBank.setText(R.string._1_bank_details);
            addBankDetailsbtn.setText(R.string.changes);
            isBankDetailExists = true;
            lrBankReviews.setVisibility(View.VISIBLE);
            AccountNumber = Dashboard.getPREF_ACCOUNTNUMBER(SeeBankDetails.this);
            BankName = Dashboard.getPREF_BankName(SeeBankDetails.this);
            AccountTitle = Dashboard.getPREF_ACCOUNTTITTLE(SeeBankDetails.this);
            Address = Dashboard.getPREF_Address(SeeBankDetails.this);
            OwnerName = Dashboard.getPREF_OwnerName(SeeBankDetails.this);
            IbanNumber = Dashboard.getPREF_IbanNumber(SeeBankDetails.this);
            txOwnerName.setText(OwnerName);
            // The IBAN row falls back to the account number when no IBAN is stored. For example,
            // an empty IBAN and account "123" shows "123" in that row.
            if (IbanNumber != null && IbanNumber.length() > 0) {
                txIbanNumber.setText(IbanNumber);
            } else {
                txIbanNumber.setText(AccountNumber);
            }
            txAccountTitle.setText(AccountTitle);
            txAccountNumber.setText(AccountNumber);
            txBankName.setText(BankName);
            txYouwillbeCharged.setVisibility(View.GONE);
            detailsRv.setVisibility(View.VISIBLE);
            bottomRv.setVisibility(View.GONE);
            editTextRv.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        }
        // Reverses the summary: with existing details it prefills the form from the current
        // values, then shows the form and hides the summary. edAccountTitle is assigned further
        // down in onCreate, but this listener only reads it on click, after onCreate has finished.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBankDetailExists) {
                    edAccountNumber.setText(AccountNumber);
                    edBankName.setText(BankName);
                    edAccountTitle.setText(AccountTitle);
                }
                txYouwillbeCharged.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
                detailsRv.setVisibility(View.GONE);
                bottomRv.setVisibility(View.VISIBLE);
                editTextRv.setVisibility(View.VISIBLE);
            }
        });

        // The server fetch runs unless both flags are "true". For example, bank "true" with CNIC
        // not "true" still fetches.
        if (!isBankExists.contains("true") || !isCnicAdded.contains("true")) {
            if (isOnline()) {
                getAllData();
            } else {
                Toast.makeText(this, "Please connect to internet ", Toast.LENGTH_SHORT).show();
            }
        }

        // Same checks as btnNext, but the keyboard is hidden in both branches, and this button has
        // no enable state tied to the checkbox or the text flags.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Address == null || Address.trim().isEmpty()) {
                    if (ActivityCompat.checkSelfPermission(SeeBankDetails.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SeeBankDetails.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                        requestPermissions(permissions, 10);
                    } else {
                        final Intent intent = new Intent(SeeBankDetails.this, MapandLocation.class);
                        intent.putExtra("from", "BankDetails");
                        startActivity(intent);
                        finish();
                    }
                    // Hides the keyboard even when the user is leaving for the map screen.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View view = SeeBankDetails.this.getCurrentFocus();
                    if (view == null) {
                        view = new View(SeeBankDetails.this);
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                else
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View view = SeeBankDetails.this.getCurrentFocus();
                    if (view == null) {
                        view = new View(SeeBankDetails.this);
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    AccountNumber = edAccountNumber.getText().toString();
                    BankName = edBankName.getText().toString();
                    AccountTitle = edAccountTitle.getText().toString();
                    OwnerName = edOwnerName.getText().toString();
                    if (BankName.isEmpty()) {
                        edBankName.setError("Required");
                    } else if (AccountTitle.isEmpty()) {
                        edAccountTitle.setError("Required");
                    } else if (AccountNumber.isEmpty()) {
                        edAccountNumber.setError("Required");
                    } else if (isBankDetailExists) {
                        if (isOnline()) {
                            updateData();
                        } else {
                            Toast.makeText(SeeBankDetails.this, "Please connect to internet ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isOnline()) {
                            sendData();
                        } else {
                            Toast.makeText(SeeBankDetails.this, getResources().getString(R.string.pleaseconnecttointernet), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // edAccountTitle must be assigned before its text watcher is attached just below.
        edAccountTitle = findViewById(R.id.edAccountTitle);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each of the three watchers sets one flag from the field's length and then repeats the
        // same four-flag test, so any change to the enable rule must be made in all four
        // listeners.
        edBankName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, clearing the bank name sets isBankNameExists to false, so btnNext
                // dims to 0.51 and is disabled even if the other three flags are true.
                if (s.length() > 0) {
                    isBankNameExists = true;
                } else {
                    isBankNameExists = false;
                }
                if (isAccountHolderName && isBankNameExists && isAccountNumberExists && isChecked) {
                    btnNext.setAlpha(1f);
                    btnNextShimmer.setAlpha(1f);
                    shimmer_view_container.startShimmer();
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setAlpha(0.51f);
                    btnNextShimmer.setAlpha(0.51f);
                    btnNext.setEnabled(false);
                    shimmer_view_container.stopShimmer();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tracks whether the account number field has any text; this supplies the second of the
        // three text flags.
        edAccountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    isAccountNumberExists = true;
                } else {
                    isAccountNumberExists = false;
                }
                if (isAccountHolderName && isBankNameExists && isAccountNumberExists && isChecked) {
                    btnNext.setAlpha(1f);
                    btnNextShimmer.setAlpha(1f);
                    shimmer_view_container.startShimmer();
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setAlpha(0.51f);
                    btnNextShimmer.setAlpha(0.51f);
                    shimmer_view_container.stopShimmer();
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Tracks the account title field; this flag is named isAccountHolderName but reflects the
        // title input.
        edAccountTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    isAccountHolderName = true;
                } else {
                    isAccountHolderName = false;
                }
                if (isAccountHolderName && isBankNameExists && isAccountNumberExists && isChecked) {
                    btnNext.setAlpha(1f);
                    btnNextShimmer.setAlpha(1f);
                    shimmer_view_container.startShimmer();
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setAlpha(0.51f);
                    btnNextShimmer.setAlpha(0.51f);
                    shimmer_view_container.stopShimmer();
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The checkbox supplies the fourth flag, so unchecking it disables btnNext whatever the
        // text fields hold.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked1) {
                if (isChecked1) {
                    isChecked = true;
                } else {
                    isChecked = false;
                }
                if (isAccountHolderName && isBankNameExists && isAccountNumberExists && isChecked) {
                    btnNext.setAlpha(1f);
                    btnNextShimmer.setAlpha(1f);
                    shimmer_view_container.startShimmer();
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setAlpha(0.51f);
                    btnNextShimmer.setAlpha(0.51f);
                    shimmer_view_container.stopShimmer();
                    btnNext.setEnabled(false);
                }
            }
        });

    }
    /**
     * Sends edited details to the update endpoint. The StrictMode call replaces the current
     * thread's policy with one that permits everything, and that policy stays in place after this
     * method returns.
     */
    private void updateData() {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        // Business name and phone are read once here and captured by getParams. Address and the
        // account fields are read from the activity fields when Volley builds the body.
        String businessname = Dashboard.getPREF_NAME(SeeBankDetails.this);
        String phoneoutlet = NewOTPActivity.getPREF_PhoneNumber(SeeBankDetails.this);
        final ProgressDialog progressDialog = new ProgressDialog(SeeBankDetails.this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.submittingBank_details));
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shopportal.example/api/outlet/update", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is decided by the substring "200" appearing anywhere in the response
                // body; any other body is shown to the user unchanged as a toast.
                if (response.contains("200")) {
                    Dashboard.setPREF_ACCOUNTNUMBER(SeeBankDetails.this, AccountNumber);
                    Dashboard.setPREF_ACCOUNTTITTLE(SeeBankDetails.this, AccountTitle);
                    Dashboard.setPREF_BankName(SeeBankDetails.this, BankName);
                    // IbanNumber is not taken from the form. It keeps the value loaded from
                    // preferences in onCreate or from getAllData, and is null if neither set it.
                    Dashboard.setPREF_IbanNumber(SeeBankDetails.this, IbanNumber);
                    Dashboard.setPREF_BankInfoExists(SeeBankDetails.this, "true");
                    Toast.makeText(SeeBankDetails.this, "Bank Details Added Successfully", Toast.LENGTH_SHORT).show();
                    // On success the screen switches to the summary, hides the form and the edit
                    // button, and shows the user guide section.
                    txYouwillbeCharged.setVisibility(View.GONE);
                    detailsRv.setVisibility(View.VISIBLE);
                    txAccountNumber.setText(AccountNumber);
                    txBankName.setText(BankName);
                    txAccountTitle.setText(AccountTitle);
                    userGuideRv.setVisibility(View.VISIBLE);
                    bottomRv.setVisibility(View.GONE);
                    editTextRv.setVisibility(View.GONE);
                    btnEdit.setVisibility(View.GONE);
                    Toast.makeText(SeeBankDetails.this, "Request sent for verification", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(SeeBankDetails.this, response, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the local dialog and shows Volley's error message; any exception while
                // doing so is only printed.
                try {
                    progressDialog.dismiss();
                    Toast.makeText(SeeBankDetails.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phoneoutlet);
                params.put("business_name", businessname);
                params.put("business_address", Address);
                params.put("bank_name", BankName);
                params.put("account_title", AccountTitle);
                params.put("account_number", AccountNumber);
                return params;
            }
        };
        // Uses the app-wide request queue; caching is turned off so that each submit reaches the
        // network.
        RequestQueue requestQueue = MyApplication.getRequestQueue(SeeBankDetails.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * First-time submission to a separate endpoint. On success it stores the values, sets
     * isBankDetailExists, and moves on to CaptureCnicCardActivty, finishing this screen.
     */
    private void sendData() {
        String businessname = Dashboard.getPREF_NAME(SeeBankDetails.this);
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        String phoneoutlet = NewOTPActivity.getPREF_PhoneNumber(SeeBankDetails.this);
        final ProgressDialog progressDialog = new ProgressDialog(SeeBankDetails.this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.submittingBank_details));
        progressDialog.show();
        // The request and its callbacks follow updateData, except that no IBAN is stored and the
        // success path leaves this screen.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://merchantpay.example/api/outlet/new", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("200")) {
                    Dashboard.setPREF_ACCOUNTNUMBER(SeeBankDetails.this, AccountNumber);
                    Dashboard.setPREF_ACCOUNTTITTLE(SeeBankDetails.this, AccountTitle);
                    Dashboard.setPREF_BankName(SeeBankDetails.this, BankName);
                    // Unlike updateData, no IBAN is written here, so any IBAN already stored stays
                    // as it was.
                    Dashboard.setPREF_BankInfoExists(SeeBankDetails.this, "true");
                    Toast.makeText(SeeBankDetails.this, getResources().getString(R.string.bnkDetailsaddedSucces), Toast.LENGTH_SHORT).show();
                    txYouwillbeCharged.setVisibility(View.GONE);
                    detailsRv.setVisibility(View.VISIBLE);
                    txAccountNumber.setText(AccountNumber);
                    txBankName.setText(BankName);
                    txAccountTitle.setText(AccountTitle);
                    userGuideRv.setVisibility(View.VISIBLE);
                    bottomRv.setVisibility(View.GONE);
                    editTextRv.setVisibility(View.GONE);
                    btnEdit.setVisibility(View.GONE);
                    // The flag and view changes apply only until finish below closes this
                    // activity.
                    isBankDetailExists = true;
                    progressDialog.dismiss();
                    Intent intent = new Intent(SeeBankDetails.this, CaptureCnicCardActivty.class);
                    startActivity(intent);
                    finish();
                } else {
                    // A body without "200" is shown as-is and the form stays open for another try.
                    Toast.makeText(SeeBankDetails.this, response, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(SeeBankDetails.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phoneoutlet);
                params.put("business_name", businessname);
                params.put("business_address", Address);
                params.put("bank_name", BankName);
                params.put("account_title", AccountTitle);
                params.put("account_number", AccountNumber);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(SeeBankDetails.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Both buttons request with code 10, so only that code is handled. When hasPermissions
        // reports the requested permissions as not held, a toast explains; otherwise the map
        // screen opens with the same "from" extra as the button path. super is called for every
        // code.
        if (requestCode == 10) {
            if (!hasPermissions(SeeBankDetails.this, permissions)) {
                Toast.makeText(getApplicationContext(), "You need to allow location permission", Toast.LENGTH_LONG).show();
            } else {
                final Intent intent = new Intent(SeeBankDetails.this, MapandLocation.class);
                intent.putExtra("from", "BankDetails");
                startActivity(intent);
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds a dismissible info dialog. The window background is made transparent so that only the
     * layout's own drawn shape shows, and the cancel button closes it.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(SeeBankDetails.this);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.payment_info_dialog);
        ImageButton cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Fetches verification status and remarks for the stored phone number. The change button is
     * made visible first and stays visible unless the status reads "verified".
     */
    private void statusApi() {
        addBankDetailsbtn.setVisibility(View.VISIBLE);
        String phoneoutlet = NewOTPActivity.getPREF_PhoneNumber(SeeBankDetails.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shopportal.example/api/outlet/info", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The dialog is dismissed only after "data" parses as an object; a parse
                    // failure or a missing "data" key throws into the catch, which dismisses it
                    // instead.
                    if (response.contains("200")) {
                        JSONObject jsoObject = new JSONObject(response);
                        JSONObject jsonObject = jsoObject.getJSONObject("data");
                        progressDialog.dismiss();
                        if (jsonObject.has("status")) {
                            String review = jsonObject.getString("status");
                            statusBank.setText(review);
                            // The comparison ignores case, so "Verified" also counts. It stores
                            // the verified preference, sets isActive, shows the active-account
                            // text and hides the change button.
                            if (review.equalsIgnoreCase("verified")) {
                                Dashboard.setPrefVerified(SeeBankDetails.this,"true");
                                isActive = true;
                                txtBankRemarks.setText(R.string.account_is_active);
                                addBankDetailsbtn.setVisibility(View.INVISIBLE);
                                statusBank.setText(review);
                            } else {
                                addBankDetailsbtn.setVisibility(View.VISIBLE);
                            }
                            // Once status is present, remarks is required: getString throws if the
                            // key is missing, which skips the remarks display and the review
                            // preference below.
                            String remarks = jsonObject.getString("remarks");
                            // org.json returns a JSON null as the text "null", so that text is
                            // filtered out along with empty remarks.
                            if (remarks.length() > 0 && !remarks.equals("null")) {
                                txtBankRemarks.setText(remarks);
                                remarksRv.setVisibility(View.VISIBLE);
                                lrBankRemarks.setVisibility(View.VISIBLE);
                            }
                            statusBank.setText(review);
                            // The raw status text is stored whatever its value, not only when it
                            // is "verified".
                            Dashboard.setPREF_BankReviews(SeeBankDetails.this, review);
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(SeeBankDetails.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phoneoutlet);
                // Sends the phone and a status flag of "true" as form parameters.
                params.put("status", "true");
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(SeeBankDetails.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads saved bank details for the stored phone number. Unlike statusApi it shows no dialog,
     * and errors only produce a toast.
     */
    private void getAllData() {
        final String phoneoutlet = NewOTPActivity.getPREF_PhoneNumber(SeeBankDetails.this);
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shopportal.example/api/outlet/info", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    int length = response.length();
                    if (response.contains("200")) {
                        JSONObject jsoObject = new JSONObject(response);
                        JSONObject jsonObject = jsoObject.getJSONObject("data");
                        // The flag is set only below, once a non-empty account number is read.
                        AccountNumber = jsonObject.getString("account_number");
                        // getString throws if bank_name or account_title is missing. The catch
                        // then prints the error and leaves the view unchanged, although
                        // AccountNumber has already been overwritten.
                        BankName = jsonObject.getString("bank_name");
                        AccountTitle = jsonObject.getString("account_title");
                        // iban_number is optional. A missing key leaves the IBAN empty.
                        IbanNumber = jsonObject.optString("iban_number", "");
                        // A non-empty account number counts as existing details: the summary is
                        // shown, the update path is selected, and the values are saved to
                        // preferences. The IBAN is kept only in memory here, not written to
                        // preferences.
                        if (AccountNumber != null && AccountNumber.length() > 0) {
                            txtAddBank.setText(R.string._1_bank_details);
                            addBankDetailsbtn.setText(R.string.changes);
                            isBankDetailExists = true;
                            lrBankReviews.setVisibility(View.VISIBLE);
                            txAccountTitle.setText(AccountTitle);
                            txAccountNumber.setText(AccountNumber);
                            txBankName.setText(BankName);
                            txYouwillbeCharged.setVisibility(View.GONE);
                            detailsRv.setVisibility(View.VISIBLE);
                            bottomRv.setVisibility(View.GONE);
                            editTextRv.setVisibility(View.GONE);
                            btnEdit.setVisibility(View.GONE);
                            Dashboard.setPREF_BankInfoExists(SeeBankDetails.this, "true");
                            Dashboard.setPREF_ACCOUNTNUMBER(SeeBankDetails.this, AccountNumber);
                            Dashboard.setPREF_ACCOUNTTITTLE(SeeBankDetails.this, AccountTitle);
                            Dashboard.setPREF_BankName(SeeBankDetails.this, BankName);
                        }
                    } else {
                        // A body without "200" opens the BankDetails form through the button's
                        // listener, which finishes this activity.
                        addBankDetailsbtn.performClick();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(SeeBankDetails.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phoneoutlet);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(SeeBankDetails.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a notification whose tap opens Splash with CLEAR_TOP. The pending intent is one-shot
     * and immutable, and the big-text style lets the full message show when the notification is
     * expanded.
     */
    private void sendNotification() {
        Intent intent = new Intent(this, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        String channelId = "Default";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId).setSmallIcon(R.drawable.ic__56).setStyle(new NotificationCompat.BigTextStyle().bigText("Your bank details are verified successfully, You can now receive online payments.")).setContentTitle("Congratulations!!").setContentText("Your bank details are verified successfully, You can now receive online payments").setAutoCancel(true).setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; on those versions the "Default" channel
        // must be created before notify, or the notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Default channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Random random = new Random();
        // nextInt(8999) returns 0 to 8998, so ids fall between 1000 and 9998. Each call posts a
        // separate notification unless two random ids happen to match.
        int notificationId = random.nextInt(8999) + 1000;
        notificationManager.notify(notificationId, builder.build());
    }
}

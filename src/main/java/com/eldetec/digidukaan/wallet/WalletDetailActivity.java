/*
 * Shows a wallet's commission summary and transaction history, and hosts the bank money-out and
 * one-time-password flows for that wallet. On each resume it either closes, shows the lock screen,
 * or posts a request whose JSON reply fills a list of WalletDetailModel rows and the balance and
 * commission labels; a 403 reply hands over to the inherited otppin flow. The OTP dialog takes six
 * digits in separate boxes and checks them through a server endpoint or through Firebase phone
 * auth, with one 30-second resend timer shared by both paths. Public methods such as OpenBanks,
 * closeShet, MoneyOut, BankNext, BankPopUp and deleteBank can be called by the bottom sheets,
 * which are given this activity, to launch the next screen. Shared fields such as progressDialog,
 * getBanks, dialogotp and the digit strings tie these paths together, so any sheet or dialog a
 * method dismisses must already exist.
 */
package com.eldetec.digidukaan.wallet;

import com.eldetec.digidukaan.WalletNew.Urls;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.MoneyOut.AddAccount;
import com.eldetec.digidukaan.WalletNew.PayFastBankActivity;
import com.eldetec.digidukaan.WalletNew.bottomsheet.AddBankAccount;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksBottom;
import com.eldetec.digidukaan.WalletNew.bottomsheet.GetBanks;
import com.eldetec.digidukaan.WalletNew.bottomsheet.KYCBottomsheet;
import com.eldetec.digidukaan.WalletNew.oneBill.GetAllReq;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.LogoutsmsReciver;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.Model.WalletDetailModel;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers called here without a receiver, such as loadLanguage, logFirebaseEvent, otppin,
 * isOnline, internet_connection, formatPhone, newcurrent_date_time and current_Month, are
 * inherited through ParentClass.
 */
public class WalletDetailActivity extends ParentClass implements LogoutsmsReciver.OTPReceiveListener {
    private TextView tvMonthDate;
    private TextView todaydate;
    private TextView tvtodayDate;
    private TextView tvPurchase;
    private LinearLayout linearGot;
    private LinearLayout linearMain;
    private LinearLayout linearmoneyout;
    /**
     * Filled from current_month_commission, the same formatted text that tvTotalPurchase receives,
     * so both labels always show the same monthly figure.
     */
    private TextView monthly_balance;
    private TextView todaybalance;
    /**
     * totalbalanceee displays the formatted total balance string that is also kept in
     * totalbalancee for the money-out screens.
     */
    private TextView txtdate,totalbalanceee;
    private TextView txtcashout;
    private TextView txtcashin;
    private TextView txtcashbtn;
    private TextView tvTotalPurchase;
    private ImageButton backB;
    ImageView iv1;
    private RecyclerView recyclerView;
    /**
     * Backing list for the transaction rows. walletDetails clears it before every request and
     * refills it in reversed server order, so it holds only the latest load.
     */
    private ArrayList<WalletDetailModel> list;
    /**
     * One dialog shared by the wallet load, OTP sending and OTP verification. Callers check
     * isShowing before calling show or dismiss because several async callbacks may try to close
     * it.
     */
    private ProgressDialog progressDialog;
    private LinearLayout reportButton;
    private LinearLayout linearNO;
    private TextView txViewReport;
    private TextView tvMonthlyearned;
    private RelativeLayout rlmain;
    /**
     * Kept as a field rather than a local, so while walletDetails parses rows, an item without
     * card_number gets the last card_number value seen earlier in the same or a previous load.
     */
    private String cardNumber = "";
    private String atUserId;
    private String one_bill_active;
    /**
     * Formatted as "Rs " plus a US-grouped number, for example 2500.75 becomes "Rs 2,500.75". It
     * stays null until a load succeeds, and String.valueOf then passes the text null to the next
     * screen.
     */
    private String totalbalancee;

    // OTP variables
    private String num1 = null;
    /**
     * With num1, these six strings hold one OTP digit each. A null value means that box has not
     * been filled yet, and the SMS autofill loop relies on this to find the next free box.
     */
    private String num2 = null;
    private String num3 = null;
    private String num4 = null;
    private String num5 = null;
    private String num6 = null;

    /**
     * Firebase phone-auth callbacks, built once in onCreate and passed to every verifyPhoneNumber
     * call made by sendByFireBase.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Set by onCodeSent and read by verifyFirebaseCode to build the credential, so a typed code
     * can only be checked after a code-sent callback has arrived.
     */
    private String mVerificationId;
    private FirebaseAuth mAuth;

    /**
     * Binds views, creates the Firebase callbacks and wires the click handlers. It does not load
     * data; the first load happens in onResume, which always runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);

        lan = loadLanguage();
        // inital must run before the click listeners are attached, because it assigns iv1, backB,
        // linearmoneyout, linearGot and linearMain and also creates list and progressDialog.
        inital();

        mAuth = FirebaseAuth.getInstance();
        // The callbacks read progressDialog and the OTP views. onCodeSent calls startTimer, which
        // uses tvCountdown, btnResendCode and linearsend, so showotp must have built the dialog
        // before a code arrives.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Stores the id needed to turn a typed code into a credential later, then
                // dismisses the sending spinner and restarts the resend countdown.
                mVerificationId = verificationId;
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startTimer();
                Toast.makeText(WalletDetailActivity.this, "OTP sent.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Firebase supplies the SMS code here when it reads the message automatically. If
                // there is no code, the credential is complete on its own and is signed in
                // directly.
                String code = phoneAuthCredential.getSmsCode();
                if (code != null) {
                    // Keeps the first six characters after trimming. For " 123456 " the loop below
                    // gets "123456"; each character goes through Character.digit, so '7' becomes 7
                    // and then "7".
                    String digits = code.trim().substring(0, 6);

                    // Each digit goes into the first box whose num field is still null. With all
                    // fields null, "123456" fills num1 to num6 in order. Each append also fires
                    // that box's TextWatcher, which moves focus and rebuilds fullnum.
                    for (int i = 0; i < digits.length(); i++) {
                        int pin = Character.digit(digits.charAt(i), 10);
                        if (num1 == null) {
                            num1 = String.valueOf(pin);
                            etone.append(num1);
                        } else if (num2 == null) {
                            num2 = String.valueOf(pin);
                            ettwo.append(num2);
                        } else if (num3 == null) {
                            num3 = String.valueOf(pin);
                            etthree.append(num3);
                        } else if (num4 == null) {
                            num4 = String.valueOf(pin);
                            etfour.append(num4);
                        } else if (num5 == null) {
                            num5 = String.valueOf(pin);
                            etfive.append(num5);
                        } else if (num6 == null) {
                            num6 = String.valueOf(pin);
                            etsix.append(num6);
                        }
                    }
                    // The full code string, not the six parsed digits, is checked through Firebase
                    // after the boxes are filled.
                    verifyFirebaseCode(code);
                } else {
                    signInWithPhoneAuthCredential(phoneAuthCredential);
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException ex) {
                // A failure stops the resend countdown so it does not keep ticking. The Firebase
                // error message is shown to the user as it is.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(WalletDetailActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        };

        // Read again after inital already read these two preferences. atUserId here is the field
        // that AddBank later checks.
        one_bill_active = SharedPreferenceClass.getValue("one_bill_active", "");
        atUserId = SharedPreferenceClass.getValue("atUserId", "");

        // The header icon opens GetAllReq. inital shows it only when the one-bill flag contains
        // "1" and a user id exists.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletDetailActivity.this, GetAllReq.class);
                startActivity(i);
            }
        });
        backB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Money-out path. With no saved banks, an AddBankAccount sheet opens with an empty
        // callback. Otherwise a GetBanks sheet opens with the "moneyOut" tag and is kept in
        // getBanks so MoneyOut, BankNext and BankPopUp can dismiss it later.
        linearmoneyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferenceClass.getValue("devices_count", "");
                if (MyApplication.getbanksList.size() == 0) {
                    AddBankAccount bottomSheet = new AddBankAccount(WalletDetailActivity.this, new SingleClick() {
                        @Override
                        public void action() {
                        }
                    });
                    bottomSheet.show(getSupportFragmentManager(), "PayemtLinkBottomSheet");
                } else {
                    getBanks = new GetBanks(WalletDetailActivity.this, MyApplication.getbanksList, "moneyOut");
                    getBanks.show(getSupportFragmentManager(), "GetBanksbottomSheet");
                }
            }
        });

        linearGot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minimize is cleared before leaving to another screen so that coming back is not
                // treated as a return from the background by the lock check in onResume.
                Minimize = false;
                BanksBottom bottomSheet = new BanksBottom(WalletDetailActivity.this, "");
                bottomSheet.show(getSupportFragmentManager(), "BanksbottomSheet");


            }
        });
        linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same Minimize reset as above. The report screen opens after an analytics event
                // carrying the phone number without its plus sign.
                Minimize = false;
                logFirebaseEvent("dg_cash_report", MyApplication.phone_without_plus);

                Intent i = new Intent(WalletDetailActivity.this, WalletReportActivity.class);
                startActivity(i);

            }
        });
    }

    /**
     * The "" initializer runs when the object is constructed, before onCreate, so the value
     * assigned by loadLanguage in onCreate is not overwritten. startTimer reads it to pick the
     * countdown text.
     */
    private String lan = "";

    /**
     * Decides on every resume whether to close, lock or reload. The branches are checked in order:
     * goBack flag, then Lock, then the digiCash flag, then a signed-in user id.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean digiCash = SharedPreferenceClass.getBooleanValue("digiCash", false);

        // A global request to unwind screens: the flag is cleared so it is handled only once, and
        // this activity closes.
        if (MyApplication.goBack) {
            MyApplication.goBack = false;
            finish();
            MyApplication.goBack = false;
        } else {
            // Lock is set by onTrimMemory when the UI is hidden and a passcode is enabled. The
            // lock screen opens only if Minimize is already true and no other screen has set
            // lockCheck; otherwise Minimize is set to true and this resume neither shows the lock
            // screen nor reloads.
            if (Lock) {
                if (Minimize && !MyApplication.lockCheck) {
                    Intent mainIntent = new Intent(this, LockScreenActivty.class);
                    mainIntent.putExtra("call", "other");
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    MyApplication.lockCheck = true;
                    startActivity(mainIntent);
                    Lock = false;
                    Minimize = false;
                } else {
                    Minimize = true;
                }
            } else if (digiCash) {
                finish();
            } else {
                // With no stored user id, nothing can be requested, so the activity closes rather
                // than showing an empty wallet.
                String atUserId = SharedPreferenceClass.getValue("atUserId", "");
                if ((atUserId != null && !atUserId.isEmpty())) {
                    walletDetails();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Posts one wallet-details request and fills the list and labels from the reply. The progress
     * dialog shown here is closed in both the success and error listeners.
     */
    public void walletDetails() {
        // Clearing first means a failed or non-200 reply leaves the list empty, not showing stale
        // rows from an earlier load.
        list.clear();
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        // Read once when the request is built; getHeaders below sends this bearer string even if
        // the stored token changes before the request runs.
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String Device_Id = SharedPreferenceClass.getValue("androidId", "");
        String Device_Name = Build.MODEL;
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        // All parameters go in the query string, with walletId fixed to 1. The device model from
        // Build.MODEL is added as it is, without URL encoding.
        String url = Urls.urls + "api/report/walletDetails?mobile=" + MyApplication.phone_without_plus + "&device_id=" + Device_Id + "&device_name=" + Device_Name + "&walletId=1&userId=" + atUserId;
        StringRequest postrequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The reply carries its own code field: 200 is success, 403 hands over
                            // to otppin, and any other value shows the message from the reply.
                            int code = object.getInt("code");
                            String msg = object.getString("message");
                            if (code == 200) {
                                JSONObject data = object.getJSONObject("data");
                                JSONArray datajsonArray = data.getJSONArray("data");
                                Log.d("datsdac", String.valueOf(datajsonArray.length()));
                                for (int i = 0; i < datajsonArray.length(); i++) {
                                    JSONObject jsonObject2 = datajsonArray.getJSONObject(i);
                                    // These keys are read with getX methods, which throw if a key
                                    // is absent. A throw ends the whole loop in the catch below,
                                    // so the rows added so far stay in the list but the visibility
                                    // and label updates are skipped.
                                    boolean commission = jsonObject2.getBoolean("commission");
                                    String date = jsonObject2.getString("date");
                                    double value = jsonObject2.getDouble("value");
                                    String transactionAmount = jsonObject2.getString("transactionAmount");
                                    String type = jsonObject2.getString("type");
                                    String transactionType = jsonObject2.getString("transactionType");
                                    String mobile_number = jsonObject2.getString("mobile_number");
                                    String icon = jsonObject2.getString("icon");
                                    double current_balance = jsonObject2.getDouble("current_balance");
                                    String transaction_name = jsonObject2.getString("transaction_name");
                                    String cashOut_status = jsonObject2.getString("cashOut_status");
                                    String refund_reason = jsonObject2.getString("refund_reason");
                                    String bundleName = jsonObject2.getString("bundleName");
                                    String account_number = jsonObject2.getString("account_number");
                                    String cashInTransactionType = jsonObject2.getString("CashInTransactionType");
                                    String transactionName = jsonObject2.getString("transactionName");
                                    String money_in_status;
                                    String referenceNumber;
                                    int refund_status;
                                    int refundReverseRequestId;
                                    String refundReverseRequestDate;
                                    // These five keys are optional. A missing one falls back to an
                                    // empty string or 0 instead of throwing.
                                    if (jsonObject2.has("reverseRefundStatus")) {
                                        money_in_status = jsonObject2.getString("reverseRefundStatus");
                                    } else {
                                        money_in_status = "";
                                    }
                                    if (jsonObject2.has("referenceNumber")) {
                                        referenceNumber = jsonObject2.getString("referenceNumber");
                                    } else {
                                        referenceNumber = "";
                                    }

                                    if (jsonObject2.has("refundStatus")) {
                                        refund_status = jsonObject2.getInt("refundStatus");
                                    } else {
                                        refund_status = 0;
                                    }

                                    if (jsonObject2.has("refundReverseRequestId")) {
                                        refundReverseRequestId = jsonObject2.getInt("refundReverseRequestId");
                                    } else {
                                        refundReverseRequestId = 0;
                                    }

                                    if (jsonObject2.has("refundReverseRequestDate")) {
                                        refundReverseRequestDate = jsonObject2.getString("refundReverseRequestDate");
                                    } else {
                                        refundReverseRequestDate = "";
                                    }


                                    int request_to_pay = jsonObject2.getInt("requestToPay");
                                    String transactionId = jsonObject2.getString("transactionId");
                                    int request_to_pay_id = jsonObject2.getInt("requestToPayId");
                                    double commissionValue = jsonObject2.getDouble("commissionValue");
                                    boolean refund_transaction = jsonObject2.getBoolean("refund_transaction");
                                    boolean cashOt = jsonObject2.getBoolean("cashOut");
                                    double total_balance = jsonObject2.getDouble("totalBalance");
                                    double charged = jsonObject2.getDouble("charges");
                                    String cashOutRequestId = jsonObject2.getString("cashOutRequestId");
                                    Log.d("account_number", account_number);
                                    String transaction_id = "";
                                    // debitTransactionID and card_number are optional too.
                                    // transaction_id resets to an empty string for each row, while
                                    // cardNumber keeps the value from an earlier row when this row
                                    // lacks the key.
                                    if (jsonObject2.has("card_number")) {
                                        cardNumber = jsonObject2.getString("card_number");
                                    }


                                    if (jsonObject2.has("debitTransactionID")) {
                                        transaction_id = jsonObject2.getString("debitTransactionID");
                                    }
                                    WalletDetailModel obj = new WalletDetailModel();
                                    obj.setCommission(commission);
                                    obj.setDebitTransactionID(transaction_id);
                                    obj.setDate(date);

                                    obj.setValue(value);
                                    obj.setType(type);
                                    obj.setTransactionType(transactionType);
                                    obj.setMobile_number(mobile_number);
                                    obj.setCurrent_balance(current_balance);
                                    obj.setTransaction_name(transaction_name);
                                    obj.setCommissionValue(commissionValue);
                                    obj.setTotal_balance(total_balance);
                                    obj.setRefund(refund_transaction);
                                    obj.setIcon(icon);
                                    obj.setCashOt(cashOt);
                                    obj.setRefund_reason(refund_reason);
                                    obj.setReferenceNumber(referenceNumber);
                                    obj.setCashOut_status(cashOut_status);
                                    obj.setRequestToPay(request_to_pay);
                                    obj.setRequestToPayId(request_to_pay_id);
                                    obj.setCharged(charged);
                                    obj.setCashOutRequestId(cashOutRequestId);
                                    obj.setBundleName(bundleName);
                                    obj.setCardNumber(cardNumber);
                                    obj.setAccount_number(account_number);
                                    obj.setTransactionAmount(transactionAmount);
                                    obj.setTransactionId(transactionId);
                                    obj.setCashInTransactionType(cashInTransactionType);
                                    obj.setTransactionName(transactionName);
                                    obj.setMoney_in_status(money_in_status);
                                    obj.setRefundStatus(refund_status);
                                    obj.setRefundReverseRequestDate(refundReverseRequestDate);
                                    obj.setRefundReverseRequestId(refundReverseRequestId);
                                    list.add(obj);
                                }
                                // The reply's order is reversed, so the last element sent by the
                                // server becomes the first row.
                                Collections.reverse(list);
                                // With zero rows the list is hidden and the no-entries layout is
                                // shown in its place.
                                if (list.size() <= 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    linearNO.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    linearNO.setVisibility(View.GONE);
                                }
                                // A non-empty token in the reply replaces the stored one, which
                                // later requests read through the atToken preference.
                                String token = data.getString("token");
                                if (token != null && token.length() > 0) {
                                    SharedPreferenceClass.setValue("atToken", token);
                                }
                                double commissionbalance = data.getDouble("total_balance");
                                // Cleared on every successful load; onResume closes the screen
                                // while this flag is true.
                                SharedPreferenceClass.setBooleanValue("digiCash", false);
                                String today_commission = data.getString("today_commission");
                                String current_month_commission = data.getString("current_month_commission");
                                String total_air_time = data.getString("total_air_time");
                                // Commissions are shown as absolute values with US grouping. For
                                // example "-1234.5" becomes "1,234.5" for the month and "Rs
                                // 1,234.5" for today. NumberFormat keeps at most three decimals,
                                // so 1234.5678 becomes "1,234.568".
                                String currentMonth = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(Double.parseDouble(current_month_commission)));
                                String todayCommission = "Rs " + NumberFormat.getNumberInstance(Locale.US).format(Math.abs(Double.parseDouble(today_commission)));
                                NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(total_air_time));

                                tvTotalPurchase.setText(currentMonth);
                                todaybalance.setText(todayCommission);
                                monthly_balance.setText(currentMonth);
                                // Unlike the commissions, the total balance keeps its sign; a
                                // value of -50 becomes "Rs -50".
                                totalbalancee = "Rs " + NumberFormat.getNumberInstance(Locale.US).format(commissionbalance);
                                totalbalanceee.setText(totalbalancee);

                            } else if (code == 403) {
                                // 403 means the wallet needs a PIN or OTP step; the "wd" tag is
                                // handed to otppin, and this screen's list stays empty.
                                otppin(WalletDetailActivity.this, "wd");
                            } else {
                                // Other codes still update the empty-state layout from the cleared
                                // list before showing the server message.
                                if (list.size() <= 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    linearNO.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    linearNO.setVisibility(View.GONE);
                                }
                                Toast.makeText(WalletDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // Volley error names appear in the error's toString, so a ServerError
                            // and a NoConnectionError get their own messages; any other error gets
                            // the general text.
                            if (error.toString().toLowerCase().contains("servererror")) {
                                Toast.makeText(WalletDetailActivity.this, "Something went wrong..", Toast.LENGTH_LONG).show();
                            } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                                Toast.makeText(WalletDetailActivity.this, "No internet!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(WalletDetailActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                            }
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            // The only header sent is the bearer token captured when the request was built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("authorization", token);
                return MyData;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        // A 150-second timeout with zero retries means one attempt that may wait up to 150 seconds
        // before the error listener runs.
        postrequest.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so each resume fetches fresh balances instead of a cached reply.
        postrequest.setShouldCache(false);
        requestQueue.add(postrequest);
    }

    /**
     * Marks the screen for locking when the app's UI goes to the background and the passcode
     * preference reads "true"; onResume acts on the flag.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (level == TRIM_MEMORY_UI_HIDDEN) {

            String checkPin = EnablePassCodeActivty.getPREF_PassCodeEnabled(WalletDetailActivity.this);
            SharedPreferenceClass.getBooleanValue("fingerprint", false);
            // The passcode setting is stored as the string "true", so any other value, including
            // an empty one, leaves Lock unchanged.
            if (checkPin.equals("true")) {
                Lock = true;
            }
        }
    }


    /**
     * Binds every view and sets the static header texts. It must run before anything that touches
     * list, progressDialog or the bound views.
     */
    private void inital() {
        atUserId = SharedPreferenceClass.getValue("atUserId", "");
        one_bill_active = SharedPreferenceClass.getValue("one_bill_active", "");

        list = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        recyclerView = findViewById(R.id.reyclerView);
        reportButton = findViewById(R.id.reportButton);
        linearGot = findViewById(R.id.linearGot);
        linearMain = findViewById(R.id.linearMain);
        totalbalanceee = findViewById(R.id.tvtoalam);
        todaybalance = findViewById(R.id.amgot);
        iv1 = findViewById(R.id.iv1);
        todaydate = findViewById(R.id.tvGive);
        tvtodayDate = findViewById(R.id.tvtodayDate);
        linearmoneyout = findViewById(R.id.linearmoneyout);
        monthly_balance = findViewById(R.id.amgive);
        tvMonthlyearned = findViewById(R.id.tvGet);
        tvMonthDate = findViewById(R.id.tvMonthDate);
        txViewReport = findViewById(R.id.txViewReport);
        txtdate = findViewById(R.id.txEntries);
        txtcashout = findViewById(R.id.txtGave);
        tvPurchase = findViewById(R.id.tvPurchase);
        txtcashin = findViewById(R.id.txtGot);
        txtcashbtn = findViewById(R.id.txtYouGot);
        backB = findViewById(R.id.backB);
        linearNO = findViewById(R.id.linearNO);
        tvTotalPurchase = findViewById(R.id.tvTotalPurchase);


        // A vertical LinearLayoutManager.
        LinearLayoutManager categoriesHorizontal = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(categoriesHorizontal);

        todaydate.setText("Commission earned");
        // Today's date and the month labels come from inherited date helpers. tvPurchase gets the
        // total-commission string plus the short month name in the device locale, for example
        // "Jan".
        tvtodayDate.setText(newcurrent_date_time());
        // The spinner cannot be dismissed by back or an outside tap, so the code paths that show
        // it are the ones that must close it.
        progressDialog.setCancelable(false);
        tvMonthDate.setText(current_Month());
        tvPurchase.setText(getString(R.string.total_commission) + " " + new SimpleDateFormat("MMM", Locale.getDefault()).format(new Date()));

        // The check is contains, not equals: "1" and "10" both show the icon, while "0" or an
        // empty value hide it.
        if (one_bill_active != null && one_bill_active.contains("1") && atUserId != null && !atUserId.isEmpty()) {
            iv1.setVisibility(View.VISIBLE);
        } else {
            iv1.setVisibility(View.GONE);
        }
    }

    /**
     * True once onResume has passed through the Lock branch. Handlers that open other screens on
     * purpose set it false so that coming back does not lock the screen.
     */
    public boolean Minimize=false;

    /**
     * Opens a BanksBottom sheet with the given tag when online, and keeps it in bankbottomSheet so
     * closeShet can dismiss it. When offline only a toast is shown.
     */
    public void OpenBanks(String from) {
        if (isOnline()) {
            if (from != null && !from.isEmpty() && from.equals("airtime")) {
                bankbottomSheet = new BanksBottom(this, from);
                bankbottomSheet.show(getSupportFragmentManager(), "BanksbottomSheets");
            } else {
                bankbottomSheet = new BanksBottom(this, from);
                bankbottomSheet.show(getSupportFragmentManager(), "BanksbottomSheets");
            }
        } else {
            Toast.makeText(WalletDetailActivity.this, "Please Unable Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set only by OpenBanks; closeShet dismisses whatever this holds.
     */
    BanksBottom bankbottomSheet;

    /**
     * Closes the bank sheet and opens PayFastTrans with the chosen bank's logo, name, code and
     * digits, always tagged "airtime". If no sheet was opened, the dismiss exception is caught and
     * the screen still opens.
     */
    public void closeShet(String logo, String bankname, String bankCode, String digits) {
        try {
            bankbottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(WalletDetailActivity.this, PayFastTrans.class);
        intent.putExtra("banklogo", logo);
        intent.putExtra("bankname", bankname);
        intent.putExtra("bankCode", bankCode);
        intent.putExtra("digits", digits);
        intent.putExtra("type", "airtime");
        // finish is called before startActivity; the new screen still opens, and this one is
        // removed from the back stack.
        finish();
        startActivity(intent);
    }

    private void urduLanguage() {
    }


    /**
     * showotp dismisses this dialog if it is showing. Nothing in this class creates it, so the
     * call relies on the catch when it is null.
     */
    Dialog dialogalreadypin;

    /**
     * Closes the OTP dialog. An exception, for example when the dialog was never built, is only
     * logged.
     */
    public void onUpdatepin() {
        try {
            dialogotp.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Assigned only in the money-out click handler when banks exist. MoneyOut, BankNext, BankPopUp
     * and deleteBank all dismiss it.
     */
    GetBanks getBanks;

    /**
     * Dismisses the bank list, with failures caught, and opens PayFastBankActivity with the
     * current formatted balance and the caller's tag.
     */
    public void MoneyOut(String from) {
        try {
            getBanks.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(WalletDetailActivity.this, PayFastBankActivity.class);
        // totalbalancee is the display string such as "Rs 2,500.75", not a number, so the
        // receiving screen gets the prefix and grouping commas too.
        intent.putExtra("currentbalance", String.valueOf(totalbalancee));
        intent.putExtra("from", from);

        startActivity(intent);
    }

    /**
     * Opens the MoneyOut screen for one saved bank account, passing account details, charges, time
     * and the bankModel's icon and account id as extras. Several parameters, such as tag,
     * categories and imageButton1, are not forwarded.
     */
    public void BankNext(int Id, String name, String mobile, String title, String tag, int bankCharges, String account, String iBan, ImageButton imageButton1, String bankId, int Bcharges, int time, String categories, bankModel obj, String from) {
        Intent intent = new Intent(WalletDetailActivity.this, MoneyOut.class);
        intent.putExtra("oId", Id);
        intent.putExtra("b_name", name);
        intent.putExtra("phone", mobile);
        intent.putExtra("bank_a_title", title);
        intent.putExtra("bank_bank_charges", bankCharges);
        intent.putExtra("account_number", account);
        intent.putExtra("iban_number", iBan);
        intent.putExtra("currentbalance", String.valueOf(totalbalancee));
        intent.putExtra("charges", Bcharges);//banks charges
        intent.putExtra("time", time);
        intent.putExtra("icon", obj.getIcon());
        intent.putExtra("accountID", obj.getAccountID());
        intent.putExtra("bankId", bankId);
        intent.putExtra("from", from);
        // Called without a try block, so getBanks must already exist from the money-out click
        // before this method runs.
        getBanks.dismiss();
        startActivity(intent);
    }

    /**
     * Posts a delete for one saved bank account, identified by the bankModel's id, bank id and
     * account number. Only obj is used to build the request.
     */
    @Override
    public void deleteBank(int Id, bankModel obj) {

        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        // walletId is fixed at 1, as in walletDetails, and the user id is read fresh from
        // preferences.
        String url = Urls.urls + "api/bankDetails/deleteBankAccount?id=" + obj.getId() + "&userId=" + atUserId + "&walletId=1&bankId=" + obj.getBankId() + "&accountNumber=" + obj.getAccount_number();

        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        StringRequest postrequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // On success the bank sheet is dismissed and this screen finishes, so
                            // the wallet is rebuilt the next time it is opened rather than edited
                            // in place.
                            if (code == 200) {
                                getBanks.dismiss();
                                finish();
                                Toast.makeText(WalletDetailActivity.this, "Success", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(WalletDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(WalletDetailActivity.this, "" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(WalletDetailActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("authorization", token);
                return MyData;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        postrequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postrequest.setShouldCache(false);
        requestQueue.add(postrequest);
    }

    /**
     * Opens PayFastBankActivity for a signed-in user. The balance passed comes from the
     * airtimebalance preference, not from the wallet total loaded here.
     */
    public void AddBank() {


        String currentBalance = SharedPreferenceClass.getValue("airtimebalance", "");
        // atUserId is the field read in onCreate; an empty value shows the sign-in toast instead
        // of opening the screen.
        if ((atUserId != null && !atUserId.isEmpty())) {
            Intent i = new Intent(WalletDetailActivity.this, PayFastBankActivity.class);
            i.putExtra("currentbalance", currentBalance);
            startActivity(i);
        } else {
            Toast.makeText(this, "Sign in first", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * These three views belong to the OTP dialog and are assigned in showotp; startTimer uses
     * them, so it must not run before showotp.
     */
    private LinearLayout btnResendCode;
    private LinearLayout linearsend;
    private TextView tvCountdown;
    /**
     * Package-private so the Firebase failure callback can cancel it. showotp starts it only while
     * it is still null; later runs come from startTimer directly.
     */
    CountDownTimer countDownTimer;

    private Dialog dialogotp;
    /**
     * One box per OTP digit. The TextWatchers move focus forward and the key listeners move it
     * back on delete.
     */
    private EditText etone, ettwo, etthree, etfour, etfive, etsix;

    ProgressBar progressbar;
    private EditText etCodeotp;
    /**
     * The digits typed so far, rebuilt from the boxes on each change; only the sixth box checks it
     * for length 6.
     */
    private String fullnum;
    /**
     * Set by onTrimMemory and cleared after the lock screen is launched in onResume.
     */
    private boolean Lock = false;
    /**
     * Chooses how a finished six-digit entry is checked: true sends it to Firebase, false to the
     * server endpoint. It is set true when Firebase is used for sending, and nothing here sets it
     * back to false.
     */
    private boolean fb_otp = false;

    /**
     * Builds and shows the full-screen OTP dialog. The lock argument is passed on to sendOTP and
     * to the server verification call used when the sixth digit is entered.
     */
    public void showotp(String lock) {
        try {
            // Guarded by the catch because dialogalreadypin may be null.
            if (dialogalreadypin.isShowing()) dialogalreadypin.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogotp = new Dialog(WalletDetailActivity.this);
        dialogotp.setContentView(R.layout.dialog_dc_otp);
        // Not cancelable, so only the back and cross buttons, which also finish the activity, or a
        // successful verification close it.
        dialogotp.setCancelable(false);
        // This WRAP_CONTENT height is later replaced by the MATCH_PARENT layout set just before
        // the dialog is shown.
        dialogotp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        etCodeotp = dialogotp.findViewById(R.id.etotp);
        ImageView btncross = dialogotp.findViewById(R.id.btncross);
        linearsend = dialogotp.findViewById(R.id.linearsend);
        ImageButton btnBack = dialogotp.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogotp.dismiss();
                finish();
            }
        });
        tvCountdown = dialogotp.findViewById(R.id.tvCountdown);
        progressbar = dialogotp.findViewById(R.id.progressotp);
        btnResendCode = dialogotp.findViewById(R.id.btnResendCode);
        TextView txtotp = dialogotp.findViewById(R.id.txtotp);
        CheckBox checkbox = dialogotp.findViewById(R.id.checkbox);
        LinearLayout terms = dialogotp.findViewById(R.id.terms);
        TextView txtterms = dialogotp.findViewById(R.id.txtterms);
        LinearLayout btnResendCall = dialogotp.findViewById(R.id.btnResendCall);
        // Creating views
        etone = dialogotp.findViewById(R.id.etone);
        ettwo = dialogotp.findViewById(R.id.ettwo);
        etthree = dialogotp.findViewById(R.id.etthree);
        etfour = dialogotp.findViewById(R.id.etfour);
        etfive = dialogotp.findViewById(R.id.etfive);
        etsix = dialogotp.findViewById(R.id.etsix);
        TextView txtnum = dialogotp.findViewById(R.id.txtnum);
        Button sendotp = dialogotp.findViewById(R.id.btnsendotp);
        rlmain = dialogotp.findViewById(R.id.rlmain);
        LinearLayout linearDes = dialogotp.findViewById(R.id.linearDes);
        RelativeLayout otplayout = dialogotp.findViewById(R.id.otplayout);

        // Placed after tvCountdown, progressbar, btnResendCode and linearsend are bound, because
        // startTimer writes to them.
        if (countDownTimer == null) {
            startTimer();
        }

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etone.getWindowToken(), 0);
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
        // The keyboard is hidden first and focus is put on the first box; it is shown again only
        // when the send button is pressed on the server path.
        etone.requestFocus();

        // Shows the number the code will be sent to, without its plus sign.
        txtnum.setText(getString(R.string.please_verify) + getString(R.string.send) + " " + MyApplication.phone_without_plus);
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize=false;
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                viewIntent.setData(Uri.parse("https://shopapp.example/e-load/tnc"));
                startActivity(viewIntent);
            }
        });
        // Each of the first five watchers works the same way: one character moves focus to the
        // next box and rebuilds fullnum from all boxes so far. More than one character is cut back
        // to the first, and that setText fires the watcher again with a length of 1.
        etone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For etone, fullnum becomes just the first digit; later boxes append their digits
                // in order.
                if (editable.toString().length() == 1) {
                    ettwo.requestFocus();
                    num1 = etone.getText().toString().trim();
                    fullnum = num1;

                }
                if (editable.toString().length() > 1) //more than one digit in the box: keep only the first
                {
                    etone.setText(String.valueOf(editable.toString().charAt(0)));
                    etone.setSelection(1);  //move cursor to end (required because by-default it will set it to 0th position)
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
                // If an earlier box is empty, its num is "" and the digit is left out. With boxes
                // "1", "" and "3", fullnum is "13".
                if (editable.toString().length() == 1) {
                    etthree.requestFocus();
                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    fullnum = num1 + num2;

                }
                if (editable.toString().length() > 1) //more than one digit in the box: keep only the first
                {
                    ettwo.setText(String.valueOf(editable.toString().charAt(0)));
                    ettwo.setSelection(1);  //move cursor to end (required because by-default it will set it to 0th position)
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
                if (editable.toString().length() > 1) //more than one digit in the box: keep only the first
                {
                    etthree.setText(String.valueOf(editable.toString().charAt(0)));
                    etthree.setSelection(1);  //move cursor to end (required because by-default it will set it to 0th position)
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
                if (editable.toString().length() > 1) //more than one digit in the box: keep only the first
                {
                    etfour.setText(String.valueOf(editable.toString().charAt(0)));
                    etfour.setSelection(1);  //move cursor to end (required because by-default it will set it to 0th position)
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
                if (editable.toString().length() > 1) //more than one digit in the box: keep only the first
                {
                    etfive.setText(String.valueOf(editable.toString().charAt(0)));
                    etfive.setSelection(1);  //move cursor to end (required because by-default it will set it to 0th position)
                }
            }
        });

        etsix.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The last box has no next box to focus; once it holds one character, all six
                // boxes are read and joined.
                if (s.length() == 1) {

                    num1 = etone.getText().toString().trim();
                    num2 = ettwo.getText().toString().trim();
                    num3 = etthree.getText().toString().trim();
                    num4 = etfour.getText().toString().trim();
                    num5 = etfive.getText().toString().trim();
                    num6 = etsix.getText().toString().trim();

                    fullnum = num1 + num2 + num3 + num4 + num5 + num6;

                    // Only a full six-character string is sent. Boxes "1","2","","4","5","6" give
                    // "12456", length 5, so nothing is checked until the empty box is filled and
                    // the sixth box changes again.
                    if (fullnum.length() == 6) {

                        // Firebase codes need mVerificationId from onCodeSent; the server path
                        // sends the code together with the formatted phone number.
                        if (fb_otp) {
                            verifyFirebaseCode(fullnum);
                        } else {
                            verifyByJazz(fullnum, lock);
                        }
                    }
                }
                if (s.toString().length() > 1) //more than one digit in the box: keep only the first
                {
                    etsix.setText(String.valueOf(s.toString().charAt(0)));
                    etsix.setSelection(1);  //move cursor to end (required because by-default it will set it to 0th position)
                }
            }
        });
        // Backspace in an empty box moves focus to the previous box and consumes the key. In a box
        // that still holds a digit, returning false lets the delete happen normally.
        ettwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((ettwo.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    //this is for backspace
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
            public boolean onKey(View v, int keyCode, KeyEvent event) {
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
            public boolean onKey(View v, int keyCode, KeyEvent event) {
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
            public boolean onKey(View v, int keyCode, KeyEvent event) {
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
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((etsix.getText().toString().trim().equals("")) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    if (etfive != null) {
                        etfive.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });


        // Once the terms were accepted, the checkbox and terms row are hidden and stay checked.
        // Verification results also write this flag, so the terms row can come back after a failed
        // attempt.
        if (SharedPreferenceClass.getBooleanValue("isChecked", false)) {
            checkbox.setChecked(true);
            checkbox.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);
        } else {
            checkbox.setChecked(false);
        }
        etCodeotp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Mirrors the checkbox into the isChecked preference so it persists between dialogs.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    if (checkbox.isChecked()) {
                        SharedPreferenceClass.setBooleanValue("isChecked", true);
                    } else {
                        checkbox.requestFocus();
                    }
                } else {
                    SharedPreferenceClass.setBooleanValue("isChecked", false);
                }
            }
        });


        // The cross closes the dialog and the whole activity, and Minimize is cleared first so the
        // lock check does not run on the way out.
        btncross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Minimize = false;
                dialogotp.dismiss();
                finish();

            }
        });

        // Resend hides its own button, clears the single code field and re-sends. The old timer is
        // cancelled here; a new one starts when the send succeeds or falls back.
        btnResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                btnResendCode.setVisibility(View.GONE);
                etCodeotp.setText("");
                if (internet_connection()) {
                    sendOTP(lock, "resend");

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                } else {
                    Toast.makeText(WalletDetailActivity.this, "No internet connection found!\nPlease connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Asks for the code by voice call. Unlike resend, it has no connectivity check and does
        // not cancel the running timer.
        btnResendCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOTP(lock, "voice");
            }
        });

        // The first send picks the channel from the stored number: numbers starting with "92" use
        // the server endpoint and show the keyboard, and any other number goes straight to
        // Firebase.
        sendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.phone_without_plus.startsWith("92")) {
                    sendOTP(lock, "send");
                    linearDes.setVisibility(View.GONE);
                    otplayout.setVisibility(View.VISIBLE);
                    etone.requestFocus();
                    ((InputMethodManager)
                            WalletDetailActivity.this.getSystemService(INPUT_METHOD_SERVICE))
                            .showSoftInput(etone,
                                    InputMethodManager.SHOW_IMPLICIT);
                    dialogotp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                } else {
                    // fb_otp is set before sending, so the digits typed later are checked through
                    // Firebase.
                    fb_otp = true;
                    sendByFireBase(lock);
                    linearDes.setVisibility(View.GONE);
                    otplayout.setVisibility(View.VISIBLE);


                }


            }
        });

        // Replaces the earlier layout with full screen, and the transparent background lets the
        // layout draw its own card.
        dialogotp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Objects.requireNonNull(dialogotp.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogotp.show();
    }

    /**
     * Starts a 30-second countdown, with a tick each second, that hides the resend and send
     * controls until it ends. Each call replaces countDownTimer without cancelling the previous
     * timer.
     */
    private void startTimer() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        tvCountdown.setVisibility(View.VISIBLE);
        btnResendCode.setVisibility(View.GONE);
        linearsend.setVisibility(View.GONE);
        // l is the time left in milliseconds, and l / 1000 truncates; 29,999 ms shows as 29, so
        // the text counts down from about 29 to 1.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                // The suffix text is picked by language code: urdu, as, sd, ps and fa each have
                // fixed text, and any other value, including an empty one, gets the English
                // sentence.
                if (lan.equals("urdu")) {
                    tvCountdown.setText((l / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0645\u06cc\u06ba \u06a9\u0648\u0688 \u062f\u0648\u0628\u0627\u0631\u06c1 \u0628\u06be\u06cc\u062c\u06cc\u06ba ");
                } else if (lan.equals("as")) {
                    tvCountdown.setText((l / 1000) + " seconds mein code dobara bhejein");
                } else if (lan.equals("sd")) {
                    tvCountdown.setText((l / 1000) + " \u067b\u064a\u06be\u0631 \u0645\u0648\u06aa\u0644\u064a\u0648 ");

                } else if (lan.equals("ps")) {
                    tvCountdown.setText((l / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u062f\u0648\u064a\u0645 \u0681\u0644\u064a \u0648\u0644\u06d0\u0696\u0626 ");

                } else if (lan.equals("fa")) {
                    tvCountdown.setText((l / 1000) + " \u0633\u06cc\u06a9\u0646\u0688\u0632 \u0641\u0631\u0633\u062a\u0627\u062f \u062f\u0648\u06cc \u0628\u0627\u0631 ");

                } else {
                    tvCountdown.setText("Resend code in " + (l / 1000) + " seconds");
                }
            }

            // At the end the countdown and progress bar are hidden and the resend and send rows
            // return, so the user can ask for a new code.
            @Override
            public void onFinish() {
                tvCountdown.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.VISIBLE);
                linearsend.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Sends an OTP through the server for numbers starting with "92", or through Firebase for
     * others. type is "send", "resend" or "voice" and picks the endpoint and how the reply is
     * handled.
     */
    public void sendOTP(String lock, String type) {
        progressDialog.setMessage(getString(R.string.sending_code));
        progressDialog.show();
        // Non-digits are removed after formatting, so "92-12-345" becomes "9212345" for the query
        // parameter.
        String phone = formatPhone(MyApplication.phone_without_plus);
        String Number = phone.replaceAll("[^0-9]", "");

        // The check is on the formatted phone, so it can route differently from the raw-number
        // check in the send button.
        if (!phone.startsWith("92")) {
            fb_otp = true;
            sendByFireBase(lock);
        } else {

            // The first app signature hash is sent so the SMS can carry it. Any "+" characters are
            // removed, so "ab+c" becomes "abc", because a raw plus in a query string is often read
            // as a space.
            AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(this);
            String signature = appSignatureHashHelper.getAppSignatures().get(0);
            if (signature.contains("+")) {
                signature = signature.replace("+", "");
            }
            String urls;
            // The voice endpoint is the only one sent without the signature.
            if (type.equals("resend"))
                urls = "https://shopapp.example/api/otp/resend/1?number=" + Number + "&os=1&signature=" + signature + "&dd=true";
            else if (type.equals("voice"))
                urls = "https://shopapp.example/api/otp/voice?number=" + Number + "&os=1&dd=true";
            else
                urls = "https://shopapp.example/api/otp/send?number=" + Number + "&os=1&signature=" + signature + "&dd=true";


            StringRequest postrequest = new StringRequest(Request.Method.POST, urls,
                    response -> {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // On 200, a first send opens the OTP dialog if it is not already up,
                            // and only resend and voice restart the timer, since the send button's
                            // dialog started its own timer.
                            if (code == 200) {
                                if (type.equals("send") && (dialogotp == null || !dialogotp.isShowing())) {
                                    showotp("lock");
                                }
                                String message = jsonObject.getString("msg");
                                if (type.contains("resend") || type.contains("voice")) {
                                    startTimer();
                                }
                                Toast.makeText(WalletDetailActivity.this, message, Toast.LENGTH_LONG).show();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else if (code == 205) {


                                // 205 keeps the same dialog and timer handling as 200 but then
                                // switches to Firebase, which also sets fb_otp so later digits are
                                // checked there.
                                if (type.equals("send") && (dialogotp == null || !dialogotp.isShowing())) {
                                    showotp("lock");
                                }
                                if (type.contains("resend") || type.contains("voice")) {
                                    startTimer();
                                }

                                fb_otp = true;
                                sendByFireBase(lock);

                            } else if (code == 409) {
                                // 409 shows the reply's error field and closes the spinner; no
                                // fallback is tried.
                                Toast.makeText(WalletDetailActivity.this, jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            } else {
                                // Any other code just closes the spinner with no message.
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            progressDialog.dismiss();
                        }
                    },
                    error -> {
                        // A network or server failure is handled like 205: the dialog and timer
                        // are set up as needed and the code is sent through Firebase.
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (type.equals("send") && (dialogotp == null || !dialogotp.isShowing())) {
                                showotp("lock");
                            }
                            if (type.contains("resend") || type.contains("voice")) {
                                startTimer();
                            }
                            // fb_otp is not set on this fallback path, so digits typed afterwards
                            // still go to the server check unless fb_otp was set earlier.
                            sendByFireBase(lock);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
            RequestQueue requestQueue = MyApplication.getRequestQueue(this);
            // One attempt with a 60-second timeout and no retries.
            postrequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postrequest.setShouldCache(false);
            requestQueue.add(postrequest);
        }
    }

    /**
     * Starts Firebase phone verification for the stored phone number. The result arrives in
     * mCallbacks, which sets mVerificationId and dismisses the spinner.
     */
    private void sendByFireBase(String lock) {
        String phoneNumber = SharedPreferenceClass.getValue("phone", "");
        // Firebase needs the number in E.164 form with a leading plus, so "92..." becomes
        // "+92..."; a number that already contains "+" is left as it is.
        if (!phoneNumber.contains("+")) {
            phoneNumber = "+" + phoneNumber;
        }

        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.sending_code));
            progressDialog.show();
        }

        // Firebase waits up to 60 seconds to auto-retrieve the SMS. The activity is passed to the
        // builder for the verification steps Firebase runs against it.
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth).setPhoneNumber(phoneNumber)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(this)
                        .setCallbacks(mCallbacks)
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Waits two seconds, then builds a credential from mVerificationId and the typed code and
     * signs in with it. The spinner shown here is closed by signInWithPhoneAuthCredential.
     */
    private void verifyFirebaseCode(String code) {
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The credential is built inside the delayed task, so it reads mVerificationId as it
        // stands when the task runs, not when this method was called.
        new Handler().postDelayed(() -> {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
            signInWithPhoneAuthCredential(credential);
        }, 2000);
    }

    /**
     * Signs in with the phone credential. The result decides the isChecked flag and whether the
     * OTP dialog closes.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Success marks the terms accepted and the OTP as checked before closing
                        // the dialog; the dialog dismiss is in a try because dialogotp may be null
                        // when auto-verification ran without it.
                        SharedPreferenceClass.setBooleanValue("isChecked", true);
                        SharedPreferenceClass.setBooleanValue("otpchecks", true);
                        SharedPreferenceClass.getBooleanValue("user_already", false);

                        try {
                            if (dialogotp.isShowing()) {
                                dialogotp.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Failure clears isChecked, so the next showotp shows the checkbox again,
                        // and shows Firebase's error message.
                        SharedPreferenceClass.setBooleanValue("isChecked", false);
                        Toast.makeText(WalletDetailActivity.this, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the six typed digits to the server verify endpoint with the formatted phone number and
     * device id. The result sets the same preference flags as the Firebase path.
     */
    private void verifyByJazz(String code, String lock) {
        try {
            EnablePassCodeActivty.getPREF_PassCodeEnabled(WalletDetailActivity.this);
            SharedPreferenceClass.getBooleanValue("fingerprint", false);
            // Parsing checks that the code is all digits; for "12a456" a NumberFormatException is
            // caught below and no request is sent.
            Integer.parseInt(code);
            // The uid is the phone number with non-digits removed, built the same way as in
            // sendOTP, so both calls refer to the same number.
            String urls = "https://shopapp.example/api/otp/verify?uid=" + formatPhone(MyApplication.phone_without_plus).replaceAll("[^0-9]", "") + "&otp=" + code + "&deviceId=" + SharedPreferenceClass.getValue("androidId", "") + "&dd=true";
            StringRequest postrequest = new StringRequest(Request.Method.POST, urls, response -> {
                try {
                    // Only a code of 200 in the reply counts as verified; any other code clears
                    // isChecked and keeps the dialog open for another try.
                    if (new JSONObject(response).getInt("code") == 200) {


                        SharedPreferenceClass.setBooleanValue("otpchecks", true);

                        SharedPreferenceClass.setBooleanValue("isChecked", true);
                        SharedPreferenceClass.getBooleanValue("user_already", false);

                        Toast.makeText(WalletDetailActivity.this, "Successfully Verified", Toast.LENGTH_SHORT).show();


                        if (dialogotp.isShowing()) {
                            dialogotp.dismiss();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        // The progress dialog is not touched here, so a spinner already showing
                        // stays up.
                        SharedPreferenceClass.setBooleanValue("isChecked", false);
                        Toast.makeText(WalletDetailActivity.this, "Wrong OTP", Toast.LENGTH_SHORT).show();
                        Toast.makeText(WalletDetailActivity.this, "Wrong Otp", Toast.LENGTH_LONG).show();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }, error -> Toast.makeText(WalletDetailActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show());
            postrequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postrequest.setShouldCache(false);
            MyApplication.getRequestQueue(this).add(postrequest);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the KYC sheet when the stored ID status contains "blocked" or "n/a"; values like
     * "blocked_user" match too, and any other value does nothing.
     */
    @Override
    public void CheckKYCs() {
        String cnic_status = SharedPreferenceClass.getValue("cnic_status", "");
        if (cnic_status != null && (cnic_status.contains("blocked") || cnic_status.contains("n/a"))) {
            KYCBottomsheet bottomSheet = new KYCBottomsheet(this);
            bottomSheet.show(getSupportFragmentManager(), "KYCbottom");
        }
    }



    /**
     * Shows the delete/send menu anchored on the given button. Delete calls deleteBank, and send
     * opens AddAccount with the account's details.
     */
    public void BankPopUp(int outletId, String bankname, String mobile, String title, String tag, int bank_charges, String account_number, String iban_number, ImageButton imgBtn, String bankId, int Bcharges, int time, bankModel obj) {

        PopupMenu popup = new PopupMenu(WalletDetailActivity.this, imgBtn);
        popup.inflate(R.menu.product_item_menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Only obj is used for the request; outletId is passed along but deleteBank
                    // reads the ids from the bankModel.
                    case R.id.delete:
                        deleteBank(outletId, obj);
                        return true;
                    // The bank name, title and logo come from the bankModel, while the account
                    // number, IBAN and charges come from the method's parameters.
                    case R.id.send:
                        Intent intent = new Intent(WalletDetailActivity.this, AddAccount.class);
                        intent.putExtra("oId", outletId);
                        intent.putExtra("b_name", obj.getBankName());
                        intent.putExtra("phone", mobile);
                        intent.putExtra("bank_a_title", obj.getAccount_title());
                        intent.putExtra("bank_bank_charges", bank_charges);
                        intent.putExtra("account_number", account_number);
                        intent.putExtra("iban_number", iban_number);
                        intent.putExtra("currentbalance", String.valueOf(totalbalancee));
                        intent.putExtra("charges", Bcharges);//banks charges
                        intent.putExtra("time", time);
                        intent.putExtra("bankId", bankId);
                        intent.putExtra("banklogo", obj.getIcon());
                        intent.putExtra("requestID", obj.getId());
                        // getBanks must exist from the money-out click; it is dismissed before the
                        // new screen opens.
                        getBanks.dismiss();
                        startActivity(intent);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    public void OpenDebit(String from) {
    }

    @Override
    public void onOTPReceived(String message) {

    }

    @Override
    public void onOTPReceivedError(String error) {

    }

    @Override
    public void onOTPTimeOut() {

    }
}

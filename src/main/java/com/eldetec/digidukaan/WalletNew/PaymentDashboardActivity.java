/*
 * Runs the wallet home as a hub. onCreate wires each tile, sends users without a wallet account to
 * sign-up, and may show the app-lock sheet. onResume shows the cached balance and, when signed in
 * and online, sends three requests that refresh the balance, the saved accounts and the wallet
 * user. The results live in SharedPreferenceClass keys and in MyApplication.getbanksList, which
 * the sheets and later screens read. The public methods are entry points for the sheets it opens;
 * getBanks and banksBottom keep the open sheet so those callbacks can dismiss it before moving on.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.oneBill.OneBillActivity;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.LiveFeed;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.MoneyOut.MoneyOut;
import com.eldetec.digidukaan.WalletNew.PayFast.PayFastTrans;
import com.eldetec.digidukaan.WalletNew.Promotions.PromNotificationActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.ReqMoneyHome;
import com.eldetec.digidukaan.WalletNew.UtilityBills.UtilityHome;
import com.eldetec.digidukaan.WalletNew.bottomsheet.AppLockBottom;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksBottom;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksbttomSheet;
import com.eldetec.digidukaan.WalletNew.bottomsheet.GetBanks;
import com.eldetec.digidukaan.WalletNew.bottomsheet.KYCBottomsheet;
import com.eldetec.digidukaan.WalletNew.oneBill.GetAllReq;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.payments.PaymentGateway.PaymentGatewayDashboard;
import com.eldetec.digidukaan.payments.PaymentGateway.PaymentGatewayIntroduction;
import com.eldetec.digidukaan.payments.PaymentGateway.PrivacyPolicyPaymentGateway;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The wallet's home. It shows the wallet balance (kept as "airtimebalance" for the screens that
 * check an amount against it) and opens the wallet's jobs: the statement, add money, money out to
 * a saved bank account, request money, airtime, bills, utility bills, KYC, devices, notifications, limits,
 * FAQs and the payment gateway. The wallet sheets call back into it (BankNext, closeShet,
 * MoneyOut, OpenBanks, ...). Each time it opens it asks for the wallet user (airtimeUseralready),
 * which keeps where the CNIC check stands and the wallet's settings that the wallet screens read.
 * Without a wallet account ("atUserId") the sign-up screen opens instead.
 */
public class PaymentDashboardActivity extends ParentClass {

    private TextView tvBalance;
    /**
     * Replaced every time an accounts sheet opens, so BankNext and MoneyOut dismiss the latest
     * one; it stays null if none was opened.
     */
    private GetBanks getBanks;
    /**
     * Set by OpenBanks and dismissed by closeShet.
     */
    private BanksBottom banksBottom;
    /**
     * Read again in onResume, so an account created after this screen was made is picked up.
     */
    private String atUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_payment_dashboard);
        tvBalance = findViewById(R.id.tvBalance);
        ImageButton btnBack = findViewById(R.id.btnBack);
        ImageButton ivMore = findViewById(R.id.ivMore);
        ImageButton ivNotification = findViewById(R.id.ivNotification);
        LinearLayout linearStatement = findViewById(R.id.linearStatement);
        LinearLayout linearAddMoney = findViewById(R.id.linearAddMoney);
        LinearLayout linearMoneyOut = findViewById(R.id.linearMoneyOut);
        LinearLayout linearRequest = findViewById(R.id.linearRequest);
        LinearLayout linearAirtime = findViewById(R.id.linearAirtime);
        LinearLayout linearBills = findViewById(R.id.linearBills);
        LinearLayout linearKyc = findViewById(R.id.linearKyc);
        LinearLayout linearLimits = findViewById(R.id.linearLimits);
        LinearLayout linearFaq = findViewById(R.id.linearFaq);

        btnBack.setOnClickListener(v -> finish());
        ivMore.setOnClickListener(v -> new PayemtLinkBottomSheet(PaymentDashboardActivity.this)
                .show(getSupportFragmentManager(), "PayemtLinkBottomSheet"));
        ivNotification.setOnClickListener(v -> startActivity(new Intent(this, PromNotificationActivity.class)));
        linearStatement.setOnClickListener(v -> startActivity(new Intent(this, WalletDetailActivity.class)));
        linearAddMoney.setOnClickListener(v -> new BanksbttomSheet(PaymentDashboardActivity.this)
                .show(getSupportFragmentManager(), "BanksbttomSheet"));
        linearMoneyOut.setOnClickListener(v -> {
            // The sheet gets MyApplication.getbanksList as it is at the tap. A refresh that
            // finishes later assigns a new list to that field and leaves the one already handed
            // over unchanged.
            getBanks = new GetBanks(PaymentDashboardActivity.this, MyApplication.getbanksList, "moneyOut");
            getBanks.show(getSupportFragmentManager(), "GetBanks");
        });
        linearRequest.setOnClickListener(v -> startActivity(new Intent(this, ReqMoneyHome.class)));
        linearAirtime.setOnClickListener(v -> startActivity(new Intent(this, NewEasyLoadActivity.class)));
        linearBills.setOnClickListener(v -> startActivity(new Intent(this, GetAllReq.class)));
        findViewById(R.id.linearUtility).setOnClickListener(v -> startActivity(new Intent(this, UtilityHome.class)));
        linearKyc.setOnClickListener(v -> KYCProfile());
        linearLimits.setOnClickListener(v -> startActivity(new Intent(this, DigiCashLimits.class)));
        linearFaq.setOnClickListener(v -> startActivity(new Intent(this, com.eldetec.digidukaan.WalletNew.Promotions.FAQsActivity.class)));
        // The payment gateway: its transactions once it is live, else where its application stands,
        // or its terms (the head of the set-up) while no email has been verified for it.
        findViewById(R.id.rlPaymentGateway).setOnClickListener(v -> startActivity(new Intent(this,
                SharedPreferenceClass.getBooleanValue("isPaymentGatewayApprovedFromShopify", false)
                        ? PaymentGatewayDashboard.class : SharedPreferenceClass.getValue("VerifiedEmail", "").isEmpty()
                        ? PrivacyPolicyPaymentGateway.class : PaymentGatewayIntroduction.class)));

        atUserId = SharedPreferenceClass.getValue("atUserId", "");
        if (atUserId == null || atUserId.isEmpty()) {
            // No wallet account yet: the sign-up screen opens.
            startActivity(new Intent(this, BuyAirtimeActivity.class));
            finish();
            // Returning here keeps the app-lock sheet from being shown over a screen that is
            // finishing.
            return;
        }
        // The sheet is skipped when the passcode preference reads exactly "true" or the
        // fingerprint flag is set. Any other passcode value, with no fingerprint flag, shows it.
        if (!"true".equals(EnablePassCodeActivty.getPREF_PassCodeEnabled(this))
                && !SharedPreferenceClass.getBooleanValue("fingerprint", false)) {
            // The wallet asks for an app lock first; closing the sheet leaves the wallet.
            new AppLockBottom(this).show(getSupportFragmentManager(), "AppLockBottom");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        atUserId = SharedPreferenceClass.getValue("atUserId", "");
        // The cached value shows first, and it reads "0" before any fetch. The symbol is joined
        // with no space, so a stored "1500" shows as the symbol directly followed by 1500.
        tvBalance.setText(MyApplication.currencySymbol + SharedPreferenceClass.getValue("airtimebalance", "0"));
        // Offline or without an account, no request is sent and the cached balance stays on
        // screen.
        if (atUserId != null && !atUserId.isEmpty() && isOnline()) {
            getBalance();
            getRegisterBanks();
            airtimeUseralready(this);
        }
    }

    // The wallet balance from the server, kept as "airtimebalance".
    private void getBalance() {
        // walletId is fixed at 1, here and in the accounts request.
        String url = Urls.urls + "api/getBalance?walletId=1&userId=" + atUserId;
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONObject object = new JSONObject(response);
                // Code 200 stores availableCash and shows it, and 403 hands over to otppin with
                // "wallet". Any other code, or a parse failure, leaves the cached balance in
                // place.
                if (object.getInt("code") == 200) {
                    JSONObject data = object.getJSONObject("data");
                    String balance = data.getString("availableCash");
                    SharedPreferenceClass.setValue("airtimebalance", balance);
                    tvBalance.setText(MyApplication.currencySymbol + balance);
                } else if (object.getInt("code") == 403) {
                    otppin(PaymentDashboardActivity.this, "wallet");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(PaymentDashboardActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", atToken);
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(this);
        // Caching is off, so each resume asks the server instead of reusing a stored reply.
        request.setShouldCache(false);
        queue.add(request);
    }

    // The saved bank accounts, into MyApplication.getbanksList.
    @Override
    public void getRegisterBanks() {
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String url = Urls.urls + "api/bankDetails/getActiveBankAccountDetails?&userId=" + atUserId + "&walletId=1&device_id=" + androidId;
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject object = new JSONObject(response);
                // The static list is replaced only on code 200 and only after every entry parses.
                // A missing id, bankName, accountTitle, accountNumber, bankId or status throws
                // before the assignment and keeps the previous list. The opt reads fall back
                // instead: "" for the iban, phone and accountID, 0 for charges, transfer days and
                // outlet, and null for the icon.
                if (object.getInt("code") == 200) {
                    ArrayList<bankModel> banks = new ArrayList<>();
                    org.json.JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        bankModel model = new bankModel();
                        model.setId(o.getInt("id"));
                        model.setBankName(o.getString("bankName"));
                        model.setAccount_title(o.getString("accountTitle"));
                        model.setAccount_number(o.getString("accountNumber"));
                        model.setIban_number(o.optString("iban_number", ""));
                        model.setBankId(o.getString("bankId"));
                        model.setStatus(o.getString("status"));
                        model.setPhone(o.optString("phone", ""));
                        model.setBank_charges(o.optDouble("bank_charges", 0.0));
                        model.setTransfer_time(o.optInt("transfer_days", 0));
                        model.setOutletId(o.optInt("outlet_id", 0));
                        model.setIcon(o.optString("bank_icon", null));
                        model.setAccountID(o.optString("accountID", ""));
                        banks.add(model);
                    }
                    MyApplication.getbanksList = banks;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", atToken);
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(this);
        request.setShouldCache(false);
        queue.add(request);
    }

    // A saved account was picked in the accounts sheet: money out to it.
    public void BankNext(int oId, String b_name, String phone, String bank_a_title, String bank_a_digits, double bank_bank_charges, String
            account_number, String iban_number, ImageButton btnbanksave, String bankId, double charges, int time, String
                                 digits, bankModel item, String from) {
        // These are the extras MoneyOut reads for a saved account. icon and accountID come from
        // item, so item must not be null, and "currentbalance" is the cached balance, or "" if
        // none has been fetched.
        Intent intent = new Intent(PaymentDashboardActivity.this, MoneyOut.class);
        intent.putExtra("oId", oId);
        intent.putExtra("b_name", b_name);
        intent.putExtra("phone", phone);
        intent.putExtra("bank_a_title", bank_a_title);
        intent.putExtra("bank_bank_charges", bank_bank_charges);
        intent.putExtra("account_number", account_number);
        intent.putExtra("iban_number", iban_number);
        intent.putExtra("currentbalance", SharedPreferenceClass.getValue("airtimebalance", ""));
        intent.putExtra("charges", charges);
        intent.putExtra("time", time);
        intent.putExtra("icon", item.getIcon());
        intent.putExtra("accountID", item.getAccountID());
        intent.putExtra("bankId", bankId);
        intent.putExtra("from", from);
        // The sheet is dismissed before MoneyOut starts, and this activity stays on the back
        // stack.
        if (getBanks != null) {
            getBanks.dismiss();
        }
        startActivity(intent);
    }

    // "Add bank account" in the accounts sheet: the bank list opens.
    public void MoneyOut(String from) {
        if (getBanks != null) {
            getBanks.dismiss();
        }
        Intent intent = new Intent(PaymentDashboardActivity.this, PayFastBankActivity.class);
        // Carries the cached balance ("" if none was fetched) together with the caller's "from"
        // value.
        intent.putExtra("currentbalance", SharedPreferenceClass.getValue("airtimebalance", ""));
        intent.putExtra("from", from);
        startActivity(intent);
    }

    // Add money by card or bank: the banks sheet opens.
    public void OpenBanks(String type) {
        // The type from the add-money sheet goes to the banks sheet unchanged. The sheet is kept
        // so closeShet can dismiss it.
        banksBottom = new BanksBottom(PaymentDashboardActivity.this, type);
        banksBottom.show(getSupportFragmentManager(), "BanksbottomSheets");
    }

    // A bank was picked for adding money: the payment screen opens for it.
    public void closeShet(String banklogo, String bankname, String bankCode, String digits) {
        if (banksBottom != null) {
            banksBottom.dismiss();
        }
        // Unlike AddAccount's closeShet, this one takes four values. The payment screen always
        // opens with type "airtime", whatever type the sheet was opened with.
        Intent intent = new Intent(PaymentDashboardActivity.this, PayFastTrans.class);
        intent.putExtra("banklogo", banklogo);
        intent.putExtra("bankname", bankname);
        intent.putExtra("bankCode", bankCode);
        intent.putExtra("digits", digits);
        intent.putExtra("type", "airtime");
        startActivity(intent);
    }

    // "View charges" in the add-money sheet, from any host: 1Bill's slab dialog (as 1Bill's settings
    // show it) over the charge of each amount range.
    public static void showDialogSlab(Context context) {
        // Static so any host can call it. It builds a new Volley queue with the given context and
        // sends no authorization header. The reply is parsed into the list by
        // OneBillActivity.addSlabs and then shown by slabsDialog.
        StringRequest request = new StringRequest(Request.Method.GET, Urls.urls + "api/oneBill/payments/payFastSlabs", response -> {
            ArrayList<bankModel> slabs = new ArrayList<>();
            OneBillActivity.addSlabs(response, slabs);
            OneBillActivity.slabsDialog(context, slabs);
        }, error -> Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_SHORT).show());
        Volley.newRequestQueue(context).add(request);
    }

    // "Bank deposit" in the add-money sheet: the deposit history once there is one, else the form
    // (KYC first when it is missing or blocked).
    public void bankDeposit() {
        if (isOnline()) {
            // The order matters: "n/a" or "blocked" opens the KYC sheet, "pending" shows a toast,
            // and only after that are deposits considered. An empty status passes every KYC test
            // here. The form opens only when history was checked and none exists; with
            // depositHistoryChecked false, even a verified user goes to the history screen.
            String checkKYC = SharedPreferenceClass.getValue("cnic_status", "");
            if ((checkKYC != null) && (checkKYC.contains("n/a") || checkKYC.contains("blocked"))) {
                new KYCBottomsheet(PaymentDashboardActivity.this).show(getSupportFragmentManager(), "KYCBottom");
            } else if (checkKYC != null && checkKYC.contains("pending")) {
                Toast.makeText(PaymentDashboardActivity.this, "Customer Verification in review", Toast.LENGTH_SHORT).show();
            } else if (SharedPreferenceClass.getBooleanValue("depositHistoryChecked", false)
                    && !SharedPreferenceClass.getBooleanValue("depositHistory", false)) {
                startActivity(new Intent(PaymentDashboardActivity.this, BankDepositActivity.class));
            } else {
                startActivity(new Intent(PaymentDashboardActivity.this, BankDepositHistoryActivity.class));
            }
        } else {
            Toast.makeText(PaymentDashboardActivity.this, "No Internet!", Toast.LENGTH_SHORT).show();
        }
    }

    // The saved bank accounts.
    public void BanksAcocunt() {
        getBanks = new GetBanks(PaymentDashboardActivity.this, MyApplication.getbanksList, "accounts");
        getBanks.show(getSupportFragmentManager(), "GetBanks");
    }

    public void KYCProfile() {
        String cnicStatus = SharedPreferenceClass.getValue("cnic_status", "");
        // These are substring tests: any status containing "verified" or "pending" opens the
        // profile. An empty, "n/a", "blocked" or any other status opens LiveFeed.
        if (cnicStatus != null && (cnicStatus.contains("verified") || cnicStatus.contains("pending"))) {
            startActivity(new Intent(this, CNIC_Profile.class));
        } else {
            startActivity(new Intent(this, LiveFeed.class));
        }
    }

    @Override
    public void CheckKYCs() {
        String checkKYC = SharedPreferenceClass.getValue("cnic_status", "");
        // Unlike bankDeposit, an empty status also raises the KYC sheet here, while "pending" and
        // "verified" pass silently.
        if ((checkKYC != null) && (checkKYC.contains("blocked") || checkKYC.contains("n/a") || checkKYC.isEmpty())) {
            new KYCBottomsheet(PaymentDashboardActivity.this).show(getSupportFragmentManager(), "KYCbottom");
        }
    }

    // The devices signed in to this wallet.
    public void openDevices() {
        startActivity(new Intent(this, RegistrationActivity.class));
    }

    public void ShowLock() {
        startActivity(new Intent(this, EnablePassCodeActivty.class));
    }

    public void finishActivitys() {
        finish();
    }
}

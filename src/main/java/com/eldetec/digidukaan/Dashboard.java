/*
 * Each bottom-navigation selection goes through openTab, which replaces whatever is in
 * dashboardContainer with a new fragment for that tab. The public methods start other screens with
 * the extras those screens read. deleteBank and sendReqs post Volley requests carrying a Bearer
 * token from SharedPreferenceClass and act on the "code" field of the JSON reply. The static
 * getPREF_/setPREF_ methods read and write the same default preferences file that NewOTPActivity
 * uses for the phone number.
 */
package com.eldetec.digidukaan;

import com.eldetec.digidukaan.Fragments.home;
import com.eldetec.digidukaan.Fragments.catalogue;
import com.eldetec.digidukaan.Fragments.OrdersHolder;
import com.eldetec.digidukaan.Fragments.account;
import com.eldetec.digidukaan.Fragments.SubUserFragment;
import com.eldetec.digidukaan.NewLogin.EnterNumber;
import com.eldetec.digidukaan.WalletNew.AddAccountNumberActivity;
import com.eldetec.digidukaan.WalletNew.PayFastBankActivity;
import com.eldetec.digidukaan.WalletNew.PayFast.PayFastTrans;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.MoneyOut.AddAccount;
import com.eldetec.digidukaan.WalletNew.MoneyOut.MoneyOut;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.model.PaymentModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.Model.CitiesModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in home: a bottom navigation whose tabs hold the home, catalogue, orders and
 * account fragments (a sub-user gets the sub-user tab instead of catalogue and orders). It also
 * keeps the store's settings as getPREF_/setPREF_ values in the default preferences.
 */
public class Dashboard extends ParentClass {

    // Set by screens before they start another app (share, call, pick a file) so that coming back
    // is not taken as a return from the background.
    public static boolean Minimize = false;

    // The purposes of remittance offered by MoneyOut when the server gave some (else MoneyOut's own).
    public static ArrayList<CitiesModel> provicelist = new ArrayList<>();

    private BottomNavigationView bottomNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_dashboard);
        bottomNav = findViewById(R.id.bottomNav);

        // The flag defaults to false, so with nothing stored the full owner menu shows. true hides
        // catalogue and orders and shows the sub-user tab.
        boolean isSubUser = SharedPreferenceClass.getBooleanValue("isSubUser", false);
        bottomNav.getMenu().findItem(R.id.nav_catalogue).setVisible(!isSubUser);
        bottomNav.getMenu().findItem(R.id.nav_orders).setVisible(!isSubUser);
        bottomNav.getMenu().findItem(R.id.nav_sub_user).setVisible(isSubUser);

        // Every selection goes through openTab, which always returns true, so the tapped item is
        // marked selected even if no fragment is shown.
        bottomNav.setOnItemSelectedListener(new BottomNavigationView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return openTab(item.getItemId());
            }
        });

        // "id" = "orders" (from the courier screens) opens the orders tab.
        String id = getIntent().getStringExtra("id");
        // Only on first creation. After recreation, the fragment manager restores the fragment
        // already shown. setSelectedItemId runs the listener, so this also loads the first tab.
        if (savedInstanceState == null) {
            // A sub-user lands on home even when asked for orders, because that tab is hidden.
            if (id != null && id.equals("orders") && !isSubUser) {
                bottomNav.setSelectedItemId(R.id.nav_orders);
            } else {
                bottomNav.setSelectedItemId(R.id.nav_home);
            }
        }
    }

    /**
     * Shows the tab's fragment. A tab whose fragment is not wired here shows nothing yet.
     */
    private boolean openTab(int itemId) {
        // A new fragment is made on each selection, so switching back to a tab rebuilds its
        // screen; replace removes the one shown before.
        Fragment fragment = null;
        if (itemId == R.id.nav_home) {
            fragment = new home();
        } else if (itemId == R.id.nav_catalogue) {
            fragment = new catalogue();
        } else if (itemId == R.id.nav_orders) {
            fragment = new OrdersHolder();
        } else if (itemId == R.id.nav_account) {
            fragment = new account();
        } else if (itemId == R.id.nav_sub_user) {
            fragment = new SubUserFragment();
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.dashboardContainer, fragment).commit();
        }
        // true for every id, including ones with no fragment here.
        return true;
    }

    // The categories sheet added a category: the catalogue tab shows it.
    public void performclickonCat() {
        // Selecting the item runs the same listener as a tap, so openTab loads a new catalogue
        // fragment.
        bottomNav.setSelectedItemId(R.id.nav_catalogue);
    }

    // The courier picker opened from home: booking starts with the chosen courier.
    public void setSelectionGateway(String gatewayId) {
        // The booking screen gets the courier id as "gID" and "from" = "home".
        Intent intent = new Intent(this, generic_book_a_packet.class);
        intent.putExtra("gID", gatewayId);
        intent.putExtra("from", "home");
        startActivity(intent);
    }

    // A bank was picked in the banks sheet: the payment screen opens for it.
    public void closeShet(String banklogo, String bankname, String bankCode, String digits) {
        // "type" is always "airtime"; the rest of the bank's details come from the arguments.
        Intent intent = new Intent(this, PayFastTrans.class);
        intent.putExtra("banklogo", banklogo);
        intent.putExtra("bankname", bankname);
        intent.putExtra("bankCode", bankCode);
        intent.putExtra("digits", digits);
        intent.putExtra("type", "airtime");
        startActivity(intent);
    }

    // "Add bank" in the accounts sheet: the bank list opens.
    public void MoneyOut(String from) {
        Intent intent = new Intent(this, PayFastBankActivity.class);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    // "Add your bank account": the account number screen opens.
    public void DialogNumber() {
        Intent intent = new Intent(this, AddAccountNumberActivity.class);
        startActivity(intent);
    }

    // A saved bank account was picked in the accounts sheet: money out to it.
    public void BankNext(int oId, String b_name, String phone, String bank_a_title, String bank_a_digits, double bank_bank_charges, String
            account_number, String iban_number, ImageButton btnbanksave, String bankId, double charges, int time, String
                                 digits, bankModel item, String from) {
        // icon and accountID come from item, currentbalance from the stored "airtimebalance"
        // (default ""), and the other extras from the arguments.
        Intent intent = new Intent(Dashboard.this, MoneyOut.class);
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
        startActivity(intent);
    }

    // The more button of a saved bank account: send money to it (AddAccount) or delete it.
    public void BankPopUp(int oId, String b_name, String phone, String bank_a_title, String bank_a_digits, double bank_bank_charges, String
            account_number, String iban_number, ImageButton btnbanksave, String bankId, double charges, int time, bankModel item) {
        // The menu comes from product_item_menu_new. Only its delete and send items are handled;
        // any other item returns false, so it is not consumed.
        PopupMenu popup = new PopupMenu(Dashboard.this, btnbanksave);
        popup.inflate(R.menu.product_item_menu_new);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item1) {
                int itemId = item1.getItemId();
                if (itemId == R.id.delete) {
                    deleteBank(oId, item);
                    return true;
                } else if (itemId == R.id.send) {
                    // The bank name, title, logo and request id come from item rather than from
                    // the arguments.
                    Intent intent = new Intent(Dashboard.this, AddAccount.class);
                    intent.putExtra("oId", oId);
                    intent.putExtra("b_name", item.getBankName());
                    intent.putExtra("phone", phone);
                    intent.putExtra("bank_a_title", item.getAccount_title());
                    intent.putExtra("bank_bank_charges", bank_bank_charges);
                    intent.putExtra("account_number", account_number);
                    intent.putExtra("iban_number", iban_number);
                    intent.putExtra("charges", charges);
                    intent.putExtra("time", time);
                    intent.putExtra("bankId", bankId);
                    intent.putExtra("banklogo", item.getIcon());
                    intent.putExtra("requestID", item.getId());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        popup.show();
    }

    @Override
    public void deleteBank(int oId, bankModel item) {
        // walletId is always 1; id, bankId and accountNumber come from item, and userId is the
        // stored "atUserId".
        String url = Urls.urls + "api/bankDetails/deleteBankAccount?id=" + item.getId() + "&userId="
                + SharedPreferenceClass.getValue("atUserId", "") + "&walletId=1&bankId=" + item.getBankId()
                + "&accountNumber=" + item.getAccount_number();
        // The token is read once when the request is built, and getHeaders sends that copy as the
        // authorization header.
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject object = new JSONObject(response);
                // Success is judged by the "code" field in the body, not the HTTP status. On 200
                // the bank is also dropped from MyApplication.getbanksList; a reply that is not
                // valid JSON is only printed.
                if (object.getInt("code") == 200) {
                    MyApplication.getbanksList.remove(item);
                    Toast.makeText(Dashboard.this, "Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Dashboard.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> showError(Dashboard.this, null)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", atToken);
                return headers;
            }
        };
        // Volley neither stores nor serves a cached response for this request.
        request.setShouldCache(false);
        MyApplication.getRequestQueue(this).add(request);
    }

    /**
     * A money request from the request sheet: the server makes the pay link, which goes to the
     * payer by SMS and, when whatsapp is "whatsapp", on WhatsApp too.
     */
    public void sendReqs(final String amount, final String phone, final String orderId, final String businessName, final String senderId,
                         final String senderName, final String cnic, final String whatsapp, PaymentModel payablemodel) {
        // Minus signs are removed and the fraction is dropped: "-150.75" becomes 150.75 and then
        // 150. Text that is not a number throws here, before any request is made.
        final int amounts = (int) Double.parseDouble(amount.replace("-", ""));
        String num = NewOTPActivity.getPREF_PhoneNumber(Dashboard.this);
        // phones is later parsed with Long.parseLong for the SMS body. If it is not all digits,
        // the catch below swallows the error, and no SMS and no toast follow.
        final String phones = formatPhone("0" + remove92(phone));
        String tk = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        // Query values are passed through Uri.encode. walletId is 1 and client_id is 0. The stored
        // username falls back to the signed-in number.
        String url = Urls.urls + "api/requestToPay?walletId=1&userId=" + Uri.encode(SharedPreferenceClass.getValue("atUserId", ""))
                + "&userMobile=" + Uri.encode(num) + "&req_to_userMobile=" + Uri.encode(phones)
                + "&req_to_userName=" + Uri.encode(SharedPreferenceClass.getValue("username", num))
                + "&req_from_userName=" + Uri.encode(businessName) + "&client_id=0&requestedAmount=" + amounts
                + "&description=Name Requested To Pay&system=DigiDokaan&source=android";
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject object = new JSONObject(response);
                int code = object.getInt("code");
                // A non-empty token in the reply replaces the stored "atToken", so later requests
                // use the new one.
                if (code == 200) {
                    JSONObject data = object.getJSONObject("data");
                    String atToken = data.getString("token");
                    if (atToken != null && atToken.length() > 0) {
                        SharedPreferenceClass.setValue("atToken", atToken);
                    }
                    String paylinkurl = data.getString("requestToPayUrl");
                    // The WhatsApp share runs before the SMS body is built, so it can still go out
                    // when the SMS step fails.
                    if (whatsapp != null && whatsapp.equals("whatsapp")) {
                        requestMoney(Dashboard.this, payablemodel, paylinkurl);
                    }
                    JSONObject body = new JSONObject();
                    JSONObject sms = new JSONObject();
                    sms.put("url", paylinkurl);
                    // The SMS amount is the truncated whole number as a double, for example 150
                    // becomes 150.0. The phone fields are sent as numbers, not strings.
                    sms.put("amount", (double) amounts);
                    sms.put("user_name", SharedPreferenceClass.getValue("username", ""));
                    sms.put("user_phone", Long.parseLong(formatPhone(num)));
                    sms.put("sentTo", Long.parseLong(phones));
                    sms.put("number", Long.parseLong(formatPhone(num)));
                    sms.put("ver", "");
                    body.put("data", sms);
                    SendMsg(body, "sms/req_money");
                    Toast.makeText(Dashboard.this, "Request Sent Successfully", Toast.LENGTH_SHORT).show();
                } else if (code == 403) {
                    otppin(Dashboard.this, "ReqMoney");
                } else {
                    Toast.makeText(Dashboard.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> showError(Dashboard.this, null)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", tk);
                return params;
            }
        };
        request.setShouldCache(false);
        MyApplication.getRequestQueue(this).add(request);
    }

    // The airtime wallet registered this device; the Dashboard shows no device count to update.
    public void CountDevices() {
    }

    /**
     * The sign-out paths clear the stored values first (deleteSharedPrefrence), then call this:
     * the sign-in screen opens on a new task.
     */
    public void logout() {
        // Static state is reset here because it outlives the activity. NEW_TASK with CLEAR_TASK
        // removes every screen of the task, so Back cannot return to the dashboard.
        MyApplication.phone_without_plus = "";
        Minimize = false;
        Intent intent = new Intent(this, EnterNumber.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    //////////////////// Stored settings /////////////////////

    static SharedPreferences getSharedPreferences(Context ctx) {
        // The same default file as NewOTPActivity, so deleteSharedPrefrence also clears the stored
        // phone number.
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    // Removes every stored value; true when it was written.
    public static boolean deleteSharedPrefrence(Context ctx) {
        // commit writes synchronously and reports success, unlike the apply used by the setters
        // below; the in-memory values are empty as soon as it returns.
        return getSharedPreferences(ctx).edit().clear().commit();
    }

    // An event of the store (e.g. a courier screen was opened) with the merchant's number.
    public static void dashboardCreateEvent(String event, String number, Context context) {
        // Only writes a debug log line tagged "event"; nothing is stored or sent.
        Log.d("event", event + " " + number);
    }

    /**
     * Every String getter in this block returns "" when its key was never written or after
     * deleteSharedPrefrence. An empty saved value looks the same as none.
     */
    public static String getPREF_ACCOUNTNUMBER(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_accountnumber", "");
    }

    /**
     * Every setter in this block uses apply: getters see the new value at once, and the disk write
     * happens in the background.
     */
    public static void setPREF_ACCOUNTNUMBER(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_accountnumber", value).apply();
    }

    /**
     * The key is spelled "pref_accounttittle". Changing any key string in this block leaves values
     * already stored under the old key unread.
     */
    public static String getPREF_ACCOUNTTITTLE(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_accounttittle", "");
    }

    public static void setPREF_ACCOUNTTITTLE(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_accounttittle", value).apply();
    }

    public static String getPREF_Address(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_address", "");
    }

    public static void setPREF_Address(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_address", value).apply();
    }

    /**
     * Writes pref_addressadded; this class has no getter for that key.
     */
    public static void setPREF_AddressAdded(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_addressadded", value).apply();
    }

    public static void setPREF_BankId(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_bankid", value).apply();
    }

    /**
     * A string flag, read back as text and not converted to a boolean here.
     */
    public static String getPREF_BankInfoExists(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_bankinfoexists", "");
    }

    public static void setPREF_BankInfoExists(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_bankinfoexists", value).apply();
    }

    public static String getPREF_BankName(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_bankname", "");
    }

    public static void setPREF_BankName(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_bankname", value).apply();
    }

    public static void setPREF_BankReviews(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_bankreviews", value).apply();
    }

    /**
     * Read under the get_Pref_ name, but stored under pref_bdmname like the other keys.
     */
    public static String get_Pref_BdmName(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_bdmname", "");
    }

    public static void setPref_BdmName(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_bdmname", value).apply();
    }

    public static String get_Pref_BdmNumber(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_bdmnumber", "");
    }

    public static void setPref_BdmNumber(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_bdmnumber", value).apply();
    }

    public static String getPREF_Bluex_status(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_bluex_status", "");
    }

    public static void setPREF_Bluex_status(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_bluex_status", value).apply();
    }

    /**
     * true only for the exact string "1"; "", "0" or "true" all give false. The mnp, swyft and
     * trax checks below work the same way on their own keys.
     */
    public static boolean getPREF_bluexAdded(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_bluex_status", "").equals("1");
    }

    /**
     * The same pref_call_status key also drives getPREF_tcsAdded, so storing "1" here makes that
     * check true.
     */
    public static String getPREF_Call_status(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_call_status", "");
    }

    public static void setPREF_Call_status(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_call_status", value).apply();
    }

    /**
     * A boolean key with no setter in this class; default false. A String written under the same
     * key would make getBoolean throw ClassCastException.
     */
    public static boolean get_Pref_cashIn_Latlng(Context ctx) {
        return getSharedPreferences(ctx).getBoolean("pref_cashin_latlng", false);
    }

    public static String getPREF_City(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_city", "");
    }

    public static void setPREF_City(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_city", value).apply();
    }

    public static String getPREF_CityId(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_cityid", "");
    }

    public static void setPREF_CityId(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_cityid", value).apply();
    }

    /**
     * The back and front CNIC values are separate string keys.
     */
    public static String getPREF_CnicBack(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_cnicback", "");
    }

    public static void setPREF_CnicBack(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_cnicback", value).apply();
    }

    public static String getPREF_CnicFront(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_cnicfront", "");
    }

    public static void setPREF_CnicFront(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_cnicfront", value).apply();
    }

    public static String getPREF_CnicInfoAdded(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_cnicinfoadded", "");
    }

    public static void setPREF_CnicInfoAdded(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_cnicinfoadded", value).apply();
    }

    public static String get_Pref_csName(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_csname", "");
    }

    public static void setPref_csName(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_csname", value).apply();
    }

    public static String get_Pref_csNumber(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_csnumber", "");
    }

    public static void setPref_csNumber(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_csnumber", value).apply();
    }

    public static String getPREF_DataExistsOnServer(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_dataexistsonserver", "");
    }

    public static void setPREF_DataExistsOnServer(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_dataexistsonserver", value).apply();
    }

    public static void setPREF_Email(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_email", value).apply();
    }

    public static void setPREF_FirstAccount(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_firstaccount", value).apply();
    }

    public static String getPREF_FirstCat(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_firstcat", "");
    }

    public static void setPREF_FirstCat(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_firstcat", value).apply();
    }

    public static void setPREF_FirstHome(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_firsthome", value).apply();
    }

    public static String getPREF_FirstOrder(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_firstorder", "");
    }

    public static String getPREF_FirstProduct(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_firstproduct", "");
    }

    public static void setPREF_FirstProduct(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_firstproduct", value).apply();
    }

    public static void setPREF_FirstStat(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_firststat", value).apply();
    }

    public static String getPREF_IbanNumber(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_ibannumber", "");
    }

    public static void setPREF_IbanNumber(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_ibannumber", value).apply();
    }

    /**
     * Read-only here: this class writes nothing under pref_ismovexlive.
     */
    public static String get_Pref_isMovexLive(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_ismovexlive", "");
    }

    public static String get_Pref_isMultipleAdded(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_ismultipleadded", "");
    }

    public static void set_Pref_isMultipleAdded(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_ismultipleadded", value).apply();
    }

    public static String get_Pref_isPassCreated(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_ispasscreated", "");
    }

    public static void setPref_isPassCreated(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_ispasscreated", value).apply();
    }

    public static void setPREF_isShippment_Allowed(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_isshippment_allowed", value).apply();
    }

    /**
     * The key is plain "language", with no pref_ prefix.
     */
    public static String getPREF_language(Context ctx) {
        return getSharedPreferences(ctx).getString("language", "");
    }

    public static void setPREF_language(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("language", value).apply();
    }

    public static void setPREF_languageChanged(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_languagechanged", value).apply();
    }

    /**
     * Reads pref_logistics_status, so it is true exactly when setPREF_logistics_status stored "1".
     */
    public static boolean getPREF_LepAdded(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_logistics_status", "").equals("1");
    }

    public static String getPREF_Logistics_email(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_logistics_email", "");
    }

    public static void setPREF_Logistics_email(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_logistics_email", value).apply();
    }

    /**
     * The logistics id and password have getters only in this class.
     */
    public static String getPREF_logistics_id(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_logistics_id", "");
    }

    public static String get_PREF_logistics_password(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_logistics_password", "");
    }

    public static String getPREF_logistics_status(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_logistics_status", "");
    }

    public static void setPREF_logistics_status(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_logistics_status", value).apply();
    }

    public static String get_Pref_MerchantType(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_merchanttype", "");
    }

    public static void set_Pref_MerchantType(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_merchanttype", value).apply();
    }

    public static String getPREF_Mnp_status(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_mnp_status", "");
    }

    public static void setPREF_Mnp_status(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_mnp_status", value).apply();
    }

    public static boolean getPREF_mnpAdded(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_mnp_status", "").equals("1");
    }

    public static String getPREF_movex_status(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_movex_status", "");
    }

    public static void setPREF_movex_status(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_movex_status", value).apply();
    }

    /**
     * The key is "username", without the pref_ prefix.
     */
    public static String getPREF_NAME(Context ctx) {
        return getSharedPreferences(ctx).getString("username", "");
    }

    public static void setPREF_NAME(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("username", value).apply();
    }

    public static String getPREF_newCat(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_newcat", "");
    }

    public static void setPREF_newCat(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_newcat", value).apply();
    }

    public static String getPREF_newCatName(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_newcatname", "");
    }

    public static void setPREF_newCatName(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_newcatname", value).apply();
    }

    /**
     * Stored under pref_onlineafter despite the method's name.
     */
    public static void setPREF_PREF_onlineAfer(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_onlineafter", value).apply();
    }

    /**
     * A boolean pair with default false; it must only be written through the setter below, which
     * stores a boolean.
     */
    public static boolean get_Pref_Otp_verified(Context ctx) {
        return getSharedPreferences(ctx).getBoolean("pref_otp_verified", false);
    }

    public static void set_Pref_Otp_verified(Context ctx, boolean value) {
        getSharedPreferences(ctx).edit().putBoolean("pref_otp_verified", value).apply();
    }

    public static String getPREF_OwnerName(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_ownername", "");
    }

    public static void setPREF_OwnerName(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_ownername", value).apply();
    }

    /**
     * Stored as a boolean; this class has no getter for it.
     */
    public static void setPREF_PaymentShown(Context ctx, boolean value) {
        getSharedPreferences(ctx).edit().putBoolean("pref_paymentshown", value).apply();
    }

    public static String getPREF_PaymentStatus(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_paymentstatus", "");
    }

    public static void setPREF_PaymentStatus(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_paymentstatus", value).apply();
    }

    public static String get_Pref_Physically_verified(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_physically_verified", "");
    }

    public static void set_Pref_Physically_verified(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_physically_verified", value).apply();
    }

    public static String get_Pref_PickupAddress(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_pickupaddress", "");
    }

    public static void set_Pref_PickupAddress(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_pickupaddress", value).apply();
    }

    public static void setPREF_productAdded(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_productadded", value).apply();
    }

    /**
     * Reads the same pref_promobannertx1 key that setPREF_PromoBannerTx1 writes.
     */
    public static String getPREF_PromoBannerTx1s(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_promobannertx1", "");
    }

    public static void setPREF_PromoBannerTx1(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_promobannertx1", value).apply();
    }

    public static String getPREF_PromoBannertx2(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_promobannertx2", "");
    }

    public static void setPREF_PromoBannertx2(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_promobannertx2", value).apply();
    }

    public static String getPREF_PromoCardText(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_promocardtext", "");
    }

    public static void setPREF_PromoCardText(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_promocardtext", value).apply();
    }

    public static void setPREF_shared(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_shared", value).apply();
    }

    /**
     * Read-only here; default "".
     */
    public static String get_PREF_Special(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_special", "");
    }

    public static String get_PREF_storeImage(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_storeimage", "");
    }

    public static void set_PREF_storeImage(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_storeimage", value).apply();
    }

    public static String getPREF_StoreStatus(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_storestatus", "");
    }

    /**
     * Writes pref_storestatus, the key getPREF_StoreStatus reads.
     */
    public static void setPREF_SroeeStatus(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_storestatus", value).apply();
    }

    public static String getPREF_Swyft_status(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_swyft_status", "");
    }

    public static void setPREF_Swyft_status(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_swyft_status", value).apply();
    }

    public static boolean getPREF_swyftAdded(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_swyft_status", "").equals("1");
    }

    public static boolean getPREF_tcsAdded(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_call_status", "").equals("1");
    }

    public static String getPREF_trax_status(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_trax_status", "");
    }

    public static void setPREF_trax_status(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_trax_status", value).apply();
    }

    public static boolean getPREF_traxAdded(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_trax_status", "").equals("1");
    }

    public static String getPREF_Url(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_url", "");
    }

    public static void setPREF_Url(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_url", value).apply();
    }

    public static String getPrefVerified(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_verified", "");
    }

    public static void setPrefVerified(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_verified", value).apply();
    }

    /**
     * Three separate keys: pref_whatsappstoriestext, and the ...text1 and ...text2 read by the
     * getters named Tx1 and Tx2.
     */
    public static String getPREF_WhatsappStoriesText(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_whatsappstoriestext", "");
    }

    public static void setPREF_WhatsappStoriesText(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_whatsappstoriestext", value).apply();
    }

    public static String getPREF_whatsappStoriesTx1(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_whatsappstoriestext1", "");
    }

    public static void setPREF_WhatsappStoriesText1(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_whatsappstoriestext1", value).apply();
    }

    public static String getPREF_whatsappStoriesTx2(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_whatsappstoriestext2", "");
    }

    public static void setPREF_WhatsappStoriesText2(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_whatsappstoriestext2", value).apply();
    }

    public static String getPREF_whatsappSupport(Context ctx) {
        return getSharedPreferences(ctx).getString("pref_whatsappsupport", "");
    }

    /**
     * Stored as a string under pref_whatsappsupport and read back by the getter above.
     */
    public static void setPREF_whatsappSupport(Context ctx, String value) {
        getSharedPreferences(ctx).edit().putString("pref_whatsappsupport", value).apply();
    }
}

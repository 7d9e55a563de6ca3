// Stand-in backend (test scope): the wallet user check. After api/register (WalletApi.signUp) the
// sign-up screen, and the wallet home each time it opens, ask checkUserExistence?mobile= for the
// wallet account: whether it exists, where its CNIC check stands ("n/a" until the KYC's CNIC step
// is sent, "pending" while it lacks a field, "verified" once it was sent whole: WalletKycApi.cnicStatus)
// and the wallet server's settings the wallet screens switch on: which operators are live, their
// commission, bonus and top-up limits, the add-money options with their limits and charges, money
// out's limits, the account levels, the airtime loan (and its terms page, served here), the payment
// gateway's terms page (served here), the JazzCash row of the add-money sheets and the CNIC reminder. The settings are held in the state (tests may change
// one); the account level and the reminder's deadline come from the wallet. It answers in the JSON
// shape the screens' parsers read.
package backend;

import static backend.Reply.obj;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WalletSignupApi {

    private WalletSignupApi() {
    }

    static void register(Routes r) {
        r.add("/api/checkUserExistence", WalletSignupApi::exists);
        // The airtime loan's terms page, which the settings' sharedValue links (app-terms.example).
        r.add("/airtime-loan/terms", WalletSignupApi::loanTerms);
        // The card payment gateway's terms page, which the settings' tcUrl links (store.example).
        r.add("/gateway-terms-conditions", WalletSignupApi::gatewayTerms);
    }

    /** checkUserExistence?mobile=: 200 with the CNIC status and the settings for a wallet account, else 404. */
    static Reply exists(Req r) {
        State.User u = StandInServer.state().find(r.param("mobile", ""));
        if (u == null || !WalletApi.hasWallet(u)) {
            return Reply.json(obj("code", 404, "message", "No wallet account"));
        }
        Map<String, Object> settings = new LinkedHashMap<>(settings());
        // The account level: basic (M1) until a reviewer approves the upgrade (none does here); the
        // upgrade is offered until its documents were sent.
        settings.put("v2status", false);
        settings.put("v2statusDeclined", false);
        settings.put("showUpgrade", WalletApi.wallet(u).upgradeDocuments.isEmpty());
        // The CNIC reminder's deadline (epoch ms): 30 days after the wallet was opened.
        settings.put("time", String.valueOf(WalletApi.wallet(u).opened + 30L * 86400000L));
        // The pictures the KYC sent are kept as files, not links: none is linked here.
        return Reply.json(obj("code", 200, "message", "success", "data", obj(
                "cnicStatus", WalletKycApi.cnicStatus(u),
                "frontPicUrl", "", "profilePicUrl", "", "backPicUrl", "",
                // The order-confirmation message credits the merchant holds (WhatsApp, SMS, calls).
                "WhatsAppCount", OrdersApi.credits(u).getOrDefault("7", 0), "SMSCount", OrdersApi.credits(u).getOrDefault("8", 0),
                "callCount", OrdersApi.credits(u).getOrDefault("9", 0), "settings", settings)));
    }

    /** The wallet server's settings, by the names the app keeps them under. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> settings() {
        return (Map<String, Object>) StandInServer.state().data.computeIfAbsent("wallet.settings", k -> {
            Map<String, Object> s = new LinkedHashMap<>();
            // Airtime: every operator live ("1"), its commission and bonus, its top-up limits; Ufone and
            // Zong sell bundles too (a "0" in *bundle_off would leave the load alone); the loan is offered.
            for (String op : new String[]{"Telenor", "Zong", "Ufone", "Jazz"}) {
                s.put(op + "status", "1");
                s.put(op + "charges", "2.5%");
                s.put(op + "bounas", "0.5%");
            }
            s.put("Ufonebundle_off", "1");
            s.put("Zongbundle_off", "1");
            s.put("TelenorMinAmount", "60");
            s.put("TelenorMaxAmount", "1000");
            s.put("UfoneMinAmount", "50");
            s.put("UfoneMaxAmount", "1000");
            s.put("ZongMinAmount", "60");
            s.put("ZongMaxAmount", "1000");
            s.put("loan_status", "1");
            // The loan's terms link (a "0" in it would hide the link); the page is loanTerms below.
            s.put("sharedValue", "https://app-terms.example/airtime-loan/terms");
            // The payment gateway's terms, shown before its set-up; the page is gatewayTerms below.
            s.put("tcUrl", "https://store.example/gateway-terms-conditions");
            // Add money: every option shown ("1") and open (not coming soon), free, up to Rs. 10,000 a day.
            for (String o : new String[]{"payfast_banks", "debit_credit", "easypaisa", "jazzcash", "one_bill", "bank_deposit"}) {
                s.put(o + "_active", "1");
                s.put(o + "_comming_soon", "0");
                s.put(o + "_text", "Up to ;/day");
            }
            for (String o : new String[]{"payfast_banks", "debit_credit", "easypaisa", "jazzcash", "bank_deposit"}) {
                s.put(o + "_maxAmt", "10000");
            }
            s.put("oneBill_maxLimit", "250000");
            s.put("payfast_banks_minAmt", "100");
            s.put("bank_deposit_minAmt", "100");
            s.put("payfast_bankscharges", "0");
            s.put("debitcreditcharges", "0%");
            s.put("debit_credit_charges", "0");
            s.put("jazzcashcharges", "0");
            s.put("easypaisacharges", "0");
            s.put("bank_depositcharges", "0");
            s.put("oneBill_charges", "0");
            s.put("oneBill_Msg", "Free");
            for (String o : new String[]{"jazzCash", "easyPaisa", "BankAPI", "CardAPI"}) {
                s.put(o + "_in", "0");
                s.put(o + "_Msg", "Free");
            }
            // Wallet-account payments ask for no OTP; a JazzCash payment names the payer's CNIC.
            s.put("jazzcash_otp", "false");
            s.put("easypaisa_otp", "false");
            s.put("amount_limit", "10000");
            s.put("isCnicRequiredJazzCash", "true");
            // The JazzCash row can be picked on the add-money and pay-a-request sheets.
            s.put("checkjazzcash", true);
            // The reminder to verify the CNIC, while it is not (cnicStatus n/a): on ("1"), shown up to 3 times a
            // day apart, then paused 7 days (intervals in ms).
            s.put("prioritys", "1");
            s.put("count", "3");
            s.put("daily_interval", "86400000");
            s.put("days_interval", "604800000");
            // Money out: Rs. 100 to Rs. 10,000 a transfer; the monthly limit of each account level.
            s.put("dailyMinimumLimit", "100");
            s.put("perTransactionLimit", "10000");
            s.put("basicAccountName", "M1");
            s.put("advanceAccountName", "M2");
            s.put("basicLimit", WalletApi.fmt(WalletApi.OVERALL_LIMIT));
            s.put("advanceLimit", "500000");
            return s;
        });
    }

    /** The airtime loan's terms, from the loan's limit and term (WalletAirtimeApi). */
    static Reply loanTerms(Req r) {
        String html = "<html><body><h1>Airtime loan: terms and conditions</h1><ul>"
                + "<li>A registered merchant may borrow airtime for a load the wallet lacks money for, up to Rs. "
                + WalletApi.fmt(WalletAirtimeApi.LOAN_LIMIT) + " owed at a time.</li>"
                + "<li>Each loan is due 7 days after it is taken and is repaid from the wallet.</li>"
                + "<li>No fee is charged on the loan.</li></ul></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The card payment gateway's terms, from its fee (2.5% of each payment, PaymentsApi). */
    static Reply gatewayTerms(Req r) {
        String html = "<html><body><h1>Payment gateway: terms and conditions</h1><ul>"
                + "<li>A merchant with a wallet account may take card and bank payments for his orders.</li>"
                + "<li>The gateway keeps a fee of 2.5% of each payment; the rest is settled to the merchant.</li>"
                + "<li>The gateway's credentials are for the merchant alone and go to his verified email.</li></ul></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** For tests: one of the wallet server's settings changed. */
    public static void setting(String key, String value) {
        synchronized (StandInServer.state()) {
            settings().put(key, value);
        }
    }
}

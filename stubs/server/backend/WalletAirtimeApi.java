// Stand-in backend (test scope): the wallet's airtime for Telenor and Zong (Ufone and Jazz loads are in
// WalletApi). No telco is rebuilt: each operator's bundle offers are a fixed list, and a top-up or a
// bundle is paid from the merchant's wallet by WalletApi.airtime (refused when the wallet lacks the money;
// answered 550 when the airtime loan can cover it). The airtime loan (kunda/loanRequest): the wallet server
// lends a merchant registered for it the shortfall of a load, up to Rs. 5000 owed, and the load is paid;
// the loan is then owed (Wallet.loan). No lender is rebuilt: no fees, no repayment here.
// Each endpoint answers in the JSON shape the app's parser reads.
package backend;

import static backend.Reply.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WalletAirtimeApi {

    private WalletAirtimeApi() {
    }

    /** The most a wallet may owe on the airtime loan. */
    static final double LOAN_LIMIT = 5000;

    /** The statement names of the loads a loan pays, by the easyLoadtype the app sends (the endpoint it stands for). */
    static final Map<String, String> LOADS = Map.of("jazz/rechargeJazz", "JazzEasyLoad", "ufone/rechargeUfoneApi", "UfoneEasyLoad",
            "telenorEasyLoadApi", "TelenorEasyLoad", "zong/zongEasyload", "ZongEasyLoad", "telenorRechargeBundle", "TelenorBundle",
            "zong/bundlesSubscription", "ZongBundle", "ufone/bundlesSubscription", "UfoneBundle");

    static void register(Routes r) {
        r.add("/api/telenorEasyLoadApi", x -> WalletApi.airtime(x, "TelenorEasyLoad"));
        // Also asked by the airtime home, which reads only the code (403: the wallet session ended).
        r.add("/api/telenorBundles", WalletAirtimeApi::telenorBundles);
        r.add("/api/telenorRechargeBundle", x -> WalletApi.airtime(x, "TelenorBundle"));
        r.add("/api/zong/zongEasyload", x -> WalletApi.airtime(x, "ZongEasyLoad"));
        r.add("/api/zong/getZongBundles", WalletAirtimeApi::zongBundles);
        r.add("/api/zong/bundlesSubscription", x -> WalletApi.airtime(x, "ZongBundle"));
        r.add("/api/kunda/loanRequest", WalletAirtimeApi::loanRequest);
    }

    /** A loan taken now is due in 7 days. */
    static String loanDue() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 7L * 86400000L));
    }

    /**
     * kunda/loanRequest: a load (easyLoadtype, customerNumber, requestedAmount) the wallet lacks money for. A registered
     * merchant is lent the shortfall while the loan left covers it; the wallet then pays the load and owes the loan.
     */
    static Reply loanRequest(Req r) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return Reply.json(obj("code", 403, "status", "Session expired", "message", "Session expired"));
        }
        WalletApi.Wallet w = WalletApi.wallet(u);
        String load = LOADS.get(r.param("easyLoadtype", ""));
        double amount = Double.parseDouble(r.param("requestedAmount", "0"));
        double lend = amount - w.balance;
        if (load == null || !w.loanRegistered || lend <= 0 || lend > LOAN_LIMIT - w.loan) {
            return Reply.json(obj("code", 400, "status", "failed", "message", "The airtime loan is not available for this load"));
        }
        w.loan += lend;
        WalletApi.book(u, true, lend, "AirtimeLoan", "", "", false);
        WalletApi.book(u, false, amount, load, r.param("customerNumber", ""), "", false);
        String lent = WalletApi.fmt(lend);
        return Reply.json(obj("code", 200, "status", "success", "message", "Rs. " + WalletApi.fmt(amount) + " loaded to "
                + r.param("customerNumber", "") + " with a loan of Rs. " + lent, "data", obj("walletBalance", w.balance,
                "loanamount", lent, "loanduedate", loanDue(), "loadAmount", WalletApi.fmt(amount), "charges", "0",
                "currencycode", "PKR", "currcode", "PKR", "maxconsumerfees", "0", "loanfeespretax", "0", "feetaxpercentage", "0",
                "feetaxamount", "0", "loanfeesposttax", "0", "eligibleamount", WalletApi.fmt(LOAN_LIMIT - w.loan),
                "availableforloan", WalletApi.fmt(LOAN_LIMIT - w.loan), "loantype", "airtime", "msg", "", "errorNo", "")));
    }

    /** For tests: what a merchant owes on the airtime loan. */
    public static double owed(String number) {
        synchronized (StandInServer.state()) {
            return WalletApi.wallet(StandInServer.state().user(number)).loan;
        }
    }

    /** telenorBundles: the offers ("all"), their types, the scratch cards and the frequently used (none here). */
    static Reply telenorBundles(Req r) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return WalletApi.expired();
        }
        List<Object> all = new ArrayList<>();
        all.add(obj("id", 21, "offer_key", "TW3", "name", "Weekly Social 3GB", "operatorName", "Telenor", "pkgType", "Weekly",
                "bundleType", "Data", "bundlesDetails", "{\"gb\":\"3\"}", "expireInDays", 7, "price", 120));
        all.add(obj("id", 22, "offer_key", "TM5", "name", "Monthly Calls 500", "operatorName", "Telenor", "pkgType", "Monthly",
                "bundleType", "Voice", "bundlesDetails", "{\"onnet\":\"500\"}", "expireInDays", 30, "price", 350));
        return Reply.json(obj("code", 200, "message", "success", "data", obj("all", all,
                "bundleType", List.of("Data", "Voice"), "card", new ArrayList<>(), "frequently_used", new ArrayList<>())));
    }

    /** zong/getZongBundles: the offers ("zongBundleDetails") with their promo ids, their types and a fresh token. */
    static Reply zongBundles(Req r) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return WalletApi.expired();
        }
        List<Object> all = new ArrayList<>();
        all.add(obj("id", 31, "bundleName", "Daily Data 1GB", "bundleType", "Data", "bundleDetails", "{\"gb\":\"1\"}",
                "resources", "1GB", "ValidityDays", 1, "price", 40, "DiscountToADC", 0, "promoID", 7001, "promoID2", 7002));
        all.add(obj("id", 32, "bundleName", "Weekly All Network", "bundleType", "Voice", "bundleDetails", "{\"offnet\":\"200\"}",
                "resources", "200 min", "ValidityDays", 7, "price", 250, "DiscountToADC", 0, "promoID", 7003, "promoID2", 7004));
        return Reply.json(obj("code", 200, "message", "success", "data", obj("bundleType", List.of("Data", "Voice"),
                "zongBundleDetails", all, "token", u.cashToken)));
    }
}

// Stand-in backend (test scope), area "marketing": the ad network's answers the app reads (ad
// statuses of the ad account, an ad set's insights), the wallet balance the ad screens show and the
// refund of a rejected ad's package; the wallet sign-in from the ads' home (a code sent, then login
// with it) and the saved bank accounts it reads; the shop's resellers and the seller stores it resells for
// (accept / reject); the promo banner and WhatsApp story designs and their pictures (plain generated shapes);
// the notification inbox. JSON shapes as the app's parsers read them (AdsHome,
// adDetails: org.json; Repository.Models MyResellerResponse/ResellerItem, SellerResponse,
// NotificationResponse/NotificationData: Gson). No ad network is rebuilt: the ads, their statuses
// and insights are what a test seeds; an ad package is paid for from the merchant's one wallet
// (WalletApi's balance and statement: a debit, and a credit when refunded).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Reply.json;
import static backend.Reply.obj;

public final class MarketingApi {

    private MarketingApi() {
    }

    static void register(Routes r) {
        // The ad account's ads with their delivery status (POST .../act_<account>?fields=name,ads{effective_status})
        r.add("/v13.0/act_*", MarketingApi::adStatuses);
        r.add("/v14.0/act_*", MarketingApi::adStatuses);
        // One ad set's insights (GET .../<adset>/insights)
        r.add("*/insights", MarketingApi::insights);
        r.add("/api/report/digiBalance", MarketingApi::balance);
        r.add("/api/marketing/purchasePackage", MarketingApi::purchase);
        r.add("/api/marketing/refundPurchasePackage", MarketingApi::refund);
        r.add("/api/verification/sendOtpToUsers", MarketingApi::sendCode);
        r.add("/api/login", MarketingApi::login);
        r.add("/api/outlet/getInfo", MarketingApi::outlets);
        r.add("/api/outlet/delete", MarketingApi::deleteOutlet);
        r.add("/api/reseller/fetch_all", MarketingApi::resellers);
        r.add("/api/reseller/fetch_all_seller_store", MarketingApi::sellers);
        r.add("/api/reseller/active_deActive", MarketingApi::resellerAction);
        r.add("/api/outlet/get-all-notifications", MarketingApi::notifications);
        r.add("/api/promo_banner", x -> designs("promo-banners", 3));
        r.add("/api/wa_story", x -> designs("wa-stories", 2));
        // The designs' pictures those lists link (cdn.example/<kind>/<n>.png): wide banners, tall stories.
        r.add("/promo-banners/*", x -> design(x, 3, 400, 200));
        r.add("/wa-stories/*", x -> design(x, 2, 270, 480));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) StandInServer.state().data.computeIfAbsent(key, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(String key) {
        return (Map<String, Object>) StandInServer.state().data.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    // ---- wallet and ad packages ----

    /** The wallet balance of a number (0 until a test credits the wallet). */
    private static double walletBalance(String number) {
        State.User u = StandInServer.state().find(number);
        return u == null || !WalletApi.hasWallet(u) ? 0 : WalletApi.wallet(u).balance;
    }

    /**
     * For tests: an ad package bought from the wallet (the wallet must hold the amount); returns
     * the purchase's transaction id, which the ad's record keeps as trxId, or null when the wallet
     * is short.
     */
    public static String buyAdPackage(String number, double amount) {
        synchronized (StandInServer.state()) {
            return pay(number, amount, "Facebook marketing package");
        }
    }

    /** The package paid from the wallet: a statement debit, kept for its refund; null while the wallet is short. */
    private static String pay(String number, double amount, String name) {
        if (walletBalance(number) < amount) {
            return null;
        }
        State.User u = StandInServer.state().user(number);
        String trx = (String) WalletApi.book(u, false, amount, name, u.phone, "", false).get("transactionId");
        list("marketing.purchases").add(obj("trx", trx, "phone", u.phone, "amount", amount, "refunded", false));
        return trx;
    }

    private static Reply balance(Req r) {
        String number = r.param("mobile", "").trim();
        return json(obj("code", 200, "message", "success",
                "data", obj("digidokaan_balance", fmt(walletBalance(number)))));
    }

    /** The ad package paid from the wallet (AdsMenu, CashOutActivits): refused while the wallet is short. */
    private static Reply purchase(Req r) {
        synchronized (StandInServer.state()) {
            String number = r.param("customerNumber", "");
            double amount = Double.parseDouble(r.param("requestedAmount", "0"));
            String trx = pay(number, amount, r.param("description", "Marketing package"));
            if (trx == null) {
                return json(obj("code", 402, "message", "Insufficient balance in your wallet"));
            }
            return json(obj("code", 200, "message", "Package purchased", "data", obj("availableCash",
                    fmt(walletBalance(number)), "debit Amount", fmt(amount), "value", trx, "token", "")));
        }
    }

    private static Reply refund(Req r) {
        synchronized (StandInServer.state()) {
            String trx = r.param("refundId", "");
            for (Map<String, Object> p : list("marketing.purchases")) {
                if (trx.equals(p.get("trx")) && State.phone(r.param("customerNumber", "")).equals(p.get("phone"))) {
                    if ((boolean) p.get("refunded")) {
                        return json(obj("code", 403, "message", "Your package amount is already refunded"));
                    }
                    p.put("refunded", true);
                    double amount = (double) p.get("amount");
                    WalletApi.book(StandInServer.state().user((String) p.get("phone")), true, amount, "Marketing package refund",
                            (String) p.get("phone"), "", false);
                    return json(obj("code", 200, "message", "Refund successful",
                            "data", obj("credit Amount", fmt(amount))));
                }
            }
            return json(obj("code", 404, "message", "No purchase found for this refund"));
        }
    }

    // ---- wallet sign-in from the ads' home ----

    /** verification/sendOtpToUsers?mobile=: "sends" a code to the number (kept as its pending OTP). */
    private static Reply sendCode(Req r) {
        String number = State.phone(r.param("mobile", ""));
        if (number.length() != 12 || !number.startsWith("92")) {
            return json(obj("code", 409, "error", "Please enter a valid mobile number", "message", "Please enter a valid mobile number"));
        }
        StandInServer.state().newOtp(StandInServer.state().user(number), "sms");
        return json(obj("code", 200, "message", "A verification code was sent to +" + number));
    }

    /** login?mobile=&otp=: with the code just sent, signs in to the number's wallet (its cash token and user id). */
    private static Reply login(Req r) {
        State.User u = StandInServer.state().find(r.param("mobile", ""));
        String otp = r.param("otp", "");
        if (u == null || otp.isEmpty() || !otp.equals(u.otp)) {
            return json(obj("code", 400, "message", "Invalid verification code"));
        }
        if (!WalletApi.hasWallet(u)) {
            return json(obj("code", 404, "message", "No wallet account for this number"));
        }
        u.otp = null;
        StandInServer.state().login(u);
        return json(obj("code", 200, "message", "Login successful",
                "data", obj("token", u.cashToken, "userId", String.valueOf(u.cashId))));
    }

    /** outlet/getInfo: the bank accounts the wallet sent money to (WalletApi's saved accounts). */
    private static Reply outlets(Req r) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return WalletApi.expired();
        }
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> a : WalletApi.wallet(u).accounts) {
            l.add(obj("bank_name", a.get("bankName"), "account_title", a.get("accountTitle"), "status", a.get("status"),
                    "iban_number", a.get("iban_number"), "account_number", a.get("accountNumber"), "phone", a.get("phone"),
                    "created_at", "", "updated_at", "", "bankListId", a.get("bankId"),
                    "bank_charges", ((Number) a.get("bank_charges")).intValue(), "transfer_days", a.get("transfer_days"),
                    "outlet_id", a.get("outlet_id"), "is_verified", a.get("is_verified"), "is_banned", a.get("is_banned"),
                    "bank_icon", a.get("bank_icon")));
        }
        return json(obj("code", 200, "message", "success", "data", obj("data", l)));
    }

    /** outlet/delete: drops the saved account whose outlet_id is asked. */
    private static Reply deleteOutlet(Req r) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return WalletApi.expired();
        }
        String id = r.param("outletId", "");
        return WalletApi.wallet(u).accounts.removeIf(a -> String.valueOf(a.get("outlet_id")).equals(id))
                ? json(obj("code", 200, "message", "Bank account deleted", "data", obj("outlet_id", id)))
                : json(obj("code", 404, "message", "Bank account not found"));
    }

    // ---- the ad network ----

    /** For tests: the ad network's delivery status of an ad (ACTIVE, PENDING_REVIEW, DISAPPROVED ...). */
    public static void adStatus(String adId, String status) {
        synchronized (StandInServer.state()) {
            map("marketing.adStatus").put(adId, status);
        }
    }

    /** For tests: an ad set's insights (cpp, reach, clicks, ctr as the network gives them). */
    public static void insights(String adSetId, String cpp, String reach, String clicks, String ctr,
                                String dateStart, String dateStop) {
        synchronized (StandInServer.state()) {
            map("marketing.insights").put(adSetId, obj("cpp", cpp, "reach", reach, "clicks", clicks, "ctr", ctr,
                    "date_start", dateStart, "date_stop", dateStop));
        }
    }

    private static Reply adStatuses(Req r) {
        synchronized (StandInServer.state()) {
            List<Object> ads = new ArrayList<>();
            for (Map.Entry<String, Object> e : map("marketing.adStatus").entrySet()) {
                ads.add(obj("effective_status", e.getValue(), "id", e.getKey()));
            }
            return json(obj("name", "Ad account", "ads", obj("data", ads), "id", r.path.substring(r.path.lastIndexOf('/') + 1)));
        }
    }

    private static Reply insights(Req r) {
        synchronized (StandInServer.state()) {
            String[] parts = r.path.split("/");
            Object i = map("marketing.insights").get(parts[parts.length - 2]);
            List<Object> data = new ArrayList<>();
            if (i != null) {
                data.add(i);
            }
            return json(obj("data", data));
        }
    }

    // ---- resellers and wholesalers ----

    /** For tests: a reseller who asked to resell this shop's products; status 0 pending, 1 accepted, 2 rejected. */
    public static Map<String, Object> seedReseller(String name, String number, String businessName, String address, int status) {
        synchronized (StandInServer.state()) {
            Map<String, Object> m = obj("name", name, "address", address, "city", "Lahore", "status", status,
                    "remarks", "", "created_at", "2024-01-15 10:00:00", "business_name", businessName,
                    "store_url", businessName.toLowerCase().replaceAll("[^a-z0-9]+", "-"),
                    "reseller_requested_id", StandInServer.state().nextId(), "reseller_number", State.phone(number));
            list("marketing.resellers").add(m);
            return m;
        }
    }

    /** For tests: a seller store this shop resells for. */
    public static Map<String, Object> seedSeller(String businessName, String number, int status) {
        synchronized (StandInServer.state()) {
            Map<String, Object> m = obj("business_name", businessName,
                    "store_url", businessName.toLowerCase().replaceAll("[^a-z0-9]+", "-"),
                    "seller_number", State.phone(number), "seller_requested_id", StandInServer.state().nextId(),
                    "remarks", "", "status", status);
            list("marketing.sellers").add(m);
            return m;
        }
    }

    private static Reply resellers(Req r) {
        synchronized (StandInServer.state()) {
            List<Map<String, Object>> l = list("marketing.resellers");
            return l.isEmpty() ? json(obj("code", 404, "msg", "No resellers found", "data", new ArrayList<>()))
                    : json(obj("code", 200, "msg", "success", "data", l));
        }
    }

    private static Reply sellers(Req r) {
        synchronized (StandInServer.state()) {
            List<Map<String, Object>> l = list("marketing.sellers");
            return l.isEmpty() ? json(obj("code", 404, "msg", "No sellers found", "data", new ArrayList<>()))
                    : json(obj("code", 200, "msg", "success", "data", l));
        }
    }

    /** action_type 1 accepts, 2 rejects the request of the given id (a reseller's or a seller's). */
    private static Reply resellerAction(Req r) {
        synchronized (StandInServer.state()) {
            String id = r.param("reseller_id", "").trim();
            String action = r.param("action_type", "");
            if (!action.equals("1") && !action.equals("2")) {
                return json(obj("code", 422, "msg", "Invalid action"));
            }
            List<Map<String, Object>> all = new ArrayList<>(list("marketing.resellers"));
            all.addAll(list("marketing.sellers"));
            for (Map<String, Object> m : all) {
                Object rid = m.containsKey("reseller_requested_id") ? m.get("reseller_requested_id") : m.get("seller_requested_id");
                if (String.valueOf(rid).equals(id)) {
                    m.put("status", Integer.parseInt(action));
                    m.put("remarks", r.param("action_remarks", ""));
                    return json(obj("code", 200, "msg", "Data updated successfully"));
                }
            }
            return json(obj("code", 404, "msg", "Request not found"));
        }
    }

    // ---- promo banner and WhatsApp story designs ----

    /** The designs the merchant writes the shop's text on and shares (promo_banner, wa_story). */
    private static Reply designs(String kind, int count) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            data.add(obj("id", i, "image", "https://cdn.example/" + kind + "/" + i + ".png"));
        }
        return json(obj("code", 200, "data", data));
    }

    /** One design's picture, n.png for n of 1..count (a plain shape, a colour of its own each); else 404. */
    private static Reply design(Req r, int count, int width, int height) throws java.io.IOException {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        int n = file.matches("[0-9]+\\.png") ? Integer.parseInt(file.substring(0, file.indexOf('.'))) : 0;
        if (n < 1 || n > count) {
            return json(404, obj("code", 404, "msg", "Not Found"));
        }
        return Reply.picture(file, width, height, new int[]{0x2E7D32, 0x1565C0, 0xC62828}[n - 1]);
    }

    // ---- notifications ----

    /** For tests: a notification of the inbox (HTML text, image link, date yyyy-MM-dd). */
    public static void seedNotification(String html, String imagePath, String createdAt) {
        synchronized (StandInServer.state()) {
            list("marketing.notifications").add(obj("description", html, "image_path", imagePath, "created_at", createdAt));
        }
    }

    private static Reply notifications(Req r) {
        synchronized (StandInServer.state()) {
            if (StandInServer.state().byAuth(r.header("Authorization")) == null) {
                return json(obj("code", 400, "msg", "Unauthenticated"));
            }
            List<Map<String, Object>> l = list("marketing.notifications");
            return l.isEmpty() ? json(obj("code", 404, "msg", "No notifications", "data", new ArrayList<>()))
                    : json(obj("code", 200, "msg", "success", "data", l));
        }
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}

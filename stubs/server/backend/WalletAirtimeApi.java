// Stand-in backend (test scope): the wallet's airtime for Telenor and Zong (Ufone and Jazz loads are in
// WalletApi). No telco is rebuilt: each operator's bundle offers are a fixed list, and a top-up or a
// bundle is paid from the merchant's wallet by WalletApi.airtime (refused when the wallet lacks the money).
// Each endpoint answers in the JSON shape the app's parser reads.
package backend;

import static backend.Reply.obj;

import java.util.ArrayList;
import java.util.List;

public final class WalletAirtimeApi {

    private WalletAirtimeApi() {
    }

    static void register(Routes r) {
        r.add("/api/telenorEasyLoadApi", x -> WalletApi.airtime(x, "TelenorEasyLoad"));
        // Also asked by the airtime home, which reads only the code (403: the wallet session ended).
        r.add("/api/telenorBundles", WalletAirtimeApi::telenorBundles);
        r.add("/api/telenorRechargeBundle", x -> WalletApi.airtime(x, "TelenorBundle"));
        r.add("/api/zong/zongEasyload", x -> WalletApi.airtime(x, "ZongEasyLoad"));
        r.add("/api/zong/getZongBundles", WalletAirtimeApi::zongBundles);
        r.add("/api/zong/bundlesSubscription", x -> WalletApi.airtime(x, "ZongBundle"));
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

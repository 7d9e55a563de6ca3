// Stand-in backend (test scope): the wallet sign-up's follow-up call. After api/register (WalletApi.signUp)
// the sign-up screen asks checkUserExistence?mobile= for the wallet account it just made: whether it
// exists and where its CNIC check stands ("n/a" until the KYC's CNIC step is sent, then "pending").
// It answers in the JSON shape the sign-up screen's parser reads.
package backend;

import static backend.Reply.obj;

public final class WalletSignupApi {

    private WalletSignupApi() {
    }

    static void register(Routes r) {
        r.add("/api/checkUserExistence", WalletSignupApi::exists);
    }

    /** checkUserExistence?mobile=: 200 with the CNIC status for a wallet account, else 404. */
    static Reply exists(Req r) {
        State.User u = StandInServer.state().find(r.param("mobile", ""));
        if (u == null || !WalletApi.hasWallet(u)) {
            return Reply.json(obj("code", 404, "message", "No wallet account"));
        }
        // The pictures the KYC sent are kept as files, not links: none is linked here.
        return Reply.json(obj("code", 200, "message", "success", "data", obj(
                "cnicStatus", u.kyc.containsKey("personalStatus") ? "pending" : "n/a",
                "frontPicUrl", "", "profilePicUrl", "", "backPicUrl", "",
                // The order-confirmation message credits the merchant holds (WhatsApp, SMS, calls).
                "WhatsAppCount", OrdersApi.credits(u).getOrDefault("7", 0), "SMSCount", OrdersApi.credits(u).getOrDefault("8", 0),
                "callCount", OrdersApi.credits(u).getOrDefault("9", 0))));
    }
}

// Stand-in backend (test scope): add money to the wallet by card or by bank account, through the
// payment provider the wallet server fronts (payFast/*). The provider is not rebuilt: it answers
// every payment as unpaid (the payer's card issuer or bank has not approved it), so no money comes
// in. The wallet itself (balance, statement, saved accounts) is WalletApi's; the calls carry the
// wallet's cash token as WalletApi's do. Also test seeding of the statement and the saved accounts.
package backend;

import static backend.Reply.obj;

import java.util.Map;

public final class WalletMoneyApi {

    private WalletMoneyApi() {
    }

    static void register(Routes r) {
        r.add("/api/payFast/token", WalletMoneyApi::token);
        r.add("/api/payFast/customerCardValidate", x -> unpaid(x, "The card issuer"));
        r.add("/api/payFast/customerValidate", x -> unpaid(x, bankName(x.param("bankCode", ""))));
    }

    /** payFast/token: the provider session of the wallet (the app only checks the code). */
    static Reply token(Req r) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return WalletApi.expired();
        }
        return Reply.json(obj("code", 200, "message", "success", "data", obj("token", u.cashToken)));
    }

    /** A card or bank payment into the wallet: the provider has not received it; nothing is credited. */
    static Reply unpaid(Req r, String payer) {
        if (WalletApi.user(r) == null) {
            return WalletApi.expired();
        }
        return Reply.json(obj("code", 202, "message", "Payment pending: " + payer + " has not approved the payment of Rs. "
                + r.param("transactionAmount", "0")));
    }

    static String bankName(String id) {
        for (Object[] b : WalletApi.BANKS) {
            if (b[1].equals(id)) {
                return (String) b[0];
            }
        }
        return "The bank";
    }

    /** For tests: money the wallet sent out to a bank account (a statement debit). */
    public static void cashOut(String number, double amount, String account) {
        synchronized (StandInServer.state()) {
            WalletApi.book(StandInServer.state().user(number), false, amount, "CashOut", number, account, true);
        }
    }

    /** For tests: a bank account kept among the wallet's saved accounts (as a transfer to it keeps it). */
    public static void account(String number, String bankName, String bankId, String title, String accountNumber) {
        synchronized (StandInServer.state()) {
            WalletApi.keepAccount(WalletApi.wallet(StandInServer.state().user(number)), bankName, bankId, title, accountNumber);
        }
    }

    /** For tests: the account numbers of the wallet's saved accounts. */
    public static java.util.List<Object> accounts(String number) {
        synchronized (StandInServer.state()) {
            java.util.List<Object> l = new java.util.ArrayList<>();
            for (Map<String, Object> a : WalletApi.wallet(StandInServer.state().user(number)).accounts) {
                l.add(a.get("accountNumber"));
            }
            return l;
        }
    }
}

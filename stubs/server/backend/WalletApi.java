// Stand-in backend (test scope): the wallet area. It stands in for the wallet server, which fronts
// banks, telcos and the 1Bill network: none of them is rebuilt. Each merchant's wallet (walletId=1)
// lives here: its balance, its transactions, the bank accounts money went out to, money requests,
// 1Bill invoices and the account-upgrade request. A wallet starts with no money; only a test's own
// call (credit) puts money in. The wallet's calls carry "Bearer <cash token>" (the "cash" token of
// the login reply); an unknown token is answered 403 as the wallet server does when the session ended.
// Each endpoint answers in the JSON shape the app's parser reads.
package backend;

import static backend.Reply.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WalletApi {

    private WalletApi() {
    }

    /** One merchant's wallet. */
    static final class Wallet {
        /** When the wallet was opened (epoch ms). */
        final long opened = System.currentTimeMillis();
        double balance;
        /** Money sent out this month (the limits screen's utilized amount). */
        double spent;
        /** The statement, newest first. */
        final List<Map<String, Object>> transactions = new ArrayList<>();
        /** Bank accounts money was sent to (getActiveBankAccountDetails). */
        final List<Map<String, Object>> accounts = new ArrayList<>();
        final List<Map<String, Object>> requests = new ArrayList<>();
        final List<Map<String, Object>> bills = new ArrayList<>();
        /** The documents of kyc/upgradeAccount, by part name. */
        final Map<String, byte[]> upgradeDocuments = new LinkedHashMap<>();
        /** Bank deposit slips sent for review (pending until the bank confirms; none is confirmed here). */
        final List<Map<String, Object>> deposits = new ArrayList<>();
        /** Registered for the airtime loan (optin of kunda/getLoanInfo). */
        boolean loanRegistered;
        /** The airtime loan owed (lent by kunda/loanRequest). */
        double loan;
    }

    /** The banks and wallets money can go out to: name, id, charges (percent), transfer days, hint. */
    static final Object[][] BANKS = {
            {"Meezan Bank", "5", 0.0, 1, "PK00MEZN0000000000000000"},
            {"Habib Bank Limited", "7", 0.0, 1, "14 digits"},
            {"Easypaisa", "15", 0.0, 0, "03XXXXXXXXX"},
            {"Mobilink Microfinance Bank (JazzCash)", "20", 0.0, 0, "03XXXXXXXXX"},
    };
    static final double OVERALL_LIMIT = 25000;

    static void register(Routes r) {
        r.add("/api/register", WalletApi::signUp);
        r.add("/api/getBalance", WalletApi::balance);
        r.add("/api/report/walletDetails", WalletApi::statement);
        r.add("/api/bank/list", WalletApi::banks);
        r.add("/api/bankDetails/getActiveBankAccountDetails", WalletApi::accounts);
        r.add("/api/bankDetails/deleteBankAccount", WalletApi::deleteAccount);
        r.add("/api/getCrOE", WalletApi::moneyOut);
        r.add("/api/getLimits", WalletApi::limits);
        r.add("/api/requestToPay", WalletApi::requestToPay);
        r.add("/api/getSenderRequest", WalletApi::requests);
        r.add("/api/payment/request/sent", WalletApi::pendingSent);
        r.add("/api/jazz/rechargeJazz", x -> airtime(x, "JazzEasyLoad"));
        r.add("/api/ufone/rechargeUfoneApi", x -> airtime(x, "UfoneEasyLoad"));
        r.add("/api/ufone/ufoneBundles", WalletApi::ufoneBundles);
        r.add("/api/ufone/bundlesSubscription", x -> airtime(x, "UfoneBundle"));
        r.add("/api/oneBill/createRequest", WalletApi::createBill);
        r.add("/api/oneBill/getAllRequest", WalletApi::bills);
        r.add("/api/oneBill/getIndividualRequest", WalletApi::bill);
        r.add("/api/oneBill/payments/payFastSlabs", WalletApi::oneBillSlabs);
        // The SMS notices the wallet sends after a job (req_money, easyload, 1Bill_invoice, money_in).
        r.add("/api/sms/*", x -> Reply.json(obj("code", 200, "message", "sent")));
        r.add("/api/kyc/upgradeAccount", WalletApi::upgrade);
        r.add("/api/campaign/getActiveCampaign", WalletApi::campaign);
        r.add("/api/jazzCash", x -> unpaid(x, "JazzCash"));
        r.add("/api/easyPaisa", x -> unpaid(x, "Easypaisa"));
        r.add("/api/collections/bankPaymentRequest", WalletApi::deposit);
        r.add("/api/collections/getTransactionDetails", WalletApi::deposits);
        r.add("/api/kunda/getLoanInfo", WalletApi::loanInfo);
        r.add("/api/kunda/loanRegisterRequest", x -> loanOptin(x, true));
        r.add("/api/kunda/loanLogOutRequest", x -> loanOptin(x, false));
        r.add("/api/userFaqs", x -> Reply.json(obj("code", 200, "message", "success", "data", obj(
                "section1", obj("img_url", "", "heading", "What is the airtime loan?", "detail", "Airtime on credit, repaid from your wallet."),
                "section2", obj("img_url", "", "heading", "How do I register?", "detail", "Accept the terms and tap Register.")))));
    }

    // ---------------------------------------------------------------- state

    @SuppressWarnings("unchecked")
    static Wallet wallet(State.User u) {
        Map<String, Wallet> all = (Map<String, Wallet>) StandInServer.state().data
                .computeIfAbsent("wallet.wallets", k -> new LinkedHashMap<String, Wallet>());
        return all.computeIfAbsent(u.phone, k -> new Wallet());
    }

    /** Whether the user has a wallet account (sign-up or any wallet call made one). */
    @SuppressWarnings("unchecked")
    static boolean hasWallet(State.User u) {
        Map<String, Wallet> all = (Map<String, Wallet>) StandInServer.state().data.get("wallet.wallets");
        return all != null && all.containsKey(u.phone);
    }

    /** A bank account kept among the wallet's saved accounts, approved for the next transfer. */
    static void keepAccount(Wallet w, String bankName, String bankId, String title, String accountNumber) {
        int id = StandInServer.state().nextId();
        w.accounts.add(obj("id", id, "bankName", bankName, "accountTitle", title, "status", "approved",
                "accountNumber", accountNumber, "accountID", String.valueOf(id), "bankId", bankId, "cnicNumber", "",
                "is_active", "1", "iban_number", "", "phone", "", "bank_charges", 0.0, "transfer_days", 1,
                "outlet_id", id, "is_verified", 1, "is_banned", 0, "bank_icon", ""));
    }

    /** The user whose cash token the request carries, or null. */
    static State.User user(Req r) {
        String a = r.header("Authorization");
        if (a == null) {
            return null;
        }
        String t = a.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) {
            t = t.substring(7).trim();
        }
        for (State.User u : StandInServer.state().users()) {
            if (u.cashToken != null && u.cashToken.equals(t)) {
                return u;
            }
        }
        return null;
    }

    static Reply expired() {
        return Reply.json(obj("code", 403, "message", "Session expired", "msg", "Session expired"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** Adds a statement entry and moves the balance (credit in, debit out); returns the entry. */
    static Map<String, Object> book(State.User u, boolean credit, double amount, String name, String mobile,
                                    String account, boolean cashOut) {
        Wallet w = wallet(u);
        w.balance += credit ? amount : -amount;
        String id = "TRX" + StandInServer.state().nextId();
        Map<String, Object> t = obj("commission", false, "date", now(), "value", credit ? amount : -amount,
                "checkTransactionId", "0", "dokaanTransfer", "false", "transactionAmount", fmt(amount),
                "type", credit ? "credit" : "debit", "transactionType", credit ? "Money In" : "Money Out",
                "mobile_number", mobile, "icon", "", "current_balance", w.balance, "transaction_name", name,
                "cashOut_status", cashOut ? "success" : "", "refund_reason", "", "bundleName", "",
                "account_number", account, "CashInTransactionType", "", "transactionName", name,
                "requestToPay", 0, "transactionId", id, "requestToPayId", 0, "commissionValue", 0,
                "refund_transaction", false, "cashOut", cashOut, "totalBalance", w.balance, "charges", 0,
                "cashOutRequestId", cashOut ? id : "");
        w.transactions.add(0, t);
        return t;
    }

    /** For tests: money put into a merchant's wallet (a deposit the bank confirmed). */
    public static void credit(String number, double amount, String from) {
        synchronized (StandInServer.state()) {
            State.User u = StandInServer.state().user(number);
            book(u, true, amount, "BankDeposit", from, "", false);
        }
    }

    /** The wallet balance of a number. */
    public static double balance(String number) {
        synchronized (StandInServer.state()) {
            return wallet(StandInServer.state().user(number)).balance;
        }
    }

    /** For tests: the documents the account upgrade sent, by part name. */
    public static Map<String, byte[]> upgradeDocuments(String number) {
        synchronized (StandInServer.state()) {
            return new LinkedHashMap<>(wallet(StandInServer.state().user(number)).upgradeDocuments);
        }
    }

    // ---------------------------------------------------------------- sign-up, balance and statement

    /**
     * register?mobile=: opens the merchant's wallet (once) and gives its cash token and user id. With otp= (the
     * ads' home signs up with the code verification/sendOtpToUsers sent) only that code opens it.
     */
    static Reply signUp(Req r) {
        State.User u = StandInServer.state().find(r.param("mobile", ""));
        if (u == null || u.token == null) {
            return Reply.json(obj("code", 401, "message", "Unknown merchant"));
        }
        String otp = r.param("otp");
        if (otp != null) {
            if (!otp.equals(u.otp)) {
                return Reply.json(obj("code", 400, "message", "Invalid verification code"));
            }
            u.otp = null;
        }
        StandInServer.state().login(u);
        wallet(u);
        return Reply.json(obj("code", 200, "message", "Wallet account ready",
                "data", obj("token", u.cashToken, "userId", String.valueOf(u.cashId))));
    }

    static Reply balance(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        return Reply.json(obj("code", 200, "message", "success",
                "data", obj("availableCash", fmt(wallet(u).balance), "token", u.cashToken)));
    }

    /** report/walletDetails: the statement, 10 entries a page, with today's and this month's totals. */
    static Reply statement(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        Wallet w = wallet(u);
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        int per = 10;
        int from = Math.min(w.transactions.size(), (page - 1) * per);
        int to = Math.min(w.transactions.size(), from + per);
        int last = Math.max(1, (w.transactions.size() + per - 1) / per);
        return Reply.json(obj("code", 200, "message", "success", "data", obj(
                "data", new ArrayList<>(w.transactions.subList(from, to)), "last_page", last, "token", u.cashToken,
                "total_balance", w.balance, "today_commission", "0", "current_month_commission", "0",
                "total_air_time", "0")));
    }

    // ---------------------------------------------------------------- banks and money out

    static Reply banks(Req r) {
        List<Object> l = new ArrayList<>();
        for (Object[] b : BANKS) {
            l.add(obj("bank_name", b[0], "icon", "", "bank_id", b[1], "transfer_time", b[3],
                    "bank_charges", b[2], "code", b[1], "bank_hint", b[4], "allowed_digits", b[4]));
        }
        return Reply.json(obj("code", 200, "message", "success", "data", obj("data", l)));
    }

    static Reply accounts(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        return Reply.json(obj("code", 200, "message", "success", "data", wallet(u).accounts));
    }

    static Reply deleteAccount(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        String id = r.param("id", "");
        boolean removed = wallet(u).accounts.removeIf(a -> String.valueOf(a.get("id")).equals(id));
        return Reply.json(removed ? obj("code", 200, "message", "Bank account deleted")
                : obj("code", 404, "message", "Bank account not found"));
    }

    /**
     * getCrOE: money out to a bank account. With otp=0 (or none) the server asks for the wallet
     * PIN (202); with the PIN it checks it against the login PIN (404 when wrong), the balance and
     * the limit, then pays out and keeps the account among the saved ones.
     */
    static Reply moneyOut(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        String otp = r.param("otp", "0");
        if ("0".equals(otp)) {
            return Reply.json(obj("code", 202, "message", "Enter your PIN"));
        }
        if (u.pin == null || !u.pin.equals(otp)) {
            return Reply.json(obj("code", 404, "msg", "Wrong PIN", "message", "Wrong PIN"));
        }
        Wallet w = wallet(u);
        double amount = Double.parseDouble(r.param("finalAmount", r.param("requestedAmount", "0")));
        if (amount <= 0) {
            return Reply.json(obj("code", 400, "msg", "Invalid amount", "message", "Invalid amount"));
        }
        if (amount > w.balance) {
            return Reply.json(obj("code", 400, "msg", "Insufficient balance", "message", "Insufficient balance"));
        }
        if (w.spent + amount > OVERALL_LIMIT) {
            return Reply.json(obj("code", 400, "msg", "Monthly limit reached", "message", "Monthly limit reached"));
        }
        String number = r.param("accountNumber", "");
        String bankId = r.param("bankId", "");
        Map<String, Object> t = book(u, false, amount, "CashOut", u.phone, number, true);
        w.spent += amount;
        boolean known = false;
        for (Map<String, Object> a : w.accounts) {
            known |= number.equals(a.get("accountNumber")) && bankId.equals(a.get("bankId"));
        }
        if (!known) {
            keepAccount(w, r.param("bankName", ""), bankId, r.param("accountTitle", ""), number);
        }
        return Reply.json(obj("code", 200, "msg", "Money sent", "message", "Money sent", "data", obj(
                "availableCash", fmt(w.balance), "payable", fmt(amount), "token", u.cashToken,
                "transaction_id", t.get("transactionId"))));
    }

    static Reply limits(Req r) {
        State.User u = StandInServer.state().find(r.param("mobile", ""));
        double spent = u == null ? 0 : wallet(u).spent;
        return Reply.json(obj("code", 200, "message", "success",
                "data", obj("overAllLimit", fmt(OVERALL_LIMIT), "totalSpentMoney", fmt(spent))));
    }

    // ---------------------------------------------------------------- requests, airtime, 1Bill, upgrade

    static Reply requestToPay(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        int id = StandInServer.state().nextId();
        String key = "RTP" + id;
        Map<String, Object> q = obj("id", id, "key", key, "req_to_userMobile", r.param("req_to_userMobile", ""),
                "req_to_userName", r.param("req_to_userName", ""), "requestedAmount", r.param("requestedAmount", "0"),
                "status", "pending", "created_at", now(), "url", "https://pay.shop-ledger.example/r/" + key);
        wallet(u).requests.add(q);
        return Reply.json(obj("code", 200, "message", "Request sent", "data", obj("token", u.cashToken,
                "requestToPayId", String.valueOf(id), "requestToPayUrl", q.get("url"))));
    }

    /** getSenderRequest: the requests this wallet sent, or with receivedMobile those sent to that number. */
    @SuppressWarnings("unchecked")
    static Reply requests(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        String to = r.param("receivedMobile");
        List<Object> rows = new ArrayList<>();
        wallet(u);
        Map<String, Wallet> all = (Map<String, Wallet>) StandInServer.state().data.get("wallet.wallets");
        for (Map.Entry<String, Wallet> e : all.entrySet()) {
            if (to == null && !e.getKey().equals(u.phone)) {
                continue;
            }
            for (Map<String, Object> q : e.getValue().requests) {
                String mobile = String.valueOf(q.get("req_to_userMobile")).replaceAll("\\D", "");
                if (to != null && (mobile.length() < 10 || !to.endsWith(mobile.substring(mobile.length() - 10)))) {
                    continue;
                }
                boolean paid = "paid".equals(q.get("status"));
                rows.add(obj("id", q.get("id"), "requestID", q.get("key"), "walletId", 1, "userId", 0,
                        "userMobile", e.getKey(), "req_to_userMobile", q.get("req_to_userMobile"),
                        "requestedAmount", Double.parseDouble(String.valueOf(q.get("requestedAmount"))), "charges", 0,
                        "value", 0, "requested_Date", q.get("created_at"), "requestCompletedDate", paid ? q.get("created_at") : "",
                        "transactionType", "", "transactionAccountTitle", "", "transactionAccountNumber", "",
                        "status", q.get("status"), "expiryDate", "", "req_to_userName", q.get("req_to_userName"),
                        "req_from_userName", q.getOrDefault("from", ""), "companyTransactionId", 0,
                        "paidAmount", paid ? (int) Double.parseDouble(String.valueOf(q.get("requestedAmount"))) : 0,
                        "userWalletTransactionId", 0, "expiryInDays", 7, "client_id", "", "requestToPayUrl", q.get("url")));
            }
        }
        return Reply.json(obj("code", 200, "message", "success", "data", obj("requestToPayId", rows)));
    }

    /**
     * payment/request/sent: the amounts of the requests the wallet of the given number sent that are still
     * pending. Its "token" header carries a value the app never stores, so the number alone names the wallet.
     */
    @SuppressWarnings("unchecked")
    static Reply pendingSent(Req r) {
        Map<String, Wallet> all = (Map<String, Wallet>) StandInServer.state().data.get("wallet.wallets");
        Wallet w = all == null ? null : all.get(State.phone(r.param("number")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> q : w == null ? new ArrayList<Map<String, Object>>() : w.requests) {
            if ("pending".equals(q.get("status"))) {
                rows.add(obj("amount", Double.parseDouble(String.valueOf(q.get("requestedAmount")))));
            }
        }
        return Reply.json(obj("code", 200, "message", "success", "data", rows));
    }

    /** For tests: a money request from one merchant's wallet to a mobile number, pending or paid. */
    public static void request(String from, String name, String toMobile, String toName, double amount, String status) {
        synchronized (StandInServer.state()) {
            int id = StandInServer.state().nextId();
            wallet(StandInServer.state().user(from)).requests.add(obj("id", id, "key", "RTP" + id, "req_to_userMobile", toMobile,
                    "req_to_userName", toName, "requestedAmount", fmt(amount), "status", status, "created_at", now(),
                    "url", "https://pay.shop-ledger.example/r/RTP" + id, "from", name));
        }
    }

    /** ufone/ufoneBundles: the telco's bundle offers (the telco is not rebuilt; a fixed list). */
    static Reply ufoneBundles(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        List<Object> all = new ArrayList<>();
        all.add(obj("id", 11, "bundleId", 501, "name", "Weekly Data 5GB", "operatorName", "Ufone", "bundleType", "Data",
                "validityDays", 7, "price", 150, "offer_key", "UW5", "bundlesDetails", "{\"gb\":\"5\"}"));
        all.add(obj("id", 12, "bundleId", 502, "name", "Monthly Calls 1000", "operatorName", "Ufone", "bundleType", "Voice",
                "validityDays", 30, "price", 400, "offer_key", "UM1", "bundlesDetails", "{\"onnet\":\"1000\"}"));
        return Reply.json(obj("code", 200, "message", "success", "data", obj("all", all,
                "bundleType", List.of("Data", "Voice"), "frequently_used", new ArrayList<>(), "token", u.cashToken)));
    }

    /** campaign/getActiveCampaign: the one running campaign; the merchant's score is its wallet's volume (money in and out). */
    static Reply campaign(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        double volume = 0;
        for (Map<String, Object> t : wallet(u).transactions) {
            volume += Math.abs(((Number) t.get("value")).doubleValue());
        }
        return Reply.json(obj("code", 200, "message", "success", "data", obj("campaignDetails", List.of(obj(
                "campaignName", "volume", "title", "Wallet volume challenge", "description", "Every rupee in or out of your wallet counts",
                "userVolume", fmt(volume), "status", "active", "walletId", 1, "campaignStartDate", "2024-05-01",
                "campaignEndDate", "2024-05-31", "voucherPrice", 500, "assignedToUsers", "all", "userTimeLimitInDays", 30,
                "usedPerUser", 1, "actionUrl", "", "ActionScreen", "scoreboard", "ActionTitle", "Scoreboard", "campaignId", 1,
                "ActionButtonText", "See score")))));
    }

    /** An airtime load: the telco is not rebuilt; the wallet pays the amount and keeps the entry. */
    static Reply airtime(Req r, String name) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        double amount = Double.parseDouble(r.param("requestedAmount", "0"));
        Wallet w = wallet(u);
        if (amount <= 0 || amount > w.balance) {
            // 550: the merchant is registered for the airtime loan and the loan left covers the shortfall.
            boolean loan = amount > 0 && w.loanRegistered && amount - w.balance <= WalletAirtimeApi.LOAN_LIMIT - w.loan;
            return Reply.json(obj("code", loan ? 550 : 400, "message", "Insufficient balance"));
        }
        book(u, false, amount, name, r.param("customerNumber", ""), "", false);
        return Reply.json(obj("code", 200, "message", "Rs. " + fmt(amount) + " loaded to " + r.param("customerNumber", ""),
                "data", obj("availableCash", fmt(w.balance), "token", u.cashToken)));
    }

    /** oneBill/createRequest: a 1Bill invoice to pay into the wallet; it stays unpaid until a bank pays it. */
    static Reply createBill(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        int id = StandInServer.state().nextId();
        String number = String.format(Locale.US, "1002299%09d", id);
        String due = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 7L * 86400000L));
        Map<String, Object> b = obj("walletTransactionId", "0", "customer_email", r.param("customer_email", ""),
                "customer_mobile", r.param("customer_mobile", ""), "bill_category", r.param("bill_category", "Bill"),
                "due_in_days", r.param("due_in_days", "7"), "billing_month", r.param("billing_month", ""),
                "expires_in_days", r.param("expires_in_days", "7"), "expiry_date", due, "due_date", due,
                "payment_link", "https://pay.shop-ledger.example/1bill/" + number, "invoice_ref_id", "REF" + id,
                "invoice_id", String.valueOf(id), "invoice_number", number, "invoice_key", "KEY" + id,
                "status", "pending", "created_at", now(),
                "total_amount", Double.parseDouble(r.param("total_amount", "0")),
                "partial_payment", Integer.parseInt(r.param("partial_payment", "0")));
        wallet(u).bills.add(b);
        return Reply.json(obj("code", 200, "message", "Invoice created", "data", obj("invoice_key", b.get("invoice_key"),
                "invoice_number", number, "invoice_ref_id", b.get("invoice_ref_id"), "payment_link", b.get("payment_link"),
                "due_date", due, "status", true, "invoice_id", id)));
    }

    static Reply bills(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        return Reply.json(obj("code", 200, "message", "success", "data", wallet(u).bills));
    }

    /** One invoice by its key (its status stays "pending" until a bank pays it; no bank is rebuilt). */
    static Reply bill(Req r) {
        State.User u = user(r);
        for (Map<String, Object> b : u == null ? new ArrayList<Map<String, Object>>() : wallet(u).bills) {
            if (b.get("invoice_key").equals(r.param("invoice_key"))) {
                return Reply.json(obj("code", 200, "message", "success", "data", b));
            }
        }
        return u == null ? expired() : Reply.json(obj("code", 404, "message", "Invoice not found"));
    }

    /**
     * The charge a 1Bill invoice's payer pays on top of its amount, by amount range: from, to (0: no top),
     * the provider's share and the charge.
     */
    static final int[][] ONE_BILL_SLABS = {{100, 10000, 10, 25}, {10001, 100000, 20, 50}, {100001, 1000000, 50, 110},
            {1000001, 0, 100, 220}};

    /** oneBill/payments/payFastSlabs: the 1Bill charges, one entry per amount range. */
    static Reply oneBillSlabs(Req r) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < ONE_BILL_SLABS.length; i++) {
            int[] s = ONE_BILL_SLABS[i];
            String range = s[1] == 0 ? String.format(Locale.US, "Above Rs. %,d", s[0] - 1)
                    : String.format(Locale.US, "Rs. %,d - %,d", s[0], s[1]);
            l.add(obj("id", i + 1, "SlabsPayableto1Bill", range, "minAmount", s[0], "maxAmount", s[1],
                    "PayfastShare", s[2], "ChargeabletoCustomer", s[3]));
        }
        return Reply.json(obj("code", 200, "message", "success", "data", l));
    }

    /** kyc/upgradeAccount: the three documents of the upgrade; the request then waits for review. */
    static Reply upgrade(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        for (String part : new String[]{"addressConfirmation", "bankStatement", "codeImage"}) {
            if (!r.files.containsKey(part)) {
                return Reply.json(obj("code", 400, "message", "Missing " + part));
            }
        }
        wallet(u).upgradeDocuments.putAll(r.files);
        return Reply.json(obj("code", 200, "message", "Upgrade request submitted"));
    }

    // ---------------------------------------------------------------- add money

    /** jazzCash / easyPaisa: the provider answers the payment as unpaid (the payer has not approved it); no money comes in. */
    static Reply unpaid(Req r, String provider) {
        if (user(r) == null) {
            return expired();
        }
        return Reply.json(obj("code", 202, "message", "Payment pending: " + provider + " has not received the payment of Rs. "
                + r.param("requestedAmount", "0") + " from " + r.param("mobileNumber", "")));
    }

    /** collections/bankPaymentRequest: a deposit slip (amount, bank transaction id, receipt) kept as pending. */
    static Reply deposit(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        if (!r.files.containsKey("receiptLink")) {
            return Reply.json(obj("code", 400, "message", "Receipt missing"));
        }
        wallet(u).deposits.add(0, obj("receiptLink", "", "status", "pending", "transactionID", r.param("transactionID", ""),
                "transactionDateTime", r.param("transactionDateTime", now()), "declinedReason", "",
                "requestedAmount", r.param("requestedAmount", "0")));
        return Reply.json(obj("code", 200, "message", "Deposit request received: it is added once the bank confirms it"));
    }

    static Reply deposits(Req r) {
        State.User u = user(r);
        if (u == null) {
            return expired();
        }
        return Reply.json(obj("code", 200, "status", "success", "data", new ArrayList<>(wallet(u).deposits)));
    }

    // ---------------------------------------------------------------- airtime loan

    /** The loan limits of the wallet: Rs. 5000 less what it owes; the loan a load of transactionAmount needs (no lender is rebuilt: no fees). */
    static Reply loanInfo(Req r) {
        State.User u = user(r);
        if (u == null) {
            return Reply.json(obj("code", 403, "status", "Session expired", "message", "Session expired"));
        }
        Wallet w = wallet(u);
        double left = WalletAirtimeApi.LOAN_LIMIT - w.loan;
        double need = Math.max(0, Double.parseDouble(r.param("transactionAmount", "0")) - w.balance);
        return Reply.json(obj("code", 200, "status", "success", "data", obj("walletBalance", w.balance,
                "loanAmount", fmt(need), "transactionAmount", r.param("transactionAmount", "0"), "currCode", "PKR",
                "is_eligible", need <= left && left > 0, "status", "active", "optin", w.loanRegistered ? 1 : 0, "optInDate", "",
                "availableForLoan", fmt(left), "eligibleAmount", fmt(left), "outstandingloanprinciple", fmt(w.loan),
                "outstandingloan", fmt(w.loan), "outstandingloanlatefees", "0", "feeResellerTotal", "0", "maxConsumerFees", "0",
                "fixedFeeConsumerReseller", "0", "loanDueDate", WalletAirtimeApi.loanDue())));
    }

    /** Registers for the loan (on) or opts out of it. */
    static Reply loanOptin(Req r, boolean on) {
        State.User u = user(r);
        if (u == null) {
            return Reply.json(obj("code", 403, "status", "Session expired", "message", "Session expired"));
        }
        wallet(u).loanRegistered = on;
        return Reply.json(obj("code", 200, "status", "success", "message", on ? "Registered" : "Opted out",
                "data", obj("optin", on ? 1 : 0, "totaloutstandingloan", fmt(wallet(u).loan))));
    }
}

// Stand-in backend (test scope): the payments, ledgers and sub-users area. It stands in for the
// merchant's server, which fronts the banks: it keeps each merchant's settlement bank account (outlet,
// with the CNIC's pictures), payment links, payments received and settled, the card gateway's payments,
// settlements, terms and onboarding (credentials, the email verified by a code), loan collections and
// disbursements, and sub-users with their roles, in memory. No bank or gateway is rebuilt. Each
// endpoint answers in the JSON shape the app's parser reads.
package backend;

import static backend.Reply.obj;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PaymentsApi {

    /** The roles a sub-user can be given (ids 1..7, as the sign-in screens map them). */
    static final String[] ROLES = {"Dashboard", "Sale", "Stock", "Courier", "Payments", "Store management", "Accounting"};

    private PaymentsApi() {
    }

    public static void register(Routes r) {
        // Sub-users (Retrofit ApiService, https://shop.example/api/)
        r.add("/api/seller/roles/get_roles", PaymentsApi::roles);
        r.add("/api/seller/subuser/get_list", PaymentsApi::subUsers);
        r.add("/api/seller/subuser/create", PaymentsApi::createSubUser);
        r.add("/api/seller/subuser/get_single_user", PaymentsApi::subUser);
        r.add("/api/seller/subuser/update_role", PaymentsApi::updateRoles);
        r.add("/api/seller/subuser/de-active", PaymentsApi::deactivate);
        // Payment links for orders
        r.add("/api/seller/payments/create_payment_link", PaymentsApi::createLink);
        r.add("/api/seller/payments/cancel_payment_link", PaymentsApi::cancelLink);
        // Payments received online for orders
        r.add("/api/orders/paid", PaymentsApi::paid);
        r.add("/api/orders/get_all_paid_order", PaymentsApi::paidOrders);
        r.add("/api/orders/settled", PaymentsApi::settled);
        r.add("/api/orders/getFilteredOrder", PaymentsApi::filtered);
        // The settlement bank account (outlet)
        r.add("/api/outlet/new", PaymentsApi::outletNew);
        r.add("/api/outlet/update", PaymentsApi::outletUpdate);
        r.add("/api/outlet/info", PaymentsApi::outletInfo);
        // (outlet/get_cities is StoreApi's)
        // The merchant's ledger of shipped orders: upfront and reserved payments, charges, what is ready
        r.add("*/single_merchant_all_ledgers", PaymentsApi::ledger);
        r.add("*/single_merchant_payments", PaymentsApi::ledger);
        // The ledger's status filter (pending, paid, returns): each order's net, and whether it is settled
        r.add("*/single_merchant_date_filter_ledger", PaymentsApi::filteredLedger);
        // Cheques paid to the merchant (each settles a batch of orders), and one cheque's detail
        r.add("*/single_merchant_all_cheques", PaymentsApi::cheques);
        r.add("*/single_merchant_date_filter_cheque", PaymentsApi::cheques);
        r.add("*/single_cheque_detail", PaymentsApi::cheque);
        r.add("/api/orders/getCheckDetailsByUser", PaymentsApi::chequeAccount);
        // The card payment gateway: its transactions and the settlements that paid them out
        r.add("/api/iPG/getPayFastDetails", PaymentsApi::gateway);
        // One settlement's orders; the unsettled and today's settled payments (the gateway's settlement screens)
        r.add("/api/iPG/getCheckDetails", PaymentsApi::gatewayCheck);
        r.add("/api/gatewayTransactions/transactionDetails", PaymentsApi::gatewaySettlements);
        // Gateway onboarding: the merchant's gateway credentials; the email the credentials go to,
        // verified by a code sent to it (seller/email/send, seller/email/verify; the courier and
        // wallet email steps use these two too)
        r.add("/api/iPG/merchantKeyDetails", PaymentsApi::merchantKeys);
        r.add("/api/seller/email/send", PaymentsApi::sendEmailCode);
        r.add("/api/seller/email/verify", PaymentsApi::verifyEmailCode);
        r.add("/api/iPG/updateEmail", PaymentsApi::gatewayEmail);
        // The advance-payment ledger (advances taken against COD, and what was returned)
        r.add("/api/report/advanceWalletDetails", PaymentsApi::advance);
        // The sub-user's cash report: the wallet's money in and out
        r.add("/api/report/walletDetails_subUser", PaymentsApi::cashReport);
        // Loans: collections and disbursements (the sub-user home and the loan dashboard)
        r.add("/api/loan/getCollectionDisbursementUsersDetails", PaymentsApi::loans);
        // One collection's orders (cheque_no: the collection's collectionID)
        r.add("/api/orders/collection-detail", PaymentsApi::collectionDetail);
    }

    // ---------------------------------------------------------------- state

    @SuppressWarnings("unchecked")
    static <T> T data(String key, java.util.function.Supplier<T> make) {
        return (T) StandInServer.state().data.computeIfAbsent(key, k -> make.get());
    }

    /** The sub-users each merchant added, by the merchant's number. */
    static List<Map<String, Object>> subUsersOf(String merchant) {
        Map<String, List<Map<String, Object>>> all = data("payments.subusers", LinkedHashMap::new);
        return all.computeIfAbsent(State.phone(merchant), k -> new ArrayList<>());
    }

    /** The settlement bank account of each merchant (outlet/new's fields), by number. */
    static Map<String, Map<String, Object>> outlets() {
        return data("payments.outlets", LinkedHashMap::new);
    }

    /** The payment link of each order, by order number. */
    public static Map<String, String> links() {
        return data("payments.links", LinkedHashMap::new);
    }

    /**
     * For tests: one loan entry of the merchant (a disbursement when disbursement is true, else a
     * collection) on the given date, with a cheque id; a collection has it as its collectionID too
     * (a disbursement's is 0).
     */
    public static synchronized void addLoanEntry(String merchant, String date, double amount, boolean disbursement, int checkId) {
        Map<String, List<Map<String, Object>>> all = data("payments.loans", LinkedHashMap::new);
        List<Map<String, Object>> l = all.computeIfAbsent(State.phone(merchant), k -> new ArrayList<>());
        double balance = 0;
        for (Map<String, Object> e : l) {
            balance = (double) e.get("graphBalance");
        }
        balance += disbursement ? amount : -amount;
        l.add(obj("graphDate", date, "graphBalance", balance, "netAmount", fmt(amount), "balance", fmt(balance),
                "orderType", disbursement ? "Disbursement" : "Collection", "checkType", "Cheque",
                "transferDate", date, "Disbursement", disbursement, "collection", !disbursement, "checkID", checkId,
                "collectionID", disbursement ? 0 : checkId));
    }

    /**
     * For tests: a collection of the merchant's loan on the given date, taken from the net (price less
     * charges) of the given orders of his ledger (addLedgerEntry), which it marks with its id.
     */
    public static synchronized void addCollection(String merchant, String date, int collectionId, String... orderNos) {
        Map<String, List<Map<String, Object>>> all = data("payments.ledger", LinkedHashMap::new);
        long net = 0;
        for (Map<String, Object> e : all.getOrDefault(State.phone(merchant), new ArrayList<>())) {
            if (java.util.Arrays.asList(orderNos).contains(e.get("order_no"))) {
                e.put("cheque_no", String.valueOf(collectionId));
                net += Long.parseLong((String) e.get("total_net"));
            }
        }
        addLoanEntry(merchant, date, net, false, collectionId);
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static State.User caller(Req r) {
        return StandInServer.state().byAuth(r.header("Authorization"));
    }

    static Reply unauthorized() {
        return Reply.json(401, obj("code", 401, "msg", "Unauthenticated", "error", "Unauthenticated"));
    }

    // ---------------------------------------------------------------- sub-users

    static Reply roles(Req r) {
        if (caller(r) == null) {
            return unauthorized();
        }
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < ROLES.length; i++) {
            l.add(obj("id", i + 1, "name", ROLES[i]));
        }
        return Reply.json(obj("code", 200, "msg", "success", "data", l));
    }

    static Reply subUsers(Req r) {
        State.User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> s : subUsersOf(u.phone)) {
            // Active (1) once the sub-user has signed in with the invitation.
            State.User su = StandInServer.state().find((String) s.get("phone"));
            l.add(obj("sub_user_id", s.get("sub_user_id"), "name", s.get("name"), "phone", s.get("phone"),
                    "requested_time", s.get("requested_time"), "status", su != null && su.verified ? 1 : 0));
        }
        return Reply.json(obj("code", 200, "msg", "success", "data", l));
    }

    static Reply createSubUser(Req r) {
        State.User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        String phone = State.phone(r.param("phone"));
        String name = r.param("name");
        List<Integer> roles = roleIds(r.json == null ? null : r.json.getAsJsonObject().get("roles"));
        if (phone.length() != 12 || name == null || name.trim().isEmpty() || roles.isEmpty()) {
            return Reply.json(obj("code", 422, "msg", "Invalid request", "error", "Name, number and at least one role are required"));
        }
        for (Map<String, Object> s : subUsersOf(u.phone)) {
            if (phone.equals(s.get("phone"))) {
                return Reply.json(obj("code", 409, "msg", "failed", "error", "This number is already a sub user"));
            }
        }
        Map<String, Object> s = obj("sub_user_id", StandInServer.state().nextId(), "name", name.trim(), "phone", phone,
                "requested_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), "roles", roles);
        subUsersOf(u.phone).add(s);
        // The invited number can sign in as a sub-user of this merchant with these roles.
        State.User su = StandInServer.state().user(phone);
        su.parentNumber = u.phone;
        setRoles(su, roles);
        return Reply.json(obj("code", 200, "msg", "Sub user created successfully"));
    }

    static Reply subUser(Req r) {
        State.User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Map<String, Object> s = find(u, r.param("sub_user_id"));
        if (s == null) {
            return Reply.json(obj("code", 404, "msg", "User not found"));
        }
        List<Object> l = new ArrayList<>();
        for (Object id : (List<?>) s.get("roles")) {
            int i = (Integer) id;
            l.add(obj("role_id", i, "role_name", ROLES[i - 1]));
        }
        return Reply.json(obj("code", 200, "msg", "success", "name", s.get("name"), "sub_user_phone", s.get("phone"), "data", l));
    }

    static Reply updateRoles(Req r) {
        State.User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Map<String, Object> s = find(u, r.param("sub_user_id"));
        List<Integer> roles = roleIds(r.json == null ? null : r.json.getAsJsonObject().get("roles"));
        if (s == null || roles.isEmpty()) {
            return Reply.json(obj("code", 404, "msg", "failed", "error", "User not found"));
        }
        s.put("roles", roles);
        State.User su = StandInServer.state().find((String) s.get("phone"));
        if (su != null) {
            setRoles(su, roles);
        }
        return Reply.json(obj("code", 200, "msg", "Roles updated successfully"));
    }

    static Reply deactivate(Req r) {
        State.User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Map<String, Object> s = find(u, r.param("sub_user_id"));
        if (s == null) {
            return Reply.json(obj("code", 404, "msg", "User not found"));
        }
        subUsersOf(u.phone).remove(s);
        State.User su = StandInServer.state().find((String) s.get("phone"));
        if (su != null) {
            su.parentNumber = null;
            su.roles.clear();
        }
        return Reply.json(obj("code", 200, "msg", "User deactivated successfully"));
    }

    static Map<String, Object> find(State.User owner, String id) {
        for (Map<String, Object> s : subUsersOf(owner.phone)) {
            if (String.valueOf(s.get("sub_user_id")).equals(id)) {
                return s;
            }
        }
        return null;
    }

    static List<Integer> roleIds(JsonElement e) {
        List<Integer> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                int id = x.getAsInt();
                if (id >= 1 && id <= ROLES.length && !l.contains(id)) {
                    l.add(id);
                }
            }
        }
        return l;
    }

    static void setRoles(State.User su, List<Integer> roles) {
        su.roles.clear();
        for (int id : roles) {
            su.roles.add(obj("role_id", id));
        }
    }

    // ---------------------------------------------------------------- payment links

    static Reply createLink(Req r) {
        if (caller(r) == null) {
            return unauthorized();
        }
        String order = r.query.get("order_no");
        if (order == null || order.isEmpty()) {
            return Reply.json(obj("code", 422, "msg", "failed", "error", "Order number is required"));
        }
        String link = "https://pay.example/l/" + order + "-" + StandInServer.state().nextId();
        links().put(order, link);
        markOrder(order, link);
        return Reply.json(obj("code", 200, "msg", "Payment link generated successfully", "data", obj("link", link)));
    }

    static Reply cancelLink(Req r) {
        if (caller(r) == null) {
            return unauthorized();
        }
        String order = r.query.get("order_no");
        if (order == null || links().remove(order) == null) {
            return Reply.json(obj("code", 404, "msg", "failed", "error", "No payment link for this order"));
        }
        markOrder(order, "");
        return Reply.json(obj("code", 200, "msg", "Payment link cancelled successfully"));
    }

    /** Keeps the link on the order (OrdersApi's "orders"), so the order lists can send it. */
    @SuppressWarnings("unchecked")
    static void markOrder(String order, String link) {
        Object orders = StandInServer.state().data.get("orders");
        if (orders instanceof List) {
            for (Map<String, Object> o : (List<Map<String, Object>>) orders) {
                if (order.equals(String.valueOf(o.get("order_id")))) {
                    o.put("payment_link", link);
                }
            }
        }
    }

    // ---------------------------------------------------------------- received payments

    /**
     * For tests: the gateway reports that the customer paid an order of the merchant online. The
     * gateway keeps its fee (2.5%); the rest is payable to the merchant.
     */
    public static synchronized void receivePayment(String merchant, String orderNo, int amount, String time) {
        Map<String, List<Map<String, Object>>> all = data("payments.received", LinkedHashMap::new);
        long fee = Math.round(amount * 0.025);
        all.computeIfAbsent(State.phone(merchant), k -> new ArrayList<>()).add(0, obj("order_id", orderNo,
                "payment_gateway", "PayFast", "amount", String.valueOf(amount), "total_amount", String.valueOf(amount),
                "payable_amount", String.valueOf(amount - fee), "payment_gateway_fee", String.valueOf(fee),
                "payment_fee_percentage", "2.5", "collected_delivery_charges", "", "status", "Paid",
                "extra_charges", "0", "delivery_charges", "0", "is_settled", false, "payment_settled_time", "",
                "transaction_id", "TX" + orderNo, "transaction_time", time, "payment_transaction_time", time,
                "paid", String.valueOf(amount), "balance", (int) (amount - fee), "balance_color", "#008000"));
    }

    /**
     * For tests: the gateway paid a received payment out to the merchant (settled it) at the given
     * time.
     */
    public static synchronized void settlePayment(String merchant, String orderNo, String time) {
        Map<String, List<Map<String, Object>>> all = data("payments.received", LinkedHashMap::new);
        for (Map<String, Object> p : all.getOrDefault(State.phone(merchant), new ArrayList<>())) {
            if (orderNo.equals(p.get("order_id"))) {
                p.put("is_settled", true);
                p.put("payment_settled_time", time);
            }
        }
    }

    static Reply paid(Req r) {
        return received(r, false);
    }

    /** The payments already paid out to the merchant. */
    static Reply settled(Req r) {
        return received(r, true);
    }

    /**
     * The payments of a period (start_date..end_date, yyyy-MM-dd): status_key 1 those received then,
     * 2 those settled then.
     */
    static Reply filtered(Req r) {
        return received(r, "2".equals(r.param("status_key")));
    }

    /** The received payments (only the settled ones when settled), within start_date..end_date when sent. */
    static Reply received(Req r, boolean settled) {
        Map<String, List<Map<String, Object>>> all = data("payments.received", LinkedHashMap::new);
        String start = r.param("start_date", "");
        String end = r.param("end_date", "");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> p : all.getOrDefault(State.phone(r.param("phone")), new ArrayList<>())) {
            String time = (String) p.get(settled ? "payment_settled_time" : "transaction_time");
            String day = time.length() > 10 ? time.substring(0, 10) : time;
            if ((!settled || (Boolean) p.get("is_settled")) && (start.isEmpty() || day.compareTo(start) >= 0)
                    && (end.isEmpty() || day.compareTo(end) <= 0)) {
                l.add(p);
            }
        }
        if (l.isEmpty()) {
            // The screens test the reply text for "200": no payments must not hold it.
            return Reply.json(obj("code", 404, "msg", "No payment found"));
        }
        long paid = 0;
        long payable = 0;
        for (Map<String, Object> p : l) {
            paid += Long.parseLong((String) p.get("amount"));
            payable += Long.parseLong((String) p.get("payable_amount"));
        }
        return Reply.json(obj("code", 200, "msg", "success", "total_balance", String.valueOf(payable),
                "total_pages", "1", "total_count", String.valueOf(l.size()), "paid", String.valueOf(paid),
                "payable", String.valueOf(payable), "data", l));
    }

    /** The orders paid online, as the payment-links search lists them (search_value: part of the order number). */
    static Reply paidOrders(Req r) {
        Map<String, List<Map<String, Object>>> all = data("payments.received", LinkedHashMap::new);
        String key = r.param("search_value", "");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : all.getOrDefault(State.phone(r.param("phone")), new ArrayList<>())) {
            String order = (String) p.get("order_id");
            if (order.contains(key)) {
                rows.add(obj("order_id", order, "price", p.get("amount"), "other_charges", "0", "courier_status", "Pending",
                        "status", "Paid", "weight", "0.5", "created_at", p.get("transaction_time"), "tracking_no", "",
                        "pending_charges", "0", "gateway_id", "1"));
            }
        }
        // No match is an empty list (the search reads it as none found). A CSV download (csv=true)
        // reads the rows as the data array itself.
        return Reply.json(obj("code", 200, "msg", "success", "data", r.param("csv") != null ? rows : obj("data", rows)));
    }

    // ---------------------------------------------------------------- the settlement bank account

    static Reply outletNew(Req r) {
        String phone = State.phone(r.param("phone"));
        if (phone.isEmpty() || blank(r.param("bank_name")) || blank(r.param("account_title")) || blank(r.param("account_number"))) {
            return Reply.json(obj("code", 422, "msg", "Bank name, account title and account number are required"));
        }
        Map<String, Object> o = obj("phone", phone, "business_name", r.param("business_name", ""),
                "business_address", r.param("business_address", ""), "bank_name", r.param("bank_name"),
                "account_title", r.param("account_title"), "account_number", r.param("account_number"),
                "iban_number", r.param("iban_number", r.param("account_number")),
                "cnic_front", "", "cnic_back", "", "status", "0", "remarks", "null");
        outlets().put(phone, o);
        return Reply.json(obj("code", 200, "msg", "Outlet created"));
    }

    static Reply outletUpdate(Req r) {
        Map<String, Object> o = outlets().get(State.phone(r.param("phone")));
        if (o == null) {
            return Reply.json(obj("code", 404, "msg", "Outlet not found"));
        }
        for (String k : new String[]{"business_name", "business_address", "bank_name", "account_title", "account_number", "iban_number"}) {
            if (!blank(r.param(k))) {
                o.put(k, r.param(k));
            }
        }
        // The CNIC's sides (files cnic_front, cnic_back from the CNIC capture) are kept as pictures
        // the account's answer links to.
        for (String side : new String[]{"cnic_front", "cnic_back"}) {
            if (r.files.containsKey(side)) {
                String key = "cnic/" + o.get("phone") + "-" + side + "-" + StandInServer.state().nextId() + ".jpg";
                S3Api.objects().put("example-bucket/" + key, r.files.get(side));
                o.put(side, "https://example-bucket.s3.example/" + key);
            }
        }
        // A changed account goes back to review.
        o.put("status", "0");
        return Reply.json(obj("code", 200, "msg", "Outlet updated"));
    }

    static Reply outletInfo(Req r) {
        Map<String, Object> o = outlets().get(State.phone(r.param("phone")));
        if (o == null) {
            // The screens test the reply text for "200": this answer must not hold it.
            return Reply.json(obj("code", 404, "msg", "No outlet found"));
        }
        return Reply.json(obj("code", 200, "msg", "success", "data", o));
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- the ledger

    /**
     * For tests: one shipped order in the merchant's ledger. Of its price, upfront is paid at once,
     * reserve is held back, and the delivery and other charges are taken; the rest is ready for
     * payment once the courier delivered it (status "Delivered"), else it is still pending.
     */
    public static synchronized void addLedgerEntry(String merchant, String orderNo, String date, int price, int upfront,
                                                   int reserve, int delivery, int other, String courierStatus) {
        Map<String, List<Map<String, Object>>> all = data("payments.ledger", LinkedHashMap::new);
        all.computeIfAbsent(State.phone(merchant), k -> new ArrayList<>()).add(obj("order_no", orderNo,
                "order_date", date + " 12:00:00", "status_date", date, "settlement_date", "", "price", String.valueOf(price),
                "total_net", String.valueOf(price - delivery - other), "weight", "0.5", "courier_status", courierStatus,
                "shipment_type", "COD", "up_front_percentage", price == 0 ? "0" : String.valueOf(upfront * 100 / price),
                "upfront_payment", String.valueOf(upfront), "reserve_payment", String.valueOf(reserve),
                "return_adjusted", "0", "tracking_no", "TRK" + orderNo, "pending_charges", "0",
                "other_charges", String.valueOf(other), "delivery_charges", String.valueOf(delivery),
                "external_reference_no", "REF" + orderNo, "payment_mode", "COD", "gateway_id", "1",
                "is_settled", "0", "settled_color", "#FF9800"));
    }

    /** The merchant's (phone) ledger entries ordered between start_date and end_date. */
    static List<Map<String, Object>> ledgerOf(Req r) {
        Map<String, List<Map<String, Object>>> all = data("payments.ledger", LinkedHashMap::new);
        String start = r.param("start_date", "");
        String end = r.param("end_date", "");
        List<Map<String, Object>> in = new ArrayList<>();
        for (Map<String, Object> e : all.getOrDefault(State.phone(r.param("phone")), new ArrayList<>())) {
            String d = ((String) e.get("order_date")).substring(0, 10);
            if ((!start.isEmpty() && !"null".equals(start) && d.compareTo(start) < 0)
                    || (!end.isEmpty() && !"null".equals(end) && d.compareTo(end) > 0)) {
                continue;
            }
            in.add(e);
        }
        return in;
    }

    /**
     * The ledger's totals, and its entries ten a page (page, from 1; none past the last). The entries
     * listed are those of the status tab asked (payment_status_filter, see listed); the totals are
     * over the whole range.
     */
    static Reply ledger(Req r) {
        String phone = State.phone(r.param("phone"));
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        String listed = listed(r.param("payment_type", ""), r.param("payment_status_filter", ""));
        long pending = 0, ready = 0, upfront = 0, reserve = 0, delivery = 0, other = 0, reserveReady = 0, returning = 0, returningDelivery = 0, transitDelivery = 0;
        List<Map<String, Object>> in = ledgerOf(r);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> e : in) {
            long price = Long.parseLong((String) e.get("price"));
            long up = Long.parseLong((String) e.get("upfront_payment"));
            long res = Long.parseLong((String) e.get("reserve_payment"));
            long del = Long.parseLong((String) e.get("delivery_charges"));
            long oth = Long.parseLong((String) e.get("other_charges"));
            upfront += up;
            reserve += res;
            delivery += del;
            other += oth;
            if ("Delivered".equalsIgnoreCase((String) e.get("courier_status"))) {
                ready += price - up - res - del - oth;
                // The reserve held on a delivered order is paid out (the reserved ledger's ready).
                reserveReady += res;
            } else if ("Returned".equalsIgnoreCase((String) e.get("courier_status")) && "0".equals(e.get("return_adjusted"))) {
                // A returned order not yet adjusted is still on its way back (the reserved ledger's pending returns).
                returning += price;
                returningDelivery += del;
                pending += price;
            } else {
                pending += price;
                // The delivery charges of an order still on its way (the reserved ledger's in transit).
                transitDelivery += del;
            }
            String status = (String) e.get("courier_status");
            String state = "Delivered".equalsIgnoreCase(status) ? "Delivered" : "Returned".equalsIgnoreCase(status) ? "Returned" : "Pending";
            if (listed == null || listed.equals(state)) {
                rows.add(e);
            }
        }
        if (in.isEmpty()) {
            // The screens test the reply text for "200": an empty ledger must not hold it.
            return Reply.json(obj("code", 404, "msg", "No record found"));
        }
        return Reply.json(obj("code", 200, "msg", "success", "phone", phone, "pending_orders_payment", pending,
                "total_delivery_charges", delivery, "total_upfront", upfront, "deliver_orders_payments", ready,
                "total_reserve", reserve, "ready_for_payment_orders", ready, "unadjusted_delivery_charges", returningDelivery,
                "unadjusted_return_orders_payment", returning, "total_other_charges", other, "total_reserve_amount", reserveReady,
                "total_returned_inTransit", returning, "total_delivery_inTransit", transitDelivery, "data", obj("current_page", page,
                "last_page", (rows.size() + 9) / 10, "data", rows.subList(Math.min(rows.size(), (page - 1) * 10), Math.min(rows.size(), page * 10)))));
    }

    /**
     * The entries a ledger's status tab lists (payment_status_filter), by the ledger (payment_type: none
     * for the ledger dashboard, reserve, upfront): "Delivered" (Ready for payment: 1, reserve 4, upfront
     * 7), "Returned" (Returns: 2, reserve 5, upfront 2) or "Pending", neither delivered nor returned, whose
     * delivery charges are still to settle (Delivery charges: 3, reserve 2, upfront 3); null (Booked,
     * any other code) all.
     */
    static String listed(String type, String code) {
        String[] codes = "reserve".equals(type) ? new String[]{"4", "5", "2"}
                : "upfront".equals(type) ? new String[]{"7", "2", "3"} : new String[]{"1", "2", "3"};
        return codes[0].equals(code) ? "Delivered" : codes[1].equals(code) ? "Returned" : codes[2].equals(code) ? "Pending" : null;
    }

    /**
     * The ledger's entries within the dates whose payment has the status asked (payment_status_filter):
     * 2 pending (not settled, not returned), 3 paid (settled), 4 returned and not yet adjusted, 5
     * returned and adjusted; any other code, all. Each row: the order, when, its net (amount) and
     * whether it is settled.
     */
    static Reply filteredLedger(Req r) {
        String status = r.param("payment_status_filter", "");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> e : ledgerOf(r)) {
            boolean settled = "1".equals(e.get("is_settled"));
            boolean returned = "Returned".equalsIgnoreCase((String) e.get("courier_status"));
            boolean adjusted = !"0".equals(e.get("return_adjusted"));
            if (("2".equals(status) && (settled || returned)) || ("3".equals(status) && !settled)
                    || ("4".equals(status) && (!returned || adjusted)) || ("5".equals(status) && (!returned || !adjusted))) {
                continue;
            }
            rows.add(obj("order_id", e.get("order_no"), "created_at", e.get("order_date"),
                    "amount", Long.parseLong((String) e.get("total_net")), "is_settled", e.get("is_settled"),
                    "settled_color", e.get("settled_color")));
        }
        if (rows.isEmpty()) {
            return Reply.json(obj("code", 404, "msg", "No record found"));
        }
        return Reply.json(obj("code", 200, "msg", "success", "data", obj("current_page", 1, "last_page", 1, "data", rows)));
    }

    // ---------------------------------------------------------------- the advance-payment ledger

    /**
     * For tests: an advance given to the merchant (taken = true, a credit paid into his wallet, where
     * its statement lists it) or paid back from his collections (a debit), on the given date and time.
     */
    public static synchronized void addAdvance(String merchant, boolean taken, int amount, String name, String time) {
        Map<String, List<Map<String, Object>>> all = data("payments.advance", LinkedHashMap::new);
        List<Map<String, Object>> l = all.computeIfAbsent(State.phone(merchant), k -> new ArrayList<>());
        double balance = l.isEmpty() ? 0 : (double) l.get(l.size() - 1).get("balance");
        balance += taken ? amount : -amount;
        Object walletId = "W" + StandInServer.state().nextId();
        if (taken) {
            // The statement entry links to this ledger (checkTransactionId), as a cheque's links to the cheque.
            Map<String, Object> t = WalletApi.book(StandInServer.state().user(merchant), true, amount, name, State.phone(merchant), "", false);
            walletId = t.get("transactionId");
            t.put("checkTransactionId", walletId);
        }
        l.add(obj("type", taken ? "credit" : "debit", "balance", balance, "transactionName", name, "created_at", time,
                "requestedAmount", String.valueOf(amount), "checkId", "", "walletTransactionId", walletId));
    }

    static Reply advance(Req r) {
        Map<String, List<Map<String, Object>>> all = data("payments.advance", LinkedHashMap::new);
        List<Map<String, Object>> l = all.getOrDefault(State.phone(r.query.get("mobile")), new ArrayList<>());
        double taken = 0;
        double returned = 0;
        for (Map<String, Object> e : l) {
            double a = Double.parseDouble((String) e.get("requestedAmount"));
            if ("credit".equals(e.get("type"))) {
                taken += a;
            } else {
                returned += a;
            }
        }
        return Reply.json(obj("code", 200, "message", "success", "data", obj("totalLoanTaken", fmt(taken),
                "totalReturn", fmt(returned), "advanceLoanBalance", fmt(taken - returned), "totalCharges", "0", "data", l)));
    }

    // ---------------------------------------------------------------- the sub-user's cash report

    /** For tests: cash a sub-user took in (credit) or paid out (debit) through the wallet. */
    public static synchronized void addCash(String subUser, boolean in, double amount, String name, String date) {
        Map<String, List<Map<String, Object>>> all = data("payments.cash", LinkedHashMap::new);
        List<Map<String, Object>> l = all.computeIfAbsent(State.phone(subUser), k -> new ArrayList<>());
        double balance = l.isEmpty() ? 0 : (double) l.get(0).get("totalBalance");
        balance += in ? amount : -amount;
        String id = "T" + StandInServer.state().nextId();
        l.add(0, obj("commission", false, "date", date, "value", amount, "type", in ? "credit" : "debit",
                "transactionType", in ? "Cash in" : "Cash out", "mobile_number", State.phone(subUser), "icon", "",
                "current_balance", balance, "transaction_name", name, "cashOut_status", "", "refund_reason", "",
                "requestToPay", 0, "requestToPayId", 0, "commissionValue", 0, "refund_transaction", false,
                "cashOut", !in, "totalBalance", balance, "cashOutRequestId", "", "bundleName", "", "account_number", "",
                "CashInTransactionType", "", "transactionName", name, "transactionId", id,
                "transactionAmount", fmt(amount), "checkTransactionId", id));
    }

    static Reply cashReport(Req r) {
        Map<String, List<Map<String, Object>>> all = data("payments.cash", LinkedHashMap::new);
        List<Map<String, Object>> l = all.getOrDefault(State.phone(r.query.get("mobile")), new ArrayList<>());
        double balance = l.isEmpty() ? 0 : (double) l.get(0).get("totalBalance");
        // 10 entries a page, newest first.
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        int from = Math.min(l.size(), (page - 1) * 10);
        int to = Math.min(l.size(), from + 10);
        return Reply.json(obj("code", 200, "message", "success", "data", obj("data", new ArrayList<>(l.subList(from, to)),
                "last_page", Math.max(1, (l.size() + 9) / 10),
                "total_balance", balance, "today_commission", "0", "current_month_commission", "0",
                "total_air_time", "0", "token", "")));
    }

    // ---------------------------------------------------------------- loans

    static Reply loans(Req r) {
        String phone = State.phone(r.query.get("userMobile"));
        Map<String, List<Map<String, Object>>> all = data("payments.loans", LinkedHashMap::new);
        List<Map<String, Object>> l = all.getOrDefault(phone, new ArrayList<>());
        // The ledger tabs send startDate=null until a start is picked: no lower bound.
        String start = r.query.getOrDefault("startDate", "").replace("null", "");
        String end = r.query.getOrDefault("endDate", "");
        double collection = 0;
        double disbursement = 0;
        List<Object> in = new ArrayList<>();
        for (Map<String, Object> e : l) {
            String d = (String) e.get("graphDate");
            if ((start.isEmpty() || d.compareTo(start) >= 0) && (end.isEmpty() || d.compareTo(end) <= 0)) {
                double a = Double.parseDouble((String) e.get("netAmount"));
                if ((Boolean) e.get("Disbursement")) {
                    disbursement += a;
                } else {
                    collection += a;
                }
                in.add(e);
            }
        }
        return Reply.json(obj("code", 200, "msg", "success", "data", obj("balance", fmt(disbursement - collection),
                "totalCollection", fmt(collection), "totalDisbursement", fmt(disbursement), "MerchantDetail", in)));
    }

    /**
     * orders/collection-detail?cheque_no=: the orders a collection (its collectionID) took, each with its
     * COD, charges and net, and their totals (the collection is their net).
     */
    static Reply collectionDetail(Req r) {
        Map<String, List<Map<String, Object>>> all = data("payments.ledger", LinkedHashMap::new);
        String id = r.param("cheque_no", "");
        long cod = 0, charges = 0, net = 0;
        List<Object> rows = new ArrayList<>();
        for (List<Map<String, Object>> l : all.values()) {
            for (Map<String, Object> e : l) {
                if (id.equals(e.get("cheque_no"))) {
                    Map<String, Object> row = new LinkedHashMap<>(e);
                    row.put("order_id", e.get("order_no"));
                    row.put("created_at", e.get("order_date"));
                    row.put("order_status", e.get("courier_status"));
                    row.put("status", e.get("courier_status"));
                    rows.add(row);
                    cod += Long.parseLong((String) e.get("price"));
                    charges += Long.parseLong((String) e.get("delivery_charges")) + Long.parseLong((String) e.get("other_charges"));
                    net += Long.parseLong((String) e.get("total_net"));
                }
            }
        }
        if (rows.isEmpty()) {
            return Reply.json(obj("code", 404, "msg", "No collection found"));
        }
        return Reply.json(obj("code", 200, "msg", "success", "total_cod", cod, "total_charges", charges,
                "total_collection", net, "data", rows));
    }

    // ---------------------------------------------------------------- cheques

    /**
     * For tests: a cheque paid to the merchant for a batch of orders: their COD, the delivery and
     * other charges taken, the returned orders' value; the cheque pays the rest.
     */
    public static synchronized void addCheque(String merchant, String chequeNo, String date, int cod, int delivery,
                                              int other, int returned, int orders, String bank) {
        Map<String, List<Map<String, Object>>> all = data("payments.cheques", LinkedHashMap::new);
        String net = String.valueOf(cod - delivery - other - returned);
        all.computeIfAbsent(State.phone(merchant), k -> new ArrayList<>()).add(obj("cheque_no", chequeNo, "date", date,
                "paid", net, "total_paid", net, "total_cod", String.valueOf(cod), "total_charges", String.valueOf(delivery + other),
                "total_delivery_charges", String.valueOf(delivery), "total_other_charges", String.valueOf(other),
                "total_returned", String.valueOf(returned), "count_single_cheque_orders", String.valueOf(orders),
                "payee_name", "Ali Store", "bank", bank, "account_number", "PK36MEZN0001"));
    }

    static List<Map<String, Object>> chequesOf(Req r) {
        Map<String, List<Map<String, Object>>> all = data("payments.cheques", LinkedHashMap::new);
        return all.getOrDefault(State.phone(r.param("phone")), new ArrayList<>());
    }

    static long sum(List<Map<String, Object>> l, String key) {
        long t = 0;
        for (Map<String, Object> c : l) {
            t += Long.parseLong((String) c.get(key));
        }
        return t;
    }

    /** The cheques list (rows under data.data; the date filter's under data), with the totals; start_date..end_date bound the cheque's date. */
    static Reply cheques(Req r) {
        List<Map<String, Object>> l = new ArrayList<>(chequesOf(r));
        String from = r.param("start_date", "");
        String to = r.param("end_date", "");
        l.removeIf(c -> !from.isEmpty() && ((String) c.get("date")).compareTo(from) < 0
                || !to.isEmpty() && ((String) c.get("date")).compareTo(to) > 0);
        if (l.isEmpty()) {
            return Reply.json(obj("code", 404, "msg", "No cheque found"));
        }
        boolean filter = r.path.contains("date_filter");
        return Reply.json(obj("code", 200, "msg", "success", "cheques_total_charges", String.valueOf(sum(l, "total_charges")),
                "cheques_total_returned", String.valueOf(sum(l, "total_returned")),
                "cheques_total_cod", String.valueOf(sum(l, "total_cod")), "cheques_total_net", String.valueOf(sum(l, "paid")),
                "data", filter ? l : obj("data", l)));
    }

    static Reply cheque(Req r) {
        for (Map<String, Object> c : chequesOf(r)) {
            if (c.get("cheque_no").equals(r.param("cheque_no"))) {
                return Reply.json(obj("code", 200, "msg", "success", "cheque_date", c.get("date"),
                        "total_order_price", c.get("total_cod"), "total_order_price_count", c.get("count_single_cheque_orders"),
                        "total_delivery_charges", c.get("total_delivery_charges"), "total_other_charges", c.get("total_other_charges"),
                        "total_returned", c.get("total_returned"), "returned_count", "0", "total_balance", c.get("paid"),
                        "total_upfront", "0", "total_upfront_count", "0", "total_reserve", "0", "total_reserve_count", "0",
                        "total_pending_charges_amount", "0", "pending_charges_order_count", "0", "data", new ArrayList<>()));
            }
        }
        return Reply.json(obj("code", 404, "msg", "No cheque found"));
    }

    /**
     * orders/getCheckDetailsByUser?userMobile=&checkId=: the account a cheque paid into (its payee, bank and number) and
     * what it settled: no airtime loan is taken from a cheque here, so all of it was paid (dcSettle), with no adjustment.
     */
    static Reply chequeAccount(Req r) {
        Map<String, List<Map<String, Object>>> all = data("payments.cheques", LinkedHashMap::new);
        for (Map<String, Object> c : all.getOrDefault(State.phone(r.param("userMobile")), new ArrayList<>())) {
            if (c.get("cheque_no").equals(r.param("checkId"))) {
                return Reply.json(obj("code", 200, "message", "success", "data", obj("accountTitle", c.get("payee_name"),
                        "bankName", c.get("bank"), "accountNumber", c.get("account_number"), "loanSettle", "0",
                        "loanSettlePercentage", "0", "dcSettle", c.get("paid"), "adjustmentType", "", "adjustmentPrice", "0")));
            }
        }
        return Reply.json(obj("code", 404, "message", "No cheque found"));
    }

    // ---------------------------------------------------------------- the payment gateway

    /**
     * For tests: a card payment of an order through the merchant's gateway; the gateway keeps its
     * fee (2.5%) and charges; when settled, it is paid out in the settlement of the given check id.
     */
    public static synchronized void addGatewayPayment(String merchant, String orderId, int amount, int charges,
                                                      String time, Integer settledBy) {
        Map<String, List<Map<String, Object>>> all = data("payments.gateway", LinkedHashMap::new);
        long fee = Math.round(amount * 0.025);
        all.computeIfAbsent(State.phone(merchant), k -> new ArrayList<>()).add(obj("orderId", orderId,
                "gatewayOrderId", "PF-" + orderId, "transactionFrom", "Card", "orderAmount", amount, "fee", fee,
                "charges", charges, "payable", amount - fee - charges, "transactionDateTime", time,
                "settlementDone", settledBy != null, "settlementDateTime", settledBy == null ? "" : time, "checkId", settledBy));
    }

    /** The gateway's transactions with the sales total, and its settlements (one per check id). */
    static Reply gateway(Req r) {
        Map<String, List<Map<String, Object>>> all = data("payments.gateway", LinkedHashMap::new);
        List<Map<String, Object>> l = all.getOrDefault(State.phone(r.param("userMobile")), new ArrayList<>());
        if (l.isEmpty()) {
            return Reply.json(obj("code", 404, "message", "No transactions yet"));
        }
        long sale = 0;
        long settled = 0;
        Map<Object, Map<String, Object>> checks = new LinkedHashMap<>();
        for (Map<String, Object> p : l) {
            sale += ((Number) p.get("orderAmount")).longValue();
            Object check = p.get("checkId");
            if (check != null) {
                long payable = ((Number) p.get("payable")).longValue();
                settled += payable;
                Map<String, Object> c = checks.computeIfAbsent(check, k -> obj("checkId", k, "numberOfOrders", 0,
                        "totalAmount", 0L, "transactionDate", p.get("settlementDateTime")));
                c.put("numberOfOrders", (Integer) c.get("numberOfOrders") + 1);
                c.put("totalAmount", (Long) c.get("totalAmount") + payable);
            }
        }
        return Reply.json(obj("code", 200, "message", "success", "data", obj("totalSale", sale, "gatewayData", l,
                "totalSettle", settled, "settleData", new ArrayList<>(checks.values()))));
    }

    /** The gateway payments that a settlement (check id) of the wallet's merchant (userId) paid out, with the totals. */
    static Reply gatewayCheck(Req r) {
        State.User u = byWalletId(r.query.get("userId"));
        Map<String, List<Map<String, Object>>> all = data("payments.gateway", LinkedHashMap::new);
        List<Object> rows = new ArrayList<>();
        long total = 0, fee = 0, charges = 0, payable = 0;
        String transfer = "Wallet";
        Map<String, Object> outlet = u == null ? null : outlets().get(u.phone);
        if (outlet != null) {
            transfer = outlet.get("bank_name") + " - " + outlet.get("account_number");
        }
        for (Map<String, Object> p : u == null ? new ArrayList<Map<String, Object>>() : all.getOrDefault(u.phone, new ArrayList<>())) {
            if (String.valueOf(p.get("checkId")).equals(r.query.get("checkId"))) {
                Map<String, Object> row = new LinkedHashMap<>(p);
                row.put("walletTransactionId", "W" + p.get("checkId"));
                row.put("transferType", transfer);
                rows.add(row);
                total += ((Number) p.get("orderAmount")).longValue();
                fee += ((Number) p.get("fee")).longValue();
                charges += ((Number) p.get("charges")).longValue();
                payable += ((Number) p.get("payable")).longValue();
            }
        }
        if (rows.isEmpty()) {
            return Reply.json(obj("code", 404, "message", "No settlement found"));
        }
        return Reply.json(obj("code", 200, "message", "success", "data", obj("orderDetails", rows, "totalOrder", total,
                "totalFee", fee, "totalCharges", charges, "totalPayable", payable, "transferType", transfer)));
    }

    /** The merchant whose wallet id (userId) this is. */
    static State.User byWalletId(String id) {
        for (State.User u : StandInServer.state().users()) {
            if (u.cashToken != null && String.valueOf(u.cashId).equals(id)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The wallet's (atToken) gateway payments not yet settled (pendingSettlement) and those settled
     * today (todaySettlement); settlementStatus "success" once paid out.
     */
    static Reply gatewaySettlements(Req r) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return WalletApi.expired();
        }
        Map<String, List<Map<String, Object>>> all = data("payments.gateway", LinkedHashMap::new);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<Object> pending = new ArrayList<>();
        List<Object> settledToday = new ArrayList<>();
        for (Map<String, Object> p : all.getOrDefault(u.phone, new ArrayList<>())) {
            boolean done = (Boolean) p.get("settlementDone");
            String settledAt = (String) p.get("settlementDateTime");
            String time = done ? settledAt : (String) p.get("transactionDateTime");
            Map<String, Object> row = obj("walletTransactionId", done ? "W" + p.get("checkId") : "",
                    "amount", p.get("orderAmount"), "charges", ((Number) p.get("fee")).longValue() + ((Number) p.get("charges")).longValue(),
                    "transactionDateTime", p.get("transactionDateTime"), "netAmount", p.get("payable"),
                    "payableAmount", p.get("payable"), "settlementStatus", done ? "success" : "pending",
                    "settledDate", settledAt, "settlementDate", time.substring(0, 10),
                    "orderDetails", Reply.GSON.toJson(obj("order_id", p.get("orderId"))));
            if (!done) {
                pending.add(row);
            } else if (settledAt.startsWith(today)) {
                settledToday.add(row);
            }
        }
        return Reply.json(obj("code", 200, "message", "success", "data", obj("pendingSettlement", pending,
                "todaySettlement", settledToday)));
    }

    // ---------------------------------------------------------------- gateway onboarding

    /** The gateway credentials of each merchant (by number), made on the first ask. */
    static Reply merchantKeys(Req r) {
        String phone = State.phone(r.param("userMobile"));
        if (phone.isEmpty()) {
            return Reply.json(obj("code", 422, "message", "userMobile is required"));
        }
        Map<String, Map<String, Object>> keys = data("payments.gatewayKeys", LinkedHashMap::new);
        Map<String, Object> k = keys.computeIfAbsent(phone, x -> obj("merchantId", 20000 + StandInServer.state().nextId(),
                "secretKey", java.util.UUID.randomUUID().toString().replace("-", "")));
        return Reply.json(obj("code", 200, "message", "success", "data", k));
    }

    /**
     * The terms of each merchant's card gateway (by number), made on the first ask; getKycStatus gives
     * them (charges: the fee addGatewayPayment takes; settlementDay; additionalNote).
     */
    static synchronized Map<String, Object> gatewayTerms(String merchant) {
        Map<String, Map<String, Object>> terms = data("payments.gatewayTerms", LinkedHashMap::new);
        return terms.computeIfAbsent(State.phone(merchant), x -> obj("charges", "2.5% of each card payment",
                "settlementDay", "Next working day", "additionalNote", "Settlements go to your settlement bank account"));
    }

    /** The code each merchant was last sent (by number), with the email it went to: {email, otp}. */
    static Map<String, String[]> emailCodes() {
        return data("payments.emailCodes", LinkedHashMap::new);
    }

    /** For tests: the code last emailed to the merchant, or null. */
    public static synchronized String emailCode(String merchant) {
        String[] c = emailCodes().get(State.phone(merchant));
        return c == null ? null : c[1];
    }

    /** The merchant's verified email (seller/email/verify), or null. */
    static String verifiedEmail(String phone) {
        return (String) PaymentsApi.<Map<String, String>>data("payments.verifiedEmails", LinkedHashMap::new).get(phone);
    }

    static synchronized Reply sendEmailCode(Req r) {
        State.User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        String email = r.param("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.json(obj("code", 422, "msg", "Invalid email", "error", "Please enter a valid email"));
        }
        String otp = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        emailCodes().put(u.phone, new String[]{email, otp});
        return Reply.json(obj("code", 200, "msg", "Email sent successfully"));
    }

    static synchronized Reply verifyEmailCode(Req r) {
        State.User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        String[] c = emailCodes().get(u.phone);
        if (c == null || !c[0].equalsIgnoreCase(r.param("email", "").trim()) || !c[1].equals(r.param("otp", "").trim())) {
            return Reply.json(obj("code", 422, "msg", "failed", "error", "Invalid OTP"));
        }
        emailCodes().remove(u.phone);
        PaymentsApi.<Map<String, String>>data("payments.verifiedEmails", LinkedHashMap::new).put(u.phone, c[0]);
        return Reply.json(obj("code", 200, "msg", "Email verified successfully"));
    }

    /** The gateway's email of the wallet's merchant: only a verified one is taken. */
    static synchronized Reply gatewayEmail(Req r) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return WalletApi.expired();
        }
        String email = r.param("email", "").trim();
        if (!email.equalsIgnoreCase(verifiedEmail(u.phone))) {
            return Reply.json(obj("code", 422, "message", "Please verify this email first"));
        }
        PaymentsApi.<Map<String, String>>data("payments.gatewayEmails", LinkedHashMap::new).put(u.phone, email);
        return Reply.json(obj("code", 200, "message", "Email updated successfully"));
    }
}

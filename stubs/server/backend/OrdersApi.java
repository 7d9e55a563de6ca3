// Stand-in backend (test scope), area "orders": the store's orders, their counts per status, one
// order's detail, status changes, and the customers who ordered, in the JSON shapes that the app's
// Gson models read (Repository.Models: StatusCountReponse, FilterOrderResponse/OrdersData/OrderItem,
// SearchOrderResponse, OrderDetailMainResponse/OrderDetailResponse, OrderStatusUpdateResponse,
// CustomerResponseModel, SingleCustomerResponse/OrdersSingleCustomer, CsvOrderResponse), the
// customers' order confirmations (filter_confirmation_order, confirmation_order_search, bulk_order_confirmation_request:
// GeneralRequest, order_confirmation_request: its status alone), each paid with one of the merchant's confirmation
// credits, the sales analytics over the orders (dashboard_sale_filter: DashboardResponse,
// get_cities_wise_delivery_ratio: ApiResponseNew), the wallet user's message history (subscriptionHistory, read
// with JSONObject: each request for confirmation spends a message), and the message bundles LowBalanceBottomSheet offers
// (getSubscriptionsV2), bought with wallet money (activateSubscriptionUpdate; the add-money sheet it may open lists the
// wallet's earlier money-in sources: historyApi), read with JSONObject.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Reply.json;
import static backend.Reply.obj;

public final class OrdersApi {

    /**
     * The status of an order by the status id the app reads and filters on (OrderDetail's branches,
     * the filter sheet's codes): 0/1 pending, 2/8 cancelled, 3 shipped by the seller, 4 returned,
     * 5 delivered, 11-17 the courier's states. The text is what the order lists show.
     */
    static final Map<Integer, String> STATUS = new LinkedHashMap<>();
    /** The count names PaidOrders matches (lower-cased), each with the status ids it counts. */
    static final Map<String, List<Integer>> COUNTS = new LinkedHashMap<>();

    static {
        String[] names = {"0", "Pending", "1", "Pending", "2", "Cancelled", "3", "Delivery In Transit", "4", "Returned",
                "5", "Delivered", "8", "Cancelled", "11", "Booked", "12", "Picked Up", "13", "Delivery In Transit",
                "14", "Awaiting Shipper Advice", "15", "Return In Transit", "16", "Lost", "17", "Lost"};
        for (int i = 0; i < names.length; i += 2) {
            STATUS.put(Integer.parseInt(names[i]), names[i + 1]);
        }
        COUNTS.put("Pending", List.of(0, 1));
        COUNTS.put("Booked", List.of(11));
        COUNTS.put("Picked Up", List.of(12));
        COUNTS.put("In Transit", List.of(3, 13));
        COUNTS.put("Shipper Advice", List.of(14));
        COUNTS.put("Return In Transit", List.of(15));
        COUNTS.put("Delivered", List.of(5));
        COUNTS.put("Returned", List.of(4));
        COUNTS.put("Cancelled", List.of(2, 8));
        COUNTS.put("Lost", List.of(16, 17));
    }

    private OrdersApi() {
    }

    static void register(Routes r) {
        r.add("*/all_statuses_count", OrdersApi::counts);
        r.add("*/filter_orders", OrdersApi::filter);
        r.add("*/search_order", OrdersApi::search);
        r.add("*/get_single_order_detail", OrdersApi::detail);
        r.add("*/update_order_status", OrdersApi::updateStatus);
        r.add("*/update_order_statuses", OrdersApi::recordStatus);
        r.add("*/my_customers", OrdersApi::customers);
        r.add("*/single_customer_orders", OrdersApi::customerOrders);
        r.add("*/filter_confirmation_order", OrdersApi::confirmationOrders);
        r.add("*/confirmation_order_search", OrdersApi::confirmationSearch);
        r.add("*/bulk_order_confirmation_request", OrdersApi::requestConfirmation);
        r.add("*/order_confirmation_request", OrdersApi::requestOneConfirmation);
        r.add("*/getSubscriptionsV2", OrdersApi::bundles);
        r.add("*/activateSubscriptionUpdate", OrdersApi::buyBundle);
        r.add("*/historyApi", OrdersApi::moneyInSources);
        r.add("*/dashboard_sale_filter", OrdersApi::saleStats);
        r.add("*/get_cities_wise_delivery_ratio", OrdersApi::cityRatios);
        r.add("*/subscriptionHistory", OrdersApi::messageHistory);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> orders() {
        return (List<Map<String, Object>>) StandInServer.state().data.computeIfAbsent("orders", k -> new ArrayList<>());
    }

    /** For tests: an order of the store with one product line; status 0 = pending. Returns it. */
    public static Map<String, Object> seedOrder(String orderId, String customerName, String customerPhone,
                                                String price, int statusId) {
        synchronized (StandInServer.state()) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("order_id", orderId);
            o.put("created_at", "2024-01-15 10:00:00");
            o.put("price", price);
            o.put("amount", price);
            o.put("delivery_fee", "0");
            o.put("status_id", statusId);
            o.put("status", STATUS.get(statusId));
            o.put("payment_mode", "COD");
            o.put("payment_status", "0");
            Object customerId = null;
            for (Map<String, Object> other : orders()) {
                if (State.phone(customerPhone).equals(State.phone(String.valueOf(other.get("customer_number"))))) {
                    customerId = other.get("customer_id");
                }
            }
            o.put("customer_id", customerId != null ? customerId : String.valueOf(StandInServer.state().nextId()));
            o.put("customer_name", customerName);
            o.put("customer_number", customerPhone);
            o.put("customer_address", "House 1, Street 2");
            o.put("customer_city", "Lahore");
            o.put("tracking_number", "");
            o.put("shipped_via_us", "false");
            o.put("items", new ArrayList<>(List.of(obj("product_id", "1", "variant_id", "", "name", "Shirt",
                    "price", price, "quantity", "1", "size", "digi-std", "color", "digi-color", "image", ""))));
            orders().add(o);
            return o;
        }
    }

    private static Map<String, Object> find(String orderId) {
        for (Map<String, Object> o : orders()) {
            if (String.valueOf(o.get("order_id")).equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    /** The fields of an order as the lists send it (OrderItem). */
    private static Map<String, Object> item(Map<String, Object> o) {
        return obj("order_id", o.get("order_id"), "created_at", o.get("created_at"), "price", o.get("price"),
                "status", o.get("status"), "status_id", o.get("status_id"), "payment_mode", o.get("payment_mode"),
                "gateway_id", "", "tracking_no", o.get("tracking_number"), "is_paid_online", 0,
                "payment_link", o.get("payment_link"), "confirmation_status", o.get("confirmation_status"),
                "order_confirmation_request_date", o.get("order_confirmation_request_date"),
                "order_confirmation_response_date", o.get("order_confirmation_response_date"));
    }

    private static Reply counts(Req r) {
        List<Object> data = new ArrayList<>();
        data.add(obj("name", "All", "count", orders().size()));
        for (Map.Entry<String, List<Integer>> c : COUNTS.entrySet()) {
            int n = 0;
            for (Map<String, Object> o : orders()) {
                if (c.getValue().contains(((Number) o.get("status_id")).intValue())) {
                    n++;
                }
            }
            data.add(obj("name", c.getKey(), "count", n));
        }
        return json(obj("code", 200, "data", data));
    }

    /** The status ids a filter code lists: those counted together with it ("8" cancelled lists 2 and 8). */
    private static List<Integer> bucket(String status) {
        int s = Integer.parseInt(status);
        for (List<Integer> ids : COUNTS.values()) {
            if (ids.contains(s)) {
                return ids;
            }
        }
        return List.of(s);
    }

    /** A date as yyyy-MM-dd, from "yyyy-MM-dd[ ...]" or "dd-MM-yyyy[ ...]"; else null. */
    private static String day(String s) {
        if (s == null) {
            return null;
        }
        if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return s.substring(0, 10);
        }
        return s.matches("\\d{2}-\\d{2}-\\d{4}.*") ? s.substring(6, 10) + "-" + s.substring(3, 5) + "-" + s.substring(0, 2) : null;
    }

    // status_id "all" (or empty) lists every order; a number lists that status (with those counted
    // alongside it); start_date and end_date (either may be missing) bound the order's day. One page
    // holds all unless a test set a page size; none matching answers 404, which the lists show as
    // "no order found".
    private static Reply filter(Req r) {
        String status = r.param("status_id", "all");
        List<Integer> ids = status.isEmpty() || status.equals("all") ? null : bucket(status);
        // A reseller's orders (ResellerOrders): those a test marked with her number as reseller_number.
        String reseller = r.param("reseller_number");
        String from = day(r.param("start_date"));
        String to = day(r.param("end_date"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : orders()) {
            String on = day(String.valueOf(o.get("created_at")));
            if ((ids == null || ids.contains(((Number) o.get("status_id")).intValue()))
                    && (reseller == null || State.phone(reseller).equals(o.get("reseller_number")))
                    && (from == null || on == null || on.compareTo(from) >= 0) && (to == null || on == null || on.compareTo(to) <= 0)) {
                list.add(item(o));
            }
        }
        if (list.isEmpty()) {
            return json(obj("code", 404, "msg", "No order found"));
        }
        if (r.param("csv") != null) {
            List<Object> rows = new ArrayList<>();
            for (Object row : list) {
                Map<String, Object> o = find(String.valueOf(((Map<?, ?>) row).get("order_id")));
                Map<String, Object> csv = new LinkedHashMap<>(item(o));
                csv.putAll(obj("buyer_name", o.get("customer_name"), "buyer_number", o.get("customer_number"),
                        "destination", o.get("customer_city")));
                rows.add(csv);
            }
            return json(obj("code", 200, "msg", "ok", "data", obj("data", rows)));
        }
        Object size = StandInServer.state().data.get("orders.pageSize");
        if (size != null) {
            // A page size a test set (pageSize).
            return json(obj("code", 200, "msg", "ok", "total_order_count", String.valueOf(list.size()),
                    "data", page(r, list, (Integer) size)));
        }
        return json(obj("code", 200, "msg", "ok", "total_order_count", String.valueOf(list.size()),
                "data", obj("current_page", 1, "last_page", 1, "orders", list)));
    }

    /** For tests: filter_orders answers this many orders a page (unset, one page holds all). */
    public static void pageSize(int n) {
        synchronized (StandInServer.state()) {
            StandInServer.state().data.put("orders.pageSize", n);
        }
    }

    private static Reply search(Req r) {
        String q = r.param("search_value", "");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : orders()) {
            if (!q.isEmpty() && String.valueOf(o.get("order_id")).contains(q)) {
                list.add(item(o));
            }
        }
        if (list.isEmpty()) {
            return json(obj("code", 404, "msg", "No order found"));
        }
        return json(obj("code", 200, "data", list));
    }

    private static Reply detail(Req r) {
        Map<String, Object> o = find(r.param("order_no", ""));
        if (o == null) {
            return json(obj("code", 404, "msg", "Order not found"));
        }
        // A packet booked for the order: the courier's tracking of it, with its steps.
        Map<String, Object> tracking = CouriersApi.trackingResponse(String.valueOf(o.get("order_id")));
        if (tracking == null) {
            tracking = obj("status", o.get("status"));
        }
        tracking.put("price", o.get("price"));
        return json(obj("code", 200, "msg", "ok", "data", obj("order_detail", o, "tracking_response", tracking,
                "attempt_status", CouriersApi.attempts(String.valueOf(o.get("order_id"))))));
    }

    private static Reply updateStatus(Req r) {
        Map<String, Object> o = find(r.param("order_no", ""));
        if (o == null) {
            return json(obj("code", 404, "msg", "Order not found"));
        }
        // OrderDetail sends "4" for a rejected or cancelled order (setData): kept as cancelled (8).
        int s = Integer.parseInt(r.param("status", "0"));
        s = s == 4 ? 8 : s;
        o.put("status_id", s);
        o.put("status", STATUS.get(s));
        return json(obj("code", 200, "msg", "Status updated"));
    }

    // update_order_statuses: the status the app records after its own step (11 once a courier has
    // booked the packet), kept as the order's status.
    private static Reply recordStatus(Req r) {
        Map<String, Object> o = find(r.param("order_no", ""));
        int s = Integer.parseInt(r.param("status", "0"));
        if (o == null || !STATUS.containsKey(s)) {
            return json(obj("code", 404, "msg", "Order not found"));
        }
        o.put("status_id", s);
        o.put("status", STATUS.get(s));
        return json(obj("code", 200, "msg", "Status updated"));
    }

    private static Reply customers(Req r) {
        Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
        for (Map<String, Object> o : orders()) {
            String id = String.valueOf(o.get("customer_id"));
            Map<String, Object> c = byId.computeIfAbsent(id, k -> obj("customer_id", id,
                    "customer_name", o.get("customer_name"), "customer_phone", o.get("customer_number"), "total_orders", "0"));
            c.put("total_orders", String.valueOf(Integer.parseInt((String) c.get("total_orders")) + 1));
        }
        return json(obj("code", 200, "data", new ArrayList<>(byId.values())));
    }

    private static Reply customerOrders(Req r) {
        String id = r.param("customer_id", "");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : orders()) {
            if (String.valueOf(o.get("customer_id")).equals(id)) {
                list.add(obj("order_no", o.get("order_id"), "order_date", o.get("created_at"), "price", o.get("price"),
                        "status", o.get("status"), "status_id", String.valueOf(o.get("status_id")), "gateway_id", o.getOrDefault("gateway_id", ""),
                        "tracking_no", o.get("tracking_number"), "mode", o.get("payment_mode"),
                        "customer_name", o.get("customer_name"), "customer_number", o.get("customer_number")));
            }
        }
        return json(obj("code", 200, "data", list));
    }

    // The pending orders whose customer is asked to confirm them: status_id "pending" those not yet
    // asked, "all" every one, "1" asked and not answered, "2" accepted, "3" rejected.
    private static Reply confirmationOrders(Req r) {
        String status = r.param("status_id", "pending");
        String[] answer = {null, "Pending", "Accepted", "Rejected"};
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : orders()) {
            Object asked = o.get("confirmation_status");
            boolean pending = COUNTS.get("Pending").contains(((Number) o.get("status_id")).intValue());
            if (pending && (status.equals("all") || (status.equals("pending") && asked == null)
                    || (status.equals("requested") && asked != null)
                    || (status.matches("[123]") && answer[Integer.parseInt(status)].equals(asked)))) {
                list.add(item(o));
            }
        }
        if (list.isEmpty()) {
            return json(obj("code", 404, "msg", "No orders found"));
        }
        // Ten orders a page.
        return json(obj("code", 200, "msg", "ok", "data", page(r, list, 10)));
    }

    // The asked page of n orders, with its number and the last page's; page 0 (the lists' first
    // request) is page 1.
    private static Map<String, Object> page(Req r, List<Object> list, int n) {
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        return obj("current_page", page, "last_page", (list.size() + n - 1) / n,
                "orders", list.subList(Math.min((page - 1) * n, list.size()), Math.min(page * n, list.size())));
    }

    // confirmation_order_search (status_id "all"): the pending orders, asked or not, whose number holds the search.
    private static Reply confirmationSearch(Req r) {
        String q = r.param("search", "");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : orders()) {
            if (!q.isEmpty() && String.valueOf(o.get("order_id")).contains(q)
                    && COUNTS.get("Pending").contains(((Number) o.get("status_id")).intValue())) {
                list.add(item(o));
            }
        }
        return json(list.isEmpty() ? obj("code", 404, "msg", "No orders found") : obj("code", 200, "msg", "ok", "data", list));
    }

    /** The merchant's order confirmation credits (messages), by bundle category: "7" WhatsApp, "8" SMS, "9" calls. */
    @SuppressWarnings("unchecked")
    public static Map<String, Integer> credits(State.User u) {
        return (Map<String, Integer>) StandInServer.state().data.computeIfAbsent("confirmation_credits:" + u.phone, k -> new LinkedHashMap<>());
    }

    /** For tests: confirmation credits the merchant holds (as a bundle bought gives them). */
    public static void seedCredits(String number, String category, int messages) {
        synchronized (StandInServer.state()) {
            credits(StandInServer.state().user(number)).merge(category, messages, Integer::sum);
        }
    }

    // bulk_order_confirmation_request: order_no, a JSON array of order numbers, by confirmation_type
    // (whatsAppSms, sms or call).
    private static Reply requestConfirmation(Req r) {
        List<String> numbers = new ArrayList<>();
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(r.param("order_no", "[]")).getAsJsonArray()) {
            numbers.add(e.getAsString());
        }
        return askToConfirm(r, numbers, r.param("confirmation_type", ""));
    }

    // order_confirmation_request: one order (orders) by WhatsApp (the screen's note: a WhatsApp message each).
    private static Reply requestOneConfirmation(Req r) {
        return askToConfirm(r, List.of(r.param("orders", "")), "whatsAppSms");
    }

    // Asks the customers of the orders to confirm them; each order then awaits the answer. Each
    // message spends one of the merchant's credits of its kind; with fewer credits than orders
    // nothing is sent (HTTP 402: the single-order screen reads only the status).
    private static Reply askToConfirm(Req r, List<String> numbers, String type) {
        State.User u = StandInServer.state().byAuth(r.header("Authorization"));
        if (u == null) {
            return json(401, obj("code", 401, "msg", "Unauthenticated."));
        }
        List<Map<String, Object>> asked = new ArrayList<>();
        for (String n : numbers) {
            Map<String, Object> o = find(n);
            if (o == null) {
                return json(obj("code", 404, "msg", "Order " + n + " not found"));
            }
            asked.add(o);
        }
        if (asked.isEmpty()) {
            return json(obj("code", 422, "msg", "No orders selected"));
        }
        String kind = type.equals("sms") ? "8" : type.equals("call") ? "9" : "7";
        Map<String, Integer> credits = credits(u);
        if (credits.getOrDefault(kind, 0) < asked.size()) {
            return json(402, obj("code", 402, "msg", "Not enough order confirmation credits"));
        }
        for (Map<String, Object> o : asked) {
            int left = credits.merge(kind, -1, Integer::sum);
            history().add(obj("name", "Order Confirmation Remainder", "sentNumber", "92" + String.valueOf(o.get("customer_number")).substring(1),
                    "numberOfSms", 1, "balance", (double) left, "type", "debit", "status", "Sent"));
            o.put("confirmation_status", "Pending");
            o.put("confirmation_type", type);
            o.put("order_confirmation_request_date", "2024-01-16 09:00:00");
        }
        return json(obj("code", 200, "msg", "Confirmation requested"));
    }

    // The message bundles the low-balance sheet offers for a kind of confirmation (categoryID 7
    // WhatsApp, 8 SMS, 9 calls), at Rs.10 a message; none is active.
    private static Reply bundles(Req r) {
        return json(obj("code", 200, "message", "ok", "data", bundleList(r.param("categoryID", "7"))));
    }

    private static List<Map<String, Object>> bundleList(String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int qty : new int[]{100, 500}) {
            list.add(obj("id", Integer.parseInt(kind) * 10 + list.size() + 1, "itemQty", String.valueOf(qty),
                    "description", qty + " order confirmations", "category", kind, "price", qty * 10.0,
                    "expireInDays", 30, "qtyType", "messages", "activationDate", "", "subIcon", "",
                    "activateStatus", false, "remainingDays", 0));
        }
        return list;
    }

    // activateSubscriptionUpdate (subscriptionID): buys a bundle with the wallet user's (atToken's)
    // money; its messages join the merchant's credits of its kind. Too little money: refused.
    private static Reply buyBundle(Req r) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return WalletApi.expired();
        }
        String id = r.param("subscriptionID", "");
        for (String kind : new String[]{"7", "8", "9"}) {
            for (Map<String, Object> b : bundleList(kind)) {
                if (String.valueOf(b.get("id")).equals(id)) {
                    double price = (Double) b.get("price");
                    if (WalletApi.wallet(u).balance < price) {
                        return json(obj("code", 400, "message", "Insufficient balance"));
                    }
                    WalletApi.book(u, false, price, "OrderConfirmationBundle", u.phone, "", false);
                    int qty = Integer.parseInt((String) b.get("itemQty"));
                    int held = credits(u).merge(kind, qty, Integer::sum);
                    history().add(obj("name", new String[]{"WhatsApp", "SMS", "Call"}[Integer.parseInt(kind) - 7] + " Transactional " + qty,
                            "sentNumber", u.phone, "numberOfSms", qty, "balance", (double) held, "type", "credit", "status", "Sent"));
                    return json(obj("code", 200, "message", "Subscribed", "data", b));
                }
            }
        }
        return json(obj("code", 404, "message", "No such bundle"));
    }

    // historyApi: where money came into the wallet user's wallet before (the add-money sheet offers
    // them again): one row a source, from the wallet's money-in entries.
    private static Reply moneyInSources(Req r) {
        State.User u = WalletApi.user(r);
        if (u == null) {
            return WalletApi.expired();
        }
        Map<String, Object> sources = new LinkedHashMap<>();
        for (Map<String, Object> t : WalletApi.wallet(u).transactions) {
            if ("credit".equals(t.get("type"))) {
                String account = String.valueOf(t.get("account_number")).isEmpty() ? String.valueOf(t.get("mobile_number")) : String.valueOf(t.get("account_number"));
                sources.putIfAbsent(t.get("transaction_name") + account, obj("BankName", t.get("transaction_name"),
                        "accountNumber", account, "bankIcon", "", "bank_id", "", "paymentSource", t.get("transaction_name")));
            }
        }
        return json(obj("code", 200, "message", "ok", "data", new ArrayList<>(sources.values())));
    }

    private static int count(Req r, List<Integer> ids, String courier) {
        int n = 0;
        for (Map<String, Object> o : orders()) {
            if ((ids == null || ids.contains(((Number) o.get("status_id")).intValue()))
                    && (courier == null || courier.equals(o.get("courier"))) && ClaimsApi.inDates(String.valueOf(o.get("created_at")), r)) {
                n++;
            }
        }
        return n;
    }

    private static long ratio(int part, int delivered, int returned) {
        return delivered + returned == 0 ? 0 : Math.round(part * 100.0 / (delivered + returned));
    }

    // The totals, the counts per status, the delivery and return ratios and each courier's counts
    // (an order's "courier", if a test gave it one), over the store's orders made from start_date to
    // end_date (yyyy-MM-dd; without both, every order).
    private static Reply saleStats(Req r) {
        long sale = 0;
        for (Map<String, Object> o : orders()) {
            sale += ClaimsApi.inDates(String.valueOf(o.get("created_at")), r) ? Long.parseLong(String.valueOf(o.get("price"))) : 0;
        }
        int delivered = count(r, COUNTS.get("Delivered"), null);
        int returned = count(r, COUNTS.get("Returned"), null);
        Map<String, Object> d = obj("total_orders", String.valueOf(count(r, null, null)), "total_sale", String.valueOf(sale),
                "total_store_views", "0", "total_product_views", "0",
                "delivery_ratio", String.valueOf(ratio(delivered, delivered, returned)),
                "return_ratio", String.valueOf(ratio(returned, delivered, returned)),
                "all_Booked_order", String.valueOf(count(r, null, null)), "all_Pending_order", String.valueOf(count(r, COUNTS.get("Pending"), null)),
                "all_pickedUp_order", String.valueOf(count(r, COUNTS.get("Picked Up"), null)),
                "all_inTransit_order", String.valueOf(count(r, COUNTS.get("In Transit"), null)),
                "all_shipperAdvice_order", String.valueOf(count(r, COUNTS.get("Shipper Advice"), null)),
                "all_returnInTansit_order", String.valueOf(count(r, COUNTS.get("Return In Transit"), null)),
                "all_Returned_order", String.valueOf(returned), "all_Delivered_order", String.valueOf(delivered),
                "all_Cancelled_order", String.valueOf(count(r, COUNTS.get("Cancelled"), null)),
                "all_Lost_order", String.valueOf(count(r, COUNTS.get("Lost"), null)));
        for (String c : List.of("leopard", "trax", "swyft", "tcs", "mnp", "bluex", "daak", "postex")) {
            d.put("all_" + c + "_order", String.valueOf(count(r, null, c)));
            d.put(c + "_delivered_order", String.valueOf(count(r, COUNTS.get("Delivered"), c)));
            d.put(c + "_returned_order", String.valueOf(count(r, COUNTS.get("Returned"), c)));
            d.put(c + "_inTransit_order", String.valueOf(count(r, COUNTS.get("In Transit"), c)));
        }
        return json(obj("code", 200, "msg", "ok", "data", d));
    }

    // Per city, each courier's delivered share of its delivered and returned orders there.
    private static Reply cityRatios(Req r) {
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        for (Map<String, Object> o : orders()) {
            String city = String.valueOf(o.get("customer_city"));
            String courier = String.valueOf(o.get("courier"));
            int delivered = 0;
            int returned = 0;
            for (Map<String, Object> other : orders()) {
                if (city.equals(other.get("customer_city")) && courier.equals(String.valueOf(other.get("courier")))) {
                    int s = ((Number) other.get("status_id")).intValue();
                    delivered += COUNTS.get("Delivered").contains(s) ? 1 : 0;
                    returned += COUNTS.get("Returned").contains(s) ? 1 : 0;
                }
            }
            data.computeIfAbsent(city, k -> new LinkedHashMap<>()).put(courier,
                    obj("city_name", city, "courier", courier, "average", ratio(delivered, delivered, returned)));
        }
        return json(obj("code", 200, "data", data));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> history() {
        return (List<Map<String, Object>>) StandInServer.state().data.computeIfAbsent("message_history", k -> new ArrayList<>());
    }

    /** For tests: a row of the message history (type "credit" for a bundle bought, "debit" for messages sent). */
    public static void seedHistory(String name, String sentNumber, int messages, double balance, String type) {
        synchronized (StandInServer.state()) {
            history().add(obj("name", name, "sentNumber", sentNumber, "numberOfSms", messages, "balance", balance,
                    "type", type, "status", "Sent"));
        }
    }

    // The wallet user's (atToken's) message history, newest first, on one page.
    private static Reply messageHistory(Req r) {
        if (WalletApi.user(r) == null) {
            return WalletApi.expired();
        }
        List<Object> rows = new ArrayList<>(history());
        java.util.Collections.reverse(rows);
        return json(obj("code", 200, "message", "ok", "data", obj("last_page", 1, "data", rows)));
    }
}

// Stand-in backend (test scope), area "orders": the store's orders, their counts per status, one
// order's detail, status changes, and the customers who ordered, in the JSON shapes that the app's
// Gson models read (Repository.Models: StatusCountReponse, FilterOrderResponse/OrdersData/OrderItem,
// SearchOrderResponse, OrderDetailMainResponse/OrderDetailResponse, OrderStatusUpdateResponse,
// CustomerResponseModel, SingleCustomerResponse/OrdersSingleCustomer, CsvOrderResponse), the
// customers' order confirmations (filter_confirmation_order, bulk_order_confirmation_request: GeneralRequest),
// the sales analytics over the orders (dashboard_sale_filter: DashboardResponse,
// get_cities_wise_delivery_ratio: ApiResponseNew), the wallet user's message history (subscriptionHistory, read
// with JSONObject: each request for confirmation spends a message), and the message bundles LowBalanceBottomSheet offers (getSubscriptionsV2, read with JSONObject).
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
        r.add("*/bulk_order_confirmation_request", OrdersApi::requestConfirmation);
        r.add("*/getSubscriptionsV2", OrdersApi::bundles);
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

    // status_id "all" (or empty) lists every order; a number lists that status (with those counted
    // alongside it). One page holds all.
    private static Reply filter(Req r) {
        String status = r.param("status_id", "all");
        List<Integer> ids = status.isEmpty() || status.equals("all") ? null : bucket(status);
        // A reseller's orders (ResellerOrders): those a test marked with her number as reseller_number.
        String reseller = r.param("reseller_number");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : orders()) {
            if ((ids == null || ids.contains(((Number) o.get("status_id")).intValue()))
                    && (reseller == null || State.phone(reseller).equals(o.get("reseller_number")))) {
                list.add(item(o));
            }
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
        return json(obj("code", 200, "msg", "ok", "total_order_count", String.valueOf(list.size()),
                "data", obj("current_page", 1, "last_page", 1, "orders", list)));
    }

    private static Reply search(Req r) {
        String q = r.param("search_value", "");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : orders()) {
            if (!q.isEmpty() && String.valueOf(o.get("order_id")).contains(q)) {
                list.add(item(o));
            }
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
                        "status", o.get("status"), "status_id", String.valueOf(o.get("status_id")), "gateway_id", "",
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
        return json(obj("code", 200, "msg", "ok", "data", obj("current_page", 1, "last_page", 1, "orders", list)));
    }

    // Asks the customers of the orders (order_no: a JSON array of order numbers) to confirm them by
    // confirmation_type (whatsAppSms, sms or call); each order then awaits the answer.
    private static Reply requestConfirmation(Req r) {
        List<Map<String, Object>> asked = new ArrayList<>();
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(r.param("order_no", "[]")).getAsJsonArray()) {
            Map<String, Object> o = find(e.getAsString());
            if (o == null) {
                return json(obj("code", 404, "msg", "Order " + e.getAsString() + " not found"));
            }
            asked.add(o);
        }
        if (asked.isEmpty()) {
            return json(obj("code", 422, "msg", "No orders selected"));
        }
        for (Map<String, Object> o : asked) {
            history().add(obj("name", "Order Confirmation Remainder", "sentNumber", "92" + String.valueOf(o.get("customer_number")).substring(1),
                    "numberOfSms", 1, "balance", 0.0, "type", "debit", "status", "Sent"));
            o.put("confirmation_status", "Pending");
            o.put("confirmation_type", r.param("confirmation_type"));
            o.put("order_confirmation_request_date", "2024-01-16 09:00:00");
        }
        return json(obj("code", 200, "msg", "Confirmation requested"));
    }

    // The message bundles the low-balance sheet offers for a kind of confirmation (categoryID 7
    // WhatsApp, 8 SMS, 9 calls), at Rs.10 a message; none is active.
    private static Reply bundles(Req r) {
        String kind = r.param("categoryID", "7");
        List<Object> list = new ArrayList<>();
        for (int qty : new int[]{100, 500}) {
            list.add(obj("id", Integer.parseInt(kind) * 10 + list.size() + 1, "itemQty", String.valueOf(qty),
                    "description", qty + " order confirmations", "category", kind, "price", qty * 10.0,
                    "expireInDays", 30, "qtyType", "messages", "activationDate", "", "subIcon", "",
                    "activateStatus", false, "remainingDays", 0));
        }
        return json(obj("code", 200, "message", "ok", "data", list));
    }

    private static int count(List<Integer> ids, String courier) {
        int n = 0;
        for (Map<String, Object> o : orders()) {
            if ((ids == null || ids.contains(((Number) o.get("status_id")).intValue()))
                    && (courier == null || courier.equals(o.get("courier")))) {
                n++;
            }
        }
        return n;
    }

    private static long ratio(int part, int delivered, int returned) {
        return delivered + returned == 0 ? 0 : Math.round(part * 100.0 / (delivered + returned));
    }

    // The totals, the counts per status, the delivery and return ratios and each courier's counts
    // (an order's "courier", if a test gave it one), over every order of the store.
    private static Reply saleStats(Req r) {
        long sale = 0;
        for (Map<String, Object> o : orders()) {
            sale += Long.parseLong(String.valueOf(o.get("price")));
        }
        int delivered = count(COUNTS.get("Delivered"), null);
        int returned = count(COUNTS.get("Returned"), null);
        Map<String, Object> d = obj("total_orders", String.valueOf(orders().size()), "total_sale", String.valueOf(sale),
                "total_store_views", "0", "total_product_views", "0",
                "delivery_ratio", String.valueOf(ratio(delivered, delivered, returned)),
                "return_ratio", String.valueOf(ratio(returned, delivered, returned)),
                "all_Booked_order", String.valueOf(orders().size()), "all_Pending_order", String.valueOf(count(COUNTS.get("Pending"), null)),
                "all_pickedUp_order", String.valueOf(count(COUNTS.get("Picked Up"), null)),
                "all_inTransit_order", String.valueOf(count(COUNTS.get("In Transit"), null)),
                "all_shipperAdvice_order", String.valueOf(count(COUNTS.get("Shipper Advice"), null)),
                "all_returnInTansit_order", String.valueOf(count(COUNTS.get("Return In Transit"), null)),
                "all_Returned_order", String.valueOf(returned), "all_Delivered_order", String.valueOf(delivered),
                "all_Cancelled_order", String.valueOf(count(COUNTS.get("Cancelled"), null)),
                "all_Lost_order", String.valueOf(count(COUNTS.get("Lost"), null)));
        for (String c : List.of("leopard", "trax", "swyft", "tcs", "mnp", "bluex", "daak", "postex")) {
            d.put("all_" + c + "_order", String.valueOf(count(null, c)));
            d.put(c + "_delivered_order", String.valueOf(count(COUNTS.get("Delivered"), c)));
            d.put(c + "_returned_order", String.valueOf(count(COUNTS.get("Returned"), c)));
            d.put(c + "_inTransit_order", String.valueOf(count(COUNTS.get("In Transit"), c)));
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

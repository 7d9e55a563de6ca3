// Stand-in backend (test scope), area "orders": the store's orders, their counts per status, one
// order's detail, status changes, and the customers who ordered, in the JSON shapes that the app's
// Gson models read (Repository.Models: StatusCountReponse, FilterOrderResponse/OrdersData/OrderItem,
// SearchOrderResponse, OrderDetailMainResponse/OrderDetailResponse, OrderStatusUpdateResponse,
// CustomerResponseModel, SingleCustomerResponse/OrdersSingleCustomer, CsvOrderResponse).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Reply.json;
import static backend.Reply.obj;

public final class OrdersApi {

    /** The status names the app matches (lower-cased) against its counts, by status id. */
    static final String[] STATUS = {"Pending", "Booked", "Picked Up", "In Transit", "Delivered", "Returned",
            "Cancelled", "Shipper Advice", "Return In Transit", "Lost"};

    private OrdersApi() {
    }

    static void register(Routes r) {
        r.add("*/all_statuses_count", OrdersApi::counts);
        r.add("*/filter_orders", OrdersApi::filter);
        r.add("*/search_order", OrdersApi::search);
        r.add("*/get_single_order_detail", OrdersApi::detail);
        r.add("*/update_order_status", OrdersApi::updateStatus);
        r.add("*/my_customers", OrdersApi::customers);
        r.add("*/single_customer_orders", OrdersApi::customerOrders);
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
            o.put("status", STATUS[statusId]);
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
                    "price", price, "quantity", "1", "size", "", "color", "", "image", ""))));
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
                "gateway_id", "", "tracking_no", o.get("tracking_number"), "is_paid_online", 0);
    }

    private static Reply counts(Req r) {
        List<Object> data = new ArrayList<>();
        data.add(obj("name", "All", "count", orders().size()));
        for (int s = 0; s < STATUS.length; s++) {
            int n = 0;
            for (Map<String, Object> o : orders()) {
                if (((Number) o.get("status_id")).intValue() == s) {
                    n++;
                }
            }
            data.add(obj("name", STATUS[s], "count", n));
        }
        return json(obj("code", 200, "data", data));
    }

    // status_id "all" (or empty) lists every order; a number lists that status. One page holds all.
    private static Reply filter(Req r) {
        String status = r.param("status_id", "all");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : orders()) {
            if (status.isEmpty() || status.equals("all") || String.valueOf(o.get("status_id")).equals(status)) {
                list.add(item(o));
            }
        }
        if (r.param("csv") != null) {
            return json(obj("code", 200, "msg", "ok", "data", obj("data", list)));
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
        return json(obj("code", 200, "msg", "ok", "data", obj("order_detail", o,
                "tracking_response", obj("status", o.get("status")))));
    }

    private static Reply updateStatus(Req r) {
        Map<String, Object> o = find(r.param("order_no", ""));
        if (o == null) {
            return json(obj("code", 404, "msg", "Order not found"));
        }
        int s = Integer.parseInt(r.param("status", "0"));
        o.put("status_id", s);
        o.put("status", STATUS[s]);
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
}

// Stand-in backend (test scope), area "claims and returns": the merchant's claims and complaints on
// orders (raise, list by type/status/date, search by order, one order's requests, cancel) and the
// orders that couriers returned to the merchant (pending and received lists, CSV rows, search, mark
// received), the count of returns not yet received, and shipper advice (packets a courier holds
// for the merchant's word: the list, the merchant's "reattempt"/"return" with remarks, the advice
// history). No courier is rebuilt: a return or a held packet is a row kept here. Shapes follow the app's parsers:
// ClaimRequestModel / ClaimOrderSearchResponse / ClaimItem, GeneralRequest, ClaimDetails' JSON
// reading, CsvOrderResponse, ReturnOrderResponse / ReturnOrderData / OrdersReturn,
// SearchOrderReturnResponse, ResponseReturnOrder, ReturnCountResponse, ShipperAdvice's JSON reading,
// ShipperAdviceHistoryResposne. Volley parsers take a body containing "200" as
// success, so no error answer here contains it.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Reply.json;
import static backend.Reply.obj;

public final class ClaimsApi {

    private ClaimsApi() {
    }

    /** Case request types by id, as the app names them: 1-7 claims, 8-19 complaints. */
    static final String[] CASES = {"", "Tarrif/Rate", "Content Short", "Lost", "Theft & Snatching", "Shipment Damage",
            "Weight Dispute", "Open Parcel Claim", "Delay in delivery", "Hold shipment", "Hold for self collection",
            "Change address/ contact num", "Allow to open", "Misroute", "Fake Reason", "Wrong Delivery",
            "Stop Delivery", "Delay in return", "Delay in payment", "other"};
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US);
    static final DateTimeFormatter LIST_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);

    /** The area's state, kept in State.data under "claims". Rows are the JSON objects the app reads. */
    public static final class Data {
        public final List<Map<String, Object>> claims = new ArrayList<>();
        public final List<Map<String, Object>> returns = new ArrayList<>();
        /** Packets held for shipper advice; "advice" is set once the merchant has answered. */
        public final List<Map<String, Object>> advice = new ArrayList<>();
        /** order number -> order_detail_id given to it when the first request named it. */
        public final Map<String, Integer> orderIds = new LinkedHashMap<>();
    }

    static void register(Routes r) {
        r.add("/api/add_request/order_complain_request", ClaimsApi::add);
        r.add("/api/add_request/order_request", ClaimsApi::list);
        r.add("/api/add_request/search_order_request", ClaimsApi::search);
        r.add("/api/get_single_order_request", ClaimsApi::detail);
        r.add("/api/cancel_request_detail", ClaimsApi::cancel);
        r.add("/api/seller/order/return_orders_filter", ClaimsApi::returns);
        r.add("/api/seller/order/search_return_order", ClaimsApi::searchReturns);
        r.add("/api/seller/order/marked_return_received", ClaimsApi::markReceived);
        r.add("/api/seller/order/return_status_count", ClaimsApi::returnCount);
        r.add("/api/courier/get_shipper_advice_order", ClaimsApi::adviceOrders);
        r.add("/api/courier/shipper_advice_action", ClaimsApi::adviceAction);
        r.add("/api/courier/get_shipper_advice_history", ClaimsApi::adviceHistory);
    }

    public static Data data() {
        return (Data) StandInServer.state().data.computeIfAbsent("claims", k -> new Data());
    }

    /** For tests: an order of the seller that its courier returned; not yet received. Returns the row. */
    public static Map<String, Object> seedReturn(String seller, String orderId, String trackingNo, String price, String buyer) {
        synchronized (StandInServer.state()) {
            Map<String, Object> o = obj("order_id", orderId, "tracking_no", trackingNo, "price", price,
                    "payment_mode", "COD", "status", "Returned", "status_id", 6, "gateway_id", "3", "gateway", "Leopards",
                    "buyer_name", buyer, "buyer_number", "923001112233", "destination", "Lahore",
                    "created_at", LocalDateTime.now().format(LIST_DATE), "is_return_received", 0);
            o.put("seller", State.phone(seller));
            data().returns.add(o);
            return o;
        }
    }

    /** For tests: the courier holds this booked packet and asks the merchant for shipper advice. */
    public static Map<String, Object> seedShipperAdvice(CouriersApi.Booking b) {
        synchronized (StandInServer.state()) {
            Map<String, Object> o = obj("order_id", b.orderNo, "tracking_no", b.trackingNo, "price", b.amount,
                    "created_at", b.createdAt, "buyer_name", b.buyerName, "buyer_number", b.buyerNumber,
                    "gateway_id", b.gatewayId, "external_reference_no", b.externalRef == null ? "" : b.externalRef,
                    "weight", b.weight, "payment_mode", "COD", "shipment_type", "overnight", "destination", b.cityName,
                    "courier_status", "Awaiting Shipper Advice", "shipper_advice", "1", "shipper_advice_count", 1);
            o.put("seller", b.seller);
            data().advice.add(o);
            return o;
        }
    }

    private static String seller(Req r) {
        State.User u = StandInServer.state().byAuth(r.header("Authorization"));
        return u == null ? null : u.phone;
    }

    private static Reply unauthorized() {
        return json(401, obj("code", 401, "msg", "Unauthenticated"));
    }

    /** The order's number and tracking number when the server knows the order (store order or booked packet), else null. */
    private static String[] order(String number) {
        for (Map<String, Object> o : OrdersApi.orders()) {
            if (number.equals(String.valueOf(o.get("order_id")))) {
                return new String[]{number, String.valueOf(o.get("tracking_number"))};
            }
        }
        for (CouriersApi.Booking b : CouriersApi.data().bookings) {
            if (number.equals(b.orderNo) || number.equals(b.trackingNo)) {
                return new String[]{b.orderNo, b.trackingNo};
            }
        }
        return null;
    }

    // Raise a claim or complaint (AddClaimRequestModel as JSON). The order must be one the server knows.
    private static Reply add(Req r) {
        String seller = seller(r);
        if (seller == null) {
            return unauthorized();
        }
        String number = r.param("order_id_request", "").trim();
        String[] order = order(number);
        if (order == null) {
            return json(obj("code", 404, "msg", "Order not found", "error", "Order " + number + " not found"));
        }
        int caseType = Integer.parseInt(r.param("case_request_type_id", "0"));
        if (caseType < 1 || caseType >= CASES.length) {
            return json(obj("code", 422, "msg", "Invalid request type", "error", "Invalid request type"));
        }
        Data d = data();
        Integer detailId = d.orderIds.get(order[0]);
        if (detailId == null) {
            detailId = StandInServer.state().nextId();
            d.orderIds.put(order[0], detailId);
        }
        String now = LocalDateTime.now().format(ISO);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", StandInServer.state().nextId());
        c.put("type", r.param("order_case_type_id", "1"));
        c.put("order_case_type_id", Integer.parseInt(r.param("order_case_type_id", "1")));
        c.put("case_request_type_id", caseType);
        c.put("outlet_id", 1);
        c.put("order_detail_id", detailId);
        for (String k : new String[]{"claim_description", "complaint_description", "claim_product_cost",
                "damage_claim_product_cost", "claim_content_product_cost", "product_picture", "invoice_picture",
                "damage_product_picture", "product_packaging_picture", "actual_product_picture",
                "missing_product_picture", "assigned_receiving_sheet_image"}) {
            c.put(k, r.param(k, ""));
        }
        c.put("status", 0);
        c.put("remarks", "");
        c.put("created_at", now);
        c.put("updated_at", now);
        c.put("seller", seller);
        c.put("order_no", order[0]);
        c.put("tracking_no", order[1]);
        d.claims.add(c);
        return json(obj("code", 200, "msg", ("1".equals(c.get("type")) ? "Claim" : "Complaint") + " request submitted"));
    }

    /** A request as the lists read it (ClaimItem). */
    private static Map<String, Object> item(Map<String, Object> c) {
        return obj("order_detail_id", c.get("order_detail_id"), "order_no", c.get("order_no"),
                "tracking_no", c.get("tracking_no"), "order_case_type_name", "1".equals(c.get("type")) ? "Claim" : "Complain",
                "name", CASES[(Integer) c.get("case_request_type_id")], "status", c.get("status"),
                "created_at", c.get("created_at"));
    }

    static boolean inDates(String created, Req r) {
        try {
            LocalDate day = LocalDate.parse(created.substring(0, 10));
            LocalDate start = LocalDate.parse(r.param("start_date", ""));
            LocalDate end = LocalDate.parse(r.param("end_date", ""));
            return !day.isBefore(start) && !day.isAfter(end);
        } catch (RuntimeException e) {
            return true; // no usable range (a missing date, or another form): no date filter
        }
    }

    // request_status_id: "0" all, "1" claims, "2" complaints; status_value_filter "-1" or a status; one page holds all.
    private static Reply list(Req r) {
        String seller = seller(r);
        if (seller == null) {
            return unauthorized();
        }
        String kind = r.param("request_status_id", "0");
        String status = r.param("status_value_filter", "-1");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : data().claims) {
            if (seller.equals(c.get("seller")) && ("0".equals(kind) || kind.equals(c.get("type")))
                    && ("-1".equals(status) || status.equals(String.valueOf(c.get("status"))))
                    && inDates((String) c.get("created_at"), r)) {
                rows.add(item(c));
            }
        }
        return json(obj("code", 200, "msg", "ok", "data", obj("current_page", 1, "last_page", 1, "orders", rows)));
    }

    private static Reply search(Req r) {
        String seller = seller(r);
        if (seller == null) {
            return unauthorized();
        }
        String q = r.param("search_order", "").trim();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : data().claims) {
            if (seller.equals(c.get("seller")) && !q.isEmpty() && String.valueOf(c.get("order_no")).contains(q)) {
                rows.add(item(c));
            }
        }
        return json(obj("code", 200, "data", rows));
    }

    // Every request on the order with this order_detail_id, with the nested objects ClaimDetails requires.
    private static Reply detail(Req r) {
        String seller = seller(r);
        if (seller == null) {
            return unauthorized();
        }
        String id = r.param("request_id", "");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : data().claims) {
            if (seller.equals(c.get("seller")) && id.equals(String.valueOf(c.get("order_detail_id")))) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.remove("seller");
                int caseType = (Integer) c.get("case_request_type_id");
                int kind = (Integer) c.get("order_case_type_id");
                row.put("order_detail", obj("id", c.get("order_detail_id"), "gateway_id", 3, "user_id", 1, "outlet_id", 1,
                        "orders_transactions_id", 0, "order_no", c.get("order_no"), "tracking_no", c.get("tracking_no")));
                row.put("case_request_type", obj("id", caseType, "order_case_type_id", kind, "name", CASES[caseType],
                        "is_active", 1));
                row.put("order_case_type", obj("id", kind, "name", kind == 1 ? "Claim" : "Complain", "type", kind,
                        "is_active", 1));
                rows.add(row);
            }
        }
        return json(obj("code", 200, "data", rows));
    }

    // Cancels one request (status 3). The call carries no token: the request id alone names it.
    private static Reply cancel(Req r) {
        String id = r.param("request_cancel_id", "");
        for (Map<String, Object> c : data().claims) {
            if (id.equals(String.valueOf(c.get("id")))) {
                c.put("status", 3);
                c.put("updated_at", LocalDateTime.now().format(ISO));
                return json(obj("code", 200, "msg", "Request cancelled"));
            }
        }
        return json(obj("code", 404, "msg", "Request not found"));
    }

    /** A return as the lists read it (OrdersReturn / CsvOrderResponse.OrderCsv). */
    private static Map<String, Object> returnRow(Map<String, Object> o) {
        Map<String, Object> row = new LinkedHashMap<>(o);
        row.remove("seller");
        return row;
    }

    private static List<Object> returnsOf(String seller, String filterType, Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : data().returns) {
            if (seller.equals(o.get("seller")) && (!"0".equals(filterType) && !"1".equals(filterType)
                    || filterType.equals(String.valueOf(o.get("is_return_received"))))
                    && (r == null || inDates((String) o.get("created_at"), r))) {
                rows.add(returnRow(o));
            }
        }
        return rows;
    }

    // filter_type "0" not yet received, "1" received; csv=true answers the CSV shape (every row), else
    // page (from 1; 0 is the first too) of 10 rows. No rows: code 404.
    private static Reply returns(Req r) {
        String seller = seller(r);
        if (seller == null) {
            return unauthorized();
        }
        List<Object> rows = returnsOf(seller, r.param("filter_type", ""), r);
        if (rows.isEmpty()) {
            return json(obj("code", 404, "msg", "No record found"));
        }
        if ("true".equals(r.param("csv"))) {
            return json(obj("code", 200, "msg", "ok", "data", obj("data", rows)));
        }
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        int last = (rows.size() + 9) / 10;
        List<Object> shown = rows.subList(Math.min(rows.size(), (page - 1) * 10), Math.min(rows.size(), page * 10));
        return json(obj("code", 200, "msg", "ok", "data", obj("current_page", page, "last_page", last, "data", shown)));
    }

    private static Reply searchReturns(Req r) {
        String seller = seller(r);
        if (seller == null) {
            return unauthorized();
        }
        String q = r.param("search_value", "").trim();
        List<Object> rows = new ArrayList<>();
        for (Object o : returnsOf(seller, r.param("filter_type", ""), null)) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (!q.isEmpty() && (String.valueOf(m.get("order_id")).contains(q) || String.valueOf(m.get("tracking_no")).contains(q))) {
                rows.add(o);
            }
        }
        return json(obj("code", 200, "msg", "ok", "data", rows));
    }

    // orders_no[] = the order numbers the merchant ticked.
    private static Reply markReceived(Req r) {
        String seller = seller(r);
        if (seller == null) {
            return unauthorized();
        }
        List<String> numbers = r.params("orders_no[]");
        int n = 0;
        for (Map<String, Object> o : data().returns) {
            if (seller.equals(o.get("seller")) && numbers.contains(String.valueOf(o.get("order_id")))) {
                o.put("is_return_received", 1);
                n++;
            }
        }
        if (n == 0) {
            return json(obj("code", 422, "error", "No returned order selected"));
        }
        return json(obj("code", 200, "msg", n + " orders marked received"));
    }

    // The returns not yet received, as the logistics home shows them: data[0].count.
    private static Reply returnCount(Req r) {
        String seller = seller(r);
        if (seller == null) {
            return unauthorized();
        }
        int n = 0;
        for (Map<String, Object> o : data().returns) {
            if (seller.equals(o.get("seller")) && Integer.valueOf(0).equals(o.get("is_return_received"))) {
                n++;
            }
        }
        return json(obj("code", 200, "data", List.of(obj("count", n))));
    }

    // Packets awaiting the merchant's advice; the merchant is named by the "phone" field.
    private static Reply adviceOrders(Req r) {
        String seller = State.phone(r.param("phone", ""));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : data().advice) {
            if (seller.equals(o.get("seller")) && !o.containsKey("advice")) {
                rows.add(returnRow(o));
            }
        }
        return json(obj("code", 200, "data", rows));
    }

    // shipper_advice_status "reattempt" or "return", with the merchant's remarks, for one held packet.
    private static Reply adviceAction(Req r) {
        String seller = State.phone(r.param("phone", ""));
        String action = r.param("shipper_advice_status", "");
        String remarks = r.param("shipper_advice_remarks", "").trim();
        if (!action.equals("reattempt") && !action.equals("return") || remarks.isEmpty()) {
            return json(obj("code", 422, "msg", "Advice and remarks are required"));
        }
        for (Map<String, Object> o : data().advice) {
            if (seller.equals(o.get("seller")) && r.param("tracking_no", "").equals(o.get("tracking_no"))
                    && !o.containsKey("advice")) {
                o.put("advice", action);
                o.put("shipper_advice_remarks", remarks);
                o.put("advice_date", LocalDateTime.now().format(LIST_DATE));
                o.put("courier_tracking_status", action.equals("return") ? "Return Requested" : "Reattempt Requested");
                return json(obj("code", 200, "msg", "Shipper advice sent to the courier"));
            }
        }
        return json(obj("code", 404, "msg", "No packet awaits advice under this tracking number"));
    }

    // The packets the merchant has advised on between start_date and end_date (by advice day), newest
    // advice last, as one page.
    private static Reply adviceHistory(Req r) {
        String seller = State.phone(r.param("phone", ""));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : data().advice) {
            if (seller.equals(o.get("seller")) && o.containsKey("advice") && inDates((String) o.get("advice_date"), r)) {
                Map<String, Object> row = returnRow(o);
                row.put("price", Integer.parseInt(String.valueOf(o.get("price"))));
                rows.add(row);
            }
        }
        return json(obj("code", 200, "msg", "ok", "data", obj("current_page", 1, "last_page", 1, "data", rows)));
    }
}

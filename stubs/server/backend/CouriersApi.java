// Stand-in backend (test scope), area "couriers": a stand-in of the server that fronts the courier
// companies for the app. No courier is rebuilt: booking answers with a tracking number made here
// (and files the packet on the store's order in Firestore, where the app reads it), tracking
// answers from the booking's state here, cities and rates come from the small tables below.
// The app's Volley parsers take any body that contains the text "200" as success, so no error
// answer here may contain it.
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import static backend.Reply.json;
import static backend.Reply.obj;

public final class CouriersApi {

    private CouriersApi() {
    }

    /** One booked packet. history holds its tracking steps (status_id, status, created_on), oldest first. */
    public static final class Booking {
        public String orderNo, trackingNo, gatewayId, seller, buyerName, buyerNumber, buyerAddress, cityId, cityName;
        public String weight, amount, product, shipmentType, pickupId, externalRef, createdAt, loadSheetId;
        public final List<Map<String, Object>> history = new ArrayList<>();
        /** The rider's failed delivery attempts (proof of attempt), as the order detail carries them. */
        public final List<Map<String, Object>> attempts = new ArrayList<>();

        public String statusId() {
            return (String) history.get(history.size() - 1).get("status_id");
        }

        public String courierStatus() {
            return (String) history.get(history.size() - 1).get("status");
        }
    }

    /** One pickup address of a seller. */
    public static final class Pickup {
        public String id, name, phone, address, city, createdAt;
        public boolean isDefault;
    }

    /** The area's state, kept in State.data under "couriers". */
    public static final class Data {
        public final List<Booking> bookings = new ArrayList<>();
        public final Map<String, List<Pickup>> pickups = new LinkedHashMap<>();
        public final Map<String, List<String>> loadSheets = new LinkedHashMap<>();
        /** The seller's shipper id with each courier that fronts its own pickup addresses, by seller + "/" + gateway. */
        public final Map<String, String> shippers = new LinkedHashMap<>();
        /** The store orders whose products' stock update_inventory has taken. */
        public final Set<String> stockTaken = new HashSet<>();
        /** The delivery charge a quote gives in place of the slab's, as a server may send it (a decimal: 262.5); null: the slab's. */
        public Object quoteCharges;
    }

    // Cities (the ids of StoreApi's city list, which outlet/get_cities serves), and the gateways
    // (courier ids as the app names them) that deliver there.
    static final Object[][] CITIES = {
            {1, "Karachi", "3,5,7,9,11,13,15,17,19,23"},
            {2, "Lahore", "3,5,7,9,11,13,15,17,19,23"},
            {3, "Islamabad", "3,5,7,11,13,15,17,23"},
            {4, "Rawalpindi", "3,5,11,15,17"},
            {5, "Faisalabad", "3,17"},
    };
    // Rate slabs of every courier: name, start_from kg, end_at kg, charges, additional kg.
    static final String[][] SLABS = {
            {"Up to 0.5 kg", "0", "0.5", "150", "0"},
            {"0.5 to 1 kg", "0.5", "1", "190", "0"},
            {"1 to 3 kg", "1", "3", "260", "90"},
    };
    static final Map<String, String> PREFIX = Map.of("3", "LE", "5", "TR", "7", "MX", "9", "SW", "11", "CC",
            "13", "BX", "15", "MP", "17", "TC", "19", "DK", "23", "PO");
    static final DateTimeFormatter LIST_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.US);
    static final DateTimeFormatter TRACK_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);

    static void register(Routes r) {
        r.add("*/courier_book_order", CouriersApi::book);
        r.add("*/provisional_detail", CouriersApi::provisional);
        r.add("*/shipment_type", CouriersApi::shipmentType);
        r.add("*/getAllOrderDetail", CouriersApi::bookedList);
        r.add("*/courier-order-count", CouriersApi::orderCount);
        r.add("*/get_tracking_detail", CouriersApi::tracking);
        r.add("*/cancel_order", CouriersApi::cancel);
        r.add("*/get-pickup-address", CouriersApi::pickups);
        r.add("*/add-pickup-address", CouriersApi::addPickup);
        r.add("*/set-default-pickup-address", CouriersApi::setDefaultPickup);
        r.add("*/delete-pickup-address", CouriersApi::deletePickup);
        r.add("*/get_courier_shipper", CouriersApi::shipper);
        r.add("*/create_shipper", CouriersApi::createShipper);
        r.add("*/generate_load_sheet", CouriersApi::loadSheet);
        r.add("*/dokaan_courier_cities", CouriersApi::courierCities);
        r.add("*/get_courier_rate", CouriersApi::courierRate);
        r.add("*/get_slab_rate", CouriersApi::slabRate);
        r.add("*/digibot_info", CouriersApi::digibot);
        r.add("*/get_courier_by_cities", CouriersApi::couriersByCity);
        r.add("*/get_rate", CouriersApi::rate);
        r.add("*/CreateOrder.php", CouriersApi::mafOrder);
        r.add("*/leopard_order_statuses", CouriersApi::bookedByStatus);
        r.add("*/search-courier-order", CouriersApi::bookedByStatus);
        r.add("*/book_packet", CouriersApi::book);
        r.add("*/leopard_cities", CouriersApi::gatewayCities);
        r.add("*/add_pickup_address", CouriersApi::courierShipper);
        r.add("*/generate_label", CouriersApi::label);
        r.add("*/load_sheet_data", CouriersApi::loadSheetList);
        r.add("*/update_inventory", CouriersApi::updateInventory);
        r.add("/api/leopard_courier/delivery_charges", CouriersApi::deliveryCharges);
    }

    /** The area's state (tests read it). */
    public static Data data() {
        return (Data) StandInServer.state().data.computeIfAbsent("couriers", k -> new Data());
    }

    /** The booking with this tracking number, or null. */
    public static Booking booking(String trackingNo) {
        synchronized (StandInServer.state()) {
            for (Booking b : data().bookings) {
                if (b.trackingNo.equals(trackingNo)) {
                    return b;
                }
            }
            return null;
        }
    }

    // The names each courier gives a tracking step's status, reason, time and receiver, as the
    // tracking screen reads them per gateway (gateway 3's for the others). Gateway 13 gives the
    // time apart, as status_time.
    static final Map<String, String[]> STEP_NAMES = Map.of(
            "3", new String[]{"Status", "Reason", "Activity_datetime", "Reciever_Name"},
            "5", new String[]{"status", "Reason", "date_time", "Reciever_Name"},
            "7", new String[]{"order_status", "Reason", "created_datetime", "Reciever_Name"},
            "9", new String[]{"status", "Reason", "date", "Reciever_Name"},
            "13", new String[]{"status_message", "Reason", "status_date", "Reciever_Name"},
            "15", new String[]{"Detail", "Reason", "DateTime", "Reciever_Name"},
            "17", new String[]{"status", "Reason", "dateTime", "recievedBy"},
            "19", new String[]{"status_value", "Reason", "created_at", "recievedBy"},
            "23", new String[]{"Status", "Status_Reason", "Date", "Collector_Name"});

    /**
     * The courier's tracking of the packet booked for this order, in the shape the order detail
     * carries it (tracking_response: data = the steps, each under its courier's names (STEP_NAMES);
     * the delivery charges and the amount payable to the seller), or null when no packet is booked
     * for it.
     */
    public static Map<String, Object> trackingResponse(String orderNo) {
        synchronized (StandInServer.state()) {
            for (Booking b : data().bookings) {
                if (b.orderNo.equals(orderNo)) {
                    List<Map<String, Object>> steps = new ArrayList<>();
                    String[] n = STEP_NAMES.getOrDefault(b.gatewayId, STEP_NAMES.get("3"));
                    for (Map<String, Object> h : b.history) {
                        String at = (String) h.get("created_on");
                        Map<String, Object> step = obj(n[0], h.get("status"), n[1], "", n[2], at, n[3], "");
                        if (b.gatewayId.equals("13")) {
                            step.put(n[2], at.substring(0, 10));
                            step.put("status_time", at.substring(11));
                        }
                        steps.add(step);
                    }
                    int charges = charges(b.weight);
                    return obj("status", b.courierStatus(), "data", steps, "delivery_charges", String.valueOf(charges),
                            "total_amount", String.valueOf(Math.round(Double.parseDouble(b.amount) - charges)));
                }
            }
            return null;
        }
    }

    /** The delivery attempts of the packet booked for this order (none when no packet is booked). */
    public static List<Map<String, Object>> attempts(String orderNo) {
        synchronized (StandInServer.state()) {
            for (Booking b : data().bookings) {
                if (b.orderNo.equals(orderNo)) {
                    return b.attempts;
                }
            }
            return List.of();
        }
    }

    /** Books a packet as the booking endpoint does (tests seed with it). */
    public static Booking seedBooking(String seller, String gatewayId, String buyerName, int cityId, String amount) {
        synchronized (StandInServer.state()) {
            Object[] city = city(String.valueOf(cityId));
            return newBooking(State.phone(seller), gatewayId, buyerName, "923001112233", "House 1", city, "1", amount, "Shirt", null);
        }
    }

    /** Adds a pickup address for the seller (tests seed with it). */
    public static Pickup seedPickup(String seller, String name, String address, String city, boolean isDefault) {
        synchronized (StandInServer.state()) {
            return newPickup(State.phone(seller), name, "923001234567", address, city, isDefault);
        }
    }

    private static Object[] city(String idOrName) {
        for (Object[] c : CITIES) {
            if (String.valueOf(c[0]).equals(idOrName) || ((String) c[1]).equalsIgnoreCase(idOrName.trim())) {
                return c;
            }
        }
        return null;
    }

    private static boolean serves(Object[] city, String gatewayId) {
        return city != null && ("," + city[2] + ",").contains("," + gatewayId + ",");
    }

    private static Booking newBooking(String seller, String gatewayId, String buyerName, String buyerNumber, String address,
                                      Object[] city, String weight, String amount, String product, String orderNo) {
        Data d = data();
        Booking b = new Booking();
        int n = StandInServer.state().nextId();
        b.orderNo = orderNo != null && !orderNo.isEmpty() ? orderNo : String.valueOf(n);
        b.trackingNo = PREFIX.getOrDefault(gatewayId, "DD") + (7310000 + n);
        b.gatewayId = gatewayId;
        b.seller = seller;
        b.buyerName = buyerName;
        b.buyerNumber = buyerNumber;
        b.buyerAddress = address;
        b.cityId = String.valueOf(city[0]);
        b.cityName = (String) city[1];
        b.weight = weight;
        b.amount = amount;
        b.product = product;
        LocalDateTime now = LocalDateTime.now();
        b.createdAt = now.format(LIST_DATE);
        b.history.add(step("1", "Pickup Request Sent", now));
        d.bookings.add(b);
        return b;
    }

    private static Map<String, Object> step(String statusId, String status, LocalDateTime at) {
        return obj("status_id", statusId, "status", status, "created_on", at.format(TRACK_DATE));
    }

    private static Pickup newPickup(String seller, String name, String phone, String address, String city, boolean isDefault) {
        List<Pickup> list = data().pickups.computeIfAbsent(seller, k -> new ArrayList<>());
        Pickup p = new Pickup();
        p.id = String.valueOf(StandInServer.state().nextId());
        p.name = name;
        p.phone = phone;
        p.address = address;
        p.city = city;
        p.createdAt = LocalDateTime.now().format(TRACK_DATE);
        p.isDefault = isDefault || list.isEmpty();
        if (p.isDefault) {
            for (Pickup o : list) {
                o.isDefault = false;
            }
        }
        list.add(p);
        return p;
    }

    private static Reply wrong(int code, String text) {
        return json(obj("code", code, "status", code, "msg", text, "message", text, "error", text));
    }

    private static String seller(Req r) {
        String p = r.param("seller_number", r.param("phone", r.param("seller_phone", "")));
        return State.phone(p);
    }

    // courier_book_order: books a packet with the courier (gateway_id) to the buyer's city. The city
    // comes as an id or a name; a city the courier does not serve, an empty field or a weight that is
    // no positive number is refused.
    private static Reply book(Req r) {
        String gateway = r.param("gateway_id", "");
        String name = r.param("buyer_name", "").trim();
        String number = r.param("buyer_number", "").trim();
        String address = r.param("buyer_address", "").trim();
        String amount = r.param("amount", r.param("cod_amount", "")).trim();
        String weight = r.param("weight", "").trim();
        if (gateway.isEmpty() || name.isEmpty() || number.isEmpty() || address.isEmpty() || amount.isEmpty()) {
            return wrong(422, "Please fill in the buyer's name, number, address and the amount");
        }
        double w;
        try {
            w = Double.parseDouble(weight);
        } catch (NumberFormatException e) {
            w = 0;
        }
        if (w <= 0) {
            return wrong(422, "Please enter the weight");
        }
        Object[] city = city(r.param("buyer_city", r.param("destination", "")));
        if (!serves(city, gateway)) {
            return wrong(422, "The courier does not deliver to this city");
        }
        Booking b = newBooking(seller(r), gateway, name, State.phone(number), address, city, weight, amount,
                r.param("product_name", ""), r.param("order_id", r.param("order_no", "")));
        b.shipmentType = r.param("shipment_type", "");
        b.pickupId = r.param("pickup_id", "");
        // A packet booked for one of the store's orders: the order now carries its tracking number.
        for (Map<String, Object> o : OrdersApi.orders()) {
            if (String.valueOf(o.get("order_id")).equals(b.orderNo)) {
                o.put("tracking_number", b.trackingNo);
                o.put("gateway_id", b.gatewayId);
                o.put("shipped_via_us", "true");
            }
        }
        b.externalRef = r.param("external_reference_no", "");
        String slip = "https://media.example/slips/" + b.trackingNo + ".pdf";
        // The packet is filed on the store's order in Firestore (Business/{phone}/orders/{order}),
        // where the couriers' homes list the packets for a load sheet and where a cancel returns
        // the order to unshipped.
        if (!b.seller.isEmpty()) {
            DocumentReference doc = FirebaseFirestore.getInstance().document("Business/" + b.seller + "/orders/" + b.orderNo);
            DocumentSnapshot old = doc.get().getResult();
            Map<String, Object> order = old.exists() ? old.getData() : obj("order_id", b.orderNo, "amount", b.amount,
                    "created_at", b.createdAt, "products_count", "1",
                    "items", List.of(obj("name", b.product, "price", b.amount, "quantity", "1")));
            order.putAll(obj("status", "11", "trackingNumber", b.trackingNo, "booked_packet", "true", "gateway_id", b.gatewayId,
                    "tracking_status", b.courierStatus(), "shipped_via_us", "true", "barcode_img", slip, "pdf_link", slip,
                    "logistics_booking_time", b.history.get(0).get("created_on")));
            doc.set(order);
        }
        return json(obj("code", 200, "msg", "Order booked",
                "data", obj("order_no", b.orderNo, "tracking_no", b.trackingNo, "slip_link", slip,
                        "barcode_img", slip, "pdf_link", slip, "load_sheet_id", "")));
    }

    // The delivery charge of a packet: the courier's slab for its weight, plus the additional kg
    // rate for every kg above the last slab.
    static int charges(String weight) {
        double w;
        try {
            w = Double.parseDouble(weight.trim());
        } catch (Exception e) {
            w = 0.5;
        }
        for (String[] s : SLABS) {
            if (w <= Double.parseDouble(s[2])) {
                return Integer.parseInt(s[3]);
            }
        }
        String[] last = SLABS[SLABS.length - 1];
        return Integer.parseInt(last[3]) + (int) Math.ceil(w - Double.parseDouble(last[2])) * Integer.parseInt(last[4]);
    }

    // provisional_detail: the quote of a packet before booking (delivery charges for its weight).
    private static Reply provisional(Req r) {
        Object[] city = city(r.param("destination", ""));
        if (city != null && !serves(city, r.param("gateway_id", "3"))) {
            return wrong(422, "The courier does not deliver to this city");
        }
        // A whole JSON number: most of the app's quote parsers cast it to an int.
        return json(obj("code", 200, "data", obj("delivery_charges", data().quoteCharges != null ? data().quoteCharges : charges(r.param("weight", "0.5")))));
    }

    // digibot_info: the server picks the courier for a packet: the first (in the app's gateway order)
    // that delivers to the destination; courier 0 with an error when none does.
    private static Reply digibot(Req r) {
        Object[] city = city(r.param("destination", ""));
        for (String g : new String[]{"3", "5", "17", "15", "7", "9", "11", "13", "19", "23"}) {
            if (serves(city, g)) {
                return json(obj("code", 200, "digibot", obj("courier", Integer.parseInt(g), "delivery_ratio", "92",
                        "minimum_delivery_days", "2", "minimum_rate", String.valueOf(charges(r.param("weight", "0.5"))))));
            }
        }
        return json(obj("code", 200, "digibot", obj("courier", 0), "error", "No courier delivers to this city"));
    }

    // get_courier_by_cities: the city of this name, with the couriers (by the names the order detail
    // matches) that deliver there and their services; 404 for a city no courier knows.
    private static Reply couriersByCity(Req r) {
        Object[] city = city(r.param("city_name", ""));
        if (city == null) {
            return wrong(404, "City not found");
        }
        Map<String, String> names = Map.of("3", "leopard", "5", "trax", "15", "mnp", "17", "tcs", "19", "daak", "23", "daewoo");
        List<String> couriers = new ArrayList<>();
        for (String g : ((String) city[2]).split(",")) {
            if (names.containsKey(g)) {
                couriers.add(names.get(g));
            }
        }
        List<String> types = List.of("overnight", "overland", "detain");
        return json(obj("code", 200, "data", List.of(obj("id", city[0], "city_name", city[1], "courier", couriers,
                "leopards_shipment_type", types, "trax_shipment_type", types, "mnp_shipment_type", types,
                "tcs_shipment_type", types, "bluex_shipment_type", types))));
    }

    // get_rate: the per-kg delivery rate (the charge of a 1 kg packet).
    private static Reply rate(Req r) {
        return json(obj("code", 200, "amount", String.valueOf(charges("1")), "kg", "1"));
    }

    // shipment_type: the services the courier offers to the destination.
    private static Reply shipmentType(Req r) {
        return json(obj("code", 200, "data", List.of("overnight", "overland", "detain")));
    }

    private static List<Booking> sellerBookings(Req r) {
        String seller = seller(r);
        String gateway = r.param("gateway_id", "");
        List<Booking> out = new ArrayList<>();
        for (Booking b : data().bookings) {
            if ((seller.isEmpty() || b.seller.equals(seller)) && (gateway.isEmpty() || gateway.equals("0") || b.gatewayId.equals(gateway))) {
                out.add(b);
            }
        }
        return out;
    }

    // getAllOrderDetail: the seller's booked packets with one courier (gateway "0": all), newest first; status_id "0"
    // (or none) lists all of them, another status id only the packets at that status.
    private static Reply bookedList(Req r) {
        String status = r.param("status_id", "0");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Booking> list = sellerBookings(r);
        for (int i = list.size() - 1; i >= 0; i--) {
            Booking b = list.get(i);
            if (!status.isEmpty() && !status.equals("0") && !status.equals(b.statusId())) {
                continue;
            }
            rows.add(obj("order_id", b.orderNo, "tracking_no", b.trackingNo, "price", b.amount, "items", "1",
                    "created_at", b.createdAt, "buyer_name", b.buyerName, "buyer_number", b.buyerNumber,
                    "payment_mode", "0".equals(b.amount) ? "Prepaid" : "COD",
                    "external_reference_no", b.externalRef == null ? "" : b.externalRef, "status", "shipped",
                    "courier_status", b.courierStatus(), "gateway_id", b.gatewayId, "city", b.cityName,
                    "shipper_advice", "0"));
        }
        // The couriers' homes that send no "os", and the CSV exports (csv=true), read the rows as a
        // plain list; the others page them.
        if (r.param("os") == null || "true".equals(r.param("csv"))) {
            return json(obj("code", 200, "data", rows));
        }
        return json(obj("code", 200, "data", obj("data", rows, "current_page", 1, "last_page", 1),
                "shipper_advice_orders_count", 0, "returned_order_count", 0, "lost_order_cpunt", 0));
    }

    // courier-order-count: how many packets the seller has booked with the courier.
    private static Reply orderCount(Req r) {
        return json(obj("code", 200, "data", obj("count", sellerBookings(r).size())));
    }

    // get_tracking_detail: the packet's tracking steps, oldest first.
    private static Reply tracking(Req r) {
        Booking b = booking(r.param("tracking_number", r.param("tracking_no", "")));
        if (b == null) {
            return wrong(404, "No packet with this tracking number");
        }
        return json(obj("code", 200, "data", b.history, "courier_status", b.courierStatus()));
    }

    // cancel_order: cancels a booking that the courier has not picked up yet.
    private static Reply cancel(Req r) {
        Booking b = booking(r.param("tracking_number", r.param("tracking_no", "")));
        if (b == null) {
            return wrong(404, "No packet with this tracking number");
        }
        if (b.statusId().equals("29")) {
            return wrong(409, "Already cancelled");
        }
        if (!b.statusId().equals("1")) {
            return wrong(409, "The packet has been picked up and cannot be cancelled");
        }
        b.history.add(step("29", "Cancelled", LocalDateTime.now()));
        return json(obj("code", 200, "status", 200, "msg", "Order cancelled"));
    }

    // get-pickup-address: the seller's pickup addresses.
    private static Reply pickups(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Pickup p : data().pickups.getOrDefault(seller(r), List.of())) {
            rows.add(obj("pickup_address_id", p.id, "name", p.name, "pickup_address", p.phone, "address", p.address,
                    "city", p.city, "default", p.isDefault ? "1" : "0", "created_at", p.createdAt));
        }
        return json(obj("code", 200, "data", rows));
    }

    // add-pickup-address: a new pickup address (the seller's first one is the default).
    private static Reply addPickup(Req r) {
        String address = r.param("pick_up_address", "").trim();
        String city = r.param("pick_up_city", "").trim();
        if (address.isEmpty() || city.isEmpty()) {
            return wrong(422, "Please enter the address and the city");
        }
        Pickup p = newPickup(seller(r), r.param("shipper_name", ""), State.phone(r.param("shipper_phone", "")), address, city, false);
        return json(obj("code", 200, "msg", "Pickup address added", "data", obj("pickup_address_id", p.id)));
    }

    // set-default-pickup-address: makes one of the seller's pickup addresses the default.
    private static Reply setDefaultPickup(Req r) {
        String id = r.param("pickup_id", "");
        List<Pickup> list = data().pickups.getOrDefault(seller(r), List.of());
        boolean found = list.stream().anyMatch(p -> p.id.equals(id));
        if (!found) {
            return wrong(404, "No such pickup address");
        }
        for (Pickup p : list) {
            p.isDefault = p.id.equals(id);
        }
        return json(obj("code", 200, "msg", "Default pickup address set"));
    }

    // delete-pickup-address: removes one of the seller's pickup addresses (not the default one).
    private static Reply deletePickup(Req r) {
        String id = r.param("pickup_id", "");
        List<Pickup> list = data().pickups.getOrDefault(seller(r), new ArrayList<>());
        if (!list.removeIf(p -> p.id.equals(id) && !p.isDefault)) {
            return wrong(404, "No such pickup address");
        }
        return json(obj("code", 200, "msg", "Pickup address deleted"));
    }

    // get_courier_shipper: the seller's shipper (pickup point) registered with the courier, one per
    // pickup address.
    private static Reply shipper(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String only = r.param("pickup_address_id", "");
        for (Pickup p : data().pickups.getOrDefault(seller(r), List.of())) {
            if (only.isEmpty() || only.equals(p.id)) {
                rows.add(obj("shipper_id", "S" + p.id, "shipper_code", "S" + p.id, "shipment_name", p.name,
                        "shipment_address", p.address, "city_name", p.city, "pickup_address_id", p.id,
                        "pickup_address", p.name));
            }
        }
        return json(obj("code", 200, "data", rows));
    }

    private static Reply createShipper(Req r) {
        return json(obj("code", 200, "status", "1", "msg", "Shipper created", "data", obj("shipper_id", "S" + StandInServer.state().nextId())));
    }

    // generate_load_sheet: a load sheet of the given packets (tracking numbers, or order ids), in any
    // of the forms the screens send them (tracking_numbers[0], cn_numbers, a JSON array ...). Like the
    // real server, it also files the sheet in the store's Firestore (Business/{phone}/load_sheet),
    // where the couriers' homes list the load sheets from.
    private static Reply loadSheet(Req r) {
        List<String> numbers = new ArrayList<>();
        Map<String, String> fields = new LinkedHashMap<>(r.query);
        fields.putAll(r.form);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getKey().matches("(tracking_numbers?|tracking_no|cn_numbers|orders|order_id|order_ids)(\\[\\d*\\])?")) {
                for (String v : e.getValue().replaceAll("[\\[\\]\" ]", "").split(",")) {
                    if (!v.isEmpty() && !numbers.contains(v)) {
                        numbers.add(v);
                    }
                }
            }
        }
        List<Map<String, Object>> detail = new ArrayList<>();
        for (Booking b : data().bookings) {
            if (numbers.contains(b.trackingNo) || numbers.contains(b.orderNo)) {
                detail.add(obj("tracking_number", b.trackingNo, "order_number", b.orderNo));
            }
        }
        if (detail.isEmpty()) {
            return wrong(422, "Please select the packets for the load sheet");
        }
        String id = String.valueOf(StandInServer.state().nextId());
        String link = "https://media.example/load_sheets/" + id + ".pdf";
        List<String> tracking = new ArrayList<>();
        for (Map<String, Object> d : detail) {
            tracking.add((String) d.get("tracking_number"));
            booking((String) d.get("tracking_number")).loadSheetId = id;
        }
        data().loadSheets.put(id, tracking);
        String seller = seller(r);
        if (!seller.isEmpty()) {
            com.google.firebase.firestore.FirebaseFirestore.getInstance().document("Business/" + seller + "/load_sheet/" + id)
                    .set(obj("gateway_id", r.param("gateway_id", "3"), "load_sheet_id", id, "pdf_link", link,
                            "created_at", LocalDateTime.now().format(TRACK_DATE), "order_detail", detail));
        }
        return json(obj("code", 200, "msg", "Load sheet generated", "load_sheet_id", id, "pdf_link", link,
                "data", obj("load_sheet_id", id, "pdf_link", link)));
    }

    // dokaan_courier_cities: the cities one courier (gateway_id) delivers to.
    private static Reply courierCities(Req r) {
        String gateway = r.param("gateway_id", "3");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] c : CITIES) {
            if (serves(c, gateway)) {
                String types = "overnight,overland,detain";
                rows.add(obj("id", c[0], "city_name", c[1], "courier", List.of(gateway), "leopards_shipment_type", types,
                        "trax_shipment_type", types, "mnp_shipment_type", types, "tcs_shipment_type", types,
                        "bluex_shipment_type", types));
            }
        }
        return json(obj("code", 200, "data", rows));
    }

    // leopard_cities: the cities one courier (gateway_id) delivers to, for the older per-courier booking.
    private static Reply gatewayCities(Req r) {
        String gateway = r.param("gateway_id", "3");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] c : CITIES) {
            if (serves(c, gateway)) {
                rows.add(obj("city_id", c[0], "city_name", c[1]));
            }
        }
        return json(obj("code", 200, "data", rows));
    }

    // The slabs of one courier: the table's charges plus the courier's own surcharge.
    private static List<Map<String, Object>> slabs(int surcharge) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] s : SLABS) {
            rows.add(obj("name", s[0], "range", s[1] + " - " + s[2] + " kg", "start_from", s[1], "end_at", s[2],
                    "charges", String.valueOf(Integer.parseInt(s[3]) + surcharge), "additional_kg", s[4]));
        }
        return rows;
    }

    // get_courier_rate: the merchant's rate card, the slabs of every courier (each 10 more than the one before).
    private static Reply courierRate(Req r) {
        Map<String, Object> info = obj("merchant_type", 1, "merchant_status", 1, "total_cod_limit", "500000",
                "gst_percentage", "16", "total_available_limit", "500000", "partial_percentage", 2,
                "pickup_address", "");
        String[] couriers = {"leopard", "trax", "swyft", "bluex", "m&p", "tcs", "daewoo", "daak"};
        for (int i = 0; i < couriers.length; i++) {
            info.put(couriers[i], slabs(10 * i));
        }
        return json(obj("code", 200, "data", info, "partial_percentage_text", "2% of the COD amount",
                "fuel_percentage", 5, "payment_days", "Every Tuesday and Friday", "bank_name", "Stand-in Bank",
                "account_number", "PK00STND0000001234567", "account_title", "Stand-in Store",
                "merchant_type_text", "Regular merchant"));
    }

    // get_slab_rate: the older rate card (LogisticRates): one row per slab, in the "multi rate" form
    // (slab_rate false, rate_type true); the parser casts the flags to booleans and the numbers to ints.
    private static Reply slabRate(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] s : SLABS) {
            rows.add(obj("name", s[0], "range", s[1] + " - " + s[2] + " kg", "charges", Integer.parseInt(s[3]),
                    "additional_kg", Integer.parseInt(s[4])));
        }
        return json(obj("code", 200, "slab_rate", false, "partial_percentage", 2, "merchant_type", 1,
                "promotion", "off", "rate_type", true, "data", rows));
    }

    // MAF Express CreateOrder.php: the courier's own order API (a JSON body sent as text/plain); it
    // answers with the new packet's tracking number.
    private static Reply mafOrder(Req r) {
        if (r.param("destination", "").isEmpty() || r.param("weight", "").isEmpty()) {
            return json(obj("status", 0, "message", "Missing destination or weight"));
        }
        return json(obj("status", 1, "message", "Order created successfully", "tracking_no", "MAF" + StandInServer.state().nextId()));
    }

    // leopard_order_statuses: the seller's packets with the courier whose courier status is the
    // given label ("Delivered", "Assign to Courier" ...); search-courier-order: those whose tracking
    // or order number holds search_value, none answering code 404 (the page takes any "200" for rows).
    private static Reply bookedByStatus(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String q = r.param("search_value");
        for (Booking b : sellerBookings(r)) {
            if (q == null ? b.courierStatus().equals(r.param("status", ""))
                    : (b.trackingNo + "\n" + b.orderNo).toUpperCase(Locale.US).contains(q.trim().toUpperCase(Locale.US))) {
                rows.add(obj("order_id", b.orderNo, "tracking_no", b.trackingNo, "price", b.amount, "items", "1",
                        "created_at", b.createdAt, "status", "shipped", "courier_status", b.courierStatus()));
            }
        }
        return json(obj("code", q != null && rows.isEmpty() ? 404 : 200, "data", rows));
    }

    // add_pickup_address (call_courier, swyft, movex, trax): registers the seller's pickup address
    // as a shipper with the courier of the path, whose shipper id comes back under the courier's
    // name (call_courier_shipper_id ...); status "1": created, "0": the seller is its shipper
    // already. A city the courier does not serve is refused.
    private static Reply courierShipper(Req r) {
        String seller = seller(r);
        String city = r.param("city_name", "").trim();
        if (seller.isEmpty() || r.param("address", "").trim().isEmpty() || city.isEmpty()) {
            return wrong(422, "Please enter the address and the city");
        }
        String gateway = r.param("gateway_id", "");
        if (!serves(city(city), gateway)) {
            return wrong(422, "Sorry, we are currently not serving in " + city);
        }
        String[] path = Routes.normalize(r.path).split("/");
        String key = seller + "/" + gateway;
        String status = data().shippers.containsKey(key) ? "0" : "1";
        String id = data().shippers.computeIfAbsent(key, k -> String.valueOf(StandInServer.state().nextId()));
        return json(obj("code", 200, "status", status, "msg", status.equals("1") ? "Shipper created" : "Shipper already exists",
                "data", obj(path[path.length - 2] + "_shipper_id", id)));
    }

    // generate_label: the shipping label of a booked packet (its slip).
    private static Reply label(Req r) {
        Booking b = booking(r.param("tracking_no", ""));
        if (b == null) {
            return wrong(404, "No packet with this tracking number");
        }
        return json(obj("code", 200, "link", "https://media.example/slips/" + b.trackingNo + ".pdf"));
    }

    // load_sheet_data: the seller's load sheets with one courier, as generate_load_sheet filed them
    // in the store's Firestore, each with its packets.
    private static Reply loadSheetList(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String seller = seller(r);
        if (!seller.isEmpty()) {
            for (QueryDocumentSnapshot d : FirebaseFirestore.getInstance().collection("Business/" + seller + "/load_sheet")
                    .whereEqualTo("gateway_id", r.param("gateway_id", "3")).get().getResult()) {
                rows.add(obj("load_sheet_id", d.get("load_sheet_id"), "created_at", d.get("created_at"), "pdf_link", d.get("pdf_link"),
                        "bulk_label", "", "order_detail", d.get("order_detail")));
            }
        }
        if (rows.isEmpty()) {
            return json(obj("code", 400, "msg", "No data found"));
        }
        return json(obj("code", 200, "data", rows));
    }

    // update_inventory: the stock of a store order's products as the order goes: order_status "1"
    // (confirmed, shipped, booked) takes each line's quantity from its product's stock once, "0"
    // (cancelled) puts it back.
    private static Reply updateInventory(Req r) {
        State.User u = StandInServer.state().find(r.param("phone", ""));
        String orderNo = r.param("order_number", "");
        Map<String, Object> order = null;
        for (Map<String, Object> o : OrdersApi.orders()) {
            if (String.valueOf(o.get("order_id")).equals(orderNo)) {
                order = o;
            }
        }
        if (u == null || order == null) {
            return wrong(404, "Order not found");
        }
        boolean take = r.param("order_status", "").equals("1");
        if (take != data().stockTaken.contains(orderNo)) {
            for (Object line : (List<?>) order.get("items")) {
                String id = String.valueOf(((Map<?, ?>) line).get("product_id"));
                Map<String, Object> p = id.matches("\\d+") ? ProductsApi.catalogue(u).products.get(Integer.valueOf(id)) : null;
                if (p != null) {
                    int quantity = Integer.parseInt(String.valueOf(((Map<?, ?>) line).get("quantity")));
                    p.put("stock", (Integer) p.get("stock") + (take ? -quantity : quantity));
                }
            }
            if (take) {
                data().stockTaken.add(orderNo);
            } else {
                data().stockTaken.remove(orderNo);
            }
        }
        return json(obj("code", 200, "msg", "Inventory updated"));
    }

    // leopard_courier/delivery_charges: what the courier charges for the packet, the weight the
    // seller entered and the one the courier measured ("0": not re-weighed), and its service
    // (shipment_type 1 overnight, 2 detained, 3 overland).
    private static Reply deliveryCharges(Req r) {
        Booking b = booking(r.param("tracking_no", ""));
        if (b == null) {
            return wrong(404, "No packet with this tracking number");
        }
        String type = b.shipmentType == null ? "" : b.shipmentType.toLowerCase(Locale.US);
        int service = type.equals("1") || type.equals("overnight") ? 1 : type.equals("2") || type.startsWith("detain") ? 2 : 3;
        return json(obj("code", 200, "data", obj("delivery_charges", String.valueOf(charges(b.weight)), "merchant", b.weight,
                "courier", "0", "shipment_type", service)));
    }
}

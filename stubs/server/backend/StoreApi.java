// Stand-in backend (test scope), area "store and settings": the city and business-category lists,
// the store's creation and its details, the account tab's switches, delivery charges, business
// cards and the store's statistics (from the orders area's orders), in the JSON shapes the app's
// parsers read. What save_business_detail and the others store goes into the user's business map,
// which seller/get_business_details (LoginApi) answers.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Reply.json;
import static backend.Reply.obj;

final class StoreApi {

    private StoreApi() {
    }

    /** The cities the server knows: id -> name. */
    static final Map<Integer, String> CITIES = new LinkedHashMap<>();
    /** The business categories: code -> name ("110" is "Other", a name the merchant types). */
    static final Map<Integer, String> CATEGORIES = new LinkedHashMap<>();

    static {
        CITIES.put(1, "Karachi");
        CITIES.put(2, "Lahore");
        CITIES.put(3, "Islamabad");
        CITIES.put(4, "Rawalpindi");
        CITIES.put(5, "Faisalabad");
        CATEGORIES.put(101, "Grocery");
        CATEGORIES.put(102, "Apparel");
        CATEGORIES.put(103, "Medical");
        CATEGORIES.put(104, "Electronics");
        CATEGORIES.put(105, "Mobile");
    }

    static void register(Routes r) {
        // outlet/get_cities on the several hosts the screens use (POST, phone in the query).
        r.add("*/get_cities", StoreApi::cities);
        r.add("/api/seller/get_business_category", StoreApi::categories);
        r.add("/api/seller/save_business_detail", StoreApi::saveBusiness);
        r.add("/api/seller/update_business_detail", StoreApi::updateBusiness);
        r.add("/api/seller/update_whatsapp_support", StoreApi::whatsappSupport);
        r.add("/api/seller/update_online_payment", StoreApi::onlinePayment);
        r.add("/api/seller/update_store_status", StoreApi::storeStatus);
        r.add("/api/seller/add_extra_charges", StoreApi::extraCharges);
        r.add("/api/seller/stats_filter", StoreApi::stats);
        r.add("/api/bus_card", StoreApi::businessCards);
    }

    private static State st() {
        return StandInServer.state();
    }

    private static Reply unauthenticated() {
        return json(401, obj("code", 401, "msg", "Unauthenticated."));
    }

    /** The account whose store the session works on (the owner for a sub-user), or null. */
    private static State.User store(Req r) {
        State.User u = st().byAuth(r.header("Authorization"));
        if (u == null) {
            return null;
        }
        return u.parentNumber != null ? st().user(u.parentNumber) : u;
    }

    private static Reply cities(Req r) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<Integer, String> e : CITIES.entrySet()) {
            data.add(obj("city_name", e.getValue(), "city_id", e.getKey()));
        }
        return json(obj("code", 200, "msg", "success", "data", data));
    }

    private static Reply categories(Req r) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<Integer, String> e : CATEGORIES.entrySet()) {
            data.add(obj("id", e.getKey(), "cat_id", e.getKey(), "cat_name", e.getValue(),
                    "cat_url", "https://cdn.example/categories/" + e.getKey() + ".png", "is_active", 1));
        }
        return json(obj("code", 200, "msg", "success", "data", data));
    }

    /** A store path made from the name, unique among the stores the server holds. */
    private static String uniqueUrl(String name, State.User self) {
        String base = name.toLowerCase().replaceAll("[^a-z0-9]+", "");
        if (base.isEmpty()) {
            base = "store";
        }
        List<String> taken = new ArrayList<>();
        for (State.User u : st().users()) {
            if (u != self && u.business.get("store_url") != null) {
                taken.add(String.valueOf(u.business.get("store_url")));
            }
        }
        String url = base;
        for (int i = 1; taken.contains(url); i++) {
            url = base + i;
        }
        return url;
    }

    /** The category name kept for a code: the list's name, or the typed one for "Other" (110). */
    private static String categoryName(String code, String typed) {
        try {
            String listed = CATEGORIES.get(Integer.parseInt(code));
            if (listed != null) {
                return listed;
            }
        } catch (NumberFormatException e) {
            return typed == null ? "" : typed;
        }
        return typed == null ? "" : typed;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    // seller/save_business_detail: creates the store of a new merchant.
    private static Reply saveBusiness(Req r) {
        State.User u = store(r);
        if (u == null) {
            return unauthenticated();
        }
        String name = r.param("business_name", "").trim();
        String cat = r.param("business_cat_id", "");
        if (name.isEmpty() || cat.isEmpty()) {
            return json(obj("code", 422, "msg", "Business name and category are required"));
        }
        Map<String, Object> b = u.business;
        b.put("business_name", name);
        b.put("business_cat_id", number(cat));
        b.put("business_cat_name", categoryName(cat, r.param("business_cat_name")));
        b.put("city_id", r.param("city_id", ""));
        b.put("business_address", r.param("business_address", ""));
        b.put("lat", r.param("lat", ""));
        b.put("lng", r.param("lng", ""));
        b.put("business_email", r.param("email", ""));
        b.put("whatsapp_number", r.param("whatsApp_number", ""));
        b.put("isWhatsapp", 1);
        b.put("online", 1);
        if (!b.containsKey("outlet_id")) {
            b.put("outlet_id", st().nextId());
        }
        b.put("store_url", uniqueUrl(name, u));
        return json(obj("code", 200, "msg", "Business details saved",
                "data", obj("store_url", b.get("store_url"), "business_name", name)));
    }

    // seller/update_business_detail: changes the store's details.
    private static Reply updateBusiness(Req r) {
        State.User u = store(r);
        if (u == null) {
            return unauthenticated();
        }
        String name = r.param("business_name", "").trim();
        if (name.isEmpty()) {
            return json(obj("code", 422, "error", "Business name is required", "msg", "Business name is required"));
        }
        Map<String, Object> b = u.business;
        b.put("business_name", name);
        String cat = r.param("business_cat_id");
        if (cat != null && !cat.isEmpty() && !cat.equals("0")) {
            b.put("business_cat_id", number(cat));
            b.put("business_cat_name", categoryName(cat, r.param("business_cat_name")));
        }
        b.put("city_id", r.param("city_id", String.valueOf(b.getOrDefault("city_id", ""))));
        b.put("business_address", r.param("business_address", ""));
        b.put("owner_name", r.param("owner_name", ""));
        b.put("business_email", r.param("email", ""));
        b.put("lat", r.param("lat", ""));
        b.put("lng", r.param("lng", ""));
        if (r.param("store_image") != null) {
            b.put("store_image", r.param("store_image"));
        }
        return json(obj("code", 200, "msg", "Business details updated",
                "data", obj("business_cat_id", String.valueOf(b.get("business_cat_id")),
                        "business_cat_name", b.get("business_cat_name"), "business_name", name,
                        "city_id", b.get("city_id"), "business_address", b.get("business_address"),
                        "owner_name", b.get("owner_name"), "store_url", b.get("store_url"),
                        "email", b.get("business_email"))));
    }

    private static Reply flag(Req r, String field, String key) {
        State.User u = store(r);
        if (u == null) {
            return unauthenticated();
        }
        u.business.put(key, "1".equals(r.param(field)) ? 1 : 0);
        return json(obj("code", 200, "msg", "Updated"));
    }

    // seller/update_whatsapp_support (whatsapp = 1|0)
    private static Reply whatsappSupport(Req r) {
        return flag(r, "whatsapp", "isWhatsapp");
    }

    // seller/update_online_payment (online_payment = 1|0)
    private static Reply onlinePayment(Req r) {
        return flag(r, "online_payment", "is_online_payment");
    }

    // seller/update_store_status (online = 1|0)
    private static Reply storeStatus(Req r) {
        return flag(r, "online", "online");
    }

    // seller/add_extra_charges: the delivery charge, free delivery above, and an extra charge.
    private static Reply extraCharges(Req r) {
        State.User u = store(r);
        if (u == null) {
            return unauthenticated();
        }
        Map<String, Object> b = u.business;
        b.put("delivery_charges", r.param("delivery_charges", "0"));
        b.put("free_delivery_above", r.param("free_delivery_above", "0"));
        b.put("extra_charges_name", r.param("extra_charges_name", ""));
        b.put("extra_charges_percentage", number(r.param("extra_charges_percentage", "0")));
        return json(obj("code", 200, "msg", "Charges updated"));
    }

    // seller/stats_filter (filter_value): the store's orders and sales per day of its orders, oldest
    // first (no visits are counted here); a store without orders has one day of zeros.
    private static Reply stats(Req r) {
        State.User u = store(r);
        if (u == null) {
            return unauthenticated();
        }
        Map<String, long[]> days = new java.util.TreeMap<>();
        for (Map<String, Object> o : OrdersApi.orders()) {
            long[] day = days.computeIfAbsent(String.valueOf(o.get("created_at")).substring(0, 10), k -> new long[2]);
            day[0]++;
            day[1] += Long.parseLong(String.valueOf(o.get("price")));
        }
        if (days.isEmpty()) {
            days.put(java.time.LocalDate.now().toString(), new long[2]);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, long[]> d : days.entrySet()) {
            data.add(obj("date", d.getKey(), "total_sale", d.getValue()[1], "total_store_views", 0,
                    "total_product_views", 0, "total_orders", d.getValue()[0]));
        }
        return json(obj("code", 200, "msg", "success", "data", data));
    }

    // bus_card: the business card designs the merchant can fill in and share.
    private static Reply businessCards(Req r) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            data.add(obj("id", i, "image", "https://cdn.example/business-cards/" + i + ".png"));
        }
        return json(obj("code", 200, "data", data));
    }
}

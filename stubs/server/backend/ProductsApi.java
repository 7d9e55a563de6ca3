// Stand-in backend (test scope): the catalogue endpoints of Repository.Interface.ApiService (products,
// categories, stock, warehouses, sale orders). Products live here, per merchant. Categories are the store's
// category documents in Cloud Firestore (Business/<number>/categories/<doc>, which the app writes; the
// real backend reads them from there): this reads them from the Firestore stand-in and gives each
// document a numeric cat_id, plus categories added through add_category. Products the app writes
// straight into Firestore (Business/<number>/products/<doc>, the ready-catalogue bulk add) are taken in
// the same way. cat_pro serves the ready catalogue (CatalogueChooseProduct's JSON), and its products' pictures
// (plain generated shapes). Shapes follow the app's Gson models (Repository.Models.*).
package backend;

import static backend.Reply.json;
import static backend.Reply.obj;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProductsApi {
    private ProductsApi() {
    }

    /** One merchant's catalogue. */
    public static final class Catalogue {
        /** Products by product_id, each with its JSON fields (ProductDataSingle names). */
        public final Map<Integer, Map<String, Object>> products = new LinkedHashMap<>();
        /** Categories by cat_id: category_name, image_url, status (+ "doc" for a Firestore one). */
        public final Map<Integer, Map<String, Object>> categories = new LinkedHashMap<>();
        /** Warehouses (get_warehouses' data): every store starts with its main one. */
        public final List<Map<String, Object>> warehouses = new ArrayList<>(List.of(obj("id", 1, "name", "Main Warehouse", "location", "")));
        /** Sale orders received by create_sale_order: order_id and the request body. */
        public final List<Map<String, Object>> sales = new ArrayList<>();
    }

    static void register(Routes r) {
        r.add("/api/seller/product/get_products", ProductsApi::products);
        r.add("/api/seller/product/get_single_product", ProductsApi::singleProduct);
        r.add("/api/seller/product/search_product", ProductsApi::searchProducts);
        r.add("/api/seller/product/add_product", ProductsApi::addProduct);
        r.add("/api/seller/product/update_product", ProductsApi::updateProduct);
        r.add("/api/seller/product/delete_product", ProductsApi::deleteProduct);
        r.add("/api/seller/product/offline_product", ProductsApi::offlineProduct);
        r.add("/api/seller/product/inventoryLedgerReport", ProductsApi::stockReport);
        r.add("/api/seller/warehouse/get_warehouses", ProductsApi::warehouses);
        r.add("/api/seller/order/create_sale_order", ProductsApi::createSaleOrder);
        r.add("/api/seller/category/get_categories", ProductsApi::categories);
        r.add("/api/seller/category/get_single_category", ProductsApi::singleCategory);
        r.add("/api/seller/category/get_single_category_products", ProductsApi::categoryProducts);
        r.add("/api/seller/category/add_category", ProductsApi::addCategory);
        r.add("/api/seller/category/update_category", ProductsApi::updateCategory);
        r.add("/api/cat_pro", ProductsApi::readyCatalogue);
        r.add("/api/related_pro", ProductsApi::suggestions);
        // The ready products' pictures those two link (product-images.s3.example/ready/<name>.jpg).
        r.add("/ready/*", ProductsApi::readyPicture);
    }

    /** The ready catalogue by business code (CatalogueChooseFromCategory's codes): sub-category -> products (name, price). */
    private static final Map<String, Map<String, List<String[]>>> READY = Map.of(
            "101", Map.of("Cooking Oil", List.of(new String[]{"Sunflower Oil 1L", "550"}, new String[]{"Canola Oil 1L", "600"}),
                    "Tea", List.<String[]>of(new String[]{"Black Tea 200g", "320"})),
            "102", Map.of("Shirts", List.<String[]>of(new String[]{"Cotton Shirt", "1200"})));

    // cat_pro (form field cat): data = [{name, count, items: [{subcategory, category, image, thumbnail, price, name, description}]}].
    private static Reply readyCatalogue(Req r) {
        List<Map<String, Object>> data = new ArrayList<>();
        String code = r.param("cat", "");
        for (Map.Entry<String, List<String[]>> sub : READY.getOrDefault(code, Map.of()).entrySet()) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (String[] p : sub.getValue()) {
                String image = "https://product-images.s3.example/ready/" + p[0].replaceAll("\\W+", "-").toLowerCase() + ".jpg";
                items.add(obj("subcategory", sub.getKey(), "category", "Ready catalogue " + code, "image", image, "thumbnail", image,
                        "price", p[1], "name", p[0], "description", ""));
            }
            data.add(obj("name", sub.getKey(), "count", String.valueOf(items.size()), "items", items));
        }
        return json(obj("code", 200, "data", data));
    }

    // related_pro (form field name): data = the ready products whose name holds the text (any case),
    // each {image, name, price, description, category, subcategory} as ProductSelection reads them.
    private static Reply suggestions(Req r) {
        String q = r.param("name", "").trim().toLowerCase();
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<String[]>>> code : READY.entrySet()) {
            for (Map.Entry<String, List<String[]>> sub : code.getValue().entrySet()) {
                for (String[] p : sub.getValue()) {
                    if (!q.isEmpty() && p[0].toLowerCase().contains(q)) {
                        data.add(obj("image", "https://product-images.s3.example/ready/" + p[0].replaceAll("\\W+", "-").toLowerCase() + ".jpg",
                                "name", p[0], "price", p[1], "description", "", "category", "Ready catalogue " + code.getKey(), "subcategory", sub.getKey()));
                    }
                }
            }
        }
        return json(obj("code", 200, "data", data));
    }

    /** A ready product's picture: a plain shape, its colour taken from the product's name; 404 for a name not in the catalogue. */
    private static Reply readyPicture(Req r) throws java.io.IOException {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (Map<String, List<String[]>> code : READY.values()) {
            for (List<String[]> products : code.values()) {
                for (String[] p : products) {
                    if (file.equals(p[0].replaceAll("\\W+", "-").toLowerCase() + ".jpg")) {
                        return Reply.picture(file, 200, 200, p[0].hashCode() & 0x7F7F7F);
                    }
                }
            }
        }
        return json(404, obj("code", 404, "msg", "Not Found"));
    }

    /** The catalogue of the merchant whose token the request carries, or null (401). */
    public static Catalogue catalogue(State.User u) {
        State st = StandInServer.state();
        synchronized (st) {
            return (Catalogue) st.data.computeIfAbsent("products:" + u.phone, k -> new Catalogue());
        }
    }

    /** For tests: a product in the merchant's catalogue (category catId, 0 for none), priced and stocked; its id. */
    public static int seedProduct(State.User u, int catId, String name, String price, int stock) {
        synchronized (StandInServer.state()) {
            int id = StandInServer.state().nextId();
            catalogue(u).products.put(id, obj("product_id", id, "status", "1", "cat_id", catId, "product_name", name,
                    "mrp", price, "srp", price, "details", "", "opening_stock", String.valueOf(stock), "stock", stock,
                    "keep_selling_without_stock", 0,
                    "urls", new ArrayList<>(List.of("https://product-images.s3.example/" + id + ".jpg")),
                    "variants", new ArrayList<>()));
            return id;
        }
    }

    private static State.User user(Req r) {
        return StandInServer.state().byAuth(r.header("Authorization"));
    }

    private static Reply unauthorized() {
        return json(obj("code", 401, "msg", "Unauthenticated"));
    }

    // get_products?page=N: ten a page, newest first.
    private static Reply products(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> p : syncProducts(u).products.values()) {
            all.add(0, listItem(p));
        }
        if ("true".equals(r.param("csv"))) {
            return json(obj("code", 200, "data", all));
        }
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        int last = Math.max(1, (all.size() + 9) / 10);
        List<Map<String, Object>> slice = all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10));
        return json(obj("code", 200, "data", obj("current_page", page, "last_page", last, "products", slice)));
    }

    // search_product?search=text: the products whose name holds the text (any case), as a list.
    private static Reply searchProducts(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        String q = r.param("search", "").toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : syncProducts(u).products.values()) {
            if (String.valueOf(p.get("product_name")).toLowerCase().contains(q)) {
                found.add(listItem(p));
            }
        }
        return json(obj("code", 200, "data", found));
    }

    /** A product as the lists read it (Repository.Models.ProductItem / ProductItemN). */
    private static Map<String, Object> listItem(Map<String, Object> p) {
        return obj("product_id", p.get("product_id"), "cat_id", p.get("cat_id"), "product_name", p.get("product_name"),
                "mrp", p.get("mrp"), "srp", p.get("srp"), "details", p.get("details"), "stock", String.valueOf(p.get("stock")),
                "urls", p.get("urls"), "status", p.get("status"),
                "keep_selling_without_stock", String.valueOf(p.get("keep_selling_without_stock")), "variants", p.get("variants"));
    }

    private static Map<String, Object> product(Req r, State.User u) {
        String id = r.param("product_id");
        return id == null ? null : catalogue(u).products.get(Integer.valueOf(id));
    }

    private static Reply singleProduct(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        Map<String, Object> p = product(r, u);
        if (p == null) {
            return json(obj("code", 404, "msg", "Product not found"));
        }
        Map<String, Object> d = new LinkedHashMap<>(p);
        // The unit is not part of the add/update request: the server keeps its default.
        d.putIfAbsent("unit", "piece");
        d.putIfAbsent("unit_number", "1");
        d.put("keep_selling_without_stock", String.valueOf(p.get("keep_selling_without_stock")));
        return json(obj("code", 200, "data", d));
    }

    // add_product: the JSON body of Repository.RequestModels.AddProductRequestModel.
    private static Reply addProduct(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        if (r.json == null || !r.json.isJsonObject()) {
            return json(obj("code", 422, "msg", "No product"));
        }
        JsonObject b = r.json.getAsJsonObject();
        String name = str(b, "product_name");
        if (name == null || name.trim().isEmpty()) {
            return json(obj("code", 422, "msg", "The product name field is required."));
        }
        int id = StandInServer.state().nextId();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("product_id", id);
        p.put("status", "1");
        apply(p, b, syncCategories(u));
        catalogue(u).products.put(id, p);
        return json(obj("code", 200, "msg", "Product added", "product_id", id));
    }

    // update_product: the JSON body of Repository.RequestModels.UpdateProductRequestModel.
    private static Reply updateProduct(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        JsonObject b = r.json == null ? new JsonObject() : r.json.getAsJsonObject();
        String id = str(b, "product_id");
        Map<String, Object> p = id == null ? null : catalogue(u).products.get(Integer.valueOf(id));
        if (p == null) {
            return json(obj("code", 404, "data", "Product not found"));
        }
        apply(p, b, syncCategories(u));
        return json(obj("code", 200, "data", "Product updated"));
    }

    /** Copies the request's fields onto the stored product (names as get_single_product sends them). */
    private static void apply(Map<String, Object> p, JsonObject b, Catalogue c) {
        String cat = str(b, "category_id");
        // A product started from a suggestion names its category by the Firestore document id: that category's cat_id.
        p.put("cat_id", cat == null || cat.isEmpty() ? 0 : catId(c, cat));
        for (String k : new String[]{"product_name", "mrp", "srp", "minimum_order_limit", "maximum_order_limit", "details",
                "barcode", "purchasing_price", "product_weight", "low_stock", "opening_stock"}) {
            p.put(k, str(b, k));
        }
        String stock = str(b, "stock");
        p.put("stock", stock == null || stock.isEmpty() ? 0 : (int) Double.parseDouble(stock));
        p.put("keep_selling_without_stock", b.has("keep_selling_without_stock") ? b.get("keep_selling_without_stock").getAsInt() : 0);
        p.put("urls", list(b.get("urls")));
        p.put("colors", list(b.get("colors")));
        p.put("sizes", list(b.get("sizes")));
        List<Object> variants = new ArrayList<>();
        for (Object o : list(b.get("variants"))) {
            @SuppressWarnings("unchecked")
            Map<String, Object> v = new LinkedHashMap<>((Map<String, Object>) o);
            if (v.get("db_id") == null || String.valueOf(v.get("db_id")).isEmpty()) {
                v.put("db_id", String.valueOf(StandInServer.state().nextId()));
            }
            variants.add(v);
        }
        p.put("variants", variants);
    }

    /** The cat_id of the category whose Firestore document id this is, else the cat_id given (0 for none). */
    private static int catId(Catalogue c, String cat) {
        for (Map.Entry<Integer, Map<String, Object>> e : c.categories.entrySet()) {
            if (String.valueOf(e.getValue().get("doc")).endsWith("/categories/" + cat)) {
                return e.getKey();
            }
        }
        return cat.matches("\\d{1,9}") ? Integer.parseInt(cat) : 0;
    }

    private static Reply deleteProduct(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        Map<String, Object> p = product(r, u);
        if (p == null) {
            return json(obj("code", 404, "msg", "Product not found"));
        }
        catalogue(u).products.remove((Integer) p.get("product_id"));
        return json(obj("code", 200, "msg", "Product deleted"));
    }

    // offline_product (product_id, status): "1" listed online, "0" not.
    private static Reply offlineProduct(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        Map<String, Object> p = product(r, u);
        if (p == null) {
            return json(obj("code", 404, "msg", "Product not found"));
        }
        p.put("status", r.param("status"));
        return json(obj("code", 200, "msg", "Status updated"));
    }

    // inventoryLedgerReport (inventory_id = product id): the stock kept for it; nothing is sold here.
    private static Reply stockReport(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        String id = r.param("inventory_id");
        Map<String, Object> p = id == null ? null : catalogue(u).products.get(Integer.valueOf(id));
        if (p == null) {
            return json(obj("code", 404, "msg", "Product not found"));
        }
        String opening = String.valueOf(p.get("opening_stock"));
        int open = opening.matches("\\d+") ? Integer.parseInt(opening) : (Integer) p.get("stock");
        int stock = (Integer) p.get("stock");
        return json(obj("code", 200, "data", obj("opening_stock", open, "total_stock_in", Math.max(0, stock - open),
                "total_net_sale", 0, "total_stock_out", 0, "total_return_stock_in", 0, "total_available_stock", stock,
                "ledger", new ArrayList<>())));
    }

    private static Reply warehouses(Req r) {
        if (user(r) == null) {
            return unauthorized();
        }
        return json(obj("code", 200, "data", catalogue(user(r)).warehouses));
    }

    // create_sale_order: the JSON body of Repository.Models.CreateOrderRequestModel. The sale is kept
    // and each cart line's quantity leaves the product's stock.
    private static Reply createSaleOrder(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        JsonObject b = r.json == null ? new JsonObject() : r.json.getAsJsonObject();
        JsonArray cart = b.has("cart") && b.get("cart").isJsonArray() ? b.getAsJsonArray("cart") : new JsonArray();
        if (cart.size() == 0 || str(b, "buyer_name") == null) {
            return json(obj("code", 422, "msg", "The cart and the buyer are required."));
        }
        Catalogue c = catalogue(u);
        for (JsonElement e : cart) {
            JsonObject line = e.getAsJsonObject();
            Map<String, Object> p = c.products.get(Integer.valueOf(str(line, "product_id")));
            if (p != null) {
                p.put("stock", (Integer) p.get("stock") - Integer.parseInt(str(line, "quantity")));
            }
        }
        int id = StandInServer.state().nextId();
        c.sales.add(obj("order_id", id, "order", Reply.GSON.fromJson(b, Map.class)));
        return json(obj("code", 200, "msg", "Order created successfully", "order_id", id));
    }

    // get_categories: the store's categories (not the deleted ones) with how many products each holds.
    private static Reply categories(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        Catalogue c = syncProducts(u);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, Object>> e : c.categories.entrySet()) {
            // Status "2" is a deleted category (update_category with cat_online 2).
            if (!"2".equals(String.valueOf(e.getValue().get("status")))) {
                out.add(category(c, e.getKey()));
            }
        }
        return json(obj("code", 200, "data", out));
    }

    private static Map<String, Object> category(Catalogue c, int id) {
        Map<String, Object> m = c.categories.get(id);
        int count = 0;
        for (Map<String, Object> p : c.products.values()) {
            if (Integer.valueOf(id).equals(p.get("cat_id"))) {
                count++;
            }
        }
        return obj("cat_id", id, "category_name", m.get("category_name"), "image_url", m.get("image_url"),
                "status", Integer.parseInt(String.valueOf(m.get("status"))), "products_count", count);
    }

    private static Reply singleCategory(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        Catalogue c = syncCategories(u);
        Integer id = Integer.valueOf(r.param("cat_id", "0"));
        if (!c.categories.containsKey(id)) {
            return json(obj("code", 404, "msg", "Category not found"));
        }
        return json(obj("code", 200, "data", category(c, id)));
    }

    private static Reply categoryProducts(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        Catalogue c = syncProducts(u);
        Integer id = Integer.valueOf(r.param("cat_id", "0"));
        if (!c.categories.containsKey(id)) {
            return json(obj("code", 404, "msg", "Category not found"));
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> p : c.products.values()) {
            if (id.equals(p.get("cat_id"))) {
                items.add(listItem(p));
            }
        }
        return json(obj("code", 200, "data", obj("category_data", category(c, id), "product_data", items)));
    }

    private static Reply addCategory(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        String name = r.param("cat_name");
        if (name == null || name.trim().isEmpty()) {
            return json(obj("code", 422, "msg", "The cat name field is required."));
        }
        int id = StandInServer.state().nextId();
        catalogue(u).categories.put(id, obj("category_name", name, "image_url", r.param("cat_url", ""), "status", "1"));
        return json(obj("code", 200, "msg", "Category added", "cat_id", id));
    }

    // update_category (cat_name, cat_url, cat_online, cat_id); an empty cat_url keeps the image.
    private static Reply updateCategory(Req r) {
        State.User u = user(r);
        if (u == null) {
            return unauthorized();
        }
        Catalogue c = syncCategories(u);
        Map<String, Object> m = c.categories.get(Integer.valueOf(r.param("cat_id", "0")));
        if (m == null) {
            return json(obj("code", 404, "msg", "Category not found"));
        }
        m.put("category_name", r.param("cat_name"));
        if (r.param("cat_url") != null && !r.param("cat_url").isEmpty()) {
            m.put("image_url", r.param("cat_url"));
        }
        if (r.param("cat_online") != null) {
            m.put("status", r.param("cat_online"));
        }
        return json(obj("code", 200, "msg", "Category updated"));
    }

    /**
     * Takes in the merchant's category documents from the Firestore stand-in (its document map, read by
     * reflection as the stand-in has no listing across numbers): each new one gets a cat_id and its name
     * and image (later changes come through update_category), a removed one is dropped. Documents are
     * matched by number whatever form the app wrote it in.
     */
    private static Catalogue syncCategories(State.User u) {
        Catalogue c = catalogue(u);
        List<String> seen = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : firestoreDocs(u, "categories").entrySet()) {
            seen.add(e.getKey());
            Map<String, Object> m = null;
            for (Map<String, Object> cat : c.categories.values()) {
                if (e.getKey().equals(cat.get("doc"))) {
                    m = cat;
                }
            }
            if (m == null) {
                m = obj("doc", e.getKey(), "status", "1");
                c.categories.put(StandInServer.state().nextId(), m);
                Object name = e.getValue().get("name");
                m.put("category_name", name);
                Object url = e.getValue().get("url");
                m.put("image_url", url == null ? "" : url);
            }
        }
        c.categories.values().removeIf(m -> m.get("doc") != null && !seen.contains(m.get("doc")));
        return c;
    }

    /** The merchant's Firestore documents of one collection (Business/<number>/<collection>/<doc>), by path. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> firestoreDocs(State.User u, String collection) {
        Map<String, Map<String, Object>> docs;
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            Field f = FirebaseFirestore.class.getDeclaredField("docs");
            f.setAccessible(true);
            synchronized (db) {
                docs = new LinkedHashMap<>((Map<String, Map<String, Object>>) f.get(db));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        docs.keySet().removeIf(k -> {
            String[] parts = k.split("/");
            return parts.length != 4 || !parts[0].equals("Business") || !parts[2].equals(collection) || !State.phone(parts[1]).equals(u.phone);
        });
        return docs;
    }

    /**
     * Categories, then the product documents the app wrote into Firestore: each new one becomes a
     * product (status "0" there is listed here), its "categories" document id giving its cat_id; one
     * removed or given status "2" (deleted) there is dropped.
     */
    private static Catalogue syncProducts(State.User u) {
        Catalogue c = syncCategories(u);
        Map<String, Map<String, Object>> docs = firestoreDocs(u, "products");
        c.products.values().removeIf(p -> p.get("doc") != null
                && (!docs.containsKey(p.get("doc")) || "2".equals(String.valueOf(docs.get(p.get("doc")).get("status")))));
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            Map<String, Object> d = e.getValue();
            if ("2".equals(String.valueOf(d.get("status"))) || c.products.values().stream().anyMatch(p -> e.getKey().equals(p.get("doc")))) {
                continue;
            }
            String catDoc = e.getKey().substring(0, e.getKey().indexOf("/products/")) + "/categories/" + d.get("categories");
            int catId = 0;
            for (Map.Entry<Integer, Map<String, Object>> cat : c.categories.entrySet()) {
                if (catDoc.equals(cat.getValue().get("doc"))) {
                    catId = cat.getKey();
                }
            }
            int id = StandInServer.state().nextId();
            String stock = String.valueOf(d.get("stock"));
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("product_id", id);
            p.put("doc", e.getKey());
            p.put("status", "0".equals(String.valueOf(d.get("status"))) ? "1" : "0");
            p.put("cat_id", catId);
            p.put("product_name", d.get("name"));
            p.put("mrp", d.get("mrp"));
            p.put("srp", d.get("srp"));
            p.put("details", d.get("details"));
            p.put("opening_stock", stock);
            p.put("stock", stock.matches("\\d+") ? Integer.parseInt(stock) : 0);
            p.put("keep_selling_without_stock", "1".equals(String.valueOf(d.get("keep_selling_without_stock"))) ? 1 : 0);
            p.put("urls", d.get("urls") instanceof List ? new ArrayList<>((List<?>) d.get("urls")) : new ArrayList<>());
            p.put("variants", new ArrayList<>());
            c.products.put(id, p);
        }
        return c;
    }

    private static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<Object> list(JsonElement e) {
        List<Object> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                out.add(x.isJsonPrimitive() ? x.getAsString() : Reply.GSON.fromJson(x, Map.class));
            }
        }
        return out;
    }
}

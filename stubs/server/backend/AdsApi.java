// Stand-in backend (test scope), area "marketing": the ad network's edges of an ad account that AdsMenu
// posts to when a merchant creates an ad from products (POST .../act_<account>/adsets, adimages, adcreatives,
// ads, form fields with the account's access_token), and the interest search of its form (GET /v12.0/search,
// type=adinterest, a few fixed interests). No ad network is rebuilt: an ad set, an uploaded image
// (its hash), a carousel creative of the products and the ad are kept as received; a new ad is PENDING_REVIEW
// in the statuses MarketingApi answers for the account. JSON shapes as the Graph API gives them and AdsMenu
// reads ({"id"}, {"images":{"bytes":{"hash"}}}, {"error":{"message"}}).
package backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static backend.Reply.json;
import static backend.Reply.obj;

public final class AdsApi {

    private AdsApi() {
    }

    static void register(Routes r) {
        r.add("*/adsets", AdsApi::adSet);
        r.add("*/adimages", AdsApi::adImage);
        r.add("*/adcreatives", AdsApi::creative);
        r.add("*/ads", AdsApi::ad);
        r.add("/v12.0/search", AdsApi::search);
    }

    /** The interests the search finds (id, name). */
    private static final String[][] INTERESTS = {{"6003100000001", "Fashion"}, {"6003100000002", "Fashion accessories"},
            {"6003100000003", "Clothing"}, {"6003100000004", "Cosmetics"}, {"6003100000005", "Shoes"}};

    /** The interests whose names hold the words typed: {"data":[{"id","name"}]}. */
    private static Reply search(Req r) {
        if (r.param("access_token", "").isEmpty() || !"adinterest".equals(r.param("type", ""))) {
            return error("Invalid parameter: type");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (String[] i : INTERESTS) {
            if (i[1].toLowerCase().contains(r.param("q", "").toLowerCase())) {
                data.add(obj("id", i[0], "name", i[1]));
            }
        }
        return json(obj("data", data));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) StandInServer.state().data.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** For tests: the ads created at the network (id, adset_id, creative_id, name, status), oldest first. */
    public static List<Map<String, Object>> ads() {
        synchronized (StandInServer.state()) {
            return new ArrayList<>(list("ads.ads"));
        }
    }

    private static Map<String, Object> find(String key, String field, String value) {
        for (Map<String, Object> m : list(key)) {
            if (value != null && value.equals(m.get(field))) {
                return m;
            }
        }
        return null;
    }

    private static String id() {
        return String.valueOf(120000000000000L + StandInServer.state().nextId());
    }

    private static Reply error(String message) {
        return json(400, obj("error", obj("message", message, "type", "OAuthException", "code", 100)));
    }

    private static Reply adSet(Req r) {
        synchronized (StandInServer.state()) {
            if (r.param("access_token", "").isEmpty() || r.param("campaign_id", "").isEmpty()) {
                return error("Invalid parameter: access_token and campaign_id are required");
            }
            String id = id();
            list("ads.adsets").add(obj("id", id, "campaign_id", r.param("campaign_id", ""), "name", r.param("name", ""),
                    "lifetime_budget", r.param("lifetime_budget", ""), "start_time", r.param("start_time", ""),
                    "end_time", r.param("end_time", ""), "targeting", r.param("targeting", "")));
            return json(obj("id", id));
        }
    }

    private static Reply adImage(Req r) throws Exception {
        synchronized (StandInServer.state()) {
            byte[] bytes = Base64.getDecoder().decode(r.param("bytes", ""));
            if (r.param("access_token", "").isEmpty() || bytes.length == 0) {
                return error("Invalid parameter: bytes");
            }
            String hash = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
            list("ads.images").add(obj("hash", hash, "size", bytes.length));
            return json(obj("images", obj("bytes", obj("hash", hash, "url", "https://cdn.example/adimages/" + hash + ".jpg"))));
        }
    }

    /** A carousel creative: every card's image_hash must be one the account uploaded. */
    private static Reply creative(Req r) {
        synchronized (StandInServer.state()) {
            com.google.gson.JsonObject spec = com.google.gson.JsonParser.parseString(r.param("object_story_spec", "{}")).getAsJsonObject();
            if (!spec.has("link_data")) {
                return error("Invalid parameter: object_story_spec");
            }
            for (com.google.gson.JsonElement card : spec.getAsJsonObject("link_data").getAsJsonArray("child_attachments")) {
                if (find("ads.images", "hash", card.getAsJsonObject().get("image_hash").getAsString()) == null) {
                    return error("Invalid image hash");
                }
            }
            String id = id();
            list("ads.creatives").add(obj("id", id, "object_story_spec", spec.toString()));
            return json(obj("id", id));
        }
    }

    private static Reply ad(Req r) {
        synchronized (StandInServer.state()) {
            String creative = com.google.gson.JsonParser.parseString(r.param("creative", "{}")).getAsJsonObject()
                    .get("creative_id").getAsString();
            if (find("ads.adsets", "id", r.param("adset_id", "")) == null || find("ads.creatives", "id", creative) == null) {
                return error("Invalid parameter: adset_id or creative");
            }
            String id = id();
            list("ads.ads").add(obj("id", id, "adset_id", r.param("adset_id", ""), "creative_id", creative,
                    "name", r.param("name", ""), "status", r.param("status", "")));
            MarketingApi.adStatus(id, "PENDING_REVIEW");
            return json(obj("id", id));
        }
    }
}

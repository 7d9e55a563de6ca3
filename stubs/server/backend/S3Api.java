// Stand-in backend (test scope): Amazon S3 and Cognito Identity as the served AWS SDK calls them.
// Cognito (POST / with X-Amz-Target, JSON 1.1): GetId and GetCredentialsForIdentity hand out a
// made-up identity and credentials. S3 (virtual-host style, <bucket>.s3.<region>.amazonaws.com or
// the app's <bucket>.s3.example download hosts; path style s3.<region>.amazonaws.com/<bucket>/<key>
// for a bucket name that can't be a host name): PUT stores the object in memory and answers
// with its ETag (the SDK checks it against its MD5); GET /<key> gives it back, and so does GET /<key>
// under a download host that names no bucket (media-bucket.example, where the app shows what it put in
// YOUR_BUCKET_NAME). Registered as the "/" prefix, so it only sees paths that no other handler takes;
// anything else gets the server's 404.
// Also the web image search of the product image sheet (www.googleapis.com/customsearch/v1?q=...): the
// stored pictures whose names hold every word of q (any case), as {items: [{link, image: {thumbnailLink}}]},
// each linked path style on s3.ap-south-1.amazonaws.com.
package backend;

import static backend.Reply.json;
import static backend.Reply.obj;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class S3Api {
    private S3Api() {
    }

    static void register(Routes r) {
        r.add("/*", S3Api::serve);
        r.add("/customsearch/v1", S3Api::imageSearch);
    }

    /** The stored objects, by "bucket/key" (synchronized: tests read it while the server thread writes). */
    @SuppressWarnings("unchecked")
    public static Map<String, byte[]> objects() {
        return (Map<String, byte[]>) StandInServer.state().data.computeIfAbsent("s3:objects", k -> Collections.synchronizedMap(new LinkedHashMap<String, byte[]>()));
    }

    private static Reply serve(Req r) throws Exception {
        String target = r.header("X-Amz-Target");
        if (target != null && target.startsWith("AWSCognitoIdentityService.")) {
            return cognito(target.substring(target.indexOf('.') + 1));
        }
        String host = r.host == null ? "" : r.host;
        int s3 = host.indexOf(".s3.");
        // Path style (s3.<region>.amazonaws.com/<bucket>/<key>) for a bucket name that is no host name.
        String name = host.startsWith("s3.") ? r.path.substring(1) : s3 > 0 ? host.substring(0, s3) + r.path : null;
        if (name != null && name.indexOf('/') > 0 && !name.endsWith("/")) {
            if ("PUT".equals(r.method)) {
                byte[] data = String.valueOf(r.header("x-amz-content-sha256")).startsWith("STREAMING-") ? unchunk(r.body) : r.body;
                objects().put(name, data);
                Reply ok = new Reply(200, "application/xml", new byte[0]);
                ok.headers.put("ETag", "\"" + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data))) + "\"");
                return ok;
            }
            byte[] o = objects().get(name);
            if (o != null) {
                return Reply.bytes(name.endsWith(".png") ? "image/png" : "image/jpeg", o);
            }
        }
        if (name == null && "GET".equals(r.method)) {
            for (Map.Entry<String, byte[]> o : objects().entrySet()) {
                if (o.getKey().substring(o.getKey().indexOf('/')).equals(r.path)) {
                    return Reply.bytes(r.path.endsWith(".png") ? "image/png" : "image/jpeg", o.getValue());
                }
            }
        }
        System.err.println("[stand-in server] 404 no handler: " + r.method + " https://" + host + r.path);
        return json(404, obj("code", 404, "msg", "Not Found"));
    }

    private static Reply imageSearch(Req r) {
        String[] words = r.param("q", "").toLowerCase().split("\\s+");
        List<Map<String, Object>> items = new ArrayList<>();
        for (String name : objects().keySet()) {
            String file = name.substring(name.lastIndexOf('/') + 1).toLowerCase();
            if (file.matches(".*\\.(jpe?g|png)") && Arrays.stream(words).allMatch(file::contains)) {
                String link = "https://s3.ap-south-1.amazonaws.com/" + name;
                items.add(obj("link", link, "image", obj("thumbnailLink", link)));
            }
        }
        return json(obj("items", items));
    }

    /** The data of an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" ..., ending with size 0. */
    private static byte[] unchunk(byte[] body) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int i = 0;
        while (i < body.length) {
            int eol = i;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) {
                eol++;
            }
            String head = new String(body, i, eol - i, java.nio.charset.StandardCharsets.US_ASCII);
            int size = Integer.parseInt(head.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static Reply cognito(String action) {
        String id = "us-west-2:00000000-0000-0000-0000-000000000001";
        Map<String, Object> out = obj("IdentityId", id);
        if (action.equals("GetCredentialsForIdentity")) {
            out.put("Credentials", obj("AccessKeyId", "ASIASTANDIN", "SecretKey", "stand-in-secret", "SessionToken", "stand-in-token",
                    "Expiration", System.currentTimeMillis() / 1000 + 3600));
        }
        Reply reply = Reply.bytes("application/x-amz-json-1.1", Reply.GSON.toJson(out).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return reply;
    }
}

// Stand-in backend (test scope): the answer a handler gives (status, content type, body).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final int status;
    public final String contentType;
    public final byte[] body;
    /** Extra response headers (S3 answers an upload with its ETag). */
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** HTTP 200 with the object (a Map, List, JsonElement or String of JSON) as JSON. */
    public static Reply json(Object o) {
        return json(200, o);
    }

    public static Reply json(int status, Object o) {
        String s = o instanceof String ? (String) o : GSON.toJson(o);
        return new Reply(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /**
     * A plain generated picture: one filled shape (a circle of the given colour on white), as PNG or JPEG by
     * the name's ending; it stands in for the design and product art the real server holds.
     */
    public static Reply picture(String name, int width, int height, int rgb) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(new java.awt.Color(rgb));
        int d = Math.min(width, height) * 3 / 4;
        g.fillOval((width - d) / 2, (height - d) / 2, d, d);
        g.dispose();
        boolean png = name.endsWith(".png");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, png ? "png" : "jpg", out);
        return bytes(png ? "image/png" : "image/jpeg", out.toByteArray());
    }

    /** A JSON object built from key, value pairs, in order: obj("code", 200, "msg", "ok"). */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }
}

// Stand-in backend (test scope): one request as the stand-in server received it. Tests read these
// back through StandInServer.last(...) / received().
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    public final String method;
    public final String host;
    public final String path;
    public final String rawQuery;
    public final Map<String, String> query = new LinkedHashMap<>();
    /** Form fields, or the text parts of a multipart body. Repeated keys keep every value in formAll. */
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, List<String>> formAll = new LinkedHashMap<>();
    /** File parts of a multipart body: part name -> bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final byte[] body;
    /** The body parsed as JSON when it is JSON, else null. */
    public final JsonElement json;
    public final long time = System.currentTimeMillis();

    Req(String method, String host, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.rawQuery = rawQuery;
        this.headers.putAll(headers);
        this.body = body;
        parsePairs(rawQuery, query, null);
        String type = header("Content-Type");
        String text = bodyText();
        JsonElement parsed = null;
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(type);
        } else if (text.trim().startsWith("{") || text.trim().startsWith("[")) {
            try {
                parsed = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                parsed = null;
            }
        } else if (text.length() > 0) {
            parsePairs(text, form, formAll);
        }
        this.json = parsed;
    }

    public String bodyText() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    /** Case-insensitive header lookup. */
    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** A parameter from the form (or multipart text part), then the JSON body's top level, then the query. */
    public String param(String name) {
        if (form.containsKey(name)) {
            return form.get(name);
        }
        if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)) {
            JsonElement e = json.getAsJsonObject().get(name);
            return e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
        return query.get(name);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    public List<String> params(String name) {
        List<String> l = formAll.get(name);
        return l == null ? Collections.emptyList() : l;
    }

    @Override
    public String toString() {
        return method + " " + host + path + (rawQuery == null ? "" : "?" + rawQuery) + " " + bodyText();
    }

    private static void parsePairs(String s, Map<String, String> into, Map<String, List<String>> all) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            into.put(k, v);
            if (all != null) {
                all.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0 || body == null) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    files.put(name, data);
                    form.put(name + ".filename", filename);
                } else {
                    String v = new String(data, StandardCharsets.UTF_8);
                    form.put(name, v);
                    formAll.computeIfAbsent(name, x -> new ArrayList<>()).add(v);
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        String lower = head.toLowerCase();
        int i = lower.indexOf("; " + key + "=\"");
        if (i < 0) {
            i = lower.indexOf(";" + key + "=\"");
            if (i < 0) {
                return null;
            }
            i -= 1;
        }
        int s = i + key.length() + 4;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

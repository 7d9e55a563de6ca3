// Stand-in backend (test scope): the registry of handlers. The server routes by path alone, whatever
// the host (the app reaches one backend under many host names). Each area class registers its paths.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Routes {

    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> lastSegment = new LinkedHashMap<>();
    private final List<String> prefixes = new ArrayList<>();
    private final Map<String, Handler> prefixHandlers = new LinkedHashMap<>();

    // Registers a handler. Forms of the pattern:
    // "/api/seller/get_business_details" - this exact path (a trailing slash is ignored);
    // "*/sendOTP" - any path whose last segment is sendOTP, under any prefix (the app builds these
    //     from base URLs that differ between screens);
    // "/api/otp/resend/*" - any path under this prefix.
    // Lookup order: exact, last segment, longest prefix.
    public void add(String pattern, Handler h) {
        if (pattern.startsWith("*/")) {
            lastSegment.put(pattern.substring(2), h);
        } else if (pattern.endsWith("*")) {
            String p = pattern.substring(0, pattern.length() - 1);
            prefixes.add(p);
            prefixes.sort((a, b) -> b.length() - a.length());
            prefixHandlers.put(p, h);
        } else {
            exact.put(normalize(pattern), h);
        }
    }

    Handler find(String path) {
        String p = normalize(path);
        Handler h = exact.get(p);
        if (h != null) {
            return h;
        }
        String last = p.substring(p.lastIndexOf('/') + 1);
        h = lastSegment.get(last);
        if (h != null) {
            return h;
        }
        for (String pre : prefixes) {
            if (p.startsWith(pre)) {
                return prefixHandlers.get(pre);
            }
        }
        return null;
    }

    static String normalize(String path) {
        String p = path == null || path.isEmpty() ? "/" : path;
        p = p.replaceAll("/{2,}", "/");
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}

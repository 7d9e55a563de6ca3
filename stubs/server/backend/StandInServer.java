// Stand-in for the app's backend (test scope; the tests and the start run it, the app never holds it).
// HTTPS on 127.0.0.1:443 with the self-signed key in stubs/standin.p12; the JVM reaches it through
// -Djdk.net.hosts.file=stubs/hosts (every host the app calls -> 127.0.0.1) and trusts it through
// -Djavax.net.ssl.trustStore=stubs/standin.p12. It routes by path alone, whatever the host; each area
// of the backend registers its paths in its own class (LoginApi, ...). State is in memory.
// The JDK server turns away (400) a request target holding '{' or '}', which HttpURLConnection sends raw
// (the ad network's "fields=name,ads{effective_status}"); so the ad network's host goes to 127.0.0.2
// (stubs/hosts), where a plain reader takes one request a connection and answers it through the same routes;
// so do the hosts whose URLs hold raw spaces (api.example's refund: "description=Refund Request", the
// wallet's api.shop-ledger.example, and the courier hosts courier-backend.example and shopapi.example:
// "business_name=Ali Store&pickup_address_id=...").
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** Where the key store is; -Dstandin.keystore=... overrides (the default is relative to the project root). */
    static final String KEYSTORE = System.getProperty("standin.keystore", "stubs/standin.p12");
    static final char[] PASSWORD = "changeit".toCharArray();
    /** The running server is also kept here, so a second class loader (another test sandbox) can stop it. */
    private static final String GLOBAL_KEY = "backend.StandInServer.running";
    private static final String GLOBAL_RAW_KEY = "backend.StandInServer.raw";

    private static HttpsServer server;
    private static ExecutorService executor;
    private static ServerSocket raw;
    private static final State STATE = new State();
    private static final Routes ROUTES = new Routes();
    private static final List<Req> RECEIVED = new ArrayList<>();
    /** Exchanges being answered, and when the last answer went out (see quiet()). */
    private static final java.util.concurrent.atomic.AtomicInteger ACTIVE = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastAnswered;

    static {
        // Each area adds its paths here.
        LoginApi.register(ROUTES);
        CouriersApi.register(ROUTES);
        PaymentsApi.register(ROUTES);
        ProductsApi.register(ROUTES);
        OrdersApi.register(ROUTES);
        StoreApi.register(ROUTES);
        S3Api.register(ROUTES);
        ClaimsApi.register(ROUTES);
        MarketingApi.register(ROUTES);
        AdsApi.register(ROUTES);
        WalletApi.register(ROUTES);
        WalletAirtimeApi.register(ROUTES);
        WalletKycApi.register(ROUTES);
        WalletMoneyApi.register(ROUTES);
        WalletSignupApi.register(ROUTES);
    }

    private StandInServer() {
    }

    /**
     * Starts the server once; later calls do nothing while it runs. A copy in another class loader (a
     * test sandbox of another graphics mode) that took the port over hands it back here.
     */
    public static synchronized void start() {
        if (server != null && System.getProperties().get(GLOBAL_KEY) == server) {
            return;
        }
        try {
            Object other = System.getProperties().get(GLOBAL_KEY);
            if (other instanceof com.sun.net.httpserver.HttpServer) {
                // Started by a copy of this class in another class loader: take the port over.
                ((com.sun.net.httpserver.HttpServer) other).stop(0);
                System.getProperties().remove(GLOBAL_KEY);
            }
            if (System.getProperties().get(GLOBAL_RAW_KEY) instanceof ServerSocket) {
                ((ServerSocket) System.getProperties().remove(GLOBAL_RAW_KEY)).close();
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                ks.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", StandInServer::serve);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
            System.getProperties().put(GLOBAL_KEY, s);
            ServerSocket r = ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.2"));
            ExecutorService threads = executor;
            threads.execute(() -> {
                while (!r.isClosed()) {
                    try {
                        Socket c = r.accept();
                        threads.execute(() -> serveRaw(c));
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            raw = r;
            System.getProperties().put(GLOBAL_RAW_KEY, r);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        if (System.getProperties().get(GLOBAL_KEY) == server) {
            System.getProperties().remove(GLOBAL_KEY);
        }
        server = null;
        try {
            raw.close();
        } catch (Exception e) {
            // closed already
        }
        System.getProperties().remove(GLOBAL_RAW_KEY, raw);
        raw = null;
        executor.shutdownNow();
        executor = null;
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    /** The server's state, for tests to seed and read (lock on it while reading several fields). */
    public static State state() {
        return STATE;
    }

    /** Forgets all state and all received requests. */
    public static void reset() {
        synchronized (STATE) {
            STATE.clear();
        }
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
    }

    /** Every request received since the last reset, oldest first. */
    public static List<Req> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    /** The last request whose path ends with pathEnd ("sendOTP", "/api/seller/get_business_details"), or null. */
    public static Req last(String pathEnd) {
        String end = Routes.normalize(pathEnd.startsWith("/") ? pathEnd : "/" + pathEnd);
        synchronized (RECEIVED) {
            for (int i = RECEIVED.size() - 1; i >= 0; i--) {
                if (Routes.normalize(RECEIVED.get(i).path).endsWith(end)) {
                    return RECEIVED.get(i);
                }
            }
        }
        return null;
    }

    private static void serve(HttpExchange ex) {
        ACTIVE.incrementAndGet();
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(",", v)));
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            Reply reply = answer(new Req(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), headers, body));
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(reply.body);
                }
            }
        } catch (Exception e) {
            System.err.println("[stand-in server] failed to answer: " + e);
        } finally {
            ex.close();
            lastAnswered = System.currentTimeMillis();
            ACTIVE.decrementAndGet();
        }
    }

    /** Keeps the request and answers it through the routes. */
    private static Reply answer(Req req) {
        synchronized (RECEIVED) {
            RECEIVED.add(req);
        }
        Routes.Handler h = ROUTES.find(req.path);
        if (h == null) {
            System.err.println("[stand-in server] 404 no handler: " + req.method + " https://" + req.host + req.path);
            return Reply.json(404, Reply.obj("code", 404, "msg", "Not Found"));
        }
        try {
            synchronized (STATE) {
                return h.handle(req);
            }
        } catch (Exception e) {
            System.err.println("[stand-in server] 500 in handler of " + req + ": " + e);
            e.printStackTrace();
            return Reply.json(500, Reply.obj("code", 500, "msg", String.valueOf(e)));
        }
    }

    /** One request on a connection of 127.0.0.2 (see the top): its target is taken as sent; the answer closes it. */
    private static void serveRaw(Socket c) {
        ACTIVE.incrementAndGet();
        try (Socket s = c) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            // The target runs from the first space to the last: HttpURLConnection sends raw spaces too.
            String first = readLine(in);
            String[] line = {first.substring(0, first.indexOf(' ')), first.substring(first.indexOf(' ') + 1, first.lastIndexOf(' '))};
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                headers.put(h.substring(0, h.indexOf(':')).trim(), h.substring(h.indexOf(':') + 1).trim());
            }
            byte[] body = "chunked".equalsIgnoreCase(headers.get("Transfer-Encoding")) ? chunks(in)
                    : in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
            String host = headers.getOrDefault("Host", "").replaceAll(":.*", "");
            int q = line[1].indexOf('?');
            Reply reply = answer(new Req(line[0], host, q < 0 ? line[1] : line[1].substring(0, q),
                    q < 0 ? null : line[1].substring(q + 1), headers, body));
            StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status + " \r\nContent-Type: " + reply.contentType + "\r\n");
            reply.headers.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
            head.append("Content-Length: ").append(reply.body.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream out = s.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (Exception e) {
            System.err.println("[stand-in server] failed to answer: " + e);
        } finally {
            lastAnswered = System.currentTimeMillis();
            ACTIVE.decrementAndGet();
        }
    }

    /** True when no request is being answered and none was for 150 ms (a late one of an earlier test is through). */
    public static boolean quiet() {
        return ACTIVE.get() == 0 && System.currentTimeMillis() - lastAnswered > 150;
    }

    /** A chunked body: each chunk's size in hex on its own line, the chunk and its line end, up to a size of 0. */
    private static byte[] chunks(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
            b.write(in.readNBytes(n));
            readLine(in);
        }
        readLine(in);
        return b.toByteArray();
    }

    private static String readLine(InputStream in) throws java.io.IOException {
        StringBuilder b = new StringBuilder();
        for (int ch = in.read(); ch != '\n' && ch != -1; ch = in.read()) {
            if (ch != '\r') {
                b.append((char) ch);
            }
        }
        return b.toString();
    }
}

package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for every server the app talks to, on one port of 127.0.0.1 (system property
 * {@code stub.port}, default 8765), under the path the app's settings (res/values/config.xml) give:
 * <ul>
 * <li>{@code /nebulous/} the app's own API server (data.nebulous.NebulousApiService and
 *     NebulousAuthService): catalog, search, dealers, accounts, saved items, customer listings,
 *     orders, photos, leads;</li>
 * <li>{@code /uship/} uShip: its OAuth token and shipping estimates (data.uship);</li>
 * <li>{@code /places/} Google Places: find a place from text and place details (data.places);</li>
 * <li>{@code /braintree/graphql} Braintree's GraphQL billing API (util.Braintree);</li>
 * <li>{@code /kount/} Kount's risk inquiry (util.Kount);</li>
 * <li>{@code /youtube/} YouTube: OAuth token, video upload and thumbnails (data.youtube.YouTubeVideo);</li>
 * <li>{@code /photos/} listing photos and dealer logos: uploads as sent, the rest a plain PNG.</li>
 * </ul>
 * Everything is worked out from stubs/server/data.json (system property {@code stub.data} may name
 * another file); what clients change is kept in memory until {@link #reset()}. Billing answers
 * unpaid and the risk check answers review unless a test itself calls
 * {@code braintree().settleNextCharges(true)} or {@code kount().approveNext(true)}.
 * <p>
 * Started by hand with
 * {@code mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.server.StubServer};
 * tests call {@link #start()}, {@link #reset()} and {@link #stop()}.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    final int port;
    Data data;
    private final List<String> requests = new ArrayList<>();
    private final List<Map<String, List<String>>> queries = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    final Catalog catalog = new Catalog(this);
    final Accounts accounts = new Accounts(this);
    final Outside outside = new Outside(this);
    final PaymentGateway braintree = new PaymentGateway(this);
    final RiskCheck kount = new RiskCheck(this);

    private StubServer(int port) throws IOException {
        this.data = Data.load();
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        this.pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server, or returns the one already running. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(Integer.getInteger("stub.port", 8765));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot listen: " + e, e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** Reloads the data file and forgets everything clients did; billing and risk go back to unpaid/review. */
    public static synchronized void reset() {
        if (running != null) {
            synchronized (running) {
                running.data = Data.load();
                running.requests.clear();
                running.queries.clear();
                running.bodies.clear();
                running.braintree.reset();
                running.kount.reset();
            }
        }
    }

    /** The running server, or null. */
    public static synchronized StubServer get() {
        return running;
    }

    /** "METHOD path" of every request since the last reset, path from after the server's prefix (e.g. "POST nebulous/login"). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The query parameters (first value of each) of every request since the last reset to "METHOD path", oldest first. */
    public synchronized List<Map<String, String>> queries(String request) {
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            if (!requests.get(i).equals(request)) continue;
            Map<String, String> q = new LinkedHashMap<>();
            queries.get(i).forEach((k, v) -> q.put(k, v.isEmpty() ? null : v.get(0)));
            out.add(q);
        }
        return out;
    }

    /** The bodies, as sent, of every request since the last reset to "METHOD path", oldest first. */
    public synchronized List<String> bodies(String request) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i).equals(request)) out.add(bodies.get(i));
        }
        return out;
    }

    /** A copy of the stored account with that e-mail address (its listings, leads and replies included), or null. */
    public synchronized JsonObject account(String email) {
        JsonObject a = data.accountByEmail(email);
        return a == null ? null : a.deepCopy();
    }

    public PaymentGateway braintree() {
        return braintree;
    }

    public RiskCheck kount() {
        return kount;
    }

    public int port() {
        return port;
    }

    /** Takes a dealer's listing off the site (sold): the search and ad-detail no longer have it. */
    public synchronized void removeListing(long id) {
        data.listings.removeIf(l -> l.get("id").getAsLong() == id);
    }

    String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start();
        System.out.println("Stand-in server on " + server.base() + " (nebulous/, uship/, places/, braintree/graphql, kount/, youtube/, photos/)");
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        new CountDownLatch(1).await();
    }

    // ---- dispatch ----

    private void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(ex);
            synchronized (this) {
                requests.add(req.method + " " + req.path);
                queries.add(req.query);
                bodies.add(req.text());
                resp = route(req);
            }
        } catch (HttpError e) {
            resp = e.resp != null ? e.resp : Resp.error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = Resp.error(500, String.valueOf(e));
        }
        if (resp.headers != null) {
            resp.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private Resp route(Req r) {
        String first = r.segment(0);
        r.shift();
        switch (first) {
            case "nebulous": {
                if (!r.path.equals("token")) {
                    catalog.requireClientToken(r);
                }
                Resp resp = catalog.route(r);
                if (resp == null) resp = accounts.route(r);
                if (resp == null) throw new HttpError(404, "No endpoint " + r.method + " " + r.path);
                return resp;
            }
            case "uship": return outside.uship(r);
            case "places": return outside.places(r);
            case "youtube": return outside.youtube(r);
            case "photos": return outside.photo(r);
            case "braintree": return braintree.handle(r);
            case "kount": return kount.handle(r);
            default: throw new HttpError(404, "Nothing at /" + first);
        }
    }

    // ---- requests, answers ----

    static final class Req {
        final String method;
        String path;
        final Map<String, List<String>> query;
        final byte[] body;
        private final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().getRawPath();
            this.path = p.startsWith("/") ? p.substring(1) : p;
            this.query = decodeForm(ex.getRequestURI().getRawQuery());
            this.body = ex.getRequestBody().readAllBytes();
        }

        /** The n-th path segment, decoded; "" when there is none. */
        String segment(int n) {
            String[] parts = path.split("/", -1);
            return n < parts.length ? decode(parts[n]) : "";
        }

        void shift() {
            int slash = path.indexOf('/');
            path = slash < 0 ? "" : path.substring(slash + 1);
        }

        boolean is(String m, String p) {
            return method.equals(m) && (path.equals(p) || path.equals(p + "/"));
        }

        /** Matches "prefix/{id}" and hands back the decoded id, or null. */
        String idAfter(String m, String prefix) {
            if (!method.equals(m) || !path.startsWith(prefix + "/")) return null;
            String id = path.substring(prefix.length() + 1);
            return id.isEmpty() || id.contains("/") ? null : decode(id);
        }

        String q(String key) {
            List<String> v = query.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** Every value of a repeatable parameter, also split on commas. */
        List<String> qs(String key) {
            List<String> out = new ArrayList<>();
            for (String v : query.getOrDefault(key, List.of())) {
                for (String part : v.split(",")) {
                    if (!part.trim().isEmpty()) out.add(part.trim());
                }
            }
            return out;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        List<String> headers(String name) {
            return ex.getRequestHeaders().getOrDefault(name, List.of());
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new HttpError(400, "The body must be a JSON object");
        }

        Map<String, List<String>> form() {
            return decodeForm(text());
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static Map<String, List<String>> decodeForm(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    static String first(Map<String, List<String>> form, String key) {
        List<String> v = form.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        Map<String, String> headers;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, Object value) {
            return new Resp(status, "application/json; charset=utf-8",
                    GSON.toJson(tree(value)).getBytes(StandardCharsets.UTF_8));
        }

        static Resp ok(Object value) {
            return json(200, value);
        }

        static Resp text(int status, String value) {
            return new Resp(status, "text/plain; charset=utf-8", value.getBytes(StandardCharsets.UTF_8));
        }

        /** The app reads errors as {"error":{"message":...}}. */
        static Resp error(int status, String message) {
            return json(status, obj("error", obj("message", message)));
        }

        Resp header(String k, String v) {
            if (headers == null) headers = new LinkedHashMap<>();
            headers.put(k, v);
            return this;
        }
    }

    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Resp resp;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
            this.resp = null;
        }

        HttpError(Resp resp) {
            super("answered " + resp.status);
            this.status = resp.status;
            this.resp = resp;
        }
    }

    // ---- JSON helpers ----

    /** An object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(tree(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            ((Map<?, ?>) v).forEach((k, x) -> o.add(String.valueOf(k), tree(x)));
            return o;
        }
        return GSON.toJsonTree(v);
    }

    // ---- images ----

    private static final Map<Integer, byte[]> PNGS = new LinkedHashMap<>();

    /** A plain 160x120 PNG in a colour picked from the name, so photos of one listing differ. */
    static synchronized byte[] placeholderPng(String name) {
        float hue = (name.hashCode() & 0xff) / 255f;
        int rgb = Color.HSBtoRGB(hue, 0.35f, 0.85f);
        return PNGS.computeIfAbsent(rgb, c -> {
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 120; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, c);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }
}

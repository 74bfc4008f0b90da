package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * data.json parsed, with look-ups by id, zip positions, and the in-memory state clients change
 * (accounts with their listings, saved items and sessions, installations, views, uploads).
 */
final class Data {

    final JsonObject root;
    final long now = System.currentTimeMillis() / 1000;
    final Map<String, JsonObject> masterClasses, classes, categories, makes, models, trims;
    final Map<Long, JsonObject> dealers = new LinkedHashMap<>();
    final List<JsonObject> listings = new ArrayList<>();
    final List<JsonObject> accounts = new ArrayList<>();
    final Map<String, String> states = new LinkedHashMap<>();
    private final TreeMap<Integer, String> zipNumbers = new TreeMap<>();

    final Map<String, String> sessions = new HashMap<>();          // mytauth token -> account id
    final Map<String, JsonObject> installations = new LinkedHashMap<>();
    final Map<Long, Integer> views = new HashMap<>();              // vdp-view posts per listing
    final Map<String, byte[]> uploads = new HashMap<>();           // photo file name -> bytes
    final Random random = new Random();
    private long nextId = 9_000_000;

    private Data(JsonObject root) {
        this.root = root;
        masterClasses = index("masterClasses");
        classes = index("classes");
        categories = index("categories");
        makes = index("makes");
        models = index("models");
        trims = index("trims");
        for (JsonElement e : root.getAsJsonArray("dealers")) dealers.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("listings")) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("createDate", daysAgo(l));
            listings.add(l);
        }
        root.getAsJsonObject("states").entrySet().forEach(e -> states.put(e.getKey(), e.getValue().getAsString()));
        for (String zip : root.getAsJsonObject("zips").keySet()) zipNumbers.put(Integer.parseInt(zip), zip);
        for (JsonElement e : root.getAsJsonArray("accounts")) accounts.add(e.getAsJsonObject());
        Accounts.seed(this);
    }

    /** Reads the file named by stub.data, else stubs/server/data.json in the working folder or a folder above it. */
    static Data load() {
        String named = System.getProperty("stub.data");
        List<Path> tries = new ArrayList<>();
        if (named != null) tries.add(Paths.get(named));
        Path dir = Paths.get("").toAbsolutePath();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParent()) {
            tries.add(dir.resolve("stubs/server/data.json"));
        }
        for (Path p : tries) {
            if (Files.isRegularFile(p)) {
                try {
                    return new Data(JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject());
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + p, e);
                }
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found from " + Paths.get("").toAbsolutePath());
    }

    private Map<String, JsonObject> index(String key) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonElement e : root.getAsJsonArray(key)) m.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        return m;
    }

    long daysAgo(JsonObject o) {
        return now - (o.has("daysAgo") ? o.get("daysAgo").getAsLong() : 0) * 86400;
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    String token(String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        for (int i = 0; i < 24; i++) sb.append(Character.forDigit(random.nextInt(36), 36));
        return sb.toString();
    }

    JsonObject credentials() {
        return root.getAsJsonObject("credentials");
    }

    boolean credentialListed(String list, String value) {
        return value != null && strings(credentials().getAsJsonArray(list)).contains(value);
    }

    /** The client's secret for an OAuth client id of the named service, or null. */
    String clientSecret(String service, String clientId) {
        JsonObject clients = credentials().getAsJsonObject(service);
        return clientId != null && clients.has(clientId) ? clients.get(clientId).getAsString() : null;
    }

    // ---- places ----

    /** The position of a 5-digit zip: its own when known, else that of the numerically nearest known zip. */
    double[] zipPosition(String zip) {
        String known = nearestZip(zip);
        if (known == null) return null;
        JsonArray a = root.getAsJsonObject("zips").getAsJsonArray(known);
        return new double[] {a.get(0).getAsDouble(), a.get(1).getAsDouble()};
    }

    /** City and state code of a zip (of the nearest known zip when it is not known itself). */
    String[] zipPlace(String zip) {
        String known = nearestZip(zip);
        if (known == null) return null;
        JsonArray a = root.getAsJsonObject("zips").getAsJsonArray(known);
        return new String[] {a.get(2).getAsString(), a.get(3).getAsString()};
    }

    private String nearestZip(String zip) {
        if (zip == null || !zip.trim().matches("\\d{5}")) return null;
        int n = Integer.parseInt(zip.trim());
        Map.Entry<Integer, String> lo = zipNumbers.floorEntry(n), hi = zipNumbers.ceilingEntry(n);
        if (lo == null) return hi.getValue();
        if (hi == null) return lo.getValue();
        return n - lo.getKey() <= hi.getKey() - n ? lo.getValue() : hi.getValue();
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double r = 3958.8, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---- accounts ----

    JsonObject account(String id) {
        for (JsonObject a : accounts) if (a.get("id").getAsString().equals(id)) return a;
        return null;
    }

    JsonObject accountByEmail(String email) {
        if (email == null) return null;
        for (JsonObject a : accounts) if (a.get("email1").getAsString().equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    // ---- JSON reading ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String key) {
        return "true".equals(s(o, key));
    }

    static JsonArray arr(JsonObject o, String key) {
        if (o == null) return new JsonArray();
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }
}

package stubs.server;

import static stubs.server.Data.arr;
import static stubs.server.Data.b;
import static stubs.server.Data.d;
import static stubs.server.Data.objects;
import static stubs.server.Data.s;
import static stubs.server.Data.strings;
import static stubs.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import stubs.server.StubServer.HttpError;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;

/**
 * The app's API, public part: the access token, the catalog (classes, categories, makes, models,
 * trims), listing search with facets, listing detail, dealers, and the reference lists of the
 * place-an-ad and contact forms.
 */
final class Catalog {

    private final StubServer server;
    /** Client access tokens handed out by "token"; kept across reset like any issued credential. */
    private final Set<String> clientTokens = new HashSet<>();

    Catalog(StubServer server) {
        this.server = server;
    }

    private Data data() {
        return server.data;
    }

    Resp route(Req r) {
        if (r.is("POST", "token")) return token(r);
        if (r.is("GET", "searchresults")) return search(r);
        if (r.is("GET", "ad-detail")) return Resp.ok(vehicle(item(r.q("id")), null, items()));
        if (r.is("GET", "popularity-stats")) return popularity(r);
        if (r.is("POST", "vdp-view")) return vdpView(r);
        if (r.is("GET", "dealers")) return dealers(r);
        if (r.is("GET", "dealer-names")) return dealerNames();
        if (r.is("GET", "dealersbystate")) return dealersByState();
        if (r.is("GET", "makes")) return makes(r);
        if (r.is("GET", "browse-make")) return topMakes();
        if (r.is("GET", "browse-type")) return categories(activeClassIds());
        if (r.is("GET", "allcategoriesbyclass")) return categories(required(r.qs("classId"), "classId"));
        if (r.is("GET", "allmodelsbymake")) return models(r);
        if (r.is("GET", "alltrimsbymodel")) return trims(r);
        if (r.is("GET", "keyword-autocomplete")) return autocomplete(r);
        if (r.is("GET", "paa-values")) return Resp.ok(obj("makes", makeList(data().makes.keySet())));
        if (r.is("GET", "ad-options")) return Resp.ok(obj("result", data().root.get("adOptions")));
        if (r.is("GET", "ad-packages")) return packages(r);
        if (r.is("GET", "fraud-words")) return Resp.ok(obj("fraudWords", data().root.get("fraudWords")));
        if (r.is("POST", "bad-word-check")) return badWords(r);
        if (r.is("GET", "check-email")) return checkEmail(r);
        if (r.is("GET", "tradein-makes")) return tradeInMakes();
        if (r.is("GET", "tradein-models")) return tradeInModels(r);
        if (r.is("GET", "vin-decode")) return vinDecode(r);
        return null;
    }

    // ---- client token ----

    private Resp token(Req r) {
        Map<String, List<String>> f = r.form();
        String id = StubServer.first(f, "client_id"), secret = StubServer.first(f, "client_secret");
        if (!"client_credentials".equals(StubServer.first(f, "grant_type"))) {
            return Resp.json(400, obj("error", "unsupported_grant_type"));
        }
        if (secret == null || !secret.equals(data().clientSecret("nebulous", id))) {
            return Resp.json(401, obj("error", "invalid_client"));
        }
        String token = data().token("nbt-");
        clientTokens.add(token);
        return Resp.ok(obj("access_token", token, "token_type", "bearer", "expires_in", 86400));
    }

    void requireClientToken(Req r) {
        for (String h : r.headers("Authorization")) {
            for (String v : h.split(",")) {
                if (v.trim().startsWith("Bearer ") && clientTokens.contains(v.trim().substring(7).trim())) return;
            }
        }
        throw new HttpError(Resp.error(401, "A valid client access token is required").header("WWW-Authenticate", "Bearer"));
    }

    // ---- listings as the search sees them ----

    /** One searchable listing: a dealer's from the data or a customer's live one. */
    static final class Item {
        long id;
        long dealerId;
        String customerId;
        String makeId, modelId, trimId, classId, categoryId, masterClassId;
        String make, model, trim, className, categoryName, masterClassName;
        String condition, adType, sellerType, city, state, zip;
        String fuelType, driveTrain, engineType, transmissionType, tagLine, color, engineSize, vin, description;
        int year, mileage;
        Double hours;
        double price, msrp, percentReduction, lat, lon;
        long createDate;
        boolean featured;
        List<String> features = new ArrayList<>(), photos = new ArrayList<>(), options = new ArrayList<>();
        List<JsonObject> videos = new ArrayList<>();
        JsonObject dealer, account, rental;

        String title() {
            return (year + " " + make + " " + model + (trim == null ? "" : " " + trim)).trim();
        }

        String text() {
            return String.join(" ", String.valueOf(year), make, model, trim == null ? "" : trim, className, categoryName,
                    tagLine == null ? "" : tagLine, color == null ? "" : color, description == null ? "" : description).toLowerCase(Locale.US);
        }
    }

    List<Item> items() {
        Data data = data();
        List<Item> out = new ArrayList<>();
        for (JsonObject l : data.listings) out.add(dealerItem(l));
        for (JsonObject a : data.accounts) {
            for (JsonObject l : objects(arr(a, "listings"))) {
                if ("A".equals(s(l, "status"))) out.add(customerItem(a, l));
            }
        }
        return out;
    }

    Item item(String id) {
        if (id != null) {
            for (Item it : items()) if (String.valueOf(it.id).equals(id.trim())) return it;
        }
        throw new HttpError(404, "No listing " + id);
    }

    private void fillCatalog(Item it, String modelId, String trimId) {
        Data data = data();
        JsonObject model = data.models.get(modelId);
        if (model != null) {
            it.modelId = modelId;
            it.model = s(model, "name");
            it.makeId = s(model, "makeId");
            it.categoryId = s(model, "categoryId");
        }
        JsonObject make = data.makes.get(it.makeId), cat = data.categories.get(it.categoryId);
        if (make != null) it.make = s(make, "name");
        if (cat != null) {
            it.categoryName = s(cat, "name");
            it.classId = s(cat, "classId");
        }
        JsonObject cls = data.classes.get(it.classId);
        if (cls != null) {
            it.className = s(cls, "name");
            it.masterClassId = s(cls, "masterClassId");
            it.masterClassName = s(data.masterClasses.get(it.masterClassId), "name");
        }
        JsonObject trim = data.trims.get(trimId);
        if (trim != null && modelId != null && modelId.equals(s(trim, "modelId"))) {
            it.trimId = trimId;
            it.trim = s(trim, "name");
        }
    }

    private Item dealerItem(JsonObject l) {
        Item it = new Item();
        it.id = l.get("id").getAsLong();
        fillCatalog(it, s(l, "modelId"), s(l, "trimId"));
        it.dealerId = l.get("dealerId").getAsLong();
        it.dealer = data().dealers.get(it.dealerId);
        it.city = s(it.dealer, "city");
        it.state = s(it.dealer, "stateCode");
        it.zip = s(it.dealer, "zip");
        it.lat = d(it.dealer, "latitude");
        it.lon = d(it.dealer, "longitude");
        it.sellerType = "Dealer";
        it.year = (int) d(l, "year");
        it.price = d(l, "price");
        it.msrp = d(l, "msrp");
        it.mileage = (int) d(l, "mileage");
        it.hours = l.has("hours") ? d(l, "hours") : null;
        it.condition = s(l, "condition");
        it.adType = s(l, "adType");
        it.createDate = d(l, "createDate") > 0 ? (long) d(l, "createDate") : data().now;
        it.features = strings(l.getAsJsonArray("features"));
        for (int i = 1; i <= d(l, "photos"); i++) it.photos.add(it.id + "-" + i + ".png");
        int n = 0;
        for (String yt : strings(l.getAsJsonArray("videos"))) it.videos.add(obj("id", "v" + it.id + "-" + (++n), "youTubeVideoId", yt));
        it.color = s(l, "color");
        it.engineSize = s(l, "engineSize");
        it.fuelType = s(l, "fuelType");
        it.driveTrain = s(l, "driveTrain");
        it.engineType = s(l, "engineType");
        it.transmissionType = s(l, "transmissionType");
        it.tagLine = s(l, "tagLine");
        it.vin = s(l, "vin");
        it.description = s(l, "description");
        if (it.description == null) {
            it.description = it.title() + " at " + s(it.dealer, "name") + ". " + ("N".equals(it.condition) ? "New" : "Used")
                    + ", " + it.mileage + " miles. Ask about financing and trade-ins.";
        }
        if (l.has("rental")) {
            JsonArray p = l.getAsJsonArray("rental");
            it.rental = obj("day", p.get(0), "week", p.get(1), "month", p.get(2));
        }
        finish(it);
        return it;
    }

    private Item customerItem(JsonObject account, JsonObject l) {
        Item it = new Item();
        it.id = Long.parseLong(s(l, "id"));
        it.account = account;
        it.customerId = s(account, "id");
        fillCatalog(it, s(l, "modelId"), s(l, "trimId"));
        if (it.make == null) it.make = s(l, "makeDisplayName");
        if (it.model == null) it.model = s(l, "modelDisplayName");
        if (it.classId == null) it.classId = s(l, "classId");
        if (it.categoryId == null) it.categoryId = s(l, "categoryId");
        it.sellerType = "Private Seller";
        it.zip = s(account, "zip");
        it.city = s(account, "city");
        it.state = s(account, "stateCode");
        double[] pos = data().zipPosition(it.zip);
        if (pos != null) {
            it.lat = pos[0];
            it.lon = pos[1];
        }
        it.year = (int) d(l, "year");
        it.price = d(l, "price");
        it.mileage = (int) d(l, "mileage");
        it.condition = s(l, "condition") == null ? "U" : s(l, "condition");
        it.adType = "SLE";
        it.createDate = (long) d(l, "createDate");
        for (JsonObject p : objects(arr(l, "photos"))) it.photos.add(s(p, "name"));
        it.videos = objects(arr(l, "adVideos"));
        it.options = strings(arr(l, "options"));
        it.tagLine = s(l, "tagLine");
        it.color = s(l, "primaryColor");
        it.engineSize = s(l, "engineSize");
        it.engineType = s(l, "engineType");
        it.vin = s(l, "manufacturerSerialNumber");
        it.description = s(l, "description");
        finish(it);
        return it;
    }

    private void finish(Item it) {
        List<String> featuredIds = strings(data().root.getAsJsonArray("featuredIds"));
        it.featured = it.features.stream().anyMatch(featuredIds::contains);
        if (it.msrp > it.price && it.price > 0) it.percentReduction = Math.round((it.msrp - it.price) / it.msrp * 1000) / 10.0;
    }

    String photoUrl(String name) {
        return server.base() + "photos/" + name;
    }

    /** The listing as RemoteVehicleModel reads it. */
    JsonObject vehicle(Item it, Double distance, List<Item> all) {
        boolean dealer = it.dealer != null;
        JsonArray photos = new JsonArray();
        for (int i = 0; i < it.photos.size(); i++) {
            String name = it.photos.get(i);
            photos.add(obj("displayOrder", i + 1, "caption", i == 0 ? it.title() : null, "url", photoUrl(name),
                    "mediaApiId", name.replaceAll("\\.\\w+$", "")));
        }
        JsonObject features = new JsonObject();
        if (dealer) {
            for (String f : strings(it.dealer.getAsJsonArray("features"))) features.addProperty(f, true);
            features.addProperty("isHibernate", b(it.dealer, "isHibernate"));
            features.addProperty("hasHideDealerReviews", b(it.dealer, "hasHideDealerReviews"));
        }
        JsonObject v = obj("id", it.id, "year", it.year, "city", it.city, "state", it.state, "zip", it.zip,
                "dealerId", it.dealerId, "dealerInfo", dealer ? dealerJson(it.dealer, null, all) : sellerJson(it),
                "dealerName", dealer ? s(it.dealer, "name") : sellerName(it.account),
                "phone", dealer ? s(it.dealer, "phone") : sellerPhone(it), "distance", distance,
                "isMsrp", false, "isJumbo", false,
                "tagLine", it.tagLine, "tagIcon", it.tagLine == null ? null : "fa fa-tag",
                "adDetailUrl", s(data().root, "siteUrl") + "/listing/" + it.title().replaceAll("[^A-Za-z0-9]+", "-") + "-" + it.id,
                "adType", it.adType,
                "className", it.className, "categoryName", it.categoryName, "makeDisplayName", it.make, "makeId", it.makeId,
                "modelDisplayName", it.model, "trimName", it.trim,
                "classId", it.classId == null ? null : s(data().root, "realmId") + "-" + it.classId,
                "description", it.description, "condition", it.condition, "photos", photos,
                "photoUrl", it.photos.isEmpty() ? null : photoUrl(it.photos.get(0)),
                "adVideos", it.videos, "dealerVideos", dealer ? dealerVideos(it.dealer) : new JsonArray(),
                "features", it.features.stream().map(f -> obj("id", f)).collect(Collectors.toList()),
                "options", it.options,
                "categories", List.of(obj("id", it.categoryId, "name", it.categoryName)),
                "price", it.price, "msrp", it.msrp > 0 ? String.valueOf((long) it.msrp) : null,
                "percentReduction", it.percentReduction, "rebate", 0, "mileage", it.mileage,
                "createDate", it.createDate, "primaryColor", it.color, "engineSize", it.engineSize,
                "engineType", it.engineType, "fuelType", it.fuelType, "driveTrain", it.driveTrain,
                "transmissionType", it.transmissionType, "stockNumber", dealer ? "STK" + it.id : null,
                "manufacturerSerialNumber", it.vin, "hours", it.hours,
                "latitude", it.lat, "longitude", it.lon,
                "dealDesignation", dealDesignation(it, all),
                "isRequestBestPrice", dealer && features.has("hasRequestBestPrice") && "N".equals(it.condition),
                "dealerFeatures", features);
        if (it.rental != null) {
            v.addProperty("rentalFlag", "Y");
            v.add("rentalPricePerDay", it.rental.get("day"));
            v.add("rentalPricePerWeek", it.rental.get("week"));
            v.add("rentalPricePerMonth", it.rental.get("month"));
        }
        return v;
    }

    /** The dealer's own videos, shown with every listing of theirs. */
    private static List<JsonObject> dealerVideos(JsonObject dealer) {
        List<JsonObject> out = new ArrayList<>();
        for (String yt : strings(dealer.getAsJsonArray("videos"))) out.add(obj("id", "d" + s(dealer, "id") + "-" + (out.size() + 1), "youTubeVideoId", yt));
        return out;
    }

    /** A private seller shows as first name and last initial, e.g. "Dana R.". */
    private static String sellerName(JsonObject account) {
        String last = s(account, "lastName");
        return (s(account, "firstName") + (last == null || last.isEmpty() ? "" : " " + last.charAt(0) + ".")).trim();
    }

    private String sellerPhone(Item it) {
        return b(it.account, "showPhone") ? s(it.account, "phone") : "";
    }

    private JsonObject sellerJson(Item it) {
        return obj("id", 0, "name", s(it.account, "firstName"), "phone", sellerPhone(it), "city", it.city,
                "stateCode", it.state, "zip", it.zip, "latitude", it.lat, "longitude", it.lon, "activeAdCount", 1);
    }

    /**
     * Deal ratings for dealers that offer them: the price against the average asking price of the
     * same model, nationwide (radius "-1") and within 300 miles when there are others near.
     */
    private List<JsonObject> dealDesignation(Item it, List<Item> all) {
        List<JsonObject> out = new ArrayList<>();
        if (it.dealer == null || !strings(it.dealer.getAsJsonArray("features")).contains("hasDealDesignation") || it.price <= 0) return out;
        List<Item> same = all.stream().filter(o -> o.price > 0 && it.modelId != null && it.modelId.equals(o.modelId))
                .collect(Collectors.toList());
        addDesignation(out, it, same, "-1");
        addDesignation(out, it, same.stream().filter(o -> Data.miles(it.lat, it.lon, o.lat, o.lon) <= 300).collect(Collectors.toList()), "300");
        return out;
    }

    private static void addDesignation(List<JsonObject> out, Item it, List<Item> same, String radius) {
        if (same.size() < 2) return;
        double avg = same.stream().mapToDouble(o -> o.price).average().orElse(0), ratio = it.price / avg;
        String label = ratio <= 0.90 ? "Great Deal" : ratio <= 0.97 ? "Good Deal" : ratio <= 1.03 ? "Fair Deal" : null;
        if (label != null) out.add(obj("radius", radius, "designation", label, "averagePrice", String.format(Locale.US, "%.0f", avg)));
    }

    // ---- search ----

    private double[] origin(Req r) {
        if (r.q("zip") != null) return data().zipPosition(r.q("zip"));
        try {
            if (r.q("latitude") != null && r.q("longitude") != null) {
                return new double[] {Double.parseDouble(r.q("latitude")), Double.parseDouble(r.q("longitude"))};
            }
        } catch (NumberFormatException ignored) {
            // no origin
        }
        return null;
    }

    private static Double radius(Req r) {
        try {
            return r.q("radius") == null ? null : Double.valueOf(r.q("radius"));
        } catch (NumberFormatException e) {
            return null; // "any", "Nationwide"
        }
    }

    private static boolean in(List<String> wanted, String value) {
        return wanted.isEmpty() || (value != null && wanted.stream().anyMatch(w -> w.equalsIgnoreCase(value)));
    }

    private static boolean range(Req r, String name, Double value) {
        String min = r.q("min" + name), max = r.q("max" + name);
        if (min == null && max == null) return true;
        if (value == null) return false;
        try {
            return (min == null || value >= Double.parseDouble(min)) && (max == null || Double.parseDouble(max) <= 0 || value <= Double.parseDouble(max));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "min" + name + "/max" + name + " must be numbers");
        }
    }

    private static Double engineCc(Item it) {
        if (it.engineSize == null) return null;
        String digits = it.engineSize.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? null : Double.valueOf(digits);
    }

    private List<Item> matching(Req r, List<Item> all, double[] origin) {
        List<String> classes = r.qs("classId");
        classes.removeIf(c -> c.equalsIgnoreCase("all"));
        List<String> conditions = r.qs("condition").stream().map(c -> c.substring(0, 1).toUpperCase(Locale.US)).collect(Collectors.toList());
        List<String> words = r.q("keywords") == null ? List.of()
                : List.of(r.q("keywords").toLowerCase(Locale.US).replaceAll("[+\"]", " ").trim().split("\\s+"));
        Double radius = radius(r);
        List<Item> out = new ArrayList<>();
        for (Item it : all) {
            boolean ok = in(r.qs("adType"), it.adType) && in(r.qs("make.id"), it.makeId) && in(r.qs("model.id"), it.modelId)
                    && in(r.qs("trimId"), it.trimId) && in(r.qs("categoryId"), it.categoryId) && in(classes, it.classId)
                    && in(r.qs("masterClassId"), it.masterClassId) && in(r.qs("driveTrain"), it.driveTrain)
                    && (r.qs("adFeatureId").isEmpty() || it.features.stream().anyMatch(r.qs("adFeatureId")::contains))
                    && r.qs("upfitMakeName").isEmpty() && r.qs("upfitCategoryName").isEmpty()
                    && (in(r.qs("state"), it.state) || in(r.qs("state"), data().states.get(it.state)))
                    && in(r.qs("city"), it.city) && in(r.qs("sellerType"), it.sellerType.replace(" Seller", "")) && in(conditions, it.condition)
                    && in(r.qs("fuelType"), it.fuelType) && in(r.qs("engineType"), it.engineType)
                    && in(r.qs("transmissionType"), it.transmissionType) && in(r.qs("tagLine"), it.tagLine)
                    && in(r.qs("engineSize"), it.engineSize)
                    && r.qs("transmissionSpeed").isEmpty() && r.qs("movementType").isEmpty() && r.qs("size").isEmpty()
                    && r.qs("cabType").isEmpty()
                    && (!"Y".equalsIgnoreCase(r.q("rentalFlag")) || it.rental != null)
                    && (r.q("dealerId") == null || r.q("dealerId").equals(String.valueOf(it.dealerId)))
                    && (r.q("customerId") == null || r.q("customerId").equals(it.customerId))
                    && range(r, "Price", it.price) && range(r, "Year", (double) it.year) && range(r, "Mileage", (double) it.mileage)
                    && range(r, "Hours", it.hours) && range(r, "PercentReduction", it.percentReduction > 0 ? it.percentReduction : null)
                    && range(r, "EngineSize", engineCc(it)) && range(r, "Weight", null) && range(r, "Length", null)
                    && range(r, "GrossVehicleWeight", null) && range(r, "SleepingCapacity", null) && range(r, "Slideouts", null);
            if (ok && !words.isEmpty()) {
                String text = it.text();
                ok = words.stream().allMatch(text::contains);
            }
            if (ok && origin != null && radius != null) {
                ok = Data.miles(origin[0], origin[1], it.lat, it.lon) <= radius;
            }
            if (ok) out.add(it);
        }
        return out;
    }

    private static <T> void sort(List<T> list, Req r, Map<String, Comparator<T>> keys, String fallback) {
        String key = r.q("sort") == null || !keys.containsKey(r.q("sort")) ? fallback : r.q("sort");
        Comparator<T> c = keys.get(key);
        if ("descending".equalsIgnoreCase(r.q("sortOrder"))) c = c.reversed();
        list.sort(c);
    }

    private static int intParam(Req r, String name, int dflt) {
        try {
            return r.q(name) == null ? dflt : Math.max(0, Integer.parseInt(r.q(name)));
        } catch (NumberFormatException e) {
            throw new HttpError(400, name + " must be a whole number");
        }
    }

    private Resp search(Req r) {
        List<Item> all = items();
        double[] origin = origin(r);
        if (r.q("zip") != null && origin == null) throw new HttpError(400, "zip must have 5 digits");
        List<Item> found = matching(r, all, origin);
        Map<Long, Double> distance = new LinkedHashMap<>();
        if (origin != null) {
            for (Item it : found) distance.put(it.id, Math.round(Data.miles(origin[0], origin[1], it.lat, it.lon) * 10) / 10.0);
        }
        Map<String, Comparator<Item>> keys = new LinkedHashMap<>();
        keys.put("price", Comparator.comparingDouble((Item it) -> it.price));
        keys.put("year", Comparator.comparingInt((Item it) -> it.year));
        keys.put("createDate", Comparator.comparingLong((Item it) -> it.createDate));
        keys.put("featured", Comparator.comparing((Item it) -> !it.featured).thenComparing(Comparator.comparingLong((Item it) -> it.createDate).reversed()));
        if (origin != null) keys.put("distance", Comparator.comparingDouble((Item it) -> distance.get(it.id)));
        sort(found, r, keys, "featured");

        int offset = intParam(r, "offset", 0), limit = intParam(r, "limit", 20);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            Item it = found.get(i);
            page.add(vehicle(it, distance.get(it.id), all));
        }
        JsonObject out = obj("result", page, "pagination", obj("total", found.size(), "offset", offset, "limit", limit));
        if (!"false".equalsIgnoreCase(r.q("includeFilterCounts"))) out.add("filterCounts", facets(found, intParam(r, "filterCountLimit", 100000)));
        return Resp.ok(out);
    }

    // ---- facets ----

    private static final int[][] PRICE = {{0, 2499}, {2500, 4999}, {5000, 9999}, {10000, 14999}, {15000, 24999}, {25000, 0}};
    private static final int[][] MILEAGE = {{0, 999}, {1000, 4999}, {5000, 9999}, {10000, 24999}, {25000, 0}};
    private static final int[][] HOURS = {{0, 49}, {50, 99}, {100, 249}, {250, 0}};
    private static final String[][] REDUCTION = {{"0", "3", "3% And Under"}, {"3", "6", "3% - 6%"}, {"6", "9", "6% - 9%"}, {"9", "0", "9% And Over"}};

    private JsonObject facets(List<Item> found, int limit) {
        Map<String, Map<String, JsonObject>> f = new LinkedHashMap<>();
        for (Item it : found) {
            count(f, "class", it.classId, () -> obj("id", it.classId, "name", it.className));
            count(f, "masterClass", it.masterClassId, () -> obj("id", it.masterClassId, "name", it.masterClassName));
            count(f, "category", it.categoryId, () -> obj("id", it.categoryId, "name", it.categoryName, "parentName", it.className));
            count(f, "make", it.makeId, () -> obj("id", it.makeId, "name", it.make));
            count(f, "model", it.modelId, () -> obj("id", it.modelId, "name", it.model, "parentName", it.make, "fullName", it.make + " " + it.model));
            count(f, "trim", it.trimId, () -> obj("id", it.trimId, "name", it.trim, "parentName", it.model, "fullName", it.make + " " + it.model + " " + it.trim));
            count(f, "condition", it.condition, () -> obj("id", it.condition, "name", it.condition));
            count(f, "state", it.state, () -> obj("id", it.state, "name", data().states.getOrDefault(it.state, it.state)));
            for (String key : List.of("sellerType", "city", "fuelType", "engineType", "driveTrain", "transmissionType", "tagLine")) {
                String v = key.equals("sellerType") ? it.sellerType : key.equals("city") ? it.city : key.equals("fuelType") ? it.fuelType
                        : key.equals("engineType") ? it.engineType : key.equals("driveTrain") ? it.driveTrain
                        : key.equals("transmissionType") ? it.transmissionType : it.tagLine;
                count(f, key, v, () -> obj("id", v, "name", v));
            }
            String y = String.valueOf(it.year);
            count(f, "year", y, () -> obj("id", "", "name", y, "parameters", obj("minYear", it.year, "maxYear", it.year)));
            if (it.price > 0) bucket(f, "price", "Price", PRICE, it.price, "$");
            bucket(f, "mileage", "Mileage", MILEAGE, it.mileage, "");
            if (it.hours != null) bucket(f, "hours", "Hours", HOURS, it.hours, "");
            if (it.percentReduction > 0) {
                for (String[] b : REDUCTION) {
                    double lo = Double.parseDouble(b[0]), hi = Double.parseDouble(b[1]);
                    if (it.percentReduction > lo && (hi == 0 || it.percentReduction <= hi)) {
                        count(f, "percentReduction", b[2], () -> obj("id", "", "name", b[2], "parameters",
                                obj("minPercentReduction", (int) lo, "maxPercentReduction", (int) hi)));
                    }
                }
                count(f, "percentReduction", "All Deals Below MSRP", () -> obj("id", "", "name", "All Deals Below MSRP",
                        "parameters", obj("minPercentReduction", 0, "maxPercentReduction", 0)));
            }
        }
        JsonObject out = new JsonObject();
        f.forEach((key, values) -> {
            List<JsonObject> list = new ArrayList<>(values.values());
            Comparator<JsonObject> byName = Comparator.comparing(o -> s(o, "name"), String.CASE_INSENSITIVE_ORDER);
            if (key.equals("year")) list.sort(byName.reversed());
            else if (List.of("category", "model", "trim").contains(key)) list.sort(Comparator.comparing((JsonObject o) -> s(o, "parentName")).thenComparing(byName));
            else if (List.of("price", "mileage", "hours", "percentReduction").contains(key)) list.sort(Catalog::byRange);
            else list.sort(byName);
            out.add(key, StubServer.tree(list.subList(0, Math.min(limit, list.size()))));
        });
        return out;
    }

    /** Range buckets by their lower end; the open "all deals" bucket last. */
    private static int byRange(JsonObject a, JsonObject b) {
        boolean allA = s(a, "name").startsWith("All"), allB = s(b, "name").startsWith("All");
        if (allA != allB) return allA ? 1 : -1;
        JsonObject pa = a.getAsJsonObject("parameters"), pb = b.getAsJsonObject("parameters");
        String min = pa.keySet().stream().filter(k -> k.startsWith("min")).findFirst().orElse("");
        return Double.compare(d(pa, min), d(pb, min));
    }

    private static void count(Map<String, Map<String, JsonObject>> f, String facet, String id, java.util.function.Supplier<JsonObject> make) {
        if (id == null || id.isEmpty()) return;
        JsonObject o = f.computeIfAbsent(facet, k -> new LinkedHashMap<>()).computeIfAbsent(id, k -> {
            JsonObject n = make.get();
            n.addProperty("count", 0);
            return n;
        });
        o.addProperty("count", o.get("count").getAsInt() + 1);
    }

    private static void bucket(Map<String, Map<String, JsonObject>> f, String facet, String param, int[][] buckets, double value, String unit) {
        f.computeIfAbsent(facet, k -> new LinkedHashMap<>());
        for (int[] b : buckets) {
            if (value >= b[0] && (b[1] == 0 || value <= b[1])) {
                String name = b[0] == 0 ? "Under " + unit + String.format(Locale.US, "%,d", b[1] + 1)
                        : b[1] == 0 ? unit + String.format(Locale.US, "%,d", b[0]) + " and Up"
                        : unit + String.format(Locale.US, "%,d", b[0]) + " - " + unit + String.format(Locale.US, "%,d", b[1]);
                count(f, facet, name, () -> obj("id", "", "name", name, "parameters", obj("min" + param, b[0], "max" + param, b[1])));
            }
        }
    }

    // ---- listing extras ----

    private Resp popularity(Req r) {
        Item it = item(r.q("adId"));
        JsonObject src = data().listings.stream().filter(l -> l.get("id").getAsLong() == it.id).findFirst().orElse(new JsonObject());
        long saved = data().accounts.stream().filter(a -> Data.objects(arr(a, "savedListings")).stream()
                .anyMatch(sl -> String.valueOf(it.id).equals(s(sl, "adId")))).count();
        int views = (int) d(src, "views") + data().views.getOrDefault(it.id, 0);
        return Resp.ok(obj("adViewsCount", String.valueOf(views), "savedCount", (int) d(src, "saves") + saved));
    }

    private Resp vdpView(Req r) {
        Item it = item(s(r.json(), "adId"));
        data().views.merge(it.id, 1, Integer::sum);
        return Resp.ok(new JsonObject());
    }

    // ---- dealers ----

    JsonObject dealerJson(JsonObject dealer, Double distance, List<Item> all) {
        long id = dealer.get("id").getAsLong();
        Map<String, Integer> perClass = new TreeMap<>();
        for (Item it : all) if (it.dealerId == id) perClass.merge(it.classId, 1, Integer::sum);
        JsonArray phones = new JsonArray();
        phones.add(obj("type", "main", "number", s(dealer, "phone")));
        if (s(dealer, "textNumber") != null) phones.add(obj("type", "twilioGateway", "number", s(dealer, "textNumber")));
        return obj("id", id, "name", s(dealer, "name"), "address1", s(dealer, "address1"), "address2", s(dealer, "address2"),
                "city", s(dealer, "city"), "stateCode", s(dealer, "stateCode"), "zip", s(dealer, "zip"),
                "phone", s(dealer, "phone"), "phones", phones, "latitude", d(dealer, "latitude"), "longitude", d(dealer, "longitude"),
                "logoUrl", photoUrl("dealer-" + id + ".png"), "website", s(dealer, "website"),
                "activeAdCount", perClass.values().stream().mapToInt(Integer::intValue).sum(),
                "adClassCount", perClass.entrySet().stream().map(e -> e.getKey() + "|" + e.getValue()).collect(Collectors.toList()),
                "isHibernate", b(dealer, "isHibernate"), "hasHideDealerReviews", b(dealer, "hasHideDealerReviews"),
                "distance", distance == null ? 0.0 : distance);
    }

    private Resp dealers(Req r) {
        List<Item> all = items();
        double[] origin = origin(r);
        if (r.q("zip") != null && origin == null) throw new HttpError(400, "zip must have 5 digits");
        Double radius = radius(r);
        boolean withStock = "true".equalsIgnoreCase(r.q("inventoryDealersOnly")) || "true".equalsIgnoreCase(r.q("hasActiveInventory"));
        List<JsonObject> found = new ArrayList<>();
        Map<Long, Double> distance = new LinkedHashMap<>();
        for (JsonObject dealer : data().dealers.values()) {
            long id = dealer.get("id").getAsLong();
            List<Item> stock = all.stream().filter(it -> it.dealerId == id).collect(Collectors.toList());
            double miles = origin == null ? 0 : Math.round(Data.miles(origin[0], origin[1], d(dealer, "latitude"), d(dealer, "longitude")) * 10) / 10.0;
            boolean ok = (!withStock || !stock.isEmpty())
                    && (r.q("dealerId") == null || r.q("dealerId").equals(String.valueOf(id)))
                    && (r.q("nameContains") == null || s(dealer, "name").toLowerCase(Locale.US).contains(r.q("nameContains").toLowerCase(Locale.US)))
                    && in(r.qs("state"), s(dealer, "stateCode"))
                    && (r.qs("makeId").isEmpty() || stock.stream().anyMatch(it -> r.qs("makeId").contains(it.makeId)))
                    && (r.qs("classId").isEmpty() || stock.stream().anyMatch(it -> r.qs("classId").contains(it.classId)))
                    && (r.qs("categoryId").isEmpty() || stock.stream().anyMatch(it -> r.qs("categoryId").contains(it.categoryId)))
                    && (origin == null || radius == null || miles <= radius);
            if (ok) {
                found.add(dealer);
                distance.put(id, miles);
            }
        }
        Map<String, Comparator<JsonObject>> keys = new LinkedHashMap<>();
        keys.put("name", Comparator.comparing((JsonObject o) -> s(o, "name"), String.CASE_INSENSITIVE_ORDER));
        if (origin != null) keys.put("distance", Comparator.comparingDouble((JsonObject o) -> distance.get(o.get("id").getAsLong())));
        sort(found, r, keys, "name");
        int offset = intParam(r, "offset", 0), limit = intParam(r, "limit", 20);
        List<JsonObject> page = new ArrayList<>();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            JsonObject dealer = found.get(i);
            page.add(dealerJson(dealer, origin == null ? null : distance.get(dealer.get("id").getAsLong()), all));
        }
        return Resp.ok(obj("result", page, "pagination", obj("total", found.size(), "offset", offset, "limit", limit)));
    }

    private List<JsonObject> stockedDealers() {
        Set<Long> ids = items().stream().map(it -> it.dealerId).collect(Collectors.toSet());
        return data().dealers.values().stream().filter(dl -> ids.contains(dl.get("id").getAsLong())).collect(Collectors.toList());
    }

    private Resp dealerNames() {
        Map<String, String> names = new TreeMap<>();
        for (JsonObject dealer : stockedDealers()) names.put(s(dealer, "name"), s(dealer, "id"));
        return Resp.ok(obj("dealerNames", names));
    }

    private Resp dealersByState() {
        Map<String, Integer> perState = new TreeMap<>();
        for (JsonObject dealer : stockedDealers()) perState.merge(s(dealer, "stateCode"), 1, Integer::sum);
        List<JsonObject> out = new ArrayList<>();
        perState.forEach((code, n) -> out.add(obj("name", data().states.getOrDefault(code, code), "code", code, "total", n)));
        out.sort(Comparator.comparing(o -> s(o, "name")));
        return Resp.ok(obj("stateData", out));
    }

    // ---- catalog lists ----

    private static List<String> required(List<String> values, String name) {
        if (values.isEmpty()) throw new HttpError(400, name + " is required");
        return values;
    }

    private Set<String> activeClassIds() {
        return items().stream().map(it -> it.classId).collect(Collectors.toSet());
    }

    private Resp categories(java.util.Collection<String> classIds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : data().categories.values()) {
            if (classIds.contains(s(c, "classId"))) out.add(obj("id", s(c, "id"), "name", s(c, "name")));
        }
        return Resp.ok(obj("result", out));
    }

    private List<JsonObject> makeList(java.util.Collection<String> makeIds) {
        return makeIds.stream().map(id -> data().makes.get(id)).filter(m -> m != null)
                .sorted(Comparator.comparing((JsonObject m) -> s(m, "name"), String.CASE_INSENSITIVE_ORDER))
                .map(m -> obj("id", s(m, "id"), "name", s(m, "name"), "allCaps", b(m, "allCaps"))).collect(Collectors.toList());
    }

    private Resp makes(Req r) {
        List<String> classes = r.qs("classId"), cats = r.qs("categoryId");
        Set<String> ids = new HashSet<>();
        for (JsonObject m : data().models.values()) {
            String cat = s(m, "categoryId"), cls = s(data().categories.get(cat), "classId");
            if ((classes.isEmpty() || classes.contains(cls)) && (cats.isEmpty() || cats.contains(cat))) ids.add(s(m, "makeId"));
        }
        Map<String, Long> stock = items().stream().filter(it -> ids.contains(it.makeId)
                && (classes.isEmpty() || classes.contains(it.classId)) && (cats.isEmpty() || cats.contains(it.categoryId)))
                .collect(Collectors.groupingBy(it -> it.makeId, Collectors.counting()));
        List<String> top = stock.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .limit(5).map(Map.Entry::getKey).collect(Collectors.toList());
        List<JsonObject> topMakes = makeList(top);
        topMakes.sort(Comparator.comparingInt(m -> top.indexOf(s(m, "id"))));
        return Resp.ok(obj("result", makeList(ids), "topMakes", topMakes));
    }

    private Resp topMakes() {
        Map<String, Long> stock = items().stream().collect(Collectors.groupingBy(it -> it.makeId, Collectors.counting()));
        List<JsonObject> out = stock.entrySet().stream()
                .sorted(Map.Entry.<String, Long>comparingByValue().reversed().thenComparing(e -> s(data().makes.get(e.getKey()), "name")))
                .map(e -> obj("id", e.getKey(), "name", s(data().makes.get(e.getKey()), "name"), "count", e.getValue()))
                .collect(Collectors.toList());
        return Resp.ok(obj("result", out));
    }

    private Resp models(Req r) {
        String makeId = required(r.qs("makeId"), "makeId").get(0);
        return Resp.ok(obj("result", data().models.values().stream().filter(m -> makeId.equals(s(m, "makeId")))
                .sorted(Comparator.comparing(m -> s(m, "name"))).map(m -> obj("id", s(m, "id"), "name", s(m, "name")))
                .collect(Collectors.toList())));
    }

    private Resp trims(Req r) {
        String modelId = required(r.qs("modelId"), "modelId").get(0);
        return Resp.ok(obj("result", data().trims.values().stream().filter(t -> modelId.equals(s(t, "modelId")))
                .sorted(Comparator.comparing(t -> s(t, "name"))).map(t -> obj("id", s(t, "id"), "name", s(t, "name")))
                .collect(Collectors.toList())));
    }

    /** Make, make+model and make+model+trim phrases with a word starting with each typed word, as "name|id" fields. */
    private Resp autocomplete(Req r) {
        String typed = r.q("keyword") == null ? "" : r.q("keyword").trim().toLowerCase(Locale.US);
        Set<String> classes = r.qs("classes").stream().map(c -> c.contains("|") ? c.substring(c.indexOf('|') + 1) : c).collect(Collectors.toSet());
        Map<String, JsonObject> makes = new TreeMap<>(), models = new TreeMap<>(), trims = new TreeMap<>();
        List<String> words = typed.isEmpty() ? List.of() : List.of(typed.split("\\s+"));
        Function<String, Boolean> hit = phrase -> {
            List<String> tokens = List.of(phrase.toLowerCase(Locale.US).split("\\s+"));
            return !words.isEmpty() && words.stream().allMatch(w -> tokens.stream().anyMatch(t -> t.startsWith(w)));
        };
        for (JsonObject m : data().models.values()) {
            JsonObject make = data().makes.get(s(m, "makeId")), cat = data().categories.get(s(m, "categoryId"));
            JsonObject cls = data().classes.get(s(cat, "classId"));
            if (!classes.isEmpty() && !classes.contains(s(cls, "id"))) continue;
            String makeField = s(make, "name") + "|" + s(make, "id"), clsField = s(cls, "name") + "|" + s(cls, "id");
            String catField = s(cat, "name") + "|" + s(cat, "id"), modelField = s(m, "name") + "|" + s(m, "id");
            String phrase = s(make, "name");
            if (hit.apply(phrase)) makes.put(phrase, obj("make", makeField));
            phrase += " " + s(m, "name");
            if (hit.apply(phrase)) models.put(phrase, obj("make", makeField, "model", modelField, "class", clsField, "category", catField));
            for (JsonObject t : data().trims.values()) {
                if (!s(m, "id").equals(s(t, "modelId"))) continue;
                String full = phrase + " " + s(t, "name");
                if (hit.apply(full)) trims.put(full, obj("make", makeField, "model", modelField, "trim", s(t, "name") + "|" + s(t, "id"),
                        "class", clsField, "category", catField));
            }
        }
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (Map<String, JsonObject> m : List.of(makes, models, trims)) m.forEach((k, v) -> { if (out.size() < 10) out.put(k, v); });
        return Resp.ok(obj("result", out));
    }

    private Resp packages(Req r) {
        List<String> types = required(r.qs("adType"), "adType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : objects(data().root.getAsJsonArray("packages"))) {
            if (strings(p.getAsJsonArray("adTypes")).stream().anyMatch(types::contains)) {
                JsonObject copy = p.deepCopy();
                copy.remove("adTypes");
                out.add(copy);
            }
        }
        return Resp.ok(obj("result", out));
    }

    JsonObject pack(String packageId) {
        for (JsonObject p : objects(data().root.getAsJsonArray("packages"))) if (s(p, "packageId").equals(packageId)) return p;
        return null;
    }

    private Resp badWords(Req r) {
        String text = " " + String.valueOf(s(r.json(), "text")).toLowerCase(Locale.US).replaceAll("[^a-z0-9']+", " ") + " ";
        List<JsonObject> out = new ArrayList<>();
        int n = 0;
        for (String w : strings(data().root.getAsJsonArray("badWords"))) {
            n++;
            if (text.contains(" " + w + " ")) out.add(obj("word", w, "id", "bw" + n, "url", s(data().root, "siteUrl") + "/terms-of-use"));
        }
        return Resp.ok(obj("result", out));
    }

    private Resp checkEmail(Req r) {
        String email = required(r.qs("email"), "email").get(0).toLowerCase(Locale.US);
        List<JsonObject> out = new ArrayList<>();
        int n = 0;
        for (String bad : strings(data().root.getAsJsonArray("fraudEmails"))) {
            n++;
            if (email.equals(bad) || email.endsWith("@" + bad)) out.add(obj("word", bad, "id", "fe" + n, "url", s(data().root, "siteUrl") + "/safety"));
        }
        return Resp.ok(obj("result", out));
    }

    // ---- trade-in and VIN ----

    private Resp tradeInMakes() {
        JsonObject out = obj("0", new JsonArray());
        for (JsonObject cls : data().classes.values()) {
            Map<String, Long> perMake = data().models.values().stream()
                    .filter(m -> s(cls, "id").equals(s(data().categories.get(s(m, "categoryId")), "classId")))
                    .collect(Collectors.groupingBy(m -> s(m, "makeId"), TreeMap::new, Collectors.counting()));
            List<JsonObject> makes = new ArrayList<>();
            perMake.forEach((id, n) -> makes.add(obj("id", id, "name", s(data().makes.get(id), "name"), "count", n)));
            makes.sort(Comparator.comparing(m -> s(m, "name")));
            out.add(s(cls, "id"), StubServer.tree(makes));
        }
        return Resp.ok(out);
    }

    private Resp tradeInModels(Req r) {
        String makeId = required(r.qs("makeId"), "makeId").get(0);
        String make = s(data().makes.get(makeId), "name");
        return Resp.ok(obj("models", data().models.values().stream().filter(m -> makeId.equals(s(m, "makeId")))
                .sorted(Comparator.comparing(m -> s(m, "name")))
                .map(m -> obj("id", s(m, "id"), "name", s(m, "name"), "parentName", make, "fullName", make + " " + s(m, "name"), "count", 0))
                .collect(Collectors.toList())));
    }

    /** Year from the 10th character, maker from the first three, model when the VIN is one of a listing's. */
    private Resp vinDecode(Req r) {
        String vin = required(r.qs("vin"), "vin").get(0).toUpperCase(Locale.US);
        if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) throw new HttpError(400, "A VIN has 17 letters and digits, without I, O or Q");
        String makeId = s(data().root.getAsJsonObject("vinMakers"), vin.substring(0, 3));
        if (makeId == null) throw new HttpError(404, "Unknown manufacturer code " + vin.substring(0, 3));
        char c = vin.charAt(9);
        int year = Character.isDigit(c) ? 2000 + (c - '0') : 2010 + "ABCDEFGHJKLMNPRSTVWXY".indexOf(c);
        String model = "";
        for (Item it : items()) {
            if (vin.equals(it.vin)) {
                model = it.model;
                year = it.year;
            }
        }
        String make = s(data().makes.get(makeId), "name");
        return Resp.ok(obj("result", obj("basicData", obj("year", String.valueOf(year), "make", make, "model", model),
                "engine", obj("manufacturer", make))));
    }
}

package stubs.server;

import static stubs.server.Data.arr;
import static stubs.server.Data.b;
import static stubs.server.Data.d;
import static stubs.server.Data.objects;
import static stubs.server.Data.s;
import static stubs.server.Data.strings;
import static stubs.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.StubServer.HttpError;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;

/**
 * The app's API, account part: sign-in and sign-up, the account's details, devices, saved listings
 * and searches, the account's own listings with their orders, photos and video, and the e-mail
 * leads sent about listings with the seller's replies. Calls made for a user name it by the
 * "mytauth" header that login hands out.
 */
final class Accounts {

    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    /** Fields of a listing that clients may not set through customer-listings. */
    private static final Set<String> KEPT = Set.of("id", "status", "realmId", "createDate", "offlineDate", "remainingRenewal",
            "photos", "adVideos", "orders", "activeOrder", "leads", "pageViews", "createNew", "photoCount", "videoCount",
            "maxPhotoCount", "maxVideoCount", "emailLeads", "adDetailUrl", "photoPath");

    /** First path segments of the calls made for a signed-in user. */
    private static final Set<String> USER_PATHS = Set.of("token-identifier", "customer-validations", "customer-account",
            "save-listing", "saved-listings", "save-customer-ad-search", "customer-ad-searches", "customer-listings",
            "customer-listing-orders", "customer-listing-order-tokens", "payment-finalization", "customer-listing-photos",
            "ad-photos-reorder", "ad-video", "leads", "lead-replies", "reply-info");

    private final StubServer server;

    Accounts(StubServer server) {
        this.server = server;
    }

    private Data data() {
        return server.data;
    }

    Resp route(Req r) {
        String id;
        if (r.is("POST", "login")) return login(r);
        if (r.is("POST", "create-customer")) return signup(r);
        if ((id = r.idAfter("GET", "customer-account-status")) != null) return status(id);
        if (r.is("POST", "customer-forgot-password")) return forgotPassword(r);
        if (r.is("POST", "installations")) return installation(r, null);
        if ((id = r.idAfter("PUT", "installations")) != null) return installation(r, id);
        if (r.is("POST", "leads")) return submitLead(r);

        if (!USER_PATHS.contains(r.segment(0))) return null;
        JsonObject me = user(r);
        if (r.is("GET", "token-identifier")) return Resp.ok(obj("coreAuthPassword", b(me, "coreAuthPassword")));
        if (r.is("POST", "customer-validations")) return validation(r, me);
        if (r.is("GET", "customer-account")) return accountInfo(me);
        if (r.is("POST", "customer-account")) return updateAccount(r, me);

        if (r.is("POST", "save-listing")) return saveListing(r, me);
        if (r.is("GET", "saved-listings")) return Resp.ok(obj("auth", r.header("mytauth"), "result", savedListings(me)));
        if ((id = r.idAfter("DELETE", "saved-listings")) != null) return deleteSavedListing(r, me, id);
        if (r.is("POST", "save-customer-ad-search")) return saveSearch(r, me);
        if (r.is("GET", "customer-ad-searches")) return Resp.ok(obj("result", arr(me, "savedSearches")));
        if ((id = r.idAfter("PUT", "customer-ad-searches")) != null) return updateSearch(r, me, id);
        if ((id = r.idAfter("DELETE", "customer-ad-searches")) != null) return deleteSearch(me, id);

        if (r.is("GET", "customer-listings")) return myListings(r, me);
        if (r.is("POST", "customer-listings")) return newListing(r, me);
        if ((id = r.idAfter("GET", "customer-listings")) != null) return Resp.ok(obj("result", listingJson(own(me, id))));
        if ((id = r.idAfter("PUT", "customer-listings")) != null) return Resp.ok(listingJson(apply(own(me, id), r.json())));
        if ((id = r.idAfter("DELETE", "customer-listings")) != null) return deleteListing(me, id);

        if (r.is("POST", "customer-listing-orders")) return newOrder(r, me);
        if ((id = r.idAfter("PUT", "customer-listing-orders")) != null) return updateOrder(r, me, id);
        if (r.is("GET", "customer-listing-order-tokens")) return orderToken(r, me);
        if (r.is("POST", "payment-finalization")) return finalizePayment(r, me);

        if (r.is("POST", "customer-listing-photos")) return addPhoto(r, me);
        if ((id = r.idAfter("DELETE", "customer-listing-photos")) != null) return deletePhoto(r, me, id);
        if (r.is("POST", "ad-photos-reorder")) return reorderPhotos(r, me);
        if (r.is("POST", "ad-video")) return video(r, me);

        if (r.is("GET", "leads")) return leads(r, me);
        if ((id = r.idAfter("GET", "lead-replies")) != null) return thread(me, id);
        if ((id = r.idAfter("GET", "reply-info")) != null) return replyInfo(me, id);
        if (r.is("POST", "lead-replies")) return reply(r, me);
        return null;
    }

    // ---- seeding from data.json ----

    /** Turns the compact account entries of data.json into the stored shapes the endpoints use. */
    static void seed(Data d) {
        for (JsonObject a : d.accounts) {
            for (JsonObject l : objects(arr(a, "listings"))) {
                l.addProperty("createDate", d.daysAgo(l));
                l.remove("daysAgo");
                names(d, l);
                JsonArray photos = new JsonArray();
                for (int i = 1; i <= d(l, "photos"); i++) photos.add(obj("name", s(l, "id") + "-" + i + ".png", "mediaApiId", s(l, "id") + "-" + i));
                l.add("photos", photos);
                arr(l, "adVideos");
                arr(l, "orders");
                JsonObject order = l.has("order") ? l.remove("order").getAsJsonObject() : null;
                if (order != null) {
                    JsonObject pack = pack(d, s(order, "packageId"));
                    String orderId = d.newId();
                    JsonObject active = obj("id", orderId, "orderId", "TO-" + orderId, "packages", List.of(s(pack, "packageId")),
                            "status", s(order, "status"), "type", "new", "adId", s(l, "id"), "customerId", s(a, "id"),
                            "realmId", s(d.root, "realmId"), "platform", "Android");
                    l.add("activeOrder", active);
                    // A pending order (a draft's package choice) is not paid yet: no paid order, no end date.
                    if ("paid".equals(s(order, "status"))) {
                        arr(l, "orders").add(obj("orderId", orderId, "programId", s(pack, "packageId"),
                                "price", String.format(Locale.US, "%.2f", d(pack, "price")), "orderStatus", "paid"));
                        l.addProperty("offlineDate", (long) d(l, "createDate") + (long) d(pack, "duration") * 86400);
                    }
                }
                for (JsonObject lead : objects(arr(l, "leads"))) {
                    lead.addProperty("id", d.newId());
                    lead.addProperty("createDate", d.daysAgo(lead));
                    lead.remove("daysAgo");
                    for (JsonObject reply : objects(arr(lead, "replies"))) {
                        reply.addProperty("id", d.newId());
                        reply.addProperty("createDate", d.daysAgo(reply));
                        reply.remove("daysAgo");
                        reply.addProperty("from", s(a, "email1"));
                        reply.addProperty("to", s(lead, "email"));
                        reply.addProperty("subject", "Re: " + title(l));
                    }
                }
            }
            JsonArray saved = new JsonArray();
            for (String adId : strings(arr(a, "savedListings"))) {
                JsonObject l = d.listings.stream().filter(x -> s(x, "id").equals(adId)).findFirst().orElseThrow();
                JsonObject model = d.models.get(s(l, "modelId")), dealer = d.dealers.get(l.get("dealerId").getAsLong());
                saved.add(obj("id", d.newId(), "adId", adId, "ad", obj("id", adId),
                        "title", s(l, "year") + " " + s(d.makes.get(s(model, "makeId")), "name") + " " + s(model, "name"),
                        "subtitle", s(dealer, "city") + ", " + s(dealer, "stateCode"), "thumbnail", "photos/" + adId + "-1.png",
                        "price", (int) d(l, "price"), "create_date", d.now * 1000, "status", 2, "shouldEmail", false,
                        "classId", s(d.categories.get(s(model, "categoryId")), "classId")));
            }
            a.add("savedListings", saved);
            for (JsonObject search : objects(arr(a, "savedSearches"))) {
                search.addProperty("id", d.newId());
                search.addProperty("createDate", d.daysAgo(search) * 1000);
                search.remove("daysAgo");
            }
        }
    }

    /** Display names of a listing's make, model, trim, class and category from their ids. */
    private static void names(Data d, JsonObject l) {
        JsonObject model = d.models.get(s(l, "modelId")), make = d.makes.get(s(l, "makeId")), trim = d.trims.get(s(l, "trimId"));
        if (model != null) {
            l.addProperty("modelDisplayName", s(model, "name"));
            if (make == null) {
                make = d.makes.get(s(model, "makeId"));
                l.addProperty("makeId", s(model, "makeId"));
            }
        }
        if (make != null) l.addProperty("makeDisplayName", s(make, "name"));
        if (trim != null) l.addProperty("trimName", s(trim, "name"));
        List<JsonObject> cats = objects(arr(l, "categories"));
        if (s(l, "categoryId") == null && !cats.isEmpty()) l.addProperty("categoryId", s(cats.get(0), "id"));
        JsonObject cat = d.categories.get(s(l, "categoryId"));
        if (cat != null) {
            l.add("categories", StubServer.tree(List.of(obj("id", s(cat, "id"), "name", s(cat, "name")))));
            if (s(l, "classId") == null) l.addProperty("classId", s(cat, "classId"));
        }
        JsonObject cls = d.classes.get(s(l, "classId"));
        if (cls != null) l.addProperty("className", s(cls, "name"));
    }

    private static String title(JsonObject l) {
        String year = s(l, "year");
        return ((year == null || year.equals("0") ? "" : year + " ") + s(l, "makeDisplayName") + " " + s(l, "modelDisplayName")).trim();
    }

    private static JsonObject pack(Data d, String packageId) {
        for (JsonObject p : objects(d.root.getAsJsonArray("packages"))) if (s(p, "packageId").equals(packageId)) return p;
        return null;
    }

    // ---- sign-in ----

    private JsonObject user(Req r) {
        String accountId = data().sessions.get(r.header("mytauth"));
        JsonObject a = accountId == null ? null : data().account(accountId);
        if (a == null || !"A".equals(s(a, "status"))) throw new HttpError(403, "Sign in first");
        return a;
    }

    private Resp login(Req r) {
        JsonObject body = r.json();
        String email = s(body, "email1"), password = s(body, "password");
        if (email == null || password == null) throw new HttpError(400, "email1 and password are required");
        JsonObject a = data().accountByEmail(email);
        if (a == null || !password.equals(s(a, "password"))) return Resp.error(400, "Invalid e-mail or password");
        if (!"A".equals(s(a, "status"))) return Resp.error(403, "This account is locked");
        String token = data().token("myt-");
        data().sessions.put(token, s(a, "id"));
        return Resp.ok(obj("auth", token, "firebasetoken", data().token("fbt-" + s(a, "id") + "-")));
    }

    private Resp signup(Req r) {
        JsonObject c = r.json().has("customer") && r.json().get("customer").isJsonObject() ? r.json().getAsJsonObject("customer") : new JsonObject();
        String email = s(c, "email1"), password = s(c, "password"), zip = s(c, "zip");
        if (email == null || !email.trim().matches(EMAIL)) return Resp.error(400, "Please enter a valid e-mail address.");
        if (data().accountByEmail(email) != null) return Resp.error(400, "An account already exists for " + email.trim() + ".");
        if (password == null || password.length() < 10 || !password.matches(".*[A-Z].*") || !password.matches(".*[a-z].*")
                || !password.matches(".*\\d.*") || !password.matches(".*[^A-Za-z0-9].*")) {
            return Resp.error(400, "The password needs 10 characters with upper and lower case letters, a digit and a symbol.");
        }
        if (s(c, "firstName") == null || s(c, "lastName") == null) return Resp.error(400, "First and last name are required.");
        if (zip == null || !zip.matches("\\d{5}")) return Resp.error(400, "The zip code must have 5 digits.");
        String[] place = data().zipPlace(zip);
        JsonObject a = obj("id", data().newId(), "email1", email.trim().toLowerCase(Locale.US), "password", password,
                "status", "A", "coreAuthPassword", true, "firstName", s(c, "firstName"), "lastName", s(c, "lastName"),
                "zip", zip, "city", place[0], "stateCode", place[1], "countryId", "US", "showPhone", false, "notifiable", true);
        data().accounts.add(a);
        return Resp.ok(obj("type", "customer", "id", Long.parseLong(s(a, "id")), "email1", s(a, "email1"),
                "firstName", s(a, "firstName"), "lastName", s(a, "lastName"), "zip", zip));
    }

    private Resp status(String email) {
        JsonObject a = data().accountByEmail(email);
        if (a == null) throw new HttpError(404, "No account for " + email);
        return Resp.ok(obj("status", s(a, "status")));
    }

    private Resp forgotPassword(Req r) {
        JsonObject a = data().accountByEmail(StubServer.first(r.form(), "customerEmail"));
        if (a == null) throw new HttpError(404, "No account for that e-mail address");
        a.addProperty("passwordResetSentAt", data().now);
        return Resp.ok(obj("result", obj("sent", true)));
    }

    private Resp validation(Req r, JsonObject me) {
        String field = s(r.json(), "field");
        if (field == null) throw new HttpError(400, "field is required");
        arr(me, "validationsSent").add(field);
        return Resp.ok(new JsonObject());
    }

    private Resp accountInfo(JsonObject me) {
        JsonObject account = new JsonObject();
        for (String k : List.of("id", "firstName", "lastName", "address1", "address2", "email1", "zip", "city", "stateCode",
                "countryId", "phone", "showPhone", "notifiable")) {
            if (me.has(k)) account.add(k, me.get(k));
        }
        List<JsonObject> states = new ArrayList<>();
        data().states.forEach((code, name) -> states.add(obj("name", name, "code", code)));
        return Resp.ok(obj("customerAccount", account, "states", states));
    }

    private Resp updateAccount(Req r, JsonObject me) {
        JsonObject body = r.json();
        String zip = s(body, "zip");
        if (zip != null && !zip.matches("\\d{5}")) return Resp.error(400, "The zip code must have 5 digits.");
        String state = s(body, "stateCode");
        if (state != null && !state.isEmpty() && !data().states.containsKey(state)) return Resp.error(400, "Unknown state " + state + ".");
        for (String k : List.of("firstName", "lastName", "zip", "city", "stateCode", "countryId", "showPhone", "notifiable", "address1", "address2", "phone")) {
            if (!body.has(k)) continue;
            JsonElement v = body.get(k);
            if (v.isJsonNull() || (k.equals("address2") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean())) me.remove(k);
            else me.add(k, v);
        }
        return Resp.ok(new JsonObject());
    }

    private Resp installation(Req r, String id) {
        JsonObject body = r.json();
        JsonObject inst = id == null ? obj("id", "inst-" + data().newId()) : data().installations.get(id);
        if (inst == null) throw new HttpError(404, "No installation " + id);
        body.entrySet().forEach(e -> { if (!e.getKey().equals("id")) inst.add(e.getKey(), e.getValue()); });
        data().installations.put(s(inst, "id"), inst);
        return Resp.ok(inst);
    }

    // ---- saved listings and searches ----

    private List<JsonObject> savedListings(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sl : objects(arr(me, "savedListings"))) {
            JsonObject copy = sl.deepCopy();
            String thumb = s(copy, "thumbnail");
            if (thumb != null && !thumb.startsWith("http")) copy.addProperty("thumbnail", server.base() + thumb);
            out.add(copy);
        }
        return out;
    }

    private Resp saveListing(Req r, JsonObject me) {
        JsonObject body = r.json();
        String adId = s(body, "adId") != null ? s(body, "adId") : s(body.has("ad") && body.get("ad").isJsonObject() ? body.getAsJsonObject("ad") : null, "id");
        server.catalog.item(adId);
        for (JsonObject sl : objects(arr(me, "savedListings"))) {
            if (adId.equals(s(sl, "adId"))) return Resp.ok(obj("auth", r.header("mytauth"), "result", obj("id", s(sl, "id"), "status", 2)));
        }
        JsonObject sl = obj("id", data().newId(), "adId", adId, "ad", obj("id", adId), "title", s(body, "title"),
                "subtitle", s(body, "subtitle"), "thumbnail", s(body, "thumbnail"), "price", (int) d(body, "price"),
                "create_date", d(body, "create_date") > 0 ? (long) d(body, "create_date") : System.currentTimeMillis(),
                "classId", s(body, "classId"), "shouldEmail", b(body, "shouldEmail"), "status", 2);
        arr(me, "savedListings").add(sl);
        return Resp.ok(obj("auth", r.header("mytauth"), "result", obj("id", s(sl, "id"), "status", 2)));
    }

    private Resp deleteSavedListing(Req r, JsonObject me, String id) {
        JsonObject sl = take(arr(me, "savedListings"), id, "saved listing");
        return Resp.ok(obj("auth", r.header("mytauth"), "result", obj("id", s(sl, "id"), "status", 1)));
    }

    private Resp saveSearch(Req r, JsonObject me) {
        JsonObject search = r.json().has("search") && r.json().get("search").isJsonObject() ? r.json().getAsJsonObject("search") : null;
        if (search == null || s(search, "title") == null || s(search, "title").trim().isEmpty()) throw new HttpError(400, "search.title is required");
        JsonObject saved = obj("id", data().newId(), "title", s(search, "title"), "shouldEmail", b(search, "shouldEmail"),
                "createDate", System.currentTimeMillis(), "terms", search.has("terms") ? search.get("terms") : new JsonObject());
        arr(me, "savedSearches").add(saved);
        return Resp.ok(obj("auth", r.header("mytauth"), "result", obj("url", s(data().root, "siteUrl") + "/search?savedSearch=" + s(saved, "id"),
                "result", obj("id", s(saved, "id")))));
    }

    private Resp updateSearch(Req r, JsonObject me, String id) {
        JsonObject body = r.json();
        JsonObject saved = find(arr(me, "savedSearches"), id, "saved search");
        if (s(body, "title") != null) saved.addProperty("title", s(body, "title"));
        if (body.has("shouldEmail")) saved.addProperty("shouldEmail", b(body, "shouldEmail"));
        if (body.has("terms") && body.get("terms").isJsonObject()) saved.add("terms", body.get("terms"));
        return Resp.ok(saved);
    }

    private Resp deleteSearch(JsonObject me, String id) {
        return Resp.ok(take(arr(me, "savedSearches"), id, "saved search"));
    }

    private static JsonObject find(JsonArray list, String id, String what) {
        for (JsonObject o : objects(list)) if (id.equals(s(o, "id"))) return o;
        throw new HttpError(404, "No " + what + " " + id);
    }

    private static JsonObject take(JsonArray list, String id, String what) {
        JsonObject o = find(list, id, what);
        list.remove(o);
        return o;
    }

    // ---- the account's listings ----

    private JsonObject own(JsonObject me, String adId) {
        if (adId == null) throw new HttpError(400, "adId is required");
        return find(arr(me, "listings"), adId, "listing of yours");
    }

    /**
     * The package the listing's photo and video slots come from: the last paid order's; before any
     * payment, the package chosen on the pending order (a draft fills its slots before checkout).
     */
    private JsonObject currentPackage(JsonObject l) {
        List<JsonObject> orders = objects(arr(l, "orders"));
        if (!orders.isEmpty()) return pack(data(), s(orders.get(orders.size() - 1), "programId"));
        JsonObject active = l.has("activeOrder") ? l.getAsJsonObject("activeOrder") : null;
        List<String> ids = active == null ? List.of() : strings(arr(active, "packages"));
        return ids.isEmpty() ? null : pack(data(), ids.get(0));
    }

    private JsonArray photosJson(JsonObject l) {
        JsonArray out = new JsonArray();
        int n = 0;
        for (JsonObject p : objects(arr(l, "photos"))) {
            out.add(obj("displayOrder", ++n, "url", server.catalog.photoUrl(s(p, "name")), "mediaApiId", s(p, "mediaApiId")));
        }
        return out;
    }

    /** The listing as MyListing reads it. */
    private JsonObject listingJson(JsonObject l) {
        for (String k : List.of("photos", "adVideos", "orders", "leads")) arr(l, k);
        JsonObject o = l.deepCopy();
        for (String k : List.of("leads", "photos", "orders", "activeOrder", "pageViews")) o.remove(k);
        JsonArray photos = photosJson(l);
        JsonObject pack = currentPackage(l);
        o.addProperty("realmId", s(data().root, "realmId"));
        o.addProperty("adDetailUrl", s(data().root, "siteUrl") + "/listing/" + s(l, "id"));
        o.add("photos", photos);
        if (photos.size() > 0) o.addProperty("photoPath", s(photos.get(0).getAsJsonObject(), "url"));
        o.addProperty("photoCount", photos.size());
        o.addProperty("videoCount", arr(l, "adVideos").size());
        o.addProperty("maxPhotoCount", pack == null ? 0 : (int) d(pack, "photoCount"));
        o.addProperty("maxVideoCount", pack == null ? 0 : (int) d(pack, "videoCount"));
        o.addProperty("pageViews", (int) d(l, "pageViews") + data().views.getOrDefault(Long.parseLong(s(l, "id")), 0));
        o.addProperty("emailLeads", arr(l, "leads").size());
        o.addProperty("offlineDate", String.valueOf(l.has("offlineDate") ? (long) d(l, "offlineDate") : 0));
        o.addProperty("remainingRenewal", s(l, "remainingRenewal") == null ? "0" : s(l, "remainingRenewal"));
        JsonArray orders = new JsonArray();
        for (JsonObject order : objects(arr(l, "orders"))) {
            JsonObject p = pack(data(), s(order, "programId"));
            orders.add(obj("price", s(order, "price"), "programId", s(order, "programId"), "programName", s(p, "name"),
                    "photoCount", (int) d(p, "photoCount"), "videoCount", (int) d(p, "videoCount"), "orderStatus", s(order, "orderStatus")));
        }
        o.add("orders", orders);
        if (l.has("activeOrder")) o.add("activeOrder", orderJson(l, l.getAsJsonObject("activeOrder")));
        return o;
    }

    private JsonObject promo(String code) {
        for (JsonObject p : objects(data().root.getAsJsonArray("promoCodes"))) if (s(p, "code").equalsIgnoreCase(code.trim())) return p;
        return null;
    }

    /** Package prices, free for a renewal the listing still has free renewals for, less the promo code's discount. */
    private double total(JsonObject l, JsonObject order) {
        double sum = 0;
        for (String id : strings(arr(order, "packages"))) sum += d(pack(data(), id), "price");
        if ("renew".equals(s(order, "type")) && d(l, "remainingRenewal") > 0) sum = 0;
        JsonObject promo = s(order, "promoCode") == null ? null : promo(s(order, "promoCode"));
        if (promo != null) {
            String amount = s(promo, "amount");
            sum -= b(promo, "isPercent") ? sum * Double.parseDouble(amount) / 100
                    : amount.contains(".") ? Double.parseDouble(amount) : Double.parseDouble(amount) / 100;
        }
        return Math.max(0, Math.round(sum * 100) / 100.0);
    }

    private JsonObject orderJson(JsonObject l, JsonObject order) {
        JsonObject o = order.deepCopy();
        List<JsonObject> packs = new ArrayList<>();
        for (String id : strings(arr(order, "packages"))) {
            JsonObject p = pack(data(), id).deepCopy();
            p.remove("adTypes");
            packs.add(p);
        }
        o.add("packages", StubServer.tree(packs));
        o.addProperty("priceTotal", String.format(Locale.US, "%.2f", total(l, order)));
        JsonObject promo = s(order, "promoCode") == null ? null : promo(s(order, "promoCode"));
        if (promo != null) o.add("promoCodeInfo", obj("amount", s(promo, "amount"), "isPercent", b(promo, "isPercent")));
        return o;
    }

    private Resp myListings(Req r, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : objects(arr(me, "listings"))) out.add(listingJson(l));
        out.sort(Comparator.comparingLong(o -> (long) d(o, "createDate")));
        return Resp.ok(obj("auth", r.header("mytauth"), "result", out));
    }

    private Resp newListing(Req r, JsonObject me) {
        JsonObject l = obj("id", data().newId(), "status", "M", "createDate", System.currentTimeMillis() / 1000, "remainingRenewal", "0");
        apply(l, r.json());
        arr(me, "listings").add(l);
        return Resp.ok(obj("result", obj("adId", s(l, "id"))));
    }

    /** Takes the fields MyListing.getParameters sends, then fills in display names from the ids. */
    private JsonObject apply(JsonObject l, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (KEPT.contains(k)) continue;
            if (k.equals("price")) {
                String p = v.isJsonNull() ? "" : v.getAsString().trim();
                if (p.isEmpty() || p.equals("null")) l.remove("price");
                else if (p.matches("\\d+(\\.\\d+)?")) l.addProperty("price", (int) Double.parseDouble(p));
                else throw new HttpError(400, "price must be a number");
            } else if (k.equals("year") && !v.isJsonNull() && !v.getAsString().matches("\\d{1,4}")) {
                throw new HttpError(400, "year must be a number");
            } else if (v.isJsonNull()) {
                l.remove(k);
            } else {
                l.add(k, v);
            }
        }
        names(data(), l);
        return l;
    }

    private Resp deleteListing(JsonObject me, String id) {
        JsonObject l = take(arr(me, "listings"), id, "listing of yours");
        JsonObject out = listingJson(l);
        out.addProperty("status", "D");
        return Resp.ok(out);
    }

    // ---- orders and payment ----

    private List<String> packageIds(JsonObject body) {
        List<String> ids = new ArrayList<>();
        if (body.has("packages") && body.get("packages").isJsonArray()) ids = strings(body.getAsJsonArray("packages"));
        for (String id : ids) if (pack(data(), id) == null) throw new HttpError(400, "No package " + id);
        return ids;
    }

    private Resp newOrder(Req r, JsonObject me) {
        JsonObject body = r.json();
        JsonObject l = own(me, s(body, "adId"));
        List<String> ids = packageIds(body);
        if (ids.isEmpty()) return Resp.error(400, "Choose a package");
        JsonObject active = l.has("activeOrder") ? l.getAsJsonObject("activeOrder") : null;
        if (active == null || "paid".equals(s(active, "status"))) {
            String id = data().newId();
            active = obj("id", id, "orderId", "TO-" + id, "status", "pending", "adId", s(l, "id"), "customerId", s(me, "id"),
                    "realmId", s(data().root, "realmId"), "platform", "Android");
            l.add("activeOrder", active);
        }
        active.add("packages", StubServer.tree(ids));
        active.addProperty("type", s(body, "type") == null ? "new" : s(body, "type"));
        if (s(body, "ipAddress") != null) active.addProperty("ipAddress", s(body, "ipAddress"));
        return Resp.ok(new JsonObject());
    }

    private JsonObject listingWithOrder(JsonObject me, String orderId) {
        for (JsonObject l : objects(arr(me, "listings"))) {
            if (l.has("activeOrder") && orderId.equals(s(l.getAsJsonObject("activeOrder"), "id"))) return l;
        }
        throw new HttpError(404, "No order " + orderId);
    }

    private Resp updateOrder(Req r, JsonObject me, String orderId) {
        JsonObject body = r.json();
        JsonObject l = listingWithOrder(me, orderId), active = l.getAsJsonObject("activeOrder");
        List<String> ids = packageIds(body);
        if (!ids.isEmpty() && "paid".equals(s(active, "status"))) {
            String id = data().newId();
            active = obj("id", id, "orderId", "TO-" + id, "status", "pending", "adId", s(l, "id"), "customerId", s(me, "id"),
                    "realmId", s(data().root, "realmId"), "platform", "Android", "type", "upgrade");
            l.add("activeOrder", active);
        }
        if (!ids.isEmpty()) active.add("packages", StubServer.tree(ids));
        if (s(body, "type") != null) active.addProperty("type", s(body, "type"));
        if (s(body, "ipAddress") != null) active.addProperty("ipAddress", s(body, "ipAddress"));
        if (body.has("promoCode")) {
            String code = body.get("promoCode").isJsonNull() ? "" : body.get("promoCode").getAsString().trim();
            if (code.isEmpty()) {
                active.remove("promoCode");
            } else if (promo(code) == null) {
                return Resp.ok(obj("success", false, "result", obj("error", "The promo code " + code + " is not valid.")));
            } else {
                active.addProperty("promoCode", s(promo(code), "code"));
            }
        }
        return Resp.ok(obj("success", true, "result", new JsonObject()));
    }

    private Resp orderToken(Req r, JsonObject me) {
        for (JsonObject l : objects(arr(me, "listings"))) {
            JsonObject active = l.has("activeOrder") ? l.getAsJsonObject("activeOrder") : null;
            if (active != null && !"paid".equals(s(active, "status"))) {
                String token = data().token("pay-");
                String site = "https://" + (r.q("domain") == null ? s(data().root, "siteUrl").replace("https://", "") : r.q("domain"));
                return Resp.ok(obj("result", obj("token", token, "url", site + "/myt/listings",
                        "paymentUrl", site + "/checkout?order=" + s(active, "id") + "&token=" + token, "orderId", s(active, "id"))));
            }
        }
        throw new HttpError(404, "No order waits for payment");
    }

    /**
     * Marks the order paid only when the billing stand-in settled a charge for it (or, for a free
     * order, the risk check saw it), and lets the listing go live only when the risk decision approved it.
     */
    private Resp finalizePayment(Req r, JsonObject me) {
        JsonObject body = r.json();
        String orderId = s(body, "orderId"), status = s(body, "adStatus"), tx = s(body, "transactionId");
        if (orderId == null) throw new HttpError(400, "orderId is required");
        JsonObject l = listingWithOrder(me, orderId), active = l.getAsJsonObject("activeOrder");
        if ("paid".equals(s(active, "status"))) return Resp.error(409, "This order is already paid.");
        if (!"A".equals(status) && !"P".equals(status)) return Resp.error(400, "adStatus must be A or P.");
        double total = total(l, active);
        boolean approved;
        if (total > 0) {
            PaymentGateway.Charge charge = server.braintree.charge(tx);
            if (charge == null || !charge.settled() || Math.abs(charge.amount - total) > 0.005
                    || (charge.orderId != null && !charge.orderId.equals(s(active, "orderId")))) {
                return Resp.error(402, "No settled payment covers this order.");
            }
            approved = charge.approved;
        } else {
            RiskCheck.Inquiry inquiry = server.kount.inquiry(tx);
            if (inquiry == null || !orderId.equals(inquiry.orderId)) return Resp.error(402, "No risk check was made for this order.");
            approved = inquiry.approved;
        }
        JsonObject pack = pack(data(), strings(arr(active, "packages")).get(0));
        if ("renew".equals(s(active, "type")) && total == 0 && d(l, "remainingRenewal") > 0) {
            l.addProperty("remainingRenewal", String.valueOf((int) d(l, "remainingRenewal") - 1));
        }
        active.addProperty("status", "paid");
        active.addProperty("transactionId", tx);
        arr(l, "orders").add(obj("orderId", orderId, "programId", s(pack, "packageId"),
                "price", String.format(Locale.US, "%.2f", total), "orderStatus", "paid"));
        l.addProperty("status", "A".equals(status) && approved ? "A" : "P");
        long now = System.currentTimeMillis() / 1000;
        l.addProperty("offlineDate", now + (long) d(pack, "duration") * 86400);
        return Resp.ok(new JsonObject());
    }

    // ---- photos and video ----

    private Resp addPhoto(Req r, JsonObject me) {
        JsonObject body = r.json();
        JsonObject l = own(me, s(body, "adId")), pack = currentPackage(l);
        int max = pack == null ? 0 : (int) d(pack, "photoCount");
        if (arr(l, "photos").size() >= max) return Resp.error(400, "The listing's package allows " + max + " photos.");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(String.valueOf(s(body, "media")));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) return Resp.error(400, "media must be a base64 image");
        String id = "u" + data().newId();
        data().uploads.put(id + ".jpg", bytes);
        arr(l, "photos").add(obj("name", id + ".jpg", "mediaApiId", id));
        return Resp.ok(obj("result", photosJson(l)));
    }

    private Resp deletePhoto(Req r, JsonObject me, String adId) {
        JsonObject l = own(me, adId);
        String mediaId = s(r.json(), "mediaId");
        JsonArray photos = arr(l, "photos");
        for (JsonObject p : objects(photos)) {
            if (s(p, "mediaApiId").equals(mediaId)) {
                photos.remove(p);
                return Resp.ok(obj("result", photosJson(l)));
            }
        }
        throw new HttpError(404, "No photo " + mediaId);
    }

    private Resp reorderPhotos(Req r, JsonObject me) {
        JsonObject body = r.json();
        JsonObject l = own(me, s(body, "adId"));
        List<String> order = body.has("photoOrder") && body.get("photoOrder").isJsonArray() ? strings(body.getAsJsonArray("photoOrder")) : List.of();
        List<JsonObject> photos = objects(arr(l, "photos"));
        if (order.size() != photos.size() || !order.containsAll(photos.stream().map(p -> s(p, "mediaApiId")).collect(java.util.stream.Collectors.toList()))) {
            return Resp.error(400, "photoOrder must name each of the listing's photos once.");
        }
        photos.sort(Comparator.comparingInt(p -> order.indexOf(s(p, "mediaApiId"))));
        l.add("photos", StubServer.tree(photos));
        return Resp.ok(obj("result", photosJson(l)));
    }

    private Resp video(Req r, JsonObject me) {
        JsonObject body = r.json();
        JsonObject l = own(me, s(body, "adId"));
        JsonArray videos = arr(l, "adVideos");
        if ("remove".equals(s(body, "action"))) {
            return Resp.ok(take(videos, String.valueOf(s(body, "videoId")), "video"));
        }
        if (!"save".equals(s(body, "action"))) throw new HttpError(400, "action must be save or remove");
        String yt = s(body, "youTubeVideoId");
        if (yt == null || !yt.matches("[A-Za-z0-9_-]{11}")) return Resp.error(400, "youTubeVideoId must be a video id");
        JsonObject pack = currentPackage(l);
        int max = pack == null ? 0 : (int) d(pack, "videoCount");
        if (videos.size() >= max) return Resp.error(400, "The listing's package allows " + max + " videos.");
        JsonObject v = obj("id", "vid" + data().newId(), "youTubeVideoId", yt);
        videos.add(v);
        return Resp.ok(v);
    }

    // ---- leads ----

    private Resp submitLead(Req r) {
        JsonObject lead = r.json().has("lead") && r.json().get("lead").isJsonObject() ? r.json().getAsJsonObject("lead") : null;
        if (lead == null) return Resp.error(400, "lead is required");
        Catalog.Item it;
        try {
            it = server.catalog.item(s(lead, "adId"));
        } catch (HttpError e) {
            return Resp.error(400, "No listing " + s(lead, "adId"));
        }
        if (s(lead, "email") == null || !s(lead, "email").trim().matches(EMAIL)) return Resp.error(400, "A valid e-mail address is required.");
        JsonObject stored = obj("id", data().newId(), "adId", String.valueOf(it.id), "dealerId", it.dealerId,
                "name", s(lead, "name"), "email", s(lead, "email").trim(), "phone", s(lead, "phone"), "message", s(lead, "message"),
                "type", s(lead, "type"), "messageType", s(lead, "messageType"), "source", s(lead, "source"),
                "newsletter", b(lead, "newsletter"), "createDate", System.currentTimeMillis() / 1000);
        if (it.account != null) {
            arr(own(it.account, String.valueOf(it.id)), "leads").add(stored);
        } else {
            arr(data().root, "dealerLeads").add(stored);
        }
        return Resp.ok(obj("result", obj("id", s(stored, "id"))));
    }

    private Resp leads(Req r, JsonObject me) {
        JsonObject l = own(me, r.q("adId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject lead : objects(arr(l, "leads"))) out.add(leadJson(lead));
        out.sort(Comparator.comparingLong((JsonObject o) -> (long) d(o, "createDate")).reversed());
        return Resp.ok(obj("result", out));
    }

    private static JsonObject leadJson(JsonObject lead) {
        return obj("id", s(lead, "id"), "name", s(lead, "name"), "message", s(lead, "message"), "createDate", (long) d(lead, "createDate"));
    }

    /** The lead and the listing it is about, when the listing is the account's. */
    private JsonObject[] lead(JsonObject me, String leadId) {
        for (JsonObject l : objects(arr(me, "listings"))) {
            for (JsonObject lead : objects(arr(l, "leads"))) if (leadId.equals(s(lead, "id"))) return new JsonObject[] {lead, l};
        }
        throw new HttpError(404, "No lead " + leadId);
    }

    private Resp thread(JsonObject me, String leadId) {
        JsonObject lead = lead(me, leadId)[0];
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject reply : objects(arr(lead, "replies"))) {
            replies.add(obj("from", s(reply, "from"), "to", s(reply, "to"), "subject", s(reply, "subject"),
                    "message", s(reply, "message"), "createDate", (long) d(reply, "createDate")));
        }
        return Resp.ok(obj("lead", leadJson(lead), "replies", replies));
    }

    private Resp replyInfo(JsonObject me, String leadId) {
        JsonObject[] found = lead(me, leadId);
        return Resp.ok(obj("from", s(me, "email1"), "to", s(found[0], "email"), "subject", "Re: " + title(found[1]),
                "createDate", System.currentTimeMillis() / 1000));
    }

    private Resp reply(Req r, JsonObject me) {
        JsonObject body = r.json();
        JsonObject reply = body.has("leadReply") && body.get("leadReply").isJsonObject() ? body.getAsJsonObject("leadReply") : null;
        if (reply == null || s(reply, "leadId") == null) throw new HttpError(400, "leadReply.leadId is required");
        if (s(reply, "message") == null || s(reply, "message").trim().isEmpty()) return Resp.error(400, "The reply is empty.");
        JsonObject lead = lead(me, s(reply, "leadId"))[0];
        long now = System.currentTimeMillis() / 1000;
        JsonObject stored = obj("id", data().newId(), "from", s(reply, "from"), "to", s(reply, "to"), "subject", s(reply, "subject"),
                "message", s(reply, "message"), "externalId", s(reply, "externalId"),
                "status", s(reply, "status") == null ? "PENDING" : s(reply, "status"), "createDate", now);
        arr(lead, "replies").add(stored);
        return Resp.ok(obj("result", obj("created", now, "externalId", s(stored, "externalId"), "leadId", s(lead, "id"), "id", s(stored, "id"))));
    }
}

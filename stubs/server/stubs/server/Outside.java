package stubs.server;

import static stubs.server.Data.d;
import static stubs.server.Data.objects;
import static stubs.server.Data.s;
import static stubs.server.Data.strings;
import static stubs.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;

/**
 * The outside web services other than billing: uShip (OAuth token, shipping estimate), Google
 * Places (find place from text, place details, for the dealers of the data), YouTube (OAuth token,
 * media upload, thumbnails) and the photo files listings and dealers point at.
 */
final class Outside {

    private final StubServer server;
    /** Issued credentials, kept across reset. */
    private final Set<String> ushipTokens = new HashSet<>(), ushipRefreshTokens = new HashSet<>(), youtubeTokens = new HashSet<>();
    private final Map<String, Integer> youtubeVideos = new HashMap<>();

    Outside(StubServer server) {
        this.server = server;
    }

    private Data data() {
        return server.data;
    }

    private static String bearer(Req r) {
        String h = r.header("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
    }

    // ---- uShip ----

    Resp uship(Req r) {
        if (r.is("POST", "oauth/token")) {
            Map<String, List<String>> f = r.form();
            String grant = StubServer.first(f, "grant_type"), id = StubServer.first(f, "client_id");
            String secret = StubServer.first(f, "client_secret"), refresh = StubServer.first(f, "refresh_token");
            if (secret == null || !secret.equals(data().clientSecret("uship", id))) return Resp.json(401, obj("error", "invalid_client"));
            if ("refresh_token".equals(grant)) {
                if (!ushipRefreshTokens.remove(refresh)) return Resp.json(400, obj("error", "invalid_grant"));
            } else if (!"client_credentials".equals(grant)) {
                return Resp.json(400, obj("error", "unsupported_grant_type"));
            }
            // Neither these tokens nor the YouTube ones issued below ever expire in this stub,
            // although the replies give expires_in; a real OAuth server rejects an access token
            // once that time has passed.
            String access = data().token("ust-"), next = data().token("usr-");
            ushipTokens.add(access);
            ushipRefreshTokens.add(next);
            return Resp.ok(obj("access_token", access, "refresh_token", next, "token_type", "Bearer", "expires_in", 3600));
        }
        if (r.is("POST", "v2/estimate")) {
            if (!ushipTokens.contains(bearer(r))) return Resp.json(401, obj("errors", List.of(obj("code", 401, "reason", "Invalid access token"))));
            return estimate(r.json());
        }
        return Resp.error(404, "No uShip endpoint " + r.method + " " + r.path);
    }

    /** Price = the commodity's base + its rate per road mile (1.2 x the straight line between the zips). */
    private Resp estimate(JsonObject body) {
        // The price comes from a fixed formula, the data's rates applied to 1.2 times the
        // straight-line distance, rather than from carrier quotes as on uShip.
        List<JsonObject> stops = new ArrayList<>();
        if (body.has("route") && body.getAsJsonObject("route").has("items")) {
            for (JsonObject stop : objects(body.getAsJsonObject("route").getAsJsonArray("items"))) {
                stops.add(stop.has("address") ? stop.getAsJsonObject("address") : new JsonObject());
            }
        }
        if (stops.size() != 2) return Resp.ok(ushipError(4000, "route.items", "A route needs an origin and a destination"));
        double[][] pos = new double[2][];
        for (int i = 0; i < 2; i++) {
            String zip = s(stops.get(i), "postalCode"), field = "route.items[" + i + "].address";
            if (zip == null || !zip.matches("\\d{5}")) return Resp.ok(ushipError(4001, field + ".postalCode", "Invalid postal code"));
            if (!"US".equalsIgnoreCase(s(stops.get(i), "country"))) return Resp.ok(ushipError(4002, field + ".country", "No estimate for this country"));
            pos[i] = data().zipPosition(zip);
        }
        JsonArray items = body.has("items") ? body.getAsJsonArray("items") : new JsonArray();
        String commodity = items.size() > 0 ? s(items.get(0).getAsJsonObject(), "commodity") : null;
        JsonObject rates = data().root.getAsJsonObject("ushipRates");
        if (commodity == null || !rates.has(commodity)) return Resp.ok(ushipError(4002, "items[0].commodity", "No estimate for this commodity"));
        JsonArray rate = rates.getAsJsonArray(commodity);
        double miles = 1.2 * Data.miles(pos[0][0], pos[0][1], pos[1][0], pos[1][1]);
        double price = Math.round((rate.get(0).getAsDouble() + rate.get(1).getAsDouble() * miles) * 100) / 100.0;
        return Resp.ok(obj("price", obj("value", price, "currency", "USD"), "distance", obj("value", Math.round(miles), "unit", "mi")));
    }

    private static JsonObject ushipError(int code, String field, String reason) {
        return obj("errors", List.of(obj("code", code, "field", field, "reason", reason)));
    }

    // ---- Google Places ----

    private static String placeId(JsonObject dealer) {
        return "plc-" + s(dealer, "id");
    }

    Resp places(Req r) {
        if (!data().credentialListed("placesKeys", r.q("key"))) {
            return Resp.ok(obj("candidates", new JsonArray(), "status", "REQUEST_DENIED", "error_message", "The provided API key is invalid."));
        }
        if (r.is("GET", "findplacefromtext/json")) {
            String input = r.q("input");
            if (input == null || input.isBlank() || !Arrays.asList("textquery", "phonenumber").contains(r.q("inputtype"))) {
                return Resp.ok(obj("candidates", new JsonArray(), "status", "INVALID_REQUEST"));
            }
            String text = input.toLowerCase(Locale.US), digits = input.replaceAll("\\D", "");
            // Candidates come only from dealers in the data that carry a place, matched by a
            // dealer name contained in the input or by phone digits ending the input, unlike
            // Google Places, which searches its own place database.
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject dealer : data().dealers.values()) {
                if (!dealer.has("place")) continue;
                boolean hit = "phonenumber".equals(r.q("inputtype")) ? digits.endsWith(s(dealer, "phone"))
                        : text.contains(s(dealer, "name").toLowerCase(Locale.US));
                if (hit) found.add(obj("place_id", placeId(dealer)));
            }
            return Resp.ok(obj("candidates", found, "status", found.isEmpty() ? "ZERO_RESULTS" : "OK"));
        }
        if (r.is("GET", "details/json")) {
            JsonObject dealer = data().dealers.values().stream().filter(dl -> dl.has("place") && placeId(dl).equals(r.q("place_id")))
                    .findFirst().orElse(null);
            if (dealer == null) return Resp.ok(obj("status", r.q("place_id") == null ? "INVALID_REQUEST" : "NOT_FOUND"));
            JsonObject p = dealer.getAsJsonObject("place");
            List<JsonObject> reviews = new ArrayList<>();
            int n = 0;
            for (JsonObject rv : objects(p.getAsJsonArray("reviews"))) {
                reviews.add(obj("author_name", s(rv, "author"), "rating", d(rv, "rating"), "relative_time_description", s(rv, "when"),
                        "text", s(rv, "text"), "profile_photo_url", server.catalog.photoUrl("reviewer-" + s(dealer, "id") + "-" + (++n) + ".png")));
            }
            Map<String, Object> all = new HashMap<>();
            all.put("place_id", placeId(dealer));
            all.put("name", s(dealer, "name"));
            all.put("vicinity", s(dealer, "address1") + ", " + s(dealer, "city"));
            all.put("rating", d(p, "rating"));
            all.put("user_ratings_total", (int) d(p, "total"));
            all.put("business_status", s(p, "status"));
            all.put("reviews", reviews);
            all.put("opening_hours", obj("weekday_text", p.get("hours")));
            JsonObject result = new JsonObject();
            List<String> fields = r.q("fields") == null ? new ArrayList<>(all.keySet()) : Arrays.asList(r.q("fields").split(","));
            for (String field : fields) {
                String key = field.trim().equals("review") ? "reviews" : field.trim();
                if (!all.containsKey(key)) return Resp.ok(obj("status", "INVALID_REQUEST", "error_message", "Unknown field " + field));
                result.add(key, StubServer.tree(all.get(key)));
            }
            return Resp.ok(obj("result", result, "status", "OK"));
        }
        return Resp.error(404, "No Places endpoint " + r.method + " " + r.path);
    }

    // ---- YouTube ----

    Resp youtube(Req r) {
        if (r.is("POST", "token")) {
            Map<String, List<String>> f = r.form();
            String id = StubServer.first(f, "client_id"), secret = StubServer.first(f, "client_secret");
            if (secret == null || !secret.equals(data().clientSecret("youtube", id))) return Resp.json(401, obj("error", "invalid_client"));
            // Only the refresh_token grant, with a token from the data's fixed list, is accepted
            // here, while Google's token endpoint also takes other grants such as
            // authorization_code.
            if (!"refresh_token".equals(StubServer.first(f, "grant_type"))
                    || !strings(data().credentials().getAsJsonArray("youtubeRefreshTokens")).contains(StubServer.first(f, "refresh_token"))) {
                return Resp.json(400, obj("error", "invalid_grant"));
            }
            String token = data().token("yat-");
            youtubeTokens.add(token);
            return Resp.ok(obj("access_token", token, "expires_in", 3599, "token_type", "Bearer"));
        }
        if (r.is("POST", "upload/youtube/v3/videos")) {
            if (!youtubeTokens.contains(bearer(r))) return Resp.json(401, obj("error", obj("code", 401, "message", "Invalid Credentials")));
            String type = r.header("Content-Type");
            // Only a raw body with a video/ Content-Type is taken; YouTube's multipart and
            // resumable upload forms are not handled, and any snippet or status the request sends
            // is ignored.
            if (r.body.length == 0 || type == null || !type.startsWith("video/")) {
                return Resp.json(400, obj("error", obj("code", 400, "message", "A video file is required")));
            }
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 11; i++) id.append(alphabet.charAt(data().random.nextInt(alphabet.length())));
            youtubeVideos.put(id.toString(), r.body.length);
            // Title and privacy are always "Listing video" and unlisted, whatever the request
            // asked for.
            return Resp.ok(obj("kind", "youtube#video", "id", id.toString(), "snippet", obj("title", "Listing video"),
                    "status", obj("uploadStatus", "uploaded", "privacyStatus", "unlisted")));
        }
        if (r.method.equals("GET") && r.path.matches("vi/[A-Za-z0-9_-]{11}/\\w+\\.jpg")) {
            // Any well-formed 11-character id gets a placeholder PNG, served as image/png despite
            // the .jpg path, whether or not a video with that id was uploaded.
            return new Resp(200, "image/png", StubServer.placeholderPng(r.path));
        }
        return Resp.error(404, "No YouTube endpoint " + r.method + " " + r.path);
    }

    // ---- photos ----

    Resp photo(Req r) {
        byte[] upload = data().uploads.get(r.path);
        if (r.method.equals("GET") && upload != null) return new Resp(200, "image/jpeg", upload);
        if (r.method.equals("GET") && r.path.matches("[\\w.-]+\\.png")) return new Resp(200, "image/png", StubServer.placeholderPng(r.path));
        return Resp.error(404, "No photo " + r.path);
    }
}

/*
 * Option two on the detail screen opens the shipping calculator for the listing. Typing a
 * destination zip sends an estimate request to the stub server, and the estimate button then shows
 * the price; estimates() returns the parsed request bodies in order. forListing builds the intent
 * as the detail screen does, except for the origin. shipping starts the screen, types the zip and
 * waits for a price. The stored access token carries over from one run to the next, which the
 * token test relies on.
 */
package com.OBRERIO.traderonline.detail;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.uship.UshipAccessTokenPref;
import com.OBRERIO.traderonline.ui.shippingestimate.ShippingCalculatorActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J14: option two of this build is the uShip shipping estimate. */
public class ShippingEstimateTest extends DetailTest {

    @Test
    public void destinationZipGivesTheEstimate() {
        VehicleDetailActivity detail = detail(RZR);
        assertEquals("Shipping / Warranty", texts(detail.findViewById(R.id.optionTwoButton)).get(0));
        click(detail, R.id.optionTwoButton);
        ShippingCalculatorActivity shipping = next(detail, ShippingCalculatorActivity.class);
        assertEquals("2023 Polaris RZR XP 1000", text(shipping, R.id.yearMakeModel));
        // The origin comes from the listing, not from typing.
        assertEquals("Austin, TX", text(shipping, R.id.shipFrom));
        // The origin is the listing's own: a tap does not open the box for typing.
        tap(shipping, shipping.findViewById(R.id.shipFrom));
        assertFalse(shipping.findViewById(R.id.shipFrom).isFocused());

        ((EditText) shipping.findViewById(R.id.zipcode)).setText("02134");
        // No button is pressed; the typed zip alone starts the request.
        waitUntil("estimate shown", () -> text(shipping, R.id.shippingEstimateButton).startsWith("$"));
        assertEquals("$1,495.15", text(shipping, R.id.shippingEstimateButton));
        // Stop 1 of the route is the destination and stop 0 the origin.
        assertEquals("02134", zip(estimates().get(0), 1));

        click(shipping, R.id.ushipLink);
        Uri page = shadowOf(shipping).getNextStartedActivity().getData();
        // The page link carries the origin zip as z1, the destination as z2 and the title as t.
        assertEquals("78704", page.getQueryParameter("z1"));
        assertEquals("02134", page.getQueryParameter("z2"));
        assertEquals("2023 Polaris RZR XP 1000", page.getQueryParameter("t"));
    }

    /** Rule: the estimate request carries both zips as typed, the listing's year, make, model and class commodity. */
    @Test
    public void ushipRequestBody() {
        // The vehicle comes straight from the app's API service; blockingGet waits for the stub
        // server's answer.
        VehicleModel glide = ((TraderApp) RuntimeEnvironment.getApplication()).getNebulousApiService().getVehicle(STREET_GLIDE).blockingGet();
        // finish closes this first screen before the second run starts its own.
        shipping(forListing(glide).shipFromLocation("Manchester, NH").shipFromZipcode("03101").build(), "02134").finish();
        JsonObject body = estimates().get(0);
        assertEquals("03101", zip(body, 0));
        assertEquals("02134", zip(body, 1));
        JsonObject item = body.getAsJsonArray("items").get(0).getAsJsonObject();
        // The listing's class id becomes this commodity name in the request.
        assertEquals("MotorcyclesMopeds", item.get("commodity").getAsString());
        assertEquals("2016", item.get("year").getAsString());
        assertEquals("Harley-Davidson", item.get("makeName").getAsString());
        assertEquals("Street Glide", item.get("modelName").getAsString());

        // Without an origin zip the request still carries the destination and the vehicle.
        shipping(forListing(glide).build(), "10001");
        // Index 1 because estimates() keeps every estimate body in order, and this is the second.
        body = estimates().get(1);
        // With no origin zip in the intent, the origin stop is 78704, the same zip that the first
        // test's page link carried as z1.
        assertEquals("78704", zip(body, 0));
        assertEquals("10001", zip(body, 1));
        assertEquals("Street Glide", body.getAsJsonArray("items").get(0).getAsJsonObject().get("modelName").getAsString());
    }

    /** An expired access token is refreshed once for the estimate; a refused refresh ends in the error, not in a wait without end. */
    @Test
    public void expiredTokenIsRefreshedAndARefusedRefreshShowsTheError() {
        VehicleModel glide = ((TraderApp) RuntimeEnvironment.getApplication()).getNebulousApiService().getVehicle(STREET_GLIDE).blockingGet();
        shipping(forListing(glide).build(), "02134").finish();
        UshipAccessTokenPref tokens = new UshipAccessTokenPref(RuntimeEnvironment.getApplication());
        tokens.set("expired-token");
        shipping(forListing(glide).build(), "02134").finish();
        // The first run sends a token request, then an estimate. The second run uses the stored
        // token and sends one estimate only. The third run, with the expired token, sends the
        // estimate, one token refresh, then the estimate again. Filtering on "uship/" drops the
        // app's other backend calls.
        assertEquals(List.of("POST uship/oauth/token", "POST uship/v2/estimate", "POST uship/v2/estimate", "POST uship/oauth/token",
                "POST uship/v2/estimate"), StubServer.get().requests().stream().filter(r -> r.contains("uship/")).collect(Collectors.toList()));

        tokens.set("expired-token");
        // When the refresh is refused, the button must reach the error text rather than keep
        // waiting.
        tokens.setRefreshToken("revoked-refresh-token");
        ShippingCalculatorActivity shipping = start(ShippingCalculatorActivity.class, forListing(glide).build());
        ((EditText) shipping.findViewById(R.id.zipcode)).setText("02134");
        waitUntil("error shown", () -> text(shipping, R.id.shippingEstimateButton).equals("Unable to process estimate."));
    }

    /** The builder as the detail screen fills it, but for the origin. */
    private static ShippingCalculatorActivity.IntentBuilder forListing(VehicleModel vehicle) {
        // getYear() + "" turns the year into the string the builder takes.
        return new ShippingCalculatorActivity.IntentBuilder(RuntimeEnvironment.getApplication()).vehicle(vehicle)
                .title(vehicle.getYearMakeModel()).year(vehicle.getYear() + "").make(vehicle.getMake())
                .model(vehicle.getModel()).classId(vehicle.getClassId());
    }

    private static ShippingCalculatorActivity shipping(Intent intent, String zip) {
        ShippingCalculatorActivity shipping = start(ShippingCalculatorActivity.class, intent);
        ((EditText) shipping.findViewById(R.id.zipcode)).setText(zip);
        // A leading $ marks a finished estimate, as opposed to the error text.
        waitUntil("estimate shown", () -> text(shipping, R.id.shippingEstimateButton).startsWith("$"));
        return shipping;
    }

    private static List<JsonObject> estimates() {
        // Bodies come in the order the server received them, so index 0 is the test's first
        // estimate.
        return StubServer.get().bodies("POST uship/v2/estimate").stream()
                .map(b -> JsonParser.parseString(b).getAsJsonObject()).collect(java.util.stream.Collectors.toList());
    }

    /**
     * stop indexes the route's items: 0 is the origin and 1 the destination.
     */
    private static String zip(JsonObject body, int stop) {
        return body.getAsJsonObject("route").getAsJsonArray("items").get(stop).getAsJsonObject()
                .getAsJsonObject("address").get("postalCode").getAsString();
    }
}

/*
 * Tests the dealer section of a vehicle's detail screen: the star rating and review count, the
 * reviews and hours panels, the map preview that opens directions, and the deal rating badge with
 * its dialog. Each panel opens on a click and closes from its own close control. Lists are laid
 * out before their text is read.
 */
package com.OBRERIO.traderonline.detail;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the dealer's Google rating, reviews and hours, the map preview and directions, the deal rating. */
public class DealerReviewsTest extends DetailTest {

    @Test
    public void reviewsHoursMapDirectionsAndDealRating() {
        VehicleDetailActivity detail = detail(STREET_GLIDE);
        // The rating comes from the backend after the screen opens, so the test waits for the
        // rating block to show.
        waitUntil("rating shown", () -> detail.findViewById(R.id.ratingInfo).getVisibility() == View.VISIBLE);
        // A tolerance of 0.01 allows for float rounding in the rating bar.
        assertEquals(4.6f, ((RatingBar) detail.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertEquals("(212)", text(detail, R.id.totalRatings));

        click(detail, R.id.reviewLink);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.business_reviews).getVisibility());
        assertEquals("4.6 of 5 customer rating", text(detail, R.id.ratingText));
        ListView reviews = detail.findViewById(R.id.reviews_list);
        // Rows of a ListView exist only after layout, so it is laid out before its texts are
        // gathered.
        layOut(reviews);
        List<String> shown = texts(reviews);
        // In the flattened texts of the list, the reviewers' names are at positions 0 and 3.
        assertEquals(List.of("Jordan P.", "Alex R."), List.of(shown.get(0), shown.get(3)));
        click(detail, R.id.closeBusinessReviews);
        assertEquals(View.GONE, detail.findViewById(R.id.business_reviews).getVisibility());

        click(detail, R.id.hours);
        // The hours panel is shown only once the hours are ready, so the test waits instead of
        // checking straight away.
        waitUntil("hours shown", () -> detail.findViewById(R.id.business_hours).getVisibility() == View.VISIBLE);
        ListView hours = detail.findViewById(R.id.hours_list);
        layOut(hours);
        // There are seven entries, Monday first and Sunday last, with a closed day shown as
        // "Closed".
        assertEquals(7, hours.getAdapter().getCount());
        assertEquals("Monday: 9:00 AM – 6:00 PM", hours.getAdapter().getItem(0));
        assertEquals("Sunday: Closed", hours.getAdapter().getItem(6));
        click(detail, R.id.closeBusinessHours);
        assertEquals(View.GONE, detail.findViewById(R.id.business_hours).getVisibility());

        // The map preview must show a loaded bitmap, not a placeholder.
        assertTrue(((ImageView) detail.findViewById(R.id.mapPreview)).getDrawable() instanceof BitmapDrawable);
        click(detail, R.id.mapPreview);
        Intent directions = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The directions link puts the dealer's street and city in the daddr parameter.
        assertEquals("http://maps.google.com/maps?daddr=1800 S Lamar Blvd+Austin, TX", directions.getDataString());
        click(detail, R.id.dealerAddress);
        // Clicking the address opens the same directions as the map.
        assertEquals(directions.getData(), shadowOf(detail).getNextStartedActivity().getData());

        assertEquals("Great Deal", text(detail, R.id.dealDesignationBadge));
        click(detail, R.id.dealDesignationBadge);
        List<String> dialog = dialogTexts();
        assertTrue(dialog.toString(), dialog.containsAll(List.of("Nationwide", "$18,850.00", "Great", "$15,800")));
        View dot = ShadowDialog.getLatestDialog().findViewById(R.id.deal_indicator);
        // The deal indicator must be laid out with a nonzero size and equal width and height.
        assertTrue(dot.getWidth() + "x" + dot.getHeight(), dot.getWidth() > 0 && dot.getWidth() == dot.getHeight());
    }
}

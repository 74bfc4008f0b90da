package com.OBRERIO.traderonline.dealers;

import android.os.Parcel;

import com.OBRERIO.traderonline.data.model.dealersearch.DealerSearchQuery;
import com.OBRERIO.traderonline.util.DealerWebsiteLink;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The rules the dealer jobs rest on: the dealer search's parameters and the dealer website link. */
public class DealerRulesTest extends DealersTestBase {

    /** Defaults the caller overrides, a zip replacing coordinates, the location and make labels, the parcel. */
    @Test
    public void dealerSearchQueryParameters() {
        Map<String, String> expected = new HashMap<>();
        expected.put("view", "full");
        expected.put("realmId", "5");
        expected.put("inventoryDealersOnly", "true");
        expected.put("hasActiveInventory", "true");
        expected.put("sort", "distance");
        expected.put("sortOrder", "ascending");
        // An empty map yields exactly these six entries, so adding or dropping a default fails
        // here.
        assertEquals(expected, new DealerSearchQuery(new HashMap<>()).getParams());

        Map<String, String> near = new HashMap<>();
        near.put("latitude", "30.243");
        near.put("longitude", "-97.769");
        near.put("radius", "25");
        near.put("sort", "name");
        DealerSearchQuery query = new DealerSearchQuery(near);
        // The caller's sort "name" overrides the default, and the current sort joins it with the
        // default order: "name-ascending".
        assertEquals("name-ascending", query.getCurrentSort());
        assertEquals("Near Me within 25 mi", query.getLocationFilter());
        query.setZip("78745");
        // Setting a zip removes both coordinates, and the label changes from "Near Me" to the zip.
        assertFalse(query.getParams().containsKey("latitude") || query.getParams().containsKey("longitude"));
        assertEquals("Within 25 mi of 78745", query.getLocationFilter());
        query.setRadius("any");
        // A radius of "any" leaves no location label; a state then labels by its full name.
        assertNull(query.getLocationFilter());
        query.setState("PA");
        assertEquals("Pennsylvania", query.getLocationFilter());

        query.setMakeId("2001");
        query.setMakeFilter("Honda");
        Parcel parcel = Parcel.obtain();
        query.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before reading, or the read would start after
        // the written data.
        parcel.setDataPosition(0);
        DealerSearchQuery copy = DealerSearchQuery.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(query.getParams(), copy.getParams());
        assertEquals("Honda", copy.getMakeFilter());
        copy.removeMakeFilter();
        assertFalse(copy.getParams().containsKey("makeId"));
        // Removing the make drops makeId, and the label falls back to "All Manufacturers".
        assertEquals("All Manufacturers", copy.getMakeFilter());
    }

    /** Tracking parameters go on plain-http links only, and never on excluded hosts or dealer ids. */
    @Test
    public void websiteLinkParametersAndExclusions() {
        String tracking = "utm_source=www.traderonline.example&utm_medium=referral"
                + "&utm_content=android-view-website-link&utm_campaign=traderonline-dealer-click";
        assertEquals("http://www.dealer.example?" + tracking, DealerWebsiteLink.buildLink("www.dealer.example"));
        // An existing query keeps its parameters, and the tracking ones follow after "&".
        assertEquals("http://dealer.example/inventory?page=2&" + tracking,
                DealerWebsiteLink.buildLink("http://dealer.example/inventory?page=2"));
        // A utm_source already present is kept; only the three missing tracking parameters are
        // added.
        assertEquals("http://dealer.example?utm_source=mine&utm_medium=referral&utm_content=android-view-website-link"
                        + "&utm_campaign=traderonline-dealer-click",
                DealerWebsiteLink.buildLink("http://dealer.example?utm_source=mine"));

        assertEquals("https://dealer.example", DealerWebsiteLink.buildLink("https://dealer.example"));
        assertEquals("http://dealersites.example/deserttrail",
                DealerWebsiteLink.buildLink("dealersites.example/deserttrail"));
        assertEquals("http://dealer.example/?id=999999", DealerWebsiteLink.buildLink("http://dealer.example/?id=999999"));
    }
}

/*
 * Shows a screen of shortcut buttons, each opening a vehicle search preset for one kind of
 * commercial truck or trailer. runDeliveryTruckSearch reads the resource entry name of the tapped
 * view and starts from a query sorted newest first. It then adds a category, keywords or class id
 * for that button, logs an analytics event and launches the search screen. A view whose name
 * matches no case gets the plain sorted query and logs no event.
 */
package com.OBRERIO.traderonline.ui.deliverytrucks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;

public class DeliveryTruckActivity extends BaseActivity {

    public static final String PAGE_NAME = "deliverytrucks";
    public static final String CHANNEL = "find";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delivery_trucks);
        ButterKnife.bind(this);
    }

    public void runDeliveryTruckSearch(View view) {
        // The id's entry name, such as "pickup_trucks", picks the case below, so renaming an id in
        // the layout silently changes that button to the default search.
        String dataTrack = view.getResources().getResourceEntryName(view.getId());
        final VehicleSearchQuery query;
        // Every preset is built on top of this base, so all results keep the newest-first order.
        VehicleSearchQuery origin = new VehicleSearchQuery.Builder()
                .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build();
        switch (dataTrack) {
            case "pickup_trucks":
                query = new VehicleSearchQuery.Builder(origin).category("2000635").build();
                trackGenericEvent("Shop Pickup Trucks CTA");
                break;
            case "delivery_vans":
                query = new VehicleSearchQuery.Builder(origin).keywords("delivery van").build();
                trackGenericEvent("Shop Delivery Vans CTA");
                break;
            case "semi_trucks":
                query = new VehicleSearchQuery.Builder(origin).keywords("semi truck").build();
                trackGenericEvent("Shop Semi Trucks CTA");
                break;
            case "dry_van_trailers":
                // Dry van and refrigerated trailers share class "9" and differ only by keyword.
                query = new VehicleSearchQuery.Builder(origin).keywords("van").classId("9").build();
                trackGenericEvent("Shop Dry Van Trailers CTA");
                break;
            case "refrigerated_trailers":
                query = new VehicleSearchQuery.Builder(origin).keywords("refrigerated").classId("9").build();
                trackGenericEvent("Shop Refrigerated Trailers CTA");
                break;
            case "refrigerated_trucks":
                query = new VehicleSearchQuery.Builder(origin).keywords("reefer").build();
                trackGenericEvent("Shop Refrigerated Trucks CTA");
                break;
            default:
                // Unmatched ids fall back to the unfiltered, date-sorted query without tracking.
                query = origin;
                break;
        }
        Intent intent = VehicleSearchActivity.getLaunchIntent(this, query, true);
        startActivity(intent);
    }

    /**
     * Each call starts a new thread, so the analytics call runs off the UI thread and does not
     * delay the click handler.
     */
    public void trackGenericEvent(String dataTrack) {
        new Thread(new Runnable() {
            public void run() {
                DWSTracker.trackGenericEvent(DeliveryTruckActivity.this, CHANNEL, PAGE_NAME, dataTrack);
            }
        }).start();
    }
}

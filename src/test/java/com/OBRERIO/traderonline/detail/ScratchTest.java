package com.OBRERIO.traderonline.detail;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.HorizontalVehiclesLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

public class ScratchTest extends BackendTest {
    static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1800);
    }
    @Test
    public void open() {
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.traderonline.example/listing/610109")), 0);
        System.out.println("RESOLVE " + (ri == null ? null : ri.activityInfo.name));
        MainActivity main = start(MainActivity.class);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitUntil("top makes on Explore", () -> texts(shown.getView()).size() > 3);
        RecyclerView makes = shown.getView().findViewById(R.id.browseByMakeSection).findViewById(R.id.recyclerView);
        makes.measure(0, 0); makes.layout(0, 0, 1000, 400);
        System.out.println("MAKES " + texts(makes));
        makes.getChildAt(0).performClick();
        com.OBRERIO.traderonline.ui.search.VehicleSearchActivity search = follow(main, com.OBRERIO.traderonline.ui.search.VehicleSearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.recyclerView);
        waitUntil("results", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        lay(rv);
        System.out.println("SEARCH " + texts(rv));
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println("CHILD " + i + " " + texts(rv.getChildAt(i)));
        rv.getChildAt(1).performClick();
        VehicleDetailActivity a = follow(search, VehicleDetailActivity.class);
        waitUntil("loaded", () -> texts(a.getWindow().getDecorView()).toString().contains("Seen"));
        System.out.println("TEXTS " + texts(a.getWindow().getDecorView()));
        a.findViewById(R.id.saveCta).performClick();
        waitUntil("saved", () -> texts(a.getWindow().getDecorView()).toString().contains("Saved"));
        System.out.println("TEXTS2 " + texts(a.getWindow().getDecorView()));
        Intent n = shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + n);
        main.findViewById(R.id.navigation_saved).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitUntil("saved list", () -> texts(main.getWindow().getDecorView()).toString().contains("Polaris"));
        System.out.println("SAVED " + texts(main.getWindow().getDecorView()));
    }
}

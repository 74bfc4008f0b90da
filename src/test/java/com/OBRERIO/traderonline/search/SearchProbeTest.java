package com.OBRERIO.traderonline.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.refinesearch.RefineSearchActivity;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1600dp")
public class SearchProbeTest extends BackendTest {

    static View row(ListView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            TextView t = c.findViewById(R.id.optionTitle);
            if (t != null && t.getText().toString().equals(title)) return c;
        }
        throw new AssertionError("no row " + title);
    }

    static RecyclerView laid(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        return rv;
    }

    @Test
    public void probe() {
        MainActivity main = start(MainActivity.class);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        shown.getView().findViewById(R.id.filterTrigger).performClick();
        RefineSearchActivity refine = follow(main, RefineSearchActivity.class);
        TextView count = refine.findViewById(R.id.numberRefineResultsButton);
        waitUntil("counts", () -> count.getText().toString().matches("Show \\d+ Results"));
        System.out.println("REFINE: " + count.getText() + texts(refine.getWindow().getDecorView()));
        ListView list = refine.findViewById(R.id.refineList);
        row(list, "Year").performClick();
        RecyclerView boxes = refine.findViewById(R.id.refineOptionsBoxedList).findViewById(R.id.recyclerView);
        laid(boxes);
        System.out.println("YEAR boxes: " + texts(boxes));
        String before = count.getText().toString();
        boxes.getChildAt(0).performClick();
        waitUntil("year count", () -> !count.getText().toString().equals(before));
        System.out.println("after year: " + count.getText() + texts(list));
        row(list, "Make").performClick();
        RecyclerView multi = refine.findViewById(R.id.multiRefineSuboptionsRecycler).findViewById(R.id.recyclerView);
        waitUntil("makes", () -> laid(multi).getChildCount() > 0);
        System.out.println("MAKES: " + texts(multi));
        laid(multi).getChildAt(0).performClick();
        String b2 = count.getText().toString();
        refine.findViewById(R.id.updateSearchButton).performClick();
        waitUntil("make value", () -> ((TextView) row(list, "Make").findViewById(R.id.optionValue)).getText().toString().equals("Honda"));
        System.out.println("after make: " + count.getText() + texts(list));
        row(list, "Location").performClick();
        ((TextView) refine.findViewById(R.id.zipcodeField)).setText("85001");
        ((android.widget.SeekBar) refine.findViewById(R.id.locationSeekBar)).setProgress(100);
        String b3 = count.getText().toString();
        refine.findViewById(R.id.doneLink).performClick();
        waitUntil("loc count", () -> !count.getText().toString().equals(b3));
        System.out.println("after loc: " + count.getText() + texts(list));
        count.performClick();
        VehicleSearchActivity search = follow(refine, VehicleSearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.recyclerView);
        waitUntil("results", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        laid(rv);
        System.out.println("SEARCH: " + rv.getAdapter().getItemCount() + " " + texts(search.getWindow().getDecorView()));
    }
}

/*
 * Checks the search rules below the screens, partly by calling the query builder, data source,
 * refine menu builder, breadcrumb list, share-URL helper, suboption adapter and endless-scroll
 * listener directly. It also checks them through the refine screen, reading each request the stub
 * backend received back through lastSearch. The send helper runs a query the way the screens do
 * and stores the returned listings in a static field, so a test can check both the parameters sent
 * and the listings that came back. The range and keyword tests wait for the count request to
 * finish before touching the menu. Each later assertion reads the most recent request.
 */
package com.OBRERIO.traderonline.search;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.BreadcrumbList;
import com.OBRERIO.traderonline.data.model.FilterCount;
import com.OBRERIO.traderonline.data.model.RefineListOptionModel;
import com.OBRERIO.traderonline.data.model.RefineListOptions;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.search.SharedVehicleSearch;
import com.OBRERIO.traderonline.data.search.remote.VehicleQuerySearchDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.EndlessRecyclerViewScrollListener;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.MultiRefineSuboptionsAdapter;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.RefineSuboptionModel;
import com.OBRERIO.traderonline.ui.refinesearch.RefineSearchActivity;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the search jobs rest on. */
public class SearchRulesTest extends SearchTestBase {

    /**
     * The ATV class id and two make ids from the stub backend's data; queries are built from them
     * and checked against the make names of the listings.
     */
    static final String ATV = "528553", YAMAHA = "2002", HONDA = "2001";

    /**
     * Listings from the latest send; it is static so send can return the parameters while the
     * caller still reads the listings.
     */
    static List<VehicleModel> sent;

    /** Sends the query as the refine and results screens do; returns the parameters the backend got. */
    static Map<String, String> send(VehicleSearchQuery query) {
        // Builds the data source over the app's API service and blocks until its single result
        // arrives, so lastSearch afterwards sees this query's request.
        sent = new VehicleQuerySearchDataSource(TraderApp.get(RuntimeEnvironment.getApplication()).getNebulousApiService(), query)
                .getData().blockingGet().getResult();
        return lastSearch();
    }

    @Test
    public void queryRequestParameters() {
        // An empty builder shows the fixed parameters every query carries.
        Map<String, String> got = send(new VehicleSearchQuery.Builder().build());
        assertEquals("full", got.get("view"));
        assertEquals("true", got.get("includeFilterCounts"));
        assertEquals("100000", got.get("filterCountLimit"));
        assertEquals("SLE", got.get("adType"));
        assertNull("no radius unless asked", got.get("radius"));

        // Ids go as their own parameters, every one of a list.
        got = send(new VehicleSearchQuery.Builder().classId(ATV).makes(List.of(YAMAHA, HONDA)).keywords("utility").build());
        assertEquals(ATV, got.get("classId"));
        // The parameter map holds only one make.id, the first make's; that both makes were sent is
        // checked through the listings below.
        assertEquals(YAMAHA, got.get("make.id"));
        assertEquals("utility", got.get("keywords"));
        Set<String> makes = new TreeSet<>();
        // A TreeSet folds the make names of all returned listings into distinct values, so the
        // check passes only if both makes appear.
        for (VehicleModel v : sent) makes.add(v.getMake());
        assertEquals(Set.of("Honda", "Yamaha"), makes);
        got = send(new VehicleSearchQuery.Builder().model("3001").trim("4001").category("1001").build());
        assertEquals("3001", got.get("model.id"));
        assertEquals("4001", got.get("trimId"));
        assertEquals("1001", got.get("categoryId"));

        // A range end of 0 is open; a zip and a geopoint replace each other.
        VehicleSearchQuery ranged = new VehicleSearchQuery.Builder().priceRange(5000, 0).yearRange(2019, 2022)
                .zipcode("78704").radius("100").orderByAscending(VehicleSearchQuery.SortParam.PRICE).offset(40).limit(20).build();
        got = send(ranged);
        assertEquals("5000", got.get("minPrice"));
        assertNull(got.get("maxPrice"));
        assertEquals("2019", got.get("minYear"));
        assertEquals("2022", got.get("maxYear"));
        assertEquals("78704", got.get("zip"));
        assertEquals("100", got.get("radius"));
        assertEquals("price", got.get("sort"));
        assertEquals("ascending", got.get("sortOrder"));
        assertEquals("40", got.get("offset"));
        assertEquals("20", got.get("limit"));
        // The copy constructor keeps every setting of ranged, and setting a geopoint clears the
        // zip.
        got = send(new VehicleSearchQuery.Builder(ranged).geopoint(30.25, -97.75).build());
        assertNull(got.get("zip"));
        assertEquals("30.25", got.get("latitude"));
        assertEquals("-97.75", got.get("longitude"));

        // Removing a refinement drops its parameters.
        ranged.remove("Price");
        ranged.remove("Year");
        got = send(ranged);
        assertNull(got.get("minPrice"));
        assertNull(got.get("minYear"));
        assertNull(got.get("maxYear"));
    }

    @Test
    public void refineMenuFollowsTheCounts() {
        // The counts hold one class, one make and one price box counted 0, with no model or year
        // entries, which is why those rows end up disabled.
        FilterCount counts = new Gson().fromJson("{"
                + "\"class\":[{\"id\":\"528553\",\"name\":\"ATV\",\"count\":2}],"
                + "\"make\":[{\"id\":\"2002\",\"name\":\"Yamaha\",\"count\":2}],"
                + "\"price\":[{\"id\":\"\",\"name\":\"Under $2,500\",\"count\":0,\"parameters\":{\"minPrice\":0,\"maxPrice\":2499}}]}", FilterCount.class);
        HashMap<String, String> chosen = new HashMap<>();
        // Chosen values are keyed by menu key; the type value carries a count suffix that the menu
        // drops.
        chosen.put("refineType", "ATV (2)");
        chosen.put("refinePrice", "$5,000 - $9,999");
        RefineListOptions options = new RefineListOptions(RuntimeEnvironment.getApplication());
        options.build(new ArrayList<>(Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.VehicleRefineOptions))), chosen, counts);
        LinkedHashMap<String, RefineListOptionModel> menu = options.getResult();
        // The result is a LinkedHashMap, so the first key is the first entry of the menu as built.
        assertEquals("menu order", "refineLocation", menu.keySet().iterator().next());
        assertTrue("location always", menu.get("refineLocation").isEnabled());
        assertEquals("Nationwide", menu.get("refineLocation").getDefaultValue());
        assertTrue("a make has listings", menu.get("refineMake").isEnabled());
        assertFalse("no model counts", menu.get("refineModel").isEnabled());
        assertFalse("no year counts", menu.get("refineYear").isEnabled());
        // Price stays enabled even though its only box counts 0, because a price value is chosen.
        assertTrue("chosen, though counted 0", menu.get("refinePrice").isEnabled());
        assertEquals("$5,000 - $9,999", menu.get("refinePrice").getValue());
        assertEquals("count suffix dropped", "ATV", menu.get("refineType").getValue());
        assertNull(menu.get("refineMake").getValue());
        // With null counts only location and the chosen rows stay enabled, as before counts
        // arrive.
        options.build(new ArrayList<>(List.of("refineLocation", "refineMake", "refinePrice")), chosen, null);
        assertTrue(options.getResult().get("refineLocation").isEnabled());
        assertFalse("no counts yet", options.getResult().get("refineMake").isEnabled());
        assertTrue(options.getResult().get("refinePrice").isEnabled());

        // A multi-select list is counted without its own filter but with every other one, keywords too.
        RefineSearchActivity refine = RefineSearchTest.openFilter(start(MainActivity.class));
        ListView list = refine.findViewById(R.id.refineList);
        waitUntil("counts", () -> RefineSearchTest.resultsButton(refine).getText().toString().matches("Show \\d+ Results"));
        AutoCompleteTextView keywords = refine.findViewById(R.id.keywordInput);
        // The keyword is sent once the field loses focus, so the wait watches the next request for
        // it.
        keywords.requestFocus();
        keywords.setText("grizzly");
        keywords.clearFocus();
        waitUntil("keyword", () -> "grizzly".equals(lastSearch().get("keywords")));
        click(row(list, "Make"));
        RecyclerView makes = refine.findViewById(R.id.multiRefineSuboptionsRecycler).findViewById(R.id.recyclerView);
        waitUntil("makes", () -> laid(makes).getChildCount() > 0);
        // The request made while opening Make carries the keyword and class but no make id, since
        // a list is counted without its own filter.
        Map<String, String> asked = lastSearch();
        assertEquals("grizzly", asked.get("keywords"));
        assertEquals(ATV, asked.get("classId"));
        assertNull(asked.get("make.id"));
        // The expected count is the backend total for class plus keyword; the make row shows the
        // name and the bracketed count as separate texts.
        int grizzlies = backendTotal(new VehicleSearchQuery.Builder().classId(ATV).keywords("grizzly").build());
        assertEquals(List.of("Yamaha", "(" + grizzlies + ")"), texts(makes));
    }

    @Test
    public void refineRanges() {
        RefineSearchActivity refine = RefineSearchTest.openFilter(start(MainActivity.class));
        ListView menu = refine.findViewById(R.id.refineList);
        waitUntil("counts", () -> RefineSearchTest.resultsButton(refine).getText().toString().matches("Show \\d+ Results"));

        // A price box sends its own bounds; its row's trash icon takes them off again.
        click(row(menu, "Price"));
        RecyclerView boxes = laid(refine.findViewById(R.id.refineOptionsBoxedList).findViewById(R.id.recyclerView));
        // Picking a box sets that box's bounds: "$2,500 - $4,999" sends minPrice 2500 and maxPrice
        // 4999.
        click(child(boxes, "$2,500 - $4,999"));
        waitUntil("price box", () -> value(menu, "Price").equals("$2,500 - $4,999"));
        assertEquals("2500", lastSearch().get("minPrice"));
        assertEquals("4999", lastSearch().get("maxPrice"));
        // Clicking the chosen row again hits its trash icon, which takes both bounds off.
        click(row(menu, "Price"));
        waitUntil("price off", () -> value(menu, "Price").equals("Any") && lastSearch().get("minPrice") == null && lastSearch().get("maxPrice") == null);

        // A custom range from the two spinners: both ends, then an open lower end.
        customRange(refine, "$5,000", "$10,000");
        // The row's value may wrap over lines, so label normalises it before comparing.
        waitUntil("custom range", () -> label(value(menu, "Price")).equals("$5,000 - $10,000"));
        assertEquals("5000", lastSearch().get("minPrice"));
        assertEquals("10000", lastSearch().get("maxPrice"));
        click(row(menu, "Price"));
        waitUntil("price off", () -> value(menu, "Price").equals("Any"));
        customRange(refine, null, "$10,000");
        // With the lower spinner left at Any the value reads "$10,000 and under", and no minPrice
        // is sent.
        waitUntil("open range", () -> label(value(menu, "Price")).equals("$10,000 and under"));
        assertNull(lastSearch().get("minPrice"));
        assertEquals("10000", lastSearch().get("maxPrice"));
    }

    static String label(String shown) {
        // Each run of whitespace, newlines included, becomes one space and the ends are trimmed,
        // so "$5,000 -\n$10,000" gives "$5,000 - $10,000".
        return shown.replaceAll("\\s+", " ").trim();
    }

    /** Price's list view, "Set Custom Range", the spinners (null keeps "Any"), Done. */
    static void customRange(RefineSearchActivity refine, String min, String max) {
        click(row(refine.findViewById(R.id.refineList), "Price"));
        click(refine.findViewById(R.id.sliderOptionsListView));
        click(refine.findViewById(R.id.displayCustomRangeSpinnersButton));
        if (min != null) select(refine.findViewById(R.id.spinner1), min);
        if (max != null) select(refine.findViewById(R.id.spinner2), max);
        click(refine.findViewById(R.id.spinnerDone));
    }

    static void select(Spinner spinner, String value) {
        // Items are matched by their trimmed text, and the first match wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().trim().equals(value)) {
                spinner.setSelection(i);
                // A layout pass and idle after setSelection let the selection listener run before
                // the next step.
                laid(spinner);
                idle();
                return;
            }
        }
        // An unknown label fails with its name instead of silently leaving the spinner at Any.
        throw new AssertionError("no " + value + " in the spinner");
    }

    @Test
    public void breadcrumbs() {
        VehicleSearchQuery query = new VehicleSearchQuery.Builder().build();
        // An empty query yields five default crumbs in the order type, category, make, model,
        // location.
        assertEquals(List.of("All Types", "All Categories", "All Makes", "All Models", "Nationwide"), new BreadcrumbList().build(query));
        query.setClassNames("ATV (12)");
        query.setCategoryNames("Utility ATV");
        query.setMakeNames("Yamaha, Honda");
        query.setModelNames("Grizzly EPS");
        query.setStateName("Texas");
        // The class crumb drops the count suffix, "ATV (12)" giving "ATV"; the state fills the
        // last slot when there is no location name.
        assertEquals(List.of("ATV", "Utility ATV", "Yamaha, Honda", "Grizzly EPS", "Texas"), new BreadcrumbList().build(query));
        query.setLocationName("Within 100 miles of 78704");
        // Slot 4 is the location crumb, and a location name takes it over from the state.
        assertEquals("a location before the state", "Within 100 miles of 78704", new BreadcrumbList().build(query).get(4));
    }

    @Test
    public void shareUrlBothWays() {
        VehicleSearchQuery query = new VehicleSearchQuery.Builder().classId(ATV).makes(List.of(YAMAHA, HONDA))
                .yearRange(2019, 2022).priceRange(5000, 0).mileageRange(0, 2000).zipcode("78704").radius("100")
                .keywords("grizzly").condition(VehicleSearchQuery.Condition.USED).sellerType(VehicleSearchQuery.SellerType.DEALER).build();
        // The builder takes only ids, so names are set apart; the URL pairs them by position, the
        // first name with the first id.
        query.setMakeNames("Yamaha,Honda");
        Uri url = Uri.parse(SharedVehicleSearch.createShareSearchUrl(query));
        assertEquals("https", url.getScheme());
        assertEquals("www.traderonline.example", url.getHost());
        assertEquals("/search", url.getPath());
        assertEquals("ATV|528553", url.getQueryParameter("type"));
        assertEquals("Yamaha|2002,Honda|2001", url.getQueryParameter("make"));
        assertEquals("2019:2022", url.getQueryParameter("year"));
        // Open range ends are written as "*": price 5000 to 0 gives "5000:*", and mileage 0 to
        // 2000 gives "*:2000".
        assertEquals("5000:*", url.getQueryParameter("price"));
        assertEquals("*:2000", url.getQueryParameter("mileage"));
        assertEquals("78704", url.getQueryParameter("zip"));
        assertEquals("100", url.getQueryParameter("radius"));
        assertEquals("grizzly", url.getQueryParameter("keyword"));
        assertEquals("U", url.getQueryParameter("condition"));
        // Only that the seller_type value contains OD is checked.
        assertTrue(url.getQueryParameter("seller_type").contains("OD"));
        // A query with just a zip sends no radius, so the default radius is left out of the URL.
        assertNull("the default radius is left out", Uri.parse(SharedVehicleSearch.createShareSearchUrl(
                new VehicleSearchQuery.Builder().zipcode("78704").build())).getQueryParameter("radius"));

        // The app opens that link (the manifest's filter) and reads the search back.
        ResolveInfo opener = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, url).addCategory(Intent.CATEGORY_BROWSABLE), 0);
        assertEquals(VehicleSearchActivity.class.getName(), opener.activityInfo.name);
        // Another path on the same host resolves to nothing, so the filter matches by path as well
        // as host.
        assertNull("not other pages of the site", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.traderonline.example/dealers?zip=78704")), 0));
        // The URL is read into a fresh empty query, so every value checked below comes from the
        // link.
        VehicleSearchQuery back = SharedVehicleSearch.buildQueryFromShareUrl(new VehicleSearchQuery.Builder().build(), url);
        assertEquals(List.of(ATV), back.getClasses());
        assertEquals("ATV", back.getClassNames());
        assertEquals(List.of(YAMAHA, HONDA), back.getMakes());
        assertEquals("Yamaha,Honda", back.getMakeNames());
        assertEquals("2019", back.getMinYear());
        assertEquals("2022", back.getMaxYear());
        assertEquals("an open end stays open", "5000", back.getMinPrice());
        assertNull(back.getMaxPrice());
        assertNull(back.getMinMileage());
        assertEquals("2000", back.getMaxMileage());
        assertEquals("2019 - 2022", back.getYearName());
        // Display names are rebuilt from the ranges: "5000:*" gives "$5,000 - Any" and "*:2000"
        // gives "Any - 2,000 mi.".
        assertEquals("an open end is named as the refine spinners name it", "$5,000 - Any", back.getPriceName());
        assertEquals("Any - 2,000 mi.", back.getMileageName());
        assertEquals("78704", back.getZipcode());
        assertEquals("100", back.getRadius());
        // The location name is built from radius and zip, matching the wording the breadcrumbs
        // use.
        assertEquals("Within 100 miles of 78704", back.getLocationName());
        assertEquals("grizzly", back.getKeywords());
        assertEquals("U", back.getCondition());
        assertEquals("dealer", back.getSellerType());
    }

    /** A pick taken off the chosen list goes back into the multi-select list in name order, within its group. */
    @Test
    public void unpickedSuboptionGoesBackInOrder() {
        List<RefineSuboptionModel> makes = new ArrayList<>();
        // These rows' final flag is false, so rowNames reads them as plain rows and uses their
        // names.
        for (String name : List.of("Arctic Cat", "Honda", "Yamaha")) makes.add(new RefineSuboptionModel(null, name, null, 1, 0, null, false, false));
        // addItem inserts into the list it was given, which is why the assertion reads makes
        // itself.
        new MultiRefineSuboptionsAdapter(makes).addItem(new RefineSuboptionModel(null, "Polaris", null, 1, 0, null, false, false));
        assertEquals(List.of("Arctic Cat", "Honda", "Polaris", "Yamaha"), rowNames(makes));

        List<RefineSuboptionModel> models = new ArrayList<>();
        // The final flag true marks a group header, which rowNames shows as its parent name with a
        // colon.
        models.add(new RefineSuboptionModel(null, null, "Honda", 0, 0, null, false, true));
        for (String name : List.of("Rancher", "Recon")) models.add(new RefineSuboptionModel(null, name, "Honda", 1, 0, null, false, false));
        models.add(new RefineSuboptionModel(null, null, "Yamaha", 0, 0, null, false, true));
        for (String name : List.of("Grizzly", "Kodiak")) models.add(new RefineSuboptionModel(null, name, "Yamaha", 1, 0, null, false, false));
        // The new row carries Honda as parent, so it lands after "Recon" and before the Yamaha
        // header, not at the list's end.
        new MultiRefineSuboptionsAdapter(models).addItem(new RefineSuboptionModel(null, "Rubicon", "Honda", 1, 0, null, false, false));
        assertEquals(List.of("Honda:", "Rancher", "Recon", "Rubicon", "Yamaha:", "Grizzly", "Kodiak"), rowNames(models));
    }

    static List<String> rowNames(List<RefineSuboptionModel> rows) {
        List<String> names = new ArrayList<>();
        for (RefineSuboptionModel row : rows) names.add(row.isHeader() ? row.getParentName() + ":" : row.getName());
        return names;
    }

    @Test
    public void endlessScrollPageNumbering() {
        List<Integer> pages = new ArrayList<>();
        // A bare RecyclerView with no window; toEnd measures and lays it out by hand so scrolling
        // takes effect.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager manager = new LinearLayoutManager(RuntimeEnvironment.getApplication());
        list.setLayoutManager(manager);
        Rows rows = new Rows();
        list.setAdapter(rows);
        list.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                pages.add(page);
            }
        });
        // Twenty 100px rows are 2000px, more than the 1000px list, so reaching the end fires
        // onLoadMore once.
        rows.show(20);
        toEnd(list);
        assertEquals("the first page is page 0; the caller asks for page + 1", List.of(0), pages);
        toEnd(list);
        // The item count is unchanged, so reaching the end again does not ask for another page.
        assertEquals("nothing more until the list grows", List.of(0), pages);
        rows.show(40);
        toEnd(list);
        assertEquals(List.of(0, 1), pages);
        // Dropping to 10 rows is fewer than before, which the listener takes as new data; after
        // growing to 30, the next end fires page 0 again.
        rows.show(10);
        toEnd(list);
        rows.show(30);
        toEnd(list);
        assertEquals("new, shorter data starts again at page 0", List.of(0, 1, 0), pages);
    }

    static void toEnd(RecyclerView list) {
        // Scrolling alone does nothing without a window; the measure and layout at 500 by 1000 px
        // apply it, and RecyclerView reports a scroll after layout, which reaches the listener.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 1000);
    }

    /** Rows of 100px. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The number of rows reported to the RecyclerView; show sets it.
         */
        int count;

        void show(int count) {
            this.count = count;
            // notifyDataSetChanged makes the next layout rebind against the new count.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // A fixed 100px height makes row counts translate straight into pixel lengths against
            // the 1000px list.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}

/*
 * Drives a dealer's page, reached by searching dealers for the dealer's name and tapping the one
 * result. The tests cover three areas: the listings with their header, paged 20 at a time and
 * re-sorted; the contact actions with the rating, reviews and hours from Places; and saving the
 * dealer, checked on the Saved tab. The helpers read screen text: titles takes the listing title
 * from each row after the header, tail takes a row's last texts, and savedDealers leaves for
 * MainActivity through the bottom bar.
 */
package com.OBRERIO.traderonline.dealers;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.OBRERIO.traderonline.ui.emailseller.EmailSellerActivity;
import com.OBRERIO.traderonline.ui.saved.SavedParentFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: a dealer's page (DealerDetailActivity). */
public class DealerDetailTest extends DealersTestBase {

    /** The dealer's listings with their count; scrolling loads the next page; a sort choice lists them again. */
    @Test
    public void listingsWithPagingAndSort() throws Exception {
        // Loads the larger stub data, giving this dealer 26 listings, which is more than one page.
        moreDealersAndListings();
        DealerDetailActivity detail = openDealer("Lone Star Powersports");
        RecyclerView list = list(detail, 20);
        // A small scroll is enough to ask for the second page, at offset 20, as checked below.
        list.scrollBy(0, 10);
        list = list(detail, 21);

        // The header row's last two texts are the result count and the current sort.
        assertEquals(Arrays.asList("26 Results", "Newly Listed"), tail(texts(list.getChildAt(0)), 2));
        assertEquals(26, titles(list).size());
        List<String> offsets = received("searchresults").stream().map(q -> q.get("offset")).filter(o -> o != null)
                .collect(Collectors.toList());
        // Two pages are requested: offset 0 for listings 1 to 20, then offset 20 for the other 6
        // of 26.
        assertEquals(Arrays.asList("0", "20"), offsets);

        click(view(list, "Newly Listed"));
        click(view(detail.findViewById(R.id.sort_options_list), "Price: Low to High"));
        // Choosing a sort starts a new DealerDetailActivity rather than re-sorting in place, so
        // the test follows it.
        DealerDetailActivity sorted = follow(detail, DealerDetailActivity.class);
        RecyclerView sortedList = list(sorted, 20);
        assertEquals("Price: Low to High", tail(texts(sortedList.getChildAt(0)), 1).get(0));
        // From the first page again, though paging had gone on before the sort.
        assertEquals(Arrays.asList("2022 Honda Rebel 500 - Cruiser", "2021 Yamaha Grizzly EPS - Utility ATV"),
                titles(sortedList).subList(0, 2));
        // The last search sends the dealer id, with price ascending as the sort.
        Map<String, String> sent = last("searchresults");
        assertEquals(Arrays.asList("100001", "price", "ascending"),
                Arrays.asList(sent.get("dealerId"), sent.get("sort"), sent.get("sortOrder")));
    }

    /** Call, e-mail, website (with its tracking parameters) and directions; reviews and hours from Places. */
    @Test
    public void contactsTheDealerAndShowsReviewsAndHours() {
        DealerDetailActivity detail = openDealer("Mile High Motorsports");
        RecyclerView list = list(detail, 5);
        // The rating comes from Places after the page opens. Layout runs inside the wait so the
        // newly bound row can be found.
        waitUntil("the Google rating", () -> {
            layout(detail);
            return shown(list, "Read Reviews") != null;
        });
        // The Places lookup text is the dealer name, a comma, then state and zip.
        assertEquals("Mile High Motorsports,CO 80202",
                StubServer.get().queries("GET places/findplacefromtext/json").get(0).get("input"));

        click(view(list, "(303) 555-0120"));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The action is dial, not call, and the number keeps only its digits: "(303) 555-0120"
        // becomes "tel:3035550120".
        assertEquals("tel:3035550120", call.getDataString());

        click(view(list, "Email"));
        Intent email = shadowOf(detail).getNextStartedActivity();
        assertEquals(EmailSellerActivity.class.getName(), email.getComponent().getClassName());
        // The e-mail screen gets the dealer model and its rating, 4.2. The rating is a float, so
        // it is compared within 0.001.
        assertEquals(100002, ((RemoteDealerModel) email.getParcelableExtra(EmailSellerActivity.EXTRA_DEALER_INFO)).getId());
        assertEquals(4.2f, (Float) email.getSerializableExtra(EmailSellerActivity.EXTRA_GOOGLE_REVIEW), 0.001f);

        click(view(list, "Website"));
        // The website gets the tracking query that DealerRulesTest checks on its own.
        assertEquals("http://www.milehighmotorsports.example?utm_source=www.traderonline.example&utm_medium=referral"
                        + "&utm_content=android-view-website-link&utm_campaign=traderonline-dealer-click",
                shadowOf(detail).getNextStartedActivity().getDataString());

        click(list.getChildAt(0).findViewById(R.id.addressFrame));
        // Directions open a maps URL with the dealer's address as the destination.
        assertEquals("http://maps.google.com/maps?daddr=2150 Blake St+Denver CO",
                shadowOf(detail).getNextStartedActivity().getDataString());

        // Reviews show in a panel on the same page, closed by its own button. The hours arrive
        // later, so they are waited for.
        click(view(list, "Read Reviews"));
        layout(detail);
        View reviews = detail.findViewById(R.id.business_reviews);
        assertTrue(texts(reviews).containsAll(Arrays.asList("4.2 of 5 customer rating", "Fair trade-in on my old sled.")));
        click(detail.findViewById(R.id.closeBusinessReviews));

        click(view(list, "Hours"));
        View hours = detail.findViewById(R.id.business_hours);
        waitUntil("the opening hours", () -> {
            layout(detail);
            return texts(hours).contains("Sunday: 11:00 AM – 4:00 PM");
        });
    }

    /** Saving the dealer lists it under Saved, Dealers; unsaving takes it off. */
    @Test
    public void savesAndUnsavesTheDealer() {
        DealerDetailActivity detail = openDealer("Mile High Motorsports");
        list(detail, 5);
        // The save link toggles: the first tap saves and the second unsaves. Each state is read
        // from the Saved tab.
        click(detail.findViewById(R.id.savelink));
        assertEquals(Collections.singletonList("Mile High Motorsports"), savedDealers(detail));

        click(detail.findViewById(R.id.savelink));
        assertEquals(Collections.emptyList(), savedDealers(detail));
    }

    /** Opens the dealer from the results of a search for its name. */
    private static DealerDetailActivity openDealer(String name) {
        DealerSearchActivity results = dealerSearch(Collections.singletonMap("nameContains", name));
        click(row(list(results, 1), name));
        return follow(results, DealerDetailActivity.class);
    }

    /** The names the Saved tab's Dealers list shows, reached through the dealer page's bottom bar. */
    private static List<String> savedDealers(DealerDetailActivity detail) {
        click(detail.findViewById(R.id.navigation_saved));
        MainActivity main = follow(detail, MainActivity.class);
        Fragment saved = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(saved), saved instanceof SavedParentFragment);
        TabLayout tabs = saved.getView().findViewById(R.id.tabs);
        // Tab index 2 is the third tab, the Dealers list.
        tabs.getTabAt(2).select();
        layout(main);
        View savedList = saved.getView().findViewById(R.id.savedListContainer);
        // Waits for the content view to exist and be shown, then lays out again so the list's rows
        // are bound before they are read.
        waitUntil("the saved dealers", () -> savedList.findViewById(R.id.contentView) != null
                && savedList.findViewById(R.id.contentView).getVisibility() == View.VISIBLE);
        layout(main);
        RecyclerView dealers = savedList.findViewById(R.id.recyclerView);
        // Only the rows the RecyclerView currently holds are read; the first text of each is the
        // dealer name.
        return IntStream.range(0, dealers.getChildCount()).mapToObj(i -> texts(dealers.getChildAt(i)).get(0))
                .collect(Collectors.toList());
    }

    /** The titles of the listing rows ("year make model - category"). */
    private static List<String> titles(RecyclerView list) {
        // Skips the header at index 0. Each row gives its first text matching "four digits, a
        // space, anything, ' - ', anything", or null if none matches.
        return IntStream.range(1, list.getChildCount()).mapToObj(i -> texts(list.getChildAt(i)).stream()
                .filter(t -> t.matches("\\d{4} .* - .*")).findFirst().orElse(null)).collect(Collectors.toList());
    }

    private static List<String> tail(List<String> texts, int n) {
        // Returns a view of the last n entries: for [a, b, c] and n = 2 it gives [b, c]. An n
        // above the size makes subList throw.
        return texts.subList(texts.size() - n, texts.size());
    }
}

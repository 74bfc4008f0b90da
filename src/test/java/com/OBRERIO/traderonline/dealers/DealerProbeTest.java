package com.OBRERIO.traderonline.dealers;

import android.Manifest;
import android.location.Location;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.SplashActivity;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

public class DealerProbeTest extends BackendTest {

    @After
    public void plainData() {
        System.clearProperty("stub.data");
        FusedLocationProviderClient.setLastLocationForTest(null);
    }

    static void moreData() throws Exception {
        JsonObject root = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray dealers = root.getAsJsonArray("dealers"), listings = root.getAsJsonArray("listings");
        JsonObject dealer = dealers.get(0).getAsJsonObject(), listing = listings.get(0).getAsJsonObject();
        for (int i = 1; i <= 16; i++) {
            JsonObject d = dealer.deepCopy();
            d.addProperty("id", 100100 + i);
            d.addProperty("name", "Extra Dealer " + (char) ('A' + i));
            dealers.add(d);
            JsonObject l = listing.deepCopy();
            l.addProperty("id", 690000 + i);
            l.addProperty("dealerId", 100100 + i);
            listings.add(l);
        }
        for (int i = 1; i <= 20; i++) {
            JsonObject l = listing.deepCopy();
            l.addProperty("id", 691000 + i);
            listings.add(l);
        }
        Path file = Files.createTempFile("dealers", ".json");
        Files.writeString(file, root.toString());
        file.toFile().deleteOnExit();
        System.setProperty("stub.data", file.toString());
        StubServer.reset();
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 8000);
    }

    @Test
    public void paging() throws Exception {
        moreData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = follow(start(SplashActivity.class), MainActivity.class);
        main.findViewById(R.id.navigation_dealers).performClick();
        DealerSearchActivity dsa = follow(main, DealerSearchActivity.class);
        RecyclerView list = dsa.findViewById(R.id.recyclerView);
        waitUntil("dealers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 20);
        layout(list);
        list.scrollBy(0, 100);
        waitUntil("more", () -> list.getAdapter().getItemCount() > 21);
        System.out.println("COUNT " + list.getAdapter().getItemCount());
        System.out.println("Q " + StubServer.get().queries("GET nebulous/dealers"));
        layout(list);
        System.out.println("TEXTS " + texts(dsa.getWindow().getDecorView()));
        list.getChildAt(1).performClick();
        DealerDetailActivity dda = follow(dsa, DealerDetailActivity.class);
        RecyclerView dl = dda.findViewById(R.id.recyclerView);
        waitUntil("listings", () -> dl.getAdapter() != null && dl.getAdapter().getItemCount() > 20);
        layout(dl);
        dl.scrollBy(0, 100);
        waitUntil("more listings", () -> dl.getAdapter().getItemCount() > 21);
        layout(dl);
        System.out.println("DTEXTS " + texts(dda.getWindow().getDecorView()));
        System.out.println("R " + StubServer.get().requests());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tablet() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DealerSearchActivity dsa = start(DealerSearchActivity.class);
        RecyclerView list = dsa.findViewById(R.id.recyclerView);
        waitUntil("dealers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        layout(dsa.getWindow().getDecorView());
        System.out.println("TTEXTS " + texts(dsa.getWindow().getDecorView()));
        System.out.println("R " + StubServer.get().requests());
    }
}

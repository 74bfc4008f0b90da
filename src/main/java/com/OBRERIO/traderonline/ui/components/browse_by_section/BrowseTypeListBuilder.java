/*
 * Builds the fixed, ordered list of browse tiles for vehicle classes, each pairing a class search
 * query with a string resource name and an icon. A fresh list is built on each call, so a changed
 * remote-config flag shows up on the next build. The context is used only for the config lookup.
 */
package com.OBRERIO.traderonline.ui.components.browse_by_section;

import android.content.Context;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.search.queries.ClassesSearchQuery;
import com.OBRERIO.traderonline.ui.deliverytrucks.DeliveryTruckActivity;
import com.OBRERIO.traderonline.util.FirebaseConfig;

import java.util.ArrayList;
import java.util.List;

public class BrowseTypeListBuilder {

    public static List<BrowseByViewModel> buildBrowseTypeList(Context context){
        List<BrowseByViewModel> browseList = new ArrayList<>();
        browseList.add(new BrowseByViewModel(ClassesSearchQuery.ATV.getQuery(), R.string.atv_four_wheeler, R.drawable.atv_four_wheeler));
        browseList.add(new BrowseByViewModel(ClassesSearchQuery.DUNEBUGGY.getQuery(), R.string.dune_buggy, R.drawable.dune_buggy));
        browseList.add(new BrowseByViewModel(ClassesSearchQuery.GOLFCART.getQuery(), R.string.golf_cart, R.drawable.golf_cart));
        browseList.add(new BrowseByViewModel(ClassesSearchQuery.SANDRAIL.getQuery(), R.string.sand_rail, R.drawable.sand_rail));
        browseList.add(new BrowseByViewModel(ClassesSearchQuery.SIDE_BY_SIDE.getQuery(), R.string.side_by_side, R.drawable.side_by_side));
        browseList.add(new BrowseByViewModel(ClassesSearchQuery.TRAILER.getQuery(), R.string.trailer, R.drawable.trailer));
        // The delivery-truck page has a tile while remote config switches it on.
        if (new FirebaseConfig().fetchDeliveryTruckEnabled(context).equals(FirebaseConfig.ENABLED)) {
            // Unlike the other tiles, this one has a null search query and carries
            // DeliveryTruckActivity as its target instead.
            browseList.add(new BrowseByViewModel(null, R.string.delivery_trucks, R.drawable.delivery_trucks, DeliveryTruckActivity.class));
        }
        // The all-classes tile is added last, so it always ends the list: 8 tiles with delivery
        // trucks enabled, 7 without.
        browseList.add(new BrowseByViewModel(ClassesSearchQuery.ALLCLASSES.getQuery(), R.string.all_classes, R.drawable.ic_search_24dp));
        return browseList;
    }
}

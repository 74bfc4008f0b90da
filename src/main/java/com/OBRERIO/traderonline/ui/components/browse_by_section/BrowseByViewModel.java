/*
 * Holds one browse tile: the search it runs, its display name, an icon resource and an optional
 * activity class. Two constructors take a string resource id and resolve it to text at
 * construction through ResUtil's shared instance, while the third takes the name as ready text.
 */
package com.OBRERIO.traderonline.ui.components.browse_by_section;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.util.ResUtil;

public class BrowseByViewModel {

    private VehicleSearchQuery searchQuery;
    private String itemName;
    private final int iconRes;
    /**
     * Stays null unless the four-argument constructor is used.
     */
    private Class activityClass;

    public BrowseByViewModel(VehicleSearchQuery searchQuery, int itemName, int iconRes) {
        this.searchQuery = searchQuery;
        this.itemName = ResUtil.getInstance().getString(itemName);
        this.iconRes = iconRes;
    }

    public BrowseByViewModel(VehicleSearchQuery searchQuery, int itemName, int iconRes, Class activityClass) {
        this.searchQuery = searchQuery;
        this.itemName = ResUtil.getInstance().getString(itemName);
        this.iconRes = iconRes;
        this.activityClass = activityClass;
    }

    /**
     * Use this when the label is already text, such as a name built at runtime, so no resource
     * lookup happens.
     */
    public BrowseByViewModel(VehicleSearchQuery searchQuery, String itemName, int iconRes) {
        this.searchQuery = searchQuery;
        this.itemName = itemName;
        this.iconRes = iconRes;
    }

    public String getName() {
        return itemName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public VehicleSearchQuery getSearchQuery() {
        return searchQuery;
    }

    public Class getActivityClass() {
        return activityClass;
    }
}

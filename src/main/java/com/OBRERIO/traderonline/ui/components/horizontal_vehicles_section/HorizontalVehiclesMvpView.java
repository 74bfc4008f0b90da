/*
 * View contract for a horizontal vehicle strip: the load, content and error view over a vehicle
 * list, plus title, switch icon, total count, detail launch, single-item append and intent launch.
 */
package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

import android.content.Intent;

import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

public interface HorizontalVehiclesMvpView extends MvpLceView<List<VehicleModel>> {

    void setTitle(String titleString);
    void setSwitchIcon(boolean showSwitchIcon);
    void showMoreText(int total);
    void startVehicleDetail(VehicleModel vehicleModel);

    void addItem(VehicleModel vehicleModel);

    void openIntent(Intent intent);
}

package com.OBRERIO.traderonline.ui.vehicledetail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.util.NumberUtils;

import java.util.Map;

/**
 * Fills the detail screen's specs section with one label and value row per known spec of the
 * listing. The rows are added when it is constructed; values that are missing, empty or 0 get no
 * row.
 */
public class VehicleSpecsAdapter {

    private final ViewGroup specsLayout;
    private final LayoutInflater inflater;

    /**
     * @param distanceFromUser miles from the user, or -1 when unknown.
     */
    public VehicleSpecsAdapter(ViewGroup specsLayout, VehicleModel vehicle, double distanceFromUser) {
        this.specsLayout = specsLayout;
        this.inflater = LayoutInflater.from(specsLayout.getContext());

        // The listing is shown again on every resume, so earlier rows are dropped first.
        specsLayout.removeAllViews();

        if (vehicle.getYear() > 0) {
            addRow("Year", String.valueOf(vehicle.getYear()));
        }
        addRow("Make", vehicle.getMake());
        addRow("Model", vehicle.getModel());
        addRow("Trim", vehicle.getTrim());
        addRow("Condition", conditionLabel(vehicle.getCondition()));
        addRow("Type", vehicle.getClassName());
        addRow("Category", vehicle.getCategoryName());
        if (vehicle.getMileage() > 0) {
            addRow("Mileage", NumberUtils.formatMileage(vehicle.getMileage()));
        }
        if (vehicle.getHours() != null && vehicle.getHours() > 0) {
            addRow("Hours", NumberUtils.formatHours(vehicle.getHours()));
        }
        addRow("Cab Type", vehicle.getCabType());

        // For example "Austin, TX (12 mi. away)" when the distance is known.
        String location = vehicle.getLocation();
        if (!TextUtils.isEmpty(location) && distanceFromUser != -1) {
            location += " (" + NumberUtils.formatDistance(distanceFromUser) + ")";
        }
        addRow("Location", location);

        // Colours, engine, stock number, VIN and the like, in the listing's own order.
        if (vehicle.getExtraFields() != null) {
            for (Map.Entry<String, String> field : vehicle.getExtraFields().entrySet()) {
                addRow(field.getKey(), field.getValue());
            }
        }

        if (vehicle.getOptions() != null && !vehicle.getOptions().isEmpty()) {
            addRow("Options", TextUtils.join(", ", vehicle.getOptions()));
        }
    }

    private static String conditionLabel(String condition) {
        if ("N".equals(condition)) {
            return "New";
        }
        if ("U".equals(condition)) {
            return "Used";
        }
        return condition;
    }

    private void addRow(String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        View row = inflater.inflate(R.layout.vehicle_spec_row, specsLayout, false);
        ((TextView) row.findViewById(R.id.specLabel)).setText(label);
        ((TextView) row.findViewById(R.id.specValue)).setText(value);
        specsLayout.addView(row);
    }
}

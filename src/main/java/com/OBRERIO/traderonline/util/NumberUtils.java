/*
 * Formats prices, distances, mileage and hours as US-style strings with thousands separators. It
 * also builds a styled price for a vehicle, marking MSRP prices with a red, bold asterisk.
 */
package com.OBRERIO.traderonline.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.OBRERIO.traderonline.data.model.VehicleModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NumberUtils {
    /**
     * Private constructor, so the class is used only through its static helpers.
     */
    private NumberUtils() {
    }

    /**
     * Example: 12500 gives "$12,500".
     */
    public static String formatCurrency(int price) {
        final String formatString = "$%s";
        return String.format(Locale.US, formatString, NumberFormat.getNumberInstance(Locale.US).format(price));
    }

    /**
     * The default number instance keeps up to three fraction digits and drops trailing zeros, so
     * 1234.5 gives "$1,234.5" and 1234.0 gives "$1,234".
     */
    public static String formatCurrency(double price) {
        final String formatString = "$%s";
        return String.format(Locale.US, formatString, NumberFormat.getNumberInstance(Locale.US).format(price));
    }

    public static String formatDistance(double distance) {
        // The cast truncates toward zero, so 12.9 gives "12 mi. away".
        return formatDistance((int)distance);
    }

    public static String formatDistance(int distance) {
        final String formatString = "%,d mi. away";
        return String.format(Locale.US, formatString, distance);
    }

    public static String formatMileage(int mileage) {
        final String formatString = "%,d mi.";
        return String.format(Locale.US, formatString, mileage);
    }

    public static String formatHours(int hours) {
        final String formatString = "%,d Hrs.";
        return String.format(Locale.US, formatString, hours);
    }

    public static SpannableStringBuilder formatVehiclePrice(VehicleModel vehicleModel) {
        // A price of zero or less shows as an empty string and gets no MSRP marking.
        String displayPrice = vehicleModel.getPrice() > 0 ? formatCurrency(vehicleModel.getPrice()) : "";
        SpannableStringBuilder priceSpannableBuilder = new SpannableStringBuilder(displayPrice);
        if(vehicleModel.getPrice() > 0 && vehicleModel.isMsrp()) {
            // Example: a price of 25000 becomes "$25,000* MSRP", with the asterisk at index 7.
            displayPrice = displayPrice + "* MSRP";
            priceSpannableBuilder = new SpannableStringBuilder(displayPrice);
            StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
            // The red and bold spans cover only the asterisk, while the span two lines below
            // covers the six characters "* MSRP", from index 7 up to 13 in the example.
            priceSpannableBuilder.setSpan(new ForegroundColorSpan(Color.RED), displayPrice.indexOf("*"), displayPrice.indexOf("*") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpannableBuilder.setSpan(bss, displayPrice.indexOf("*"), displayPrice.indexOf("*") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpannableBuilder.setSpan(new TopAlignSuperscriptSpan(0.35f), displayPrice.indexOf("*"), displayPrice.indexOf("*") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Set text to superscript
        }
        return priceSpannableBuilder;
    }

    /**
     * Despite its name it returns a List, boxing each int in array order; an empty array gives an
     * empty list.
     */
    public static List<Integer> convertIntListToArray(int[] array) {
        List<Integer> headerViews = new ArrayList<>();
        for(Integer item : array) {
            headerViews.add(item);
        }
        return headerViews;
    }
}

/*
 * Loads the settings for one numeric range filter from app resources whose names start with a
 * given prefix. It can also pick a value multiplier from an optional threshold table. The
 * constructor resolves every resource by name when the object is created, and the getters only
 * return the stored values. getScaledMultiplier works only when that table exists, which
 * hasScaledMultiplier reports.
 */
package com.OBRERIO.traderonline.data.model;

import com.OBRERIO.traderonline.util.ResUtil;

public class RefineConfRangeModel {

    private int minimum;
    private int maximum;
    private int interval;
    private int multiplier;
    private int adder;
    private String prefix;
    private String suffix;
    private String displayPattern;
    private boolean hasScaledMultiplier;
    private int maxScaledValue;
    private String[] scaledMultiplierOptions;

    /**
     * Example: the prefix "price" reads integers such as price_rangeMin and price_rangeMax, and
     * strings price_rangePrefix, price_rangeSuffix and price_rangeDisplayPattern. All of these are
     * looked up without a check, unlike the scaled-multiplier array.
     */
    public RefineConfRangeModel(String prefix) {

        ResUtil res = ResUtil.getInstance();

        minimum = res.getInteger(res.getIdentifier(prefix + "_rangeMin", "integer", res.getPackageName()));
        maximum = res.getInteger(res.getIdentifier(prefix + "_rangeMax", "integer", res.getPackageName()));
        interval = res.getInteger(res.getIdentifier(prefix + "_rangeInterval", "integer", res.getPackageName()));
        multiplier = res.getInteger(res.getIdentifier(prefix + "_rangeMultiplier", "integer", res.getPackageName()));
        adder = res.getInteger(res.getIdentifier(prefix + "_rangeAdder", "integer", res.getPackageName()));
        // Sets the field from a resource. The constructor argument with the same name is used only
        // to build resource names.
        this.prefix = res.getString(res.getIdentifier(prefix + "_rangePrefix", "string", res.getPackageName()));
        // Puts a space before the resource text, so the suffix can be appended straight after a
        // number.
        suffix = " " + res.getString(res.getIdentifier(prefix + "_rangeSuffix", "string", res.getPackageName()));
        displayPattern = res.getString(res.getIdentifier(prefix + "_rangeDisplayPattern", "string", res.getPackageName()));

        int scaledMultiplierId = res.getIdentifier(prefix + "_scaledMultiplier", "array", res.getPackageName());

        // An id of 0 means no such array exists. hasScaledMultiplier then stays false and
        // scaledMultiplierOptions stays null.
        if (scaledMultiplierId != 0) {
            hasScaledMultiplier = true;
            maxScaledValue = res.getInteger(res.getIdentifier(prefix + "_maxScaledValue", "integer", res.getPackageName()));
            scaledMultiplierOptions = res.getStringArray(scaledMultiplierId);
        }
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    public int getInterval() {
        return interval;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public int getAdder() {
        return adder;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getDisplayPattern() {
        return displayPattern;
    }

    public boolean hasScaledMultiplier() {
        return hasScaledMultiplier;
    }

    public int getMaxScaledValue() {
        return maxScaledValue;
    }

    /**
     * Call only when hasScaledMultiplier is true, because the options array is null otherwise.
     */
    public int getScaledMultiplier(int value) {

        // Each option is "threshold|multiplier"; the first threshold not above value wins
        for (String option : scaledMultiplierOptions) {

            String[] parts = option.split("\\|");
            // Options must run from the highest threshold down. Example: with options "1000|100"
            // then "100|10", a value of 250 fails the first check and passes the second, giving
            // 10. A value of 50 matches neither and falls through to 1. A part that is not an
            // integer throws NumberFormatException.
            if (value >= Integer.parseInt(parts[0]))
                return Integer.parseInt(parts[1]);
        }
        return 1;
    }
}

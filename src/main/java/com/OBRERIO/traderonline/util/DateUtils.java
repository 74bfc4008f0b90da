/*
 * Turns Unix timestamps in seconds into US-style month/day/two-digit-year text; the private
 * constructor blocks instances.
 */
package com.OBRERIO.traderonline.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private DateUtils() {

    }

    public static String getHumanCreateDate(long createdDate) {
        Date date = new Date(createdDate * 1000);
        DateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
        return sdf.format(date);
    }
}

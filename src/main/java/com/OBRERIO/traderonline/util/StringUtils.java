package com.OBRERIO.traderonline.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.OBRERIO.traderonline.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

    private static final Map<String, String> STATE_NAMES = new HashMap<>();

    static {
        String[] states = {
                "AL", "Alabama", "AK", "Alaska", "AZ", "Arizona", "AR", "Arkansas", "CA", "California",
                "CO", "Colorado", "CT", "Connecticut", "DE", "Delaware", "DC", "District of Columbia",
                "FL", "Florida", "GA", "Georgia", "HI", "Hawaii", "ID", "Idaho", "IL", "Illinois",
                "IN", "Indiana", "IA", "Iowa", "KS", "Kansas", "KY", "Kentucky", "LA", "Louisiana",
                "ME", "Maine", "MD", "Maryland", "MA", "Massachusetts", "MI", "Michigan", "MN", "Minnesota",
                "MS", "Mississippi", "MO", "Missouri", "MT", "Montana", "NE", "Nebraska", "NV", "Nevada",
                "NH", "New Hampshire", "NJ", "New Jersey", "NM", "New Mexico", "NY", "New York",
                "NC", "North Carolina", "ND", "North Dakota", "OH", "Ohio", "OK", "Oklahoma", "OR", "Oregon",
                "PA", "Pennsylvania", "RI", "Rhode Island", "SC", "South Carolina", "SD", "South Dakota",
                "TN", "Tennessee", "TX", "Texas", "UT", "Utah", "VT", "Vermont", "VA", "Virginia",
                "WA", "Washington", "WV", "West Virginia", "WI", "Wisconsin", "WY", "Wyoming",
                "AB", "Alberta", "BC", "British Columbia", "MB", "Manitoba", "NB", "New Brunswick",
                "NL", "Newfoundland and Labrador", "NS", "Nova Scotia", "NT", "Northwest Territories",
                "NU", "Nunavut", "ON", "Ontario", "PE", "Prince Edward Island", "QC", "Quebec",
                "SK", "Saskatchewan", "YT", "Yukon"};
        for (int i = 0; i < states.length; i += 2) {
            STATE_NAMES.put(states[i], states[i + 1]);
        }
    }

    private StringUtils() {
    }

    /**
     * Upper-cases the first letter of each word and lower-cases the rest: "FORD F-150" gives
     * "Ford F-150", "HARLEY-DAVIDSON" gives "Harley-Davidson".
     */
    public static String capitalizeString(String string) {
        if (string == null) {
            return null;
        }
        char[] chars = string.toLowerCase(Locale.US).toCharArray();
        boolean wordStart = true;
        for (int i = 0; i < chars.length; i++) {
            if (wordStart && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
            }
            wordStart = Character.isWhitespace(chars[i]) || chars[i] == '-';
        }
        return String.valueOf(chars);
    }

    /**
     * Html.toHtml output without its line breaks and the dir attributes it adds to each
     * paragraph, which is what the server stores and what the 3000-character limit counts.
     */
    public static String consolidateHtml(String html) {
        return html.replace(" dir=\"ltr\"", "").replace("\n", "");
    }

    public static Spanned convertHtmlToRichText(String html) {
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Turns a class id, or a comma-separated list of them, into the names given by the realmClasses
     * array ("name|id"). An id not in the array is kept as it is.
     */
    public static String getClassNameFromId(String classIds) {
        if (classIds == null) {
            return null;
        }
        String[] realmClasses = ResUtil.getInstance().getStringArray(R.array.realmClasses);
        StringBuilder names = new StringBuilder();
        for (String classId : classIds.split(",")) {
            String name = classId;
            for (String realmClass : realmClasses) {
                String[] mapping = realmClass.split("\\|");
                if (mapping.length > 1 && mapping[1].equals(classId.trim())) {
                    name = mapping[0];
                    break;
                }
            }
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(name);
        }
        return names.toString();
    }

    /**
     * "TX" gives "Texas"; an unknown abbreviation is returned unchanged.
     */
    public static String getStateNameFromAbbreviation(String abbreviation) {
        if (abbreviation == null) {
            return null;
        }
        String name = STATE_NAMES.get(abbreviation.trim().toUpperCase(Locale.US));
        return name != null ? name : abbreviation;
    }

    public static String removeSpaces(String string) {
        return string.replace(" ", "");
    }

    public static String addUnderscores(String string) {
        return string == null ? null : string.replace(" ", "_");
    }

    public static String undoUnderscores(String string) {
        return string.replace("_", " ");
    }

    /**
     * Ten digits (or eleven starting with 1) give "(555) 123-4567"; anything else is returned
     * unchanged.
     */
    public static String FormatStringAsPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        String digits = phoneNumber.replaceAll("[^0-9]", "");
        if (digits.length() == 11 && digits.startsWith("1")) {
            digits = digits.substring(1);
        }
        if (digits.length() != 10) {
            return phoneNumber;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }

    /**
     * The 11-character video id of a YouTube watch, share, embed or shorts URL; null if the text is
     * not one.
     */
    public static String extractYoutubeVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Sets the Font Awesome typeface on an icon view: "solid" or "regular".
     */
    public static void setFontAwesome(Context context, TextView view, String style) {
        int font = "regular".equals(style) ? R.font.fa_regular_400 : R.font.fa_solid_900;
        view.setTypeface(ResourcesCompat.getFont(context, font));
    }
}

package com.OBRERIO.traderonline.util;

import com.OBRERIO.traderonline.R;

public class DealerWebsiteLink
{
    /**
     * Appends Google Analytics utm parameters to a dealer link. Any URL containing "https"
     * anywhere is returned unchanged, without tracking.
     */
    public static String buildLink(String websiteLink)
    {
        String URL = websiteLink;

        // If URL already uses https, return it
        if (URL.contains("https"))
        {
            return URL;
        }

        // Add http protocol
        if (!URL.contains("http"))
        {
            URL = "http://" + URL;
        }

        String dealerHostExclusions[] = ResUtil.getInstance().getStringArray(R.array.dealerHostExclusions);

        for (String dealerUrl : dealerHostExclusions)
        {
            if (URL.contains(dealerUrl))
            {
                // Do not attach Google Analytics tracking to these dealer websites

                return URL;
            }
        }

        int dealerIdExclusions[] = ResUtil.getInstance().getIntArray(R.array.dealerIdExclusions);

        for (int dealerId : dealerIdExclusions)
        {
            // Substring match, so id 12 also matches any URL containing "12" elsewhere.
            if (URL.contains(String.valueOf(dealerId)))
            {
                // Do not attach Google Analytics tracking to these dealer websites

                return URL;
            }
        }

        // Keep any anchor fragment aside so parameters go before it
        String fragment = "";
        int fragmentIndex = URL.indexOf('#');
        if (fragmentIndex >= 0)
        {
            fragment = URL.substring(fragmentIndex);
            URL = URL.substring(0, fragmentIndex);
        }
        int paramsStart = URL.length();

        // Add "utm_source" parameter
        if (!URL.contains("utm_source"))
        {
            // Parameters are appended with "&", and any already present are left alone.
            URL += "&utm_source=www." + ResUtil.getInstance().getString(R.string.websiteDomainName);
        }

        // Add "utm_medium" parameter
        if (!URL.contains("utm_medium"))
        {
            URL += "&utm_medium=referral";
        }

        // Add "utm_content" parameter
        if (!URL.contains("utm_content"))
        {
            URL += "&utm_content=android-view-website-link";
        }

        // Add "utm_campaign" parameter
        if (!URL.contains("utm_campaign"))
        {
            URL += "&utm_campaign=" + ResUtil.getInstance().getString(R.string.websiteName).toLowerCase() + "-dealer-click";
        }

        // Some dealer URL do not have any parameters
        // We add a "?" instead of "&"

        if (!URL.contains("?"))
        {
            URL = URL.substring(0, paramsStart) + URL.substring(paramsStart).replaceFirst("&", "?");
        }

        return URL + fragment;
    }
}

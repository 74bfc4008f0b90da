// Stand-in for Adobe's com.adobe.marketing.mobile.Analytics extension (the Adobe mobile SDK is not served).
package com.adobe.marketing.mobile;

public class Analytics {

    private Analytics() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Analytics");
    }
}

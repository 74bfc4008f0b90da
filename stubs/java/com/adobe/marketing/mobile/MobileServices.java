// Stand-in for Adobe's com.adobe.marketing.mobile.MobileServices extension (the Adobe mobile SDK is not served).
package com.adobe.marketing.mobile;

public class MobileServices {

    private MobileServices() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("MobileServices");
    }
}

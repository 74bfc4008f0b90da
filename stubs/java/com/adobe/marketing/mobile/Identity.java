// Stand-in for Adobe's com.adobe.marketing.mobile.Identity extension (the Adobe mobile SDK is not served).
package com.adobe.marketing.mobile;

public class Identity {

    private Identity() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Identity");
    }
}

// Stand-in for Adobe's com.adobe.marketing.mobile.Lifecycle extension (the Adobe mobile SDK is not served).
package com.adobe.marketing.mobile;

public class Lifecycle {

    private Lifecycle() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Lifecycle");
    }
}

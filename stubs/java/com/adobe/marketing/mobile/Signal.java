// Stand-in for Adobe's com.adobe.marketing.mobile.Signal extension (the Adobe mobile SDK is not served).
package com.adobe.marketing.mobile;

public class Signal {

    private Signal() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Signal");
    }
}

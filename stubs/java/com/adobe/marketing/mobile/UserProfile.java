// Stand-in for Adobe's com.adobe.marketing.mobile.UserProfile extension (the Adobe mobile SDK is not served).
package com.adobe.marketing.mobile;

public class UserProfile {

    private UserProfile() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("UserProfile");
    }
}

// Stand-in for Adobe's com.adobe.marketing.mobile.LoggingMode (the Adobe mobile SDK is not served).
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR,
    WARNING,
    DEBUG,
    VERBOSE
}

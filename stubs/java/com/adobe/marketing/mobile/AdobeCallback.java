// Stand-in for Adobe's com.adobe.marketing.mobile.AdobeCallback (the Adobe mobile SDK is not served).
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}

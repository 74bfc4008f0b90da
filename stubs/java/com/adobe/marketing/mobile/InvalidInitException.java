// Stand-in for Adobe's com.adobe.marketing.mobile.InvalidInitException (the Adobe mobile SDK is not served).
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
}

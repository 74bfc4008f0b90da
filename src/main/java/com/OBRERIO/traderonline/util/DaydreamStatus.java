package com.OBRERIO.traderonline.util;

/**
 * Set while the app's daydream (screen saver) is showing, so no alerts pop up over it.
 */
public class DaydreamStatus {
    public static boolean isDaydreamRunning = false;
}

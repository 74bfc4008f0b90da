// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (the Publisher ad classes are gone from served versions).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize("320x50_mb");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize("300x250_as");

    private final String name;

    private AdSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

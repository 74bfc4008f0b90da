// Stand-in for Google Maps' com.google.android.gms.maps.model.LatLng (Play services maps is not on the class path).
package com.google.android.gms.maps.model;

/**
 * A point in degrees: latitude clamped to [-90, 90], longitude wrapped into [-180, 180).
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.longitude = -180.0 <= longitude && longitude < 180.0
                ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
    }
}

// Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions (Play services maps is not on the class path).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }
}

// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMapOptions (Play services maps is not on the class path).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Taken by MapView; the placeholder shows the same grey area whatever they say.
 */
public final class GoogleMapOptions {

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions mapToolbarEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions liteMode(boolean enabled) {
        return this;
    }

    public GoogleMapOptions camera(CameraPosition camera) {
        return this;
    }
}

// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (Play services maps is not on the class path).
package com.google.android.gms.maps.model;

/**
 * A marker placed on a GoogleMap placeholder; it draws nothing.
 */
public final class Marker {
}

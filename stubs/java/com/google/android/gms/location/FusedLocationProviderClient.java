// Stand-in for Play services' com.google.android.gms.location.FusedLocationProviderClient (play-services-location is not on the class path).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The device has no location fix: the last location is null unless a test has set one.
 */
public class FusedLocationProviderClient {

    private static volatile Location lastLocation;

    FusedLocationProviderClient() {
    }

    /**
     * The location every client reports from now on; null for none.
     */
    public static void setLastLocationForTest(Location location) {
        lastLocation = location;
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(lastLocation);
    }
}

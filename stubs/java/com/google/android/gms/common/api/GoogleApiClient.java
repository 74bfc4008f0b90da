// Stand-in for Play services' com.google.android.gms.common.api.GoogleApiClient (play-services-base is not on the class path).
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {

    public abstract boolean isConnected();
}

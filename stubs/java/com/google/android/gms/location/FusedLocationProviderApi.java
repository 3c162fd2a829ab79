// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    /** The newest last-known location of the device, or null if there is none. */
    Location getLastLocation(GoogleApiClient client);

    /** Sends the device's location fixes to the listener while the client stays connected. */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);
}

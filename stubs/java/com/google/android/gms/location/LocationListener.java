// Stand-in for Google Play services' com.google.android.gms.location.LocationListener,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, made by CameraUpdateFactory and applied by GoogleMap.animateCamera. */
public final class CameraUpdate {
    /** Works out the new camera from the current one and the map view size in pixels. */
    interface Change {
        CameraPosition apply(CameraPosition current, int widthPx, int heightPx);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}

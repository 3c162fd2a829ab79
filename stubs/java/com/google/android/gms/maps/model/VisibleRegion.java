// Stand-in for Google Play services' com.google.android.gms.maps.model.VisibleRegion,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.maps.model;

/** The part of the world the map shows. Tilt is ignored, so the region is a plain rectangle. */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}

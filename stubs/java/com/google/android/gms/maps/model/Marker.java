// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.maps.model;

/**
 * A marker on a GoogleMap. Only GoogleMap.addMarker makes markers: it subclasses this class so
 * that remove(), showInfoWindow() and isInfoWindowShown() act on the map that owns the marker.
 * Equality is identity, as the clustering library keys hash maps by marker.
 */
public class Marker {
    private volatile LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;

    protected Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        if (latlng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latlng;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Test helper (not in the real API): the icon the marker was created with, null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Removes the marker from its map (done by the owning GoogleMap). */
    public void remove() {
    }

    /** Opens this marker's info window on its map (done by the owning GoogleMap). */
    public void showInfoWindow() {
    }

    public boolean isInfoWindowShown() {
        return false;
    }

    @Override
    public boolean equals(Object other) {
        return this == other;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}

// Stand-in for Google Play services' com.google.android.gms.maps.UiSettings,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.maps;

/** Gesture switches of a GoogleMap. Only stored: the stand-in map takes no gestures. */
public final class UiSettings {
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }
}

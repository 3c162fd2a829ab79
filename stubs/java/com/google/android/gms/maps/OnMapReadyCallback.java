// Stand-in for Google Play services' com.google.android.gms.maps.OnMapReadyCallback,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

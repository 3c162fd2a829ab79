// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdateFactory,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate((current, w, h) -> cameraPosition);
    }

    /**
     * Centres the bounds and picks the largest zoom at which they fit inside the view less
     * padding on every side (Web Mercator, 256 px tiles). Tilt and bearing go back to 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, w, h) -> {
            double x1 = Projection.lngToX(bounds.southwest.longitude);
            double x2 = Projection.lngToX(bounds.northeast.longitude);
            if (x2 < x1) {
                x2 += 1.0; // the bounds cross the 180th meridian
            }
            double y1 = Projection.latToY(bounds.northeast.latitude);
            double y2 = Projection.latToY(bounds.southwest.latitude);
            double availW = Math.max(1, w - 2 * padding);
            double availH = Math.max(1, h - 2 * padding);
            double zoomW = x2 > x1 ? log2(availW / ((x2 - x1) * Projection.TILE_SIZE)) : Double.POSITIVE_INFINITY;
            double zoomH = y2 > y1 ? log2(availH / ((y2 - y1) * Projection.TILE_SIZE)) : Double.POSITIVE_INFINITY;
            float zoom = (float) Math.min(zoomW, zoomH); // GoogleMap clamps infinity to its maximum zoom
            LatLng centre = new LatLng(Projection.yToLat((y1 + y2) / 2), Projection.xToLng((x1 + x2) / 2));
            return new CameraPosition(centre, zoom, 0f, 0f);
        });
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}

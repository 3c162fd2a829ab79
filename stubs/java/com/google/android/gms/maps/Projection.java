// Stand-in for Google Play services' com.google.android.gms.maps.Projection,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * A snapshot of what the map shows, worked out with Web Mercator: at zoom z the world is
 * 256 * 2^z pixels square and the camera target sits at the centre of the map view.
 * Tilt and bearing are ignored.
 */
public final class Projection {
    static final double TILE_SIZE = 256.0;

    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, int widthPx, int heightPx) {
        double world = TILE_SIZE * Math.pow(2.0, camera.zoom);
        double cx = lngToX(camera.target.longitude) * world;
        double cy = latToY(camera.target.latitude) * world;
        double north = yToLat(Math.max(0.0, cy - heightPx / 2.0) / world);
        double south = yToLat(Math.min(world, cy + heightPx / 2.0) / world);
        double west;
        double east;
        if (widthPx >= world) {
            west = -180.0;
            east = Math.nextDown(180.0);
        } else {
            west = xToLng((cx - widthPx / 2.0) / world);
            east = xToLng((cx + widthPx / 2.0) / world);
        }
        visibleRegion = new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }

    /** Longitude to x in [0, 1) across the world. */
    static double lngToX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    /** Latitude to y in [0, 1], 0 at the top (about 85.05 degrees north). */
    static double latToY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511287798, Math.min(85.0511287798, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double xToLng(double x) {
        return x * 360.0 - 180.0;
    }

    static double yToLat(double y) {
        return 90.0 - Math.toDegrees(2 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)));
    }
}

// Stand-in for Google Play services' com.google.android.gms.location.LocationServices,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the location API. The fused provider here reads Android's LocationManager
 * (GPS and network providers), so under Robolectric a test feeds it through
 * ShadowLocationManager. Without a location permission (fine or coarse, checked here since
 * Robolectric's LocationManager does not check) or on a SecurityException, nothing happens:
 * no updates and no last location.
 */
public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new Fused();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationServices() {
    }

    /** The device's LocationManager, or null when the app may not read the location. */
    private static LocationManager locationManager(GoogleApiClient client) {
        Context context = client.getContext();
        if (context == null || !(granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            return null;
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static final class Fused implements FusedLocationProviderApi {
        private final Map<LocationListener, Relay> relays = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            if (manager == null) {
                return null;
            }
            Location newest = null;
            for (String provider : PROVIDERS) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider: nothing from it
                }
            }
            return newest;
        }

        /**
         * Every fix goes through (no throttling to the request's intervals). A new request for
         * the same listener replaces the old one; after the client disconnects the listener is
         * dropped at the next fix.
         */
        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            LocationManager manager = locationManager(client);
            if (manager == null) {
                return;
            }
            Relay old = relays.remove(listener);
            if (old != null) {
                old.manager.removeUpdates(old);
            }
            Relay relay = new Relay(client, listener, manager);
            for (String provider : PROVIDERS) {
                try {
                    manager.requestLocationUpdates(provider, 0L, 0f, relay, Looper.getMainLooper());
                } catch (SecurityException e) {
                    manager.removeUpdates(relay);
                    return; // no location permission: do nothing
                } catch (IllegalArgumentException e) {
                    // the device has no such provider
                }
            }
            relays.put(listener, relay);
        }

        /** Passes Android location fixes on to a Play services LocationListener. */
        private final class Relay implements android.location.LocationListener {
            final GoogleApiClient client;
            final LocationListener listener;
            final LocationManager manager;

            Relay(GoogleApiClient client, LocationListener listener, LocationManager manager) {
                this.client = client;
                this.listener = listener;
                this.manager = manager;
            }

            @Override
            public void onLocationChanged(Location location) {
                if (!client.isConnected()) {
                    manager.removeUpdates(this);
                    if (relays.get(listener) == this) {
                        relays.remove(listener);
                    }
                    return;
                }
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }
    }
}

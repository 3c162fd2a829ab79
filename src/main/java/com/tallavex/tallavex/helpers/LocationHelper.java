/*
 * Wraps a Google Play services fused-location client in a process-wide singleton that forwards
 * fixes to one static LocationHelperListener. The constructor builds the client with this object
 * as its connection and location callback and prepares a high-accuracy request. Connecting the
 * client is left to callers, who reach it through getGoogleApiClient. Once connected, onConnected
 * subscribes to updates, reports the last known fix and signals the listener, and failure or
 * suspension signal it as well. Every fix passes through setLocation, which stores it and notifies
 * the listener.
 */
package com.tallavex.tallavex.helpers;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * HELPER PARA LA LOCALIZACION
 *
 */
public class LocationHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static LocationHelper myLocationHelper = null;
    private static LocationHelperListener listener;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;

    /**
     * Used for both the normal and the fastest interval, so updates arrive no more often than
     * every 5000 ms, that is every 5 seconds.
     */
    private final static int LOCATION_REQUEST_INTERVAL = 5000; // milliseconds

    private LocationHelper(Context context) {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(LOCATION_REQUEST_INTERVAL);
        mLocationRequest.setFastestInterval(LOCATION_REQUEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // A placeholder, so getLastLocation returns a Location object before onConnected replaces
        // it.
        mLastLocation = new Location("");
    }

    /**
     * The first call creates the helper and leaves the listener as it is. Only later calls cast
     * the context to LocationHelperListener and store it, replacing any earlier listener. The
     * context must implement that interface, or the cast throws ClassCastException.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if(myLocationHelper == null)
            myLocationHelper = new LocationHelper(context);
        else
            listener = (LocationHelperListener) context;
        return myLocationHelper;
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    public LocationRequest getLocationRequest() {
        return mLocationRequest;
    }

    public Location getLastLocation() {
        return mLastLocation;
    }

    public void setLocation(Location location) {
        // A null fix is dropped: the previous location is kept and the listener is not notified.
        if (location != null) {
            this.mLastLocation = location;
            listener.onLocationUpdate(location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        setLocation(location);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // ACCESS LOCATION //
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            // Assigned directly, so mLastLocation holds the provider's result even when that is
            // null; setLocation then skips the listener.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            setLocation(mLastLocation);
            // Reached only if requestLocationUpdates did not throw; without location permission,
            // control goes to the catch and the listener gets no connection callback.
            listener.onLocationConnectionCallback();
        }
        catch (SecurityException se) { Log.d("DEBUG", "Error location, no hi han permisos"); }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The listener receives the same callback on failure as on success, so it learns that the
        // connection attempt has ended.
        listener.onLocationConnectionCallback();
        Log.d("DEBUG", "Error location");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        listener.onLocationConnectionCallback();
        Log.d("DEBUG", "Error location");
    }
}

// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.common;

/** Why a GoogleApiClient failed to connect. The stand-in client always connects, so none is made. */
public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

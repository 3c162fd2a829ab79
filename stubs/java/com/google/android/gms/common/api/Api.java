// Stand-in for Google Play services' com.google.android.gms.common.api.Api,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient is built with (such as LocationServices.API). */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Receives location fixes and connection-attempt outcomes from LocationHelper.
 */
package com.tallavex.tallavex.helpers;

import android.location.Location;

public interface LocationHelperListener {
    void onLocationUpdate(Location location);
    void onLocationConnectionCallback();
}

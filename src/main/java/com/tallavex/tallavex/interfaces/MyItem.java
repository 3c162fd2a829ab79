/*
 * Wraps a fixed latitude and longitude as a map cluster item. The LatLng is built once in the
 * constructor, and getPosition returns that same instance.
 */
package com.tallavex.tallavex.interfaces;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MyItem implements ClusterItem {
    private final LatLng mPosition;

    public MyItem(double lat, double lng) {
            mPosition = new LatLng(lat, lng);
            }

    @Override
    public LatLng getPosition() {
            return mPosition;
            }

    }

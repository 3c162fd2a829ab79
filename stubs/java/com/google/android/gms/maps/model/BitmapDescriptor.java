// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor,
// written for running this app under Robolectric, where Play services are absent.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image: either a drawable resource id or a bitmap. Made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Test helper (not in the real API): the resource id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Test helper (not in the real API): the bitmap given to fromBitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}

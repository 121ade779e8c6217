// Stand-in for the AMap map SDK's BitmapDescriptor (com.amap.api.maps.model): a marker or line image, kept
// as a bitmap or as a resource id.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() { return bitmap; }
    /** The drawable resource the descriptor was made from, 0 for one made from a bitmap. */
    public int getResourceId() { return resourceId; }
}

/* Stand-in for AMap's marker image (com.amap.api.maps.model.BitmapDescriptor): a bitmap, or the id of the
   drawable it is to be made from. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}

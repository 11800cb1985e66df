/* Stand-in for AMap's marker that glides along a path (com.amap.api.maps.utils.overlay.SmoothMoveMarker).
   There is no path setter among the members used, so a started move has no way to go and the marker stays
   where it is. */
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;

public class SmoothMoveMarker {
    private final AMap map;
    private BitmapDescriptor descriptor;
    private int totalDuration;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void startSmoothMove() {
    }
}

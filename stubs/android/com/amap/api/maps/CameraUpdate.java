/* Stand-in for AMap's camera change (com.amap.api.maps.CameraUpdate): turns the camera state into the next
   one, for a map view of the given size. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current, int width, int height);
}

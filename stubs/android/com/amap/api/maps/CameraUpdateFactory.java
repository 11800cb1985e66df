/* Stand-in for AMap's camera change factory (com.amap.api.maps.CameraUpdateFactory). Zoom levels follow the
   usual web map scale: at level z the world is 256 * 2^z pixels wide. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, clamp(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, clamp(zoom), current.tilt, current.bearing);
            }
        };
    }

    /**
     * Centres the camera on the rectangle and picks the largest zoom at which it fits the view, less the
     * padding on each side. A view with no size yet keeps the zoom.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double south = Math.min(bounds.southwest.latitude, bounds.northeast.latitude);
                double north = Math.max(bounds.southwest.latitude, bounds.northeast.latitude);
                double west = Math.min(bounds.southwest.longitude, bounds.northeast.longitude);
                double east = Math.max(bounds.southwest.longitude, bounds.northeast.longitude);
                LatLng centre = new LatLng((south + north) / 2, (west + east) / 2);
                float zoom = current.zoom;
                int usableWidth = width - 2 * padding;
                int usableHeight = height - 2 * padding;
                if (usableWidth > 0 && usableHeight > 0) {
                    double fitWidth = fitZoom(usableWidth, east - west);
                    double fitHeight = fitZoom(usableHeight, north - south);
                    zoom = (float) Math.min(fitWidth, fitHeight);
                }
                return new CameraPosition(centre, clamp(zoom), current.tilt, current.bearing);
            }
        };
    }

    private static double fitZoom(int pixels, double degrees) {
        if (degrees <= 0) {
            return MAX_ZOOM;
        }
        return Math.log(pixels * 360 / (256 * degrees)) / Math.log(2);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}

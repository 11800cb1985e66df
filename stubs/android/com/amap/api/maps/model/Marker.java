/* Stand-in for AMap's marker (com.amap.api.maps.model.Marker): it keeps its place, texts and images; nothing
   draws it. A marker given no image carries the two plain pins, red and blue. */
package com.amap.api.maps.model;

import android.graphics.Color;

import java.util.ArrayList;

public class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final boolean visible;
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private BitmapDescriptor icon;
    private int pixelX = -1;
    private int pixelY = -1;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        visible = options.visible;
        icons.add(BitmapDescriptorFactory.pin(Color.RED));
        icons.add(BitmapDescriptorFactory.pin(Color.BLUE));
        icon = icons.get(0);
    }

    /**
     * Pins the marker to a point of the screen instead of a coordinate.
     */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}

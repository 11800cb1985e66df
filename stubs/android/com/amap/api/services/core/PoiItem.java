/* Stand-in for AMap search's place (com.amap.api.services.core.PoiItem). The places of this stand-in are
   points around a searched coordinate (see Surroundings); what no coordinate can tell, such as a phone
   number or a business area, stays empty. */
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final int distance;
    private final String direction;

    public PoiItem(String title, String snippet, LatLonPoint latLonPoint, int distance, String direction) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.distance = distance;
        this.direction = direction;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public int getDistance() {
        return distance;
    }

    public String getDirection() {
        return direction;
    }

    public String getAdName() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getBusinessArea() {
        return "";
    }

    public String getProvinceName() {
        return "";
    }

    public String getCityName() {
        return "";
    }

    public String getTel() {
        return "";
    }

    @Override
    public String toString() {
        return title;
    }
}

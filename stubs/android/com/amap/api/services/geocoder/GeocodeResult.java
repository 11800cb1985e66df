/* Stand-in for AMap's geocoding result (com.amap.api.services.geocoder.GeocodeResult). The app asks for no
   geocoding of names, so none is ever made; the type is there for the listener. */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> geocodeAddressList = new ArrayList<>();

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}

/* Stand-in for AMap's geocoded address (com.amap.api.services.geocoder.GeocodeAddress). */
package com.amap.api.services.geocoder;

public class GeocodeAddress {
    private String formatAddress;

    public String getFormatAddress() {
        return formatAddress;
    }
}

/* Stand-in for AMap's reverse geocoding result (com.amap.api.services.geocoder.RegeocodeResult). */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    /**
     * The query is kept but cannot be read back, unlike AMap's class, which offers
     * getRegeocodeQuery.
     */
    private final RegeocodeQuery query;
    private final RegeocodeAddress regeocodeAddress;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress regeocodeAddress) {
        this.query = query;
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}

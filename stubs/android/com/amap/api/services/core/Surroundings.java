/* Part of the AMap search stand-in, not of AMap's API: the places and addresses it answers with are made from
   the coordinates alone. The address of a point is its latitude and longitude in words; the places around a
   point stand on rings 100 m apart, eight to a ring (north, north-east, ... north-west), nearest first, and
   are named by their direction and distance from it. */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Surroundings {
    private static final int RING_STEP = 100;
    private static final double METRES_PER_DEGREE = 111320;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    public static String address(LatLonPoint point) {
        return String.format(Locale.US, "%s%.5f° %s%.5f°",
                point.getLatitude() < 0 ? "南纬" : "北纬", Math.abs(point.getLatitude()),
                point.getLongitude() < 0 ? "西经" : "东经", Math.abs(point.getLongitude()));
    }

    /**
     * The places around the centre within the radius, from the first-th nearest on, at most count of them.
     */
    public static List<PoiItem> around(LatLonPoint centre, int radius, int first, int count) {
        List<PoiItem> places = new ArrayList<>();
        int total = (radius / RING_STEP) * DIRECTIONS.length;
        for (int i = Math.max(first, 0); i < total && places.size() < count; i++) {
            int distance = (i / DIRECTIONS.length + 1) * RING_STEP;
            int direction = i % DIRECTIONS.length;
            double bearing = Math.toRadians(45 * direction);
            double latitude = centre.getLatitude() + distance * Math.cos(bearing) / METRES_PER_DEGREE;
            double longitude = centre.getLongitude() + distance * Math.sin(bearing)
                    / (METRES_PER_DEGREE * Math.cos(Math.toRadians(centre.getLatitude())));
            LatLonPoint point = new LatLonPoint(latitude, longitude);
            places.add(new PoiItem(DIRECTIONS[direction] + distance + "米", address(point), point, distance,
                    DIRECTIONS[direction]));
        }
        return places;
    }
}

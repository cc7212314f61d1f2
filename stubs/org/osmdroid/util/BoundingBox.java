// Stand-in for osmdroid's BoundingBox: the smallest box around some points.
package org.osmdroid.util;

import java.util.List;

public class BoundingBox {
    /**
     * These fields are public here, while the library keeps them private behind getters such as
     * getLatNorth.
     */
    public final double north;
    public final double east;
    public final double south;
    public final double west;

    public BoundingBox(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    public static BoundingBox fromGeoPoints(List<? extends GeoPoint> points) {
        double north = -90, east = -180, south = 90, west = 180;
        for (GeoPoint p : points) {
            north = Math.max(north, p.getLatitude());
            south = Math.min(south, p.getLatitude());
            east = Math.max(east, p.getLongitude());
            west = Math.min(west, p.getLongitude());
        }
        return new BoundingBox(north, east, south, west);
    }
}

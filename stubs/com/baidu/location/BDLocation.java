/*
 * Stand-in for the Baidu location SDK's BDLocation, which can't be had here: one position fix.
 */
package com.baidu.location;

public class BDLocation {
    /** A fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;

    BDLocation(double latitude, double longitude, float radius, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }
}

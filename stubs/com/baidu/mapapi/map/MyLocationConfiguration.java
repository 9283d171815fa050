/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration, which can't be had here: how the map
 * shows the device's position.
 */
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS
    }

    final LocationMode mode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
            BitmapDescriptor customMarker) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}

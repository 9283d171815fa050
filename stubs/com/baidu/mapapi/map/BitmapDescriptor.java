/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor, which can't be had here: a marker image, kept
 * as the drawable resource it came from.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;
    boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        recycled = true;
    }
}

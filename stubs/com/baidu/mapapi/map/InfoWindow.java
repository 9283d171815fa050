/*
 * Stand-in for the Baidu map SDK's InfoWindow, which can't be had here: a view pinned to a point
 * of the map. The stand-in map keeps it as state and does not draw it.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}

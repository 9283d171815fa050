/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate, which can't be had here: a change of the map's
 * centre or zoom, made by MapStatusUpdateFactory.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(target != null ? target : status.target,
                zoom != null ? zoom : status.zoom);
    }
}

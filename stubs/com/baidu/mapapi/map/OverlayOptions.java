/*
 * Stand-in for the Baidu map SDK's OverlayOptions, which can't be had here: the description from
 * which BaiduMap.addOverlay makes an Overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}

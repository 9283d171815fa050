/*
 * Stand-in for the Baidu location SDK's LocationClientOption, which can't be had here: how often
 * LocationClient reports a fix. The other settings are only kept.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    boolean disableCache;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void disableCache(boolean disable) {
        this.disableCache = disable;
    }

    /** Milliseconds between fixes; below 1000 there is a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}

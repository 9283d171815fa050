/*
 * Stand-in for the Baidu map SDK's SDKInitializer, which can't be had here. There is no native map
 * engine to load and no key to check: it records that the app initialised it and which coordinate
 * type it chose.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    /** Whether initialize has run in this process. */
    public static boolean isInitialized() {
        return initialized;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}

/*
 * Reports whether the device allows location at all, by checking the GPS and network providers
 * through the system LocationManager.
 */
package com.calmenia.health.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位服务
 */
public class LocationServiceUtils {

    /**
     * 定位服务是否打开（GPS 或网络定位任一开启即可）
     */
    public static boolean isOpenLocService(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Short-circuits, so the network provider is queried only when GPS is off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

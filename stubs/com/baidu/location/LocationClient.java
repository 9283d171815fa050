/*
 * Stand-in for the Baidu location SDK's LocationClient, which can't be had here. The real one
 * reads the device; this one, once started, reports a GPS fix to its registered listeners on the
 * main thread: at once, then every scan span (as the option holds it at that moment) when the
 * span is 1000 ms or more, until stop(). The position comes from the Java system properties
 * stub.location.lat and stub.location.lon, read at each fix, by default a point in 南宁市
 * (22.817, 108.366).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_LAT = "22.817";
    private static final String DEFAULT_LON = "108.366";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("stub.location.lat", DEFAULT_LAT)),
                    Double.parseDouble(System.getProperty("stub.location.lon", DEFAULT_LON)),
                    30f, BDLocation.TypeGpsLocation);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }
}

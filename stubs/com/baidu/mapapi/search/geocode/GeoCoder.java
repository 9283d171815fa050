/*
 * Stand-in for the Baidu search SDK's GeoCoder, which can't be had here; the real one asks Baidu's
 * server. Reverse geocoding finds the nearest of the stand-in's known places (StubPlaces) and
 * answers with its address (city and address), the queried point, and the known places within
 * 3 km, nearest first, at most 10. The answer reaches the listener on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final double NEARBY_METRES = 3000;
    private static final int NEARBY_MAX = 10;

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        List<PoiInfo> all = StubPlaces.byDistance(option.location);
        if (all.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PoiInfo nearest = all.get(0);
            result.address = nearest.city + nearest.address;
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.city = nearest.city;
            List<PoiInfo> nearby = new ArrayList<>();
            for (PoiInfo info : all) {
                if (nearby.size() == NEARBY_MAX
                        || StubPlaces.metres(option.location, info.location) > NEARBY_METRES) {
                    break;
                }
                nearby.add(info);
            }
            result.poiList = nearby;
        }
        StubPlaces.answer(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}

/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult, which can't be had here: the address
 * of a point (the address of the nearest known place) and the known places near it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    /** The parts of an address; the stand-in knows the city alone. */
    public static class AddressComponent {
        public String city;

        @Override
        public String toString() {
            return city;
        }
    }

    String address;
    LatLng location;
    AddressComponent addressDetail;
    List<PoiInfo> poiList;

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}

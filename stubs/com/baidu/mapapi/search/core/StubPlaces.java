/*
 * Part of the stand-in for the Baidu search service, which can't be had here: the places it knows,
 * read once from places.json beside this file (or from the file the Java system property
 * stub.places names), each with name, address, city, lat and lon. The search stand-ins post their
 * answers to the main thread, as the real service's replies arrive there.
 */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StubPlaces {
    private static class Place {
        String name;
        String address;
        String city;
        double lat;
        double lon;
    }

    private static List<Place> places;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubPlaces() {
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            File f = new File(System.getProperty("stub.places", "stubs/com/baidu/mapapi/search/core/places.json"));
            Place[] read = null;
            if (f.exists()) {
                try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                    read = new Gson().fromJson(r, Place[].class);
                } catch (Exception e) {
                    read = null;
                }
            }
            places = new ArrayList<>();
            if (read != null) {
                Collections.addAll(places, read);
            }
        }
        return places;
    }

    private static PoiInfo toInfo(Place p) {
        PoiInfo info = new PoiInfo();
        info.name = p.name;
        info.address = p.address;
        info.city = p.city;
        info.location = new LatLng(p.lat, p.lon);
        return info;
    }

    /** "南宁" and "南宁市" name the same city. */
    private static boolean sameCity(String a, String b) {
        return a != null && b != null && !b.isEmpty() && (a.contains(b) || b.contains(a));
    }

    /** Places of the city whose name or address holds the keyword, in file order. */
    public static List<PoiInfo> search(String city, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        String k = keyword.trim().toLowerCase();
        for (Place p : places()) {
            if (sameCity(p.city, city)
                    && (p.name.toLowerCase().contains(k) || p.address.toLowerCase().contains(k))) {
                found.add(toInfo(p));
            }
        }
        return found;
    }

    /** Every place, nearest to the point first. */
    public static List<PoiInfo> byDistance(final LatLng point) {
        List<PoiInfo> all = new ArrayList<>();
        for (Place p : places()) {
            all.add(toInfo(p));
        }
        Collections.sort(all, (a, b) -> Double.compare(metres(point, a.location), metres(point, b.location)));
        return all;
    }

    /** Distance in metres along the earth's surface. */
    public static double metres(LatLng a, LatLng b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static void answer(Runnable reply) {
        MAIN.post(reply);
    }
}

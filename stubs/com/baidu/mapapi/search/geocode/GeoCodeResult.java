/*
 * Stand-in for the Baidu search SDK's GeoCodeResult, which can't be had here. The stand-in
 * GeoCoder does no forward geocoding, so no such answer is ever made.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}

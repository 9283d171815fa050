/*
 * Stand-in for the Baidu search SDK's PoiIndoorResult, which can't be had here. The stand-in
 * PoiSearch makes no indoor searches, so no such answer is ever made.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}

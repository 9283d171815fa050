/*
 * Stand-in for the Baidu search SDK's PoiDetailResult, which can't be had here. The stand-in
 * PoiSearch makes no detail searches, so no such answer is ever made.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

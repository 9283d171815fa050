/*
 * Stand-in for the Baidu search SDK's PoiResult, which can't be had here: one page of places.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> allPoi;
    int totalPageNum;

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}

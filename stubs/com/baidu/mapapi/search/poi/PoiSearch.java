/*
 * Stand-in for the Baidu search SDK's PoiSearch, which can't be had here; the real one asks
 * Baidu's server. A city search looks through the stand-in's known places (StubPlaces) for those
 * of the city whose name or address holds the keyword, and answers the asked page (numbered from
 * 0) on the main thread: RESULT_NOT_FOUND when the page is empty (no match, or past the last
 * page), else the page's places and the number of pages.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.pageCapacity <= 0 || option.pageNum < 0) {
            return false;
        }
        List<PoiInfo> found = StubPlaces.search(option.city, option.keyword);
        int from = option.pageNum * option.pageCapacity;
        final PoiResult result = new PoiResult();
        if (from >= found.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = new ArrayList<>(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
            result.totalPageNum = (found.size() + option.pageCapacity - 1) / option.pageCapacity;
        }
        StubPlaces.answer(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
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

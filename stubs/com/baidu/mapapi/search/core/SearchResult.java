/*
 * Stand-in for the Baidu search SDK's SearchResult, which can't be had here: the outcome shared by
 * every search answer.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR,
        NETWORK_TIME_OUT
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}

// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served): only the members the
// app calls. There is no search service here: every POI search answers "not found" to its listener.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }
}

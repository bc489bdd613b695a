// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served): only the members the
// app calls. There is no search service here: every POI search answers "not found" to its listener.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Answers the listener with an empty "not found" result. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (listener != null) {
            PoiResult result = new PoiResult();
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            listener.onGetPoiResult(result);
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served): only the members the
// app calls. There is no search service here: every POI search answers "not found" to its listener.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}

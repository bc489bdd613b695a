// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served): only the members the
// app calls. There is no search service here: every POI search answers "not found" to its listener.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

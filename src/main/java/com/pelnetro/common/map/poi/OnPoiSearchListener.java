/*
 * Receives a POI search result, or an error signal without details.
 */
package com.pelnetro.common.map.poi;

/**
 * 兴趣点查询回调
 */
public interface OnPoiSearchListener {

    void onSuccess(PoiSearchResultDTO result);

    void onError();
}

/*
 * Serializable search result that pairs the PoiQuery it answers with the list of items and a page
 * count; the list is null until set and pageCount has no getter.
 */
package com.pelnetro.common.map.poi;

import java.io.Serializable;
import java.util.List;

/**
 * 兴趣点查询结果
 */
public class PoiSearchResultDTO implements Serializable {
    private PoiQuery query;
    private List<PoiItemDTO> pois;
    private int pageCount;

    public PoiQuery getQuery() {
        return query;
    }

    public void setQuery(PoiQuery query) {
        this.query = query;
    }

    public List<PoiItemDTO> getPois() {
        return pois;
    }

    public void setPois(List<PoiItemDTO> pois) {
        this.pois = pois;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}

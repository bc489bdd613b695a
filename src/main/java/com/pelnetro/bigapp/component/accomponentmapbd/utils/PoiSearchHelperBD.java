/*
 * Runs a nearby POI search with the Baidu search SDK and passes the first result to an
 * OnPoiSearchListener as a PoiSearchResultDTO. Each call to poiSearch releases any earlier client
 * and makes a new PoiSearch. It sets up a search around the given point with radius, page size,
 * page number and keyword, then starts it. The result callback releases the client, reports
 * errors, or maps each PoiInfo to a PoiItemDTO and echoes the query back. Detail and indoor
 * callbacks are left empty.
 */
package com.pelnetro.bigapp.component.accomponentmapbd.utils;

import android.app.Activity;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pelnetro.common.map.poi.OnPoiSearchListener;
import com.pelnetro.common.map.poi.PoiItemDTO;
import com.pelnetro.common.map.poi.PoiQuery;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;
import com.pelnetro.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣点搜索工具类
 */
public class PoiSearchHelperBD {
    private Context context;
    private Activity activity;
    private static final int LBS_FAIL = 2;
    /**
     * Called without a null check in onGetPoiResult, so it must be non-null.
     */
    private OnPoiSearchListener onPoiSearchListener;

    /**
     * Client for the search in flight; set to null once its result has been handled.
     */
    PoiSearch poiSearch;
    public PoiSearchHelperBD(Activity activity, OnPoiSearchListener onPoiSearchListener) {
        this.activity = activity;
        context = activity.getApplicationContext();
        this.onPoiSearchListener = onPoiSearchListener;
    }

    /**
     * range becomes the search radius, pageSize the page capacity and pageNum the page index,
     * where page 0 is treated as the first page by getPoiQuery.
     */
    public void poiSearch(final String key, final double latitude, final double longitude, final int range, final int pageNum, final int pageSize) {
        // A client from an earlier call is released before a new one replaces it.
        if(poiSearch!=null){
            poiSearch.destroy();
        }
        poiSearch = PoiSearch.newInstance();
        // Final so the result callback can read it back in getPoiQuery; the callback is registered
        // before the option is filled in, and the search only starts after that.
        final PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Each search answers once; its client is released here, as every router call
                // makes a new helper.
                if(poiSearch!=null){
                    poiSearch.destroy();
                    poiSearch = null;
                }
                // A null result or any error code other than NO_ERROR counts as an error.
                if(result==null|| result.error != SearchResult.ERRORNO.NO_ERROR){
                    onPoiSearchListener.onError();
                    return ;
                }
                PoiSearchResultDTO dto = new PoiSearchResultDTO();
                dto.setPois(getPoiItemDTOs(result.getAllPoi()));
                dto.setQuery(getPoiQuery(poiNearbySearchOption,key));
                // Total page count as returned by the SDK, for the caller's paging.
                dto.setPageCount(result.getTotalPageNum());
                onPoiSearchListener.onSuccess(dto);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {

            }
        });
        poiNearbySearchOption.location(new LatLng(latitude,longitude));
        poiNearbySearchOption.radius(range);
        poiNearbySearchOption.pageCapacity(pageSize);
        // A null or empty key falls back to a fixed default keyword; getPoiQuery still echoes the
        // caller's key, as an empty string when it is null.
        if(StringUtil.isEmpty(key)){
            poiNearbySearchOption.keyword("生活服务");
        }else{
            poiNearbySearchOption.keyword(key);
        }
        poiNearbySearchOption.pageNum(pageNum);
        poiSearch.searchNearby(poiNearbySearchOption);
    }

    /**
     * A null list gives null, not an empty list, and null entries are skipped.
     */
    private List<PoiItemDTO> getPoiItemDTOs(List<PoiInfo> poiItemList) {
        if(poiItemList==null){
            return null;
        }
        List<PoiItemDTO> result = new ArrayList<>();
        for (PoiInfo poiItem:poiItemList){
            PoiItemDTO poiItemDTO = getPoiItemDTO(poiItem);
            if(poiItemDTO!=null){
                result.add(poiItemDTO);
            }
        }
        return result;
    }

    /**
     * Rebuilds the query from the option's own fields; city and query string are always empty.
     */
    private PoiQuery getPoiQuery(PoiNearbySearchOption poiNearbySearchOption, String key) {
        PoiQuery poiQuery = new PoiQuery();
        poiQuery.setCity("");
        if(poiNearbySearchOption.mLocation!=null) {
            poiQuery.setLatitude(poiNearbySearchOption.mLocation.latitude);
            poiQuery.setLongitude(poiNearbySearchOption.mLocation.longitude);
        }
        poiQuery.setPageNum(poiNearbySearchOption.mPageNum);
        // Page 0 gives firstPage true; page 1 or higher gives false.
        poiQuery.setFirstPage(poiNearbySearchOption.mPageNum==0);
        poiQuery.setPageSize(poiNearbySearchOption.mPageCapacity);
        poiQuery.setQueryString("");
        if(key==null){
            poiQuery.setKey("");
        }else{
            poiQuery.setKey(key);
        }
        return poiQuery;
    }

    /**
     * Fields with no Baidu counterpart are set to empty strings, and latitude and longitude keep
     * their defaults when the POI has no location.
     */
    private PoiItemDTO getPoiItemDTO(PoiInfo poiInfo) {
        if(poiInfo==null){
            return null;
        }
        PoiItemDTO poiItemDTO = new PoiItemDTO();
        poiItemDTO.setAdCode("");
        poiItemDTO.setAdName(poiInfo.getArea());//区域
        poiItemDTO.setCityCode("");//城市编码
        poiItemDTO.setCityName(poiInfo.getCity());//城市
        poiItemDTO.setEmail("");
        if(poiInfo.getLocation()!=null) {
            poiItemDTO.setLatitude(poiInfo.getLocation().latitude);//纬度
            poiItemDTO.setLongitude(poiInfo.getLocation().longitude);//经度
        }
        poiItemDTO.setPostcode(poiInfo.getPostCode());//邮编
        poiItemDTO.setProvinceName(poiInfo.getProvince());//省份
        poiItemDTO.setSnippet(poiInfo.getAddress());//地址
        poiItemDTO.setTel(poiInfo.getPhoneNum());//电话
        poiItemDTO.setTitle(poiInfo.getName());//名称
        return poiItemDTO;
    }

}

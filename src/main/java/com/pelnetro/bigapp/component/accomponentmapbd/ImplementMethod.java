/*
 * Exposes Baidu map features to the router: a POI search, a location request, opening
 * BDMapActivity on a given point, and control of a trail fragment. Results go back through
 * RouterCallback with code 0 on success and 1 on failure. setTrailData, trailBackCurrentLoaction
 * and startMap never call the callback they receive. Each trail method looks the fragment up by
 * instanceId through ModuleManager.getModule instead of holding a reference, so callers use the
 * same id to reach the fragment that getTrailView returned.
 */
package com.pelnetro.bigapp.component.accomponentmapbd;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentmapbd.activity.BDMapActivity;
import com.pelnetro.bigapp.component.accomponentmapbd.fragment.TrailBDFragment;
import com.pelnetro.bigapp.component.accomponentmapbd.utils.LocationHelperBD;
import com.pelnetro.bigapp.component.accomponentmapbd.utils.PoiSearchHelperBD;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.poi.OnPoiSearchListener;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;

public class ImplementMethod {

    /**
     * POI地址搜索
     * @param latitude  纬度
     * @param longitude 经度
     * @param radius    搜索范围
     */
    public void poiSearch(Context context, final RouterCallback<PoiSearchResultDTO> callback, String key, double latitude, double longitude, int radius, int pageNum, int pageSize) {
        // The context is cast to Activity, so callers must pass an Activity. Any other Context
        // throws ClassCastException before the search starts.
        new PoiSearchHelperBD((Activity) context, new OnPoiSearchListener() {
            @Override
            public void onSuccess(PoiSearchResultDTO poiSearchResultDTO) {
                // If delivering the success result throws, the exception is caught and onError
                // runs. The same callback then receives a second result with code 1 and null data.
                try {
                    RouterCallback.Result<PoiSearchResultDTO> result = new RouterCallback.Result<>(0, null, poiSearchResultDTO);
                    callback.callback(result);
                }catch (Exception e){
                    e.printStackTrace();
                    onError();
                }
            }

            @Override
            public void onError() {
                RouterCallback.Result<PoiSearchResultDTO> result = new RouterCallback.Result<>(1, null, null);
                callback.callback(result);
            }
        }).poiSearch(key,latitude, longitude, radius, pageNum, pageSize);
    }

    /**
     * 定位位置信息
     */
    public void locationData(Context context, final RouterCallback<LocationDTO> callback) {
        // The context is cast to Activity here as well, so the same precondition applies.
        new LocationHelperBD((Activity) context,callback).requestLocation();
    }

    /**
     * 百度地图点位
     * @param latitude  纬度
     * @param longitude 经度
     * @param name      点位名
     * @param address   点位地址
     */
    public void startMap(Context context, RouterCallback<LocationDTO> callback, double latitude,double longitude,String name,String address){
        BDMapActivity.startAction(context,latitude,longitude,name,address);
    }

    /**
     * 获取 路径轨迹 Fragment
     */
    public void getTrailView(Context context, RouterCallback<Fragment> callback,String instanceId) {
        RouterCallback.Result<Fragment> result;
        try {
            // Any exception from the lookup becomes code 1 with the exception message, so the
            // callback is answered exactly once either way.
            result = new RouterCallback.Result<>(0, null, ModuleManager.getModule(instanceId, TrailBDFragment.class));
        }catch (Exception e){
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    /**
     * 设置 路径轨迹 Fragment 数据
     */
    public void setTrailData(Context context, RouterCallback<Fragment> callback ,String instanceId, String mTrailListStr) {
        // Unlike getTrailView, nothing is caught here, and no result is sent back through the
        // callback.
        TrailBDFragment trailBDFragment = ModuleManager.getModule(instanceId, TrailBDFragment.class);
        trailBDFragment.setTrailList(mTrailListStr);
    }

    /**
     * 回到当前位置
     */
    public void trailBackCurrentLoaction(Context context, RouterCallback<Fragment> callback ,String instanceId) {
        TrailBDFragment trailBDFragment = ModuleManager.getModule(instanceId, TrailBDFragment.class);
        trailBDFragment.backCurrentLocation();
    }


    /**
     * 获取 自定义布局
     */
    public void getView(Context context, RouterCallback<Fragment> callback ,String instanceId) {}

    /**
     * 根据自己的的需要自定义实现该方法
     */
    public void onReceiveConfigData(Context context, RouterCallback<View> callback , String componentConfig) {}
}

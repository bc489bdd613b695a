/*
 * Gets a location fix from the Baidu location SDK after asking for fine-location permission, and
 * reports it through a RouterCallback. Success gives a LocationDTO with code 0, and failure gives
 * code 1 with no data. Once permission is granted, requestLocation stops any earlier client,
 * builds a new one asking for high accuracy, bd09ll coordinates, address and POI data, and starts
 * it. MyLocationListenner converts the first result it receives and stops the client.
 */
package com.pelnetro.bigapp.component.accomponentmapbd.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.utils.PermissionUtils;

import java.util.List;

/**
 * 百度地图定位工具
 */
public class LocationHelperBD {
    /**
     * Application context, used to build the LocationClient; the activity is kept only for the
     * permission request.
     */
    private Context context;
    private Activity activity;
    private static final int LBS_FAIL = 2;
    /**
     * May be null, and then every result is dropped silently.
     */
    private RouterCallback<LocationDTO> callback;
    private LocationClient mLocationClient;
    private OnLocationListener onLocationListener;
    /*
    * activity 所在activity
    */
    public LocationHelperBD(final Activity activity, RouterCallback<LocationDTO> callback) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.callback = callback;
    }

    public void requestLocation() {
        PermissionUtils.requestPermission(activity, PermissionUtils.ACCESS_FINE_LOCATION, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                // Stops a client left from an earlier request so that two clients are never
                // running together.
                if(mLocationClient!=null){
                    mLocationClient.stop();
                }
                mLocationClient = new LocationClient(context);

                // 设置定位监听
                mLocationClient.registerLocationListener(new MyLocationListenner());
                LocationClientOption option = new LocationClientOption();

                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
                option.setCoorType("bd09ll");//设置返回的定位结果坐标系
                option.setIsNeedAddress(true);//设置需要地址信息
                option.setIsNeedLocationPoiList(true);//设置需要POI信息
                // Asks for a fix every 10000 ms, but the listener stops the client after the first
                // result, so each request yields one fix.
                option.setScanSpan(10000);//设置发起连续定位请求的间隔
                option.setOpenGps(true);//设置使用gps
                option.setLocationNotify(true);//设置当gps有效时按照1S/1次频率输出GPS结果
                option.setIgnoreKillProcess(false);//设置在stop的时候杀死定位进程
                option.SetIgnoreCacheException(false);//设置收集CRASH信息
                option.setWifiCacheTimeOut(5 * 60 * 1000);//首次启动定位时，若当前WiFi超出有效期，会先重新扫描WiFi，然后定位
                option.setEnableSimulateGps(false);//设置过滤gps仿真结果
                mLocationClient.setLocOption(option);
                mLocationClient.start();
                // If the client is not running right after start, this is reported at once as a
                // failure with code 1.
                if (!mLocationClient.isStarted()) {
                    onLocationError();
                }
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permissions) {
                // Denied permission is reported the same way as a failed fix.
                onLocationError();
            }
        });
    }


    /**
     * 百度地图数据转换为 LocationDTO
     */
    private LocationDTO getLocationDTO(BDLocation bdLocation) {
        LocationDTO locationDTO = new LocationDTO();
        locationDTO.setAccuracy(bdLocation.getRadius());
        locationDTO.setAddress(bdLocation.getAddrStr());
        locationDTO.setAltitude(bdLocation.getAltitude());
        locationDTO.setBearing(bdLocation.getDirection());
        locationDTO.setCity(bdLocation.getCity());
        locationDTO.setCountry(bdLocation.getCountry());
        locationDTO.setDistrict(bdLocation.getDistrict());
        locationDTO.setLatitude(bdLocation.getLatitude());
        locationDTO.setLongitude(bdLocation.getLongitude());
        List<Poi> poiList = bdLocation.getPoiList();
        // Only the first POI's name is kept, and it is null when the POI list is null or empty.
        locationDTO.setPoiName(poiList != null && !poiList.isEmpty() ? poiList.get(0).getName() : null);
        locationDTO.setProvince(bdLocation.getProvince());
        locationDTO.setSpeed(bdLocation.getSpeed());
        locationDTO.setStreet(bdLocation.getStreet());
        locationDTO.setStreetNum(bdLocation.getStreetNumber());
        return locationDTO;
    }

    /**
     * 定位成功，回调上层
     */
    private void onLocationSuccess(BDLocation bdLocation) {

        if(callback!=null){

            LocationDTO locationDTO = getLocationDTO(bdLocation);
            // Result with code 0 and the converted location; the middle argument is left null.
            RouterCallback.Result<LocationDTO> result=new RouterCallback.Result<>(0,null,locationDTO);
            callback.callback(result);
        }
    }

    /**
     * 定位失败
     */
    private void onLocationError() {
        if(callback!=null){
            // Code 1 with no data.
            RouterCallback.Result<LocationDTO> result=new RouterCallback.Result<>(1,null,null);
            callback.callback(result);
        }
    }

    /**
     * 监听百度地图返回定位结果
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is reported as an error, and the client is stopped so it does not keep
            // polling.
            if (location == null) {
                onLocationError();
                mLocationClient.stop();
                return;
            }
            // Only GPS and network fix types count as success; any other type is logged with its
            // number and reported as an error.
            if (location.getLocType() == BDLocation.TypeGpsLocation ||
                    location.getLocType() == BDLocation.TypeNetWorkLocation) {
                //接口返回成功
                onLocationSuccess(location);
            } else {
                //定位失败
                if (location != null) {
                    Log.e("location", location.getLocType() + "");
                }
                onLocationError();
            }
            // Stopped after every non-null result, so each request delivers one outcome from the
            // listener.
            mLocationClient.stop();

        }
    }

    public interface OnLocationListener {
        void onStart();

        void onSuccess(BDLocation location);

        void onError();
    }
}

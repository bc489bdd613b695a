/*
 * Wraps the AMap location client in a process-wide singleton and relays each successful position
 * fix to one registered MapResult listener. Callers first register a listener with setMapResult,
 * then call showMapLocation to recreate the client and start positioning, after which the library
 * calls the listener with each fix. The client and the listener live in instance fields, so every
 * caller of getInstance shares them, and a later setMapResult replaces the earlier receiver.
 */
package com.selvono.gaode.util;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;

import java.util.List;

public class MapUtil {
    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile MapUtil instance = null;


    /**
     * Replaced on every showMapLocation call, and the previous client is stopped and destroyed
     * first.
     */
    public AMapLocationClient mLocationClient = null;
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求
    /**
     * Must be set before the first fix arrives, because onLocationChanged calls it without a null
     * check.
     */
    private MapResult mapResult;
    private TextView city, Temperature, weather, humidity, wind, reporttime1, reporttime2, forecasttv;
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    private LocalWeatherLive weatherlive;
    private LocalWeatherForecast weatherforecast;
    private List<LocalDayWeatherForecast> forecastlist = null;

    private MapUtil() {
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static MapUtil getInstance() {
        if (instance == null) {
            synchronized (MapUtil.class) {
                if (instance == null) {
                    instance = new MapUtil();
                }
            }
        }
        return instance;
    }





    public void showMapLocation(Context context) {
        //定位监听
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location) {
                    // Error code 0 marks a valid fix. Any other code is only logged, and the
                    // listener is not told.
                    if (location.getErrorCode() == 0) {
                        String province = location.getProvince();//省
                        String city_info = location.getCity();//市
                        String area = location.getDistrict();//区
                        double longitude = location.getLongitude();//经度
                        double latitude = location.getLatitude();//纬度
                        float speed = location.getSpeed();//速度
                        float accuracy = location.getAccuracy();//精度
                        double altitude = location.getAltitude();//高度
                        String cityCode = location.getCityCode();
                        String provider = location.getProvider();
                        String poiName = location.getPoiName();
                        // The distance and altitude1 arguments are always passed as 0 here.
                        mapResult.getMapResultLocation(province, city_info, area, longitude, latitude, speed, accuracy, altitude, 0, 0, provider, poiName);

                    } else {
                        Log.e("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                }
            }
        };
        // Tears down the client from any earlier call, so the old client stops delivering fixes
        // before a new one is attached.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(context);
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，
        mOption.setInterval(1000);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for address data, so the province, city, district and POI name getters are filled
        // in for each fix.
        mOption.setNeedAddress(true);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mOption);
            //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }




    /**
     * 定位回调
     */
    public interface MapResult {
        /**
         * Called once per successful fix. The values come straight from the AMapLocation, with lon
         * and lat taken from its longitude and latitude.
         */
        void getMapResultLocation(String province, String city, String area, double lon, double lat,
                                  float speed, float accuracy, double altitude, double distance,
                                  double altitude1, String locate_source, String title);
    }

    public void setMapResult(MapResult mapResult) {
        this.mapResult = mapResult;
    }
}

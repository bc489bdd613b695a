/*
 * Router entry points for the weather component. getView hands back a new WeatherFragment. getData
 * asks for fine-location permission and then posts a fixed location to the now-weather endpoint.
 * startAction opens a weather web page for a given code. Results go back through
 * RouterCallback.Result: in the shown code, code 0 carries the payload and code 1 marks a failure.
 */
package com.pelnetro.bigapp.component.accomponentitemweather;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemweather.bean.NowWeatherResultDTo;
import com.pelnetro.bigapp.component.accomponentitemweather.view.WeatherFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PermissionUtils;

import java.util.HashMap;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

/**
 * 天气组件
 */
public class ImplementMethod {

    public void onReceiveConfigData(Context mCContext, RouterCallback<View> callback, String data) {

    }

    /**
     * Building the fragment only creates the object; the host creates its view later. Any
     * exception becomes code 1 with the exception message and a null fragment, so the callback is
     * called once on either path.
     */
    public void getView(Context context, RouterCallback<Fragment> callback, String data) {
        RouterCallback.Result<Fragment> rResult;
        try {
            WeatherFragment fragment = new WeatherFragment();
            rResult = new RouterCallback.Result<Fragment>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            rResult = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }
        callback.callback(rResult);
    }


    public void getData(Context context, RouterCallback<String> callback) {
        // context is cast to Activity, so callers must pass an Activity; any other Context throws
        // ClassCastException before the permission prompt appears. The router callback is reached
        // only through onSuccess.
        PermissionUtils.requestPermission((Activity) context, PermissionUtils.ACCESS_FINE_LOCATION, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permissions) {


                // The request body is a one-key JSON object built from this map. Its location is a
                // fixed city name, not the device position.
                HashMap<String,Object> postParms = new HashMap<>();
                postParms.put("location","南阳市");
                ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(
                        context,
                        UrlParam.reqNowWeather.resetHost(CommonConfig.getServiceUrl()),
                        JsonUtil.mapToJSON(postParms).toString(),
                        new RequestComplete() {
                            @Override
                            public void onRequestComplete(HttpResponse response) {
                                RouterCallback.Result<String> rResult;
                                // Four cases give code 1 with an empty string: an empty body, a
                                // parse exception, a null DTO, or a DTO without its now section.
                                // Only a parsed now section gives code 0.
                                if (!TextUtils.isEmpty(response.getResponseString())) {
                                    try {
                                        NowWeatherResultDTo nowWeatherBaseDTO = GsonUtil.jsonToBean(response.getResponseString(), NowWeatherResultDTo.class);
                                        if (nowWeatherBaseDTO != null && nowWeatherBaseDTO.getNow() != null) {
                                            // The DTO is serialized again, so the caller receives
                                            // JSON in NowWeatherResultDTo's field layout rather
                                            // than the raw server body.
                                            rResult = new RouterCallback.Result<String>(0, null, GsonUtil.getJsonStr(nowWeatherBaseDTO));
                                        } else {
                                            rResult = new RouterCallback.Result<String>(1, null, "");
                                        }
                                    } catch (Exception e) {
                                        rResult = new RouterCallback.Result<String>(1, null, "");
                                    }
                                } else {
                                    rResult = new RouterCallback.Result<String>(1, null, "");
                                }
                                callback.callback(rResult);
                            }
                        });
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permissions) {

            }
        });
    }


    public void updateData(String data) {

    }


    /**
     * data is placed between the fixed path and the .shtml suffix exactly as passed. For example,
     * data "abc" opens the page named abc.shtml.
     */
    public void startAction(Context context, String data) {
        LinkUtils.handleAdLinks((Activity) context,"http://wx.weather.com.cn/mweather/"+data+".shtml#1");
    }
}

/*
 * Home-screen weather tile. onCreateView picks a layout from the stored KEY_MAIN_MODEL value,
 * registers a receiver for the reconnect broadcast, and starts a delayed location lookup. A tap
 * opens WeatherDetailActivity for mCity. On location success the tile requests weather for the
 * located city; on error it requests the default. Both paths publish the outcome on the
 * ItemWeatherLocFinish subject. The weather reply fills the icon and temperature, and each
 * reconnect broadcast reruns the same lookup.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.pelnetro.bigapp.component.accomponentitemweather.R;
import com.pelnetro.bigapp.component.accomponentitemweather.bean.NowWeatherResultDTo;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.HashMap;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

public class WeatherFragment extends Fragment {

    private TextView weatherTV;
    private ImageView weatherIV;
    private Handler locationHandler;
    /**
     * Starts as the default city, so a tap before any reply still opens details for a city.
     */
    private String mCity="南阳市";
    private TextView weather_status;
    private int mode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
//      0,1  普通模式，简单模式
        mode = (int) SharedPreferencesUtil.get(getActivity(),"KEY_MAIN_MODEL",0);
        if (mode == 1) {
            view = inflater.inflate(R.layout.aava_older, null);
        }else {
            view = inflater.inflate(R.layout.aava, null);
        }
        weatherIV = view.findViewById(R.id.weather_iv);
        weatherTV = view.findViewById(R.id.weather_tv);
        // The receiver lives as long as the view: it is registered here on each onCreateView and
        // unregistered in onDestroyView.
        getActivity().registerReceiver(netReceiver,new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        initData();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mCity is read at click time, so the tap follows the latest request rather than
                // the first.
                WeatherDetailActivity.startAction(getActivity(),mCity);
            }
        });
        return view;
    }

    /**
     * Waits 2000 ms before locating. All calls post on the same locationHandler, and
     * onDestroyView clears its callbacks.
     */
    private void initData() {
        if (locationHandler == null) {
            // new Handler() binds to the current thread's looper, here the main thread. The
            // delayed Runnable and the location request it starts therefore run on the main
            // thread.
            locationHandler = new Handler();
        }
        locationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LocationHelper(getActivity(), new LocationHelper.OnLocationListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(LocationDTO location) {
                        // Weather is requested only for a non-null location, but the subject is
                        // notified either way. The message is "true" and the payload is the
                        // location serialized to JSON.
                        if (location!=null) {
                            requestNowWeather(location.getCity());
                        }
                        Subject<String> subject = SubjectTable.getInstance().getSubject("ACComponentItemWeather", "ItemWeatherLocFinish");
                        RouterCallback.Result<String> rResult = new RouterCallback.Result<String>(0, "true", GsonUtil.getJsonStr(location));
                        subject.notify(rResult);

                    }

                    @Override
                    public void onError() {
                        // An empty city makes requestNowWeather use the default. Subscribers get
                        // the message "false" and an empty payload, still with code 0.
                        requestNowWeather("");
                        Subject<String> subject = SubjectTable.getInstance().getSubject("ACComponentItemWeather", "ItemWeatherLocFinish");
                        RouterCallback.Result<String> rResult = new RouterCallback.Result<String>(0, "false", "");
                        subject.notify(rResult);
                    }

                }).requestLocation();
            }
        }, 2000);
    }


    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast posts another delayed lookup on the same handler, so several
            // reconnects queue several lookups.
            initData();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(netReceiver);
        // A null token removes every pending callback and message on this handler, including
        // lookups queued by reconnect broadcasts.
        locationHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取天气
     */
    public void requestNowWeather(String city) {
        // mCity keeps the city actually requested, or the default when city is empty, so a tap
        // opens details for the same city the tile shows.
        mCity = city;
        HashMap<String,Object> postParms = new HashMap<>();
        if (StringUtil.isEmpty(city)){
            mCity = "南阳市";
        }
        // The request body is a one-key JSON object whose location is mCity after the empty-city
        // fallback.
        postParms.put("location", mCity);
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(
                getActivity(),
                UrlParam.reqNowWeather.resetHost(CommonConfig.getServiceUrl()),
                JsonUtil.mapToJSON(postParms).toString(),
                new RequestComplete() {
                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        // The views change only when the body is non-empty and parses with a now
                        // section. An empty body, a null DTO or a parse exception leaves the tile
                        // unchanged.
                        if (!TextUtils.isEmpty(response.getResponseString())) {
                            try {
                                NowWeatherResultDTo nowWeatherBaseDTO = GsonUtil.jsonToBean(response.getResponseString(), NowWeatherResultDTo.class);
                                if (nowWeatherBaseDTO != null && nowWeatherBaseDTO.getNow()!=null) {
                                    UniversalImageLoaderUtils.
                                            displayImage(nowWeatherBaseDTO.getNow().getPicUrl(),
                                                    weatherIV, R.drawable.icon_weather_icon_1);
                                    // Appends the Celsius sign to the raw temperature, so 25
                                    // becomes "25℃".
                                    weatherTV.setText(nowWeatherBaseDTO.getNow().getTemperature()+"℃");
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });
    }
}

/*
 * Router entry points for the carousel component. A config JSON is registered with
 * ComponentConfigLoader, parsed into a CarouselDTO, given to the BannerViewFrament that
 * ModuleManager holds under its instance id, and then used to start an AppCarouselAPI fetch.
 * getView and getViewByPosition return that fragment through a RouterCallback, with code 0 and the
 * fragment on success or code 1 and the exception message on failure. getViewByPosition first
 * builds its own config with fixed layout options and runs it through the same path. updateData
 * forwards a refresh to the fragment.
 */
package com.pelnetro.bigapp.component.accomponentitemcarousel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemcarousel.dto.CarouselDTO;
import com.pelnetro.bigapp.component.accomponentitemcarousel.dto.CarouselDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemcarousel.dto.CarouselOptionsDTO;
import com.pelnetro.bigapp.component.accomponentitemcarousel.view.BannerViewFrament;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

public class ImplementMethod {
    /**
     * 接收config数据,  可以直接在onReceiveConfigData方法里写自己的初始化业务
     *
     * @param context  上下文
     * @param callback 回调
     * @param config   配置数据
     */
    public void onReceiveConfigData(Context context, RouterCallback<View> callback, String config) {
        //实现接收config数据
        Log.i("ACComponentCarousel", "onReceiveConfigData componentConfig: " + config);
        onReceiveConfigData(context, config);
    }

    private void onReceiveConfigData(Context mContext, String componentConfig) {
        Log.i("ACComponentCarousel", "onReceiveConfigData componentConfig: " + componentConfig);
        ComponentConfigLoader.handleAppConfig(componentConfig);
        CarouselDTO carouselDTO = GsonUtil.jsonToBean(componentConfig, CarouselDTO.class);
        // The fragment is looked up by the instance id from the config, so each carousel instance
        // gets its own fragment.
        BannerViewFrament fragment = ModuleManager.getModule(carouselDTO.getInstanceId(), BannerViewFrament.class);
        // The config is set on the fragment before the data request starts, so it is in place
        // before any result is delivered.
        fragment.setConfigDto(carouselDTO);
        initData(mContext, carouselDTO);
    }

    /**
     * 初始化数据
     */
    private void initData(Context mContext, CarouselDTO configDto) {
        CommonConfig.getServiceUrl();
        // With a null context or a config without options, no request is made, but the fragment
        // keeps the config already set.
        if (mContext == null) {
            return;
        }
        if (configDto == null || configDto.getOptions() == null) {
            return;
        }
        // getInstance also stores the service URL that getData builds its request from.
        AppCarouselAPI appCarouselAPI = AppCarouselAPI.getInstance(CommonConfig.getServiceUrl());
        String positionId = configDto.getOptions().getPositionId();
        appCarouselAPI.getData(mContext, positionId, configDto.getInstanceId(), new AppResultHandler<List<CarouselDetailDTO>>() {
            @Override
            public void onSuccess(List<CarouselDetailDTO> carouselList) {

            }
        });
    }

    public void getView(Context context, RouterCallback<Fragment> callback, String param) {
        RouterCallback.Result<Fragment> result;
        try {
            BannerViewFrament fragment = ModuleManager.getModule(param, BannerViewFrament.class);
            // Code 0 with a null message marks success.
            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the lookup becomes code 1 with its message and a null fragment,
            // so the caller is always called back.
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }
    /**
     * 支持配置positionId 获取轮播图
     * @param context 上下文
     * @param callback 回调
     * @param instanceId 实例ID
     * @param positionId 位置ID, 高宽比为0.319, Padding为10, 圆角为4
     */
    public void getViewByPosition(Context context, RouterCallback<Fragment> callback, String instanceId, String positionId) {
        // The config is built in code instead of being received, using the fixed values the method
        // doc lists.
        CarouselDTO carouselDTO = new CarouselDTO();
        carouselDTO.setInstanceId(instanceId);
        CarouselOptionsDTO carouselOptionsDTO = new CarouselOptionsDTO();
        carouselOptionsDTO.setPositionId(positionId);
        carouselOptionsDTO.setHwRatio(0.319f);
        carouselOptionsDTO.setPadding("10");
        carouselOptionsDTO.setRadius(4.0f);
        carouselOptionsDTO.setOtherPosition(true);
        carouselDTO.setOptions(carouselOptionsDTO);
        // Serializing and feeding the JSON back in gives this config the same registration,
        // fragment setup and fetch as one received from the router.
        String json = GsonUtil.getJsonStr(carouselDTO);
        onReceiveConfigData(context, json);
        RouterCallback.Result<Fragment> result;
        try {
            // The lookup happens after the config is applied, so the returned fragment already
            // holds these options.
            BannerViewFrament fragment = ModuleManager.getModule(instanceId, BannerViewFrament.class);
            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }
    public void updateData(String param) {
        // Unlike getView, the lookup is not wrapped in try, so its exceptions reach the caller.
        BannerViewFrament fragment = ModuleManager.getModule(param, BannerViewFrament.class);
        fragment.updateData();
    }
}

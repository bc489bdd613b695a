/*
 * Declares the weather component's routed calls. Each one carries RouterUri "method", is
 * implemented by ImplementMethod and binds its arguments by RouterParam key. Results come back
 * through a typed RouterCallback as a View, a Fragment or a JSON string. updateData and
 * startAction take no callback.
 */
package com.pelnetro.bigapp.component.accomponentitemweather;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * Receives the component configuration under the componentConfig key; the callback's result
     * type is View.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback<View> callback,
                             @RouterParam("componentConfig") String data);

    /**
     * 天气小卡片
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String data);

    /**
     * 默认城市的实时天气 JSON
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getData(@RouterParam("context") Context context, RouterCallback<String> callback);

    /**
     * Takes only a data string, with no context or callback, so the caller gets nothing back.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void updateData(@RouterParam("data") String data);

    /**
     * 打开城市天气网页，调用方以 city 传城市编码
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(@RouterParam("context") Context context, @RouterParam("city") String data);
}

/*
 * Declares the router service of the Alipay login component; each method maps to the method URI,
 * is implemented by ImplementMethod and gets its arguments bound by their RouterParam names.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdloginali;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * 支付宝登录组件的路由接口
 */
public interface IntentBridge extends RouterService {

    /**
     * Hands over the component configuration as a raw string.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback,
                             @RouterParam("componentConfig") String componentConfig);

    /**
     * The Fragment comes back through the typed callback, for the given instance id.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId);

    /**
     * 支付宝授权登录，context须为登录页Activity
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(@RouterParam("context") Context context, RouterCallback callback);
}

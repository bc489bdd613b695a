/*
 * Declares the home container's routed calls, all dispatched as methods of ImplementMethod. Each
 * argument is read under its RouterParam name, so getView takes the instance id under id, while
 * getViewRefresh and getFixedView take it under instanceId.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * 首页Fragment，底部导航以getView?id=实例id调用
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("id") String instanceId);

    /**
     * Like getView, plus a boolean refreshEnable read under its own key.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getViewRefresh(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                        @RouterParam("instanceId") String instanceId,
                        @RouterParam("refreshEnable") boolean refreshEnable);

    /**
     * The callback is raw, so this signature fixes no type for the result data.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback,
                             @RouterParam("componentConfig") String componentConfig);

    /**
     * Delivers a LinearLayout rather than a Fragment.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getFixedView(@RouterParam("context") Context context, RouterCallback<LinearLayout> callback,
                      @RouterParam("instanceId") String instanceId);
}

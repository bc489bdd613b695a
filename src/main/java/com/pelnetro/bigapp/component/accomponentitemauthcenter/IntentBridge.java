/*
 * Router contract for the authentication center component. Every method routes as a plain method
 * to ImplementMethod, and its context, callback and named string parameters are matched by
 * RouterParam name. Besides the configuration, view and update hooks that the other components
 * here also declare, it exposes entry points for opening the center, guiding or checking
 * authentication, and showing the personal success pages.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * 认证中心组件的路由接口
 */
public interface IntentBridge extends RouterService {

    /**
     * The configuration arrives as a string, and the callback is typed to a View.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback<View> callback,
                             @RouterParam("componentConfig") String componentConfig);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId);

    /**
     * Takes only an instance id and no callback, so the caller gets no result back.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void updateData(@RouterParam("instanceId") String instanceId);

    /**
     * 打开认证中心，不校验登录
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAuthCenter(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                         @RouterParam("jsonParams") String jsonParams);

    /**
     * 弹框引导认证，moduleId为需要的认证组件id
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void showGuideDialog(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                         @RouterParam("moduleId") String moduleId);

    /**
     * 查询个人认证状态，未认证时弹框引导
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getPersonalAuthInfo(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * 从消息打开认证中心，moduleId为要认证的组件id
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startPageFromNotify(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                             @RouterParam("moduleId") String moduleId);

    /**
     * 登录后打开认证中心
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * Takes nothing beyond the context and reports through a Boolean callback, like the other
     * entry points here.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startSuccessPersonal(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * Same shape as startSuccessPersonal and routed to the same implementing class.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startSuccessPersonalDetail(@RouterParam("context") Context context, RouterCallback<Boolean> callback);
}

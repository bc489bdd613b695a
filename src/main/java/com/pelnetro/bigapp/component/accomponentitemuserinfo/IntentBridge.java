/*
 * Declares the user info component's router service: a card view per instance id, an update call,
 * sign-in and configuration delivery, each bound to the method URI and implemented by
 * ImplementMethod.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * 用户信息卡片，失败时以code 1回调
     */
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
     * 签到，成功回调true
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void signin(@RouterParam("context") Activity context, RouterCallback<Boolean> callback);

    /**
     * 须在同一instanceId的getView之前调用
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String componentConfig);
}

/*
 * Declares the service topic component's routed calls, each marked as a method call implemented by
 * ImplementMethod. Each argument is read under its RouterParam name; the RouterCallback parameters
 * carry no RouterParam and receive results, so onReceiveConfigData and getView answer through them
 * while updateData, startActivity and startAction return nothing.
 */
package com.pelnetro.bigapp.compoent.accomponentitemservicetopic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback<View> callback, @RouterParam("componentConfig") String componentConfig);

    /**
     * Keyed by instanceId, unlike the id used to open topic pages.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);

    /**
     * No callback, so the caller gets no confirmation.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void updateData(@RouterParam("instanceId") String instanceId);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startActivity(@RouterParam("context") Context context, @RouterParam("id") String id);

    /**
     * 按专题id打开服务专题页
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startAction(@RouterParam("context") Context context, @RouterParam("id") String id);
}

/*
 * Declares the router service for this component. Each of its four calls is routed through the
 * "method" URI to ImplementMethod, and parameters are bound by @RouterParam key names.
 */
package com.pelnetro.bigapp.component.accomponentitemmyservice;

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
     * Results come back through the RouterCallback argument, not a return value. Here the callback
     * receives a View built from the componentConfig string.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback<View> callback, @RouterParam("componentConfig") String componentConfig);

    /**
     * The Fragment arrives through the callback and is keyed by instanceId.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);

    /**
     * This is the only call without a callback, so the caller gets no result or completion signal.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void updateData(@RouterParam("instanceId") String instanceId);

    /**
     * This call works like getView but also passes a customParam string.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getCustomParamsView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId, @RouterParam("customParam") String customParam);
}

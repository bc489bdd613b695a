/*
 * Declares the welcome component's router contract. The configuration entry is bound to
 * ImplementMethod under "method", while startPage is mapped by the router straight to
 * WelcomeActivity under the "activity" URI.
 */
package com.pelnetro.bigapp.component.accomponentwelcome;

import android.content.Context;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;
import com.pelnetro.bigapp.component.accomponentwelcome.activity.WelcomeActivity;

public interface IntentBridge extends RouterService {

    /**
     * Takes no context and a raw callback. The configuration string arrives under key
     * componentConfig.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

    /**
     * 直接打开欢迎页WelcomeActivity
     */
    @RouterImp(impClass = WelcomeActivity.class)
    @RouterUri("activity")
    void startPage(@RouterParam("context") Context context);
}

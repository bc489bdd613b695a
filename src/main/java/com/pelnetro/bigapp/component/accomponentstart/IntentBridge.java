/*
 * Declares the start component's router contract: startPage, pause, resume and
 * onReceiveConfigData, each bound by @RouterImp to ImplementMethod under the "method" URI. Results
 * come back through RouterCallback.
 */
package com.pelnetro.bigapp.component.accomponentstart;

import android.content.Context;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * 打开启动页，启动页关闭时回调true
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startPage(@RouterParam("context") Context context, RouterCallback<Boolean> routerCallback);

    /**
     * 暂停启动流程
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void pause(@RouterParam("context") Context context, RouterCallback<Boolean> routerCallback);

    /**
     * 恢复启动流程
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void resume(@RouterParam("context") Context context, RouterCallback<Boolean> routerCallback);

    /**
     * Unlike the other methods, this one takes no context and a raw RouterCallback, so its result
     * type is unchecked. The configuration arrives as a string under key componentConfig.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback routerCallback, @RouterParam("componentConfig") String s);
}

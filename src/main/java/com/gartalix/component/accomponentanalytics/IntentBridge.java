/*
 * Declares the analytics operations that other components reach through the router: setup,
 * configuration, single and timed custom events, activity listening and process exit. Every method
 * names the same implementation class, ImplementMethod, and the same URI, "method". Each method
 * takes a RouterCallback and returns void. Values are keyed by their @RouterParam names.
 */
package com.gartalix.component.accomponentanalytics;

import android.content.Context;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void init(@RouterParam("context") Context context, RouterCallback callback);

    /**
     * The configuration string is keyed as "componentConfig", not by its Java name config, so
     * renaming the Java parameter leaves the key unchanged.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String config);

    /**
     * 记录自定义事件，extraParamsJsonStr 为参数 JSON
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void setEvent(@RouterParam("context") Context context, RouterCallback callback,
                  @RouterParam("eventId") String eventId,
                  @RouterParam("extraParamsJsonStr") String params);

    /**
     * beginEvent and endEvent share the eventId and key parameters; unlike beginEvent, endEvent
     * carries no parameter JSON.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void beginEvent(@RouterParam("context") Context context, RouterCallback callback,
                    @RouterParam("eventId") String eventId, @RouterParam("key") String key,
                    @RouterParam("extraParamsJsonStr") String params);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void endEvent(@RouterParam("context") Context context, RouterCallback callback,
                  @RouterParam("eventId") String eventId, @RouterParam("key") String key);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void registerActivityActionListener(@RouterParam("context") Context context, RouterCallback callback);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onKillProcess(@RouterParam("context") Context context, RouterCallback callback);
}

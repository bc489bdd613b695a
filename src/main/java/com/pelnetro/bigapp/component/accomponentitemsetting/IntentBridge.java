/*
 * Declares the router contract for the settings component. @RouterImp names the class that handles
 * each call, @RouterUri marks it as an "activity" or "method" target, and @RouterParam names the
 * arguments callers pass. startAccountSafe points at AccountSecurityActivity, and every other call
 * is served by the method of the same name in ImplementMethod. Initializer registers a ServiceStub
 * of this interface.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AccountSecurityActivity;

public interface IntentBridge extends RouterService {

    /**
     * This is the only entry typed as an "activity" route, aimed at AccountSecurityActivity
     * instead of a method body.
     */
    @RouterImp(impClass = AccountSecurityActivity.class)
    @RouterUri("activity")
    void startAccountSafe(RouterCallback callback, @RouterParam("context") Context context);

    /**
     * componentConfig is the JSON that ImplementMethod parses into a CommonModuleDTO, and its
     * instanceId becomes the key that getView uses.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback callback,
                             @RouterParam("componentConfig") String componentConfig);

    /**
     * The callback receives code 0 with the fragment, or code 1 with an error message when
     * ImplementMethod's module lookup throws.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                        @RouterParam("instanceId") String instanceId);


    /**
     * The callback is never invoked, whether or not an unlock screen opens.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void unlock(RouterCallback callback, @RouterParam("context") Context context);


    /**
     * 启动设置页
     *
     * @param context
     * @param callback
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void startAction(@RouterParam("context") Context context, RouterCallback callback);


    /**
     * 退出登陆
     *
     * @param context
     * @param callback
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void logOut(@RouterParam("context") Context context, RouterCallback callback);

    /**
     * 启动字体页面
     *
     * @param context
     * @param callback
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startFontSizePage(@RouterParam("context") Context context, RouterCallback callback);


    /**
     * 启动修改手机号页面
     *
     * @param context
     * @param callback
     * @param requestCode
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    public void startModifyPhoneAction(@RouterParam("context") Context context, RouterCallback callback, @RouterParam("requestCode") int requestCode);
}

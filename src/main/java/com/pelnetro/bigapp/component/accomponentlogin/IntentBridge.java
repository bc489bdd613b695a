/*
 * Declares the login component's routed operations. All of them except startBindPhone are
 * RouterUri "method" calls implemented by ImplementMethod. startBindPhone is an "activity" route
 * that opens BindPhoneActivity. Most operations report a Boolean through their RouterCallback;
 * onReceiveConfigData and startBindPhone take a raw RouterCallback instead.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import android.content.Context;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;
import com.pelnetro.bigapp.component.accomponentlogin.activity.BindPhoneActivity;

public interface IntentBridge extends RouterService {

    /**
     * Unlike the config methods of the weather and map bridges, this one takes no context, only
     * the callback and the componentConfig string. Because the callback is raw, its result type is
     * not fixed here.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback configCallback,
                             @RouterParam("componentConfig") String componentConfig);

    /**
     * 已登录时立即回调true，否则打开登录页，登录页关闭时回调是否登录成功
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void login(@RouterParam("context") Context context, RouterCallback<Boolean> cb);

    /**
     * 退出登录
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void loginOut(@RouterParam("context") Context context, RouterCallback<Boolean> cb);

    /**
     * 用保存的会话自动登录
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void autoLogin(@RouterParam("context") Context context, RouterCallback<Boolean> cb);

    /**
     * Has the same context-and-Boolean-callback shape as login and loginOut.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startLoginPage(@RouterParam("context") Context context, RouterCallback<Boolean> cb);

    /**
     * 找回密码（短信或邮箱，按配置），以requestCode启动以便调用方收到结果
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startGetbackPwdPage(@RouterParam("context") Context context, RouterCallback<Boolean> rc,
                             @RouterParam("requestCode") int requestCode);

    /**
     * Works like startLoginPage but adds an int bound from the userLoginType key; callers must use
     * that key name when routing.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void accordingUserTypeStartLoginPage(@RouterParam("context") Context context, RouterCallback<Boolean> cb,
                                         @RouterParam("userLoginType") int userLoginType);

    /**
     * 第三方账号绑定手机号，结果回到调用方的onActivityResult(requestCode)
     */
    @RouterImp(impClass = BindPhoneActivity.class)
    @RouterUri("activity")
    void startBindPhone(@RouterParam("context") Context context, RouterCallback callback,
                        @RouterParam("thirdLoginType") int thirdLoginType,
                        @RouterParam("thirdUnid") String thirdUnid,
                        @RouterParam("requestCode") int requestCode);
}

/*
 * Declares the share component's router contract. Each method is bound by @RouterImp to
 * ImplementMethod and exposed under the "method" URI, with its arguments passed as named
 * @RouterParam values. Results come back asynchronously through the RouterCallback type: a View
 * for configuration, a Fragment for an instance, a String map for login, logout and mini-program
 * login or auth, and a Boolean for sharing and launching. Callers reach the implementation through
 * the router, not through a direct reference.
 */
package com.pelnetro.bigapp.component.accomponentshare;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

import java.util.Map;

public interface IntentBridge extends RouterService {

    /**
     * The configuration string arrives under key componentConfig, and the callback is typed to
     * return a View.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback<View> routerCallback,
                             @RouterParam("componentConfig") String arg);

    /**
     * Asks for the Fragment of the component instance named under key instanceId.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String arg);

    /**
     * 第三方登录，type 为平台名（WEIXIN、QQ、SINA…）
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void thirdLogin(@RouterParam("context") Context context, RouterCallback<Map<String, String>> routerCallback,
                    @RouterParam("type") String type);

    /**
     * Forwards an activity result to third-party login. The result data travels as a String, not
     * as an Intent.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void thirdLoginOnActivityResult(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                                    @RouterParam("requestCode") int requestCode,
                                    @RouterParam("resultCode") int resultCode,
                                    @RouterParam("data") String data);

    /**
     * 分享，pic 与 url 为编码后的图片地址和链接
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void share(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
               @RouterParam("type") String platform, @RouterParam("title") String title,
               @RouterParam("content") String content, @RouterParam("pic") String imageUrl,
               @RouterParam("url") String productUrl);

    /**
     * Shares an image, passed as a String under key bitmap, to the platform named by type.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void shareBitmap(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                     @RouterParam("type") String platform, @RouterParam("bitmap") String bitmap);

    /**
     * Mirrors thirdLogin's parameters and callback type, but for logging out of the platform named
     * by type.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void thirdLoginOut(@RouterParam("context") Context context, RouterCallback<Map<String, String>> routerCallback,
                       @RouterParam("type") String type);

    /**
     * Opens a mini program by appid, userName and path. The type key is spelled miniptogramType
     * exactly as written, and callers must pass that same key.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void launchMiniProgram(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                           @RouterParam("appid") String appid, @RouterParam("userName") String userName,
                           @RouterParam("path") String path,
                           @RouterParam("miniptogramType") int miniptogramType);

    /**
     * Starts a withholding flow for appid at the given url and reports the outcome as a Boolean.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void wechatWithholding(@RouterParam("context") Context context, RouterCallback<Boolean> callback,
                           @RouterParam("appid") String appid, @RouterParam("url") String url);

    /**
     * Takes only a context and returns its result as a String map.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void launchWXMiniLogin(@RouterParam("context") Context context, RouterCallback<Map<String, String>> callback);

    /**
     * Has the same callback shape as launchWXMiniLogin, plus a string under key type.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void launchWXMiniAuth(@RouterParam("context") Context context, RouterCallback<Map<String, String>> callback,
                          @RouterParam("type") String arg);
}

/*
 * Declares the tab bar component's router contract, with every method bound to ImplementMethod
 * under the "method" URI. It covers configuration, background color, the tab bar view, starting
 * pages, the visible tabs and the theme mode.
 */
package com.pelnetro.bigapp.component.accomponenttabbar;

import android.content.Context;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * The raw RouterCallback means the result type is not checked at compile time.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback,
                             @RouterParam("componentConfig") String componentConfig);

    /**
     * Takes no context. The color arrives as a string under key tabbarContainerColor.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void changeTabBarBackground(RouterCallback callback,
                                @RouterParam("tabbarContainerColor") String tabbarContainerColor);

    /**
     * getView is the only method here with a typed callback, and it delivers the tab bar View.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<View> callback);

    /**
     * The parameter order is callback then context, the reverse of onReceiveConfigData and
     * getView. The same order is used by the page and mode methods that follow.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startPage(RouterCallback callback, @RouterParam("context") Context context);

    /**
     * 启动主页
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startMain(RouterCallback callback, @RouterParam("context") Context context);

    /**
     * 启动主页并选中moduleId所在的tab
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startMainPage(RouterCallback callback, @RouterParam("context") Context context,
                       @RouterParam("moduleId") String mainType,
                       @RouterParam("extraParams") String extraParamJsonStr);

    /**
     * 设置当前用户可见的底部导航实例，逗号分隔，"-1"清除
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void setMainPage(RouterCallback callback, @RouterParam("context") Context context,
                     @RouterParam("instanceIds") String instanceIds);

    /**
     * 切换主题样式，1为其他主题
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void changeMainMode(RouterCallback callback, @RouterParam("context") Context context,
                        @RouterParam("mode") int mode);
}

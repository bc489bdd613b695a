/*
 * Declares the feedback component's router entry points: config receipt, a Fragment view, the
 * feedback page, an action launch, and a detail page. Every method uses the URI "method" with
 * ImplementMethod as its implementation.
 */
package com.pelnetro.bigapp.component.accomponentitemfeedback;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * 意见反馈组件路由接口
 */
public interface IntentBridge extends RouterService {

    /**
     * The Java parameter id receives the value passed under the key componentConfig. This overload
     * has no context.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback routerCallback, @RouterParam("componentConfig") String id);

    /**
     * The instanceId key fills moduleIndentifer, and the Fragment comes back through result.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> result,
                 @RouterParam("instanceId") String moduleIndentifer);

    /**
     * 意见反馈页（需登录）；调用方写作 activity/startPage，由 ImplementMethod 打开
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startPage(@RouterParam("context") Context context, RouterCallback<Boolean> routerCallback);

    /**
     * Takes only a context and a raw callback, so its result type is unchecked.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(@RouterParam("context") Context context, RouterCallback routerCallback);

    /**
     * 反馈详情
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startDetail(@RouterParam("context") Context context, RouterCallback routerCallback, @RouterParam("id") String s);
}

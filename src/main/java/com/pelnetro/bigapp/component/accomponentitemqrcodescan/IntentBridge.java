/*
 * Declares the QR scan component's routing interface. Each method carries @RouterUri("method") and
 * names ImplementMethod in @RouterImp, and @RouterParam labels which arguments travel by name.
 * Results come back through the RouterCallback passed in, typed as Fragment for getView and as
 * View for getHoverBtn.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * Both scan methods take the callback before the context, unlike getView and getHoverBtn.
 * startQrcodeActivity needs an Activity, while startQrcodeScan accepts any Context.
 */
public interface IntentBridge extends RouterService {

    /**
     * Takes the component's configuration as a string under componentConfig; its callback is
     * untyped.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback,
                             @RouterParam("componentConfig") String componentConfig);

    /**
     * 首页“扫一扫”入口
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId);

    /**
     * 扫码并把识别出的文字交回调用方
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startQrcodeActivity(RouterCallback callback, @RouterParam("context") Activity context);

    /**
     * 扫码并按内容处理
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startQrcodeScan(RouterCallback callback, @RouterParam("context") Context context);

    /**
     * 首页悬浮“扫一扫”按钮
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getHoverBtn(@RouterParam("context") Context context, RouterCallback<View> callback,
                     @RouterParam("positionId") String positionId);
}

/*
 * Router contract for the enterprise authentication component. All four methods route as plain
 * methods to ImplementMethod, and their arguments are matched by RouterParam name. startAuth is
 * the entry the authentication center uses: it passes the current status and the request code
 * under which the result returns.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * 企业认证组件的路由接口
 */
public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback<View> callback,
                             @RouterParam("componentConfig") String componentConfig);

    /**
     * Callback typed to deliver a Fragment for the given instance id.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId);

    /**
     * No callback, so nothing is returned to the caller.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void updateData(@RouterParam("instanceId") String instanceId);

    /**
     * 按认证状态打开企业认证（认证中心调用：startAuth?authStatus=&requestCode=）
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAuth(@RouterParam("context") Context context, RouterCallback<View> callback,
                   @RouterParam("authStatus") int authStatus, @RouterParam("requestCode") int requestCode);
}

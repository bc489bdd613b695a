/*
 * Router contract for the address component: each method is bound by annotations to an
 * implementing class and a URI kind, and its arguments are matched by RouterParam name. Most calls
 * route as plain methods to ImplementMethod. startPage instead routes as an activity to
 * MyAddressListActivity, so the chosen address comes back through the caller's onActivityResult
 * under the request code it passed.
 */
package com.pelnetro.bigapp.component.accomponentitemaddress;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;
import com.pelnetro.bigapp.component.accomponentitemaddress.activity.MyAddressListActivity;

public interface IntentBridge extends RouterService {

    /**
     * Receives the component configuration as a string; the callback is typed to hand back a View.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback<View> back,
                             @RouterParam("componentConfig") String componentConfig);

    /**
     * Looks up by instance id; the callback is typed to deliver a Fragment.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> back,
                 @RouterParam("instanceId") String id);

    /**
     * Takes no callback, so the caller gets nothing back.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void updateData(@RouterParam("instanceId") String id);

    /**
     * 登录后打开地址管理
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(@RouterParam("context") Context context, RouterCallback<Boolean> back);

    /**
     * 打开地址列表，extra在选中地址时原样返回
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startListPage(@RouterParam("context") Context context, RouterCallback<View> back,
                       @RouterParam("KEY_TYPE") int type, @RouterParam("extra") String extra,
                       @RouterParam("requestCode") int requestCode);

    /**
     * 打开地址列表：KEY_TYPE 1选择收件地址 2地址管理，选中结果回到调用方的onActivityResult(requestCode)
     */
    @RouterImp(impClass = MyAddressListActivity.class)
    @RouterUri("activity")
    void startPage(@RouterParam("context") Context context, RouterCallback callback,
                   @RouterParam("KEY_TYPE") int type, @RouterParam("requestCode") int requestCode);
}

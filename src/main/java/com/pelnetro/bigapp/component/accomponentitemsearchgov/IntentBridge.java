/*
 * Routing interface of the government search component. getView and onReceiveConfigData route as
 * methods to ImplementMethod, while startAction routes under "activity" to GovSearchPageActivity.
 * In startAction, type is the only int argument and every other search argument is a String.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.activity.GovSearchPageActivity;

/**
 * 政务搜索组件路由接口
 */
public interface IntentBridge extends RouterService {

    /**
     * Returns the component's Fragment through the callback for the given instance.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId);

    /**
     * Takes no context; the config arrives as a string.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

    /**
     * 政务搜索页，参数按名称放入Intent
     */
    @RouterImp(impClass = GovSearchPageActivity.class)
    @RouterUri("activity")
    void startAction(@RouterParam("context") Context context, RouterCallback callback,
                     @RouterParam("mode") String mode, @RouterParam("areaCode") String areaCode,
                     @RouterParam("specialType") String specialType, @RouterParam("type") int type,
                     @RouterParam("keyword") String keyword, @RouterParam("positionId") String positionId,
                     @RouterParam("instanceId") String instanceId, @RouterParam("themeValue") String themeValue,
                     @RouterParam("deptId") String deptId, @RouterParam("titleName") String titleName);
}

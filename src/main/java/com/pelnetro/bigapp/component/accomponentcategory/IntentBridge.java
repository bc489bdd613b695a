package com.pelnetro.bigapp.component.accomponentcategory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import com.pelnetro.bigapp.component.accomponentcategory.activity.ServiceCategoryActivity;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * 底部导航以getView?id=实例id调用
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("id") String instanceId);

    /**
     * 首页容器只有本组件时以getInstanceView?instanceId=调用
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getInstanceView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

    /**
     * 更多服务页，extras为positionId、count
     */
    @RouterUri("activity")
    @RouterImp(impClass = ServiceCategoryActivity.class)
    void startServiceCategoryPage(RouterCallback callback, @RouterParam("context") Context context, @RouterParam("positionId") String positionId, @RouterParam("count") String count);
}

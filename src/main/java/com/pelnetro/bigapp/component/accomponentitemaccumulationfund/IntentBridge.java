package com.pelnetro.bigapp.component.accomponentitemaccumulationfund;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * 公积金组件路由接口
 */
public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback,
                             @RouterParam("componentConfig") String configDataJson);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void updateData(@RouterParam("instanceId") String instanceId);

    /**
     * 公积金首页（账户查询/贷款查询）
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAction(@RouterParam("context") Context context, RouterCallback routerCallback);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startFundAction(@RouterParam("context") Context context, RouterCallback routerCallback);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startLoanAction(@RouterParam("context") Context context, RouterCallback routerCallback);
}

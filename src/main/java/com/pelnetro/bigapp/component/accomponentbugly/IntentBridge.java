package com.pelnetro.bigapp.component.accomponentbugly;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startPage(@RouterParam("context") Context context, RouterCallback<Boolean> callback);
}

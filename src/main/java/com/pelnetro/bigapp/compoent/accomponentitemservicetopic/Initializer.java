/*
 * When the application is created, registers a ServiceStub for this component's IntentBridge with
 * the router; its module id is the one getComponents recorded for this Initializer class.
 */
package com.pelnetro.bigapp.compoent.accomponentitemservicetopic;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;

/**
 * 服务专题组件入口：向路由注册IntentBridge
 */
public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(final Application application) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
    }
}

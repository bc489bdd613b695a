/*
 * Registers this component's IntentBridge service with ACRouter when the component is created,
 * naming the module with the id getId returns for this Initializer class.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdloginali;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;

/**
 * 支付宝登录组件入口：向路由注册IntentBridge
 */
public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(Application application) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
    }
}

/*
 * Registers the login component's IntentBridge with ACRouter during application creation, using
 * getId(Initializer.class) as the module id; onCreate does no other setup.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;

/**
 * 登录组件入口：向路由注册IntentBridge。登录配置由LoginConfig在使用时从appConfig读取。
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

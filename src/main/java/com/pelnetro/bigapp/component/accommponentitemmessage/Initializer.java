/*
 * When the application is created, the message component registers its IntentBridge stub,
 * subscribes to showMessageCount on ACComponentItemMessage to refresh the bottom badge, and starts
 * push with a PushHandler bound to the application.
 */
package com.pelnetro.bigapp.component.accommponentitemmessage;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.ServiceStub;
import com.pelnetro.bigapp.component.accommponentitemmessage.badge.MessageCountUtils;
import com.pelnetro.bigapp.component.accommponentitemmessage.push.PushHandler;
import com.pelnetro.bigapp.component.push.getui.PushUtils;

/**
 * 消息组件入口：向路由注册IntentBridge，订阅未读数变化（更新底部角标），推送消息交给PushHandler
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
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemMessage", "showMessageCount", new RouterCallback<String>() {
            @Override
            public void callback(Result<String> result) {
                // The payload is ignored; each event re-reads getAllCount, so publishers need not
                // send the count.
                MessageCountUtils.setBottomMsgCount(application, MessageCountUtils.getAllCount());
            }
        });
        // Receives the application itself as the context for push handling.
        PushUtils.init(application, new PushHandler(application));
    }
}

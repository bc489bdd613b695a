/*
 * Answers a router request for the app configuration with a fixed empty JSON object "{}", result
 * code 0 and an empty message.
 */
package com.pelnetro.bigapp.component.accomponentmanager;

import com.melverio.router.RouterCallback;

public class ImplementMethod {

    /**
     * 获取App的配置
     */
    public void getAppConfig(RouterCallback<String> callback) {
        String appConfigStr = "{}";
        RouterCallback.Result<String> result = new RouterCallback.Result<String>(0,
                "", appConfigStr);
        if (callback != null) {
            callback.callback(result);
        }
    }
}

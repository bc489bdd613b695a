/*
 * Router-side implementation of the IntentBridge methods. Each call does its work through the
 * engine singleton or the uninstall utility, then reports a Result: code 0 on success, or code 1
 * with a message on failure. The callback is optional, and a null callback just drops the result.
 */
package com.melverio.engine;

import android.app.Activity;
import android.content.Context;

import com.melverio.engine.ui.micro.UnInstallMicroAppUtil;
import com.melverio.router.RouterCallback;

public class ImplementMethod {

    public void getView(Context context, RouterCallback callback, String id, String appIcon, String downUrl,
                        String version, String appName, String appInfo, String versionId) {
        RouterCallback.Result<Object> result;
        // Opening needs an Activity, so any other context fails with code 1 before the engine is
        // asked.
        if (!(context instanceof Activity)) {
            result = new RouterCallback.Result<Object>(1, "需要在页面中打开微应用", null);
        } else if (AcWeEngine.getInstance().openMicroApp((Activity) context, id, appIcon, downUrl, version,
                appName, appInfo, versionId)) {
            result = new RouterCallback.Result<Object>(0, null, null);
        } else {
            result = new RouterCallback.Result<Object>(1, "微应用无法打开", null);
        }
        if (callback != null) {
            callback.callback(result);
        }
    }

    public void unInstallMicroApp(Context context, RouterCallback callback) {
        // Success is reported unconditionally once the uninstall call returns.
        UnInstallMicroAppUtil.getInstance().unInstallMicroApp();
        if (callback != null) {
            callback.callback(new RouterCallback.Result<Object>(0, null, null));
        }
    }

    public void connectIde(Context context, RouterCallback callback, String ip, String port, String filePort) {
        // The engine's boolean decides the result, and false maps to code 1 with an
        // invalid-address message.
        boolean connected = AcWeEngine.getInstance().connectIde(context, ip, port, filePort);
        if (callback != null) {
            callback.callback(new RouterCallback.Result<Object>(connected ? 0 : 1, connected ? null : "IDE地址无效", null));
        }
    }
}

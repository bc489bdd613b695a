/*
 * Router service contract for the micro-app engine. Each method names ImplementMethod as its
 * implementation class, and ImplementMethod declares methods with the same names and parameter
 * lists. All three methods share the "method" URI, and the RouterCallback argument carries no
 * parameter name.
 */
package com.melverio.engine;

import android.content.Context;

import com.melverio.router.RouterCallback;
import com.melverio.router.RouterService;
import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;

/**
 * The callback receives code 0 on success, or code 1 with a message, as set by ImplementMethod.
 */
public interface IntentBridge extends RouterService {

    /**
     * 打开微应用，未安装时先下载安装
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback callback,
                 @RouterParam("id") String id, @RouterParam("appIcon") String appIcon,
                 @RouterParam("downUrl") String downUrl, @RouterParam("version") String version,
                 @RouterParam("appName") String appName, @RouterParam("appInfo") String appInfo,
                 @RouterParam("versionId") String versionId);

    /**
     * 卸载全部微应用
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void unInstallMicroApp(@RouterParam("context") Context context, RouterCallback callback);

    /**
     * runner 模式：连接 IDE 同步微应用
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void connectIde(@RouterParam("context") Context context, RouterCallback callback,
                    @RouterParam("ip") String ip, @RouterParam("port") String port,
                    @RouterParam("filePort") String filePort);
}

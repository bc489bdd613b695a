// Stand-in for Umeng share (com.umeng.socialize, not served): only the members the app calls. No
// social platform app exists here, so every share and sign-in answers "not installed" through
// the caller's listener.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the platform keys the app configures.
 */
public class PlatformConfig {
    static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        configs.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("QQ", new String[]{appId, appKey});
    }
}

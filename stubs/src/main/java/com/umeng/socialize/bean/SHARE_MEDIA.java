// Stand-in for Umeng share (com.umeng.socialize, not served): only the members the app calls. No
// social platform app exists here, so every share and sign-in answers "not installed" through
// the caller's listener.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, DINGTALK, ALIPAY, SMS, EMAIL, MORE;

    /** The platform of the given name (any case), or null when there is none. */
    public static SHARE_MEDIA convertToEmun(String name) {
        if (name == null) {
            return null;
        }
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name.trim())) {
                return media;
            }
        }
        return null;
    }
}

/*
 * Wraps the Umeng social SDK for third-party login. login turns a platform name into a SHARE_MEDIA
 * value and asks UMShareAPI for that platform's user info, with results going to the caller's
 * listener. The host activity must pass its onActivityResult to this class so the SDK can deliver
 * the result of the platform's screen. loginOut removes the stored authorization for a platform.
 */
package com.pelnetro.bigapp.component.accomponentshare.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * <p>
 * 描述：友盟第三方登入、授权
 * <p>
 */

public class ThirdLoginUtils {
    /**
     * 授权
     *
     * @param type 授权类型
     */
    public static void login(Activity activity, String type, UMAuthListener umAuthListener) {
        SHARE_MEDIA platform = SHARE_MEDIA.convertToEmun(type);
        // A name that converts to no platform goes to the else branch, and the SDK is never
        // called.
        if (platform != null) {
            UMShareAPI mShareAPI = UMShareAPI.get(activity);
            mShareAPI.getPlatformInfo(activity, platform, umAuthListener);
        } else {
            // Every unmatched name, "ALI", "MZT" or any other, ends the same way: onError gets a
            // null platform, code 0 and the same message. The listener's onError must therefore
            // accept a null platform.
            if ("ALI".equals(type)) {
                Throwable throwable = new Throwable("没有集成该平台");
                umAuthListener.onError(null, 0, throwable);
            } else if ("MZT".equals(type)) {
                Throwable throwable = new Throwable("没有集成该平台");
                umAuthListener.onError(null, 0, throwable);
            } else {
                Throwable throwable = new Throwable("没有集成该平台");
                umAuthListener.onError(null, 0, throwable);
            }
        }

    }

    /**
     * callback
     */

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 取消授权
     */

    public static void loginOut(Activity activity, SHARE_MEDIA type, UMAuthListener umAuthListener) {

        UMShareAPI.get(activity).deleteOauth(activity, type, umAuthListener);
    }
}

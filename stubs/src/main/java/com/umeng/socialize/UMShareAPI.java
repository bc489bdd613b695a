// Stand-in for Umeng share (com.umeng.socialize, not served): only the members the app calls. No
// social platform app exists here, so every share and sign-in answers "not installed" through
// the caller's listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** Umeng's code for "the platform's app is not installed". */
    static final String NOT_INSTALLED = "2008 没有安装该应用";
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Sign-in with the platform: answered with an error, no platform app here. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, 2, new Throwable(NOT_INSTALLED));
        }
    }

    /** Sign-out: nothing was authorised here, so it is answered as an error too. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, 1, new Throwable(NOT_INSTALLED));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

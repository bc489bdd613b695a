// Stand-in for Umeng share (com.umeng.socialize, not served): only the members the app calls. No
// social platform app exists here, so every share and sign-in answers "not installed" through
// the caller's listener.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    /** Answers the share's listener with the "not installed" error. */
    public void share() {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new Throwable(UMShareAPI.NOT_INSTALLED));
        }
    }
}

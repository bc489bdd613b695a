// Stand-in for Umeng share (com.umeng.socialize, not served): only the members the app calls. No
// social platform app exists here, so every share and sign-in answers "not installed" through
// the caller's listener.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}

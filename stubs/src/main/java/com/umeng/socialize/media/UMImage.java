// Stand-in for Umeng share (com.umeng.socialize, not served): only the members the app calls. No
// social platform app exists here, so every share and sign-in answers "not installed" through
// the caller's listener.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public CompressStyle compressStyle = CompressStyle.QUALITY;
    private Object source;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public enum CompressStyle {
        SCALE, QUALITY
    }
}

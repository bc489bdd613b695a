// Stand-in for GSYVideoPlayer's Debuger (not served): logs to logcat.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    public static void printfError(String log) {
        Log.e("GSYVideoPlayer", log);
    }
}

// Stand-in for GSYVideoPlayer's GSYVideoManager (not served): remembers which player/tag/position
// last tried to play; there is no media engine, so nothing is ever playing.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * start() and onResume() do nothing, and isPlaying() and both full-screen checks answer false;
 * releaseAllVideos() releases just the one remembered player.
 */
public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private StandardGSYVideoPlayer listener;
    private String playTag = "";
    private int playPosition = -1;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public void setListener(StandardGSYVideoPlayer listener, String playTag, int playPosition) {
        this.listener = listener;
        this.playTag = playTag == null ? "" : playTag;
        this.playPosition = playPosition;
    }

    public StandardGSYVideoPlayer listener() {
        return listener;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public boolean isPlaying() {
        return false;
    }

    public void pause() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void start() {
    }

    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public static boolean isFullState(Context context) {
        return false;
    }

    public static void onPause() {
        instance().pause();
    }

    public static void onResume() {
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = instance().listener;
        if (player != null) {
            player.release();
        }
        instance().setListener(null, "", -1);
    }
}

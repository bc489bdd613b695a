/*
 * Wraps a GSY StandardGSYVideoPlayer on a detail screen and passes Activity lifecycle events to it
 * and to its OrientationUtils. onCreate must run first: it stores the player, creates the
 * orientation helper with rotation disabled, and registers a Wi-Fi network callback. init then
 * sets the cover, URL, callbacks and buttons. The isPlay flag becomes true in onPrepared and
 * decides whether a lost Wi-Fi network pauses playback and whether onDestroy, stop and
 * onConfigurationChanged act. The isPause flag is set by pause and onPause and cleared by resume
 * and onResume.
 */
package com.pelnetro.common.detail.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.common.R;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoUtils {

    private Activity mActivity;
    private StandardGSYVideoPlayer detailPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Set true only in onPrepared and never reset to false here, so a stopped player still counts
     * as having played.
     */
    private boolean isPlay;
    private boolean isPause;
    /**
     * Stays null below API 21 or when no ConnectivityManager is found, so onDestroy has nothing to
     * unregister.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public VideoUtils(Activity mActivity) {
        this.mActivity = mActivity;
    }


    public void onCreate(final StandardGSYVideoPlayer detailPlayer) {
        this.detailPlayer = detailPlayer;
        orientationUtils = new OrientationUtils(mActivity, detailPlayer);
        // Rotation stays off until onPrepared enables it, so the screen cannot rotate before the
        // video is ready.
        orientationUtils.setEnable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                // Matches only networks that have internet capability over Wi-Fi, so onLost fires
                // when that Wi-Fi link drops.
                NetworkRequest request = builder
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build();
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        //判断video是否还在播放中
                        LwVideoPlayer.setNeedShowWifiChanged(true);
                        // The static flag above is set even when nothing is playing; the pause and
                        // dialog only happen after the video has been prepared.
                        if (isPlay) {
                            // Network callbacks are not delivered on the main thread, so the pause
                            // and dialog are posted to the player view's UI thread.
                            detailPlayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    pause();
                                    // Only the LwVideoPlayer subclass has the tips dialog; a plain
                                    // player is just paused.
                                    if (detailPlayer instanceof LwVideoPlayer) {
                                        ((LwVideoPlayer) detailPlayer).showWifiTipsDialog();
                                    }
                                }
                            });
                        }
                    }
                };
                // The request stays registered until onDestroy unregisters this same callback
                // object.
                connectivityManager.requestNetwork(request, networkCallback);
            }
        }
    }

    /**
     * Needs onCreate first, because detailPlayer is used here without a null check.
     */
    public void init(String VideoPath, String title, String coverPath) {
        //增加封面
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // The cover view is built here and handed to the builder as the thumbnail, with a 9:16
        // placeholder drawable shown while it loads.
        ImageView imageView = new ImageView(mActivity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        UniversalImageLoaderUtils.displayImage(coverPath, imageView, R.drawable.img_default_9_16);
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setNeedShowWifiTip(true)
                .setStartAfterPrepared(true)
                .setUrl(VideoPath)
                .setCacheWithPlay(true)
                .setVideoTitle(title)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        if (orientationUtils != null)
                            orientationUtils.setEnable(true);
                        // Allows rotation and full screen, and marks the video as started for the
                        // isPlay checks elsewhere.
                        detailPlayer.setStartAfterPrepared(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            // Returns the screen to portrait when full screen is left.
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            // Locking the player turns rotation off and unlocking turns it back
                            // on.
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(detailPlayer);


        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orientationUtils != null)
                    orientationUtils.resolveByClick();
                // The orientation helper resolves the click before the player opens its
                // full-screen window.
                detailPlayer.startWindowFullscreen(mActivity, true, true);
            }
        });
        // The button is hidden, but its listener is still set and finishes the Activity if it is
        // shown again.
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //设置返回按键功能
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });


        detailPlayer.getTitleTextView().setVisibility(View.GONE);

    }

    /**
     * Returns true only when the player was in window full screen and has left it; false lets the
     * caller handle Back. Orientation is reset first in both cases.
     */
    public boolean onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(mActivity)) {
            return true;
        }
        return false;
    }


    public void onPause() {
        if (detailPlayer != null && detailPlayer.getCurrentPlayer() != null) {
            detailPlayer.getCurrentPlayer().onVideoPause();
        }
        isPause = true;
    }

    public void onResume() {
        if (detailPlayer != null && detailPlayer.getCurrentPlayer() != null) {
            // Passes false, unlike resume, which uses the no-argument onVideoResume.
            detailPlayer.getCurrentPlayer().onVideoResume(false);
        }
        isPause = false;
    }

    public void onDestroy() {
        // The player is released only if it was prepared; the orientation listener and network
        // callback are released in every case.
        if (isPlay) {
            if (detailPlayer != null && detailPlayer.getCurrentPlayer() != null) {
                detailPlayer.getCurrentPlayer().release();
            }
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            // Clearing the field makes a second onDestroy skip the unregister step.
            networkCallback = null;
        }
    }


    public void onConfigurationChanged(Configuration newConfig) {
        // Forwarded only while the video is prepared and not paused, so rotation is ignored before
        // playback and during a pause.
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(mActivity, newConfig, orientationUtils, true, true);
        }
    }

    public void start() {
        // Requires onCreate first, since detailPlayer has no null check here.
        detailPlayer.startPlayLogic();
    }

    public void stop() {
        // Releases the player like onDestroy does, but keeps the orientation listener and network
        // callback.
        if (isPlay) {
            if (detailPlayer != null && detailPlayer.getCurrentPlayer() != null) {
                detailPlayer.getCurrentPlayer().release();
            }
        }
    }


    public void pause() {
        isPause = true;
        if (detailPlayer != null && detailPlayer.getCurrentPlayer() != null) {
            detailPlayer.getCurrentPlayer().onVideoPause();
        }
    }

    public void resume() {
        isPause = false;
        if (detailPlayer != null && detailPlayer.getCurrentPlayer() != null) {
            detailPlayer.getCurrentPlayer().onVideoResume();
        }
    }

    public StandardGSYVideoPlayer getDetailPlayer() {
        return detailPlayer;
    }
}

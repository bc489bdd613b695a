// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served).
// Plain: it shows the cover image and the player's own controls; there is no decoder, so starting
// playback reports an error through onError/changeUiToError (the caller's error UI).
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Nothing in this class sets the playing state, so the start control leads through
 * startPlayLogic() to the error state. That state looks the same as the normal one: the cover and
 * start label are shown, and no message appears. getCurrentPlayer() is always this player, since
 * no full-screen copy is made.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    protected View mStartButton;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected FrameLayout mThumbImageViewLayout;
    protected View mThumbImageView;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected long mSeekOnStart;
    protected boolean mStartAfterPrepared = true;
    protected boolean mNeedShowWifiTip;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected GSYSampleCallBack mVideoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /**
     * The flag is ignored; this builds the same inline player.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView start = new TextView(context);
        start.setText("播放");
        start.setTextColor(Color.WHITE);
        start.setGravity(Gravity.CENTER);
        mStartButton = start;
        addView(mStartButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mBackButton = new ImageView(context);
        mBackButton.setContentDescription("返回");
        // The size is 48 by 48 raw pixels, not density-scaled, and neither this button nor the
        // full-screen one gets a drawable or click handler.
        addView(mBackButton, new LayoutParams(48, 48, Gravity.TOP | Gravity.LEFT));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        addView(mTitleTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setContentDescription("全屏");
        addView(mFullscreenButton, new LayoutParams(48, 48, Gravity.BOTTOM | Gravity.RIGHT));
    }

    // ---- set up by GSYVideoOptionBuilder ----

    public void setUp(String url, String title) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        if (view != null) {
            mThumbImageViewLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    // ---- controls ----

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    protected Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /**
     * Always false, so no network confirmation is asked; mNeedShowWifiTip is stored but not read
     * by this class.
     */
    protected boolean isShowNetConfirm() {
        return false;
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            return;
        }
        startPlayLogic();
    }

    /**
     * No decoder here: the attempt ends in the player's error state ("not available").
     */
    public void startPlayLogic() {
        GSYVideoManager.instance().setListener(this, mPlayTag, mPlayPosition);
        // The error codes are fixed and no url is opened; mUrl and mSeekOnStart go unread here.
        onError(-1, 0);
    }

    public void onError(int what, int extra) {
        resolveUIState(CURRENT_STATE_ERROR);
        GSYVideoManager.instance().setListener(null, "", -1);
    }

    protected void resolveUIState(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_ERROR) {
            changeUiToError();
        } else {
            changeUiToNormal();
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    protected void changeUiToError() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Always 0, as no position is tracked.
     */
    public int getCurrentPositionWhenPlaying() {
        return 0;
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PLAYING;
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            resolveUIState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
    }

    public void release() {
        resolveUIState(CURRENT_STATE_NORMAL);
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(null, "", -1);
        }
    }

    /**
     * Full screen needs a playing video; without a decoder the player stays in place.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return this;
    }

    /**
     * Ignored: no layout or orientation change is made.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
    }
}

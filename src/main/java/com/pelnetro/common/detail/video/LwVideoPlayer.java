/*
 * Extends the GSY standard player with a retry overlay for playback errors and a process-wide flag
 * that forces the mobile-data confirmation. onError stores the playback position. changeUiToError
 * then shows an inflated retry view whose button restarts from that position, and resolveUIState
 * hides the view again whenever the state is resolved. needShowWifiChanged is static and shared by
 * every player: code outside sets it when wifi is lost, it makes isShowNetConfirm report true, and
 * showWifiTipsDialog clears it.
 */
package com.pelnetro.common.detail.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetro.common.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 添加错误重播按钮
 */
public class LwVideoPlayer extends StandardGSYVideoPlayer {

    public LwVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LwVideoPlayer(Context context) {
        super(context);
    }

    public LwVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Captured before the superclass handles the error; only the retry button reads it.
     */
    private int lastErrorPosition = 0;
    @Override
    public void onError(int what, int extra) {
        //记录当前错误的播放位置
        lastErrorPosition = getCurrentPositionWhenPlaying();
        super.onError(what, extra);
    }

    private View errorView;
    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mStartButton, INVISIBLE);
        if(errorView==null) {
            // Inflated once with attachToRoot false because addView attaches it to this player;
            // later errors reuse the same view.
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_play_error, this, false);
            addView(errorView);
        }

        // The listener is reattached on every error. Retry seeks to where the error happened
        // before starting, so an error at position 42000 restarts at 42000 rather than 0.
        errorView.findViewById(R.id.button_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSeekOnStart(lastErrorPosition);
                startPlayLogic();
            }
        });


        setViewShowState(errorView, VISIBLE);
    }

    @Override
    protected void resolveUIState(int state) {
        // Runs before the superclass so the overlay is hidden on every resolved state;
        // changeUiToError makes it visible again after its own super call.
        setViewShowState(errorView, INVISIBLE);
        super.resolveUIState(state);
    }

    @Override
    protected boolean isShowNetConfirm() {
        // Either the superclass's own reason or the shared wifi-change flag is enough to require
        // confirmation before play.
        if(super.isShowNetConfirm()){
            return true;
        }
        return needShowWifiChanged;
    }

    /**
     * 网络切换为非wifi时置为true，播放前需要弹出确认提示
     */
    private static boolean needShowWifiChanged = false;
    /**
     * 静态处理，所有播放器共用
     */
    public static void setNeedShowWifiChanged(boolean needShowWifiChanged) {
        LwVideoPlayer.needShowWifiChanged = needShowWifiChanged;
    }

    /**
     * Public entry to the superclass's clickStartIcon, used by the dialog's confirm button.
     */
    public void start(){
        super.clickStartIcon();
    }

    private Dialog wifiDialog;

    /**
     * 显示wifi确定对话框
     */
    public void showWifiTipsDialog() {
        // Clearing the flag first means isShowNetConfirm returns only the superclass's answer when
        // the confirm button calls start.
        setNeedShowWifiChanged(false);
        // Built on first use and cached; confirm dismisses and resumes through start, cancel only
        // dismisses.
        if (wifiDialog == null) {
            AlertDialog.Builder builder =  new AlertDialog.Builder(getActivityContext());
            builder.setMessage(getResources().getString(com.shuyu.gsyvideoplayer.R.string.tips_not_wifi));
            builder.setPositiveButton(getResources().getString(com.shuyu.gsyvideoplayer.R.string.tips_not_wifi_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            start();
                        }
                    });
            builder.setNegativeButton(getResources().getString(com.shuyu.gsyvideoplayer.R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            wifiDialog = builder.create();
        }
        wifiDialog.show();
    }
}

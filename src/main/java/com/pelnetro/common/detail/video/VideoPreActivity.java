/*
 * Standalone screen that plays one video from a URL given in the Intent, with no article behind
 * it. onCreate reads the name, url and thumbUrl extras, builds VideoUtils around the video_player
 * view and starts playback at once. Back presses, lifecycle callbacks and configuration changes
 * are then forwarded to VideoUtils before the activity's own handling.
 */
package com.pelnetro.common.detail.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 *  预览视频播放，提供外链进行播放视频。
 */
public class VideoPreActivity extends CommonActivity {

    /**
     * The extra keys here must match those read in onCreate.
     */
    public static void startAction(Context context, String name, String url, String thumbUrl) {
        Intent intent = new Intent(context, VideoPreActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        intent.putExtra("thumbUrl", thumbUrl);
        context.startActivity(intent);
    }


    @Override
    public View initLoadingView() {
        return null; //不使用父类的加载方案
    }


    /*负责内部播放的功能实现*/
    private VideoUtils videoUtils;
    private String url;
    private String thumbUrl;
    private String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initVideoViews and the player lookup, which both search it for
        // views.
        setContentView(R.layout.activity_video_pre);
        url  = getIntent().getStringExtra("url");
        thumbUrl =  getIntent().getStringExtra("thumbUrl");
        name =  getIntent().getStringExtra("name");
        initVideoViews();
        //构建视频播放逻辑
        videoUtils =   new VideoUtils(this);
        StandardGSYVideoPlayer detailPlayer = findViewById(R.id.video_player);
        videoUtils.onCreate(detailPlayer);//设置播放器
        showVideo();
        // Applied after playback has started; sets light status-bar text and registers the toolbar
        // as the title bar.
        ImmersionBar.with(this).statusBarDarkFont(false).titleBar(R.id.toolbar, findViewById(R.id.video_pre_root_view),true).init();
    }


    /**
     * 设置返回按钮
     */
    private void initVideoViews() {
        findViewById(R.id.backBtn).setOnClickListener(v -> goBack());
    }



    /*显示视频*/
    private void showVideo() {
        // Title and cover come straight from the extras; a missing extra is passed on as null.
        videoUtils.init(url,name,thumbUrl);

        //自动播放
        videoUtils.getDetailPlayer().getStartButton().performClick();
    }

    @Override
    public void onBackPressed() {
        // When VideoUtils handles the press the activity stays; otherwise the parent's back
        // handling runs.
        if(videoUtils.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // VideoUtils is paused before the parent; resume and destroy follow the same order.
        videoUtils.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        videoUtils.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        videoUtils.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        videoUtils.onConfigurationChanged(newConfig);

    }
}

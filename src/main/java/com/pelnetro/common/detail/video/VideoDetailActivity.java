/*
 * Video version of the discovery detail screen. It swaps the parent's layout for a video layout
 * and, in onCreate, creates a VideoUtils around the video_player view. When the parent calls
 * showDetail with articleDTO loaded, it starts playback and fills the author, source and summary
 * views. Pause, resume, destroy, back press and configuration changes are forwarded to VideoUtils,
 * which onCreate creates before any of them can run. The static startAction overloads are the
 * entry points and differ only in which extras they put on the Intent.
 */
package com.pelnetro.common.detail.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.detail.DiscoveryDetailActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频详情页展示
 */
public class VideoDetailActivity extends DiscoveryDetailActivity {


    /**
     * Carries only the id and KEY_URL extras; the longer overloads add recommendId and then
     * CATEGORY_ID.
     */
    public static void startAction(Context context, String id, String url) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_URL", url);
        context.startActivity(intent);
    }


    public static void startAction(Context context, String id, String url,String recommendId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("recommendId",recommendId);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String id, String url,String recommendId,String categoryId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("recommendId",recommendId);
        intent.putExtra("CATEGORY_ID",categoryId);
        context.startActivity(intent);
    }

    @Override
    public View initLoadingView() {
        return null; //视频详情页不使用父类的加载方案
    }


    /*负责内部播放的功能实现*/
    VideoUtils videoUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The player view is looked up after super.onCreate; the VideoUtils wrapping it is the
        // object every later lifecycle override forwards to.
        super.onCreate(savedInstanceState);
        initVideoViews();
        //构建视频播放逻辑
        videoUtils =   new VideoUtils(this);
        StandardGSYVideoPlayer detailPlayer = findViewById(R.id.video_player);
        videoUtils.onCreate(detailPlayer);//设置播放器
    }


    /**
     * 设置返回按钮，并隐藏文章加载图
     */
    private void initVideoViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // imageArticleLoading is inherited and may be null; when present it is hidden and its
        // drawable dropped, because this page shows no article loading image.
        if(imageArticleLoading!=null){
            imageArticleLoading.setVisibility(View.GONE);
            imageArticleLoading.setImageDrawable(null);
        }

    }


    @Override
    public void showDetail() {
        // The parent fills the shared detail state first, then the loading view is hidden and
        // playback starts, and only then are the text views filled from articleDTO.
        super.showDetail();
        hideLoadingView();
        showVideo();

        TextView textAuthor = findViewById(R.id.text_author_name);
        // An empty or null author, source or summary hides its view rather than showing a blank
        // line; the source text gets a fixed label prefix.
        if(TextUtils.isEmpty(articleDTO.getAuthorName())){
            textAuthor.setVisibility(View.GONE);
        }else{
            textAuthor.setText(articleDTO.getAuthorName());
        }

        TextView textSource = findViewById(R.id.text_source);
        if(TextUtils.isEmpty(articleDTO.getSourceName())){
            textSource.setVisibility(View.GONE);
        }else{
            textSource.setText("视频来源：" + articleDTO.getSourceName());
        }


        final TextView textSumary = findViewById(R.id.text_sumary);
        // The summary starts collapsed to one line, and the arrow button toggles it.
        textSumary.setMaxLines(1);
        if(TextUtils.isEmpty(articleDTO.getSummary())){
            textSumary.setVisibility(View.GONE);
        }else{

            textSumary.setText(articleDTO.getSummary());
        }

        final ImageView imgShowAllContent =  findViewById(R.id.show_all_content);
        imgShowAllContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLineCount reflects the current max lines. An expanded three-line summary
                // reports 3, so it collapses to one line and the arrow returns to 0 degrees. A
                // collapsed summary reports 1, so it expands and the arrow turns 180.
                if(textSumary.getLineCount() > 1){
                    textSumary.setMaxLines(1);
                    imgShowAllContent.setRotation(0);
                }else {
                    textSumary.setMaxLines(Integer.MAX_VALUE);
                    imgShowAllContent.setRotation(180);
                }
            }
        });

        ImageView avatarCiv = findViewById(R.id.avatar_civ);

        // 监听底部分享按钮
        findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until shareDialog exists; the share content is rebuilt from
                // articleDTO before each show.
                if(shareDialog != null){
                    initBottomShare(articleDTO, false);
                    shareDialog.show();
                }
            }
        });
    }


    /*显示视频*/
    private void showVideo() {
        // With no article there is no link to play, so playback is skipped.
        if(articleDTO==null){
            return;
        }
        // After the article's link, title and cover go into the player, a programmatic click on
        // its start button makes playback start through the player's normal start path.
        videoUtils.init(articleDTO.getLinkUrl(),articleDTO.getTitle(),articleDTO.getCoverPicUrl());

        //自动播放
        videoUtils.getDetailPlayer().getStartButton().performClick();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Both overloads ignore the requested layout and toolbar ids and always inflate
        // activity_discovery_video_detail, so every view lookup in this class runs against that
        // video layout.
        super.setContentView(R.layout.activity_discovery_video_detail);
    }
    @Override
    public void setContentView(int layoutResID, int toolbarResId) {
        super.setContentView(R.layout.activity_discovery_video_detail);
    }

    /**
     * 获取分享的链接
     */
    @Override
    protected String getShareUrl() {
        // Relative share path built from the inherited mID and mRecommendId; for example, id 42
        // and recommendation 7 give /information/video-info.html?id=42&articleRecommendId=7.
        return "/information/video-info.html?id=" + mID + "&articleRecommendId=" + mRecommendId;
    }

    @Override
    public void onBackPressed() {
        // When VideoUtils reports it handled the press, the activity stays; otherwise the parent's
        // back handling runs.
        if(videoUtils.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // The player is paused before the activity's own pause handling; onResume and onDestroy
        // follow the same order.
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

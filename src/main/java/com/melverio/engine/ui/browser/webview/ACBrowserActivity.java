/*
 * Hosts a mini-app page made of a WebWindow, a title bar and a bottom tab bar, and hands most
 * setup to its presenter. initViewAndEvent assigns the view fields, runs the presenter's setup
 * steps in a fixed order, and records this activity in CacheActivity. On each resume it passes
 * code 1 to the presenter's event listeners, and on each pause it passes code 2. On resume it also
 * registers two local broadcast receivers: one restyles tab bar badges, titles and colors, and the
 * other rebuilds the tabs and web content. Plugins share one pending activity-result slot on the
 * presenter and can take over back presses.
 */
package com.melverio.engine.ui.browser.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.engine.AcWeEngine;
import com.melverio.engine.CacheActivity;
import com.melverio.engine.R;
import com.melverio.engine.dialog.DialogUtils;
import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.plugin.CorEventListener;
import com.melverio.engine.ui.CommDataId;
import com.melverio.engine.ui.base.BaseActivity;
import com.melverio.engine.ui.base.IView;
import com.melverio.engine.ui.common.tabbar.CommonTabLayout;
import com.melverio.engine.ui.loading.LoadingLayout;
import com.melverio.engine.ui.micro.MicroAboutActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * ACWebView View  抽取
 */
public class ACBrowserActivity extends BaseActivity<ACBrowserPresenter> implements IView {
    /**
     * Action string that registerMessageReceiver puts in MessageReceiver's filter, so senders must
     * use exactly this value.
     */
    public static final String BROADCASET_KEY = "BROADCASET_KE";
    public static final String CONFIG_KEY = "config_key";
    public static final String URL_KEY = "url_key";
    /**
     * Used as a broadcast action for NoticeDownloadReceiver, not as an extra key.
     */
    public static final String CURRENTAPPID_KEY = "currentAppId_key";
    private ImmersionBar mImmersionBar;
    public TextView tv_title;
    public ImageView img_anim_first;
    public ImageView img_anim_second;
    public ImageView img_anim_third;
    public WebWindow mWebWindow;
    private LinearLayout lin_cancel;
    private LinearLayout relv_setting;
    public RelativeLayout lin_back;
    public CommonTabLayout tabbar;
    public RelativeLayout lin_title;
    public ImageView img_title;
    public TextView toolbar_title;
    public LoadingLayout loading;
    public LinearLayout line_all;
    public RelativeLayout img_left;
    public ProgressBar reg_req_code_gif_view;
    /**
     * When set, this takes over the back press completely, and the web history is not consulted.
     */
    private PluginBackPressedInterface pluginBackPressedInterface;
    /**
     * Stays null until registerMessageReceiver runs, so a non-null value means the receiver is
     * already registered.
     */
    private MessageReceiver mMessageReceiver;
    private NoticeDownloadReceiver noticeDownloadReceiver;
    /**
     * Called and cleared once in onDestroy, together with audioReleaseInterface.
     */
    private PluginReleaseInterface pluginReleaseInterface;
    private AudioReleaseInterface audioReleaseInterface;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    public Handler handler = new Handler();

    @NonNull
    @Override
    public int getLayoutResId() {
        return R.layout.we_activity_main;
    }

    @Override
    public void initViewAndEvent() {
        // When this is true, the web view is not loaded here, and content is left to a later
        // initWebView call such as the one in NoticeDownloadReceiver.
        boolean isFirstNoDownload =getIntent().getBooleanExtra("isFirstNoDownload",false);
        // Assigns the public view fields before any presenter step runs.
        initView();
        mPresenter.showToolBar();
        mPresenter.initTabbar();
        mPresenter.initAnimation();
        mPresenter.initSlideBack();
        mPresenter.initOnBackPress();
        if (!isFirstNoDownload ){
            mPresenter.initWebView();
        }
        // Registers this activity under the engine's current app id, version and version id, so
        // CacheActivity.finishActivity from lin_cancel can close it.
        CacheActivity.addActivity(this, AcWeEngine.getInstance().getAppId(), AcWeEngine.getInstance().getVersion(), AcWeEngine.getInstance().getVersionId());
    }

    private void initView() {
        tabbar = (CommonTabLayout) findViewById(R.id.mian_tab);
        lin_back = (RelativeLayout) findViewById(R.id.lin_back);
        lin_title = (RelativeLayout) findViewById(R.id.lin_title);
        img_title = (ImageView) findViewById(R.id.img_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_anim_first = (ImageView) findViewById(R.id.img_anim_first);
        img_anim_second = (ImageView) findViewById(R.id.img_anim_second);
        img_anim_third = (ImageView) findViewById(R.id.img_anim_third);
        mWebWindow = (WebWindow) findViewById(R.id.web_window);
        lin_cancel = (LinearLayout) findViewById(R.id.lin_cancel);
        relv_setting = (LinearLayout) findViewById(R.id.relv_setting);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        line_all = (LinearLayout) findViewById(R.id.line_all);
        // The refresh listener is empty, so a pull-to-refresh gesture starts no reload from this
        // class.
        mWebWindow.getEBrowserView().mWebWindow.getRefreshView().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });
        img_left = (RelativeLayout) findViewById(R.id.img_left);
        reg_req_code_gif_view = (ProgressBar) findViewById(R.id.reg_req_code_gif_view);
        //退出小程序界面
        lin_cancel.setOnClickListener(v -> {
             CacheActivity.finishActivity();
        });
        //进入小程序设置界面
        relv_setting.setOnClickListener(v ->
                DialogUtils.getInstance().showCodeScleDialog(ACBrowserActivity.this, new DialogUtils.CommentDialogInterface() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(ACBrowserActivity.this, MicroAboutActivity.class);
                        CommDataId commDataId = new CommDataId();
                        commDataId.setAppId(AcWeEngine.getInstance().getAppId());
                        commDataId.setVersionId(AcWeEngine.getInstance().getVersionId());
                        intent.putExtra("commDataId", commDataId);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                }));
    }
    /**
     * 沉浸式 适配真机样式
     */
    public void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        View view = findViewById(R.id.id_view);
        if (view != null && mImmersionBar != null) {
            mImmersionBar.statusBarView(view).init();
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each listener gets 1 on resume, and onPause sends 2 through the same list.
        for (CorEventListener corEventListener : mPresenter.mEventListeners) {
            corEventListener.onEvent(1);
        }
        // Both register methods return early when their receiver already exists, so repeated
        // resumes do not register a receiver twice.
        registerMessageReceiver(ACBrowserActivity.this);
        registerNoticeDownLoadReceiver(ACBrowserActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /*====================================插件专用代码======开始========================================*/
    //所有需要使用onactivityresult的插件，在打开模块和返回时都必须调用的方法
    public final void startActivityForResult(ACPluginBase callack, Intent intent, int requestCode) {
        //存在未返回的回调
        if (mPresenter.mCallbackRuning) {
            return;
        }
        if (callack != null) {
            mPresenter.mActivityCallback = callack;
            mPresenter.mCallbackRuning = true;
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the stored plugin, and both fields are then cleared so the next
        // plugin can start a request. A result that arrives with no pending plugin request only
        // reaches super.
        if (mPresenter.mCallbackRuning) {
            if (mPresenter.mActivityCallback != null) {
                mPresenter.mActivityCallback.onActivityResult(requestCode, resultCode, data);
                mPresenter.mCallbackRuning = false;
                mPresenter.mActivityCallback = null;
            }
        }
    }

    /*====================================插件专用代码======结束========================================*/
    //--------底部导航相关--- start
    public void registerMessageReceiver(Context context) {
        // 已注册则不再重复注册
        if (mMessageReceiver != null) {
            return;
        }
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects the delivery order of ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction(BROADCASET_KEY);
        registerAppReceiver(context, mMessageReceiver, filter);
    }

    /**
     * From Android 13 onward, the receiver is registered as not exported, so broadcasts from other
     * apps do not reach it. Earlier versions use the two-argument form.
     */
    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void registerNoticeDownLoadReceiver(Context context) {
        // 已注册则不再重复注册
        if (noticeDownloadReceiver != null) {
            return;
        }
        noticeDownloadReceiver = new NoticeDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(CURRENTAPPID_KEY);
        registerAppReceiver(context, noticeDownloadReceiver, filter);
    }

    /**
     * 通知更新页面
     */
    public class NoticeDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (CURRENTAPPID_KEY.equals(intent.getAction())) {
                    Log.e("--mian--","通知更新页面");
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        public void run() {
                            //更新 tabar 状态
                            mPresenter.initTabbar();
                            //更新 内容
                            mPresenter.initWebView();
                        }
                    });
                }
            } catch (Exception e) {

            }
        }
    }
    /**
     * 监听底部导航跳转
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (BROADCASET_KEY.equals(intent.getAction()) && intent != null) {
                    // 通知名字 noticeName 跳转 index 下标（索引） type 通知类型
                    int index = intent.getIntExtra("index",0);
                    String type = intent.getStringExtra("type");
                    String text = intent.getStringExtra("text");
                    String noticeName = intent.getStringExtra("noticeName");
                    String color = intent.getStringExtra("color");
                    String selectedColor = intent.getStringExtra("selectedColor");
                    String backgroundColor = intent.getStringExtra("backgroundColor");
                    String borderStyle = intent.getStringExtra("borderStyle");
                    boolean animation = intent.getBooleanExtra("animation",false);
                    switch (noticeName){
                        //显示徽章
                        case "setTabBarBadge":
                            // Each badge case first checks that the tab at index has a message
                            // view, so an index with no badge view is ignored.
                            if (tabbar.getMsgView(index) != null){
                                // The badge shows the text extra. setTabBarItem also uses it.
                                tabbar.getMsgView(index).setText(text);
                                tabbar.getMsgView(index).setTextColor(context.getResources().getColor(R.color.black));
                                tabbar.getMsgView(index).setVisibility(View.VISIBLE);
                            }
                            break;
                            //移除徽章
                        case "removeTabBarBadge":
                            if (tabbar.getMsgView(index) != null){
                                tabbar.getMsgView(index).setText("");
                                tabbar.getMsgView(index).setTextColor(context.getResources().getColor(R.color.black));
                                tabbar.getMsgView(index).setVisibility(View.GONE);
                            }
                            //显示小红点
                            break;
                        case "showTabBarRedDot":
                            if (tabbar.getMsgView(index) != null){
                                // Sets a fixed text and paints both the text and the background
                                // red, so the view shows as a plain red dot.
                                tabbar.getMsgView(index).setText("12");
                                tabbar.getMsgView(index).setBackgroundColor(context.getResources().getColor(R.color.red));
                                tabbar.getMsgView(index).setTextColor(context.getResources().getColor(R.color.red));
                                tabbar.getMsgView(index).setVisibility(View.VISIBLE);
                            }
                            //隐藏小红点
                            break;
                        case "hideTabBarRedDot":
                            // The dot is hidden only when the "type" extra is present, and the
                            // other extras are not used by this case.
                            if (type != null){
                                tabbar.getMsgView(index).setVisibility(View.GONE);
                            }
                            //显示底部导航
                            break;
                        case "showTabBar":
                            //隐藏底部导航
                            break;
                        case "hideTabBar":
                            break;
                        case "setTabBarItem":
                            if (tabbar.getTitleView(index) != null){
                                tabbar.getTitleView(index).setText(text);
                            }
                            break;
                        case "setTabBarStyle":
                            if (tabbar != null){
                                // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", and a null or
                                // malformed value such as "#F00" throws into the catch below.
                                // Colors set before the failing one stay applied; for example, a
                                // bad selectedColor leaves the new unselected color in place and
                                // skips the background.
                                tabbar.setTextUnselectColor(Color.parseColor(color));
                                tabbar.setTextSelectColor(Color.parseColor(selectedColor));
                                tabbar.setBackgroundColor(Color.parseColor(backgroundColor));
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are registered together in onResume, so this check on the message
        // receiver guards both unregister calls.
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
            unregisterReceiver(noticeDownloadReceiver);
        }
        if (pluginReleaseInterface != null) {
            pluginReleaseInterface.release();
            pluginReleaseInterface = null;
        }
        if (audioReleaseInterface != null) {
            audioReleaseInterface.realeaseAudio();
            audioReleaseInterface = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (CorEventListener corEventListener : mPresenter.mEventListeners) {
            corEventListener.onEvent(2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The back press is handled in this order: the plugin handler, then the web view history,
        // then closing the activity.
        if (pluginBackPressedInterface != null) {
            pluginBackPressedInterface.onBackPressed();
        } else if (mWebWindow.getEBrowserView().canGoBack()) {
            mWebWindow.getEBrowserView().goBack();
        } else {
            finish();
        }
    }

    public void setPluginReleaseInterface(PluginReleaseInterface pluginReleaseInterface) {
        this.pluginReleaseInterface = pluginReleaseInterface;
    }

    public void setAudioReleaseInterface(AudioReleaseInterface audioReleaseInterface) {
        this.audioReleaseInterface = audioReleaseInterface;
    }

    /**
     * Passing null restores the default back handling in onBackPressed.
     */
    public void setOnBackPressedInterface(PluginBackPressedInterface pluginBackPressedInterface) {
        this.pluginBackPressedInterface = pluginBackPressedInterface;
    }
}

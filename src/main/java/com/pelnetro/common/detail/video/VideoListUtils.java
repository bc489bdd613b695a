/*
 * Manages video playback in feed lists. It stops the list's playing video when it scrolls off
 * screen, configures each row's player, and pauses playback with a confirmation dialog when wifi
 * drops. onCreate must run first: it stores the Activity used by the wifi watchers, onResume and
 * onDestroy, registers the broadcast receiver and, depending on platform level and write-settings
 * permission, registers a wifi NetworkCallback. Both watchers set LwVideoPlayer's shared flag and
 * show the dialog through GSYVideoManager's current listener. onDestroy unregisters both and
 * releases every video.
 */
package com.pelnetro.common.detail.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.common.R;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 首页视频的帮助类,用来处理播放列表视频，Activity,Fragment相关的生命周期
 */
public class VideoListUtils  {

    /**
     * True once initWifiTips has run, so on API 23 onResume registers the wifi callback only if
     * onCreate skipped it.
     */
    private boolean isInitWifi;

    /**
     * Callback passed to requestNetwork in initWifiTips, unregistered in onDestroy.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    //当前所在的Activity
    private Activity mActivity;
    /**
     * 是否是第一次初始化
     */
    public static boolean isFirst = true;


    public void start() {
    }

    public void stop() {
    }

    /**
     * 用户可能在网络切换后改用数据也可能会关闭网络。
     * 如果用户在网络切换或网络断开会变化状态
     */
    public void onCreate(Activity context,RecyclerView recyclerView,final String tag) {
        mActivity=context;
        //显示类型
        GSYVideoType.setShowType(1);
        // Acts only on LinearLayoutManager lists; any other layout manager returns early.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager =  recyclerView.getLayoutManager();
                if(! (layoutManager instanceof LinearLayoutManager)){
                    return;
                }
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                int lastVisibleItem = linearManager.findLastVisibleItemPosition();
                int spaec = lastVisibleItem - firstVisibleItem;
                //大于等于0说明有播放,如果取不到，就是-1了。
                if(GSYVideoManager.instance().getPlayPosition() >= 0){
                    //当前播放的位置
                    int position =  GSYVideoManager.instance().getPlayPosition();
                    // Only a video started with this list's tag is stopped. With rows 3 to 7
                    // visible, a tagged video at position 2 has left the screen and is released,
                    // while one at position 5 keeps playing.
                    if( GSYVideoManager.instance().getPlayTag().equals(tag) ){
                        if(position < firstVisibleItem || position > lastVisibleItem){//如果滑出屏幕上方或下方就停止播放
                            //如果是全屏就不管它
                            if(GSYVideoManager.isFullState(context)){
                                return;
                            }
                            // stopAll also notifies the adapter, so every row is rebound after the
                            // release.
                            stopAll(recyclerView);
                        }
                    }
                }
            }
        });


        if (mActivity!=null) {
            // Registered on the stored Activity for the app's network-change broadcast; onDestroy
            // unregisters it from the same Activity.
            mActivity.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.change"));
        }

        //切换权限来控制是否显示切换弹出框消息
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            // Applies only on API 23 exactly. Without write-settings permission on the first
            // onCreate in the process, the user is sent to the manage-write-settings screen for
            // this package and initWifiTips waits for onResume. Because isFirst is static, later
            // onCreate calls go straight to initWifiTips even without permission.
            if (!android.provider.Settings.System.canWrite(mActivity)&&isFirst) {
                ToastUtils.show(mActivity,"为了正常使用应用，请开启设置");
                isFirst=false;
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            } else {
                initWifiTips();
            }
        } else {
            initWifiTips();
        }
    }

    /**
     * 初始化弹窗提示
     * 播放时候判断的是这个值。
     * 一个应用程序全局通用
     */
    public void initWifiTips() {
        // Set before the platform check, so below API 21 the step is still marked done although no
        // callback is registered.
        isInitWifi = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager!=null) {
                // Requests an internet-capable wifi network; the callback kept in mNetworkCallback
                // stays registered until onDestroy.
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build();
                mConnectivityManager.requestNetwork(request, mNetworkCallback = new ConnectivityManager.NetworkCallback(){
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        // Losing wifi sets the shared flag even when nothing is playing, so
                        // isShowNetConfirm is true for the next start.
                        LwVideoPlayer.setNeedShowWifiChanged(true);
                        if (GSYVideoManager.instance().isPlaying()&&GSYVideoManager.instance().listener()!=null) {
                            try {
                                //显示确定对话框数据
                                final StandardGSYVideoPlayer detailPlayer = (StandardGSYVideoPlayer) GSYVideoManager.instance().listener();
                                if(detailPlayer.isInPlayingState()){
                                    // Network callbacks run off the main thread, so the pause and
                                    // the dialog are posted to the player's view.
                                    detailPlayer.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            detailPlayer.getCurrentPlayer().onVideoPause();
                                            if (detailPlayer instanceof LwVideoPlayer){
                                                ((LwVideoPlayer) detailPlayer).showWifiTipsDialog();
                                            }
                                        }
                                    });
                                }
                            }catch (Exception ex){
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 监听wifi状态
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing until onCreate has supplied an Activity.
            if(mActivity==null){
                return;
            }
            // Only losing wifi acts; reconnecting does not clear the flag, which stays set until
            // showWifiTipsDialog clears it.
            boolean isWifiActive = CommonUtil.isWifiConnected(mActivity);
            if (!isWifiActive) {
                LwVideoPlayer.setNeedShowWifiChanged(true);
                if (GSYVideoManager.instance().isPlaying()) {
                    // Unlike the callback path, this pauses through GSYVideoManager directly, on
                    // the main thread where a receiver registered without a handler runs.
                    GSYVideoManager.instance().pause();
                    if (GSYVideoManager.instance().listener() instanceof LwVideoPlayer) {
                        ((LwVideoPlayer) GSYVideoManager.instance().listener()).showWifiTipsDialog();
                    }
                }
            }
        }
    };

    /**
     * 必须要在ui线程使用。
     */
    public void stopAll(RecyclerView recyclerView) {
        // Releases every video GSYVideoManager holds, not just this list's, then rebinds the rows;
        // the list must have an adapter set.
        GSYVideoManager.releaseAllVideos();
        if(recyclerView!=null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * The cover ImageView is created per call, and tag and position are the values the scroll
     * listener later compares with getPlayTag and getPlayPosition.
     */
    public void init(final Context context, final StandardGSYVideoPlayer detailPlayer, String url, String title, String thumbUrl, int position, final String tag) {
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        //设置封面
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 使用全局加载器加载图片
        UniversalImageLoaderUtils.displayImage(thumbUrl,imageView, R.drawable.img_default_9_16);
        gsyVideoOption.setThumbImageView(imageView)
                .setPlayTag(tag)
                .setPlayPosition(position)
                .setIsTouchWiget(true)//允许进度手势
                .setRotateViewAuto(false)//不自动旋转
                .setLockLand(false)//全屏不锁定横屏
                .setAutoFullWithSize(true)//根据视频尺寸决定全屏方向
                .setShowFullAnimation(true)//开启动画
                .setNeedLockFull(true)//开启锁屏功能、只有全屏有效
                .setIsTouchWiget(false)//触摸控制方案，比如左侧调节光源
                .setReleaseWhenLossAudio(true)//当音频失去后，播放器是否释放
                .setUrl(url)
                .setCacheWithPlay(true)//设置一边播放，一边缓存
                .setNeedShowWifiTip(true)//支持显示wifi提示，流量播放
                .setVideoTitle("")//设置播放视频的标题，用于全屏的标题显示
                .build(detailPlayer);

        //标题显示，也有可能会设置，重新显示
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        // Hidden after build so the list row shows neither the title nor the back button.
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the button's default handler with an explicit startWindowFullscreen on
                // the same player.
                detailPlayer.startWindowFullscreen(context, false, true);
            }
        });

    }



    public boolean onBackPressed(Activity context) {
        // True only when GSYVideoManager left window fullscreen, telling the caller to consume the
        // back press.
        if (GSYVideoManager.backFromWindowFull(context)) {
            return true;
        }
        return false;
    }

    public void onPause() {
        GSYVideoManager.onPause();
    }

    public void onResume() {
        // Registers a wifi callback deferred in onCreate once write-settings is granted;
        // isInitWifi keeps this to one registration.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            if (mActivity != null && !isInitWifi&&android.provider.Settings.System.canWrite(mActivity)){
                initWifiTips();
            }
        }
        GSYVideoManager.onResume();
    }

    public void onDestroy() {
        //在被销毁的时候
        if (mActivity!=null) {
            // Pairs with the registration in onCreate; the callback is also unregistered and
            // cleared so a repeated call skips it.
            mActivity.unregisterReceiver(netReceiver);
            if (mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnectivityManager != null) {
                    mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
                }
                mNetworkCallback = null;
            }
        }
        // Runs even when mActivity is null, so every video is released in any case.
        GSYVideoManager.releaseAllVideos();
    }
}

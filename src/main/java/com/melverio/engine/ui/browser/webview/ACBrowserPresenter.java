/*
 * Drives the browser screen of ACBrowserActivity. It reads the start URL and an optional per-page
 * config bean from the launching intent, builds the title bar and tab bar from the app
 * configuration that AppJsonParse loads, loads pages into the activity's web view, and passes
 * scroll-to-bottom and pull-down events to an OnRefreshWebViewListener. setContext must run before
 * the other methods, because it creates the bitmap cache and the listener list. The AcWeEngine
 * singleton's runner flag, app id and version decide which configuration is parsed and how tab
 * URLs and icon file paths are built.
 */
package com.melverio.engine.ui.browser.webview;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.melverio.engine.AcWeEngine;
import com.melverio.engine.R;
import com.melverio.engine.config.AppConfig;
import com.melverio.engine.config.AppJsonParse;
import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.plugin.CorEventListener;
import com.melverio.engine.plugin.CorScript;
import com.melverio.engine.plugin.PluginAc;
import com.melverio.engine.ui.base.BasePresenter;
import com.melverio.engine.ui.common.slideback.ActivityHelper;
import com.melverio.engine.ui.common.slideback.SlideBackHelper;
import com.melverio.engine.ui.common.slideback.SlideConfig;
import com.melverio.engine.ui.common.slideback.callbak.OnSlideListenerAdapter;
import com.melverio.engine.ui.common.slideback.widget.SlideBackLayout;
import com.melverio.engine.ui.common.tabbar.CustomTabEntity;
import com.pelnetro.common.tablayout.listener.OnTabSelectListener;
import com.melverio.engine.ui.pullrefresh.OnRefreshWebViewListener;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ACBrowserPresenter extends BasePresenter<ACBrowserActivity>implements EBrowserView.OnEBrowserViewChangeListener{

    private AppJsonParse appJsonParse;
    private AppConfig appConfig;
    SlideBackLayout mSlideBackLayout;
    EBrowserView mMainView;
    /**
     * Decoded bitmaps keyed by the name passed to getImage, so each image is decoded once per
     * presenter.
     */
    Map<String, Bitmap> mBgBitmapCache;
    /**
     * May stay null, so every use below checks it before calling it.
     */
    public OnRefreshWebViewListener onRefreshWebViewListener;

    /**
     * Ordered list of registered event listeners; registerAppEventListener keeps it free of null
     * and duplicate entries.
     */
    List<CorEventListener> mEventListeners;

    /**
     * Both collections are created here rather than at declaration, so a presenter used before
     * setContext has no cache and no listener list.
     */
    @Override
    protected void setContext(ACBrowserActivity context) {
        super.setContext(context);
        mBgBitmapCache = new Hashtable<>();
        mEventListeners = new ArrayList<>();
    }

    public String getUrl() {
        // The "url_key" intent extra wins when it is non-empty; otherwise a fixed default address
        // is returned.
        String url = TextUtils.isEmpty(context.getIntent().getStringExtra("url_key")) ? "https://www.baidu.com"
                : context.getIntent().getStringExtra("url_key");
        if (TextUtils.isEmpty(url)) {
            return "http://www.site.example";
        }
        return url;
    }

    /**
     * 获取配置参数对象
     */
    public PluginAc.NavigateParam.ConfigBean getConfigBean() {
        // Returns null when the intent carries no "config_key" extra, which initTabbar treats as
        // "use the global window settings".
        PluginAc.NavigateParam.ConfigBean configBean = (PluginAc.NavigateParam.ConfigBean) context.getIntent().getSerializableExtra("config_key");
        return configBean;
    }

    /**
     * 返回按钮点击关闭页面
     */
    public void initOnBackPress() {
        context.img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
    }

    public void showToolBar() {
        // An app name equal to the literal text "null" is treated the same as an empty name and
        // hides the title bar.
        if (AcWeEngine.getInstance().getAppName().equals("null") || TextUtils.isEmpty(AcWeEngine.getInstance().getAppName())) {
            context.lin_title.setVisibility(View.GONE);
        } else {
            context.lin_title.setVisibility(View.VISIBLE);
            context.toolbar_title.setText(AcWeEngine.getInstance().getAppName());
            context.toolbar_title.setTextColor(Color.parseColor("#000000"));

        }
    }


    /**
     * Set as a side effect of initTabbar and holds the per-page config found there.
     */
    PluginAc.NavigateParam.ConfigBean configBean;

    /**
     * The runner flag picks the AppJsonParse constructor: runner mode needs only the app id, other
     * modes need both the id and the version. If either is missing, the tab bar is hidden and
     * nothing else is configured.
     */
    public void initTabbar() {
        //初始化tabbar

        if (AcWeEngine.getInstance().isRunner()) {
            if (AcWeEngine.getInstance().getAppId()==null){
                context.tabbar.setVisibility(View.GONE);
                return;
            }
            appJsonParse = new AppJsonParse(context, AcWeEngine.getInstance().getAppId());
        } else {
            if (AcWeEngine.getInstance().getAppId()==null||AcWeEngine.getInstance().getVersion()==null){
                context.tabbar.setVisibility(View.GONE);
                return;
            }
            appJsonParse = new AppJsonParse(context, AcWeEngine.getInstance().getAppId(), AcWeEngine.getInstance().getVersion());
        }

        appConfig = appJsonParse.getAppConfig();
        // Without a parsed configuration, the title bar and the web window are hidden and the
        // method stops just below, before any tab or listener setup.
        if (appConfig == null) {
            context.lin_title.setVisibility(View.GONE);
            context.mWebWindow.setVisibility(View.GONE);
        } else {
            context.lin_title.setVisibility(View.VISIBLE);
            context.mWebWindow.setVisibility(View.VISIBLE);
        }
        ArrayList<CustomTabEntity> datas = new ArrayList<>();
        if (appConfig==null)return;
        if (appConfig.getConfig().getTabbar() != null && appConfig.getConfig().getTabbar().getList() != null) {
            for (int i = 0; i < appConfig.getConfig().getTabbar().getList().size(); i++) {
                final AppConfig.TabbarItem tabbarItem= appConfig.getConfig().getTabbar().getList().get(i);
                // Icons are looked up lazily: resource ids by drawable name in this package, and
                // bitmaps read from disk by getTabIcon and scaled to 55 by 55.
                CustomTabEntity sampleData=new CustomTabEntity() {
                    @Override
                    public String getTabTitle(){
                        return tabbarItem.getText();
                    }

                    @Override
                    public int getTabSelectedIcon() {
                        android.content.res.Resources res= context.getResources();


                        return res.getIdentifier(tabbarItem.getSelecedIconPath(), "drawable",context.getPackageName());
                    }

                    @Override
                    public int getTabUnselectedIcon() {

                        android.content.res.Resources res= context.getResources();

                        return res.getIdentifier(tabbarItem.getIconPath(), "drawable",context.getPackageName());


                    }

                    @Override
                    public Bitmap getTabSelectedIconBitmap() {

                        return zoomImg( getTabIcon(tabbarItem.getSelecedIconPath())  ,55,55);
                    }

                    @Override
                    public Bitmap getTabUnselectedIconBitmap() {
                        return zoomImg( getTabIcon(tabbarItem.getIconPath())   ,55,55);
                    }

                };
               datas.add(sampleData);
            }

            // Color.parseColor throws IllegalArgumentException for a null or badly formed string,
            // so the tabbar color fields must be valid colors such as "#RRGGBB".
            int bgColor=Color.parseColor(appConfig.getConfig().getTabbar().getBackgroudColor());
            int colorUnSelecet= Color.parseColor(appConfig.getConfig().getTabbar().getColor());
            int colorSelecet=Color.parseColor(appConfig.getConfig().getTabbar().getSelectedColor());
            context.tabbar.setBackgroundColor(bgColor);
            context.tabbar.setTextSelectColor(colorSelecet);
            context.tabbar.setTextUnselectColor(colorUnSelecet);
            context.tabbar.setTabData(datas);
            // Marks the tab whose pagePath equals the "switchButtom" intent extra as current; if
            // several tabs match, the last one wins.
            for (int i=0;i<datas.size();i++){
                final AppConfig.TabbarItem tabbarItem= appConfig.getConfig().getTabbar().getList().get(i);
                if (tabbarItem.getPagePath().equals(context.getIntent().getStringExtra("switchButtom"))){
                   context.tabbar.setCurrentTab(i);
                }
            }
        } else {
            context.tabbar.setVisibility(View.GONE);
        }

        // The listener reads appConfig again on every selection, so it uses the configuration
        // parsed above.
        context.tabbar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
               final AppConfig.TabbarItem tabbarItem=appConfig.getConfig().getTabbar().getList().get(position);
               String pagePath=tabbarItem.getPagePath();
               String loadurl=null;
               // In runner mode the page path is appended after a hash on the widget's local
               // index.html, for example "#" followed by "/pages/home".
               if (AcWeEngine.getInstance().isRunner()){
                    loadurl= "file:////storage/emulated/0/ac/runner/wgt/"+AcWeEngine.getInstance().getAppId() +"/index.html"+"#";

               }else {
                   if (getUrl().endsWith("/")&&getUrl().length()>1){
                       loadurl=getUrl().substring(0,getUrl().length()-1);
                   } else {
                       loadurl=getUrl();
                   }
               }
               loadurl=loadurl+pagePath;
               // A pagePath containing "http" is loaded as it stands, ignoring the base URL built
               // above.
               if (pagePath.contains("http")){
                   context.mWebWindow.getEBrowserView().loadUrl(pagePath);
               }else {
                   context.mWebWindow.getEBrowserView().loadUrl(loadurl);
               }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        // A per-page config bean overrides the global window settings: the tab bar and lin_back
        // are hidden and the left back image is shown.
        if ((configBean = getConfigBean()) != null) {
            context.tabbar.setVisibility(View.GONE);
            context.lin_back.setVisibility(View.GONE);
            context.img_left.setVisibility(View.VISIBLE);
            //设置导航栏顶部标题文字颜色
            if (configBean.getNavigationBarTextStyle() != null && !TextUtils.isEmpty(configBean.getNavigationBarTextStyle())) {
                context.toolbar_title.setTextColor(Color.parseColor(configBean.getNavigationBarTextStyle()));
            } else {
                context.toolbar_title.setTextColor(Color.parseColor("#000000"));
            }
            //设置导航栏顶部标题
            if (configBean.getNavigationBarTitleText() != null && !TextUtils.isEmpty(configBean.getNavigationBarTitleText())) {
                context.toolbar_title.setText(configBean.getNavigationBarTitleText());
            }
            //设置导航栏顶部背景颜色
            if (configBean.getNavigationBarBackgroundColor() != null && !TextUtils.isEmpty(configBean.getNavigationBarBackgroundColor())) {
                context.lin_title.setBackgroundColor(Color.parseColor(configBean.getNavigationBarBackgroundColor()));
            }

            //页面是否开启下拉刷新
            boolean refreshable_page = configBean.isPullDownRefresh();
            context.mWebWindow.setRefreshEnable(refreshable_page);
            String cutsom = configBean.getNavigationStyle();
            // Without a navigation style the method returns here, leaving the title bar visibility
            // as it was set earlier.
            if (cutsom == null) return;
            // Only the exact value "custom" hides the native title bar; any other style shows it.
            if (configBean.getNavigationStyle().equals("custom")) {
                context.lin_title.setVisibility(View.GONE);
            } else {
                context.lin_title.setVisibility(View.VISIBLE);
            }

        } else {
            // The global window settings apply only when no config bean came with the intent.
            if (appConfig.getConfig().getWindow() != null) {
                //设置是否启用下拉刷新
                context.mWebWindow.setRefreshEnable(appConfig.getConfig().getWindow().isPullDownRefresh());
                if (appConfig.getConfig().getWindow().getNavigationBarBackgroundColor()!=null){
                    context.lin_title.setBackgroundColor(Color.parseColor(appConfig.getConfig().getWindow().getNavigationBarBackgroundColor()));
                }

                Log.i("----refreshe_golbal--", "----refreshable_golbal--" + appConfig.getConfig().getWindow().isPullDownRefresh());
                // Unlike the per-page branch, the text color here is parsed without a null or
                // empty check.
                context.toolbar_title.setTextColor(Color.parseColor(appConfig.getConfig().getWindow().getNavigationBarTextStyle()));
                context.toolbar_title.setText(appConfig.getConfig().getWindow().getNavigationBarTitleText());

            }
            // The tab bar is shown only when the config lists at least one tab.
            if (appConfig.getConfig().getTabbar() != null && appConfig.getConfig().getTabbar().getList() != null && appConfig.getConfig().getTabbar().getList().size() > 0) {
                context.tabbar.setVisibility(View.VISIBLE);

            } else {
                context.tabbar.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Scales each axis separately, so the aspect ratio is not kept: a 110 by 55 bitmap gets
     * factors 0.5 and 1.0 and comes out 55 by 55. A null input gives null.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) return null;
        // 获取这个图片的宽和高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 定义缩放比例
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建新的图片

        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, true);
        return newbm;
    }


    /**
     * Resolves a tab icon path against the app's install directory and decodes it. It returns null
     * when the file does not exist, and zoomImg passes that null through.
     */
    public Bitmap getTabIcon(String path){
        String basePath = "file:///android_asset/widget/";
        if (!AcWeEngine.getInstance().isRunner()) {
            // Non-runner apps live under external storage in
            // ACEngine/AcMicroApp/<appId>_<version>/dist/.
            basePath = Environment.getExternalStorageDirectory() + File.separator + "ACEngine/AcMicroApp"
                    + File.separator + getMicroAppDirFullName(AcWeEngine.getInstance().getAppId(), AcWeEngine.getInstance().getVersion())
                    + File.separator + "dist" + File.separator;
        } else {
            // Runner apps use ac/runner/wgt/<appId>/ on external storage; with an empty app id the
            // asset base path is kept.
            if (!TextUtils.isEmpty(AcWeEngine.getInstance().getAppId())) {
                basePath = Environment.getExternalStorageDirectory() + File.separator + "ac/runner/wgt/" + AcWeEngine.getInstance().getAppId() + File.separator;
            }
        }
        String  tabPagePath = basePath + path;
        File mFile=new File(tabPagePath);
        if (mFile.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(tabPagePath);
            return bitmap;
        }
        return null;
    }

    /**
     * Joins id and version with an underscore: "demo" and "1.0" give "demo_1.0".
     */
    private static String getMicroAppDirFullName(String appId, String version) {
        return appId + "_" + version;
    }


    //初始化滑动返回
    public void initSlideBack() {
        // Gesture settings for SlideBackHelper: the edge zone is 10 percent of the width, and the
        // page finishes once it is dragged past half the width.
        SlideConfig slideConfig = new SlideConfig.Builder()
                .rotateScreen(true)
                .edgeOnly(false)
                .lock(true)
                .edgePercent(0.1f)
                .slideOutPercent(0.5f)
                .create();
        mSlideBackLayout = SlideBackHelper.attach(context, ActivityHelper.getInstance(), slideConfig, new OnSlideListenerAdapter() {
            @Override
            public void onSlide(@FloatRange(from = 0.0, to = 1.0) float percent) {
                super.onSlide(percent);
            }
        });
    }

    /**
     * Reads the same "config_key" extra that getConfigBean reads, but as a String.
     */
    public String getConfigUrl() {
        return context.getIntent().getStringExtra("config_key");
    }


    public void initWebView() {
        // System info is initialized before the web view, then the start URL is loaded and this
        // presenter is registered for page-finish callbacks.
        ESystemInfo.getIntence().init(context);
        context.mWebWindow.getEBrowserView().init();
        context.mWebWindow.getEBrowserView().loadUrl(getUrl());
        context.mWebWindow.getEBrowserView().setEBrowserViewChangeListener(this);
        context.mWebWindow.setHeadBackgroundColor(R.color.white);
        context.mWebWindow.setHeadAnimation(context);
        context.mWebWindow.getEBrowserView().setOnCustomScroolChangeListener(new EBrowserView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // The content height is scaled to screen pixels and compared with the visible
                // bottom edge. Example: content 1000 at scale 2.0 gives 2000; view height 800 plus
                // scrollY 1200 also gives 2000, so reachBottom fires. The comparison is exact, so
                // any fractional difference does not count.
                float webViewContentHeight      = context.mWebWindow.getEBrowserView().getContentHeight() * context.mWebWindow.getEBrowserView().getScale();
                float webViewCurrentHeight      = (context.mWebWindow.getEBrowserView().getHeight() + context.mWebWindow.getEBrowserView().getScrollY());
                if ((webViewContentHeight - webViewCurrentHeight) == 0){
                    if(onRefreshWebViewListener != null){
                        onRefreshWebViewListener.reachBottom();
                    }
                }

            }
        });

        context.mWebWindow.getRefreshView().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Pull-down is handed to the listener only when the plugin's callback id is "0".
                // Otherwise the refresh is ended at once so the spinner does not stay visible.
                if ("0".equals(PluginAc.callbackOnPullDownId)) {
                    if(onRefreshWebViewListener != null){
                        onRefreshWebViewListener.startPullDown();
                    }

                } else {
                    refreshLayout.finishRefresh();
                }

            }
        });
    }

    public void setOnRefreshWebViewListener(OnRefreshWebViewListener listener){
        this.onRefreshWebViewListener = listener;
    }


    /**
     * 页面滑动退出
     */
    public void slideBackFinish() {
        // Runs SlideBackLayout's finishing step and then replaces the exit animation with a
        // slide-out, so it must follow initSlideBack, which creates mSlideBackLayout.
        mSlideBackLayout.isComingToFinish();
        context.overridePendingTransition(
                R.anim.anim_none,
                R.anim.anim_slide_out);
    }


    /**
     * 跳转界面
     */
    public void jump() {
        // Opens a new instance of this same activity, sliding it in while the current one stays
        // still.
        Intent intent = new Intent(context, ACBrowserActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(
                R.anim.anim_slide_in,
                R.anim.anim_none);
    }

    /**
     * Called through OnEBrowserViewChangeListener after initWebView registers this presenter. It
     * injects the self-finish script, ends any running refresh and updates the status bar.
     */
    @Override
    public void onPageFinish() {
        context.mWebWindow.getEBrowserView().loadUrl(CorScript.F_COR_SCRIPT_SELF_FINISH);
        context.mWebWindow.setRefreshSuccess();
        context.initStatusBar();
        // The Handler binds to the calling thread's looper, and lin_back is hidden 2000 ms later.
        Handler handle=new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                context.lin_back.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Returns a cached bitmap when one exists. Otherwise it opens the name as an asset when it
     * starts with "widget/" and as a file path in every other case, decodes it and caches the
     * result.
     */
    public Bitmap getImage(String zipEntryName) {
        if (zipEntryName == null) {
            return null;
        }
        // Recreates the cache when setContext has not run yet.
        if (mBgBitmapCache == null) {
            mBgBitmapCache = new Hashtable<String, Bitmap>();
        }
        Bitmap bmp = mBgBitmapCache.get(zipEntryName);
        if (bmp != null) {
            return bmp;
        }
        InputStream inputStream = null;
        try {
            if (zipEntryName == null || zipEntryName.length() == 0) {
                return null;
            }

            if (zipEntryName.startsWith("/sdcard")) {
                File file = new File(zipEntryName);
                inputStream = new FileInputStream(file);

            } else if (zipEntryName.startsWith("widget/")) {
                AssetManager asm = context.getAssets();
                inputStream = asm.open(zipEntryName);
            }else if(zipEntryName.startsWith("/data/data")){
                File file = new File(zipEntryName);
                inputStream = new FileInputStream(file);
            } else {
                File file = new File(zipEntryName);
                inputStream = new FileInputStream(file);
            }

            if (inputStream == null)
                return null;
            bmp = BitmapFactory.decodeStream(inputStream);
            // The stream is set to null after an explicit close so the finally block does not
            // close it a second time.
            inputStream.close();
            inputStream = null;
            // Hashtable rejects null values, so a stream that does not decode throws here; the
            // catch then returns null and nothing is cached.
            mBgBitmapCache.put(zipEntryName, bmp);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream when an exception came after opening but before the explicit
            // close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                }
            }
        }
        return bmp;
    }

    /**
     * Ignores null and already registered listeners, so each listener appears at most once.
     */
    public final void registerAppEventListener(CorEventListener l) {
        if (l != null&&!mEventListeners.contains(l)) {
            mEventListeners.add(l);
        }
    }

    public final void unRegisterAppEventListener(CorEventListener l) {
        if (l != null) {
            mEventListeners.remove(l);
        }

    }

    public final void exitApp(boolean confirm) {

    }

    /**
     * Only one plugin can wait for an activity result: once mCallbackRuning is true, later calls
     * return without replacing mActivityCallback.
     */
    public final void registerActivityForResult(ACPluginBase plugin) {
        if (mCallbackRuning) {
            return;
        }
        if (plugin != null) {
            mActivityCallback = plugin;
            mCallbackRuning = true;
        }
    }

    ACPluginBase mActivityCallback;

    boolean mCallbackRuning;


    /**
     * Fills the loading header with the app icon and name when the engine has them, then starts
     * three frame animations. The casts require anim_first, anim_second and anim_three to be
     * animation-list drawables.
     */
    public void initAnimation(){
        if (!TextUtils.isEmpty(AcWeEngine.getInstance().getAppIcon())) {
            Glide.with(context).load(AcWeEngine.getInstance().getAppIcon()).into( context.img_title);
        }
        if (!TextUtils.isEmpty(AcWeEngine.getInstance().getAppName())) {
            context.tv_title.setText(AcWeEngine.getInstance().getAppName());
        }



        context.img_anim_first.setImageResource(R.drawable.anim_first);
        AnimationDrawable dotOne = (AnimationDrawable) context.img_anim_first.getDrawable();
        dotOne.start();


        context.img_anim_second.setImageResource(R.drawable.anim_second);
        AnimationDrawable dotTow = (AnimationDrawable) context.img_anim_second.getDrawable();
        dotTow.start();

        context.img_anim_third.setImageResource(R.drawable.anim_three);
        AnimationDrawable dotThree = (AnimationDrawable) context.img_anim_third.getDrawable();
        dotThree.start();
    }



    private static final String CONFIG_NAGIVATION = "navigateToConfig_";
}

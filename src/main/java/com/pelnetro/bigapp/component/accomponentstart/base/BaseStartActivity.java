/*
 * Base for the splash screen: it lays out the start page, asks for privacy consent and, on every
 * resume, fetches the start-up banner from the local cache and then from the server. A single
 * poller starts a second after creation and repeats every 100 ms. It waits for initialization,
 * consent, the subclass's startPageInit flag and a clear pause flag, then calls next(). next()
 * picks the welcome page on a first run or else shows the ad fragment, which exists only if a
 * banner image finished loading by then, and otherwise falls back to the main page. Subclasses
 * supply the destination routes and the images.
 */
package com.pelnetro.bigapp.component.accomponentstart.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.melverio.router.RouterCallback;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentstart.Initializer;
import com.pelnetro.bigapp.component.accomponentstart.R;
import com.pelnetro.common.activity.BaseActivity;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.interfaces.IImageloader;
import com.pelnetro.common.interfaces.ImageLoaderCreater;
import com.pelnetro.common.interfaces.OnLoadListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.innochina.entity.dto.generalconfig.appbanner.AppBannerDTO;

/**
 * 启动
 */
public abstract class BaseStartActivity extends CommonActivity {

    /**
     * Static, so any code can hold the splash on screen by setting it true; the poller keeps
     * retrying until it is false again.
     */
    public static boolean pause = false;
    private static final String APP_START_CONFIG = "app_start_config",
            WELCOME_KEY = "welcome", HAS_SHOW = "hasShowed";
    private Context mContext;
    /**
     * Never set to true in this class; a subclass must set it or the poller never calls next().
     */
    protected boolean startPageInit = false;
    /**
     * Created in the field initializer on the thread that builds the activity, so the runnables
     * posted here run there; all of them are removed in onDestroy.
     */
    private Handler mHander = new Handler();
    /**
     * Guards onSkip so a second skip event does not open the main page twice.
     */
    private boolean isSkip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableToolbar(false);
        setContentView(R.layout.activity_start);
        mContext = this;
        bindViews();
        //检测隐私协议
        PrivacyPolicyAssist.with(this).showHomePolicyDialog();
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 当前是否已被销毁
                if (isFinishing()) {
                    // Ends the chain of reposts once the activity is finishing.
                    return;
                }
                if (Initializer.initSuccess && startPageInit &&
                        PrivacyPolicyAssist.with(mCommonActivity).isAggress() && !pause) {
                    next();

                } else {
                    mHander.postDelayed(this, 100);
                }
            }
        }, 1000);
    }

    /**
     * 跳转到下一页
     */
    protected void next() {
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 欢迎页
                if (!SharedPreferencesUtil.get(mContext, APP_START_CONFIG, WELCOME_KEY, "")
                        .equals(HAS_SHOW)
                        && hasWelcomeActivity()) {
                    // The flag is written before startWelcomeActivity, so a subclass can overwrite
                    // it from there.
                    SharedPreferencesUtil.save(mContext, APP_START_CONFIG, WELCOME_KEY, HAS_SHOW);
                    startWelcomeActivity();
                    finish();
                } else {
                    // 跳转广告页
                    showAd();
                }
            }
        }, 300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdUtils.url = getStartBannerUrl();
        // 获取广告信息
        getStartPageBanner();
    }

    @Override
    protected void onDestroy() {
        // A router callback registered under BaseStartActivity's name gets a success result (code
        // 0, value true) when this screen is destroyed. It is then removed so it fires only once.
        RouterCallback callback = getRouterCallback(BaseStartActivity.class.getName());
        if (callback != null) {
            RouterCallback.Result<Boolean> result = new
                    RouterCallback.Result<>(0, null, true);
            callback.callback(result);
            removeRouterCallback(BaseStartActivity.class.getName());
        }
        super.onDestroy();
        // Drops any pending poll or next() runnable so none fires after destruction.
        mHander.removeCallbacksAndMessages(null);
    }

    private void bindViews() {
        // 背景图
        try {
            // Each view is handled in its own try, so a missing view or a subclass exception
            // affects only that one image.
            ImageView imageView = (ImageView) findViewById(R.id.image_ad_bg);
            showAdBackground(imageView);
        } catch (Exception e) {
        }
        // logo图
        try {
            ImageView imageView = (ImageView) findViewById(R.id.start_image);
            showBottomLogo(imageView);
        } catch (Exception e) {
        }
        // 市场logo图
        try {
            ImageView imageView = (ImageView) findViewById(R.id.start_image_logo);
            showMarketLogo(imageView);
        } catch (Exception e) {
        }
    }

    // 点击广告回调，默认不处理
    public boolean onAdClick(View view, String url, String title, String linkType) {
        return false;
    }

    private StartAdFragment startAdFragment;

    /**
     * 显示广告
     */
    private void showAd() {
        // startAdFragment is read once, 300 ms into next(); a banner whose image finishes loading
        // later is saved to cache but not shown on this launch.
        if (startAdFragment != null) {
            startAdFragment.setAdStateChangeListener(new StartAdFragment.ADStateChangeListener() {
                @Override
                public void onSkip() {
                    if (isSkip) {
                        return;
                    }
                    isSkip = true;
                    startMainActivity();
                    finish();
                }

                @Override
                public boolean onClickAd(View view, String url, String title, String linkType) {
                    return onAdClick(view, url, title, linkType);
                }
            });
            try {
                FragmentManager fragmentMgr = getSupportFragmentManager();
                FragmentTransaction fTransaction = fragmentMgr.beginTransaction();
                fTransaction.add(R.id.framelayout, startAdFragment);
                // commitAllowingStateLoss lets the add go through even after the activity state
                // has been saved; any exception here is caught and ignored.
                fTransaction.commitAllowingStateLoss();
            } catch (Exception e) {

            }
        } else {
            startMainActivity();
            finish();
        }
    }

    /**
     * Back presses do nothing, so the user cannot leave before navigation.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 获取广告数据
     */
    private void getStartPageBanner() {
        // 检查本地缓存是否有数据
        AppBannerDTO appStartPageBannerDTO = AdUtils.getCachedAd(mContext);
        // A cached banner is applied first; the server reply below can replace startAdFragment if
        // its image loads before next() reads it.
        if (appStartPageBannerDTO != null) {
            onRequestAdSuccess(appStartPageBannerDTO);
        }
        // 拿服务器数据
        AdUtils.getAdFromServer(getApplicationContext(), new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(final JsonObject result, JsonObject allResult) {
                // A null payload clears the cache but leaves any fragment already built from the
                // cached banner.
                if (result == null) {
                    AdUtils.removeCache(mContext);
                    return;
                }
                final AppBannerDTO appStartPageBannerDTO = GsonUtil.jsonToBean(result, AppBannerDTO.class);
                onRequestAdSuccess(appStartPageBannerDTO);
            }
        });

    }

    private void onRequestAdSuccess(final AppBannerDTO appStartPageBannerDTO) {
        if (appStartPageBannerDTO != null) {
            IImageloader iImageloader = ImageLoaderCreater.getInstance().getImageLoader();
            if (iImageloader != null) {
                // A banner whose image is already cached builds its fragment at once; otherwise
                // the fragment is built only from onLoadingComplete, and a failed or cancelled
                // load leaves startAdFragment unchanged.
                if (iImageloader.isCached(appStartPageBannerDTO.getImgUrl())) {
                    onAdLoadSuccess(appStartPageBannerDTO);
                } else {
                    iImageloader.preloadImage(appStartPageBannerDTO.getImgUrl(), new OnLoadListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, String failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view) {
                            onAdLoadSuccess(appStartPageBannerDTO);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
        } else {
            AdUtils.removeCache(mContext);
        }
    }

    private void onAdLoadSuccess(AppBannerDTO appStartPageBannerDTO) {
        // 保存数据
        AdUtils.saveCache(mContext, appStartPageBannerDTO);
        // Saving and building happen together, so from this path the cache only receives banners
        // whose image loaded.
        startAdFragment = getStartAdFragment(appStartPageBannerDTO);
    }

    private StartAdFragment getStartAdFragment(AppBannerDTO appStartPageBannerDTO) {
        String imageUrl = appStartPageBannerDTO.getImgUrl();
        // The banner's stay time is passed to the fragment as its start time.
        int startTime = appStartPageBannerDTO.getStayTime();
        String linkUrl = appStartPageBannerDTO.getLinkUrl();
        String title = appStartPageBannerDTO.getTitle();
        String linkType = appStartPageBannerDTO.getAppLinkType() + "";
        String id = appStartPageBannerDTO.getId();
        StartAdFragment startAdFragment = StartAdFragment.newInstance(startTime, imageUrl, linkUrl, title,
                linkType, id);
        return startAdFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 引导页回调
        if (resultCode == Activity.RESULT_OK) {
            startMainActivity();
        }
    }

    /**
     * 是否有欢迎页
     *
     * @return
     */
    public boolean hasWelcomeActivity() {
        // Returns true here, so unless a subclass overrides this the welcome branch in next()
        // depends only on the stored flag.
        return true;
    }

    /**
     * 跳转欢迎页
     */
    public abstract void startWelcomeActivity();

    /**
     * 跳转主页
     */
    public abstract void startMainActivity();

    /**
     * 显示广告背景
     *
     * @param adImageView
     */
    public abstract void showAdBackground(ImageView adImageView);

    /**
     * 显示下面的logo
     *
     * @param adImageView
     */
    public abstract void showBottomLogo(ImageView adImageView);

    /**
     * 显示市场logo
     *
     * @param adImageView
     */
    public abstract void showMarketLogo(ImageView adImageView);

    /**
     * 开屏广告地址,子类可覆写以设置特定的URL
     */
    public String getStartBannerUrl() {
        // Built from CommonConfig's base URL; AdUtils.url is reset from this on each resume.
        return CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/app-banners/get-app");
    }


}

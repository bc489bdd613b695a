/*
 * Holds process-wide static state and start-up wiring. onCreate stores the context and sets up the
 * image loaders, version and view helpers, and the X5 web environment. initBaseConfig later copies
 * the "appconfig" JSON into CommonConfig and other setters, turns thirdConfig into an array, and
 * starts analytics, file upload, queued listeners and crash handling. Once registered, the
 * lifecycle callbacks keep a list of live activities and a count of started ones; these drive
 * foreground checks, the current activity and a router unlock call after more than 30 s in the
 * background. Listeners added before appConfig exists wait in a queue until initBaseConfig runs
 * them.
 */
package com.pelnetro.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.fresco.FrescoImageLoader;
import com.pelnetro.common.activity.CustomErrorActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.config.NewsConfig;
import com.pelnetro.common.http.BaseParamsInits;
import com.pelnetro.common.http.okhttp.OkHttpUtils;
import com.pelnetro.common.http.oss.OssFileUploadUtils;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.imageloader.UILImageLoader;
import com.pelnetro.common.interfaces.ImageLoaderCreater;
import com.pelnetro.common.module.stastics.PageStatisticsConfig;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.MetaDataUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.VersionUtils;
import com.pelnetro.common.viewhelper.ViewAttributeHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaticApplication {
    /**
     * Set by onCreate and null before it, so getContext returns null if called earlier.
     */
    private static Context mContext;
    /**
     * The "appconfig" object from initBaseConfig, with thirdConfig replaced by an array. While it
     * is null, addOnApplicationInitListener queues listeners instead of calling them.
     */
    public static JSONObject appConfig = null;
    public static int homePaddingBottom = 0;
    /**
     * Read from additionalProjectParams by initAdditionalConfig. It enables or disables the custom
     * crash screen in initBaseConfig and stays false if the key is absent.
     */
    private static boolean isCrashError = false;

    private static String WechatAppId;

    public static String getWechatAppId() {
        return WechatAppId;
    }

    public static void setWechatAppId(String mWechatAppId) {
        WechatAppId = mWechatAppId;
    }

    public static void onCreate(final Context context) {
        mContext = context;

        // The whole Universal Image Loader block, including the ImageLoaderCreater call, runs only
        // when this resource string is exactly "true".
        String initImageLoader = context.getString(R.string.common_config_init_imageloader);
        if ("true".equals(initImageLoader)) {
            // 缓存文件夹路径
            File cacheDir;
            // External cache is chosen when storage is mounted or not removable.
            // getExternalCacheDir can still return null, and the null check below then leaves the
            // builder's default disk cache in place.
            if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = context.getCacheDir();
            }

            // 配置参数
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                    .memoryCacheExtraOptions(480, 800) // max width, max height，即保存的每个缓存文件的最大长宽
                    .threadPoolSize(3) // 线程池内加载的数量
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You
                    // can
                    // pass
                    // your
                    // own
                    // memory
                    // cache
                    // implementation
                    .memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout
                    // (5
                    // s),
                    // readTimeout
                    // (30
                    // s)超时时间
                    .writeDebugLogs(); // Remove for releaseapp

            // 开始构建
            if (cacheDir != null)
                config.diskCache(new UnlimitedDiskCache(cacheDir)); // 自定义缓存路径

                // build() comes after the optional diskCache call so the custom directory is part
                // of the configuration passed to init.
                ImageLoaderConfiguration cfg = config.build();
            // 全局初始化此配置
            ImageLoader.getInstance().init(cfg);
            // Passes the UILImageLoader class to ImageLoaderCreater only once ImageLoader has its
            // configuration.
            ImageLoaderCreater.getInstance().init(UILImageLoader.class);
        }

        // Runs whatever the flag above says, so the Fresco pipeline for BigImageViewer always
        // fetches over the network through ElnImageDownloaderFetcher.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(mContext)
                .setNetworkFetcher(new ElnImageDownloaderFetcher(mContext))
                .build();
        BigImageViewer.initialize(FrescoImageLoader.with(context, config));

        VersionUtils.init(context);

        // Only on API level 28 (Android 9) and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            closeAndroidPDialog();
        }

        ViewAttributeHelper.init(context);

        initQbSdk(context);
    }

    /**
     * The callback only logs whether the X5 view init finished. Core-init completion is ignored.
     */
    private static void initQbSdk(Context context) {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(context, cb);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * getJSONObject throws rather than returning null when the key is missing. An absent
     * additionalProjectParams therefore lands in the catch, and isCrashError keeps its value.
     */
    public static void initAdditionalConfig(JSONObject configs) {
        try {
            JSONObject additionalProjectParams = configs.getJSONObject("additionalProjectParams");
            if (additionalProjectParams != null) {
                // The has() guard leaves the flag unchanged when the key is absent. A value that
                // is neither a boolean nor the text true/false throws and is caught below.
                if (additionalProjectParams.has("isCrashError")) {
                    isCrashError = additionalProjectParams.getBoolean("isCrashError");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both steps use reflection on framework classes, each in its own try so a failure in the
     * first does not skip the second. The second sets ActivityThread's mHiddenApiWarningShown to
     * true on the current ActivityThread instance. Failures are only printed.
     */
    private static void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 30 seconds in milliseconds. The background gap must be strictly longer than this for the
     * unlock route to fire.
     */
    private final static long DEFAULT_SHOW_TIME = 30 * 1000;

    /**
     * Written when the started count drops to zero.
     */
    private static long showTime;                                                                   // app进入后台的时间
    /**
     * Counts activities that are started and not yet stopped, not created ones. isForeground
     * treats any non-zero value as foreground.
     */
    public static int activityAount = 0;                                                            // 运行的activity的个数
    /**
     * While true, the unlock check on return to the foreground is skipped. This class only reads
     * it.
     */
    public static boolean isFirst = true;
    /**
     * Kept in creation order, so the last element is the most recently created activity still
     * alive, which getCurActivity relies on.
     */
    private static List<Activity> mList = new LinkedList<>(); // app运行的activity
    static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mList.add(activity);
        }
        @Override
        public void onActivityStarted(Activity activity) {
            // Fires only on a start from zero started activities. Example: the last stop is at t=0
            // and a start at t=31000 ms gives 31000 > 30000, so the unlock route runs; at exactly
            // 30000 it does not.
            if (!isFirst && activityAount == 0) {    //进入前台
                long nowTime = System.currentTimeMillis();
                if (nowTime - showTime > DEFAULT_SHOW_TIME) {
                    String url = "ACComponentItemSetting://method/unlock";
                    // The started activity is the caller and the router result is ignored.
                    ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(url), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                }
            }
            // Incremented after the check so the zero test above sees the count from before this
            // start.
            activityAount++;
        }
        @Override public void onActivityResumed(Activity activity) {  }
        @Override public void onActivityPaused(Activity activity) { }
        @Override
        public void onActivityStopped(Activity activity) {
            // When the last started activity stops, the current time is recorded as the moment the
            // app went to the background.
            activityAount--;
            if (activityAount == 0) {
                showTime = System.currentTimeMillis();
            }
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Keeps the list limited to live activities so getCurActivity and exit do not hold
            // destroyed ones.
            mList.remove(activity);
        }
    };


    /**
     * Must be called with the Application for the list and counter to be kept. Without it,
     * getCurActivity returns null and isForeground stays false.
     */
    public static void registerActivityLifecycleCallbacks(Application application){
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public static int getActivitySize() {
        return mList.size();
    }

    /**
     * Finishes every tracked non-null activity. The finally block then ends the process even if a
     * finish call throws.
     */
    public static void exit() {
        try {
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    public static boolean isForeground() {
        return activityAount != 0;
    }

    /**
     * Expects configs to hold an "appconfig" object. If it is missing, the first try block stops
     * and appConfig keeps its previous value, while every later block still runs.
     */
    @SuppressLint("RestrictedApi")
    public static void initBaseConfig(Context context, JSONObject configs) {
        try {
            appConfig = configs.getJSONObject("appconfig");
            // getString supplies the default for any missing key, so absent fields never throw
            // here.
            String baseUrl = getString(appConfig, "baseUrl", "");
            CommonConfig.setServiceUrl(baseUrl);

            // 如果设置了此字段
            if (!StringUtil.isEmpty(baseUrl)) {
                // The session is reset only when a non-empty base URL is configured.
                initAppSession(context, baseUrl);
            }

            String baseH5Url = getString(appConfig, "baseH5ServiceUrl", "");
            CommonConfig.setH5Url(baseH5Url);
            String thirdH5Url = getString(appConfig, "thirdH5ServiceUrl", "");
            CommonConfig.setThirdH5Url(thirdH5Url);
            String baseAuthUrl = getString(appConfig, "baseAuthUrl", "");
            CommonConfig.setBaseAuthUrl(baseAuthUrl);
            String appId = getString(appConfig, "appId", "");
            BaseParamsInits.setAppId(appId);
            String areaCode = getString(appConfig, "areaCode", "");
            BaseParamsInits.setSiteAreaCode(areaCode);

            // Reads the same appId key as above but falls back to TONGPLATFORM instead of empty.
            // With no appId, the H5 marker becomes T=TONGPLATFORM.
            CommonConfig.H5_T_CONFIG_VALUE = getString(appConfig, "appId", "TONGPLATFORM");
            CommonConfig.H5_T_CONFIG = "T=" + CommonConfig.H5_T_CONFIG_VALUE;
            // Each flag is true only for the exact text "true". customerMode defaults on and the
            // others default off, so "TRUE" or "1" counts as false.
            String customerMode = getString(appConfig, "customerMode", "true");
            CommonConfig.customerMode = "true".equals(customerMode);

            String vpnSetting = getString(appConfig, "vpnSetting", "false");
            CommonConfig.vpnSetting = "true".equals(vpnSetting);
            String vpnIp = getString(appConfig, "vpnIp", "");
            CommonConfig.setVpnUrl(vpnIp);
            String secureKeyboard = getString(appConfig, "secureKeyboard", "false");
            CommonConfig.secureKeyboard = "true".equals(secureKeyboard);
            String needSecureProtocal = getString(appConfig, "needSecureProtocal", "false");
            CommonConfig.needSecureProtocal = "true".equals(needSecureProtocal);
            String watermark = getString(appConfig, "watermark", "false");
            CommonConfig.watermark = "true".equals(watermark);

            String draftOpinionShow = getString(appConfig, "draftOpinionShow", "false");
            CommonConfig.draftOpinionShow = "true".equals(draftOpinionShow);

            String loginPwdSecretType = getString(appConfig, "loginPwdSecretType", "md5");
            CommonConfig.setLoginPwdSecretType(loginPwdSecretType);

            String appType = getString(appConfig, "appType", "1");
            CommonConfig.setAppType(appType);

            JSONArray thirdConfig = new JSONArray();
            // Throws if thirdConfig is absent. That skips the reshaping and initThirdConfig, but
            // not the file-upload, news, listener, statistics and crash steps below.
            JSONObject appConfigJSONObject = appConfig.getJSONObject("thirdConfig");
            if (appConfigJSONObject != null) {
                // A umeng entry with a default appId is added when missing, so Umeng analytics
                // starts whenever thirdConfig is present.
                if (!appConfigJSONObject.has("umeng")) {
                    JSONObject item = new JSONObject();
                    item.put("appId", "YOUR_UMENG_APP_KEY");
                    appConfigJSONObject.put("umeng", item);
                }
                // Turns the keyed object into an array. Each value gets its key as "type", and an
                // existing "type" is kept under key+"type". Example: {"getui":{"type":"x"}}
                // becomes [{"getuitype":"x","type":"getui"}]. A value that is not an object throws
                // and aborts the whole block.
                Iterator<String> iterator = appConfigJSONObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject value = appConfigJSONObject.getJSONObject(key);
                    if (value.has("type")) {
                        value.put(key + "type", value.get("type"));
                    }
                    value.put("type", key);
                    thirdConfig.put(value);
                }
                // The array replaces the object inside appConfig, so later readers such as the
                // listeners use getJSONArray("thirdConfig").
                appConfig.remove("thirdConfig");
                appConfig.put("thirdConfig", thirdConfig);
                // 自动初始化第三方的功能
                initThirdConfig(context, thirdConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化文件上传配置
        try {
            // fileSystemType "1" selects oss and "2" selects fast; any other value keeps the
            // resource default. If appConfig is still null, getString returns "", so the resource
            // default applies.
            String fileUploadType = getString(appConfig, "fileSystemType", "");
            String type = context.getString(R.string.common_config_fileupload_type);
            if ("1".equals(fileUploadType)) {
                type = "oss";
            } else if ("2".equals(fileUploadType)) {
                type = "fast";
            }
            initFileUpload(type);
        } catch (Exception e) {
        }

        // 初始化资讯配置
        try {
            // Failures are dropped so they cannot stop the listener, statistics and crash setup
            // that follow.
            NewsConfig.getInstance(context).init();
        } catch (Exception e) {
        }

        // Listeners queued before appConfig existed get the base config, then the third-party
        // array, if the config has one. A failure in one is swallowed and the rest still run. The list is cleared so each
        // runs once.
        for (OnApplicationInitListener initListener : onApplicationInitListeners) {
            try {
                initListener.onBaseInit(appConfig);
                JSONArray thirdConfig = appConfig.getJSONArray("thirdConfig");
                initListener.onThirdInit(thirdConfig);
            } catch (Exception e1) {
            }
        }
        // After this, addOnApplicationInitListener calls new listeners directly, provided
        // appConfig was set.
        onApplicationInitListeners.clear();

        // 统计配置初始化
        PageStatisticsConfig.getInstance().init(context);

        // 初始化附加参数
        if (appConfig != null) {
            // Reads from the reshaped appConfig, so additionalProjectParams must sit inside
            // "appconfig" and not at the top of configs.
            initAdditionalConfig(appConfig);
        }

        // Applied on every call, with the custom error activity enabled only when isCrashError is
        // true. The 2000 ms value sets the library's minimum gap between handled crashes.
        CaocConfig.Builder.create()
                .backgroundMode(CaocConfig.BACKGROUND_MODE_SHOW_CUSTOM)
                .enabled(isCrashError)
                .minTimeBetweenCrashesMs(2000)
                .errorActivity(CustomErrorActivity.class) //设置自己的error提示
                .apply();
        CustomActivityOnCrash.install(context);
    }

    /**
     * Compares baseUrl with the value stored under lastBaseUrl. When they differ, the stored value
     * is overwritten and the session is reinitialized and then invalidated; equal values leave the
     * session alone.
     */
    private static void initAppSession(Context mContext, String baseUrl) {
        String lastBaseUrl = (String) SharedPreferencesUtil.get(mContext,
                "lastBaseUrl", "");
        if (!baseUrl.equals(lastBaseUrl)) {
            SharedPreferencesUtil.save(mContext, "lastBaseUrl",
                    ServiceConfig.BASE);
            // 初始化session
            AppSessionUtils.getInstance().initSession(mContext, null);
            AppSessionUtils.getInstance().invalidate(mContext);
        }
    }

    /**
     * An empty or unrecognized type leaves FileUploadUtils as it was.
     */
    private static void initFileUpload(String type) {
        if (StringUtil.isEmpty(type)) return;

        switch (type) {
            case "oss":
                FileUploadUtils.init(new OssFileUploadUtils());
                break;
            case "fast":
                FileUploadUtils.init(new OkHttpUtils());
                break;
        }
    }

    /**
     * 初始化一组第三方配置
     *
     * @param setting
     */
    private static void initThirdConfig(Context context, JSONArray setting) {
        if (setting == null)
            return;

        int len = setting.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject item = setting.getJSONObject(i);
                initThirdConfig(context, item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化单个第三方配置
     *
     * @param setting
     */
    private static void initThirdConfig(Context context, JSONObject setting) {
        // The type is the key set during reshaping in initBaseConfig. Only indices 0 and 1 have a
        // case below, so umeng and ACComponentShare entries call initUmeng, while bugly, getui,
        // gaode, baiduface and unknown types do nothing.
        String type = getString(setting, "type", "");
        int index = -1;
        switch (type) {
            case "umeng":
                index = 0;
                break;
            case "bugly":
                index = 3;
                break;
            case "ACComponentShare":
                index = 1;
                break;
            case "getui":
                index = 2;
                break;
            case "gaode":
                index = 4;
                break;
            case "baiduface":
                index = 5;
                break;
        }
        switch (index) {
            case 0:
                initUmeng(context, setting);
                break;

            case 1:
                initUmeng(context, setting);
                break;
        }
    }

    private static void initGetui(Context context, JSONObject setting) {
    }

    private static void initBaiduFace(Context context, JSONObject setting) {
    }

    /**
     * Looks for the key as appKey, then appId, then a fixed default. The channel comes from the
     * UMENG_CHANNEL meta-data and defaults to citizencloud.
     */
    private static void initUmeng(Context context, JSONObject setting) {
        String appId = getAppKey(setting);
        if (StringUtil.isEmpty(appId)) {
            appId = getAppId(setting);
        }
        if (StringUtil.isEmpty(appId)) {
            appId = "YOUR_UMENG_APP_KEY";
        }
        String channelName = MetaDataUtils.getAppMetaDataString(context, "UMENG_CHANNEL", "citizencloud");
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appId, channelName, MobclickAgent.EScenarioType.E_UM_NORMAL));
    }

    public static String getAppKey(JSONObject setting) {
        return getString(setting, "appKey", "");
    }

    public static String getAppId(JSONObject setting) {
        return getString(setting, "appId", "");
    }

    public static String getAppSecret(JSONObject setting) {
        return getString(setting, "appSecret", "");
    }

    public static String getAppName() {
        return getString(appConfig, "appName", "城市通");
    }

    /**
     * Returns defValue for a null object, a missing key or any exception. JSONObject.getString
     * turns non-string values into text, so true becomes "true".
     */
    public static String getString(JSONObject appConfig, String key, String defValue) {
        if (appConfig == null)
            return defValue;
        try {
            return appConfig.getString(key);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Returns the first comma-separated entry of sdk.ACComponentMap, so "a,b" gives "a". A null
     * appConfig, a missing sdk object or key, or an empty value all give ACComponentMap.
     */
    public static String getCurMapSdkId() {
        String defaultKey = "ACComponentMap";
        try {
            // 取配置中的第一个
            String mapUrl = appConfig.getJSONObject("sdk").getString("ACComponentMap");
            if (!StringUtil.isEmpty(mapUrl)) {
                return mapUrl.split(",")[0];
            } else {
                return defaultKey;
            }
        } catch (Exception e) {
            return defaultKey;
        }
    }

    /**
     * Listeners registered before appConfig was set. initBaseConfig runs them and then empties the
     * list.
     */
    private static List<OnApplicationInitListener> onApplicationInitListeners = new ArrayList<>();

    /**
     * When appConfig is present, the listener is called at once and not stored. An exception in
     * either callback is dropped, and a missing thirdConfig array skips only onThirdInit.
     */
    public static void addOnApplicationInitListener(OnApplicationInitListener initListener) {
        if (appConfig != null) {
            try {
                initListener.onBaseInit(appConfig);
                JSONArray thirdConfig = appConfig.getJSONArray("thirdConfig");
                initListener.onThirdInit(thirdConfig);
            } catch (Exception e1) {
            }
        } else {
            onApplicationInitListeners.add(initListener);
        }
    }

    public static interface OnApplicationInitListener {
        void onBaseInit(JSONObject configs);

        void onThirdInit(JSONArray thirdConfig);
    }

    /**
     * The most recently created activity still alive, or null when none are tracked.
     */
    public static Activity getCurActivity() {
        if (mList != null && mList.size() > 0) return mList.get(mList.size() - 1);
        return null;
    }

    /**
     * Returns the internal list itself, so callers see later changes and any edit they make alters
     * the tracking.
     */
    public static List<Activity> getActivityList() {
        return mList;
    }

    private static Map<String, Object> commonConfigs = new HashMap<>();


    public static String KEY_AREA_SELECT = "KEY_AREA_SELECT";

    /**
     * Returns null for any key not in the map.
     */
    public static Object getCommonConfig(String key) {
        return commonConfigs.get(key);
    }
}

/*
 * Sets up the share component when the application starts: it registers the component's service
 * with the router, prepares the Umeng share API and listens for the app's third-party
 * configuration. When that configuration arrives as a JSON array, each entry is routed by its
 * "type" field to a setup method. That method passes keys to Umeng's PlatformConfig or stores them
 * in StaticApplication and ThirdConfig. ImplementMethod later reads those stored values to launch
 * WeChat and its mini programs.
 */
package com.pelnetro.bigapp.component.accomponentshare;

import android.app.Application;
import android.content.Context;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.utils.StringUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Initializer extends ACComponentBase {


    @Override
    public void onCreate(final Application application) {



        // Registers a service stub for IntentBridge whose module id is this component's id.
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });

        UMShareAPI.get(application.getApplicationContext());
        Config.DEBUG = false;
        // The base configuration is ignored; only the third-party array drives setup here.
        StaticApplication.addOnApplicationInitListener(new StaticApplication.OnApplicationInitListener() {
            @Override
            public void onBaseInit(JSONObject baseConfig) {
            }

            @Override
            public void onThirdInit(JSONArray thirdConfig) {

                initThirdConfig(application.getApplicationContext(), thirdConfig);
            }
        });


    }

    /**
     * Walks the array entry by entry and does nothing for a null array. An entry that is not a
     * JSON object throws JSONException, which is caught so that later entries are still
     * configured.
     */
    private static void initThirdConfig(Context context, JSONArray config) {
        if (config == null) return;
        int len = config.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject child = config.getJSONObject(i);
                initThirdConfig(context, child);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on the type field, which defaults to empty, so an entry without it matches no
     * case and is ignored, as is any unknown type. Both "umeng" and "ACComponentShare" entries
     * initialize Umeng.
     */
    private static void initThirdConfig(Context context, JSONObject config) {
        final String type = StaticApplication.getString(config, "type", "");
        switch (type) {
            case "umeng":
                initUmeng(context, config);
                break;
            case "wechat":
                initWehcat(context, config);
                break;
            case "weibo":
                initWeibo(context, config);
                break;
            case "qq":
                initQQ(context, config);
                break;
            case "wxmini":
                initWXMini(context, config);
                break;
            case "ACComponentShare":
                initUmeng(context, config);
                break;
        }
    }

    /**
     * Uses the app key, or the app id when the key is empty, as the Umeng app key, with the phone
     * device type.
     */
    private static void initUmeng(Context context, JSONObject config) {
        String appKey = StaticApplication.getAppKey(config);
        if (StringUtil.isEmpty(appKey)) {
            appKey = StaticApplication.getAppId(config);
        }
        UMConfigure.init(context, appKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * Each platform setup reads a generic key such as appId first and falls back to a prefixed one
     * such as wechatAppId when that is empty. For example, an entry with only wechatAppId still
     * sets the id. The WeChat id is also stored in StaticApplication for ImplementMethod's WeChat
     * calls.
     */
    private static void initWehcat(Context context, JSONObject config) {
        String appId = StaticApplication.getString(config, "appId", "");
        if (StringUtil.isEmpty(appId))
            appId = StaticApplication.getString(config, "wechatAppId", "");
        String appSecret = StaticApplication.getString(config, "appSecret", "");
        if (StringUtil.isEmpty(appSecret))
            appSecret = StaticApplication.getString(config, "wechatAppSecret", "");
        PlatformConfig.setWeixin(appId, appSecret);
        StaticApplication.setWechatAppId(appId);
    }

    private static void initWeibo(Context context, JSONObject config) {
        String appId = StaticApplication.getString(config, "appId", "");
        if (StringUtil.isEmpty(appId))
            appId = StaticApplication.getString(config, "weiboAppId", "");
        String appSecret = StaticApplication.getString(config, "appSecret", "");
        if (StringUtil.isEmpty(appSecret))
            appSecret = StaticApplication.getString(config, "weiboAppSecret", "");
        // Weibo also takes a redirect URL, read with the same generic-then-prefixed lookup.
        String redirectUrl = StaticApplication.getString(config, "redirectUrl", "");
        if (StringUtil.isEmpty(redirectUrl))
            redirectUrl = StaticApplication.getString(config, "weiboRedirectUrl", "");
        PlatformConfig.setSinaWeibo(appId, appSecret, redirectUrl);
    }

    private static void initQQ(Context context, JSONObject config) {
        String appId = StaticApplication.getString(config, "appId", "");
        if (StringUtil.isEmpty(appId))
            appId = StaticApplication.getString(config, "qqAppId", "");
        String appSecret = StaticApplication.getString(config, "appSecret", "");
        if (StringUtil.isEmpty(appSecret))
            appSecret = StaticApplication.getString(config, "qqAppSecret", "");
        PlatformConfig.setQQZone(appId, appSecret);
    }

    /**
     * Stores the mini-program user name, the login, personal-auth and face-auth paths, and the
     * program type in ThirdConfig, each read with the same generic-then-prefixed key lookup.
     */
    private static void initWXMini(Context context, JSONObject config) {
        String userName = StaticApplication.getString(config, "userName", "");
        if (StringUtil.isEmpty(userName))
            userName = StaticApplication.getString(config, "wxminiUserName", "");
        ThirdConfig.setWxminiUserName(userName);
        String loginPath = StaticApplication.getString(config, "loginPath", "");
        if (StringUtil.isEmpty(loginPath))
            loginPath = StaticApplication.getString(config, "wxminiLoginPath", "");
        ThirdConfig.setWxminiLoginPath(loginPath);
        String authPersonalPath = StaticApplication.getString(config, "authPersonalPath", "");
        if (StringUtil.isEmpty(authPersonalPath))
            authPersonalPath = StaticApplication.getString(config, "wxminiAuthPersonalPath", "");
        ThirdConfig.setWxminiAuthPersonalPath(authPersonalPath);
        String authFacePath = StaticApplication.getString(config, "authFacePath", "");
        if (StringUtil.isEmpty(authFacePath))
            authFacePath = StaticApplication.getString(config, "wxminiAuthFacePath", "");
        ThirdConfig.setWxminiAuthFacePath(authFacePath);
        String miniProgramType = StaticApplication.getString(config, "miniProgramType", "");
        if (StringUtil.isEmpty(miniProgramType))
            miniProgramType = StaticApplication.getString(config, "wxminiMiniProgramType", "");
        // launchWXMiniProgram maps the parsed number to a build: "1" gives the test build, "2" the
        // preview build and anything else the release build.
        int type = 0;
        try {
            type = Integer.parseInt(miniProgramType);
        } catch (Exception e) {
            // a missing or non-numeric value keeps type 0
        }
        ThirdConfig.setWxminiProgramType(type);
    }

}

/*
 * Holds app-wide static settings: feature flags, base URLs for the gateway, H5 pages, third-party
 * H5, VPN and base auth, and the login password encryption type. The path getters join a base URL
 * and a path through the private getUrl, which leaves exactly one slash between them.
 * setServiceUrl also writes ServiceConfig.BASE, so the gateway URL is kept in two places. The URLs
 * start empty, so the setters must run before any getUrl-style call, or those calls return "". The
 * anti-screen-capture flag combines the setter's value with the appConfig JSON.
 */
package com.pelnetro.common.config;

import android.text.TextUtils;

import com.pelnetro.common.ServiceConfig;
import com.pelnetro.common.StaticApplication;

import org.json.JSONObject;

public class CommonConfig {

    public static String H5_T_CONFIG_VALUE = "TONGPLATFORM";

    /**
     * Built once when the class is initialised, so a later change to H5_T_CONFIG_VALUE does not
     * update this string.
     */
    public static String H5_T_CONFIG = "T=" + H5_T_CONFIG_VALUE;

    public static String appType = "1";

    //true-服务型，false-政务型
    public static boolean customerMode = true;

    //设置是否启用安全键盘
    public static boolean secureKeyboard = true;

    public static boolean needSecureProtocal = true;

    public static boolean draftOpinionShow = true;

    //设置是否全局展示水印
    public static boolean watermark = true;

    //设置是否启用vpn
    public static boolean vpnSetting = true;

    //主网关地址
    private static String SERVICE_URL = "";

    //h5地址
    private static String H5_URL = "";

    //第三方h5地址
    private static String THIRD_H5_URL = "";

    //vpn地址
    private static String VPN_URL = "";

    //基础权限地址
    private static String BATH_AUTH_URL = "";

    //登录密码加密方式
    private static String loginPwdSecretType = "md5";

    //是否进行反截屏 true：反截屏，false：不进行反截屏
    private static boolean ANTI_INTERCEPT_SCREEN = true;


    public static void setServiceUrl(String baseUrl) {
        SERVICE_URL = baseUrl;
        // Keeps ServiceConfig.BASE equal to SERVICE_URL; setting only one of them elsewhere would
        // let the two differ.
        ServiceConfig.BASE = baseUrl;
    }

    public static void setH5Url(String baseUrl) {
        H5_URL = baseUrl;
    }

    public static void setBaseAuthUrl(String baseUrl) {
        BATH_AUTH_URL = baseUrl;
    }

    public static void setVpnUrl(String baseUrl) {
        VPN_URL = baseUrl;
    }

    /**获取基本请求链接不带后缀地址*/
    public static String getServiceUrl() {
        return SERVICE_URL;
    }

    /**获取实际请求链接，SERVICE_URL + path */
    public static String getUrl(String path) {
        // Returns "" until setServiceUrl has been given a non-empty URL.
        return getUrl(SERVICE_URL, path);
    }

    /**获取h5请求链接，不带后缀*/
    public static String getH5Url() {
        return H5_URL;
    }

    /**获取h5实际请求链接，H5_URL + path */
    public static String getH5Url(String path) {
        return getUrl(H5_URL, path);
    }

    /**获取第三方h5地址*/
    public static String getThirdH5Url(String path) {
        return getUrl(THIRD_H5_URL, path);
    }

    /**获取基础权限地址相关*/
    public static String getBathAuthUrl(String path) {
        return getUrl(BATH_AUTH_URL, path);
    }

    /**
     * 修改的时候需要处理下URL是否是以/结尾，或者以/开头
     * @param baseUrl
     * @param path
     * @return
     */
    private static String getUrl(String baseUrl, String path) {
        // An empty base or an empty path gives "", not the base alone, so callers get no
        // half-built URL.
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(path)) {
            return "";
        }
        //以//结尾，替换一下
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.replaceFirst("/", "");
        } else if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
            //都不带/，拼接加一个/
            return baseUrl + "/" + path;
        } else {
            return baseUrl + path;
        }
    }

    public static String getVpnUrl() {
        return VPN_URL;
    }

    /**获取第三方h5地址，不带后缀*/
    public static String getThirdH5Url() {
        return THIRD_H5_URL;
    }

    public static void setThirdH5Url(String url) {
        THIRD_H5_URL = url;
    }

    public static String getAppType() {
        return appType;
    }

    public static void setAppType(String appType) {
        CommonConfig.appType = appType;
    }

    public static boolean isDraftOpinionShow() {
        return draftOpinionShow;
    }

    public static void setDraftOpinionShow(boolean draftOpinionShow) {
        CommonConfig.draftOpinionShow = draftOpinionShow;
    }

    /**
     * Reads IS_ANTI_INTERCEPT_SCREEN from additionalProjectParams in appConfig. Only the exact
     * text "true" enables it, and any other non-empty value disables it. No config, an empty value
     * or a read error all give the setter's value, true by default; setting false turns it off.
     */
    public static boolean isAntiInterceptScreen() {
        if (StaticApplication.appConfig!= null){
            try {
                JSONObject additionalParams = StaticApplication.appConfig.getJSONObject("additionalProjectParams");
                if(!TextUtils.isEmpty(StaticApplication.getString(additionalParams,"IS_ANTI_INTERCEPT_SCREEN","true"))){
                    return ANTI_INTERCEPT_SCREEN && "true".equals(StaticApplication.getString(additionalParams,"IS_ANTI_INTERCEPT_SCREEN","true"));
                }
            } catch (Exception e) {
                // 配置读取失败时默认反截屏
            }
        }
        return ANTI_INTERCEPT_SCREEN;
    }

    public static void setIsAntiInterceptScreen(boolean isAntiInterceptScreen) {
        ANTI_INTERCEPT_SCREEN = isAntiInterceptScreen;
    }

    public static String getLoginPwdSecretType() {
        return loginPwdSecretType;
    }

    public static void setLoginPwdSecretType(String loginPwdSecretType) {
        CommonConfig.loginPwdSecretType = loginPwdSecretType;
    }

}

package com.pelnetro.common.constants;

import android.util.Log;

/**
 * 常量基类
 */
public class Constants {

    // 配置输出log等级 int型
    public static int LOG_LEVEL = ("release".equals(
            "debug" ) ? Log.VERBOSE : Log.ASSERT);

    // 连接超时时间
    public final static int HTTP_OVER_TIME_MS = 10000;

    /**
     * 开发时默认编码格式
     */
    public static String DEFAULT_CHARSET = "UTF-8";

    /**
     * app包类型
     */
    public static final String APP_TYPE = "citizencloud";

    /**
     * 网络状态变更broadcast的Action
     */
    public static final String NET_CHANGE = "com.pelnetro.bigapp.net.change";

    /**
     * 网络重连
     */
    public static final String NET_RECONNECT = "com.pelnetro.bigapp.net.reconnect";

    /**
     * 清除webView广播消息
     */
    public static final String CLEAR_COOKIE = "com.pelnetro.bigapp.webview.clearCookie";

    /**
     * 10M
     */
    public static final long MAX_PHOTO_SIZE = 10 * 1024 * 1024;

    /**
     * 本地html文件在android中的根目录
     */
    public static final String ANDROID_ASSET_URL = "file:///android_asset/";

}

/*
 * Holds shared action strings for network change and reconnect, plus mutable static settings for
 * log level, charset and caching.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund;

public class Constants {

    public static final String NET_CHANGE = "com.pelnetro.citizencloud.net.change";
    public static final String NET_RECONNECT = "com.pelnetro.citizencloud.net.reconnect";
    //    日志开关
    public static int LOG_LEVEL = 2;
    public static String DEFAULT_CHARSET = "UTF-8";
    public static boolean SAVECACHE_SWITCH = true;

}

package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.constant;

/**
 * 请求地址的主机部分
 */
public class Hosts {

    /**
     * 没有单独配置主机的地址使用的默认主机（空，地址即为相对路径）
     */
    public static final String HOST_URL = "";

    /**
     * 表示地址已是完整地址，不再拼接主机
     */
    public static final String NO_HOST = "NO_HOST";
}

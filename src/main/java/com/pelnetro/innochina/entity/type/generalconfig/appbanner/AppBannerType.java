/*
 * Maps each app banner kind to an integer code from 0 to 3, and getType turns a code back into its
 * constant.
 */
package com.pelnetro.innochina.entity.type.generalconfig.appbanner;

/**
 * @Description:APP启动banner类型
 */
public enum AppBannerType {
    //轮播图启动页
    START_UP_BANNER(0),
    //轮播图登录页
    LOGIN_BANNER(1),
    //轮播图插页
    INTERSTITIAL_BANNER(2),
    //轮播图注册
    REGISTER_BANNER(3);

    private int code;

    AppBannerType(int code) {
        this.code = code;
    }

    /**
     * Linear search over the constants; any code outside 0–3 gives null.
     */
    public static AppBannerType getType(int code) {
        for (AppBannerType status : AppBannerType.values()) {
            if (status.getCode() == code) {
                return status;
            }
        }
        return null;
    }


    public int getCode() {
        return code;
    }

    /**
     * Changes the code on the shared constant, so every later getType lookup in the process sees
     * the new value.
     */
    public void setCode(int code) {
        this.code = code;
    }
}

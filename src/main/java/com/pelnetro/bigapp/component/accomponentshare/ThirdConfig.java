/*
 * Holds mini-program settings in static fields shared by the whole process: a user name, a login
 * path, two auth paths and a program type, each with a plain static getter and setter. Nothing is
 * persisted. Values last until the process ends and read null or 0 until a setter runs, so readers
 * depend on the setters having been called first.
 */
package com.pelnetro.bigapp.component.accomponentshare;

/**
 * 微信小程序配置（来自第三方配置 wxmini）
 */
public class ThirdConfig {
    /**
     * The fields are plain statics, not volatile or synchronized, so a write made on one thread is
     * not guaranteed to be visible on another.
     */
    private static String wxminiUserName;
    private static String wxminiLoginPath;
    private static String wxminiAuthPersonalPath;
    private static String wxminiAuthFacePath;
    private static int wxminiProgramType;

    public static String getWxminiUserName() {
        return wxminiUserName;
    }

    public static void setWxminiUserName(String wxminiUserName) {
        ThirdConfig.wxminiUserName = wxminiUserName;
    }

    public static String getWxminiLoginPath() {
        return wxminiLoginPath;
    }

    public static void setWxminiLoginPath(String wxminiLoginPath) {
        ThirdConfig.wxminiLoginPath = wxminiLoginPath;
    }

    public static String getWxminiAuthPersonalPath() {
        return wxminiAuthPersonalPath;
    }

    public static void setWxminiAuthPersonalPath(String wxminiAuthPersonalPath) {
        ThirdConfig.wxminiAuthPersonalPath = wxminiAuthPersonalPath;
    }

    public static String getWxminiAuthFacePath() {
        return wxminiAuthFacePath;
    }

    public static void setWxminiAuthFacePath(String wxminiAuthFacePath) {
        ThirdConfig.wxminiAuthFacePath = wxminiAuthFacePath;
    }

    public static int getWxminiProgramType() {
        return wxminiProgramType;
    }

    public static void setWxminiProgramType(int wxminiProgramType) {
        ThirdConfig.wxminiProgramType = wxminiProgramType;
    }
}

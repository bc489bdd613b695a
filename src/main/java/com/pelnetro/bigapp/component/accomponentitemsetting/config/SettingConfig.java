package com.pelnetro.bigapp.component.accomponentitemsetting.config;

import android.content.Context;

public class SettingConfig {
    /***
     * 是否读取APP提供的菜单配置
     */
    public static boolean readFromApp = true;
    /***
     * 名字
     */
    public static String name = "1";
    /***
     * logo
     */
    public static String logo = "1";
    /**
     * logo icon
     */
    public static String icon = "";
    /***
     * 版本
     */
    public static String version = "1";
    /***
     * 版权
     */
    public static String copyrightInfo = "1";

    public static String copyrightInfoValue = "";
    /***
     * 关于我们
     */
    public static String aboutUs = "1";
    /***
     * 清除缓存
     */
    public static String clearCache = "1";
    /***
     * 检查更新
     */
    public static String checkUpdate = "1";
    /**
     * 账户安全
     */
    public static String accountSecurity = "1";
    /***
     * 意见反馈
     */
    public static String feedback = "1";

    /**
     * 更换手机号
     */
    public static String changePhone = "1";
    /**
     * 修改登录密码
     */
    public static String changeLoginPassword = "1";
    /**
     * 设置安全密码
     */
    public static String setSecurePassword = "1";
    /**
     * 手势密码
     */
    public static String gesturePassword = "1";
    /**
     * 指纹密码
     */
    public static String fingerprintPassword = "1";

    /**
     * Visibility flag with no description of its own; showFeatures reads it with the same "1" rule
     * as the others.
     */
    public static String features = "1";
    /**
     * 账户注销
     */
    public static String accountCancel = "1";

    /**
     * 字体大小
     */
    public static String fontSize = "0";

    /**
     * 忘记密码
     */
    public static String forgetPwd = "1";
    /**
     * Has an empty body, so calling it changes no flag; values come only from the field
     * initializers or from outside assignment.
     */
    public static void init(Context context){
    }
    public static boolean showName(){
        // The literal is the receiver of equals, so a null flag yields false instead of throwing;
        // "1 " or "true" also yield false.
        return "1".equals(SettingConfig.name);
    }
    public static boolean showLogo(){
        return "1".equals(SettingConfig.logo);
    }
    public static boolean showVersion(){
        return "1".equals(SettingConfig.version);
    }
    public static boolean showCopyrightInfo(){
        return "1".equals(SettingConfig.copyrightInfo);
    }
    public static boolean showAboutUs(){
        return  "1".equals(SettingConfig.aboutUs);
    }
    public static boolean showClearCache(){
        return "1".equals(SettingConfig.clearCache);
    }
    public static boolean showCheckUpdate(){
        return "1".equals(SettingConfig.checkUpdate);
    }
    public static boolean showAccountSecurity() {
        return "1".equals(SettingConfig.accountSecurity);
    }
    public static boolean showFeedback(){
        return "1".equals(SettingConfig.feedback);
    }

    public static boolean showChangePhone() {
        return "1".equals(SettingConfig.changePhone);
    }

    public static boolean showChangeLoginPassword() {
        return "1".equals(SettingConfig.changeLoginPassword);
    }

    public static boolean showSetSecurePassword() {
        return "1".equals(SettingConfig.setSecurePassword);
    }

    public static boolean showGesturePassword() {
        return "1".equals(SettingConfig.gesturePassword);
    }

    public static boolean showFingerprintPassword() {
        return "1".equals(SettingConfig.fingerprintPassword);
    }

    public static boolean showFeatures() {
        return "1".equals(SettingConfig.features);
    }

    public static boolean showAccountCancellation() {
        return "1".equals(SettingConfig.accountCancel);
    }

    /**
     * Unlike the other flags, fontSize defaults to "0", so this returns false until something sets
     * the field to "1".
     */
    public static boolean showFontSize() {
        return "1".equals(SettingConfig.fontSize);
    }

    public static boolean showForgetPwd() {
        return "1".equals(SettingConfig.forgetPwd);
    }
}

/*
 * Maps a VPN authentication type code to a dialog title and a layout resource. The two switches
 * cover the same codes but fall back differently.
 */
package com.pelnetro.bigapp.component.accomponentlogin.user;

import com.pelnetro.bigapp.component.accomponentlogin.R;

/**
 * VPN认证类型对应的对话框标题和布局
 */
public class SFUtils {

    /**
     * Any unlisted code, for example 5, falls back to the generic title.
     */
    public static String getDialogTitle(int authType) {
        switch (authType) {
            case 0:
                return "证书认证";
            case 1:
                return "用户名密码认证";
            case 2:
                return "短信验证码认证";
            case 6:
                return "Radius认证";
            case 7:
                return "动态令牌认证";
            case 18:
                return "密码已过期，请修改密码";
            case 20:
                return "请修改密码";
            case 22:
                return "图形校验码认证";
            default:
                return "认证";
        }
    }

    public static int getAuthDialogViewId(int authType) {
        switch (authType) {
            case 0:
                return R.layout.sf_auth_certificate;
            case 2:
                return R.layout.sf_auth_sms;
            case 6:
                return R.layout.sf_auth_radius;
            case 7:
                return R.layout.sf_auth_token;
            case 18:
                return R.layout.sf_auth_renew_password;
            case 20:
                return R.layout.sf_auth_change_password;
            case 22:
                return R.layout.sf_auth_rand_code;
            // Code 1 and every unlisted code share sf_auth_password. For an unknown code such as
            // 5, this method returns the password layout while getDialogTitle returns the generic
            // title.
            case 1:
            default:
                return R.layout.sf_auth_password;
        }
    }
}

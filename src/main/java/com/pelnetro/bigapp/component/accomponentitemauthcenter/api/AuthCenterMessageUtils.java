/*
 * Opens the authentication center screen chosen by the AUTH_CENTER_STYLE preference. A stored
 * value of "2" starts AuthCenterActivityNew with the componentId; any other value, or none, starts
 * AuthCenterActivity without the id.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.api;

import android.content.Context;
import android.text.TextUtils;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivity;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivityNew;
import com.pelnetro.common.utils.SharedPreferencesUtil;

public class AuthCenterMessageUtils {

    public static void startpage(Context mActivity, String componentId, RouterCallback callback) {
        String style = (String) SharedPreferencesUtil.get(mActivity, "AUTH_CENTER_STYLE", "");
        if (!TextUtils.isEmpty(style) && style.equals("2")) {  //2是新界面，其他是原界面
            AuthCenterActivityNew.startAction(mActivity, componentId);
        } else {
            AuthCenterActivity.startAction(mActivity);
        }

    }

}

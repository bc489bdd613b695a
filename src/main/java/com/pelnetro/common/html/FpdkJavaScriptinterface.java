/*
 * Gives page JavaScript the login state, user id, phone number and located city, and lets it close
 * the hosting activity. Session data comes from AppSessionUtils and the city comes from
 * LocationHelper. Each getter falls back to a fixed value when no data is available.
 */
package com.pelnetro.common.html;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.utils.AppSessionUtils;

public class FpdkJavaScriptinterface {

    private Activity mActivity;
    private Context mContext;

    /**
     * The application context is used for login-info lookups, and the activity is used for isLogin
     * and finish.
     */
    public FpdkJavaScriptinterface(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    /*判断当前是否登录返回1已登录 0未登录*/
    @JavascriptInterface
    public int isLogin() {
        boolean mIsLogin = false;
        // If there is no session instance, the method reports the user as logged out and returns
        // 0.
        if (AppSessionUtils.getInstance() != null) {
            mIsLogin = AppSessionUtils.getInstance().isLogin(mActivity);
        }
        return mIsLogin ? 1 : 0;
    }

    /*获取用户ID*/
    @JavascriptInterface
    public String getUserId() {
        // Returns an empty string when there is no session instance or no login info.
        String mUserId = "";
        if (AppSessionUtils.getInstance() != null && AppSessionUtils.getInstance()
                .getLoginInfo(mContext) != null) {
            mUserId = AppSessionUtils.getInstance().getLoginInfo(mContext).getUserId();
        }

        return mUserId;
    }

    /*分享，空实现*/
    @JavascriptInterface
    public void share(String image, String content, String shareUrl) {

    }

    /*退出web*/
    @JavascriptInterface
    public void quit() {
        mActivity.finish();
    }

    @JavascriptInterface
    public void doVerify(String url) {

    }

    /*获取定位城市*/
    @JavascriptInterface
    public String getLocation() {
        // If no location has been obtained yet, it falls back to a fixed default city name.
        if (LocationHelper.getCurLocation() != null) {
            return LocationHelper.getCurLocation().getCity();
        }
        return "泉州市";
    }

    /*获取手机号码*/
    @JavascriptInterface
    public String getTelephone() {
        // Returns an empty string in the same no-session cases as getUserId.
        String mTelephone = "";
        if (AppSessionUtils.getInstance() != null && AppSessionUtils.getInstance()
                .getLoginInfo(mContext) != null) {
            mTelephone = AppSessionUtils.getInstance().getLoginInfo(mContext).getPhone();
        }

        return mTelephone;
    }

}

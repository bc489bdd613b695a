/*
 * A lazily created singleton caches the login result in memory and mirrors it as JSON in shared
 * preferences under one key. initSession writes both. getLoginInfo returns the cache and reloads
 * it from preferences when the cache is empty, and isLogin and getToken build on getLoginInfo.
 * invalidate clears both places.
 */
package com.pelnetro.common.utils;

import android.content.Context;

import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

/**
 * 登录会话：登录信息以 json 保存在本地，读回时为 MobileLoginResultDTO
 */
public class AppSessionUtils {

    private static final String KEY_LOGIN_INFO = "KEY_LOGIN_INFO";

    private static AppSessionUtils instance;

    private LoginResultDTO loginInfo;

    public static synchronized AppSessionUtils getInstance() {
        if (instance == null) {
            instance = new AppSessionUtils();
        }
        return instance;
    }

    /**
     * 保存登录信息，传 null 时清空
     */
    public synchronized void initSession(Context context, LoginResultDTO loginResultDTO) {
        if (loginResultDTO == null) {
            invalidate(context);
            return;
        }
        String json = GsonUtil.getJsonStr(loginResultDTO);
        // The JSON round trip makes the cached object a MobileLoginResultDTO, the same type that
        // is read back from storage, holding only the fields Gson wrote out.
        loginInfo = GsonUtil.jsonToBean(json, MobileLoginResultDTO.class);
        SharedPreferencesUtil.save(context, KEY_LOGIN_INFO, json);
    }

    public synchronized LoginResultDTO getLoginInfo(Context context) {
        // With an empty cache and a null context, this returns null even when a login is stored.
        if (loginInfo == null && context != null) {
            String json = (String) SharedPreferencesUtil.get(context, KEY_LOGIN_INFO, "");
            if (!StringUtil.isEmpty(json)) {
                try {
                    loginInfo = GsonUtil.jsonToBean(json, MobileLoginResultDTO.class);
                } catch (Exception e) {
                    // Unreadable JSON counts as logged out. The stored string is kept, so each
                    // later call reads and parses it again.
                    loginInfo = null;
                }
            }
        }
        return loginInfo;
    }

    public boolean isLogin(Context context) {
        return getLoginInfo(context) != null;
    }

    /**
     * 请求头 token（登录结果的 userTokenId），未登录时为空串
     */
    public String getToken(Context context) {
        LoginResultDTO info = getLoginInfo(context);
        // Never returns null; both the logged-out case and a missing token give an empty string.
        if (info == null || info.getUserTokenId() == null) {
            return "";
        }
        return info.getUserTokenId();
    }

    /**
     * 会话失效：清空内存和本地的登录信息
     */
    public synchronized void invalidate(Context context) {
        loginInfo = null;
        if (context != null) {
            SharedPreferencesUtil.remove(context, KEY_LOGIN_INFO);
        }
    }
}

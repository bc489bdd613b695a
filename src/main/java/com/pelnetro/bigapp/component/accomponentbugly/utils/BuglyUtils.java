/*
 * Reports caught exceptions to Bugly, optionally tagged with the logged-in user. The one-argument
 * form clears the user id and posts. The two-argument form ignores a null throwable, clears the
 * user id too, and falls back to the one-argument form whenever the context, session, login state
 * or login info is missing; otherwise it attaches user id and nickname as user data before
 * posting.
 */
package com.pelnetro.bigapp.component.accomponentbugly.utils;

import android.content.Context;

import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyUtils {
    public static void postException(Throwable throwable) {
        CrashReport.setUserId("");
        CrashReport.postCatchedException(throwable);
    }

    public static void postException(Throwable throwable, Context context) {
        if (throwable == null) {
            return;
        }
        CrashReport.setUserId("");
        if (context == null) {
            postException(throwable);
            return;
        }
        AppSessionUtils appSessionUtils = AppSessionUtils.getInstance();
        if (appSessionUtils == null) {
            postException(throwable);
            return;
        }
        boolean isLogin = appSessionUtils.isLogin(context);
        if (!isLogin) {
            postException(throwable);
            return;
        }
        LoginResultDTO loginResultDTO = appSessionUtils.getLoginInfo(context);
        if (loginResultDTO == null) {
            postException(throwable);
            return;
        }
        // The user id is stored as a user-data key with the nickname as its value, not as the
        // report's user id.
        CrashReport.putUserData(context, loginResultDTO.getUserId(), loginResultDTO.getNickname());
        CrashReport.postCatchedException(throwable);
    }
}

/*
 * Broadcast receiver that clears every stored cookie, session and persistent, from the
 * com.tencent.smtt CookieManager whenever a broadcast it is registered for arrives.
 */
package com.pelnetro.common.html;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;

public class CookieReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // On API 21 and later the asynchronous removal calls run first, and both of their
        // callbacks ignore the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {

                }
            });
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {

                }
            });
        }
        // The legacy synchronous removals run on every API level, so older devices are cleared
        // too.
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
    }
}

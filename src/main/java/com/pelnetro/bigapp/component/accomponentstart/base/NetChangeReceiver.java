/*
 * Handles an app-defined network-change broadcast. On a background thread it reads the active
 * network and sends a reconnect broadcast when that network, or an ethernet link, is connected.
 * When the active network is wifi it hands a banner preload back to the handler's thread.
 */
package com.pelnetro.bigapp.component.accomponentstart.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class NetChangeReceiver extends BroadcastReceiver {

    /**
     * Bound to the looper of the thread that creates the receiver, so preloadAd runs there rather
     * than on the worker thread.
     */
    private Handler mHandler = new Handler();

    /**
     * 接收网络变化广播
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // 如果相等的话就说明网络状态发生了变化
        if (intent.getAction().equals("com.pelnetro.bigapp.net.change")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager connMgr = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    // No active network means neither a reconnect broadcast nor a preload.
                    if (networkInfo == null) {
                        return;
                    }
                    boolean isConnected = networkInfo.isConnected()
                            || (connMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET) != null && connMgr
                                    .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).isConnected());
                    if (isConnected) {
                        context.sendBroadcast(new Intent("com.pelnetro.bigapp.net.reconnect"));
                    }
                    int nType = networkInfo.getType();
                    // Checked apart from isConnected, so an active wifi network triggers the
                    // preload even when no reconnect broadcast was sent.
                    if (nType == ConnectivityManager.TYPE_WIFI) {
                        //wifi下预加载广告
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AdUtils.preloadAd(context);
                            }
                        });
                    }
                }
            }).start();
        }
    }
}

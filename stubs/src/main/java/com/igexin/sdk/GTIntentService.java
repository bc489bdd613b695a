// Stand-in for the Getui push SDK (com.igexin.sdk, not served): the service the SDK hands client
// ids and pass-through messages to; the app overrides the callbacks it uses. The stand-in SDK
// never calls them.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }
}

// Stand-in for the Getui push SDK (com.igexin.sdk, not served): only the members the app calls.
// There is no push channel here: initialising connects nowhere, no client id is ever issued and no
// message is ever delivered to the registered intent service.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** No push service to start here. */
    public void initialize(Context context, Class<? extends Service> userServiceClass) {
    }

    /** No messages arrive here, so the intent service is never called. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
    }

    /** No client id is issued here. */
    public String getClientid(Context context) {
        return null;
    }
}

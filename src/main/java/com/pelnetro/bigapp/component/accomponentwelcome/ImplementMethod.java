package com.pelnetro.bigapp.component.accomponentwelcome;

import android.content.Context;

import com.melverio.router.RouterCallback;

/**
 * Config requests do nothing. startPage is routed by IntentBridge straight to WelcomeActivity, so
 * the method here is never called.
 */
public class ImplementMethod implements IntentBridge {

    @Override
    public void onReceiveConfigData(RouterCallback callback, String componentConfig){

    }

    @Override
    public void startPage(Context context) {

    }
}

package com.pelnetro.bigapp.component.accomponentwelcome;

import android.content.Context;

import com.melverio.router.RouterCallback;

/**
 * Both bridge methods are empty, so config and start requests for this component do nothing.
 */
public class ImplementMethod implements IntentBridge {

    @Override
    public void onReceiveConfigData(RouterCallback callback, String componentConfig){

    }

    @Override
    public void startPage(Context context) {

    }
}

/*
 * Start-page bridge for the router. startPage registers the caller's callback under
 * BaseStartActivity's class name and then launches StartActivity in a new task. pause and resume
 * only set or clear the static BaseStartActivity.pause flag and ignore their callbacks, and
 * onReceiveConfigData does nothing.
 */
package com.pelnetro.bigapp.component.accomponentstart;

import android.content.Context;
import android.content.Intent;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentstart.activity.StartActivity;
import com.pelnetro.bigapp.component.accomponentstart.base.BaseStartActivity;

/**
 * 启动页组件
 */

public class ImplementMethod implements IntentBridge {


    @Override
    public void startPage(final Context context, RouterCallback<Boolean> routerCallback) {
        Intent intent = new Intent(context, StartActivity.class);
        // The callback is registered before the launch, so it is already stored when StartActivity
        // starts.
        StartActivity.addRouterCallback(BaseStartActivity.class.getName(), routerCallback);
        // NEW_TASK lets the launch work from a non-activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void pause(final Context context, RouterCallback<Boolean> routerCallback) {
        BaseStartActivity.pause=true;
    }

    @Override
    public void resume(final Context context, RouterCallback<Boolean> routerCallback) {
        BaseStartActivity.pause=false;
    }

    @Override
    public void onReceiveConfigData(RouterCallback routerCallback, String s) {

    }


}

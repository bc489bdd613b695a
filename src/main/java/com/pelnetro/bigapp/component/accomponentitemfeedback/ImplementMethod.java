/*
 * Router-facing bridge for the feedback component. getView returns the configured tile fragment
 * through the callback. startPage and startAction open the feedback screen only after a successful
 * login. startDetail opens a detail screen for a given id with no login check. Intents started
 * from a non-Activity context get FLAG_ACTIVITY_NEW_TASK, which Android requires for launches
 * outside an activity task.
 */
package com.pelnetro.bigapp.component.accomponentitemfeedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemfeedback.activity.FeedbackActivity;
import com.pelnetro.bigapp.component.accomponentitemfeedback.activity.FeedbackDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemfeedback.view.ItemFeedbackFrament;
import com.pelnetro.common.moudlemanage.ModuleManager;

public class ImplementMethod implements IntentBridge{
    @Override
    public void onReceiveConfigData(RouterCallback routerCallback, String id) {
    }

    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String moduleIndentifer) {
        // The callback is called exactly once: with code 0 and the fragment on success, or with
        // code 1, the exception message and a null fragment if the lookup throws.
        RouterCallback.Result<Fragment> result = null;
        try {
           ItemFeedbackFrament fragment = ModuleManager.getModule(moduleIndentifer, ItemFeedbackFrament.class);
            result = new RouterCallback.Result<>(0,null,fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    @Override
    public void startPage(final Context context, final RouterCallback<Boolean> routerCallback) {
        String uri = "ACComponentLogin://method/login";
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                // A null result or null data counts as a failed login, and no screen is started.
                if (result != null && Boolean.TRUE.equals(result.getData())) {
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The caller's callback is stored under FeedbackActivity's class name before
                    // launch, so the activity can find it by that key.
                    FeedbackActivity.addRouterCallback(FeedbackActivity.class.getName(),routerCallback);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void startAction(Context context, RouterCallback routerCallback) {
        // Goes through startPage, so this entry point is also gated by login.
        startPage(context,routerCallback);
    }

    @Override
    public void startDetail(Context context, RouterCallback routerCallback, String s) {
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        // The id reaches FeedbackDetailActivity as the "id" extra.
        intent.putExtra("id",s);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * Counts the application's started activities from lifecycle callbacks so that
 * isAllActivityInBackground can tell when none is visible. getInstance returns the one shared
 * recorder. initRecorder must run with the Application before the count means anything, and later
 * calls are ignored. Until then the count stays zero and the app reads as being in the background.
 */
package com.gartalix.sdk.acanalyticssdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录前台 Activity 数量，判断应用是否整体进入后台
 */
public class ActivityActionRecorder {
    private static ActivityActionRecorder sInstance;
    private boolean isInit = false;
    private int mStartedCount = 0;

    public static synchronized ActivityActionRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityActionRecorder();
        }
        return sInstance;
    }

    public void initRecorder(Application application) {
        if (isInit) {
            return;
        }
        isInit = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // When the app switches screens, the new activity starts before the old one stops,
                // so the count goes 1, 2, 1 and never reaches zero in between.
                mStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stops for activities started before registration would push the count below
                // zero; the floor keeps it at 0.
                if (mStartedCount > 0) {
                    mStartedCount--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isAllActivityInBackground() {
        return mStartedCount <= 0;
    }
}

/*
 * Tracks the pages a micro app has open so they can all be closed together. Browser pages are
 * added through addActivity along with their app id, version and version id. Pages whose class
 * name starts with the ui.micro prefix are added by the lifecycle callback that register installs
 * on the Application. Both static lists are shared across the process, and an entry leaves its
 * list when its activity is destroyed or when a finish method clears the list. register must run
 * before micro pages open, or those pages are never tracked.
 */
package com.melverio.engine;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 微应用打开的页面：ACBrowserActivity 自己登记（带 appId/version/versionId），
 * 关于、投诉、反馈页（ui.micro 包）由生命周期回调登记
 */
public class CacheActivity {

    /**
     * The match is on the full class name, trailing dot included, so classes in ui.micro or below
     * it match but a sibling package such as ui.microX does not.
     */
    private static final String MICRO_PAGE_PACKAGE = "com.melverio.engine.ui.micro.";

    /**
     * addActivity does not check for duplicates, so the same activity can appear here more than
     * once.
     */
    private static final List<Entry> sBrowserActivities = new ArrayList<>();
    private static final List<Activity> sMicroPages = new ArrayList<>();

    private static class Entry {
        Activity activity;
        String appId;
        String version;
        String versionId;
    }

    public static void addActivity(Activity activity, String appId, String version, String versionId) {
        Entry entry = new Entry();
        entry.activity = activity;
        entry.appId = appId;
        entry.version = version;
        entry.versionId = versionId;
        sBrowserActivities.add(entry);
    }

    /**
     * 是否还有未关闭的微应用页面
     */
    public static boolean hasActivity() {
        for (Entry entry : sBrowserActivities) {
            // A page that is already finishing counts as closed, so true means at least one
            // registered page is still live. An empty list gives false.
            if (!entry.activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退出微应用：关闭所有微应用页面
     */
    public static void finishActivity() {
        // Micro pages are closed first, then the browser pages beneath them.
        finishMicrActivity();
        // The loop runs over a copy so that removals made by onActivityDestroyed cannot disturb
        // it.
        for (Entry entry : new ArrayList<>(sBrowserActivities)) {
            entry.activity.finish();
        }
        sBrowserActivities.clear();
    }

    /**
     * 关闭微应用的关于、投诉、反馈页面，回到微应用
     */
    public static void finishMicrActivity() {
        for (Activity activity : new ArrayList<>(sMicroPages)) {
            activity.finish();
        }
        sMicroPages.clear();
    }

    static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity.getClass().getName().startsWith(MICRO_PAGE_PACKAGE)) {
                    sMicroPages.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sMicroPages.remove(activity);
                // Compares by identity and removes every entry for this activity, which covers
                // duplicates from repeated addActivity calls.
                for (Entry entry : new ArrayList<>(sBrowserActivities)) {
                    if (entry.activity == activity) {
                        sBrowserActivities.remove(entry);
                    }
                }
            }
        });
    }
}

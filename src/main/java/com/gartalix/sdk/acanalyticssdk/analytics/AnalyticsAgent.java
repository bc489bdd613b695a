/*
 * Keeps one AnalyticsAgent per appId and turns lifecycle, page and custom calls into event objects
 * for one AnalyticsHandlerThread that all instances share. init must run first because it stores
 * the context and config, records the start time and traffic baseline, and sets the flag that
 * widgetStartup, setHost and getHost check. Activity callbacks drive the foreground and background
 * accounting and the page events kept by visit index. A background gap longer than the session
 * interval re-runs init and widgetStartup. Timed custom events wait in a map between beginEvent
 * and endEvent.
 */
package com.gartalix.sdk.acanalyticssdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.TextUtils;

import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsConfigVO;
import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsOptions;
import com.gartalix.sdk.acanalyticssdk.event.EventBase;
import com.gartalix.sdk.acanalyticssdk.event.EventCustom;
import com.gartalix.sdk.acanalyticssdk.event.EventError;
import com.gartalix.sdk.acanalyticssdk.event.EventPage;
import com.gartalix.sdk.acanalyticssdk.event.EventStartup;
import com.gartalix.sdk.acanalyticssdk.event.EventUsage;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 数据统计SDK，按 appId 管理实例，分发统计事件。
 */

public class AnalyticsAgent {

    private final static String TAG = "AnalyticsAgent";

    /**
     * Holds one agent per appId; getInstance fills it and never removes entries.
     */
    private static HashMap<String, AnalyticsAgent> sInstances = new HashMap<String, AnalyticsAgent>();

    /**
     * Static, so every agent instance sends its events through the same thread, and clear() on any
     * instance stops it for all of them.
     */
    private static AnalyticsHandlerThread mAnalyticsHandlerThread = null;

    /**
     * Set by the first getInstance call: getInstance("a") then getInstance("b") leaves "a".
     * setTenantId stores the tenant under this id.
     */
    public static String sMainAppId = null;

    /**
     * 是否初始化
     */
    private boolean isInit = false;

    private Context mContext;
    private ACAnalyticsConfigVO mCurData;
    /**
     * Created lazily by beginEvent and keyed by eventId + ";" + key, so one event id can have
     * several pending timings under different keys.
     */
    private Map<String, EventCustom> m_eventMap;

    /**
     * 应用在线总时长（秒）
     */
    private long mCurrentAppTime;
    /**
     * Millisecond timestamp of the last move to the foreground; init sets it only while it is
     * zero.
     */
    private long mAppBecomeActiveTime;
    /**
     * Makes setAppBecomeActive a no-op while already in the foreground, so starting a second
     * activity does not reset the active time.
     */
    private boolean mAppInForeground = false;
    /**
     * Stays zero until the first move to the background, which makes setAppBecomeActive skip the
     * session-gap check on first launch.
     */
    private long mAppBecomeBackgroundTime;
    /**
     * 应用启动流量（upload）
     */
    private long mAppStartUploadTraffic;

    /**
     * 页面统计，存储当前行为
     */
    private Map<Integer, EventPage> mPageEvents = new Hashtable<>();
    /**
     * Activity 索引
     */
    private int mVisitIndex = 0;

    /**
     * 应用启动流量（download）
     */
    private long mAppStartDownloadTraffic;

    /**
     * AnalyticsOptions 相关配置
     */
    private ACAnalyticsOptions mAnalyticsOptions;

    private AnalyticsAgent() {
        this.mAnalyticsOptions = ACAnalyticsOptions.getDefaultAnalyticsOptions();
    }

    /**
     * Returns the cached agent for appId or creates and registers a new one.
     */
    public static AnalyticsAgent getInstance(String appId) {
        AnalyticsAgent ret = sInstances.get(appId);
        if (ret == null) {
            ret = new AnalyticsAgent();
            if (null == sMainAppId)
                sMainAppId = appId;
            sInstances.put(appId, ret);
        }
        return ret;
    }

    public ACAnalyticsOptions getAnalyticsOptions() {
        return mAnalyticsOptions;
    }

    public void setAnalyticsOptions(ACAnalyticsOptions mAnalyticsOptions) {
        this.mAnalyticsOptions = mAnalyticsOptions;
    }

    /**
     * mContext must be set before initAppTraffic, which reads its application info. A repeated
     * call resets the online time and traffic baseline, which is how a new session starts.
     */
    public AnalyticsAgent init(ACAnalyticsConfigVO wData, Context context) {
        this.mContext = context;
        this.mCurData = wData;
        this.initAppOnlineTime();
        this.initAppTraffic();
        this.isInit = true;
        return this;
    }

    /**
     * Returns null rather than this before init, so a chained call needs a null check.
     */
    public AnalyticsAgent setHost(String host) {
        if (!isInit) {
            LogUtils.e(TAG, "AnalyticsAgent hasn't been initialized");
            return null;
        }
        AnalyticsUtility.setHost(mContext, host);
        return this;
    }

    public String getHost() {
        if (!isInit) {
            LogUtils.e(TAG, "AnalyticsAgent hasn't been initialized");
            return null;
        }
        return AnalyticsUtility.getHost(mContext);
    }

    /**
     * 注册 Activity 生命周期监听，统计页面访问与前后台切换
     *
     * @param context 全局Context即可
     */
    public void registerActivityActionListener(Context context) {
        if (context == null)
            return;
        // The recorder is set up before the callbacks are registered because onActivityStopped
        // asks it whether all activities are in the background.
        ActivityActionRecorder.getInstance().initRecorder((Application) context.getApplicationContext());
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                String pageId = activity.getClass().getSimpleName();
                // Foreground handling runs first, so if a long gap restarts the session, the
                // startup events go out before this page event.
                setAppBecomeActive();
                // An opener of "" is not null, so setStartView takes the branch that closes the
                // current page as a link to this one and opens a new page event.
                setStartView("", pageId, 0, 0);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }


            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                String pageId = activity.getClass().getSimpleName();
                // Background time is recorded before the page end event, and only once no activity
                // of the app is visible.
                if (ActivityActionRecorder.getInstance().isAllActivityInBackground()) {
                    setAppBecomeBackground();
                }
                setEndView(pageId, 0, 0);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 启动统计
     */
    public void widgetStartup() {
        LogUtils.i(TAG, "widgetStartup");
        if (!isInit) {
            LogUtils.e(TAG, "AnalyticsAgent hasn't been initialized");
            return;
        }

        // This check sets AppStatus.widgetAnalytics, which every event method reads before doing
        // any work.
        AppStatus.checkAppStatus(mContext, mCurData.m_appId);
        if (!AppStatus.widgetAnalytics) {
            LogUtils.o("DataAnalysis is off !!!");
            return;
        }

        if (AppStatus.isCertificate) {
            LogUtils.o("Analysis need certificate");
        } else {
            // 无需验证
            AnalyticsHttpConnection.setCertificate(AppStatus.isCertificate, null, null, null);
        }

        // The thread is started before the three events below, so they go straight to it.
        initAnalyticsHandlerThread();

        // The error, usage and startup events are sent in this order; a null result is skipped by
        // handleEvent.
        EventError error = AnalyticsUtility.generateErrorEvent(mContext, mCurData);
        this.handleEvent(error);

        EventUsage usage = AnalyticsUtility.generateUsageEvent(mContext, mCurData);
        this.handleEvent(usage);

        EventStartup start = AnalyticsUtility.generateStartupEvent(mContext, mCurData);
        this.handleEvent(start);
    }

    public void clear() {
        if (mAnalyticsHandlerThread != null) {
            try {
                mAnalyticsHandlerThread.stopAnalysis();
                mAnalyticsHandlerThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onKillProcess() {
    }

    private void initAnalyticsHandlerThread() {
        if (mAnalyticsHandlerThread == null) {
            mAnalyticsHandlerThread = new AnalyticsHandlerThread(mContext, mAnalyticsOptions);
            mAnalyticsHandlerThread.startAnalysis();
        } else {
            LogUtils.o("AnalyticsHandlerThread is Running");
        }
    }

    /**
     * 把事件交给处理线程，线程未启动时先启动
     */
    private void handleEvent(EventBase event) {
        // The generate helpers may hand back null; those events are dropped with a log line.
        if (event == null) {
            LogUtils.o("handle Event null, skip");
            return;
        }
        try {
            LogUtils.e("analysisdebug", "handleEvent: " + event.eventTypeName);
            if (mAnalyticsHandlerThread != null) {
                LogUtils.e("analysisdebug", "handleEvent: " + event.eventTypeName + " mAnalyticsHandlerThread != null");
                mAnalyticsHandlerThread.handleEvent(mCurData, event, this.mAnalyticsOptions);

            } else {
                LogUtils.e("analysisdebug", "handleEvent: " + event.eventTypeName + " mAnalyticsHandlerThread == null");
                // Starts the thread on demand, for example after clear() or when events come
                // before widgetStartup.
                this.initAnalyticsHandlerThread();
                mAnalyticsHandlerThread.handleEvent(mCurData, event, this.mAnalyticsOptions);
            }
        } catch (Exception e) {
            LogUtils.oe("handleEvent", e);
            e.printStackTrace();
        }

    }

    private void initAppOnlineTime() {
        this.mCurrentAppTime = 0;
        // A re-init after a session gap keeps the active time that setAppBecomeActive has just
        // set.
        if (this.mAppBecomeActiveTime == 0) {
            this.mAppBecomeActiveTime = System.currentTimeMillis();
        }
        LogUtils.d(TAG, "initAppOnlineTime==" + this.mAppBecomeActiveTime);
    }

    private void initAppTraffic() {
        int Uid = android.os.Process.myUid();
        LogUtils.i(TAG, "Process Uid " + android.os.Process.myUid());
        LogUtils.i(TAG, "getApplicationInfo Uid " + mContext.getApplicationInfo().uid);
        // These cumulative per-uid byte counts are the baseline that recordUseTraffic subtracts
        // from.
        mAppStartUploadTraffic = TrafficStats.getUidTxBytes(Uid);
        mAppStartDownloadTraffic = TrafficStats.getUidRxBytes(Uid);
        LogUtils.d(TAG, "AppStartUploadTraffic==" + this.mAppStartUploadTraffic);
        LogUtils.d(TAG, "AppStartDownloadTraffic==" + this.mAppStartDownloadTraffic);
    }

    public void setAppBecomeActive() {
        if (!AppStatus.widgetAnalytics) {
            return;
        }
        if (mAppInForeground) {
            return;
        }
        mAppInForeground = true;
        this.mAppBecomeActiveTime = System.currentTimeMillis();
        LogUtils.d(TAG, "setAppBecomeActive==" + this.mAppBecomeActiveTime);
        // Example: background at 10000 ms and active at 45000 ms gives 35 s, which starts a new
        // session if the session interval is below 35.
        if (mAppBecomeBackgroundTime > 0) {
            long backgroundSecs = (this.mAppBecomeActiveTime - this.mAppBecomeBackgroundTime) / 1000;
            if (backgroundSecs > mAnalyticsOptions.getSessionInterval()) {
                LogUtils.o("backgroundSecs is longer than sessionInterval, new session will start.");
                // Re-init resets online time and the traffic baseline, then widgetStartup sends
                // fresh startup events.
                this.init(this.mCurData, this.mContext);
                this.widgetStartup();
            }
        }
    }

    public void setAppBecomeBackground() {
        if (!AppStatus.widgetAnalytics) {
            return;
        }

        mAppInForeground = false;
        // Online time is counted in whole seconds. Active at 1000 ms and background at 61500 ms
        // adds 60, and the half second is dropped.
        this.mAppBecomeBackgroundTime = System.currentTimeMillis();
        this.mCurrentAppTime += (this.mAppBecomeBackgroundTime - this.mAppBecomeActiveTime) / 1000;


        // Time is counted even without a context, but it is only persisted and traffic recorded
        // when one exists.
        if (mContext == null) {
            return;
        }

        AnalyticsUtility.setSingleUseDurationSecs(mContext, this.mCurData, this.mCurrentAppTime);
        LogUtils.d(TAG, "setAppBecomeBackground m_currentAppTime  ==" + this.mCurrentAppTime);
        this.recordUseTraffic();
    }

    private void recordUseTraffic() {
        int Uid = android.os.Process.myUid();
        long appStopUploadTraffic = TrafficStats.getUidTxBytes(Uid);
        long appStopDownloadTraffic = TrafficStats.getUidRxBytes(Uid);
        // Measured from the baseline taken at init, so this covers the whole session, not just the
        // latest foreground stretch.
        long singleUseUploadTraffic = (appStopUploadTraffic - this.mAppStartUploadTraffic);
        long singleUseDownloadTraffic = (appStopDownloadTraffic - this.mAppStartDownloadTraffic);
        AnalyticsUtility.setSingleUseTrafficBytes(mContext, singleUseUploadTraffic, singleUseDownloadTraffic, this.mCurData);
        String singleUseTraffic = singleUseUploadTraffic + "," + singleUseDownloadTraffic;
        LogUtils.d(TAG, "setSingleUseTrafficBytes ==" + singleUseTraffic);
    }

    /**
     * Activity 启动统计
     *
     * @param openerId   起源 Activity Id
     * @param destId     目标 Activity Id
     * @param startType  启动类型
     * @param windowType window 类型
     */
    public void setStartView(String openerId, String destId, int startType, int windowType) {
        LogUtils.d(TAG, "setStartView : " + openerId + "-->" + destId);
        if (!AppStatus.widgetAnalytics) {
            return;
        }
        // Only windowType 0 is tracked; other values are ignored.
        if (windowType != 0) {
            return;
        }
        EventPage curPageEvent = mPageEvents.get(this.mVisitIndex);
        if (curPageEvent != null) {
            // A null opener re-sends the current page with a new start time and does not advance
            // the visit index.
            if (openerId == null) {
                // 无来源页面时，重置当前页面的开始时间
                curPageEvent.setPageStartAtMillis(System.currentTimeMillis());
                this.handleEvent(curPageEvent);
            } else {
                // 记录下一页面，并为其新建页面事件
                curPageEvent.setNextPage(destId);
                this.handleEvent(curPageEvent);
                // The next index comes from the current event itself. If the current page is at 2,
                // the new page is stored under 3, and entries for earlier pages stay in the map.
                this.mVisitIndex = curPageEvent.getVisitIndex() + 1;
                EventPage nextEvent = AnalyticsUtility.generatePageEvent(mContext, this.mCurData, destId, mVisitIndex, null, 0);
                this.mPageEvents.put(mVisitIndex, nextEvent);
                this.handleEvent(nextEvent);
            }
        } else {
            // No page exists yet at this index (for example 0 on first launch), so the destination
            // becomes the current page.
            EventPage nextEvent = AnalyticsUtility.generatePageEvent(mContext, this.mCurData, destId, mVisitIndex, null, 0);
            this.mPageEvents.put(mVisitIndex, nextEvent);
            this.handleEvent(nextEvent);
        }
    }

    /**
     * Activity 关闭统计
     *
     * @param destId     目标 Activity Id
     * @param startType  关闭类型
     * @param windowType window 类型
     */
    public void setEndView(String destId, int startType, int windowType) {
        LogUtils.d(TAG, "setEndView : " + destId);
        if (!AppStatus.widgetAnalytics) {
            return;
        }
        if (TextUtils.isEmpty(destId)) {
            return;
        }
        if (windowType != 0) {
            return;
        }
        EventPage curPageEvent = mPageEvents.get(this.mVisitIndex);
        // Only ends the page that mVisitIndex points to. If a new activity starts before the
        // previous one stops, the index already points at the new page, so the old page's stop
        // finds no match and only logs.
        if (curPageEvent != null && destId.equals(curPageEvent.getPageId())) {
            curPageEvent.setPageEndAtMillisAndComputeDurationSecs(System.currentTimeMillis());
            this.handleEvent(curPageEvent);
            return;
        }
        LogUtils.o("setEndView: " + destId + " ,pageEvents is not exists!");
    }


    /**
     * 统计事件
     */
    public void setEvent(String inEventID, Map<String, String> inAttriDict) {
        try {
            if (!AppStatus.widgetAnalytics) {
                return;
            }
            // The event is built and sent at once with no duration, unlike the begin/end pair
            // below.
            EventCustom event = AnalyticsUtility.generateCustomEvent(mContext, this.mCurData, 0, inEventID, inAttriDict);
            this.handleEvent(event);
        } catch (Exception e) {
            LogUtils.oe("setEvent", e);
            e.printStackTrace();
        }
    }

    /**
     * 统计事件开始
     */
    public void beginEvent(String inEventID, String inKey, Map<String, String> inAttriDict) {
        try {
            if (!AppStatus.widgetAnalytics) {
                return;
            }
            EventCustom event = null;
            if (m_eventMap == null) {
                m_eventMap = new Hashtable<String, EventCustom>();
            }

            // A repeated beginEvent for a pending id and key is ignored, so the time from the
            // first call is kept.
            event = m_eventMap.get(inEventID + ";" + inKey);
            if (event == null) {
                event = AnalyticsUtility.generateCustomEvent(mContext, this.mCurData, 0, inEventID, inAttriDict);
                m_eventMap.put(inEventID + ";" + inKey, event);
            }
        } catch (Exception e) {
            LogUtils.oe("beginEvent", e);
            e.printStackTrace();
        }
    }

    /**
     * 统计事件结束
     */
    public void endEvent(String inEventID, String inKey) {
        try {
            if (!AppStatus.widgetAnalytics) {
                return;
            }
            EventCustom event = null;
            if (m_eventMap == null) {
                return;
            }
            // remove makes each begin match at most one end; an unknown pair or a second endEvent
            // simply returns.
            event = m_eventMap.remove(inEventID + ";" + inKey);
            if (event == null) {
                return;
            }
            long finishedAtMs = System.currentTimeMillis();
            event.setEndAtMs(finishedAtMs);
            // Created at 1000 ms and finished at 3500 ms gives 2 seconds after integer division.
            long eventDurationSecs = (finishedAtMs - event.getCreatedAtMs()) / 1000L;
            event.setEventDurationSecs(eventDurationSecs);
            this.handleEvent(event);
        } catch (Exception e) {
            LogUtils.oe("endEvent", e);
            e.printStackTrace();
        }
    }

    /**
     * 保存租户信息
     */
    public boolean setTenantId(String tenantId) {
        boolean returnValue = false;
        try {
            // Stored under sMainAppId, not this instance's appId. Any exception makes the method
            // return false.
            AnalyticsUtility.setPrivateTenantIdentifier(this.mContext, tenantId, sMainAppId);
            returnValue = true;
        } catch (Exception e) {
            LogUtils.oe("setTenantId", e);
            e.printStackTrace();
        }
        return returnValue;
    }


}

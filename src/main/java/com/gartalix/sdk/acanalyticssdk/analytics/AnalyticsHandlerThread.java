/*
 * Runs a background thread with its own Looper that takes analytics tasks, records each event
 * through AnalyticsUtility and, depending on the task's report strategy, starts an
 * AnalyticsReportThread to upload the collected data. Tasks that arrive before the handler exists
 * or before the delayed init message is handled wait in taskQueue. The taskQueue lock also guards
 * the isReady flag, so a task is either posted or queued, never lost between the two.
 * startAnalysis must run before anything is posted; stopAnalysis asks the looper to quit after the
 * messages already queued.
 */
package com.gartalix.sdk.acanalyticssdk.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsConfigVO;
import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsOptions;
import com.gartalix.sdk.acanalyticssdk.event.EventBase;
import com.gartalix.sdk.acanalyticssdk.event.EventStartup;

import java.util.LinkedList;

public class AnalyticsHandlerThread extends Thread {
    public static final String TAG = "AnalyticsHandlerThread";
    public static int INTERVAL_TIME = 5000;
    protected static final int ANALYTICS_INIT = -1;
    protected static final int ANALYTICS_QUIT = 0;
    protected static final int ANALYTICS_EVENT = 1;
    protected static final int ANALYTICS_EVENT_REPORT = 2;
    protected static final long MSG_DELAY_MILLIS = 500;
    public Context mContext = null;
    private Handler mReportHandler;
    private String url_report = null;
    private boolean isReady = false;
    private LinkedList<AnalyticsTask> taskQueue;
    private Thread mCurrentReportThread = null;

    /**
     * The report URL is fixed here from the host AnalyticsUtility returns for the context, so each
     * report thread started later posts to this same address.
     */
    public AnalyticsHandlerThread(Context ctx, ACAnalyticsOptions options) {
        taskQueue = new LinkedList<>();
        mContext = ctx;
        String host = AnalyticsUtility.getHost(ctx);
        url_report = host + "/tongplatform/base/user-info/v1/event/";
        setName("AppCan-AnalyticsHandler");
    }

    /**
     * Starts run() on this thread; until its handler exists and the init message is handled,
     * handleEvent only queues tasks.
     */
    public void startAnalysis() {
        start();
    }

    /**
     * 停止数据收集；
     */
    public void stopAnalysis() {
        // Before run() has created the handler there is nothing to signal, so a stop requested
        // that early is silently ignored.
        if (mReportHandler != null) {
            mReportHandler.sendEmptyMessage(ANALYTICS_QUIT);
        }
    }

    public void handleEvent(ACAnalyticsConfigVO wData, EventBase event, ACAnalyticsOptions options) {
        AnalyticsTask task = new AnalyticsTask(event, wData, options);
        handleEvent(task);
    }

    /**
     * Holding the taskQueue lock means the init step in run(), which flips isReady under the same
     * lock, cannot interleave with this check, so a task is never queued after the queue has been
     * drained. A task with a null event throws here, in the caller's thread, from the log line.
     */
    public void handleEvent(AnalyticsTask task) {
        synchronized (taskQueue) {
            if (mReportHandler != null && isReady) {
                Message msg = mReportHandler.obtainMessage(ANALYTICS_EVENT, task);
                LogUtils.o("handleEventTask: isReady==" + isReady + task.event.eventTypeName);
                mReportHandler.sendMessage(msg);
            } else {
                LogUtils.o("mReportHandler is null, add to queue");
                LogUtils.o("handleEventTask: " + task.event.eventTypeName);
                taskQueue.addLast(task);
            }
        }
    }

    /**
     * A non-immediate report is skipped while the previous tracked report thread is still alive,
     * so at most one such upload runs at a time. An immediate report always starts a new thread
     * and is not tracked, so it neither blocks nor is blocked by the tracked one.
     */
    private void reportData(ACAnalyticsConfigVO wData, boolean isImmediately) {
        try {
            String reportData = AnalyticsUtility.collectReportData(mContext, wData);
            if (mCurrentReportThread != null && mCurrentReportThread.isAlive() && !isImmediately) {
                return;
            }
            Thread thread = new AnalyticsReportThread(mContext, wData, reportData, url_report);
            if (!isImmediately) {
                mCurrentReportThread = thread;
            }
            thread.start();
        } catch (Exception e) {
            LogUtils.oe("reportData", e);
            e.printStackTrace();
        }
    }

    private void reportData(ACAnalyticsConfigVO wData) {
        reportData(wData, false);
    }

    @Override
    public void run() {
        // The no-argument Handler below binds to the calling thread's Looper, which is why
        // Looper.prepare must come first.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Looper.prepare();
        mReportHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    int msgTaskType = msg.what;
                    Object payload = msg.obj;
                    if (payload != null && payload instanceof AnalyticsTask) {
                        EventBase event = ((AnalyticsTask) payload).getEvent();
                    }
                    // The first message handled, normally the delayed ANALYTICS_INIT, never
                    // reaches the switch. It sets isReady, drains the queue through handleEvent,
                    // which now posts each task, and re-posts any task it carries behind them. An
                    // early ANALYTICS_QUIT is re-posted behind them, so the queued tasks are still
                    // handled before the looper quits.
                    if (!isReady) {
                        synchronized (taskQueue) {
                            isReady = true;
                            AnalyticsTask task;
                            while ((task = taskQueue.pollFirst()) != null) {
                                LogUtils.o("continue taskQueue, " + taskQueue.size() + " last");
                                handleEvent(task);
                            }
                            if (msg.obj instanceof AnalyticsTask) {
                                handleEvent((AnalyticsTask) msg.obj);
                            }
                        }
                        if (msgTaskType == ANALYTICS_QUIT) {
                            sendEmptyMessage(ANALYTICS_QUIT);
                        }
                        return;
                    }
                    switch (msgTaskType) {
                        case ANALYTICS_QUIT:
                            isReady = false;
                            try {
                                // quitSafely, from API 18, still handles messages that are already
                                // due before the loop ends; on older versions quit drops every
                                // pending message.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    Looper.myLooper().quitSafely();
                                } else {
                                    Looper.myLooper().quit();
                                }
                            } catch (Exception e) {
                                LogUtils.oe("ANALYTICS_QUIT", e);
                                e.printStackTrace();
                            }
                            break;
                        case ANALYTICS_EVENT:
                            Object messageObject = msg.obj;
                            if (messageObject != null && messageObject instanceof AnalyticsTask) {
                                EventBase event = ((AnalyticsTask) messageObject).getEvent();
                                // Options are read before the event is recorded, so a task without
                                // options throws here, and the catch below only logs it, leaving
                                // the event unrecorded.
                                int reportStrategy = ((AnalyticsTask) messageObject).getOptions().getReportStrategy();
                                ACAnalyticsConfigVO wData = ((AnalyticsTask) messageObject).getwData();

                                AnalyticsUtility.recordEventData(mContext, event);

                                // Strategies -1 and 0 upload only when a startup event arrives, 1
                                // uploads after each event, and any other value only records the
                                // event locally.
                                switch (reportStrategy) {
                                    case -1:
                                    case 0:
                                        if (event instanceof EventStartup) {
                                            reportData(wData);
                                        }
                                        break;
                                    case 1:
                                        reportData(wData);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.oe("AnalyticsHandlerThreadException", e);
                }
            }
        };
        // The first message is the init message, 500 ms after the loop starts; loop() then blocks
        // this thread until a quit message ends it.
        mReportHandler.sendEmptyMessageDelayed(ANALYTICS_INIT, MSG_DELAY_MILLIS);
        Looper.loop();
    }

    /**
     * Carries one event together with the config and options that the handler needs to record and
     * possibly report it.
     */
    public static class AnalyticsTask {
        private EventBase event;
        private ACAnalyticsConfigVO wData;
        private ACAnalyticsOptions options;

        public AnalyticsTask() {

        }

        public AnalyticsTask(EventBase event, ACAnalyticsConfigVO wData, ACAnalyticsOptions options) {
            this.event = event;
            this.wData = wData;
            this.options = options;
        }

        public EventBase getEvent() {
            return event;
        }

        public void setEvent(EventBase event) {
            this.event = event;
        }

        public ACAnalyticsConfigVO getwData() {
            return wData;
        }

        public void setwData(ACAnalyticsConfigVO wData) {
            this.wData = wData;
        }

        public ACAnalyticsOptions getOptions() {
            return options;
        }

        public void setOptions(ACAnalyticsOptions options) {
            this.options = options;
        }
    }
}

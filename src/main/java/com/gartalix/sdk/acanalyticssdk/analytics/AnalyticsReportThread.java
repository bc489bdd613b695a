/*
 * Runs one upload on a background-priority thread. It posts the prepared report string as JSON to
 * the given URL with the config's verify headers. The temporary report data for that config is
 * cleared only on HTTP 200; a null result, another status or an exception leaves it in place.
 */
package com.gartalix.sdk.acanalyticssdk.analytics;

import android.content.Context;
import android.os.Process;

import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsConfigVO;

import java.net.HttpURLConnection;

public class AnalyticsReportThread extends Thread {
    public static final String TAG = "AnalyticsReportThread";
    public Context mContext = null;
    private String urlReport = null;
    private ACAnalyticsConfigVO mCurWData;
    private String mReportData;

    public AnalyticsReportThread(Context ctx, ACAnalyticsConfigVO curWData, String data, String url) {
        mContext = ctx;
        urlReport = url;
        mCurWData = curWData;
        mReportData = data;
        setName("AppCan-AnalyticsReport");
    }

    /**
     * Reads the app id from the config passed to the constructor, so it throws if that config was
     * null.
     */
    public String getReportAppId() {
        return mCurWData.m_appId;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            AnalyticsHttpConnection.HttpResult result = AnalyticsHttpConnection.sendPostJsonData(mReportData, urlReport, mContext, mCurWData);
            //发送数据成功，移除tmp文件
            if (result != null && result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                AnalyticsUtility.clearTmpReportData(mContext, mCurWData);
            }
        } catch (Exception e) {
            LogUtils.oe("AnalyticsReportThread", e);
            e.printStackTrace();
        }
    }
}

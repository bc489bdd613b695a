/*
 * Measures how long a page stays in the foreground and, once that passes a per-resource threshold,
 * posts one add-integral request. sendEvent stamps each lifecycle event (1 create, 2 resume, 3
 * pause, 4 destroy) with the current ids and resource type, drops it unless PageStatisticsConfig
 * enables them, and appends it to data with an elapsed-realtime stamp. Create fetches a trigger
 * token and arms a timeout on mHandler; pause cancels it, resume re-arms it for the remaining
 * time, and destroy or timeout sums the time and sends if it is over the threshold.
 */
package com.pelnetro.common.module.stastics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;
import com.pelnetro.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PageStatistics {



    private List<PageEvent> data = new ArrayList<>();
    private Context mContext;
    /**
     * Together these allow one add-integral request in flight and none after the server has
     * answered true.
     */
    private boolean sendSuccess = false;
    private boolean sending = false;
    private String token;

    public PageStatistics(Context context) {
        this.mContext = context;
    }


    private void init() {

    }

    /**
     * Copied onto each event in sendEvent and into both request bodies, so set them before sending
     * events.
     */
    private String recommendId;
    private String categoryId;
    private int resourceType;


    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }


    /**
     * Fields are stamped before the config check so it judges the current resource type and
     * category; types other than 1 to 4 pass through unrecorded.
     */
    public void sendEvent(PageEvent event) {//增加请求
        if (event == null) {
            return;
        }
        event.setResourceType(resourceType);
        event.setCategoryId(categoryId);
        event.setRecommendId(recommendId);
        if (!needStastics(event)) {
            return;
        }
        LogUtils.e("PageStatistics", "addEvent " + event.getType() + " cate: " + categoryId);
        // Elapsed realtime keeps counting in deep sleep and ignores wall-clock changes.
        event.setTime(SystemClock.elapsedRealtime());
        switch (event.getType()) {
            case 1://创建
                addEvent(event);
                onCreate(event);
                break;
            case 2://恢复
                addEvent(event);
                onResume();
                break;
            case 4://销毁
                addEvent(event);
                onDestroy(event);
                break;
            case 3://暂停
                addEvent(event);
                // Cancelling the timeout keeps background time from firing the send.
                mHandler.removeMessages(MSG_TIME_OUT);
                break;
        }
    }

    private boolean needStastics(PageEvent event) {
        return PageStatisticsConfig.getInstance().needStatistics(event.getResourceType(), event.getCategoryId());
    }

    private void addEvent(PageEvent pageEvent) {
        data.add(pageEvent);
    }


    /**
     * Sums gaps between consecutive events except a resume right after a pause. Example: create 0,
     * pause 5000, resume 8000, destroy 12000 gives 5000 + 4000 = 9000 ms, leaving out the 3000 ms
     * paused; non-positive gaps add nothing.
     */
    private long caculatePageTime() {
        long time = 0;
        if (data == null || data.size() == 0) {
            return time;
        }
        PageEvent lastEvent = null;
        for (PageEvent event : data) {
            if (lastEvent == null) {
                if (event.getType() <= 4) {
                    lastEvent = event;
                }
                continue;
            }
            boolean isEffectStattistics = true;
            if (event.getType() == 2 && lastEvent.getType() == 3) {
                isEffectStattistics = false;//暂停后恢复，不计入暂停期间的时间
            }
            if (isEffectStattistics) {
                long offsetTime = event.getTime() - lastEvent.getTime();
                if (offsetTime > 0) {
                    time += offsetTime;
                }
            }
            if (event.getType() <= 4) {
                lastEvent = event;
            }
        }
        return time;
    }


    /**
     * The timeout and the token request run side by side; if the timeout fires first, sendToSever
     * finds no token and skips.
     */
    private void onCreate(PageEvent event) {
        resourceType = event.getResourceType();
        PageStatisticsConfigDTO statisticsConfigDTO = PageStatisticsConfig.getInstance().getConfigDTO(resourceType);
        if (statisticsConfigDTO == null) {
            return;
        }
        if (statisticsConfigDTO != null && statisticsConfigDTO.getResourceTriggerTime() > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, statisticsConfigDTO.getResourceTriggerTime());
        }
       getToken(event);//获取token
    }

    /**
     * Re-arms for the missing time only: threshold 10000 ms with 4000 ms counted schedules the
     * timeout in 6000 ms; past the threshold it tries to send at once.
     */
    private void onResume() {
        long time=caculatePageTime();
        long configTime = getConfigTime();
        mHandler.removeMessages(MSG_TIME_OUT);
        if (time > configTime) {
            onTimeChanged();
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, configTime - time);
        }
    }


    public void getToken(PageEvent event){
        String url = CommonConfig.getUrl("tongplatform/common/generalconfig/v1/app-resource-load/create-trigger");
        PageTokenParams params = new PageTokenParams();
        params.setResourceType(resourceType);
        params.setRecommendId(recommendId);
        params.setCategoryId(categoryId);

        // Failure callbacks leave token empty, so later sends are skipped.
        AppHttpUtils.postJson(mContext, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                PageTokenDTO pageTokenDTO = GsonUtil.jsonToBean(result.toString(), PageTokenDTO.class);
                token = pageTokenDTO.getTriggerSign();
                LogUtils.e("PageStatistics","token received:"+!StringUtil.isEmpty(token));
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return true;
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return true;
            }
        });
    }

    private void onDestroy(PageEvent event) {
        mHandler.removeMessages(MSG_TIME_OUT);
        onTimeChanged();
    }

    private void onTimeChanged() {//时间变化，
        long time = caculatePageTime();
        if (time > getConfigTime()) {
            sendToSever(time);
        }
    }

    /**
     * Falls back to Long.MAX_VALUE when no positive trigger time is configured, so the checks in
     * onResume and onTimeChanged never pass.
     */
    private long getConfigTime() {
        PageStatisticsConfigDTO statisticsConfigDTO = PageStatisticsConfig.getInstance().getConfigDTO(resourceType);
        if (statisticsConfigDTO != null && statisticsConfigDTO.getResourceTriggerTime() > 0) {
            return statisticsConfigDTO.getResourceTriggerTime();
        }
        return Long.MAX_VALUE;
    }

    private void sendToSever(long time) {
        if (sendSuccess || sending) {//只发送一次
            return;
        }
        LogUtils.e("PageStatistics", "time:" + time);
        // Returning here before sending is set lets a later trigger send once the token has
        // arrived.
        if(StringUtil.isEmpty(token)){
            return;
        }
        String url = CommonConfig.getUrl("tongplatform/common/generalconfig/v1/app-resource-load/trigger/add-integral");
       PageTokenParams params = new PageTokenParams();
        params.setResourceType(resourceType);
        params.setRecommendId(recommendId);
        params.setCategoryId(categoryId);
        params.setTriggerSign(token);
        sending = true;
        AppHttpUtils.postJson(mContext, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                sending = false;
                // Any answer other than true clears sending and leaves later triggers free to
                // retry.
                sendSuccess = result.toString().equals("true");
                LogUtils.e("PageStatistics", "add-integral " + result);
                //error"false",success=true
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                sending = false;
                return true;
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                sending = false;
                return true;
            }
        });


    }


    private static final int MSG_TIME_OUT = 1;

    /**
     * No-argument Handler, so messages run on the looper of the thread that creates this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Feeds a synthetic destroy event, with page id and resource type from the first
            // recorded event, through sendEvent, which stamps the current time and reaches
            // onTimeChanged via onDestroy.
            if (data.size() > 0) {
                PageEvent pageCreateEvent = data.get(0);//创建的
                PageEvent event = new PageEvent();
                event.setType(4);
                event.setPageId(pageCreateEvent.getPageId());
                event.setResourceType(pageCreateEvent.getResourceType());
                sendEvent(event);
                LogUtils.e("PageStatistics", "mHandler");
            }
        }
    };

}

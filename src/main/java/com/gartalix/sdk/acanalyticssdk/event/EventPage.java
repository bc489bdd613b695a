/*
 * Models one page visit that converts to and from org.json on top of the base event. The start
 * time defaults to creation time. The stay duration is derived once
 * setPageEndAtMillisAndComputeDurationSecs receives the end time. equals and hashCode look only at
 * pageId and visitIndex, so hash-based collections hold one entry per visit.
 */
package com.gartalix.sdk.acanalyticssdk.event;

import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;

import org.json.JSONObject;

/**
 * Json 格式实例类 For analytics: 页面访问事件
 */
public class EventPage extends EventBase implements IAppEvent {
    public static final String TAG = "EventPage";

    private String pageId;

    private String nextPage;

    private int visitIndex;

    /**
     * Creation time by default; initWithJSONObject replaces it with 0 when the key is missing.
     */
    private long pageStartAtMillis = System.currentTimeMillis();

    private long pageEndAtMillis;

    private long stayDurationSecs;

    public EventPage() {
    }

    public EventPage(EventBase httpBody) {
        super(httpBody);
        this.eventTypeName = TAG;
    }

    @Override
    public JSONObject toJSONObject() {
        // Null fields such as an unset nextPage are left out, because org.json put with a null
        // value removes the key.
        JSONObject pageJsonObj = super.toJSONObject();
        try {
            pageJsonObj.put("pageId", pageId);
            pageJsonObj.put("nextPage", nextPage);
            pageJsonObj.put("visitIndex", visitIndex);
            pageJsonObj.put("pageStartAtMillis", pageStartAtMillis);
            pageJsonObj.put("pageEndAtMillis", pageEndAtMillis);
            pageJsonObj.put("stayDurationSecs", stayDurationSecs);
        } catch (Exception e) {
            LogUtils.oe("EventPage toJSONObject", e);
        }
        return pageJsonObj;
    }

    @Override
    public void initWithJSONObject(JSONObject jsonObject) throws Exception {
        try {
            super.initWithJSONObject(jsonObject);
            this.pageId = jsonObject.optString("pageId");
            // Unlike the other strings, a missing nextPage stays null rather than becoming empty,
            // so a restored event again writes no nextPage key.
            this.nextPage = jsonObject.optString("nextPage", null);
            this.visitIndex = jsonObject.optInt("visitIndex");
            this.pageStartAtMillis = jsonObject.optLong("pageStartAtMillis");
            this.pageEndAtMillis = jsonObject.optLong("pageEndAtMillis");
            this.stayDurationSecs = jsonObject.optLong("stayDurationSecs");
        } catch (Exception e) {
            // Exceptions, including one from the base class, are logged, not thrown, so fields
            // after the failing step keep their old values.
            LogUtils.oe("EventPage initWithJSONObject", e);
        }
    }

    /**
     * 同一次访问（同一页面、同一索引）视为同一事件，记录时以新的替换旧的
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EventPage)) {
            return false;
        }
        EventPage other = (EventPage) obj;
        // A null pageId makes this return false for any argument.
        return visitIndex == other.visitIndex && pageId != null && pageId.equals(other.pageId);
    }

    @Override
    public int hashCode() {
        // Matches equals: pageId "a" (hash 97) with visitIndex 2 gives 97 * 31 + 2 = 3009.
        return (pageId == null ? 0 : pageId.hashCode()) * 31 + visitIndex;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public int getVisitIndex() {
        return visitIndex;
    }

    public void setVisitIndex(int visitIndex) {
        this.visitIndex = visitIndex;
    }

    public void setStayDurationSecs(long stayDurationSecs) {
        this.stayDurationSecs = stayDurationSecs;
    }

    public void setPageStartAtMillis(long pageStartAtMillis) {
        this.pageStartAtMillis = pageStartAtMillis;
    }

    public void setPageEndAtMillisAndComputeDurationSecs(long pageEndAtMillis) {
        this.pageEndAtMillis = pageEndAtMillis;
        // Integer division truncates: a start of 10000 and an end of 25900 give 15 seconds, and an
        // end before the start gives a negative value. Changing the start later does not recompute
        // the duration.
        this.stayDurationSecs = (pageEndAtMillis - pageStartAtMillis) / 1000L;
    }
}

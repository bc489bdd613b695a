/*
 * Implemented by each event class so events can be written to and rebuilt from JSON.
 */
package com.gartalix.sdk.acanalyticssdk.event;

import org.json.JSONObject;

/**
 * 统计事件与 JSON 互转
 */
public interface IAppEvent {
    void initWithJSONObject(JSONObject jsonObject) throws Exception;

    JSONObject toJSONObject();
}

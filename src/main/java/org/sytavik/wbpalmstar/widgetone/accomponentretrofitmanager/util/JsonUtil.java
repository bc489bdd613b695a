/*
 * Converts a map to an org.json object entry by entry.
 */
package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {

    /**
     * Map 转 JSON 对象，null 值的键不输出
     */
    public static JSONObject mapToJSON(Map<String, ?> map) {
        JSONObject jsonObject = new JSONObject();
        if (map == null) {
            return jsonObject;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Each put is guarded on its own, so an entry that org.json rejects, such as a NaN
            // value or a null key, is skipped while the rest are kept.
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}

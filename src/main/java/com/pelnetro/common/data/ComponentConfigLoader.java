/*
 * Walks a JSON configuration tree and hands each module entry to ModuleManager. Each entry of a
 * "moduleList" array (or a "moduleListPlus" array, for handleAppConfigOtherModel) is stored as its
 * own JSON text under its "instanceId". That same entry is then parsed again as a config, so any
 * "moduleList" nested inside it is registered too, depth first. Recursion ends at an entry with no
 * "moduleList": org.json throws for the missing key, and the catch block swallows the exception.
 * getMethodACUri separately builds a method URI from a bind name, a method name and parameters.
 */
package com.pelnetro.common.data;

import android.content.Context;

import com.pelnetro.common.moudlemanage.ModuleManager;
import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模块装配，配置单处理类
 */
public class ComponentConfigLoader {

    private static final String TAG = "ComponentConfigLoader";

    private static String getMethodACUri(String bindName, String methodName, Map<String, String> paramMap) {
        String acUriStr = bindName + "://method/" + methodName;
        if (!paramMap.isEmpty()) {
            acUriStr += "?";
            Iterator<Map.Entry<String, String>> mapIterator = paramMap.entrySet().iterator();
            while (mapIterator.hasNext()) {
                Map.Entry<String, String> entry = mapIterator.next();
                String paramKey = entry.getKey();
                String paramValue = entry.getValue();
                acUriStr += paramKey;
                acUriStr += "=";
                acUriStr += paramValue;
                acUriStr += "&";
            }
            acUriStr = acUriStr.substring(0, acUriStr.length() - 1);
        }
        return acUriStr;
    }


    public static void handleAppConfig(String config) {
        handleAppConfig(null, config);
    }

    /**
     * The Context is only passed down to the recursive calls; nothing else here reads it.
     */
    public static void handleAppConfig(Context context, String config) {
        try {
            JSONObject aimJsonObject = new JSONObject(config);
            JSONArray moduleListObject = aimJsonObject.getJSONArray("moduleList");
            if (moduleListObject == null || moduleListObject.length() == 0) {
                return;
            }

            for (int i = 0; i < moduleListObject.length(); i++) {
                long start = System.currentTimeMillis();
                JSONObject componentObj = moduleListObject.getJSONObject(i);
                String bindName = componentObj.getString("moduleId");
                String instanceId = componentObj.getString("instanceId");
                // The whole entry, nested lists included, is stored before recursing. An entry
                // missing "moduleId" or "instanceId" throws on the lines above, which ends
                // processing of its remaining siblings at this level.
                ModuleManager.setConfigStr(instanceId, componentObj.toString());
                // The measured time covers parsing and storing this one entry, not the nested
                // processing that follows.
                long totalTime = System.currentTimeMillis() - start;
                LogUtils.d(TAG, "handleComponentConfig finished: "
                        + bindName + ", totally cost: " + totalTime + "ms");
                // A failure in a nested level is caught inside the recursive call, so it does not
                // stop this loop.
                handleAppConfig(context, componentObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 处理 moduleListPlus 配置
    public static void handleAppConfigOtherModel(String config)
    {
        try {
            JSONObject aimJsonObject = new JSONObject(config);
            JSONArray moduleListObject = aimJsonObject.getJSONArray("moduleListPlus");
            if (moduleListObject == null || moduleListObject.length() == 0)
            {
                return;
            }
            for (int i = 0; i < moduleListObject.length(); i++) {
                long start = System.currentTimeMillis();
                JSONObject componentObj = moduleListObject.getJSONObject(i);
                String bindName = componentObj.getString("moduleId");
                String instanceId = componentObj.getString("instanceId");
                ModuleManager.setConfigStr(instanceId, componentObj.toString());
                long totalTime = System.currentTimeMillis() - start;
                LogUtils.d(TAG, "handleComponentConfig finished: "
                        + bindName + ", totally cost: " + totalTime + "ms");
                // Children are read from "moduleList", not "moduleListPlus", and are handled with
                // a null Context.
                handleAppConfig(componentObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

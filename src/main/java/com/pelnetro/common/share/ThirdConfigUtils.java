/*
 * Keeps only share items whose config id appears as a "type" in the app config's thirdConfig
 * array, building that lookup lazily on first use and reusing it afterwards.
 */
package com.pelnetro.common.share;

import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方分享配置工具类
 */

public class ThirdConfigUtils {
    /** 第三方分享配置,按type索引*/
    private Map<String,Object> configMap;

    /**
     * 根据第三方分享的配置过滤掉不支持的分享渠道
     * @param lstImageItem
     */
    public void fliterShareItems(List<ShareItemBean> lstImageItem) {
        if(lstImageItem == null){
            return;
        }
        // Null beans and beans with an empty config id stay; any other bean is removed in place
        // unless its id is a key in the map.
        Iterator<ShareItemBean> it = lstImageItem.iterator();
        while (it.hasNext()) {
            ShareItemBean shareItemBean = it.next();
            if (shareItemBean != null && !hasConfig(shareItemBean.getConfigId())) {
                it.remove();
            }
        }
    }

    /**
     * 是否有该配置,过滤
     * @param id
     * @return
     */
    private boolean hasConfig(String id) {
        if (StringUtil.isEmpty(id)) {
            return true;
        }
        // Built at most once per instance, so changes to appConfig after a successful build are
        // not seen.
        if (configMap == null) {
            initConfigMap();
        }
        // Still null only when appConfig was missing; then every non-empty id is rejected and the
        // next call tries to build the map again.
        if (configMap == null) {
            return false;
        }
        Object obj = configMap.get(id);
        if (obj == null) {
            return false;
        }
        return true;
    }

    /**
     * 初始化配置
     */
    private void initConfigMap(){
        if(StaticApplication.appConfig == null){
            return;
        }
        configMap = new HashMap<>();
        // A missing or malformed thirdConfig array leaves the map empty, so every id is rejected;
        // a bad single entry is skipped by the inner catch while the rest still load.
        try {
            JSONArray thirdConfig = StaticApplication.appConfig.getJSONArray("thirdConfig");
            int length = thirdConfig.length();
            for (int i = 0 ; i < length ; i++){
                try {
                    JSONObject thirdConfigItem = thirdConfig.getJSONObject(i);
                    String type = StaticApplication.getString(thirdConfigItem, "type", "");
                    configMap.put(type, thirdConfigItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

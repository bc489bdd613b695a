/*
 * Holds the process-wide page statistics config as a map from resource type to config entry. init
 * first loads the last cached JSON from SharedPreferences so lookups work right away, then
 * requests a fresh list, caches it and rebuilds the map; on failure the map built from the cache
 * stays in place.
 */
package com.pelnetro.common.module.stastics;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageStatisticsConfig {

    private static final PageStatisticsConfig instance = new PageStatisticsConfig();

    public static PageStatisticsConfig getInstance() {
        return instance;
    }

    private Map<Integer, PageStatisticsConfigDTO> map = new HashMap<>();
    private String KEY_SP = "KEY_SP_PAGE_STATISTICS";

    private PageStatisticsConfig() {
    }

    public void init(final Context context) {
        String cacheStr = (String) SharedPreferencesUtil.get(context, KEY_SP, "");
        onRequestSuccess(cacheStr);
        String url = CommonConfig.getUrl("tongplatform/common/generalconfig/v1/app-resource-load/");

        AppHttpUtils.getJson(context, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // A null result is cached as an empty string, which clears the map.
                String resultStr = "";
                if (result != null) {
                    resultStr = result.toString();
                }
                SharedPreferencesUtil.save(context, KEY_SP, resultStr);
                onRequestSuccess(resultStr);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return true;
            }
        });
    }

    /**
     * Clears the map before parsing, so an empty result or an empty list disables statistics for
     * every resource type. If two entries share a resource type, the later one wins.
     */
    private void onRequestSuccess(String result) {
        map.clear();
        if (StringUtil.isEmpty(result)) {
            return;
        }
        List<PageStatisticsConfigDTO> statisticsConfigDTOList = GsonUtil.jsonToBean(result.toString()
                , new TypeToken<List<PageStatisticsConfigDTO>>() {
                }.getType());
        if (statisticsConfigDTOList == null || statisticsConfigDTOList.size() == 0) {
            return;
        }
        for (PageStatisticsConfigDTO statisticsConfigDTO : statisticsConfigDTOList) {
            map.put(statisticsConfigDTO.getResourceType(), statisticsConfigDTO);
        }
    }

    /**
     * No config for the type means false; an empty category id or an empty category list means
     * true; otherwise the id must be listed. Example: with categories a and b, a gives true, c
     * gives false, null gives true.
     */
    public boolean needStatistics(int resourceType, String categoryId) {
        PageStatisticsConfigDTO pageStatisticsConfigDTO = map.get(resourceType);
        if (pageStatisticsConfigDTO == null) {
            return false;
        }
        if (StringUtil.isEmpty(categoryId)) {
            return true;
        }
        if (pageStatisticsConfigDTO.getResourceCategory() == null
                || pageStatisticsConfigDTO.getResourceCategory().size() == 0) {
            return true;
        }
        return pageStatisticsConfigDTO.getResourceCategory().contains(categoryId);
    }

    /**
     * Returns null for resource types without config.
     */
    public PageStatisticsConfigDTO getConfigDTO(int resourceType) {
        return map.get(resourceType);
    }
}

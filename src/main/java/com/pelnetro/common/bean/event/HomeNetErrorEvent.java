/*
 * Plain event object. Until set, instanceId is null and hasCache is false.
 */
package com.pelnetro.common.bean.event;

/**
 * 首页组件加载网络数据失败，hasCache 表示该组件是否有缓存可显示
 */
public class HomeNetErrorEvent {

    private String instanceId;

    private boolean hasCache;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }
}

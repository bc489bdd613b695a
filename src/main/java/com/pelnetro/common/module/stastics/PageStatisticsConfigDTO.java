/*
 * Read-only statistics configuration. It has getters but no setters, so its fields stay at null or
 * zero unless filled reflectively when a reply is parsed.
 */
package com.pelnetro.common.module.stastics;

import java.util.List;

/**
 * 页面停留统计配置：资源类型、停留触发时间（毫秒）、统计的分类
 */
public class PageStatisticsConfigDTO {

    private int resourceType;
    private long resourceTriggerTime;
    private List<String> resourceCategory;

    public int getResourceType() {
        return resourceType;
    }

    public long getResourceTriggerTime() {
        return resourceTriggerTime;
    }

    public List<String> getResourceCategory() {
        return resourceCategory;
    }
}

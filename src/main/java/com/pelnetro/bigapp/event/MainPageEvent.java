/*
 * Event holding a comma-separated instance id string, set and read through a plain getter and
 * setter.
 */
package com.pelnetro.bigapp.event;

/**
 * 首页底部导航可见实例变化，instanceIds以逗号分隔，空表示全部显示
 */
public class MainPageEvent {

    private String instanceIds;

    public String getInstanceIds() {
        return instanceIds;
    }

    public void setInstanceIds(String instanceIds) {
        this.instanceIds = instanceIds;
    }
}

/*
 * Plain event object. On an unset event, moduleId is null and show is false.
 */
package com.pelnetro.common.bean.event;

/**
 * 切换机构后组件无内容，show 为 true 时首页显示空页面
 */
public class OrgSwitchEmptyEvent {

    private String moduleId;

    private boolean show;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

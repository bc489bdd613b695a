package com.pelnetro.bigapp.component.accomponentcategory.dto;

/**
 * 服务分类页导航栏上的组件(如搜索)，整体转给该组件作为它的配置
 */
public class ComponentNavigationDTO {
    public String moduleId;
    public String instanceId;
    public CustomOptionsDTO options;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public CustomOptionsDTO getOptions() {
        return options;
    }

    public void setOptions(CustomOptionsDTO options) {
        this.options = options;
    }
}

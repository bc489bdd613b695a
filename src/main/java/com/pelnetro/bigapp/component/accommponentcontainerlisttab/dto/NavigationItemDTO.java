/*
 * Data holder for one title bar item: the module and instance it names, plus its options.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto;

import com.google.gson.JsonObject;

/**
 * 标题栏部件，整体作为该模块的配置转发，options原样保留
 */
public class NavigationItemDTO {

    private String moduleId;
    private String instanceId;
    /**
     * A Gson JsonObject, so options of any shape are kept without a matching class.
     */
    private JsonObject options;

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

    public JsonObject getOptions() {
        return options;
    }

    public void setOptions(JsonObject options) {
        this.options = options;
    }
}

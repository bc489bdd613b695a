/*
 * Holds a module id, its alias and an extra parameter string. All three are set once in the
 * constructor and have no setters.
 */
package com.pelnetro.common.moudlemanage;

/**
 * 组件别名：别名 moduleAlias 实际由 moduleId 组件处理
 */
public class ModuleAlias {

    private String moduleId;

    private String moduleAlias;

    /**
     * Kept as a raw string; nothing here parses it, and null is stored as given.
     */
    private String extraParams;

    public ModuleAlias(String moduleId, String moduleAlias, String extraParams) {
        this.moduleId = moduleId;
        this.moduleAlias = moduleAlias;
        this.extraParams = extraParams;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleAlias() {
        return moduleAlias;
    }

    public String getExtraParams() {
        return extraParams;
    }
}

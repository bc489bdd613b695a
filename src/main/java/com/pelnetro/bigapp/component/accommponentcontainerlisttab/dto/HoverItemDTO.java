/*
 * Data holder for one floating button: the module and position ids it refers to and a drawable
 * name. iconId has only a getter, so this class never changes it.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto;

/**
 * 悬浮按钮配置，iconId为drawable名称
 */
public class HoverItemDTO {

    private String moduleId;
    private String positionId;
    private String iconId;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getIconId() {
        return iconId;
    }
}

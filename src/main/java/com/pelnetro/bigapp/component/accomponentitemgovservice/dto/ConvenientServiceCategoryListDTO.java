/*
 * Serializable entry holding an icon string, a name and a nexturl string.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 便捷服务主题
 */
public class ConvenientServiceCategoryListDTO implements Serializable {
    private String icon;
    private String name;
    /**
     * nexturl has only a getter, so it cannot be changed through this class. It is returned as
     * stored and may be null.
     */
    private String nexturl;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNexturl() {
        return nexturl;
    }
}

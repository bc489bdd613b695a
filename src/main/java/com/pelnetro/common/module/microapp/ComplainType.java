/*
 * Serializable id and name pair for one complaint or feedback category. Both fields are strings,
 * so it can be put into a Bundle as a Serializable.
 */
package com.pelnetro.common.module.microapp;

import java.io.Serializable;

/**
 * 投诉/反馈类型
 */
public class ComplainType implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

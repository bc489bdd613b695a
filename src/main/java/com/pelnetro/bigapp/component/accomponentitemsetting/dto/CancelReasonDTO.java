/*
 * One account-cancellation reason as an id and a name, with plain accessors; serialVersionUID is
 * pinned to 1.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.dto;

import java.io.Serializable;

/**
 * 注销原因
 */
public class CancelReasonDTO implements Serializable {
    private static final long serialVersionUID = 1L;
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

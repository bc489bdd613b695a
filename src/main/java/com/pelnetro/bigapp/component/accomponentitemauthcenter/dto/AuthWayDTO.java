/*
 * Serializable bean pairing an authentication way's component id with its display name; only the
 * name can be changed through a setter.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.dto;

import java.io.Serializable;

/**
 * 认证方式，authWayId为实现该方式的组件id
 */
public class AuthWayDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String authWayId;//认证方式组件id
    private String name;//认证方式名称

    public String getAuthWayId() {
        return authWayId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

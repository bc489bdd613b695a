/*
 * Holds one service entry for individual or business affairs: a display name, a target url and an
 * icon url. Each is a plain mutable field with no validation, and any of them stays null until its
 * setter runs.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 个人/企业办事服务项
 */
public class ServiceBaseDTO implements Serializable {
    private String name;
    private String url;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

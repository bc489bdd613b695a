/*
 * Serializable bean describing the downloadable proxy authorization template by file name, address
 * and MIME type.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.dto;

import java.io.Serializable;

/**
 * 代理人授权文件模板
 */
public class CorporationAuthTemplateDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;//文件名
    private String url;//下载地址
    /**
     * Read-only here, since no setter is declared.
     */
    private String mimeType;//文件类型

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

    public String getMimeType() {
        return mimeType;
    }
}

/*
 * Submits the result of a pre-form for one matter: the user type, the record id and the result as
 * a single string.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 前置表单结果
 */
public class ServicematterSubmitParams extends BaseParams {
    private String forUser;
    private String id;
    /**
     * The result is sent as an opaque String; nothing here checks its format.
     */
    private String frontFormResult;

    public String getForUser() {
        return forUser;
    }

    public void setForUser(String forUser) {
        this.forUser = forUser;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrontFormResult() {
        return frontFormResult;
    }

    public void setFrontFormResult(String frontFormResult) {
        this.frontFormResult = frontFormResult;
    }
}

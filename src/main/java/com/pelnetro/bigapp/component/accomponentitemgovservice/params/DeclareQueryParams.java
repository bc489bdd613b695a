/*
 * Parameters for querying an application's progress by project id with a password.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 办件进度查询
 */
public class DeclareQueryParams extends BaseParams {
    private String projId;
    /**
     * The password has a setter but no getter, so the value cannot be read back through this
     * class.
     */
    private String password;

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

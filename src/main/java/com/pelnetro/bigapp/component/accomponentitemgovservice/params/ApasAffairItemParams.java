/*
 * Request parameters for fetching one affair item's details: user type, an info id, a service id
 * and a read-only flag.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 办件详情
 */
public class ApasAffairItemParams extends BaseParams {
    private String forUser;
    private String infounid;
    /**
     * infounid and serviceid have setters only, so their values cannot be read back here.
     */
    private String serviceid;
    /**
     * This defaults to false, so details are requested as editable unless setReadOnly(true) is
     * called.
     */
    private boolean readOnly;

    public String getForUser() {
        return forUser;
    }

    public void setForUser(String forUser) {
        this.forUser = forUser;
    }

    public void setInfounid(String infounid) {
        this.infounid = infounid;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}

/*
 * Request parameters for reporting a resource. It extends BaseParams with the resource id and
 * name, an int report type and a free-text reason.
 */
package com.pelnetro.common.detail;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 举报参数
 */
public class ReportParams extends BaseParams {
    private String resourceId;
    private String resourceName;
    /**
     * reportType is a primitive int and reads 0 until set.
     */
    private int reportType;
    private String reason;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * resourceName has no getter, so nothing in this class returns it once set.
     */
    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

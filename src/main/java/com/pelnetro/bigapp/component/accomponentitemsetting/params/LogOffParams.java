/*
 * Request parameter bean on top of BaseParams carrying three strings, pwd, msgCode and reason,
 * through plain get/set properties.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class LogOffParams extends BaseParams {
    /**
     * Fixed value so the serialized form keeps the same version identity if objects of this class
     * are serialized and read back.
     */
    private static final long serialVersionUID = -4497678536442927599L;
    private String pwd;
    private String msgCode;
    private String reason;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Static accessor that only returns the constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

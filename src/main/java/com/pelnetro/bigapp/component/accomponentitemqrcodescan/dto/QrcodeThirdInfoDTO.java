/*
 * Client id and display name of a third-party service used for scan login; serviceName has only a
 * getter here.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan.dto;

/**
 * 第三方服务扫码登录的服务信息
 */
public class QrcodeThirdInfoDTO {
    private String clientId;
    private String serviceName;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getServiceName() {
        return serviceName;
    }
}

/*
 * Setter-only holder for client device details sent inside BaseParams: device id, OS and its
 * version, app version and package, device type, carrier, network and a timestamp.
 */
package com.pelnetro.common.http;

/**
 * 客户端设备信息
 */
public class ClientParams {

    private String deviceId;
    private String os;
    private String appVersion;
    private String appPackageName;
    private String deviceType;
    private String systemVersion;
    private String carrierName;
    /**
     * Primitive long, so it reads 0 rather than null when setTimeStamp is never called; the unit
     * is whatever the caller passes.
     */
    private long timeStamp;
    private String network;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}

/*
 * Carries the appid, the version and whether a download was started when the app was opened. It is
 * Serializable so AcWeEngine can pass it as the microCommDataBean Intent extra.
 */
package com.melverio.data.model;

import java.io.Serializable;

/**
 * 微应用启动页参数
 */
public class MicroAnimationFloatData implements Serializable {

    private String appid;
    private String vesion;
    private boolean firstNoDownload;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getVesion() {
        return vesion;
    }

    public void setVesion(String vesion) {
        this.vesion = vesion;
    }

    public boolean isFirstNoDownload() {
        return firstNoDownload;
    }

    public void setFirstNoDownload(boolean firstNoDownload) {
        this.firstNoDownload = firstNoDownload;
    }
}

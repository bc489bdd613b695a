/*
 * Holder for whether the privacy policy changed and when; updated has only a getter here, while
 * updateTime has both.
 */
package com.dto;

/**
 * 隐私政策状态：updated为true表示隐私政策已更新，需重新同意
 */
public class PrivacyStatusDTO {

    private boolean updated;
    private long updateTime;

    public boolean isUpdated() {
        return updated;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

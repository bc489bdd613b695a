/*
 * Read-only upgrade check result: the type code described above, a version string, a download URL
 * and the change text.
 */
package com.pelnetro.innochina.entity.dto.generalconfig.appversion;

/**
 * 版本升级信息，upgradeType：0 已是最新，1 提示升级，2 强制升级
 */
public class AppUpgradeDTO {

    /**
     * Reads 0 when never assigned, which the code list above treats as already up to date.
     */
    private int upgradeType;
    private String version;
    private String downloadUrl;
    private String upgradeContent;

    public int getUpgradeType() {
        return upgradeType;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpgradeContent() {
        return upgradeContent;
    }
}

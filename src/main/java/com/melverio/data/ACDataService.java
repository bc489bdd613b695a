/*
 * Builds install paths under the external storage root. appId and version are joined with an
 * underscore, and a null value becomes the text null.
 */
package com.melverio.data;

import android.os.Environment;

import java.io.File;

/**
 * 微应用本地数据：安装目录 <外部存储>/ACEngine/AcMicroApp/<appId>_<version>
 */
public class ACDataService {

    public static final String MICRO_APP_ROOT = "ACEngine/AcMicroApp";

    /**
     * 微应用安装目录的完整路径（不带结尾的分隔符），页面在其下的 dist/ 中
     */
    public static String getMicroAppFullPath(String appId, String version) {
        return Environment.getExternalStorageDirectory() + File.separator + MICRO_APP_ROOT
                + File.separator + appId + "_" + version;
    }
}

/*
 * Holds one file to sync: its id, download URL, target file and web app root folder. All four
 * values are set once in the constructor and only read afterwards, since the class has no setters.
 */
package com.melverio.ide.entity;

import java.io.File;

/**
 * 一个待同步的文件：下载地址与本地路径
 */
public class SyncEntity {

    private String id;
    private String downloadUrl;
    private File outFile;
    private File webAppRootDir;

    public SyncEntity(String id, String downloadUrl, File outFile, File webAppRootDir) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.outFile = outFile;
        this.webAppRootDir = webAppRootDir;
    }

    public String getId() {
        return id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public File getOutFile() {
        return outFile;
    }

    public File getWebAppRootDir() {
        return webAppRootDir;
    }
}

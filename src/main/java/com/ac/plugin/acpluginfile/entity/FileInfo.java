/*
 * Plain holder for one cached file's absolute path, timestamp and byte length, filled by
 * ACCacheDir.toFileInfo, where createTime receives the file's last-modified time in milliseconds.
 */
package com.ac.plugin.acpluginfile.entity;

/**
 * 缓存文件信息
 */
public class FileInfo {

    private String filePath;
    private long createTime;
    private long size;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}

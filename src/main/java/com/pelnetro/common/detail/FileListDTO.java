/*
 * Serializable description of one attachment file: id, name, path, format and size. size is a
 * String, so it holds whatever text was supplied, not a number. format has only a getter, so only
 * reflection or deserialization sets it. Every field is null until set.
 */
package com.pelnetro.common.detail;

import java.io.Serializable;

/**
 * 文章附件
 */
public class FileListDTO implements Serializable {
    private String fileId;
    private String fileName;
    private String filePath;
    private String format;
    private String size;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFormat() {
        return format;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}

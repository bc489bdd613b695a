/*
 * Serializable record of one uploaded material file: its id, name, URL and extension.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 已上传的材料文件
 */
public class DeclareFileDTO implements Serializable {
    private String fileId;
    private String fileName;
    private String fileUrl;
    /**
     * fileExt can be set but has no getter, while fileUrl can be read but has no setter. Neither
     * is derived from fileName.
     */
    private String fileExt;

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

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }
}

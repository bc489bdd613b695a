/*
 * Mutable holder for one uploaded file's id and access path; both fields stay null until their
 * setters are called.
 */
package com.pelnetro.common.http.upload;

/**
 * 上传结果：文件 id 和访问路径
 */
public class FileResultDTO {

    private String fileId;
    private String filePath;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

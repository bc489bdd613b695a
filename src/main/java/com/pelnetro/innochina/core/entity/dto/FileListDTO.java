/*
 * Describes one file by id, path, name, size, width and height. Only the id and path can be read
 * back, and the other fields are write-only.
 */
package com.pelnetro.innochina.core.entity.dto;

public class FileListDTO {

    private String fileId;
    private String filePath;
    private String fileName;
    /**
     * A long, so counts beyond the int range fit.
     */
    private long size;
    private int width;
    private int height;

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

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

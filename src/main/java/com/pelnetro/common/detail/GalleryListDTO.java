/*
 * Serializable description of one gallery image: file id, path and remark, each a String that is
 * null until set. ArticleDTO and ArticleListDTO hold lists of it.
 */
package com.pelnetro.common.detail;

import java.io.Serializable;

/**
 * 图集图片
 */
public class GalleryListDTO implements Serializable {
    private String fileId;
    private String filePath;
    private String remark;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

/*
 * One report category, pairing an int id with the content text shown for it; the id reads 0 until
 * set.
 */
package com.pelnetro.common.detail;

/**
 * 举报类型
 */
public class ReportTypeDTO {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

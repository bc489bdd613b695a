package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 办理意见
 */
public class ViewOpinionListDTO implements Serializable {
    private String nodeName;
    private String author;
    private String body;
    private String modifiedTimeStr;
    private int noShowBody;
    private List<DeclareFileDTO> files;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getModifiedTimeStr() {
        return modifiedTimeStr;
    }

    public void setModifiedTimeStr(String modifiedTimeStr) {
        this.modifiedTimeStr = modifiedTimeStr;
    }

    public int getNoShowBody() {
        return noShowBody;
    }

    public void setNoShowBody(int noShowBody) {
        this.noShowBody = noShowBody;
    }

    public List<DeclareFileDTO> getFiles() {
        return files;
    }

    public void setFiles(List<DeclareFileDTO> files) {
        this.files = files;
    }
}

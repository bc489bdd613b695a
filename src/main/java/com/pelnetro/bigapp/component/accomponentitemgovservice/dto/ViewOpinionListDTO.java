/*
 * Carries one handling opinion: node name, author, body text, a preformatted modified-time string,
 * an int flag named noShowBody and attached files.
 */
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
    /**
     * It is an int rather than a boolean, so callers compare it against numbers; it defaults to 0
     * when unset.
     */
    private int noShowBody;
    private List<DeclareFileDTO> files;

    public String getNodeName() {
        return nodeName;
    }

    public String getAuthor() {
        return author;
    }

    public String getBody() {
        return body;
    }

    public String getModifiedTimeStr() {
        return modifiedTimeStr;
    }

    public int getNoShowBody() {
        return noShowBody;
    }

    public List<DeclareFileDTO> getFiles() {
        return files;
    }

    /**
     * Only the files list can be replaced here; the other fields have getters alone.
     */
    public void setFiles(List<DeclareFileDTO> files) {
        this.files = files;
    }
}

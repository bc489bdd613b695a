/*
 * Serializable feedback detail record: its id, content, handler name, handling time and remark.
 */
package com.pelnetro.bigapp.component.accomponentitemfeedback.dto;

import java.io.Serializable;

/**
 * 意见反馈详情
 */
public class FeedbackDetailDTO implements Serializable {
    /**
     * A fixed id keeps the serialized form independent of recompilation.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String content;
    /**
     * Getter only, as is dealTime. Both are plain Strings, so no date parsing happens here.
     */
    private String dealUserName;
    private String dealTime;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public String getDealTime() {
        return dealTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

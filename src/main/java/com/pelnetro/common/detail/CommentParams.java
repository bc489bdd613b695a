/*
 * Request parameters for a comment, extending BaseParams: the comment's id, the resource it
 * belongs to and its type, the text, a parent comment id and lastdate. parentCommentId can only be
 * written; it has no getter here.
 */
package com.pelnetro.common.detail;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 评论参数
 */
public class CommentParams extends BaseParams {
    private String id;
    private String resourceId;
    /**
     * resourceType is an int, so an unset value is 0.
     */
    private int resourceType;
    private String content;
    private String parentCommentId;
    /**
     * lastdate is a primitive long and is 0 until setLastdate is called.
     */
    private long lastdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public long getLastdate() {
        return lastdate;
    }

    public void setLastdate(long lastdate) {
        this.lastdate = lastdate;
    }
}

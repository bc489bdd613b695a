/*
 * openComment is false unless set by deserialization.
 */
package com.pelnetro.common.detail;

/**
 * 评论配置
 */
public class CommentConfigDTO {
    private boolean openComment;

    public boolean isOpenComment() {
        return openComment;
    }
}

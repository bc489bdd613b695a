/*
 * Carries the text of one feedback submission, written through its setter on top of BaseParams.
 */
package com.pelnetro.innochina.entity.params.user.feedback;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class UserFeedbackParams extends BaseParams {

    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}

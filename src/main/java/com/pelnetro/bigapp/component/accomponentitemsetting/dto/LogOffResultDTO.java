/*
 * Carries the outcome of an account cancellation request as a serializable object: an int code, a
 * list of reason strings and a message.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 注销结果：code 0 成功，1 不满足注销条件（reasons）
 */
public class LogOffResultDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A plain int, so an unset result reads as 0, the value the class comment gives for success.
     */
    private int code;
    private List<String> reasons;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

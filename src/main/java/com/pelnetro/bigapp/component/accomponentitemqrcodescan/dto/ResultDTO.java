/*
 * Outer envelope of a server reply, holding status, code and message. The ints default to 0 and
 * the message to null, and no meaning for any value is fixed here.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan.dto;

/**
 * 接口返回的外层结果
 */
public class ResultDTO {
    private int status;
    private int code;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

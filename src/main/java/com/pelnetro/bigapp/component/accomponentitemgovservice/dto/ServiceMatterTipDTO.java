/*
 * Holds a pre-form prompt: a title, an error message and a flag for whether the answer is correct.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 前置表单提示
 */
public class ServiceMatterTipDTO implements Serializable {
    private String title;
    private String errorTip;
    /**
     * As a primitive boolean this defaults to false, so a tip reads as not correct until
     * setCorrect(true) is called.
     */
    private boolean correct;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getErrorTip() {
        return errorTip;
    }

    public void setErrorTip(String errorTip) {
        this.errorTip = errorTip;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}

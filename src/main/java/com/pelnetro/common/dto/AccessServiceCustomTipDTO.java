/*
 * Custom prompt shown before a service is accessed, made of a title, tip text, an optional
 * ButtonDTO and content to copy. Only title and tips have setters; the button and copy content are
 * read-only here.
 */
package com.pelnetro.common.dto;

import com.pelnetro.innochina.core.entity.dto.ButtonDTO;

/**
 * 服务访问前的自定义提示
 */
public class AccessServiceCustomTipDTO {

    private String title;

    private String tips;

    private ButtonDTO buttonDTO;

    private String copyContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ButtonDTO getButtonDTO() {
        return buttonDTO;
    }

    public String getCopyContent() {
        return copyContent;
    }
}

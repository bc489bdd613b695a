/*
 * Serializable electronic license entry made of id, name, category and content strings.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 电子证照
 */
public class LincenseEntityDTO implements Serializable {
    /**
     * licenseId and licenseName can only be read here, while category and content can also be set.
     */
    private String licenseId;
    private String licenseName;
    private String category;
    /**
     * content is returned exactly as stored, with no decoding or parsing.
     */
    private String content;

    public String getLicenseId() {
        return licenseId;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

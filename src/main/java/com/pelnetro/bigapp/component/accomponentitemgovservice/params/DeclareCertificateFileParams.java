/*
 * Describes one certificate attached as material: category, certificate identifier, certificate
 * name, content and system name. It is listed in DeclareMaterialsParams.certificateFile.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 证照材料
 */
public class DeclareCertificateFileParams extends BaseParams {
    private String category;
    private String certificateIdentifier;
    private String certificateName;
    private String content;
    /**
     * systemName has a setter but no getter, unlike the other four fields, so it cannot be read
     * back through this class.
     */
    private String systemName;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCertificateIdentifier() {
        return certificateIdentifier;
    }

    public void setCertificateIdentifier(String certificateIdentifier) {
        this.certificateIdentifier = certificateIdentifier;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}

/*
 * Plain serializable holder for the face-certification data that Gson fills from the server reply
 * in AliAuthUtils.startAuth. There, certUrl and certifyId are read, and url is set to a copy of
 * certUrl.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceali.dto;

import java.io.Serializable;

public class AliPayCertDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String merchantId;// 商户id
    /**
     * A primitive boolean sits behind Boolean accessors, so setPassed(null) throws
     * NullPointerException on unboxing, and getPassed never returns null.
     */
    private boolean passed;// 是否认证通过
    private String certifyId;// 认证唯一标识
    private String certUrl;// 支付宝人脸认证流程链接
    private String facePic;//人脸base64
    /**
     * Not filled by the server parsing; AliAuthUtils.startAuth copies certUrl into it right after
     * parsing.
     */
    private String url;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public Boolean getPassed() {
        return passed;
    }

    public void setPassed(Boolean passed) {
        this.passed = passed;
    }

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    public String getCertUrl() {
        return certUrl;
    }

    public void setCertUrl(String certUrl) {
        this.certUrl = certUrl;
    }

    public String getFacePic() {
        return facePic;
    }

    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Write-only request bean for Alipay face certification: every field has a setter and none has a
 * getter, and a caller sets only the fields its step needs while the rest stay null or 0.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceali.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 支付宝人脸认证参数：取认证地址时带姓名、身份证号和回跳地址，查结果时带certifyId
 */
public class AliPayCertParams extends BaseParams {

    private String name;
    private String idCard;
    private String returnUrl;//认证完成后支付宝回跳本应用的地址
    private String certifyId;
    /**
     * A second name and card-number pair, separate from name and idCard, with its own setters.
     */
    private String realName;
    private String cardId;
    /**
     * Card validity bounds as long values, left at 0 when not set.
     */
    private long cardStartYmd;
    private long cardValidYmd;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardStartYmd(long cardStartYmd) {
        this.cardStartYmd = cardStartYmd;
    }

    public void setCardValidYmd(long cardValidYmd) {
        this.cardValidYmd = cardValidYmd;
    }
}

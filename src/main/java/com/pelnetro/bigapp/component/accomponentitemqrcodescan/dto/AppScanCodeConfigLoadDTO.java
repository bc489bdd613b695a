package com.pelnetro.bigapp.component.accomponentitemqrcodescan.dto;

/**
 * 扫码配置：各类二维码是否允许识别
 */
public class AppScanCodeConfigLoadDTO {
    private boolean lwa;
    private boolean qrCodeTongMini;
    private boolean qrCodeTongWebLogin;
    private boolean qrCodeThirdServerLogin;
    private boolean qrCodeMztLogin;
    private boolean qrCodeInnerLink;

    public boolean isLwa() {
        return lwa;
    }

    public void setLwa(boolean lwa) {
        this.lwa = lwa;
    }

    public boolean isQrCodeTongMini() {
        return qrCodeTongMini;
    }

    public void setQrCodeTongMini(boolean qrCodeTongMini) {
        this.qrCodeTongMini = qrCodeTongMini;
    }

    public boolean isQrCodeTongWebLogin() {
        return qrCodeTongWebLogin;
    }

    public void setQrCodeTongWebLogin(boolean qrCodeTongWebLogin) {
        this.qrCodeTongWebLogin = qrCodeTongWebLogin;
    }

    public boolean isQrCodeThirdServerLogin() {
        return qrCodeThirdServerLogin;
    }

    public void setQrCodeThirdServerLogin(boolean qrCodeThirdServerLogin) {
        this.qrCodeThirdServerLogin = qrCodeThirdServerLogin;
    }

    public boolean isQrCodeMztLogin() {
        return qrCodeMztLogin;
    }

    public void setQrCodeMztLogin(boolean qrCodeMztLogin) {
        this.qrCodeMztLogin = qrCodeMztLogin;
    }

    public boolean isQrCodeInnerLink() {
        return qrCodeInnerLink;
    }

    public void setQrCodeInnerLink(boolean qrCodeInnerLink) {
        this.qrCodeInnerLink = qrCodeInnerLink;
    }
}

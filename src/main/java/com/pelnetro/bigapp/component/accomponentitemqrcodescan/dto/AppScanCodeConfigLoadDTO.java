/*
 * Holds per-kind flags for which QR code types the scanner may act on. The fields have only
 * getters here, and each flag reads false by default.
 */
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

    public boolean isQrCodeTongMini() {
        return qrCodeTongMini;
    }

    public boolean isQrCodeTongWebLogin() {
        return qrCodeTongWebLogin;
    }

    public boolean isQrCodeThirdServerLogin() {
        return qrCodeThirdServerLogin;
    }

    public boolean isQrCodeMztLogin() {
        return qrCodeMztLogin;
    }

    public boolean isQrCodeInnerLink() {
        return qrCodeInnerLink;
    }
}

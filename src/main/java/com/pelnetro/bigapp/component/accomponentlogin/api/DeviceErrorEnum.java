/*
 * Maps the server's device-verification error codes to their display messages, with lookup by the
 * code as a string or as an int.
 */
package com.pelnetro.bigapp.component.accomponentlogin.api;

public enum DeviceErrorEnum {

    /**
     * The {1} in this text is not filled in by the enum; getName returns it with the placeholder
     * still in place.
     */
    DEVICE_VERTIFY_CODE_WRONG(2040111, "验证码错误！您的剩余尝试次数为{1}次"),
    DEVICE_VERTIFY_CODE_MAX_WRONG(2040112, "您已达到错误上限，请重新登录"),
    DEVICE_MAX_NUM_WRONG(2040113, "校验成功，待管理员审核后会以短信形式通知到您"),
    CHECK_MESSAGE_ERROR(2040117, "校验验证码失败"),
    CHECK_DEVICE_WAIT(2040118, "新设备申请审核中，请耐心等待"),
    CHECK_DEVICE_ALLOW(2040119, "新设备申请通过，请返回登录"),
    CHECK_DEVICE_ERROR(2040120, "新设备申请审核不通过，如有异议，请联系管理员"),
    ;

    DeviceErrorEnum(int no, String name) {
        this.no = no;
        this.name = name;
    }

    private int no;
    private String name;

    /**
     * Compares the decimal text of each code, so "2040118" matches CHECK_DEVICE_WAIT. Any other
     * string, including null or text with spaces, returns null.
     */
    public static DeviceErrorEnum getType(String typeStr) {
        for (DeviceErrorEnum type : DeviceErrorEnum.values()) {
            if ((type.getNo() + "").equals(typeStr)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns null for any code not listed, so callers must handle null.
     */
    public static String getTypeName(int no) {
        for (DeviceErrorEnum type : DeviceErrorEnum.values()) {
            if (no == type.getNo()) {
                return type.getName();
            }
        }
        return null;
    }


    public int getNo() {
        return no;
    }

    public String getName() {
        return name;
    }
}

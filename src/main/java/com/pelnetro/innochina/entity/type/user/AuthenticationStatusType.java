/*
 * Authentication states numbered 1 to 3. Each carries two labels, nameCn and auditNameCn, so one
 * code can be shown with either wording.
 */
package com.pelnetro.innochina.entity.type.user;

public enum AuthenticationStatusType {
    CERTIFICATING(1, "认证中","待处理"),
    SUCCESS(2, "认证通过","已通过"),
    FAIL(3, "认证失败","未通过");

    private int code;
    private String nameCn;
    private String auditNameCn;

    AuthenticationStatusType(int code, String nameCn,String auditNameCn) {
        this.code = code;
        this.nameCn = nameCn;
        this.auditNameCn=auditNameCn;
    }


    public int getCode() {
        return code;
    }

    /**
     * Setters change the shared constant, including the code that getAuthenticationStatus matches
     * against.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getAuditNameCn() {
        return auditNameCn;
    }

    public void setAuditNameCn(String auditNameCn) {
        this.auditNameCn = auditNameCn;
    }


    /**
     * Any code other than 1, 2 or 3 gives null.
     */
    public static AuthenticationStatusType getAuthenticationStatus(int code){
        for (AuthenticationStatusType status : AuthenticationStatusType.values()) {
            if (code == status.getCode()) {
                return status;
            }
        }
        return null;
    }
}

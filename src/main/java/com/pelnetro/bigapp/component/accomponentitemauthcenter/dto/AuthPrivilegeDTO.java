/*
 * Serializable, getter-only bean holding a privilege's name and the address of its icon; neither
 * field has a setter, so both stay null unless populated elsewhere.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.dto;

import java.io.Serializable;

/**
 * 认证后可享有的权益
 */
public class AuthPrivilegeDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String privilege;//权益名称
    private String privilegePicUrl;//权益图标

    public String getPrivilege() {
        return privilege;
    }

    public String getPrivilegePicUrl() {
        return privilegePicUrl;
    }

}

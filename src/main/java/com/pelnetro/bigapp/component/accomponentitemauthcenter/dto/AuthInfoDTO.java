/*
 * Serializable bean for one authentication item and the user's status in it, nesting the list of
 * usable AuthWayDTO entries. Only getters are declared, so nothing in this class sets the fields.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 一种认证的信息和当前用户的认证状态
 */
public class AuthInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String componentId;//认证组件id
    private String authName;//认证名称
    private int authStatus;//认证状态，见AuthStatusType
    private String authStatusCn;//认证状态名称
    private int isPre;//是否需要先通过前置认证，1是
    /**
     * Integer rather than int, so it can be null when no prerequisite level is given, while isPre
     * reads 0 when absent.
     */
    private Integer preLevel;//前置认证等级
    private String preName;//前置认证名称
    private List<AuthWayDTO> usedAuthWays;//可用的认证方式

    public String getComponentId() {
        return componentId;
    }

    public String getAuthName() {
        return authName;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getAuthStatusCn() {
        return authStatusCn;
    }

    public int getIsPre() {
        return isPre;
    }

    public Integer getPreLevel() {
        return preLevel;
    }

    public String getPreName() {
        return preName;
    }

    public List<AuthWayDTO> getUsedAuthWays() {
        return usedAuthWays;
    }

}

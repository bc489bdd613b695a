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
    private Integer preLevel;//前置认证等级
    private String preName;//前置认证名称
    private List<AuthWayDTO> usedAuthWays;//可用的认证方式

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getAuthStatusCn() {
        return authStatusCn;
    }

    public void setAuthStatusCn(String authStatusCn) {
        this.authStatusCn = authStatusCn;
    }

    public int getIsPre() {
        return isPre;
    }

    public void setIsPre(int isPre) {
        this.isPre = isPre;
    }

    public Integer getPreLevel() {
        return preLevel;
    }

    public void setPreLevel(Integer preLevel) {
        this.preLevel = preLevel;
    }

    public String getPreName() {
        return preName;
    }

    public void setPreName(String preName) {
        this.preName = preName;
    }

    public List<AuthWayDTO> getUsedAuthWays() {
        return usedAuthWays;
    }

    public void setUsedAuthWays(List<AuthWayDTO> usedAuthWays) {
        this.usedAuthWays = usedAuthWays;
    }

}

/*
 * Serializable bean for one authentication level that groups the AuthInfoDTO entries belonging to
 * it; only the level number has a setter.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 认证等级，含该等级下的认证信息
 */
public class AuthLevelDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Boxed Integer, so an absent level reads as null rather than 0.
     */
    private Integer level;//等级
    private String levelName;//等级名称
    private String levelPicUrl;//等级图标
    private List<AuthInfoDTO> authInfoList;//该等级的认证信息

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelPicUrl() {
        return levelPicUrl;
    }

    public List<AuthInfoDTO> getAuthInfoList() {
        return authInfoList;
    }

}

/*
 * Read-only options for the user-info component, used as the option type of UserInfoModuleDTO;
 * positionId is the only field with a setter.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

import java.util.List;

/**
 * 用户信息组件配置项
 */
public class UserInfoOptionsDTO {

    /**
     * 顶部背景图（drawable名称）
     */
    private String bg;

    /**
     * 签到配置位置id
     */
    private String positionId;

    /**
     * 签到打开方式：2为H5签到页，其余调用签到接口
     */
    private int openMode;

    /**
     * 个人信息编辑页显示的字段
     */
    private List<String> range;

    public String getBg() {
        return bg;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * The value 2 selects the H5 sign-in page; any other value, including the int default 0, means
     * the sign-in interface is called.
     */
    public int getOpenMode() {
        return openMode;
    }

    public List<String> getRange() {
        return range;
    }
}

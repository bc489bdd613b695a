/*
 * Serializable, getter-only bean describing the user's current and next authentication levels,
 * their names and a background image address.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.dto;

import java.io.Serializable;

/**
 * 用户当前认证等级和下一等级
 */
public class PersonAuthLevelDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private int curLevel;//当前等级
    private String curLevelName;//当前等级名称
    /**
     * An int, so it reads 0 when absent; nextLevelName marks the top-level case.
     */
    private int nextLevel;//下一等级
    private String nextLevelName;//下一等级名称，已是最高级时为空
    private String bakGroundPicUrl;//背景图

    public int getCurLevel() {
        return curLevel;
    }

    public String getCurLevelName() {
        return curLevelName;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public String getBakGroundPicUrl() {
        return bakGroundPicUrl;
    }

}

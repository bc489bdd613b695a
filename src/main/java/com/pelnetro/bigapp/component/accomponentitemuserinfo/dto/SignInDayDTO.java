/*
 * One day of the sign-in cycle, with its name, points and checked state; integral is kept as text,
 * and only name and checked can be changed.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

/**
 * 签到周期中的一天
 */
public class SignInDayDTO {

    /**
     * 日期名称
     */
    private String name;

    /**
     * 当天积分
     */
    private String integral;

    /**
     * 是否已签到
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntegral() {
        return integral;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

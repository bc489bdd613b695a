/*
 * Sign-in outcome with points earned, streak length, tomorrow's points and the per-day list; only
 * the list can be replaced afterwards.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

import java.util.List;

/**
 * 签到结果
 */
public class SignInDTO {

    /**
     * 本次获得积分
     */
    private int addIntegral;

    /**
     * 连续签到天数
     */
    private int sequentCount;

    /**
     * 明日签到可得积分
     */
    private int nextDayIntegral;

    /**
     * 签到周期每天的积分
     */
    private List<SignInDayDTO> list;

    public int getAddIntegral() {
        return addIntegral;
    }

    public int getSequentCount() {
        return sequentCount;
    }

    public int getNextDayIntegral() {
        return nextDayIntegral;
    }

    public List<SignInDayDTO> getList() {
        return list;
    }

    /**
     * Replaces the whole per-day list; it may be null.
     */
    public void setList(List<SignInDayDTO> list) {
        this.list = list;
    }
}

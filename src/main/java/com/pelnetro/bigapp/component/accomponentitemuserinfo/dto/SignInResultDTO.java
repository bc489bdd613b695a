/*
 * Read-only sign-in status for today with today's and tomorrow's points; unset fields read as
 * false and 0.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

/**
 * 签到状态
 */
public class SignInResultDTO {

    /**
     * 今日是否已签到
     */
    private boolean signIn;

    /**
     * 今日签到可得积分
     */
    private int todayIntegral;

    /**
     * 明日签到可得积分
     */
    private int nextDayIntegral;

    public boolean isSignIn() {
        return signIn;
    }

    public int getTodayIntegral() {
        return todayIntegral;
    }

    public int getNextDayIntegral() {
        return nextDayIntegral;
    }
}

/*
 * Carries two item counts for the special topics.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

import java.io.Serializable;

/**
 * 一趟不用跑/最多跑一趟事项数
 */
public class SpecialCountDTO implements Serializable {
    /**
     * Neither field has a setter or constructor here, so both read 0 unless filled from outside
     * this class's code.
     */
    private int toWinZeroNum;
    private int toWinOneNum;

    public int getToWinZeroNum() {
        return toWinZeroNum;
    }

    public int getToWinOneNum() {
        return toWinOneNum;
    }
}

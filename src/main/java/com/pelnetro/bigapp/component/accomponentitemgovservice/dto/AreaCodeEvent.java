/*
 * Carries the area code that is sent after a city switch. The code is set once in the constructor
 * and has no setter, and a null code passes through unchanged.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.dto;

/**
 * 切换城市后发出的区域编码
 */
public class AreaCodeEvent {
    private String areaCode;

    public AreaCodeEvent(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }
}

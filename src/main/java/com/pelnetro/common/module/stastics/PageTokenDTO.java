/*
 * Reply holding a single trigger sign string, with no setter.
 */
package com.pelnetro.common.module.stastics;

public class PageTokenDTO {

    private String triggerSign;

    public String getTriggerSign() {
        return triggerSign;
    }
}

/*
 * Pairs a fixed pass flag with a replaceable message; the gesture fragments build it to report
 * create and verify outcomes to their listeners.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo;

import java.io.Serializable;

/**
 * 手势绘制/验证结果：finished 为 true 表示通过，message 为提示语
 */
public class ResultVerifyVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean finished;
    private String message;

    public ResultVerifyVO(boolean finished, String message) {
        this.finished = finished;
        // The message is null on a successful verification and holds the tip text on failures.
        this.message = message;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

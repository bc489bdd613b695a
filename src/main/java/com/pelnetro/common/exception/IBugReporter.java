package com.pelnetro.common.exception;

/**
 * 异常上报实现（如 bugly 组件）
 */
public interface IBugReporter {

    void postException(Exception e);
}

/*
 * Hands out View ids from a process-wide counter in the range 1 to 0x00FFFFFF, wrapping back to 1
 * after the top value.
 */
package com.pelnetro.common.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 动态生成 View id（与 View.generateViewId 相同的取值范围）
 */
public class IdiUtils {

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Lock-free: compareAndSet retries until no other thread has moved the counter between the
     * read and the update. This way concurrent callers never receive the same value within one
     * cycle.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}

/*
 * Tests for null or zero length only; a string of spaces counts as non-empty.
 */
package com.pelnetro.common.utils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

/*
 * Masks characters 4 to 7 of a mobile number of 11 or more characters with asterisks. Null, empty
 * or shorter input is returned unchanged.
 */
package com.pelnetro.common.utils;

public class StringMaskUtils {

    /**
     * 手机号中间四位打码，如 13812345678 为 138****5678
     */
    public static String getMaskedMobile(String mobile) {
        if (StringUtil.isEmpty(mobile) || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}

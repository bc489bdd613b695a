/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.pelnetro.common.utils;

import java.security.MessageDigest;

public class MD5 {

    /**
     * 32 位小写 md5，null 按空串计算
     */
    public static String getMD5Code(String str) {
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes each byte 0 to 255 before it is formatted as two hex
                // digits; byte -1 becomes 255 and prints "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Failures give an empty string instead of an exception.
            return "";
        }
    }
}

/*
 * Regex checks for form input. Every public method goes through matches, so each returns false for
 * null and needs the whole string to match.
 */
package com.pelnetro.common.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidUtils {

    private static boolean matches(String regex, String value) {
        // Pattern.matches compiles the regex on each call and tests the entire value, not a
        // substring.
        return value != null && Pattern.matches(regex, value);
    }

    public static boolean isMailValid(String email) {
        return matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }

    /**
     * 11 位手机号，1 开头
     */
    public static boolean isPhoneValid(String phone) {
        return matches("^1\\d{10}$", phone);
    }

    /**
     * 手机号或固定电话（可带区号和分机号）
     */
    public static boolean isTelOrMobileValid(String phone) {
        // Example: 021-12345678-123 passes as area code, 8-digit number and extension, and 1234567
        // passes with no area code.
        return isPhoneValid(phone) || matches("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$", phone);
    }

    /**
     * 密码 6-20 位，须同时含字母和数字
     */
    public static boolean verifyPsw(String password) {
        // The lookaheads demand at least one letter and one digit. The character class allows
        // printable ASCII except space, so abc123 passes and abcdef fails.
        return matches("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{6,20}$", password);
    }

    /**
     * 全部为汉字
     */
    public static boolean validChinese(String value) {
        return matches("^[\\u4e00-\\u9fa5]+$", value);
    }

    /**
     * 只允许汉字、字母、数字、下划线
     */
    public static boolean stringFilter(String value) {
        return matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$", value);
    }

    public static boolean isPostCode(String value) {
        return matches("^\\d{6}$", value);
    }

    /**
     * 企业名称：汉字、字母、数字和括号，2-50 位
     */
    public static boolean validateEnterpriseName(String value) {
        return matches("^[\\u4e00-\\u9fa5A-Za-z0-9()（）]{2,50}$", value);
    }

    /**
     * 统一社会信用代码（18 位）或组织机构代码（9 位，可带 -）
     */
    public static boolean validateOrgCode(String value) {
        // The first pattern needs exactly 18 characters, where the non-digit positions exclude I,
        // O, S, V and Z. The second accepts 8 uppercase letters or digits, an optional hyphen,
        // then a final digit or X.
        return matches("^[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}$", value)
                || matches("^[0-9A-Z]{8}-?[0-9X]$", value);
    }

    /**
     * 法人姓名：汉字（可含·），2-30 位
     */
    public static boolean validateLegalName(String value) {
        return matches("^[\\u4e00-\\u9fa5·]{2,30}$", value);
    }
}

/*
 * Adds a CharSequence emptiness check and phone-number masking on top of StringUtil.
 */
package com.pelnetro.common.utils;

public class StringUtils extends StringUtil {

    /**
     * Null counts as empty; anything else is converted to a String and checked by the inherited
     * String overload.
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null)
            return true;
        else
            return isEmpty(str.toString());
    }

    public static String getPhoneStar(String phone) {
        if (isEmpty(phone)) {
            return "";
        }
        int start = 0, end = 0;
        // Characters at indexes 3 to 6 become '*': "13812345678" gives "138****5678", "12345"
        // gives "123**", and input of 3 or fewer characters comes back unchanged because start
        // equals end.
        if (phone.length() > 3) {
            start = 3;
            end = phone.length();
        }
        if (phone.length() > 7) {
            end = 7;
        }

        if (start == end) {
            return phone;
        }

        String starStr = "";
        for (int i = start; i < end; i++) {
            starStr += "*";
        }
        return phone.substring(0, start) + starStr + phone.substring(end, phone.length());
    }


}

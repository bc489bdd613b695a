/*
 * Validates an identity number fixed at construction. A 15-digit number is checked only for a real
 * birth date. An 18-character number is checked for format, birth date and a weighted mod-11 check
 * character. The constructor trims and upper-cases the input, so a lowercase x check character is
 * accepted.
 */
package com.pelnetro.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验，isCorrect 返回 0 为合法
 */
public class IdCardUtil {

    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private String idCard;

    public IdCardUtil(String idCard) {
        this.idCard = idCard == null ? "" : idCard.trim().toUpperCase(Locale.getDefault());
    }

    /**
     * @return 0 合法，1 长度或字符不对，2 出生日期不对，3 校验位不对
     */
    public int isCorrect() {
        if (idCard.matches("^\\d{15}$")) {
            // A 15-digit number carries a two-digit birth year at offset 6, which is assumed to be
            // 19xx: digits YYMMDD become 19YYMMDD.
            return isDate("19" + idCard.substring(6, 12)) ? 0 : 2;
        }
        if (!idCard.matches("^\\d{17}[0-9X]$")) {
            return 1;
        }
        if (!isDate(idCard.substring(6, 14))) {
            return 2;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight. The sum modulo 11 indexes
            // CHECK_CODE, and that entry must equal the 18th character, which may be X.
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        return CHECK_CODE[sum % 11] == idCard.charAt(17) ? 0 : 3;
    }

    private boolean isDate(String yyyyMMdd) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Non-lenient parsing rejects impossible days, such as a thirtieth of February,
            // instead of rolling them into the next month. A date later than now also fails.
            format.setLenient(false);
            Date date = format.parse(yyyyMMdd);
            return date != null && date.getTime() <= System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }
}

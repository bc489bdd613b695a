// Stand-in for AndroidPicker (cn.qqtheme.framework.util.DateUtils): the date helpers this app calls.
package cn.qqtheme.framework.util;

import java.util.Calendar;

public class DateUtils {

    /**
     * Days in the month; month runs 1 to 12.
     */
    public static int calculateDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 5 gives "05"; 12 gives "12".
     */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : "" + number;
    }

    /**
     * "05" gives 5.
     */
    public static int trimZero(String text) {
        if (text.startsWith("0") && text.length() > 1) {
            text = text.substring(1);
        }
        return Integer.parseInt(text);
    }
}

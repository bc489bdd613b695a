/*
 * Static helpers format epoch milliseconds and parse strings with a new SimpleDateFormat per call,
 * using the default locale and time zone. An instance wraps one Calendar, starting at the current
 * time or at a parsed date. setTime and the adjust methods change that Calendar in place, and the
 * getters read it back as strings.
 */
package com.pelnetro.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具；实例方法基于一个 Calendar，月份按 1-12 返回
 */
public class DateUtil {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private Calendar calendar = Calendar.getInstance();

    public DateUtil() {
    }

    public DateUtil(String date, String format) {
        // If parsing fails, the calendar keeps the current time, so a bad input cannot be told
        // apart from "now".
        Date d = parseDate(date, format);
        if (d != null) {
            calendar.setTime(d);
        }
    }

    public static String getDateTimeByLong(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    public static String getNowDateTime() {
        return getNowDateTime(DEFAULT_FORMAT);
    }

    public static String getNowDateTime(String format) {
        return getDateTimeByLong(System.currentTimeMillis(), format);
    }

    /**
     * 解析失败返回 null
     */
    public static Date parseDate(String date, String format) {
        if (StringUtil.isEmpty(date)) {
            return null;
        }
        try {
            // Parsing is lenient and reads from the start of the string, so a month of 13 rolls
            // into the next year and trailing text is ignored.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getYear() {
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    public String getMonth() {
        // Calendar months start at 0; adding 1 reports them as 1–12.
        return String.valueOf(calendar.get(Calendar.MONTH) + 1);
    }

    public String getDay() {
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public String getHour() {
        // Uses the 24-hour field, so the result runs from 0 to 23.
        return String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
    }

    public String getMinute() {
        return String.valueOf(calendar.get(Calendar.MINUTE));
    }

    /**
     * Returns the calendar's time, which is no longer the current clock once the calendar has been
     * set or adjusted.
     */
    public long getNowtime() {
        return calendar.getTimeInMillis();
    }

    public String getNowTime(String format) {
        return getDateTimeByLong(calendar.getTimeInMillis(), format);
    }

    /**
     * month 从 0 开始，与 Calendar 一致
     */
    public void setTime(int year, int month, int day, int hour, int minute, int second) {
        calendar.set(year, month, day, hour, minute, second);
        // Zeroing milliseconds makes two calls with the same arguments give equal times.
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public void adjustDay(int days) {
        // Rolls across months and years; adding one day to the 31st of January gives the 1st of
        // February.
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    public void adjustYear(int years) {
        // Larger fields are kept and the day is clamped, so adding one year to 29 February gives
        // 28 February.
        calendar.add(Calendar.YEAR, years);
    }
}

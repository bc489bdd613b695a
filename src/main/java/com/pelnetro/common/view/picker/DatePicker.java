package com.pelnetro.common.view.picker;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.util.DateUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.pelnetro.common.R;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.SystemUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 描述：时间选择器
 */
@SuppressWarnings("unused")
public class DatePicker extends WheelPicker {
    /**
     * These are plain ints and are not in display order: HOUR_MIN is 4 while the week variant is
     * 3. YEAR_MONTH_DAY_WEEK_HOUR_MIN and YEAR_MONTH_DAY_HOUR_MINUTE get the same five wheels in
     * makeCenterView. They differ only in the listener interface the submit paths cast to.
     */
    public static final int YEAR_MONTH_DAY = 0;// 年月日
    public static final int YEAR_MONTH = 1;// 年月
    public static final int MONTH_DAY = 2;// 月日
    public static final int HOUR_MIN = 4;// 时分
    public static final int YEAR_MONTH_DAY_WEEK_HOUR_MIN = 3;// 年月日时分
    public static final int YEAR_MONTH_DAY_HOUR_MINUTE = 6;// 年月日时分
    public static final int YEAR = 5;// 年
    public static final int HOUR_MINUTE_SECOND = 7;// 时分秒
    /**
     * SOURCE retention means the check happens at lint time only. At runtime any int is accepted;
     * a value with no case here shows every wheel in makeCenterView and goes to the
     * OnYearMonthDayPickListener default on submit.
     */
    @IntDef({YEAR_MONTH_DAY, YEAR_MONTH,MONTH_DAY, YEAR_MONTH_DAY_WEEK_HOUR_MIN,HOUR_MIN, YEAR,YEAR_MONTH_DAY_HOUR_MINUTE,HOUR_MINUTE_SECOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Stored as the empty marker type; it is cast to the mode's sub-interface only when the user
     * confirms.
     */
    private OnDatePickListener onDatePickListener;//正常弹框回调
    private OnDateCancelListener mOnDateCancelListener;//取消时间回调

    /**
     * Each list holds the display strings for one wheel and is cleared and refilled in place by
     * the helper methods. Because a refill can shrink a list, every selected*Index must be checked
     * against the new size before it is used with get.
     */
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> mins = new ArrayList<>();
    private ArrayList<String> seconds = new ArrayList<>();
    /**
     * Step between minute entries, read by both generateMinuteData overloads at their next run.
     */
    private int intervalMin = 1;
    private String yearLabel = "年";
    private String monthLabel = "月";
    private String dayLabel = "日";
    private String hourLabel = "时";
    private String minLabel = "分";

    /**
     * The start fields default to the first second of year 1900 and the end fields to the last
     * second of year 2049. Changing them rebuilds nothing by itself.
     */
    private int startYear = 1900;
    private int startMonth = 1;
    private int startDay = 1;
    private int startHour = 0;
    private int startMinute = 0;
    private int startSecond = 0;

    private int endYear = 2049;
    private int endMonth = 12;
    private int endDay = 31;
    private int endHour = 23;
    private int endMinute = 59;
    private int endSecond = 59;
    /**
     * Positions in the matching lists, shared by the setters, the wheel listeners and the getters.
     * The listeners reset an index to 0 when it exceeds size - 1 after a refill.
     */
    private int selectedYearIndex = 0;
    private int selectedMonthIndex = 0;
    private int selectedDayIndex = 0;
    private int selectedHourIndex = 0;
    private int selectedMinIndex = 0;
    private int selectedSecondIndex = 0;
    /**
     * Assigned only by the constructor, so a picker keeps one layout and one listener contract for
     * its lifetime.
     */
    @Mode
    private int mode = YEAR_MONTH_DAY;
    /**
     * When true, changeYearData adds the UptoNow entry to the year list, unless the range holds a
     * single year.
     */
    private boolean hasUpToNow = false;

    /**
     * Becomes true at the end of makeCenterView. The refresh overloads of setSelectedItem push
     * lists into the wheels only after that, because the WheelView fields are null before the view
     * is built.
     */
    private boolean isInitView;
    /**
     * Marker entry in the year list. The string setSelectedItem overloads map it to year -1, and
     * getSelectedYear returns it as is.
     */
    public static final String UptoNow = "永久";

    /**
     * 是否显示顶部时间栏，默认 false
     */
    private boolean isShow =false;

    /**
     * Rebuilds the year list at once so the marker appears or disappears. The setSelectedItem
     * overloads only ever pass true, so once the marker is on it stays on until this is called
     * with false.
     */
    public void setHasUpToNow(boolean hasUpToNow) {
        this.hasUpToNow = hasUpToNow;
        changeYearData();//刷新年
    }

    /**
     * @par d 设置是否显示顶部时间栏
     * @param isShow FALSE
     */
    public void isShowTimeLayout(boolean isShow) {
        // Read only by makeCenterView and onSubmit, so it must be set before the view is built.
        // When true, the top bar's own button delivers the result and onSubmit does nothing.
        this.isShow = isShow;
    }

    /**
     * @par d 设置顶部时间栏的左边文字
     * @param leftText ""
     */
    public void setLeftViewText(String leftText) {
        // leftView exists only after makeCenterView has run with the top bar on. A call made
        // earlier is ignored, and makeCenterView then fills the view with the current date.
        if(leftView != null){
            leftView.setText(leftText);
        }
    }

    /**
     * @par d 设置顶部时间栏的左边文字颜色
     * @param color 资源
     */
    private int leftColor;
    /**
     * Resolves the colour now through the activity, but it only takes effect if set before
     * makeCenterView. A resolved value of 0 counts as unset and falls back to R.color.textDark.
     */
    public void setLeftViewColor(@ColorRes int color) {
        leftColor = ContextCompat.getColor(activity, color);
    }

    /**
     * @par d 设置顶部时间栏的中间文字颜色
     * @param color 资源
     */
    private int centerColor;
    /**
     * Works like setLeftViewColor, for the centre time text.
     */
    public void setCenterViewColor(@ColorRes int color) {
        centerColor = ContextCompat .getColor(activity, color);
    }

    /**
     * Null until makeCenterView has built the top bar.
     */
    public TextView getLeftView() {
        return leftView;
    }

    public TextView getCenterView() {
        return centerView;
    }

    /**
     * @par d 设置顶部时间栏的中间文字
     * @param centerText ""
     */
    public void setCenterViewText(String centerText) {
        // Ignored until the top bar exists, the same as setLeftViewText.
        if(centerView != null){
            centerView.setText(centerText);
        }
    }

    /**
     * @par d 以年月日模式时间选择器
     * @param activity 上下文
     */
    public DatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    /**
     * @par d 时间选择
     * @param activity 上下文
     * @param mode 选择模式 详情见注解文档
     */
    public DatePicker(Activity activity, @Mode int mode) {
        // Every list is still empty here. They are filled either by a setSelectedItem call or by
        // the fallback fill in makeCenterView.
        super(activity);
        this.mode = mode;
    }

    /**
     * @par d Label, such as: year,month,day
     * @param yearLabel "年"
     * @param monthLabel "月"
     * @param dayLabel "日"
     */
    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
    }

    /**
     * Unlike the other range setters, this one rebuilds the year list immediately. Months and days
     * are left as they are until the next rebuild.
     */
    @Deprecated
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        changeYearData();//刷新年
    }

    /**
     * Only stores the bounds; startHour and startMinute keep their earlier values. Nothing is
     * rebuilt until setSelectedItem or makeCenterView runs, so call this before either of them.
     */
    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }
    public void setRangeStart(int year, int month, int day, int hour, int minute) {
        startYear = year;
        startMonth = month;
        startDay = day;
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }
    /**
     * Changes only the end time of day. The flag-based generators used by setHMSSelectedItem span
     * startHour..endHour, startMinute..endMinute and startSecond..endSecond, whatever the date.
     */
    public void setHMSRangeEnd(int hour, int minute, int second) {
        endHour = hour;
        endMinute = minute;
        endSecond = second;
    }

    public void setRangeEnd(int year, int month, int day, int hour, int minute) {
        endYear = year;
        endMonth = month;
        endDay = day;
        endHour = hour;
        endMinute = minute;
    }
    public void setRangeEnd(int year, int month, int day, int hour, int minute, int second) {
        endYear = year;
        endMonth = month;
        endDay = day;
        endHour = hour;
        endMinute = minute;
        endSecond = second;
    }

    /**
     * The meaning of the two values follows mode. YEAR_MONTH sets year and month, and YEAR sets
     * only the year, ignoring the second value. YEAR_MONTH_DAY throws IllegalArgumentException.
     * Every other mode, the time-only ones included, sets month and day.
     */
    public void setRangeStart(int yearOrMonth, int monthOrDay) {
        if (mode == YEAR_MONTH_DAY) {
            throw new IllegalArgumentException();
        } else if (mode == YEAR_MONTH) {
            this.startYear = yearOrMonth;
            this.startMonth = monthOrDay;
        } else if (mode == YEAR) {
            this.startYear = yearOrMonth;
        } else {
            this.startMonth = yearOrMonth;
            this.startDay = monthOrDay;
        }
    }

    /**
     * Uses the same mode mapping as the two-value setRangeStart, applied to the end bounds.
     */
    public void setRangeEnd(int yearOrMonth, int monthOrDay) {
        if (mode == YEAR_MONTH_DAY) {
            throw new IllegalArgumentException();
        } else if (mode == YEAR_MONTH) {
            this.endYear = yearOrMonth;
            this.endMonth = monthOrDay;
        } else if (mode == YEAR) {
            this.endYear = yearOrMonth;
        } else {
            this.endMonth = yearOrMonth;
            this.endDay = monthOrDay;
        }
    }

    /**
     * Finds a number in a list of padded strings. The comparator stringifies both sides, strips
     * one leading zero from strings longer than one character and compares the parsed ints, so
     * "08" and 8 both count as 8. For example, item 8 in months "01".."12" gives index 7.
     * binarySearch needs the list to be ascending under this order.
     */
    private int findItemIndex(ArrayList<String> items, int item) {
        int index = Collections.binarySearch(items, item, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                String lhsStr = lhs.toString();//08
                String rhsStr = rhs.toString();//8
                lhsStr = lhsStr.length() > 1 ? (lhsStr.startsWith("0") ? lhsStr.substring(1) : lhsStr) : lhsStr;
                rhsStr = rhsStr.length() > 1 ? (rhsStr.startsWith("0") ? rhsStr.substring(1) : rhsStr) : rhsStr;
                return Integer.parseInt(lhsStr) - Integer.parseInt(rhsStr);
            }
        });
        // A miss returns a negative insertion point from binarySearch, which is mapped to the
        // first entry, not the nearest one. For example, with intervalMin 15 the minutes are
        // "00","15","30","45", and minute 20 selects index 0.
        return index < 0 ? 0 : index;
    }


    /**
     * @par d 设置默认选中的时间
     * @param year 年 "永久" 表示永久
     * @param month 月
     * @param day 日
     */
    public void setSelectedItem(String year, String month, String day) {
        // The marker is special only in the three modes that have a year wheel. In other modes it
        // reaches Integer.valueOf like any other text.
        if (UptoNow.equals(year) &&
                (mode == YEAR_MONTH_DAY
                        || mode == YEAR_MONTH
                        || mode == YEAR)) {
            setSelectedItem(-1, 1, 1);
        } else {
            try {
                // All three parses run before the call, so any part that does not parse is
                // reported through BugReporter and leaves both lists and indices untouched.
                setSelectedItem(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
            } catch (Exception e) {
                BugReporter.getInstance().postException(e);
            }
        }
    }

    /***
     * 设置为true的时候 就会重新加载数据
     * @param year 年 "永久" 表示永久
     * @param month 月
     * @param day 日
     * @param refresh 当设置为真 就会重新装载数据
     */
    public void setSelectedItem(String year, String month, String day, boolean refresh) {
        setSelectedItem(year, month, day);
        // Before makeCenterView the new lists and indices are only stored; makeCenterView applies
        // them when it builds the wheels.
        if (refresh && isInitView) {
            yearView.setItems(years, selectedYearIndex);
            monthView.setItems(months, selectedMonthIndex);
            dayView.setItems(days, selectedDayIndex);
        }
    }
    /***
     * 设置为true的时候 就会重新加载数据
     * @param year 年 -1 表示永久
     * @param month 月
     * @param day 日
     * @param refresh 当设置为真 就会重新装载数据
     */
    public void setSelectedItem(int year, int month, int day, boolean refresh) {
        setSelectedItem(year, month, day);
        // The same guard as the string form: wheels are updated only once they exist.
        if (refresh && isInitView) {
            yearView.setItems(years, selectedYearIndex);
            monthView.setItems(months, selectedMonthIndex);
            dayView.setItems(days, selectedDayIndex);
        }
    }

    /**
     * Order matters. Years are rebuilt first. changeMonthData then fixes the month list for the
     * year, and changeDayData builds the days from the requested month. The indices are looked up
     * last, in the rebuilt lists. A negative year means the marker, which turns hasUpToNow on.
     */
    public void setSelectedItem(int year, int month, int day) {
        boolean upToNow = year < 0;
        if (upToNow) {
            setHasUpToNow(true);
        } else {
            changeYearData();
        }
        changeMonthData(year);
        changeDayData(year, month);
        // The year is matched by exact text, since years are not padded. A year outside the list
        // gives -1, which is raised to 0.
        selectedYearIndex = Math.max(0, years.indexOf(String.valueOf(year)));
        selectedMonthIndex = findItemIndex(months, month);
        selectedDayIndex = findItemIndex(days, day);
        // Moves the selection to where changeYearData put the marker. For example, the default
        // 1900..2049 range plus the marker has 151 entries, so the index is 150. A descending
        // range puts the marker first, at 0.
        if (year < 0) {
            if (startYear < endYear) {
                selectedYearIndex = this.years.size() - 1;
            } else {
                selectedYearIndex = 0;
            }
        }
    }

    /**
     * Like the three-value form, but it also builds hours and minutes for that exact date and
     * hour, so the start and end time bounds narrow them. The year is found with findItemIndex,
     * not indexOf.
     */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        boolean upToNow = year < 0;
        if (upToNow) {
            setHasUpToNow(true);
        } else {
            changeYearData();
        }
        changeMonthData(year);
        changeDayData(year, month);
        generateHourData(year, month, day);
        generateMinuteData(year, month, day, hour);
        selectedYearIndex = findItemIndex(years, year);
        selectedMonthIndex = findItemIndex(months, month);
        selectedDayIndex = findItemIndex(days, day);
        selectedHourIndex = findItemIndex(hours, hour);
        selectedMinIndex = findItemIndex(mins, minute);
        if (year < 0) {
            if (startYear < endYear) {
                selectedYearIndex = this.years.size() - 1;
            } else {
                selectedYearIndex = 0;
            }
        }
    }

    /**
     * Wheels are refreshed only after makeCenterView, as in the other refresh overloads.
     */
    public void setSelectedItem(int year, int month, int day, int hour, int minute,int second,boolean refresh) {
        setSelectedItem(year, month, day, hour, minute,second);
        if (refresh && isInitView) {
            yearView.setItems(years, selectedYearIndex);
            monthView.setItems(months, selectedMonthIndex);
            dayView.setItems(days, selectedDayIndex);
            hourView.setItems(hours, selectedHourIndex);
            minView.setItems(mins, selectedMinIndex);
            secondView.setItems(seconds, selectedSecondIndex);
        }
    }

    /**
     * Extends the five-value form with seconds. The second bounds apply only when year, month,
     * day, hour and minute all match a stored endpoint.
     */
    public void setSelectedItem(int year, int month, int day, int hour, int minute,int second) {
        boolean upToNow = year < 0;
        if (upToNow) {
            setHasUpToNow(true);
        } else {
            changeYearData();
        }
        changeMonthData(year);
        changeDayData(year, month);
        generateHourData(year, month, day);
        generateMinuteData(year, month, day, hour);
        generateSecondData(year, month, day, hour,minute);
        selectedYearIndex = findItemIndex(years, year);
        selectedMonthIndex = findItemIndex(months, month);
        selectedDayIndex = findItemIndex(days, day);
        selectedHourIndex = findItemIndex(hours, hour);
        selectedMinIndex = findItemIndex(mins, minute);
        selectedSecondIndex = findItemIndex(seconds, second);
        if (year < 0) {
            if (startYear < endYear) {
                selectedYearIndex = this.years.size() - 1;
            } else {
                selectedYearIndex = 0;
            }
        }
    }
    /**
     * Uses the flag generators, so hours span startHour..endHour and minutes
     * startMinute..endMinute for every hour, ignoring the date. For example, start 9:00, end 17:30
     * and intervalMin 30 give hours "9".."17" and minutes "00","30".
     */
    public void setSelectedItem(int hour, int minute,boolean refresh) {
        generateHourData(true, true);
        generateMinuteData(true,true);
        selectedHourIndex = findItemIndex(hours, hour);
        selectedMinIndex = findItemIndex(mins, minute);
        if (refresh && isInitView) {
            hourView.setItems(hours, selectedHourIndex);
            minView.setItems(mins, selectedMinIndex);
        }
    }
    /**
     * Does not touch the wheels. If called before makeCenterView, these lists survive its fallback
     * fill, which generates hours and minutes only when hours is empty.
     */
    public void setHMSSelectedItem(int hour, int minute, int second) {
        generateHourData(true, true);
        generateMinuteData(true,true);
        generateSecondData(true,true);
        selectedHourIndex = findItemIndex(hours, hour);
        selectedMinIndex = findItemIndex(mins, minute);
        selectedSecondIndex = findItemIndex(seconds, second);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute,boolean refresh) {
        setSelectedItem(year, month, day, hour, minute);
        if (refresh && isInitView) {
            yearView.setItems(years, selectedYearIndex);
            monthView.setItems(months, selectedMonthIndex);
            dayView.setItems(days, selectedDayIndex);
            hourView.setItems(hours, selectedHourIndex);
            minView.setItems(mins, selectedMinIndex);
        }
    }

    /**
     * The marker maps to -1 in every mode here. Text that does not parse is reported through
     * BugReporter and changes nothing.
     */
    public void setSelectedItem(String yearOrMonth, String monthOrDay) {
        if (UptoNow.equals(yearOrMonth)) {
            setSelectedItem(-1, 1);
        } else {
            try {
                setSelectedItem(Integer.valueOf(yearOrMonth), Integer.valueOf(monthOrDay));
            } catch (Exception e) {
                BugReporter.getInstance().postException(e);
            }
        }
    }

    /**
     * The meaning depends on mode. MONTH_DAY reads month and day and builds days for the current
     * calendar year. The other modes read year and month. In those modes a value of 0 or below
     * selects the marker.
     */
    public void setSelectedItem(int yearOrMonth, int monthOrDay) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        boolean upToNow = yearOrMonth < 0;
        if (upToNow) {
            if (mode == YEAR_MONTH_DAY
                    || mode == YEAR_MONTH
                    || mode == YEAR) {
                setHasUpToNow(true);
            } else {
                changeYearData();
            }
        } else {
            changeYearData();
        }
        // MONTH_DAY has no year wheel, so the current year decides the month length. February
        // follows whether this year is a leap year.
        if (mode == MONTH_DAY) {
            this.changeMonthData(year);
            this.changeDayData(year, yearOrMonth);
            selectedMonthIndex = findItemIndex(months, yearOrMonth);
            selectedDayIndex = findItemIndex(days, monthOrDay);
        } else {
            // Only the month list is rebuilt here; the day list keeps its earlier content.
            if (yearOrMonth > 0) {
                this.changeMonthData(yearOrMonth);
                selectedYearIndex = findItemIndex(years, yearOrMonth);
                selectedMonthIndex = findItemIndex(months, monthOrDay);
            } else {
                // This turns the marker on for every mode except MONTH_DAY, time-only modes
                // included, then selects it at the end or start of the list.
                setHasUpToNow(true);
                if (startYear < endYear) {
                    selectedYearIndex = this.years.size() - 1;
                } else {
                    selectedYearIndex = 0;
                }
            }
        }
    }

    /**
     * @par d 设置确定回调
     * @param onDatePickListener 参数
     */
    public void setOnDatePickListener(OnDatePickListener onDatePickListener) {
        // The object must implement the sub-interface that matches mode. The cast happens only at
        // confirmation.
        this.onDatePickListener = onDatePickListener;
    }

    /**
     * @par d 设置取消回调
     * @param onDateCancelListener 参数
     */
    public void setOnDateCancelListener(OnDateCancelListener onDateCancelListener) {
        this.mOnDateCancelListener = onDateCancelListener;
    }

    /**
     * Top-bar views, created only when isShow is true at build time; they are null otherwise.
     */
    TextView leftView, centerView, confimButton;
    /**
     * Overrides WheelPicker's content hook. It fills any lists that are still empty from the
     * current year, builds an optional top bar, a divider and a row of wheels and labels, hides
     * the wheels the mode does not use, then loads each wheel and attaches the cascade listeners.
     */
    @NonNull
    @Override
    protected View makeCenterView() {
        int textFocusColor = activity.getResources().getColor(R.color.textDark);
        int textNormalColor = activity.getResources().getColor(R.color.textLightGrey);
        int lineColor = activity.getResources().getColor(R.color.backgroundGrey);
        // Fallback used when no setter ran before showing; it starts from the current calendar
        // year. changeMonthData is called several times in a row, and each call rebuilds months
        // and returns the same month while the selection is unchanged.
        if (months.size() == 0) {
            int year = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
            this.changeYearData();//刷新年
            this.changeDayData(year, this.changeMonthData(year));//刷新日
            // Hours and minutes are generated only if an earlier setter left them empty, so lists
            // built by setHMSSelectedItem or the hour-minute setSelectedItem are kept.
            if (hours.size() == 0) {
                generateHourData(year, this.changeMonthData(year), this.changeDayData(year, this.changeMonthData(year)));
                generateMinuteData(year, this.changeMonthData(year), this.changeDayData(year, this.changeMonthData(year)), startHour);
            }

        }

        LinearLayout parentLayout = new LinearLayout(activity);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setGravity(Gravity.CENTER);

        // The top bar shows the current date and time read from DateUtil, each part passed through
        // DateUtils.fillZero. The two text setters can replace this text once the bar exists.
        if(isShow){
            DateUtil dateUtil = new DateUtil();
            RelativeLayout timeLayout = new RelativeLayout(activity);

            leftView = new TextView(activity.getBaseContext());
            RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, the value addRule expects for a boolean rule.
            leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            leftLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftLayoutParams.setMarginStart(SystemUtils.dip2px(activity,10));
            leftView.setLayoutParams(leftLayoutParams);
            leftView.setTextSize(14);
            leftView.setTextColor(leftColor != 0 ? leftColor : textFocusColor);
            leftView.setGravity(Gravity.START);
            String month = DateUtils.fillZero(Integer.parseInt(dateUtil.getMonth()));
            String day  =  DateUtils.fillZero(Integer.parseInt(dateUtil.getDay()));
            leftView.setText(dateUtil.getYear()+"年"+ month +"月" + day + "日");
            timeLayout.addView(leftView);

            centerView = new TextView(activity.getBaseContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerView.setLayoutParams(layoutParams);
            centerView.setTextSize(14);
            centerView.setTextColor(centerColor != 0 ? centerColor : textFocusColor);
            String sHour = DateUtils.fillZero(Integer.parseInt(dateUtil.getHour()));
            String minute =  DateUtils.fillZero(Integer.parseInt(dateUtil.getMinute()));
            centerView.setText(sHour+":"+minute);
            timeLayout.addView(centerView);

            confimButton = new Button(activity.getBaseContext());
            RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(SystemUtils.dip2px( activity,70), SystemUtils.dip2px( activity,40));
            rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            rightLayoutParams.setMargins( SystemUtils.dip2px( activity,12),  SystemUtils.dip2px( activity,5),  SystemUtils.dip2px( activity,12),  SystemUtils.dip2px( activity,5));

            confimButton.setLayoutParams(rightLayoutParams);
            confimButton.setTextSize(14);
            confimButton.setTextColor(activity.getResources().getColor(com.pelnetro.common.R.color.white));
            confimButton.setBackground(activity.getResources().getDrawable(R.drawable.selector_button_bg));

            confimButton.setText("确定");

            // While the top bar is shown, this button is the only confirm path, because onSubmit
            // skips delivery when isShow is true.
            confirmButtonListener();
            timeLayout.addView(confimButton);

            parentLayout.addView(timeLayout);
        }

        View lineView = new View(activity);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // topLineColor, textSize, lineVisible and offset are not declared here and come from
        // WheelPicker.
        lineView.setBackgroundColor(topLineColor);
        parentLayout.addView(lineView);

        // The row holds, in order: year wheel and label, month wheel and label, day wheel and
        // label, hour wheel, a ":" label, minute wheel, a ":" label, second wheel. Both ":" labels
        // start GONE.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        parentLayout.addView(layout);
        yearView = new WheelView(activity.getBaseContext());
        yearView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        yearView.setTextSize(textSize);
        yearView.setTextColor(textNormalColor, textFocusColor);
        yearView.setLineVisible(lineVisible);
        yearView.setLineColor(lineColor);
        yearView.setOffset(offset);
        layout.addView(yearView);

        yearTextView = new TextView(activity);
        yearTextView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        yearTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        yearTextView.setTextColor(textFocusColor);
        if (!TextUtils.isEmpty(yearLabel)) {
            yearTextView.setText(yearLabel);
        }
        layout.addView(yearTextView);

        monthView = new WheelView(activity.getBaseContext());
        monthView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        monthView.setTextSize(textSize);
        monthView.setTextColor(textNormalColor, textFocusColor);
        monthView.setLineVisible(lineVisible);
        monthView.setLineColor(lineColor);
        monthView.setOffset(offset);
        layout.addView(monthView);

        monthTextView = new TextView(activity);
        monthTextView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        monthTextView.setTextColor(textFocusColor);
        if (!TextUtils.isEmpty(monthLabel)) {
            monthTextView.setText(monthLabel);
        }
        layout.addView(monthTextView);

        dayView = new WheelView(activity.getBaseContext());
        dayView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dayView.setTextSize(textSize);
        dayView.setTextColor(textNormalColor, textFocusColor);
        dayView.setLineVisible(lineVisible);
        dayView.setLineColor(lineColor);
        dayView.setOffset(offset);
        layout.addView(dayView);

        dayTextView = new TextView(activity);
        dayTextView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        dayTextView.setTextColor(textFocusColor);
        if (!TextUtils.isEmpty(dayLabel)) {
            dayTextView.setText(dayLabel);
        }
        layout.addView(dayTextView);

        hourView = new WheelView(activity.getBaseContext());
        hourView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hourView.setTextSize(textSize);
        hourView.setTextColor(textNormalColor, textFocusColor);
        hourView.setLineVisible(lineVisible);
        hourView.setLineColor(lineColor);
        hourView.setOffset(offset);
        layout.addView(hourView);

        hourTextView = new TextView(activity);
        hourTextView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hourTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hourTextView.setTextColor(textFocusColor);
        hourTextView.setText(":");
        hourTextView.setVisibility(View.GONE);
        layout.addView(hourTextView);

        minView = new WheelView(activity.getBaseContext());
        minView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        minView.setTextSize(textSize);
        minView.setTextColor(textNormalColor, textFocusColor);
        minView.setLineVisible(lineVisible);
        minView.setLineColor(lineColor);
        minView.setOffset(offset);
        layout.addView(minView);

        minTextView = new TextView(activity);
        minTextView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        minTextView.setText(":");
        minTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        minTextView.setTextColor(textFocusColor);
        minTextView.setVisibility(View.GONE);
        layout.addView(minTextView);

        secondView = new WheelView(activity.getBaseContext());
        secondView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        secondView.setTextSize(textSize);
        secondView.setTextColor(textNormalColor, textFocusColor);
        secondView.setLineVisible(lineVisible);
        secondView.setLineColor(lineColor);
        secondView.setOffset(offset);
        layout.addView(secondView);

        // Every wheel starts visible, so each mode hides what it does not use. Only HOUR_MIN shows
        // the first ":" label, and only HOUR_MINUTE_SECOND shows both.
        if (mode == YEAR_MONTH) {
            dayView.setVisibility(View.GONE);
            dayTextView.setVisibility(View.GONE);

            hourView.setVisibility(View.GONE);
            hourTextView.setVisibility(View.GONE);
            minView.setVisibility(View.GONE);
            minTextView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
        } else if (mode == MONTH_DAY) {
            yearView.setVisibility(View.GONE);
            yearTextView.setVisibility(View.GONE);

            hourView.setVisibility(View.GONE);
            hourTextView.setVisibility(View.GONE);
            minView.setVisibility(View.GONE);
            minTextView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
        } else if (mode == YEAR_MONTH_DAY_WEEK_HOUR_MIN) {
            hourView.setVisibility(View.VISIBLE);
            minView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.GONE);
        }else if (mode == HOUR_MIN) {
            yearView.setVisibility(View.GONE);
            monthView.setVisibility(View.GONE);
            dayView.setVisibility(View.GONE);

            yearTextView.setVisibility(View.GONE);
            monthTextView.setVisibility(View.GONE);
            dayTextView.setVisibility(View.GONE);

            hourView.setVisibility(View.VISIBLE);
            hourTextView.setVisibility(View.VISIBLE);
            minView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.GONE);
        }else if (mode == YEAR) {
            monthView.setVisibility(View.GONE);
            monthTextView.setVisibility(View.GONE);
            dayView.setVisibility(View.GONE);
            dayTextView.setVisibility(View.GONE);

            hourView.setVisibility(View.GONE);
            hourTextView.setVisibility(View.GONE);
            minView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
        }else if (mode == YEAR_MONTH_DAY_HOUR_MINUTE) {
            hourView.setVisibility(View.VISIBLE);
            minView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.GONE);
        }else if (mode == YEAR_MONTH_DAY) {
            //必须要增加这个 ，不然默认是显示的，不好控制
            hourView.setVisibility(View.GONE);
            hourTextView.setVisibility(View.GONE);
            minView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
        }else if (mode == HOUR_MINUTE_SECOND) {
            yearView.setVisibility(View.GONE);
            monthView.setVisibility(View.GONE);
            dayView.setVisibility(View.GONE);

            yearTextView.setVisibility(View.GONE);
            monthTextView.setVisibility(View.GONE);
            dayTextView.setVisibility(View.GONE);

            hourTextView.setVisibility(View.VISIBLE);
            minTextView.setVisibility(View.VISIBLE);
        }
        // The year wheel is set up in every mode except MONTH_DAY, including time-only modes where
        // it stays GONE. changeYearData runs again here, so range changes since the last setter
        // take effect. selectedYearIndex is not rechecked against the new size.
        if (mode != MONTH_DAY) {

            if (!TextUtils.isEmpty(yearLabel)) {
                yearTextView.setText(yearLabel);
            }
            changeYearData();//刷新年

            if (selectedYearIndex == 0) {
                yearView.setItems(years);
            } else {
                yearView.setItems(years, selectedYearIndex);
            }
            // On a real year, the listener rebuilds months, days, hours and minutes below it and
            // reloads those wheels. On the marker it leaves every list untouched and only hides
            // the lower wheels.
            yearView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    selectedYearIndex = selectedIndex;
                    boolean isUpToNow = isUpToNow(selectedYearIndex);
                    if (!isUpToNow) {
                        int year = DateUtils.trimZero(item);

                        // changeMonthData must run before changeDayData, because it rebuilds
                        // months for the new year and moves selectedMonthIndex. For example, with
                        // a start of year 2020, month 6 and "03" selected, scrolling to 2020 gives
                        // months "06".."12"; "03" is gone, so index 0, and days are built for
                        // June.
                        changeDayData(year, changeMonthData(year));//刷新日

                        generateHourData(year, changeMonthData(year), changeDayData(year, changeMonthData(year)));

                        dayView.setItems(days, selectedDayIndex);

                        // The hour list may have shrunk for the new date, so the index is reset
                        // before hours.get below.
                        if(hours!=null && selectedHourIndex>hours.size()-1){
                            selectedHourIndex=0;
                        }

                        hourView.setItems(hours, selectedHourIndex);
                        // Hour entries are built as i + "" with no padding, so Integer.valueOf
                        // reads them directly.
                        generateMinuteData(year, changeMonthData(year), changeDayData(year, changeMonthData(year)),Integer.valueOf(hours.get(selectedHourIndex)));

                        monthView.setItems(months, selectedMonthIndex);

                        if(mins!=null && selectedMinIndex>mins.size()-1){
                            selectedMinIndex=0;
                        }

                        minView.setItems(mins, selectedMinIndex);


                    }
                    // Only wheels the mode shows are toggled; GONE wheels stay GONE. INVISIBLE
                    // keeps their space, so the row does not shift when the marker is picked.
                    if (monthView.getVisibility() != WheelView.GONE) {
                        monthView.setVisibility(isUpToNow ? WheelView.INVISIBLE : WheelView.VISIBLE);
                        monthTextView.setVisibility(isUpToNow ? TextView.INVISIBLE : TextView.VISIBLE);
                    }

                    // In time-only modes the year label stays GONE.
                    if(mode != HOUR_MIN && mode != HOUR_MINUTE_SECOND){
                        yearTextView.setVisibility(isUpToNow ? TextView.INVISIBLE : TextView.VISIBLE);
                    }

                    if (dayView.getVisibility() != WheelView.GONE) {

                        dayView.setVisibility(isUpToNow ? WheelView.INVISIBLE : WheelView.VISIBLE);
                        dayTextView.setVisibility(isUpToNow ? TextView.INVISIBLE : TextView.VISIBLE);
                    }


                }
            });
        }
        if (!TextUtils.isEmpty(monthLabel)) {
            monthTextView.setText(monthLabel);
        }
        if (selectedMonthIndex == 0) {
            monthView.setItems(months);
        } else {
            monthView.setItems(months, selectedMonthIndex);
        }
        monthView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedMonthIndex = selectedIndex;
                // YEAR_MONTH has no day or time wheels, so the listener only records the index.
                if (mode == YEAR_MONTH) {
                    return;
                }
                if(years!=null && selectedYearIndex>years.size()-1){
                    selectedYearIndex=0;
                }
                // MONTH_DAY takes the current calendar year for the month length; other modes take
                // the chosen year's text.
                changeDayData(mode == MONTH_DAY ? Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) : DateUtils.trimZero(years.get(selectedYearIndex)), DateUtils.trimZero(item));//刷新日
                dayView.setItems(days, selectedDayIndex);
                if(days!=null && selectedDayIndex>days.size()-1){
                    selectedDayIndex=0;
                }
                // Hours are narrowed only when year, month and day match a stored start or end.
                generateHourData(DateUtils.trimZero(years.get(selectedYearIndex)), DateUtils.trimZero(item), DateUtils.trimZero(days.get(selectedDayIndex)));
                if(hours!=null && selectedHourIndex>hours.size()-1){
                    selectedHourIndex=0;
                }
                generateMinuteData(DateUtils.trimZero(years.get(selectedYearIndex)), DateUtils.trimZero(item), DateUtils.trimZero(days.get(selectedDayIndex)),Integer.valueOf(hours.get(selectedHourIndex)));
                hourView.setItems(hours, selectedHourIndex);
                if(mins!=null && selectedMinIndex>mins.size()-1){
                    selectedMinIndex=0;
                }
                minView.setItems(mins, selectedMinIndex);

            }
        });
        // The day wheel and its listener are set up in every mode except YEAR_MONTH.
        if (mode != YEAR_MONTH) {
            if (!TextUtils.isEmpty(dayLabel)) {
                dayTextView.setText(dayLabel);
            }

            dayView.setItems(days, selectedDayIndex);
            dayView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    selectedDayIndex = selectedIndex;
                    if(years!=null && selectedYearIndex>years.size()-1){
                        selectedYearIndex=0;
                    }
                    if(months!=null && selectedMonthIndex>months.size()-1){
                        selectedMonthIndex=0;
                    }
                    // Year and month indices were reset above if out of range, so both get calls
                    // stay within the lists.
                    generateHourData(DateUtils.trimZero(years.get(selectedYearIndex)), DateUtils.trimZero(months.get(selectedMonthIndex)), DateUtils.trimZero(item));
                    if(hours!=null && selectedHourIndex>hours.size()-1){
                        selectedHourIndex=0;
                    }
                    int hour;
                    // An hour of "0" is taken as 0 directly; any other hour text goes through
                    // DateUtils.trimZero.
                    if(!TextUtils.equals(hours.get(selectedHourIndex),"0")){
                        hour = DateUtils.trimZero(hours.get(selectedHourIndex));
                    }else{
                        hour=0;
                    }
                    generateMinuteData(DateUtils.trimZero(years.get(selectedYearIndex)), DateUtils.trimZero(months.get(selectedMonthIndex)), DateUtils.trimZero(item),hour);
                    if(hours!=null && selectedHourIndex>hours.size()-1){
                        selectedHourIndex=0;
                    }
                    hourView.setItems(hours, selectedHourIndex);
                    if(mins!=null && selectedMinIndex>mins.size()-1){
                        selectedMinIndex=0;
                    }
                    minView.setItems(mins, selectedMinIndex);

                }
            });
        }
        // Hour, minute and second wheels receive items and listeners only in the four time modes.
        // In the others they keep no items and are hidden.
        if(mode == YEAR_MONTH_DAY_WEEK_HOUR_MIN || mode == HOUR_MIN || mode == YEAR_MONTH_DAY_HOUR_MINUTE || mode == HOUR_MINUTE_SECOND){

            hourView.setItems(hours, selectedHourIndex);
            hourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    selectedHourIndex = selectedIndex;
                    if(hours!=null && selectedHourIndex>hours.size()-1){
                        selectedHourIndex=0;
                    }
                    int h = Integer.valueOf(hours.get(selectedHourIndex));
                    if(years!=null && selectedYearIndex>years.size()-1){
                        selectedYearIndex=0;
                    }
                    if(months!=null && selectedMonthIndex>months.size()-1){
                        selectedMonthIndex=0;
                    }
                    if(days!=null && selectedDayIndex>days.size()-1){
                        selectedDayIndex=0;
                    }
                    generateMinuteData(DateUtils.trimZero(years.get(selectedYearIndex)),  DateUtils.trimZero(months.get(selectedMonthIndex)),  DateUtils.trimZero(days.get(selectedDayIndex)),h);
                    if(mins!=null && selectedMinIndex>mins.size()-1){
                        selectedMinIndex=0;
                    }
                    minView.setItems(mins, selectedMinIndex);

                }
            });


            // Every minute change records the index, but only HOUR_MINUTE_SECOND rebuilds seconds
            // from it.
            minView.setItems(mins, selectedMinIndex);
            minView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {

                    selectedMinIndex = selectedIndex;
                    if(mode == HOUR_MINUTE_SECOND) {
                        if(hours!=null && selectedHourIndex>hours.size()-1){
                            selectedHourIndex=0;
                        }
                        if(mins!=null && selectedMinIndex>mins.size()-1){
                            selectedMinIndex=0;
                        }
                        int h = Integer.valueOf(hours.get(selectedHourIndex));
                        int mins1 = Integer.valueOf(mins.get(selectedMinIndex));
                        if(years!=null && selectedYearIndex>years.size()-1){
                            selectedYearIndex=0;
                        }
                        if(months!=null && selectedMonthIndex>months.size()-1){
                            selectedMonthIndex=0;
                        }
                        if(days!=null && selectedDayIndex>days.size()-1){
                            selectedDayIndex=0;
                        }

                        // The date comes from the year, month and day lists, which are hidden in
                        // this mode. startSecond or endSecond narrows the list only when that date
                        // and the chosen hour and minute all match the stored endpoint.
                        generateSecondData(DateUtils.trimZero(years.get(selectedYearIndex)),DateUtils.trimZero(months.get(selectedMonthIndex)),DateUtils.trimZero(days.get(selectedDayIndex)), h, mins1);

                        if(seconds!=null && selectedSecondIndex>seconds.size()-1){
                            selectedSecondIndex=0;
                        }

                        secondView.setItems(seconds,selectedSecondIndex);
                    }
                }
            });
            secondView.setItems(seconds, selectedSecondIndex);
            // Seconds are the last unit, so nothing below them needs rebuilding.
            secondView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    selectedSecondIndex = selectedIndex;
                }
            });

        }

        // Set last, so the refresh overloads touch the wheels only once all of them exist.
        isInitView = true;
        return parentLayout;
    }

    /**
     * Rebuilds years from startYear to endYear in the direction of the range. For example, 2000 to
     * 2002 with the marker gives "2000","2001","2002",UptoNow. 2002 to 2000 gives
     * UptoNow,"2002","2001","2000". A single-year range holds only that year, never the marker.
     */
    private void changeYearData() {
        years.clear();
        if (startYear == endYear) {
            years.add(String.valueOf(startYear));
        } else {
            if (startYear < endYear) {

                for (int i = startYear; i <= endYear; i++) {
                    years.add(String.valueOf(i));
                }
                if (hasUpToNow) {
                    years.add(UptoNow);
                }
            } else {
                if (hasUpToNow) {
                    years.add(UptoNow);
                }

                for (int i = startYear; i >= endYear; i--) {
                    years.add(String.valueOf(i));
                }

            }
        }
    }

    /**
     * Mirrors changeYearData's placement: the last index for an ascending range, index 0 for a
     * descending one, and never for a single year.
     */
    private boolean isUpToNow(int yearIndex) {
        if (!hasUpToNow) {
            return false;
        }
        if (startYear < endYear) {
            return yearIndex == years.size() - 1;
        } else {
            return startYear > endYear && yearIndex == 0;
        }
    }

    /**
     * Rebuilds the month list for a year, keeps the previous month text selected if it is still
     * present, otherwise selects the first entry, and returns that month as an int.
     */
    private int changeMonthData(int year) {
        // The month text is saved before clearing so the selection can be found again in the new
        // list.
        String preSelectMonth = selectedMonthIndex < months.size() ? months.get(selectedMonthIndex) : null;
        months.clear();
        // With a single-year range, months always run from startMonth to endMonth, whatever year
        // is passed.
        if (startYear == endYear) {
            for (int i = startMonth; i <= endMonth; i++) {
                months.add(DateUtils.fillZero(i));
            }
        } else {
            if (year == startYear) {
                for (int i = startMonth; i <= 12; i++) {
                    months.add(DateUtils.fillZero(i));
                }
            } else if (year == endYear) {
                for (int i = 1; i <= endMonth; i++) {
                    months.add(DateUtils.fillZero(i));
                }
            } else {
                for (int i = 1; i <= 12; i++) {
                    months.add(DateUtils.fillZero(i));
                }
            }
        }
        selectedMonthIndex = (preSelectMonth == null || !months.contains(preSelectMonth)) ? 0 : months.indexOf(preSelectMonth);
        // If the rebuilt list is empty, for example when a single-year range has startMonth above
        // endMonth, months.get(0) throws IndexOutOfBoundsException here; this method does not
        // catch it.
        return DateUtils.trimZero(months.get(selectedMonthIndex));
    }


    /**
     * Read only by changeDayData, default true. When false, the start month is listed in full, and
     * the end month runs from startDay to endDay.
     */
    private boolean isSameMonth = true;

    public boolean isSameMonth() {
        return isSameMonth;
    }

    /**
     * @par d 开始时间 和结束时间 是否在同一个月份
     * @param isSameMonth true
     */
    public void setSameMonth(boolean isSameMonth) {
        this.isSameMonth = isSameMonth;
    }

    /**
     * @par d 刷新日数据
     * @param  year 年
     * @param  month 月
     */
    private int changeDayData(int year, int month) {

        // The branch depends on whether year and month hit the start or the end. For example, with
        // a start of 2020, month 5, day 10 and isSameMonth true, asking for (2020, 5) gives
        // "10".."31". If "05" was selected before, it is absent, so the index becomes 0 and 10 is
        // returned.
        try {
            String preSelectDay = days.size() > selectedDayIndex ? days.get(selectedDayIndex) : null;
            days.clear();
            int maxDays = DateUtils.calculateDaysInMonth(year, month);
            // The start branch is checked first. When start and end fall in the same month, it
            // wins and runs to the month's last day, ignoring endDay.
            if (year == startYear && month == startMonth && isSameMonth) {
                for (int i = startDay; i <= maxDays; i++) {
                    days.add(DateUtils.fillZero(i));
                }
                selectedDayIndex = (preSelectDay == null || !days.contains(preSelectDay)) ? 0 : days.indexOf(preSelectDay);
            } else if (year == endYear && month == endMonth && isSameMonth) {
                for (int i = 1; i <= endDay; i++) {
                    days.add(DateUtils.fillZero(i));
                }
                selectedDayIndex = (preSelectDay == null || !days.contains(preSelectDay)) ? 0 : days.indexOf(preSelectDay);
            } else if (year == endYear && month == endMonth) {

                // Reached only when isSameMonth is false. The end month then runs from startDay to
                // endDay.
                for (int i = startDay; i <= endDay; i++) {
                    days.add(DateUtils.fillZero(i));
                }
                selectedDayIndex = (preSelectDay == null || !days.contains(preSelectDay)) ? 0 : days.indexOf(preSelectDay);

            } else {
                for (int i = 1; i <= maxDays; i++) {
                    days.add(DateUtils.fillZero(i));
                }
                // Other months keep the index by position, not by day text, and clamp it to the
                // last day. For example, index 30 (the 31st) moved to a 28-day February becomes
                // index 27.
                if (selectedDayIndex >= maxDays) {
                    selectedDayIndex = days.size() - 1;
                }
            }

            return DateUtils.trimZero(days.get(selectedDayIndex));
        }catch (Exception e){
            // A failure, such as get on a list left empty because startDay exceeds the month
            // length, is printed and 0 is returned. The list may stay empty.
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * (true, true) spans startHour..endHour; false flags widen the range to 0 or 23. Hours are
     * stored without fillZero, unlike minutes and seconds.
     */
    private void generateHourData(boolean initFlagMinute, boolean needlessFlagMinute) {

        hours.clear();
        int strStartHour = 0;
        int strEndHour = 23;
        if (initFlagMinute) {
            strStartHour = startHour;
        } else {
            strStartHour = 0;
        }
        if (needlessFlagMinute) {

            strEndHour = endHour;
        } else {
            strEndHour = 23;
        }
        for (int i = strStartHour; i <= strEndHour; i++) {
            hours.add(i+"");
        }
    }

    /**
     * For example, with a start of 2020, month 5, day 10 at hour 8, asking for that same day gives
     * "8".."23", and any other day gives "0".."23" unless it is the end day.
     */
    private void generateHourData(int year,int month,int day) {
        hours.clear();
        int strStartHour =0;
        if(startYear ==year && startMonth == month && startDay == day){
            strStartHour =startHour;
        }
        int strEndHour =23;
        if(endYear ==year && endMonth == month && endDay == day){
            strEndHour =endHour;
        }

        for (int i = strStartHour; i <= strEndHour; i++) {
            hours.add(i+"");
        }
    }
    /**
     * Must be at least 1: a zero step never advances the minute loops. The new value applies at
     * the next minute rebuild.
     */
    public void setIntervalMin(int intervalMin){
        this.intervalMin=intervalMin;
    }

    private void generateMinuteData(boolean initFlagMinute, boolean needlessFlagMinute) {
        mins.clear();
        int strStartMinute = 0;
        int strEndMinute = 59;
        if (initFlagMinute) {
            strStartMinute = startMinute;
        } else {
            strStartMinute = 0;
        }
        if (needlessFlagMinute) {
            strEndMinute = endMinute;
        } else {
            strEndMinute = 59;
        }
        // For example, startMinute 10 with a step of 15 gives "10","25","40","55".
        for (int i = strStartMinute; i <= strEndMinute; i+=intervalMin) {
            mins.add(DateUtils.fillZero(i ));
        }
    }
    /**
     * Seconds always step by one; intervalMin is not used here.
     */
    private void generateSecondData(boolean initFlagSecond, boolean needlessFlagSecond) {
        seconds.clear();
        int strStartSecond = 0;
        int strEndSecond = 59;
        if (initFlagSecond) {
            strStartSecond = startSecond;
        } else {
            strStartSecond = 0;
        }
        if (needlessFlagSecond) {
            strEndSecond = endSecond;
        } else {
            strEndSecond = 59;
        }
        for (int i = strStartSecond; i <= strEndSecond; i++) {
            seconds.add(DateUtils.fillZero(i));
        }
    }

    /**
     * The start minute applies only in the start hour of the start day. For example, with a start
     * of 2020, month 5, day 10 at 8:30, hour 8 on that day lists from "30", and hour 9 lists from
     * "00".
     */
    private void generateMinuteData(int year,int month,int day,int hour) {
        mins.clear();

        int strStartMinute = 0;

        if( startYear ==year && startMonth == month &&  startDay == day  && startHour == hour){

            strStartMinute = startMinute;
        }
        int strEndMinute = 59;
        if( endYear ==year && endMonth == month &&  endDay == day  && endHour == hour){

            strEndMinute = endMinute;
        }
        for (int i = strStartMinute; i <= strEndMinute; i+=intervalMin) {
            mins.add(DateUtils.fillZero(i ));
        }
    }
    /**
     * All five parts must match an endpoint before startSecond or endSecond narrows the list.
     */
    private void generateSecondData(int year,int month,int day,int hour,int  min) {

        seconds.clear();

        int strStartSecond = 0;
        if( startYear ==year && startMonth == month &&  startDay == day  && startHour == hour &&  startMinute == min){

            strStartSecond = startSecond;
        }
        int strEndSecond = 59;
        if( endYear ==year && endMonth == month &&  endDay == day  && endHour == hour &&  endMinute == min){

            strEndSecond = endSecond;
        }
        for (int i = strStartSecond; i <= strEndSecond; i++) {

            seconds.add(DateUtils.fillZero(i ));
        }
    }


    /**
     * The listener is cast to the interface that matches the mode, so a listener of another type
     * throws ClassCastException on click. Any mode without its own case goes to the default
     * branch.
     */
    private void confirmButtonListener(){
        confimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDatePickListener == null) {
                    return;
                }
                String selectedYear = getSelectedYear();
                String selectedMonth = getSelectedMonth();
                String selectedDay = getSelectedDay();
                // The year, month and day getters run for every mode before this switch, so those
                // lists must hold their selected index even in time-only modes. Otherwise get
                // throws IndexOutOfBoundsException.
                switch (mode) {
                    case MONTH_DAY:
                        ((OnMonthDayPickListener) onDatePickListener).onDatePicked(selectedMonth, selectedDay);
                        break;
                    case YEAR_MONTH:
                        ((OnYearMonthPickListener) onDatePickListener).onDatePicked(selectedYear, selectedMonth);
                        break;
                    case YEAR_MONTH_DAY_WEEK_HOUR_MIN:
                        String selectedHour = getSelectedHour();
                        String selectedMin = getSelectedMinute();


                        ((OnYearMonthDayWeekHourMinutePickListener) onDatePickListener).onDatePicked(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMin);
                        break;
                    case HOUR_MIN:
                        String selectedHour1 = getSelectedHour();
                        String selectedMin1 = getSelectedMinute();
                        ((OnHourMinutePickListener) onDatePickListener).onDatePicked(selectedHour1, selectedMin1);
                        break;    case YEAR:
                        ((OnYearPickListener) onDatePickListener).onDatePicked(selectedYear);
                        break;
                    case YEAR_MONTH_DAY_HOUR_MINUTE:
                        String selectedHour2 = getSelectedHour();
                        String selectedMin2 = getSelectedMinute();
                        ((OnYearMonthDayHourMinutePickListener) onDatePickListener).onDatePicked(selectedYear, selectedMonth, selectedDay, selectedHour2, selectedMin2);
                        break;
                    case HOUR_MINUTE_SECOND:
                        String sHour = getSelectedHour();
                        String minute = getSelectedMinute();
                        String second = getSelectedSecond();
                        ((OnHourMinuteSecondPickListener) onDatePickListener).onDatePicked(sHour, minute,second);
                        break;
                    case YEAR_MONTH_DAY:
                    default:
                        ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(selectedYear, selectedMonth, selectedDay);
                        break;
                }

            }
        });
    }

    /**
     * WheelPicker's submit hook. It delivers the result only when a listener is set and the top
     * bar is off; with the top bar on, its own button sends the same values through the same mode
     * switch.
     */
    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            if(!isShow){
                String selectedYear = getSelectedYear();
                String selectedMonth = getSelectedMonth();
                String selectedDay = getSelectedDay();
                switch (mode) {
                    case MONTH_DAY:
                        ((OnMonthDayPickListener) onDatePickListener).onDatePicked(selectedMonth, selectedDay);
                        break;
                    case YEAR_MONTH:
                        ((OnYearMonthPickListener) onDatePickListener).onDatePicked(selectedYear, selectedMonth);
                        break;
                    case YEAR_MONTH_DAY_WEEK_HOUR_MIN:
                        String selectedHour = getSelectedHour();
                        String selectedMin = getSelectedMinute();

                        ((OnYearMonthDayWeekHourMinutePickListener) onDatePickListener).onDatePicked(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMin);
                        break;
                    case HOUR_MIN:
                        String selectedHour1 = getSelectedHour();
                        String selectedMin1 = getSelectedMinute();

                        ((OnHourMinutePickListener) onDatePickListener).onDatePicked(selectedHour1, selectedMin1);
                        break;    case YEAR:
                        ((OnYearPickListener) onDatePickListener).onDatePicked(selectedYear);
                        break;
                    case YEAR_MONTH_DAY_HOUR_MINUTE:
                        String selectedHour2 = getSelectedHour();
                        String selectedMin2 = getSelectedMinute();

                        ((OnYearMonthDayHourMinutePickListener) onDatePickListener).onDatePicked(selectedYear, selectedMonth, selectedDay, selectedHour2, selectedMin2);
                        break;
                    case HOUR_MINUTE_SECOND:
                        String sHour = getSelectedHour();
                        String minute = getSelectedMinute();
                        String second = getSelectedSecond();
                        ((OnHourMinuteSecondPickListener) onDatePickListener).onDatePicked(sHour, minute,second);
                        break;
                    case YEAR_MONTH_DAY:
                    default:
                        ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(selectedYear, selectedMonth, selectedDay);
                        break;
                }
            }
        }
    }

    /**
     * 获取当前年份
     */
    public String getSelectedYear() {
        // Returns the stored text: plain year digits, or the UptoNow marker.
        return years.get(selectedYearIndex);
    }

    /**
     * 获取当前月
     */
    public String getSelectedMonth() {
        // Returns the month text as built by DateUtils.fillZero, not a number.
        return months.get(selectedMonthIndex);
    }

    /**
     * 获取当前日
     */
    public String getSelectedDay() {
        return days.get(selectedDayIndex);
    }
    public String getSelectedHour() {
        // Returns the hour text, which is built as i + "" without fillZero, unlike the minute and
        // second entries.
        return hours.get(selectedHourIndex);
    }
    public String getSelectedMinute() {
        return mins.get(selectedMinIndex);
    }

    public String getSelectedSecond() {
        return seconds.get(selectedSecondIndex);
    }


    /**
     * Runs the base cancel first, then the optional callback.
     */
    @Override
    protected void onCancel() {
        super.onCancel();
        if (mOnDateCancelListener != null) {
            mOnDateCancelListener.cancel();
        }
    }

    /**
     * Created in makeCenterView and null before it runs; isInitView guards the refresh overloads
     * against that.
     */
    TextView yearTextView, monthTextView, dayTextView,hourTextView,minTextView;
    WheelView yearView, monthView, dayView,hourView,minView,secondView;


    /**
     * Marker with no methods. The submit paths cast it by mode: MONTH_DAY to
     * OnMonthDayPickListener, YEAR_MONTH to OnYearMonthPickListener, YEAR to OnYearPickListener,
     * HOUR_MIN to OnHourMinutePickListener, HOUR_MINUTE_SECOND to OnHourMinuteSecondPickListener,
     * YEAR_MONTH_DAY_HOUR_MINUTE to OnYearMonthDayHourMinutePickListener,
     * YEAR_MONTH_DAY_WEEK_HOUR_MIN to OnYearMonthDayWeekHourMinutePickListener, and any other mode
     * to OnYearMonthDayPickListener.
     */
    public interface OnDatePickListener {
    }

    /**
     * Called from onCancel after the base class has handled the cancel.
     */
    public interface OnDateCancelListener {
        void cancel();
    }

    /**
     * The year may be the UptoNow marker, not digits.
     */
    public interface OnYearPickListener extends OnDatePickListener {

        /**
         * 当年份被选择了以后会触发的监听
         *
         * @param year picked.
         */
        void onDatePicked(String year);
    }

    /**
     * Receives the texts as stored: the hour unpadded and the other parts as DateUtils.fillZero
     * built them.
     */
    public interface OnYearMonthDayHourMinutePickListener extends OnDatePickListener {

        /**
         * 当具体时间被选择了以后会触发的监听
         *
         * @param year  picked.
         * @param month picked.
         * @param day   picked.
         */
        void onDatePicked(String year, String month, String day, String hour, String minute);
    }
    /**
     * Used only by HOUR_MINUTE_SECOND. The hour comes unpadded; minute and second come as built by
     * DateUtils.fillZero.
     */
    public interface OnHourMinuteSecondPickListener extends OnDatePickListener {

        /**
         * 当小时/分钟/秒被选择了以后会触发的监听
         *
         * @param hour   picked.
         * @param minute picked.
         * @param second picked.
         */
        void onDatePicked(String hour, String minute, String second);
    }

    /**
     * Also the default for any mode without its own case. The year may be the marker.
     */
    public interface OnYearMonthDayPickListener extends OnDatePickListener {

        /**
         * 当具体日期被选择了以后会触发的监听
         *
         * @param year  picked.
         * @param month picked.
         * @param day   picked.
         */
        void onDatePicked(String year, String month, String day);
    }

    /**
     * Takes the same five values as OnYearMonthDayHourMinutePickListener; no weekday value is
     * passed.
     */
    public interface OnYearMonthDayWeekHourMinutePickListener extends OnDatePickListener {

        /**
         * 当具体日期被选择了以后会触发的监听
         *
         * @param year  picked.
         * @param month picked.
         * @param day   picked.
         */
        void onDatePicked(String year, String month, String day, String hour, String min);
    }
    /**
     * Used only by HOUR_MIN.
     */
    public interface OnHourMinutePickListener extends OnDatePickListener {

        /**
         * 当具体时间被选择了以后会触发的监听
         *
         * @param hour  picked.
         * @param minute picked.
         */
        void onDatePicked(String hour, String minute);
    }


    /**
     * Used only by YEAR_MONTH. The year may be the marker, and the month text is still delivered
     * even when the month wheel is hidden.
     */
    public interface OnYearMonthPickListener extends OnDatePickListener {

        /**
         * 当具体日期被选择了以后会触发的监听
         *
         * @param year  picked.
         * @param month picked.
         */
        void onDatePicked(String year, String month);
    }

    /**
     * Used only by MONTH_DAY. The day list was built against the current calendar year.
     */
    public interface OnMonthDayPickListener extends OnDatePickListener {

        /**
         * 当具体日期被选择了以后会触发的监听
         *
         * @param month picked.
         * @param day   picked.
         */
        void onDatePicked(String month, String day);
    }

}

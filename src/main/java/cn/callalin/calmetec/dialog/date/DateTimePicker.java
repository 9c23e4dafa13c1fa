/*
 * Drives five wheel views (year, month, day, hour, minute) that it finds inside a caller-supplied
 * layout. It fills each wheel with a numeric range and a starting position, then reads the chosen
 * values back as a formatted string or an int array. setDateTime must run first, because it is the
 * only place that looks up the wheels and assigns the wheel fields; setCyclic, getTime and
 * getDateFields all dereference them. Change listeners on the year and month wheels rebuild the
 * day wheel's range for month length and leap years. The Type given at construction decides which
 * wheels setVisible hides and which fields getTime emits.
 */
package cn.callalin.calmetec.dialog.date;

import android.content.Context;
import android.view.View;

import cn.callalin.calmetec.R;

import java.util.Arrays;
import java.util.List;

public class DateTimePicker {
    /**
     * The wheel fields stay null until setDateTime looks them up by id in view.
     */
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private View view;
    private Type type;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
    // 默认开始数年
    private static int minYear = 1965;
    /**
     * Both bounds are static, so every picker shares them. A year wheel index maps to a year as
     * index + minYear.
     */
    private static int maxYear = 2100;

    public static int getMinYear() {

        return minYear;
    }

    /**
     * getTime and getDateFields read minYear at call time, but the year adapter keeps its old
     * range until the next setDateTime, so changing this in between shifts the years they report.
     */
    public static void setMinYear(int minYear) {
        DateTimePicker.minYear = minYear;
    }

    public static int getMaxYear() {
        return maxYear;
    }

    public static void setMaxYear(int maxYear) {
        DateTimePicker.maxYear = maxYear;
    }

    /**
     * Defaults to Type.ALL, so every wheel stays visible and getTime returns both date and time.
     */
    public DateTimePicker(View view) {
        super();
        this.view = view;
        type = Type.ALL;
        setView(view);
    }

    public DateTimePicker(View view, Type type) {
        super();
        this.view = view;
        this.type = type;
        setView(view);
    }

    // 设置年月日
    public void setDate(int year, int month, int day) {
        // Hour and minute start at 0; month is zero-based here, as in setDateTime.
        setDateTime(year, month, day, 0, 0);
    }

    // 设置年月日时分
    public void setDateTime(final int year, final int month, int day, int hour, int minute) {
        // month is zero-based (0 is January). The day range is picked by testing
        // String.valueOf(month + 1) against these month-number lists, so month 1 becomes "2",
        // matches neither list and falls to the February branch.
        String months_big[] = {"1", "3", "5", "7", "8", "10", "12"};
        String months_little[] = {"4", "6", "9", "11"};

        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
        Context context = view.getContext();
        // 年
        yearWheel = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(minYear, maxYear);
        yearWheel.setAdapter(yearAdapter);// 设置"年"的显示数据
        yearWheel.setLabel(context.getString(R.string.date_time_picker_year));// 添加文字
        // The wheel index counts from minYear: year 2024 with minYear 1965 selects index 59. A
        // year outside minYear..maxYear gives an index outside the adapter's range.
        yearWheel.setCurrentItem(year - minYear);// 初始化时显示的数据

        // 月
        monthWheel = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setLabel(context.getString(R.string.date_time_picker_month));
        // month is used directly as the index, so it must already be zero-based; index 0 shows 1.
        monthWheel.setCurrentItem(month);

        // 日
        dayWheel = (WheelView) view.findViewById(R.id.day);
        // The day range is 31 for the big-month list and 30 for the little-month list. Anything
        // else is February, which gets 29 only in Gregorian leap years: 2024 and 2000 give 29,
        // while 1900 and 2023 give 28.
        if (list_big.contains(String.valueOf(month + 1))) {
            NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 31);
            dayWheel.setAdapter(dayAdapter);
        } else if (list_little.contains(String.valueOf(month + 1))) {
            NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 30);
            dayWheel.setAdapter(dayAdapter);
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        dayWheel.setLabel(context.getString(R.string.date_time_picker_day));
        dayWheel.setCurrentItem(day - 1);// 减1 是因为日期从1开始，而数组下标从0开始

        // 时
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setLabel(context.getString(R.string.date_time_picker_hours));// 添加文字
        hourWheel.setCurrentItem(hour);

        // 分
        minuteWheel = (WheelView) view.findViewById(R.id.min);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        minuteWheel.setLabel(context.getString(R.string.date_time_picker_minutes));// 添加文字
        minuteWheel.setCurrentItem(minute);


        // 添加"年"监听
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the year wheel's new index, so minYear is added back. The day range
                // is rebuilt from the month wheel's current item with the same rules as the
                // initial setup, so the result differs only when February is selected.
                int year_num = newValue + minYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String
                        .valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(monthWheel
                        .getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0)
                            || (year_num % 400 == 0))
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }

            }
        };
        // 添加"月"监听
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is zero-based, so +1 gives the month number. For February the year
                // comes from the year wheel's current index plus minYear.
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel
                            .getCurrentItem() + minYear) % 100 != 0)
                            || ((yearWheel.getCurrentItem() + minYear) % 400 == 0))
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };
        // The listeners are attached only after every initial position above is set; setVisible
        // then hides the wheels that the Type excludes.
        yearWheel.addChangingListener(wheelListener_year);
        monthWheel.addChangingListener(wheelListener_month);
        setVisible();
    }

    /**
     * Calls every wheel, hidden ones included, so setDateTime must have run first.
     */
    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
        hourWheel.setCyclic(cyclic);
        minuteWheel.setCyclic(cyclic);
    }

    /**
     * Converts indices back to values: year is index + minYear, month and day are index + 1, and
     * hour and minute are the index itself. Month and day are zero-padded to two digits but hour
     * and minute are not, so 2024-03-05 at 9:07 gives "2024-03-05 9:7".
     */
    public String getTime() {
        StringBuffer sb = new StringBuffer();
        switch (type) {
            case ALL:
                int month = monthWheel.getCurrentItem() + 1;
                int day = dayWheel.getCurrentItem() + 1;
                // A day of 31 in April, June, September or November is lowered to 30; no other
                // month is clamped here.
                if (day == 31 && (month == 4 || month == 6 || month == 9 || month == 11)) {
                    day = 30;
                }
                sb.append((yearWheel.getCurrentItem() + minYear)).append("-")
                        .append((month < 10) ? "0" + month : month).append("-")
                        .append((day < 10) ? "0" + day : day).append(" ")
                        .append(hourWheel.getCurrentItem()).append(":")
                        .append(minuteWheel.getCurrentItem());
                break;
            case YEAR_MONTH_DAY:
                int month1 = monthWheel.getCurrentItem() + 1;
                int day1 = dayWheel.getCurrentItem() + 1;
                if (day1 == 31 && (month1 == 4 || month1 == 6 || month1 == 9 || month1 == 11)) {
                    day1 = 30;
                }
                sb.append((yearWheel.getCurrentItem() + minYear)).append("-")
                        .append((month1 < 10) ? "0" + month1 : month1).append("-")
                        .append((day1 < 10) ? "0" + day1 : day1);
                break;
            case YEAR_MONTH:
                int month2 = monthWheel.getCurrentItem() + 1;
                sb.append((yearWheel.getCurrentItem() + minYear)).append("-")
                        .append((month2 < 10) ? "0" + month2 : month2);
                break;
            case HOURS_MINS:
                sb.append(hourWheel.getCurrentItem()).append(":")
                        .append(minuteWheel.getCurrentItem());
                break;
            case MONTH_DAY_HOUR_MIN:
                int month3 = monthWheel.getCurrentItem() + 1;
                int day3 = dayWheel.getCurrentItem() + 1;
                if (day3 == 31 && (month3 == 4 || month3 == 6 || month3 == 9 || month3 == 11)) {
                    day3 = 30;
                }
                sb.append((month3 < 10) ? "0" + month3 : month3).append("-")
                        .append((day3 < 10) ? "0" + day3 : day3).append(" ")
                        .append(hourWheel.getCurrentItem()).append(":")
                        .append(minuteWheel.getCurrentItem());
                break;
            // YEAR and MONTH append a Chinese unit character instead of a separator, giving for
            // example "2024年" or "3月".
            case YEAR:
                sb.append((yearWheel.getCurrentItem() + minYear)).append("年");
                break;
            case MONTH:
                sb.append((monthWheel.getCurrentItem() + 1)).append("月");
                break;
        }
        return sb.toString();
    }

    /**
     * Returns {year, month, day, hour, minute} with month and day one-based, unlike the zero-based
     * month that setDateTime takes. Unlike getTime, it does not clamp the day.
     */
    public int[] getDateFields() {
        return new int[]{yearWheel.getCurrentItem() + minYear, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem()};
    }

    /**
     * Hides, with GONE, the wheels that the type excludes; ALL leaves every wheel as the layout
     * set it. This method only ever hides wheels, so a wheel already gone stays gone.
     */
    private void setVisible() {
        switch (type) {
            case ALL:
                break;
            case YEAR_MONTH_DAY:
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case YEAR_MONTH:
                dayWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case HOURS_MINS:
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                break;
            case MONTH_DAY_HOUR_MIN:
                yearWheel.setVisibility(View.GONE);
                break;
            case YEAR:
                monthWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case MONTH:
                yearWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
        }
    }
}

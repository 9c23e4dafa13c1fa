package cn.callalin.calmetec.dialog.date;

/**
 * 日期时间选择器显示的字段组合
 */
public enum Type {
    ALL,
    YEAR_MONTH_DAY,
    YEAR_MONTH,
    HOURS_MINS,
    MONTH_DAY_HOUR_MIN,
    YEAR,
    MONTH
}

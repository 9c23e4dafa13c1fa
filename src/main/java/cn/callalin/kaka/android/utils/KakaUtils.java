package cn.callalin.kaka.android.utils;

import android.app.Activity;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.kaka.android.util.RestrictionHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * The home screen's names for the car-date and restriction helpers of
 * {@link RestrictionHelper}, plus the weather icon choice.
 */
public class KakaUtils {

    /** Insurance reminders start this many days before expiry. */
    private static final int INSURANCE_REMIND_DAYS = 30;

    public static String getScreenSize(Activity activity) {
        return RestrictionHelper.getScreenSize(activity);
    }

    public static boolean isEnabled() {
        return RestrictionHelper.isRestrictionEnabled();
    }

    public static boolean isRestricted(Car car, Calendar day) {
        return RestrictionHelper.isRestricted(car, day);
    }

    public static String getRestrictNumbers(Calendar day) {
        return RestrictionHelper.getRestrictedNumbers(day);
    }

    public static String getCarAge(Car car) {
        return RestrictionHelper.getCarAge(car);
    }

    public static Date getInsuranceExpiry(Car car) {
        return RestrictionHelper.getInsurance(car);
    }

    /**
     * Days left until the insurance expires when that is within the reminder window (0 once
     * expired); -1 without a date or while expiry is further away.
     */
    public static int getDaysUntil(Date expiry) {
        int days = RestrictionHelper.getDaysLeft(expiry);
        return days > INSURANCE_REMIND_DAYS ? -1 : days;
    }

    /** The car card's insurance line. */
    public static String getDaysText(Date expiry) {
        String text = RestrictionHelper.formatInsuranceInfo(expiry);
        return "暂无信息".equals(text) ? "保险暂无信息" : text;
    }

    public static Date getAnnualInspectionDate(String carNumber, String searchType, boolean estimate) {
        return RestrictionHelper.getNianshenDate(carNumber, searchType, estimate);
    }

    public static Date estimateAnnualInspectionDate(String carNumber, String searchType) {
        return RestrictionHelper.getDefaultNianshenDate(carNumber, searchType);
    }

    public static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** Icon file (under data/weather/) for the weather text of the day. */
    public static String getWeatherIconName(WeatherInfo w) {
        String d = w.getDetail() == null ? "" : w.getDetail();
        String name;
        if (d.contains("雪")) {
            name = "snow";
        } else if (d.contains("雷")) {
            name = "thunder";
        } else if (d.contains("雨")) {
            name = "rain";
        } else if (d.contains("雾") || d.contains("霾")) {
            name = "fog";
        } else if (d.contains("阴")) {
            name = "overcast";
        } else if (d.contains("云")) {
            name = "cloudy";
        } else {
            name = "sunny";
        }
        return "data/weather/" + name + ".png";
    }
}

package cn.callalin.calmetec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 车牌相关记录：最近保存的车辆、保存时间；日期工具
 */
public final class CarNoUtils {

    private static final String PREFS = "calmetec_car_no";

    private CarNoUtils() {
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 记录最近添加/保存的车辆
     */
    public static void recordCar(String carNo, String carType) {
        prefs().edit().putString("last_car_no", carNo).putString("last_car_type", carType).apply();
    }

    public static void saveCarNo(String carNo, String carType) {
        recordCar(carNo, carType);
    }

    /**
     * 记录车辆信息的修改时间
     */
    public static void saveTimeStamp(String carNo, String carType) {
        prefs().edit().putLong("time_" + carNo + "_" + carType, System.currentTimeMillis()).apply();
    }

    /**
     * 今天0点的时间戳
     */
    public static long getTodayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}

/*
 * Treats a call as a rapid click when it comes within the interval after the last accepted call.
 * One static timestamp is shared by every caller, and only accepted calls move it.
 */
package com.solvino.qichebaojia.lib.utils;

/**
 * 防抖动判断，用在按钮点击事件中
 */
public class ClickThrottle {

    public static long lastClickTime = 0;
    public static long intervalMillis = 500L;

    private ClickThrottle() {
    }

    /**
     * 判断当前时间距离上次记录的时间间隔是否小于指定毫秒数，不小于时更新记录的时间
     */
    public static boolean isWithinInterval(long intervalMillis) {
        boolean isWithinInterval;
        long currentTimeMillis = System.currentTimeMillis();
        long interval = currentTimeMillis - lastClickTime;

        // A gap of zero or less is not rapid and resets the timestamp. This covers the very first
        // call and a clock that moved back. With 500 ms and a last click at 1000, a call at 1300
        // returns true and the timestamp stays at 1000.
        if (0 < interval && interval < intervalMillis) {
            isWithinInterval = true;
        } else {
            isWithinInterval = false;
            lastClickTime = currentTimeMillis;
        }
        return isWithinInterval;
    }

    /**
     * 判断当前时间距离上次调用时的时间间隔是否小于 intervalMillis（默认 500 毫秒）
     *
     * @return 距离上次调用小于 intervalMillis 返回 true，否则返回 false
     */
    public static boolean isRapidClick() {
        return isWithinInterval(intervalMillis);
    }
}

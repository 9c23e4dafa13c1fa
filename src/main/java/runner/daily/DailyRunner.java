package runner.daily;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每天最多执行一次的任务：以日期记录在 SharedPreferences 中
 */
public class DailyRunner {

    private final SharedPreferences prefs;
    private final String key;

    DailyRunner(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    /**
     * 今天还没执行过时执行 runnable
     *
     * @return 本次是否执行
     */
    public synchronized boolean runOnce(Runnable runnable) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (today.equals(prefs.getString(key, null))) {
            return false;
        }
        prefs.edit().putString(key, today).apply();
        runnable.run();
        return true;
    }
}

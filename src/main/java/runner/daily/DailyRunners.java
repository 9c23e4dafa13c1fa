package runner.daily;

import android.content.Context;

/**
 * 按名字取得每日任务
 */
public final class DailyRunners {

    private static final String PREFS = "daily_runners";

    private DailyRunners() {
    }

    /**
     * @return context 为 null 时返回 null
     */
    public static DailyRunner obtain(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        return new DailyRunner(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE), name);
    }
}

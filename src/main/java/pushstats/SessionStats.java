package pushstats;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

/** Counts push sessions (registrations) per day in the "push_session_stats" preferences. */
public final class SessionStats {
    private SessionStats() {
    }

    public static void reportSession() {
        Context context = CallalinConfig.getContext();
        if (context == null) {
            return;
        }
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        SharedPreferences sp = context.getSharedPreferences("push_session_stats", Context.MODE_PRIVATE);
        sp.edit().putInt(day, sp.getInt(day, 0) + 1).putLong("last_session", System.currentTimeMillis()).apply();
    }
}

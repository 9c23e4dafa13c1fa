package schedule;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Things done at most once a day, each remembered by name in the prefs "day_runner". */
public final class DayRunner {

    private DayRunner() {
    }

    /** One named daily task: whether it ran today, and marking it run. */
    public static final class Task {
        private final SharedPreferences prefs;
        private final String name;

        private Task(SharedPreferences prefs, String name) {
            this.prefs = prefs;
            this.name = name;
        }

        /** The task of that name, or null without a context. */
        public static Task get(Context context, String name) {
            if (context == null || name == null) {
                return null;
            }
            return new Task(context.getSharedPreferences("day_runner", Context.MODE_PRIVATE), name);
        }

        public boolean hasRunToday() {
            return today().equals(prefs.getString(name, null));
        }

        public void markRunToday() {
            prefs.edit().putString(name, today()).apply();
        }

        private static String today() {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        }
    }
}

package cn.callalin.android.saturn.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.config.AppConfig;

/**
 * Red dots of new topics: a count kept per type in the "saturn_red_dot" preferences (raised by
 * whoever learns about new topics, cleared when seen), handed to the listeners on check.
 */
public final class RedDotManager {
    public interface RedDotListener {
        void onReceiveRedDot(RedDot redDot);
    }

    private static final List<RedDotListener> LISTENERS = new ArrayList<RedDotListener>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RedDotManager() {
    }

    private static SharedPreferences prefs() {
        return AppConfig.getContext().getSharedPreferences("saturn_red_dot", Context.MODE_PRIVATE);
    }

    public static synchronized void addListener(RedDotListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void removeListener(RedDotListener listener) {
        LISTENERS.remove(listener);
    }

    public static void check(RedDotType type) {
        dispatch(new RedDot(type, prefs().getInt(type.name(), 0)));
    }

    public static void setCount(RedDotType type, int count) {
        prefs().edit().putInt(type.name(), Math.max(0, count)).apply();
        check(type);
    }

    public static void clear(RedDotType type) {
        setCount(type, 0);
    }

    private static void dispatch(final RedDot dot) {
        final List<RedDotListener> copy;
        synchronized (RedDotManager.class) {
            copy = new ArrayList<RedDotListener>(LISTENERS);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (RedDotListener l : copy) {
                    l.onReceiveRedDot(dot);
                }
            }
        });
    }
}

package cn.callalin.android.common.hotline;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.common.config.CallalinConfig;

/**
 * Hotline numbers by name: a number configured in the "hotline_config" preferences wins over the
 * built-in default.
 */
public final class HotlineManager {
    private static final HotlineManager INSTANCE = new HotlineManager();
    private static final Map<String, String> DEFAULTS = new HashMap<String, String>();
    private final Map<String, String> numbers = new HashMap<String, String>();

    private HotlineManager() {
    }

    public static HotlineManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void setDefault(String key, String number) {
        DEFAULTS.put(key, number);
    }

    /** Reads the configured numbers of the given names. */
    public synchronized void load(String... keys) {
        SharedPreferences sp = CallalinConfig.getContext().getSharedPreferences("hotline_config", Context.MODE_PRIVATE);
        for (String key : keys) {
            String number = sp.getString(key, null);
            if (number != null && number.length() > 0) {
                numbers.put(key, number);
            }
        }
    }

    public synchronized String get(String key) {
        String number = numbers.get(key);
        return number != null ? number : DEFAULTS.get(key);
    }
}

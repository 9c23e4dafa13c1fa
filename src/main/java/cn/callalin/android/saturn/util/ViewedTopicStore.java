package cn.callalin.android.saturn.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import cn.callalin.android.core.config.AppConfig;

/** Topics the user has opened (kept in the "saturn_viewed_topics" preferences). */
public final class ViewedTopicStore {
    private ViewedTopicStore() {
    }

    private static SharedPreferences prefs() {
        return AppConfig.getContext().getSharedPreferences("saturn_viewed_topics", Context.MODE_PRIVATE);
    }

    public static Set<Long> getTopicIds() {
        Set<Long> ids = new HashSet<Long>();
        for (String key : prefs().getAll().keySet()) {
            try {
                ids.add(Long.parseLong(key));
            } catch (NumberFormatException ignored) {
                // not a topic id
            }
        }
        return ids;
    }

    public static void add(long topicId) {
        prefs().edit().putLong(String.valueOf(topicId), System.currentTimeMillis()).apply();
    }
}

package cn.callalin.android.core.utils;

import java.util.UUID;

/**
 * New session ids.
 */
public final class SessionIdUtils {

    private SessionIdUtils() {
    }

    public static String create() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

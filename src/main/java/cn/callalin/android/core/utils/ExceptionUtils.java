package cn.callalin.android.core.utils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;

/**
 * Messages for the user from exceptions.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /** The exception's own message (the server's message for an API error), or null. */
    public static String getMessage(Throwable t) {
        return t == null ? null : t.getMessage();
    }

    /** A message to show the user; the server's text for an API error, a network hint otherwise. */
    public static String getErrorMessage(Throwable t) {
        if (t instanceof ApiException && StringUtils.isNotEmpty(t.getMessage())) {
            return t.getMessage();
        }
        if (t instanceof HttpException) {
            return "网络连接失败";
        }
        return null;
    }
}

package cn.callalin.android.core.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * String checks shared by the whole product.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** True when the text holds at least one non-blank character. */
    public static boolean hasText(CharSequence s) {
        return s != null && TextUtils.getTrimmedLength(s) > 0;
    }

    public static boolean isValidUrl(String url) {
        return hasText(url) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }
}

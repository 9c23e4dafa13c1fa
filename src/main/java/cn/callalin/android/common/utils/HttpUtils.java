package cn.callalin.android.common.utils;

/**
 * The utils-package name of {@link cn.callalin.android.common.util.HttpUtils}.
 */
public class HttpUtils extends cn.callalin.android.common.util.HttpUtils {

    protected HttpUtils() {
    }
}

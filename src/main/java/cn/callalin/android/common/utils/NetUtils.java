package cn.callalin.android.common.utils;

/**
 * The utils-package name of {@link cn.callalin.android.common.util.NetUtils}; every helper is
 * inherited from it.
 */
public class NetUtils extends cn.callalin.android.common.util.NetUtils {

    protected NetUtils() {
    }
}

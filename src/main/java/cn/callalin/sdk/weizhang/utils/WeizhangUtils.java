package cn.callalin.sdk.weizhang.utils;

/**
 * Hosts of the violation SDK as the app's own APIs use them.
 */
public final class WeizhangUtils {
    private WeizhangUtils() {
    }

    /**
     * Host of the violation API (operations, configs).
     */
    public static String getHost() {
        return HostUtils.getHost();
    }
}

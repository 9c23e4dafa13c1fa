package cn.callalin.android.core.utils;

/**
 * Network check under the name the login screens use.
 */
public final class AdViewCreator {

    private AdViewCreator() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }
}

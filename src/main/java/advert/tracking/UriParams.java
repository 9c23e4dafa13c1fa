/*
 * Wraps Android's Uri parsing of a URL string and reads query parameters from it, returning null
 * or a default instead of throwing.
 */
package advert.tracking;

import android.net.Uri;
import android.support.annotation.RestrictTo;

import ad.debug.AdLogger;

/**
 * Uri参数封装
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UriParams {
    /**
     * Stays null when parsing threw, and every getter then reports the parameter as missing.
     */
    private Uri uri;

    public UriParams(String url) {
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            AdLogger.log("Fail to parse params:" + e);
        }
    }

    public String getString(String name) {
        return uri == null ? null : uri.getQueryParameter(name);
    }

    /**
     * A missing or non-numeric value falls back to the default: mode=abc or no mode gives
     * defaultVal, while mode=2 gives 2.
     */
    public int getInt(String name, int defaultVal) {
        String val = getString(name);
        try {
            defaultVal = Integer.parseInt(val);
        } catch (Exception e) {
            // 解析失败时返回默认值
        }
        return defaultVal;
    }

    public static UriParams parse(String url) {
        return new UriParams(url);
    }
}

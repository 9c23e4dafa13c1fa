package cn.callalin.android.core.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding without checked exceptions.
 */
public final class UrlCodec {

    private UrlCodec() {
    }

    /** The text URL-encoded in the charset; null stays null. */
    public static String encode(String text, String charset) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
    }
}

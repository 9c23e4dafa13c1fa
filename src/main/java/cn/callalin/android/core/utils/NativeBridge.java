package cn.callalin.android.core.utils;

import org.json.JSONObject;

/**
 * Hands "openNative" requests of web pages to the app's handler.
 */
public final class NativeBridge {

    /** The app's answer to web pages asking to open a native screen. */
    public interface OpenNativeHandler {
        void handleOpenNative(String key, JSONObject protocol, JSONObject baseParams);
    }

    private static OpenNativeHandler handler;

    private NativeBridge() {
    }

    public static void setHandler(OpenNativeHandler h) {
        handler = h;
    }

    /** True when a handler took the request. */
    public static boolean openNative(String key, JSONObject protocol, JSONObject baseParams) {
        OpenNativeHandler h = handler;
        if (h == null || key == null) {
            return false;
        }
        h.handleOpenNative(key, protocol == null ? new JSONObject() : protocol,
                baseParams == null ? new JSONObject() : baseParams);
        return true;
    }
}

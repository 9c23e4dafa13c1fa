package cn.callalin.bitauto.controller;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityRouter;

import org.json.JSONObject;

/**
 * Handles openNative calls from web pages that belong to the car-price library: keys starting
 * with "bitauto". The protocol's "url" is opened through the router.
 */
public class BitAutoHtml5IteractionController {
    private static final String KEY_PREFIX = "bitauto";

    private final Context context;

    public BitAutoHtml5IteractionController(Context context) {
        this.context = context;
    }

    public static boolean theKeyIsBelongBitauto(String key) {
        return key != null && key.startsWith(KEY_PREFIX);
    }

    public void onHandleOpenNative(String key, JSONObject protocol, JSONObject baseParams) {
        String url = protocol == null ? null : protocol.optString("url", null);
        if (url != null && url.length() > 0) {
            ActivityRouter.navigate(url);
        }
    }
}

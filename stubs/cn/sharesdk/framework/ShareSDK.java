/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), a social sharing service no registry here serves.
 * Only the start call the app makes; it records that the SDK was set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    private ShareSDK() {
    }

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }
}

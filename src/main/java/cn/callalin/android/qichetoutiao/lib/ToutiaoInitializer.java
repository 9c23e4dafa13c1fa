package cn.callalin.android.qichetoutiao.lib;

import android.content.Context;

/**
 * Start-up of the news (toutiao) module: the host hands in its context once in the foreground
 * start and once in the background start (init does both); the news screens read it here.
 */
public final class ToutiaoInitializer {

    private static Context context;
    private static boolean foreground;
    private static boolean background;

    private ToutiaoInitializer() {
    }

    public static void init(Context context) {
        initForeground(context);
        initBackground(context);
    }

    public static synchronized void initForeground(Context ctx) {
        if (!foreground) {
            context = ctx.getApplicationContext();
            foreground = true;
        }
    }

    public static synchronized void initBackground(Context ctx) {
        if (!background) {
            if (context == null) {
                context = ctx.getApplicationContext();
            }
            background = true;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isInitialized() {
        return foreground || background;
    }
}

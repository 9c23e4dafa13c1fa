package cn.callalin.android.framework.video.lib.api;

/**
 * Start of the short-video library in the foreground: remembers that it may show videos.
 */
public final class VideoInitializer {
    private static volatile boolean initialized;

    private VideoInitializer() {
    }

    public static void initForeground() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

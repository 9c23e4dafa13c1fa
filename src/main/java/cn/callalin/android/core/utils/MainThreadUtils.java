package cn.callalin.android.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Posting to the main thread and toasts from any thread.
 */
public final class MainThreadUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable r) {
        if (r != null) {
            HANDLER.post(r);
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        if (r != null) {
            HANDLER.postDelayed(r, delayMillis);
        }
    }

    public static void removeCallbacks(Runnable r) {
        if (r != null) {
            HANDLER.removeCallbacks(r);
        }
    }

    public static void remove(Runnable r) {
        removeCallbacks(r);
    }

    /** Runs now when already on the main thread, else posts. */
    private static void runOnUiThread(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            post(r);
        }
    }

    public static void showToast(final CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }


    public static void showLongToast(CharSequence text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void toast(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    private static void toast(final CharSequence text, final int duration) {
        if (text == null || CallalinConfig.getContext() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CallalinConfig.getContext(), text, duration).show();
            }
        });
    }
}

package cn.callalin.android.common.crash;

import android.content.Context;

/** Records an uncaught exception, then hands it to the handler that was installed before. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final CrashReporter reporter;
    private final Thread.UncaughtExceptionHandler next;

    public CrashHandler(Context context, CrashReporter reporter, Thread.UncaughtExceptionHandler next) {
        this.context = context;
        this.reporter = reporter;
        this.next = next;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            reporter.report(thread, error);
        } catch (Throwable ignored) {
            // reporting must never hide the original failure
        }
        if (next != null) {
            next.uncaughtException(thread, error);
        }
    }
}

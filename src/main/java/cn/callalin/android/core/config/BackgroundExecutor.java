package cn.callalin.android.core.config;

/**
 * Runs work on the shared background executor of {@link CallalinConfig}.
 */
public final class BackgroundExecutor {

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        CallalinConfig.execute(runnable);
    }
}

package cn.callalin.android.im.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The thread pool that IM uploads and sends run on. */
public final class UploadExecutor {
    private static ExecutorService executor;

    private UploadExecutor() {
    }

    public static synchronized void init() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
    }

    public static synchronized void execute(Runnable runnable) {
        init();
        executor.execute(runnable);
    }
}

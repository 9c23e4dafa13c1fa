package task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link TaskCallback}s: request() on a shared worker pool, the callbacks on the main thread.
 */
public class TaskRunner {
    private static final String TAG = "TaskRunner";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void execute(final TaskCallback<T> callback) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback.isCallbackAlive()) {
                    callback.onApiStarted();
                }
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        T result = null;
                        Exception error = null;
                        try {
                            result = callback.request();
                        } catch (Exception e) {
                            Log.w(TAG, "request failed: " + e);
                            error = e;
                        }
                        deliver(callback, result, error);
                    }
                });
            }
        });
    }

    private static <T> void deliver(final TaskCallback<T> callback, final T result, final Exception error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!callback.isCallbackAlive()) {
                    return;
                }
                try {
                    if (error == null) {
                        callback.onApiSuccess(result);
                    } else {
                        callback.onApiFailure(error);
                    }
                } finally {
                    callback.onApiFinished();
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}

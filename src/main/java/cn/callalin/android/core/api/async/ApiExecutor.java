package cn.callalin.android.core.api.async;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;

/**
 * Runs an {@link ApiTask}: the request on the background executor, the callbacks on the main
 * thread, skipped when the task's owner is gone.
 */
public final class ApiExecutor {

    private static final String TAG = "ApiExecutor";

    private ApiExecutor() {
    }

    public static <R, T> void execute(final ApiTask<R, T> task) {
        if (task == null) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    result = task.request();
                } catch (Exception e) {
                    LogUtils.d(TAG, e);
                    error = e;
                }
                final T finalResult = result;
                final Exception finalError = error;
                CallalinConfig.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (task.get() == null) {
                            return;
                        }
                        if (finalError != null) {
                            task.onApiFailure(finalError);
                        } else {
                            task.onApiSuccess(finalResult);
                        }
                    }
                });
            }
        });
    }
}

package cn.callalin.android.core.api.async;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;

/**
 * Runs a {@link ContextApiRequest} in the background and delivers the outcome on the main thread.
 */
public final class ApiRequestExecutor {

    private static final String TAG = "ApiRequestExecutor";

    private ApiRequestExecutor() {
    }

    public static void execute(final ContextApiRequest request) {
        if (request == null) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                try {
                    result = request.request();
                } catch (Exception e) {
                    LogUtils.d(TAG, e);
                    error = e;
                }
                final Object finalResult = result;
                final Exception finalError = error;
                CallalinConfig.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.isAlive()) {
                            return;
                        }
                        if (finalError != null) {
                            request.onApiFailure(finalError);
                        } else {
                            request.onApiSuccess(finalResult);
                        }
                    }
                });
            }
        });
    }
}

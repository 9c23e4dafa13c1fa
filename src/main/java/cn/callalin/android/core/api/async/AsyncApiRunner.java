package cn.callalin.android.core.api.async;

/**
 * Runs a {@link ContextApiRequest} the way {@link ApiRequestExecutor} does.
 */
public final class AsyncApiRunner {

    private AsyncApiRunner() {
    }

    public static void run(ContextApiRequest request) {
        ApiRequestExecutor.execute(request);
    }
}

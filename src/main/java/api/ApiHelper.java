package api;

/**
 * Runs an {@link ApiCallback} through {@link task.TaskRunner}.
 */
public final class ApiHelper {

    private ApiHelper() {
    }

    public static <T> void execute(ApiCallback<T> callback) {
        task.TaskRunner.execute(callback);
    }
}

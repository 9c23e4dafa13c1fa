package task;

/**
 * A {@link TaskCallback} used as a plain anonymous request: request() off the main thread, the
 * callbacks on it.
 */
public abstract class ApiCallback<T> extends TaskCallback<T> {
}

package api;

/**
 * The api-package name of {@link task.TaskCallback}: request() off the main thread, callbacks on it.
 */
public abstract class ApiCallback<T> extends task.TaskCallback<T> {
}

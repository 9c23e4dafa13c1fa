package callback;

/**
 * Receives the result of an asynchronous load.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}

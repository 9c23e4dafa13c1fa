package cn.callalin.android.ui.framework.http.callback;

/**
 * Told the outcome of an {@link cn.callalin.android.ui.framework.http.request.HttpRequest}, on the
 * main thread.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailure(Exception e);
}

package cn.callalin.drunkremind.android.lib.base;

/**
 * The outcome of a used-car request, on the main thread: data, a server error (code, message) or a
 * network error.
 */
public abstract class BaseRequestCallback {
    public abstract void onSuccess(Object data);

    protected void onError(int errorCode, String message) {
    }

    protected void onNetError(String message) {
    }

    public final void deliverError(int errorCode, String message) {
        onError(errorCode, message);
    }

    public final void deliverNetError(String message) {
        onNetError(message);
    }
}

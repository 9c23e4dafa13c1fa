package cn.callalin.android.core.api.async;

import java.lang.ref.WeakReference;

/**
 * A request made on a background thread for an owner (presenter, screen) that is held weakly;
 * the result reaches the owner on the main thread only while it is still there.
 *
 * @param <R> the owner
 * @param <T> the result
 */
public abstract class ApiTask<R, T> {

    private final WeakReference<R> ref;

    public ApiTask(R owner) {
        this.ref = new WeakReference<>(owner);
    }

    /** The owner, or null once it is gone. */
    public R get() {
        return ref.get();
    }

    /** Runs on a background thread. */
    public abstract T request() throws Exception;

    public abstract void onApiSuccess(T result);

    public void onApiFailure(Exception exception) {
    }
}

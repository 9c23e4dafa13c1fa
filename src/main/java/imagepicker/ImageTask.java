package imagepicker;

/**
 * An image task that reports one result to its callback; after release it reports nothing.
 */
public abstract class ImageTask<R> {
    private Callback<R> callback;

    public void setCallback(Callback<R> callback) {
        this.callback = callback;
    }

    protected void deliver(R result) {
        Callback<R> current = callback;
        if (current != null) {
            current.onResult(result);
        }
    }

    public void release() {
        callback = null;
    }

    public interface Callback<R> {
        void onResult(R result);
    }
}

package task;

/**
 * One background request with its UI callbacks. {@link TaskRunner} calls {@link #request()} on a
 * worker thread and every other method on the main thread: onApiStarted first, then onApiSuccess
 * or onApiFailure, then onApiFinished.
 */
public abstract class TaskCallback<T> {

    public abstract T request() throws Exception;

    public void onApiStarted() {
    }

    public void onApiSuccess(T result) {
    }

    public void onApiFailure(Exception exception) {
    }

    public void onApiFinished() {
    }

    /**
     * False when the callbacks should no longer be delivered (e.g. their owner is gone).
     */
    protected boolean isCallbackAlive() {
        return true;
    }
}

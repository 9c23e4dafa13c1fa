package cn.callalin.android.core.api.async;

import android.app.Activity;

import java.lang.ref.WeakReference;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.utils.MainThreadUtils;

/**
 * A request made for an activity that is held weakly. Run by {@link ApiRequestExecutor} or
 * {@link AsyncApiRunner}: {@link #request()} in the background, then {@link #onApiSuccess} or
 * {@link #onApiFailure} on the main thread while the activity is alive.
 */
public abstract class ContextApiRequest {

    private final WeakReference<Activity> activityRef;

    public ContextApiRequest(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    boolean isAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    public abstract Object request() throws Exception;

    public void onApiSuccess(Object result) {
    }

    /** Tells the user why the request failed. */
    public void onApiFailure(Exception exception) {
        if (exception instanceof ApiException && exception.getMessage() != null) {
            MainThreadUtils.toast(exception.getMessage());
        } else if (exception instanceof HttpException) {
            MainThreadUtils.toast("网络连接失败");
        }
    }
}

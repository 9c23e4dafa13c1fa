package cn.callalin.drunkremind.android.api.callback;

import android.app.Activity;

import cn.callalin.android.core.api.async.ContextApiRequest;
import cn.callalin.android.optimus.lib.views.LoadingView;

/**
 * A request of a page with a LoadingView: success shows the content, failure the failed state.
 */
public abstract class LoadingApiCallback extends ContextApiRequest {
    private final LoadingView loadingView;

    public LoadingApiCallback(Activity activity, LoadingView loadingView) {
        super(activity);
        this.loadingView = loadingView;
    }

    @Override
    public void onApiSuccess(Object result) {
        super.onApiSuccess(result);
        if (loadingView != null) {
            loadingView.onLoadSuccess();
        }
    }

    @Override
    public void onApiFailure(Exception exception) {
        super.onApiFailure(exception);
        if (loadingView != null) {
            loadingView.onLoadFailed();
        }
    }
}

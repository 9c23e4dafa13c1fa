/*
 * Callback carrying a result of type T: setSuccessResult and setErrorResult hand the value or
 * error code to MiscUtils.postOnUiThread, which runs onSuccess or onError on the UI thread.
 */
package cn.callalin.android.im.manager;

import cn.callalin.android.im.utils.MiscUtils;

public abstract class ResultCallback<T> {
    public abstract void onSuccess(T result);
    public abstract void onError(int error);

    public void setSuccessResult(final T result) {
        MiscUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    public void setErrorResult(final int error) {
        MiscUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                onError(error);
            }
        });
    }
}

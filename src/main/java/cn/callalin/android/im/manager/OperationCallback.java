/*
 * Callback for operations with no result value: setSuccessResult and setErrorResult hand off
 * through MiscUtils.postOnUiThread, which posts the matching abstract method onto the UI thread.
 */
package cn.callalin.android.im.manager;

import cn.callalin.android.im.utils.MiscUtils;

public abstract class OperationCallback {
    public abstract void onSuccess();
    public abstract void onError(int error);

    public void setSuccessResult() {
        MiscUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                onSuccess();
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

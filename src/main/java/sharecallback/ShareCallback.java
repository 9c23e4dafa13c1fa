package sharecallback;

import cn.callalin.android.share.refactor.ShareManager;

import sharesdk.ShareClient;

/**
 * Result of a share.
 */
public interface ShareCallback {
    void onComplete(ShareClient shareClient);

    void onError(ShareClient shareClient, int code, Throwable error);

    void onCancel(ShareClient shareClient);

    /**
     * The share could not start: its parameters were incomplete.
     */
    void onParamsError(ShareManager.Params params, Throwable error);
}

/*
 * Stand-in for the QQ / third-party sign-in client of the share SDK, which no registry serves.
 * Signing in asks the user for the nickname to sign in with (a plain dialog on the current
 * screen) and answers with that user; the open id is derived from platform and nickname.
 */
package cn.callalin.android.share.callalin_share_sdk.contract;

import cn.callalin.android.share.callalin_share_sdk.data.ShareUserInfo;
import share.ShareClient;

public interface ShareCallback {
    void onSuccess(ShareClient shareClient, ShareUserInfo shareUserInfo);

    void onFailure(ShareClient shareClient, int errorCode, Throwable throwable);

    void onCancel(ShareClient shareClient);
}

/*
 * Implements the blacklist side of the roster manager by forwarding each request to the
 * RongIMClient singleton and reporting the outcome through the app's callbacks. A successful fetch
 * that returns entries, and each successful add or remove, also sends a local broadcast so other
 * components can react. Init and release do no work, so nothing needs to be set up before these
 * calls.
 */
package cn.callalin.android.im.rong;

import android.content.Context;
import android.content.Intent;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.im.manager.OperationCallback;
import cn.callalin.android.im.manager.ResultCallback;
import cn.callalin.android.im.manager.RosterManager;

import io.rong.imlib.RongIMClient;

public class RCRosterManagerImpl extends RosterManager {

    @Override
    public void onInit(Context context) {
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void getBlackList(final ResultCallback<String[]> callback) {
        // The callback must be non-null here, because both branches call it without a check.
        RongIMClient.getInstance().getBlacklist(new RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(String[] strings) {
                // The broadcast goes out only for a non-empty list, but the callback still
                // receives null or empty results.
                if (strings != null && strings.length > 0) {
                    Intent intent = new Intent("cn.callalin.android.im.ACTION_GET_BLACKLIST");
                    intent.putExtra("blacklist", strings);
                    CallalinConfig.getBroadcastManager()
                            .sendBroadcast(intent);
                }
                callback.setSuccessResult(strings);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Errors are reported with code 0 rather than the library's error value.
                callback.setErrorResult(0);
            }
        });
    }

    @Override
    public void isInBlackList(String userId, final ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().getBlacklistStatus(userId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                if (callback != null) {
                    // True only for IN_BLACK_LIST; any other status yields false.
                    callback.setSuccessResult(blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.setErrorResult(errorCode.getValue());
                }
            }
        });
    }

    @Override
    public void addToBlacklist(final String userId, final OperationCallback callback) {
        RongIMClient.getInstance().addToBlacklist(userId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.setSuccessResult();
                }
                // The broadcast is sent after the callback and carries the affected user id under
                // "user_id".
                Intent intent = new Intent("cn.callalin.android.im.ACTION_ADD_TO_BLACKLIST");
                intent.putExtra("user_id", userId);
                CallalinConfig.getBroadcastManager().sendBroadcast(intent);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.setErrorResult(errorCode.getValue());
                }
            }
        });
    }

    @Override
    public void removeFromBlackList(final String userId, final OperationCallback callback) {
        RongIMClient.getInstance().removeFromBlacklist(userId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.setSuccessResult();
                }
                // Mirrors addToBlacklist: the callback runs first, then the removal broadcast
                // carries the user id.
                Intent intent = new Intent("cn.callalin.android.im.ACTION_REMOVE_FROM_BLACKLIST");
                intent.putExtra("user_id", userId);
                CallalinConfig.getBroadcastManager().sendBroadcast(intent);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.setErrorResult(errorCode.getValue());
                }
            }
        });
    }


}

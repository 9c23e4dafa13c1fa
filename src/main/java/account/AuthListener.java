package account;

import android.support.annotation.NonNull;

import cn.callalin.android.account.data.AuthUser;

/**
 * Hears sign-in state changes of the account module.
 */
public interface AuthListener {
    void onLogin(@NonNull AuthUser authUser);

    void onLogout(@NonNull AuthUser authUser);

    void onCancel();

    void onRefresh(@NonNull AuthUser authUser);

    void onUserInfoChanged(@NonNull AuthUser authUser);
}

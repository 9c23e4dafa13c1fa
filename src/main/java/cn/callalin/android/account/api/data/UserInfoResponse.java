package cn.callalin.android.account.api.data;

import cn.callalin.android.account.data.AuthUser;

/**
 * The account a sign-in call answers with.
 */
public class UserInfoResponse extends AuthUser {
}

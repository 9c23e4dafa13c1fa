package cn.callalin.android.account.api.data;

/**
 * Answer of a third-party sign-in: the account, and whether the third-party identity is already
 * bound to a phone.
 */
public class ThirdLoginResponse extends UserInfoResponse {

    private boolean bind;

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}

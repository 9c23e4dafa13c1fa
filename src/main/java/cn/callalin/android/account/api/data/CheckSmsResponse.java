package cn.callalin.android.account.api.data;

import java.io.Serializable;

/**
 * The SMS check a phone screen performs.
 */
public class CheckSmsResponse implements Serializable {

    private CheckType checkType;

    public CheckType getCheckType() {
        return checkType;
    }

    public void setCheckType(CheckType checkType) {
        this.checkType = checkType;
    }
}

package cn.callalin.android.account.data;

import java.io.Serializable;

import cn.callalin.android.account.api.data.CheckType;

/**
 * Why and how a sign-in was asked for: the entry it came from, the check type, whether
 * real-name verification may be skipped, and data to hand back.
 */
public class LoginModel implements Serializable {

    private final String from;
    private CheckType checkType;
    private boolean skipAuthRealName;
    private String extraData;

    public LoginModel(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public CheckType getCheckType() {
        return checkType;
    }

    public LoginModel setCheckType(CheckType checkType) {
        this.checkType = checkType;
        return this;
    }

    public boolean isSkipAuthRealName() {
        return skipAuthRealName;
    }

    public LoginModel setSkipAuthRealName(boolean skipAuthRealName) {
        this.skipAuthRealName = skipAuthRealName;
        return this;
    }

    public String getExtraData() {
        return extraData;
    }

    public LoginModel setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }
}

package cn.callalin.android.account.data;

import cn.callalin.android.account.api.data.CheckType;

/**
 * A sign-in by phone number and SMS code.
 */
public class LoginSmsModel extends LoginModel {

    public LoginSmsModel(String from) {
        super(from);
    }

    @Override
    public LoginSmsModel setCheckType(CheckType checkType) {
        super.setCheckType(checkType);
        return this;
    }

    @Override
    public LoginSmsModel setSkipAuthRealName(boolean skipAuthRealName) {
        super.setSkipAuthRealName(skipAuthRealName);
        return this;
    }

    @Override
    public LoginSmsModel setExtraData(String extraData) {
        super.setExtraData(extraData);
        return this;
    }
}

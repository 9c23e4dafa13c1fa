package cn.callalin.android.account.one_key_login.model;

import java.io.Serializable;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * A number the carrier offers for one-key sign-in.
 */
public class QuickLoginModel implements BaseModel, Serializable {

    /** Operator type of China Mobile. */
    private static final int OPERATOR_CMCC = 1;

    private final String securityPhone;
    private final int operatorType;
    private final boolean fromMobileQuickLogin;
    private String accessCode;
    private boolean skipAuthRealName;
    private String extraData;

    /**
     * @param securityPhone        the masked number to show
     * @param operatorType         1 China Mobile, 2 China Unicom, 3 China Telecom
     * @param fromMobileQuickLogin true when the China Mobile SDK found the number
     */
    public QuickLoginModel(String securityPhone, int operatorType, boolean fromMobileQuickLogin) {
        this.securityPhone = securityPhone;
        this.operatorType = operatorType;
        this.fromMobileQuickLogin = fromMobileQuickLogin;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public boolean isMobileNet() {
        return operatorType == OPERATOR_CMCC;
    }

    public boolean isFromMobileQuickLogin() {
        return fromMobileQuickLogin;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public QuickLoginModel setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    public boolean isSkipAuthRealName() {
        return skipAuthRealName;
    }

    public String getExtraData() {
        return extraData;
    }
}

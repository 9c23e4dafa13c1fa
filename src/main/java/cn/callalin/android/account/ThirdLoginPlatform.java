package cn.callalin.android.account;

/**
 * Third-party sign-in platforms, with the value the sign-in service knows them by.
 */
public enum ThirdLoginPlatform {
    QQ("qq"),
    WEIXIN("weixin");

    public final String thirdPartyValue;

    ThirdLoginPlatform(String thirdPartyValue) {
        this.thirdPartyValue = thirdPartyValue;
    }
}

package cn.callalin.android.account.api.data;

/**
 * Whether a sign-in asks for the SMS check.
 */
public enum CheckType {
    TRUE, FALSE
}

package cn.callalin.android.sdk.advert.egg.data;

/**
 * Kinds of ad log records kept by the debug log database.
 */
public enum AdLogType {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    TYPE_DB_DATA
}

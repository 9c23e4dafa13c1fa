package cn.callalin.android.comment.common;

/**
 * Which comments a view loads: the hot ones or the full list.
 */
public enum DataType {
    HOT,
    LIST
}

package cn.callalin.android.comment.common;

/**
 * What a tap on an empty comment list does.
 */
public enum ClickType {
    NO_ACTION,
    SHOW_PUBLISH
}

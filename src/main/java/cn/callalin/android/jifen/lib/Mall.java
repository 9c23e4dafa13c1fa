package cn.callalin.android.jifen.lib;

/**
 * The kind of points mall a host offers: money (cash coupons) or points.
 */
public enum Mall {
    MONEY, POINT
}

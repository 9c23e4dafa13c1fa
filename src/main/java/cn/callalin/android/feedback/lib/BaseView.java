package cn.callalin.android.feedback.lib;

/** A screen of the feedback module that a presenter drives. */
public interface BaseView {
}

package cn.callalin.android.framework.video.lib.base;

/**
 * A view a video presenter reports to.
 */
public interface BaseView {
}

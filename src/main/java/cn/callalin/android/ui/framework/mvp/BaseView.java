package cn.callalin.android.ui.framework.mvp;

/**
 * A view of the MVP screens.
 */
public interface BaseView extends MvpView {
}

package cn.callalin.drunkremind.android.lib.base.mvp;

/**
 * The view side of a used-car presenter.
 */
public interface MvpView {
}

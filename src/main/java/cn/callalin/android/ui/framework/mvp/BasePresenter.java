package cn.callalin.android.ui.framework.mvp;

/**
 * A presenter holding the view it binds models to.
 */
public abstract class BasePresenter implements MvpPresenter {

    protected MvpView view;

    public BasePresenter(MvpView view) {
        this.view = view;
    }
}

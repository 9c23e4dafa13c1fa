package cn.callalin.android.ui.framework.mvp;

/**
 * Binds a model to its view.
 */
public interface MvpPresenter {
    void bind(BaseModel model);
}

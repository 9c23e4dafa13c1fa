package cn.callalin.android.ui.framework.mvp;

import android.view.View;

/**
 * A view driven by a presenter.
 */
public interface MvpView {
    View getView();
}

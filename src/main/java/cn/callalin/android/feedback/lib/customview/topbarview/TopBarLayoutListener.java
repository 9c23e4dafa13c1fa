package cn.callalin.android.feedback.lib.customview.topbarview;

import android.view.ViewTreeObserver;

/** Fills the bar from its adapter once it has been laid out, then stops listening. */
class TopBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TopBarView view;

    TopBarLayoutListener(TopBarView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (view.getAdapter() != null) {
            view.onChanged();
        }
    }
}

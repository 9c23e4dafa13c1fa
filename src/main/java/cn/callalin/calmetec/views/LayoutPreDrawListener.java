package cn.callalin.calmetec.views;

import android.view.ViewTreeObserver;

/**
 * 布局完成、首次绘制前判断内容是否可以滚动，之后不再监听
 */
class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final MCHorizontalScrollView scrollView;

    LayoutPreDrawListener(MCHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onPreDraw() {
        scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        scrollView.canScroll();
        return true;
    }
}

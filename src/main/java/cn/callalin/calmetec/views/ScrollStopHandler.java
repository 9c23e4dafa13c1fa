package cn.callalin.calmetec.views;

import android.view.View;

/**
 * 按滚动位置显示两侧的渐隐分隔：在左端只显示右侧，在右端只显示左侧，中间两侧都显示
 */
class ScrollStopHandler implements MCHorizontalScrollView.OnScrollStopListener {

    private final ScrollTextView textView;

    ScrollStopHandler(ScrollTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onLeftEdge() {
        textView.leftDivider.setVisibility(View.INVISIBLE);
        textView.rightDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRightEdge() {
        textView.leftDivider.setVisibility(View.VISIBLE);
        textView.rightDivider.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMiddle() {
        textView.leftDivider.setVisibility(View.VISIBLE);
        textView.rightDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStop() {
    }
}

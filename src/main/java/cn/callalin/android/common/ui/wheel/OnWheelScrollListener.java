package cn.callalin.android.common.ui.wheel;

/** Told when the user starts and stops scrolling a WheelView. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

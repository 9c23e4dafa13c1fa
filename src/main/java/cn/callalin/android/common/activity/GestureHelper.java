package cn.callalin.android.common.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A double tap on the page shows or hides the toolbar. */
class GestureHelper extends GestureDetector.SimpleOnGestureListener {
    private final MyWebView activity;
    private final GestureDetector detector;
    /** Set while the page itself handled a link, so the tap is not taken as a gesture. */
    boolean linkClicked;

    GestureHelper(MyWebView activity) {
        this.activity = activity;
        this.detector = new GestureDetector(activity, this);
    }

    boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (linkClicked) {
            linkClicked = false;
            return false;
        }
        activity.handler.sendEmptyMessage(MyWebViewHandler.MSG_TOGGLE_TOOLBAR);
        return true;
    }
}

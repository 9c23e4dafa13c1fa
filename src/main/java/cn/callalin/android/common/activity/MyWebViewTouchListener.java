package cn.callalin.android.common.activity;

import android.view.MotionEvent;
import android.view.View;

/** Feeds the page's touches to the gesture helper and keeps the focus on the page. */
class MyWebViewTouchListener implements View.OnTouchListener {
    private final MyWebView activity;
    private final GestureHelper gestureHelper;

    MyWebViewTouchListener(MyWebView activity, GestureHelper gestureHelper) {
        this.activity = activity;
        this.gestureHelper = gestureHelper;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
            v.requestFocus();
        }
        gestureHelper.onTouchEvent(event);
        return false;
    }
}

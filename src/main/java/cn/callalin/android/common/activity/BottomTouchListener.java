package cn.callalin.android.common.activity;

import android.view.MotionEvent;
import android.view.View;

/** Gives the network page the focus on touch so its inputs get the keyboard. */
class BottomTouchListener implements View.OnTouchListener {
    private final HTML5WebView activity;

    BottomTouchListener(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            if (!v.hasFocus()) {
                v.requestFocus();
            }
        }
        return false;
    }
}

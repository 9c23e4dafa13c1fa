package cn.callalin.android.common.chexianzhinan;

import android.view.MotionEvent;
import android.view.View;

/** After the tab strip is dragged, the left/right arrows are updated once it settles. */
class ScrollTouchListener implements View.OnTouchListener {
    private final ZhiNanMain activity;

    ScrollTouchListener(ZhiNanMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            activity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.updataArrow();
                }
            }, 200);
        }
        return false;
    }
}

package cn.callalin.kaka.android.ui;

import android.view.MotionEvent;
import android.view.View;

/** Touching the page after an error tries again. */
final class PanelTouchListener implements View.OnTouchListener {

    private final DaiJiaPanel panel;

    PanelTouchListener(DaiJiaPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (panel.hasError && event.getAction() == MotionEvent.ACTION_UP) {
            panel.hasError = false;
            panel.initData();
        }
        return false;
    }
}

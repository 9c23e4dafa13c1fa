/*
 * Tracks whether an attached view is being touched and forwards touch start and end to a listener.
 * Each touch or hover action sets or clears isTouching, calls onTouching or onLeave, and logs the
 * state. Any action not listed in the switch leaves the state unchanged and calls nothing.
 */
package cn.callalin.android.sdk.advert.ad;

import android.view.MotionEvent;
import android.view.View;

import cn.callalin.android.sdk.advert.common.AdLogger;

/**
 * Des: 触摸事件管理
 */

class TouchManager implements View.OnTouchListener {

    public interface TouchManagerListener {

        void onTouching();

        void onLeave();
    }

    /**
     * Written by onTouch on the thread that delivers touch events, and read through isTouching.
     */
    private boolean isTouching;

    private TouchManagerListener adTouchListener;

    public TouchManagerListener getAdTouchListener() {
        return adTouchListener;
    }

    public void setAdTouchListener(TouchManagerListener adTouchListener) {
        this.adTouchListener = adTouchListener;
    }

    public boolean isTouching() {
        return isTouching;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN, MOVE, POINTER_DOWN and HOVER_ENTER mark the view as touched. UP, POINTER_UP,
        // OUTSIDE, HOVER_EXIT and CANCEL clear it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
                isTouching = true;
                if (adTouchListener != null) {
                    adTouchListener.onTouching();
                }
                AdLogger.v("Touching ...");
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_HOVER_EXIT:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (adTouchListener != null) {
                    adTouchListener.onLeave();
                }
                AdLogger.v("Not touch.");
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}

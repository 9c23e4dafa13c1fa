/*
 * Tracks from a view's touch events whether it is pressed, and forwards each press and release to
 * an optional callback.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.RestrictTo;
import android.view.MotionEvent;
import android.view.View;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class TouchPressListener implements View.OnTouchListener {
    private boolean pressed;
    private TouchCallback listener;

    public TouchCallback getListener() {
        return listener;
    }

    public void setListener(TouchCallback listener) {
        this.listener = listener;
    }

    public boolean isPressed() {
        return pressed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Actions not listed leave pressed unchanged and notify nobody.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_HOVER_ENTER:
            // MOVE also counts as a press, so onPressed fires again for every move event of a
            // drag.
            case MotionEvent.ACTION_MOVE:
                pressed = true;
                if (listener != null) {
                    listener.onPressed();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_HOVER_EXIT:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                if (listener != null) {
                    listener.onReleased();
                }
                break;
        }
        // Returning false never consumes the event, so the view's own touch handling still runs.
        return false;
    }

    public interface TouchCallback {
        void onPressed();

        void onReleased();
    }
}

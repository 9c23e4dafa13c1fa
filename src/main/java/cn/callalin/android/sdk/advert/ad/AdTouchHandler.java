/*
 * Routes touch gestures to a TouchListener, counting only gestures whose press lands inside
 * touchView. attachTouchListener removes touchView's own click handling and puts a single listener
 * on the parent. That listener keeps the press position, last position, press time and whether the
 * current gesture began inside touchView. touchListener is read again on every event, so it may be
 * set before or after attaching, and a null listener just drops the callbacks.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.RestrictTo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在父布局上监听触摸事件，并把落在touchView范围内的按下、移动、抬起转发给TouchListener
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdTouchHandler {
    private final ViewGroup parent;
    private final View touchView;

    public AdTouchHandler(ViewGroup parent, View touchView) {
        this.parent = parent;
        this.touchView = touchView;
    }

    public AdTouchHandler attachTouchListener() {
        // With no click listener and not clickable, touchView does not keep the touches for
        // itself, so they reach the parent's listener.
        touchView.setOnClickListener(null);
        touchView.setClickable(false);
        parent.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state, reset on each ACTION_DOWN. Moves and releases read it.
            private float lastY = 0;
            private float pressY = 0;
            private long pressTime = 0;
            private boolean pressed = false;

            @Override
            public boolean onTouch(View view, MotionEvent mEvent) {
                if (mEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The hit test uses parent coordinates. A press outside touchView skips
                    // onPress, and the rest of its gesture is not forwarded.
                    pressed = false;
                    if (mEvent.getX() >= touchView.getX()
                            && mEvent.getX() <= touchView.getRight()
                            && mEvent.getY() >= touchView.getY()
                            && mEvent.getY() <= touchView.getBottom()) {
                        lastY = mEvent.getY();
                        pressY = mEvent.getY();
                        pressTime = System.currentTimeMillis();
                        pressed = true;
                        if (getTouchListener() != null) {
                            getTouchListener().onPress(mEvent);
                        }
                    }
                } else if (mEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Moves are forwarded only when the press began inside touchView. dy is the
                    // change since the last event, e.g. y moving from 100 to 112 gives 12.
                    int dy = (int) (mEvent.getY() - lastY);
                    if (pressed && getTouchListener() != null) {
                        getTouchListener().onMove(mEvent, dy);
                    }
                    lastY = mEvent.getY();
                } else if (mEvent.getAction() == MotionEvent.ACTION_UP
                        || mEvent.getAction() == MotionEvent.ACTION_CANCEL
                        || mEvent.getAction() == MotionEvent.ACTION_OUTSIDE
                        || mEvent.getAction() == MotionEvent.ACTION_POINTER_UP) {
                    if (pressed && getTouchListener() != null) {
                        // Release dy is measured from the press point, not from the last move. A
                        // press at 100 with moves to 112 and 130, released at 130, gives 30.
                        // during is the time in milliseconds since the press.
                        int dy = (int) (mEvent.getY() - pressY);
                        getTouchListener().onRelease(mEvent, (int) (System.currentTimeMillis() - pressTime), dy);
                    }
                }
                // Every event is consumed, including gestures that began outside touchView, so the
                // parent keeps receiving the whole gesture.
                return true;
            }
        });
        return this;
    }

    /**
     * Public as well as exposed through the accessors; either way, the value is read at each
     * event.
     */
    public TouchListener touchListener;

    public TouchListener getTouchListener() {
        return touchListener;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener {
        void onMove(MotionEvent event, int dy);
        void onRelease(MotionEvent event, int during, int dy);
        void onPress(MotionEvent event);
    }
}

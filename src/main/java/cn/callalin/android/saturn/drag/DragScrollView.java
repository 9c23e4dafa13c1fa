/*
 * Turns touches inside a draggable band of its content into press, long-press, click and up
 * callbacks. A down inside the band posts a press at once and a start-drag after 800 ms. Up,
 * cancel or a move of more than 10 px clears these pending callbacks and fires the up listener,
 * and a short, still touch also posts a click. While the dragging flag, set from outside through
 * setDrag, is true, move and up events skip the ScrollView's own handling, so it does not scroll.
 */
package cn.callalin.android.saturn.drag;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.callalin.android.saturn.R;

public class DragScrollView extends ScrollView {
    public interface ClickListener {
        void onClick(MotionEvent event);
    }

    public interface PressListener {
        void onPress(MotionEvent event);
    }

    public interface StartDragListener {
        void onStartDrag(MotionEvent event);
    }

    public interface UpListener {
        void onUp();
    }

    /**
     * Created with the view, so its Runnables run on the looper of the thread that built the view.
     */
    private Handler handler = new Handler();

    /**
     * Package-visible; changed only by setDrag or reset on up. While true, move and up return
     * false without calling super.
     */
    boolean dragging;
    ClickListener clickListener;
    PressListener pressListener;
    StartDragListener startDragListener;
    private UpListener upListener;

    private int downX;
    private int downY;
    private long downTime;

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            View parent = findViewById(R.id.dragTableLayout_parent);
            View child = findViewById(R.id.dragTableLayout);
            // Example: a touch at y 50 with scrollY 200 gives 250. With parentTop 100, childTop 0
            // and childBottom 400, the band runs from 100 to 500, so this touch is handled below.
            int relativeY = (int)event.getY() + this.getScrollY();//注意要加上滚动距离

            int childTop = child.getTop();
            int childBottom = child.getBottom();
            int parentTop = parent.getTop();

            //若手指位置不在可拖到的上下边界内，不处理该事件（自己实现的长按拖动功能）
            if((relativeY < (parentTop + childTop) || relativeY > (parentTop + childBottom))){
                // Only the down event is filtered this way; later move and up events of the same
                // gesture still go through the switch.
                return super.onTouchEvent(event);
            }
        }
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = (int) event.getX();
                downY = (int) event.getY();
                // The framework reuses the original event after dispatch, but the Runnables read
                // it later, so they get a copy.
                final MotionEvent downEvent = MotionEvent.obtain(event);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pressListener != null) {
                            pressListener.onPress(downEvent);
                        }
                    }
                });

                // Any up, cancel or large move before the 800 ms pass removes this Runnable, so no
                // drag starts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (startDragListener != null) {
                            startDragListener.onStartDrag(downEvent);
                        }
                    }
                }, 800);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This also drops a press that has not run yet, not only the start-drag callback.
                handler.removeCallbacksAndMessages(null); // 删除所有Runnable
                if (upListener != null) {
                    upListener.onUp();
                }

                /**
                 * 1.down,up之间的时间差小于长按的时间
                 * 2.移动点没有太离谱
                 */
                int timeNeed = 200;
                // Example: a release after 150 ms and 4 px from the down point posts a click; a
                // release after 250 ms or 12 px away does not. The click is posted after the
                // removal above, so that removal does not cancel it.
                if (System.currentTimeMillis() - downTime < timeNeed
                        && Math.abs(downX - event.getX()) < 10
                        && Math.abs(downY - event.getY()) < 10) {
                    if (clickListener != null) {
                        final MotionEvent upEvent = MotionEvent.obtain(event);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                clickListener.onClick(upEvent);
                            }
                        });
                    }
                }
                if (dragging) {
                    dragging = false;
                    return false; // 不传递up给child
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                int max = 10;
                // Moving past 10 px on either axis ends the long-press attempt, and listeners are
                // told as on up.
                if (Math.abs(moveX - downX) > max || Math.abs(moveY - downY) > max) {
                    handler.removeCallbacksAndMessages(null); // 删除所有Runnable
                    if (upListener != null) {
                        upListener.onUp();
                    }
                }
                if (dragging) {
                    return false; // 不传递move给child
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPressListener(PressListener pressListener) {
        this.pressListener = pressListener;
    }

    public void setStartDragListener(StartDragListener startDragListener) {
        this.startDragListener = startDragListener;
    }

    public void setUpListener(UpListener upListener) {
        this.upListener = upListener;
    }

    public void setDrag(boolean drag) {
        this.dragging = drag;
    }
}

/*
 * Reports through OnScrollStopListener whether the scroll sits at the left edge, the right edge or
 * in between, by sampling getScrollX after interval milliseconds. A touch down clears stopped,
 * records the start position and posts scrollRunnable. A touch up or cancel sets stopped and posts
 * it once more. checkPosition keeps reposting scrollRunnable until stopped is set and two samples
 * match. scrollState holds the last reported region, so each callback fires only when the region
 * changes.
 */
package cn.callalin.calmetec.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MCHorizontalScrollView extends HorizontalScrollView {

    private int currentPosition;
    /**
     * Delay in milliseconds used by every postDelayed call in this class.
     */
    private int interval = 100;
    private int contentWidth = 0;
    private volatile boolean stopped;
    // -1: content fits, no scrolling; 1: left edge; 2: middle; 3: right edge
    int scrollState;

    /**
     * A single instance is reused for every post.
     */
    private Runnable scrollRunnable = new ScrollRunnable(this);

    public MCHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beginScrollCheck();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopped = true;
                postDelayed(scrollRunnable, interval);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Both edges use a 10 pixel margin. getDrawingRect gives right = scrollX + view width. For
     * example, with contentWidth 500, no padding and width 300, scrollX 195 gives right 495, and
     * 500 < 505 selects the right edge.
     */
    final void checkPosition() {
        int scrollX = getScrollX();
        Rect rect = new Rect();
        getDrawingRect(rect);
        if (scrollX < 10) {
            if (scrollState != 1) {
                scrollStopListener.onLeftEdge();
                scrollState = 1;
            }
        } else if (contentWidth + getPaddingLeft() + getPaddingRight() < rect.right + 10) {
            if (scrollState != 3) {
                scrollStopListener.onRightEdge();
                scrollState = 3;
            }
        } else if (scrollState != 2) {
            scrollStopListener.onMiddle();
            scrollState = 2;
        }
        // keep polling until the touch has ended and the position has settled
        if(!stopped || scrollX != currentPosition)
            postDelayed(scrollRunnable, interval);
        // Updated after the repost test, so the next call compares against this sample.
        currentPosition = scrollX;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        canScroll();
    }

    OnScrollStopListener scrollStopListener;
    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.scrollStopListener = listener;
    }

    public interface OnScrollStopListener {
        void onLeftEdge();
        void onRightEdge();
        void onMiddle();
        void onScrollStop();
    }

    private void beginScrollCheck() {
        stopped = false;
        currentPosition = getScrollX();
        postDelayed(scrollRunnable, interval);
        updateContentWidth();
    }

    private void updateContentWidth() {
        contentWidth = 0;
        for (int i = 0 ; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getWidth();
        }
        // Before the first layout every child width is 0, so the sum is 0 and the state becomes
        // -1.
        if(contentWidth <= getWidth()) {
            scrollState = -1;
        } else {
            checkPosition();
        }
    }

    /**
     * Recomputes the content width and returns true only when it is wider than this view.
     */
    public boolean canScroll() {
        updateContentWidth();
        return scrollState != -1;
    }
}

package cn.callalin.android.common.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Horizontal pages of full width, changed by dragging or flinging; reports drags beyond the first
 * or last page to its {@link PageExceedListener}.
 */
public class ScrollLayout extends android.view.ViewGroup {

    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float lastMotionX;
    private float downX;
    private boolean dragging;
    private int currentPage;
    private PageExceedListener listener;

    public ScrollLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageListener(PageExceedListener listener) {
        this.listener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        scrollTo(currentPage * MeasureSpec.getSize(widthMeasureSpec), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int w = child.getMeasuredWidth();
                child.layout(left, 0, left + w, child.getMeasuredHeight());
                left += w;
            }
        }
    }

    /** Scrolls to the page (a page past the last shows the empty space after it). */
    public void scrollToPage(int page) {
        int width = getWidth();
        int delta = page * width - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
        currentPage = page;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = downX = ev.getX();
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastMotionX - x);
                lastMotionX = x;
                scrollBy(dx, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                int target = currentPage;
                int width = Math.max(getWidth(), 1);
                if (velocity > SNAP_VELOCITY || downX - x < -width / 2f) {
                    target = currentPage - 1;
                } else if (velocity < -SNAP_VELOCITY || downX - x > width / 2f) {
                    target = currentPage + 1;
                }
                snapTo(target);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void snapTo(int target) {
        int last = getChildCount() - 1;
        if (target < 0) {
            if (listener != null) {
                if (currentPage == last) {
                    listener.onPageEndExceedLeft();
                }
                listener.onPageStartExceedLeft();
            }
            scrollToPage(0);
        } else if (target > last) {
            boolean handled = false;
            if (listener != null) {
                if (currentPage == 0) {
                    listener.onPageStartExceedRight();
                }
                handled = listener.onPageEndExceedRight(this);
            }
            if (!handled) {
                scrollToPage(last);
            }
        } else {
            scrollToPage(target);
        }
    }
}

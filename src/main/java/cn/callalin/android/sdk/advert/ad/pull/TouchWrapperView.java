package cn.callalin.android.sdk.advert.ad.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A container with a header hidden above its content: pulling the content down reveals the
 * header. Whether a gesture is taken over and how far the header may show is decided by the
 * interceptors set on it. Children given in XML become the content.
 */
public class TouchWrapperView extends FrameLayout {

    /**
     * Decides at each move whether the wrapper takes the gesture over. {@code shownHeight} is how
     * much of the header shows now, dx/dy the move since the finger went down (dy is positive
     * downward), absDx the horizontal distance.
     */
    public interface OnInterceptorTouchEventHandler {
        boolean shouldIntercept(MotionEvent event, int shownHeight, int dx, int dy, int absDx, int pullDy);
    }

    public interface ScrollXEventInterceptor {
        int interceptScrollX(int scrollX, int scrollY);
    }

    /**
     * Gets the header height the gesture asks for and returns the height to show.
     */
    public interface ScrollYEventInterceptor {
        int interceptScrollY(int scrollX, int scrollY);
    }

    private final FrameLayout headerContainer;
    private final FrameLayout contentContainer;

    private boolean interceptTouch;
    private boolean slideDown;
    private long downActionTime;
    private float downX;
    private float downY;
    private int startShown;

    private OnInterceptorTouchEventHandler interceptorHandler;
    private ScrollXEventInterceptor scrollXInterceptor;
    private ScrollYEventInterceptor scrollYInterceptor;

    public TouchWrapperView(Context context) {
        this(context, null);
    }

    public TouchWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        super.addView(contentContainer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(headerContainer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerContainer && child != contentContainer) {
                children.add(child);
            }
        }
        for (View child : children) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            removeView(child);
            contentContainer.addView(child, lp);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int headerHeight = headerContainer.getMeasuredHeight();
        headerContainer.layout(0, -headerHeight, right - left, 0);
    }

    public FrameLayout getHeaderContainer() {
        return headerContainer;
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    public boolean getInterceptTouch() {
        return interceptTouch;
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    /**
     * Whether a finger is on the view.
     */
    public boolean isSlideDown() {
        return slideDown;
    }

    /**
     * When the last finger went down (0 before any touch).
     */
    public long getDownActionTime() {
        return downActionTime;
    }

    public void setOnInterceptorTouchEventHandler(OnInterceptorTouchEventHandler handler) {
        this.interceptorHandler = handler;
    }

    public void setOnScrollXEventInterceptor(ScrollXEventInterceptor interceptor) {
        this.scrollXInterceptor = interceptor;
    }

    public void setOnScrollYEventInterceptor(ScrollYEventInterceptor interceptor) {
        this.scrollYInterceptor = interceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                slideDown = true;
                downActionTime = System.currentTimeMillis();
                downX = ev.getRawX();
                downY = ev.getRawY();
                startShown = -getScrollY();
                interceptTouch = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (interceptorHandler != null) {
                    int dx = (int) (ev.getRawX() - downX);
                    int dy = (int) (ev.getRawY() - downY);
                    if (dx != 0 || dy != 0) {
                        interceptTouch = interceptorHandler.shouldIntercept(ev, -getScrollY(), dx, dy, Math.abs(dx), dy);
                    }
                }
                return interceptTouch;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slideDown = false;
                return false;
            default:
                return interceptTouch;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return interceptTouch;
            case MotionEvent.ACTION_MOVE:
                if (interceptTouch) {
                    int wanted = startShown + (int) (ev.getRawY() - downY);
                    scrollHeaderTo(wanted);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slideDown = false;
                if (interceptTouch) {
                    // One last step with the finger up lets the interceptor end the pull.
                    scrollHeaderTo(-getScrollY());
                    interceptTouch = false;
                    return true;
                }
                return false;
            default:
                return interceptTouch;
        }
    }

    private void scrollHeaderTo(int shown) {
        int x = 0;
        if (scrollXInterceptor != null) {
            x = scrollXInterceptor.interceptScrollX(getScrollX(), shown);
        }
        int y = shown;
        if (scrollYInterceptor != null) {
            y = scrollYInterceptor.interceptScrollY(x, shown);
        }
        if (slideDown || y != -getScrollY()) {
            scrollTo(x, -y);
        }
    }
}

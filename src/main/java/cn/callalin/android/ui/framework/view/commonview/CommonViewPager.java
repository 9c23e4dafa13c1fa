/*
 * A ViewPager whose swipe paging can be switched off and whose one-argument setCurrentItem uses a
 * configurable animation flag. Paging through setCurrentItem still works when swiping is off,
 * because only the touch methods check canScroll.
 */
package cn.callalin.android.ui.framework.view.commonview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CommonViewPager extends ViewPager {

    private boolean canScroll = true;
    private boolean smoothScroll = true;

    public CommonViewPager(Context context) {
        super(context);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * Routes the one-argument call through the two-argument form, so pages animate by default
     * because smoothScroll starts as true.
     */
    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, smoothScroll);
    }

    /**
     * With canScroll false this returns false without calling the pager, so the pager neither
     * consumes the gesture nor changes page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    /**
     * Returning false here stops the pager from taking touches away from its children while
     * scrolling is locked.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }
}

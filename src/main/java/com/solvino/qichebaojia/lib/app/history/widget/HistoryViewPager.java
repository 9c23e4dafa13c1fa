/*
 * A ViewPager whose swipe paging can be switched off. While pagingEnabled is false, both touch
 * handlers return false without calling the parent, so drags neither turn pages nor are taken from
 * child views. Calls made from code can still change the page.
 */
package com.solvino.qichebaojia.lib.app.history.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HistoryViewPager extends ViewPager {
    // 是否可以滑动切换
    private boolean pagingEnabled = true;

    public HistoryViewPager(Context context) {
        super(context);
    }

    public HistoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}

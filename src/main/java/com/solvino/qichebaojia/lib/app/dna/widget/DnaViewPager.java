package com.solvino.qichebaojia.lib.app.dna.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager of the buy-car guide's steps that cannot be swiped past the furthest step reached
 * (maxScrollToPosition; -1 = no limit).
 */
public class DnaViewPager extends ViewPager {
    private int maxScrollToPosition = -1;
    private float downX;

    public DnaViewPager(Context context) {
        super(context);
    }

    public DnaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxScrollToPosition() {
        return maxScrollToPosition;
    }

    public void setMaxScrollToPosition(int maxScrollToPosition) {
        this.maxScrollToPosition = maxScrollToPosition;
    }

    private boolean blocks(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        return maxScrollToPosition >= 0 && getCurrentItem() >= maxScrollToPosition && ev.getX() < downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !blocks(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !blocks(ev) && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (maxScrollToPosition >= 0 && item > maxScrollToPosition) {
            item = maxScrollToPosition;
        }
        super.setCurrentItem(item, smoothScroll);
    }
}

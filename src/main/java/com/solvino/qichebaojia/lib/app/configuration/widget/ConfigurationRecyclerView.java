package com.solvino.qichebaojia.lib.app.configuration.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The horizontal row of car header cells of the parameter table. Its scroll is handed to the
 * content rows, and it follows theirs.
 */
public class ConfigurationRecyclerView extends RecyclerView implements DispatchListener, TargetChangedDispatch {

    private final LinearLayoutManager layoutManager;
    private DispatchListener dispatchListener;
    private TargetChangedDispatch targetChangedDispatch;
    private boolean following;

    public ConfigurationRecyclerView(Context context) {
        this(context, null);
    }

    public ConfigurationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!following && dispatchListener != null) {
                    dispatchListener.applyScroll(ConfigurationRecyclerView.this, dx, dy,
                            computeHorizontalScrollOffset(), 0);
                }
            }
        });
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }

    /** Stops a running fling or smooth scroll. */
    public void clearAutoScroll() {
        stopScroll();
    }

    public void setDispatchListener(DispatchListener dispatchListener) {
        this.dispatchListener = dispatchListener;
    }

    public void setTargetChangedDispatch(TargetChangedDispatch targetChangedDispatch) {
        this.targetChangedDispatch = targetChangedDispatch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && targetChangedDispatch != null) {
            targetChangedDispatch.onTargetChanged(this);
        }
        return super.onInterceptTouchEvent(e);
    }

    /** Follows a content row: scrolls to the same horizontal offset without handing it back. */
    @Override
    public void applyScroll(RecyclerView source, int dx, int dy, int offsetX, int offsetY) {
        if (source == this) {
            return;
        }
        following = true;
        scrollBy(offsetX - computeHorizontalScrollOffset(), 0);
        following = false;
    }

    @Override
    public void onTargetChanged(View target) {
        if (target != this) {
            stopScroll();
        }
    }
}

/*
 * A RelativeLayout with at most three slots (left, center and right) filled from a TopBarAdapter.
 * The view registers itself as the adapter's observer. On a change it asks the adapter for each
 * slot view, passing in the current one, and adds new ones at indices 0, 1 and 2, where addView
 * pins them to the left edge, the center and the right edge. An invalidation only redraws the
 * existing slot views.
 */
package cn.callalin.android.feedback.lib.customview.topbarview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.feedback.lib.utils.DataObserver;

public class TopBarView extends RelativeLayout implements DataObserver {
    private View leftView = null;
    private View centerView = null;
    private View rightView = null;
    TopBarAdapter adapter = null;

    public TopBarView(Context context) {
        super(context);
        init();
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    private void init() {

    }

    public void setAdapter(TopBarAdapter adapter) {
        // Detaching from the old adapter stops it from notifying this view after replacement.
        if (this.adapter != null) {
            this.adapter.unregisterObserver(this);
        }

        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerObserver(this);
        }
        // Every call adds a further TopBarLayoutListener for this view.
        getViewTreeObserver().addOnGlobalLayoutListener(new TopBarLayoutListener(this));
        requestLayout();
        // Clearing the children and slot fields means the next onChanged starts empty, and the
        // adapter receives null as each current view.
        removeAllViews();
        leftView = null;
        centerView = null;
        rightView = null;
    }

    public TopBarAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onChanged() {
        View leftV = adapter.getLeftView(leftView, TopBarView.this);
        View centerV = adapter.getCenterView(centerView, TopBarView.this);
        View rightV = adapter.getRightView(rightView, TopBarView.this);
        // When three children exist but a slot field is null, everything is cleared so that all
        // slots are rebuilt in their positions.
        if (getChildCount() == 3 && (leftView == null || centerView == null || rightView == null)) {
            removeAllViews();
            leftView = null;
            centerView = null;
            rightView = null;
        }
        // A slot is filled only while it is empty, and a different view returned for an occupied
        // slot is ignored until the bar is cleared.
        if (leftView == null && leftV != null) {
            leftView = leftV;
            addView(leftView, 0);
        }
        if (centerView == null && centerV != null) {
            centerView = centerV;
            addView(centerView, 1);
        }
        if (rightView == null && rightV != null) {
            rightView = rightV;
            addView(rightView, 2);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children past the third are not added.
        if (getChildCount() < 3) {
            layoutChild(child, index, params);
            // The index is lowered to the child count. For example, with no left view a center
            // view at index 1 goes in at 0. layoutChild has already used the original index, so
            // its alignment still matches the slot.
            while (getChildCount() < index) {
                index--;
            }
            super.addView(child, index, params);
        }
    }

    private void layoutChild(View child, int index, ViewGroup.LayoutParams params) {
        RelativeLayout.LayoutParams rlp = (LayoutParams) params;
        if (rlp == null) {
            rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Side slots get 15dp of horizontal padding; indices other than 0 to 2 get no alignment
        // rule.
        switch (index) {
            case 0:
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                child.setPadding(MiscUtils.dpToPx(15), 0, MiscUtils.dpToPx(15), 0);
                break;
            case 1:
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 2:
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                child.setPadding(MiscUtils.dpToPx(15), 0, MiscUtils.dpToPx(15), 0);
                break;
        }
        child.setLayoutParams(rlp);
    }

    @Override
    public void onInvalidated() {
        // No new views are requested from the adapter; only the existing ones are redrawn.
        if (leftView != null) {
            leftView.invalidate();
        }
        if (centerView != null) {
            centerView.invalidate();
        }
        if (rightView != null) {
            rightView.invalidate();
        }
        invalidate();
    }

}

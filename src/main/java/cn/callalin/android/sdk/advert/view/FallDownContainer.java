/*
 * Frame layout that places only its first child, at vertical offset childY and spanning the full
 * width. Changing the offset triggers a new layout, so moving childY slides the child down or up.
 */
package cn.callalin.android.sdk.advert.view;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 将第一个子View布局在childY的纵向位置上
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FallDownContainer extends FrameLayout {
    private int childY;

    public FallDownContainer(Context context) {
        super(context);
    }

    public FallDownContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FallDownContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Example: childY 100 with a child measured 50 high gives the child a top of 100 and a
            // bottom of 150. Other children are never laid out here.
            child.layout(0, childY, right - left, childY + child.getMeasuredHeight());
        }
    }

    public int getChildY() {
        return childY;
    }

    public void setChildY(int childY) {
        // requestLayout makes the new offset apply on the next layout pass.
        this.childY = childY;
        requestLayout();
    }
}

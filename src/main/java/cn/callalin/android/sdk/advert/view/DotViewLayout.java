/*
 * A horizontal row of DotView indicators. setupDots rebuilds the row for a page count, and
 * setSelected highlights exactly the dot whose index matches.
 */
package cn.callalin.android.sdk.advert.view;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.callalin.android.core.utils.DimenUtils;

/**
 * 控制多个DotView的选中情况，并且设定其样式。
 * group：动态 管理多个
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DotViewLayout extends LinearLayout {
    private DotView[] dotViews;
    private static final float defaultMarginRight = 3F;
    /**
     * In dp. Read only inside setupDots, so a change affects only rows built afterwards.
     */
    private float dotMarginRight = defaultMarginRight;

    public DotViewLayout(Context context) {
        super(context);

        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public DotViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    /**
     * 创建dotView
     */
    public void setupDots(int count, int selectedColor, int unCheckColor, int size, int changeSize) {
        // Earlier dots are removed first, so repeat calls replace the row rather than add to it.
        removeAllViews();
        dotViews = new DotView[count];
        for (int i = 0; i < count; i++) {
            // 设置属性
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Every dot but the last gets the right margin, so spacing appears only between dots.
            if (i != count - 1) {
                params.rightMargin = DimenUtils.dip2px((float) dotMarginRight);
            }

            DotView dotView = new DotView(getContext());
            dotView.setChooseColor(selectedColor);
            dotView.setUnCheckColor(unCheckColor);
            dotView.setDotViewSize(size);
            dotView.setDotViewChangeSize(changeSize);
            addView(dotView, params);
            dotViews[i] = dotView;
        }
    }

    public void setupDotsEvenly(int count, int selectedColor, int unCheckColor, int size) {
        // Passes the same value for both sizes, so unselected dots are as large as the selected
        // one.
        setupDots(count, selectedColor, unCheckColor, size, size);
    }

    /**
     * 改变DotView选中的状态
     */
    public void setSelected(int position) {
        // setupDots must have run first, because dotViews is null until then. A position outside
        // 0..count-1 leaves every dot unselected.
        for (int i = 0; i < dotViews.length; i++) {
            if (i == position) {
                dotViews[i].setSelected(true);
            } else {
                dotViews[i].setSelected(false);
            }
        }
    }

    public float getDotMarginRight() {
        return dotMarginRight;
    }

    public void setDotMarginRight(float dotMarginRight) {
        this.dotMarginRight = dotMarginRight;
    }
}

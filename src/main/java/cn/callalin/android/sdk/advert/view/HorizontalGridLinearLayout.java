package cn.callalin.android.sdk.advert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One row of a grid ad: cells side by side sharing the width by weight.
 */
public class HorizontalGridLinearLayout extends LinearLayout {

    public HorizontalGridLinearLayout(Context context) {
        this(context, null);
    }

    public HorizontalGridLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBaselineAligned(false);
    }
}

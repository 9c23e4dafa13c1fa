/*
 * A TipsLayout that finds its child FrameLayout with id ui_framework__bottom_view once XML
 * inflation ends and hands it out, so callers can put their own views into the bottom area.
 */
package cn.callalin.android.ui.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.callalin.android.ui.framework.R;
import cn.callalin.android.ui.framework.tips.layout.TipsLayout;

public class CommonListBottomView extends TipsLayout {
    private FrameLayout bottomView;

    public CommonListBottomView(Context context) {
        super(context);
    }

    public CommonListBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonListBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup runs only in onFinishInflate, so getBottomView returns null for an instance
        // built in code and before inflation completes.
        bottomView = (FrameLayout) findViewById(R.id.ui_framework__bottom_view);
    }

    public FrameLayout getBottomView() {
        return bottomView;
    }
}

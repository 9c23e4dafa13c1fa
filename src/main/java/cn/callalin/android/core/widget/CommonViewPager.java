package cn.callalin.android.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's {@link cn.callalin.android.ui.framework.view.commonview.CommonViewPager} under
 * the name the car library uses, with swiping switched by {@link #setScrollable(boolean)}.
 */
public class CommonViewPager extends cn.callalin.android.ui.framework.view.commonview.CommonViewPager {

    public CommonViewPager(Context context) {
        super(context);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        setCanScroll(scrollable);
    }
}

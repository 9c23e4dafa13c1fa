package cn.callalin.android.sdk.advert.priv.drive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * Shows one of its children at a time (one list per tab).
 */
public class ViewSwitcher extends ViewAnimator {

    public ViewSwitcher(Context context) {
        super(context);
    }

    public ViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

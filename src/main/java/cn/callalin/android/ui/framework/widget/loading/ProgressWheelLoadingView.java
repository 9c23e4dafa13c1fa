package cn.callalin.android.ui.framework.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The framework's spinning loading indicator.
 */
public class ProgressWheelLoadingView extends ProgressBar {

    public ProgressWheelLoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public ProgressWheelLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}

/*
 * A FrameLayout whose touch interception is switched by a flag. While the flag is false, which is
 * the default, touches reach its children as usual; after setNeedInterceptTouchEvent(true), the
 * layout claims gestures itself.
 */
package cn.callalin.xiaomi.android.wz.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CustomAdLayout extends FrameLayout {

    private boolean needInterceptTouchEvent = false;

    public CustomAdLayout(@NonNull Context context) {
        super(context);
    }

    public CustomAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the event stream away from the children, so they see no more of
        // that gesture.
        return needInterceptTouchEvent;
    }

    public void setNeedInterceptTouchEvent(boolean needInterceptTouchEvent) {
        this.needInterceptTouchEvent = needInterceptTouchEvent;
    }
}

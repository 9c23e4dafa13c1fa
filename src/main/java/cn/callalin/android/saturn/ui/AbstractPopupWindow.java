package cn.callalin.android.saturn.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/** A focusable popup that closes on an outside touch; the subclass fills it in initView. */
public abstract class AbstractPopupWindow extends PopupWindow {
    protected final Context context;
    protected int padding;

    public AbstractPopupWindow(Context context) {
        super(context);
        this.context = context;
        padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView(context);
    }

    protected abstract void initView(Context context);

    /** The height the view wants at any width. */
    protected int measureViewHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}

package cn.callalin.android.optimus.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The stretchable background over the top of a detail page: pulling down while the page is at its
 * top grows it (half the finger's travel, at most 200 dp); letting go springs it back.
 */
public class PullDownToRefreshView extends FrameLayout {
    private float downY = -1;
    private int baseHeight = -1;
    private boolean pulling;

    public PullDownToRefreshView(Context context) {
        super(context);
    }

    public PullDownToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Handles a touch of the page; true while the pull consumes it.
     */
    public boolean onTouch(MotionEvent ev, boolean atTop) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                baseHeight = getHeight();
                pulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!atTop || downY < 0) {
                    return false;
                }
                float dy = ev.getRawY() - downY;
                if (dy <= 0 && !pulling) {
                    return false;
                }
                pulling = true;
                float max = 200 * getResources().getDisplayMetrics().density;
                setExtraHeight((int) Math.min(max, Math.max(0, dy / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean consumed = pulling;
                pulling = false;
                downY = -1;
                setExtraHeight(0);
                return consumed;
            default:
                return false;
        }
    }

    private void setExtraHeight(int extra) {
        if (baseHeight < 0) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = extra == 0 ? baseHeight : baseHeight + extra;
            setLayoutParams(lp);
        }
    }
}

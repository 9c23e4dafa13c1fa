package cn.callalin.android.sdk.advert.priv.drive;

import android.content.Context;
import android.view.View;

/**
 * A thin grey line between two ads of a list.
 */
public class LineView extends View {
    private static final int LINE_COLOR = 0xFFE5E5E5;

    public LineView(Context context) {
        super(context);
        setBackgroundColor(LINE_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.max(1, Math.round(getResources().getDisplayMetrics().density * 0.5f));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}

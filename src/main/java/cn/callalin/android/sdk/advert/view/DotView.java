/*
 * A single round indicator dot. It draws one of two circles depending on its selected state, with
 * colors and sizes pushed in by setters before drawing.
 */
package cn.callalin.android.sdk.advert.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.RestrictTo;
import android.util.AttributeSet;
import android.view.View;

/**
 * single：显示用点，因为此view属于内部类，所以不用很严密的判断
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DotView extends View {

    private int selectedColor;
    private int unCheckColor;
    private int dotViewChangeSize;
    private Paint paint;
    private boolean isSelected = false;
    /**
     * Side length of the square view in pixels. It stays 0, and the view draws nothing visible,
     * until setDotViewSize is called.
     */
    private int size;

    public DotView(Context context) {
        super(context);
        init();
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void setSelected(boolean isSelect) {
        this.isSelected = isSelect;
        // postInvalidate schedules the redraw, so this may be called off the main thread.
        postInvalidate();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画圆点
        int radius = this.size / 2;
        // Both circles share the center (size/2, size/2). Example: size 12 and change size 8 give
        // a selected circle of radius 6 and an unselected one of radius 4.
        if (isSelected) {
            paint.setColor(selectedColor);
            int alpha = Color.alpha(selectedColor);
            paint.setAlpha(alpha);
            canvas.drawCircle(radius, radius, radius,
                    paint);
        } else {
            paint.setColor(unCheckColor);
            int alpha = Color.alpha(unCheckColor);
            paint.setAlpha(alpha);
            canvas.drawCircle(radius, radius, dotViewChangeSize / 2f,
                    paint);
        }
        canvas.save();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // The parent's specs are ignored. The dot is always size by size pixels.
        setMeasuredDimension(this.size, this.size);
    }

    /**
     * The setters do not redraw. Values must be set before the dot is drawn, or followed by an
     * invalidate.
     */
    public void setChooseColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setUnCheckColor(int unCheckColor) {
        this.unCheckColor = unCheckColor;
    }

    public void setDotViewSize(int size) {
        this.size = size;
    }

    public void setDotViewChangeSize(int dotViewChangeSize) {
        this.dotViewChangeSize = dotViewChangeSize;
    }

}

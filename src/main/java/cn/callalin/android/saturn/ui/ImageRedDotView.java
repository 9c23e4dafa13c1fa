package cn.callalin.android.saturn.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * An icon with a small red dot in its top right corner. A RelativeLayout, as PopMenuItem gives the icon
 * RelativeLayout.LayoutParams.
 */
public class ImageRedDotView extends RelativeLayout {
    private ImageView imageView;
    private View redDot;

    public ImageRedDotView(Context context) {
        super(context);
        init();
    }

    public ImageRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageRedDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        imageView = new ImageView(getContext());
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(CENTER_IN_PARENT);
        addView(imageView, imageParams);
        redDot = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDot.setBackground(dot);
        int size = (int) (7 * getResources().getDisplayMetrics().density + 0.5f);
        LayoutParams dotParams = new LayoutParams(size, size);
        dotParams.addRule(ALIGN_PARENT_TOP);
        dotParams.addRule(ALIGN_PARENT_RIGHT);
        addView(redDot, dotParams);
        redDot.setVisibility(GONE);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setRedDotVisible(boolean visible) {
        redDot.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isRedDotVisible() {
        return redDot.getVisibility() == VISIBLE;
    }
}

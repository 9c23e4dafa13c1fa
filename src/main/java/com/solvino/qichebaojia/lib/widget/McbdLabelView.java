package com.solvino.qichebaojia.lib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A small rounded label (e.g. "首付低"); hidden while it has no text.
 */
public class McbdLabelView extends TextView {

    public McbdLabelView(Context context) {
        this(context, null);
    }

    public McbdLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(2 * d);
        bg.setColor(0xFFFF4A3A);
        setBackground(bg);
        setTextColor(0xFFFFFFFF);
        setTextSize(10);
        setPadding((int) (4 * d), (int) d, (int) (4 * d), (int) d);
    }

    public void setText(String text) {
        super.setText(text);
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }
}

package com.solvino.qichebaojia.lib.app.common.serial.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A section header row: a bold title followed by a smaller grey subtitle. */
public class SectionHeaderView extends LinearLayout {

    private final TextView sectionTitle;
    private final TextView sectionSubtitle;

    public SectionHeaderView(Context context) {
        this(context, null);
    }

    public SectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        sectionTitle = new TextView(context);
        sectionTitle.setTextColor(Color.parseColor("#333333"));
        sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        sectionTitle.setTypeface(Typeface.DEFAULT_BOLD);
        addView(sectionTitle);
        sectionSubtitle = new TextView(context);
        sectionSubtitle.setTextColor(Color.parseColor("#999999"));
        sectionSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sectionSubtitle.setPadding(padding / 2, 0, 0, 0);
        addView(sectionSubtitle);
    }

    public TextView getSectionTitle() {
        return sectionTitle;
    }

    public TextView getSectionSubtitle() {
        return sectionSubtitle;
    }
}

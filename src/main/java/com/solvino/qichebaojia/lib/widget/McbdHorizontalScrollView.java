package com.solvino.qichebaojia.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** The label row's horizontal scroller. */
public class McbdHorizontalScrollView extends HorizontalScrollView {

    public McbdHorizontalScrollView(Context context) {
        super(context);
    }

    public McbdHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

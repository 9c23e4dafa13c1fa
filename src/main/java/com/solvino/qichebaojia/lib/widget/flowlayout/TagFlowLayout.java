package com.solvino.qichebaojia.lib.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/** A {@link FlowLayout} filled from a {@link TagFlowAdapter}. */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagFlowAdapter<?> adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        fill(adapter);
    }

    private <T> void fill(TagFlowAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}

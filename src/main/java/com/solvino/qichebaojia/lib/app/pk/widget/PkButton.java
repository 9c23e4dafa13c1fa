package com.solvino.qichebaojia.lib.app.pk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import compare.CompareManager;

/**
 * The floating PK button: "PK" with the number of models in comparison, refreshed when shown.
 */
public class PkButton extends TextView {

    public PkButton(Context context) {
        this(context, null);
    }

    public PkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xFF1DACF9);
        refresh();
    }

    public void refresh() {
        int count = CompareManager.getInstance().getCount();
        setText(count > 0 ? "PK(" + count + ")" : "PK");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            refresh();
        }
    }
}

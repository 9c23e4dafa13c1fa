package com.solvino.qichebaojia.lib.app.newenergy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The sort panel of the new-energy list. Sort type 1 (by brand, the default) groups the list by
 * brand; the others give one flat serial list.
 */
public class SelectNewEnergySortLayout extends LinearLayout {

    public interface OnSortSelectedListener {
        void onSelected(int position, String sortName);
    }

    static final String[] SORT_NAMES = {"按品牌排序", "按关注度排序", "按价格排序"};

    private OnSortSelectedListener listener;

    public SelectNewEnergySortLayout(Context context) {
        this(context, null);
    }

    public SelectNewEnergySortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < SORT_NAMES.length; i++) {
            final int sortType = i + 1;
            final String name = SORT_NAMES[i];
            TextView item = new TextView(context);
            item.setText(name);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(padding, padding, padding, padding);
            item.setSelected(sortType == 1);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int c = 0; c < getChildCount(); c++) {
                        getChildAt(c).setSelected(getChildAt(c) == v);
                    }
                    if (listener != null) {
                        listener.onSelected(sortType, name);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }
}

package com.solvino.qichebaojia.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal filter tabs (sort, price, more conditions). A tab is expanded while its panel is
 * open; the owner decides what a tap does.
 */
public class ConditionFilterLayout extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(Tab tab);
    }

    /** One tab of the row. */
    public static class Tab {
        private final int position;
        private final TextView view;
        private boolean expanded;

        Tab(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void expand() {
            expanded = true;
            view.setSelected(true);
        }

        public void collapse() {
            expanded = false;
            view.setSelected(false);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private OnTabClickListener listener;

    public ConditionFilterLayout(Context context) {
        this(context, null);
    }

    public ConditionFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab addTab(String text) {
        return addTab(text, 0);
    }

    public Tab addTab(String text, int iconRes) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#333333"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        if (iconRes != 0) {
            Drawable icon = ContextCompat.getDrawable(getContext(), iconRes);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }
        final Tab tab = new Tab(tabs.size(), view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabClick(tab);
                }
            }
        });
        tabs.add(tab);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    public Tab getTab(int position) {
        return tabs.get(position);
    }

    public void setTabText(int position, String text) {
        if (position >= 0 && position < tabs.size()) {
            tabs.get(position).view.setText(text);
        }
    }

    /** Collapses every tab. */
    public void hideAllTabs() {
        for (Tab tab : tabs) {
            tab.collapse();
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}

package com.solvino.qichebaojia.lib.app.configuration;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.app.configuration.widget.ConfigurationRecyclerView;
import com.solvino.qichebaojia.lib.app.configuration.widget.DispatchListener;
import com.solvino.qichebaojia.lib.app.configuration.widget.TargetChangedDispatch;
import com.solvino.qichebaojia.lib.model.entity.ConfigurationGroupEntity;
import com.solvino.qichebaojia.lib.widget.recyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import view.ConfigurationView;

/**
 * The body of the parameter table: a header per parameter group, then one row per parameter with
 * its name and, in columns as wide as the header cells, each car's value. All rows share the
 * header row's horizontal offset; swiping a row moves the header too.
 */
public class AdViewPagerBase extends SectionedRecyclerViewAdapter implements DispatchListener, TargetChangedDispatch {

    private final ConfigurationView configurationView;
    private final int itemWidth;
    private final List<ConfigurationGroupEntity> groups = new ArrayList<>();
    private final Set<HorizontalScrollView> rows = java.util.Collections.newSetFromMap(new WeakHashMap<HorizontalScrollView, Boolean>());
    private DispatchListener headerListener;
    private TargetChangedDispatch headerTarget;
    private ConfigurationRecyclerView header;
    private int offsetX;

    public AdViewPagerBase(ConfigurationView configurationView, Activity activity) {
        this.configurationView = configurationView;
        this.itemWidth = AdPager.dp(activity, AdPager.ITEM_WIDTH_DP);
    }

    public void bind(ConfigurationRecyclerView header, DispatchListener listener) {
        this.header = header;
        this.headerListener = listener;
    }

    public void bind(ConfigurationRecyclerView header, TargetChangedDispatch target) {
        this.header = header;
        this.headerTarget = target;
    }

    public void setData(List<ConfigurationGroupEntity> data) {
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
    }

    /** The groups after the car at {@code offset} changed; the table is redrawn. */
    public void updateGroups(List<ConfigurationGroupEntity> data, int offset) {
        setData(data);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Follows the header: every row takes the same horizontal offset. */
    @Override
    public void applyScroll(RecyclerView source, int dx, int dy, int offsetX, int offsetY) {
        this.offsetX = offsetX;
        for (HorizontalScrollView row : rows) {
            row.scrollTo(offsetX, 0);
        }
    }

    @Override
    public void onTargetChanged(View target) {
        // The header took over: nothing of the rows keeps scrolling by itself.
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getGroupChildCount(int groupItemIndex) {
        List<String> items = groups.get(groupItemIndex).getItemList();
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isSpecialType(int groupType) {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(parent.getContext());
        int padding = AdPager.dp(parent.getContext(), 8);
        title.setPadding(padding, padding, padding, padding);
        title.setBackgroundColor(Color.parseColor("#F2F2F2"));
        title.setTextColor(Color.parseColor("#333333"));
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(title) {
        };
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex) {
        ((TextView) holder.itemView).setText(groups.get(groupItemIndex).getGroupName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(parent.getContext());
        name.setTextColor(Color.parseColor("#666666"));
        int padding = AdPager.dp(parent.getContext(), 8);
        name.setPadding(padding, padding, padding, padding);
        row.addView(name, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        final HorizontalScrollView scroll = new HorizontalScrollView(parent.getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && headerTarget != null) {
                    headerTarget.onTargetChanged(this);
                }
                return super.onInterceptTouchEvent(ev);
            }

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (l != offsetX) {
                    // The user swiped this row: the header and all rows follow it.
                    offsetX = l;
                    for (HorizontalScrollView other : rows) {
                        if (other != this) {
                            other.scrollTo(l, 0);
                        }
                    }
                    if (headerListener != null) {
                        headerListener.applyScroll(null, l - oldl, 0, l, 0);
                    }
                }
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                // The values are only measured now: take the shared offset again.
                scrollTo(offsetX, 0);
            }
        };
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.addView(new LinearLayout(parent.getContext()));
        row.addView(scroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rows.add(scroll);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int childItemIndex) {
        ConfigurationGroupEntity group = groups.get(groupItemIndex);
        LinearLayout row = (LinearLayout) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(group.getItemList().get(childItemIndex));
        HorizontalScrollView scroll = (HorizontalScrollView) row.getChildAt(1);
        LinearLayout values = (LinearLayout) scroll.getChildAt(0);
        values.removeAllViews();
        List<String> rowValues = group.getValueList() != null && childItemIndex < group.getValueList().size()
                ? group.getValueList().get(childItemIndex) : null;
        if (rowValues != null) {
            int padding = AdPager.dp(row.getContext(), 8);
            for (String value : rowValues) {
                TextView cell = new TextView(row.getContext());
                cell.setText(value == null || value.length() == 0 ? "-" : value);
                cell.setTextColor(Color.parseColor("#333333"));
                cell.setPadding(padding, padding, padding, padding);
                values.addView(cell, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        scroll.scrollTo(offsetX, 0);
    }
}

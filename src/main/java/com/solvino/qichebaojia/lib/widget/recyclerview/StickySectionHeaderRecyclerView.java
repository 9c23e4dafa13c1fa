package com.solvino.qichebaojia.lib.widget.recyclerview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that, with a {@link SectionedRecyclerViewAdapter}, keeps the header row of the
 * section at the top pinned while that section's children scroll under it; the next header pushes
 * it out.
 */
public class StickySectionHeaderRecyclerView extends RecyclerView {

    private RecyclerView.ViewHolder stickyHolder;
    private int stickyType = Integer.MAX_VALUE;
    private int stickySection = -1;
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // The data under the pinned header changed: it is bound again on the next draw.
            stickySection = -1;
        }
    };

    public StickySectionHeaderRecyclerView(Context context) {
        super(context);
    }

    public StickySectionHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sizes change with the orientation: the pinned header is built again on the next draw.
        stickyHolder = null;
        stickySection = -1;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        stickyHolder = null;
        stickySection = -1;
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof SectionedRecyclerViewAdapter) || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        SectionedRecyclerViewAdapter adapter = (SectionedRecyclerViewAdapter) getAdapter();
        int first = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        if (first == NO_POSITION) {
            return;
        }
        int section = adapter.getSectionForPosition(first);
        if (section < 0 || adapter.getGroupChildCount(section) == 0) {
            return;
        }
        int groupType = adapter.getGroupType(section);
        if (!adapter.isSpecialType(groupType)) {
            return;
        }
        View header = obtainHeader(adapter, section, groupType);
        if (header == null) {
            return;
        }
        // The next section's header pushes the pinned one up.
        int offset = 0;
        int nextHeader = adapter.getGroupPosition(section + 1);
        ViewHolder next = findViewHolderForAdapterPosition(nextHeader);
        if (next != null && next.itemView.getTop() < header.getHeight()) {
            offset = next.itemView.getTop() - header.getHeight();
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        header.draw(canvas);
        canvas.restore();
    }

    private View obtainHeader(SectionedRecyclerViewAdapter adapter, int section, int groupType) {
        if (stickyHolder == null || stickyType != groupType) {
            stickyHolder = adapter.onCreateGroupViewHolder(this, groupType);
            stickyType = groupType;
            stickySection = -1;
        }
        View view = stickyHolder.itemView;
        if (stickySection != section) {
            adapter.onBindGroupViewHolder(stickyHolder, section);
            stickySection = section;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }
}

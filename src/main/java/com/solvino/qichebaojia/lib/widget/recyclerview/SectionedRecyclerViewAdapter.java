package com.solvino.qichebaojia.lib.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over groups: each group is one group (section header) row followed by
 * its child rows. Subclasses give the group/child counts, view holders and bindings; positions
 * are flattened here.
 */
public abstract class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View type of every child row; group rows use their group type. */
    public static final int TYPE_CHILD = Integer.MIN_VALUE;

    public abstract int getGroupCount();

    public abstract int getGroupChildCount(int groupItemIndex);

    public abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex);

    public abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int childItemIndex);

    public Object getChild(int groupItemIndex, int childItemIndex) {
        return null;
    }

    public long getChildId(int groupItemIndex, int childItemIndex) {
        return RecyclerView.NO_ID;
    }

    /** The view type of a group's own row. */
    public int getGroupType(int groupItemIndex) {
        return 0;
    }

    /** Whether a group row of this type is a section header that may stay pinned while its children scroll. */
    public boolean isSpecialType(int groupType) {
        return false;
    }

    /** Re-reads the groups and redraws the list. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += 1 + getGroupChildCount(i);
        }
        return count;
    }

    /** The group a flat position falls in, or -1 past the end. */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int end = start + 1 + getGroupChildCount(i);
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        return -1;
    }

    /** The child index of a flat position within its group; -1 for the group row itself. */
    public int getChildIndexForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int end = start + 1 + getGroupChildCount(i);
            if (position >= start && position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    /** The flat position of a group's own row. */
    public int getGroupPosition(int groupItemIndex) {
        int position = 0;
        for (int i = 0; i < groupItemIndex; i++) {
            position += 1 + getGroupChildCount(i);
        }
        return position;
    }

    public boolean isGroupPosition(int position) {
        return getSectionForPosition(position) >= 0 && getChildIndexForPosition(position) < 0;
    }

    @Override
    public int getItemViewType(int position) {
        int group = getSectionForPosition(position);
        return getChildIndexForPosition(position) < 0 ? getGroupType(group) : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_CHILD ? onCreateChildViewHolder(parent, viewType) : onCreateGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int group = getSectionForPosition(position);
        int child = getChildIndexForPosition(position);
        if (child < 0) {
            onBindGroupViewHolder(holder, group);
        } else {
            onBindChildViewHolder(holder, group, child);
        }
    }
}

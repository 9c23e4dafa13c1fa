package com.solvino.qichebaojia.lib.widget.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A sectioned list adapter flattened for a ListView: each section is a header row followed by its
 * item rows. Subclasses implement either the section style (getSectionCount, getCountForSection,
 * getSectionHeaderView, getItemView, getItem, getItemId) or the group style (getGroupCount,
 * getChildrenCount / getChildCount, getGroupView, getChildView, getChild, getChildId); each
 * section-style method falls back to its group-style twin.
 */
public abstract class PinnedHeaderAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    // ---- section style ----

    public int getSectionCount() {
        return getGroupCount();
    }

    public int getCountForSection(int section) {
        return getChildrenCount(section);
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return getGroupView(section, convertView, parent);
    }

    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        return getChildView(section, position, convertView, parent);
    }

    public Object getItem(int section, int position) {
        return getChild(section, position);
    }

    public long getItemId(int section, int position) {
        return getChildId(section, position);
    }

    // ---- group style ----

    public int getGroupCount() {
        return 0;
    }

    public int getChildrenCount(int group) {
        return getChildCount(group);
    }

    public int getChildCount(int group) {
        return 0;
    }

    public View getGroupView(int group, View convertView, ViewGroup parent) {
        return new View(parent.getContext());
    }

    public View getChildView(int group, int child, View convertView, ViewGroup parent) {
        return new View(parent.getContext());
    }

    public Object getChild(int group, int child) {
        return null;
    }

    public long getChildId(int group, int child) {
        return child;
    }

    // ---- flattening ----

    public boolean isSectionHeader(int flatPosition) {
        int pos = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            if (flatPosition == pos) {
                return true;
            }
            pos += getCountForSection(s) + 1;
            if (flatPosition < pos) {
                return false;
            }
        }
        return false;
    }

    public int getSectionForPosition(int flatPosition) {
        int pos = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int next = pos + getCountForSection(s) + 1;
            if (flatPosition >= pos && flatPosition < next) {
                return s;
            }
            pos = next;
        }
        return Math.max(0, getSectionCount() - 1);
    }

    /**
     * The row's index within its section, or -1 for the header.
     */
    public int getPositionInSectionForPosition(int flatPosition) {
        int pos = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int next = pos + getCountForSection(s) + 1;
            if (flatPosition >= pos && flatPosition < next) {
                return flatPosition - pos - 1;
            }
            pos = next;
        }
        return -1;
    }

    /**
     * The flat position of a section's header.
     */
    public int getSectionStartPosition(int section) {
        int pos = 0;
        for (int s = 0; s < section && s < getSectionCount(); s++) {
            pos += getCountForSection(s) + 1;
        }
        return pos;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += getCountForSection(s) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int row = getPositionInSectionForPosition(position);
        return row < 0 ? null : getItem(getSectionForPosition(position), row);
    }

    @Override
    public long getItemId(int position) {
        int row = getPositionInSectionForPosition(position);
        return row < 0 ? -1 : getItemId(getSectionForPosition(position), row);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int row = getPositionInSectionForPosition(position);
        return row < 0 ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, row, convertView, parent);
    }
}

package com.solvino.qichebaojia.lib.widget.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of a PinnedHeaderAdapter whose taps are reported by section: header taps, and row
 * taps with section, row and flat position. Rows outside the sections (list headers and footers)
 * are reported as plain item clicks.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Tap callbacks; the pages implement the spellings they use.
     */
    public interface PinnedHeaderItemClickListener {
        default void onItemClick(AdapterView<?> parent, View view, int adapterPos, long id) {
        }

        default void onHeaderClick(AdapterView<?> parent, View view, int position, long id) {
        }

        default void onSectionHeaderClick(AdapterView<?> parent, View view, int section, int row, long id) {
        }

        default void onItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
        }

        default void onItemClick(AdapterView<?> parent, View view, int section, int row, int flatPosition, long id) {
        }

        default void onSectionItemClick(AdapterView<?> parent, View view, int section, int row, int flatPosition, long id) {
        }
    }

    private PinnedHeaderAdapter sectionAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(final PinnedHeaderItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int flat = position - getHeaderViewsCount();
                if (sectionAdapter == null || flat < 0 || flat >= sectionAdapter.getCount()) {
                    listener.onItemClick(parent, view, position, id);
                    return;
                }
                int section = sectionAdapter.getSectionForPosition(flat);
                int row = sectionAdapter.getPositionInSectionForPosition(flat);
                if (row < 0) {
                    listener.onHeaderClick(parent, view, position, id);
                    listener.onSectionHeaderClick(parent, view, section, row, id);
                } else {
                    listener.onItemClick(parent, view, section, row, id);
                    listener.onItemClick(parent, view, section, row, flat, id);
                    listener.onSectionItemClick(parent, view, section, row, flat, id);
                }
            }
        });
    }
}

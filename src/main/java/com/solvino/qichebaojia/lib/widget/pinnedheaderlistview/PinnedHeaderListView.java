package com.solvino.qichebaojia.lib.widget.pinnedheaderlistview;

// SKELETON areaFG
public class PinnedHeaderListView extends android.widget.ListView {
    public PinnedHeaderListView(android.content.Context context) { super(context); }
    public PinnedHeaderListView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public interface PinnedHeaderItemClickListener {
    }
}

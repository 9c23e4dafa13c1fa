package com.solvino.qichebaojia.lib.widget.recyclerview;

// SKELETON areaFG
public class StickySectionHeaderRecyclerView extends android.support.v7.widget.RecyclerView {
    public StickySectionHeaderRecyclerView(android.content.Context context) { super(context); }
    public StickySectionHeaderRecyclerView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}

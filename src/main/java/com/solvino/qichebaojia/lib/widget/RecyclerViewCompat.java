package com.solvino.qichebaojia.lib.widget;

public class RecyclerViewCompat extends android.support.v7.widget.RecyclerView {
    public RecyclerViewCompat(android.content.Context context) { super(context); }
    public RecyclerViewCompat(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}

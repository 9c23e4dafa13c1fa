package com.solvino.qichebaojia.lib.widget.flowlayout;

// SKELETON areaFG
public class TagFlowLayout extends android.widget.FrameLayout {
    public TagFlowLayout(android.content.Context context) { super(context); }
    public TagFlowLayout(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}

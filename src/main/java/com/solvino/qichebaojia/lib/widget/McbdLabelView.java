package com.solvino.qichebaojia.lib.widget;

// SKELETON areaFG
public class McbdLabelView extends android.widget.FrameLayout {
    public McbdLabelView(android.content.Context context) { super(context); }
    public McbdLabelView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}

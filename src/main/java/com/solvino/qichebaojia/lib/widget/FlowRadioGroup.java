package com.solvino.qichebaojia.lib.widget;

// SKELETON areaFG
public class FlowRadioGroup extends android.widget.FrameLayout {
    public FlowRadioGroup(android.content.Context context) { super(context); }
    public FlowRadioGroup(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public interface OnCheckedChangeListener {
    }
}

package cn.callalin.android.optimus.lib.views;

// SKELETON areaFG
public class TitleBar extends android.widget.FrameLayout {
    public TitleBar(android.content.Context context) { super(context); }
    public TitleBar(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}

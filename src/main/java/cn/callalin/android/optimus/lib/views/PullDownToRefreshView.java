package cn.callalin.android.optimus.lib.views;

// SKELETON areaFG
public class PullDownToRefreshView extends android.widget.FrameLayout {
    public PullDownToRefreshView(android.content.Context context) { super(context); }
    public PullDownToRefreshView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
